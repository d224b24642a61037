/*
 * Loads a store's new fans 20 at a time, appending each page to fansList, which the adapter
 * shares. pageOffset also acts as a first-page flag. At 0 the list is cleared, and the full-screen
 * loading, no-data and network-error states are used; later pages only toast on error. After each
 * ok response the offset grows by 20, and pull-up loading is enabled only when a full page came
 * back. The pull-to-refresh mode starts DISABLED, and its listener calls loadFans, which fetches
 * the page at the current offset.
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 店员新增粉丝页
 */
public class NewSalesClerkFansActivity extends BaseActivity {
	/** 粉丝列表控件 */
	private PullToRefreshListView fansListView;
	/** 粉丝列表Adapter */
	private StoreFansListAdapter fansAdapter;
	/** 粉丝列表数据 */
	private List<StoreFans> fansList = new ArrayList<StoreFans>();
	// Context
	private Context context;
	/**
	 * Set in initViews from getUserId2, which onCreate calls before the first loadFans.
	 */
	private String storeUid;
	/** 页数偏移量 */
	private int pageOffset = 0;
	/** 页面加载数量 （默认20）*/
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_new_sales_clerk_fans);
		context = NewSalesClerkFansActivity.this;
		initViews();
		loadFans();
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

	@Override
	protected void onDestroy() {
		// The caller receives RESULT_OK whenever this screen is destroyed.
		setResult(RESULT_OK);
		super.onDestroy();
	}

	/**
	 * 载入店铺粉丝
	 */
	private void loadFans() {
		// Only the first page clears old rows and shows the full-screen loading state.
		if (pageOffset == 0) {
			fansList.clear();
			showLoading();
		}
		// Offset and page size are sent as strings, for example "40" and "20" for the third page.
		String url = ApiUrls.buildSignedUrl(ApiUrls.employeeNewFansListUrl,
				storeUid, String.valueOf(pageOffset), String.valueOf(pageSize));
		LogUtils.e(url + "");
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				if (JsonResponseParser.isOk(json)) {
					hideLoading();
					final StoreFansData data = JsonResponseParser.parse(json,
							StoreFansData.class);
					fansList.addAll(data.getFansList());
					// The adapter holds the same list object, so invalidating makes it redraw with
					// the appended rows.
					fansAdapter.notifyDataSetInvalidated();
					// The offset steps 0, 20, 40 after each ok page.
					pageOffset += 20;
					// enablePullUpToLoadMore(): more pages follow, disablePullUpToLoadMore(): last
					// page reached
					if (data.getFansList().size() == 20) {
						fansListView.enablePullUpToLoadMore();
					} else {
						fansListView.disablePullUpToLoadMore();
					}
				} else {
					hideLoading();
					fansListView.disablePullUpToLoadMore();
					// An error code on the first page shows the no-data state; on later pages it
					// only stops further loading.
					if (pageOffset == 0) {
						showNoData();
					}
				}
				// Runs for both ok and error codes, so the refresh indicator always stops.
				fansListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e) {
				fansListView.onRefreshComplete();
				if (pageOffset == 0) {
					// The retry calls loadFans again with the offset still at 0, so it reloads the
					// first page.
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadFans();
						}
					});
				} else {
					ToastUtils.show("");
				}
			}
		});
	}

	private void initViews() {
		showBackButton();
		showTitle("");
		storeUid = getUserId2();
		// The adapter receives fansList itself, and loadFans changes that list in place.
		fansAdapter = new StoreFansListAdapter(context, fansList, true);
		fansListView = (PullToRefreshListView) findViewById(R.id.sales_clerk_new_funs_lv);
		fansListView.setAdapter(fansAdapter);
		fansListView.setScrollingWhileRefreshingEnabled(true);
		// Refresh starts disabled; loadFans turns on pull-up loading after a full first page.
		fansListView.setMode(PullToRefreshBase.Mode.DISABLED);
		fansListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFans();
			}

		});
	}
}
