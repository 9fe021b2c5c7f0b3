package br.com.alvonia.pinpad.sagat.content.triagem;

import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of the "Resumo da triagem" list: a three-digit sequence number and a status icon.
 */
public class ItemTeste extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private JLabel number;
	private JLabel image;
	private Color lightColor = new Color(220, 230, 244);
	private Color darkColor = new Color(205, 218, 234);
	
	public ItemTeste(Integer number, int status){
		super(null);
		createComponent(number, status);
		setPositions();
	}

	/**
	 * Create the components of the item.
	 * 
	 * @param number contains the number of this Item in the Resume.
	 * @param status contains the status of the test that represents this item in the Resume.
	 */
	private void createComponent(Integer number, int status) {
		this.number = new JLabel(Util.numberToThreeDigits(number));
		this.number.setForeground(new Color(83, 104, 119));
		this.number.setOpaque(false);
		// Status 0 and 1 pick their own icons; any other value uses the "x" icon.
		if (status == 0){
			image = Util.makeImage("images/resumoTriagem-v.png");
		} else if (status == 1){
			image = Util.makeImage("images/resumoTriagem-vx.png");
		} else {
			image = Util.makeImage("images/resumoTriagem-x.png");
		}
		setBackground(darkColor);
		// Size must be set before setPositions, which aligns the image to the right edge using
		// getWidth().
		setSize(40, 16);
		
		add(this.number);
		add(image);
	}
	
	/**
	 * Set the positions of the components of this item.
	 */
	private void setPositions() {
		// Right-aligns the image within the 40-pixel width.
		Util.setPosition(image, getWidth()-Util.getWidth(image), 0);
		Util.setPosition(number, 3, 1);
	}

	/**
	 * Set the main color of the item as a <i>light color</i>.
	 */
	public void toLightColor(){
		setBackground(lightColor);
	}
	
	/**
	 * Set the main color of the item as a <i>dark color</i>.
	 */
	public void toDarkColor(){
		setBackground(darkColor);
	}
}
