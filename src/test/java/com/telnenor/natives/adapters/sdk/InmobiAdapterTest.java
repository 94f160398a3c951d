/*
 * Drives the InMobi native adapter. The attr object in netset pairs each content key the adapter
 * fills with a field name in the ad's returned content, and the assertions check the mapped values
 * for placement 7 plus the copied ration name and netset. The ad's state reporter is then
 * exercised: attach adds one view and is reported, clicks are counted, and destroy removes the
 * view. With no activity the request fails at once.
 */
package com.telnenor.natives.adapters.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the InMobi native plug-in, driven as the ad SDK drives it. */
@RunWith(RobolectricTestRunner.class)
public class InmobiAdapterTest {

    @Test
    public void contentIsMappedThroughAttrAndStateIsReported() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKEntity.Ration ration = new SDKEntity.Ration();
        // In attr, for example, url is read from landingURL and action from cta.
        ration.netset = "{\"ACCOUNT_ID\":\"acct\",\"PLACEMENT_ID\":7,\"attr\":{\"icon\":\"icon\","
                + "\"screenshots\":\"screenshots\",\"title\":\"title\",\"description\":\"description\","
                + "\"url\":\"landingURL\",\"action\":\"cta\",\"rating\":\"rating\"}}";
        InmobiAdapter adapter = new InmobiAdapter(new MMUConfigInterface() {
            public Activity getActivity() {
                return activity;
            }

            public void addMogoView(View adView, RelativeLayout.LayoutParams params) {
            }
        }, ration);
        adapter.handle();
        shadowOf(Looper.getMainLooper()).idle();

        // With an activity, the first report is sendResultWithFeedViewHeight carrying a list of
        // MMUAdInfo; only its first element is checked.
        assertEquals("sendResultWithFeedViewHeight", adapter.sent.get(0).name);
        MMUAdInfo info = ((List<MMUAdInfo>) adapter.sent.get(0).value).get(0);
        assertEquals("inmobi", info.getContentValue("ration_name"));
        assertEquals("AD", info.getContentValue("title"));
        assertEquals("Ad for placement 7", info.getContentValue("sub_title"));
        assertEquals("http://localhost/ads/7/landing", info.getContentValue("click_url"));
        assertEquals("4.5", info.getContentValue("rating"));
        assertEquals("http://localhost/ads/7/screenshot.png", info.getContentValue("img_url"));
        assertEquals("http://localhost/ads/7/icon.png", info.getContentValue("icon_url"));
        // The whole netset string is stored under ration_netset unchanged.
        assertEquals(ration.netset, info.getContentValue("ration_netset"));

        FrameLayout view = new FrameLayout(activity);
        // Attaching is reported as sendOnAttachAdView and puts exactly one child into the given
        // frame.
        info.getStateReporter().onAttachAdView(view);
        assertEquals("sendOnAttachAdView", adapter.sent.get(1).name);
        assertEquals(1, view.getChildCount());
        info.getStateReporter().onClickAd();
        // The two clicks are entries 2 and 3; the second carries the running count 2.
        info.getStateReporter().onClickAd();
        assertEquals("sendonClickAd", adapter.sent.get(3).name);
        assertEquals(2, adapter.sent.get(3).value);
        // onDestroy empties the attached frame again.
        info.getStateReporter().onDestroy();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void noActivityFailsTheRequest() {
        // A null activity and an empty Ration make handle() record a plain sendResult failure
        // without any idling.
        InmobiAdapter adapter = new InmobiAdapter(new MMUConfigInterface() {
            public Activity getActivity() {
                return null;
            }

            public void addMogoView(View adView, RelativeLayout.LayoutParams params) {
            }
        }, new SDKEntity.Ration());
        adapter.handle();
        assertEquals("sendResult", adapter.sent.get(0).name);
        assertFalse(adapter.sent.get(0).success);
    }
}
