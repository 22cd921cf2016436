package com.dralero.smartpos.util;

import android.content.Context;

/**
 * Adapts what is sent to the installed terminal service, by its version.
 */
public class CompactUtil {

    private static CompactUtil sInstance;
    private Context mContext;

    private CompactUtil(Context context) {
        mContext = context;
    }

    /**
     * The process-wide instance. A non-null context replaces the one remembered; null keeps it.
     */
    public static synchronized CompactUtil instance(Context context) {
        if (sInstance == null) {
            sInstance = new CompactUtil(context);
        } else if (context != null) {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    /**
     * The versionName of the installed com.dralero.smartposservice, or "" when it can't be read.
     */
    public String getVerionName() {
        try {
            String name = mContext.getPackageManager().getPackageInfo("com.dralero.smartposservice", 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The PinInfo layout the service reads: 2 (three booleans, then the map) from "3.1.0" on,
     * compared as PinInfo compares it, else 1 (two booleans).
     */
    public int chonsePinInfo() {
        return getVerionName().compareTo("3.1.0") >= 0 ? 2 : 1;
    }
}
