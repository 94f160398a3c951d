package com.rallalix.daijianshenshipu.refresh.loadmore;

import android.view.View;
import android.widget.TextView;

import com.rallalix.daijianshenshipu.R;

/**
 * The default load-more footer: a progress bar and a line of text for each state. A tap on the
 * footer goes to the listener given in init (the frame retries when it isn't loading).
 */
public class DefaultLoadMoreViewFooter implements ILoadViewMoreFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreView();
    }

    private static class LoadMoreView implements ILoadMoreView {

        private TextView mText;
        private View mProgress;

        @Override
        public void init(FootViewAdder adder, View.OnClickListener listener) {
            View footer = adder.addFootView(R.layout.loadmore_default_footer);
            mText = (TextView) footer.findViewById(R.id.loadmore_default_footer_text);
            mProgress = footer.findViewById(R.id.loadmore_default_footer_progress);
            footer.setOnClickListener(listener);
            showNormal();
        }

        private void show(int textId, boolean loading) {
            mText.setText(textId);
            mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showNormal() {
            show(R.string.loadmore_normal, false);
        }

        @Override
        public void showLoading() {
            show(R.string.loadmore_loading, true);
        }

        @Override
        public void showFail(Exception e) {
            show(R.string.loadmore_fail, false);
        }

        @Override
        public void showNomore() {
            show(R.string.loadmore_nomore, false);
        }
    }
}
