package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenor.listener.MMUListener;

/**
 * Stands in for the ad SDK's banner slot (com.telnenor.mobile.sdk.config.BannerProperties):
 * attaching puts a placeholder banner (50 dp high, full width when stretched, else 320 dp) into the
 * container and reports init, request and receive; clicking it reports a click.
 */
public class BannerProperties extends MmuProperties {
    private final ViewGroup container;
    private boolean stretch;
    private boolean manualRefresh;
    private MMUListener listener;
    private final BannerController<ViewGroup> controller;

    public BannerProperties(Activity activity, String slotId, ViewGroup container) {
        super(activity, slotId);
        this.container = container;
        this.controller = new BannerController<ViewGroup>(container);
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    public void setManualRefresh(boolean manualRefresh) {
        this.manualRefresh = manualRefresh;
    }

    public void setMMUListener(MMUListener listener) {
        this.listener = listener;
    }

    public BannerController<?> getController() {
        return controller;
    }

    @Override
    public void attach() {
        if (listener != null) {
            listener.onInitFinish();
            listener.onRequestAd();
        }
        if (container == null) {
            if (listener != null) {
                listener.onFailedReceiveAd();
            }
            return;
        }
        TextView ad = placeholder(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAd();
                }
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(
                stretch ? ViewGroup.LayoutParams.MATCH_PARENT : dp(activity, 320), dp(activity, 50)));
        controller.adView = ad;
        if (listener != null) {
            listener.onReceiveAd(container);
        }
    }
}
