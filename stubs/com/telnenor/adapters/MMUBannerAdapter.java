package com.telnenor.adapters;

import android.view.View;

import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;


/**
 * Stands in for the ad SDK's banner plug-in base (com.telnenor.adapters.MMUBannerAdapter): holds
 * the plug-in's ration, the SDK's config (activity and container), the banner size in dp and a
 * request timer that calls requestTimeOut; every result the plug-in sends is kept in sent.
 */
public abstract class MMUBannerAdapter extends PluginBase {
    /** How long a request may take before requestTimeOut is called. */
    public static final long TIMEOUT_MILLIS = 15000;

    protected final MMUConfigInterface mMUConfigInterface;
    protected MMUConfigInterface configCenter;
    /** Banner size in dp (the SDK's standard banner unless the SDK sets another). */
    public int width = 320;
    public int height = 50;

    public MMUBannerAdapter(MMUConfigInterface config, SDKEntity.Ration ration) {
        super(ration);
        this.mMUConfigInterface = config;
    }

    /** Starts a request; without the SDK's config there is none to start. */
    public void handle() {
        if (mMUConfigInterface == null) {
            throw new NullPointerException("no MMUConfigInterface");
        }
        configCenter = mMUConfigInterface;
    }

    protected void startTimer() {
        startTimeout(TIMEOUT_MILLIS);
    }

    /** The request's result; it ends the timer. */
    protected void sendResult(boolean success, View adView, String message) {
        timer.cancel();
        sent.add(new SentResult("sendResult", success, adView, message));
    }

    public abstract SDKEntity.Ration click();

    public abstract void finish();
}
