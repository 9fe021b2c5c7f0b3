/*
 * Connects a native pinpad test library to a Swing GUI adapter. run() starts one of three native
 * test flows, chosen by testType. Handlers such as Select_1 and Wait_1 each switch the GUI to the
 * view for one test step and queue a repaint of the simulated pinpad, whose state is read from
 * native getters. The public native methods pass the user's answers back to the library. Every
 * native call needs the library loaded by a constructor first, and the handlers use gui, which
 * only the one-argument constructor sets.
 */
package br.com.alvonia.sagat;

import br.com.alvonia.libraryIO.NativeLibLoader;
import br.com.alvonia.pinpad.sagat.shell.GuiAdapter;
import br.com.alvonia.pinpad.sagat.util.PinpadData;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class Shell2 implements Runnable {    

    /**
     * Static, so it is shared by all instances and the library is loaded at most once per class,
     * however many Shell2 objects are created.
     */
    private static boolean libLoaded = false;
    private static final Logger LOGGER = Logger.getLogger(Shell2.class);
    private GuiAdapter gui;
    /**
     * Only stored and returned here; run() does not read it.
     */
    private int specificTestId;
    /**
     * Chooses the native start method in run(): 1 trial, 2 simple, 3 specific. The Connect
     * handlers show the full connection options only when it is 1 and the local options otherwise.
     */
    private int testType;

    public native void startTrial();

    public native void startSimple();

    public native void startSpecific();

    /**
     * Native entry points from here to leave() carry the user's input from the GUI into the
     * library. Calling any of them before loadDLL has run gives an UnsatisfiedLinkError.
     */
    public native void enterCpf(String cpf, String value);

    public native void connect(int connectionType);

    public native void localConnect(String name);

    public native void answerVisualConf(boolean question1,
            boolean question2, boolean question3, boolean question4,
            boolean question5, boolean question6, boolean question7,
            boolean question8);

    public native void enterSn(String sn);

    public native void retrySam();

    public native void ignoreSam();

    public native void retryNumKbd();

    public native void ignoreNumKbd();

    public native void ignoreOtherKbd();

    public native void answerDisplayTest(boolean answer);

    public native void ignoreMsr();

    public native void ignoreSc();

    public native void resultCheckout();

    public native void enterCustom(String tid);

    public native void errorRead();

    public native void resetTimeout();

    public native void leave();

    /**
     * The getters below report the current state of the pinpad screen that updateInterface and
     * clearInterface copy into the GUI.
     */
    public native String [] getSerialPortList();

    public native int getCurrentInterfaceBacklightState();

    public native int getCurrentInterfaceProgressBar();

    public native int getCurrentInterfaceColor();

    public native int getCurrentInterfaceHighlight();

    public native String getCurrentInterfaceText();

    public native int getCurrentInterfaceTextSize();

    public native int getCurrentInterfacePinPadModel();

    /**
     * Private, and reached only through isHardwarePresent.
     */
    private native boolean CheckMj390Presence();

    public Shell2(GuiAdapter gui) {
        LOGGER.debug("Shell2 object created!");
        this.gui = gui;
        // With testType 0, run() matches no case and starts nothing until setTestType is called.
        testType = 0;
        loadDLL();
    }

    /**
     * Loads the library but leaves gui null, so the view handlers need the other constructor.
     */
    public Shell2() {
        loadDLL();
    }

    private void loadDLL() {
        if(!libLoaded) {

            // A 64-bit JVM cannot load a 32-bit native library, so the library name follows the
            // JVM data model: sagat64 or sagat.
            if(Java64Bits()) {
                LOGGER.debug("sun.arch.data.model = " + System.getProperty("sun.arch.data.model") + "Bits");
                NativeLibLoader.loadLib("sagat64");
                LOGGER.debug("sagat dll loaded!");

            } else {
                LOGGER.debug("sun.arch.data.model = " + System.getProperty("sun.arch.data.model") + "Bits");
                NativeLibLoader.loadLib("sagat");
                LOGGER.debug("sagat dll loaded!");
            }

            // Set only after loadLib returns, so if loading throws, the flag stays false and the
            // next construction tries again.
            libLoaded = true;
        }
    }

    /**
     * Retorna o status se o sistema está em 64 ou 32 bits, onde se retornar true indíca que está em 64 bits
     * @return a variável do tipo boolean, true 64 bits, false 32 bits
     */
    public static boolean Java64Bits() {
        // Matches "64" anywhere in the property. For example "64" gives true and "32" gives false.
        if(System.getProperty("sun.arch.data.model").indexOf("64") != -1) {
            return true;
        } else {
            return false;
        }
    }

    public void setCurrentTestId(int id) {
        LOGGER.debug("Setting CurrentTestId = " + id);
        specificTestId = id;
    }

    public int getCurrentTestId() {
        return specificTestId;
    }

    public void setTestType(int testType) {
        LOGGER.debug("Setting TestType = " + testType);
        this.testType = testType;
    }

    public int getTestType() {
        return testType;
    }

    /**
     * The refresh is queued before the button panel is shown, the reverse of most handlers, but it
     * still runs later on the Swing thread.
     */
    public void Select_1(int disp, int kbd, int msr, int sc, int sam) {
        LOGGER.debug("Select_1(disp:" + disp + ", kdb:" + kbd + ", msr:" + msr + ", sc:" + sc + ", sam:" + sam + ") called!");
        updateInterface();
        gui.showButtonPanel(disp, kbd, msr, sc, sam);
    }

    public void Wait_1(String message) {
        LOGGER.debug("Wait_1('" + message + "') called!");
        gui.showWaitingView(message);
        updateInterface();
    }

    public void CpfEntry_1() {
        LOGGER.debug("CpfEntry_1() called!");
        // A login step blanks the pinpad image instead of copying the native screen state. The
        // first entry passes an empty message with true, and a repeat passes the given message
        // with false.
        clearInterface();
        gui.showLoginView("", true);
    }

    public void CpfEntry_2(String message) {
        LOGGER.debug("CpfEntry_2(" + message + ") called!");
        clearInterface();
        gui.showLoginView(message, false);
    }

    public void Connect_1() throws Exception {
        LOGGER.debug("Connect_1() called! testType = " + testType);
        clearInterface();
        if(testType == 1) {
            gui.showConnectionOptionView("");
        } else {
            gui.showLocalConnectionOptionView("");
        }
    }

    public void Connect_2(String port) throws Exception {
        LOGGER.debug("Connect_2('" + port + "') called! testType = " + testType);
        clearInterface();
        if(testType == 1) {
            // The port is appended to a fixed prefix, so "COM3" shows "Dispositivo não suportado:
            // COM3".
            gui.showConnectionOptionView("Dispositivo não suportado: " + port);
        } else {
            gui.showLocalConnectionOptionView("Dispositivo não suportado: " + port);
        }
    }

    public void Connect_3(String msg) throws Exception {
        LOGGER.debug("Connect_3(" + msg + ") called! testType = " + testType);
        clearInterface();
        if(testType == 1) {
            // The message is appended with no separator, so "timeout" becomes "A conexão
            // falhou.timeout".
            gui.showConnectionOptionView("A conexão falhou." + msg);
        } else {
            gui.showLocalConnectionOptionView("A conexão falhou." + msg);
        }
    }

    public void VisualConf_1(boolean msg1, boolean msg2, boolean msg3,
            boolean msg4, boolean msg5, boolean msg6, boolean msg7, boolean msg8) {
        LOGGER.debug("VisualConf_1(q1:" + msg1 + ", q2:" + msg2 + ", q3:" + msg3
                + ", q4:" + msg4 + ", q5:" + msg5 + ", q6:" + msg6 + ", q7:"
                + msg7 + ", q8:" + msg8 + ") called!");
        gui.showVisualConfirmationView(msg1, msg2, msg3, msg4, msg5, msg6, msg7,
                msg8);
        System.out.println("VisualConf_1");
        updateInterface();

    }

    public void SnEntry_1() {
        LOGGER.debug("SnEntry_1() called!");
        gui.showSerialNumberView("", true);
        updateInterface();
    }

    public void SnEntry_2() {
        LOGGER.debug("SnEntry_2() called!");
        // The repeat entry shows the fixed incorrect-serial text instead of an empty message.
        gui.showSerialNumberView("número de série incorreto", true);
        updateInterface();
    }

    public void SamRetry_1(boolean sam1, boolean sam2, boolean sam3, boolean sam4) {
        LOGGER.debug("SamRetry_1(sam1:" + sam1 + ", sam2:" + sam2 + ", sam3:" + sam3 + ", sam4:" + sam4 + ")");
        // The four flags are only logged; the SAM view gets no arguments.
        gui.showSamCardTestView();
        updateInterface();
    }

    public void NumKbdTest_1() {
        LOGGER.debug("NumKbdTest_1() called!");
        gui.showTestKbdView_1();
        updateInterface();
    }

    public void NumKbdTest_2() {
        LOGGER.debug("NumKbdTest_2() called!");
        gui.showTestKbdView_2();
        updateInterface();
    }

    public void OtherKbdTest_1(boolean f1, boolean f2, boolean f3, boolean f4,
            boolean up, boolean down, boolean cancel, boolean clear,
            boolean enter) {
        LOGGER.debug("OtherKbdTest_1(f1:" + f1 + ", f2:" + f2 + ", f3:" + f3
                + ", f4: " + f4 + ", up:" + up + ", down:" + down + ", cancel:"
                + cancel + ", clear:" + clear + ", enter: " + enter + ") called!");
        gui.showFunctionKeysTest_1(f1, f2, f3, f4, up, down, cancel, clear,
                enter);
        updateInterface();
    }

    public void OtherKbdTest_2(boolean f1, boolean f2, boolean f3, boolean f4,
            boolean up, boolean down, boolean cancel, boolean clear,
            boolean enter) {
        LOGGER.debug("OtherKbdTest_2(f1:" + f1 + ", f2:" + f2 + ", f3:" + f3
                + ", f4:" + f4 + ", up:" + up + ", down:" + down + ", cancel:"
                + cancel + ", clear:" + clear + ", enter:" + enter + ") called!");
        gui.showFunctionKeysTest_2(f1, f2, f3, f4, up, down, cancel, clear,
                enter);
        updateInterface();
    }

    public void DisplayTest_1(char pattern) {
        LOGGER.debug("DisplayTest_1('" + pattern + "') called!");
        gui.showDisplayTestView(pattern);
        updateInterface();
    }

    public void MsrTest_1() {
        LOGGER.debug("MsrTest_1() called!");
        // The flag is false for MsrTest_1 and true for MsrTest_2. The smart card handlers below
        // use the opposite order, true for ScTest_1.
        gui.showMagneticReaderTestView(false);
        updateInterface();
    }

    public void MsrTest_2() {
        LOGGER.debug("MsrTest_2() called!");
        gui.showMagneticReaderTestView(true);
        updateInterface();
    }

    public void ScTest_1() {
        LOGGER.debug("ScTest_1() called!");
        gui.showSmartCardReaderTestView(true);
        updateInterface();
    }

    public void ScTest_2() {
        LOGGER.debug("ScTest_2() called!");
        gui.showSmartCardReaderTestView(false);
        updateInterface();
    }

    public void Error_1(String errorMsg, int level) {
        LOGGER.debug("Error_1('" + errorMsg + "', " + level + ")) called!");
        // Only level 1 is fatal; for example, level 2 or 0 gives a non-fatal error view.
        boolean fatal = (level == 1);
        gui.showErrorView(errorMsg, fatal);
        updateInterface();
    }

    public void Results_1(String deviceName, String sharedVersion, String serialNumber,
            int sam, int kbd, int display, int msr, int smc, String info, int result) {
        LOGGER.debug("Results_1(deviceName:" + deviceName + ", sharedVersion:" + sharedVersion
                + ", serialNumber:" + serialNumber + ", sam:" + sam + ", kbd:" + kbd
                + ", display:" + display + ", msr:" + msr + ", smc:" + smc + ", info:"
                + info + ", result:" + result + ") called!");

        // All status codes go to the result view unchanged; no mapping happens here.
        gui.showResultView(deviceName, sharedVersion, serialNumber, sam, kbd, display,
              msr, smc, info, result);

        updateInterface(); 
    }

    public void CustomEntry_1(String msg) {
        LOGGER.debug("CustomEntry_1('" + msg + "') called!");
        gui.showPersonalizedTextView(msg);
        updateInterface();
    }

    private void updateInterface() {
        // The task runs later on the Swing event thread, so the native getters report the pinpad
        // state at that moment, not at the time the handler was called.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String txt = getCurrentInterfaceText();
                // Any non-zero size selects big text; for example 0 gives normal text and 2 gives
                // big text.
                boolean bigtext = getCurrentInterfaceTextSize() != 0;
                gui.setPinPadText(txt, bigtext);
                gui.setPinPadColor(getCurrentInterfaceColor());
                gui.setProgressBarValue(getCurrentInterfaceProgressBar());
                // The model number becomes a string id, so 7 becomes "7". It is set before
                // updatePinPadImages so that the image update can use the new model.
                PinpadData.setCurrentPinpadId(Integer.toString(getCurrentInterfacePinPadModel()));
                gui.updatePinPadImages();
                gui.setPinPadBacklightOn(getCurrentInterfaceBacklightState());
                gui.setPinPadHighlight(getCurrentInterfaceHighlight());
            }
        });
    }

    /**
     * Resets the simulated pinpad to empty text, highlight -1, progress 0 and backlight 0. The
     * model id still comes from the native library, so the images match the connected model.
     */
    private void clearInterface() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                gui.setPinPadText("", false);
                gui.setPinPadHighlight(-1);
                gui.setProgressBarValue(0);
                PinpadData.setCurrentPinpadId(Integer.toString(getCurrentInterfacePinPadModel()));
                gui.updatePinPadImages();
                gui.setPinPadBacklightOn(0);
            }
        });
    }

    @Override
    public void run() {
        LOGGER.debug("Shell started to run! Type(" + testType + ")");
        // The chosen native start runs on whatever thread calls run(), for example a Thread
        // wrapping this Runnable. Values other than 1, 2 and 3 start nothing.
        switch(testType) {
            case 1:
                startTrial();
                break;
            case 2:
                startSimple();
                break;
            case 3:
                startSpecific();
                break;
        }
    }

    /**
     * Public wrapper that logs and then returns the result of the private native presence check.
     */
    public boolean isHardwarePresent() {
        LOGGER.debug("Checking hardware presence");
        return CheckMj390Presence();
    }
}
