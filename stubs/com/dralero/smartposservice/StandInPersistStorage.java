// Stand-in for the terminal's persistent storage: a fixed number of bytes in memory.
package com.dralero.smartposservice;

import com.dralero.smartpos.aidl.pinpad.AidlPersistStorage;

import java.util.Arrays;

public class StandInPersistStorage extends AidlPersistStorage.Stub {

    private final byte[] storage;

    public StandInPersistStorage(int size) {
        storage = new byte[size];
    }

    // 0, or -1 when the bytes don't fit.
    @Override
    public synchronized int write(int ofs, byte[] data) {
        if (ofs < 0 || ofs + data.length > storage.length) {
            return -1;
        }
        System.arraycopy(data, 0, storage, ofs, data.length);
        return 0;
    }

    // The bytes, or null outside the storage.
    @Override
    public synchronized byte[] read(int ofs, int length) {
        if (ofs < 0 || length < 0 || ofs + length > storage.length) {
            return null;
        }
        return Arrays.copyOfRange(storage, ofs, ofs + length);
    }
}
