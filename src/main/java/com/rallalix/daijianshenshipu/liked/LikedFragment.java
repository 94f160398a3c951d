package com.rallalix.daijianshenshipu.liked;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.details.DetailsActivity;
import com.rallalix.daijianshenshipu.model.DetailsModel;
import com.rallalix.daijianshenshipu.refresh.PtrClassicFrameLayout;
import com.rallalix.daijianshenshipu.refresh.PtrDefaultHandler;
import com.rallalix.daijianshenshipu.refresh.PtrFrameLayout;
import com.rallalix.daijianshenshipu.refresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class LikedFragment extends Fragment{

    private RecyclerView mRecyclerView;
    private RecyclerAdapterWithHF mAdapter;
    private LikedAdapter recyclerAdapter;
    /**
     * Raw ArrayList of DetailsModel. onCreateView replaces it with the query result, and later
     * reloads change that same object, which LikedAdapter also holds.
     */
    private ArrayList dataList = new ArrayList<DetailsModel>();
    private PtrClassicFrameLayout mPtrFrame;
    private int screen_width;
    private String url;
    private ImageView noliked_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_liked, container, false);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Display width in pixels, passed to LikedAdapter for its image-height calculation.
        screen_width = wm.getDefaultDisplay().getWidth();

        noliked_view = (ImageView)view.findViewById(R.id.no_liked);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.grid_recycler);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // The query result becomes the adapter's backing list directly, with no copy.
        dataList = (ArrayList) DataSupport.findAll(DetailsModel.class);

        if(dataList.size() == 0){
            noliked_view.setVisibility(View.VISIBLE);
        }else{
            noliked_view.setVisibility(View.GONE);
        }

        recyclerAdapter = new LikedAdapter(getContext(), dataList, screen_width);
        // LikedAdapter is wrapped in RecyclerAdapterWithHF. The wrapper is the adapter set on the
        // RecyclerView and the one that reports item clicks.
        mAdapter = new RecyclerAdapterWithHF(recyclerAdapter);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent();

                // Sent as a Serializable extra under "detailsModel", the key DetailsActivity
                // reads. The clicked position indexes dataList directly.
                intent.putExtra("detailsModel", (DetailsModel)dataList.get(position));
                intent.setClass(getContext(), DetailsActivity.class);
                startActivity(intent);
            }
        });

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.viewRefreshLayout);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always false, so pulling never starts a refresh, and onRefreshBegin is left
                // empty.
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
        // Reloads on every resume so likes added or removed in DetailsActivity show on return.
        // Clearing and refilling in place keeps the adapter's reference to the list valid.
        dataList.clear();
        dataList.addAll(DataSupport.findAll(DetailsModel.class));
        recyclerAdapter.notifyDataSetChanged();
        if(dataList.size() == 0){
            noliked_view.setVisibility(View.VISIBLE);
        }else{
            noliked_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser) {// fragment not visible and is initialized
            // mPtrFrame is assigned in onCreateView, so a non-null value means the views and
            // adapter exist. setUserVisibleHint can be called before the view is created.
            if (mPtrFrame != null) {
                dataList.clear();
                dataList.addAll(DataSupport.findAll(DetailsModel.class));
                recyclerAdapter.notifyDataSetChanged();
                if(dataList.size() == 0){
                    noliked_view.setVisibility(View.VISIBLE);
                }else{
                    noliked_view.setVisibility(View.GONE);
                }
            }
        }
    }
}
