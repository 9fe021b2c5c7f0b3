/*
 * Shows a document-modal download window holding a progress bar, and it is managed as a single
 * shared content panel. createContent builds the bar, wraps it in a fixed-layout panel, packs and
 * centres a fixed-size dialog, and prepares a runnable that restarts the bar and then shows the
 * dialog. reset recentres the dialog and queues that runnable on the Swing event thread, so each
 * reset reopens the window with a fresh bar. The bar reports progress back to this panel through
 * property change events. At 100 the cancel button turns into Ok, and clicking it hides the
 * dialog.
 */
package br.com.alvonia.pinpad.sagat.content.menuBar.atualizacaoSagat;

import br.com.alvonia.pinpad.sagat.component.ProgressBarPanel;
import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Titulo: AtualizacaoSagatPanel<br>
 * Descricao: Painel de atualizacao do SAGAT<br>
 */
public class AtualizacaoSagatPanel extends ContentPanel implements MouseListener, PropertyChangeListener, WindowFocusListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Single shared instance, created on the first getInstance call and returned on every later
	 * call.
	 */
	private static ContentPanel instance;

	/**
	 * Janela
	 */
	private JDialog popup;

	/**
	 * Painel conteudo do progressBar
	 */
	private JPanel progressBarContent;

	/**
	 * Painel progressBar
	 */
	private ProgressBarPanel progressBarPanel;

	/**
	 * Execucao assincrona
	 */
	private Runnable runnable;

	/**
	 * Private so that instances come only through getInstance.
	 */
	private AtualizacaoSagatPanel() {
		super("Atualização do S.A.G.A.T.", "images/I_menu_instalacao-normal.png");
	}

	public static ContentPanel getInstance() {
		if (instance == null) {
			instance = new AtualizacaoSagatPanel();
		}
		return instance;
	}

	@Override
	protected void createContent() {

		/*
		 * Inicializa elementos
		 */
		progressBarPanel = new ProgressBarPanel();

		/*
		 * Configuracoes progressBar
		 */
		Util.setPosition(progressBarPanel, 20, 40);
		// Progress events from the bar arrive in propertyChange below.
		progressBarPanel.setPropertyChangeListener(this);

		/*
		 * Cria painel do progressBar
		 */
		progressBarContent = new JPanel(null);
		// The extra 40 px of width matches the bar's 20 px left offset, which leaves the same
		// margin on its right.
		progressBarContent.setPreferredSize(new Dimension(Util.getWidth(progressBarPanel) + 40, Util.getHeight(progressBarPanel)));
		progressBarContent.add(progressBarPanel);

		// Cria Janela
		popup = new JDialog();
		popup.setTitle("Acme - Download do Software");
		// While it is visible, the dialog blocks input to the other windows of its document.
		popup.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		popup.add(progressBarContent);
		popup.addWindowFocusListener(this);
		popup.setResizable(false);
		// pack gives the dialog its real size, which the centring below needs.
		popup.pack();

		// The dialog is centred on screen; for example, a 1366 px screen and a 300 px dialog give
		// x = 683 - 150 = 533.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Posicao janela
		Util.setPosition(popup, screenSize.width / 2 - Util.getWidth(popup) / 2, screenSize.height / 2 - Util.getHeight(popup) / 2);

		// Eventos
		progressBarPanel.getBtnCancel().addMouseListener(this);

		// The bar is stopped and restored first so that each showing starts from its initial
		// state. setVisible(true) on a modal dialog blocks until the dialog is hidden.
		runnable = new Runnable() {
			@Override
			public void run() {
				progressBarPanel.stop();
				progressBarPanel.restoreInitialState();
				progressBarPanel.setTxtProgressBarVisibility(false);
				progressBarPanel.start(false);

				popup.setVisible(true);
			}
		};

		reset();
	}

	@Override
	protected void createListeners() {
	}

	@Override
	public void reset() {

		/*
		 * Posicionamento da janela
		 */
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The dialog is recentred on every reset so that it follows the current screen size.
		Util.setPosition(popup, screenSize.width / 2 - Util.getWidth(popup) / 2, screenSize.height / 2 - Util.getHeight(popup) / 2);

		/*
		 * Exibicao assincrona da janela
		 */
		SwingUtilities.invokeLater(runnable);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The label is set back to Cancelar so that a later run does not start with the Ok label
		// left from a finished one.
		if (e.getSource().equals(progressBarPanel.getBtnCancel())) {
			progressBarPanel.getBtnCancel().setText("Cancelar");
			popup.setVisible(false);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the "progress" property is handled; other events are ignored.
		if ("progress" == evt.getPropertyName()) {
			// The new value is expected to be an Integer.
			int progress = (Integer) evt.getNewValue();
			progressBarPanel.getProgressBar().setValue(progress);
			
			
			// At 100 the same button becomes Ok, so the user closes a finished download with it.
			if (progress == 100) {
				progressBarPanel.getBtnCancel().setText("Ok");
			}
			
			revalidate();
			repaint();
		}
	}

	@Override
	public void windowGainedFocus(WindowEvent arg0) {
		// Focus is requested back on both gain and loss, which keeps the dialog holding focus.
		popup.requestFocus();
	}

	@Override
	public void windowLostFocus(WindowEvent arg0) {
		popup.requestFocus();
	}

	/**
	 * These hooks do nothing, because the dialog's lifecycle is driven by reset.
	 */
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
