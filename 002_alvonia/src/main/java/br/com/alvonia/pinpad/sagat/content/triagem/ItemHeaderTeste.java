package br.com.alvonia.pinpad.sagat.content.triagem;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Header item of the "Resumo da triagem" list.
 */
public class ItemHeaderTeste extends JPanel {

	private static final long serialVersionUID = 1L;

	public ItemHeaderTeste(){
		// Null layout: children must be positioned explicitly.
		super(null);
		setBackground(new Color(155, 177, 197));
		// Fixed 40x7 size, matching the width of ItemTeste rows.
		setSize(40, 7);
	}
}
