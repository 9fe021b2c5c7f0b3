package br.com.alvonia.pinpad;

import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.lib.android.bluetooth.BluetoothService;
import com.lib.android.serial.driver.Serial;
import com.lib.android.usbserial.driver.UsbSerialDriver;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Byte-level transport used by the native layer after registration. The interface choice and the
 * drivers live in static fields, so every instance shares them. Codes 1 (USB) and 3 (serial) are
 * handled explicitly; 2 falls to the Bluetooth branches, and any value outside 1..3 is rejected
 * with -1.
 */
public class GPPSerialCOMM {

    private Serial mSerial = null;
    private static UsbSerialDriver mUsbDriver = null;
    private static UsbManager mUsbManager = null;
    private static byte boInterface = 0;

    private final byte USB = 1;
    private final byte SERIAL = 3;

    private static BluetoothService mBTService = null;
    private static Handler mHandler = null;

    public GPPSerialCOMM(GPPNative gppNative) {
        gppNative.RegisterSerialCOMMEvent(this);
    }

    /**
     * Must be called, along with setUSB or setBluetooth as needed, before the native layer opens
     * the port; while boInterface is still 0, every operation returns -1.
     */
    public static void setInterface(byte perifericType) {
        boInterface = perifericType;
    }

    public static void setBluetooth(BluetoothService btServiceP, Handler handlerP) {
        mBTService = btServiceP;
        mHandler = handlerP;
    }

    public static void setUSB(UsbSerialDriver mUsbDriverP, UsbManager mUsbManagerP) {
        mUsbDriver = mUsbDriverP;
        mUsbManager = mUsbManagerP;
    }

    /**
     * Returns 0 on success and -1 on failure. The Bluetooth interface does no opening work here
     * and still returns 0.
     */
    private long Ser_Open() {
        long lRet = 0L;
        long handle = -1L;

        if (boInterface < 1 || boInterface > 3)
            return handle;

        if (boInterface == USB) { // Se a interface é USB
            if (mUsbDriver != null) {
                try {
                    mUsbDriver.open();
                    mUsbDriver.Ini();
                } catch (IOException e) {
                    return handle;
                }
            } else {
                return handle;
            }
        }

        else if (boInterface == SERIAL) {		// se a interface é serial
            try {
                String driverPath = "/dev/ttyMT1";
                mSerial = new Serial(driverPath);
            } catch (FileNotFoundException e) {
                return handle;
            }
        }

        handle = lRet;

        return handle;
    }

    /**
     * Setting the parameter to null has no effect on the caller's reference, so the caller's field
     * still points at the closed object afterwards.
     */
    private static void SafeClose(Serial serial) {
        if (serial != null) {
            try {
                serial.close();
                serial = null;
            } catch (IOException e) {
                serial = null;
            } finally {
                serial = null;
            }
        }
    }

    /**
     * Always returns 0 once the interface code is valid, even when the close throws.
     */
    private long Ser_Close() {
        long lRet = -1L;

        if (boInterface < 1 || boInterface > 3)
            return lRet;

        if (boInterface == USB){		// Se a interface é USB
            if (mUsbDriver != null)
                mUsbDriver.Fim();
        }
        else if (boInterface == SERIAL){		// se a interface é serial
            try {
                mSerial.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally{
                // SafeClose calls close() a second time on the same Serial object after the close
                // above it.
                SafeClose(mSerial);
            }
        }

        return 0L;
    }

    /**
     * Code 400 means no USB driver has been set.
     */
    private long SER_Purge() {

        if (boInterface < 1 || boInterface > 3)
            return -1L;

        if (boInterface == USB){  // Se a interface é USB
            if (mUsbDriver != null)
                return mUsbDriver.Purge();
            else
                return 400L;
        }
        else if (boInterface == SERIAL){		// se a interface é serial
            return mSerial.purge();
        }
        else 		// se a interface é Bluetooth
            return mBTService.purge();
    }

    /**
     * Returns the number of bytes written, 1, on success. It returns 113 when the write fails and
     * 400 when no USB driver is set.
     */
    private long SER_PutByte(byte bPut) {
        long lRet = -1L;
        int numBytes = 0;
        byte[] bpPut = new byte[1];
        bpPut[0] = bPut;

        if (boInterface < 1 || boInterface > 3)
            return lRet;

        if (boInterface == USB){		// Se a interface é USB
            if (mUsbDriver != null) {
                try {
                    numBytes = mUsbDriver.write(bpPut, 1000);
                    if (numBytes != 1)
                        return 113L;
                } catch (IOException e) {
                    return 113L;
                }
            }
            else {
                return 400L;
            }
        }

        else if (boInterface == SERIAL){		// se a interface é serial
            try {
                numBytes = mSerial.write(bpPut, 1000);
                if (numBytes != 1)
                    return 113L;
            } catch (IOException e) {
                e.printStackTrace();
                return 113L;
            }
        } else {		// se a interface é Bluetooth
            // The Bluetooth write result is not checked; success is reported without confirmation.
            mBTService.write(bpPut);
            return 1;
        }
        return numBytes;
    }

    /**
     * iSize[0] is both the requested count and, after a successful read, the number of bytes
     * actually read. The scratch buffer is allocated before iSize[0] is clamped to
     * bpBuffer.length, so it may be larger than the clamped count.
     */
    private long SER_GetSequence(byte[] bpBuffer, int[] iSize, int iTimeout) {
        long lRet = -1L;
        int numBytesRead = 0;
        int i = 0;

        if (boInterface < 1 || boInterface > 3)
            return lRet;

        byte[] bpBufferAux = new byte[iSize[0]];

        if(iSize[0] > bpBuffer.length)
            iSize[0] = bpBuffer.length;


        if (boInterface == USB) {   // Se a interface é USB
            if (mUsbDriver != null) {
                try {
                    // USB reads go straight into bpBuffer with a timeout. The serial and Bluetooth
                    // paths read into a scratch array and copy it over, and they ignore iTimeout.
                    numBytesRead = mUsbDriver.GetSequence(bpBuffer, iSize[0], iTimeout);

                    if (numBytesRead > 0) {
                        iSize[0] = numBytesRead;
                        lRet = 0;
                    } else {
                        lRet = -1L;
                    }
                } catch (IOException e) {
                    lRet = -1L;
                }
            } else {
                return 400L;
            }
        }
        else if (boInterface == SERIAL) {		// se a interface é serial
            numBytesRead = mSerial.ReadBuffer(bpBufferAux, iSize[0]);

            if (numBytesRead > 0) {
                iSize[0] = numBytesRead;
                lRet = 0;
                // copia os bytes lidos para o buffer de saída
                for( i = 0; i < numBytesRead; i++)
                    bpBuffer[i] = bpBufferAux[i];

            } else {
                // The serial path reports an empty or failed read as 116, while USB and Bluetooth
                // report it as -1.
                return 116L;
            }
        }
        else {		// se a interface é Bluetooth
            numBytesRead = mBTService.ReadBuffer(bpBufferAux, iSize[0]);

            if (numBytesRead > 0) {
                iSize[0] = numBytesRead;
                lRet = 0;
                // copia os bytes lidos para o buffer de saída
                for( i = 0; i < numBytesRead; i++)
                    bpBuffer[i] = bpBufferAux[i];

            } else {
                return -1L;
            }
        }

        return lRet;
    }

    /**
     * Returns 0 only when exactly one byte was stored in bpBuffer[0]; iTimeout is applied only on
     * USB.
     */
    private long SER_GetByte(byte[] bpBuffer, int iTimeout) {
        int numBytesRead = 0;
        long lRet = -1L;

        if (boInterface < 1 || boInterface > 3)
            return lRet;

        if (boInterface == USB) {		// Se a interface é USB
            if (mUsbDriver != null) {
                try {
                    numBytesRead = mUsbDriver.GetByte(bpBuffer, iTimeout);
                    if (numBytesRead == 1) // Somente se leu um byte
                        lRet = 0;
                    else {
                        lRet = -1L;
                    }
                } catch (IOException e) {
                    return lRet;
                }
            } else {
                return 400L;
            }
        }

        else if (boInterface == SERIAL) { 	// se a interface é serial
            numBytesRead = mSerial.ReadBuffer(bpBuffer, 1);
            if (numBytesRead == 1) // Somente se leu um byte
                lRet = 0;
            else {
                return -1L;
            }
        }
        else {		// se a interface é Bluetooth
            numBytesRead = mBTService.ReadBuffer(bpBuffer, 1);
            if (numBytesRead == 1) // Somente se leu um byte
                lRet = 0;
            else {
                return -1L;
            }
        }
        return lRet;
    }

    /**
     * Returns the byte count on success. On USB the whole array is written, not just iSize bytes,
     * and a count different from iSize gives -1.
     */
    private long SER_PutSequence(byte[] bpPut, int iSize) {
        int numBytes = 0;
        long lRet = -1L;

        if (boInterface < 1 || boInterface > 3)
            return lRet;

        if (boInterface == USB) {		// Se a interface é USB
            if (mUsbDriver != null) {
                try {
                    numBytes = mUsbDriver.write(bpPut, 1000);
                    if (numBytes != iSize)
                        return -1L;
                } catch (IOException e) {
                    return -1L;
                }
            } else {
                return 400L;
            }
        }
        else if (boInterface == SERIAL){		// se a interface é serial
            try {
                // An IOException leaves numBytes at 0, so the check below reports 115.
                numBytes = mSerial.write(bpPut, 1000);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (numBytes != iSize)
                return 115L;
        }
        else {		// se a interface é Bluetooth
            // For Bluetooth the whole array is written, and iSize is returned without confirming
            // the write.
            mBTService.write(bpPut);
            return iSize;
        }
        return numBytes;
    }
}
