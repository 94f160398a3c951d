package com.telnenor.mobile.sdk.config;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the ad SDK's banner controller (com.telnenor.mobile.sdk.config.BannerController):
 * shows and hides the slot's placeholder banner; onBackPressed releases it from its container.
 */
public class BannerController<T extends ViewGroup> {
    private final T container;
    View adView;

    BannerController(T container) {
        this.container = container;
    }

    public void show() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void onBackPressed() {
        if (adView != null && container != null) {
            container.removeView(adView);
        }
        adView = null;
    }
}
