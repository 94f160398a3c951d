/*
 * Adapts a view type for load-more. handleSetAdapter returns whether it handled the view, and
 * setOnScrollBottomListener registers the bottom-reached callback.
 */
package com.rallalix.daijianshenshipu.refresh.loadmore;

import android.view.View;

public interface ViewHandler {

    /**
     * @return 是否已处理
     */
    public boolean handleSetAdapter(View inner, ILoadViewMoreFactory.ILoadMoreView loadMoreView, View.OnClickListener listener);

    public void setOnScrollBottomListener(View view, OnScrollBottomListener onScrollBottomListener);
}
