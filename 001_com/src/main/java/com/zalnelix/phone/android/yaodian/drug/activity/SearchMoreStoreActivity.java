/*
 * Lists the drug store results for a search keyword, with a footer leading to the nearby stores.
 * onCreate reads the "keyword" extra, builds the list and footer in setupListView and fetches the
 * first page. StoreLoadCallback replaces the shared stores list, enables pull-up after a full page
 * of 20 and shows the footer only when rows came back. Each pull-up runs loadMoreStores, and
 * StoreMoreCallback appends the rows, ends pulling on a short page, or returns the offset on
 * error. footerShown and showFooter keep the footer in the list at most once.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;
import com.zalnelix.phone.android.yaodian.store.activity.NearbyStoreActivity;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchMoreListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugStoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreStoreActivity extends BaseActivity {

	private String keyword;

	Context context;

	PullToRefreshListView listView;

	DrugStoreListAdapter adapter;

	/**
	 * Start row of the latest request: 0 on load, raised by 20 per pull-up, lowered by 20 when a
	 * pull-up fails.
	 */
	int offset;

	/**
	 * Built once in setupListView; it is attached and detached only through showFooter.
	 */
	View footerView;

	/**
	 * The list the adapter reads. The callbacks mutate it and then notify, so the field must keep
	 * pointing at this same instance.
	 */
	List<NearStoreList> stores = new ArrayList<NearStoreList>();

	final void loadStores() {
		// Reset to 0 so that pull-down, retry and first load all begin at row 0. The query adds
		// the keyword and a fixed "1" argument.
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "1", "" + offset, "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url,
				new StoreLoadCallback(
						SearchMoreStoreActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// No pulling until a full first page arrives.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new StoreRefreshListener(this));
		adapter = new DrugStoreListAdapter(context,
				stores, keyword, true, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StoreItemClickListener(this));
		// No parent is given, and the view is not attached here; StoreLoadCallback decides through
		// showFooter.
		footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_see_everything, null);
		TextView seeMoreTextView = (TextView) footerView
				.findViewById(R.id.seeall);
		seeMoreTextView.setText("\u67e5\u770b\u9644\u8fd1\u836f\u5e97");
		// The listener sits on the layout_seeall container, so taps anywhere on the footer row
		// count.
		footerView.findViewById(R.id.layout_seeall).setOnClickListener(new StoreFooterClickListener(this));
	}

	final void loadMoreStores() {
		// Offsets go 0, 20, 40. On failure StoreMoreCallback subtracts 20, so a later pull fetches
		// the same rows.
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "1", "" + offset, "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new StoreMoreCallback(
				SearchMoreStoreActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_empty);
		context = this;
		ViewUtils.inject(this);
		showBackButton();
		keyword = getIntent().getStringExtra("keyword");
		showTitle(keyword);
		setupListView();
		loadStores();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(SearchMoreStoreActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(SearchMoreStoreActivity.this);
	}

	// The request and click classes below stand for the lost ones of the same names.

	/** The first page: the list replaced; a full page of 20 lets the list pull up for more. */
	static class StoreLoadCallback extends HttpCallback {
		final SearchMoreStoreActivity activity;

		StoreLoadCallback(SearchMoreStoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.listView.onRefreshComplete();
			List<NearStoreList> page = rowsOf(response);
			activity.stores.clear();
			activity.stores.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// For example, 20 or more rows allow pull-up, while 6 rows or none keep it off.
			activity.listView.setMode(page.size() >= 20 ? Mode.PULL_FROM_END : Mode.DISABLED);
			// A first page with rows adds the footer; an empty reload removes it again.
			activity.showFooter(page.size() > 0);
			if (page.isEmpty()) {
				activity.showNoData();
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hideLoading();
			activity.showNetworkError(new View.OnClickListener() {
				public void onClick(View v) {
					// A retry restarts at offset 0.
					activity.loadStores();
				}
			});
		}
	}

	/** A further page, appended; a short page ends the pulling. */
	static class StoreMoreCallback extends HttpCallback {
		final SearchMoreStoreActivity activity;

		StoreMoreCallback(SearchMoreStoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.listView.onRefreshComplete();
			List<NearStoreList> page = rowsOf(response);
			activity.stores.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// Fewer than 20 rows means no further page, so pulling is switched off.
			if (page.size() < 20) {
				activity.listView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.listView.onRefreshComplete();
			// Reverses the step made in loadMoreStores.
			activity.offset -= 20;
		}
	}

	/**
	 * Returns drugStoreList, or a new empty list when the response is not ok or any part of the
	 * chain is null.
	 */
	static List<NearStoreList> rowsOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			SearchMoreListData data = JsonResponseParser.parse(response, SearchMoreListData.class);
			if (data != null && data.searchResultList != null && data.searchResultList.drugStoreList != null) {
				return data.searchResultList.drugStoreList;
			}
		}
		return new ArrayList<NearStoreList>();
	}

	static class StoreRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final SearchMoreStoreActivity activity;

		StoreRefreshListener(SearchMoreStoreActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadStores();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreStores();
		}
	}

	/** Opens the tapped store's page. */
	static class StoreItemClickListener implements AdapterView.OnItemClickListener {
		final SearchMoreStoreActivity activity;

		StoreItemClickListener(SearchMoreStoreActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// Only store rows react to a tap.
			if (item instanceof NearStoreList) {
				NearStoreList row = (NearStoreList) item;
				// The store's id and name are both handed on.
				ActivityLauncher.openStoreDetail(activity, row.storeId, row.storeName);
			}
		}
	}

	/** The footer "查看附近药店": the nearby stores. */
	static class StoreFooterClickListener implements View.OnClickListener {
		final SearchMoreStoreActivity activity;

		StoreFooterClickListener(SearchMoreStoreActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// NearbyStoreActivity receives its page title in the "title" extra.
			activity.startActivity(new Intent(activity, NearbyStoreActivity.class).putExtra("title", "附近药店"));
		}
	}

	/**
	 * Whether footerView is in the ListView at present, so it is neither added twice nor removed
	 * when absent.
	 */
	boolean footerShown;

	/** The footer under the list while there are rows. */
	void showFooter(boolean show) {
		// The footer belongs on the inner ListView, not on the pull-to-refresh wrapper.
		ListView list = listView.getRefreshableView();
		if (show && !footerShown) {
			list.addFooterView(footerView);
		} else if (!show && footerShown) {
			list.removeFooterView(footerView);
		}
		// Stored after the change; a repeat call with the same value does nothing.
		footerShown = show;
	}
}
