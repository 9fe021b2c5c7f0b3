package br.com.alvonia.pinpad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/**
 * What a phone gives an app and the tests stand in for: its cache folder, a USB pinpad plugged
 * in, and the simulated pinpad's settings (the file PPC900_PINPAD names).
 */
public class TestPinpad {

    public static Context context() {
        Context context = RuntimeEnvironment.getApplication();
        // Creates the app's cache folder, which a real phone already has. mkdirs does nothing when
        // the folder exists, so later calls to context() leave it as it is.
        new File("/data/data/" + context.getPackageName() + "/cache").mkdirs();
        return context;
    }

    private static GPINpad pinpad;

    /**
     * The app's one GPINpad: every GPPNative loads its own copy of the library, each with its own
     * pinpad session, as an app that made two would see.
     */
    public static GPINpad pinpad() throws IOException {
        // Built on the first call and kept in a static field, so every test in the same JVM gets
        // this same instance.
        if (pinpad == null) {
            pinpad = new GPINpad(context());
        }
        return pinpad;
    }

    /** A USB device plugged in: the pinpad's bulk interface, or none (a device that is no pinpad). */
    public static UsbDevice plugUsbPinpad(UsbManager manager, boolean pinpad) {
        // With pinpad false the interface has no endpoints. That is the device that is no pinpad.
        UsbInterface usbInterface = new UsbInterface(0, 0, "pinpad", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        // 0x81 is endpoint 1 with the IN bit set and 0x02 is endpoint 2 OUT. Both are bulk, with
        // 64-byte packets.
        usbInterface.setEndpoints(pinpad ? new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)} : new Parcelable[0]);
        UsbConfiguration configuration = new UsbConfiguration(1, "pinpad", 0, 50);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x0900, 0, 0, 0,
                "Alvonia", "PPC900", "1.0", new UsbConfiguration[] {configuration}, "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        // The true marks the app as already granted permission for this device.
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /**
     * Each entry is one line of the settings file, and settings() always writes these first.
     */
    private static final String[] PINPAD = {
        "manufacturer=ALVONIA", "model=PPC900", "model_number=1", "fw_name=PPC900 APP",
        "fw_version=2.1.4", "fw_date=230615", "spec_version=2.12", "serial=9000123456789012",
        "clock=2024-03-15 10:30:00", "track1=B4111111111111111^SILVA/JOAO^2812101000000000000",
        "track2=4111111111111111=28121010000000000000", "chip=1", "chip_atr=3B6800000073C84013009000",
        "chip_aid=A0000000041010", "chip_pan=5412345678901234", "chip_expiry=281231",
        "chip_holder=SILVA/JOAO", "chip_label=MASTERCARD", "chip_service_code=201", "sam=1,0,0,0",
        "sam_atr=3B0200A5", "master_key_1=0123456789ABCDEFFEDCBA9876543210",
        "dukpt_ipek_0=6AC292FAA1315B4D858AB3A3D7D5933A", "dukpt_ksn_0=FFFF9876543210E00000",
        "mifare=1", "mf_uid=04A1B2C3", "mf_key_a=FFFFFFFFFFFF", "mf_key_b=B0B1B2B3B4B5"};

    /**
     * Writes the settings file of the simulated pinpad: a sample pinpad, then one "key=value" per
     * argument (a later key wins).
     */
    public static void settings(String... lines) throws IOException {
        // The file is rewritten whole on every call, so settings from an earlier call are gone.
        // PPC900_PINPAD must be set, or FileWriter gets a null name and throws.
        try (FileWriter writer = new FileWriter(System.getenv("PPC900_PINPAD"))) {
            for (String line : PINPAD) {
                writer.write(line + "\n");
            }
            // Written after the sample, so settings("chip=0") gives a file with chip=1 followed by
            // chip=0.
            for (String line : lines) {
                writer.write(line + "\n");
            }
        }
    }
}
