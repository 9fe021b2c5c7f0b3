package br.com.alvonia.pinpad.sagat.observer;

import java.util.Observable;

/**
 * Shared message bus: every screen registers here and receives the strings of ObserverCommand.
 */
public class NotifyController extends Observable {

	/**
	 * Created once when the class loads. getInstance always returns it.
	 */
	private static final NotifyController INSTANCE = new NotifyController();

	public static NotifyController getInstance() {
		return INSTANCE;
	}

	/**
	 * Marks the bus changed before each message, so every message reaches every observer.
	 */
	@Override
	public synchronized void notifyObservers(Object arg) {
		// Observable clears the flag after each notify, so it has to be set again every time.
		setChanged();
		super.notifyObservers(arg);
	}
}
