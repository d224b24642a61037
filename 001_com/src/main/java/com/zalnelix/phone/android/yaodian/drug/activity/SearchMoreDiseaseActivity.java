/*
 * Lists the diseases that match a search keyword, 20 to a page, with a load-more footer for
 * further pages. onCreate reads the keyword, sets up the list and the footer, then starts two
 * requests: the first disease page and a list of nearby store employees. diseasesOf reads each
 * disease page; the first page replaces the list and later pages are appended. showFooter adds or
 * removes the footer depending on whether the last page was full, and tracks that state in
 * footerShown. A tapped disease opens DiseaseDetailActivity with its id.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchMoreListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiSearchDiseaseAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreDiseaseActivity extends BaseActivity {

	/**
	 * Offset of the last disease page requested, in steps of 20. The store request also sends it;
	 * it is still 0 when onCreate makes that request.
	 */
	int pageOffset;
	String keyword;
	Context context;
	/**
	 * Backing list for diseaseAdapter, changed in place by the callbacks.
	 */
	List<DeseaseInfo> diseases = new ArrayList<DeseaseInfo>();
	List<StoreEmployeeList> stores = new ArrayList<StoreEmployeeList>();
	PullToRefreshListView diseaseListView;
	MultiSearchDiseaseAdapter diseaseAdapter;
	/**
	 * Inflated once in initListView. Only showFooter adds it to the list or removes it.
	 */
	View footerView;
	/**
	 * The loading row inside the footer, visible from a load-more tap until the reply arrives.
	 */
	LinearLayout loadMoreLayout;
 
	/**
	 * Sends the cached location, city, user id and current offset. The reply only fills stores.
	 */
	private void loadDiseaseStores() {
		String latitude = Double.toString(LocationHelper
				.getCachedLocation().getLatitude());
		String longitude = Double
				.toString(LocationHelper.getCachedLocation()
						.getLongitude());
		String city = LocationHelper.getCity();
		
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.employeeListUrl, city, latitude,
				longitude, userId,
				"" + pageOffset, "");
		LogUtils.e("=========" + url);
		
		HttpClient2.get2(url, new DiseaseStoreListCallback(this));
	}
	
	/**
	 * Sends type "3" to the shared more-results URL and reads the disease list from the reply.
	 * SearchMoreDrugActivity sends "2" to the same URL and reads drugs.
	 */
	final void loadDiseases() {
		pageOffset = 0; 
		String  url = ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "3",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new DiseaseListCallback(this));
	}

	private void initListView() {
		diseaseListView = (PullToRefreshListView) findViewById(R.id.intelligent_vip_lv);
		// Pulling stays off; further pages come through the footer button instead.
		diseaseListView.setMode(Mode.DISABLED);
		diseaseListView
				.setOnRefreshListener(new DiseaseListRefreshListener(this));

		diseaseAdapter = new MultiSearchDiseaseAdapter(this, diseases);
		diseaseListView.setAdapter(diseaseAdapter);
		diseaseListView.setOnItemClickListener(new DiseaseListItemClickListener(this));

		footerView = LayoutInflater.from(context).inflate(
				R.layout.list_item_load_more, null);
		View loadMoreButton = footerView.findViewById(R.id.load_more_button);
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.LoadingLayout);
		loadMoreButton.setOnClickListener(new DiseaseLoadMoreClickListener(this));
	}


	/**
	 * Steps the offset by 20 first, for example 0 to 20 for page two. DiseaseListMoreCallback
	 * undoes the step if the request fails.
	 */
	final void loadMoreDiseases() {
		pageOffset += 20;
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "3",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);

		HttpClient2.get2(url, new DiseaseListMoreCallback(this));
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

		// The disease callback writes into the list and the footer set up here, so this must run
		// before the requests. The two requests then run side by side.
		initListView();

		loadDiseases();
		loadDiseaseStores();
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

	/** The nearby pharmacists: kept in stores (the page shows none of them). */
	static class DiseaseStoreListCallback extends HttpCallback {
		final SearchMoreDiseaseActivity activity;

		DiseaseStoreListCallback(SearchMoreDiseaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			if (JsonResponseParser.isOk(response)) {
				StoreEmployeeListData data = JsonResponseParser.parse(response, StoreEmployeeListData.class);
				if (data != null && data.storeEmployeeList != null) {
					// Replaced only when the reply carries a list; otherwise the earlier stores
					// stay.
					activity.stores.clear();
					activity.stores.addAll(data.storeEmployeeList);
				}
			}
		}

		@Override
		public void onError(Exception ex) {
			// No pharmacists: the page goes on without them.
		}
	}

	/** The first page: the list replaced; a full page of 20 shows the load-more footer. */
	static class DiseaseListCallback extends HttpCallback {
		final SearchMoreDiseaseActivity activity;

		DiseaseListCallback(SearchMoreDiseaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.diseaseListView.onRefreshComplete();
			List<DeseaseInfo> page = diseasesOf(response);
			// Cleared only on success, so a failed reload keeps the previous rows.
			activity.diseases.clear();
			activity.diseases.addAll(page);
			activity.diseaseAdapter.notifyDataSetChanged();
			activity.showFooter(page.size() >= 20);
			if (page.isEmpty()) {
				activity.showNoData();
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hideLoading();
			activity.showNetworkError(new View.OnClickListener() {
				public void onClick(View v) {
					activity.loadDiseases();
				}
			});
		}
	}

	/** A further page, appended; a short page takes the footer away. */
	static class DiseaseListMoreCallback extends HttpCallback {
		final SearchMoreDiseaseActivity activity;

		DiseaseListMoreCallback(SearchMoreDiseaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			// The loading row is hidden on both outcomes.
			activity.loadMoreLayout.setVisibility(View.GONE);
			List<DeseaseInfo> page = diseasesOf(response);
			activity.diseases.addAll(page);
			activity.diseaseAdapter.notifyDataSetChanged();
			activity.showFooter(page.size() >= 20);
		}

		@Override
		public void onError(Exception ex) {
			activity.loadMoreLayout.setVisibility(View.GONE);
			// Stepping back lets the next tap ask for the same page again: for example, 40 goes
			// back to 20, so the retry sends 40 again.
			activity.pageOffset -= 20;
		}
	}

	/**
	 * Returns a new empty list when the reply is not ok or any step down to
	 * searchResultList.deseaseList is missing, so callers never check for null.
	 */
	static List<DeseaseInfo> diseasesOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			SearchMoreListData data = JsonResponseParser.parse(response, SearchMoreListData.class);
			if (data != null && data.searchResultList != null && data.searchResultList.deseaseList != null) {
				return data.searchResultList.deseaseList;
			}
		}
		return new ArrayList<DeseaseInfo>();
	}

	/**
	 * Whether footerView is currently attached. It starts false, and showFooter keeps it up to
	 * date.
	 */
	boolean footerShown;

	void showFooter(boolean show) {
		ListView list = diseaseListView.getRefreshableView();
		// Adds or removes the footer only when the state changes, so repeated calls with the same
		// value do nothing. For example, two full pages in a row add the footer once.
		if (show && !footerShown) {
			list.addFooterView(footerView);
		} else if (!show && footerShown) {
			list.removeFooterView(footerView);
		}
		footerShown = show;
	}

	static class DiseaseListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final SearchMoreDiseaseActivity activity;

		DiseaseListRefreshListener(SearchMoreDiseaseActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadDiseases();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreDiseases();
		}
	}

	/** Opens the tapped disease's page. */
	static class DiseaseListItemClickListener implements AdapterView.OnItemClickListener {
		final SearchMoreDiseaseActivity activity;

		DiseaseListItemClickListener(SearchMoreDiseaseActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows whose item is not a DeseaseInfo, such as the footer, are ignored.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof DeseaseInfo) {
				activity.startActivity(new Intent(activity, DiseaseDetailActivity.class)
						.putExtra("id", ((DeseaseInfo) item).deseaseId));
			}
		}
	}

	/** The footer's button: the loading row shows while the next page loads. */
	static class DiseaseLoadMoreClickListener implements View.OnClickListener {
		final SearchMoreDiseaseActivity activity;

		DiseaseLoadMoreClickListener(SearchMoreDiseaseActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
			activity.loadMoreDiseases();
		}
	}
}
