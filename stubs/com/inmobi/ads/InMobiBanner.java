/*
 * Load results arrive later through Placeholders and fail before InMobiSdk.init; with no listener
 * set, every result and click is dropped.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for InMobi's banner view (com.inmobi.ads.InMobiBanner): load() fills it, on the main
 * looper, with a placeholder ad and reports success; clicking the ad reports the interaction and
 * the user leaving the app for the landing page.
 */
public class InMobiBanner extends FrameLayout {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner adView);

        void onAdLoadFailed(InMobiBanner adView, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner adView);

        void onAdDismissed(InMobiBanner adView);

        void onAdInteraction(InMobiBanner adView, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner adView);

        void onAdRewardActionCompleted(InMobiBanner adView, Map<Object, Object> rewards);
    }

    private final long placementId;
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Empty body, argument ignored: this stub never refreshes, unlike InMobi's banner, which
     * refreshes itself unless this turns it off.
     */
    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholders.MAIN.post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus failure = Placeholders.loadFailure();
                if (failure != null) {
                    if (listener != null) {
                        listener.onAdLoadFailed(InMobiBanner.this, failure);
                    }
                    return;
                }
                removeAllViews();
                View ad = Placeholders.ad(getContext());
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            Map<Object, Object> params = new HashMap<Object, Object>();
                            params.put("placementId", placementId);
                            listener.onAdInteraction(InMobiBanner.this, params);
                            listener.onUserLeftApplication(InMobiBanner.this);
                        }
                    }
                });
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                }
            }
        });
    }
}
