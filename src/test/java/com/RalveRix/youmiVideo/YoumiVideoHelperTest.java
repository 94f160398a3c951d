/*
 * Walks YoumiVideoHelper through three plays and records the listener callbacks in order: an
 * interrupted play, a completed play, and a play with no load before it. The quit tip set through
 * setQuitVideoTip must appear as an alert dialog when the playing dialog is cancelled. Confirming
 * that tip produces the interrupt path. The main looper is idled after each step, because the
 * dialogs and callbacks are posted there.
 */
package com.RalveRix.youmiVideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;


@RunWith(RobolectricTestRunner.class)
public class YoumiVideoHelperTest {
	@Test
	public void playsLoadedVideoAsksQuitTipAndFailsWithoutLoad() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<String> events = new ArrayList<String>();
		YoumiVideoHelper.init(activity, "app-id", "app-secret", true);
		assertTrue(YoumiVideoHelper.isEnabled());
		YoumiVideoHelper.setYoumiVedioListener(new YoumiVideoHelper.YoumiVedioListener() {
			public void onVideoPlayFail() { events.add("fail"); }
			public void onVideoPlayComplete() { events.add("complete"); }
			public void onVideoCallback(boolean completeEffect) { events.add("effect " + completeEffect); }
			public void onVideoPlayInterrupt() { events.add("interrupt"); }
		});
		YoumiVideoHelper.setQuitVideoTip(activity, "quit now?");

		YoumiVideoHelper.loadVideoResource(activity);
		YoumiVideoHelper.showVideo(activity);
		ShadowLooper.idleMainLooper();
		// Cancelling the latest dialog, as backing out of the video would, should bring up the
		// quit tip.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("quit now?", shadowOf(tip).getMessage().toString());
		// Confirming the tip ends playback, and the listener gets interrupt followed by an effect
		// callback with false.
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("interrupt", "effect false"), events);

		events.clear();
		YoumiVideoHelper.loadVideoResource(activity);
		YoumiVideoHelper.showVideo(activity);
		ShadowLooper.idleMainLooper();
		// Advancing the main looper by 15 seconds lets the second play run to completion, giving
		// complete and then effect true.
		ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
		// No loadVideoResource precedes this show, so it reports fail.
		YoumiVideoHelper.showVideo(activity);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("complete", "effect true", "fail"), events);
		YoumiVideoHelper.destroyResource(activity);
	}
}
