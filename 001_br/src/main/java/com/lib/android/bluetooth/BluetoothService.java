package com.lib.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth pinpad link over an RFCOMM socket (serial port profile), with a reader thread that
 * queues every byte received, as Serial does for its device file.
 */
public class BluetoothService {

    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothSocket mSocket;
    private final OutputStream mOutStream;

    /**
     * Connects to the device at once; the pinpad layer never opens a Bluetooth link itself.
     */
    public BluetoothService(BluetoothDevice device) throws IOException {
        mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        // connect blocks until the link is up or throws, so a constructed instance always holds a
        // connected socket.
        mSocket.connect();
        mOutStream = mSocket.getOutputStream();
        // The reader starts last, only once the socket is connected, and runs for the life of the
        // socket.
        new AlwaysReadingSocketThread(mSocket.getInputStream()).start();
    }

    public void write(byte[] buffer) {
        try {
            mOutStream.write(buffer);
            mOutStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }

    /**
     * Byte queue filled by the reader thread and drained by ReadBuffer.
     */
    private final List<Byte> objetos = new LinkedList<Byte>();

    /**
     * Returns -1 when empty, otherwise up to lenRead bytes already queued, without waiting.
     */
    public int ReadBuffer(byte[] dest, int lenRead) {
        synchronized (objetos) {
            // -1 marks an empty queue. With lenRead 0 and bytes queued the result is 0, so the two
            // cases stay distinct.
            if (objetos.isEmpty()) {
                return -1;
            }
            int i = 0;
            for (; i < lenRead && !objetos.isEmpty(); i++) {
                // Bytes leave in arrival order, and removing the head of a LinkedList costs
                // constant time.
                dest[i] = objetos.remove(0);
            }
            return i;
        }
    }

    public int purge() {
        synchronized (objetos) {
            objetos.clear();
        }
        return 0;
    }

    // Keeps reading the socket one byte at a time into the queue
    private class AlwaysReadingSocketThread extends Thread {
        private final InputStream mInStream;

        AlwaysReadingSocketThread(InputStream inStream) {
            mInStream = inStream;
            // Daemon, so a read blocked on the socket does not keep the process alive.
            setDaemon(true);
        }

        public void run() {
            try {
                int b;
                // read blocks for each byte. The loop ends at end of stream, and the catch covers
                // the socket being closed.
                while ((b = mInStream.read()) != -1) {
                    synchronized (objetos) {
                        // After the -1 check b is 0..255, and the cast keeps its low eight bits.
                        objetos.add((byte) b);
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, "connection closed");
            }
        }
    }
}
