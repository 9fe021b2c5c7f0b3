/*
 * Base for the test screens: it extends ContentPanel with a card-layout stack of sub-panels, a map
 * from string keys to those same panels, and a GuiAdapter built on this panel. Each build...View
 * method creates one sub-panel given this panel, centres it against the stack panel's size and
 * registers it under one key in both the map and the stack. A key read from the map therefore also
 * names a card of the stack. start and stop go to whichever GuiAdapter is current, and reset
 * simply calls start.
 */
package br.com.alvonia.pinpad.sagat.content;

import br.com.alvonia.pinpad.sagat.content.testpanels.ButtonsPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ConnectionOptionPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.DisplayTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ErrorPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.FunctionKeysTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.LocalConnectionOptionPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.LoginPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.MagneticReaderTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.NumericKeyboardTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.PersonalizedTextPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ResultPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.ResultPanelSimpleTest;
import br.com.alvonia.pinpad.sagat.content.testpanels.ResultPanelSpecificTest;
import br.com.alvonia.pinpad.sagat.content.testpanels.SamCardTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.SerialNumberPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.SmartCardReaderTestPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.VisualConfirmationPanel;
import br.com.alvonia.pinpad.sagat.content.testpanels.WaitingPanel;
import br.com.alvonia.pinpad.sagat.shell.GuiAdapter;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JPanel;

/*
 * Classe que possui um controle do GuiAdapter e 
 * Responsável por todas as telas de teste.
 */

public abstract class TestPanel extends ContentPanel {
	private static final long serialVersionUID = 7821666356946819458L;
	/**
	 * Holds the sub-panels as cards of a CardLayout, named by the same keys used in panelMap.
	 */
	private JPanel stackPanel;
	/**
	 * Key to sub-panel lookup filled by the build methods; a later put with an existing key
	 * replaces the earlier panel.
	 */
	private HashMap<String, JPanel> panelMap;
	private GuiAdapter guiAdapter;
	
	/*
	 * Cria o painel de pilha, o mapa de painéis e o GuiAdapter
	 * que são compartilhados entre as telas.
	 */
	public TestPanel(String title, String urlIcon) {
		// The ContentPanel constructor runs first and calls createContent and createListeners, so
		// while those run in a subclass, stackPanel, panelMap and guiAdapter are still null.
		super(title, urlIcon);
		stackPanel = new JPanel(new CardLayout());
		stackPanel.setPreferredSize(new Dimension(560, 400));
		// The stack starts hidden and transparent, so nothing in it shows until it is made visible
		// elsewhere.
		stackPanel.setVisible(false);
		stackPanel.setOpaque(false);
		
		panelMap = new HashMap<>();
		// The adapter is given this panel as it is created, so the panel and its adapter are
		// paired from construction onward.
		guiAdapter = new GuiAdapter(this);
	}
	
	/**
	 * Pin pad drawing and state are left to each concrete screen through these abstract methods.
	 */
	public abstract void setPinPadText(String text, boolean align);
	public abstract void setProgressBarValue(int value);
	public abstract void setMiniPinPadEnabled(boolean enabled);
	public abstract void setPinPadEnabledAndColor(Color color);
	public abstract void setPinPadHighlight(int keyIndex);
	public abstract void setPinPadBacklightOn(int color);
	public abstract void updatePinPadImages();
	
	public JPanel getStackPanel() {
		return stackPanel;
	}
	
	public GuiAdapter getGUIAdapter() {
		return guiAdapter;
	}
	
	/**
	 * Replacing the adapter changes what later start, stop and reset calls act on; nothing here
	 * stops the old one.
	 */
	public void setGUIAdapter(GuiAdapter gui) {
		guiAdapter = gui;
	}
	
	
	public HashMap<String, JPanel> getPanelMap(){
		return panelMap;
	}
	
	@Override
	public void reset() {
		// Resetting has no separate path: it is the same as starting again through the adapter.
		start();
	}
	
	@Override
	public void start() {
		guiAdapter.start();
	}
	
	@Override
	public void stop() {
		guiAdapter.stop();
	}
	
	/**
	 * Centres the panel against the stack panel's size using integer division, for example a stack
	 * width of 560 and a panel width of 301 give x = 280 - 150 = 130; the same is done for the
	 * height.
	 */
	public void placePanelInTheMiddle(JPanel panel) {
		addAt(panel,
				Util.getWidth(getStackPanel()) / 2
						- Util.getWidth(panel) / 2,
						Util.getHeight(getStackPanel()) / 2
						- Util.getHeight(panel) / 2);
	}
	
	public void buildWaitingView() {
		WaitingPanel panel = new WaitingPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("waiting", panel);
		// Adding the panel to the stack panel moves it out of this panel, since a Swing component
		// has one parent, so it ends up as the card named by the key.
		getStackPanel().add("waiting", panel);
	}
	
	public void buildConnectionOptionView() {
        ConnectionOptionPanel panel = new ConnectionOptionPanel(this);
        placePanelInTheMiddle(panel);
        getPanelMap().put("pinpadConnectionOption", panel);
        getStackPanel().add("pinpadConnectionOption", panel);
	}
	
	public void buildLocalConnectionOptionView() {
		LocalConnectionOptionPanel panel = new LocalConnectionOptionPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("localPinpadConnectionOption", panel);
		getStackPanel().add("localPinpadConnectionOption", panel);
	}
	
	public void buildTestKbdView() {
		NumericKeyboardTestPanel panel = new NumericKeyboardTestPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("testKbd", panel);
		getStackPanel().add("testKbd", panel);
	}
	
	public void buildLoginView() {
		LoginPanel panel = new LoginPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("login", panel);
		getStackPanel().add("login", panel);
	}
	
	public void buildPersonalizedTextView() {
		PersonalizedTextPanel panel = new PersonalizedTextPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("personalizedText", panel);
		getStackPanel().add("personalizedText", panel);
	}
	
	public void buildSerialNumberView() {
		SerialNumberPanel panel = new SerialNumberPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("serialNumber", panel);
		getStackPanel().add("serialNumber", panel);
	}
	
	public void buildVisualConfirmationView() {
		VisualConfirmationPanel panel = new VisualConfirmationPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("visualConfirmation", panel);
		getStackPanel().add("visualConfirmation", panel);
	}
	
	public void buildSamCardTestView() {
		SamCardTestPanel panel = new SamCardTestPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("samCardTest", panel);
		getStackPanel().add("samCardTest", panel);
	}
	
	public void buildDisplayTestView() {
		DisplayTestPanel panel = new DisplayTestPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("displayTest", panel);
		getStackPanel().add("displayTest", panel);
	}
	
	public void buildMagneticReaderTestView() {
		MagneticReaderTestPanel panel = new MagneticReaderTestPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("magneticReaderTest", panel);
		getStackPanel().add("magneticReaderTest", panel);
	}
	
	public void buildSmartcardReaderTestView() {
		SmartCardReaderTestPanel panel = new SmartCardReaderTestPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("smartcardReaderTest", panel);
		getStackPanel().add("smartcardReaderTest", panel);
	}
	
	public void buildErrorView() {
		ErrorPanel panel = new ErrorPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("error", panel);
		getStackPanel().add("error", panel);
	}
	
	public void buildFunctionKeysTestView() {
		FunctionKeysTestPanel panel = new FunctionKeysTestPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("functionKeysTest", panel);
		getStackPanel().add("functionKeysTest", panel);
	}
	
	public void buildResultView() {
		ResultPanel panel = new ResultPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("result", panel);
		getStackPanel().add("result", panel);
	}
	
	/**
	 * These result builders reuse the key "result", so the map keeps only the panel from the last
	 * of them called.
	 */
	public void buildResultSpecificTestView() {
		ResultPanel panel = new ResultPanelSpecificTest(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("result", panel);
		getStackPanel().add("result", panel);
	}
	
	public void buildResultSimpleTestView() {
		ResultPanel panel = new ResultPanelSimpleTest(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("result", panel);
		getStackPanel().add("result", panel);
	}	
	
	/**
	 * Follows the same pattern as the other builders, registering the buttons test panel under
	 * "buttonsTest".
	 */
	public void buildButtonsTestView() {
		ButtonsPanel panel = new ButtonsPanel(this);
		placePanelInTheMiddle(panel);
		getPanelMap().put("buttonsTest", panel);
		getStackPanel().add("buttonsTest", panel);
	}	
}
