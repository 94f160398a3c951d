package com.telnenor.mobile.sdk.config.system.bridge;

import android.content.res.Resources;

import com.telnenor.config.MMUConfigInterface;

/**
 * Stands in for the ad SDK's plug-in helpers (com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge).
 */
public class CMPluginBridge {
    /** dp to pixels at the screen's density. */
    public static float dipToPixels(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The stand-in has no script for measuring feed views, so there is no URL for one. */
    public static String getMMUConfigJSToolUrl(MMUConfigInterface config) {
        return null;
    }
}
