package com.telnenor.adapters;

import android.view.View;

import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the ad SDK's banner plug-in base (com.telnenor.adapters.MMUBannerAdapter): holds
 * the plug-in's ration, the SDK's config (activity and container), the banner size in dp and a
 * request timer that calls requestTimeOut; every result the plug-in sends is kept in sent.
 */
public abstract class MMUBannerAdapter {
    /** How long a request may take before requestTimeOut is called. */
    public static final long TIMEOUT_MILLIS = 15000;

    protected final MMUConfigInterface mMUConfigInterface;
    protected MMUConfigInterface configCenter;
    private final SDKEntity.Ration ration;
    /** Banner size in dp (the SDK's standard banner unless the SDK sets another). */
    public int width = 320;
    public int height = 50;
    public final List<SentResult> sent = Collections.synchronizedList(new ArrayList<SentResult>());
    private final AdapterTimer timer = new AdapterTimer();

    public MMUBannerAdapter(MMUConfigInterface config, SDKEntity.Ration ration) {
        this.mMUConfigInterface = config;
        this.ration = ration;
    }

    /** Starts a request; without the SDK's config there is none to start. */
    public void handle() {
        if (mMUConfigInterface == null) {
            throw new NullPointerException("no MMUConfigInterface");
        }
        configCenter = mMUConfigInterface;
    }

    public SDKEntity.Ration getRation() {
        return ration;
    }

    protected void startTimer() {
        timer.start(TIMEOUT_MILLIS, new Runnable() {
            @Override
            public void run() {
                requestTimeOut();
            }
        });
    }

    /** The request's result; it ends the timer. */
    protected void sendResult(boolean success, View adView, String message) {
        timer.cancel();
        sent.add(new SentResult("sendResult", success, adView, message));
    }

    public abstract SDKEntity.Ration click();

    public abstract void finish();

    public abstract void requestTimeOut();
}
