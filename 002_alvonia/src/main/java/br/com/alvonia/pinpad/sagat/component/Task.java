/*
 * Reports simulated progress from a background thread: each second adds 100/numChanges, capped at
 * 100; with hasError it stops after passing 60, so six changes report 16, 32, 48, 64.
 */
package br.com.alvonia.pinpad.sagat.component;

import javax.swing.SwingWorker;

public class Task extends SwingWorker<Void, Void> {

	private int numChanges;
	private boolean hasError;

	public Task(int changes, boolean error) {
		// Zero becomes 6, avoiding a division by zero in the step.
		if(changes == 0) changes = 6;
		
		hasError = error;
		numChanges = changes;
	}

	@Override
	public Void doInBackground() {
		int progress = 0;
		// Initialize progress property.
		setProgress(0);
		while (progress < 100) {
			// Sleep for one second.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignore) {
			}
			// Advance progress by a fixed step.
			progress += 100 / numChanges;
			setProgress(Math.min(progress, 100));
			if(hasError && progress > 60) break;
		}
		return null;
	}
}
