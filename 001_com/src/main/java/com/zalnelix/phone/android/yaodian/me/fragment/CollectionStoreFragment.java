/*
 * Lists the logged-in user's favourite stores in a pull-to-refresh list, sending the latitude and
 * longitude from LocationHelper alongside the user id. loadStores fetches the signed URL and, only
 * when the reply holds at least one store, rebuilds the stores list shared with the adapter in
 * reversed order. Loads run from onActivityCreated, every onResume, pull-down and the retry button
 * after a failed request; the loading indicator is shown only until the first successful response.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.adapter.HomeStoreAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStoresData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionStoreFragment extends BaseFragment {

    private PullToRefreshListView listView;
    /** The user whose favourites the page lists (the one logged in). */
    private String pageId;
    private HomeStoreAdapter adapter;
    /**
     * Shared with the adapter and refilled in place; reassigning it would detach it from what is
     * displayed.
     */
    private List<NearbyStores> stores = new ArrayList<>();
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the base class field, inflated here with no parent.
        rootView = inflater.inflate(R.layout.fragment_collection_store, null);
        pageId = getUserId();

        initListView();

        return rootView;
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.store_list);

        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The single-callback listener fires on pull-down, the only mode enabled above.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadStores();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView already exists because onCreateView runs before onActivityCreated.
        adapter = new HomeStoreAdapter(getActivity(), stores, 1);
        listView.setAdapter(adapter);
        loadStores();
    }

    private void loadStores() {
        // Latitude and longitude are turned into strings by concatenation and read at call time,
        // so each reload uses the latest position LocationHelper holds.
        String url = ApiUrls.buildSignedUrl(ApiUrls.favorStoreListUrl, pageId, "" + LocationHelper.getLatitude(), "" + LocationHelper.getLongitude());
        LogUtils.e("url=" + url);

        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                hideLoading();
                firstLoad = false;
                if (JsonResponseParser.isSuccess(json)) {
                    LogUtils.e(json);

                    NearbyStoresData storesData = JsonResponseParser.parse(json, NearbyStoresData.class);

                    // An empty or missing list leaves the stores already shown in place and skips
                    // both the adapter refresh and onRefreshComplete.
                    if(storesData.storeDetail != null && storesData.storeDetail.size() > 0){
                        stores.clear();
                        for (NearbyStores s: storesData.storeDetail) {
                            // Inserting at index 0 reverses the order: stores A, B, C arrive and
                            // display as C, B, A.
                            stores.add(0, s);
                        }
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    showError();
                }
            }

            @Override
            public void onError(Exception ex) {
                // Unlike a non-success reply, a network failure offers a retry that repeats the
                // same request with a freshly read location.
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStores();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的收藏-药店收藏");
        // Requests a redraw of the current rows before the reload starts.
        if (listView != null) {
            listView.invalidate();
        }
        loadStores();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-药店收藏");
    }

}
