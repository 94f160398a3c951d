/*
 * Shows recommended recipes in a two-column staggered grid inside a pull-to-refresh frame that
 * also offers load-more. Refresh and load-more both fetch the same url with Volley. Each parses
 * data.recipes with Gson into DetailsModel objects, puts them into dataList, which the
 * RecommendAdapter also holds, and then notifies that adapter. Refresh replaces the list and
 * load-more appends to it. A tapped card opens DetailsActivity with its model, and a failed
 * refresh empties the grid and shows an image that starts a refresh again when tapped.
 */
package com.rallalix.daijianshenshipu.recommend;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.details.DetailsActivity;
import com.rallalix.daijianshenshipu.model.DetailsModel;
import com.rallalix.daijianshenshipu.refresh.PtrClassicFrameLayout;
import com.rallalix.daijianshenshipu.refresh.PtrDefaultHandler;
import com.rallalix.daijianshenshipu.refresh.PtrFrameLayout;
import com.rallalix.daijianshenshipu.refresh.loadmore.OnLoadMoreListener;
import com.rallalix.daijianshenshipu.refresh.recyclerview.RecyclerAdapterWithHF;
import com.rallalix.daijianshenshipu.tools.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment {

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Raw list of DetailsModel items, shared by reference with the adapter, so each change is made
     * on the main thread, where Volley delivers responses, and is followed by
     * notifyDataSetChanged.
     */
    private ArrayList dataList = new ArrayList();
    private RecommendAdapter recyclerAdapter;
    private RecyclerAdapterWithHF mAdapter;
    private RecyclerView mRecyclerView;
    private String url;
    private ImageView failed_view;
    private int screen_width;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Query parameters come from string resources and the device id; the same url serves both
        // refresh and load-more, with no page or offset.
        url = "https://api.example/matrix_common/api/recipe/detailsbook" +
                "?appname=" + getString(R.string.app_name_en) +
                "&os=android" +
                "&udid=" + MyApplication.getDeviceID(getContext()) +
                "&version=" + getString(R.string.version);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Display width in pixels, passed to the adapter to size the card images.
        screen_width = wm.getDefaultDisplay().getWidth();
        failed_view = (ImageView) view.findViewById(R.id.failed_view);
        failed_view.setVisibility(View.GONE);
        // autoRefresh runs the refresh handler set below, which calls getData.
        failed_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPtrFrame.autoRefresh();
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.grid_recycler);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerAdapter = new RecommendAdapter(getContext(), dataList,screen_width);
        // The RecyclerView shows the wrapper adapter and gets clicks from it, while data changes
        // are notified on the inner recyclerAdapter.
        mAdapter = new RecyclerAdapterWithHF(recyclerAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent();
                // The click position indexes dataList directly, and the model goes to
                // DetailsActivity as an extra under the key detailsModel.
                intent.putExtra("detailsModel", (DetailsModel) dataList.get(position));
                intent.setClass(getContext(), DetailsActivity.class);
                startActivity(intent);
            }
        });


        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.viewRefreshLayout);
        // header
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Posting with zero delay starts the first refresh after onCreateView has returned, not
        // during inflation.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();

            }
        }, 0);
        // Only onRefreshBegin is overridden here; a refresh started by a pull or by autoRefresh
        // calls getData.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

        // getData turns load-more on after each successful refresh.
        mPtrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getMoreData();
            }
        });
        return view;
    }

    /**
     * Appends one more response to the list and marks load-more as done. A request error only
     * ends the load, so the next scroll or tap on the footer tries again.
     */
    private void getMoreData() {
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("正确" + response);

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<DetailsModel>>() {
                    }.getType();
                    // The response is read as {"data": {"recipes": [...]}}. getString returns a
                    // nested value as JSON text, which is parsed again, and a missing key throws
                    // JSONException.
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject2 = new JSONObject(data);
                    String recipe = jsonObject2.getString("recipes");
                    ArrayList<DetailsModel> detailsModelList = gson.fromJson(recipe, listType);
                    System.out.println("Recommend---解析完成" + detailsModelList);
                    // New items go after the current ones, and load-more is marked finished so
                    // that it can fire again.
                    dataList.addAll(detailsModelList);
                    recyclerAdapter.notifyDataSetChanged();
                    mPtrFrame.loadMoreComplete(true);
                } catch (JSONException e) {
                    // On a JSONException only the stack trace is printed, so loadMoreComplete is
                    // not reached on that path.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPtrFrame.loadMoreComplete(true);
            }
        });
        MyApplication.getHttpQueue().add(stringRequest);
    }

    private void getData() {

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is cleared as soon as a response arrives, before parsing, so
                    // refresh replaces the list instead of extending it.
                    dataList.clear();
                    failed_view.setVisibility(View.GONE);
                    System.out.println("正确" + response);

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<DetailsModel>>() {
                    }.getType();
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject2 = new JSONObject(data);
                    String recipe = jsonObject2.getString("recipes");
                    ArrayList<DetailsModel> detailsModelList = gson.fromJson(recipe, listType);
                    System.out.println("Recommend---解析完成" + detailsModelList);
                    dataList.addAll(detailsModelList);
                    recyclerAdapter.notifyDataSetChanged();
                    // Ends the pull animation and enables load-more for the freshly loaded list.
                    mPtrFrame.refreshComplete();
                    mPtrFrame.setLoadMoreEnable(true);
                    mPtrFrame.loadMoreComplete(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error empties the grid and shows the retry image, which is
                // hidden again once a refresh response arrives.
                dataList.clear();
                recyclerAdapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();

                failed_view.setVisibility(View.VISIBLE);
            }
        });
        MyApplication.getHttpQueue().add(stringRequest);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host may call this before onCreateView, while mPtrFrame is still null. onCreateView
        // sets mRecyclerView before mPtrFrame, so the scroll always has a view. Hiding the page
        // ends any running refresh and returns the list to the top.
        if (isVisibleToUser == false) {
            if (mPtrFrame != null) {
                mPtrFrame.refreshComplete();
                mRecyclerView.scrollToPosition(0);
            }
        }
    }
}
