/*
 * Builds a panel with absolute positioning that shows a version label and an animated image label.
 * Constructing it immediately starts the Animation thread, which keeps replacing that label's
 * icon.
 */
package br.com.alvonia.pinpad.sagat.animation;

import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AnimationWindow extends JPanel  {
	
	private static final Logger LOGGER = Logger.getLogger(AnimationWindow.class);
	private static final long serialVersionUID = 1L;

	/**
	 * Base Panel that join animated image
	 */	
	public AnimationWindow() {
		
		super(null);
		
		Component component = null;

		LOGGER.debug("Starting launch animation...");
		
        JLabel lblVerso = new JLabel("Versão 1.1");
		lblVerso.setFont(new Font("Arial", Font.BOLD, 12));
		lblVerso.setForeground(Color.WHITE);
		lblVerso.setBounds(420, 1, 600, 17);
		
		add(lblVerso);
		
		component = loadAnimation();
		add(component);
		
	}
	
	/**
	 * Loads the animation sequence.
	 * 
	 * @return component
	 */	
	private Component loadAnimation() {
		JLabel image = new JLabel();
		image.setPreferredSize(new Dimension(800, 270));
		
		Animation animation = new Animation(image);
		// The thread starts before the label is added to the panel, and each panel built this way
		// starts its own frame sequence.
		animation.start();

		Util.setPosition(image, -2, 0);
		return image;
	}
	
}
