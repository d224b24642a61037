/*
 * Shows the user's hongbao items in a pull-to-refresh list, in pages of 20. A "type" extra
 * switches the title, the history button and the analytics page name, and is sent with each
 * request. onCreate reads type, builds the views in initView and calls loadHongbao for the first
 * page. The three loaders share offset, hongbaoList and emptyView. loadHongbao and reloadHongbao
 * both fetch from offset 0 and replace the list; the first shows a full-screen loading indicator
 * and the second serves pull-down. loadMore advances offset and appends. A RESULT_OK result for
 * request code 66 triggers a fresh loadHongbao.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyHongbaoListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MyHongbaoActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private MyHongbaoListAdapter adapter;

    private List<HongbaoItem> hongbaoList = new ArrayList<HongbaoItem>();
    /**
     * Start index of the last page requested; both full loads reset it to 0, and loadMore steps it
     * by 20.
     */
    private int offset;
    /**
     * Set to this activity in onCreate before initView runs, because the click handlers and the
     * adapter created there use it.
     */
    private Context context77;

    /**
     * Empty-state view; it is hidden before every request and shown when a full load returns no
     * items or a non-OK response.
     */
    public View emptyView;
    /**
     * Value of the "type" extra, passed unchanged into each list URL; "1" selects the variant
     * opened by the history button, and any other value, including null, selects the default one.
     */
    public String type;

    private void initView() {
        TextView more_history_hongbao = (TextView) findViewById(R.id.more_history_hongbao);
        more_history_hongbao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Opens a second instance of this activity with type "1", which hides this button,
                // so the chain stops after one level.
                Intent intent = new Intent();
                intent.setClass(context77, MyHongbaoActivity.class);

                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        // The title and the history button depend on type, so initView must run after onCreate has
        // read type.
        if ("1".equals(type)) {
            showTitle("过期红包");
            more_history_hongbao.setVisibility(View.GONE);
        } else {
            showTitle("我的红包");
            more_history_hongbao.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.layout_redbag_tip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context77, "红包使用说明",
                        "http://app.example/ydzx/business/activities/djq/hongbao.html");
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.list_my_hongbao);
        adapter = new MyHongbaoListAdapter(context77, hongbaoList);
        listView.setAdapter(adapter);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadHongbao();
            }
        });
        // emptyView is looked up last and every loader uses it, so no load may start before
        // initView finishes.
        emptyView = findViewById(R.id.view_no_hongbao);
    }

    private void loadMore() {
        // The offset is advanced before the request, so the first load-more asks for offset 20.
        // For example, offset 20 becomes 40, and if that request fails it goes back to 20, so the
        // next pull asks for the same page again.
        offset += 20;
        emptyView.setVisibility(View.GONE);
        String url = ApiUrls.buildSignedUrl(ApiUrls.newMyRedListUrl, userId, this.type, offset + "", "");
        LogUtils.w("url: " + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isOk(response)) {
                    HongbaoList data = JsonResponseParser.parse(response, HongbaoList.class);
                    // Rows are appended only when the page has any; an empty page just ends paging
                    // and leaves offset advanced.
                    if (data != null && data.getRedList() != null && data.getRedList().size() > 0) {
                        hongbaoList.addAll(data.getRedList());
                        adapter.notifyDataSetChanged();
                        // Exactly 20 rows counts as a full page and keeps load-more on.
                        if (data.getRedList().size() == 20) {
                            listView.enablePullUpToLoadMore();
                            listView.onRefreshComplete();
                        } else {
                            listView.disablePullUpToLoadMore();
                            listView.onRefreshComplete();
                        }
                    } else {
                        listView.disablePullUpToLoadMore();
                        listView.onRefreshComplete();
                    }
                } else {
                    // Rolled back because no rows were added for this offset.
                    offset -= 20;
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                offset -= 20;
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    /**
     * Used for the first load and for retries; unlike reloadHongbao, it shows the full-screen
     * loading indicator.
     */
    private void loadHongbao() {
        offset = 0;
        emptyView.setVisibility(View.GONE);
        String url = ApiUrls.buildSignedUrl(ApiUrls.newMyRedListUrl, userId, this.type, offset + "", "");
        LogUtils.w("url: " + url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    HongbaoList data = JsonResponseParser.parse(response, HongbaoList.class);
                    // Rows are replaced only when the response has at least one item; otherwise
                    // the empty view is shown.
                    if (data != null && data.getRedList() != null && data.getRedList().size() > 0) {
                        hongbaoList.clear();
                        hongbaoList.addAll(data.getRedList());
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // The load-more check runs in both branches, so an empty result turns paging
                    // off, and exactly 20 rows turns it on.
                    if (data != null && data.getRedList() != null && data.getRedList().size() == 20)
                        listView.enablePullUpToLoadMore();
                    else
                        listView.disablePullUpToLoadMore();
                } else {
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // The retry button calls loadHongbao, which restarts from offset 0 with the loading
            // indicator.
            @Override
            public void onError(Exception e) {
                hideLoading();
                LogUtils.e("error: " + e.toString());
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHongbao();
                    }
                });
            }
        });
    }

    /**
     * Pull-down handler that sends the same request as loadHongbao without showLoading, since the
     * list header already shows progress; hideLoading is still called in both onSuccess and
     * onError.
     */
    private void reloadHongbao() {
        offset = 0;
        emptyView.setVisibility(View.GONE);
        String url = ApiUrls.buildSignedUrl(ApiUrls.newMyRedListUrl, userId, this.type, offset + "", "");
        LogUtils.w("url: " + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    HongbaoList data = JsonResponseParser.parse(response, HongbaoList.class);
                    if (data != null && data.getRedList() != null && data.getRedList().size() > 0) {
                        hongbaoList.clear();
                        hongbaoList.addAll(data.getRedList());
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else {
                        // onRefreshComplete is called here as well, so the pull-down header closes
                        // even when nothing came back.
                        emptyView.setVisibility(View.VISIBLE);
                        listView.onRefreshComplete();
                    }
                    if (data != null && data.getRedList() != null && data.getRedList().size() == 20)
                        listView.enablePullUpToLoadMore();
                    else
                        listView.disablePullUpToLoadMore();
                } else {
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                LogUtils.e("error: " + e.toString());
                // A failed pull-down uses loadHongbao for its retry, so the retry shows the
                // full-screen indicator.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHongbao();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns at once, so neither the reload nor
        // super.onActivityResult runs for it.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            // Only request code 66 reloads the list from offset 0.
            case 66:
                loadHongbao();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hongbao);
        context77 = this;
        showBackButton();
        type = getIntent().getStringExtra("type");
        initView();
        loadHongbao();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics page name depends on type, so the two variants are tracked as separate
        // pages; onResume makes the same choice, so each start has a matching end.
        if ("1".equals(type))
            AnalyticsTracker.endPageTracking(this, "过期红包页");
        else
            AnalyticsTracker.endPageTracking(this, "我的红包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(type))
            AnalyticsTracker.startPageTracking(this, "过期红包页");
        else
            AnalyticsTracker.startPageTracking(this, "我的红包");
    }
}
