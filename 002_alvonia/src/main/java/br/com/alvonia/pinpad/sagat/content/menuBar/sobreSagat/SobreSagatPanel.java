package br.com.alvonia.pinpad.sagat.content.menuBar.sobreSagat;

import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Titulo: SobreSagatPanel<br>
 * Descricao: Painel de sobre a aplicacao<br>
 */
public class SobreSagatPanel {

	/**
	 * Imagem do logotipo
	 */
	private JLabel logoAlvonia;

	/**
	 * Titulo
	 */
	private JLabel title;

	private JLabel subtitle, version;
	private JLabel build;
	private JLabel copyright;
	private JLabel link;

	/**
	 * Elementos do content
	 */
	private JButton btnOk;

	/**
	 * Janela
	 */
	private JDialog dialog;

	/**
	 * Painel
	 */
	private JPanel panel;

	/**
	 * Each step uses what the earlier steps created, so they must run in this order.
	 */
	public SobreSagatPanel() {

		initElements();
		setFormat();
		addElements();
		setPositions();
		setActions();
	}

	private void setActions() {
		btnOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden first and then disposed, which releases its window
				// resources.
				dialog.setVisible(false);
				dialog.dispose();
			}
		});
	}

	/**
	 * Because the dialog is modal, setVisible(true) blocks the caller until Ok closes it.
	 */
	public void setVisible(boolean visible) {
		dialog.setVisible(visible);
	}

	/**
	 * Inicializa elementos
	 */
	private void initElements() {
		dialog = new JDialog();
		panel = new JPanel(null);

		logoAlvonia = Util.makeImage("images/logo.gif");
		title = new JLabel("S.A.G.A.T.");
		subtitle = new JLabel("Sistema de Apoio Acme A Testes");
		version = new JLabel("Versão 1.1.1");
		copyright = new JLabel("Copyright © 2012 Exemplar Sistemas");
		// The HTML only styles the text as a link; opening the page is done by the mouse listener
		// in setFormat.
		link = new JLabel("<html><body><a href='http://www.acme.example/'>www.acme.example</a></body></html>");
		btnOk = new JButton("Ok");
	}

	/**
	 * Adiciona elementos
	 */
	private void addElements() {
		panel.add(logoAlvonia);
		panel.add(title);
		panel.add(subtitle);
		panel.add(version);
		panel.add(copyright);
		panel.add(link);
		panel.add(btnOk);
		dialog.add(panel);
	}

	/**
	 * Formata elementos
	 */
	private void setFormat() {

		dialog.setModal(true);
		// This width must match the width in setPositions, or the components will not be centred.
		dialog.setSize(385, 320);
		// A null reference centres the dialog on screen.
		dialog.setLocationRelativeTo(null);
		dialog.setIconImage(ImageUtil.getImage("images/favicon_2.png").getImage());

		title.setFont(new Font("Arial", Font.BOLD, 27));
		subtitle.setFont(Util.getDefaultFont(20));
		version.setFont(Util.getDefaultFont(10));
		copyright.setFont(Util.getDefaultFont(12));
		link.setFont(Util.getDefaultFont(10));
		link.addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
				link.setCursor(Cursor.getDefaultCursor());
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
				// The hand cursor shows only while the pointer is over the link; mouseExited
				// restores the default.
				link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseClicked(MouseEvent arg0) {

				try {
					// Opens the page in the default browser; any failure is only printed.
					Desktop.getDesktop().browse(new URI("http://www.acme.example/"));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		});

		btnOk.setFont(Util.getDefaultFont(12));
		btnOk.setPreferredSize(new Dimension(50, 22));
	}

	/**
	 * Posiciona elementos
	 */
	private void setPositions() {
		// Each component gets x = 385 / 2 - width / 2; for example, a 100 px label gives 192 - 50
		// = 142.
		int width = 385;

		Util.setPosition(logoAlvonia, width / 2 - Util.getWidth(logoAlvonia) / 2, 10);
		// Each component is stacked under the one above it with Util.getYWithHeight, plus a gap of
		// 0 to 30 px.
		Util.setPosition(title, width / 2 - Util.getWidth(title) / 2, Util.getYWithHeight(logoAlvonia) + 5);
		Util.setPosition(subtitle, width / 2 - Util.getWidth(subtitle) / 2, Util.getYWithHeight(title) + 10);
		Util.setPosition(version, width / 2 - Util.getWidth(version) / 2, Util.getYWithHeight(subtitle));
		Util.setPosition(copyright, width / 2 - Util.getWidth(copyright) / 2, Util.getYWithHeight(version) + 30);
		Util.setPosition(link, width / 2 - Util.getWidth(link) / 2, Util.getYWithHeight(copyright));
		Util.setPosition(btnOk, width / 2 - Util.getWidth(btnOk) / 2, Util.getYWithHeight(link) + 20);

	}

}
