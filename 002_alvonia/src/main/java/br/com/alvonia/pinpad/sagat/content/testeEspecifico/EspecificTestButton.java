/*
 * A fixed-size image button that shows a text label and an optional success or failure mark in its
 * bottom-right corner. The constructor takes its size from the normal icon, then centres the
 * label, breaking it into one word per line when it is too wide. It listens to its own mouse
 * events to swap between the normal, hover and pressed icons, but only while it is enabled.
 * `setStatus` chooses which mark is visible, and `resetVisual` puts the normal icon back.
 */
package br.com.alvonia.pinpad.sagat.content.testeEspecifico;

import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class EspecificTestButton extends JButton implements MouseListener {
	private static final long serialVersionUID = 1L;

	private JLabel text;

	private JLabel imgV, imgX;

	/**
	 * Taken once from the normal icon in the constructor; the label and marks are laid out against
	 * these values.
	 */
	private int width, height;

	public EspecificTestButton(String txtText) {
		setLayout(null);

		text = new JLabel(txtText);
		text.setFont(Util.getDefaultFont(12));
		text.setForeground(Color.white);

		imgV = Util.makeImage("images/resumoTriagem-v-mini.png");
		imgX = Util.makeImage("images/resumoTriagem-x-mini.png");

		imgV.setVisible(false);
		imgX.setVisible(false);

		setIcon(ImageUtil.getImage("images/bt_teste_especifico-normal.png"));

		// Read only after `setIcon`, since `getIcon()` has nothing to measure before it.
		width = getIcon().getIconWidth();
		height = getIcon().getIconHeight();

		setPreferredSize(new Dimension(width, height));

		addMouseListener(this);

		setBorderPainted(false);
		setContentAreaFilled(false);

		add(text);
		add(imgV);
		add(imgX);

		// Both positioning calls depend on `width` and `height` already being set above, so they
		// must stay after the icon is measured.
		setTextPosition();
		setImgPosition();
	}

	private void setImgPosition() {
		// The two marks share the same spot 20 px from the right edge and 22 px from the bottom,
		// which works because `setStatus` never shows both.
		Util.setPosition(imgV, (width - 20), (height - 22));
		Util.setPosition(imgX, (width - 20), (height - 22));
	}

	private void setTextPosition() {
		text.setHorizontalAlignment(SwingConstants.CENTER);

		// A label wider than the icon minus a 5 px margin becomes HTML with a line break at every
		// space, so "Cartão Magnético" is shown as "Cartão" over "Magnético".
		if (Util.getWidth(text) > (width - 5)) {
			String[] arrayText = text.getText().split(" ");
			String tmp = "<html><body align='center'>" + arrayText[0];

			for (int i = 1; i < arrayText.length; i++) {
				tmp = tmp + "<br>" + arrayText[i];
			}

			tmp = tmp + "</body></html>";

			text.setText(tmp);
		}

		// Centred using the label's measured size after any wrapping, so a wrapped label is
		// centred by its new height.
		Util.setPosition(text, (width / 2) - (Util.getWidth(text) / 2),
				(height / 2) - Util.getHeight(text) / 2);
	}

	// 0 shows the failure mark, 1 the success mark, anything else hides both
	public void setStatus(int status) {
		// Both marks are hidden first so that at most one is visible afterwards.
		imgV.setVisible(false);
		imgX.setVisible(false);

		switch (status) {
		case 0:
			imgX.setVisible(true);
			break;
		case 1:
			imgV.setVisible(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (isEnabled()) {
			// There is no handler for mouse release, so a click puts the hover icon back in place
			// of the pressed icon.
			mouseEntered(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (isEnabled()) {
			setIcon(ImageUtil.getImage("images/bt_teste_especifico-press.png"));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (isEnabled()) {
			setIcon(ImageUtil.getImage("images/bt_teste_especifico-over.png"));
		}
		// The hand cursor is set even when the button is disabled; only the icon change checks
		// `isEnabled()`.
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (isEnabled()) {
			setIcon(ImageUtil.getImage("images/bt_teste_especifico-normal.png"));
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Restores the normal icon whether or not the button is enabled, which clears a hover or
	 * pressed icon left behind while it was disabled.
	 */
	public void resetVisual() {
		setIcon(ImageUtil.getImage("images/bt_teste_especifico-normal.png"));
	}
}
