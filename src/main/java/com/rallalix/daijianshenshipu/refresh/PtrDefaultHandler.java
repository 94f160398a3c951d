package com.rallalix.daijianshenshipu.refresh;

import android.view.View;

/**
 * Allows a pull when the content can't scroll further up; the caller supplies onRefreshBegin.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
