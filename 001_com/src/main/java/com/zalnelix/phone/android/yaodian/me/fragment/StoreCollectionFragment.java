/*
 * Shows the user's saved pharmacies in a pull-to-refresh list built on HomeStoreAdapter.
 * onCreateView inflates the layout into the inherited rootView and wires the list.
 * onActivityCreated attaches the adapter over the shared stores list and loads, and onResume and
 * each pull down load again. initData sends the user id with the current latitude and longitude,
 * and it rebuilds stores from a non-empty reply.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.HomeStoreAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStoresData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 药店收藏
 */

public class StoreCollectionFragment extends BaseFragment {
    private PullToRefreshListView storeListView;
    private HomeStoreAdapter storeAdapter;
    /**
     * Shared with the adapter and changed only in place.
     */
    private List<NearbyStores> stores = new ArrayList<NearbyStores>();
    /**
     * While true, initData shows the full-page loading view; the first successful reply turns it
     * off.
     */
    private boolean firstLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is not declared in this class; setupListView searches it, so it is assigned
        // first.
        rootView = inflater.inflate(R.layout.fragment_collection_store, null);
        setupListView();
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        storeAdapter = new HomeStoreAdapter(getActivity(), stores, 1);
        storeListView.setAdapter(storeAdapter);
        initData();
    }

    private void setupListView() {
        storeListView = (PullToRefreshListView) rootView.findViewById(R.id.store_list);
        storeListView.setScrollingWhileRefreshingEnabled(true);
        storeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A single onRefresh callback serves here, as the mode set above allows only pulling from
        // the start.
        storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }


    private void initData() {
        // Latitude and longitude are converted to text by string concatenation and signed together
        // with the user id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.favorStoreListUrl, userId, "" + LocationHelper.getLatitude(), "" + LocationHelper.getLongitude());
        LogUtils.e("url=" + url);
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                storeListView.onRefreshComplete();
                firstLoad = false;
                if (JsonResponseParser.isSuccess(result)) {

                    LogUtils.e(result);
                    NearbyStoresData storeData = JsonResponseParser.parse(result, NearbyStoresData.class);
                    // Old rows are cleared only when the reply has stores, so an empty successful
                    // reply leaves the previous list on screen and shows no empty view.
                    if (storeData.storeDetail != null && storeData.storeDetail.size() > 0) {
                        stores.clear();

                        for (NearbyStores store : storeData.storeDetail) {
                            // Inserting at index 0 reverses the reply order: stores A, B, C
                            // display as C, B, A.
                            stores.add(0, store);
                        }
                        storeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Runs only when the reply is not a success; the old rows stay in the list.
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
                storeListView.onRefreshComplete();

                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的收藏-药店收藏");
        if (null != storeListView) {
            // Asks the list to redraw when it exists, then reloads; on first display this adds a
            // second request after the one from onActivityCreated.
            storeListView.invalidate();
        }
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-药店收藏");
    }
}
