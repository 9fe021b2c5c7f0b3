/*
 * Shows the port-choice screen: a title, Serial and USB buttons, a red alert line and a rounded
 * box that lists the finished screening tests in a scrollable grid with a legend underneath.
 * prepareToShow is called each time the screen is displayed. It re-enables the buttons, turns off
 * the mini pinpad, sends "enableMainMenu" to the observers, rebuilds the test grid and places the
 * given alert text. A button click disables both buttons, sends "disableMainMenu", shows
 * "Conectando..." and calls the shell's connect on a background thread. All children sit in null
 * layouts and are placed by Util.setPosition, so every size must be set before the positions that
 * read it.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.component.RoundedJPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.content.triagem.ItemHeaderTeste;
import br.com.alvonia.pinpad.sagat.content.triagem.ItemTeste;
import br.com.alvonia.pinpad.sagat.content.triagem.TriagemPanel;
import br.com.alvonia.pinpad.sagat.observer.NotifyController;
import br.com.alvonia.pinpad.sagat.util.PinpadData;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ConnectionOptionPanel extends JPanel implements ActionListener {
	
	private static final Logger LOGGER = Logger.getLogger(ConnectionOptionPanel.class);
	
	private static final long serialVersionUID = 5664482221237174722L;

	private JLabel title;
	private JLabel alertMsg;
	
	private JButton btnUsb;
	private JButton btnSerial;
	
	private TestPanel testPanel;
	
	private JLabel lblTitleSummary;
	private JLabel lblNoTests;
	private JPanel finalizarPanel;
	private RoundedJPanel panelSummaryGeneral;
	private JScrollPane finalizarScroll;
	private Summary summary;
	
	private int width;
	private int height;
	
	/**
	 * Legend row with three icon/label pairs: X for failure, V for working and up to date, VX for
	 * working but out of date. Each icon sits at y 2 and its label at y 0, 2 px to the right of
	 * the icon. There are 15 px between one pair and the next, and each element is placed from the
	 * edge of the one before it.
	 */
	class Summary extends JPanel {
		
		private static final long serialVersionUID = 4965913554127026326L;
		
		private JLabel imgV;
		private JLabel imgX;
		private JLabel imgVX;
		private JLabel lblFail;
		private JLabel lblSuccess;
		private JLabel lblOld;
		
		public Summary() {
			super(null);
			setOpaque(false);
			setPreferredSize(new Dimension(400, 20));
			
			lblFail = new JLabel("<html><body>&#8212; Falha</body></html>");
			lblFail.setFont(Util.getDefaultFont(10));
			lblFail.setForeground(new Color(139, 152, 160));
			
			lblSuccess = new JLabel("<html><body>&#8212; Funcional e atualizado</body></html>");
			lblSuccess.setFont(Util.getDefaultFont(10));
			lblSuccess.setForeground(new Color(139, 152, 160));
			
			lblOld = new JLabel("<html><body>&#8212; Funcional e desatualizado</body></html>");
			lblOld.setFont(Util.getDefaultFont(10));
			lblOld.setForeground(new Color(139, 152, 160));
			
			loadImg();
			addImages();
			
			add(lblFail);
			add(lblSuccess);
			add(lblOld);
			
			
			Util.setPosition(imgX, 0, 2);
			Util.setPosition(lblFail, Util.getXWithWidth(imgX) + 2, 0);
			Util.setPosition(imgV, Util.getXWithWidth(lblFail) + 15, 2);
			Util.setPosition(lblSuccess, Util.getXWithWidth(imgV) + 2, 0);
			Util.setPosition(imgVX, Util.getXWithWidth(lblSuccess) + 15, 2);
			Util.setPosition(lblOld, Util.getXWithWidth(imgVX) + 2, 0);
			
		}
		
		private void loadImg() {
			imgV = Util.makeImage(PinpadData.getResumoTriagemVMiniImgPath());
			imgX = Util.makeImage(PinpadData.getResumoTriagemXMiniImgPath());
			imgVX = Util.makeImage(PinpadData.getResumoTriagemVXMiniImgPath());
		}
		
		private void addImages() {
			add(imgV);
			add(imgX);
			add(imgVX);
		}
		
		private void removeImages() {
			remove(imgV);
			remove(imgX);
			remove(imgVX);
		}
	}
	
	public ConnectionOptionPanel(TestPanel testPanel) {
		
		super(null);
		setOpaque(false);
		
		this.testPanel = testPanel;
		
		// The panel takes the stack panel's size, so it must exist before this call. width is read
		// here because setFormat sizes the summary box from it.
		width = Util.getWidth(this.testPanel.getStackPanel());
		height= Util.getHeight(this.testPanel.getStackPanel());
		
		setPreferredSize(new Dimension(width, height));
		
		// The order matters: setFormat gives the sizes that setPositions measures to centre the
		// elements.
		initElements();
		setFormat();
		setPositions();
		
		add(title);
		add(btnSerial);
		add(btnUsb);
		add(alertMsg);
		add(panelSummaryGeneral);
		
		panelSummaryGeneral.add(lblTitleSummary);
		panelSummaryGeneral.add(lblNoTests);
		panelSummaryGeneral.add(finalizarScroll);
		panelSummaryGeneral.add(summary);
		
		createListeners();
	}
	
	private void initElements() {
		title = new JLabel("Escolha a porta na qual o PinPad está conectado");
		alertMsg = new JLabel();
		
		btnUsb = new JButton("USB");
		btnSerial = new JButton("Serial");
		
		lblTitleSummary = new JLabel("Resumo da triagem");
		lblNoTests = new JLabel("Nenhum teste realizado");
		
		panelSummaryGeneral = new RoundedJPanel();
		finalizarPanel = new JPanel(null);
		
		finalizarScroll = new JScrollPane(finalizarPanel, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		summary = new Summary();
	}
	
	private void setFormat() {
		
		title.setFont(Util.getDefaultFont(12));
		alertMsg.setFont(Util.getDefaultFont(12));
		
		btnUsb.setOpaque(false);
		btnSerial.setOpaque(false);

		btnUsb.setOpaque(false);
		btnUsb.setFont(Util.getDefaultFont(12));
		btnUsb.setPreferredSize(new Dimension(80,22));

		btnSerial.setOpaque(false);
		btnSerial.setFont(Util.getDefaultFont(12));
		btnSerial.setPreferredSize(new Dimension(80,22));
		
		// These lines replace the 80 px widths set above with 70. The height is read back from the
		// button as it was just set.
		btnSerial.setPreferredSize(new Dimension(70, Util.getHeight(btnSerial)));
		btnUsb.setPreferredSize(new Dimension(70, Util.getHeight(btnUsb)));
		
		/* Summary elements */
		
		lblTitleSummary.setFont(Util.getDefaultFont(12));
		lblTitleSummary.setForeground(ResourceConstant.TITLE_GRAY_COLOR);
		
		lblNoTests.setFont(Util.getDefaultFont(12));
		lblNoTests.setForeground(new Color(139, 152, 160));
		
		title.setFont(Util.getDefaultFont(12));
		alertMsg.setFont(Util.getDefaultFont(12));
		alertMsg.setForeground(Constant.RED_ALERT_COLOR);
		
		// The summary box is 14 px narrower than the panel and 233 px high. The scroll area inside
		// it is 90 px narrower and 167 px high.
		panelSummaryGeneral.setPreferredSize(new Dimension(width -14, 233));
		panelSummaryGeneral.setBorderColor(new Color(75, 75, 75, 50));
		panelSummaryGeneral.setBackground(new Color(255, 255, 255, 204));
		panelSummaryGeneral.setOpaque(false);
		
		finalizarScroll.setBorder(BorderFactory.createEmptyBorder());
		finalizarScroll.setPreferredSize(new Dimension(Util.getWidth(panelSummaryGeneral) - 90, 167));
		finalizarScroll.setOpaque(false);
		finalizarScroll.getViewport().setOpaque(false);
		
		finalizarPanel.setBackground(new Color(255, 255, 255, 0));
		finalizarPanel.setOpaque(false);
		
	}
	
	private void setPositions() {
		
		// Centres the two buttons with a 60 px gap. For a 600 px panel and 70 px buttons,
		// lateralSpaces is (600 - 200) / 2 = 200. Serial then starts at x 200 and USB at 200 + 70
		// + 60 = 330.
		int internalSpaces = 60;
		int lateralSpaces = (this.width - 
									(Util.getWidth(btnSerial) 
										+  internalSpaces 
										+ Util.getWidth(btnUsb))) / 2;
		
		Util.setPosition(title, width/2 - Util.getWidth(title)/2, 25);
		Util.setPosition(btnSerial, lateralSpaces, Util.getYWithHeight(title) + 20);
		Util.setPosition(btnUsb, Util.getXWithWidth(btnSerial) + internalSpaces, Util.getYWithHeight(title) + 20);
		
		/* Summary elements */
		
		Util.setPosition(lblTitleSummary, 20, 10);
		// Centres the "no tests" label inside the summary box. The label's position is relative to
		// the box, not to this panel.
		Util.setPosition(lblNoTests, Util.getWidth(panelSummaryGeneral)/2 - Util.getWidth(lblNoTests)/2, Util.getHeight(panelSummaryGeneral)/2 - Util.getHeight(lblNoTests)/2);
		Util.setPosition(panelSummaryGeneral, width/2-Util.getWidth(panelSummaryGeneral)/2, 141);
		Util.setPosition(finalizarScroll, Util.getWidth(panelSummaryGeneral)/2-Util.getWidth(finalizarScroll)/2 + 10, 36);
		// The legend is 20 px high, so at y 213 its bottom lines up with the bottom of the 233 px
		// box.
		Util.setPosition(summary, 54, 213);
		
	}
	
	private void createListeners() {
		btnSerial.addActionListener(this);
		btnUsb.addActionListener(this);
	}
	
	/**
	 * Rebuilds the grid from scratch each time. A zero preferred size leaves the scroll area empty
	 * when no test has finished. The cast means the owning panel is expected to be a TriagemPanel
	 * here.
	 */
	private void buildTestSummary() {
		finalizarPanel.removeAll();
		finalizarPanel.setPreferredSize(new Dimension(0, 0));
		
		ArrayList<ItemTeste> testList = ((TriagemPanel)testPanel).getFinishedTestList();
		
		if(testList.size() == 0) {
			return;
		}
		
		int x = 0, y = 0;
		// Builds one header per column, with at most 10 columns. They sit in a row at y 0 with 40
		// px gaps, matching the item spacing below.
		int headersQtd = Math.min(testList.size(), 10);
		for (int i = 0; i < headersQtd; i++) {
			
			ItemHeaderTeste header = new ItemHeaderTeste();
			
			Util.setPosition(header, x, y);
			finalizarPanel.add(header);
			x = Util.getXWithWidth(header) + 40;
		}
		
		x = 0;
		y = 7;
		boolean lightColor = false;
		// Items flow left to right, 10 per row. After every tenth item, x returns to 0 and y moves
		// 15 px below that item. For example, 23 items fill rows of 10, 10 and 3. lightColor flips
		// after each full row, so items 0 to 9 and 20 to 22 get toLightColor, and items 10 to 19
		// do not.
		for (int i = 0; i < testList.size(); i++) {
			
			ItemTeste item = testList.get(i);
			
			Util.setPosition(item, x, y);
			if(!lightColor)
				item.toLightColor();
			finalizarPanel.add(item);
			if((i+1) % 10 != 0) {
				x = Util.getXWithWidth(item) + 40;
			} else {
				x = 0;
				y = Util.getYWithHeight(item) + 15;
				lightColor = !lightColor;
			}
		}
		// The list is not empty at this point, so the last component is the last item added. Its
		// bottom plus 15 px sets how far the scroll area can scroll down.
		Component c = finalizarPanel.getComponent(finalizarPanel.getComponentCount()-1);
		finalizarPanel.setPreferredSize(new Dimension(Util.getWidth(c), Util.getYWithHeight(c) + 15));
	}
	
	public void prepareToShow(String msg) {

		reset();
		testPanel.setMiniPinPadEnabled(false);
		NotifyController.getInstance().notifyObservers("enableMainMenu");
		
		// "Nenhum teste realizado" replaces the legend only when a TriagemPanel has no finished
		// tests. Any other owner, or a non-empty list, shows the legend.
		if(testPanel instanceof TriagemPanel && ((TriagemPanel) testPanel).getFinishedTestList().size() ==  0) {
			lblNoTests.setVisible(true);
			summary.setVisible(false);
		} else {
			lblNoTests.setVisible(false);
			summary.setVisible(true);
		}
		
		buildTestSummary();
		
		btnSerial.setEnabled(true);
		btnUsb.setEnabled(true);
		
		setAlertMsgText(msg);
		alertMsg.setForeground(Constant.RED_ALERT_COLOR);
		
		new Summary().removeImages();
		new Summary().loadImg();
		new Summary().addImages();
		
		// Positions are recomputed after the rebuild so that the centring uses the current sizes.
		setPositions();
		
	}
	
	/**
	 * Sets the text before measuring, so the label is centred on the stack panel using the new
	 * text's width. It sits 20 px below the Serial button.
	 */
	private void setAlertMsgText(String txt) {
		alertMsg.setText(txt); 
		
		int center =  Util.getWidth(testPanel.getStackPanel())/2 - Util.getWidth(alertMsg)/2;
		Util.setPosition(alertMsg, center, Util.getYWithHeight(btnSerial) + 20);
	}

	/**
	 * Both buttons are disabled at once so that a second click cannot start another connect. They
	 * stay disabled until reset or prepareToShow runs. connect runs on a new thread so the Swing
	 * event thread is not blocked. The Serial button passes 0 and the USB button passes 1.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		
		btnSerial.setEnabled(false);
		btnUsb.setEnabled(false);
		
		NotifyController.getInstance().notifyObservers("disableMainMenu");
		
		alertMsg.setForeground(Constant.BLACK_COLOR);
		setAlertMsgText("Conectando...");
		
		new Thread() {
			@Override
			public void run() {
				if (e.getSource().equals(btnSerial)) {
					LOGGER.debug("Calling Shell#connect(0)");
					testPanel.getGUIAdapter().getShell().connect(0);
				} else if (e.getSource().equals(btnUsb)) {
					LOGGER.debug("Calling Shell#connect(1)");
					testPanel.getGUIAdapter().getShell().connect(1);
				}
			}
		}.start();
		
	}

	public void setFocus() {
		title.requestFocusInWindow();
	}

	public void reset() {
		btnSerial.setEnabled(true);
		btnUsb.setEnabled(true);
	}
	
}
