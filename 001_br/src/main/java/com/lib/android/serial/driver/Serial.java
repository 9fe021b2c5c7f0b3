/*
 * Wraps a device file as a serial port with buffered input: the constructor opens the file and
 * starts a thread that reads it one byte at a time and appends each byte to a shared queue through
 * WriteBuffer. ReadBuffer and purge drain that queue under the same mutex, while write goes
 * straight to the file under a separate lock. close sets the thread's stop flag, which is checked
 * only between bytes, and then closes the file.
 */
package com.lib.android.serial.driver;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.List;

public class Serial{

    boolean availabilityDriver = false;
    private RandomAccessFile serialDriver = null;
    protected final Object mSerialLock = new Object();
    private AlwaysReadingFileThread mReadingFile;
    private static final String TAG = "Serial";
    private static final boolean D = true;

    public Serial(String driverName) throws FileNotFoundException {
        // "rws" mode makes every write reach the device synchronously. Each Serial keeps its own
        // file.
        serialDriver = new RandomAccessFile(driverName,"rws");
        availabilityDriver = true;
        mReadingFile = new AlwaysReadingFileThread(this);
        mReadingFile.start();
    }

    public void open() throws IOException {

        if (serialDriver == null) {
            throw new IOException("Unitialized serial driver");
        }
    }

    public void close() throws IOException {
        mReadingFile.Finish();
        if (serialDriver != null) {
            serialDriver.close();
            serialDriver = null;
        }

    }

    public int write(byte[] src, int timeoutMillis) throws IOException {
        synchronized (mSerialLock) {
            if (src.length > 0) {
                serialDriver.write(src);
            }
        }
        return src.length;
    }

    /**
     * Received bytes in arrival order, shared by the reader thread and callers; Queue, Dequeue and
     * QueueSize take no lock, so they rely on the caller holding mutex.
     */
    private List<Byte> objetos = new LinkedList<Byte>();
    private Object mutex = new Object();

    public void Queue(byte objeto){
        objetos.add(objeto);
    }

    public byte Dequeue(){
        return objetos.remove(0);
    }

    public int QueueSize(){
        return objetos.size();
    }

    public void WriteBuffer(byte[] bpData, int iLenData){
        if (bpData.length < iLenData) {
            Log.e(TAG, "WriteBuffer Error");
        }
        if ( iLenData > 0 ) {
            synchronized (mutex) {
                for (int i = 0; i < iLenData; i++) {
                    Queue(bpData[i]);
                }
            }
        }
    }

    /**
     * Never waits for input: returns -1 on an empty queue, else copies up to lenRead bytes; e.g. 3
     * queued with lenRead 5 copies 3, returns 3 and empties the queue.
     */
    public int ReadBuffer(byte[] dest, int lenRead){

        int i=0;
        synchronized (mutex){
            if ( QueueSize() > 0 ){
                for(; i < lenRead && QueueSize() != 0; i++) {
                    dest[i] = Dequeue();
                }
            } else {
                return -1;
            }


        }
        return i;
    }

    public int purge(){
        if (!objetos.isEmpty()) {
            synchronized (mutex) {
                objetos.clear();
            }
        }
        return 0;
    }

    // Keeps reading the serial device one byte at a time into the queue
    private class AlwaysReadingFileThread extends Thread {
        private final Serial serial;

        public AlwaysReadingFileThread(Serial owner) {
            this.serial = owner;

        }
        /**
         * volatile so that the flag Finish sets from a caller's thread is seen by the reader loop.
         */
        private volatile boolean stopThread = false;

        private  byte[] mBuffer;
        public void run() {
            if (D)
                if ( serialDriver != null ) {
                    mBuffer = new byte[1];
                    try {
                        while (!stopThread) {
                            if (stopThread) {
                                if (D) Log.d(TAG, "stopThread");
                                return;
                            }
                            // readByte blocks until a byte arrives and throws EOFException, an
                            // IOException, at end of file, which ends the loop and the thread.
                            mBuffer[0] = serialDriver.readByte();
                            serial.WriteBuffer(mBuffer, 1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }

        public void Finish() {
            this.stopThread = true;
        }
    }


}
