package com.telnenor.adapters;

import android.app.Activity;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Stands in for the ad SDK's native-ad plug-in base (com.telnenor.adapters.MMUNativeAdapter):
 * holds the plug-in's ration, the SDK's config (its activity), the feed model type and a request
 * timer that calls requestTimeOut; every report the plug-in sends (the ads, attach and click) is
 * kept in sent.
 */
public abstract class MMUNativeAdapter extends PluginBase {
    /** How long a request may take before requestTimeOut is called. */
    public static final long TIMEOUT_MILLIS = 15000;

    protected final MMUConfigInterface configData;
    /** The feed model the ads are for; the stand-in has one. */
    protected String modelType = "native";

    public MMUNativeAdapter(MMUConfigInterface config, SDKEntity.Ration ration) {
        super(ration);
        this.configData = config;
    }

    /** Starts a request; without the SDK's config there is none to start. */
    public void handle() {
        if (configData == null) {
            throw new NullPointerException("no MMUConfigInterface");
        }
    }

    protected void startTimer() {
        startTimeout(TIMEOUT_MILLIS);
    }

    /** What every ad of this ration carries besides the network's own fields. */
    protected HashMap<String, Object> getCommonParam() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("ration_netset", getRation().netset);
        return param;
    }

    /** The request's result; it ends the timer. */
    protected void sendResult(boolean success, List<MMUAdInfo> infos, String message) {
        timer.cancel();
        sent.add(new SentResult("sendResult", success, infos, message));
    }

    /**
     * The loaded ads, for feed views whose height the SDK measures with the JS tool; the stand-in
     * has none to measure with, so they go out as a successful result.
     */
    protected void sendResultWithFeedViewHeight(Activity activity, List<MMUAdInfo> infos,
            Object netset, String jsToolUrl) {
        timer.cancel();
        sent.add(new SentResult("sendResultWithFeedViewHeight", true, infos, null));
    }

    protected void sendOnAttachAdView(SDKEntity.Ration ration) {
        sent.add(new SentResult("sendOnAttachAdView", true, ration.netset, null));
    }

    protected void sendonClickAd(SDKEntity.Ration ration, int clickNumber) {
        sent.add(new SentResult("sendonClickAd", true, clickNumber, null));
    }

    /** The stand-in keeps no ads cached. */
    public void clearCache() {
    }

    public abstract void finish();
}
