/*
 * Shows a notice that no SAM card was detected and offers two choices: try again or continue. The
 * constructor builds the labels and buttons, formats them, and places them at absolute positions
 * centred on the stack panel's width. A click disables both buttons and shows a status line below
 * them. It then calls the shell's retrySam or ignoreSam on a new thread, which keeps that call off
 * the Swing event thread. The buttons stay disabled until reset or prepareToShow runs.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SamCardTestPanel
extends JPanel
implements ActionListener
{
	private static final Logger LOGGER = Logger.getLogger(SamCardTestPanel.class);
	private static final long serialVersionUID = -8444636738568868521L;
	private JLabel lblTitle;
	private JLabel lblInfo;
	private JButton btnTryAgain;
	private JButton btnCont;
	private TestPanel testPanel;
	private int width;


	public SamCardTestPanel(TestPanel testPanel) {
		// A null layout manager means each child gets its location only from the Util.setPosition
		// calls.
		super(null);
		this.setOpaque(false);
		this.testPanel = testPanel;
		// The width is read once here, and every centring calculation in this panel uses this
		// value.
		this.width = Util.getWidth(this.testPanel.getStackPanel());
		initElements();
		// setFormat sets the fonts and sizes before setPositions computes offsets from the
		// component widths.
		setFormat();
		setPositions();

		this.add(lblTitle);
		this.add(btnTryAgain);
		this.add(btnCont);
		this.add(lblInfo);

		btnTryAgain.addActionListener(this);
		btnCont.addActionListener(this);
	}


	private void setPositions()
	{
		Util.setPosition(lblTitle, (width / 2) - (Util.getWidth(lblTitle) / 2), 25);

		
		// Centres the two buttons as a pair with a 20 px gap between them. For example, a width of
		// 600 and two 140 px buttons give (600 - 300) / 2 = 150, so "Tentar novamente" is at x 150
		// and "Continuar" is at 150 + 140 + 20 = 310.
		int leftDist = (width - (Util.getWidth(btnTryAgain) + 20 + Util.getWidth(btnTryAgain) )) / 2;
		Util.setPosition(btnTryAgain, leftDist, Util.getYWithHeight(lblTitle) + 35);
		Util.setPosition(btnCont, Util.getXWithWidth(btnTryAgain) + 20, Util.getYWithHeight(lblTitle) + 35);
	}


	private void setFormat()
	{
		btnCont.setOpaque(false);
		btnCont.setFont(Util.getDefaultFont(12));
		btnCont.setPreferredSize(new Dimension(140, 22));
		btnTryAgain.setOpaque(false);
		btnTryAgain.setFont(Util.getDefaultFont(12));
		btnTryAgain.setPreferredSize(new Dimension(140, 22));
		lblTitle.setForeground(Constant.RED_ALERT_COLOR);
		lblTitle.setFont(Util.getDefaultFont(12));
	}


	private void initElements()
	{
		lblTitle = new JLabel("<html><body align='center'>Não foi possível detectar nenhum SAM Card."
							  + "<p>Insira ao menos um SAM Card no PinPad e clique em<p>\"Tentar "
							  + "Novamente\". Caso não queira testar, ou já<p>havia inserido, clique em \"Continuar\".</body></html>");
		lblInfo = new JLabel("");
		btnTryAgain = new JButton("Tentar novamente");
		btnCont = new JButton("Continuar");
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		LOGGER.debug("Button clicked!");
		// Both buttons are disabled before the worker starts, so a second click cannot start
		// another shell call; only reset re-enables them.
		btnCont.setEnabled(false);
		btnTryAgain.setEnabled(false);

		// Any source other than btnCont, which means btnTryAgain, takes the retry path.
		if(e.getSource().equals(btnCont)){
			setInfo("Aguarde...");
			new Thread(){
				@Override
				public void run() {
					LOGGER.debug("Calling Shell#ignoreSam()");
					testPanel.getGUIAdapter().getShell().ignoreSam();
				}
			}.start();
		}else{
			setInfo("Verificando...");
			new Thread(){
				@Override
				public void run() {
					LOGGER.debug("Calling Shell#retrySam()");
					testPanel.getGUIAdapter().getShell().retrySam();
				}
			}.start();
		}
	}


	public void prepareToShow()
	{
		// Re-enables the buttons and hides the status text left over from the previous click.
		reset();
		lblInfo.setVisible(false);
	}


	private void setInfo(String info)
	{
		lblInfo.setText(info);
		lblInfo.setVisible(true);
		// The label is re-centred on every call because its width follows the new text; it sits 20
		// px below the buttons.
		Util.setPosition(lblInfo, (width / 2) - (Util.getWidth(lblInfo) / 2), Util.getYWithHeight(btnCont) + 20 );
	}


	public void setFocus()
	{
		lblTitle.requestFocusInWindow();
	}


	public void reset()
	{
		btnCont.setEnabled(true);
		btnTryAgain.setEnabled(true);
	}

}
