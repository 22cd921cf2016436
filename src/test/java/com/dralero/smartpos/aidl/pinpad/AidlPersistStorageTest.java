/*
 * Checks that persistent storage writes and reads keep their bytes when every call is parcelled
 * through the AIDL Proxy and Stub.
 */
package com.dralero.smartpos.aidl.pinpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dralero.smartposservice.StandInTerminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AidlPersistStorageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandInTerminal.release(app);
    }

    @Test
    public void writeThenReadBackThroughProxy() throws Exception {
        AidlPersistStorage local = StandInTerminal.bind(app).getAidlPersistStorage();
        // remote wraps the binder so asInterface hands back a Proxy rather than the local object,
        // and each call goes through transact.
        AidlPersistStorage storage = AidlPersistStorage.Stub.asInterface(StandInTerminal.remote(local.asBinder()));
        assertEquals(0, storage.write(16, new byte[] {1, 2, 3}));
        // Offset 17 starts one byte into the three bytes written at 16, so two bytes give 2 and 3;
        // the local read shows the write reached the same store.
        assertArrayEquals(new byte[] {2, 3}, storage.read(17, 2));
        assertArrayEquals(new byte[] {1, 2, 3}, local.read(16, 3));
    }
}
