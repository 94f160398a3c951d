package com.rallalix.daijianshenshipu.refresh.loadmore;

import android.view.View;

/**
 * Supplies the footer that shows load-more state. The footer gets the adder and click listener
 * through init, and then switches between normal, loading, failed and no-more states.
 */
public interface ILoadViewMoreFactory  {
    public ILoadMoreView madeLoadMoreView();

    public interface ILoadMoreView{

        public void init(ILoadViewMoreFactory.FootViewAdder adder, View.OnClickListener listener);

        public void showNormal();

        public void showLoading();

        public void showFail(Exception e);

        public void showNomore();

    }


    public interface FootViewAdder{
        /**
         * 添加foot view 到listview中
         * @param view
         */
        public View addFootView(View view);
        /**
         * 添加foot view 到recyclerview中
         * @param layoutId 布局id
         * @return 返回foot view 生成的view对象
         */
        public View addFootView(int layoutId);
    }
}
