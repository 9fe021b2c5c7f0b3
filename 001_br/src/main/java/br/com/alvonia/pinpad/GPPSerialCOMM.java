/*
 * Bridges the pinpad's native layer to one of three byte transports chosen by the static interface
 * code: 1 goes to a UsbSerialDriver, 3 to a Serial port on a device file opened here, and 2 to the
 * BluetoothService. The static setters must store the code and the matching driver or service
 * before Ser_Open runs, and that state is shared by every instance, while the Serial port belongs
 * to the instance. The constructor registers the instance with GPPNative, and each private open,
 * close, purge, read and write method switches on the same code and reports its result as a long
 * status value.
 */
package br.com.alvonia.pinpad;

import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.lib.android.bluetooth.BluetoothService;
import com.lib.android.serial.driver.Serial;
import com.lib.android.usbserial.driver.UsbSerialDriver;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Esta Classe contem as implementacoes de
 * entrada e saida de dados o PinPAD
 */
public class GPPSerialCOMM {
    // device UsbSerialDriver
    private static UsbSerialDriver mUsbDriver = null;
    // device usbManager
    private static UsbManager mUsbManager = null;
    // Serial Driver Internal
    private Serial mSerial = null;
    // Dispositivo em uso
    private static byte boInterface = 0;
    // Bt/Usb/Serial
    private final byte USB = 1;
    private final byte SERIAL = 3;
    private static BluetoothService mBTService;
    private static Handler mHandler;

    /**
     * Only registers with GPPNative; the transport itself comes from the static setters.
     */
    public GPPSerialCOMM(GPPNative gppNative) {
        gppNative.RegisterSerialCOMMEvent(this);
    }

    public static void setInterface(byte bInterface){
        boInterface = bInterface;
    }

    public static void setBluetooth(BluetoothService service, Handler handler ){
        mBTService = service;
        mHandler = handler;
    }

    public static void setUSB(UsbSerialDriver driver,UsbManager manager){
        mUsbDriver = driver;
        mUsbManager = manager;
    }

    /**
     * Returns 0 on success and -1 for an out-of-range code, a missing USB driver or a failed open.
     * For USB the driver is opened and then Ini is called, in that order; for code 2 nothing is
     * opened and 0 is returned, so it relies on the service given to setBluetooth.
     */
    private long Ser_Open() {
        if ( boInterface < USB || boInterface > SERIAL) {
            //Device Not Suport
            return -1;
        } else {
            if (boInterface == USB) {
                if ( mUsbDriver == null ){
                    return -1;
                } else {
                    try {
                        mUsbDriver.open();
                        mUsbDriver.Ini();
                    } catch ( IOException e) {
                        return -1;
                    }
                }
            } else if ( boInterface == SERIAL ) {
                try {
                    //Serial connect
                    String driverPath = "/dev/ttyMT1";
                    // Constructing Serial opens the device file and starts its reader thread, so
                    // bytes start queuing as soon as this returns.
                    mSerial = new Serial(driverPath);
                } catch ( FileNotFoundException e) {
                    return -1;
                }
            }
        }
        return 0;
    }

    private static void SafeClose(Serial closeable){
        try {
            if (closeable != null) {
                // close Serial
                closeable.close();
                closeable = null;
            }
        } catch (IOException  e )
        {
            closeable = null;
        }
        finally{
            closeable = null;
        }
    }

    /**
     * USB only gets Fim on its driver; the Serial branch stops the reader thread and closes the
     * file. Any code in range returns 0, even when closing fails.
     */
    private long Ser_Close() {
        if ( boInterface < USB || boInterface > SERIAL) {
            //Device Not Suport
            return -1;
        } else {
            if (boInterface == USB ) {
                if ( mUsbDriver != null ){
                    mUsbDriver.Fim();
                }
            } else if ( boInterface == SERIAL ) {
                try {
                    // The port is closed here and then passed to SafeClose, so close runs twice;
                    // the second call finds the file already null. After a failed open there is no
                    // port to close.
                    if (mSerial != null) mSerial.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    SafeClose(mSerial);
                }

            }
        }
        return 0;
    }

    /**
     * USB returns the driver's Purge result, or 400 with no driver; Serial empties its receive
     * queue and returns 0; code 2 returns the service's purge result.
     */
    private long SER_Purge (){
        if ( boInterface < USB || boInterface > SERIAL) {
            //Device Not Suport
            return -1;
        } else {
            if ( boInterface == USB){
                if ( mUsbDriver != null ){
                    return mUsbDriver.Purge();
                } else {
                    return 400;
                }
            } else if ( boInterface == SERIAL ) {
                return mSerial.purge();
            } else {
                return mBTService.purge();
            }
        }
    }

    /**
     * Success returns the byte count 1 rather than 0; a short USB or Serial write or an
     * IOException gives 113, and a missing USB driver 400. The Bluetooth branch reports 1 without
     * checking the write.
     */
    private long SER_PutByte(byte bPut) {
        if ( boInterface < USB || boInterface > SERIAL) {
            //Device Not Suport
            return -1;
        }else {
            int numBytesWrite;
            byte[] bpPut = new byte[1];
            bpPut[0] = bPut;
            if (boInterface == USB) {
                if ( mUsbDriver != null ){
                    try {
                        numBytesWrite = mUsbDriver.write(bpPut, 1000);
                        if (numBytesWrite != 1) {
                            return 113;
                        }
                    } catch (IOException e) {
                        return 113;
                    }
                }else {
                    return 400;
                }
            }else if (boInterface == SERIAL){
                try {
                    numBytesWrite = mSerial.write(bpPut, 1000);
                    if (numBytesWrite != 1) {
                        return 113;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return 113;
                }
            }else {
                mBTService.write(bpPut);
                numBytesWrite = 1;
        }
        return numBytesWrite;
        }
    }

    /**
     * Fills bpBuffer, writes the count actually read back into iSize[0] and returns 0. Errors
     * differ by transport: -1 for USB or Bluetooth, 116 for an empty Serial queue, 400 with no USB
     * driver.
     */
    private long SER_GetSequence(byte[] bpBuffer, int[] iSize, int iTimeout) {
        if ( boInterface < USB || boInterface > SERIAL) {
            //Device Not Suport
            return -1;
        }else {
            int numBytesRead;
            byte[] bpBufferAux = new byte[iSize[0]];

            // E.g. iSize[0]=10 with a 4-byte buffer asks for 4. bpBufferAux was sized from the
            // unclamped request, so it holds every byte read.
            if (iSize[0] > bpBuffer.length) {
                iSize[0] = bpBuffer.length;
            }

            if (boInterface == USB) {
                if ( mUsbDriver != null ){
                    try {
                        numBytesRead = mUsbDriver.GetSequence(bpBuffer, iSize[0], iTimeout);
                        if (numBytesRead <= 0) {
                            return -1;
                        }
                        iSize[0] = numBytesRead;
                    } catch (IOException e) {
                        return -1;
                    }
                }else {
                    return 400;
                }
            }else if (boInterface == SERIAL){
                // Serial takes only what the reader thread has already queued and never uses
                // iTimeout; with 3 bytes queued and a request of 10, iSize[0] becomes 3.
                numBytesRead = mSerial.ReadBuffer(bpBufferAux, iSize[0]);
                if (numBytesRead > 0) {
                    iSize[0] = numBytesRead;
                    for (int i = 0; i < numBytesRead; i++) {
                        bpBuffer[i] = bpBufferAux[i];

                    }
                } else {
                    return 116;
                }

            }
            else {
                numBytesRead = mBTService.ReadBuffer(bpBufferAux, iSize[0]);
                if (numBytesRead > 0) {
                    iSize[0] = numBytesRead;
                    for (int i = 0; i < numBytesRead; i++) {
                        bpBuffer[i] = bpBufferAux[i];
                    }
                }else {
                    return -1;
                }
            }
            return 0;
        }
    }

    /**
     * Puts one byte in bpBuffer[0] and returns 0, else -1 (400 with no USB driver). Only USB gets
     * iTimeout; Serial succeeds only if a byte is already queued.
     */
    private long SER_GetByte(byte[] bpBuffer , int iTimeout) {
        if ( boInterface < USB || boInterface > SERIAL) {
            //Device Not Suport
            return -1;
        } else {
            int iLenBytesRead;
            if (boInterface == USB) {
                if ( mUsbDriver != null ){
                    try {
                        iLenBytesRead = mUsbDriver.GetByte(bpBuffer, iTimeout);
                        if (iLenBytesRead != 1) {
                            return -1;
                        }
                    } catch (IOException e) {
                        return -1;
                    }
                }else {
                    return 400;
                }
            }else if( boInterface == SERIAL ){
                iLenBytesRead = mSerial.ReadBuffer(bpBuffer, 1);
                if (iLenBytesRead == 1) {
                }else {
                    return -1;
                }
            }
            else {
                iLenBytesRead = mBTService.ReadBuffer(bpBuffer, 1);
                if (iLenBytesRead == 1) {
                }else {
                    return -1;
                }
            }
            return 0;
        }
    }

    /**
     * Writes the whole bpPut array and returns the count on success. Serial.write reports the
     * array length, so on Serial the call succeeds only when bpPut.length equals iSize; otherwise,
     * or after an IOException leaves the count at 0 with a nonzero iSize, it returns 115. USB
     * mismatches or exceptions give -1; Bluetooth returns iSize unchecked.
     */
    private long SER_PutSequence(byte[] bpPut , int iSize) {
        if ( boInterface < USB || boInterface > SERIAL) {
            //Device Not Suport
            return -1;
        } else {
            int numBytesWrite = 0;
            if (boInterface == USB) {
                if ( mUsbDriver != null ){
                    try {
                        numBytesWrite = mUsbDriver.write(bpPut, 1000);
                        if (numBytesWrite != iSize) {
                            return -1;
                        }
                    } catch (IOException e) {
                        return -1;
                    }
                }else {
                    return 400;
                }
            }else if (boInterface == SERIAL){
                try {
                    numBytesWrite = mSerial.write(bpPut, 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (numBytesWrite == iSize) {
                } else {
                    return 115;
                }
            }else {
                mBTService.write(bpPut);
                numBytesWrite = iSize;
            }
            return numBytesWrite;
        }
    }
}
