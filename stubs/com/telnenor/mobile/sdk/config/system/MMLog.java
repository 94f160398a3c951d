package com.telnenor.mobile.sdk.config.system;

import android.util.Log;

/** Stands in for the ad SDK's logger (com.telnenor.mobile.sdk.config.system.MMLog): writes to the Android log. */
public class MMLog {
    public static final String ALIMM_TAG = "MMU-";
    private static final String TAG = "MMU";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }
}
