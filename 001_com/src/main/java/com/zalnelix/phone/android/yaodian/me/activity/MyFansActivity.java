/*
 * Shows one user's fans in a pull-to-refresh list, fetched from the fans-list endpoint in pages of
 * 20. onCreate resolves the user id, initView wires up the list, the adapter and row taps, and
 * then loadFans(true) fetches the first page. The adapter reads the activity's fans list directly,
 * so every change to that list is followed by notifyDataSetChanged. The page field tracks which
 * page the next request covers. Pull-down reloads from page 0, pull-up appends the next page, and
 * tapping a row opens that fan's homepage.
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
import com.zalnelix.phone.android.yaodian.me.adapter.MyFansAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.MyFans;
import com.zalnelix.phone.android.yaodian.me.entity.MyFansData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private MyFansAdapter adapter;
    private List<MyFans> fans = new ArrayList<>();
    /**
     * Zero-based page index; the request offset is page * 20.
     */
    private int page = 0;
    private String userUuid;

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_fans);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFans(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFans(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure in building or starting the intent, such as a position with no
                // matching fan, is printed and the tap is ignored.
                try {
                    Intent intent = new Intent(context, UserHomepageActivity.class);
                    // the refresh header takes the first position
                    intent.putExtra("uuid", fans.get(position - 1).uuid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // initView must run before the first loadFans in onCreate, because a reload calls
        // adapter.notifyDataSetChanged before the request is sent.
        adapter = new MyFansAdapter(context, fans);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        Intent intent = getIntent();
        if (intent != null) {
            userUuid = intent.getStringExtra("uuid");
            showTitle("粉丝");
            // An empty or missing "uuid" extra falls back to getUserId2(), so the screen lists
            // that user's fans.
            if (StringUtils.isEmpty(userUuid)) {
                userUuid = getUserId2();
            }
        }
        showBackButton();
        initView();
        loadFans(true);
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

    /**
     * reload true resets to page 0 and empties the list before the request, so the old rows vanish
     * at once; false advances one page and keeps the rows already shown.
     */
    private void loadFans(final boolean reload) {
        if (reload) {
            page = 0;
            fans.clear();
            adapter.notifyDataSetChanged();
        } else {
            page = page + 1;
        }
        // Offset and limit are passed as strings; for example, the third call after a reload has
        // page 2, so it sends offset "40" and limit "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCenterFansListUrl, userUuid, "" + (page * 20), "20");
        LogUtils.e("url=" + url);
        // The full-screen loading indicator is shown only for the first page; later pages rely on
        // the list's own footer.
        if (page == 0) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                // The refresh animation is stopped before the response code is checked, so it ends
                // for every code, including codes that no case handles.
                listView.onRefreshComplete();
                String state = JsonResponseParser.getCode(json);
                switch (state) {
                    case "0":
                        MyFansData fansData = JsonResponseParser.parse(json, MyFansData.class);
                        fans.addAll(fansData.fansList);
                        adapter.notifyDataSetChanged();
                        // A full page of 20 means more may follow, so load-more stays on; fewer
                        // rows means the end was reached.
                        if (fansData.fansList.size() >= 20) {
                            listView.enablePullUpToLoadMore();
                        } else {
                            listView.disablePullUpToLoadMore();
                        }
                        break;
                    // Code "7" with nothing loaded yet shows the empty-state image; once some
                    // pages are loaded, it only ends paging.
                    case "7":
                        if (fans.size() == 0) {
                            showErrorImage(R.drawable.ic_no_concern, "您还没有粉丝哦");
                        } else {
                            listView.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                hideLoading();
                // The retry reloads from page 0 instead of repeating the page that failed.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFans(true);
                    }
                });
            }
        });
    }
}
