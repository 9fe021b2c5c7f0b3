/*
 * Asks the user for permission to open the browser and, if OK is chosen, opens a local HTML page
 * with the desktop's default handler. createContent builds the prompt label and a runnable that
 * asks the question. reset queues that runnable on the Swing event thread, so each reset asks
 * again.
 */
package br.com.alvonia.pinpad.sagat.content.menuBar.cadastros;

import br.com.alvonia.pinpad.sagat.content.ContentPanel;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CadastrosPanel extends ContentPanel {

	private static final long serialVersionUID = 1L;

	private static ContentPanel instance;

	private JOptionPane popup;
	private JLabel text;

	private Runnable runnable;

	private CadastrosPanel() {
		super("Cadastros", "images/I_cadastro.png");
	}

	public static ContentPanel getInstance() {
		if (instance == null) {
			instance = new CadastrosPanel();
		}
		return instance;
	}

	@Override
	protected void createContent() {

		popup = new JOptionPane();
		text = new JLabel("Permissão para abrir o browser");

		runnable = new Runnable() {
			@Override
			public void run() {

				// With a null parent the dialog is centred on screen, and the call blocks until
				// the user answers.
				int value = JOptionPane.showConfirmDialog(null, text, "Acme", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
				if (value == JOptionPane.OK_OPTION) {
					try {
						// The relative path is resolved against the working directory; an
						// IOException is only printed.
						Desktop.getDesktop().open(new File("gertech_page//login.htm"));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

			}
		};

		reset();
	}

	@Override
	public void reset() {
		/*
		 * Exibicao assincrona da janela
		 */
		SwingUtilities.invokeLater(runnable);
	}

	@Override
	protected void createListeners() {

	}

	@Override
	public void update(Observable o, Object arg) {

	}

	@Override
	public void stop() {

	}

	@Override
	public void start() {

	}

}
