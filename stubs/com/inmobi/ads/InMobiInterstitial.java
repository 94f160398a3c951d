package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for InMobi's interstitial (com.inmobi.ads.InMobiInterstitial): load() readies a
 * placeholder and reports success on the main looper; show() puts it over the activity's page
 * (the word AD on a dark layer, with a close button) and reports it displayed; clicking the ad
 * reports the interaction and the user leaving the app; the close button takes it off and reports
 * it dismissed. A shown ad is used up: it is not ready again until the next load.
 */
public class InMobiInterstitial {
    public interface InterstitialAdListener {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final Context context;
    private final long placementId;
    private final InterstitialAdListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        Placeholders.MAIN.post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus failure = Placeholders.loadFailure();
                ready = failure == null;
                if (failure != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, failure);
                } else {
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || !(context instanceof Activity)) {
            return;
        }
        ready = false;
        final ViewGroup page = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        final FrameLayout layer = new FrameLayout(context);
        layer.setBackgroundColor(0xCC000000);
        layer.setClickable(true);
        View ad = Placeholders.ad(context);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<Object, Object> params = new HashMap<Object, Object>();
                params.put("placementId", placementId);
                listener.onAdInteraction(InMobiInterstitial.this, params);
                listener.onUserLeftApplication(InMobiInterstitial.this);
            }
        });
        int side = (int) (280 * context.getResources().getDisplayMetrics().density);
        layer.addView(ad, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.removeView(layer);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
        layer.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        page.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdDisplayed(this);
    }
}
