/*
 * Header view for PtrClassicFrameLayout that follows the refresh states through the PtrUIHandler
 * callbacks. It changes its title text, shows or hides the progress view, and shows the last
 * completed refresh time. That time is saved in SharedPreferences when a refresh completes. It is
 * read back whenever a pull is prepared or a related object is set. Without a related object no
 * time is stored or shown.
 */
package com.rallalix.daijianshenshipu.refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.refresh.indicator.PtrIndicator;

/**
 * The classic header: pull down to refresh, release to refresh, refreshing, refreshed, and the
 * time of the last completed refresh, kept in preferences under the related object's class name.
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private static final String PREFS_NAME = "ptr_classic_last_update";

    private final TextView mTitle;
    private final TextView mLastUpdate;
    private final View mProgress;
    private String mLastUpdateKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ptr_classic_default_header, this);
        mTitle = (TextView) findViewById(R.id.ptr_classic_header_title);
        mLastUpdate = (TextView) findViewById(R.id.ptr_classic_header_last_update);
        mProgress = findViewById(R.id.ptr_classic_header_progress);
        // Starts in the reset state: progress hidden, pull-down text shown.
        onUIReset(null);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name, so all objects of one class share one stored time.
        mLastUpdateKey = object.getClass().getName();
        showLastUpdate();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void showLastUpdate() {
        // A stored time of 0, or no key at all, means no refresh has completed, and the time line
        // is hidden.
        long time = mLastUpdateKey == null ? 0 : prefs().getLong(mLastUpdateKey, 0);
        mLastUpdate.setVisibility(time == 0 ? GONE : VISIBLE);
        if (time != 0) {
            // Formats as month-day hour:minute, so a refresh at 09:05 on 3 July shows 07-03 09:05.
            mLastUpdate.setText(getContext().getString(R.string.ptr_last_update,
                    DateFormat.format("MM-dd HH:mm", time)));
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgress.setVisibility(GONE);
        mTitle.setText(R.string.ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgress.setVisibility(GONE);
        mTitle.setText(R.string.ptr_pull_down_to_refresh);
        // The time is reread as each pull begins, so it reflects the most recent completed
        // refresh.
        showLastUpdate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgress.setVisibility(VISIBLE);
        mTitle.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgress.setVisibility(GONE);
        mTitle.setText(R.string.ptr_refresh_complete);
        if (mLastUpdateKey != null) {
            // Saves the completion moment under the key; apply writes it to disk asynchronously.
            prefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only while the finger is down and a pull is being prepared does the title flip between
        // release and pull as the position crosses the refresh offset. Automatic refreshes and the
        // closing animation leave the text alone.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            mTitle.setText(ptrIndicator.isOverOffsetToRefresh()
                    ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down_to_refresh);
        }
    }
}
