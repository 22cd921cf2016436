// Stand-in for the pos SDK (not served by any registry): connects to the terminal's devices.
package com.pos.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pos.sdk.callback.ResultCallback;

public class DevicesFactory {

    /**
     * The device manager arrives later on the main thread, as it does once the SDK has connected.
     */
    public static void create(Context context, ResultCallback<DeviceManager> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(new DeviceManager()));
    }
}
