/*
 * Lists stores near the cached location for a given id, loaded from a signed URL in pages of 20,
 * and opens a store's detail screen on tap. onCreate reads the title and "id" extras, builds the
 * list in initListView and calls loadFirstPage. After that, the pull gesture drives loadMore for
 * later pages. Both loaders share offset and append into storeList, the list the adapter wraps.
 * Pull-up loading turns on only after a page of exactly 20 items.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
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
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多附近门店
 *
 */
public class MoreStoreListActivity extends BaseActivity {
	private Context context32;
	private DrugStoreListAdapter storeAdapter;
	/**
	 * Start index of the last requested page. It moves in steps of 20 and is rolled back after a
	 * failed request.
	 */
	private int offset;
	private PullToRefreshListView storeListView;
	/**
	 * Backing list for storeAdapter; the loaders append to it and never clear it.
	 */
	private List<NearStoreList> storeList = new ArrayList<NearStoreList>();
	/**
	 * Value of the "id" extra, sent as the fourth URL argument of every page request.
	 */
	private String targetId;

	private void loadMore() {
		// Reads the cached location on each call, so successive pages may use different positions
		// if the cache changes between them.
		String latitude = Double.toString(LocationHelper.getCachedLocation()
				.getLatitude());
		String longitude = Double.toString(LocationHelper.getCachedLocation()
				.getLongitude());
		// Advanced before the request: the first loadMore asks for offset 20, the second for 40.
		offset += 20;
		final String nearStoreUrl = ApiUrls.buildSignedUrl(
				ApiUrls.moreStoreUrl, latitude, longitude, "", targetId,
				offset + "", "");
		LogUtils.e("=========" + nearStoreUrl);
		HttpClient2.get2(nearStoreUrl, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (JsonResponseParser.isOk(t)) {
					MoreStoreData data = JsonResponseParser.parse(t, MoreStoreData.class);
					List<NearStoreList> pageItems = data.storeInfoList;
					if (pageItems != null && pageItems.size() > 0) {
						storeList.addAll(data.storeInfoList);
						storeAdapter.notifyDataSetChanged();
						storeListView.onRefreshComplete();
					}
					// A full page of 20 keeps pulling on; a shorter page, e.g. 5 items, ends
					// paging.
					if(pageItems != null && pageItems.size() == 20){
						storeListView.enablePullUpToLoadMore();
					}else {
						storeListView.disablePullUpToLoadMore();
					}
				} else {
					storeListView.disablePullUpToLoadMore();
					ToastUtils.show("没有更多内容");
					// Rolls offset back, e.g. from 40 to 20, so the next pull requests 40 again.
					offset -= 20;
					storeListView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				storeListView.disablePullUpToLoadMore();
				storeListView.onRefreshComplete();
				// Same rollback after a network error, with no toast.
				offset -= 20;
			}
		});
	}

	private void loadFirstPage() {
		// Resets paging to the start; this method is also the retry action of the network-error
		// view.
		offset = 0;
		String latitude = Double.toString(LocationHelper.getCachedLocation()
				.getLatitude());
		String longitude = Double.toString(LocationHelper.getCachedLocation()
				.getLongitude());
		String nearStoreUrl = ApiUrls.buildSignedUrl(ApiUrls.moreStoreUrl,
				latitude, longitude, "", targetId, offset + "", "");
		LogUtils.e("=========" + nearStoreUrl);
		showLoading();
		HttpClient2.get2(nearStoreUrl, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				hideLoading();
				if (JsonResponseParser.isOk(t)) {
					MoreStoreData data = JsonResponseParser.parse(t, MoreStoreData.class);
					List<NearStoreList> pageItems = data.storeInfoList;
					// If the first page is empty nothing is appended, and this activity shows no
					// empty-state view.
					if (pageItems != null && pageItems.size() > 0) {
						storeList.addAll(data.storeInfoList);
						storeAdapter.notifyDataSetChanged();
						storeListView.onRefreshComplete();
					}
					if (pageItems != null && pageItems.size() == 20) {
						storeListView.enablePullUpToLoadMore();
					} else {
						storeListView.disablePullUpToLoadMore();
					}
				} else {
					// A non-ok reply only ends the refresh state.
					storeListView.disablePullUpToLoadMore();
					storeListView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				storeListView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFirstPage();
					}
				});
			}
		});
	}

	private void initListView() {
		storeListView = (PullToRefreshListView) findViewById(R.id.lv_drug);
		// Pulling stays off until a full first page turns it on.
		storeListView.setMode(PullToRefreshBase.Mode.DISABLED);
		storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		storeAdapter = new DrugStoreListAdapter(context32, storeList, true, true);
		storeListView.setAdapter(storeAdapter);
		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 maps list row 1 to storeList index 0. Any exception from the lookup
				// or the launch is printed and ignored.
				try {
					ActivityLauncher.openStoreDetail(context32, storeList
							.get(position - 1).storeId, storeList.get(
							position - 1).storeName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.drug_activity_druglist_by_symptom);
		context32 = this;
		ViewUtils.inject(this);
		showBackButton();
		String title = getIntent().getStringExtra("title");
		showTitle(title);
		// Read before initListView and loadFirstPage, because the first request already sends it.
		targetId = getIntent().getStringExtra("id");
		initListView();
		loadFirstPage();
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
