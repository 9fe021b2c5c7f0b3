/*
 * Builds asset paths for the images of the selected pinpad model. A static current id, "0" until
 * set, is shared by every getter. Each getter passes a path template to replaceWithId, which puts
 * the id into the template and asks ResourceConstant.getAssetURL whether the asset exists,
 * stepping down through lower ids until one does. The results are plain strings, so a later
 * setCurrentPinpadId changes only the paths asked for after it. A few templates have no ${id}
 * placeholder and resolve to the same path whatever the id.
 */
package br.com.alvonia.pinpad.sagat.util;

import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

public class PinpadData {
	
	/**
	 * Held as a string but must parse as a decimal int, because replaceWithId runs
	 * Integer.parseInt on it; with the default "0", only folder 0 is probed.
	 */
	private static String currentPinpadId = "0";
		
	public static String getCurrentPinpadId() {
		return currentPinpadId;
	}

	/**
	 * The value is stored without checks; something like "abc" or null is kept and then makes the
	 * next path getter throw NumberFormatException.
	 */
	public static void setCurrentPinpadId(String currentPinpadId) {
		PinpadData.currentPinpadId = currentPinpadId;
	}
	
	// Falls back to lower pinpad ids until an existing asset is found
	private static String replaceWithId(String template) {
		boolean loadOk = false;
		// The shared id is read again on each call, so a change made between calls is picked up.
		int id = Integer.parseInt(getCurrentPinpadId());
		
		// Probes from the current id down to 0. For example, with id 3 and only folder 1 holding
		// pinpad.png, it checks 3, then 2, then 1, and stops with id 1. A negative starting id
		// skips the loop entirely.
		while(!loadOk && id >= 0) {
			String pinpadId = String.valueOf(id);
			if(!(ResourceConstant.getAssetURL(template.replace("${id}", pinpadId))==null)) {
				loadOk = true;
			}
			else  {
				// When no id down to 0 has the asset, the loop ends with id at -1, and the
				// returned path then names folder -1.
				id--;
			}
		}
		// The path is rebuilt from the final id, so this one line serves both the found case and
		// the fall-through case.
		String pinpadId = String.valueOf(id);
		return template.replace("${id}", pinpadId);
	}

	public static String getNormalImgPath(){
		return replaceWithId("images/pinpads/${id}/pinpad.png");
	}

	public static String getOffImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_off.png");
	}

	public static String getMagneticCardOnImgPath(){
		return replaceWithId("images/pinpads/${id}/pinpad_CartaoMagnetico.png");
	}
	
	public static String getMagneticCardLeftImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_e_cartao_magnetico_left.png");
	}

	public static String getMagneticCardRightImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_e_cartao_magnetico_right.png");
	}

	public static String getDisplayImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_Display.png");
	}

	public static String getDisplayHighlightImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_Display_hightlights.png");
	}

	public static String getLedImgPath()  {
		return replaceWithId("images/pinpads/${id}/pinpad_Led.png");
	}

	public static String getBacklightImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_Display_On.png");
	}
	
	public static String getSmartCardOnImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_SmartCard.png");
	}

	public static String getSmartCardAImgPath(){
		return replaceWithId("images/pinpads/${id}/pinpad_SmartCard_a.png");
	}

	public static String getSmartCardBImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_SmartCard_b.png");
	}

	public static String getKeyboardHightlightImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_Teclado.png");
	}

	public static String getKeyboardImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad_keyboard.png");
	}
		
	/**
	 * Key images sit in a nested pinpad folder under the id folder. The fallback runs separately
	 * for each file, so different keys can come from different ids.
	 */
	public static String getPinpadGraydBgImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/pinpad_grayd_bg.png");
	}

	public static String getF1KeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f1_key.png");
	}

	public static String getF2KeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f2_key.png");
	}

	public static String getF3KeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f3_key.png");
	}

	public static String getF4KeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f4_key.png");
	}

	public static String getUpKeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/up_key.png");
	}

	public static String getDownKeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/down_key.png");
	}

	public static String getCancelKeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/cancel_key.png");
	}

	public static String getCleanKeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/clean_key.png");
	}

	public static String getEnterKeyImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/enter_key.png");
	}

	public static String getF1KeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f1_key_pressed.png");
	}

	public static String getF2KeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f2_key_pressed.png");
	}

	public static String getF3KeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f3_key_pressed.png");
	}

	public static String getF4KeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/f4_key_pressed.png");
	}

	public static String getUpKeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/up_key_pressed.png");
	}

	public static String getDownKeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/down_key_pressed.png");
	}

	public static String getCancelKeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/cancel_key_pressed.png");
	}

	public static String getCleanKeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/clean_key_pressed.png");
	}

	public static String getEnterKeyPressedImgPath() {
		return replaceWithId("images/pinpads/${id}/pinpad/enter_key_pressed.png");
	}

	/**
	 * This template has no ${id}, so every probe checks the same path. If that path exists, the
	 * first check returns it; if not, the loop runs id+1 times and the template comes back
	 * unchanged.
	 */
	public static String getResumoTriagemVMiniImgPath() {
		return replaceWithId("images/resumoTriagem-v-mini.png");
	}

	public static String getResumoTriagemXMiniImgPath() {
		return replaceWithId("images/resumoTriagem-x-mini.png");
	}
	
	public static String getResumoTriagemVXMiniImgPath() {
		return replaceWithId("images/resumoTriagem-vx-mini.png");
	}
	
	public static String getGradientePinpad() {
		return replaceWithId("images/pinpad_gradient_panel.png");
	}
	
	public static String getPinpadMContador() {
		return replaceWithId("images/pinpads/${id}/pinpadM_contador.png");
	}
	
	public static String getPinpadM0() {
		return replaceWithId("images/pinpads/${id}/pinpadM_0.png");
	}
}
