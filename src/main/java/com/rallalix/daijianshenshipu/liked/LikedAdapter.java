/*
 * Binds liked DetailsModel items to cards that each show a title, a description and a Volley
 * NetworkImageView, for the two-column staggered grid in LikedFragment. The adapter keeps the
 * caller's ArrayList itself, so the fragment refills that list in place and calls
 * notifyDataSetChanged. Images load through one ImageLoader built on MyApplication's request queue
 * and BitmapCache. Each position gets an image height derived from the screen width, and that
 * height is cached.
 */
package com.rallalix.daijianshenshipu.liked;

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

public class LikedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with its argument. getItemCount treats a null
     * list as empty.
     */
    public ArrayList<DetailsModel> datas = new ArrayList<DetailsModel>();
    private LayoutInflater mLayoutInflater;
    /**
     * Image heights indexed by adapter position. They are added lazily in onBindViewHolder and
     * never cleared, so a position keeps its height after the data changes.
     */
    private List<Integer> mHeights;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Screen width in pixels, the base for every cached image height.
     */
    private int screen_width;
    public LikedAdapter(Context context, ArrayList<DetailsModel> datas, int screen_width) {
        this.datas = datas;
        this.screen_width = screen_width;
        mLayoutInflater = LayoutInflater.from(context);
        queue = MyApplication.getHttpQueue();
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());
        mHeights = new ArrayList<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_recommend, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        DetailsModel model = datas.get(position);
        // A null item leaves the card's old text and image in place, but still gets its height set
        // below.
        if (model != null) {
            viewHolder.title.setText(model.getTitle());
            viewHolder.description.setText(model.getDescription());
            String imageUrl = model.getImg_url();
            // A null or empty URL skips image loading and drops the card's earlier image. The
            // same background drawable serves as both placeholder and error image.
            if (imageUrl != null && !imageUrl.equals("")) {
                viewHolder.imageView.setDefaultImageResId(R.drawable.item_background);
                viewHolder.imageView.setErrorImageResId(R.drawable.item_background);
                viewHolder.imageView.setImageUrl(imageUrl, imageLoader);
            } else {
                viewHolder.imageView.setImageUrl(null, imageLoader);
            }
        }

        // Heights are computed once per position, up to this one, and cached, so a rebound view
        // keeps its height. Example with screen_width 1080: positions 1 and 2 get
        // (1080 - 30) / 2 = 525, and the others get (int)(525 / 0.85) = 617.
        while(mHeights.size()<= position){
            if(mHeights.size() ==1 || mHeights.size()==2){
                mHeights.add((screen_width-30)/2);
            }else{
                mHeights.add((int)((screen_width-30)/2/0.85));
            }
        }

        ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
        //按位置设置图片高度
        params.height = mHeights.get(position);
        viewHolder.imageView.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView description;
        private NetworkImageView imageView;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_recommend_title);
            description = (TextView) view.findViewById(R.id.item_recommend_description);
            imageView = (NetworkImageView) view.findViewById(R.id.item_recommend_image);

        }
    }
}
