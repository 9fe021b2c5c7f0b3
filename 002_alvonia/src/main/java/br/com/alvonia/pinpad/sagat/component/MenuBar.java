/*
 * Builds the window's menu bar with Janela, Cadastros and Ajuda menus and uses it to switch the
 * content panel shown in the main window. Picking help or update, or clicking Cadastros, stops and
 * removes the current panel, adds the chosen panel, positions it below the main menu and
 * revalidates. Sobre opens its own window and Sair ends the process. The bar also observes
 * NotifyController and enables or disables itself on the "disableMainMenu" and "enableMainMenu"
 * messages; after a help or update choice it sends "enableMainMenu" itself.
 */
package br.com.alvonia.pinpad.sagat.component;

import br.com.alvonia.pinpad.sagat.MainWindow;
import br.com.alvonia.pinpad.sagat.content.menuBar.ajudaSagat.AjudaSagatPanel;
import br.com.alvonia.pinpad.sagat.content.menuBar.atualizacaoSagat.AtualizacaoSagatPanel;
import br.com.alvonia.pinpad.sagat.content.menuBar.cadastros.CadastrosPanel;
import br.com.alvonia.pinpad.sagat.content.menuBar.sobreSagat.SobreSagatPanel;
import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuBar extends JMenuBar implements MouseListener, ActionListener, Observer {

	private static final long serialVersionUID = 1L;

	private MainWindow mainWindow;
	
	private JMenu menuJanela;
	private JMenu menuCadastros;
	private JMenu menuAjuda;

	private JMenuItem itemSair;
	private JMenuItem itemAjuda;
	private JMenuItem itemSobre;
	private JMenuItem itemAtualizacao;

	public MenuBar(MainWindow main) {

		this.mainWindow = main;

		createMenuBar();

	}

	private void createMenuBar() {

		this.menuJanela = new JMenu("Janela");
		
		this.itemSair = new JMenuItem("Sair", ImageUtil.getImage("images/I_menu_sair-normal.png"));
		this.menuCadastros = new JMenu("Cadastros");

		this.menuAjuda = new JMenu("Ajuda");

		this.itemAjuda = new JMenuItem("Ajuda do S.A.G.A.T....",
				ImageUtil.getImage("images/I_menu_ajuda-normal.png"));
		this.itemSobre = new JMenuItem("Sobre o S.A.G.A.T....",
				ImageUtil.getImage("images/I_menu_sobre-normal.png"));
		this.itemAtualizacao = new JMenuItem("Atualização do S.A.G.A.T....",
				ImageUtil.getImage("images/I_menu_instalacao-normal.png"));


		// Registers during construction, so the bar reacts to menu messages from then on.
		NotifyController.getInstance().addObserver(this);
		
		createEvents();

		this.menuJanela.add(this.itemSair);

		// Ajuda holds the help, the update and Sobre; Cadastros sits on the bar and opens on a click.
		this.menuAjuda.add(this.itemAjuda);
		this.menuAjuda.add(this.itemAtualizacao);
		this.menuAjuda.add(this.itemSobre);

		add(this.menuJanela);

		add(this.menuCadastros);

		add(this.menuAjuda);

		
	}

	/**
	 * Cadastros gets only a mouse listener, so it acts on a click on the bar entry itself rather
	 * than through an item. The four items get both listeners: the mouse one for the hover icons
	 * and the action one for their commands.
	 */
	private void createEvents() {

		this.itemSair.addMouseListener(this);
		this.menuCadastros.addMouseListener(this);

		this.itemAjuda.addMouseListener(this);
		this.itemSobre.addMouseListener(this);
		this.itemAtualizacao.addMouseListener(this);

		this.itemSair.addActionListener(this);

		this.itemAjuda.addActionListener(this);
		this.itemSobre.addActionListener(this);
		this.itemAtualizacao.addActionListener(this);

	}

	/**
	 * Returning early when the state is unchanged keeps the Cadastros mouse listener from being
	 * added twice. Swing keeps duplicate listeners, so a second copy would run the panel swap
	 * twice per click.
	 */
	public void setEnabled(boolean enable) {

		if (this.isEnabled() == enable)
			return;

		super.setEnabled(enable);

		this.menuJanela.setEnabled(enable);
		this.menuCadastros.setEnabled(enable);
		this.menuAjuda.setEnabled(enable);

		// Removing the listener while disabled and adding it back on enable ties Cadastros clicks
		// to the enabled state of the bar.
		if (enable)
			this.menuCadastros.addMouseListener(this);
		else
			this.menuCadastros.removeMouseListener(this);
		
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Manages the mouse clicking
	 */
	public void mouseClicked(MouseEvent e) {

		if (e.getSource().equals(this.menuCadastros)) {
			
			// Assumes the main container holds the menu at index 0 and the content panel at index
			// 1, and swaps the panel there after the running test leaves.
			this.mainWindow.stopAndRemoveCurrentPanel();
			this.mainWindow.getMainContainer().add( CadastrosPanel.getInstance() );

			Util.setPosition(this.mainWindow.getMainContainer().getComponent(1), 0, Util.getYWithHeight(this.mainWindow.getMainMenuContainer())+2);

			this.mainWindow.getMainContainer().revalidate();
			this.mainWindow.getMainContainer().repaint();
			
		}

	}

	/**
	 * Manages the events of item and reloads the main container with chosen
	 * item
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == this.itemSair)
			System.exit(0);

		// Sobre opens a separate window and returns before the current panel is stopped, so the
		// content area is left unchanged.
		if (e.getSource() == this.itemSobre){
			new SobreSagatPanel().setVisible(true);
			return;
		}

		// Only Ajuda and Atualização reach this point, since the four items are the only action
		// sources registered. The chosen panel then becomes the next component of the main
		// container.
		this.mainWindow.stopAndRemoveCurrentPanel();

		if (e.getSource() == this.itemAjuda) {

			this.mainWindow.getMainContainer().add(AjudaSagatPanel.getInstance());
			
			// Puts back the normal icon that mouseEntered replaced.
			itemAjuda.setIcon(ImageUtil.getImage("images/I_menu_ajuda-normal.png"));

		} else if (e.getSource() == this.itemAtualizacao){
			
			this.mainWindow.getMainContainer().add(AtualizacaoSagatPanel.getInstance());
			
			itemAtualizacao.setIcon(ImageUtil.getImage("images/I_menu_instalacao-normal.png"));
			
		}
		
		// getComponent(1) is the panel just added only if the container held just the main menu
		// after stopAndRemoveCurrentPanel. The y is the value Util.getYWithHeight gives for the
		// main menu plus a 2 pixel gap.
		Util.setPosition(this.mainWindow.getMainContainer().getComponent(1), 0, Util.getYWithHeight(this.mainWindow.getMainMenuContainer()) + 2);

		this.mainWindow.getMainContainer().revalidate();
		this.mainWindow.getMainContainer().repaint();

		// Sent through NotifyController, whose observers include this bar.
		NotifyController.getInstance().notifyObservers("enableMainMenu");

	}

	/**
	 * Changes the items image
	 */
	public void mouseEntered(MouseEvent e) {

		// Swaps in the -ativo icon for the hovered item. Cadastros also sends enter events here,
		// but it matches no branch and is ignored.
		if (e.getSource().equals(this.itemSair))
			this.itemSair.setIcon(ImageUtil.getImage("images/I_menu_sair-ativo.png"));
		
		if (e.getSource().equals(this.itemAjuda))
			this.itemAjuda.setIcon(ImageUtil.getImage("images/I_menu_ajuda-ativo.png"));
		else if (e.getSource().equals(this.itemSobre))
			this.itemSobre.setIcon(ImageUtil.getImage("images/I_menu_sobre-ativo.png"));
		else if (e.getSource().equals(this.itemAtualizacao))
			this.itemAtualizacao.setIcon(ImageUtil.getImage("images/I_menu_instalacao-ativo.png"));

	}

	/**
	 * Changes the items image
	 */
	public void mouseExited(MouseEvent e) {

		if (e.getSource().equals(this.itemSair))
			this.itemSair.setIcon(ImageUtil.getImage("images/I_menu_sair-normal.png"));
		
		if (e.getSource().equals(this.itemAjuda))
			this.itemAjuda.setIcon(ImageUtil.getImage("images/I_menu_ajuda-normal.png"));
		else if (e.getSource().equals(this.itemSobre))
			this.itemSobre.setIcon(ImageUtil.getImage("images/I_menu_sobre-normal.png"));
		else if (e.getSource().equals(this.itemAtualizacao))
			this.itemAtualizacao.setIcon(ImageUtil.getImage("images/I_menu_instalacao-normal.png"));
		
	}

	/**
	 * Update method
	 */
	public void update(Observable o, Object arg) {
		
		// Any other message is ignored. The two known ones go through setEnabled, which skips the
		// work when the state already matches.
		if ("disableMainMenu".equals(arg))
			setEnabled(false);
		else if( "enableMainMenu".equals(arg) )
			setEnabled(true);
		
	}

}
