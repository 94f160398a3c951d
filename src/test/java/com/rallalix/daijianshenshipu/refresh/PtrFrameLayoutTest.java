/*
 * Drives the pull-to-refresh frame and its header-and-footer adapter inside a plain Robolectric
 * activity, using raw touch events and the main looper's clock. setUp wraps a 40-row RecyclerView
 * in RecyclerAdapterWithHF. Its handler and load-more listener do nothing except count calls into
 * refreshes and loads, so tests read those counters, the list's top offset and the header or
 * footer text. The inner adapter and the handler read items and canRefresh on each call, so a test
 * changes the data or makes the frame refuse a pull just by assigning them. Each step that
 * animates or lays out is followed by idle() before positions are checked.
 */
package com.rallalix.daijianshenshipu.refresh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.refresh.loadmore.OnLoadMoreListener;
import com.rallalix.daijianshenshipu.refresh.recyclerview.RecyclerAdapterWithHF;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    private PtrClassicFrameLayout frame;
    private RecyclerView list;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    /**
     * The row count returned by every getItemCount call; a new value takes effect only after the
     * inner adapter is notified.
     */
    private int items = 40;
    private int refreshes, loads;
    /**
     * When false, the handler refuses the pull whatever the default check says.
     */
    private boolean canRefresh = true;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new PtrClassicFrameLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView v = new TextView(parent.getContext());
                // Each row is 50 px high, so 40 rows give 2000 px of content, more than the
                // screen, which gives the load-more test an end to scroll to.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(v) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                ((TextView) vh.itemView).setText("item " + position);
            }

            public int getItemCount() {
                return items;
            }
        };
        // The list holds the wrapping adapter, not inner, so footer rows and clicks go through the
        // wrapper.
        list.setAdapter(new RecyclerAdapterWithHF(inner));
        frame.addView(list);
        frame.setPtrHandler(new PtrDefaultHandler() {
            public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View header) {
                return canRefresh && super.checkCanDoRefresh(f, content, header);
            }

            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        frame.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void loadMore() {
                loads++;
            }
        });
        // Setting the frame as the content view gives it a real layout pass; idle() lets that pass
        // and any posted work run.
        activity.setContentView(frame);
        idle();
    }

    private static void idle() {
        // Advances the looper clock by one second and runs every message due in that span,
        // including animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event is at x 100 with equal down and event times; only the action and y change
        // between steps.
        MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
        frame.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses at y 10, moves past the touch slop, then to toY, and releases. */
    private void drag(float toY) {
        // No ACTION_UP is sent here, so callers check the held state first and release afterwards.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 30);
        touch(MotionEvent.ACTION_MOVE, toY);
    }

    private String headerTitle() {
        return ((TextView) frame.findViewById(R.id.ptr_classic_header_title)).getText().toString();
    }

    @Test
    public void pullPastHeaderRefreshesUntilComplete() {
        // A drag to y 400 puts the header text in its release-to-refresh state while the finger is
        // still down.
        drag(400);
        assertEquals(frame.getContext().getString(R.string.ptr_release_to_refresh), headerTitle());
        // onRefreshBegin runs inside the up event, so refreshes is already 1 before any idling.
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes);
        idle();
        // While refreshing, the list rests exactly one child-0 height down, child 0 being the view
        // the frame placed before the list.
        assertEquals(frame.getChildAt(0).getHeight(), list.getTop());
        // refreshComplete returns the list to 0 and resets the header text once the looper runs.
        frame.refreshComplete();
        idle();
        assertEquals(0, list.getTop());
        assertEquals(frame.getContext().getString(R.string.ptr_pull_down_to_refresh), headerTitle());
        // autoRefresh is the second refresh and needs no touch; completing it lets the following
        // drag start a third, so the count is 3.
        frame.autoRefresh();
        idle();
        frame.refreshComplete();
        drag(400);
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(3, refreshes);
    }

    @Test
    public void shortDragSpringsBackAndRefusedDragStays() {
        // A drag to y 100 moves the list down, but releasing it starts no refresh, and idling
        // springs it back to 0.
        drag(100);
        assertTrue(list.getTop() > 0);
        touch(MotionEvent.ACTION_UP, 100);
        idle();
        assertEquals(0, list.getTop());
        assertEquals(0, refreshes);

        // While the handler refuses, even the long drag leaves the list at 0 and the release
        // starts nothing.
        canRefresh = false;
        drag(400);
        assertEquals(0, list.getTop());
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(0, refreshes);
    }

    @Test
    public void autoRefreshBeforeLayoutShowsHeader() {
        // This frame has never been laid out: autoRefresh still calls the handler, and the header
        // must show once layout happens.
        PtrClassicFrameLayout fresh = new PtrClassicFrameLayout(frame.getContext());
        fresh.setPtrHandler(new PtrDefaultHandler() {
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        View content = new View(frame.getContext());
        fresh.addView(content);
        fresh.autoRefresh();
        // A second autoRefresh while the first is running is ignored, so refreshes stays 1.
        fresh.autoRefresh();
        assertEquals(1, refreshes);
        ((Activity) frame.getContext()).setContentView(fresh);
        idle();
        assertEquals(fresh.getChildAt(0).getHeight(), content.getTop());
    }

    @Test
    public void itemClickGivesInnerPositionAndNotifyPassesThrough() {
        final int[] clicked = {-1};
        RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
        adapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            public void onItemClick(RecyclerAdapterWithHF a, RecyclerView.ViewHolder vh, int position) {
                clicked[0] = position;
            }
        });
        // Child 2 of the laid-out list is its third row, and the listener gets position 2.
        list.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);

        // Shrinking to 2 rows and notifying only the inner adapter must reach the wrapper, leaving
        // 2 children after layout.
        items = 2;
        inner.notifyDataSetChanged();
        idle();
        assertEquals(2, list.getChildCount());
        // Turning load-more on adds the footer row, for 3 children.
        frame.setLoadMoreEnable(true);
        idle();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void loadMoreOnceUntilCompleteAndFooterStates() {
        frame.setLoadMoreEnable(true);
        idle();
        // Scrolling to the end, back a little and to the end again fires loadMore once, because
        // the frame stays loading until loadMoreComplete.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals(1, loads);
        TextView footer = (TextView) list.findViewById(R.id.loadmore_default_footer_text);
        assertEquals(frame.getContext().getString(R.string.loadmore_loading), footer.getText().toString());

        // loadMoreComplete(true) allows more loads, so reaching the end again makes it 2.
        frame.loadMoreComplete(true);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals(2, loads);

        frame.loadMoreComplete(true);
        ((View) footer.getParent()).performClick();
        assertEquals(3, loads);

        // After loadMoreComplete(false), clicking the footer starts nothing and its text becomes
        // the no-more string.
        frame.loadMoreComplete(false);
        ((View) footer.getParent()).performClick();
        assertEquals(3, loads);
        assertEquals(frame.getContext().getString(R.string.loadmore_nomore), footer.getText().toString());
    }
}
