/*
 * Tests image lookup for model 5, which falls back to lower models' folders, and resets the
 * current pinpad to 0 after each test so the next one starts with none.
 */
package br.com.alvonia.pinpad.sagat.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class PinpadDataTest {

	@After
	public void noPinpad() {
		PinpadData.setCurrentPinpadId("0");
	}

	@Test
	public void aModelWithoutItsOwnImageTakesTheNearestLowerModels() {
		PinpadData.setCurrentPinpadId("5");
		assertEquals("images/pinpads/1/pinpad.png", PinpadData.getNormalImgPath());
		assertEquals("images/pinpads/0/pinpad_keyboard.png", PinpadData.getKeyboardImgPath());
		// No model has it: the image is empty
		assertEquals(-1, ImageUtil.getImage("images/pinpads/-1/pinpad_none.png").getIconWidth());
	}
}
