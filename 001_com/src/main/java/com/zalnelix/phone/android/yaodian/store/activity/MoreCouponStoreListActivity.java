/*
 * Shows the stores where one coupon can be used, as a list fed by two requests that append to the
 * same list. onCreate reads the coupon id, builds the views and adapter, then loadStores fetches
 * the first batch behind a loading view. A batch of exactly 20 turns on the pull-up gesture, whose
 * refresh listener calls loadMore. loadMore moves pageOffset on by 20, queries the nearby-store
 * endpoint with the cached location and the coupon id, and appends the result; its failure paths
 * move the offset back.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugStoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreStoreData;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MoreCouponStoreListActivity extends BaseActivity {
    private PullToRefreshListView listView;
    /**
     * The adapter is built over this same list object, so addAll followed by notifyDataSetChanged
     * is how new rows reach the screen.
     */
    private List<NearStoreList> storeList = new ArrayList<NearStoreList>();
    private DrugStoreListAdapter adapter;
    /**
     * Offset of the last page asked for by loadMore; it starts at 0 and only loadMore changes it,
     * in steps of 20.
     */
    private int pageOffset;
    private Context activityContext;
    private String couponId;

    private void loadMore() {
        String latitude = Double.toString(LocationHelper.getCachedLocation().getLatitude());
        String longitude = Double.toString(LocationHelper.getCachedLocation().getLongitude());
        // The offset advances before the request, so the first pull asks for offset 20, the page
        // after the batch loadStores showed.
        pageOffset = pageOffset + 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.moreStoreUrl, latitude, longitude, "", couponId, pageOffset + "", "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // An ok response appends the page; any other response toasts that there is no more
                // content and undoes the offset step.
                if (JsonResponseParser.isOk(response)) {
                    MoreStoreData moreStoreData = JsonResponseParser.parse(response, MoreStoreData.class);
                    if (moreStoreData.storeInfoList != null && moreStoreData.storeInfoList.size() > 0) {
                        storeList.addAll(moreStoreData.storeInfoList);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                    // a full page of 20 means more may follow
                    if (moreStoreData.storeInfoList != null && moreStoreData.storeInfoList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    listView.disablePullUpToLoadMore();
                    MessageToast.show("没有更多内容");
                    // Rolls the offset back, e.g. from 40 to 20, so the next pull asks for the
                    // same page again instead of skipping it.
                    pageOffset = pageOffset - 20;
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                // Same rollback as the non-ok branch, so a network failure costs no page.
                pageOffset = pageOffset - 20;
            }
        });
    }

    private void loadStores() {
        // The first batch is requested by coupon id alone, from a different endpoint than later
        // pages, which also send the location and an offset.
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponUseStoreListUrl, couponId);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    MoreStoreData moreStoreData = JsonResponseParser.parse(response, MoreStoreData.class);
                    if (moreStoreData.storeInfoList != null && moreStoreData.storeInfoList.size() > 0) {
                        storeList.addAll(moreStoreData.storeInfoList);
                        adapter.notifyDataSetChanged();
                    }
                    // a full page of 20 means more may follow
                    if (moreStoreData.storeInfoList != null && moreStoreData.storeInfoList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    }
                } else {
                    // A non-ok response shows the no-data view; an ok response with an empty list
                    // adds no rows and shows nothing extra.
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                // The retry handler reruns the whole first-batch request, loading view included.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadStores();
                    }
                });
            }
        });
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // Pull-down is off; the refresh listener is reached only after a full page turns the
        // pull-up gesture on.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.disablePullUpToLoadMore();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        adapter = new DrugStoreListAdapter(activityContext, storeList, true, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions are shifted by one for the list header
                ActivityLauncher.openStoreDetail(activityContext, storeList.get(position - 1).storeId, storeList.get(position - 1).storeName);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_druglist_by_symptom);
        activityContext = this;
        ViewUtils.inject(this);
        showBackButton();
        showTitle("适用药店");
        // The coupon id comes from the "id" extra and feeds every request this screen makes.
        couponId = getIntent().getStringExtra("id");
        // initViews has to run before loadStores, since the request callbacks use listView and
        // adapter.
        initViews();
        loadStores();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeTracking in onResume so the tracker sees when this screen is in the
        // foreground.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
