/*
 * Lists pharmacists either near the user or at one store, paging through them 20 at a time.
 * onCreate picks the mode from the storeId extra: without one, listType is "1" and requests go to
 * the nearby-employee endpoint with city, cached coordinates and userId; with one, listType is "2"
 * and requests go to the store-employee endpoint with the store id. loadEmployees fetches offset 0
 * behind a loading view, loadMore, reached from the pull-up refresh listener, fetches the next 20,
 * and both append to employeeList. Tapping a row logs two analytics events and opens that
 * employee's detail screen.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;

import java.util.ArrayList;
import java.util.List;

public class MoreStoreEmployeeListActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private MoreEmployeeAdapter adapter;

    /**
     * Same list object the adapter draws from, so each append plus notifyDataSetChanged shows the
     * new rows.
     */
    private List<StoreEmployeeList> employeeList = new ArrayList<>();
    private String storeId;
    /**
     * "1" for the nearby list, "2" for a single store's list; set once in onCreate and read by
     * both loaders and the adapter.
     */
    private String listType;
    /**
     * Endpoint chosen in onCreate to match listType; initViews and the loaders must run after it
     * is set.
     */
    private String requestUrl;
    private Context activityContext;
    private int pageOffset;

    private void loadMore() {
        // Advanced before building the URL, so after the first page at 0 the first pull asks for
        // 20; both failure paths subtract 20 again.
        pageOffset = pageOffset + 20;
        String url;
        if (listType.equals("1")) {
            String latitude = Double.toString(LocationHelper.getCachedLocation().getLatitude());
            String longitude = Double.toString(LocationHelper.getCachedLocation().getLongitude());
            String city = LocationHelper.getCity();
            // userId is not declared in this class, so it is inherited; the nearby query sends it
            // alongside city and coordinates.
            url = ApiUrls.buildSignedUrl(requestUrl, city, latitude, longitude, userId, pageOffset + "", "");
        } else
            url = ApiUrls.buildSignedUrl(requestUrl, storeId, pageOffset + "", "");
        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isOk(response)) {
                    StoreEmployeeListData data = JsonResponseParser.parse(response, StoreEmployeeListData.class);
                    if (data.storeEmployeeList != null && data.storeEmployeeList.size() > 0) {
                        employeeList.addAll(data.storeEmployeeList);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                    // Only a full page of exactly 20 leaves the gesture on; 19 or fewer is taken
                    // as the end of the list.
                    if (data.storeEmployeeList != null && data.storeEmployeeList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    listView.disablePullUpToLoadMore();
                    // E.g. offset 40 falls back to 20, so the next pull repeats the failed page.
                    pageOffset = pageOffset - 20;
                    MessageToast.show("没有更多内容");
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                pageOffset = pageOffset - 20;
            }
        });
    }

    private void loadEmployees() {
        // Resets paging so loadMore continues from 20 after this first page, including when the
        // network-error retry calls this again.
        pageOffset = 0;
        String url;
        if (listType.equals("1")) {
            String latitude = Double.toString(LocationHelper.getCachedLocation().getLatitude());
            String longitude = Double.toString(LocationHelper.getCachedLocation().getLongitude());
            String city = LocationHelper.getCity();
            url = ApiUrls.buildSignedUrl(requestUrl, city, latitude, longitude, userId, pageOffset + "", "");
        } else
            url = ApiUrls.buildSignedUrl(requestUrl, storeId, pageOffset + "", "");
        LogUtils.e("=========" + url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    StoreEmployeeListData data = JsonResponseParser.parse(response, StoreEmployeeListData.class);
                    if (data.storeEmployeeList != null && data.storeEmployeeList.size() > 0) {
                        employeeList.addAll(data.storeEmployeeList);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                    if (data.storeEmployeeList != null && data.storeEmployeeList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    // A non-ok first response only stops the gesture; unlike the coupon store
                    // list, no no-data view is shown.
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                // The retry reruns loadEmployees, which resets the offset to 0 before requesting.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadEmployees();
                    }
                });
            }
        });
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // Pull-down is off; loadMore is reached only once a full first page turns the pull-up
        // gesture on.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // The flag tells the adapter whether this is the nearby list, listType "1".
        adapter = new MoreEmployeeAdapter(activityContext, employeeList, "1".equals(listType));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // picType is "0" only when storeId is the empty string; a null storeId, which
                    // also selects the nearby list, gives "1".
                    String picType = "".equals(storeId) ? "0" : "1";
                    // position - 1 maps the tapped row onto employeeList past the leading header
                    // row; the try block catches anything these lookups or the launch throw, so a
                    // position with no matching entry just prints a stack trace.
                    AnalyticsTracker.onEventNoop(activityContext, "药师点击量", employeeList.get(position - 1).uid + "+" + employeeList.get(position - 1).storeName);
                    AnalyticsTracker.onEventNoop(activityContext, "店员主页点击量", employeeList.get(position - 1).uid);
                    ActivityLauncher.openEmployeeDetail(activityContext, employeeList.get(position - 1).uid, picType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_druglist_by_symptom);
        activityContext = this;

        showBackButton();
        // Only an empty title extra falls back to the default heading; any other value, including
        // the null of a missing extra, goes to showTitle unchanged.
        if ("".equals(getIntent().getStringExtra("title")))
            showTitle("药师列表");
        else
            showTitle(getIntent().getStringExtra("title"));
        storeId = getIntent().getStringExtra("storeId");
        // without a store id the list shows pharmacists near the current location
        if (storeId == null || "".equals(storeId)) {
            listType = "1";
            requestUrl = ApiUrls.employeeListUrl;
        } else {
            // A store id selects that store's staff list, whose page requests carry only the store
            // id and offset.
            listType = "2";
            requestUrl = ApiUrls.storeEmployeeListUrl;
        }
        initViews();
        loadEmployees();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
