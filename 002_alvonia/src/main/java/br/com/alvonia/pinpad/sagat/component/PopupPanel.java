/*
 * Builds a small message panel with a red label and buttons chosen by type: ALERT adds one OK
 * button, CONFIRM adds OK and Cancel, and any other value adds none, leaving both getters
 * returning null. Callers attach actions through the getters; the panel itself only switches the
 * cursor while a button is hovered.
 */
package br.com.alvonia.pinpad.sagat.component;

import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PopupPanel extends JPanel implements MouseListener{

	private static final long serialVersionUID = 1L;
	public static final int ALERT = 0;
	public static final int CONFIRM = 1;
	private JLabel info;
	private JButton btnOk;
	private JButton btnCancel;
	
	public PopupPanel(int typeNumber, String info, String btnOkText) {
		// With a null layout, each child is placed through Util.setPosition rather than by a
		// layout manager.
		super(null);
		setPreferredSize(new Dimension(245, 70));
		
		switch (typeNumber) {
		case ALERT:
			makeAlertPanel(btnOkText);
			break;
		case CONFIRM:
			makeConfirmPanel(btnOkText);
			break;	
		default:
			break;
		}
		
		this.info = new JLabel(info);
		this.info.setForeground(Color.red);
		this.info.setFont(Util.getDefaultFont(14));
		
		// o painel de alerta nao possui botao de cancelar
		if(btnOk != null) btnOk.addMouseListener(this);
		if(btnCancel != null) btnCancel.addMouseListener(this);
		
		add(this.info);
		
		Util.setPosition(this.info, 0, 0);
		
		setOpaque(false);
	}
	
	public PopupPanel(int typeNumber, String info) {
		this(typeNumber, info, "Ok");
	}
	
	public PopupPanel(int typeNumber) {
		this(typeNumber, "Atenção!", "Ok");
	}

	private void makeAlertPanel(String btnOkText) {
		btnOk = new JButton(btnOkText);
		add(btnOk);
		Util.setPosition(btnOk, 0, 50);
	}
	
	private void makeConfirmPanel(String btnOkText) {
		btnOk = new JButton(btnOkText);
		btnCancel = new JButton("Cancelar");
		btnOk.setFont(Util.getDefaultFont(12));
		btnCancel.setFont(Util.getDefaultFont(12));
		add(btnOk);
		add(btnCancel);
		
		// Cancel is placed at the lower-right corner using the panel size, which the constructor
		// sets before this runs, and OK sits 10 pixels to its left on the same row.
		Util.setPosition(btnCancel, Util.getWidth(this) - Util.getWidth(btnCancel), Util.getHeight(this) - Util.getHeight(btnCancel));
		Util.setPosition(btnOk, btnCancel.getX() - Util.getWidth(btnOk) - 10, btnCancel.getY());
	}
	
	public void setInfo(String text) {
		info.setText(text);
	}
	
	public void setOkButtonText(String text) {
		btnOk.setText(text);
	}
	
	public void setCancelButtonText(String text) {
		btnCancel.setText(text);
	}

	public JButton getBtnOk() {
		return btnOk;
	}

	public JButton getBtnCancel() {
		return btnCancel;
	}
			
	@Override
	public void mouseClicked(MouseEvent e) {}
	
	@Override
	public void mousePressed(MouseEvent e) {}
	
	@Override
	public void mouseReleased(MouseEvent e) {}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		// Only the buttons register this listener, so the event source is always a JButton.
		JButton button = (JButton) e.getSource();
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));		
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		JButton button = (JButton) e.getSource();
		button.setCursor(Cursor.getDefaultCursor());
	}
}
