package br.com.alvonia.pinpad.sagat.content.triagem;

import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.PinpadData;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Screening panel; a singleton built once with every test view from TestPanel.
 */
public class TriagemPanel extends TestPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the single shared panel; created lazily and never reset.
	 */
	private static ContentPanel instance;
	
	private JLabel lblPINPAD, lblResumoTriagem; 
	private Font digitalFont;
	/**
	 * Visual count of finished pinpads, shown as three digits on the mini pinpad image.
	 */
	private int pinpadCounter = 0;
	private JProgressBar progressBar;
	private ArrayList<ItemTeste> finishedTestList;
	private JLabel miniPinPadImage;

	private TriagemPanel() {
		super("Triagem", "images/I_triagem.png");
		lblResumoTriagem = new JLabel("Resumo da triagem");
		lblPINPAD = new JLabel(Util.numberToThreeDigits(pinpadCounter));
		digitalFont = Util.getExternalFont("fonts/digital-7(mono).ttf", 50);
		progressBar = new JProgressBar(0, 100);
		finishedTestList = new ArrayList<ItemTeste>();
		miniPinPadImage = new JLabel(ImageUtil.getImage(PinpadData.getPinpadMContador()));
		miniPinPadImage.setOpaque(true);
		miniPinPadImage.setBackground(new Color(255, 255, 255));
		miniPinPadImage.setSize(200, 200);
		
		// Shifts the title image and title to the right of the mini pinpad column.
		super.getTitleImage().setLocation(220, super.getTitleImage().getY()); 
		super.getTitle().setLocation(257, super.getTitle().getY()); 
		progressBar.setPreferredSize(new Dimension(120, 15));
		progressBar.setOpaque(false);
	 	lblPINPAD.setFont(digitalFont);
	 	lblPINPAD.setPreferredSize(new Dimension(70, 60));
	 	lblResumoTriagem.setFont(Util.getDefaultFont(14));
		lblResumoTriagem.setForeground(new Color(83, 104, 119));
		
		// Elements must be added before setPositions and before the inherited views are built over
		// the panel.
		addElements();
		setPositions();
		super.buildWaitingView();
		super.buildTestKbdView();
		super.buildConnectionOptionView();
		super.buildLoginView();
		super.buildPersonalizedTextView();
		super.buildSerialNumberView();
		super.buildSamCardTestView();
		super.buildDisplayTestView();
		super.buildMagneticReaderTestView();
		super.buildSmartcardReaderTestView();
		super.buildVisualConfirmationView();
		super.buildErrorView();
		super.buildFunctionKeysTestView();
		super.buildResultView();
		// Marks the adapter as running screening tests (type 1).
		super.getGUIAdapter().setTestType(1);
	}

	/**
	 * Obtain an instance of this panel.
	 * 
	 * @return a valid instance of this panel.
	 */
	public static ContentPanel getInstance() {
		// Not synchronized; concurrent first calls could build two panels.
		if (instance == null)
			instance = new TriagemPanel();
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
	
	/**
	 * Add a finished test in this class collection of tests.
	 * 
	 * @param status status of the finished test.
	 */
	public void addFinalisedTest(int status){
		// Items are numbered from 1 in the order they finish.
		ItemTeste item = new ItemTeste(finishedTestList.size()+1, status);
		finishedTestList.add(item);
		increaseCounter();
	}

	/**
	 * Obtain the list of finished test.
	 * 
	 * @return the list of finished tests.
	 */
	public ArrayList<ItemTeste> getFinishedTestList() {
		// Returns the live list, so callers share its changes.
		return finishedTestList;
	}
	
	/**
	 * Set the current value of the progress bar.
	 * 
	 * @param value the current value of the progress bar.
	 */
	@Override
	public void setProgressBarValue(int value){
		progressBar.setValue(value);
	}

	/**
	 * Reset this class components.
	 */
	@Override
	public void reset(){
		// Resets only the progress bar; the pinpad counter and finished list are kept.
		super.reset();
		
		progressBar.setValue(0);
	}
	
	/**
	 * Enable or disable the mini pinpad image.
	 * 
	 * @param enable the flag of the boolean to enable or disable.
	 */
	@Override
	public void setMiniPinPadEnabled(boolean enable){
		// Switches between the counter image and the M0 image.
		if (enable){
			ImageIcon image = ImageUtil.getImage(PinpadData.getPinpadMContador());
			miniPinPadImage.setIcon(image);
		} else{
			ImageIcon image = ImageUtil.getImage(PinpadData.getPinpadM0());
			miniPinPadImage.setIcon(image);
		}
	}
	
	/**
	 * Enable the mini pinpad image and change the color of the mini pinpad image shell.
	 * 
	 * @param color contains the color of the pinpad image shell.
	 */
	@Override
	public void setPinPadEnabledAndColor(Color color){
		setMiniPinPadEnabled(true);
		miniPinPadImage.setBackground(color);
	}
	
	/**
	 * Add the components of this class.
	 */
	private void addElements() {
		// The counter label sits inside the mini pinpad image, so it moves with it.
		getMiniPinPadImage().add(lblPINPAD);
		addAt(progressBar, 30, 374);
		addAt(getMiniPinPadImage(), 2, 45);
		// Centres the stack panel vertically around y = 248 (223 + 25).
		addAt(getStackPanel(), 220, 223-Util.getHeight(getStackPanel())/2+25);
	}

	/**
	 * Obtain the mini pinpad component.
	 * 
	 * @return the mini pinpad component.
	 */
	private JLabel getMiniPinPadImage(){
		return miniPinPadImage;
	}
	
	/**
	 * Set the positions of this class components.
	 */
	private void setPositions() {
		Util.setPosition(lblPINPAD, 55, 90);
		Util.setPosition(lblResumoTriagem, 20, 10);
	}

	/**
	 * Increase the pinpad tests counter. This counter is a visual counter, 
	 * its only goal is to show how much pinpad was already analysed for the reading.
	 */
	private void increaseCounter() {
		// Shown through numberToThreeDigits.
		pinpadCounter++;
		lblPINPAD.setText(Util.numberToThreeDigits(pinpadCounter));
	}

	@Override
	public void setPinPadText(String text, boolean bigFont) {
		// NOT SUPPORTED BY TRIAGEM
	}

	@Override
	public void setPinPadHighlight(int element) {
		// NOT SUPPORTED BY TRIAGEM
	}

	@Override
	public void setPinPadBacklightOn(int currentInterfaceBacklightState) {
		// NOT SUPPORTED BY TRIAGEM
	}

	@Override
	public void updatePinPadImages() {
		// NOT SUPPORTED IN THIS TYPE
	}

}
