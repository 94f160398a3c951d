/*
 * Drives WapOfferHelper's refresh, add and spend calls under Robolectric and records each total
 * passed to the listener. It checks the resulting sequence against the first refreshed total.
 */
package com.RalveRix.wapoffer;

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

@RunWith(RobolectricTestRunner.class)
public class WapOfferHelperTest {
	@Test
	public void addedSpentAndRefreshedPointsReachTheListener() {
		Context ctx = RuntimeEnvironment.getApplication();
		final List<Integer> totals = new ArrayList<Integer>();
		WapOfferHelper.initWapOffer(ctx, new WapOfferHelper.WapOfferListener() {
			public void updatePoints(int pointNum) {
				totals.add(pointNum);
			}
		}, "waps-id");
		WapOfferHelper.refreshPoints(ctx);
		ShadowLooper.idleMainLooper();
		// The refresh plus the looper idle delivers the first total, which serves as the baseline
		// start.
		int start = totals.get(0);
		WapOfferHelper.addPoints(ctx, 10);
		WapOfferHelper.spendPoints(ctx, 4);
		WapOfferHelper.spendPoints(ctx, start + 100); // more than the total: fails, listener not called
		WapOfferHelper.refreshPoints(ctx);
		ShadowLooper.idleMainLooper();
		// With start = S the expected list is S, S+10, S+6, and S+6 from the final refresh; the
		// overdrawn spend adds no entry, whereas the Mogo helper test expects an unchanged total
		// for the same case.
		assertEquals(Arrays.asList(start, start + 10, start + 6, start + 6), totals);
		WapOfferHelper.clear(ctx);
	}
}
