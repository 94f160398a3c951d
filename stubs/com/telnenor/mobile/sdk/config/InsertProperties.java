package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.telnenor.listener.MMUInterstitialListener;

/**
 * Stands in for the ad SDK's interstitial slot (com.telnenor.mobile.sdk.config.InsertProperties):
 * attaching reports init and, the placeholder being at hand at once, ready; the controller shows it.
 */
public class InsertProperties extends MmuProperties {
    boolean showMask;
    boolean canThrough;
    private boolean manualRefresh;
    MMUInterstitialListener listener;
    private final InsertController<Activity> controller;

    public InsertProperties(Activity activity, String slotId) {
        super(activity, slotId);
        controller = new InsertController<Activity>(activity, this);
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public void setCanThrough(boolean canThrough) {
        this.canThrough = canThrough;
    }

    public void setManualRefresh(boolean manualRefresh) {
        this.manualRefresh = manualRefresh;
    }

    public void setMMUInterstitialListener(MMUInterstitialListener listener) {
        this.listener = listener;
    }

    public InsertController<?> getController() {
        return controller;
    }

    @Override
    public void attach() {
        if (listener != null) {
            listener.onInitFinish();
        }
        controller.ready = true;
        if (listener != null) {
            listener.onInterstitialReadyed();
        }
    }
}
