/*
 * Callback with one method, invoked when a view scrolls to its bottom.
 */
package com.rallalix.daijianshenshipu.refresh.loadmore;

public interface OnScrollBottomListener {

    /**
     * 滚动到视图底部
     */
    public void onScorllBootom();

}
