package com.dralero.smartpos.aidl.sys;

interface AidlDeviceManager {
    IBinder getDevice(int devType);
}
