/*
 * Adapter for the category grid. Each card shows a MainModel's title and image and hides the
 * description view. Images load through Volley's ImageLoader, which uses the app-wide request
 * queue and the shared bitmap cache. Each image is given a height equal to half the screen width
 * minus a margin. The list belongs to the caller, and the adapter only reads it by position.
 */
package com.rallalix.daijianshenshipu.classes;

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
import com.rallalix.daijianshenshipu.model.MainModel;
import com.rallalix.daijianshenshipu.tools.BitmapCache;
import com.rallalix.daijianshenshipu.tools.MyApplication;

import java.util.ArrayList;

/**
 * Binds the recipe categories (MainModel) to the grid's cards: title and image, square images.
 */
public class ClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MainModel> datas;
    private int screen_width;
    private LayoutInflater mLayoutInflater;
    private ImageLoader imageLoader;
    private RequestQueue queue;

    /**
     * Keeps the caller's list itself; the caller notifies after changing it.
     */
    public ClassAdapter(Context context, ArrayList<MainModel> datas, int screen_width) {
        this.datas = datas;
        this.screen_width = screen_width;
        mLayoutInflater = LayoutInflater.from(context);
        queue = MyApplication.getHttpQueue();
        // Every adapter built this way shares one request queue and one BitmapCache instance, so
        // images already loaded are reused across screens.
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_recommend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        MainModel model = datas.get(i);
        myViewHolder.title.setText(model.getTitle());
        // The item layout is shared with the recipe list; categories have no description, so it is
        // hidden.
        myViewHolder.description.setVisibility(View.GONE);
        String img_url = model.getImg_url();
        if (img_url != null && !img_url.equals("")) {
            myViewHolder.imageView.setDefaultImageResId(R.drawable.item_background);
            myViewHolder.imageView.setErrorImageResId(R.drawable.item_background);
            myViewHolder.imageView.setImageUrl(img_url, imageLoader);
        } else {
            // Rebinding with a null URL cancels any image request left from the holder's previous
            // item, so a recycled card does not show another category's picture.
            myViewHolder.imageView.setImageUrl(null, imageLoader);
        }
        ViewGroup.LayoutParams lp = myViewHolder.imageView.getLayoutParams();
        // Height is half of the width left after 30 px of margins. For a 1080 px screen that is
        // (1080 - 30) / 2 = 525 px. This is the same half-width that each of the two columns gets.
        lp.height = (screen_width - 30) / 2;
        myViewHolder.imageView.setLayoutParams(lp);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private NetworkImageView imageView;
        private TextView title;
        private TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_recommend_title);
            description = (TextView) itemView.findViewById(R.id.item_recommend_description);
            imageView = (NetworkImageView) itemView.findViewById(R.id.item_recommend_image);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }
}
