// Stand-in for the terminal's serial port service (com.dralero.serialportdev) with a loopback
// plug on the port: what is sent while the port is open comes back to receiveData.
package com.dralero.serialportdev;

import com.dralero.smartpos.aidl.serialport.AidlSerialPort;

import java.io.ByteArrayOutputStream;

public class LoopbackSerialPort extends AidlSerialPort.Stub {

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private boolean open;

    @Override
    public synchronized int openSerial(int baudRate) {
        if (open) {
            return -1;
        }
        open = true;
        received.reset();
        return 0;
    }

    @Override
    public synchronized int closeSerial() {
        if (!open) {
            return -1;
        }
        open = false;
        return 0;
    }

    @Override
    public synchronized int sendData(byte[] data) {
        if (!open) {
            return -1;
        }
        received.write(data, 0, data.length);
        notifyAll();
        return 0;
    }

    /**
     * Waits up to timeout seconds for data and returns all that has arrived, an empty array if
     * none.
     */
    @Override
    public synchronized byte[] receiveData(int timeout) {
        long end = System.currentTimeMillis() + timeout * 1000L;
        try {
            long left;
            while (received.size() == 0 && (left = end - System.currentTimeMillis()) > 0) {
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] data = received.toByteArray();
        received.reset();
        return data;
    }
}
