package com.dralero.smartpos.aidl.serialport;

interface AidlSerialPort {
    int openSerial(int baudRate);
    int closeSerial();
    int sendData(in byte[] data);
    byte[] receiveData(int timeout);
}
