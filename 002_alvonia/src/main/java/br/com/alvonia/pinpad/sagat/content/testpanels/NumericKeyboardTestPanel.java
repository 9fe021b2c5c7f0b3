/*
 * Drives the numeric keyboard test screen in two states. prepareToShow_1 shows the instruction to
 * press 1 to 0 and then ENTRA, with the PinPad keyboard image and no buttons. prepareToShow_2
 * shows a failure message in red with Retry and Continue buttons and hides the image. Pressing
 * either button disables both and asks the shell, on a new thread, to retry or skip the test; they
 * stay disabled until prepareToShow_2 runs again.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.PinpadData;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This is test panel for numeric keyboard test
 */
public class NumericKeyboardTestPanel extends JPanel implements ActionListener {
	private static final Logger LOGGER = Logger.getLogger(NumericKeyboardTestPanel.class);
	
    private static final long serialVersionUID = 669390450050411074L;

    private JLabel lblTitle;
    private JButton btnIgnore;
    private JButton btnRetry;
    private JLabel imgPinpadKeyboard;
    
    private TestPanel testPanel;
    
    /**
     * Stack panel width captured once in the constructor; the title, image and button group are
     * centred against it.
     */
    private int width;
    
    /**
     * Constructor
     */
    public NumericKeyboardTestPanel(TestPanel testPanel) {
    	// Null layout: components appear only where setPositions places them.
    	super(null);
    	this.setOpaque(false);
    	
    	this.testPanel = testPanel;
    	
    	this.width = Util.getWidth(this.testPanel.getStackPanel());
    	
        iniElements();
        addElements();
        setFormat();
        setPositions();
        
        btnIgnore.addActionListener(this);
        btnRetry.addActionListener(this);
    }

    /**
     * Initialize all elements
     */
    private void iniElements() {
        // The placeholder text is replaced by either prepareToShow method before the panel is
        // shown.
        lblTitle = new JLabel("empty");
        btnIgnore = new JButton("Continuar");
        btnRetry = new JButton("Tentar novamente");
        
        btnRetry.setPreferredSize(new Dimension(140, Util.getHeight(btnRetry)));
        btnIgnore.setPreferredSize(new Dimension(140, Util.getHeight(btnIgnore)));

        loadImages();
    }

    /**
     * Load all images
     */
    private void loadImages() {
        imgPinpadKeyboard = Util.makeImage(PinpadData.getKeyboardImgPath());
    }

    /**
     * Add all elements to the container
     */
    private void addElements() {
        add(lblTitle);
        add(btnIgnore);
        add(btnRetry);
        
        addImages();
    }

    /**
     * Add all images
     */
    private void addImages() {
        add(imgPinpadKeyboard);
    }

    /**
     * Remove all images
     */
    private void removeImages() {
        remove(imgPinpadKeyboard);
    }

    /**
     * Set the components format
     */
    private void setFormat() {
        lblTitle.setFont(Util.getDefaultFont(12));
        lblTitle.setForeground(Constant.RED_ALERT_COLOR);
        
        btnIgnore.setFont(Util.getDefaultFont(12));
        btnIgnore.setPreferredSize(new Dimension(145, 22));
        
        btnRetry.setFont(Util.getDefaultFont(12));
        btnRetry.setPreferredSize(new Dimension(145, 22));
    }

    /**
     * Sets the components positions
     */
    private void setPositions() {
        // The title is centred 25 px from the top; setPositions must run after every title change,
        // because the label's width depends on its text.
        Util.setPosition(lblTitle, width / 2 - Util.getWidth(lblTitle) / 2, 25);
        
        // The image is centred 10 px below the title.
        Util.setPosition(imgPinpadKeyboard, width / 2 - Util.getWidth(imgPinpadKeyboard) / 2, Util.getYWithHeight(lblTitle) + 10);

        // The two buttons are centred as one group: at 145 px each the group is 145 + 40 + 145 =
        // 330 px, so Retry starts at width/2 - 165 and Continue starts 40 px after Retry's right
        // edge.
        int space = 40;
        int btnWidths = Util.getWidth(btnIgnore) + space + Util.getWidth(btnRetry);
        // Both buttons sit 40 px below the title, in the area where the image is drawn; each state
        // makes only one of the two visible.
        Util.setPosition(btnRetry, width / 2 - btnWidths / 2, Util.getYWithHeight(lblTitle) + 40);
        Util.setPosition(btnIgnore, Util.getXWithWidth(btnRetry) + space, Util.getYWithHeight(lblTitle) + 40);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(final ActionEvent e) {
    	LOGGER.debug("Button clicked!");
    	
        // Only these two buttons have this listener, so a source matching neither does nothing.
        if (e.getSource().equals(btnRetry)) {
            // Both buttons are disabled before the thread starts, so the shell receives a single
            // choice; prepareToShow_2 is the only place that enables them again.
            btnIgnore.setEnabled(false);
            btnRetry.setEnabled(false);
            
            // The shell is called off the event dispatch thread so the UI keeps painting.
            new Thread() {
            	public void run() {
            		LOGGER.debug("Calling Shell#retryNumKdb");
            		testPanel.getGUIAdapter().getShell().retryNumKbd();
            	}
            }.start();
        } else if (e.getSource().equals(btnIgnore)) {
            btnIgnore.setEnabled(false);
            btnRetry.setEnabled(false);
            
            new Thread() {
            	public void run() {
            		LOGGER.debug("Calling Shell#ignoreNumKbd");
            		testPanel.getGUIAdapter().getShell().ignoreNumKbd();
            	}
            }.start();
        }
    }

    /**
     * Called before this panel goes to the screen<br>
     * Preparing for first message
     */
    public void prepareToShow_1() {
        lblTitle.setText("<html><body align='center'>Pressione de 1 a 0 no PinPad, em ordem, e em<p>seguida pressione \"ENTRA\".</body></html>");
        
        // The image label is recreated and re-added on each show, then made visible below for the
        // instruction state.
        removeImages();
        loadImages();
        addImages();
        
        // The colour and positions are reset because prepareToShow_2 leaves the title red, and the
        // new text changes the label's size.
        lblTitle.setForeground(Constant.BLACK_COLOR);
        setPositions();
        // The buttons are hidden in this state, so only the PinPad keys drive the test.
        setButtonsVisible(false);

        imgPinpadKeyboard.setVisible(true);
    }

    /**
     * Called before this panel goes to the screen<br>
     * Preparing for second message
     */
    public void prepareToShow_2() {
        lblTitle.setText("<html><body align='center'>O teste de teclado numérico não foi bem sucedido. " +
        		"Pressione \"Continuar\"<p>para ignorar ou 'Tentar novamente' para repetir.</body></html>");
        
        removeImages();
        loadImages();
        addImages();
        
        // The title turns red, then the widgets are re-centred for the longer failure text.
        lblTitle.setForeground(Constant.RED_ALERT_COLOR);
        setPositions();
        // The buttons are enabled before they become visible, undoing the disabling done in
        // actionPerformed.
        setButtonsEnable(true);
        setButtonsVisible(true);

        // The image is hidden so the buttons alone occupy the area below the title.
        imgPinpadKeyboard.setVisible(false);
    }

    /**
     * Defines visibility of the buttons "Continuar" and "Tentar novamente" 
     * in the test panel.
     * 
     * @param visible
     *            Whether the buttons will be visible or not
     */
    private void setButtonsVisible(boolean visible) {
        btnIgnore.setVisible(visible);
        btnRetry.setVisible(visible);
    }

    /**
     * Define the enabling state of the buttons "Continuar" and 
     * "Tentar novamente" in the test panel.
     * 
     * @param enabled
     *            Whether the buttons will be enabled or not
     */
    private void setButtonsEnable(boolean enabled) {
        btnIgnore.setEnabled(enabled);
        btnRetry.setEnabled(enabled);
    }

    /**
     * Sets the focus on the title label
     */
    public void setFocus() {
        // Focus is requested for the title label rather than either button.
        lblTitle.requestFocusInWindow();
    }
}
