package br.com.alvonia.pinpad.sagat.shell;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ButtonsPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ConnectionOptionPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.DisplayTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ErrorPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.FunctionKeysTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.LocalConnectionOptionPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.LoginPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.MagneticReaderTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.NumericKeyboardTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.PersonalizedTextPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ResultPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.SamCardTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.SerialNumberPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.SmartCardReaderTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.VisualConfirmationPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.WaitingPanel;
import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.sagat.Shell2;

import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class makes the adaption between GUI events and low-level events.<br>
 */

public class GuiAdapter {

	private static final Logger LOGGER = Logger.getLogger(GuiAdapter.class);
	private TestPanel panel;
	private Shell2 shell;
	private Thread thread;
	/**
	 * Starts as true so that the first panel shown enables the main menu; stop() sets it back to
	 * true.
	 */
	private boolean reloading = true;

	/**
	 * Default constructor.
	 * 
	 * @param panel
	 *            Panel to hold diferent GUIs
	 */
	public GuiAdapter(TestPanel panel) {
		// The Shell is built with this adapter so it can call back into the show* and setPinPad*
		// methods; it does not run until start().
		shell = new Shell2(this);

		this.panel = panel;
		// The stack panel must be visible and validated before CardLayout.first is called, or the
		// first card may not be laid out.
		this.panel.getStackPanel().setVisible(true);	// Do not remove!
		this.panel.getStackPanel().validate();			// Do not remove!
		((CardLayout) this.panel.getStackPanel().getLayout()).first(this.panel.getStackPanel());
	}

	/**
	 * Sets auxiliary information for the test.<br>
	 * 
	 * @param testType
	 *            The test type.
	 */
	public void setTestType(int testType) {
		// Passed straight to the Shell and not stored here; it should be set before start() so the
		// thread sees it.
		shell.setTestType(testType);
	}

	/**
	 * Gets a reference to application's Shell object.
	 * 
	 * @return application's Shell object.
	 */
	public Shell2 getShell() {
		return shell;
	}

	/**
	 * Start PinPad test.<br>
	 */
	public void start() {
		LOGGER.debug("Starting Shell thread...");
		panel.setMiniPinPadEnabled(false);
		panel.setPinPadText("", false);
		// The main menu stays disabled until the Shell shows its first panel, which enables it
		// again through switchToPanel.
		NotifyController.getInstance().notifyObservers("disableMainMenu");
		// A new thread is made on each start because a Java Thread cannot be started twice; the
		// same Shell2 instance is reused as its Runnable.
		thread = new Thread(shell);
		thread.start();
		LOGGER.debug("Shell thread [" + thread.getName() + "] started!");
	}

	/**
	 * Stop PinPad test.<br>
	 */
	public void stop() {
		LOGGER.debug("Stopping Shell thread...");
		LOGGER.debug("Switching tab. Disabling menus.");
		// The menu is disabled before the Shell is told to leave, so the user cannot start another
		// action while the thread winds down.
		NotifyController.getInstance().notifyObservers("disableMainMenu"); // assure menus are disabled
		panel.getStackPanel().setVisible(false);
		// Makes the next switchToPanel call re-enable the main menu and show the stack panel
		// again, once the restarted Shell shows its first view.
		reloading = true;
		// The Shell is asked to leave before the join below; without it the join could wait
		// forever for a thread that never ends.
		shell.leave();
		// The name is read before the join, so both log lines name the same thread. This throws
		// NullPointerException if start() was never called.
		String threadName = thread.getName();
		try {
			LOGGER.debug("Waiting thread [" + threadName + "] to die...");
			// Blocks the calling thread until the Shell thread ends. If called on the Swing event
			// thread, any invokeLater view the Shell is still queueing cannot run until this
			// returns.
			thread.join();
		} catch (InterruptedException e) {
			// ignore
		}
		LOGGER.debug(" Shell stoped/Thread [" + threadName + "] died!");
	}

	/**
	 * Switch panel, is simple like that!
	 * 
	 * @param panelName
	 *            Panel name.
	 */
	private void switchToPanel(String panelName) {
		LOGGER.debug("Showing panel '" + panelName + "'.");
		// The first panel shown after construction or after stop() makes the stack visible again
		// and enables the main menu; later switches only change the card.
		if (reloading) {
			LOGGER.debug("Tab loaded. Enabling Menus.");
			NotifyController.getInstance().notifyObservers("enableMainMenu");
			panel.getStackPanel().setVisible(true);
			reloading = false;
		}
		((CardLayout) panel.getStackPanel().getLayout()).show(panel.getStackPanel(), panelName);
	}

	/**
	 * This function is the 'waiting' GUI. It shows some information like
	 * 'Insert your password now!'.
	 * 
	 * @param text
	 *            This is the information we talked about.
	 */
	public void showWaitingView(final String text) {
		// Runs on the Swing event thread later, so this method returns at once and may be called
		// from the Shell thread; each show*View method follows the same pattern because panels
		// must only be touched on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showWaitingView('" + text + "') called!");
				// The map key must match the CardLayout card name used in switchToPanel below; a
				// missing key gives null and a NullPointerException on the event thread.
				WaitingPanel p = (WaitingPanel) panel.getPanelMap().get("waiting");
				p.prepareToShow(text);
				switchToPanel("waiting");
				p.setFocus();
			}
		});
	}

	/**
	 * This function shows a question to user on where he want to connect local or 
	 * remote.
	 * 
	 * @param alert
	 *            A message alerting the user.
	 */
	public void showConnectionOptionView(final String alert) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showConnectionOptionView('" + alert + "')");
				ConnectionOptionPanel p = (ConnectionOptionPanel) panel.getPanelMap().get("pinpadConnectionOption");
				p.prepareToShow(alert);
				switchToPanel("pinpadConnectionOption");
				p.setFocus();
			}
		});
	}
	
	/**
	 * This function shows the local connection option GUI.
	 * 
	 * @param alert
	 *            A message alerting the user.
	 */
	public void showLocalConnectionOptionView(final String alert) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showLocalConnectionOptionView('" + alert + "')");
				LocalConnectionOptionPanel p = (LocalConnectionOptionPanel) panel.getPanelMap().get("localPinpadConnectionOption");
				p.prepareToShow(alert);
				switchToPanel("localPinpadConnectionOption");
				p.setFocus();
			}
		});
	}
	
	public void showTestKbdView_1() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showTestKbdView_1() called!");
				NumericKeyboardTestPanel p = (NumericKeyboardTestPanel) panel.getPanelMap().get("testKbd");
				// The _1 and _2 variants share the "testKbd" card and differ only in which prepare
				// method they call.
				p.prepareToShow_1();
				switchToPanel("testKbd");
				p.setFocus();
			}
		});
	}

	public void showTestKbdView_2() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showTestKbdView_2() called!");
				NumericKeyboardTestPanel p = (NumericKeyboardTestPanel) panel.getPanelMap().get("testKbd");
				p.prepareToShow_2();
				switchToPanel("testKbd");
				p.setFocus();
			}
		});
	}

	/**
	 * This function shows the login GUI.
	 * 
	 * @param text
	 *            Text to show on the login GUI.
	 * @param clear
	 *            If it's a new 'request', we should clear information.
	 */
	public void showLoginView(final String text, final boolean clear) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showLoginView() called!");
				LoginPanel p = (LoginPanel) panel.getPanelMap().get("login");
				p.prepareToShow(text, clear);
				// Unlike the other views, no setFocus call follows here.
				switchToPanel("login");
			}
		});
	}

	/**
	 * This function shows the personalized text GUI.
	 * 
	 * @param title
	 *            Title to show.
	 */
	public void showPersonalizedTextView(final String title) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showPersonalizedTextView('" + title + "') called!");
				PersonalizedTextPanel p = (PersonalizedTextPanel) panel.getPanelMap().get("personalizedText");
				p.prepareToShow(title);
				switchToPanel("personalizedText");
				p.setFocus();
			}
		});
	}

	/**
	 * This function shows the serial number GUI.
	 * 
	 * @param alert
	 *            A message alerting the user.
	 * @param clear
	 *            If it's a new 'request', we should clear information.
	 */
	public void showSerialNumberView(final String alert, final boolean clear) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showSerialNumberView('" + alert + "', " + clear + ") called!");
				SerialNumberPanel p = (SerialNumberPanel) panel.getPanelMap().get("serialNumber");
				p.prepareToShow(alert, clear);
				switchToPanel("serialNumber");
				p.setFocus();
			}
		});
	}

	/**
	 * This function shows the visual confirmation GUI. The panel is only
	 * switched to if it accepts the given questions.
	 * 
	 * @param q1
	 *            These parameters are the 8 questions to system. Each
	 *            'question' could have different result on different test
	 *            phases.
	 */
	public void showVisualConfirmationView(final boolean q1, final boolean q2, final boolean q3,
			final boolean q4, final boolean q5, final boolean q6, final boolean q7, final boolean q8) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only q1 to q4 are logged; q5 to q8 are still passed to the panel.
				LOGGER.debug("showVisualConfirmationView(q1:" + q1 + ", q2:" + q2 + ", q3:" + q3 + ", q4:" + q4 + ") called!");
				VisualConfirmationPanel p = (VisualConfirmationPanel) panel.getPanelMap().get("visualConfirmation");
				// The panel is switched to and focused only when prepareToShow accepts the
				// questions; otherwise the current view stays on screen.
				if(p.prepareToShow(q1, q2, q3, q4, q5, q6, q7, q8)) {
					switchToPanel("visualConfirmation");
					p.setFocus();
				}
			}
		});		
	}

	/**
	 * Shows the Sam Card test GUI.
	 */
	public void showSamCardTestView() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showSamCardTestView()");
				SamCardTestPanel p = (SamCardTestPanel) panel.getPanelMap().get("samCardTest");
				p.prepareToShow();
				switchToPanel("samCardTest");
				p.setFocus();
			}
		});
	}

	/**
	 * This function is the GUI for Display Test.
	 * 
	 * @param c
	 *            Display test character.
	 */
	public void showDisplayTestView(final char c) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showDisplayTestView('" + c + "') called!");
				DisplayTestPanel p = (DisplayTestPanel) panel.getPanelMap().get("displayTest");
				p.prepareToShow(c);
				switchToPanel("displayTest");
				p.setFocus();
			}
		});
	}

	/**
	 * This function shows the magnetic reader test GUI.
	 * 
	 * @param passToRight
	 *            Card pass direction.
	 */
	public void showMagneticReaderTestView(final boolean passToRight) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showMagneticReaderTestView(" + passToRight + ") called!");
				MagneticReaderTestPanel p = (MagneticReaderTestPanel) panel.getPanelMap()
						.get("magneticReaderTest");
				p.prepareToShow(passToRight);
				switchToPanel("magneticReaderTest");
				p.setFocus();
			}
		});
	}

	/**
	 * This function shows the smart card reader test GUI.
	 * 
	 * @param showRemove
	 *            If 'true', asks the user to remove the card.
	 */
	public void showSmartCardReaderTestView(final boolean showRemove) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showSmartCardReaderTestView(" + showRemove + ") called!");
				SmartCardReaderTestPanel p = (SmartCardReaderTestPanel) panel.getPanelMap().get("smartcardReaderTest");
				p.prepareToShow(showRemove);
				switchToPanel("smartcardReaderTest");
				p.setFocus();
			}
		});
	}

	/**
	 * This function shows the error GUI.
	 * 
	 * @param error
	 *            An error message just to show to user.
	 * @param fatal
	 *            A fatal error will be thrown (and the GUI should stop
	 *            everything) or just show message to user.
	 */
	public void showErrorView(final String error, final boolean fatal) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showErrorView('" + error + "', " + fatal + ")) called!");
				ErrorPanel p = (ErrorPanel) panel.getPanelMap().get("error");
				p.prepareToShow(error, fatal);
				switchToPanel("error");
				p.setFocus();
			}
		});
	}

	/**
	 * This function is the GUI for the Function Keys Test. This tests only
	 * checks if was pressed or not.
	 * 
	 * @param f1
	 *            F1 press status. If it's 'true', it was pressed.
	 * @param f2
	 *            F2 press status.
	 * @param f3
	 *            F3 press status.
	 * @param f4
	 *            F4 press status.
	 * @param up
	 *            UP arrow press status.
	 * @param down
	 *            DOWN arrow press status.
	 * @param cancel
	 *            CANCEL key press status.
	 * @param clean
	 *            CLEAN key press status.
	 * @param enter
	 *            ENTER key press status.
	 */
	public void showFunctionKeysTest_1(final boolean f1, final boolean f2, final boolean f3,
			final boolean f4, final boolean up, final boolean down, final boolean cancel,
			final boolean clean, final boolean enter) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showFunctionKeysTest_1(f1:" + f1 + ", f2:" + f2 + ", f3:" + f3 + ", f4:"
						+ f4 + ", up:" + up + ", down:" + down + ", cancel:" + cancel + ", clear:"
						+ clean + ", enter: " + enter + ") called!");
				FunctionKeysTestPanel p = (FunctionKeysTestPanel) panel.getPanelMap()
						.get("functionKeysTest");
				p.prepareToShow(f1, f2, f3, f4, up, down, cancel, clean, enter);
				switchToPanel("functionKeysTest");
				p.setFocus();
			}
		});
	}

	/**
	 * This function is the GUI for the Function Keys Test. This tests only
	 * checks if was pressed or not.
	 * 
	 * @param f1
	 *            F1 press status. If it's 'true', it was pressed.
	 * @param f2
	 *            F2 press status.
	 * @param f3
	 *            F3 press status.
	 * @param f4
	 *            F4 press status.
	 * @param up
	 *            UP arrow press status.
	 * @param down
	 *            DOWN arrow press status.
	 * @param cancel
	 *            CANCEL key press status.
	 * @param clean
	 *            CLEAN key press status.
	 * @param enter
	 *            ENTER key press status.
	 */
	public void showFunctionKeysTest_2(final boolean f1, final boolean f2, final boolean f3,
			final boolean f4, final boolean up, final boolean down, final boolean cancel,
			final boolean clean, final boolean enter) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showFunctionKeysTest_2(f1:" + f1 + ", f2:" + f2 + ", f3:" + f3 + ", f4:"
						+ f4 + ", up:" + up + ", down:" + down + ", cancel:" + cancel + ", clear:"
						+ clean + ", enter:" + enter + ") called!");
				FunctionKeysTestPanel p = (FunctionKeysTestPanel) panel.getPanelMap()
						.get("functionKeysTest");
				// Unlike showFunctionKeysTest_1, this uses prepareToShowWithFocus; both then
				// switch to the same "functionKeysTest" card.
				p.prepareToShowWithFocus(f1, f2, f3, f4, up, down, cancel, clean, enter);
				switchToPanel("functionKeysTest");
				p.setFocus();
			}
		});
	}

	
	/* Shows the test results GUI */
	public void showResultView(final String modelo, final String versao,
			final String numeroSerie, final int samCard, final int teclado,
			final int display, final int leitorMagnetico, final int smartCard, final String info, final int resultado) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("Results_1(deviceName:" + modelo + ", sharedVersion:" + versao + ", serialNumber:" + numeroSerie + ", sam:" + samCard + ", kbd:" + teclado + ", display:" + display + ", msr:" + leitorMagnetico + ", smc:" + smartCard + ", info:" + info + ", result:" + resultado + ") called!");
				ResultPanel p = (ResultPanel) panel.getPanelMap().get("result");
				p.prepareToShow(modelo, versao, numeroSerie, samCard, teclado,
						display, leitorMagnetico, smartCard, info, resultado);
				switchToPanel("result");
				p.setFocus();
			}
		});
	}

	
	/**
	 * This function show the default SAGA&T GUI. It's very simple and shows
	 * result of each test for technician.
	 * 
	 * @param display
	 *            Display test result
	 * @param keyboard
	 *            Keyboard test result
	 * @param magnetic
	 *            Magnetic stripe reader test result
	 * @param smart
	 *            Smart card reader test result
	 * @param samCard
	 *            SAM cards test result
	 */
	public void showButtonPanel(final int display, final int keyboard, final int magnetic,
			final int smart, final int samCard) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LOGGER.debug("showButtonPanel(disp:" + display + ", kdb:" + keyboard + ", msr:" + magnetic
						+ ", sc:" + smart + ", sam:" + samCard + ") called!");
				ButtonsPanel p = (ButtonsPanel) panel.getPanelMap().get("buttonsTest");
				p.prepareToShow(display, keyboard, magnetic, smart, samCard);
				switchToPanel("buttonsTest");
				p.setFocus();
			}
		});
	}

	/**
	 * This function helps to change the PinPad GUI result center color.
	 * 
	 * @param red
	 *            Color information. Must be between 0 and 255.
	 * @param green
	 *            Color information. Must be between 0 and 255.
	 * @param blue
	 *            Color information. Must be between 0 and 255.
	 */
	public void setPinPadEnabledAndColor(final int red, final int green, final int blue) {
		LOGGER.debug("setPinPadEnabledAndColor(" + red + ", " + green + ", " + blue + ") called!");
		// Unlike the show* methods, these panel setters run on the calling thread and are not
		// passed through invokeLater. java.awt.Color throws IllegalArgumentException if any
		// component is outside 0 to 255.
		panel.setPinPadEnabledAndColor(new Color(red, green, blue));
	}

	/**
	 * Sets a new color for PinPad 'enabled' and 'selected'
	 * 
	 * @param currentInterfaceColor
	 *            An integer representing an RGB color.
	 */
	public void setPinPadColor(final int currentInterfaceColor) {
		LOGGER.debug("setPinPadEnabledAndColor(" + currentInterfaceColor + ") called!");
		// Only the low 24 bits are used as red, green and blue, and alpha is always opaque; for
		// example 0xFF0000 gives pure red.
		panel.setPinPadEnabledAndColor(new Color(currentInterfaceColor));
	}

	/**
	 * Sets the Progressbar value on GUI. The Progressbar is
	 * supposed to show test situation, like current test and
	 * test progress.
	 * 
	 * @param value
	 *            Progressbar percentage value to show.
	 */
	public void setProgressBarValue(final int value) {
		LOGGER.debug("setProgressBarValue(" + value + ") called!");
		panel.setProgressBarValue(value);
	}

	/**
	 * Shows a text on PinPad GUI.
	 * 
	 * @param text
	 *            Text information to show.
	 * @param bigText
	 *            If 'true' bigText will be shown.
	 */
	public void setPinPadText(final String text, final boolean bigText) {
		LOGGER.debug("setPinPadText('" + text + "', " + bigText + ") called!");
		panel.setPinPadText(text, bigText);
	}

	/**
	 * This function sets a key to be 'selected' on PinPad GUI.
	 * 
	 * @param element
	 *            An element to be selected.
	 */
	public void setPinPadHighlight(final int element) {
		LOGGER.debug("setPinPadHighlight(" + element + ")");
		panel.setPinPadHighlight(element);
	}

	/**
	 * This function updates the mini-PinPad images on the main GUI.
	 */
	public void updatePinPadImages() {
		// Not logged, unlike the other panel setters.
		panel.updatePinPadImages();
	}

	/**
	 * Turns the PinPad GUI back-light on (or off!).
	 * 
	 * @param state
	 *            Back-light state.
	 */
	public void setPinPadBacklightOn(final int state) {
		LOGGER.debug("setPinPadBacklightOn(" + state + ")");
		panel.setPinPadBacklightOn(state);
	}

	/**
	 * Gets the serial port list from the Shell, or a fixed list when
	 * SAGAT_DEV_MODE is set.<br>
	 * 
	 * @return The serial port list on computer.
	 */
	public String[] getSerialPortList() {
		// The fixed list is returned whenever SAGAT_DEV_MODE is set to any value, including an
		// empty one; otherwise the Shell supplies the real ports.
		String[] p = { "COM10", "COM5", "COM1", "COM8" }; // development mode list
		// Only whether the variable exists is checked, not its value.
		if (System.getenv("SAGAT_DEV_MODE") == null) {
			return shell.getSerialPortList();
		}
		return p;
	}

}
