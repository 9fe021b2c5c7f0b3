package br.com.alvonia.pinpad.sagat;

import br.com.alvonia.pinpad.sagat.animation.AnimationWindow;
import br.com.alvonia.pinpad.sagat.util.CheckPresenceHardware;
import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.sagat.Shell2;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Classe Main responsável pela tela de carregamento, também realiza a checagem de presença do hardware
 * e em seguida inicializa a MainWindow.
 */
public class Main {
	private static final Logger LOGGER = Logger.getLogger (AnimationWindow.class);
	private static JDialog frame;

	public static void main(String[] args) {
		try {
			// Runs before any Swing work, so a native UnsatisfiedLinkError thrown here reaches the
			// catch below.
			final boolean hardwarePresence = new CheckPresenceHardware().getCheckPresenceHardware();

			// The splash dialog is built on the event thread while main keeps running.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					LOGGER.info ("S.A.G.A.T. Build 2.14.0 started!");
					LOGGER.debug ("Java " + System.getProperty ("java.version"));
					frame = new JDialog();
					frame.setUndecorated(true);
					frame.setTitle("S.A.G.A.T.");

					// Set the frame icon to an image loaded from a file.
					frame.setIconImage (ImageUtil.getImage ("images/favicon_2.png").getImage ());
					frame.setSize (new Dimension (490, 190));

					// Determine the new location of the window
					int w = frame.getSize ().width;
					int h = frame.getSize ().height;
					// Centres the 490x190 dialog, for example on 1920x1080: x = 960 - 245 = 715, y
					// = 540 - 95 = 445.
					int x = (Toolkit.getDefaultToolkit ().getScreenSize ().width) / 2 - w / 2;
					int y = (Toolkit.getDefaultToolkit ().getScreenSize ().height) / 2 - h / 2;

					// Move the window
					frame.setLocation (x, y);

					frame.getContentPane ().add (new AnimationWindow ());
					frame.setVisible (true);
					LOGGER.debug ("Animation ended!");
				}
			});

			// Splash stays up for at least 3 s; it is closed on the event thread, after it was built.
			sleep(3000);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.dispose();
					LOGGER.debug ("Starting MainWindow");
					new MainWindow(hardwarePresence);
				}
			});

		} catch(UnsatisfiedLinkError ex) {
			if(Shell2.Java64Bits()) {
				JOptionPane.showMessageDialog (null, "O SAGAT já está em execução", null, JOptionPane.ERROR_MESSAGE,
				        new ImageIcon (ImageUtil.getImage ("images/favicon_2.png").getImage ()));
			}else {
				JOptionPane.showMessageDialog (null, "O SAGAT já está em execução", null, JOptionPane.ERROR_MESSAGE,
				        new ImageIcon (ImageUtil.getImage ("images/favicon_2.png").getImage ()));
			}
			System.exit(1);
		}
	}

	/**
	 * An interruption cuts the wait short and is only printed; the caller goes on.
	 */
	private static void sleep(int milisecs) {
		try {
			Thread.sleep(milisecs);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
