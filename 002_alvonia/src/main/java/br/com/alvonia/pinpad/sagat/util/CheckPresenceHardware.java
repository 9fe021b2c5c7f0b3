/*
 * Asks a new Shell2 on each call whether the hardware is present.
 */
package br.com.alvonia.pinpad.sagat.util;

import br.com.alvonia.sagat.Shell2;

public class CheckPresenceHardware {
	public boolean getCheckPresenceHardware(){
		Shell2 shell = new Shell2();
		return shell.isHardwarePresent();
	}
}
