/*
 * Single shared screen for the specific-test mode, made of a four-line pinpad picture with the
 * test-step stack placed to its right. The constructor lays out the pinpad, stack and title, then
 * has the superclass build each step view, including the specific-test result view and the buttons
 * view. Finally it sets test type 3 on the GUI adapter. The pinpad overrides pass each call
 * straight to the `PinpadObject`, with debug logging around the text and highlight calls. Progress
 * updates are ignored because this panel has no progress bar.
 */
package br.com.alvonia.pinpad.sagat.content.testeEspecifico;

import br.com.alvonia.pinpad.sagat.component.PinpadObject;
import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.util.Observable;

import org.apache.log4j.Logger;

public class TesteEspecificoPanel extends TestPanel {
	private static final Logger LOGGER = Logger.getLogger(TesteEspecificoPanel.class);
	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first call to `getInstance`; every later call returns this same panel.
	 */
	private static ContentPanel instance;
	
	private PinpadObject pinpad = new PinpadObject();

	private TesteEspecificoPanel() {
		super("Teste Específico", "images/I_especifico.png");
		
		pinpad.setOpaque(true);
		pinpad.setFourLines(true);

		addAt(pinpad, 0, 0);
		
		// The stack starts 12 px left of the pinpad's right edge, and its vertical centre sits
		// near y = 248. For example, a stack 400 px tall gets y = 223 - 200 + 25 = 48.
		addAt(getStackPanel(), Util.getXWithWidth(pinpad) - 12, 223 - Util.getHeight(getStackPanel()) / 2 + 25);
		
		// The title image is moved to 40 px right of the pinpad and the title to 3 px right of the
		// image, each keeping its current y.
		super.getTitleImage().setLocation(Util.getXWithWidth(pinpad) + 40, super.getTitleImage().getY());
		super.getTitle().setLocation(super.getTitleImage().getX() + 3, super.getTitle().getY());

		// The step views are built after the pinpad and stack are placed, and before the test type
		// is set at the end of the constructor.
		super.buildLocalConnectionOptionView();
		super.buildWaitingView();
		super.buildTestKbdView();
		super.buildPersonalizedTextView();
		super.buildSerialNumberView();
		super.buildSamCardTestView();
		super.buildDisplayTestView();
		super.buildMagneticReaderTestView();
		super.buildSmartcardReaderTestView();
		super.buildVisualConfirmationView();
		super.buildErrorView();
		super.buildFunctionKeysTestView();
		super.buildResultSpecificTestView();
		super.buildButtonsTestView();
		
		// specific test type
		super.getGUIAdapter().setTestType(3);
	}

	/**
	 * The first call runs the full constructor, including every `build...View` call; later calls
	 * return the cached panel.
	 */
	public static ContentPanel getInstance() {
		if (instance == null) {
			instance = new TesteEspecificoPanel();
		}
		return instance;
	}
	
	@Override
	protected void createContent() {
	}

	@Override
	protected void createListeners() {
	}

	@Override
	public void update(Observable o, Object msg) {
	}

	@Override
	public void setProgressBarValue(int value) {
	}

	@Override
	public void setPinPadText(String text, boolean bigFont) {
		LOGGER.debug("setPinPadText(" + text + ", " + bigFont + ") before");
		pinpad.setPinpadText(text, bigFont);
		LOGGER.debug("setPinPadText(" + text + ", " + bigFont + ") after");
	}

	@Override
	public void setMiniPinPadEnabled(boolean enable) {
		pinpad.setPinPadEnabled(enable);
	}
	
	@Override
	public void setPinPadEnabledAndColor(Color color) {
		// Enables the pinpad before changing its background, so a colour change always leaves it
		// enabled.
		setMiniPinPadEnabled(true);
		pinpad.setBackground(color);
	}

	@Override
	public void setPinPadHighlight(int element) {
		LOGGER.debug("setPinPadHighlight(" + element + ") before" );
		pinpad.setPinPadHighlightVisible(element);
		LOGGER.debug("setPinPadHighlight(" + element + ") after" );
	}

	@Override
	public void setPinPadBacklightOn(int state) {
		pinpad.setBacklightOn(state);
	}
	
	@Override
	public void updatePinPadImages() {
		pinpad.updateImages();
	}
}
