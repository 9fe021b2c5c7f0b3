/*
 * Lays out a fixed-size login form with absolute coordinates. initElements creates and styles the
 * labels, fields, link and button, addElements puts them on the panel, and setPositions places
 * each one relative to the ones before it, so that order of calls must hold. The panel is its own
 * mouse listener for the link and the button: hovering either shows a hand cursor on the panel,
 * and a click on the link asks for confirmation before opening a local help page. The button and
 * the message label are exposed through getters, so other code can react to the click and show
 * results.
 */
package br.com.alvonia.pinpad.sagat.component;

import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginPanel extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;

	private JLabel lblLogin;
	private JLabel lblSenha;
	private JLabel linkEsqueceuSenha;
	private JLabel txtMsg;
	
	private JTextField txtLogin;
	private JPasswordField txtSenha;
	
	private JButton btnEntrar;
	
	/**
	 * Form Panel
	 */
	public LoginPanel() {

		super(null);

		setBackground(new Color(230, 232, 233));
		setBorder(BorderFactory.createLineBorder(new Color(129, 139, 140)));
		
		setPreferredSize(new Dimension(280, 140));
		
		initElements();
		addElements();
		setPositions();
		
	}

	private void initElements() {

		lblLogin = new JLabel("Login");
		lblSenha = new JLabel("Senha");

		linkEsqueceuSenha = new JLabel("<HTML><U>Esqueceu a senha?</U></HTML>");
		
		btnEntrar = new JButton("Entrar");
		txtMsg = new JLabel();
		
		txtLogin = new JTextField("");
		txtSenha = new JPasswordField("");

		lblLogin.setFont(Util.getDefaultFont(12));
		lblSenha.setFont(Util.getDefaultFont(12));
		
		btnEntrar.setFont(Util.getDefaultFont(12));
		txtMsg.setFont(Util.getDefaultFont(12));
		
		linkEsqueceuSenha.setFont(Util.getDefaultFont(12));
		linkEsqueceuSenha.setForeground(new Color(98,98,97));
		
		txtLogin.setPreferredSize(new Dimension(145, 20));
		txtSenha.setPreferredSize(new Dimension(145, 20));

		linkEsqueceuSenha.addMouseListener(this);
		btnEntrar.addMouseListener(this);
		
	}

	private void addElements() {

		add(lblLogin);
		add(lblSenha);

		add(txtLogin);
		add(txtSenha);
		
		add(linkEsqueceuSenha);
		add(btnEntrar);
		add(txtMsg);

	}

	/**
	 * Each placement reads coordinates set by an earlier call, so the order matters. The password
	 * row is 10 below the login field, the link starts at the bottom of the password field, and
	 * the button and message are 30 to the right of the field, at 20 and 50 below the link.
	 */
	private void setPositions() {

		// The x is 70 minus the label's Util.getWidth value, so a width of 40 gives x 30, and both
		// labels end at the same 70 mark.
		Util.setPosition(lblLogin, 70-Util.getWidth(lblLogin), 20);
		Util.setPosition(txtLogin, Util.getXWithWidth(lblLogin)+10, lblLogin.getY());
		
		Util.setPosition(lblSenha, 70-Util.getWidth(lblSenha), Util.getYWithHeight(txtLogin)+10);
		
		Util.setPosition(txtSenha, txtLogin.getX(), Util.getYWithHeight(txtLogin)+10);
		
		Util.setPosition(linkEsqueceuSenha, txtSenha.getX(), Util.getYWithHeight(txtSenha));
		
		Util.setPosition(btnEntrar, txtSenha.getX()+30, Util.getYWithHeight(linkEsqueceuSenha)+20);
		Util.setPosition(txtMsg, txtSenha.getX()+30, Util.getYWithHeight(linkEsqueceuSenha)+50);
		
	}
	
	public JButton getBtnEntrar() {
		return btnEntrar;
	}
	
	public JLabel getLinkEsqueceuSenha() {
		return linkEsqueceuSenha;
	}

	public JLabel getTxtMsg() {
		return txtMsg;
	}
	

	public void mouseEntered(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Only the link is handled here. Cancelling or closing the dialog returns something other than
	 * OK_OPTION, so nothing is opened.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getSource().equals(linkEsqueceuSenha)){   
			int value = JOptionPane.showConfirmDialog(
					null, 
					"Permissão para abrir o browser",
					"Alvonia",
				    JOptionPane.OK_CANCEL_OPTION, 
			        JOptionPane.PLAIN_MESSAGE);
				
		    if(value == JOptionPane.OK_OPTION){
			    // open the local page with the default application
			    try {
					// The relative path is resolved against the process working directory. An
					// IOException is only printed, so the user gets no message.
					Desktop.getDesktop().open(new File("gertech_page//esqueceuSenha.htm"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		    }
		}
	}
	
}
