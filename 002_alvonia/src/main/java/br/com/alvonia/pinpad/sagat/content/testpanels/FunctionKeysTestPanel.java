/*
 * Shows a grey pinpad picture with one overlay label per function key and asks the user to press
 * the highlighted keys. prepareToShow rebuilds the overlays, shows the unpressed image only for
 * the keys passed in, and re-enables the skip button. prepareToShowWithFocus then shows a key's
 * pressed image, but only over a key that the earlier prepareToShow left visible, so the two calls
 * must come in that order. The skip button disables itself and calls the shell's ignoreOtherKbd on
 * a new thread. All layout is absolute (null layout), with positions computed from widths through
 * Util.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.PinpadData;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Each key has two labels stacked at the same spot inside the pinpad label, and visibility flags
 * alone decide which image of the pair shows.
 */
public class FunctionKeysTestPanel extends JPanel implements ActionListener {
	private static final Logger LOGGER = Logger.getLogger(FunctionKeysTestPanel.class);
	private static final long serialVersionUID = 7655317539576799865L;
	private TestPanel testPanel;
	private int width;
	private int height;
	private JButton btnContinue;
	private JLabel imgPinPad;
	private JLabel lblTitle;
	
	private JLabel imgF1, imgF2, imgF3, imgF4; // not pressed
	private JLabel imgUp, imgDown, imgCancel, imgClean, imgEnter; // not pressed
	private JLabel imgF1Pressed, imgF2Pressed, imgF3Pressed, imgF4Pressed; // pressed
	private JLabel imgUpPressed, imgDownPressed, imgCancelPressed, imgCleanPressed, imgEnterPressed; // pressed
	
	
	/**
	 * Setup order matters: the labels must exist before they are added, formatted or placed, and
	 * placement comes last because the centering reads component widths.
	 */
	public FunctionKeysTestPanel(TestPanel testPanel) {
		super(null);
		this.setOpaque(false);
		this.testPanel = testPanel;
		// Width and height are read once from the stack panel, so later centering uses this size
		// even if that panel is resized.
		this.width = Util.getWidth(this.testPanel.getStackPanel());
		this.height = Util.getHeight(this.testPanel.getStackPanel());
		initElements();
		addElements();
		setFormat();
		setPositions();
		btnContinue.addActionListener(this);
	}
	
	private void initElements() {
		lblTitle = new JLabel("<html><body>Pressione teclas em destaque do PinPad em qualquer ordem:</body></html>");
		btnContinue = new JButton("Ignorar Teste");
		loadImages();
	}
	
	/**
	 * Creates new labels on every call, so any labels already attached must be removed first, as
	 * prepareToShow does.
	 */
	private void loadImages() {
		// not pressed
		LOGGER.debug("Loading images from: " + PinpadData.getPinpadGraydBgImgPath());
		imgPinPad = new JLabel(ImageUtil.getImage(PinpadData.getPinpadGraydBgImgPath()));
		imgF1 = new JLabel(ImageUtil.getImage(PinpadData.getF1KeyImgPath()));
		imgF2 = new JLabel(ImageUtil.getImage(PinpadData.getF2KeyImgPath()));
		imgF3 = new JLabel(ImageUtil.getImage(PinpadData.getF3KeyImgPath()));
		imgF4 = new JLabel(ImageUtil.getImage(PinpadData.getF4KeyImgPath()));
		imgUp = new JLabel(ImageUtil.getImage(PinpadData.getUpKeyImgPath()));
		imgDown = new JLabel(ImageUtil.getImage(PinpadData.getDownKeyImgPath()));
		imgCancel = new JLabel(ImageUtil.getImage(PinpadData.getCancelKeyImgPath()));
		imgClean = new JLabel(ImageUtil.getImage(PinpadData.getCleanKeyImgPath()));
		imgEnter = new JLabel(ImageUtil.getImage(PinpadData.getEnterKeyImgPath()));
		
		// pressed
		imgF1Pressed = new JLabel(ImageUtil.getImage(PinpadData.getF1KeyPressedImgPath()));
		imgF2Pressed = new JLabel(ImageUtil.getImage(PinpadData.getF2KeyPressedImgPath()));
		imgF3Pressed = new JLabel(ImageUtil.getImage(PinpadData.getF3KeyPressedImgPath()));
		imgF4Pressed = new JLabel(ImageUtil.getImage(PinpadData.getF4KeyPressedImgPath()));
		imgUpPressed = new JLabel(ImageUtil.getImage(PinpadData.getUpKeyPressedImgPath()));
		imgDownPressed = new JLabel(ImageUtil.getImage(PinpadData.getDownKeyPressedImgPath()));
		imgCancelPressed = new JLabel(ImageUtil.getImage(PinpadData.getCancelKeyPressedImgPath()));
		imgCleanPressed = new JLabel(ImageUtil.getImage(PinpadData.getCleanKeyPressedImgPath()));
		imgEnterPressed = new JLabel(ImageUtil.getImage(PinpadData.getEnterKeyPressedImgPath()));
	}
	
	/**
	 * The second setPreferredSize replaces the first, so the button's final preferred size is 110
	 * wide, with its height taken from Util.getHeight of the button at that moment.
	 */
	private void setFormat() {
		btnContinue.setOpaque(false);
		lblTitle.setFont(Util.getDefaultFont(12));
		btnContinue.setFont(Util.getDefaultFont(12));
		btnContinue.setPreferredSize(new Dimension(90, 22));
		btnContinue.setPreferredSize(new Dimension(110, Util.getHeight(btnContinue)));
	}
	
	private void addElements() {
		add(lblTitle);
		add(btnContinue);
		addImages();
	}
	
	/**
	 * New JLabels are visible by default, so without this call every pressed image would show
	 * right after a reload.
	 */
	private void hidePressedKeys() {
		imgF1Pressed.setVisible(false);
		imgF2Pressed.setVisible(false);
		imgF3Pressed.setVisible(false);
		imgF4Pressed.setVisible(false);
		imgUpPressed.setVisible(false);
		imgDownPressed.setVisible(false);
		imgCancelPressed.setVisible(false);
		imgCleanPressed.setVisible(false);
		imgEnterPressed.setVisible(false);
	}
	
	/**
	 * In Swing the component added earlier is painted on top, so each pressed label, added before
	 * its unpressed twin, covers it whenever both are visible.
	 */
	private void addImages() {
		this.add(imgPinPad);
		imgPinPad.add(imgF1Pressed);
		imgPinPad.add(imgF1);
		imgPinPad.add(imgF2Pressed);
		imgPinPad.add(imgF2);
		imgPinPad.add(imgF3Pressed);
		imgPinPad.add(imgF3);
		imgPinPad.add(imgF4Pressed);
		imgPinPad.add(imgF4);
		imgPinPad.add(imgUpPressed);
		imgPinPad.add(imgUp);
		imgPinPad.add(imgDownPressed);
		imgPinPad.add(imgDown);
		imgPinPad.add(imgCancelPressed);
		imgPinPad.add(imgCancel);
		imgPinPad.add(imgCleanPressed);
		imgPinPad.add(imgClean);
		imgPinPad.add(imgEnterPressed);
		imgPinPad.add(imgEnter);
	}
	
	/**
	 * Must run before loadImages replaces the fields; once the fields point to the new labels, the
	 * old ones could no longer be removed and would stay in the panel.
	 */
	private void removeImages() {
		this.remove(imgPinPad);
		imgPinPad.remove(imgF1Pressed);
		imgPinPad.remove(imgF1);
		imgPinPad.remove(imgF2Pressed);
		imgPinPad.remove(imgF2);
		imgPinPad.remove(imgF3Pressed);
		imgPinPad.remove(imgF3);
		imgPinPad.remove(imgF4Pressed);
		imgPinPad.remove(imgF4);
		imgPinPad.remove(imgUpPressed);
		imgPinPad.remove(imgUp);
		imgPinPad.remove(imgDownPressed);
		imgPinPad.remove(imgDown);
		imgPinPad.remove(imgCancelPressed);
		imgPinPad.remove(imgCancel);
		imgPinPad.remove(imgCleanPressed);
		imgPinPad.remove(imgClean);
		imgPinPad.remove(imgEnterPressed);
		imgPinPad.remove(imgEnter);
	}

	/**
	 * Centering example: with a panel width of 400 and a title width of 200, the title's x is 200
	 * - 100 = 100; the pinpad goes right under the title and the button 70 pixels above the
	 * bottom.
	 */
	private void setPositions() {
		Util.setPosition(lblTitle, (width/2)-(Util.getWidth(lblTitle)/2), 30);
		Util.setPosition(imgPinPad, (width/2)-(Util.getWidth(imgPinPad)/2), Util.getYWithHeight(lblTitle));
		Util.setPosition(btnContinue, (width/2)-(Util.getWidth(btnContinue)/2), height-70);
		
		// Key coordinates are relative to the pinpad label, which is their container, not to this
		// panel.
		Util.setPosition(imgF1, 0, 0); // abs location
		Util.setPosition(imgF1Pressed, 0, 0); // abs location
		Util.setPosition(imgF2, 0, 0); // abs location
		Util.setPosition(imgF2Pressed, 0, 0); // abs location
		Util.setPosition(imgF3, 0, 0); // abs location
		Util.setPosition(imgF3Pressed, 0, 0); // abs location
		Util.setPosition(imgF4, 0, 0); // abs location
		Util.setPosition(imgF4Pressed, 0, 0); // abs location
		Util.setPosition(imgUp, 0, 0); // abs location
		Util.setPosition(imgUpPressed, 0, 0); // abs location
		Util.setPosition(imgDown, 0, 0); // abs location
		Util.setPosition(imgDownPressed, 0, 0); // abs location
		Util.setPosition(imgCancel, 0, 0); // abs location
		Util.setPosition(imgCancelPressed, 0, 0); // abs location
		Util.setPosition(imgEnter, 0, 0); // abs location
		Util.setPosition(imgEnterPressed, 0, 0); // abs location
		Util.setPosition(imgClean, 0, 0); // abs location
		Util.setPosition(imgCleanPressed, 0, 0); // abs location
	}
	
	/**
	 * Shows or hides only the unpressed images; the pressed images are handled by hidePressedKeys
	 * and showFocus.
	 */
	private void setKeysVisible(boolean f1, boolean f2,
								boolean f3, boolean f4,
								boolean up, boolean down,
								boolean cancel, boolean clean,
								boolean enter) {
		if (f1)
			imgF1.setVisible(true);
		else
			imgF1.setVisible(false);
		if (f2)
			imgF2.setVisible(true);
		else
			imgF2.setVisible(false);
		if (f3)
			imgF3.setVisible(true);
		else
			imgF3.setVisible(false);
		if (f4)
			imgF4.setVisible(true);
		else
			imgF4.setVisible(false);
		if (up)
			imgUp.setVisible(true);
		else
			imgUp.setVisible(false);
		if (down)
			imgDown.setVisible(true);
		else
			imgDown.setVisible(false);
		if (cancel)
			imgCancel.setVisible(true);
		else
			imgCancel.setVisible(false);
		if (clean)
			imgClean.setVisible(true);
		else
			imgClean.setVisible(false);
		if (enter)
			imgEnter.setVisible(true);
		else
			imgEnter.setVisible(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		btnContinue.setEnabled(false);
		// The shell call runs off the event thread so the UI stays responsive while it works.
		new Thread() {
			@Override
			public void run() {
				LOGGER.debug("Calling Shell#ignoreOtherKbd()");
				testPanel.getGUIAdapter().getShell().ignoreOtherKbd();
			}
		}.start();
	}
	
	public void prepareToShow(boolean f1, boolean f2,
							  boolean f3, boolean f4,
							  boolean up, boolean down,
	 						  boolean cancel, boolean clean,
	 						  boolean enter) {
		// Rebuilds the key labels from fresh images, then resets every pressed image to hidden
		// before applying the new key set.
		this.removeImages();
		this.loadImages();
		this.addImages();
		this.hidePressedKeys();
		btnContinue.setEnabled(true);
		setFormat();
		setPositions();
		setKeysVisible(f1, f2, f3, f4, up, down, cancel, clean, enter);
	}

	/**
	 * Reuses the labels and visibility left by the last prepareToShow; it loads nothing and never
	 * changes the unpressed images.
	 */
	public void prepareToShowWithFocus(boolean f1, boolean f2,
										boolean f3, boolean f4,
										boolean up, boolean down,
										boolean cancel, boolean clean,
										boolean enter) {
		setFormat();
		setPositions();
		showFocus(f1, f2, f3, f4, up, down, cancel, clean, enter);
	}

	/**
	 * A pressed image appears only when its flag is true and its unpressed image is visible; for
	 * example, if prepareToShow had f1 false, then f1 true here still leaves imgF1Pressed hidden.
	 */
	private void showFocus(boolean f1, boolean f2, boolean f3,
			boolean f4, boolean up, boolean down, boolean cancel,
			boolean clean, boolean enter) {
		if (imgF1.isVisible() && f1)
			imgF1Pressed.setVisible(true);
		else
			imgF1Pressed.setVisible(false);
		if (imgF2.isVisible() && f2)
			imgF2Pressed.setVisible(true);
		else
			imgF2Pressed.setVisible(false);
		if (imgF3.isVisible() && f3)
			imgF3Pressed.setVisible(true);
		else
			imgF3Pressed.setVisible(false);
		if (imgF4.isVisible() && f4)
			imgF4Pressed.setVisible(true);
		else
			imgF4Pressed.setVisible(false);
		if (imgUp.isVisible() && up)
			imgUpPressed.setVisible(true);
		else
			imgUpPressed.setVisible(false);
		if (imgDown.isVisible() && down)
			imgDownPressed.setVisible(true);
		else
			imgDownPressed.setVisible(false);
		if (imgCancel.isVisible() && cancel)
			imgCancelPressed.setVisible(true);
		else
			imgCancelPressed.setVisible(false);
		if (imgClean.isVisible() && clean)
			imgCleanPressed.setVisible(true);
		else
			imgCleanPressed.setVisible(false);
		if (imgEnter.isVisible() && enter)
			imgEnterPressed.setVisible(true);
		else
			imgEnterPressed.setVisible(false);
	}

	/**
	 * Focus goes to the title label, not to the button.
	 */
	public void setFocus() {
		lblTitle.requestFocusInWindow();
	}
}
