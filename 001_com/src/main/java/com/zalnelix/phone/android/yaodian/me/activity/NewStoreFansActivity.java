/*
 * Shows a paged list of a store's new fans, fetched from a signed API URL built from the
 * "store_id" intent extra, an offset and a page size. loadFans runs once from onCreate and again
 * on each pull-to-refresh. Each successful page is appended to fansList, which the adapter shares,
 * and offset then moves on so the next call asks for the following page. An offset of zero marks
 * the first load: that load clears the list and uses the full-screen loading, no-data and
 * network-error states, while later pages only end the refresh or show a toast.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.StoreFansListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.StoreFans;
import com.zalnelix.phone.android.yaodian.me.entity.StoreFansData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增粉丝
 */
public class NewStoreFansActivity extends BaseActivity {

    /**
     * Starts in DISABLED mode; loadFans turns pull-up loading on only after a full page has
     * arrived.
     */
    private PullToRefreshListView listView;
	private StoreFansListAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so loadFans clears and appends to it in place
	 * and then invalidates the adapter.
	 */
	private List<StoreFans> fansList = new ArrayList<>();
	private Context mContext;
	private String storeId;
	/**
	 * Offset of the next page to request; zero means nothing has loaded yet, and loadFans uses
	 * that to choose first-load handling.
	 */
	private int offset = 0;
	/**
	 * Page size sent to the server with each request.
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_new_store_fans);
        mContext = this;
        // initView must run first, because loadFans reads storeId, the adapter and the list view
        // that it sets up.
        initView();
        loadFans();
	}

    @Override
	protected void onDestroy() {
        // The caller always receives RESULT_OK when this screen closes.
        setResult(RESULT_OK);
		super.onDestroy();
	}

    private void initView() {
        showBackButton();
        showTitle("新增粉丝");
        // Store id used in every request URL; it is read once here and never changes while the
        // screen is open.
        storeId = getIntent().getStringExtra("store_id");

        adapter = new StoreFansListAdapter(mContext, fansList, true);
        listView = (PullToRefreshListView) findViewById(R.id.store_new_funs_lv);
        listView.setAdapter(adapter);
        //刚开始没有加载更多
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each refresh requests the page at the current offset, so this listener serves
                // only to fetch the next page.
                loadFans();
            }
        });
    }

    private void loadFans() {
        // On the first page, stale rows are dropped and the loading overlay is shown.
        if (offset == 0) {
        	fansList.clear();
            showLoading();
        }

        // Arguments are passed as strings, so the third page asks for offset "40" and size "20".
        String signedUrl = ApiUrls.buildSignedUrl(ApiUrls.newFansListUrl, storeId, "" + offset, "" + pageSize);
        LogUtils.e("店铺粉丝 ： " + signedUrl);
        HttpClient2.get2(signedUrl, new HttpCallback() {

            @Override
            public void onSuccess(String responseStr) {
                if (JsonResponseParser.isOk(responseStr)) {

                    hideLoading();
                    StoreFansData data = JsonResponseParser.parse(responseStr, StoreFansData.class);
                    fansList.addAll(data.getFansList());
                    adapter.notifyDataSetInvalidated();

                    // Advances by a fixed 20 per successful page, giving offsets 0, 20, 40 and so
                    // on.
                    offset += 20;

                    // A page of exactly 20 rows takes the enablePullUpToLoadMore() branch. A
                    // shorter page, including an empty one, takes disablePullUpToLoadMore().
                    if (data.getFansList().size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    // A response that is not OK stops further paging, and the empty-state screen
                    // appears only when nothing has loaded yet.
                    hideLoading();
                    listView.disablePullUpToLoadMore();
                    if (offset == 0) {
                        showNoData();
                    }
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                // The refresh spinner is stopped first, so it ends whether the retry screen or a
                // toast follows.
                listView.onRefreshComplete();
                if (offset == 0) {
                    showNetworkError(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Retry runs with offset still at zero, so it repeats the first-load
                            // path.
                            loadFans();
                        }
                    });
                } else {
                    MessageToast.show("获取数据错误");
                }

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused and resumed in step with the activity lifecycle.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
