/*
 * Shows an error message centred in red in a read-only text pane, with an Ok button below it.
 * prepareToShow records a finished test by passing 2 to addFinalisedTest when the owner is a
 * TriagemPanel, sets the message and places the elements. It hides Ok when the error is fatal.
 * Clicking Ok disables the button and calls the shell's errorRead on a background thread, so each
 * display of the panel sends it at most once.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.content.triagem.TriagemPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

public class ErrorPanel extends JPanel implements ActionListener {

	private static final Logger LOGGER = Logger.getLogger(ErrorPanel.class);
	
	private static final long serialVersionUID = 939737750208223805L;

	private JTextPane paneMsg;
	private JButton btnOk;
	
	private TestPanel testPanel;
	
	private int width;
	
	public ErrorPanel(TestPanel testPanel) {
		
		super(null);
		setOpaque(false);
		
		this.testPanel = testPanel;

		// The stack panel's width is used to centre both the message and the button.
		width = Util.getWidth(this.testPanel.getStackPanel());
		
		initElements();
		addElements();
		setFormat();
		
		btnOk.addActionListener(this); 	
	}
	
	private void initElements() {
		
		paneMsg = new JTextPane();
		paneMsg.setText("empty");
		
		btnOk = new JButton("Ok");
	}
	
	private void setFormat() {
		
		btnOk.setOpaque(false);
		btnOk.setFont(Util.getDefaultFont(12));
		btnOk.setPreferredSize(new Dimension(80,22));
		
		// Both the preferred size and the actual size are set to width - 30 by 35. This gives the
		// pane a fixed size in the null layout, which setPositions then measures.
		paneMsg.setPreferredSize(new Dimension(width - 30, 35));
		paneMsg.setSize(new Dimension(width-30, 35));
		paneMsg.setOpaque(false);
		paneMsg.setForeground(Constant.RED_ALERT_COLOR);
		paneMsg.setFont(Util.getDefaultFont(12));  
		paneMsg.setEditable(false);
		
	    StyledDocument doc = paneMsg.getStyledDocument();
	    SimpleAttributeSet center = new SimpleAttributeSet();
	    StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
	    // Centre alignment is applied to the paragraphs as a paragraph attribute, so the text is
	    // centred inside the fixed-width pane.
	    doc.setParagraphAttributes(0, doc.getLength(), center, false);
	}
	
	private void addElements() {
		add(paneMsg);
		add(btnOk);
	}
	
	private void setPositions() {
		Util.setPosition(paneMsg, width / 2 - Util.getWidth(paneMsg) / 2, 25);
		Util.setPosition(btnOk, width / 2 - Util.getWidth(btnOk) / 2, Util.getYWithHeight(paneMsg) + 20);
	}
	
	public void prepareToShow(String msg, boolean fatal) {
		
		reset();
		
		// The test is recorded before the message is shown, every time the panel is prepared for a
		// TriagemPanel.
		if(testPanel instanceof TriagemPanel) {
		  ((TriagemPanel)testPanel).addFinalisedTest(2);
		}
		
		paneMsg.setText(msg);
		
		setPositions();

		// When the error is fatal, Ok is hidden, so this panel sends no errorRead. Otherwise the
		// button is shown again and was re-enabled by reset.
		if (fatal) {
			btnOk.setVisible(false);
		} else {
			btnOk.setVisible(true);
		}
	}
	
	private void reset() {
		btnOk.setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		
		// Disabled until the next prepareToShow, so that repeated clicks do not send errorRead
		// more than once.
		btnOk.setEnabled(false);
		
		// errorRead runs on its own thread so that the Swing event thread is not blocked while the
		// shell handles it.
		new Thread() {
			@Override
			public void run() {
				LOGGER.debug("Calling Shell#errorRead()");
				testPanel.getGUIAdapter().getShell().errorRead();
			}
		}.start();
		
	}
	
	public void setFocus() {
		paneMsg.requestFocusInWindow();
	}
}
