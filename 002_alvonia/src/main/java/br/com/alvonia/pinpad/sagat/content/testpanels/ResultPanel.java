/*
 * Shows the end-of-test summary for a pinpad: model, version, serial number, one pass/fail row per
 * peripheral, and a scrollable free-text note coloured by the overall result. The constructor
 * builds the panel once, calling initElements, addElements, setFormat and setPositions in that
 * order. Subclasses override the last three to change what is shown. A caller fills the panel with
 * prepareToShow each time it is reused; that call re-enables the Ok button and lays everything out
 * again. Pressing Ok disables the button and asks the shell for resultCheckout on a separate
 * thread.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.component.RoundedJPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.content.triagem.TriagemPanel;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ResultPanel extends JPanel implements ActionListener {

	private static final Logger LOGGER = Logger.getLogger(ResultPanel.class);

	private static final long serialVersionUID = -2828423577350658117L;
	
	// Painel de testes
	protected TestPanel testPanel;

	/**
	 * Width of the test panel's stack panel; innerPanel is centred horizontally within it.
	 */
	protected int width;
	/**
	 * Nominal width of the inner content area, used to derive the left margin and the result-icon
	 * column, and by subclasses as the info panel width.
	 */
	protected int internalFrameWidth;

	protected JLabel lblModeloTitle;
	protected JLabel lblModeloResult;
	protected JLabel lblVersaoTitle;
	protected JLabel lblVersãoResult;
	protected JLabel lblSerialNumberResult;
	protected JLabel lblSerialNumberTitle;
	protected JLabel lblSamCardTitle;
	protected JLabel lblSamCardResult;
	protected JLabel lblKeyBoardTitle;
	protected JLabel lblKeyBoardResult;
	protected JLabel lblDisplayTitle;
	protected JLabel lblDisplayResult;
	protected JLabel lblMagneticReaderTitle;
	protected JLabel lblMagneticReaderResult;
	protected JLabel lblSmartCardTitle;
	protected JLabel lblSmartCardResult;
	protected JTextArea txtAreaAdditionalInfo;
	protected JScrollPane scrollPane;
	protected JPanel resultsPanel;
	protected JPanel infoPanel;
	protected JButton btnOk;
	protected JPanel innerPanel;

	/**
	 * The four setup steps are overridable and run inside this constructor, so subclass versions
	 * run before any subclass constructor body and may use only fields assigned here.
	 */
	public ResultPanel(TestPanel testPanel) {
		super(null);
		setOpaque(false);

		this.testPanel = testPanel;

		width = Util.getWidth(this.testPanel.getStackPanel());

		// Assigned before initElements because the setup steps, including subclass setFormat
		// overrides, read it.
		internalFrameWidth = 300;

		initElements();
		addElements();
		setFormat();
		setPositions();

		// The panel handles its own Ok button; see actionPerformed.
		btnOk.addActionListener(this);
	}

	protected void initElements() {

		lblModeloTitle = new JLabel("Modelo:");
		lblModeloResult = new JLabel();
		lblVersaoTitle = new JLabel("Vers\u00e3o:");
		lblVersãoResult = new JLabel();
		lblSerialNumberTitle = new JLabel("N\u00famero de s\u00e9rie:");
		lblSerialNumberResult = new JLabel();
		lblSamCardTitle = new JLabel("SAM card:");
		lblSamCardResult = new JLabel();
		lblKeyBoardTitle = new JLabel("Teclado:");
		lblKeyBoardResult = new JLabel();
		lblDisplayTitle = new JLabel("Display:");
		lblDisplayResult = new JLabel();
		lblMagneticReaderTitle = new JLabel("Leitor magn\u00e9tico:");
		lblMagneticReaderResult = new JLabel();
		lblSmartCardTitle = new JLabel("Smart card:");
		lblSmartCardResult = new JLabel();
		txtAreaAdditionalInfo = new JTextArea();
		scrollPane = new JScrollPane(txtAreaAdditionalInfo,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		btnOk = new JButton("Ok");
		resultsPanel = new JPanel(null);
		infoPanel = new JPanel(null);
		innerPanel = new RoundedJPanel();
	}

	/**
	 * Header labels and the button sit directly in innerPanel, and the peripheral rows sit in
	 * resultsPanel. Coordinates set later for those rows are therefore relative to resultsPanel,
	 * not innerPanel.
	 */
	protected void addElements() {

		add(innerPanel);
		innerPanel.add(infoPanel);
		innerPanel.add(resultsPanel);
		innerPanel.add(lblModeloTitle);
		innerPanel.add(lblModeloResult);
		innerPanel.add(lblVersaoTitle);
		innerPanel.add(lblVersãoResult);
		innerPanel.add(lblSerialNumberResult);
		innerPanel.add(lblSerialNumberTitle);
		innerPanel.add(btnOk);

		resultsPanel.add(lblSamCardTitle);
		resultsPanel.add(lblSamCardResult);
		resultsPanel.add(lblKeyBoardTitle);
		resultsPanel.add(lblKeyBoardResult);
		resultsPanel.add(lblDisplayTitle);
		resultsPanel.add(lblDisplayResult);
		resultsPanel.add(lblMagneticReaderTitle);
		resultsPanel.add(lblMagneticReaderResult);
		resultsPanel.add(lblSmartCardTitle);
		resultsPanel.add(lblSmartCardResult);
		infoPanel.add(scrollPane);

	}

	protected void setFormat() {

		lblModeloTitle.setFont(Util.getDefaultFont(12));
		lblModeloResult.setFont(Util.getDefaultFont(12));
		lblSamCardResult.setFont(Util.getDefaultFont(12));
		lblVersaoTitle.setFont(Util.getDefaultFont(12));
		lblVersãoResult.setFont(Util.getDefaultFont(12));
		lblSerialNumberTitle.setFont(Util.getDefaultFont(12));
		lblSerialNumberResult.setFont(Util.getDefaultFont(12));

		lblDisplayTitle.setFont(Util.getDefaultFont(12));
		lblDisplayResult.setFont(Util.getDefaultFont(12));

		lblKeyBoardTitle.setFont(Util.getDefaultFont(12));
		lblKeyBoardResult.setFont(Util.getDefaultFont(12));

		lblMagneticReaderTitle.setFont(Util.getDefaultFont(12));
		lblMagneticReaderResult.setFont(Util.getDefaultFont(12));

		lblSamCardTitle.setFont(Util.getDefaultFont(12));
		lblSmartCardTitle.setFont(Util.getDefaultFont(12));
		lblSmartCardResult.setFont(Util.getDefaultFont(12));

		btnOk.setOpaque(false);
		btnOk.setFont(Util.getDefaultFont(12));
		btnOk.setPreferredSize(new Dimension(80, 22));

		txtAreaAdditionalInfo.setEditable(false);
		txtAreaAdditionalInfo.setOpaque(false);
		txtAreaAdditionalInfo.setLineWrap(true);
		txtAreaAdditionalInfo.setWrapStyleWord(true);
		txtAreaAdditionalInfo.setFont(Util.getDefaultFont(12));

		scrollPane.setPreferredSize(new Dimension(195, 220));
		scrollPane.setOpaque(false);
		// A 1-pixel line border in a fully transparent colour keeps a 1-pixel inset but draws
		// nothing.
		scrollPane.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0,
				0)));
		scrollPane.getViewport().setOpaque(false);

		// A single rounded black border instance is shared by the two titled borders below.
		LineBorder roundedLineBorder = new LineBorder(Color.BLACK, 1, true);

		resultsPanel.setOpaque(false);
		resultsPanel.setPreferredSize(new Dimension(200, 240));
		resultsPanel.setBorder(new TitledBorder(roundedLineBorder,
				"Resultado dos testes"));
		resultsPanel.setFont(Util.getDefaultFont(12));

		infoPanel.setOpaque(false);
		infoPanel.setPreferredSize(new Dimension(200, 240));
		infoPanel
				.setBorder(new TitledBorder(roundedLineBorder, "Informa\u00e7\u00f5es adicionais"));
		infoPanel.setFont(Util.getDefaultFont(12));

		innerPanel.setPreferredSize(new Dimension(450, 350));
		innerPanel.setBackground(ResourceConstant.BACKGROUND_GRAY_COLOR);
	}

	/**
	 * Positions depend on component widths and heights, so this runs after setFormat has set
	 * preferred sizes. prepareToShow calls it again after texts change.
	 */
	protected void setPositions() {

		// If innerPanel reads as 450 wide, it is centred and shifted a further 18 pixels left, at
		// y 25.
		Util.setPosition(innerPanel, (width / 2)
				- (Util.getWidth(innerPanel) / 2) - 18, 25);

		// With an inner width of 450, leftSpace is 225 - 150 - 3 = 72, so the header labels and
		// resultsPanel start at x 22.
		int leftSpace = (Util.getWidth(innerPanel) / 2) - (internalFrameWidth / 2) - 3;
		int rowSpace = 3;

		Util.setPosition(lblModeloTitle, leftSpace - 50, 12);
		Util.setPosition(lblModeloResult, Util.getXWithWidth(lblModeloTitle)
				+ 10, lblModeloTitle.getY());

		Util.setPosition(lblVersaoTitle, leftSpace - 50,
				Util.getYWithHeight(lblModeloTitle) + rowSpace);
		Util.setPosition(lblVersãoResult, Util.getXWithWidth(lblVersaoTitle)
				+ 10, lblVersaoTitle.getY());

		Util.setPosition(lblSerialNumberTitle, leftSpace - 50,
				Util.getYWithHeight(lblVersaoTitle) + rowSpace);
		Util.setPosition(lblSerialNumberResult,
				Util.getXWithWidth(lblSerialNumberTitle) + 10,
				lblSerialNumberTitle.getY());

		// Each row starts rowSpace below the bottom of the row above. This panel adds 3 extra
		// pixels of gap under the serial-number row.
		Util.setPosition(resultsPanel, leftSpace - 50,
				Util.getYWithHeight(lblSerialNumberTitle) + rowSpace + 3);

		// Result icons sit at x 300 - 126 = 174 inside resultsPanel, forming a column to the right
		// of the titles.
		int rightSpacing = 126;

		// The first row starts at y 19 so it clears the titled border's caption.
		Util.setPosition(lblSamCardTitle, 13, 19);
		Util.setPosition(lblSamCardResult, internalFrameWidth - rightSpacing,
				lblSamCardTitle.getY());

		Util.setPosition(lblKeyBoardTitle, 13,
				Util.getYWithHeight(lblSamCardTitle) + rowSpace);
		Util.setPosition(lblKeyBoardResult, internalFrameWidth - rightSpacing,
				lblKeyBoardTitle.getY());

		Util.setPosition(lblDisplayTitle, 13,
				Util.getYWithHeight(lblKeyBoardTitle) + rowSpace);
		Util.setPosition(lblDisplayResult, internalFrameWidth - rightSpacing,
				lblDisplayTitle.getY());

		Util.setPosition(lblMagneticReaderTitle, 13,
				Util.getYWithHeight(lblDisplayTitle) + rowSpace);
		Util.setPosition(lblMagneticReaderResult, internalFrameWidth
				- rightSpacing, lblMagneticReaderTitle.getY());

		Util.setPosition(lblSmartCardTitle, 13,
				Util.getYWithHeight(lblMagneticReaderTitle) + rowSpace);
		Util.setPosition(lblSmartCardResult, internalFrameWidth - rightSpacing,
				lblSmartCardTitle.getY());

		// With an inner width of 450 this gives 72 + 225 - 70 = 227, just right of resultsPanel,
		// which ends at 22 + 200 = 222.
		Util.setPosition(infoPanel, leftSpace
				+ (Util.getWidth(innerPanel) / 2) - 70,
				Util.getYWithHeight(lblSerialNumberTitle) + rowSpace + 3);

		// On Linux the scroll pane is pushed 5 pixels further down.
		Util.setPosition(scrollPane, 3, 15 + (Util.isLinux()? 5 :0));
		Util.setPosition(txtAreaAdditionalInfo, 0, 0);
		// Moves the caret back to the start so the text is shown from its first line after new
		// text is set.
		txtAreaAdditionalInfo.setCaretPosition(0);

		// The button is centred in innerPanel, 10 pixels below infoPanel.
		Util.setPosition(btnOk, (Util.getWidth(innerPanel) / 2)
				- (Util.getWidth(btnOk) / 2), Util.getYWithHeight(infoPanel)
				+ 10);
	}

	/**
	 * Handles only the Ok button, since it is the one component this panel registers itself on.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		// Disabled so repeated clicks cannot request another checkout; reset re-enables it on the
		// next prepareToShow.
		btnOk.setEnabled(false);

		// resultCheckout runs on its own thread, which keeps the Swing event thread free while it
		// works.
		new Thread() {
			@Override
			public void run() {
				LOGGER.debug("Calling Shell#resultCheckout()");
				testPanel.getGUIAdapter().getShell().resultCheckout();
			}
		}.start();
	}

	// ***********************************************
	// The following are helper functions of the test
	// panel
	// ***********************************************

	public void prepareToShow(String modelo, String versao,
			String numeroSerie, int samCard, int teclado, int display,
			int leitorMagnetico, int smartCard, String info, int resultado) {

		// Re-enables Ok, which the previous click left disabled.
		reset();

		// Only a TriagemPanel parent tallies the overall result of each finished test.
		if (testPanel instanceof TriagemPanel) {
			((TriagemPanel) testPanel).addFinalisedTest(resultado);
		}

		lblModeloResult.setText(modelo);
		lblVersãoResult.setText(versao);
		lblSerialNumberResult.setText(numeroSerie);

		// Status -1 greys out and strikes through the title by wrapping its text in HTML; any
		// other status restores the colour and the plain text.
		decorateTitle(lblSamCardTitle, samCard);
		decorateTitle(lblKeyBoardTitle, teclado);
		decorateTitle(lblDisplayTitle, display);
		decorateTitle(lblMagneticReaderTitle, leitorMagnetico);
		decorateTitle(lblSmartCardTitle, smartCard);

		decorateResult(lblSamCardResult, samCard);
		decorateResult(lblKeyBoardResult, teclado);
		decorateResult(lblDisplayResult, display);
		decorateResult(lblMagneticReaderResult, leitorMagnetico);
		decorateResult(lblSmartCardResult, smartCard);

		txtAreaAdditionalInfo.setText(info);

		// Overall result 0 colours the note green, 1 orange, 2 red, and any other value black.
		switch (resultado) {
		case 0: {
			txtAreaAdditionalInfo.setForeground(Constant.GREEN_ALERT_COLOR);
			break;
		}
		case 1: {
			txtAreaAdditionalInfo.setForeground(Constant.ORANGE_ALERT_COLOR);
			break;
		}
		case 2: {
			txtAreaAdditionalInfo.setForeground(Constant.RED_ALERT_COLOR);
			break;
		}
		default: {
			txtAreaAdditionalInfo.setForeground(Constant.BLACK_COLOR);
			break;
		}
		}

		// Layout is recomputed because texts and title markup changed, which can change the
		// component sizes that positions are derived from.
		setPositions();
	}

	// -1: peripheral not available, 0: test failed, otherwise passed
	protected void decorateResult(JLabel label, int status) {
		ImageIcon image = null;

		if (status == -1) {
			image = null;
		} else if (status == 0) {
			image = ImageUtil.getImage("images/resumoTriagem-x.png");
		} else {
			image = ImageUtil.getImage("images/resumoTriagem-v.png");
		}
		// A null icon clears the mark left by an earlier show when the peripheral is now
		// unavailable.
		label.setIcon(image);
	}

	/**
	 * Greys out and strikes through the title for an unavailable peripheral (-1). Any other status
	 * resets the colour to black and the text to plain.
	 */
	protected void decorateTitle(JLabel title, int status) {
		// The title without the strike-through of an earlier show
		String text = title.getText().replaceAll("<[^>]*>", "");
		if (status == -1) {
			title.setForeground(new Color(150, 150, 150));
			// Because tags are stripped first, repeated calls never nest the markup: "Display:"
			// becomes "<html><body><strike>Display:</strike></body></html>", and a later call with
			// status 0 strips it back to "Display:".
			title.setText("<html><body><strike>" + text
					+ "</strike></body></html>");
		} else {
			title.setForeground(Color.BLACK);
			title.setText(text);
		}
	}

	/**
	 * Puts keyboard focus on the note area, not on the Ok button.
	 */
	public void setFocus() {
		txtAreaAdditionalInfo.requestFocusInWindow();
	}

	/**
	 * Readies the panel for another show; called at the start of prepareToShow.
	 */
	public void reset() {
		btnOk.setEnabled(true);
	}
}
