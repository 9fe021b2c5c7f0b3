/*
 * Builds the CPF and password login screen and passes a submitted pair to the shell on a
 * background thread. The constructor reads the stack panel size, then creates, adds, formats and
 * positions the widgets in that order, because the positions are computed from the sizes set while
 * formatting. Enter in the CPF field moves focus to the password field, while Enter in the
 * password field or the Entrar button submits. After a submit the fields stay disabled until
 * prepareToShow or reset runs, which re-enables them and clears the password.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.component.RoundedJPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.content.triagem.CPFDocFilter;
import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * 
 * The view asking user for CPF and Password.
 * 
 */
public class LoginPanel extends JPanel implements ActionListener {
	private static final Logger LOGGER = Logger.getLogger(LoginPanel.class);
	
    private static final long serialVersionUID = 1L;

    private JLabel lblLogin;
    private JLabel lblSenha;
    private JLabel txtMsg;
    private JPasswordField txtSenha;
    private JButton btnEntrar;
    private JPanel innerPanel;
    private JTextField txtLogin;
    
    /**
     * Supplies the stack panel size, the mini PinPad switch and the GUI adapter whose shell
     * receives the login.
     */
    private TestPanel testPanel;
    
    /**
     * Size of the stack panel captured once in the constructor; every horizontal centring on this
     * screen is computed against width, so later resizing of the stack panel does not move the
     * widgets.
     */
    private int width;
	private int height;
	
    public LoginPanel(TestPanel testPanel) {
        // Null layout: components appear only where setPositions and setText place them.
        super(null);
        this.setOpaque(false);
        this.testPanel = testPanel;
        
        // Must be read before setPositions runs, since that method centres against it.
        width = Util.getWidth(this.testPanel.getStackPanel());
        height = Util.getHeight(this.testPanel.getStackPanel());
        
        this.setPreferredSize(new Dimension(width, height));
        
        initElements();
        addElements();
        setFormat();
        setPositions();

        // Listeners are attached last, so no event can arrive before every field exists.
        btnEntrar.addActionListener(this);
        txtLogin.addActionListener(this); // enter:done
        txtSenha.addActionListener(this); // enter:done
    }

    /**
     * Set the components format
     */
    private void setFormat() {
        btnEntrar.setFont(Util.getDefaultFont(12));
        
        btnEntrar.setPreferredSize(new Dimension(80, 22));
        
        innerPanel.setPreferredSize(new Dimension(290, 130));
        innerPanel.setBackground(ResourceConstant.BACKGROUND_GRAY_COLOR);
    }

    /**
     * Initialize all elements
     */
    private void initElements() {
    	innerPanel = new RoundedJPanel();
        
        lblLogin = new JLabel("CPF");
        lblSenha = new JLabel("Senha");
        btnEntrar = new JButton("Entrar");
        txtMsg = new JLabel();

        btnEntrar.setOpaque(false);
        
        // A fresh JTextField uses a PlainDocument, so the cast holds; the CPFDocFilter installed
        // on it screens every insertion into the CPF field.
        txtLogin = new JTextField();
        ((PlainDocument) txtLogin.getDocument())
                .setDocumentFilter(new CPFDocFilter(txtLogin));
        // With no highlighter, selected text in the CPF field is not painted as a selection.
        txtLogin.setHighlighter(null);
        
        txtSenha = new JPasswordField(); 

        // Set fonts
        lblLogin.setFont(Util.getDefaultFont(12));
        lblSenha.setFont(Util.getDefaultFont(12));
        txtMsg.setFont(Util.getDefaultFont(12));
        btnEntrar.setFont(Util.getDefaultFont(12));
        
        // Set text fields preferred size and font
        txtLogin.setPreferredSize(new Dimension(155, 22));
        txtLogin.setFont(Util.getDefaultFont(12));
        txtSenha.setPreferredSize(new Dimension(155, 22));
        txtSenha.setFont(Util.getDefaultFont(12));
    }

    /**
     * Add all elements to the container
     */
    private void addElements() {
    	innerPanel.add(lblLogin);
    	innerPanel.add(lblSenha);
    	innerPanel.add(txtLogin);
    	innerPanel.add(txtSenha);
    	innerPanel.add(btnEntrar);
    	
    	this.add(innerPanel);
        this.add(txtMsg);
    }

    /**
     * Set components positions
     */
    private void setPositions() {
    	// Centres the inner panel horizontally, 25 px from the top: a 600 px stack panel and a 290
    	// px inner panel give x = 300 - 145 = 155.
    	Util.setPosition(innerPanel, width / 2 - Util.getWidth(innerPanel) / 2, 25);
    	
    	int betweenSpace = 13;
    	// Centres the CPF label, the 13 px gap and the CPF field as one group inside the inner
    	// panel; with a 290 px panel, a 25 px label and a 155 px field, leftSpace = 145 - 193/2 =
    	// 145 - 96 = 49 under integer division.
    	int leftSpace = Util.getWidth(innerPanel) / 2 - (Util.getWidth(lblLogin) 
    			+ betweenSpace + Util.getWidth(txtLogin))/2;
    	
        // The CPF label sits 14 px further right than the Senha label, and both fields start 13 px
        // after the CPF label's right edge, so they share one left edge; each field sits 2 px
        // above its label.
        Util.setPosition(lblLogin, leftSpace + 14, 24);
        Util.setPosition(txtLogin, Util.getXWithWidth(lblLogin) + betweenSpace, lblLogin.getY() - 2);
        Util.setPosition(lblSenha, leftSpace, Util.getYWithHeight(txtLogin) + 10);
        Util.setPosition(txtSenha, Util.getXWithWidth(lblLogin) + betweenSpace, lblSenha.getY() - 2);
        
        // The button is centred within the inner panel, 15 px below the password field.
        int leftDistBtnEntrar = (Util.getWidth(innerPanel) - Util.getWidth(btnEntrar) )/2;
        Util.setPosition(btnEntrar, leftDistBtnEntrar, Util.getYWithHeight(txtSenha) + 15);
    }
    
    /**
     * Called before this panel goes to the screen
     * 
     * @param msg
     *            A message to be displayed near the <b>Entrar</b> button
     * @param clear
     *            True: Login field will be cleared;
     *            False: Login field won't be cleared.
     */
    public void prepareToShow(String msg, boolean clear) {
    	LOGGER.debug("prepareToShow(...) called!");
    	
        // Focus, mini PinPad disabling and the "enableMainMenu" notification happen on every show,
        // whatever the clear flag.
        setFocus();
        testPanel.setMiniPinPadEnabled(false);

        NotifyController.getInstance().notifyObservers("enableMainMenu");
        
        // The message is always drawn in the alert colour; an empty msg just leaves the label
        // blank.
        setText(msg, Constant.RED_ALERT_COLOR);
        
        if (clear)
            txtLogin.setText("");
        
        // Runs last, so the password is cleared and the fields re-enabled even if an earlier
        // submit disabled them.
        reset();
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
    	
        // Trimmed, so a CPF made only of spaces counts as empty and blocks submission.
        final String login = txtLogin.getText().trim();
        
        // Getting password. Trying to erase it early.
        final char[] passdChar = txtSenha.getPassword();
        // Once the password is copied into the String passed to the shell, the char array from
        // getPassword is overwritten with zeros.
        final String passd = new String(passdChar);
        for (int i = 0; i < passdChar.length; i++)
            passdChar[i] = 0;
        
        // Submission needs a non-empty login, a non-empty password and a source that is the button
        // or the password field; Enter in the CPF field never submits.
        if ((e.getSource().equals(btnEntrar) || e.getSource().equals(txtSenha))
                && (login.length() > 0 && passd.length() > 0)) {
            // The fields are disabled before the thread starts, so a second click or Enter cannot
            // send another login while the first is in progress.
            setFieldsEnabled(false);
            setText("Aguarde...", Constant.BLACK_COLOR);
            
            // The shell call runs off the event dispatch thread, so the UI keeps painting
            // "Aguarde..." while it waits.
            new Thread() {
            	public void run() {
            		LOGGER.debug("Calling Shell#enterCpf(******, *****)");
            		testPanel.getGUIAdapter().getShell().enterCpf(login, passd);
            	}
            }.start();
        }
        if (e.getSource().equals(txtLogin)) {
        	LOGGER.debug("e.getSource().equals(txtLogin)");
        	
            // Enter in the CPF field advances focus only when the trimmed CPF is non-empty;
            // selectAll lets newly typed text replace any password left in the field.
            if (login.length() > 0) {
                txtSenha.requestFocusInWindow();
                txtSenha.selectAll();
            }
        }
    }

    /**
     * Sets a message near the Entrar button
     * 
     * @param msg
     *            The new message
     * @param color
     *            The new message color
     */
    private void setText(String msg, Color color) {
        txtMsg.setText(msg);
        txtMsg.setForeground(color);
        
        // The label is repositioned after every text change because its width depends on the text;
        // it is centred horizontally, 20 px below the inner panel's bottom edge.
        Util.setPosition(txtMsg, width / 2 - Util.getWidth(txtMsg) / 2, Util.getYWithHeight(innerPanel) + 20);
    }
    
    /**
     * Sets the enable state of all fields
     * 
     * @param enabled
     *            The new enable state of all fields
     */
    private void setFieldsEnabled(boolean enabled) {
        txtLogin.setEnabled(enabled);
        txtSenha.setEnabled(enabled);
        btnEntrar.setEnabled(enabled);
    }

    /**
     * Sets the focus to the login field.
     */
    public void setFocus() {
        txtLogin.requestFocusInWindow();
    }

    /**
     * Should be called when is needed to leave this screen
     */
    public void reset() {
        // Re-enables the fields that actionPerformed disabled and clears the password, but leaves
        // the CPF text as it is.
        setFieldsEnabled(true);
        txtSenha.setText("");
    }
}
