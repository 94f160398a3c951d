package com.telnenor.adapters;

import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;


/**
 * Stands in for the ad SDK's interstitial plug-in base (com.telnenor.adapters.MMUInterstitalAdapter):
 * holds the plug-in's ration, the SDK's config (its activity) and a request timer that calls
 * requestTimeOut; every report the plug-in sends (request result, shown, closed, click) is kept in
 * sent.
 */
public abstract class MMUInterstitalAdapter extends PluginBase {
    /** How long a full-screen request may take before requestTimeOut is called. */
    public static final long FULL_TIMEOUT_MILLIS = 30000;

    protected final MMUConfigInterface mMUConfigInterface;
    protected MMUConfigInterface configCenter;

    public MMUInterstitalAdapter(MMUConfigInterface config, SDKEntity.Ration ration) {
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

    /** Called by the SDK when the app shows the interstitial; the plug-in shows its ad. */
    public void showInterstitialAd() {
        if (configCenter == null) {
            throw new IllegalStateException("showInterstitialAd before handle");
        }
    }

    protected void startFullTimer() {
        startTimeout(FULL_TIMEOUT_MILLIS);
    }

    protected void sendInterstitialRequestSuccess() {
        sendInterstitialRequestResult(true, null);
    }

    /** The request's result; it ends the timer. */
    protected void sendInterstitialRequestResult(boolean success, String message) {
        timer.cancel();
        sent.add(new SentResult("sendInterstitialRequestResult", success, null, message));
    }

    protected void sendInterstitialShowSucceed() {
        sent.add(new SentResult("sendInterstitialShowSucceed", true, null, null));
    }

    protected void sendInterstitialCloseed(boolean autoClose) {
        sent.add(new SentResult("sendInterstitialCloseed", true, autoClose, null));
    }

    protected void sendInterstitialClickCount() {
        sent.add(new SentResult("sendInterstitialClickCount", true, null, null));
    }

    public abstract void sendAdapterCancel();

    public abstract SDKEntity.Ration click();

    public abstract void finish();
}
