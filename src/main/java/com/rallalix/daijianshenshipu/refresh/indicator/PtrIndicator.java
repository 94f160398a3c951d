package com.rallalix.daijianshenshipu.refresh.indicator;

/**
 * The pull's state: how far the content is moved down now and before the last move, and the
 * header height past which a release starts a refresh.
 */
public class PtrIndicator {

    private int mCurrentPos;
    private int mLastPos;
    private int mHeaderHeight;

    public void setCurrentPos(int pos) {
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /**
     * A release at or past this offset starts a refresh; it is the header's height.
     */
    public int getOffsetToRefresh() {
        return mHeaderHeight;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }
}
