/*
 * Drives MogoOfferHelper's add, spend and refresh calls under Robolectric and records, in order,
 * each total the listener receives. It then checks the sequence against the first total reported
 * after init. A second test only reads the score-wall flag on MogoOfferManager.
 */
package com.RalveRix.mogooffer;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;

import com.RalveRix.Ad.AdManager;

@RunWith(RobolectricTestRunner.class)
public class MogoOfferHelperTest {
	@Test
	public void addedSpentAndRefreshedPointsReachTheListener() {
		Context ctx = RuntimeEnvironment.getApplication();
		final List<Long> totals = new ArrayList<Long>();
		AdManager.setMogoID("mogo-id");
		MogoOfferHelper.initMogoOffer(ctx, new MogoOfferHelper.MogoOfferListener() {
			public void updatePoint(long point) {
				totals.add(point);
			}
		});
		// Runs queued main-looper work, so the initial total reaches the listener and can serve as
		// the baseline start.
		ShadowLooper.idleMainLooper();
		long start = totals.get(0);
		MogoOfferHelper.addPoints(ctx, 10);
		MogoOfferHelper.spendPoints(ctx, 4);
		MogoOfferHelper.spendPoints(ctx, (int) start + 100); // more than the total: total kept
		MogoOfferHelper.RefreshPoints(ctx);
		ShadowLooper.idleMainLooper();
		// With start = S the expected list is S, then S+10 after adding 10, S+6 after spending 4,
		// S+6 again for the overdrawn spend, and S+6 from the refresh.
		assertEquals(Arrays.asList(start, start + 10, start + 6, start + 6, start + 6), totals);
		MogoOfferHelper.clear(ctx);
	}

	@Test
	public void scoreWallFlagIsSetByTheSdkProbe() {
		assertTrue(MogoOfferManager.isScoreWallEnabled());
	}
}
