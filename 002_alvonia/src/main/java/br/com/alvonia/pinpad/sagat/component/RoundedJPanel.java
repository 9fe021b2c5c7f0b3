/*
 * Paints a rounded, antialiased box in the background colour, outlined in a settable border
 * colour; children are placed by hand.
 */
package br.com.alvonia.pinpad.sagat.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel with a null layout, painted as a rounded box in its background colour with a thin border.
 */
public class RoundedJPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final int ARC = 15;
	private Color borderColor = Color.GRAY;

	public RoundedJPanel() {
		super(null);
		// Not opaque, so what lies behind the uncovered corners shows through.
		setOpaque(false);
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D graphics = (Graphics2D) g.create();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setColor(getBackground());
		// Less one keeps the right and bottom edges of the outline inside the panel.
		graphics.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		graphics.setColor(borderColor);
		graphics.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		graphics.dispose();
	}
}
