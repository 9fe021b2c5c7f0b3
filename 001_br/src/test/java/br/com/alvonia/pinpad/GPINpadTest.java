package br.com.alvonia.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.alvonia.exception.PPCEMVException;
import br.com.alvonia.exception.PPCGeneralException;
import br.com.alvonia.exception.PPCHandleException;
import br.com.alvonia.exception.PPCIdentificationException;
import br.com.alvonia.exception.PPCParameterNullPointerException;
import br.com.alvonia.exception.PPCSerialPortException;

import com.lib.android.bluetooth.BluetoothService;
import com.lib.android.usbserial.driver.UsbSerialDriver;

import java.io.PipedOutputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GPINpadTest {

    private GPINpad pinpad;
    private Context context;
    private UsbManager usbManager;

    @Before
    public void plugIn() throws Exception {
        TestPinpad.settings();
        context = TestPinpad.context();
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        pinpad = TestPinpad.pinpad();
        pinpad.Set_USB(new UsbSerialDriver(TestPinpad.plugUsbPinpad(usbManager, true), usbManager), usbManager);
    }

    @After
    public void close() {
        try {
            pinpad.PPC_Close();
        } catch (PPCGeneralException e) {
            // already closed
        }
    }


    private interface PinpadCall {
        void run() throws Exception;
    }

    /** The code the call throws, 0 when it returns. */
    private static long codeOf(PinpadCall call) throws Exception {
        try {
            call.run();
            return 0;
        } catch (PPCGeneralException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void everyCallIsLoggedThroughGPPLogAndMenusAskTheCallbacks() throws Exception {
        pinpad.PPC_Open((byte) 1);
        AtomicInteger choice = new AtomicInteger();
        pinpad.PPC_IntelligentMenuGen("Escolha", (byte) 2, (byte) 1, "Credito", "Debito", "", "", "", "", "", "", "", choice);
        assertEquals(1, choice.get());
        assertTrue(ShadowLog.getLogsForTag("GPPLog").stream()
                .anyMatch(log -> log.msg.equals("OpenSerial returned 0") && log.type == Log.DEBUG));
    }

    @Test
    public void connectsOverUsbAndBluetoothAndReadsRawBytes() throws Exception {
        pinpad.PPC_Open((byte) 1);
        pinpad.PPC_Purge();
        pinpad.PPC_AliveTest();
        AtomicLong major = new AtomicLong(), minor = new AtomicLong(), build = new AtomicLong();
        pinpad.PPC_LibVersion(major, minor, build);
        assertEquals(1, major.get());
        StringBuffer text = new StringBuffer();
        pinpad.PPC_Error_Message_Debug(150, text);
        assertEquals("The port is not open", text.toString());
        pinpad.PPC_Close();

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        pinpad.Set_Bluetooth(new BluetoothService(device), new Handler(Looper.getMainLooper()));
        pinpad.PPC_Open((byte) 2);
        PipedOutputStream received = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
        received.write(0x06);
        received.flush();
        AtomicInteger read = new AtomicInteger(-1);
        for (int i = 0; i < 100 && read.get() == -1; i++) {
            pinpad.PPC_GetByteSerial(100, read);
            Thread.sleep(20);
        }
        assertEquals(0x06, read.get());
    }

    @Test
    public void identifiesThePinpadAndItsStatus() throws Exception {
        pinpad.PPC_Open((byte) 1);
        StringBuffer serial = new StringBuffer(), name = new StringBuffer(), version = new StringBuffer(), date = new StringBuffer();
        pinpad.PPC_GetFWInfo(serial, name, version, date);
        assertEquals("9000123456789012 PPC900 2.1.4 230615", serial + " " + name + " " + version + " " + date);
        AtomicInteger status = new AtomicInteger(-1);
        StringBuffer time = new StringBuffer();
        pinpad.PPC_RTCGet((byte) 1, status, time);
        assertEquals("20240315103000", time.toString());
        StringBuffer list = new StringBuffer();
        pinpad.PPC_SYS_StatusGet(list);
        assertEquals("READY CHIP:1 SAM:1000", list.toString());
        StringBuffer hash1 = new StringBuffer(), hash2 = new StringBuffer();
        pinpad.PPC_GetHashes((byte) 1, hash1);
        pinpad.PPC_GetHashes((byte) 2, hash2);
        assertEquals(8, hash1.length());
        assertNotEquals(hash1.toString(), hash2.toString());
    }

    @Test
    public void controlsTheDevice() throws Exception {
        pinpad.PPC_Open((byte) 1);
        pinpad.PPC_SelStdPerfMode((byte) 2);
        AtomicInteger mode = new AtomicInteger();
        pinpad.PPC_OperationMode_Get(mode);
        assertEquals(2, mode.get());
        pinpad.PPC_LockDown((byte) 1, (byte) 1, (byte) 0, 30, "BLOQUEADO");
        pinpad.PPC_PowerReset();
        pinpad.PPC_AliveTest();
    }

    @Test
    public void showsTextsAndRejectsALineThatIsNotThere() throws Exception {
        pinpad.PPC_Open((byte) 1);
        pinpad.PPC_DisplayString((byte) 1, "OLA");
        pinpad.PPC_DisplayString_4Lines(0, "1", "2", "3", "4");
        pinpad.PPC_LCDBacklight((byte) 1);
        pinpad.PPC_SetLED_Opt((byte) 2, (byte) 1);
        pinpad.PPC_Sound(1000, 200);
        assertEquals(9000, codeOf(() -> pinpad.PPC_DisplayString((byte) 5, "OLA")));
        assertEquals(9000, codeOf(() -> pinpad.PPC_DisplayFormattedText((byte) 0, (byte) 0, (byte) 0, "X")));
    }

    @Test
    public void readsEachSwipeOnceThenNothing() throws Exception {
        pinpad.PPC_Open((byte) 1);
        StringBuffer t1 = new StringBuffer(), t2 = new StringBuffer(), t3 = new StringBuffer();
        pinpad.PPC_MSC_Read_Start(1000);
        pinpad.PPC_MSC_Read_Get(t1, t2, t3);
        assertEquals("", t2.toString());
        pinpad.PPC_MSC_Read_Get(t1, t2, t3);
        assertEquals("4111111111111111=28121010000000000000", t2.toString());
        StringBuffer again = new StringBuffer();
        pinpad.PPC_MSC_Read_Get(again, again, again);
        assertEquals("", again.toString());
        pinpad.PPC_MSC_Read_Stop();
    }

    @Test
    public void talksToTheChipCardAndTheSams() throws Exception {
        pinpad.PPC_Open((byte) 1);
        AtomicInteger status = new AtomicInteger(-1);
        pinpad.PPC_CheckSMC((byte) 0, status);
        assertEquals(1, status.get());
        StringBuffer atr = new StringBuffer(), protocol = new StringBuffer();
        pinpad.PPC_ResetSMC((byte) 0, status, atr, protocol);
        assertEquals("3B6800000073C84013009000", atr.toString());
        AtomicInteger sw1 = new AtomicInteger(), sw2 = new AtomicInteger();
        StringBuffer response = new StringBuffer();
        pinpad.PPC_SendSMCDataCmd((byte) 0, "00A4040007A0000000041010", status, sw1, sw2, response);
        assertEquals("9000", response.toString());
        StringBuffer tags = new StringBuffer();
        pinpad.PPC_SMC_EMV_TagsGet((byte) 0, "5A5F24", "A0000000041010", status, tags);
        assertEquals("5A0854123456789012345F2403281231", tags.toString());
        pinpad.PPC_CheckSMC((byte) 2, status);
        assertEquals(0, status.get());
        assertEquals(2001, codeOf(() -> pinpad.PPC_ResetSMC((byte) 2, new AtomicInteger(), new StringBuffer(), new StringBuffer())));
        pinpad.PPC_RemoveCard((byte) 10, "RETIRE O CARTAO");
        pinpad.PPC_CheckSMC((byte) 0, status);
        assertEquals(0, status.get());
    }

    @Test
    public void readsTheKeysThePersonPresses() throws Exception {
        TestPinpad.settings("keys=1,2,CLEAR,4,5,ENTER,F1,7");
        pinpad.PPC_Open((byte) 1);
        StringBuffer entry = new StringBuffer();
        pinpad.PPC_RequestKBDEntry((byte) 10, entry);
        assertEquals("45", entry.toString());
        AtomicInteger key = new AtomicInteger();
        pinpad.PPC_KBD_FunctionalTest_Start((byte) 2);
        pinpad.PPC_KBD_FunctionalTest_Get(key);
        assertEquals(0x01, key.get());
        assertEquals(11000, codeOf(() -> pinpad.PPC_KBD_FunctionalTest_Get(key)));
        assertEquals('7', key.get());
        pinpad.PPC_KBD_FunctionalTest_Stop();
    }

    @Test
    public void badCallsAnswerTheirCodes() throws Exception {
        assertEquals(150, codeOf(() -> pinpad.PPC_GetSerialNumber(new StringBuffer())));
        assertEquals(1075, codeOf(() -> pinpad.PPC_Open((byte) 7)));
        pinpad.Set_USB(new UsbSerialDriver(TestPinpad.plugUsbPinpad(usbManager, false), usbManager), usbManager);
        assertEquals(101, codeOf(() -> pinpad.PPC_Open((byte) 1)));
        pinpad.Set_USB(new UsbSerialDriver(TestPinpad.plugUsbPinpad(usbManager, true), usbManager), usbManager);
        pinpad.PPC_Open((byte) 1);
        assertEquals(8050, codeOf(() -> pinpad.PPC_GetSerialNumber(null)));
        assertEquals(9000, codeOf(() -> pinpad.PPC_GetByteSerial(-1, new AtomicInteger())));
        assertEquals(151, codeOf(() -> pinpad.PPC_Open((byte) 1)));
    }
}
