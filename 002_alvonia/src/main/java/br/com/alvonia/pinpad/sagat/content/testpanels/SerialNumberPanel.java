/*
 * Asks the user for the serial number printed on the label, using a rounded grey inner panel that
 * holds the prompt, the field and an Ok button, with an alert line underneath. Pressing Enter in
 * the field or clicking Ok both reach actionPerformed. If the text has at least 16 characters, the
 * field and button are disabled and the shell's enterSn receives the text on a new thread.
 * Otherwise a warning is shown and the controls stay usable. prepareToShow re-enables the
 * controls, can clear the field, and sets the alert text for the next attempt.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.component.RoundedJPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.content.triagem.TextLengthDocFilter;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

public class SerialNumberPanel
extends JPanel
implements ActionListener
{

	private static final Logger LOGGER = Logger.getLogger(SerialNumberPanel.class);
	private static final long serialVersionUID = -2951946849971555995L;
	private JLabel lblTitle;
	private JLabel lblText;
	private JLabel lblSerial;
	private JTextField txtSerial;
	private JButton btnOk;
	private JPanel innerPanel;
	private TestPanel testPanel;
	private int width;
	private int height;


	public SerialNumberPanel(TestPanel testPanel)
	{
		super(null);
		this.setOpaque(false);
		this.testPanel = testPanel;
		this.width = Util.getWidth(this.testPanel.getStackPanel());
		this.height = Util.getHeight(this.testPanel.getStackPanel());
		
		// The preferred size matches the stack panel, which gives this panel the same area to
		// centre its contents in.
		this.setPreferredSize(new Dimension(width, height));

		initElements();
		addElements();
		setFormat();
		setPositions();

		btnOk.addActionListener(this);
		// A JTextField fires its action listeners when Enter is pressed, so Enter submits the same
		// way as Ok.
		txtSerial.addActionListener(this);
	}


	private void addElements()
	{
		// The coordinates of these four children are relative to innerPanel, while lblText is
		// placed relative to this panel.
		innerPanel.add(lblTitle);
		innerPanel.add(lblSerial);
		innerPanel.add(txtSerial);
		innerPanel.add(btnOk);

		this.add(innerPanel);
		this.add(lblText);
	}


	private void initElements()
	{
		innerPanel = new RoundedJPanel();
		lblTitle = new JLabel("<html><body>Entre com o número de série impresso na etiqueta</body></html>");
		lblSerial = new JLabel("Número de série");
		lblText = new JLabel(" ");
		txtSerial = new JTextField();
		btnOk = new JButton("Ok");
	}


	private void setFormat()
	{
		btnOk.setOpaque(false);
		btnOk.setFont(Util.getDefaultFont(12));
		btnOk.setPreferredSize(new Dimension(80, 22));

		innerPanel.setPreferredSize(new Dimension(320, 130));
		innerPanel.setBackground(ResourceConstant.BACKGROUND_GRAY_COLOR);

		//necessary to set different sizes depending on the OS
		if(Util.isLinux()){
			txtSerial.setPreferredSize(new Dimension(172, 22));
		}else{
			txtSerial.setPreferredSize(new Dimension(170, 20));
		}
		txtSerial.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 17));
		((PlainDocument)txtSerial.getDocument()).setDocumentFilter(new TextLengthDocFilter(16, true));
		lblTitle.setFont(Util.getDefaultFont(12));
		lblTitle.setForeground(new Color(90, 104, 118));
		lblText.setFont(Util.getDefaultFont(12));
		lblText.setForeground(Constant.RED_ALERT_COLOR);
		lblSerial.setFont(Util.getDefaultFont(12));
		btnOk.setOpaque(false);
		btnOk.setFont(Util.getDefaultFont(12));
		btnOk.setPreferredSize(new Dimension(80, 22));
	}


	public void setPositions()
	{
		Util.setPosition(lblTitle, (Util.getWidth(innerPanel)/2) - (Util.getWidth(lblTitle)/2), 10);
		int space = 12;
		// The label sits 1 px lower than the field so that both line up on the same row.
		Util.setPosition(lblSerial, 20, Util.getYWithHeight(lblTitle) + 25 + 1);
		Util.setPosition(txtSerial, Util.getXWithWidth(lblSerial) + space, Util.getYWithHeight(lblTitle) + 25);
		// Ok is placed at a fixed y of 90 inside the inner panel, which is 130 px tall.
		Util.setPosition(btnOk, Util.getWidth(innerPanel)/2 - Util.getWidth(btnOk)/2, 90);
		Util.setPosition(innerPanel, (width / 2) - (Util.getWidth(innerPanel)/2), 25);
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		LOGGER.debug("Button clicked!");
		// Text shorter than 16 characters, for example 15, only shows the warning; the field and
		// Ok stay enabled.
		if(this.txtSerial.getText().length() >= 16){
			this.txtSerial.setEnabled(false);
			this.btnOk.setEnabled(false);
			new Thread(){
				@Override
				public void run() {
					LOGGER.debug("Calling Shell#enterSn(...)");
					// The field is already disabled, so the user cannot edit the text before this
					// thread reads it.
					testPanel.getGUIAdapter().getShell().enterSn(txtSerial.getText());
				}
			}.start();
		}else{
			setText("Digite o número de série completo");
		}
	}



	/**
	 * When clear is false the typed serial is kept, and alert replaces whatever message was shown
	 * before.
	 */
	public void prepareToShow(String alert, boolean clear)
	{
		reset();

		if(clear){
			txtSerial.setText("");
		}

		setText(alert);
	}


	private void setText(String msg)
	{
		lblText.setText(msg);
		// The message is re-centred on each call because its width follows the text; it sits 20 px
		// below the inner panel.
		Util.setPosition(lblText, (width / 2) - (Util.getWidth(lblText) / 2), Util.getYWithHeight(innerPanel) + 20 );
	}


	public void setFocus()
	{
		txtSerial.requestFocusInWindow();
	}


	public void reset()
	{
		txtSerial.setEnabled(true);
		btnOk.setEnabled(true);
	}
}
