/*
 * Single-method callback, loadMore, with no arguments and no result.
 */
package com.rallalix.daijianshenshipu.refresh.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
