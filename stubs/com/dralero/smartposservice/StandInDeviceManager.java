// Stand-in for the terminal's device manager service (com.dralero.smartposservice): hands out the
// stand-in devices below by device type.
package com.dralero.smartposservice;

import android.os.IBinder;

import com.dralero.serialportdev.LoopbackSerialPort;
import com.dralero.smartpos.aidl.sys.AidlDeviceManager;

import java.util.HashMap;
import java.util.Map;

public class StandInDeviceManager extends AidlDeviceManager.Stub {

    private final Map<Integer, IBinder> devices = new HashMap<>();

    public StandInDeviceManager() {
        devices.put(8200, new LoopbackSerialPort());
        devices.put(8201, new LoopbackSerialPort());
        devices.put(8240, new StandInPersistStorage(1024));
        devices.put(8208, new StandInPsam());
        devices.put(8209, new StandInPsam());
        devices.put(8210, new StandInPsam());
        devices.put(8199, new StandInRfCard());
    }

    // null for a device this terminal lacks.
    @Override
    public IBinder getDevice(int devType) {
        return devices.get(devType);
    }
}
