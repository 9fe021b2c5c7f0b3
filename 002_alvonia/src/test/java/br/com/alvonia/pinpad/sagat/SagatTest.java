/*
 * Drives the running application end to end through its Swing components: startUp launches Main
 * once and finds the MainWindow, and each test then finds buttons, radio buttons, fields and
 * labels by what they show and acts on them as a user would. Every read or click runs on the event
 * thread through onSwing, while waitFor polls so the tests follow the application's own timing.
 * pinpad rewrites the settings file before a step to change what the simulated pinpad reports,
 * such as a card being taken out. The tests run in name order, and each starts from the screen the
 * previous one left.
 */
package br.com.alvonia.pinpad.sagat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.alvonia.pinpad.sagat.component.MenuBar;
import br.com.alvonia.pinpad.sagat.content.menuBar.ajudaSagat.AjudaSagatPanel;
import br.com.alvonia.pinpad.sagat.content.menuBar.cadastros.CadastrosPanel;
import br.com.alvonia.pinpad.sagat.util.CheckPresenceHardware;
import br.com.alvonia.pinpad.sagat.util.PinpadData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * S.A.G.A.T. as a person uses it: started by Main, with the real engine and the pinpad stand-in
 * (the settings file PPC900_PINPAD names), under Xvfb. The tests share the one window, in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SagatTest {

	/**
	 * Tests lean on these values: c_ expects COM3 as the first port, b_ types this serial as the
	 * right one, and a_ overrides mj390_port.
	 */
	private static final String[] PINPAD = {
		"port=3", "interface=serial", "mj390_port=7", "manufacturer=ALVONIA", "model=PPC900",
		"model_number=1", "fw_version=2.1.4", "fw_date=230615", "serial=9000123456789012",
		"keys=1,2,3,4,5,6,7,8,9,0,ENTER,F1,F2,F3,F4,UP,DOWN,CANCEL,CLEAR,ENTER",
		"track2=4111111111111111=28121010000000000000", "chip=1", "chip_atr=3B68", "sam=1,0,0,0"};

	/**
	 * Static so every test works on the one window that startUp finds.
	 */
	private static MainWindow window;

	/** The pinpad of the tests, then one "key=value" per argument (a later key wins). */
	private static void pinpad(String... lines) throws Exception {
		// FileWriter truncates, so each call rewrites the whole file and nothing from an earlier
		// call survives; pinpad() with no arguments brings back the base settings.
		try (FileWriter writer = new FileWriter(System.getenv("PPC900_PINPAD"))) {
			for (String line : PINPAD) {
				writer.write(line + "\n");
			}
			for (String line : lines) {
				writer.write(line + "\n");
			}
		}
	}

	/**
	 * Runs call on the event dispatch thread and waits for it; an exception thrown inside is
	 * caught there and rethrown on the test thread, so Swing state is only touched on its own
	 * thread.
	 */
	private static <T> T onSwing(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/** Waits up to 15 s for a value that is not null nor false (nor an exception). */
	private static <T> T waitFor(String what, Callable<T> condition) throws Exception {
		// 150 tries with a 100 ms sleep give the 15 s limit; a RuntimeException, such as get(0) on
		// an empty list, counts as not there yet instead of failing the test.
		for (int i = 0; i < 150; i++) {
			try {
				T value = onSwing(condition);
				// The FALSE check lets Boolean conditions act as plain tests, while other
				// conditions return the component they found.
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	/**
	 * Descends into every container, even a hidden one, but keeps only showing components of the
	 * type; results come in tree order, which the index of radio and type counts along.
	 */
	private static <T extends Component> List<T> showing(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (c.isShowing() && type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(showing((Container) c, type));
			}
		}
		return found;
	}

	/** A button's own text, or the text of a label it holds (the main menu's and Teste Específico's). */
	private static boolean reads(AbstractButton button, String text) {
		return text.equals(button.getText())
				|| showing(button, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
	}

	private static JButton button(String text) throws Exception {
		// Only enabled buttons match, so a click waits until the screen enables its button; the
		// first match in tree order wins.
		return waitFor(text, () -> showing(window, JButton.class).stream()
				.filter(b -> b.isEnabled() && reads(b, text)).findFirst().orElse(null));
	}

	private static void click(String text) throws Exception {
		JButton button = button(text);
		onSwing(() -> {
			button.doClick();
			return null;
		});
	}

	/** Clicks the index-th showing radio button that reads text. */
	private static void radio(String text, int index) throws Exception {
		// The index counts only buttons with this text, so radio("Não", 1) is the second enabled
		// "Não" in tree order.
		JRadioButton radio = waitFor(text, () -> showing(window, JRadioButton.class).stream()
				.filter(r -> r.isEnabled() && text.equals(r.getText())).skip(index).findFirst().orElse(null));
		onSwing(() -> {
			radio.doClick();
			return null;
		});
	}

	/** Types into the index-th showing enabled field, key by key as a person does. */
	private static void type(int index, String text) throws Exception {
		// Disabled fields are skipped when counting, so in b_ index 0 and 1 are the CPF and
		// password fields.
		JTextField field = waitFor("a field", () -> showing(window, JTextField.class).stream()
				.filter(JTextField::isEnabled).skip(index).findFirst().orElse(null));
		onSwing(() -> {
			// One replaceSelection per character sends each key through the document filter on its
			// own, so a filter that formats or caps the text sees every digit separately.
			field.setText("");
			for (char c : text.toCharArray()) {
				field.replaceSelection(String.valueOf(c));
			}
			return null;
		});
	}

	private static void waitForText(String text) throws Exception {
		// String.valueOf keeps a label with null text from failing the match; a text component
		// containing the text counts as well.
		waitFor(text, () -> showing(window, JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).contains(text))
				|| showing(window, JTextComponent.class).stream().anyMatch(t -> t.getText().contains(text)));
	}

	@BeforeClass
	public static void startUp() throws Exception {
		// The base settings are in place before Main starts.
		pinpad();
		// A slow machine: the event thread is busy past the splash's 3 s
		SwingUtilities.invokeLater(() -> {
			try {
				Thread.sleep(3500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// Main.main returns while the interface keeps running, so the window is then looked up
		// among the frames.
		Main.main(new String[0]);
		window = waitFor("the main window", () -> Arrays.stream(Frame.getFrames())
				.filter(f -> f instanceof MainWindow && f.isShowing()).map(f -> (MainWindow) f).findFirst().orElse(null));
	}

	@Test(timeout = 60000)
	public void a_startUpOpensTriagemWhenAnMj390IsThereAndOneSagatAtATime() throws Exception {
		// Triagem is reached without any click: with an MJ390 in the settings, startup goes there
		// by itself.
		waitFor("Triagem", () -> showing(window, JButton.class).stream().anyMatch(b -> reads(b, "Triagem")));
		waitForText("CPF");
		// Setting mj390_port to 0 makes CheckPresenceHardware report false, and the base file
		// makes it true again, so each call reads the current settings.
		pinpad("mj390_port=0");
		assertFalse(new CheckPresenceHardware().getCheckPresenceHardware());
		pinpad();
		assertTrue(new CheckPresenceHardware().getCheckPresenceHardware());

		// A second copy in its own JVM on the same class path; its error lines are echoed until
		// the one saying another S.A.G.A.T. is running, and the process is killed either way.
		Process second = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), Main.class.getName()).start();
		try (BufferedReader errors = new BufferedReader(new InputStreamReader(second.getErrorStream()))) {
			String line;
			while (!(line = errors.readLine()).contains("another S.A.G.A.T.")) {
				System.err.println(line);
			}
		} finally {
			second.destroyForcibly();
		}
	}

	@Test(timeout = 120000)
	public void b_triagemFromLoginToTheCounter() throws Exception {
		// A wrong password first, so the error message must show before the right one is typed.
		type(0, "12345678909");
		type(1, "errada");
		click("Entrar");
		waitForText("CPF ou senha inválidos.");
		type(1, "sagat");
		click("Entrar");
		click("Serial");
		radio("Sim", 0);
		radio("Não", 1);
		radio("Não", 2);
		radio("Sim", 3);
		JButton ok = button("Ok");
		// Ok sits 40 px below the questions
		JScrollPane questions = showing(window, JScrollPane.class).stream()
				.filter(s -> s.getParent().getParent() == ok.getParent()).findFirst().get();
		// Converting the scroll pane's bottom into the coordinates of Ok's parent lets the two
		// positions be compared, though they sit in different containers.
		assertEquals(SwingUtilities.convertPoint(questions, 0, questions.getHeight(), ok.getParent()).y + 40, ok.getY());
		click("Ok");
		click("Sim");
		// A wrong serial first, then the one from the base settings, which is accepted.
		type(0, "1111111111111111");
		click("Ok");
		waitForText("número de série incorreto");
		type(0, "9000123456789012");
		click("Ok");
		click("Sim");
		waitForText("Remova o smart card");
		// Rewriting with chip=0 stands for taking the card out, after which the flow asks for the
		// TID.
		pinpad("chip=0");
		waitForText("TID");
		type(0, "42");
		click("Ok");
		waitForText("PIN PAD verificado com sucesso. TID: 42");
		click("Ok");
		waitForText("001");
		button("Serial");
	}

	@Test(timeout = 120000)
	public void c_testeSimplesToItsResultAskingForTheSmartCardThenItsRemoval() throws Exception {
		click("Teste Simples");
		// getItemAt(0) gives null while the list is still empty, so waitFor keeps polling until
		// ports are offered.
		assertEquals("COM3", waitFor("the ports", () -> showing(window, JComboBox.class).get(0).getItemAt(0)));
		click("Conectar");
		click("Sim");
		waitForText("Insira um smart card");
		// The base settings have chip=1, so the card now reads as inserted, and chip=0 then as
		// removed.
		pinpad();
		waitForText("Remova o smart card");
		pinpad("chip=0");
		waitForText("PIN PAD verificado com sucesso.");
		// Waits until the current pinpad id is set to 1 after the success message.
		waitFor("the model's images", () -> PinpadData.getCurrentPinpadId().equals("1"));
		waitFor("the progress at 100", () -> showing(window, JProgressBar.class).get(0).getValue() == 100);
		click("Ok");
		button("Conectar");
	}

	@Test(timeout = 120000)
	public void d_testeEspecificoOneTestThenVoltar() throws Exception {
		click("Teste Específico");
		click("Conectar");
		click("Display");
		click("Sim");
		waitForText("PIN PAD verificado com sucesso.");
		click("Ok");
		click("Voltar");
		button("Conectar");
	}

	@Test(timeout = 120000)
	public void e_everyTestScreenTakesItsAnswers() throws Exception {
		// No SAM, a different key sequence, no track 2 and no card, so every test screen fails;
		// the clicks answer each screen's retry, continue or skip choice in turn, and all five end
		// in the failure list.
		pinpad("sam=0,0,0,0", "keys=5,1,2,ENTER", "track2=", "chip=0");
		click("Teste Simples");
		click("Conectar");
		click("Tentar novamente");
		click("Continuar");
		click("Não");
		click("Tentar novamente");
		click("Continuar");
		click("Ignorar Teste");
		click("Ignorar Teste");
		click("Ignorar Teste");
		waitForText("Falhou: SAM, Display, Teclado, Leitor magnético, Smart card.");
		click("Ok");

		// With the pinpad marked unplugged, connecting ends in the general error message.
		pinpad("unplugged=1");
		click("Conectar");
		waitForText("Ocorreu um erro no teste");
		click("Ok");
		button("Conectar");
	}

	@Test(timeout = 60000)
	public void f_changingModeMidTestLeavesTheEngine() throws Exception {
		// Base settings back; switching to Triagem while Teste Específico is open must still reach
		// the CPF login.
		pinpad();
		click("Teste Específico");
		button("Conectar");
		click("Triagem");
		waitForText("CPF");
	}

	@Test(timeout = 60000)
	public void g_menusReachTheirScreens() throws Exception {
		MenuBar bar = (MenuBar) window.getJMenuBar();
		// Menu 1 is polled until it is enabled, then opened by a click dispatched on the menu
		// itself rather than through an item; the main container's second component must then be
		// CadastrosPanel's single instance.
		JMenu cadastros = (JMenu) waitFor("Cadastros", () -> bar.getMenu(1).isEnabled() ? bar.getMenu(1) : null);
		onSwing(() -> {
			cadastros.dispatchEvent(new MouseEvent(cadastros, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			return null;
		});
		assertSame(CadastrosPanel.getInstance(), onSwing(() -> window.getMainContainer().getComponent(1)));
		// Any other showing window is taken to be the browser permission prompt and disposed, so
		// it cannot block later tests.
		Window confirm = waitFor("the browser permission", () -> Arrays.stream(Window.getWindows())
				.filter(w -> w.isShowing() && w != window).findFirst().orElse(null));
		onSwing(() -> {
			confirm.dispose();
			return null;
		});
		JMenuItem help = bar.getMenu(2).getItem(0);
		assertEquals("Ajuda do S.A.G.A.T....", help.getText());
		onSwing(() -> {
			help.doClick();
			return null;
		});
		assertSame(AjudaSagatPanel.getInstance(), onSwing(() -> window.getMainContainer().getComponent(1)));
		// The FAQ label's icon width must be above 0, so its image loaded.
		assertTrue(onSwing(() -> showing(window, JLabel.class).stream()
				.anyMatch(l -> "Ajuda - FAQ".equals(l.getText()) && l.getIcon().getIconWidth() > 0)));
	}

	/** Picks a port that the list does not offer, as if the person typed it. */
	@SuppressWarnings("unchecked")
	private static void pickPort(String port) throws Exception {
		// setSelectedItem on a non-editable combo box ignores an item its list lacks, so the port
		// is added first.
		JComboBox<String> ports = waitFor("the ports", () -> showing(window, JComboBox.class).get(0));
		onSwing(() -> {
			ports.addItem(port);
			ports.setSelectedItem(port);
			return null;
		});
		click("Conectar");
	}

	@Test(timeout = 60000)
	public void h_connectionFailuresSayWhy() throws Exception {
		click("Teste Simples");
		pickPort("COM7");
		waitForText("Dispositivo não suportado: COM7");
		pickPort("COM9");
		waitForText("A conexão falhou. COM9 não respondeu (código 101).");
		// With the list emptied, Conectar has no port to try and reports that no pinpad was found.
		JComboBox<?> ports = showing(window, JComboBox.class).get(0);
		onSwing(() -> {
			ports.removeAllItems();
			return null;
		});
		click("Conectar");
		waitForText("A conexão falhou. Nenhum PinPad encontrado.");
	}
}
