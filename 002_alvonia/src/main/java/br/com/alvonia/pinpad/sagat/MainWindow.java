/*
 * Builds the main application frame: a fixed-size, null-layout container whose child 0 is the top
 * menu strip and whose child 1 is the single content panel on display. Each menu button stops and
 * removes the panel at index 1 and installs its own singleton panel there. Triagem exists only
 * when hardwarePresence is true, and every use of btnTriagem checks that flag because the field
 * stays null otherwise. The frame observes NotifyController: starting a panel broadcasts
 * "disableMainMenu", and "enableMainMenu" turns the buttons and their listeners back on.
 */
package br.com.alvonia.pinpad.sagat;

import br.com.alvonia.pinpad.sagat.component.MainMenuButton;
import br.com.alvonia.pinpad.sagat.component.MenuBar;
import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.content.testeEspecifico.TesteEspecificoPanel;
import br.com.alvonia.pinpad.sagat.content.testeSimples.TesteSimplesPanel;
import br.com.alvonia.pinpad.sagat.content.triagem.TriagemPanel;
import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MainWindow extends JFrame implements WindowStateListener, Observer, ActionListener, MouseListener {

	private static final long serialVersionUID = 1L;
	public static Color defaultColor = Color.BLACK;
	private JPanel mainContainer;
	private JLabel logoImage;
	private JPanel mainMenuContainer;

	private MainMenuButton btnTesteSimples;
	private MainMenuButton btnTesteEspecifico;
	private MainMenuButton btnTriagem;

	/**
	 * Tracks whether this frame is currently registered as the buttons' action listener. It starts
	 * true because createHeader registers the listener.
	 */
	private boolean buttonsEnabled;
	private boolean hardwarePresence;

	public MainWindow (boolean hardwarePresence) {
		// Must be assigned before createWindow, since the menu, panel and position builders all
		// branch on it.
		this.hardwarePresence = hardwarePresence;
		NotifyController.getInstance ().addObserver (this);
		buttonsEnabled = true;
		setSystemLookAndFeel();
		setJMenuBar(new MenuBar(this));
		createWindow();
		validate();
	}

	private void setSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName ());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createWindow(){
        // With a null layout every child needs explicit bounds, so each one is placed through
        // Util.setPosition.
        mainContainer = new JPanel (null);
        mainContainer.setPreferredSize (new Dimension (Constant.FULL_WIDTH, Constant.FULL_HEIGHT));

        setTitle("S.A.G.A.T.");
        // Order matters: the menu is added first so it becomes child 0, and createFrameContainer
        // then leaves its panel at child 1, which actionPerformed and stopAndRemoveCurrentPanel
        // rely on.
        createMainMenu();
		createFrameContainer();
        setPositions();

        setContentPane (mainContainer);
		setIconImage(ImageUtil.getImage("images/favicon_2.png").getImage());
        setDefaultCloseOperation (javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setPreferredSize (new Dimension (Constant.FULL_WIDTH, Constant.FULL_HEIGHT));

        Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
        // Centres the frame on screen; for example, a 1920-pixel screen and an 800-pixel width
        // give x = 960 - 400 = 560.
        setLocation (screenSize.width / 2 - Constant.FULL_WIDTH / 2, screenSize.height / 2 - Constant.FULL_HEIGHT / 2);

        pack ();
        setVisible (true);
        setResizable (false);
    }

	private void createMainMenu () {
		mainMenuContainer = Util.makeJPanel ("images/bg_menu.png", Constant.FULL_WIDTH, ImageUtil.getImage ("images/bg_menu.png").getIconHeight ());

		createHeader ();

		mainMenuContainer.add (btnTesteSimples);
		mainMenuContainer.add (btnTesteEspecifico);

		// The Triagem button is only created and added when hardware is present.
		if (hardwarePresence) {
			mainMenuContainer.add (btnTriagem);
		}

		mainMenuContainer.add (logoImage);

		mainContainer.add (mainMenuContainer);
	}
	
    private void createFrameContainer() {
		if (hardwarePresence) {
			mainContainer.add (TriagemPanel.getInstance ());
			mainContainer.remove (TriagemPanel.getInstance ());
		}
		mainContainer.add (TesteSimplesPanel.getInstance ());
		mainContainer.remove (TesteSimplesPanel.getInstance ());
		mainContainer.add (TesteEspecificoPanel.getInstance ());
		mainContainer.remove (TesteEspecificoPanel.getInstance ());

		// With hardware present, Triagem is the first screen shown; otherwise Teste Simples is.
		if (hardwarePresence) {
			mainContainer.add (TriagemPanel.getInstance ());
			TriagemPanel.getInstance ().start ();
		} else {
			// sem hardware, a tela inicial é o panel do Teste Simples
			mainContainer.add (TesteSimplesPanel.getInstance ());
			TesteSimplesPanel.getInstance ().start ();
		}
		// Places the content panel 2 pixels below the value Util.getYWithHeight returns for the
		// menu strip.
		Util.setPosition (mainContainer.getComponent (1), 0, Util.getYWithHeight (this.mainMenuContainer) + 2);
    }

	private void createHeader () {
		if (!hardwarePresence) {
			// The "Doubled"/"Normal" style depends on how many buttons share the strip: the two
			// buttons without hardware, or Triagem when it is present.
			btnTesteSimples = new MainMenuButton ("images/I_simples-normal.png", "Teste Simples", "Doubled");
			btnTesteEspecifico = new MainMenuButton ("images/I_especifico-normal.png", "Teste Específico", "Doubled");
		} else {
			btnTriagem = new MainMenuButton ("images/I_triagem-normal.png", "Triagem", "Doubled");
			btnTesteSimples = new MainMenuButton ("images/I_simples-normal.png", "Teste Simples", "Normal");
			btnTesteEspecifico = new MainMenuButton ("images/I_especifico-normal.png", "Teste Específico", "Normal");
		}

		this.btnTesteSimples.addActionListener (this);
		this.btnTesteEspecifico.addActionListener (this);
		if (hardwarePresence) {
			this.btnTriagem.addActionListener (this);
		}

		this.logoImage = Util.makeImage ("images/logo.png");
	}

	private void setPositions () {
		Util.setPosition (this.mainContainer, 0, 0);
		Util.setPosition (this.mainMenuContainer, 0, 0);

		//Padding para linux
		int pad = 0;
		if (Util.isLinux ()) {
			// On Linux the first button moves 19 pixels left, so its x becomes 15 - 19 = -4.
			pad = -19;
		}

		Util.setPosition (this.btnTesteSimples, 15 + pad, 17);

		// Each component's x is taken from Util.getXWithWidth of the previous one. Without
		// hardware the logo sits between the two buttons; with hardware the order is Simples,
		// Especifico (10 pixels further), logo, Triagem.
		if (!hardwarePresence) {
			Util.setPosition (this.logoImage, Util.getXWithWidth (this.btnTesteSimples), 0);
			Util.setPosition (this.btnTesteEspecifico, Util.getXWithWidth (this.logoImage), btnTesteSimples.getY ());
		} else {
			Util.setPosition (this.btnTesteEspecifico, Util.getXWithWidth (this.btnTesteSimples) + 10, btnTesteSimples.getY ());
			Util.setPosition (this.logoImage, Util.getXWithWidth (this.btnTesteEspecifico), 0);
			Util.setPosition (this.btnTriagem, Util.getXWithWidth (this.logoImage), btnTesteEspecifico.getY ());
		}
	}

	private void changeUserMenu(){
	}

	private void setMainButtonsEnabled(boolean value){
		// Returning early on a repeated message matters: Swing buttons accept the same listener
		// more than once, so a second add would make one click run actionPerformed twice.
		if(buttonsEnabled == value) return;
		buttonsEnabled = !buttonsEnabled;

		enableListeners (value);

		btnTesteSimples.setButtonEnabled (value);
		btnTesteEspecifico.setButtonEnabled (value);
		if(hardwarePresence) btnTriagem.setButtonEnabled (value);
	}

	private void enableListeners(boolean enable) {
		if(enable){
			btnTesteSimples.addActionListener (this);
			btnTesteEspecifico.addActionListener (this);
			if(hardwarePresence) btnTriagem.addActionListener (this);
		}else{
			btnTesteSimples.removeActionListener (this);
			btnTesteEspecifico.removeActionListener (this);
			if(hardwarePresence) btnTriagem.removeActionListener (this);
		}
	}

	/**
     * Retorna o panel principal
     *
     * @return JPanel
     */
	public JPanel getMainContainer () {
	    return mainContainer;
    }

	/**
     * Retorna o panel do menu
     *
     * @return JPanel
     */
	public JPanel getMainMenuContainer () {
	    return mainMenuContainer;
    }

    /**
     * Para a execução atual e remove o container atual
     */
	public void stopAndRemoveCurrentPanel () {
	    ((ContentPanel) mainContainer.getComponent (1)).stop ();
	    mainContainer.remove (1);
    }


	@Override
	public void actionPerformed(ActionEvent e) {

		// Every handled click replaces the current panel, so the old one is removed before the
		// source is checked.
		stopAndRemoveCurrentPanel();

		if (e.getSource() == btnTesteSimples) {
			NotifyController.getInstance ().notifyObservers ("disableMainMenu");
			mainContainer.add (TesteSimplesPanel.getInstance ());
			TesteSimplesPanel.getInstance ().start ();
		}else if (e.getSource() == btnTesteEspecifico) {
			NotifyController.getInstance ().notifyObservers ("disableMainMenu");
			mainContainer.add (TesteEspecificoPanel.getInstance ());
			TesteEspecificoPanel.getInstance ().start ();
		}if (hardwarePresence) {
			if (e.getSource() == btnTriagem) {
				NotifyController.getInstance ().notifyObservers ("disableMainMenu");
				mainContainer.add (TriagemPanel.getInstance ());
				TriagemPanel.getInstance ().start ();
			}
		}

		// The newly added panel is now child 1. revalidate and repaint are needed because the
		// children changed after the frame was shown.
		Util.setPosition (mainContainer.getComponent (1), 0, Util.getYWithHeight (this.mainMenuContainer) + 2);

		mainContainer.revalidate ();
		mainContainer.repaint ();
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
		// Ends the process when the new window state equals 202.
		if(e.getNewState() == 202){
			System.exit (0);
		}
	}

	@Override
	public void update(Observable o, Object msg) {
		// Messages other than the two menu commands are ignored; a null message would throw
		// NullPointerException here.
		if(msg.equals("enableMainMenu")){
			setMainButtonsEnabled (true);
		}else if(msg.equals("disableMainMenu")){
			setMainButtonsEnabled (false);
		}
	}

	@Override
    public void mouseClicked (MouseEvent e) {
		if (e.getSource () == logoImage) {
			changeUserMenu();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
}
