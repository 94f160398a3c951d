package com.telnenor.mobile.sdk.config;

import com.telnenor.mobile.sdk.MMUSDK;

/** Stands in for the ad SDK's factory (com.telnenor.mobile.sdk.config.MMUSDKFactory): one SDK per process. */
public class MMUSDKFactory {
    private static MMUSDK sdk;

    public static synchronized MMUSDK getMMUSDK() {
        if (sdk == null) {
            sdk = new MMUSDK();
        }
        return sdk;
    }
}
