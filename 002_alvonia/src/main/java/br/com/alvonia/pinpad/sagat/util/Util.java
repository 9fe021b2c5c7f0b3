/*
 * Helpers that build Swing components from asset images and fonts, size and place components by
 * their preferred size, and read the platform and environment. Images and fonts are found through
 * ResourceConstant.getAssetURL, and ImageUtil.getImage supplies the icons whose dimensions become
 * each component's preferred size. setPosition places a component at its preferred size, and
 * getXWithWidth and getYWithHeight report its right and bottom edges from that same size, so
 * neighbouring components can be laid out against them.
 */
package br.com.alvonia.pinpad.sagat.util;

import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class Util {
	private static final Logger LOGGER = Logger.getLogger(Util.class);
	/**
	 * Base font for getDefaultFont; each call derives a plain copy at the requested size and
	 * leaves this one untouched.
	 */
	private static Font font = new Font("Arial", Font.PLAIN, 12);

	/**
	 * The panel takes the texture's own pixel size; a missing asset gives an empty icon, whose
	 * width and height are -1.
	 */
	public static JPanel makeJPanel(final String textureUrl) {
		ImageIcon image = ImageUtil.getImage(textureUrl);
		return makeJPanel(textureUrl, image.getIconWidth(),
				image.getIconHeight());
	}

	public static JPanel makeJPanel(final String textureUrl, final int w, final int h) {
		JPanel panel = new JPanel(null) {
			private static final long serialVersionUID = -8757532059260172086L;

			@Override
			protected void paintComponent(Graphics g) {
				BufferedImage bg = null;

				// The texture is read from its asset URL on every paint. A null URL makes
				// ImageIO.read throw IllegalArgumentException, which is why that exception is
				// caught along with IOException.
				try {
					URL path = ResourceConstant.getAssetURL(textureUrl);
					bg = ImageIO.read(path);
				} catch (IOException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				// A texture that cannot be read leaves the panel unpainted.
				if (bg == null) {
					return;
				}

				// The anchor rectangle covers the whole w by h area, so the image is scaled to
				// fill it once rather than tiled at its natural size.
				TexturePaint texture = new TexturePaint(bg, new Rectangle(0, 0,w, h));

				Graphics2D graphics = (Graphics2D) g;
				graphics.setPaint(texture);
				graphics.fillRect(0, 0, w, h);
			}
		};

		panel.setPreferredSize(new Dimension(w, h));
		return panel;
	}

	public static JButton makeImageButton(String textureUrl) {
		ImageIcon image = ImageUtil.getImage(textureUrl);
		JButton button = new JButton(image);
		button.setBorderPainted(false);
		button.setPreferredSize(new Dimension(image.getIconWidth(),
				image.getIconHeight()));
		return button;
	}

	public static JLabel makeImage(String textureUrl) {
		ImageIcon image = ImageUtil.getImage(textureUrl);
		JLabel img = new JLabel(image);

		img.setPreferredSize(new Dimension(image.getIconWidth(), image
				.getIconHeight()));
		LOGGER.debug("##makeImage##: "+textureUrl);
		return img;
	}

	public static JLabel setImage(JLabel label, String path) {
		ImageIcon image = ImageUtil.getImage(path);
		label.setIcon(image);
		return label;
	}

	/**
	 * Path is relative to the assets root, like ImageUtil.getImage. A font that cannot be loaded
	 * gives the default font.
	 */
	public static Font getExternalFont(String url, int fontSize){
		Font font = null;

		// A missing asset leaves path null, so openStream throws NullPointerException; the broad
		// catch turns that, like any other load error, into the default font.
		URL path = ResourceConstant.getAssetURL(url);
		try (InputStream stream = path.openStream()) {
			 font = Font.createFont(Font.TRUETYPE_FONT, stream);
		} catch (Exception e) { 
			LOGGER.error(e.getMessage());
		}
		return font == null ? getDefaultFont(fontSize) : font.deriveFont(Font.PLAIN, fontSize);
	}
	
	public static Font getDefaultFont(int fontSize) { 
		return font.deriveFont(Font.PLAIN, fontSize);
	}

	public static Font getDefaultMonospaced(int fontSize) { 
		return new Font("Monospaced", Font.PLAIN, fontSize);
	}
	
	public static String numberToThreeDigits(int number) {

		// Zero-pads by integer division: 7 gives "007", 42 gives "042", and 123 or 1234 come back
		// unchanged.
		if (number / 100 == 0) {// only two digits
			if (number / 10 == 0) {// only one digit
				return "00" + number;
			} else
				return "0" + number;

		} else {
			return number + "";
		}
	}
	
	public static void setPosition(Component c, int x, int y) {
		
		 // Size comes from the preferred size; a layout manager on the parent can override these
		 // bounds.
		 c.setBounds(x, y, c.getPreferredSize().width,
	                 c.getPreferredSize().height);	
	}

	public static int getWidth(Component c) {
		return  c.getPreferredSize().width;
	}
	
	public static int getHeight(Component c) {
		return  c.getPreferredSize().height;
	}
	
	public static int getXWithWidth(Component c) {
		return c.getX()+getWidth(c);
	}
	
	public static int getYWithHeight(Component c) {
		return c.getY()+getHeight(c);
	}
	
	public static boolean isLinux() {
		// Any os.name without the case-sensitive text "Win" counts as Linux, macOS included.
		if(System.getProperty("os.name").indexOf("Win") != -1) {
			//windows
			return false;
		} else {
			//any non-Windows system
			return true;
		}
	}
	
	public static boolean isInProductionMode() {
		// Production is the default; setting SAGAT_DEV_MODE to any value, even an empty one,
		// switches to dev mode.
		if(System.getenv("SAGAT_DEV_MODE") == null) {
			//the system is in production mode
			return true;
		} else {
			return false;
		}
	}
	
}
