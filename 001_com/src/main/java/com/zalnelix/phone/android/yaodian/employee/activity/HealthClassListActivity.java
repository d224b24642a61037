/*
 * Shows a pull-to-refresh list of health class items, loaded from the server 20 per page. `offset`
 * marks where the next page starts. `onCreate`, pull-down, retry buttons and `onResume` reload
 * from offset 0, while pull-up fetches the next page. Each response is handled against the offset
 * it was requested with. A first-page result replaces the list, and later pages append to it.
 * Tapping an item opens its signed URL in a share-enabled web page with the item's title.
 */
package com.zalnelix.phone.android.yaodian.employee.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.employee.adapter.HealthClassAdapter;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthClass;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthClassData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康咨询掌药大讲堂列表页
 */

public class HealthClassListActivity extends BaseActivity {

    /**
     * The start index of the next page; it moves forward by 20 after each non-empty page.
     */
    private int offset;
    private PullToRefreshListView listView;
    private List<HealthClass> healthClasses = new ArrayList<HealthClass>();
    private HealthClassAdapter healthClassAdapter;

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        healthClassAdapter = new HealthClassAdapter(activity, healthClasses);
        listView.setAdapter(healthClassAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadHealthClasses();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears the list and resets to offset 0 before reloading, so the first
                // page is fetched again.
                offset = 0;
                healthClasses.clear();
                healthClassAdapter.notifyDataSetChanged();
                loadHealthClasses();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one, so position 1 reads `healthClasses`
                // item 0. The same item's title is logged to analytics and used as the page title.
                AnalyticsTracker.onEventNoop(activity, "健康咨询掌药大讲堂列表页点击量",
                        healthClasses.get(position - 1).title);
                ActivityLauncher.openShareWebNoIcon(activity, healthClasses.get(position - 1).title, ApiUrls.buildSignedUrl(healthClasses.get(position - 1).url));
            }
        });
    }

    private void loadHealthClasses() {

        // The current offset is sent as a string, followed by an empty second argument.
        String url = ApiUrls.buildSignedUrl(ApiUrls.healthClassListUrl, offset + "", "");
        // The offset is captured at request time, so the response handler knows which page it
        // belongs to even if `offset` changes meanwhile (for example through `onResume`).
        final int requestOffset = offset;
        LogUtils.e("====url:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    HealthClassData data = JsonResponseParser.parse(result, HealthClassData.class);
                    if (data.healthClassList != null && data.healthClassList.size() > 0) {
                        // A first-page response clears the list before adding. This is how a
                        // reload from `onResume`, which does not clear the list, replaces the old
                        // items.
                        if (requestOffset == 0) {
                            healthClasses.clear();
                        }
                        healthClasses.addAll(data.healthClassList);
                        healthClassAdapter.notifyDataSetChanged();
                        // Example: the first page, sent at 0, sets offset to 20, and the next
                        // pull-up then requests from 20.
                        offset = requestOffset + 20;
                        listView.onRefreshComplete();
                        // Only a full page of 20 leaves pull-up enabled. A short page, say 7 items
                        // at offset 20, still sets offset to 40 but disables further loading.
                        if (data.healthClassList.size() == 20) { // 满页
                            listView.enablePullUpToLoadMore();
                        } else {
                            listView.disablePullUpToLoadMore();
                        }
                    } else {
                        listView.onRefreshComplete();
                        listView.disablePullUpToLoadMore();
                        // An empty first page shows the no-data view with a retry. An empty later
                        // page only stops paging.
                        if (requestOffset == 0) {
                            showNoDataWithListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resetAndLoad();
                                }
                            });
                        }
                    }
                } else {
                    // A response that is not successful disables paging, and shows the no-data
                    // view only when `offset` is 0.
                    listView.disablePullUpToLoadMore();
                    if (offset == 0) {
                        showNoDataWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetAndLoad();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                listView.disablePullUpToLoadMore();
                // The network error view with a retry appears only while `offset` is 0; at a later
                // offset, paging is just disabled.
                if (offset == 0) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetAndLoad();
                        }
                    });
                }
            }
        });
    }

    /**
     * Used for the first load and by every retry button. It shows the loading view, which the
     * response handler hides.
     */
    private void resetAndLoad() {
        offset = 0;
        healthClasses.clear();
        healthClassAdapter.notifyDataSetChanged();
        showLoading();
        loadHealthClasses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_class);
        showTitle("掌药大讲坛");
        showBackButton();
        initView();
        // `onResume` runs right after this and issues another offset-0 load, and whichever
        // first-page response arrives last sets the list.
        resetAndLoad();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
        LogUtils.w("onResume====");
        // Returning to the screen reloads from the first page; the old items stay visible until
        // that response clears them.
        offset = 0;
        loadHealthClasses();
    }
}
