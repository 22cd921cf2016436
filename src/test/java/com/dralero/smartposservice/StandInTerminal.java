package com.dralero.smartposservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralero.smartpos.util.CPaySDKUtils;

import java.util.List;

/** Plays the terminal for tests: its device manager service, and binders as another process hands them out. */
public class StandInTerminal {

    public static void register(Application app) {
        Intent intent = new Intent("com.dralero.smartpos.service.MANAGER_SERVICE").setPackage("com.dralero.smartposservice");
        ComponentName name = new ComponentName("com.dralero.smartposservice", "com.dralero.smartposservice.DeviceService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, new StandInDeviceManager());
    }

    /** Binds as the app does and returns what onReady hands over. */
    public static CPaySDKUtils bind(Application app) {
        register(app);
        CPaySDKUtils[] ready = new CPaySDKUtils[1];
        CPaySDKUtils.bind(app, new CPaySDKUtils.BindResult() {
            public void onReady(CPaySDKUtils utils) {
                ready[0] = utils;
            }

            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return ready[0];
    }

    /** The service goes away, so the next test binds anew. */
    public static void release(Application app) {
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        if (!connections.isEmpty())
            connections.get(0).onServiceDisconnected(null);
    }

    /** The binder as a caller in another process sees it: calls are parcelled through the Proxy. */
    public static IBinder remote(IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }
}
