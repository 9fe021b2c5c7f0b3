package br.com.alvonia.pinpad.sagat.animation;

import br.com.alvonia.pinpad.sagat.util.ImageUtil;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class Animation extends Thread {

	private JLabel component;

	/**
	 * Animation shown on the given label.
	 * 
	 * @param component
	 *            label that receives the frames
	 */
	public Animation(JLabel component) {
		this.component = component;
	}

	/**
	 * Make the animation
	 */
	public void run() {
		// Plays frames 01.jpg to 52.jpg once, about 70 ms apart; index is zero-padded to two
		// digits, so 7 becomes "07".
		for (int index=1; index<53; index++) {
			String filename = String.format("%02d", index);
			String path = "sequence/" + filename + ".jpg";
			ImageIcon frame = ImageUtil.getImage(path);
			// The label is changed on the event thread, which paints it.
			SwingUtilities.invokeLater(() -> component.setIcon(frame));
			sleep(70);
		}
	}

	/**
	 * Stops the thread for some milliseconds
	 * 
	 * @param milisecs
	 *            milliseconds to stop
	 */
	private void sleep(int milisecs){
		// An interrupt is printed and swallowed, so the loop goes on to the next frame rather than
		// stopping.
		try {
			Thread.sleep(milisecs);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}

}
