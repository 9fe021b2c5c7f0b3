/*
 * A reduced result view for a simple test: only the model, version and serial-number header and a
 * wider "additional information" box above a centred Ok button. It overrides the three layout
 * steps that the parent constructor calls. The peripheral result rows and their frame are still
 * created by the parent, but they are never added here, so the per-peripheral marks set by
 * prepareToShow do not appear. Button handling, colouring of the note and showing are inherited
 * unchanged.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Result panel shown to the user after finishing a simple test. Only the
 * model, version, serial number and additional information are shown, along
 * with an 'Ok' button which, when clicked, calls resultCheckout() to go to the
 * next test step.
 * </p>
 * <p>
 * When prepared to show, components are updated based on the given
 * results/data to be showed.
 * </p>
 */
public class ResultPanelSimpleTest extends ResultPanel {

	private static final long serialVersionUID = 8345433738442634388L;

	/**
	 * Constructs the panel
	 * 
	 * @param parent
	 *            the test panel
	 */
	public ResultPanelSimpleTest(TestPanel parent) {
		super(parent);
	}

	/**
	 * @see ResultPanel#addElements()
	 */
	@Override
	protected void addElements() {

		add(innerPanel);
		innerPanel.add(infoPanel);

		innerPanel.add(lblModeloTitle);
		innerPanel.add(lblModeloResult);

		innerPanel.add(lblVersaoTitle);
		innerPanel.add(lblVersãoResult);

		innerPanel.add(lblSerialNumberResult);
		innerPanel.add(lblSerialNumberTitle);
		innerPanel.add(btnOk);

		infoPanel.add(scrollPane);

	}

	/**
	 * @see ResultPanel#setFormat()
	 */
	@Override
	protected void setFormat() {

		lblModeloTitle.setFont(Util.getDefaultFont(12));
		lblModeloResult.setFont(Util.getDefaultFont(12));

		lblVersaoTitle.setFont(Util.getDefaultFont(12));
		lblVersãoResult.setFont(Util.getDefaultFont(12));

		lblSerialNumberTitle.setFont(Util.getDefaultFont(12));
		lblSerialNumberResult.setFont(Util.getDefaultFont(12));

		btnOk.setOpaque(false);
		btnOk.setFont(Util.getDefaultFont(12));
		btnOk.setPreferredSize(new Dimension(80, 22));

		txtAreaAdditionalInfo.setEditable(false);
		txtAreaAdditionalInfo.setOpaque(false);
		txtAreaAdditionalInfo.setLineWrap(true);
		txtAreaAdditionalInfo.setWrapStyleWord(true);
		txtAreaAdditionalInfo.setFont(Util.getDefaultFont(12));

		scrollPane.setPreferredSize(new Dimension(286, 205));
		scrollPane.setOpaque(false);
		// An empty border gives the scroll pane no inset, unlike the transparent 1-pixel border
		// the parent uses.
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setOpaque(false);

		LineBorder roundedLineBorder = new LineBorder(Color.black, 1, true);

		infoPanel.setOpaque(false);
		// The info box spans the full 300-pixel content width.
		infoPanel.setPreferredSize(new Dimension(internalFrameWidth, 224));
		infoPanel.setBorder(new TitledBorder(roundedLineBorder, "Informa\u00e7\u00f5es adicionais"));
		infoPanel.setFont(Util.getDefaultFont(12));

		innerPanel.setPreferredSize(new Dimension(330, 340));
		innerPanel.setBackground(ResourceConstant.BACKGROUND_GRAY_COLOR);
	}

	/**
	 * @see ResultPanel#setPositions()
	 */
	@Override
	protected void setPositions() {

		// Centred with no extra shift; a 330-wide innerPanel gives x = width/2 - 165.
		Util.setPosition(innerPanel, (width / 2) - (Util.getWidth(innerPanel) / 2), 25);

		// With innerPanel at 330 this is 165 - 150 = 15, so the 300-wide info box leaves 15 pixels
		// on each side.
		int leftSpace = (Util.getWidth(innerPanel) / 2) - (internalFrameWidth / 2);
		int rowSpace = 3;

		Util.setPosition(lblModeloTitle, leftSpace + 3, 12);
		Util.setPosition(lblModeloResult, Util.getXWithWidth(lblModeloTitle) + 10, lblModeloTitle.getY());

		Util.setPosition(lblVersaoTitle, leftSpace + 3, Util.getYWithHeight(lblModeloTitle) + rowSpace);
		Util.setPosition(lblVersãoResult, Util.getXWithWidth(lblVersaoTitle) + 10, lblVersaoTitle.getY());

		Util.setPosition(lblSerialNumberTitle, leftSpace + 3, Util.getYWithHeight(lblVersaoTitle) + rowSpace);
		Util.setPosition(lblSerialNumberResult, Util.getXWithWidth(lblSerialNumberTitle) + 10,
				lblSerialNumberTitle.getY());

		// Placed below the serial-number value label, rowSpace plus 3 pixels under it.
		Util.setPosition(infoPanel, leftSpace, Util.getYWithHeight(lblSerialNumberResult) + rowSpace + 3);

		// At x 7 the 286-wide scroll pane ends at 293 inside the 300-wide box, leaving 7 pixels on
		// the right.
		Util.setPosition(scrollPane, 7, 15 + (Util.isLinux() ? 5 : 0));
		Util.setPosition(txtAreaAdditionalInfo, 0, 0);
		txtAreaAdditionalInfo.setCaretPosition(0);

		// With innerPanel 330 wide and the button 80 wide, the button lands at x 125.
		Util.setPosition(btnOk, (Util.getWidth(innerPanel) / 2) - (Util.getWidth(btnOk) / 2),
				Util.getYWithHeight(infoPanel) + 10);
	}

}
