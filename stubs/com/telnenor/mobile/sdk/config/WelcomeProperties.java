package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenor.listener.MMUWelcomeListener;

/**
 * Stands in for the ad SDK's splash slot (com.telnenor.mobile.sdk.config.WelcomeProperties):
 * attaching shows the welcome container, with a placeholder ad in it, in a full-screen dialog of
 * the given style, reports success, and after the longer of the two times (the display time)
 * takes it down and reports the close. The delay runs on the main looper.
 */
public class WelcomeProperties extends MmuProperties {
    private final long minTime;
    private final long maxTime;
    private final MMUWelcomeListener listener;
    private int style;
    private int animations;
    private ViewGroup welcomeContainer;

    public WelcomeProperties(Activity activity, String slotId, long minTime, long maxTime,
            MMUWelcomeListener listener) {
        super(activity, slotId);
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setWelcomeContainer(ViewGroup welcomeContainer) {
        this.welcomeContainer = welcomeContainer;
    }

    @Override
    public void attach() {
        if (welcomeContainer == null) {
            if (listener != null) {
                listener.onWelcomeError("no welcome container");
            }
            return;
        }
        TextView ad = placeholder(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWelcomeClickAd();
                    listener.onWelcomeRealClickAd();
                }
            }
        });
        welcomeContainer.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 120)));
        final Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(welcomeContainer);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (animations != 0) {
                dialog.getWindow().setWindowAnimations(animations);
            }
        }
        dialog.setCancelable(false);
        dialog.show();
        if (listener != null) {
            listener.onWelcomeSucceed();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onWelcomeClose();
                }
            }
        }, Math.max(minTime, maxTime));
    }
}
