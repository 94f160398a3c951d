/*
 * Hooks the load-more footer and bottom detection into a RecyclerView. handleSetAdapter succeeds
 * only when the view's adapter is already a RecyclerAdapterWithHF, so that adapter must be set
 * before the call, and the footer is then appended as one of its footers.
 * setOnScrollBottomListener adds a scroll listener rather than replacing one, so calling it twice
 * reports each bottom twice.
 */
package com.rallalix.daijianshenshipu.refresh.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.rallalix.daijianshenshipu.refresh.recyclerview.RecyclerAdapterWithHF;

/**
 * ViewHandler for a RecyclerView whose adapter is a RecyclerAdapterWithHF: the footer goes in as
 * the adapter's footer, and a scroll down that reaches the end reports the bottom.
 */
public class RecyclerViewHandler implements ViewHandler {

    @Override
    public boolean handleSetAdapter(View inner, ILoadViewMoreFactory.ILoadMoreView loadMoreView, View.OnClickListener listener) {
        final RecyclerView recyclerView = (RecyclerView) inner;
        // Any other adapter gives false before init runs, so no footer is built or added.
        if (!(recyclerView.getAdapter() instanceof RecyclerAdapterWithHF)) {
            return false;
        }
        final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
        loadMoreView.init(new ILoadViewMoreFactory.FootViewAdder() {
            @Override
            public View addFootView(View view) {
                adapter.addFooter(view);
                return view;
            }

            @Override
            public View addFootView(int layoutId) {
                // Inflating with the RecyclerView as parent but attachToRoot false keeps the
                // layout's params while leaving the attaching to the adapter.
                return addFootView(LayoutInflater.from(recyclerView.getContext())
                        .inflate(layoutId, recyclerView, false));
            }
        }, listener);
        return true;
    }

    @Override
    public void setOnScrollBottomListener(View view, final OnScrollBottomListener onScrollBottomListener) {
        ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps this to downward scrolls, and canScrollVertically(1) being false
                // means the end is reached; once there the list can't move further down, so a
                // single scroll to the end reports once.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onScrollBottomListener.onScorllBootom();
                }
            }
        });
    }
}
