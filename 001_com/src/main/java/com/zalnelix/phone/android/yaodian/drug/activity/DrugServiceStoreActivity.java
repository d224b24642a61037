/*
 * Lists stores near the cached location for the drug given in the "id" extra, 20 per page chosen
 * by an offset, and returns the store the user taps. loadStores sets the offset to 0 and fetches
 * the first page. Pulling up calls loadMoreStores, which adds 20 to the offset before its request
 * and takes it back on a failed request or a non-OK response. Either path turns pull-up on only
 * when a page holds exactly 20 stores. Tapping a store saves its id, name and distance to
 * preferences, sets RESULT_OK with the id and name, and finishes.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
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
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class DrugServiceStoreActivity extends BaseActivity {
    private Context mContext;
    private String drugId;
    // UI
    private PullToRefreshListView storeListView;
    private DrugStoreListAdapter adapter;
    private List<NearStoreList> storeList = new ArrayList<>();
    /**
     * Offset of the last page requested: 0, 20, 40 and so on.
     */
    private int pageOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drug_activity_druglist_by_symptom);
        mContext = this;
        // Injects annotated views; storeListView is instead looked up by hand in initListView.
        ViewUtils.inject(this);

        // set title
        showBackButton();
        showTitle("服务药店列表");
        // Sent in every request; null if the extra is missing.
        drugId = this.getIntent().getStringExtra("id");
        initListView();
        loadStores();
    }

    private void loadMoreStores() {
        String lat = Double.toString(LocationHelper.getCachedLocation()
                .getLatitude());
        String lng = Double.toString(LocationHelper.getCachedLocation()
                .getLongitude());
        // Raised before the URL is built so the request asks for the next page. After the first
        // load it goes from 0 to 20, and a failure takes it back to 0.
        pageOffset += 20;
        // The arguments are, in order: latitude, longitude, an empty string, drugId, the offset
        // and another empty string.
        String URL = ApiUrls.buildSignedUrl(ApiUrls.moreStoreUrl, lat, lng, "",
                drugId, pageOffset + "", "");
        LogUtils.e("=========" + URL);
        com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2.get2(URL, new HttpCallback() {

            @Override
            public void onSuccess(String content) {
                if (JsonResponseParser.isOk(content)) {

                    MoreStoreData response = JsonResponseParser.parse(
                            content, MoreStoreData.class);
                    List<NearStoreList> tempList = response.storeInfoList;
                    // Only a non-empty page is appended and redrawn.
                    if (tempList != null && tempList.size() > 0) {
                        storeList.addAll(response.storeInfoList);
                        adapter.notifyDataSetChanged();
                        storeListView.onRefreshComplete();
                    }

                    List<NearStoreList> clist = response.storeInfoList;
                    // A full page of 20 means more may follow. A shorter page or a missing list,
                    // say 13 stores, turns pull-up off.
                    if (clist != null && clist.size() == 20) {
                        storeListView.enablePullUpToLoadMore();
                    } else {
                        storeListView.disablePullUpToLoadMore();
                    }

                } else {
                    // A non-OK response is treated as the end of the list: a toast is shown and
                    // the offset is taken back, so any later request asks for the same page again.
                    storeListView.disablePullUpToLoadMore();
                    ToastUtils.show("没有更多内容");
                    pageOffset = pageOffset - 20;
                    storeListView.onRefreshComplete();

                }
            }

            @Override
            public void onError(Exception exception) {
                // Same rollback as a non-OK response, but without a toast.
                storeListView.disablePullUpToLoadMore();
                storeListView.onRefreshComplete();
                pageOffset = pageOffset - 20;
            }
        });
    }

    private void loadStores() {
        pageOffset = 0;
        String lat = Double.toString(LocationHelper.getCachedLocation()
                .getLatitude());
        String lng = Double.toString(LocationHelper.getCachedLocation()
                .getLongitude());
        String URL = ApiUrls.buildSignedUrl(ApiUrls.moreStoreUrl, lat, lng, "",
                drugId, pageOffset + "", "");
        LogUtils.e("=========" + URL);
        // Hidden only in onSuccess. onError instead shows the network-error view, and a click on
        // it runs loadStores again from offset 0.
        showLoading();
        com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2.get2(URL, new HttpCallback() {

            @Override
            public void onSuccess(String content) {
                hideLoading();
                if (JsonResponseParser.isOk(content)) {

                    MoreStoreData response = JsonResponseParser.parse(
                            content, MoreStoreData.class);
                    List<NearStoreList> tempList = response.storeInfoList;
                    if (tempList != null && tempList.size() > 0) {
                        storeList.addAll(response.storeInfoList);
                        adapter.notifyDataSetChanged();
                        storeListView.onRefreshComplete();
                    }

                    List<NearStoreList> clist = response.storeInfoList;
                    if (clist != null && clist.size() == 20) {
                        storeListView.enablePullUpToLoadMore();
                    } else {
                        storeListView.disablePullUpToLoadMore();
                    }

                } else {
                    // Unlike loadMoreStores, a non-OK first page shows no toast.
                    storeListView.disablePullUpToLoadMore();
                    storeListView.onRefreshComplete();

                }
            }

            @Override
            public void onError(Exception exception) {
                storeListView.disablePullUpToLoadMore();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStores();
                    }
                });

            }
        });
    }

    private void initListView() {
        storeListView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // No pull gesture works until a full first page turns pull-up on.
        storeListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Every refresh is treated as a request for the next page, since only pull-up is ever
        // turned on.
        storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                loadMoreStores();
            }
        });
        adapter = new DrugStoreListAdapter(mContext, storeList, true, true);
        storeListView.setAdapter(adapter);
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is used directly as the index into storeList; any exception is printed
                // and the screen stays open.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("id", storeList.get(position).storeId);
                    intent.putExtra("name", storeList.get(position).storeName);
                    // Saved under fixed keys for later reads, in addition to the id and name
                    // returned in the result intent.
                    PrefsUtils.putString2("saleStoreId", storeList.get(position).storeId);
                    PrefsUtils.putString2("saleStoreName", storeList.get(position).storeName);
                    PrefsUtils.putString2("saleStoreDistance", storeList.get(position).distance);
                    DrugServiceStoreActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeTracking in onResume.
        AnalyticsTracker.pauseTracking(this);
    }

    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
