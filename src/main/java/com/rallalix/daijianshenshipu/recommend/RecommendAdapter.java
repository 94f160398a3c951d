/*
 * Binds DetailsModel items to cards with a title, a description and a Volley-loaded image, and
 * fixes each card's image height the first time its position is bound. The constructor keeps the
 * caller's list reference, so the list's owner changes the data in place and then calls a notify
 * method. All images go through one ImageLoader built on the application request queue and a
 * shared bitmap cache.
 */
package com.rallalix.daijianshenshipu.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.model.DetailsModel;
import com.rallalix.daijianshenshipu.tools.BitmapCache;
import com.rallalix.daijianshenshipu.tools.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with its argument, so the initializer's empty list is not used
     * by a constructed adapter; a null list is reported as zero items by getItemCount.
     */
    public ArrayList<DetailsModel> datas = new ArrayList<>();
    private int screen_width;
    private LayoutInflater mLayoutInflater;
    private ImageLoader imageLoader;
    private RequestQueue queue;

    public RecommendAdapter(Context context, ArrayList<DetailsModel> datas, int screen_width) {
        this.datas = datas;
        this.screen_width = screen_width;
        mLayoutInflater = LayoutInflater.from(context);
        queue = MyApplication.getHttpQueue();
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());
        mHeights = new ArrayList<Integer>();
    }

    /**
     * One image height per position, indexed like datas; onBindViewHolder fills it lazily, and
     * this class never clears it, even when datas shrinks.
     */
    private List<Integer> mHeights;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_recommend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        DetailsModel model = datas.get(i);
        if (model != null) {
            myViewHolder.title.setText(model.getTitle());
            myViewHolder.description.setText(model.getDescription());
            String img_url = model.getImg_url();
            // Only a non-empty URL starts a load; without one the card drops its earlier image.
            // The same background drawable is used as placeholder and as error image.
            if (img_url != null && !img_url.equals("")) {
                myViewHolder.imageView.setDefaultImageResId(R.drawable.item_background);
                myViewHolder.imageView.setErrorImageResId(R.drawable.item_background);
                myViewHolder.imageView.setImageUrl(img_url, imageLoader);
            } else {
                myViewHolder.imageView.setImageUrl(null, imageLoader);
            }
        }
        // Heights are added once per new position, up to this one, and never recomputed.
        // Rebinding or reloading data keeps a cell's first height, so cards do not jump while
        // scrolling.
        while (mHeights.size() <= i) {
            int height;
            // Positions 1 and 2 get half the width less margins, and all others are taller. With
            // screen_width 1080: (1080-30)/2 = 525 for these, and 525/0.85 = 617.6, truncated to
            // 617, for the rest, since the integer halving happens before the double division.
            if (mHeights.size() == 1 || mHeights.size() == 2) {
                height = (screen_width - 30) / 2;

            } else {
                height = (int) ((screen_width - 30) / 2 / (0.85));
            }
            mHeights.add(height);
        }
        ViewGroup.LayoutParams lp = myViewHolder.imageView.getLayoutParams();
        lp.height = mHeights.get(i);
        myViewHolder.imageView.setLayoutParams(lp);
    }


    /**
     * Finds the three views once per inflated item, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private NetworkImageView imageView;
        private TextView title;
        private TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_recommend_title);
            description = (TextView) itemView.findViewById(R.id.item_recommend_description);
            imageView= (NetworkImageView) itemView.findViewById(R.id.item_recommend_image);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
