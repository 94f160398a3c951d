package com.inmobi.ads;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for InMobi's native ad (com.inmobi.ads.InMobiNative): load() makes, on the main
 * looper, a plain content record (a JSON string with title, description, icon, screenshots,
 * landingURL, cta and rating, images as {url,width,height}) and reports success. bind puts the
 * ad's placeholder into the app's view and reports it displayed; unbind takes it out and reports
 * it dismissed; a click report opens the landing page, so the user leaves the app.
 */
public class InMobiNative {
    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiNative ad);

        void onAdDismissed(InMobiNative ad);

        void onUserLeftApplication(InMobiNative ad);
    }

    private static final Map<ViewGroup, InMobiNative> bound = new WeakHashMap<ViewGroup, InMobiNative>();
    private static final Map<ViewGroup, View> placeholders = new WeakHashMap<ViewGroup, View>();

    private final long placementId;
    private final NativeAdListener listener;
    private String content;

    public InMobiNative(long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        Placeholders.MAIN.post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus failure = Placeholders.loadFailure();
                if (failure != null) {
                    listener.onAdLoadFailed(InMobiNative.this, failure);
                    return;
                }
                try {
                    String base = "http://localhost/ads/" + placementId;
                    content = new JSONObject()
                            .put("title", "AD")
                            .put("description", "Ad for placement " + placementId)
                            .put("icon", image(base + "/icon.png", 80, 80))
                            .put("screenshots", image(base + "/screenshot.png", 320, 180))
                            .put("landingURL", base + "/landing")
                            .put("cta", "Open")
                            .put("rating", "4.5")
                            .toString();
                } catch (JSONException e) {
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(e.getMessage()));
                    return;
                }
                listener.onAdLoadSucceeded(InMobiNative.this);
            }
        });
    }

    private static JSONObject image(String url, int width, int height) throws JSONException {
        return new JSONObject().put("url", url).put("width", width).put("height", height);
    }

    /** The loaded content record (a JSON string), or null before a load succeeds. */
    public Object getAdContent() {
        return content;
    }

    public void reportAdClickAndOpenLandingPage(Map<String, String> params) {
        listener.onUserLeftApplication(this);
    }

    public static void bind(ViewGroup view, InMobiNative ad) {
        unbind(view);
        View placeholder = Placeholders.ad(view.getContext());
        view.addView(placeholder);
        bound.put(view, ad);
        placeholders.put(view, placeholder);
        ad.listener.onAdDisplayed(ad);
    }

    public static void unbind(ViewGroup view) {
        if (view == null) {
            return;
        }
        InMobiNative ad = bound.remove(view);
        View placeholder = placeholders.remove(view);
        if (placeholder != null) {
            view.removeView(placeholder);
        }
        if (ad != null) {
            ad.listener.onAdDismissed(ad);
        }
    }
}
