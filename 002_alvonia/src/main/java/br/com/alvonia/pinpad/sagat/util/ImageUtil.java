package br.com.alvonia.pinpad.sagat.util;

import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class ImageUtil {

	/**
	 * Log output from here is filed under the ImageIcon class name.
	 */
	private static final Logger LOGGER = Logger.getLogger(ImageIcon.class);

	/**
	 * The name is a path under the shared assets folder; a missing asset is logged and gives an
	 * empty icon.
	 */
	public static ImageIcon getImage(String url) {
		
		URL asset = ResourceConstant.getAssetURL(url);
		if(asset == null) 
		{
			LOGGER.error("Failed to load asset: " + url);
			return new ImageIcon();
		}
		return new ImageIcon(asset);
	}
}
