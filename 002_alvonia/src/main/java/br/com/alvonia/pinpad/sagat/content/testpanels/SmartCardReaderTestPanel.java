/*
 * Guides the smart card reader test with a title, a pinpad image and an "Ignorar Teste" button
 * stacked and centred. prepareToShow switches the title text and the image between an insert state
 * and a remove state, then repositions everything. The button disables itself and calls the
 * shell's ignoreSc on a new thread. It stays disabled until reset is called.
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

public class SmartCardReaderTestPanel
extends JPanel
implements ActionListener
{

	private static final Logger LOGGER = Logger.getLogger(SmartCardReaderTestPanel.class);
	private static final long serialVersionUID = 4365822291982801868L;
	private JLabel lblTitle;
	private JButton btnContinue;
	private JLabel imgPinpadSmartCard;
	private TestPanel testPanel;
	private int width;


	public SmartCardReaderTestPanel(TestPanel testPanel)
	{
		super(null);
		this.setOpaque(false);
		this.testPanel = testPanel;
		this.width = Util.getWidth(this.testPanel.getStackPanel());
		initElements();
		addElements();
		setFormat();
		setPositions();

		btnContinue.addActionListener(this);
	}


	private void initElements()
	{
		// The placeholder text is replaced by setTitle in prepareToShow, and the initial positions
		// are computed for this placeholder.
		lblTitle = new JLabel("empty");
		btnContinue = new JButton("Ignorar Teste");
		loadImages();
	}


	private void addElements(){
		this.add(lblTitle);
		this.add(btnContinue);
		addImages();
	}


	private void addImages()
	{
		this.add(imgPinpadSmartCard);
	}


	private void removeImages()
	{
		this.remove(imgPinpadSmartCard);
	}


	private void loadImages()
	{
		// Each call creates a fresh label and replaces the field. prepareToShow removes the old
		// label first, because removing after loading would target the new label and leave the old
		// one in the panel.
		imgPinpadSmartCard = Util.makeImage(PinpadData.getSmartCardAImgPath());
	}


	private void setFormat()
	{
		lblTitle.setFont(Util.getDefaultFont(12));
		btnContinue.setOpaque(false);
		btnContinue.setFont(Util.getDefaultFont(12));
		btnContinue.setPreferredSize(new Dimension(110, 22));

	}


	private void setPositions()
	{
		Util.setPosition(lblTitle, (width / 2) - (Util.getWidth(lblTitle) / 2), 25);
		Util.setPosition(imgPinpadSmartCard, (width / 2) - (Util.getWidth(imgPinpadSmartCard) / 2),
						Util.getYWithHeight(lblTitle) + 5);
		// The button starts at the bottom edge of the image, with no gap between them.
		Util.setPosition(btnContinue, (width / 2) - (Util.getWidth(btnContinue) / 2),
						Util.getYWithHeight(imgPinpadSmartCard));
	}


	public void prepareToShow(boolean showRemove)
	{
		reset();

		removeImages();
		loadImages();
		addImages();

		ImageIcon image = null;
		// true gives the insert prompt with the A image, and false gives the remove prompt with
		// the B image.
		if(showRemove){
			setTitle("Insira um smart card no leitor do PinPad");
			image = ImageUtil.getImage(PinpadData.getSmartCardAImgPath());
		}else{
			setTitle("Remova o smart card do leitor do PinPad");
			image = ImageUtil.getImage(PinpadData.getSmartCardBImgPath());
		}

		// This icon replaces the one that makeImage loaded from the A path in loadImages.
		imgPinpadSmartCard.setIcon(image);
	}


	private void setTitle(String txt)
	{
		this.lblTitle.setText(txt);
		// Positions are recomputed because the title's width changes with its text, and the items
		// below it follow its height.
		setPositions();
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		LOGGER.debug("Button clicked!");
		// The button stays disabled after the click, so ignoreSc is requested only once until
		// reset is called.
		btnContinue.setEnabled(false);
		new Thread(){
			@Override
			public void run() {
				LOGGER.debug("Calling Shell#ignoreSc()");
				testPanel.getGUIAdapter().getShell().ignoreSc();
			}
		}.start();
	}


	public void setFocus()
	{
		lblTitle.requestFocusInWindow();
	}


	public void reset()
	{
		btnContinue.setEnabled(true);
	}
}
