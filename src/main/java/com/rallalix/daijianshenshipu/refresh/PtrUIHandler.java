/*
 * Callbacks for views that follow a refresh frame through its stages, from reset to completion,
 * and through each change of its position.
 */
package com.rallalix.daijianshenshipu.refresh;

import com.rallalix.daijianshenshipu.refresh.indicator.PtrIndicator;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
