/*
 * A pull-to-refresh container with a header and one content child. Touch handling in
 * dispatchTouchEvent decides when a drag starts and moves both views through movePos. movePos
 * updates the shared PtrIndicator, advances the status and tells every PtrUIHandler. On release,
 * or on autoRefresh and refreshComplete, ScrollChecker animates the position frame by frame toward
 * the header height or back to 0. The status runs INIT → PREPARE → LOADING → COMPLETE and returns
 * to INIT at position 0. PtrHandler decides whether a pull may start and does the loading.
 * Load-more is a separate path: a footer is added through the ViewHandler, and the
 * scrolled-to-bottom callback or a tap on the footer calls the listener. loadMoreComplete must be
 * called before another load can start.
 */
package com.rallalix.daijianshenshipu.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.rallalix.daijianshenshipu.refresh.indicator.PtrIndicator;
import com.rallalix.daijianshenshipu.refresh.loadmore.DefaultLoadMoreViewFooter;
import com.rallalix.daijianshenshipu.refresh.loadmore.ILoadViewMoreFactory;
import com.rallalix.daijianshenshipu.refresh.loadmore.OnLoadMoreListener;
import com.rallalix.daijianshenshipu.refresh.loadmore.OnScrollBottomListener;
import com.rallalix.daijianshenshipu.refresh.loadmore.RecyclerViewHandler;
import com.rallalix.daijianshenshipu.refresh.loadmore.ViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a header and one content view. A downward drag on the content, when the handler allows
 * it, moves the content down and shows the header; a release past the header's height starts a
 * refresh, a shorter one springs back. With load-more enabled a footer is added to the content
 * (a RecyclerView) and its bottom asks the listener for more.
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * PREPARE is entered on the first move away from INIT. LOADING is set only by startRefresh,
     * and COMPLETE only by refreshComplete. tryReset returns PREPARE or COMPLETE to INIT at
     * position 0, while LOADING is kept.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    // Header height used until the header has been measured.
    private static final int DEFAULT_HEADER_HEIGHT_DP = 60;
    /**
     * The finger travels 1.7 times as far as the content: a 170 px drag moves it 100 px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Durations are in milliseconds: 200 to reach the header height and 300 to close.
     */
    private static final int DURATION_TO_HEADER = 200;
    private static final int DURATION_TO_CLOSE = 300;
    /**
     * One animation step every 16 ms, about 60 a second.
     */
    private static final int FRAME_DELAY = 16;

    private byte mStatus = PTR_STATUS_INIT;
    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    /**
     * Holds the current offset of the content from its rest position and the header height used
     * for the refresh threshold.
     */
    private final PtrIndicator mIndicator = new PtrIndicator();
    private final ScrollChecker mScrollChecker;
    private final int mTouchSlop;
    private float mDownY;
    /**
     * mDragStartY and mDragStartPos record the finger's y and the offset at the moment the drag
     * took over. Later moves are measured from there, not from the down point.
     */
    private float mDragStartY;
    private int mDragStartPos;
    private boolean mDragging;
    private boolean mUnderTouch;

    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    /**
     * Starts true, so the first load-more can run before any loadMoreComplete call.
     */
    private boolean mHasMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ILoadViewMoreFactory mLoadViewFactory = new DefaultLoadMoreViewFooter();
    /**
     * The handler works on a RecyclerView content, and handleSetAdapter reports whether the footer
     * could be attached.
     */
    private ViewHandler mViewHandler = new RecyclerViewHandler();
    private ILoadViewMoreFactory.ILoadMoreView mLoadMoreView;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollChecker = new ScrollChecker(context);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // The header becomes a child of this layout, and getContent skips it when looking for the
        // content.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The first child that is not the header. */
    private View getContent() {
        // The result is cached, and the loop stops at the first child that is not the header.
        for (int i = 0; mContent == null && i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
        return mContent;
    }

    /** The header's measured height when known, else a fixed default. */
    private int headerHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        // Before the first measure the height is 0, so 60 dp is used instead; at density 3 that is
        // 180 px. The height is also passed to the indicator for its threshold checks.
        if (height <= 0) {
            height = (int) (DEFAULT_HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        mIndicator.setHeaderHeight(height);
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places both children at the top, so the current offset is applied again
        // after each layout. At offset 0 the header sits its full height above the content and is
        // hidden. At offset equal to its height it is fully shown.
        super.onLayout(changed, left, top, right, bottom);
        headerHeight();
        int pos = mIndicator.getCurrentPosY();
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(pos - mHeaderView.getMeasuredHeight());
        }
        if (getContent() != null) {
            mContent.offsetTopAndBottom(pos);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Without a header or content, or when disabled, touches go straight to the children.
        if (!isEnabled() || mHeaderView == null || getContent() == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation, so the finger takes over from the
                // current offset.
                mScrollChecker.stop();
                // A touch during the close after a refresh ends it at once.
                if (mStatus == PTR_STATUS_COMPLETE) {
                    movePos(0);
                }
                mDownY = e.getY();
                mDragging = false;
                mUnderTouch = true;
                super.dispatchTouchEvent(e);
                // Returning true on down keeps the move and up events coming here even when no
                // child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = e.getY() - mDownY;
                int pos = mIndicator.getCurrentPosY();
                // With the header already showing, a move past the slop in either direction starts
                // a drag. At rest, only a downward move past the slop that the handler allows
                // starts one. Example: with a 24 px slop, a 30 px downward move on content that
                // cannot scroll up starts the drag.
                if (!mDragging && (pos > 0 ? Math.abs(moved) > mTouchSlop
                        : moved > mTouchSlop && mPtrHandler != null
                        && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    mDragging = true;
                    mDragStartY = e.getY();
                    mDragStartPos = pos;
                    // The children get a cancel, so a list scroll or click they had started ends
                    // when the drag takes over.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Example: starting at offset 0, a finger 170 px below mDragStartY gives
                    // offset 100. Moving back above the start gives a negative value, which
                    // movePos clamps to 0.
                    movePos(mDragStartPos + (int) ((e.getY() - mDragStartY) / RESISTANCE));
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                boolean dragged = mDragging;
                mDragging = false;
                // A release with the header hidden needs no settling, so the status is left as it
                // is.
                if (mIndicator.getCurrentPosY() > 0) {
                    onRelease();
                }
                // A gesture handled as a drag is consumed; otherwise the up or cancel goes to the
                // children.
                return dragged || super.dispatchTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    private void onRelease() {
        // A refresh starts only from a pull that passed the threshold. A refresh already loading
        // keeps loading and settles at the header height. Everything else closes to 0.
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        mScrollChecker.scrollTo(mStatus == PTR_STATUS_LOADING ? headerHeight() : 0,
                mStatus == PTR_STATUS_LOADING ? DURATION_TO_HEADER : DURATION_TO_CLOSE);
    }

    private void movePos(int to) {
        // The offset never goes below 0. A move that leaves it unchanged returns before any
        // callback.
        to = Math.max(to, 0);
        int change = to - mIndicator.getCurrentPosY();
        if (change == 0) {
            return;
        }
        mIndicator.setCurrentPos(to);
        prepare();
        // Offsets are applied as a difference, on top of the positions that onLayout set.
        mHeaderView.offsetTopAndBottom(change);
        if (getContent() != null) {
            mContent.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
        // Reaching 0 ends a pull that did not refresh, or a completed refresh. A refresh still
        // loading keeps its status at 0.
        if (to == 0) {
            tryReset();
        }
    }

    private void prepare() {
        if (mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        // UI handlers see the begin before the PtrHandler starts loading.
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void tryReset() {
        if (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    /** Starts a refresh with no drag and shows the header. */
    public void autoRefresh() {
        // A refresh already running is left alone, and the call does nothing.
        if (mStatus == PTR_STATUS_LOADING) {
            return;
        }
        mScrollChecker.stop();
        // Resetting and preparing first means the UI handlers see reset, prepare and begin in that
        // order, even when called mid-close.
        tryReset();
        prepare();
        startRefresh();
        mScrollChecker.scrollTo(headerHeight(), DURATION_TO_HEADER);
    }

    /** Ends the running refresh and returns the content to the top. */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // Only LOADING reaches this point, so a second call does nothing.
        mScrollChecker.scrollTo(0, DURATION_TO_CLOSE);
        // When the offset is already 0, scrollTo does not move and movePos never runs, so the
        // reset is done here.
        if (mIndicator.isInStartPosition()) {
            tryReset();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Enabling adds the footer to the content once, through the view handler. */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // The footer is added at most once. If the content is missing or the handler refuses it,
        // mLoadMoreView stays null and a later enable call tries again.
        if (enable && mLoadMoreView == null && getContent() != null) {
            ILoadViewMoreFactory.ILoadMoreView view = mLoadViewFactory.madeLoadMoreView();
            OnClickListener retry = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the footer retries through the same guards as scrolling to the
                    // bottom.
                    loadMore();
                }
            };
            if (mViewHandler.handleSetAdapter(mContent, view, retry)) {
                mLoadMoreView = view;
                mViewHandler.setOnScrollBottomListener(mContent, new OnScrollBottomListener() {
                    @Override
                    public void onScorllBootom() {
                        loadMore();
                    }
                });
            }
        }
    }

    private void loadMore() {
        // Another load starts only after loadMoreComplete clears mLoadingMore. After
        // loadMoreComplete(false), none starts until it is called with true.
        if (mLoadMoreEnable && mHasMore && !mLoadingMore && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            if (mLoadMoreView != null) {
                mLoadMoreView.showLoading();
            }
            mOnLoadMoreListener.loadMore();
        }
    }

    public void loadMoreComplete(boolean hasMore) {
        // The footer shows the normal state when more remains, otherwise the no-more state.
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            if (hasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    /** Moves the content over time on the main looper, one step a frame. */
    private class ScrollChecker implements Runnable {

        private final Scroller mScroller;
        private boolean mRunning;

        ScrollChecker(Context context) {
            mScroller = new Scroller(context);
        }

        void scrollTo(int to, int duration) {
            // A new animation replaces any running one. When the target equals the current offset
            // nothing is started and mRunning stays false.
            stop();
            int from = mIndicator.getCurrentPosY();
            if (from != to) {
                // Example: from 0 to a 180 px header in 200 ms, which takes about 12 steps of 16
                // ms.
                mScroller.startScroll(0, from, 0, to - from, duration);
                mRunning = true;
                postDelayed(this, FRAME_DELAY);
            }
        }

        @Override
        public void run() {
            // Whether the scroll has finished is read before moving, so the final step still moves
            // the content to the exact end position.
            boolean finished = !mScroller.computeScrollOffset() || mScroller.isFinished();
            movePos(mScroller.getCurrY());
            if (finished) {
                mRunning = false;
            } else {
                // postDelayed runs each step on this view's UI thread.
                postDelayed(this, FRAME_DELAY);
            }
        }

        void stop() {
            if (mRunning) {
                // Removing the pending step and forcing the scroller to finish leaves the content
                // where the last step put it.
                removeCallbacks(this);
                mScroller.forceFinished(true);
                mRunning = false;
            }
        }
    }
}
