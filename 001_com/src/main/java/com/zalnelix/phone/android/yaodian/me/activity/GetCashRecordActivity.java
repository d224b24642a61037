/*
 * Lists the user's withdrawal history in a pull-to-refresh list, paging by offset in steps of 15.
 * refreshRecords loads from offset 0 and replaces the rows, while loadMoreRecords advances the
 * offset and appends. Both change the records list shared with the adapter and then call
 * notifyDataSetChanged. A page of exactly 15 enables pull-up for more; a shorter, empty or failed
 * page disables it. Tapping a row opens the detail screen for that withdrawal id.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.GetCashRecordAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.GetCashRecord;
import com.zalnelix.phone.android.yaodian.me.entity.GetCashRecordData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class GetCashRecordActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private GetCashRecordAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so it is cleared and refilled in place
     * and never reassigned.
     */
    private List<GetCashRecord> records = new ArrayList<>();
    /**
     * Start offset of the last requested page: 0 on refresh, then 15, 30 and so on as more pages
     * load.
     */
    private int pageOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcash_record);
        showBackButton();
        showTitle("");
        initView();
        refreshRecords(true);
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new GetCashRecordAdapter(activity, records);
        listView.setAdapter(adapter);

        // Starts with pull-down only; pull-up is turned on after a full page arrives.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                loadMoreRecords();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                refreshRecords(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one so that list position 1 maps to records[0], because the first list
                // position is not a record.
                startActivity(new Intent(activity, GetCashDetailActivity.class)
                        .putExtra("", records.get(position - 1).withdrawId));
            }
        });
    }

    //加载更多
    private void loadMoreRecords() {
        // The offset is advanced before the request. For example, after the first page at 0, this
        // call asks for offset 15.
        pageOffset += 15;
        String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawLogUrl, userId, "" + pageOffset, "", "");
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                if (JsonResponseParser.isOk(string)) {
                    GetCashRecordData data = JsonResponseParser.parse(string, GetCashRecordData.class);
                    if (data != null && data.Record != null && data.Record.size() > 0) {
                        records.addAll(data.Record);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // A full page of 15 means more rows may exist, so pull-up stays available;
                        // any shorter page ends paging.
                        if (data.Record.size() == 15) {
                            listView.enablePullUpToLoadMore();
                            return;
                        }
                        listView.disablePullUpToLoadMore();
                        return;
                    }
                }
                //加载结束
                listView.onRefreshComplete();
                listView.disablePullUpToLoadMore();
            }

            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                listView.disablePullUpToLoadMore();
            }
        });
    }

    private void refreshRecords(boolean showLoading) {
        // Resetting to 0 makes the next load-more request offset 15.
        pageOffset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawLogUrl, userId, "" + pageOffset, "", "");
        LogUtils.w("url: " + url);
        // Only the initial load shows the screen-level loading view; a pull-down relies on the
        // list's own indicator.
        if (showLoading)
            showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                hideLoading();
                if (JsonResponseParser.isOk(string)) {
                    GetCashRecordData data = JsonResponseParser.parse(string, GetCashRecordData.class);
                    if (data != null && data.Record != null && data.Record.size() > 0) {
                        // Old rows are cleared only once a non-empty page has arrived, so an empty
                        // or failed refresh keeps the current rows on screen.
                        records.clear();
                        records.addAll(data.Record);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        if (data.Record.size() == 15) {
                            listView.enablePullUpToLoadMore();
                            return;
                        }
                        listView.disablePullUpToLoadMore();
                        return;
                    }
                }
                //没有数据
                showNoData();
                //加载结束
                listView.onRefreshComplete();
                listView.disablePullUpToLoadMore();
            }

            @Override
            public void onError(Exception e) {
                // A network error shows the no-network state and stops paging until the next
                // refresh.
                showNoNetwork();
                //加载结束
                listView.onRefreshComplete();
                listView.disablePullUpToLoadMore();
            }
        });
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
    }
}
