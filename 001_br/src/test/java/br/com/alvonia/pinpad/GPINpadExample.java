/*
 * Runs the library example as a Robolectric test, on a simulated USB pinpad. The device is wrapped
 * in UsbSerialDriver and handed to GPINpad, which then opens, writes two display lines, reads the
 * serial number, waits for a card swipe and closes. Results are printed, not asserted.
 */
package br.com.alvonia.pinpad;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.lib.android.usbserial.driver.UsbSerialDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example, run under Robolectric (see README): an app's part, with a USB pinpad.
 */
@RunWith(RobolectricTestRunner.class)
public class GPINpadExample {

    @Test
    public void run() throws Exception {
        Context context = TestPinpad.context();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // With false instead of true, GPINpadTest expects PPC_Open to fail with 101.
        UsbDevice device = TestPinpad.plugUsbPinpad(usbManager, true);

        GPINpad pinpad = new GPINpad(context);
        pinpad.Set_USB(new UsbSerialDriver(device, usbManager), usbManager);
        pinpad.PPC_Open((byte) 0x01);

        pinpad.PPC_DisplayString((byte) 1, "GPINpad example");
        pinpad.PPC_DisplayString((byte) 2, "Passe o cartao");

        StringBuffer serial = new StringBuffer();
        pinpad.PPC_GetSerialNumber(serial);
        System.out.println("Serial number: " + serial);

        StringBuffer track1 = new StringBuffer(), track2 = new StringBuffer(), track3 = new StringBuffer();
        pinpad.PPC_MSC_Read_Start(10000);
        // Polls at most 100 times, 100 ms apart, which is about the 10000 passed to
        // PPC_MSC_Read_Start. It stops as soon as any of the three tracks has text.
        for (int i = 0; i < 100 && track1.length() + track2.length() + track3.length() == 0; i++) {
            pinpad.PPC_MSC_Read_Get(track1, track2, track3);
            Thread.sleep(100);
        }
        pinpad.PPC_MSC_Read_Stop();
        System.out.println("Track 1: " + track1);
        System.out.println("Track 2: " + track2);
        System.out.println("Track 3: " + track3);

        pinpad.PPC_Close();
    }
}
