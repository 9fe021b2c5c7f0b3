/*
 * Shows a login form first, and once its enter button is clicked it shows the update notice with a
 * download button. Clicking download broadcasts "disableMainMenu" through NotifyController and
 * starts a Task whose "progress" events drive the bar and its label. At 100 the menu is enabled
 * again and a success label replaces the progress widgets. The menusDisabled flag links the
 * download click, that completion step and reset, so leaving the panel mid-download still
 * re-enables the menu. One instance is created on first request and reused.
 */
package br.com.alvonia.pinpad.sagat.content.atualizacao;

import br.com.alvonia.pinpad.sagat.MainWindow;
import br.com.alvonia.pinpad.sagat.component.LoginPanel;
import br.com.alvonia.pinpad.sagat.component.PinpadObject;
import br.com.alvonia.pinpad.sagat.component.Task;
import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class AtualizacaoPanel extends ContentPanel implements MouseListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Filled on the first getInstance call; the constructor is private, so every caller gets this
	 * same panel.
	 */
	private static ContentPanel instance;
	
	private JLabel text1;
	private JLabel text2;
	private JLabel txtProgressBar;
	private JLabel txtProgressBarSucess;
	private PinpadObject image;
	private LoginPanel loginPanel;
	private JButton btnBaixar;
	private JProgressBar progressBar;
	private Task task;
	
	/**
	 * Set by the download click and cleared on completion or by reset, so "enableMainMenu" is
	 * broadcast once per disable.
	 */
	private boolean menusDisabled = false;

	private AtualizacaoPanel() {
		super("Atualização", "images/I_atualizar.png");
	}
	
	public static ContentPanel getInstance() {
         
        if(instance == null) {
        	instance = new AtualizacaoPanel();
        }
                
		return instance;
	}

	@Override
	protected void createContent() {
		progressBar = new JProgressBar(0, 100);
		text1 = new JLabel("Sua versão é 4.4.1 e está desatualizada.");
		text2 = new JLabel("A nova versão 4.5 já está disponível!!!");
		txtProgressBarSucess = new JLabel("Esta versão está atualizada.");
		txtProgressBar = new JLabel("Download do Software: 0%");
		btnBaixar = new JButton("Baixar");
		loginPanel = new LoginPanel();
		image = new PinpadObject();
		image.setOpaque(true);
		image.setBackground(MainWindow.defaultColor);
		
		text1.setFont(Util.getDefaultFont(12));
		text2.setFont(Util.getDefaultFont(12));
		txtProgressBarSucess.setFont(Util.getDefaultFont(12));
		txtProgressBar.setFont(Util.getDefaultFont(12));
		btnBaixar.setFont(Util.getDefaultFont(12));
		progressBar.setPreferredSize(new Dimension(300, 25));
		progressBar.setValue(0);
		progressBar.setStringPainted(false);
		text1.setForeground(new Color(0, 24, 52));
		text2.setForeground(Color.red);
		txtProgressBar.setPreferredSize(new Dimension(155, 20));
		
		image.setVisible(false);
		text1.setVisible(false);
		text2.setVisible(false);
		btnBaixar.setVisible(false);
		progressBar.setVisible(false);
		txtProgressBar.setVisible(false);
		txtProgressBarSucess.setVisible(false);
		
		addElements();
	}
	
	/**
	 * Order matters: text2 takes text1's x, the button takes text2's, and the progress bar takes
	 * the button's y so it appears where the button was. The login panel's x is FULL_WIDTH/2 minus
	 * half its width, which centres it horizontally.
	 */
	private void addElements() {
		addAt(image, 0, 0);
		addAt(text1, Util.getXWithWidth(image) + 150, 120);
		addAt(text2, text1.getX(), Util.getYWithHeight(text1) + 20);
		addAt(btnBaixar, text2.getX() + 70, Util.getYWithHeight(text2) + 40);
		addAt(loginPanel, Constant.FULL_WIDTH / 2 - Util.getWidth(loginPanel) / 2, 223 - Util.getHeight(loginPanel) / 2 - 30);
		addAt(progressBar, Util.getXWithWidth(image) + 100, btnBaixar.getY());
		addAt(txtProgressBar, progressBar.getX(), Util.getYWithHeight(progressBar));
		addAt(txtProgressBarSucess, btnBaixar.getX() - 40, Util.getYWithHeight(text1));
	}

	@Override
	protected void createListeners() {
		loginPanel.getBtnEntrar().addMouseListener(this);
		loginPanel.getLinkEsqueceuSenha().addMouseListener(this);
		btnBaixar.addMouseListener(this);
	}
	
	/**
	 * A new Task is built for each download; the listener is added before execute so the progress
	 * events it fires reach propertyChange.
	 */
	private void createTask() {
		task = new Task(6, false);
		task.addPropertyChangeListener(this);
		task.execute();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only "progress" events update the panel; any other property change is ignored.
		if ("progress" == evt.getPropertyName() ) {
			int progress = (Integer) evt.getNewValue();
			progressBar.setValue(progress);
			
			txtProgressBar.setText("Download do Software: " + progress + "%");
			
			// Completion is tied to a progress value of exactly 100.
			if(progress == 100) {
				showProgressbarSucess();
			}

            revalidate();
            repaint();
        }
	}
	
	private void showProgressbarSucess() {
		// Re-enables the main menu and clears the flag, so a later reset sends no second
		// broadcast.
		NotifyController.getInstance().notifyObservers("enableMainMenu");
		menusDisabled = false;
		progressBar.setVisible(false);
		txtProgressBar.setVisible(false);
		text1.setVisible(false);
		text2.setVisible(false);
		txtProgressBarSucess.setVisible(true);
	}

	@Override
	public void reset() {
		// Broadcasts only while a download started here is still unfinished.
		if(menusDisabled) {
			NotifyController.getInstance().notifyObservers("enableMainMenu");
			menusDisabled = false;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getSource().equals(loginPanel.getBtnEntrar())) {
			// Moves the title icon to 40 px right of the pinpad image, and the title text 3 px
			// right of the icon, keeping their y.
			super.getTitleImage().setLocation(Util.getXWithWidth(image) + 40, super.getTitleImage().getY());
			super.getTitle().setLocation(super.getTitleImage().getX() + 3, super.getTitle().getY());
			loginPanel.setVisible(false);
			image.setVisible(true);
			text1.setVisible(true);
			text2.setVisible(true);
			btnBaixar.setVisible(true);
		} else if(e.getSource().equals(btnBaixar)) {
			// Menus stay disabled until progress reaches 100 or reset runs.
			NotifyController.getInstance().notifyObservers("disableMainMenu");
			menusDisabled = true;
			btnBaixar.setVisible(false);
			progressBar.setVisible(true);
			txtProgressBar.setVisible(true);
			createTask();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Only the download button switches to a hand cursor; the login controls keep theirs.
		if(e.getSource().equals(btnBaixar)) {
			btnBaixar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if(e.getSource().equals(btnBaixar)) {
			btnBaixar.setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public void update(Observable o, Object msg) {
		// Re-applies MainWindow.defaultColor to the pinpad image, the same colour it was given in
		// createContent.
		if(msg.equals("changePinpadColor")) {
			image.setBackground(MainWindow.defaultColor);
		}
	}

	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}
}
