package com.dralero.smartpos.util;

import android.os.Build;
import android.os.Parcel;

public class Utility {

    /**
     * Tells PinInfo whether its optional map follows. In a pinpad call the listener binder comes
     * after the PinInfo and takes 16 bytes (24 on arm64-v8a), so only more than that left means
     * the map was written.
     */
    public static boolean isMoreParam(Parcel in) {
        int binderLength = 16;
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.equals("arm64-v8a")) {
                binderLength = 24;
                break;
            }
        }
        return in.dataAvail() > binderLength;
    }
}
