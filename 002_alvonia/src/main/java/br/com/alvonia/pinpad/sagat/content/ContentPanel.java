package br.com.alvonia.pinpad.sagat.content;

import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Classe parent dos outras painéis que representam as telas da aplicação.</p>
 * <p>Registra-se como observer no NotifyController para receber as mensagens enviadas.
 * Assim, as classes que herdam de ContentPanel podem monitorar as mensagens que forem chegando.</p>
 */

public abstract class ContentPanel extends JPanel implements Observer {
	private static final long serialVersionUID = 1L;

	private JLabel titleImage;
	private JLabel title;
	
	/*
	 * Cria um ContentPanel com um título. Colocando null como urlIcon
	 * faz com que nenhum ícone seja colocado.
	 */
	public ContentPanel(String title, String urlIcon) {
		// Null layout means every child is placed by absolute coordinates, so each added component
		// must be positioned explicitly, as addAt and adjustPositions do.
		super(null);
		createTitleComponent(title, urlIcon);
		configurePanel();
		// createContent and createListeners are abstract and run inside this constructor, before
		// subclass field initializers have run, so overrides must not rely on subclass fields.
		createContent();
	    createListeners();
	}
	
	private void createTitleComponent(String titleText, String urlIcon) {
		title = new JLabel(titleText);
		if (urlIcon != null) {
			Icon icon = ImageUtil.getImage(urlIcon);
	        title.setIcon(icon);
	        title.setIconTextGap(0);
		}
        title.setFont(Util.getDefaultFont(18));
        title.setForeground(Color.white);
        titleImage = Util.makeImage("images/bg_titulo.png");
        add(title);
        // The background label is added only for a non-empty title; for an empty title it is still
        // created and positioned but never shown. A null title is not equal to "", so it also gets
        // the background.
        if (!"".equals(titleText)) {
        	add(titleImage);
        }
        adjustPositions();
	}
	
	private void configurePanel() {
        setPreferredSize(new Dimension(Constant.FULL_WIDTH, 447));
        setVisible(true);
        setOpaque(false);
        // Every instance registers with the shared NotifyController, and nothing here removes it,
        // so the controller keeps a reference to each panel ever built.
        NotifyController.getInstance().addObserver(this);
        if(title != null) {
        	title.revalidate();
        }
	}
	
	public void addAt(Component comp, int x, int y) {
		super.add(comp);
		Util.setPosition(comp, x, y);
	}
	
	private void adjustPositions() {
		Util.setPosition(titleImage, 12, 20);
		// Vertically centres the title inside the background label: for a 40-pixel-high background
		// at y 20 and an 18-pixel-high title, y = 20 - 9 + 20 = 31.
		Util.setPosition(title, 15,
				Util.getHeight(titleImage) / 2 - Util.getHeight(title) / 2
				+ titleImage.getY());
	}
	
	public void setTitle(String text) {
		title.setText(text);
	}
	
	/*
	 * Sobrecarrega o método de pintar para desenhar um fundo na tela toda. 
	 */
	@Override  
	protected void paintComponent(Graphics g) {
		BufferedImage background = null;
	    try {
	    	// The image is read again on every repaint rather than cached.
	    	URL path = ResourceConstant.getAssetURL("images/bg.png");
	    	background = ImageIO.read(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	    // If the read fails, only the stack trace is printed and background stays null, so this
	    // line then throws.
	    int width = background.getWidth(null);
	    int height = background.getHeight(null);
	    TexturePaint texture = new TexturePaint(background, new Rectangle(0, 0, width, height));
	    Graphics2D graphics = (Graphics2D) g;
	    graphics.setPaint(texture);
	    graphics.fillRect(0, 0, width, height);
	    // Changes the preferred size to the image size during painting, replacing the height of
	    // 447 set in configurePanel.
	    setPreferredSize(new Dimension(width, height));
	}
	
	protected abstract void createContent();
	protected abstract void createListeners();
	
	/*
	 * Permite resetar a tela, para que
	 * a tela volte para um estado inicial.
	 */
	public abstract void reset();
	
	/*
	 * Interrompe a tela.
	 */
	public abstract void stop();
	
	/*
	 * Inicia a tela.
	 */
	public abstract void start();

	public JLabel getTitleImage() {
		return titleImage;
	}

	public JLabel getTitle() {
		return title;
	}
	
}
