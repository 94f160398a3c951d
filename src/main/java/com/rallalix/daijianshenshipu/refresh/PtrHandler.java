/*
 * Lets a refresh frame ask whether a pull may refresh, and then start that refresh.
 */
package com.rallalix.daijianshenshipu.refresh;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    void onRefreshBegin(final PtrFrameLayout frame);
}
