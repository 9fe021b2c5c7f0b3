/*
 * Shows the magnetic card test screen: a prompt, a PinPad image and a button that tells the shell
 * to skip the card test. prepareToShow picks the card image from passToRight, rebuilds the image
 * label and re-centres the widgets. actionPerformed disables the button and calls the shell on a
 * new thread. The button stays disabled until the next prepareToShow.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.PinpadData;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This panel is shown when magnetic reader test starts
 */
public class MagneticReaderTestPanel extends JPanel implements ActionListener {
	private static final Logger LOGGER = Logger.getLogger(MagneticReaderTestPanel.class);
	
    private static final long serialVersionUID = 1L;
    
    private JLabel lblTitle;
    private JLabel lblTip;
    private JButton btnContinue;
    private JLabel imgPinpadMagCard;
    
    private TestPanel testPanel;
    
    /**
     * Stack panel width captured once in the constructor; the image and the button are centred
     * against it.
     */
    private int width;
    
    /**
     * Constructor
     */
    public MagneticReaderTestPanel(TestPanel testPanel) {
    	// Null layout: components appear only where setPositions places them.
    	super(null);
    	this.setOpaque(false);
    	
    	this.testPanel = testPanel;
    	
    	this.width = Util.getWidth(this.testPanel.getStackPanel());
    	
        iniElements();
        addElements();
        setFormat();
        setPositions(true);
        
        btnContinue.addActionListener(this);
    }

    /**
     * Add all images
     */
    private void addImages() {
        add(imgPinpadMagCard);
    }

    /**
     * Remove all images
     */
    private void removeImages() {
        remove(imgPinpadMagCard);
    }

    /**
     * Sets the components positions
     * @param passToRight
     */
    private void setPositions(boolean passToRight) {
        // The title is centred on the stack panel width, read afresh here, 25 px from the top.
        Util.setPosition(lblTitle, Util.getWidth(this.testPanel.getStackPanel()) / 2 - Util.getWidth(lblTitle) / 2, 25);
        
        // The image is drawn 20 px left of true centre and 20 px below the title; the button is
        // centred 20 px below the image.
        int correction = -20;
        Util.setPosition(imgPinpadMagCard, width / 2 - Util.getWidth(imgPinpadMagCard) / 2 + correction, Util.getYWithHeight(lblTitle) + 20);

        Util.setPosition(btnContinue, width / 2 - Util.getWidth(btnContinue) / 2, Util.getYWithHeight(imgPinpadMagCard) + 20);
    }

    /**
     * Set the components format
     */
    private void setFormat() {
        lblTitle.setFont(Util.getDefaultFont(12));
        lblTip.setFont(Util.getDefaultFont(12));
        
        btnContinue.setOpaque(false);
        btnContinue.setFont(Util.getDefaultFont(12));
        btnContinue.setPreferredSize(new Dimension(110, 22));
    }

    /**
     * Initialize all elements
     */
    private void iniElements() {
        lblTitle = new JLabel("Passe um cartão magnético no leitor do PinPad.");
        lblTip = new JLabel("<html><body align='center'>Pressione \"Continuar\" para ignorar o teste e seguir à<p> próxima etapa</body></html>");
        btnContinue = new JButton("Ignorar Teste");
        
        loadImages();
    }

    /**
     * Add all elements to the container
     */
    private void addElements() {
        add(lblTitle);
        add(lblTip);
        add(btnContinue);
        
        addImages();
    }

    /**
     * Load all images
     */
    private void loadImages() {
        // Each call creates a new label, which prepareToShow relies on after removing the previous
        // one.
        imgPinpadMagCard = Util.makeImage(PinpadData.getMagneticCardLeftImgPath());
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
    	
        // The button is disabled before the thread starts, so a second click cannot send another
        // ignore request; only prepareToShow enables it again.
        btnContinue.setEnabled(false);
        
        // The shell is called off the event dispatch thread so the UI keeps painting.
        new Thread() {
        	public void run() {
        		LOGGER.debug("Calling Shell#ignoreMsr()");
        		testPanel.getGUIAdapter().getShell().ignoreMsr();
        	}
        }.start();
    }

    /**
     * Called before this panel goes to the screen
     * @param passToRight
     */
    public void prepareToShow(boolean passToRight) {
        
    	reset();
    	
        ImageIcon image = null;
        
        // passToRight selects the right-side card image; otherwise the left-side image is used.
        if (passToRight)
            image = ImageUtil.getImage(PinpadData.getMagneticCardRightImgPath());
        else
            image = ImageUtil.getImage(PinpadData.getMagneticCardLeftImgPath());
        
        // The old label is removed and a new one is built from the left image path; setIcon then
        // swaps in the chosen image, so the label shows the selected side.
        removeImages();
        loadImages();
        
        addImages();
        imgPinpadMagCard.setIcon(image);
        
        // Positions are recomputed because the new label may have a different size.
        setPositions(passToRight);
    }
    
    /**
     * Should be called when is needed to leave this screen
     */
    private void reset() {
        btnContinue.setEnabled(true);
    }

    /**
     * Sets the focus to this panel.
     */
    public void setFocus() {
        // Focus is requested for the title label rather than the button.
        lblTitle.requestFocusInWindow();
    }
}
