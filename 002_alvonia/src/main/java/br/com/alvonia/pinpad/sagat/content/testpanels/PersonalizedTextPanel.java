/*
 * Shows a titled free-text prompt inside a rounded inner panel and sends the typed text to the
 * shell. prepareToShow sets the title, clears and re-enables the input, and focuses it. Pressing
 * Ok or Enter in the field disables both controls and calls Shell#enterCustom on a new thread, and
 * the controls stay disabled until the next prepareToShow.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.component.RoundedJPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The panel that displays a personalized text input.
 */
public class PersonalizedTextPanel extends JPanel implements ActionListener {
	private static final Logger LOGGER = Logger.getLogger(PersonalizedTextPanel.class);
	
	private static final long serialVersionUID = -4095599299829370896L;
    
    private TestPanel testPanel;
    
    /**
     * Stack panel size captured once in the constructor; width centres the inner panel, height
     * sets this panel's preferred size.
     */
    private int width;
	private int height;
	
	private JLabel lblTitle;
    private JTextField txtInput;
    private JButton btnOk;
    private JPanel innerPanel;
	
    public PersonalizedTextPanel(TestPanel testPanel) {
        // Null layout: components appear only where setPositions places them.
        super(null);
        this.setOpaque(false);
        this.testPanel = testPanel;
        
        width = Util.getWidth(this.testPanel.getStackPanel());
        height = Util.getHeight(this.testPanel.getStackPanel());
        
        this.setPreferredSize(new Dimension(width, height));
        
        initElements();
        addElements();
        
        setFormat();
        setPositions();
        
        btnOk.addActionListener(this);
        // Enter in the field submits in the same way as the Ok button.
        txtInput.addActionListener(this);
    }

    /**
     * Set the components format
     */
    private void setFormat() {
    	lblTitle.setFont(Util.getDefaultFont(12));
    	lblTitle.setForeground(ResourceConstant.TITLE_GRAY_COLOR);
    	
    	txtInput.setPreferredSize(new Dimension(195, 20));
    	txtInput.setFont(Util.getDefaultFont(12));

        innerPanel.setPreferredSize(new Dimension(290, 130));
        innerPanel.setBackground(ResourceConstant.BACKGROUND_GRAY_COLOR);
        
        btnOk.setOpaque(false);
        btnOk.setFont(Util.getDefaultFont(12));
        btnOk.setPreferredSize(new Dimension(80, 22));
    }

    /**
     * Add all elements to the container
     */
    private void addElements() {
    	innerPanel.add(lblTitle);
    	innerPanel.add(txtInput);
    	innerPanel.add(btnOk);
    	
    	add(innerPanel);
    }

    /**
     * Initialize all elements
     */
    private void initElements() {
    	lblTitle = new JLabel("[empty]");
        txtInput = new JTextField();
        btnOk = new JButton("Ok");
        innerPanel = new RoundedJPanel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(ActionEvent e) {
    	LOGGER.debug("Button clicked!");

        // disable inputs
        txtInput.setEnabled(false);
        btnOk.setEnabled(false);
        
        // The text is read inside the worker thread, after the field has been disabled; an empty
        // field is sent as-is, and the shell call runs off the event dispatch thread so the UI
        // keeps painting.
        new Thread() {
        	public void run() {
        		LOGGER.debug("Calling Shell#enterCustom(...)");
        		testPanel.getGUIAdapter().getShell().enterCustom(txtInput.getText());
        	}
        }.start();
    }
    
    /**
     * Set components positions
     */   
    public void setPositions() {
    	// Children are placed in the inner panel's coordinates: the title at (20, 10), the field
    	// and button centred at y 50 and 90. For a 290 px panel, a 195 px field gives x = 145 - 97
    	// = 48 and an 80 px button gives x = 105.
    	Util.setPosition(lblTitle, 20, 10);    	
    	Util.setPosition(txtInput, Util.getWidth(innerPanel)/2 - Util.getWidth(txtInput)/2, 50);
    	Util.setPosition(btnOk, Util.getWidth(innerPanel)/2 - Util.getWidth(btnOk)/2, 90);
    	
    	// The inner panel is centred on the stack panel width, 25 px from the top.
    	Util.setPosition(innerPanel, width/2 - Util.getWidth(innerPanel)/2, 25);
    }

    /**
     * Called before this panel goes to the screen
     * 
     * @param title
     *            The value to be set as title
     */
    public void prepareToShow(String title) {
        // Runs first, so the field is cleared and enabled before focus is requested.
        reset();

        lblTitle.setText(title);
        // Repositioned after the title changes, since the title's text determines the label's
        // size.
        setPositions();

        txtInput.requestFocusInWindow();
    }
    
    /**
     * Should be called when is needed to leave this screen
     */
    private void reset() {
        txtInput.setEnabled(true);
        btnOk.setEnabled(true);

        txtInput.setText("");
    }
    
    /**
     * Sets the focus to text field
     */
    public void setFocus() {
        txtInput.requestFocusInWindow();
    }
}
