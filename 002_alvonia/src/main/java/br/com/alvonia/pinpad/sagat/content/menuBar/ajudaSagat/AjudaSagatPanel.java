/*
 * Builds a fixed FAQ page: three title labels, each followed by a wrapped read-only text area,
 * inside a translucent white bordered panel placed below the page's title icon. createContent runs
 * initElements, addElements and setPositions in that order, so the widgets exist and sit in the
 * inner panel before they are positioned. Positions chain downwards, each title set from the
 * bottom of the text area above it. No listeners are registered and the reset, update, start and
 * stop overrides are empty, so the page holds no state that changes after it is built. One
 * instance is created on first request and reused.
 */
package br.com.alvonia.pinpad.sagat.content.menuBar.ajudaSagat;

import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Color;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AjudaSagatPanel extends ContentPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Filled on the first getInstance call; the constructor is private, so all callers share this
	 * panel.
	 */
	private static ContentPanel instance;
	
	private JPanel ajudaPanel;
	private JLabel title1;
	private JLabel title2;
	private JLabel title3;
	private JTextArea text1;
	private JTextArea text2;
	private JTextArea text3;

	private AjudaSagatPanel() {
		super("Ajuda - FAQ", "images/I_ajuda.png");
	}
	
	public static ContentPanel getInstance() {
         
        if(instance == null) {
        	instance = new AjudaSagatPanel();
        }
                
		return instance;
	}

	@Override
	protected void createContent() {
		initElements();

		addElements();

		setPositions();
	}
	
	private void initElements() {
		// Null layout, so the children keep the exact positions that setPositions gives them.
		ajudaPanel = new JPanel(null);
		title1 = new JLabel("1 - Lorem aeraer kaejrkajer jaer");
		title2 = new JLabel("2 - Florem e oea fefj ajkae ae");
		title3 = new JLabel("3 - Ruiem eaef fffem cco");
		// Rows 3 and columns 53 set the preferred size hint; with line wrapping on, longer text
		// wraps within the area's width.
		text1 = new JTextArea(3, 53);
		text2 = new JTextArea(3, 53);
		text3 = new JTextArea(3, 53);
		
		// Alpha 160 out of 255 leaves the white panel partly see-through over whatever is drawn
		// behind it.
		ajudaPanel.setBackground(new Color(255, 255, 255, 160));
		ajudaPanel.setBorder(BorderFactory.createLineBorder(new Color(212, 212, 212)));
		// Width is FULL_WIDTH minus 105; placed at x 50, the panel's right edge falls 55 px short
		// of the full width.
		ajudaPanel.setSize(Constant.FULL_WIDTH - 105, 367);
		title1.setFont(Util.getDefaultFont(14));
		title2.setFont(Util.getDefaultFont(14));
		title3.setFont(Util.getDefaultFont(14));
		title1.setForeground(new Color(83, 104, 119));
		title2.setForeground(new Color(83, 104, 119));
		title3.setForeground(new Color(83, 104, 119));
		// Titles can take keyboard focus; the text areas below are made unfocusable, so focus
		// moves only between titles.
		title1.setFocusable(true);
		title2.setFocusable(true);
		title3.setFocusable(true);
		
		// The three text areas get the same setup: read-only, opaque, and wrapped at word
		// boundaries rather than mid-word.
		text1.setFont(Util.getDefaultFont(14));
		text1.setEditable(false);
		text1.setOpaque(true);
		text1.setFocusable(false);
		text1.setLineWrap(true);
		text1.setWrapStyleWord(true);
		// The "\n" + "\n" pair puts a blank line between the two paragraphs.
		text1.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam ac tellus diam, eget adipiscing magna. Aenean vitae purus justo. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Nunc mauris eros, rhoncus ut varius in, tincidunt non nibh. Phasellus dui orci, varius sit amet tempor a, tincidunt ut sapien. Sed viverra nibh bibendum nunc vulputate eget imperdiet libero commodo. Mauris accumsan vestibulum imperdiet. Maecenas accumsan quam sit amet tortor vehicula iaculis.\n" + 
				"\n" + 
				"Vestibulum congue nunc ipsum. Phasellus gravida adipiscing libero, sit amet ornare diam faucibus a. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Aenean aliquet facilisis massa, eleifend sodales arcu suscipit pharetra. Pellentesque habitant morbi tristique senectus et netus et malesuada fames ac turpis egestas.");
		
		text2.setFont(Util.getDefaultFont(14));
		text2.setEditable(false);
		text2.setOpaque(true);
		text2.setFocusable(false);
		text2.setLineWrap(true);
		text2.setWrapStyleWord(true);
		text2.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam ac tellus diam, eget adipiscing magna. Aenean vitae purus justo. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Nunc mauris eros, rhoncus ut varius in, tincidunt non nibh. Phasellus dui orci, varius sit amet tempor a, tincidunt ut sapien. Sed viverra nibh bibendum nunc vulputate eget imperdiet libero commodo. Mauris accumsan vestibulum imperdiet. Maecenas accumsan quam sit amet tortor vehicula iaculis.\n" + 
				"\n" + 
				"Vestibulum congue nunc ipsum. Phasellus gravida adipiscing libero, sit amet ornare diam faucibus a. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Aenean aliquet facilisis massa, eleifend sodales arcu suscipit pharetra. Pellentesque habitant morbi tristique senectus et netus et malesuada fames ac turpis egestas.");
		
		text3.setFont(Util.getDefaultFont(14));
		text3.setEditable(false);
		text3.setOpaque(true);
		text3.setFocusable(false);
		text3.setLineWrap(true);
		text3.setWrapStyleWord(true);
		text3.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam ac tellus diam, eget adipiscing magna. Aenean vitae purus justo. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Nunc mauris eros, rhoncus ut varius in, tincidunt non nibh. Phasellus dui orci, varius sit amet tempor a, tincidunt ut sapien. Sed viverra nibh bibendum nunc vulputate eget imperdiet libero commodo. Mauris accumsan vestibulum imperdiet. Maecenas accumsan quam sit amet tortor vehicula iaculis.\n" + 
				"\n" + 
				"Vestibulum congue nunc ipsum. Phasellus gravida adipiscing libero, sit amet ornare diam faucibus a. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Aenean aliquet facilisis massa, eleifend sodales arcu suscipit pharetra. Pellentesque habitant morbi tristique senectus et netus et malesuada fames ac turpis egestas.");
	}
	
	private void addElements() {
		ajudaPanel.add(title1);
		ajudaPanel.add(title2);
		ajudaPanel.add(title3);
		ajudaPanel.add(text1);
		ajudaPanel.add(text2);
		ajudaPanel.add(text3);

		// Placed 20 px below the bottom of the title icon, so it must run after the superclass has
		// placed that icon.
		addAt(ajudaPanel, 50, Util.getYWithHeight(super.getTitleImage()) + 20);
	}
	
	/**
	 * Coordinates are relative to ajudaPanel. Text areas are indented 20 px from the titles, and
	 * each title sits 20 px below the text area before it; each line reads the one above, so their
	 * order cannot change.
	 */
	private void setPositions() {
		Util.setPosition(title1, 40, 20);
		Util.setPosition(text1, title1.getX() + 20, Util.getYWithHeight(title1));
		Util.setPosition(title2, title1.getX(), Util.getYWithHeight(text1) + 20);
		Util.setPosition(text2, text1.getX(), Util.getYWithHeight(title2));
		Util.setPosition(title3, title1.getX(), Util.getYWithHeight(text2) + 20);
		Util.setPosition(text3, text1.getX(), Util.getYWithHeight(title3));
	}

	@Override
	protected void createListeners() {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void update(Observable o, Object arg) {
		
	}

	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}
}
