/*
 * Category tab of the main pager, built on the recommend tab's layout. It switches one
 * RecyclerView between two header/footer adapters: the categories (mainList) and one category's
 * recipes (dataList). mainId chooses which list getData fetches. Every load, whether from a pull,
 * an autoRefresh or a tap on the failure image, runs through the pull-to-refresh frame's handler
 * into getData. The response then replaces the list that was shown when the request was made.
 * Opening a recipe passes the whole DetailsModel to DetailsActivity. Hiding the tab resets the
 * view to the categories.
 */
package com.rallalix.daijianshenshipu.classes;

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
import com.rallalix.daijianshenshipu.model.MainModel;
import com.rallalix.daijianshenshipu.recommend.RecommendAdapter;
import com.rallalix.daijianshenshipu.refresh.PtrClassicFrameLayout;
import com.rallalix.daijianshenshipu.refresh.PtrDefaultHandler;
import com.rallalix.daijianshenshipu.refresh.PtrFrameLayout;
import com.rallalix.daijianshenshipu.refresh.recyclerview.RecyclerAdapterWithHF;
import com.rallalix.daijianshenshipu.tools.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recipe categories in the same two-column grid as the recommend tab. Tapping a category shows
 * its recipes in the grid; tapping a recipe opens its details; leaving the tab returns to the
 * categories. Pull-to-refresh reloads whichever list is shown.
 */
public class ClassFragment extends Fragment {

    private PtrClassicFrameLayout mPtrFrame;
    private ArrayList<MainModel> mainList = new ArrayList<MainModel>();
    private ArrayList<DetailsModel> dataList = new ArrayList<DetailsModel>();
    private ClassAdapter classAdapter;
    private RecommendAdapter recipeAdapter;
    private RecyclerAdapterWithHF mClassAdapter;
    private RecyclerAdapterWithHF mRecipeAdapter;
    private RecyclerView mRecyclerView;
    private String baseUrl;
    private String query;
    /**
     * The category whose recipes are shown; null while the categories are shown.
     */
    private String mainId;
    private ImageView failed_view;
    private int screen_width;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        baseUrl = "https://api.example/matrix_common/api/recipe/";
        // The same query, with app name, OS, device id and version, is appended to both endpoints.
        query = "?appname=" + getString(R.string.app_name_en) +
                "&os=android" +
                "&udid=" + MyApplication.getDeviceID(getContext()) +
                "&version=" + getString(R.string.version);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        screen_width = wm.getDefaultDisplay().getWidth();
        failed_view = (ImageView) view.findViewById(R.id.failed_view);
        // The failure image stays hidden until a load fails; tapping it retries through
        // autoRefresh.
        failed_view.setVisibility(View.GONE);
        failed_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPtrFrame.autoRefresh();
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.grid_recycler);
        // Two vertical columns; ClassAdapter sizes each image to half the screen width.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        classAdapter = new ClassAdapter(getContext(), mainList, screen_width);
        mClassAdapter = new RecyclerAdapterWithHF(classAdapter);
        mClassAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Switches the grid to this category's recipes and loads them.
                mainId = mainList.get(position).getMainId();
                // The previous category's recipes are cleared before the recipe grid is shown, so
                // they do not appear while the new ones load.
                dataList.clear();
                recipeAdapter.notifyDataSetChanged();
                show(mRecipeAdapter);
                // This runs getData through the refresh handler, and getData reads the mainId just
                // set. If a refresh is already running, autoRefresh returns without loading.
                mPtrFrame.autoRefresh();
            }
        });
        recipeAdapter = new RecommendAdapter(getContext(), dataList, screen_width);
        mRecipeAdapter = new RecyclerAdapterWithHF(recipeAdapter);
        mRecipeAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent();
                // DetailsModel is Serializable, so the whole recipe travels in the Intent.
                intent.putExtra("detailsModel", dataList.get(position));
                intent.setClass(getContext(), DetailsActivity.class);
                startActivity(intent);
            }
        });
        // The grid starts on the categories, with mainId still null.
        mRecyclerView.setAdapter(mClassAdapter);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.viewRefreshLayout);
        // The last-update time is stored under this fragment's class name, so every ClassFragment
        // shares one time.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Posting defers the first refresh until after onCreateView returns. By then setPtrHandler
        // below has run, so onRefreshBegin reaches getData. A direct call here would find no
        // handler and load nothing.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 0);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        return view;
    }

    /**
     * Loads the categories ({"data": {"mains": [...]}}), or with a category chosen its recipes
     * ({"data": {"recipes": [...]}}), replacing the shown list. A failure empties it and shows
     * the failure image.
     */
    private void getData() {
        // The list is chosen once, at request time, so the response fills the list it was fetched
        // for even if mainId changes while it loads.
        final boolean categories = mainId == null;
        // Example: with mainId 42 the URL is baseUrl + "detailsbook" + query + "&mainId=42"; with
        // no category chosen it is baseUrl + "mainbook" + query.
        String url = categories ? baseUrl + "mainbook" + query
                : baseUrl + "detailsbook" + query + "&mainId=" + mainId;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    failed_view.setVisibility(View.GONE);
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    Gson gson = new Gson();
                    if (categories) {
                        Type listType = new TypeToken<ArrayList<MainModel>>() {
                        }.getType();
                        // Gson parses the mains array from its JSON text into MainModel objects by
                        // field name.
                        ArrayList<MainModel> list = gson.fromJson(data.getString("mains"), listType);
                        mainList.clear();
                        mainList.addAll(list);
                        classAdapter.notifyDataSetChanged();
                    } else {
                        Type listType = new TypeToken<ArrayList<DetailsModel>>() {
                        }.getType();
                        ArrayList<DetailsModel> list = gson.fromJson(data.getString("recipes"), listType);
                        dataList.clear();
                        dataList.addAll(list);
                        recipeAdapter.notifyDataSetChanged();
                    }
                    // The header closes only after the list has been replaced. A JSONException
                    // skips this line and leaves the refresh running.
                    mPtrFrame.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error empties the list that was requested, rather than leaving
                // stale items beside the failure image.
                if (categories) {
                    mainList.clear();
                    classAdapter.notifyDataSetChanged();
                } else {
                    dataList.clear();
                    recipeAdapter.notifyDataSetChanged();
                }
                mPtrFrame.refreshComplete();
                failed_view.setVisibility(View.VISIBLE);
            }
        });
        // The request goes on the app-wide Volley queue, and Volley delivers both callbacks on the
        // main thread.
        MyApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Shows the list in a fresh grid: the staggered grid keeps the column lines of the list it
     * showed before, and where those lie at or below its bottom it lays out none of the new list.
     */
    private void show(RecyclerAdapterWithHF adapter) {
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A ViewPager can call this before onCreateView, while mPtrFrame is still null, so the
        // reset runs only once the view exists.
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab returns the grid to the categories, scrolled to the top.
        if (!isVisibleToUser && mPtrFrame != null) {
            // Closes the header if a refresh is running. A response that arrives later still fills
            // its list.
            mPtrFrame.refreshComplete();
            if (mainId != null) {
                mainId = null;
                // A fresh layout manager is installed together with the category adapter, for the
                // reason given on show.
                show(mClassAdapter);
                failed_view.setVisibility(View.GONE);
            }
            mRecyclerView.scrollToPosition(0);
        }
    }
}
