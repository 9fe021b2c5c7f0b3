/*
 * Menu for choosing a specific test: six `EspecificTestButton`s in two rows of three, plus a
 * "Voltar" (back) button. A click on any of them disables every button and passes a test id to the
 * shell's `setCurrentTestId` on a new thread. `prepareToShow` must run before each display: it
 * enables the buttons again, resets their icons, sets each result mark and does the layout, which
 * happens nowhere else. Until it runs, the buttons have no positions.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.content.testeEspecifico.EspecificTestButton;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ButtonsPanel extends JPanel implements ActionListener {
	private static final Logger LOGGER = Logger.getLogger(ButtonsPanel.class);
	private static final long serialVersionUID = 6190110440143261572L;

	private EspecificTestButton btnDisplay, btnTeclado, btnSmartcard,
			btnCartaoMagnetico, btnSamCard, btnInformations;

	private JPanel buttonsPanel;

	private JButton btnBack;

	private TestPanel testPanel;
	/**
	 * The stack panel's width, measured once in the constructor and used only to centre the button
	 * grid.
	 */
	private int width;
	
	public ButtonsPanel(TestPanel testPanel) {
		super(null);
		setOpaque(false);
		
		this.testPanel = testPanel;
		
		width = Util.getWidth(this.testPanel.getStackPanel());
		
		initElements();
		addElements();
		setFormat();
		addListeners();
	}

	private void initElements() {
		buttonsPanel = new JPanel(null);

		btnDisplay 			= new EspecificTestButton("Display");
		btnTeclado 			= new EspecificTestButton("Teclado");
		btnSmartcard 		= new EspecificTestButton("Smart Card");
		btnCartaoMagnetico 	= new EspecificTestButton("Cart\u00E3o Magn\u00E9tico");
		btnSamCard 			= new EspecificTestButton("SamCard");
		btnInformations 	= new EspecificTestButton("Informa\u00E7\u00F5es");
		
		btnBack 			= new JButton("Voltar");
	}

	private void addElements() {
		add(buttonsPanel);
		add(btnBack);

		buttonsPanel.add(btnDisplay);
		buttonsPanel.add(btnTeclado);
		buttonsPanel.add(btnSmartcard);
		buttonsPanel.add(btnCartaoMagnetico);
		buttonsPanel.add(btnSamCard);
		buttonsPanel.add(btnInformations);
	}

	private void setFormat() {
		// Fixed 380×230 area for the grid; `setPositions` centres it horizontally within `width`.
		buttonsPanel.setPreferredSize(new Dimension(380, 230));
		buttonsPanel.setOpaque(false);

		btnBack.setPreferredSize(new Dimension(100, 22));
	}
	
	private void addListeners() {
		btnDisplay.addActionListener(this);
		btnTeclado.addActionListener(this);
		btnSmartcard.addActionListener(this);
		btnCartaoMagnetico.addActionListener(this);
		btnSamCard.addActionListener(this);
		btnInformations.addActionListener(this);
		btnBack.addActionListener(this);
	}
	

	/**
	 * Places the buttons 50 px apart: Display, Teclado and Smart Card in the first row, and Cartão
	 * Magnético, SamCard and Informações 40 px below Display's bottom edge. Each position uses the
	 * bounds of a button placed earlier, so the order of these calls matters. With `width` 500 and
	 * a grid 380 px wide, the grid gets x = 60.
	 */
	private void setPositions() {
		Util.setPosition(buttonsPanel, width / 2 - Util.getWidth(buttonsPanel) / 2, 25);
		Util.setPosition(btnDisplay, 0, 0);
		Util.setPosition(btnTeclado, Util.getXWithWidth(btnDisplay) + 50, btnDisplay.getY());
		Util.setPosition(btnSmartcard, Util.getXWithWidth(btnTeclado) + 50, btnTeclado.getY());
		Util.setPosition(btnCartaoMagnetico, btnDisplay.getX(), Util.getYWithHeight(btnDisplay) + 40);
		Util.setPosition(btnSamCard, Util.getXWithWidth(btnCartaoMagnetico) + 50, Util.getYWithHeight(btnDisplay) + 40);
		Util.setPosition(btnInformations, Util.getXWithWidth(btnSamCard) + 50, Util.getYWithHeight(btnDisplay) + 40);

		// The back button lines up with the grid's left edge, 20 px below its bottom.
		Util.setPosition(btnBack, buttonsPanel.getX(), Util.getYWithHeight(buttonsPanel) + 20);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		
		// Every button, including back, stays disabled until `prepareToShow` enables them again,
		// which blocks a second click during a run.
		setButtonsEnabled(false);
		
		// test id passed to the shell; -1 when no test button was pressed
		int param = -1;
		
		// The ids do not follow the screen order: Display 1, Teclado 2, Cartão Magnético 3, Smart
		// Card 4, SamCard 5, Informações 6.
		if(e.getSource().equals(btnDisplay)) {
			param = 1;
		}
		else if(e.getSource().equals(btnTeclado)) {
			param = 2;
		}
		else if(e.getSource().equals(btnCartaoMagnetico)) {
			param = 3;
		}
		else if(e.getSource().equals(btnSmartcard)) {
			param = 4;
		}
		else if(e.getSource().equals(btnSamCard)) {
			param = 5;
		}
		else if(e.getSource().equals(btnInformations)) {
			param = 6;
		}
		
		// Copied into a final local so the anonymous thread can capture it.
		final int testId = param;
		
		// The shell call runs on its own thread, so the Swing event thread is not held while it
		// works.
		new Thread() {
			@Override
			public void run() {
				LOGGER.debug("Calling Shell#setCurrentTestId(" + testId + ")");
				testPanel.getGUIAdapter().getShell().setCurrentTestId(testId);	
			}
		}.start();		
	}
	
	/**
	 * Each status uses the `setStatus` codes of `EspecificTestButton`; Informações gets no status
	 * here, so its mark stays as it was.
	 */
	public void prepareToShow(int display, int keyboard, int magnetic, int smart, int samCard) {
		LOGGER.debug("Prepare to show!");
		
		setButtonsEnabled(true);
		
		LOGGER.debug("Buttons enabled!");
		
		// Needed because a clicked button was disabled while showing its pressed or hover icon,
		// and `mouseExited` does not restore the normal icon on a disabled button.
		resetButtonsVisual();
		
		LOGGER.debug("Reseting buttons visual!");
		
		btnDisplay.setStatus(display);
		LOGGER.debug("Display status updated!");
		
		btnTeclado.setStatus(keyboard);
		LOGGER.debug("Teclado status updated!");
		
		btnCartaoMagnetico.setStatus(magnetic);
		LOGGER.debug("CartaoMagnetico status updated!");
		
		btnSmartcard.setStatus(smart);
		LOGGER.debug("SmartCard status updated!");
		
		btnSamCard.setStatus(samCard);
		LOGGER.debug("SamCard status updated!");
		
		// Positions are set only here, so the panel is laid out on the first `prepareToShow` call.
		setPositions();
		LOGGER.debug("Positions updated!");
		
		LOGGER.debug("loaded!");
	}
	
	private void resetButtonsVisual() {
		btnDisplay.resetVisual();
		btnTeclado.resetVisual();
		btnCartaoMagnetico.resetVisual();
		btnSmartcard.resetVisual();
		btnSamCard.resetVisual();
		btnInformations.resetVisual();
	}
	
	/**
	 * Also covers the back button, so a click on any button, including back, disables the whole
	 * panel.
	 */
	private void setButtonsEnabled(boolean status) {
		LOGGER.debug("Enabling buttons = " + status);		
		
		btnDisplay.setEnabled(status);
		btnTeclado.setEnabled(status);
		btnCartaoMagnetico.setEnabled(status);
		btnSmartcard.setEnabled(status);
		btnSamCard.setEnabled(status);
		btnBack.setEnabled(status);
		btnInformations.setEnabled(status);
	}

	public void setFocus() {
		// Gives keyboard focus to the first button, Display.
		btnDisplay.requestFocusInWindow();
	}
}
