package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stands in for the ad SDK's interstitial controller (com.telnenor.mobile.sdk.config.InsertController):
 * show puts a placeholder (a block with the word AD and a close button, over a dark mask when the
 * slot asks for one) over the activity's page and reports the screen shown; its close button, or
 * close(), takes it off and reports the close. Showing before the slot is ready reports a failure.
 */
public class InsertController<T extends Activity> {
    private final T activity;
    private final InsertProperties properties;
    boolean ready;
    private View overlay;

    InsertController(T activity, InsertProperties properties) {
        this.activity = activity;
        this.properties = properties;
    }

    public void show(boolean showNow) {
        if (!ready || overlay != null) {
            if (properties.listener != null) {
                properties.listener.onInterstitialFailed();
            }
            return;
        }
        FrameLayout layer = new FrameLayout(activity);
        if (properties.showMask) {
            layer.setBackgroundColor(0x99000000);
        }
        // A layer that takes the touches keeps them from the page below.
        layer.setClickable(!properties.canThrough);
        TextView ad = MmuProperties.placeholder(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (properties.listener != null) {
                    properties.listener.onInterstitialClickAd();
                }
            }
        });
        int side = MmuProperties.dp(activity, 280);
        layer.addView(ad, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        Button closeButton = new Button(activity);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (properties.listener != null) {
                    properties.listener.onInterstitialClickCloseButton();
                }
                close();
            }
        });
        layer.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;
        if (properties.listener != null) {
            properties.listener.onShowInterstitialScreen();
        }
    }

    /** Takes the shown interstitial off the page and reports the close (not an automatic one). */
    public void close() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (properties.listener != null) {
            properties.listener.onInterstitialCloseAd(false);
        }
    }
}
