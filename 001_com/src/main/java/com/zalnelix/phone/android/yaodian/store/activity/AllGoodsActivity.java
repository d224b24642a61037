/*
 * Lists the goods of one store in pages of 20 with pull-up paging. onCreate binds the views, reads
 * storeId from the intent, adds a search button that opens SearchStoreDrugActivity for the same
 * store, then sets up the list and loads the first page. loadGoods either restarts from page 0,
 * clearing the shown results, or advances pageIndex and appends; the response code then decides
 * whether to append, show an empty view or undo the page advance. Tapping a row opens
 * DrugDetailActivity for that drug and store.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  门店商品页面
 * */
public class AllGoodsActivity extends BaseActivity {
	/**
	 * Filled by ButterKnife.bind in onCreate; null before that call.
	 */
	@BindView(R.id.lv_goods) PullToRefreshListView mGoodsLv;

	private SearchGoodsAdapter adapter;
	private String storeId;
	private String keyword = "";
	private String sortType = "";
	/**
	 * Zero-based page number; the request offset is pageIndex times 20.
	 */
	private int pageIndex;
	private List<BigSearch.BigSearchInfo> searchResults = new ArrayList<>();

	private void initView() {
		adapter = new SearchGoodsAdapter(AllGoodsActivity.this,searchResults);
		adapter.hideStoreInfo();
		mGoodsLv.setAdapter(adapter);
		mGoodsLv.setMode(PullToRefreshBase.Mode.DISABLED);
		mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					Intent intent = new Intent(context,DrugDetailActivity.class);
					// The list position is one ahead of the index in searchResults; an
					// out-of-range index throws inside the try and is only printed.
					intent.putExtra("",searchResults.get(position-1).drugId);
					intent.putExtra("storeId", searchResults.get(position-1).storeId);
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadGoods(false);
			}
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadGoods(true);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_goods);
		// Must run before initView, which uses mGoodsLv.
		ButterKnife.bind(this);
		showBackButton();
		showTitle("");
		storeId = getIntent().getStringExtra("storeId");
		showSearchButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SearchStoreDrugActivity.class);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
			}
		});
		// The adapter must exist before loadGoods, which calls notifyDataSetChanged on it.
		initView();
		loadGoods(true);
	}

	private void loadGoods(final boolean isRefresh){
		if (isRefresh){
			pageIndex = 0;
			searchResults.clear();
			adapter.notifyDataSetChanged();
			// Paging stays off during a refresh until a full page has arrived.
			mGoodsLv.disablePullUpToLoadMore();
			ProgressDialogUtils.showLoading(context);
		} else {
			pageIndex++;
		}
		// Offset and limit are sent as strings: page 2 sends offset "40" and limit "20".
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeNewClassDrugUrl, userId, storeId, sortType, keyword, pageIndex*20+"", "20");
		LogUtils.e("url="+url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				ProgressDialogUtils.dismissLoading();
				hideLoading();
				switch (JsonResponseParser.getCode(response)) {
					case "0":// success
						BigSearch bigSearch = JsonResponseParser.parse(response, BigSearch.class);
						searchResults.addAll(bigSearch.bigSearchList);
						LogUtils.e("size="+bigSearch.bigSearchList.size());
						adapter.notifyDataSetChanged();
						// On the first page the list is scrolled back to the top.
						if (pageIndex == 0){
							mGoodsLv.getRefreshableView().setSelection(0);
						}
						if (bigSearch.bigSearchList.size() >= 20) {
							mGoodsLv.enablePullUpToLoadMore();
						} else {
							mGoodsLv.disablePullUpToLoadMore();
						}
						break;
					case "7":// no data
						// Code "7" with nothing shown yet brings up the empty view; with rows
						// already shown it only stops paging.
						if (searchResults.size() == 0){
							showNoData();
						} else {
							mGoodsLv.disablePullUpToLoadMore();
						}
						break;
					default:
						// Undoing the advance makes the next pull-up ask for the same page again;
						// a refresh stays at page 0.
						if (!isRefresh) {
							pageIndex--;
						}
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				if (!isRefresh) {
					pageIndex--;
				}
				// The no-network view appears only when the device has no connection; other errors
				// just dismiss the dialog and print the stack trace.
				if (!NetworkUtils.isNetworkAvailable(context)){
					showNoNetwork();
				}
				e.printStackTrace();
			}
		});
	}
}
