/*
 * Checks the InMobi banner adapter. With a full netset it hands an InMobiBanner to addMogoView,
 * centred in parent, and records one success carrying that banner. A netset without PLACEMENT_ID
 * fails inside handle(). Calling requestTimeOut before the looper runs records a timeout failure.
 */
package com.telnenor.adapters.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiBanner;
import com.telnenor.adapters.SentResult;
import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the InMobi banner plug-in, driven as the ad SDK drives it. */
@RunWith(RobolectricTestRunner.class)
public class InmobiSdkAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Receives the views the adapter passes to addMogoView, so the test can read the banner and
     * its layout params.
     */
    private final RelativeLayout container = new RelativeLayout(activity);

    private InmobiSdkAdapter adapter(String netset) {
        SDKEntity.Ration ration = new SDKEntity.Ration();
        ration.netset = netset;
        return new InmobiSdkAdapter(new MMUConfigInterface() {
            public Activity getActivity() {
                return activity;
            }

            public void addMogoView(View adView, RelativeLayout.LayoutParams params) {
                container.addView(adView, params);
            }
        }, ration);
    }

    @Test
    public void bannerIsAddedCentredAndReportedOrFails() {
        InmobiSdkAdapter ok = adapter("{\"ACCOUNT_ID\":\"acct\",\"PLACEMENT_ID\":1234}");
        ok.handle();
        // Idling runs the queued load result; after that the banner is child 0 of the container.
        shadowOf(Looper.getMainLooper()).idle();
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof InMobiBanner);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRules()[RelativeLayout.CENTER_IN_PARENT]);
        SentResult result = ok.sent.get(0);
        assertTrue(result.success);
        assertSame(banner, result.value);
        // Exactly one entry: the success is reported once, with the added banner as its value.
        assertEquals(1, ok.sent.size());

        InmobiSdkAdapter bad = adapter("{\"ACCOUNT_ID\":\"acct\"}");
        bad.handle();
        assertFalse(bad.sent.get(0).success);
        assertTrue(bad.sent.get(0).message.startsWith("ad request Exception"));

        // The SDK's timer calling in before the network answers.
        InmobiSdkAdapter late = adapter("{\"ACCOUNT_ID\":\"acct\",\"PLACEMENT_ID\":1234}");
        late.handle();
        // The timeout comes before any idling, so the load's result has not arrived and the first
        // entry is the timeout failure.
        late.requestTimeOut();
        assertFalse(late.sent.get(0).success);
        assertEquals("ad request timeout", late.sent.get(0).message);
    }
}
