/*
 * Lists the user's past red packets. onCreate stores the context and calls loadData. That builds
 * the list view with an adapter bound to the hongbaoList field and then sends one request. The
 * callback refills that same list and notifies the adapter. The request always uses the fixed
 * paging values below, so the screen loads a single page.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyHistoryHongbaoListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryHongbaoActivity extends BaseActivity {
    private void loadData() {
        initView();
        refreshList();
    }

    private void initView() {
        showBackButton();
        showTitle("历史红包");
        listView = (ListView) findViewById(R.id.chooseHB_listview);
        // The adapter is given hongbaoList itself, so the callback must change that list in place;
        // assigning a new list to the field would leave the adapter showing the old rows.
        adapter = new MyHistoryHongbaoListAdapter(context, hongbaoList);
        listView.setAdapter(adapter);
    }

    final void refreshList() {
        requestHongbaoList();
    }

    /**
     * 获取历史红包列表
     */
    private void requestHongbaoList() {
        // The arguments go in the order userId, pageIndex, lastId, pageSize.
        String url = ApiUrls.buildSignedUrl(ApiUrls.HISTORY_HONGBAO, userId, pageIndex, lastId, pageSize);
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HistoryHongbaoCallback(this));
    }

    // 数据与控件定义
    private Context context;
    private ListView listView;
    MyHistoryHongbaoListAdapter adapter;
    List<HongbaoItem> hongbaoList = new ArrayList<HongbaoItem>();

    /**
     * These paging values are not changed anywhere in this class, so every request asks for the
     * same page of up to "100" entries.
     */
    private String lastId = "0";
    private String pageSize = "100";
    private String pageIndex = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory_hongbao_main);
        // Must be set before loadData, because initView builds the adapter with it.
        context = this;

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    /** Replaces the rows with the page that came back; a failed request leaves them. */
    static class HistoryHongbaoCallback extends HttpCallback {
        private final MyHistoryHongbaoActivity activity;

        HistoryHongbaoCallback(MyHistoryHongbaoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            HongbaoList data = JsonResponseParser.parse(result, HongbaoList.class);
            // All three checks must pass, or the current rows stay; clear followed by addAll keeps
            // the list object that the adapter holds.
            if (JsonResponseParser.isSuccess(result) && data != null && data.getRedList() != null) {
                activity.hongbaoList.clear();
                activity.hongbaoList.addAll(data.getRedList());
                activity.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            LogUtils.e("error: " + e);
        }
    }
}
