/*
 * Drives InmobiInterstitialSdkAdapter through load, show, click and close, using a config
 * interface that returns a given activity and ignores added views. The test then checks the
 * adapter's recorded sent list by name and success flag. The main looper is idled after handle()
 * so that the load's result is recorded. An unparsable netset and a null activity each fail the
 * request without idling.
 */
package com.telnenor.adapters.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the InMobi interstitial plug-in, driven as the ad SDK drives it. */
@RunWith(RobolectricTestRunner.class)
public class InmobiInterstitialSdkAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The ration carries only the netset JSON; current may be null to give the adapter no
     * activity.
     */
    private InmobiInterstitialSdkAdapter adapter(String netset, final Activity current) {
        SDKEntity.Ration ration = new SDKEntity.Ration();
        ration.netset = netset;
        return new InmobiInterstitialSdkAdapter(new MMUConfigInterface() {
            public Activity getActivity() {
                return current;
            }

            public void addMogoView(View adView, RelativeLayout.LayoutParams params) {
            }
        }, ration);
    }

    private String sent(InmobiInterstitialSdkAdapter a, int i) {
        // Joins entry i's name and success flag so one assertEquals checks both.
        return a.sent.get(i).name + " " + a.sent.get(i).success;
    }

    @Test
    public void loadShowClickDismissAndFailures() {
        InmobiInterstitialSdkAdapter a = adapter("{\"ACCOUNT_ID\":\"acct\",\"PLACEMENT_ID\":99}", activity);
        a.handle();
        // Showing before the load has answered is recorded as a failed request result, at index 0,
        // ahead of the load's own result.
        a.showInterstitialAd(); // not loaded yet
        assertEquals("sendInterstitialRequestResult false", sent(a, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sendInterstitialRequestResult true", sent(a, 1));

        a.showInterstitialAd();
        assertEquals("sendInterstitialShowSucceed true", sent(a, 2));
        ViewGroup page = activity.findViewById(android.R.id.content);
        // The interstitial is the last child added to the content frame; its child 0 is the ad and
        // its child 1 the close button.
        ViewGroup shown = (ViewGroup) page.getChildAt(page.getChildCount() - 1);
        shown.getChildAt(0).performClick(); // the ad, which opens its landing page
        assertEquals("sendInterstitialClickCount true", sent(a, 3));
        shown.getChildAt(1).performClick(); // its close button
        assertEquals("sendInterstitialCloseed true", sent(a, 4));
        // The close report carries Boolean.FALSE as its value, and the overlay has left the
        // content frame.
        assertEquals(Boolean.FALSE, a.sent.get(4).value);
        assertEquals(-1, page.indexOfChild(shown));

        a.showInterstitialAd(); // used up until the next load
        assertEquals("sendInterstitialRequestResult false", sent(a, 5));

        InmobiInterstitialSdkAdapter bad = adapter("not json", activity);
        bad.handle();
        assertEquals("sendInterstitialRequestResult false", sent(bad, 0));
        // A netset that is not JSON fails inside handle() itself, with a message starting "ad
        // request Exception".
        assertTrue(bad.sent.get(0).message.startsWith("ad request Exception"));

        InmobiInterstitialSdkAdapter noActivity = adapter("{\"ACCOUNT_ID\":\"acct\",\"PLACEMENT_ID\":99}", null);
        noActivity.handle();
        assertEquals("sendInterstitialRequestResult false", sent(noActivity, 0));
    }
}
