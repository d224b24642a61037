/*
 * Lists the drugs that match a search keyword, 20 to a page, and loads further pages when the user
 * pulls up at the end. onCreate reads the keyword, sets up the list and requests offset 0 through
 * loadDrugs. DrugListCallback replaces the list and turns pulling on only after a full page. Each
 * pull-up calls loadMoreDrugs, whose callback appends the page and turns pulling off after a short
 * one. drugsOf turns any reply into a list, and a tapped drug opens NormalDrugDetailActivity with
 * its id.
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

import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreDrugActivity extends BaseActivity  {
	Context context;
	/**
	 * Backing list for drugAdapter, changed in place by the callbacks.
	 */
	List<DrugList> drugs = new ArrayList<DrugList>();
	DrugAdapter drugAdapter;
	PullToRefreshListView drugListView;
	/**
	 * Read from the "keyword" extra in onCreate. Both loadDrugs and loadMoreDrugs send it, and the
	 * adapter also receives it.
	 */
	private String keyword;
 
	/**
	 * Offset of the last page asked for: 0 after loadDrugs, plus 20 for each pull-up, minus 20
	 * when that page fails.
	 */
	int pageOffset;

	final void loadDrugs() {
		pageOffset = 0; 
		// Sends type "2" to the shared more-results URL and reads the drug list from the reply.
		// SearchMoreDiseaseActivity sends "3" to the same URL for diseases.
		String  url = ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "2",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new DrugListCallback(this));
	}

	private void initListView() {
		drugListView = (PullToRefreshListView) findViewById(R.id.intelligent_vip_lv);
		// Starts with pulling off; the first full page turns on pull-up.
		drugListView.setMode(Mode.DISABLED);
		drugListView
				.setOnRefreshListener(new DrugListRefreshListener(this));

		// The adapter takes keyword when it is built, so keyword must already be read; onCreate
		// reads it before calling initListView.
		drugAdapter = new DrugAdapter(context, drugs, keyword);
		drugListView.setAdapter(drugAdapter);
		drugListView.setOnItemClickListener(new DrugListItemClickListener(this));
	}

	final void loadMoreDrugs() {
		// For example, from 20 to 40 for the third page.
		pageOffset += 20;
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "2",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);

		HttpClient2.get2(url, new DrugListMoreCallback(this));
	}
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_more_drug);

		context = this;

		ViewUtils.inject(this);

		showBackButton();

		keyword = getIntent().getStringExtra("keyword");
 
		showTitle(keyword);

		initListView();

		loadDrugs();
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

	// The request and click classes below stand for the lost ones of the same names.

	/** The first page: the list replaced; a full page of 20 lets the list pull up for more. */
	static class DrugListCallback extends HttpCallback {
		final SearchMoreDrugActivity activity;

		DrugListCallback(SearchMoreDrugActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.drugListView.onRefreshComplete();
			List<DrugList> page = drugsOf(response);
			// Cleared only on a successful reply, so a failed reload keeps the old rows.
			activity.drugs.clear();
			activity.drugs.addAll(page);
			activity.drugAdapter.notifyDataSetChanged();
			activity.drugListView.setMode(page.size() >= 20 ? Mode.PULL_FROM_END : Mode.DISABLED);
			if (page.isEmpty()) {
				activity.showNoData();
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hideLoading();
			activity.showNetworkError(new View.OnClickListener() {
				public void onClick(View v) {
					activity.loadDrugs();
				}
			});
		}
	}

	/** A further page, appended; a short page ends the pulling. */
	static class DrugListMoreCallback extends HttpCallback {
		final SearchMoreDrugActivity activity;

		DrugListMoreCallback(SearchMoreDrugActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.drugListView.onRefreshComplete();
			List<DrugList> page = drugsOf(response);
			activity.drugs.addAll(page);
			activity.drugAdapter.notifyDataSetChanged();
			if (page.size() < 20) {
				activity.drugListView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.drugListView.onRefreshComplete();
			// Undoing the step means the next pull-up asks for the same offset again.
			activity.pageOffset -= 20;
		}
	}

	/**
	 * Returns a new empty list for a reply that is not ok or that is missing any step down to
	 * drugList, so callers never get null.
	 */
	static List<DrugList> drugsOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			SearchMoreListData data = JsonResponseParser.parse(response, SearchMoreListData.class);
			if (data != null && data.searchResultList != null && data.searchResultList.drugList != null) {
				return data.searchResultList.drugList;
			}
		}
		return new ArrayList<DrugList>();
	}

	static class DrugListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final SearchMoreDrugActivity activity;

		DrugListRefreshListener(SearchMoreDrugActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadDrugs();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreDrugs();
		}
	}

	/** Opens the tapped drug's leaflet. */
	static class DrugListItemClickListener implements AdapterView.OnItemClickListener {
		final SearchMoreDrugActivity activity;

		DrugListItemClickListener(SearchMoreDrugActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows whose item is not a DrugList are ignored.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof DrugList) {
				activity.startActivity(new Intent(activity, NormalDrugDetailActivity.class)
						.putExtra("drugId", ((DrugList) item).drugId));
			}
		}
	}
}
