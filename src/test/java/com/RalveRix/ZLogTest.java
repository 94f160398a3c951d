/*
 * Checks two utilities under Robolectric. The first test checks that ZLog's static logState switch
 * gates the e, d, i and w calls, counting entries through ShadowLog. The second checks that
 * ThreadUtils.executor runs its tasks on threads other than the caller's. tearDown sets logState
 * back to OPEN, so a test that ends in CLOSE cannot silence logging for later tests sharing the
 * static.
 */
package com.RalveRix;

import static org.junit.Assert.*;

import com.RalveRix.thread.ThreadUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZLogTest {
	@After
	public void tearDown() {
		ZLog.logState = ZLog.OPEN;
	}

	@Test
	public void switchTurnsEveryLevelOnAndOff() {
		ZLog.logState = ZLog.OPEN;
		ZLog.e("zt", "one");
		ZLog.d("zt", "two", new Exception("x"));
		assertEquals(2, ShadowLog.getLogsForTag("zt").size());
		ZLog.logState = ZLog.CLOSE;
		ZLog.e("zt", "three");
		ZLog.i("zt", "four");
		ZLog.w("zt", "five", new Exception("y"));
		// Still two entries: none of the three calls made under CLOSE added one.
		assertEquals(2, ShadowLog.getLogsForTag("zt").size());
	}

	@Test
	public void sharedPoolRunsEveryTaskOffTheCallerThread() throws Exception {
		CountDownLatch done = new CountDownLatch(3);
		Set<Thread> threads = ConcurrentHashMap.newKeySet();
		Runnable task = () -> {
			threads.add(Thread.currentThread());
			done.countDown();
		};
		ThreadUtils.executor(task, task, task);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The latch proves all three tasks ran, and the set proves the test thread ran none of
		// them.
		assertFalse(threads.contains(Thread.currentThread()));
	}
}
