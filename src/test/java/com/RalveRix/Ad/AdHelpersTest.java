/*
 * Robolectric tests for the ad helpers. setUp gives AdManager every id, then initializes it with
 * the application and starts a bare Activity. The tests check which SDKs AdManager reports, how
 * many broadcast receivers match each intent, which banner view the banner helper and the mogo
 * layout place, and the show and close flow of the interstitial classes. Ad messages reach the
 * messages list through the main looper, so ShadowLooper.idleMainLooper runs before the list or
 * the dialogs are checked.
 */
package com.RalveRix.Ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.android.mis.MainReceiver;
import com.baidu.appx.BDBannerAd;
import com.zmedia.cn.adview.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
	private Application app;
	private Activity activity;
	/**
	 * Filled with each message's what, in arrival order, by the handler below.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * handleMessage runs on the main looper, so a posted message lands in the list only once that
	 * looper is idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AdManager.setMogoID("mogo-id");
		AdManager.setMmadID("uid", "pid");
		AdManager.setBdID("bd-id");
		AdManager.setBdKey("bd-key");
		AdManager.setAnzhiID("az-id");
		// Every id is set first and initialize is called last, the order setUp keeps for all
		// tests.
		AdManager.initialize(app);
		activity = Robolectric.setupActivity(Activity.class);
	}

	@Test
	public void detectsSdksRegistersReceiversByFilterAndDestroyDropsMogos() {
		// All six presence checks are joined in one assert, so a failure does not say which flag
		// was false.
		assertTrue(AdManager.isHasAd() && AdManager.isfHasAd() && AdManager.isHasAdZmei()
				&& AdManager.isHasMmad() && AdManager.isHasAdAnzhi() && AdManager.isHasAdBD());
		assertEquals("bd-key", AdManager.getBdKey());
		ShadowApplication shadow = shadowOf(app);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:some.app"));
		// Counts are per intent: three receivers match package added, two connectivity, one user
		// present and one download complete.
		assertEquals(3, shadow.getReceiversForIntent(added).size());
		assertEquals(2, shadow.getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
		assertEquals(1, shadow.getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).size());
		assertEquals(1, shadow.getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());

		// After destroy no MainReceiver may match package added; other receivers may stay, so the
		// loop checks type rather than count.
		AdManager.destroy(app);
		for (BroadcastReceiver r : shadow.getReceiversForIntent(added))
			assertFalse(r instanceof MainReceiver);
	}

	@Test
	public void bannerTakesTheFirstSdkFound() {
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		assertTrue(BannerAd.CreateBanner(activity, layout));
		// The banner appears only after the main looper is idled; with the Baidu ids set, the
		// first child must be a BDBannerAd.
		ShadowLooper.idleMainLooper();
		assertTrue(layout.getChildAt(0) instanceof BDBannerAd);
		BannerAd.GlobalDestroy();
	}

	@Test
	public void mogoLayoutBuildsZhiMeiAdapterGivenByTheListener() {
		AdsMogoLayout layout = new AdsMogoLayout(activity, AdManager.getMogoID());
		final List<String> received = new ArrayList<String>();
		// The layout builds the adapter class the listener returns, so returning
		// ZhiMeiBannerCustomAdapter must give a BannerAdView child and exactly one onReceiveAd
		// call.
		layout.setAdsMogoListener(new AdsMogoCustomListener() {
			@Override
			public Class<? extends AdsMogoBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					AdsMogoCustomEventPlatformEnum enumIndex) {
				return ZhiMeiBannerCustomAdapter.class;
			}

			@Override
			public void onReceiveAd(ViewGroup viewGroup, String adType) {
				received.add(adType);
			}
		});
		activity.setContentView(layout);
		ShadowLooper.idleMainLooper();
		assertTrue(layout.getChildAt(0) instanceof BannerAdView);
		assertEquals(1, received.size());
	}

	@Test
	public void screenAdShowsGivenViewAndItsCloseButtonCloses() {
		TextView own = new TextView(activity);
		ScreenAd ad = new ScreenAd(activity, own);
		ad.showInterstitial();
		ShadowLooper.idleMainLooper();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		// A non-null parent shows the view given to ScreenAd was placed in the shown dialog.
		assertNotNull(own.getParent());
		// On ScreenAd the close button closes the dialog with no confirm step.
		shown.findViewById(android.R.id.closeButton).performClick();
		assertFalse(shown.isShowing());
		ad.removeInterstitial();
	}

	@Test
	public void testAdSecondPostsShowThenCloseOnConfirm() {
		final TestAdSecond ad = new TestAdSecond(activity, handler);
		showAndConfirmClose(new Runnable() {
			public void run() {
				ad.showInterstitial();
			}
		});
		// One SHOW_AD from showing, then two CLOSE_AD messages during showAndConfirmClose.
		assertEquals(Arrays.asList(TestAdSecond.SHOW_AD, TestAdSecond.CLOSE_AD, TestAdSecond.CLOSE_AD), messages);
		ad.removeInterstitial();
	}

	@Test
	public void anwoTestAdPostsShowThenCloseOnConfirm() {
		// The second init argument is null; only the activity and the handler are used by this
		// test.
		anwoTestAd.getInstance().init(activity, null, handler);
		showAndConfirmClose(new Runnable() {
			public void run() {
				anwoTestAd.getInstance().showInterstitial(true);
			}
		});
		assertEquals(Arrays.asList(anwoTestAd.SHOW_AD, anwoTestAd.CLOSE_AD, anwoTestAd.CLOSE_AD), messages);
		anwoTestAd.getInstance().removeInterstitial();
	}

	@Test
	public void closeConfirmOpensOnTheActivityTheAdMovedTo() {
		Activity next = Robolectric.setupActivity(Activity.class);
		TestAdSecond second = new TestAdSecond(activity, handler);
		// The ad is moved to next before showing, so its confirm dialog must be built on next
		// rather than on the first activity.
		second.changeCurrentActivity(next);
		assertSame(next, confirmOwner(second::showInterstitial));
		second.removeInterstitial();
		anwoTestAd.getInstance().init(activity, null, handler);
		anwoTestAd.getInstance().changeCurrentActivity(next);
		assertSame(next, confirmOwner(() -> anwoTestAd.getInstance().showInterstitial(true)));
		anwoTestAd.getInstance().removeInterstitial();
	}

	/** The activity that the close button's confirm dialog is built on, with the first activity finished. */
	private Context confirmOwner(Runnable show) {
		// The first activity is finished before showing, so the confirm owner is checked with that
		// activity already closing.
		activity.finish();
		show.run();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
		Context c = ShadowAlertDialog.getLatestAlertDialog().getContext();
		// The dialog's context may be a wrapper around the activity, so base contexts are
		// unwrapped until the Activity itself is reached.
		while (!(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		return c;
	}

	private void showAndConfirmClose(Runnable show) {
		show.run();
		ShadowLooper.idleMainLooper();
		Dialog shown = ShadowDialog.getLatestDialog();
		shown.findViewById(android.R.id.closeButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The first dialog is still showing after the close tap, so close only opened the confirm;
		// the positive button then closes both.
		assertTrue(shown.isShowing());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(shown.isShowing() || confirm.isShowing());
	}
}
