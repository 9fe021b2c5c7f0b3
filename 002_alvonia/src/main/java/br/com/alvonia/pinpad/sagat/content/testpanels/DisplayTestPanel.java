/*
 * Asks the operator whether the pinpad display shows the expected pattern. It draws a picture of
 * the display, lays an 8 by 16 grid of bold monospaced labels over it, and adds Sim and Não
 * buttons. prepareToShow fills every grid cell with one character, reloads the picture and
 * re-places everything on the Swing event thread. An answer disables both buttons, then on a
 * background thread sends answerDisplayTest with true or false and clears the current test id to
 * -1.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.PinpadData;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DisplayTestPanel extends JPanel implements ActionListener {

	private static final Logger LOGGER = Logger.getLogger(DisplayTestPanel.class);
	
	private static final long serialVersionUID = 1239791166293411640L;

	private JLabel lblTitle;
	
	/**
	 * Indexed as [row][column]. rows and columns set both how many labels are made and how they
	 * are laid out.
	 */
	private ArrayList<ArrayList<JLabel>> lblTextMatrix;
	
	private JButton btnSim;
	private JButton btnNao;

	private JLabel imgPinpadDisplay;

	private TestPanel testPanel;
	
	private int width;
	
	private int columns = 16;
	private int rows = 8;
	
	public DisplayTestPanel(TestPanel testPanel) {
		
		super(null);
		setOpaque(false);
		
		this.testPanel = testPanel;
		
		width = Util.getWidth(this.testPanel.getStackPanel());
		
		iniElements();
		setFormat();
		addElements();
		setPositions();
		
		btnSim.addActionListener(this);	
		btnNao.addActionListener(this);
	}
	
	private void iniElements() {
		
		lblTitle = new JLabel("O display do PinPad apresenta o padrão abaixo?");
		
		lblTextMatrix = new ArrayList<ArrayList<JLabel>>();
		for (int i = 0; i < rows; i++) {
			ArrayList<JLabel> row = new ArrayList<JLabel>();
			for (int j = 0; j < columns; j++) {
				// This placeholder text stays until prepareToShow replaces it with the test
				// character.
				row.add(new JLabel("<empty>"));
			}
			lblTextMatrix.add(row);
		}
		
		btnSim = new JButton("Sim");
		btnNao = new JButton("Não");
		
		loadImages();
	}
	
	private void loadImages() {
		
		imgPinpadDisplay = Util.makeImage(PinpadData.getDisplayImgPath());
	}
	
	private void addElements() {
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				add(lblTextMatrix.get(i).get(j));
			}
		}
		
		add(lblTitle);
		add(btnSim);
		add(btnNao);
		
		addImages();
	}
	
	private void setFormat() {
		
		btnSim.setOpaque(false);
		btnNao.setOpaque(false);
		
		lblTitle.setFont(Util.getDefaultFont(12));

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// A monospaced font gives every character the same width, which suits the fixed 10
				// px column step used in setPositions.
				lblTextMatrix.get(i).get(j).setFont(new Font("Monospaced", Font.BOLD, 13));;
			}
		}
		
		btnSim.setFont(Util.getDefaultFont(12));
		btnSim.setPreferredSize(new Dimension(80,22));
		
		btnNao.setFont(Util.getDefaultFont(12));
		btnNao.setPreferredSize(new Dimension(80,22));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		
		/* Disabling buttons for avoid multiple clicks */
		btnNao.setEnabled(false);
		btnSim.setEnabled(false);
		
		// The shell calls run off the event thread. The current test id is cleared only after the
		// answer has been sent.
		new Thread() {
			@Override
			public void run() {
				if (e.getSource().equals(btnSim)) {
					LOGGER.debug("Calling Shell#answerDisplayTest(true)");
					testPanel.getGUIAdapter().getShell().answerDisplayTest(true);
				} else if (e.getSource().equals(btnNao)) {
					LOGGER.debug("Calling Shell#answerDisplayTest(false)");
					testPanel.getGUIAdapter().getShell().answerDisplayTest(false);
				}
				
				/* Clear the current test id */
				testPanel.getGUIAdapter()
						 .getShell()
						 .setCurrentTestId(-1);
				
			}
		}.start();
	}
	
	/**
	 * Writes the same character into all 128 cells. The display picture is removed, loaded again
	 * and re-added before the positions are recomputed.
	 */
	public void prepareToShow(char character) {
		
		reset();
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				lblTextMatrix.get(i).get(j).setText(String.valueOf(character));
			}
		}
		
		removeImages();
		loadImages();
		addImages();
		
		setPositions();
	}
	
	private void addImages() {
		add(imgPinpadDisplay);
	}
	
	private void removeImages() {
		remove(imgPinpadDisplay);
	}
	
	/**
	 * The layout is deferred with invokeLater, so it runs on the event thread after the pending
	 * events, including those from the image being re-added.
	 */
	private void setPositions() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				
				Util.setPosition(lblTitle, width / 2 - Util.getWidth(lblTitle) / 2, 25);
				Util.setPosition(imgPinpadDisplay, width / 2 - Util.getWidth(imgPinpadDisplay) / 2, Util.getYWithHeight(lblTitle) + 10);
		
				/* Characters start at (74, 43) relative to the display image
				 * Relative positioning between characters is 12 px vertically and 10 px horizontally  
				 * */
				int horiz;
				// For example, if the picture sits at (100, 50), row 0 is at y 93 and row 7 at y
				// 93 + 7 × 12 = 177. Column 0 is at x 174 and column 15 at x 174 + 15 × 10 = 324.
				int height = 0;
				for (int i = 0; i < rows; i++) {
					
					if(i == 0) {
						height = imgPinpadDisplay.getY()+43;
					} else {
						height += 12;
					}
					
					horiz = 0;
					for (int j = 0; j < columns; j++) {
						
						if(j == 0)
							horiz = imgPinpadDisplay.getX()+74;
						else
							horiz += 10;
						
						Util.setPosition(lblTextMatrix.get(i).get(j), horiz, height);
					}
				}
				
				/* Spaces */
				int betweenSpace = 70;
				// Centres the pair with a 70 px gap: Não on the left, Sim on the right, both 22 px
				// below the picture.
				int leftDist = (
						width -(Util.getWidth(btnNao) + betweenSpace + Util.getWidth(btnSim)))/2;
				Util.setPosition(btnNao, leftDist, Util.getYWithHeight(imgPinpadDisplay) + 22);
				Util.setPosition(btnSim, Util.getXWithWidth(btnNao) + betweenSpace, Util.getYWithHeight(imgPinpadDisplay) + 22);
			}
		});
	}
	
	public void setFocus() {
		lblTitle.requestFocusInWindow();
	}
	
	/**
	 * Re-enables the answer buttons on the event thread. prepareToShow calls this first, so a new
	 * test can be answered.
	 */
	public void reset() {
		
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				btnNao.setEnabled(true);
				btnSim.setEnabled(true);
			}
		});
	}
}
