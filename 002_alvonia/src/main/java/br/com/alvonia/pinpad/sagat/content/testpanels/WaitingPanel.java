/*
 * Shows one line of text centred near the top of the stack panel's width. The owner sets the text
 * through prepareToShow and can move focus to the label with setFocus.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.Util;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WaitingPanel extends JPanel {

	private static final long serialVersionUID = -7525296431457657103L;
	private JLabel lblText;
	private TestPanel testPanel;
	private int width;

	public WaitingPanel(TestPanel testPanel) {
		super(null);
		setOpaque(false);
		this.testPanel = testPanel;
		this.width = Util.getWidth((this.testPanel.getStackPanel()));

		lblText = new JLabel();
		lblText.setFont(Util.getDefaultFont(12));
		this.add(lblText);

	}
	
	/**
	 * The label is re-centred after each text change, using width read once in the constructor; y
	 * is fixed at 25.
	 */
	public void prepareToShow(String text) {
		lblText.setText(text);
		Util.setPosition(lblText, width / 2 - Util.getWidth(lblText) / 2, 25);
	}
	
	public void setFocus() {
		lblText.requestFocusInWindow();
	}
}
