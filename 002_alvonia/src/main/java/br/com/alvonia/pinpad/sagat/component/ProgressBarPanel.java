/*
 * Shows a 0 to 100 progress bar with a description label, a Cancel button and a hidden success
 * message, laid out absolutely. start runs a new Task worker and registers the current listener on
 * it, so a listener supplied through setPropertyChangeListener beforehand receives the worker's
 * progress events, while the default one ignores them. Clicking Cancel calls stop; showSucessState
 * and restoreInitialState swap which children are visible.
 */
package br.com.alvonia.pinpad.sagat.component;

import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressBarPanel extends JPanel implements MouseListener{

	private static final long serialVersionUID = 1L;
	private JProgressBar progressBar;
	private JLabel txtProgressBar;
	private JLabel txtProgressBarSucess;
	private JButton btnCancel;
	private Task task;
	private PropertyChangeListener listener;
	
	public ProgressBarPanel() {
		super(null);
		initElements();
		setPositions();
		setOpaque(false);
		// Width is taken from the progress bar after it has been positioned.
		setPreferredSize(new Dimension(Util.getWidth(progressBar), 160));
	}
	
	private void initElements() {
		progressBar = new JProgressBar(0, 100);
		progressBar.setPreferredSize(new Dimension(350, 25));
		progressBar.setValue(0);
		progressBar.setStringPainted(false);
		
		txtProgressBar = new JLabel("Descreve o teste que está ocorrendo na hora.");
		txtProgressBar.setFont(Util.getDefaultFont(10));
		
		txtProgressBarSucess = new JLabel("PIN PAD verificado com sucesso.");
		txtProgressBarSucess.setFont(Util.getDefaultFont(12));
		txtProgressBarSucess.setVisible(false);
		
		btnCancel = new JButton("Cancelar");
		btnCancel.setFont(Util.getDefaultFont(12));
		
		btnCancel.addMouseListener(this);
		
		// A no-op default keeps the field non-null when a task registers it before any caller
		// listener is set.
		listener = new PropertyChangeListener() {	
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {}
		};
		
		add(progressBar);
		add(txtProgressBar);
		add(txtProgressBarSucess);
		add(btnCancel);
	}
	
	private void setPositions() {
		Util.setPosition(progressBar, 0, 0);
		Util.setPosition(txtProgressBar, progressBar.getX(), Util.getYWithHeight(progressBar));
		// Cancel sits 60 pixels below the bar's bottom edge, 40 left of the bar's centre; the
		// success label starts 40 further left on the same row, taking the button's place when
		// shown.
		Util.setPosition(btnCancel, progressBar.getX() + progressBar.getWidth()/2 - 40, Util.getYWithHeight(progressBar) + 60);
		Util.setPosition(txtProgressBarSucess, btnCancel.getX() - 40, btnCancel.getY());
	}
	
	public void start(boolean error) {
		createTask(error);
	}
	
	/**
	 * Does nothing before the first start; otherwise it interrupts the worker and detaches the
	 * listener from it.
	 */
	public void stop() {
		if(task != null) {
			task.cancel(true);
			task.removePropertyChangeListener(listener);
		}
	}
	
	public void showSucessState() {
		btnCancel.setVisible(false);
		progressBar.setVisible(false);
		txtProgressBar.setVisible(false);
		txtProgressBarSucess.setVisible(true);
	}
	
	public void restoreInitialState() {
		btnCancel.setVisible(true);
		progressBar.setVisible(true);
		txtProgressBar.setVisible(true);
		txtProgressBarSucess.setVisible(false);
		// The bar value is reset here, but this class never advances it; callers drive it through
		// getProgressBar.
		progressBar.setValue(0);
	}
	
	private void createTask(boolean error) {
		task = new Task(6, error);
		task.addPropertyChangeListener(listener);
		task.execute();
	}
	
	/**
	 * Affects only tasks created by later start calls.
	 */
	public void setPropertyChangeListener(PropertyChangeListener evtListener) {
		this.listener = evtListener;
	}
	
	public JProgressBar getProgressBar() {
		return progressBar;
	}
	
	public JButton getBtnCancel() {
		return btnCancel;
	}
	
	public void setTxtProgressBarVisibility(boolean value) {
		txtProgressBar.setVisible(value);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		stop();
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));	
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

}
