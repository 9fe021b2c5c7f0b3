/*
 * Single shared screen for the simple-test mode: a four-line pinpad with a gradient, with the
 * test-step stack to its right. A 0–100 progress bar sits inside the pinpad near its top. The
 * constructor lays out the parts, has the superclass build the step views (including the
 * simple-test result view and the general result view), then sets test type 2. Pinpad calls are
 * passed straight to the `PinpadObject`. After the pinpad images are refreshed, the progress bar
 * is put back at child index 0, which Swing paints above the other children.
 */
package br.com.alvonia.pinpad.sagat.content.testeSimples;

import br.com.alvonia.pinpad.sagat.component.PinpadObject;
import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.util.Observable;

import javax.swing.JProgressBar;

public class TesteSimplesPanel extends TestPanel {
	private static final long serialVersionUID = 1L;
	
	private PinpadObject pinpad = new PinpadObject();

	private JProgressBar progressBar;

	private static ContentPanel instance;

	/**
	 * The first call builds the panel; every later call returns the same instance.
	 */
	public static ContentPanel getInstance() {
		if (instance == null)
			instance = new TesteSimplesPanel();

		return instance;
	}

	private TesteSimplesPanel() {
		super("Teste Simples", "images/I_simples.png");

		pinpad.setOpaque(true);
		pinpad.setFourLines(true);
		pinpad.setGradientVisible(true);
		
		// With bounds 0 to 100, the values passed to `setProgressBarValue` are percentages, and
		// the bar's model keeps them within that range.
		progressBar = new JProgressBar(0, 100);

		addAt(pinpad, 0, 0);
		addAt(getStackPanel(), Util.getXWithWidth(pinpad) - 12, 223 - Util.getHeight(getStackPanel()) / 2 + 25);
		
		// Index 0 makes the bar the topmost child of the pinpad, so it is drawn over the pinpad's
		// own images.
		pinpad.add(progressBar, 0);
		
		// Centred horizontally inside the pinpad, 26 px from its top.
		Util.setPosition(progressBar,  Util.getWidth(pinpad) / 2 - Util.getWidth(progressBar) / 2, 26);
		
		super.getTitleImage().setLocation(Util.getXWithWidth(pinpad) + 40, super.getTitleImage().getY());
		super.getTitle().setLocation(super.getTitleImage().getX() + 3, super.getTitle().getY());
		
		// The step views are built after layout and before the test type is set.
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
		super.buildResultSimpleTestView();
		super.buildResultView();
		
		// simple test type
		super.getGUIAdapter().setTestType(2);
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
		// Updates the bar that was placed inside the pinpad in the constructor.
		progressBar.setValue(value);
	}

	@Override
	public void setPinPadText(String text, boolean bigFont) {
		pinpad.setPinpadText(text, bigFont);
	}

	@Override
	public void setMiniPinPadEnabled(boolean enable) {
		pinpad.setPinPadEnabled(enable);
	}
	
	@Override
	public void setPinPadEnabledAndColor(Color color) {
		// Enables the pinpad first, then sets its background colour.
		setMiniPinPadEnabled(true);
		pinpad.setBackground(color);
	}

	@Override
	public void setPinPadHighlight(int element) {
		pinpad.setPinPadHighlightVisible(element);
	}

	@Override
	public void setPinPadBacklightOn(int state) {
		pinpad.setBacklightOn(state);
	}
	
	@Override
	public void updatePinPadImages() {
		pinpad.updateImages();
		
		// After the images are updated, the bar is removed and added again at index 0 so it stays
		// the topmost child of the pinpad.
		pinpad.remove(progressBar);
		pinpad.add(progressBar, 0);
	}
}
