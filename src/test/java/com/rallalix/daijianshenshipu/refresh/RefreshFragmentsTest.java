package com.rallalix.daijianshenshipu.refresh;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.rallalix.daijianshenshipu.AppRun;
import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.liked.LikedFragment;
import com.rallalix.daijianshenshipu.main.MainActivity;
import com.rallalix.daijianshenshipu.recommend.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The fragments' pulls, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Conscrypt as the JVM's first provider breaks the stand-in server's TLS
public class RefreshFragmentsTest extends AppRun {

    private static void touch(View frame, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
        frame.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags down by 400 px; returns the grid's top while held, then releases. */
    private static int pull(View page) {
        View frame = page.findViewById(R.id.viewRefreshLayout);
        touch(frame, MotionEvent.ACTION_DOWN, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 30);
        touch(frame, MotionEvent.ACTION_MOVE, 410);
        int top = grid(page).getTop();
        touch(frame, MotionEvent.ACTION_UP, 410);
        return top;
    }

    @Test
    public void recommendFeedRefreshesOnPull() throws Exception {
        MainActivity a = launch();
        View page = page(a, RecommendFragment.class);
        RecyclerView rv = grid(page);
        await("feed on start", () -> count(rv) == 5);
        String first = title(rv, 0);
        idle();
        assertTrue(pull(page) > 0);
        await("feed refreshed", () -> !title(rv, 0).equals(first));
        idle();
        assertEquals(0, rv.getTop());
    }

    @Test
    public void likedRefusesPull() throws Exception {
        MainActivity a = launch();
        // The recommend page's first load, so no request is left running after the test.
        await("feed on start", () -> count(grid(page(a, RecommendFragment.class))) == 5);
        a.findViewById(R.id.likedTv).performClick();
        idle();
        assertEquals(0, pull(page(a, LikedFragment.class)));
    }
}
