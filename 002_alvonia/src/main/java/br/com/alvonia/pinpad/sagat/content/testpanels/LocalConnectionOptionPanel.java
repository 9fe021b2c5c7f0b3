/*
 * Lets the user choose a serial port from the list given by the GUI adapter and connect the pinpad
 * through it. The port list is sorted with AlphanumComparator and reloaded both at construction
 * and each time the drop-down opens, keeping the earlier selection when that port is still listed.
 * Connecting, by button or by Enter in the combo, disables the controls, sends "disableMainMenu"
 * to observers and calls the shell's localConnect on a worker thread. prepareToShow undoes this:
 * it re-enables the controls, sends "enableMainMenu" and shows the given message in red.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.pinpad.sagat.util.AlphanumComparator;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

public class LocalConnectionOptionPanel extends JPanel implements ActionListener{
	private static final Logger LOGGER = Logger.getLogger(LocalConnectionOptionPanel.class);
	private static final long serialVersionUID = 939737750208223805L;
	private JLabel lblTitle;
	private JLabel lblErrorMsg;
	private JButton btnConnect;
	private JComboBox cmbConnectionPort;
	private TestPanel testPanel;
	private int width;
	
	public LocalConnectionOptionPanel(TestPanel testPanel) {
		super(null);
		this.setOpaque(false);
		this.testPanel = testPanel;
		this.width = Util.getWidth(this.testPanel.getStackPanel());
		initElements();
		addElements();
		setFormat();
		addListeners();
		setComboWithLocalMachinePorts();
	}
	
	private void addListeners() {
		btnConnect.addActionListener(this);
		// Reloads the ports each time the list opens; for example, with "COM3" selected and a new
		// list COM1, COM3, COM4, index 1 is selected again. If the old port is gone, the selection
		// stays where the reload left it.
		cmbConnectionPort.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
				String cutPort = (String) cmbConnectionPort.getSelectedItem();
				setComboWithLocalMachinePorts();
				for (int i = 0; i < cmbConnectionPort.getItemCount(); i++)
					if (((String)cmbConnectionPort.getItemAt(i)).equals(cutPort))
						cmbConnectionPort.setSelectedIndex(i);
			}
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
			}
			@Override
			public void popupMenuCanceled(PopupMenuEvent arg0) {
			}
		});
		cmbConnectionPort.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Passing null is fine because actionPerformed never reads its event.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                    actionPerformed(null);

            }
        });
	}

	private void initElements() {
		lblTitle = new JLabel("Escolha a porta na qual o PinPad está conectado:");
		btnConnect = new JButton("Conectar");
		cmbConnectionPort = new JComboBox();
		lblErrorMsg = new JLabel("error msg");
	}

	private void setFormat() {
		lblTitle.setFont(Util.getDefaultFont(12));
		cmbConnectionPort.setPreferredSize(new Dimension(150, 22));
		btnConnect.setOpaque(false);
		btnConnect.setFont(Util.getDefaultFont(12));
		btnConnect.setPreferredSize(new Dimension(130, 22));
		lblErrorMsg.setFont(Util.getDefaultFont(12));
	}

	private void addElements() {
		this.add(lblTitle);
		this.add(cmbConnectionPort);
		this.add(btnConnect);
		this.add(lblErrorMsg);
	}
	
	/**
	 * Combo and button are centered as one row with a 20-pixel gap; if their widths are 150 and
	 * 130 in a 400-wide panel, the row starts at 200 - 300/2 = 50 and the button at the combo's
	 * right edge plus 20.
	 */
	private void setPositions() {
		Util.setPosition(lblTitle, (width/2)-(Util.getWidth(lblTitle)/2), 25);
		int leftDist = (width/2)-((Util.getWidth(cmbConnectionPort)+20+Util.getWidth(btnConnect))/2);
		Util.setPosition(cmbConnectionPort, leftDist, Util.getYWithHeight(lblTitle)+20);
		Util.setPosition(btnConnect, Util.getXWithWidth(cmbConnectionPort)+20, Util.getYWithHeight(lblTitle)+20);
		Util.setPosition(lblErrorMsg, (width/2)-(Util.getWidth(lblErrorMsg)/2), Util.getYWithHeight(cmbConnectionPort)+20);
	}

	/**
	 * Positions are recomputed after the text is set because the message label is centered by its
	 * width, which changes with the text.
	 */
	public void prepareToShow(String msg) {
		reset();
		testPanel.setMiniPinPadEnabled(false);
		NotifyController.getInstance().notifyObservers("enableMainMenu");
		lblErrorMsg.setText(msg);
		lblErrorMsg.setForeground(Constant.RED_ALERT_COLOR);
		setPositions();
	}

	/**
	 * The combo is emptied first, so an empty port array leaves it with no items and no selection;
	 * the items then follow the comparator's order, not the adapter's.
	 */
	private void setComboWithLocalMachinePorts() {
		String[] ports = testPanel.getGUIAdapter().getSerialPortList();
		cmbConnectionPort.removeAllItems();
		ArrayList<String> portsOrdered = new ArrayList<String>();
		for (int i = 0; i < ports.length; i++)
			portsOrdered.add(ports[i]);
		Collections.sort(portsOrdered, new AlphanumComparator() {
			@Override
			public int compare(String s1, String s2) {
				return new AlphanumComparator().compare(s1, s2);
			}
		});
		for (int i = 0; i < portsOrdered.size(); i++) 
			cmbConnectionPort.addItem(portsOrdered.get(i));
	}
	
	private String sortingChar(String s){
		return s;
	}
	
	private String sortingNumber(String s){
		return s;
	}

	/**
	 * Re-enables the two controls that actionPerformed disables.
	 */
	private void reset() {
		cmbConnectionPort.setEnabled(true);
		btnConnect.setEnabled(true);
	}
	
	//-----------------------------------------------------//
	//                  ACTION PERFORMED                   //
	//-----------------------------------------------------//
	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		NotifyController.getInstance().notifyObservers("disableMainMenu");
		cmbConnectionPort.setEnabled(false);
		btnConnect.setEnabled(false);
		lblErrorMsg.setText("<html><body align='center'>Conectando...</body></html>");
		lblErrorMsg.setForeground(Constant.BLACK_COLOR);
		// Re-centers the message label, whose width changed with the "Conectando..." text.
		setPositions();
		// Read on the event thread before the worker starts. If the list is empty this is null,
		// and the engine is asked for no port.
		final String strPort = (String) cmbConnectionPort.getSelectedItem();
		new Thread() {
			@Override
			public void run() {
				LOGGER.debug("Connecting to port: " + strPort + " ("+getStringNumber(String.valueOf(strPort))+")");
				testPanel.getGUIAdapter().getShell().localConnect(strPort);
			}
		}.start();
	}
	
	// Digits of the port name, or -1 when the name has none
	private int getStringNumber(String s){
		s = s.replaceAll("[\\D]", "");
		if (s.isEmpty())
			return -1;
		return Integer.parseInt(s);
	}

	/**
	 * Focus goes to the combo so that the Enter key listener can start a connection straight away.
	 */
	public void setFocus() {
		cmbConnectionPort.requestFocusInWindow();
	}
}
