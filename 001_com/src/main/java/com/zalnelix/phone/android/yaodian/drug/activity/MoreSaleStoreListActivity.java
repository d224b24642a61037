/*
 * Lists stores near the cached location that sell a given drug, fetched in pages of 20, and lets
 * the user pick one as the chosen sale store. onCreate reads the title, drugId and saleStoreId
 * extras, builds the list in initListView and calls loadFirstPage. Later pages come from loadMore
 * through the pull gesture. Both loaders share offset and append into saleStoreList, the list the
 * adapter wraps. Picking a row writes the store's id, name and distance to preferences under fixed
 * keys, sets RESULT_OK and closes, so the caller gets the choice from preferences rather than from
 * the result intent.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoList;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多有售药品门店
 *
 */
public class MoreSaleStoreListActivity extends BaseActivity{
	private Context context31;
	private StoreAdapter saleStoreAdapter;
	/**
	 * Start index of the last requested page. It moves in steps of 20 and is rolled back when a
	 * request fails.
	 */
	private int offset;
	private PullToRefreshListView saleStoreListView;
	/**
	 * Backing list shared with saleStoreAdapter; the loaders only append to it.
	 */
	private List<StoreInfoList> saleStoreList = new ArrayList<StoreInfoList>();
	private String drugId;
	/**
	 * Sent to the server with every page request, together with drugId and the city.
	 */
	private String saleStoreId;

	private void loadMore() {
		// The location is read from the cache on every call, so each page uses whatever position
		// is cached at that moment.
		String latitude = Double.toString(LocationHelper.getCachedLocation().getLatitude());
		String longitude = Double.toString(LocationHelper.getCachedLocation().getLongitude());
		// Increments before the URL is built: after the first page the next request asks for
		// offset 20, then 40.
		offset += 20;
		// Arguments go in this order: latitude, longitude, an empty slot, drugId, offset, another
		// empty slot, saleStoreId, city. loadFirstPage passes the same order with offset 0.
		final String moreSaleStoreUrl = ApiUrls.buildSignedUrl(
				ApiUrls.onSaleStoreUrl, latitude, longitude, "", drugId,
				offset + "", "", saleStoreId, LocationHelper.getCity());
		LogUtils.e("========="+moreSaleStoreUrl);
		HttpClient2.get2(moreSaleStoreUrl, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (JsonResponseParser.isOk(t)) {
					StoreInfoListData data = JsonResponseParser.parse(t, StoreInfoListData.class);
					List<StoreInfoList> pageItems = data.storeInfoList;
					if (pageItems != null && pageItems.size() > 0) {
						saleStoreList.addAll(data.storeInfoList);
						saleStoreAdapter.notifyDataSetChanged();
						saleStoreListView.onRefreshComplete();
					}
					// Exactly 20 rows keeps pulling on; fewer, e.g. 13, means the last page was
					// reached.
					if(pageItems != null && pageItems.size() == 20){
						saleStoreListView.enablePullUpToLoadMore();
					}else {
						saleStoreListView.disablePullUpToLoadMore();
					}
				} else {
					saleStoreListView.disablePullUpToLoadMore();
					ToastUtils.show("没有更多内容");
					// Undoes the increment so the failed page, e.g. offset 40, is requested again
					// on the next pull.
					offset -= 20;
					saleStoreListView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				saleStoreListView.disablePullUpToLoadMore();
				saleStoreListView.onRefreshComplete();
				// Same rollback on a network error, without a toast.
				offset -= 20;
			}
		});
	}

	private void loadFirstPage() {
		// Restarts at 0; this method is also the retry action of the network-error view below.
		offset=0;
		String latitude = Double.toString(LocationHelper.getCachedLocation().getLatitude());
		String longitude = Double.toString(LocationHelper.getCachedLocation().getLongitude());
		String onSaleStoreUrl = ApiUrls.buildSignedUrl(ApiUrls.onSaleStoreUrl, latitude, longitude,
				"", drugId, offset + "", "", saleStoreId,
				LocationHelper.getCity());
		LogUtils.e("========="+onSaleStoreUrl);
		showLoading();
		HttpClient2.get2(onSaleStoreUrl, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				hideLoading();
				if (JsonResponseParser.isOk(t)) {
					StoreInfoListData data = JsonResponseParser.parse(t, StoreInfoListData.class);
					List<StoreInfoList> pageItems = data.storeInfoList;
					if (pageItems != null && pageItems.size() > 0) {
						saleStoreList.addAll(data.storeInfoList);
						saleStoreAdapter.notifyDataSetChanged();
						saleStoreListView.onRefreshComplete();
					}
					if(pageItems!= null && pageItems.size() == 20){
						saleStoreListView.enablePullUpToLoadMore();
					}else {
						saleStoreListView.disablePullUpToLoadMore();
					}
				} else {
					// A non-ok reply ends the refresh state without showing an empty view.
					saleStoreListView.disablePullUpToLoadMore();
					saleStoreListView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				saleStoreListView.disablePullUpToLoadMore();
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
		saleStoreListView = (PullToRefreshListView) findViewById(R.id.lv_drug);
		// Pulling stays off until a full first page turns it on.
		saleStoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
		saleStoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		saleStoreAdapter = new StoreAdapter(context31, saleStoreList);
		saleStoreListView.setAdapter(saleStoreAdapter);
		saleStoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent saleStoreIntent = new Intent(context31,DrugDetailActivity.class);
					// The result intent carries no extras; the selection travels through the three
					// preference keys below.
					setResult(RESULT_OK, saleStoreIntent);
					// position - 1 maps list row 1 to saleStoreList index 0.
					PrefsUtils.putString2("saleStoreId", saleStoreList.get(position - 1).storeId);
					PrefsUtils.putString2("saleStoreName", saleStoreList.get(position - 1).storeName);
					PrefsUtils.putString2("saleStoreDistance", saleStoreList.get(position - 1).distance);
					MoreSaleStoreListActivity.this.finish();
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
		context31 = this;
		ViewUtils.inject(this);
		showBackButton();
		String title = getIntent().getStringExtra("title");
		showTitle(title);
		// The store id that was handed in; every page request sends it back to the server.
		saleStoreId = getIntent().getStringExtra("saleStoreId");
		drugId = getIntent().getStringExtra("drugId");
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
