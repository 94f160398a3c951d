package com.telnenor.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telnenor.mobile.sdk.config.MmuProperties;

/**
 * Stands in for the app's ad SDK (com.telnenor.mobile.sdk.MMUSDK), which can't be had: attaching
 * a slot's properties shows a plain placeholder ad in place of a served one and calls the slot's
 * listener as the SDK would.
 */
public class MMUSDK {
    private Application application;

    public void init(Application application) {
        this.application = application;
    }

    public void attach(MmuProperties properties) {
        properties.attach();
    }

    /** The stand-in runs no account service, so no activity result is its own. */
    public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data,
            Activity activity) {
        return false;
    }
}
