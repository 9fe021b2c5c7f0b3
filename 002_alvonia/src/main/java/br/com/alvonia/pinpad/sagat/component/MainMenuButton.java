/*
 * Builds a menu button whose background image and inner icon swap with mouse hover, press and
 * disabled state. The constructor picks a normal or doubled background by the size string, sizes
 * the button to that image and then lays out an icon label and a text label inside it with
 * absolute coordinates. The listener methods derive each state image from the icon path by keeping
 * the text before its first hyphen and appending a suffix, so icon paths are expected to follow
 * that naming.
 */
package br.com.alvonia.pinpad.sagat.component;

import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Menu button component
 */
public class MainMenuButton extends JButton implements MouseListener {

	private static final long serialVersionUID = 1L;

	private JLabel iconImage;
	private JLabel text;

	/**
	 * Only the part before the first hyphen is used. For example, "images/I_x-normal.png" becomes
	 * "images/I_x" before "-press.png", "-normal.png" or "-desabilitado.png" is added.
	 */
	private String urlIcon;
	
	/**
	 * Compared with "Normal". Any other string selects the doubled images, and null fails with a
	 * NullPointerException in the constructor.
	 */
	private String size;
	
	/**
	 * Button side menu
	 * 
	 * @param iconUrl
	 *            icon image url
	 * @param txtText
	 *            Text
	 * @param size
	 *            Button size (Normal or Doubled)
	 */
	public MainMenuButton(String iconUrl, String txtText, String size) {

		super();

		setLayout(null);
		
		this.urlIcon = iconUrl;
		this.iconImage = Util.makeImage(this.urlIcon);
		this.text = new JLabel(txtText);
		this.size = size;
		
		this.text.setFont(Util.getDefaultFont(14));
		this.text.setForeground(Color.white);
		
		setBorderPainted(false);

		if (this.size.equals("Normal"))
			setIcon(ImageUtil.getImage("images/bt_normal.png"));
		else
			setIcon(ImageUtil.getImage("images/bt_normal_doubled.png"));
		
		setSize(getIcon().getIconWidth(), getIcon().getIconHeight());
		setSize(getIcon().getIconWidth(), getIcon().getIconHeight());
		addMouseListener(this);

		add(iconImage);
		add(text);
		
		// Must come after setSize, since the layout reads the button's width.
		setPositions();

	}

	/**
	 * Sets the text and icon positions
	 */
	private void setPositions() {

		// Doubled buttons put the icon and text side by side with a 3 pixel gap and center that
		// row. With Util.getWidth values of 200, 40 and 60, the row spans 103 and the icon x is
		// 100 - 51 = 49 under integer division. Normal buttons stack the centered text 3 below the
		// centered icon.
		int sizeIconAndText = Util.getWidth(this.iconImage)+3+Util.getWidth(this.text);
		if (this.size.equals("Normal")){
			Util.setPosition(this.iconImage, Util.getWidth(this)/2 - Util.getWidth(iconImage)/2, 8);
			Util.setPosition(this.text, Util.getWidth(this)/2 - Util.getWidth(text)/2, Util.getYWithHeight(this.iconImage)+3 );
			
		}else{
			Util.setPosition(this.iconImage, Util.getWidth(this)/2 - sizeIconAndText/2, 18);
			Util.setPosition(this.text, Util.getXWithWidth(this.iconImage)+3, 30);
		}
		
	}

	/**
	 * Enables or disables the button
	 * 
	 * @param value
	 *            true for enable and false to disable
	 */
	public void setButtonEnabled(boolean value){

		super.setEnabled(value);
		
		// Removing the listener stops hover and press images while disabled; enabling adds it
		// back once, even on a button that is already enabled.
		disableEvents( !value );

		if( value )
		    mouseExited( null );
        else{
        	// sets disabled 
			String [] iconImageUrl = urlIcon.split("-");
			iconImage.setIcon(ImageUtil.getImage(iconImageUrl[0] + "-desabilitado.png"));
			if (size.equals("Normal"))
				setIcon(ImageUtil.getImage("images/bt_desabilitado.png"));
			else
				setIcon(ImageUtil.getImage("images/bt_desabilitado_doubled.png"));
		 }
	}
	
	/**
	 * Disables the events case value is true
	 * 
	 * @param value
	 */
	private void disableEvents(boolean value){
		removeMouseListener(this);
		if( !value )
			addMouseListener(this);
	}

	public void mouseEntered(MouseEvent e) {
		
		String [] iconImageUrl = urlIcon.split("-");
		iconImage.setIcon(ImageUtil.getImage(iconImageUrl[0] + "-press.png"));
		if (size.equals("Normal"))
			setIcon(ImageUtil.getImage("images/bt_over.png"));
		else
			setIcon(ImageUtil.getImage("images/bt_over_doubled.png"));
		
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
	}

	/**
	 * The event is never read, so setButtonEnabled can pass null to restore the normal look.
	 */
	public void mouseExited(MouseEvent e) {
		
		String [] iconImageUrl = urlIcon.split("-");
		iconImage.setIcon(ImageUtil.getImage(iconImageUrl[0] + "-normal.png"));
		if (size.equals("Normal"))
			setIcon(ImageUtil.getImage("images/bt_normal.png"));
		else
			setIcon(ImageUtil.getImage("images/bt_normal_doubled.png"));
		
		setCursor(Cursor.getDefaultCursor());
		
	}

	public void mousePressed(MouseEvent e) {
		
		String [] iconImageUrl = urlIcon.split("-");
		iconImage.setIcon(ImageUtil.getImage(iconImageUrl[0] + "-press.png"));
		if (size.equals("Normal"))
			setIcon(ImageUtil.getImage("images/bt_press.png"));
		else
			setIcon(ImageUtil.getImage("images/bt_press_doubled.png"));
		
	}

	/**
	 * mouseReleased does nothing, so a click reapplies the hover images in place of the pressed
	 * ones.
	 */
	public void mouseClicked(MouseEvent e) {
		mouseEntered(e);
	}

	public void mouseReleased(MouseEvent e) {
	}

}
