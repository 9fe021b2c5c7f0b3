/*
 * Welcome content panel, kept as a single shared instance, that shows a wrapped read-only text
 * block with an image centred below it. All the work is in createContent. The lifecycle hooks do
 * nothing, so the content never changes after it is built.
 */
package br.com.alvonia.pinpad.sagat.content.start;

import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class StartPanel extends ContentPanel {

	private static final long serialVersionUID = 1L;

	private static ContentPanel instance;

	private JLabel image;
	private JTextArea text;

	private StartPanel() {
		super("BEM VINDO AO S.A.G.A.T.", null);
	}

	public static ContentPanel getInstance() {
		if (instance == null) {
			instance = new StartPanel();
		}
		return instance;
	}

	@Override
	protected void createContent() {

		/*
		 * Initialise elements
		 */
		text = new JTextArea(5, 53);
		text.setFont(Util.getDefaultFont(14));
		text.setEditable(false);
		// The area is not editable and not focusable, so it works as a plain label. Turning off
		// opacity lets the panel background show through.
		text.setFocusable(false);
		text.setOpaque(false);
		text.setLineWrap(true);
		// Long lines wrap at word boundaries instead of mid-word.
		text.setWrapStyleWord(true);
		text.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam ac tellus diam, eget adipiscing magna. " + "Aenean vitae purus justo. Vestibulum ante ipsum primis in faucibus " + "orci luctus et ultrices posuere cubilia Curae; Nunc mauris eros, "
				+ "rhoncus ut varius in, tincidunt non nibh. Phasellus dui orci, varius sit amet tempor a, tincidunt ut sapien. " + "Sed viverra nibh bibendum nunc vulputate eget imperdiet libero commodo. Mauris "
				+ "accumsan vestibulum imperdiet. Maecenas accumsan quam sit amet tortor vehicula iaculis.\n\nVestibulum congue "
				+ "nunc ipsum. Phasellus gravida adipiscing libero, sit amet ornare diam faucibus a. Vestibulum ante ipsum primis in "
				+ "faucibus orci luctus et ultrices posuere cubilia Curae; Aenean aliquet facilisis massa, eleifend sodales arcu "
				+ "suscipit pharetra. Pellentesque habitant morbi tristique senectus et netus et malesuada fames ac turpis egestas.");

		image = Util.makeImage("images/plugar_pinpad.png");

		/*
		 * Set positions
		 */
		addAt(text, 100, 70);
		// The image is centred on Constant.FULL_WIDTH and placed 10 px below the text. It reads
		// the text's position, so it must be added after the text.
		addAt(image, Constant.FULL_WIDTH / 2 - Util.getWidth(image) / 2, Util.getYWithHeight(text) + 10);

	}

	@Override
	protected void createListeners() {
	}

	/**
	 * Nothing to reset, because the content is static.
	 */
	@Override
	public void reset() {
	}

	@Override
	public void update(Observable o, Object arg) {
	}

	@Override
	public void stop() {
	}

	@Override
	public void start() {
	}

}
