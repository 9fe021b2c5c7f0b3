/*
 * Exercises GPINpad under Robolectric against the simulated pinpad of TestPinpad, over USB and, in
 * one test, over Bluetooth. Before every test, the @Before method calls TestPinpad.settings() with
 * no arguments and builds a pinpad whose USB driver wraps a freshly plugged device. Tests that
 * need scripted keys or card tracks pass them to TestPinpad.settings. Expected failures go through
 * codeOf, which turns a thrown PPCGeneralException into its error code so one assertEquals can
 * check it. The @After method closes whatever a test left open.
 */
package br.com.alvonia.pinpad;

import static org.junit.Assert.assertArrayEquals;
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

import java.io.File;
import java.io.PipedOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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

    /**
     * The pinpad is only configured here, not opened, so each test decides when PPC_Open runs and
     * can make calls before it.
     */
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
        // Some tests, such as computesRsaAndRandomNumbers, never open the pinpad, so a
        // PPCGeneralException from PPC_Close is ignored; any other exception still fails the test.
        try {
            pinpad.PPC_Close();
        } catch (PPCGeneralException e) {
            // already closed
        }
    }


    /**
     * Lets a lambda that throws checked exceptions be passed to codeOf.
     */
    private interface PinpadCall {
        void run() throws Exception;
    }

    /** The code the call throws, 0 when it returns. */
    private static long codeOf(PinpadCall call) throws Exception {
        // A result of 0 also means the call returned normally, so a thrown code of 0 cannot be
        // told apart from success. Exceptions other than PPCGeneralException pass through and fail
        // the test.
        try {
            call.run();
            return 0;
        } catch (PPCGeneralException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void everyCallIsLoggedThroughGPPLogAndMenusReadThePersonsKeys() throws Exception {
        // The three menu calls below share this one key script, so changing it shifts every
        // expected result, not only the first; the last call is expected to fail with 13000.
        TestPinpad.settings("keys=2,DOWN,DOWN,DOWN,UP,ENTER,CANCEL");
        pinpad.PPC_Open((byte) 1);
        AtomicInteger choice = new AtomicInteger();
        pinpad.PPC_IntelligentMenuGen("Escolha", (byte) 2, (byte) 1, "Credito", "Debito", "", "", "", "", "", "", "", choice);
        assertEquals(2, choice.get());
        pinpad.PPC_IntelligentMenuGen("Escolha", (byte) 4, (byte) 0, "A", "B", "C", "D", "", "", "", "", "", choice);
        assertEquals(3, choice.get());
        assertEquals(13000, codeOf(() -> pinpad.PPC_IntelligentMenuGen("Escolha", (byte) 2, (byte) 0, "A", "B", "", "",
                "", "", "", "", "", choice)));
        // GPPLog prints each native message with Log.println under the tag GPPLog, at the priority
        // the native side passes. ShadowLog keeps those entries, so this finds the DEBUG line
        // expected from opening.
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
        StringBuffer text = new StringBuffer();
        pinpad.PPC_Error_Message_Debug(150, text);
        // Closes the USB link so the same GPINpad can be opened over Bluetooth;
        // badCallsAnswerTheirCodes shows that opening again while open fails with 151.
        pinpad.PPC_Close();

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // BluetoothService connects in its constructor and starts a daemon thread that queues
        // every byte read from the socket.
        pinpad.Set_Bluetooth(new BluetoothService(device), new Handler(Looper.getMainLooper()));
        pinpad.PPC_Open((byte) 2);
        // The byte written to this feeder is the one the test expects the reader thread to
        // receive.
        PipedOutputStream received = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
        received.write(0x06);
        received.flush();
        AtomicInteger read = new AtomicInteger(-1);
        // The reader thread queues the byte in the background, so it may be missing on the first
        // call. The loop polls up to 100 times, 20 ms apart, while read still holds its starting
        // -1.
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
        // Only checks that these calls do not throw; the list and hashes are not compared.
        pinpad.PPC_GetHashes((byte) 1, new StringBuffer());
    }

    @Test
    public void controlsTheDevice() throws Exception {
        pinpad.PPC_Open((byte) 1);
        pinpad.PPC_SelStdPerfMode((byte) 2);
        AtomicInteger mode = new AtomicInteger();
        // Reads back the mode set just above, so 2 here shows that PPC_SelStdPerfMode took effect.
        pinpad.PPC_OperationMode_Get(mode);
        assertEquals(2, mode.get());
        pinpad.PPC_LockDown((byte) 1, (byte) 1, (byte) 0, 30, "BLOQUEADO");
        pinpad.PPC_PowerReset();
        // Runs after PPC_PowerReset to show that the open link still answers.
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
    public void readsEachSwipeOnceAndWaitsForOneSwipedLate() throws Exception {
        pinpad.PPC_Open((byte) 1);
        StringBuffer t1 = new StringBuffer(), t2 = new StringBuffer(), t3 = new StringBuffer();
        pinpad.PPC_MSC_Read_Start(1000);
        pinpad.PPC_MSC_Read_Get(t1, t2, t3);
        // This test sets no track script before the first read, and track 2 comes back as
        // asserted.
        assertEquals("4111111111111111=28121010000000000000", t2.toString());
        StringBuffer again = new StringBuffer();
        // One buffer for all three tracks collects any text at all, so the empty result shows that
        // a swipe is returned only once.
        pinpad.PPC_MSC_Read_Get(again, again, again);
        assertEquals("", again.toString());
        pinpad.PPC_MSC_Read_Stop();

        // Changes the simulated track 2 from another thread 500 ms later, while PPC_ReadMagCard
        // below is waiting. The setting lists two values, and the read is expected to return the
        // second.
        new Thread(() -> {
            try {
                Thread.sleep(500);
                TestPinpad.settings("track2=4111111111111111=28121010000000000000;5500000000000004=29121010000000000000");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        // Emptied so the assertion compares only what this read writes.
        t2.setLength(0);
        pinpad.PPC_ReadMagCard((byte) 4, t1, t2, t3);
        assertEquals("5500000000000004=29121010000000000000", t2.toString());
        // With 1 as the first argument and no new swipe, the read is expected to fail with 12000.
        assertEquals(12000, codeOf(() -> pinpad.PPC_ReadMagCard((byte) 1, again, again, again)));
    }

    @Test
    public void talksToTheChipCardAndTheSams() throws Exception {
        pinpad.PPC_Open((byte) 1);
        AtomicInteger status = new AtomicInteger(-1);
        // Slot 0 holds a card (status 1). Slot 2 reports 0, and resetting it fails with 2001.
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
        // Two more checks leave the status at 1, so checking does not consume the card; only
        // PPC_RemoveCard clears it, as the last check shows.
        pinpad.PPC_CheckSMC((byte) 0, status);
        pinpad.PPC_CheckSMC((byte) 0, status);
        assertEquals(1, status.get());
        pinpad.PPC_CheckSMC((byte) 2, status);
        assertEquals(0, status.get());
        assertEquals(2001, codeOf(() -> pinpad.PPC_ResetSMC((byte) 2, new AtomicInteger(), new StringBuffer(), new StringBuffer())));
        pinpad.PPC_RemoveCard((byte) 10, "RETIRE O CARTAO");
        pinpad.PPC_CheckSMC((byte) 0, status);
        assertEquals(0, status.get());
    }

    @Test
    public void readsTheKeysThePersonPresses() throws Exception {
        // The entry below is expected to be 45, so the 1 and 2 typed before CLEAR are dropped. F1,
        // 7, 9 and CANCEL remain for the later calls.
        TestPinpad.settings("keys=1,2,CLEAR,4,5,ENTER,F1,7,9,CANCEL");
        pinpad.PPC_Open((byte) 1);
        StringBuffer entry = new StringBuffer();
        pinpad.PPC_RequestKBDEntry((byte) 10, entry);
        assertEquals("45", entry.toString());
        AtomicInteger key = new AtomicInteger();
        pinpad.PPC_KBD_FunctionalTest_Start((byte) 2);
        // F1 comes back as 0x01.
        pinpad.PPC_KBD_FunctionalTest_Get(key);
        assertEquals(0x01, key.get());
        // The next Get throws 11000, yet key still holds '7' afterwards.
        assertEquals(11000, codeOf(() -> pinpad.PPC_KBD_FunctionalTest_Get(key)));
        assertEquals('7', key.get());
        pinpad.PPC_KBD_FunctionalTest_Stop();
        // What is left of the script after the functional test makes this entry fail with 13000.
        // The next entry, with 1 instead of 10, fails with 12000.
        assertEquals(13000, codeOf(() -> pinpad.PPC_RequestKBDEntry((byte) 10, entry)));
        assertEquals(12000, codeOf(() -> pinpad.PPC_RequestKBDEntry((byte) 1, entry)));
    }

    @Test
    public void badCallsAnswerTheirCodes() throws Exception {
        // Nothing is open yet: this call is expected to fail with 150, and opening with 7 to fail
        // with 1075.
        assertEquals(150, codeOf(() -> pinpad.PPC_GetSerialNumber(new StringBuffer())));
        assertEquals(1075, codeOf(() -> pinpad.PPC_Open((byte) 7)));
        // A device plugged with false makes PPC_Open fail with 101. A new driver for a device
        // plugged with true lets the next open succeed.
        pinpad.Set_USB(new UsbSerialDriver(TestPinpad.plugUsbPinpad(usbManager, false), usbManager), usbManager);
        assertEquals(101, codeOf(() -> pinpad.PPC_Open((byte) 1)));
        pinpad.Set_USB(new UsbSerialDriver(TestPinpad.plugUsbPinpad(usbManager, true), usbManager), usbManager);
        pinpad.PPC_Open((byte) 1);
        // A null out-buffer gives 8050, a negative timeout gives 9000, and a second PPC_Open while
        // open gives 151.
        assertEquals(8050, codeOf(() -> pinpad.PPC_GetSerialNumber(null)));
        assertEquals(9000, codeOf(() -> pinpad.PPC_GetByteSerial(-1, new AtomicInteger())));
        assertEquals(151, codeOf(() -> pinpad.PPC_Open((byte) 1)));
    }

    @Test
    public void readsTheChipCardOfItsTablesAndDecidesFromTheAmounts() throws Exception {
        pinpad.PPC_Open((byte) 1);
        // Loads a table set with two entries in the first list and one in the second;
        // PPC_StartGetEMVCard_NB passes the same identifying string as its last argument.
        pinpad.PPC_EMVTableLoad_Buffer("2403150001", Arrays.asList("01A0000000031010", "02A0000000041010"),
                Arrays.asList("01A000000004"), new ArrayList<String>());
        pinpad.PPC_StartGetEMVCard_NB((byte) 30, (byte) 1, (byte) 2, "1500", "240315", "103000", "2403150001");
        AtomicInteger type = new AtomicInteger(), aid = new AtomicInteger(), number = new AtomicInteger();
        StringBuffer pan = new StringBuffer(), label = new StringBuffer(), text = new StringBuffer();
        // number and text receive every output the test does not check, so they end with whatever
        // was written last. Only pan, label, aid and type are compared.
        pinpad.PPC_GetEMVCard_NB(number, number, type, number, aid, text, text, text, pan, number, label, number,
                new StringBuffer(), new StringBuffer(), number, new StringBuffer(), new AtomicLong(), new StringBuffer());
        assertEquals("5412345678901234 MASTERCARD 1 2", pan + " " + label + " " + aid.get() + " " + type.get());
        AtomicInteger decision = new AtomicInteger(-1);
        StringBuffer data = new StringBuffer();
        // data returns the tag list passed here, each with its value. decision is expected to be 2
        // after this check and 0 after PPC_FinishEMVCard.
        pinpad.PPC_CheckEMVCard((byte) 30, "1500", "0", (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, "", (byte) 0,
                "1000", (byte) 0, "0", (byte) 0, "", "9F275A", "", decision, number, number, number, number, number,
                new StringBuffer(), new StringBuffer(), data);
        assertEquals(2, decision.get());
        assertEquals("9F2701805A085412345678901234", data.toString());
        pinpad.PPC_FinishEMVCard((byte) 0, (byte) 0, (byte) 0, "", "9F27", decision, new StringBuffer(), new StringBuffer());
        assertEquals(0, decision.get());

        // A second table set, with one entry in the first list and an empty second list, makes
        // PPC_GetEMVCard_NB fail with 2003.
        pinpad.PPC_EMVTableLoad_Buffer("2403150002", Arrays.asList("01A0000000031010"), new ArrayList<String>(),
                new ArrayList<String>());
        pinpad.PPC_StartGetEMVCard_NB((byte) 30, (byte) 1, (byte) 0, "1500", "240315", "103000", "2403150002");
        assertEquals(2003, codeOf(() -> pinpad.PPC_GetEMVCard_NB(type, number, number, number, aid, text, text, text,
                pan, number, label, number, text, text, number, text, new AtomicLong(), text)));
    }

    /**
     * Fixes every prompt and option, so callers vary only the key type, key index, working key and
     * PAN. It returns the block and fills ksn.
     */
    private String capturePin(byte keyType, byte index, String workingKey, String pan, StringBuffer ksn) throws Exception {
        AtomicInteger status = new AtomicInteger(), length = new AtomicInteger();
        StringBuffer block = new StringBuffer();
        pinpad.PPC_CapturePINBlock((byte) 4, (byte) 8, (byte) 0, (byte) 0, 30, (byte) 0, (byte) 2, (byte) 0, "VALOR",
                (byte) 0, "R$ 15,00", (byte) 0, "", (byte) 0, "", keyType, index, (byte) 0, workingKey, (byte) 0,
                (byte) 0, (byte) 0, pan, (byte) 0, (byte) 0, (byte) 0, "", (byte) 0, "", status, length, block, ksn);
        return block.toString();
    }

    @Test
    public void capturesAPinBlockThatDecryptsBackToTheTypedPin() throws Exception {
        // Three entries are scripted, one for each capture below. The third has only two digits,
        // and that capture is expected to fail with 2004.
        TestPinpad.settings("keys=1,2,3,4,ENTER,1,2,3,4,ENTER,1,2,ENTER");
        pinpad.PPC_Open((byte) 1);
        String workingKey = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
        String block = capturePin((byte) 1, (byte) 1, workingKey, "4012345678909", new StringBuffer());
        AtomicInteger length = new AtomicInteger();
        StringBuffer pin = new StringBuffer();
        // Decrypts with the same working key and a second 32-digit key; a correct block yields the
        // 1234 typed above.
        pinpad.PPC_Decrypt_PINBlock_ANSI0("4012345678909", block, workingKey, "0123456789ABCDEFFEDCBA9876543210", length, pin);
        assertEquals("1234", pin.toString());

        StringBuffer ksn = new StringBuffer();
        // With key type 3 and no working key, the capture fills ksn, which
        // PPC_Decrypt_PINBlock_DUKPT then takes together with the block.
        assertEquals("1B7C62BCCF603F6E", capturePin((byte) 3, (byte) 0, "", "4012345678909", ksn));
        assertEquals("FFFF9876543210E00001", ksn.toString());
        pin.setLength(0);
        pinpad.PPC_Decrypt_PINBlock_DUKPT("4012345678909", "1B7C62BCCF603F6E", (byte) 3, ksn.toString(),
                "0123456789ABCDEFFEDCBA9876543210", length, pin);
        assertEquals("1234", pin.toString());

        assertEquals(2004, codeOf(() -> capturePin((byte) 1, (byte) 1, workingKey, "4012345678909", new StringBuffer())));
    }

    @Test
    public void encryptsDataAndTracksThatDecryptBack() throws Exception {
        pinpad.PPC_Open((byte) 1);
        String encryptedKey = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
        // Rebuilds the working key in Java. The encrypted key is decrypted under the fixed
        // 32-digit key with two-key triple DES in ECB mode, and the result becomes the key that
        // decrypts the pinpad's output.
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(Cipher.DECRYPT_MODE, desede(hex("0123456789ABCDEFFEDCBA9876543210")));
        byte[] workingKey = des.doFinal(hex(encryptedKey));
        des.init(Cipher.DECRYPT_MODE, desede(workingKey));
        StringBuffer encrypted = new StringBuffer(), ksn = new StringBuffer();
        pinpad.PPC_EncryptData((byte) 1, (byte) 1, encryptedKey, (byte) 0, 32, "00112233445566778899AABBCCDDEEFF", encrypted, ksn);
        // Getting the 16 input bytes back shows that PPC_EncryptData used that same working key.
        // With 2 and 0 as its first arguments, the call fails with 1052.
        assertArrayEquals(hex("00112233445566778899AABBCCDDEEFF"), des.doFinal(hex(encrypted.toString())));
        assertEquals(1052, codeOf(() -> pinpad.PPC_EncryptData((byte) 2, (byte) 0, encryptedKey, (byte) 0, 32, "00", encrypted, ksn)));

        StringBuffer t1 = new StringBuffer(), t2 = new StringBuffer(), t3 = new StringBuffer();
        // The tracks come back encrypted, so t2 is only checked to be non-empty.
        // PPC_Decrypt_MSR_ANSI0 then replaces the buffers' contents with the plain tracks.
        pinpad.PPC_CARD_Tracks_Encrypted_Start(10, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0, encryptedKey);
        pinpad.PPC_CARD_Tracks_Encrypted_Get(t1, t2, t3);
        pinpad.PPC_CARD_Tracks_Encrypted_Stop();
        assertNotEquals("", t2.toString());
        pinpad.PPC_Decrypt_MSR_ANSI0((byte) 1, encryptedKey, "0123456789ABCDEFFEDCBA9876543210", t1, t2, t3);
        assertEquals("4111111111111111=28121010000000000000", t2.toString());
    }

    /** A two-key triple-DES key as Java takes it: K1 K2 K1. */
    private static SecretKeySpec desede(byte[] key) {
        // copyOf pads to 24 bytes with zeros, then the first 8 bytes are copied into bytes 16 to
        // 23. A 16-byte key k0..k15 becomes k0..k15 k0..k7; a key shorter than 16 bytes would
        // leave zeros in the middle part.
        byte[] full = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, full, 16, 8);
        return new SecretKeySpec(full, "DESede");
    }

    private static byte[] hex(String text) {
        // Two hex digits make one byte, and an odd last digit is dropped. parseInt gives 0 to 255
        // and the cast wraps, so FF becomes -1; a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void computesRsaAndRandomNumbers() throws Exception {
        // This test never calls PPC_Open, and both calls are expected to succeed without it.
        BigInteger modulus = new BigInteger("C4F8E9E15DCADF2B96C763D981006A644FFB4415030A16ED1283883340F2AA0E2BE2BE8FA60150B9046965837C3E7D151B7DE237EBB957C20663898250703B3F", 16);
        BigInteger input = new BigInteger("123456789ABCDEF", 16), exponent = BigInteger.valueOf(65537);
        byte[] output = new byte[200];
        // Values go as hex text with lengths in bytes, so each length is the hex length over 2.
        // input has 15 hex digits, so the leading 0 makes 16 digits (8 bytes). modulus has 128
        // digits (64 bytes), and 010001 is 65537 in 3 bytes.
        String modulusHex = modulus.toString(16), inputHex = "0" + input.toString(16), exponentHex = "010001";
        pinpad.PPC_Cripto_RSA((byte) 1, (byte) 16, inputHex.length() / 2, inputHex.getBytes(), modulusHex.length() / 2,
                modulusHex.getBytes(), 3, exponentHex.getBytes(), output);
        // trim removes the zero bytes after the hex text in the 200-byte buffer before it is
        // parsed and compared with modPow.
        assertEquals(input.modPow(exponent, modulus), new BigInteger(new String(output).trim(), 16));
        byte[] random = new byte[17];
        // Only the first 16 bytes are checked, as uppercase hex; the 17th byte of the buffer is
        // outside the check.
        pinpad.PPC_Cripto_RNG((byte) 1, (byte) 16, 8, random);
        assertTrue(new String(random, 0, 16).matches("[0-9A-F]{16}"));
    }

    @Test
    public void writesListsAndDeletesFiles() throws Exception {
        pinpad.PPC_Open((byte) 1);
        File host = File.createTempFile("image", ".bin");
        Files.write(host.toPath(), "BM-IMAGE".getBytes());
        // /imgx shares the /img prefix as text but is a different directory.
        pinpad.PPC_FS_Write("/img/logo.bmp", host.getPath());
        pinpad.PPC_FS_Write("/img/fundo.bmp", host.getPath());
        pinpad.PPC_FS_Write("/imgx/outro.bmp", host.getPath());
        pinpad.PPC_FS_UpdateDevice("/img/logo.bmp");
        AtomicInteger count = new AtomicInteger();
        StringBuffer list = new StringBuffer();
        pinpad.PPC_FS_DirectoryList("/img", count, list);
        // The listing holds the two /img files in the order written and not /imgx/outro.bmp, so
        // matching is by directory, not by string prefix.
        assertEquals("/img/logo.bmp\n/img/fundo.bmp", list.toString());
        pinpad.PPC_FS_DELETE((byte) 1, "/img");
        // After /img is deleted, its files fail with 1010, while the /imgx file is still there.
        assertEquals(1010, codeOf(() -> pinpad.PPC_FS_UpdateDevice("/img/logo.bmp")));
        pinpad.PPC_FS_UpdateDevice("/imgx/outro.bmp");
        assertEquals(8050, codeOf(() -> pinpad.PPC_FS_Write(null, host.getPath())));
        assertEquals(8051, codeOf(() -> pinpad.PPC_FS_Write("/a", null)));
        AtomicLong free = new AtomicLong();
        // These two calls are only checked not to throw.
        pinpad.PPC_LOG_Write((byte) 1, "venda 1", 7);
        pinpad.PPC_LOG_FreeSpace_Get(free);
    }

    @Test
    public void writesAMifareBlockAndReadsItBack() throws Exception {
        pinpad.PPC_Open((byte) 1);
        StringBuffer uid = new StringBuffer();
        AtomicInteger status = new AtomicInteger();
        pinpad.PPC_MF_Activate(uid, status);
        // A wrong key fails with 1020, and the next authentication with another key still
        // succeeds.
        assertEquals(1020, codeOf(() -> pinpad.PPC_MF_Authenticate((short) 4, 'A', "000000000000", uid.toString(), status)));
        pinpad.PPC_MF_Authenticate((short) 4, 'A', "FFFFFFFFFFFF", uid.toString(), status);
        pinpad.PPC_MF_DataWrite((short) 5, (byte) 1, new AtomicLong(16), "00112233445566778899AABBCCDDEEFF", status);
        // Starts as 32 spaces, the length of the 32 hex digits expected back.
        StringBuffer data = new StringBuffer("                                ");
        AtomicLong length = new AtomicLong(16);
        pinpad.PPC_MF_DataRead((short) 5, (byte) 1, length, data, status);
        assertEquals("00112233445566778899AABBCCDDEEFF", data.toString());
        // A fresh activation followed by authentication with key B reads the same block, so the
        // write stayed on the card.
        pinpad.PPC_MF_Activate(new StringBuffer(), status);
        pinpad.PPC_MF_Authenticate((short) 4, 'B', "B0B1B2B3B4B5", uid.toString(), status);
        pinpad.PPC_MF_DataRead((short) 5, (byte) 1, length, data, status);
        assertEquals("00112233445566778899AABBCCDDEEFF", data.toString());
    }

    @Test
    public void runsARawAbecsCommand() throws Exception {
        pinpad.PPC_Open((byte) 1);
        // These calls return their codes instead of throwing: 211 for XYZ and 0 for GIX.
        // AbecsGetResp puts the answer's length in length[0] and its bytes in serial.
        assertEquals(211, pinpad.AbecsStartCmd("XYZ".getBytes()));
        assertEquals(0, pinpad.AbecsStartCmd("GIX".getBytes()));
        assertEquals(0, pinpad.AbecsStartExec());
        int[] length = new int[1];
        byte[] serial = new byte[32];
        assertEquals(0, pinpad.AbecsGetResp(4, 32, length, serial));
        assertEquals("9000123456789012", new String(serial, 0, length[0]));
    }
}
