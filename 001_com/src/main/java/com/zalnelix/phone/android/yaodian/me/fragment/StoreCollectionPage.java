/*
 * Lists the user's collected stores in a pull-to-refresh list and sends the current location with
 * each request. The list view is set up in onCreateView, and the adapter is attached in
 * onActivityCreated ahead of the first loadData, because the reply callback uses both. Loads come
 * from first display, every resume, a pull from the top and the retry offered on error. Each
 * success swaps the contents of the shared stores list in place. No item click listener is set on
 * this list.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class StoreCollectionPage extends BaseFragment {

    private View rootView;
    PullToRefreshListView listView;
    HomeStoreAdapter adapter;
    /**
     * The adapter is built on this list in onActivityCreated, and the callback refills this same
     * object.
     */
    List<NearbyStores> stores = new ArrayList<NearbyStores>();
    /**
     * While this is true, loadData shows the loading view; the first reply that reaches onSuccess
     * clears it.
     */
    boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_fragment_collection_store_page, null);
        // userId must be set here, before any load builds its URL.
        userId = getUserId();
        initView();
        return rootView;
    }

    private void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.store_list);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new StoreRefreshListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HomeStoreAdapter(getActivity(), stores, 1);
        listView.setAdapter(adapter);
        loadData();
    }

    final void loadData() {
        // Latitude and longitude are read at each load and turned into strings by concatenation.
        // Each reload therefore sends whatever LocationHelper returns at that moment.
        String url = ApiUrls.buildSignedUrl(ApiUrls.favorStoreListUrl, userId, "" + LocationHelper.getLatitude(),
                        "" + LocationHelper.getLongitude());
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url,
                        new StoreLoadCallback(this));
        
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		MobclickAgent.onPageStart("我的收藏-药店收藏");
        // listView is only assigned in onCreateView, so the check covers a resume without a view;
        // invalidate just asks for a redraw.
        if(listView != null){
			listView.invalidate();
		}
		// On first display this is a second load, after the one from onActivityCreated.
		loadData();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
		MobclickAgent.onPageEnd("我的收藏-药店收藏");
    }

    /** A pull from the top loads the collection again. */
    static class StoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final StoreCollectionPage page;

        StoreRefreshListener(StoreCollectionPage page) {
            this.page = page;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            page.loadData();
        }
    }

    /** Shows the collected stores in place of those shown; a failure offers a retry. */
    static class StoreLoadCallback extends HttpCallback {
        private final StoreCollectionPage page;

        StoreLoadCallback(StoreCollectionPage page) {
            this.page = page;
        }

        @Override
        public void onSuccess(String result) {
            page.hideLoading();
            page.firstLoad = false;
            // Ends the pull indicator before the reply is checked, so empty and failed replies
            // also stop it.
            page.listView.onRefreshComplete();
            // A null here, from a failed success check or parse, goes the same way as an empty
            // storeDetail: to the no-data view.
            NearbyStoresData data = JsonResponseParser.isSuccess(result) ? JsonResponseParser.parse(result, NearbyStoresData.class) : null;
            if (data == null || data.storeDetail == null || data.storeDetail.isEmpty()) {
                page.showNoData();
                return;
            }
            page.stores.clear();
            page.stores.addAll(data.storeDetail);
            page.adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception error) {
            // firstLoad is left true on error, so a retry made before any success shows the
            // loading view again.
            page.listView.onRefreshComplete();
            page.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.loadData();
                }
            });
        }
    }
}
