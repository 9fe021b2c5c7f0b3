package com.lib.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * USB pinpad link over the Android USB host API: bulk OUT for writes, and a reader thread that
 * queues every byte of the bulk IN endpoint, as Serial does for its device file.
 */
public class UsbSerialDriver {

    private static final String TAG = "UsbSerialDriver";
    private final UsbManager mUsbManager;
    private final UsbDevice mDevice;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mReadEndpoint;
    private UsbEndpoint mWriteEndpoint;
    private AlwaysReadingUsbThread mReadingUsb;

    public UsbSerialDriver(UsbDevice device, UsbManager manager) {
        mDevice = device;
        mUsbManager = manager;
    }

    /**
     * Opens the device and claims the first interface that has a bulk IN and a bulk OUT endpoint;
     * bytes left from an earlier opening are dropped.
     */
    public void open() throws IOException {
        Purge();
        mConnection = mUsbManager.openDevice(mDevice);
        if (mConnection == null) {
            throw new IOException("Could not open USB device");
        }
        // The loop stops at the first interface claimed, because a claim sets mReadEndpoint.
        for (int i = 0; i < mDevice.getInterfaceCount() && mReadEndpoint == null; i++) {
            UsbInterface usbInterface = mDevice.getInterface(i);
            UsbEndpoint in = null, out = null;
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                // Control and interrupt endpoints are skipped. Any bulk endpoint that is not IN is
                // taken as OUT, and with several of a kind the last one wins.
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint;
                else out = endpoint;
            }
            // force true lets Android detach a kernel driver holding the interface. A failed claim
            // moves on to the next interface.
            if (in != null && out != null && mConnection.claimInterface(usbInterface, true)) {
                mInterface = usbInterface;
                mReadEndpoint = in;
                mWriteEndpoint = out;
            }
        }
        if (mReadEndpoint == null) {
            // The connection is closed here so a failed open leaves nothing held.
            mConnection.close();
            mConnection = null;
            throw new IOException("No bulk interface on USB device");
        }
    }

    /**
     * Starts the reader thread; call after open.
     */
    public void Ini() {
        // Captures the connection and endpoint as they are now, so open must have succeeded first.
        mReadingUsb = new AlwaysReadingUsbThread(mConnection, mReadEndpoint);
        mReadingUsb.start();
    }

    public void Fim() {
        // Order: stop the reader, then release the interface, then close the connection.
        if (mReadingUsb != null) {
            mReadingUsb.Finish();
        }
        if (mConnection != null) {
            mConnection.releaseInterface(mInterface);
            mConnection.close();
            mConnection = null;
        }
        mReadEndpoint = null;
        mWriteEndpoint = null;
    }

    public int write(byte[] src, int timeoutMillis) throws IOException {
        if (mConnection == null) {
            throw new IOException("USB device not open");
        }
        // The whole array goes out in one transfer. The count returned may be smaller than
        // src.length, and a negative result means the transfer failed.
        int written = mConnection.bulkTransfer(mWriteEndpoint, src, src.length, timeoutMillis);
        if (written < 0) {
            throw new IOException("USB write failed");
        }
        return written;
    }

    /**
     * Byte queue filled by the reader thread and drained by the reads below.
     */
    private final List<Byte> objetos = new LinkedList<Byte>();

    public int Purge() {
        synchronized (objetos) {
            objetos.clear();
        }
        return 0;
    }

    /**
     * Waits up to timeoutMillis for the first byte, then returns up to size bytes already queued;
     * 0 when nothing arrived.
     */
    public int GetSequence(byte[] dest, int size, int timeoutMillis) throws IOException {
        if (mConnection == null) {
            throw new IOException("USB device not open");
        }
        // An absolute deadline lets each wakeup, spurious ones included, wait only for the time
        // still left.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (objetos) {
            try {
                // With timeoutMillis 0 or less nothing waits, and only bytes already queued are
                // returned, 0 if none.
                while (objetos.isEmpty() && System.currentTimeMillis() < deadline) {
                    // wait(0) would wait forever and a negative wait throws. If the deadline
                    // passes between the loop check and this line, 1 ms is waited instead.
                    objetos.wait(Math.max(1, deadline - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                // wait clears the interrupt status when it throws, and the interruption reaches
                // callers as an IOException.
                throw new IOException(e);
            }
            int i = 0;
            for (; i < size && !objetos.isEmpty(); i++) {
                // Bytes leave in arrival order, and any beyond size stay queued for the next call.
                dest[i] = objetos.remove(0);
            }
            return i;
        }
    }

    public int GetByte(byte[] dest, int timeoutMillis) throws IOException {
        return GetSequence(dest, 1, timeoutMillis);
    }

    // Keeps reading the bulk IN endpoint one byte at a time into the queue
    private class AlwaysReadingUsbThread extends Thread {
        /**
         * Written by the thread calling Finish and read by this one, hence volatile.
         */
        private volatile boolean stopThread = false;
        private final UsbRequest request = new UsbRequest();
        private final UsbDeviceConnection connection;
        private final UsbEndpoint endpoint;

        AlwaysReadingUsbThread(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            this.connection = connection;
            this.endpoint = endpoint;
            setDaemon(true);
        }

        public void run() {
            if (!request.initialize(connection, endpoint)) {
                Log.e(TAG, "UsbRequest initialize failed");
                return;
            }
            ByteBuffer buffer = ByteBuffer.allocate(1);
            while (!stopThread) {
                buffer.clear();
                // A failed queue, or a wait that returns another request or none, ends the reader
                // for good.
                if (!request.queue(buffer) || connection.requestWait() != request) {
                    break;
                }
                // A request that completes with nothing received adds nothing to the queue.
                if (buffer.position() > 0) {
                    synchronized (objetos) {
                        objetos.add(buffer.get(0));
                        // Wakes GetSequence callers waiting on the empty queue.
                        objetos.notifyAll();
                    }
                }
            }
            request.close();
        }

        public void Finish() {
            // The flag is read only between requests, before the next one is queued.
            this.stopThread = true;
            request.close();
        }
    }
}
