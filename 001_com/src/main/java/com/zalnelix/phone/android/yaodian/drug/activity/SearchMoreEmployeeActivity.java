/*
 * Lists the employee (pharmacist) results for a search keyword, twenty rows per pull-up. onCreate
 * takes the "keyword" extra, builds the list with pulling off and fetches the first page.
 * EmployeeLoadCallback swaps that page into the shared employees list and turns pull-up on only
 * after a full page. Each pull-up runs loadMoreEmployees; its EmployeeMoreCallback appends rows,
 * switches pulling off on a short page and takes the offset back on error. Both callbacks read the
 * response through rowsOf, which yields an empty list for anything it cannot use.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.view.View;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreEmployeeActivity extends BaseActivity {

	private String keyword;

	PullToRefreshListView listView;

	Context context;

	MoreEmployeeNewAdapter adapter;

	/**
	 * Start row of the latest request: 0 for the first page, plus 20 for each pull-up, minus 20
	 * again when that pull-up fails.
	 */
	int offset;

	/**
	 * The one list the adapter was built on. The callbacks change it in place and then notify, so
	 * assigning a new list to this field would leave the adapter showing the old one.
	 */
	List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();

	final void loadEmployees() {
		// A reload, pull-down or retry always starts over at the first row.
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "30", "" + offset, "");
		LogUtils.e("=========" + url);
		// Only the first-page load shows the loading view, and EmployeeLoadCallback hides it on
		// success and on error alike.
		showLoading();
		HttpClient2.get2(url, new EmployeeLoadCallback(
				SearchMoreEmployeeActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pulling stays off until a first page of 20 or more rows shows there may be more.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new EmployeeRefreshListener(this));
		adapter = new MoreEmployeeNewAdapter(context, employees, keyword);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new EmployeeItemClickListener(this));
	}

	final void loadMoreEmployees() {
		// Offsets run 0, 20, 40 and so on. EmployeeMoreCallback undoes the step when a request
		// fails, so the next pull asks for the same rows again.
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "30", "" + offset, "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new EmployeeMoreCallback(
				SearchMoreEmployeeActivity.this));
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
		// setupListView has to run first, because the callbacks use listView and adapter.
		loadEmployees();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(SearchMoreEmployeeActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(SearchMoreEmployeeActivity.this);
	}

	// The request and click classes below stand for the lost ones of the same names.

	/** The first page: the list replaced; a full page of 20 lets the list pull up for more. */
	static class EmployeeLoadCallback extends HttpCallback {
		final SearchMoreEmployeeActivity activity;

		EmployeeLoadCallback(SearchMoreEmployeeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.listView.onRefreshComplete();
			List<StoreEmployeeList> page = rowsOf(response);
			activity.employees.clear();
			activity.employees.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// For example, 20 rows turn pull-up on and 7 rows leave it off. 0 rows also leave it
			// off and bring up the no-data view below.
			activity.listView.setMode(page.size() >= 20 ? Mode.PULL_FROM_END : Mode.DISABLED);
			if (page.isEmpty()) {
				activity.showNoData();
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hideLoading();
			activity.showNetworkError(new View.OnClickListener() {
				public void onClick(View v) {
					// A retry reloads from offset 0, not from the page that failed.
					activity.loadEmployees();
				}
			});
		}
	}

	/** A further page, appended; a short page ends the pulling. */
	static class EmployeeMoreCallback extends HttpCallback {
		final SearchMoreEmployeeActivity activity;

		EmployeeMoreCallback(SearchMoreEmployeeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.listView.onRefreshComplete();
			List<StoreEmployeeList> page = rowsOf(response);
			activity.employees.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A page of 13 ends the pulling. A page of exactly 20 keeps it, and if the next page
			// then comes back empty, that page ends it.
			if (page.size() < 20) {
				activity.listView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.listView.onRefreshComplete();
			activity.offset -= 20;
		}
	}

	/**
	 * Gives the server's employee list, or a new empty list when the response is not ok, cannot be
	 * parsed, or lacks any level of searchResultList.chemistList. Callers read an empty list as
	 * the end of the data.
	 */
	static List<StoreEmployeeList> rowsOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			SearchMoreListData data = JsonResponseParser.parse(response, SearchMoreListData.class);
			if (data != null && data.searchResultList != null && data.searchResultList.chemistList != null) {
				return data.searchResultList.chemistList;
			}
		}
		return new ArrayList<StoreEmployeeList>();
	}

	static class EmployeeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final SearchMoreEmployeeActivity activity;

		EmployeeRefreshListener(SearchMoreEmployeeActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadEmployees();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreEmployees();
		}
	}

	/** Opens the tapped pharmacist's page. */
	static class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
		final SearchMoreEmployeeActivity activity;

		EmployeeItemClickListener(SearchMoreEmployeeActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// Taps on positions that do not hold an employee row do nothing.
			if (item instanceof StoreEmployeeList) {
				StoreEmployeeList row = (StoreEmployeeList) item;
				// The row's uid goes along with a fixed "0" argument.
				ActivityLauncher.openEmployeeDetail(activity, row.uid, "0");
			}
		}
	}
}
