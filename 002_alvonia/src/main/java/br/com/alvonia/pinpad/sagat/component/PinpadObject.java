/*
 * Draws a pinpad from stacked image labels plus eight monospaced text labels for its display. The
 * image fields stay null until updateImages removes the old layers, loads new ones from
 * PinpadData, re-adds them and positions them; before that, the methods that check pinpad do
 * nothing. setPinPadHighlightVisible shows one of seven layers at a time, and setPinpadText wraps
 * text into the display labels.
 */
package br.com.alvonia.pinpad.sagat.component;

import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.PinpadData;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class PinpadObject extends JLabel {

	private static final Logger LOGGER = Logger.getLogger(PinpadObject.class);
	private static final long serialVersionUID = 1L;
	private boolean isFourLines = false;
	
	private JLabel pinpad;
	private JLabel pinpadOff;
	private JLabel displayOn;
	private JLabel ledOn;
	private JLabel backlightOn;
	private JLabel magneticHighlight;
	private JLabel keyboardHighlight;
	private JLabel smartcardHighlight;
	private JLabel gradient;
	private boolean gradientVisible;
	
	private JLabel[] texts = new JLabel[8];
	
	public PinpadObject() {
		for(int i = 0; i < texts.length; i++) {
			texts[i] = new JLabel("");
		}
		setPreferredSize(new Dimension(287, 444));
		initTextConfigurations();
		// pinpad is still null here, so this does nothing; after updateImages every new layer is
		// visible until this is called again.
		setPinPadHighlightVisible(0);
	}
	
	/**
	 * Adiciona os elementos (imagens) ao componente
	 */
	private void addElements() {
		addImages();
		// Texts are inserted at index 0 after the images, and Swing paints lower indices on top,
		// so the display text lies above every image.
		for(int i = 0; i < texts.length; i++) {
			add(texts[i], 0);
		}
	}
	
	/**
	 * With no other children this ends front-to-back as gradient, backlightOn, pinpad, pinpadOff,
	 * then the remaining highlights in the order added.
	 */
	private void addImages() {
		add(pinpad);
		add(gradient, 0);
		add(displayOn);
		add(ledOn);
		add(magneticHighlight);
		add(keyboardHighlight);
		add(smartcardHighlight);
		add(pinpadOff, 2);
		add(backlightOn, 1);
	}
	
	/**
	 * Remove os elementos (imagens) do componente.
	 */
	public void removeImages() {
		if(pinpad != null) {
			remove(pinpad);
			remove(displayOn);
			remove(ledOn);
			remove(magneticHighlight);
			remove(keyboardHighlight);
			remove(smartcardHighlight);
			remove(pinpadOff);
			remove(backlightOn);
			remove(gradient);
		}		
	}
	
	private void setPositions() {
		gradient.setVisible(gradientVisible);
		Util.setPosition(displayOn, 0, 0);
		Util.setPosition(ledOn, 0, 0);
		Util.setPosition(backlightOn, 0, 0);
		Util.setPosition(magneticHighlight, 0, 0);
		Util.setPosition(keyboardHighlight, 0, 0);
		Util.setPosition(smartcardHighlight, 0, 0);
		Util.setPosition(pinpad, 0, 0);
		Util.setPosition(pinpadOff, 0, 0);
		Util.setPosition(gradient, 0, -2);
	}
	
	private void setStyleConfigurations() {
		int vertPoint = 133;
		// Rows start at y=133 and step 16 pixels in four-line mode or 7 otherwise, giving 133,
		// 149, 165, 181 versus 133, 140, 147.
		int vertSpacing = isFourLines ? 16 : 7;
		for(int i = 0; i < texts.length; i++) {
			Util.setPosition(texts[i], 90, vertPoint);
			vertPoint += vertSpacing;
		}
	}
	
	private void initTextConfigurations() {
		for(int i = 0; i < texts.length; i++) {
			texts[i].setFont(new Font("Monospaced", Font.PLAIN, 10));
		}
	}
	
	public void setPinpadText(String txt, boolean bigFont) {
		// The flag only switches the row spacing and the four-row limit; the font stays at 10
		// points.
		setFourLines(bigFont);
		for(int i = 0; i < texts.length; i++) {
			texts[i].setText("");
		}
		
		// pos is the column, incremented before use from -1 so the first character is column 0;
		// txt must not be null.
		int index = 0, pos = -1;
		for(int i = 0; i < txt.length(); i++) {
			pos++;
			if(txt.charAt(i) == '\n') {
				index++;
				pos = -1;
			} else {
				// Wraps after 16 characters: in a 17-character line the 17th character starts the
				// next label.
				if(pos == 16) {
					index++; 
					pos = 0;
				}
				// Breaks at the first character beyond the last allowed row; trailing newlines
				// alone never reach it.
				if(index >= texts.length || (isFourLines && index >= 4)) break;
				texts[index].setText(texts[index].getText() + txt.charAt(i));
			}
		}
		
		setStyleConfigurations();
	}
	
	public boolean isFourLines() {
		return isFourLines;
	}

	public void setFourLines(boolean fourLines) {
		this.isFourLines = fourLines;
	}

	public void setHighlightVisible(boolean enabled){
		if(pinpad!= null) {
			pinpad.setVisible(enabled);
			ledOn.setVisible(enabled);
			displayOn.setVisible(enabled);
			magneticHighlight.setVisible(enabled);
	    	keyboardHighlight.setVisible(enabled);
	    	smartcardHighlight.setVisible(enabled);
	    	pinpadOff.setVisible(enabled);
		}
	}
	
	public void setPinPadEnabled(boolean enable){
		if(enable){
			setPinPadHighlightVisible(0); //normal
		}else{
			setPinPadHighlightVisible(-1); //pinpad off
		}
	}
	
	/**
	 * Hides all seven layers first, so only the chosen one remains; any id outside 0 to 5, such as
	 * -1 from setPinPadEnabled(false), shows pinpadOff.
	 */
	public void setPinPadHighlightVisible(int elementId) {
		if(pinpad != null) {
			setHighlightVisible(false);
			switch(elementId){
		    	case 0: pinpad.setVisible(true); break;
		    	case 1: displayOn.setVisible(true); break;
		    	case 2: keyboardHighlight.setVisible(true); break;
		    	case 3: magneticHighlight.setVisible(true); break;
		    	case 4: smartcardHighlight.setVisible(true); break;
		    	case 5: ledOn.setVisible(true); break;		    	
		    	default: pinpadOff.setVisible(true); break;		    	
			}
		}
	}
	
	/**
	 * Stored only; setPositions applies it during the next updateImages.
	 */
	public void setGradientVisible(boolean visible) { 
		gradientVisible = visible;
	}
	
	//1: btlOn; outros valores: btlOff
	public void setBacklightOn(int state){
		if(state == 1){
			backlightOn.setVisible(true);
		}else{
			backlightOn.setVisible(false);
		}
	}
	
	public void updateImages() {
		LOGGER.debug("Loading Pinpad images. Ex: " + PinpadData.getOffImgPath());
		// Removal must come before loadImages, while the fields still refer to the labels in the
		// container.
		removeImages();
		loadImages();
		addElements();
		setPositions();
	}
	
	private void loadImages() {
		gradient = new JLabel(ImageUtil.getImage(PinpadData.getGradientePinpad()));
		pinpadOff = new JLabel(ImageUtil.getImage(PinpadData.getOffImgPath())); 
		// For id "0" only gradient and pinpadOff get images; the rest are empty labels so the
		// fields stay non-null.
		if(PinpadData.getCurrentPinpadId().equals("0")){
			// PinPad de id "0" nao possui imagens
			pinpad = new JLabel();
			displayOn = new JLabel();
			ledOn = new JLabel();
			backlightOn = new JLabel();
			magneticHighlight = new JLabel();
	    	keyboardHighlight = new JLabel();
	    	smartcardHighlight = new JLabel();
		}else{
			pinpad = new JLabel(ImageUtil.getImage(PinpadData.getNormalImgPath())); 
			displayOn = new JLabel(ImageUtil.getImage(PinpadData.getDisplayHighlightImgPath()));
			ledOn = new JLabel(ImageUtil.getImage(PinpadData.getLedImgPath()));
			backlightOn = new JLabel(ImageUtil.getImage(PinpadData.getBacklightImgPath()));
			magneticHighlight = new JLabel(ImageUtil.getImage(PinpadData.getMagneticCardOnImgPath()));
	    	keyboardHighlight = new JLabel(ImageUtil.getImage(PinpadData.getKeyboardHightlightImgPath()));
	    	smartcardHighlight = new JLabel(ImageUtil.getImage(PinpadData.getSmartCardOnImgPath()));
		}
	}
}
