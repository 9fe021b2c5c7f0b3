package br.com.alvonia.pinpad.sagat.util;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class ImageUtil {

	/**
	 * Log output from here is filed under the ImageIcon class name.
	 */
	private static final Logger LOGGER = Logger.getLogger(ImageIcon.class);

	/**
	 * The name is a path under the shared assets folder; a missing asset is logged before the icon
	 * is built.
	 */
	public static ImageIcon getImage(String url) {
		
		if(ImageUtil.class.getResource("/br/com/alvonia/pinpad/sagat/assets/" + url) == null) 
		{
			LOGGER.error("Failed to load asset: " + url);
		}
		return new ImageIcon(
				ImageUtil.class.getResource("/br/com/alvonia/pinpad/sagat/assets/" + url));
	}
}
