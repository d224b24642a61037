/*
 * Shows a paged list of records fetched from the server 15 rows at a time in a pull-to-refresh
 * list. loadRecords fetches the first page and replaces the shared records list. loadMore appends
 * the next page, using the current record count as the offset. Both then notify the adapter, end
 * the refresh animation and keep pull-up loading on only when a full page came back. Failures from
 * either path offer a retry that reloads the first page with the full-screen loading view.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.WithdrawCashRecordAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.message.entity.WithdrawCashRecordEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCashRecordActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;
    private Context context;

    /**
     * Offset sent with each request: loadRecords resets it to 0 and loadMore sets it to the number
     * of records already loaded, so it counts rows rather than pages.
     */
    private int pageIndex = 0;

    private WithdrawCashRecordAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate; every change to it is followed by
     * notifyDataSetChanged so the list view redraws.
     */
    private List<WithdrawCashRecordEntity> records = new ArrayList<WithdrawCashRecordEntity>();
    private void initListeners() {
        // onPullUpToRefresh appends the next page; onPullDownToRefresh reloads the first page
        // without the full-screen loading view.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(false);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash_record);
        context = this;
        showTitle("提现记录");
        showBackButton();

        refreshListView = findViewById(R.id.list_withdraw_cash_record);
        adapter = new WithdrawCashRecordAdapter(context, records);
        refreshListView.setAdapter(adapter);
        // The first load shows the full-screen loading view; the pull listeners are attached only
        // after this request has been started.
        loadRecords(true);


        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void  loadMore () {
        // With 15 records shown, this asks for rows starting at 15, so appending the answer keeps
        // the offset right even after a short page.
        pageIndex = records.size();
        String url = ApiUrls.buildSignedUrl(ApiUrls.withdrawLogUrl, userId, "15", pageIndex + "");
        LogUtils.w("url===:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    FatherEntity entity = JsonResponseParser.parse(result, FatherEntity.class);
                    records.addAll(entity.getRecord());
                    adapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    // A full page of 15 means more rows may follow, so pull-up stays enabled; a
                    // shorter page, say 7 rows, marks the end and disables it.
                    if (entity.getRecord().size() == 15) {
                        refreshListView.enablePullUpToLoadMore();
                    } else {
                        refreshListView.disablePullUpToLoadMore();
                    }
                } else {
                    LogUtils.e("提现记录列表数据读取错误");
                    refreshListView.disablePullUpToLoadMore();
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e("提现记录列表数据网络错误");
                refreshListView.disablePullUpToLoadMore();
                refreshListView.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed page load is retried as a full reload from the first page, not
                        // as a new request for the same offset.
                        loadRecords(true);
                    }
                });
            }
        });
    }
    public void loadRecords (final boolean isShowLoading) {
        if (isShowLoading) showLoading();
        // Resetting the offset makes every pull-down refresh start over from the first row.
        pageIndex = 0;
        // newWithdrawLogUrl takes start before rows (withdrawLogUrl the other way round).
        String url = ApiUrls.buildSignedUrl(ApiUrls.newWithdrawLogUrl, userId, pageIndex + "", "15");
        LogUtils.w("url===:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    FatherEntity entity = JsonResponseParser.parse(result, FatherEntity.class);
                    // Clearing before adding replaces the shown rows, so a pull-down refresh does
                    // not duplicate what is already on screen.
                    records.clear();
                    records.addAll(entity.getRecord());
                    adapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    // Same page-size rule as loadMore: exactly 15 rows keeps pull-up loading on,
                    // anything fewer turns it off.
                    if (entity.getRecord().size() == 15) {
                        refreshListView.enablePullUpToLoadMore();
                    } else {
                        refreshListView.disablePullUpToLoadMore();
                    }
                    hideLoading();
                } else {
                    LogUtils.e("提现记录列表数据读取错误");
                    refreshListView.disablePullUpToLoadMore();
                    refreshListView.onRefreshComplete();
                    hideLoading();
                    // On the first page a non-success answer is shown as an empty history, with a
                    // retry that reloads using the loading view.
                    showErrorWithRetry("您当前还没有提现记录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecords(true);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                refreshListView.disablePullUpToLoadMore();
                refreshListView.onRefreshComplete();
                LogUtils.e("提现记录列表数据网络错误");
                hideLoading();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRecords(true);
                    }
                });
            }
        });
    }
}
