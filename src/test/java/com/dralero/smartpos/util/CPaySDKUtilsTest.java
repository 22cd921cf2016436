/*
 * Checks CPaySDKUtils.bind against the StandInTerminal service: which devices it hands out and for
 * which slots, that callers waiting for the connection are told in order and later ones at once,
 * that a system reconnect serves the same instance, and that a missing service is reported.
 */
package com.dralero.smartpos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;
import android.os.Looper;

import com.dralero.smartposservice.StandInDeviceManager;
import com.dralero.smartposservice.StandInTerminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CPaySDKUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> told = new ArrayList<>();

    /**
     * Records each callback as text, so order and outcome are checked together.
     */
    private CPaySDKUtils.BindResult caller(String name) {
        return new CPaySDKUtils.BindResult() {
            public void onReady(CPaySDKUtils utils) {
                told.add(name + " ready " + (utils.getManager() != null));
            }

            public void onError(String msg) {
                told.add(name + " " + msg);
            }
        };
    }

    @After
    public void tearDown() {
        // Disconnecting the bound connection makes the next test bind anew.
        StandInTerminal.release(app);
    }

    @Test
    public void bindHandsOutTheDevices() throws Exception {
        CPaySDKUtils utils = StandInTerminal.bind(app);
        assertNotNull(utils.getAidlSerialPort(1));
        assertNotNull(utils.getAidlPersistStorage());
        assertNotNull(utils.getAidlPsam(1));
        assertNotNull(utils.getAidlRFCard());
        // getAidlMagCard returns null here while the other devices are present.
        assertNull(utils.getAidlMagCard());
    }

    @Test
    public void waitingCallersAreToldInOrderAndALaterOneAtOnce() {
        StandInTerminal.register(app);
        CPaySDKUtils.bind(app, caller("first"));
        CPaySDKUtils.bind(app, caller("second"));
        // Both binds wait: the connection is delivered only when the main looper runs.
        assertEquals(0, told.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Once connected, a new caller gets onReady during bind itself, after the earlier two.
        CPaySDKUtils.bind(app, caller("third"));
        assertEquals(List.of("first ready true", "second ready true", "third ready true"), told);
    }

    @Test
    public void serviceRestartedBySystemReconnectsTheSameUtils() {
        CPaySDKUtils utils = StandInTerminal.bind(app);
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Calls the same connection as the system would on a service restart; the utils obtained
        // before must then reach devices through the new manager.
        connection.onServiceDisconnected(null);
        connection.onServiceConnected(null, new StandInDeviceManager());
        assertNotNull(utils.getAidlPersistStorage());
    }

    @Test
    public void withoutServiceBindReportsSdkNotFound() {
        // With the action unbindable, bind reports SDK NOT FOUND through onError at once, without
        // idling.
        shadowOf(app).declareActionUnbindable("com.dralero.smartpos.service.MANAGER_SERVICE");
        CPaySDKUtils.bind(app, caller("caller"));
        assertEquals(List.of("caller SDK NOT FOUND"), told);
    }

    @Test
    public void slotsMapToDevices() throws Exception {
        CPaySDKUtils utils = StandInTerminal.bind(app);
        // Compared by binder identity: serial slot 2 maps to device 8201, slots 1 and 3 to 8200;
        // PSAM slots 1 to 3 map to 8208 to 8210, and slot 4 gives null.
        assertSame(utils.getManager().getDevice(8201), utils.getAidlSerialPort(2).asBinder());
        assertSame(utils.getManager().getDevice(8200), utils.getAidlSerialPort(1).asBinder());
        assertSame(utils.getManager().getDevice(8200), utils.getAidlSerialPort(3).asBinder());
        assertSame(utils.getManager().getDevice(8208), utils.getAidlPsam(1).asBinder());
        assertSame(utils.getManager().getDevice(8209), utils.getAidlPsam(2).asBinder());
        assertSame(utils.getManager().getDevice(8210), utils.getAidlPsam(3).asBinder());
        assertNull(utils.getAidlPsam(4));
    }
}
