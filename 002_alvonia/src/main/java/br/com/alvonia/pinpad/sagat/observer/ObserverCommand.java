/*
 * Holds command names as string constants: menu enabling and disabling, pinpad color, LED and
 * display changes with their on and off values, and a focus request. The class has no methods or
 * state, and every value is distinct.
 */
package br.com.alvonia.pinpad.sagat.observer;

public class ObserverCommand {
    /**
     * The values differ from the constant names, e.g. ENABLE_MENUS holds "enableMainMenu", so code
     * should compare against the constant.
     */
    public static final String ENABLE_MENUS                 = "enableMainMenu";
    public static final String DISABLE_MENUS                = "disableMainMenu";
    
    public static final String CHANGE_PINPAD_COLOR          = "changePinpadColor";
    public static final String CHANGE_LED_STATUS            = "changeLedStatus";
    public static final String CHANGE_DISPLAY_STATUS        = "changeDisplayStatus";
    public static final String LED_ON                       = "ledOn";
    public static final String LED_OFF                      = "ledOff";
    public static final String DISPLAY_ON                   = "displayOn";
    public static final String DISPLAY_OFF                  = "displayOff";
    public static final String SET_FOCUS_TO_LAST_BTN        = "setFocusToLastBtn";               
}
