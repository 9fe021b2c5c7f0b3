/*
 * Builds the Swing screen for associating a PIN pad, with a left image, a disabled two-column grid
 * comparing registered and connected device fields, status icons, and a form for changing a code
 * with a link that opens a web page after the user confirms. A single shared instance is created
 * on the first getInstance call. The createContent override builds the screen in a fixed order: it
 * creates the components, sizes the panels from them, adds everything, and then positions it,
 * because later steps read sizes and positions set by earlier ones. Mouse handling only reacts to
 * the link, and update repaints the image background when the shared color changes.
 */
package br.com.alvonia.pinpad.sagat.content.associarPin;

import br.com.alvonia.pinpad.sagat.MainWindow;
import br.com.alvonia.pinpad.sagat.content.ContentPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AssociarPinPanel extends ContentPanel implements MouseListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Shared instance, typed as ContentPanel, that getInstance fills on its first call and returns
	 * on every later call.
	 */
	private static ContentPanel instance = null;
	
	private JLabel image;
	private JLabel divisoria1, divisoria2, divisoria3, linkEsqueceuCodigo;
	private JLabel pinpadStatus_v, pinpadStatus_x;
	private JLabel lblPINRegistrado, lblPINConectado, lblCodigoDeTroca;
	private JLabel lblNumeroDeSerie, lblCodigoLabel, lblVersao, lblNumeroDoLacre, lblNumeroDoGabinete, lblNumeroDoCliente;
	private JTextField txtNumeroDeSerieReg, txtCodigoLabelReg, txtVersaoReg, txtNumeroDoLacreReg, txtNumeroDoGabineteReg, txtNumeroDoClienteReg;
	private JTextField txtNumeroDeSerieCon, txtCodigoLabelCon, txtVersaoCon, txtNumeroDoLacreCon, txtNumeroDoGabineteCon, txtNumeroDoClienteCon;
	private JLabel lblCodigoAntigo, lblNovoCodigo, lblConfirmacaoCodigo;
	private JTextField txtCodigoAntigo, txtNovoCodigo, txtConfirmacaoCodigo;
	private JButton btnOk, btnCancelar;
	
	private JPanel outerPanel, middleUpPanel, middleDownPanel;
	
	
	/**
	 * Lazily builds the panel, so callers get the same object and its component state each time.
	 */
	public static ContentPanel getInstance()
	{
		if (instance == null) instance = new AssociarPinPanel();
		return instance;
	}
	
	private AssociarPinPanel()
	{
		// Hands the screen title and title icon to ContentPanel; addElements later reads that icon
		// through getTitleImage to place the outer panel.
		super("Associar PIN PAD", "images/I_associarPIN.png");
	}
	
	@Override
	protected void createContent()
	{
		image = Util.makeImage("images/pinpadP.png");
		image.setBackground(MainWindow.defaultColor);
		image.setOpaque(true);
		
		// Places the image at the left edge with its bottom 4 pixels past the panel height. For
		// example, a 500-pixel panel and a 300-pixel image put it at y 204, ending at 504.
		addAt(image, 0, Util.getHeight(this) - Util.getHeight(image)+4);
		
		// The order matters: createPanels sizes from the image and divider, and setPositions reads
		// the positions and sizes produced by the earlier steps.
		initElements();
		
		createPanels();
		
		addElements();
		
		setPositions();
	}
	
	private void initElements()
	{
		lblPINRegistrado = new JLabel("PIN Registrado");
		lblPINConectado = new JLabel("PIN Conectado");
		lblCodigoDeTroca = new JLabel("Código de Troca");
		lblNumeroDeSerie = new JLabel("Número de série");
		lblCodigoLabel = new JLabel("Código");
		lblVersao = new JLabel("Versão");
		lblNumeroDoLacre = new JLabel("Número do lacre");
		lblNumeroDoGabinete = new JLabel("Número do gabinete");
		lblNumeroDoCliente = new JLabel("Número do cliente");
		lblCodigoAntigo = new JLabel("Código antigo");
		lblNovoCodigo = new JLabel("Novo código");
		lblConfirmacaoCodigo = new JLabel("Confirmação código");
		
		//JTextField
		txtNumeroDeSerieReg = new JTextField();
		txtCodigoLabelReg = new JTextField();
		txtVersaoReg = new JTextField();
		txtNumeroDoLacreReg = new JTextField();
		txtNumeroDoGabineteReg = new JTextField();
		txtNumeroDoClienteReg = new JTextField();
		txtNumeroDeSerieCon = new JTextField();
		txtCodigoLabelCon = new JTextField();
		txtVersaoCon = new JTextField();
		txtNumeroDoLacreCon = new JTextField();
		txtNumeroDoGabineteCon = new JTextField();
		txtNumeroDoClienteCon = new JTextField();
		txtCodigoAntigo = new JTextField();
		txtNovoCodigo = new JTextField();
		txtConfirmacaoCodigo = new JTextField();
		
		//JButton
		btnOk = new JButton("Ok");
		btnCancelar = new JButton("Cancelar");
		
		//imagens
		divisoria1 = Util.makeImage("images/divisoria.png");
		divisoria2 = Util.makeImage("images/divisoria.png");
		divisoria3 = Util.makeImage("images/divisoria.png");
		
		pinpadStatus_v = Util.makeImage("images/associarPin_v_ativado.png");
		pinpadStatus_x = Util.makeImage("images/associarPin_x_desativado.png");
		
		// Section headers use 14-point text, while field labels, the link and the buttons use
		// 12-point text.
		lblPINRegistrado.setFont(Util.getDefaultFont(14));
		lblPINConectado.setFont(Util.getDefaultFont(14));
		lblCodigoDeTroca.setFont(Util.getDefaultFont(14));
		
		lblNumeroDeSerie.setFont(Util.getDefaultFont(12));
		lblCodigoLabel.setFont(Util.getDefaultFont(12));
		lblVersao.setFont(Util.getDefaultFont(12));
		lblNumeroDoLacre.setFont(Util.getDefaultFont(12));
		lblNumeroDoGabinete.setFont(Util.getDefaultFont(12));
		lblNumeroDoCliente.setFont(Util.getDefaultFont(12));
		
		lblCodigoAntigo.setFont(Util.getDefaultFont(12));
		lblNovoCodigo.setFont(Util.getDefaultFont(12));
		lblConfirmacaoCodigo.setFont(Util.getDefaultFont(12));
		
		lblPINRegistrado.setForeground(new Color(83, 104, 119));
		lblPINConectado.setForeground(new Color(83, 104, 119));
		lblCodigoDeTroca.setForeground(new Color(83, 104, 119));
		
		//valores default codigo
		txtNumeroDeSerieReg.setText("");
		txtCodigoLabelReg.setText("");
		txtVersaoReg.setText("");
		txtNumeroDoLacreReg.setText("");
		txtNumeroDoGabineteReg.setText("");
		txtNumeroDoClienteReg.setText("");
		
		txtNumeroDeSerieCon.setText("");
		txtCodigoLabelCon.setText("");
		txtVersaoCon.setText("");
		txtNumeroDoLacreCon.setText("");
		txtNumeroDoGabineteCon.setText("");
		txtNumeroDoClienteCon.setText("");
		
		// Only the old-code field is cleared and disabled; the new-code and confirmation fields
		// stay editable.
		txtCodigoAntigo.setText("");
		
		// The registered and connected fields are disabled, so the user cannot type into them.
		txtNumeroDeSerieReg.setEnabled(false);
		txtCodigoLabelReg.setEnabled(false);
		txtVersaoReg.setEnabled(false);
		txtNumeroDoLacreReg.setEnabled(false);
		txtNumeroDoGabineteReg.setEnabled(false);
		txtNumeroDoClienteReg.setEnabled(false);
		
		txtNumeroDeSerieCon.setEnabled(false);
		txtCodigoLabelCon.setEnabled(false);
		txtVersaoCon.setEnabled(false);
		txtNumeroDoLacreCon.setEnabled(false);
		txtNumeroDoGabineteCon.setEnabled(false);
		txtNumeroDoClienteCon.setEnabled(false);
		
		txtCodigoAntigo.setEnabled(false);
		
		// All fifteen fields share a 145 by 20 size. The second and third dividers are placed from
		// the serial fields of each column, so this width sets the spacing between columns.
		txtNumeroDeSerieReg.setPreferredSize(new Dimension(145,20));
		txtCodigoLabelReg.setPreferredSize(new Dimension(145,20));
		txtVersaoReg.setPreferredSize(new Dimension(145,20));
		txtNumeroDoLacreReg.setPreferredSize(new Dimension(145,20));
		txtNumeroDoGabineteReg.setPreferredSize(new Dimension(145,20));
		txtNumeroDoClienteReg.setPreferredSize(new Dimension(145,20));
		txtNumeroDeSerieCon.setPreferredSize(new Dimension(145,20));
		txtCodigoLabelCon.setPreferredSize(new Dimension(145,20));
		txtVersaoCon.setPreferredSize(new Dimension(145,20));
		txtNumeroDoLacreCon.setPreferredSize(new Dimension(145,20));
		txtNumeroDoGabineteCon.setPreferredSize(new Dimension(145,20));
		txtNumeroDoClienteCon.setPreferredSize(new Dimension(145,20));
		txtCodigoAntigo.setPreferredSize(new Dimension(145,20));
		txtNovoCodigo.setPreferredSize(new Dimension(145,20));
		txtConfirmacaoCodigo.setPreferredSize(new Dimension(145,20));
		
		//texto sublinhado via HTML
		linkEsqueceuCodigo = new JLabel("<HTML><U>Esqueceu o código?</U></HTML>");
		linkEsqueceuCodigo.setForeground(new Color(98,98,97));
		
		//defino a fonte dos botoes/link
		linkEsqueceuCodigo.setFont(Util.getDefaultFont(12));
		
		btnCancelar.setFont(Util.getDefaultFont(12));
		btnOk.setFont(Util.getDefaultFont(12));
		
		// Gives Ok the same size as Cancelar so the two buttons line up. The size is measured
		// after the button fonts are set above.
		btnOk.setPreferredSize(new Dimension(Util.getWidth(btnCancelar), Util.getHeight(btnCancelar)));
	}

	private void createPanels()
	{
		// The outer panel fills the width left of the image minus 20 pixels and has a fixed height
		// of 382. For example, a 900-pixel full width and a 300-pixel image give a width of 580.
		int outerWidth = Constant.FULL_WIDTH - Util.getWidth(image) - 20;
		int outerHeight = 382;
		
		// Uses a null layout, so every child needs an explicit size and position; setPositions
		// supplies the positions. The alpha of 160 makes the white background partly transparent.
		outerPanel = new JPanel(null);
		outerPanel.setBackground(new Color(255,255,255,160));
		outerPanel.setBorder(BorderFactory.createLineBorder(new Color(212,212,212)));
		outerPanel.setSize(outerWidth,outerHeight);
		
		middleUpPanel = new JPanel(null);
		middleUpPanel.setBackground(new Color(230,232,233));
		middleUpPanel.setBorder(BorderFactory.createLineBorder(new Color(129,139,140)));
		// The inner panels are 20 pixels narrower than the outer one and sit at x 10, leaving 10
		// pixels on each side. The upper panel is the divider height plus 10, and the divider sits
		// at y 5.
		middleUpPanel.setSize(outerWidth-20, Util.getHeight(divisoria1) + 10);
		
		middleDownPanel = new JPanel(null);
		middleDownPanel.setBackground(new Color(230,232,233));
		middleDownPanel.setBorder(BorderFactory.createLineBorder(new Color(129,139,140)));
		// The lower panel has a fixed height of 165, while the upper panel's height follows the
		// divider image.
		middleDownPanel.setSize(outerWidth-20, 165);
	}
	
	private void addElements()
	{
		//panels
		outerPanel.add(middleUpPanel);
		outerPanel.add(middleDownPanel);
		
		// Both data columns and their labels live in the upper panel, so the coordinates in
		// setPositions are relative to it.
		middleUpPanel.add(divisoria1);
		middleUpPanel.add(divisoria2);
		middleUpPanel.add(divisoria3);
		middleUpPanel.add(lblNumeroDeSerie);
		middleUpPanel.add(lblCodigoLabel);
		middleUpPanel.add(lblVersao);
		middleUpPanel.add(lblNumeroDoLacre);
		middleUpPanel.add(lblNumeroDoGabinete);
		middleUpPanel.add(lblNumeroDoCliente);
		
		middleUpPanel.add(lblPINRegistrado);
		middleUpPanel.add(txtNumeroDeSerieReg);
		middleUpPanel.add(txtCodigoLabelReg);
		middleUpPanel.add(txtVersaoReg);
		middleUpPanel.add(txtNumeroDoLacreReg);
		middleUpPanel.add(txtNumeroDoGabineteReg);
		middleUpPanel.add(txtNumeroDoClienteReg);
		
		middleUpPanel.add(lblPINConectado);
		middleUpPanel.add(txtNumeroDeSerieCon);
		middleUpPanel.add(txtCodigoLabelCon);
		middleUpPanel.add(txtVersaoCon);
		middleUpPanel.add(txtNumeroDoLacreCon);
		middleUpPanel.add(txtNumeroDoGabineteCon);
		middleUpPanel.add(txtNumeroDoClienteCon);
		middleUpPanel.add(pinpadStatus_v);
		middleUpPanel.add(pinpadStatus_x);
		
		middleDownPanel.add(lblCodigoDeTroca);
		middleDownPanel.add(lblCodigoAntigo);
		middleDownPanel.add(lblNovoCodigo);
		middleDownPanel.add(lblConfirmacaoCodigo);
		middleDownPanel.add(txtCodigoAntigo);
		middleDownPanel.add(txtNovoCodigo);
		middleDownPanel.add(txtConfirmacaoCodigo);
		
		middleDownPanel.add(linkEsqueceuCodigo);
		middleDownPanel.add(btnOk);
		middleDownPanel.add(btnCancelar);
		
		// Puts the outer panel to the right of the image and 10 pixels below the title image.
		addAt(outerPanel, Util.getXWithWidth(image), Util.getYWithHeight(super.getTitleImage()) + 10);
	}
	
	private void setPositions()
	{
		// The upper panel must be placed first, because the lower panel's y and the first label
		// row both read its position.
		Util.setPosition(middleUpPanel,10,10);
		Util.setPosition(middleDownPanel, middleUpPanel.getX(), Util.getYWithHeight(middleUpPanel)+5);
		
		// The first divider at x 140 anchors the whole grid.
		Util.setPosition(divisoria1, 140,5);
		// Labels are right-aligned 15 pixels left of the divider, at 140 minus the label width
		// minus 15. Each row starts 10 pixels below the previous label, and the first row is at 10
		// + 20 = 30.
		Util.setPosition(lblNumeroDeSerie, divisoria1.getX() - Util.getWidth(lblNumeroDeSerie) - 15, middleUpPanel.getY() + 20);
		Util.setPosition(lblCodigoLabel, divisoria1.getX() - Util.getWidth(lblCodigoLabel) - 15, Util.getYWithHeight(lblNumeroDeSerie)+10);
		Util.setPosition(lblVersao, divisoria1.getX() - Util.getWidth(lblVersao) - 15, Util.getYWithHeight(lblCodigoLabel)+10);
		Util.setPosition(lblNumeroDoLacre, divisoria1.getX() - Util.getWidth(lblNumeroDoLacre) - 15, Util.getYWithHeight(lblVersao)+10);
		Util.setPosition(lblNumeroDoGabinete, divisoria1.getX() - Util.getWidth(lblNumeroDoGabinete) - 15, Util.getYWithHeight(lblNumeroDoLacre)+10);
		Util.setPosition(lblNumeroDoCliente, divisoria1.getX() - Util.getWidth(lblNumeroDoCliente) - 15, Util.getYWithHeight(lblNumeroDoGabinete)+10);
		
		Util.setPosition(lblPINRegistrado, divisoria1.getX() + 13 , 5);
		// Each field starts 20 pixels right of its divider and 2 pixels higher than its label row
		// (offset +18 or +8 instead of +20 or +10), so a field lines up with the label text.
		Util.setPosition(txtNumeroDeSerieReg, divisoria1.getX() + 20 , middleUpPanel.getY() + 18);
		Util.setPosition(txtCodigoLabelReg, divisoria1.getX() + 20 , Util.getYWithHeight(lblNumeroDeSerie) + 8);
		Util.setPosition(txtVersaoReg, divisoria1.getX() + 20 , Util.getYWithHeight(lblCodigoLabel) + 8);
		Util.setPosition(txtNumeroDoLacreReg, divisoria1.getX() + 20 , Util.getYWithHeight(lblVersao) + 8);
		Util.setPosition(txtNumeroDoGabineteReg, divisoria1.getX() + 20 , Util.getYWithHeight(lblNumeroDoLacre) + 8);
		Util.setPosition(txtNumeroDoClienteReg, divisoria1.getX() + 20 , Util.getYWithHeight(lblNumeroDoGabinete) + 8);
		
		// The second divider sits 20 pixels past the registered column's serial field.
		Util.setPosition(divisoria2,Util.getXWithWidth(txtNumeroDeSerieReg) + 20, 5);
		
		Util.setPosition(lblPINConectado, divisoria2.getX() + 13, 5);
		Util.setPosition(txtNumeroDeSerieCon, divisoria2.getX() + 20 , middleUpPanel.getY() + 18);
		// The connected column reuses the left labels' rows, so both columns stay level with the
		// same labels.
		Util.setPosition(txtCodigoLabelCon, divisoria2.getX() + 20 , Util.getYWithHeight(lblNumeroDeSerie) + 8);
		Util.setPosition(txtVersaoCon, divisoria2.getX() + 20 , Util.getYWithHeight(lblCodigoLabel) + 8);
		Util.setPosition(txtNumeroDoLacreCon, divisoria2.getX() + 20 , Util.getYWithHeight(lblVersao) + 8);
		Util.setPosition(txtNumeroDoGabineteCon, divisoria2.getX() + 20 , Util.getYWithHeight(lblNumeroDoLacre) + 8);
		Util.setPosition(txtNumeroDoClienteCon, divisoria2.getX() + 20 , Util.getYWithHeight(lblNumeroDoGabinete) + 8);
	
		Util.setPosition(divisoria3,Util.getXWithWidth(txtNumeroDeSerieCon) + 20, 5);
		
		// The check icon ends 10 pixels below the third divider's midpoint minus its own height,
		// and the cross starts 10 pixels below that midpoint. For example, a 100-pixel divider and
		// a 30-pixel icon give y 30 and y 60.
		Util.setPosition(pinpadStatus_v, Util.getXWithWidth(divisoria3) + 15 , Util.getHeight(divisoria3)/2 - Util.getHeight(pinpadStatus_v)+10);
		Util.setPosition(pinpadStatus_x, Util.getXWithWidth(divisoria3) + 15 , Util.getHeight(divisoria3)/2 + 10);
		
		//middleDownPanel
		Util.setPosition(lblCodigoDeTroca, divisoria1.getX()+13, 5);
		
		// The old-code label starts 50 pixels before the header's right edge, which pulls the form
		// under the header.
		Util.setPosition(lblCodigoAntigo, Util.getXWithWidth(lblCodigoDeTroca) - 50 , Util.getYWithHeight(lblCodigoDeTroca) + 5);
		
		Util.setPosition(txtCodigoAntigo, Util.getXWithWidth(lblCodigoAntigo) + 5, lblCodigoAntigo.getY());
		// The link sits directly under the old-code field with no gap.
		Util.setPosition(linkEsqueceuCodigo, txtCodigoAntigo.getX(), Util.getYWithHeight(txtCodigoAntigo));
		// The new-code and confirmation labels are right-aligned to the old-code label's right
		// edge, so all three fields share one x.
		Util.setPosition(lblNovoCodigo, Util.getXWithWidth(lblCodigoAntigo) - Util.getWidth(lblNovoCodigo) , Util.getYWithHeight(linkEsqueceuCodigo) + 5);
		Util.setPosition(lblConfirmacaoCodigo, Util.getXWithWidth(lblCodigoAntigo) - Util.getWidth(lblConfirmacaoCodigo) , Util.getYWithHeight(lblNovoCodigo) + 10);
		
		Util.setPosition(txtNovoCodigo, txtCodigoAntigo.getX(), Util.getYWithHeight(linkEsqueceuCodigo) + 5);
		Util.setPosition(txtConfirmacaoCodigo, txtCodigoAntigo.getX(), Util.getYWithHeight(txtNovoCodigo) + 5);
		
		// Ok ends where the old-code field begins, and Cancelar follows 20 pixels further right;
		// both buttons are the same width because of the sizing in initElements.
		Util.setPosition(btnOk, txtCodigoAntigo.getX() - Util.getWidth(btnOk) , Util.getYWithHeight(txtConfirmacaoCodigo) + 20);
		Util.setPosition(btnCancelar, Util.getXWithWidth(btnOk) + 20, btnOk.getY());

	}
	
	protected void createListeners()
	{
		linkEsqueceuCodigo.addMouseListener(this);
	}
	
	
	/**
	 * The source check keeps the cursor change limited to the link if this listener is attached to
	 * other components.
	 */
	public void mouseEntered(MouseEvent e)
	{
		if (e.getSource().equals(linkEsqueceuCodigo))
		{
			linkEsqueceuCodigo.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent e)
	{
		if (e.getSource().equals(linkEsqueceuCodigo))
		{
			linkEsqueceuCodigo.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * This handler does not check the event source, and it acts on every click. The browser opens
	 * only when the user picks OK; Cancel or closing the dialog does nothing. An IOException from
	 * the browse call is only printed to the error stream, so the user sees no message.
	 */
	public void mouseClicked(MouseEvent e)
	{
		int value = JOptionPane.showConfirmDialog(null, "Permissão para abrir o browser", "Vendor", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (value == JOptionPane.OK_OPTION)
        {    
                try {
                        Desktop.getDesktop().browse(URI.create("https://www.vendor.example"));
                } 
                catch (IOException e1) {
                        e1.printStackTrace();
                	}
        }
	}

	/**
	 * Left empty because MouseListener requires it; presses have no effect.
	 */
	public void mousePressed(MouseEvent e)
	{
		
	}

	/**
	 * Left empty because MouseListener requires it; releases have no effect.
	 */
	public void mouseReleased(MouseEvent e)
	{
		
	}
	
	/**
	 * Does nothing, so no field is cleared here.
	 */
	public void reset()
	{
		
	}

	public void stop(){}
	
	/**
	 * msg must be non-null, since equals is called on it. Any message other than changePinpadColor
	 * is ignored.
	 */
	public void update(Observable o, Object msg)
	{
		if (msg.equals("changePinpadColor"))
		{
			// Reads MainWindow.defaultColor again, so the image follows a color change made after
			// the screen was built.
			this.image.setBackground(MainWindow.defaultColor);
		}
	}

	/**
	 * Does nothing when the screen starts.
	 */
	public void start()
	{
	}
}
