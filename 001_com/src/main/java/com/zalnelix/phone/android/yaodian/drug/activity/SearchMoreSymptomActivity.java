/*
 * Lists the symptom results for a search keyword and, when nearby employees are found, adds a
 * footer leading to nearby stores and employees. onCreate starts two independent requests:
 * loadSymptoms for the first page of symptoms, and loadNearbyEmployees for employees near the
 * cached location. Symptom paging works as on the other search-more pages. SymptomLoadCallback
 * replaces the shared symptoms list and allows pull-up after a full page of 20, while
 * SymptomMoreCallback appends rows or gives the offset back. SymptomLocationCallback fills
 * employees and attaches the footer once, and the two responses may arrive in either order.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;
import com.zalnelix.phone.android.yaodian.store.activity.NearbyStoreActivity;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiSearchSymptomAdapter;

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
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 找症状_更多症状
 * 
 */
public class SearchMoreSymptomActivity extends BaseActivity {

	Context context;

	String keyword;

	PullToRefreshListView listView;

	MultiSearchSymptomAdapter adapter;

	/**
	 * Shared with the adapter; it is changed in place and then notified.
	 */
	List<SymptomInfo> symptoms = new ArrayList<SymptomInfo>();

	/**
	 * Inflated once in setupListView. Only SymptomLocationCallback ever attaches it.
	 */
	View footerView;

	/**
	 * Holds the footer's store and employee buttons; it is made visible when employees arrive.
	 */
	LinearLayout footerContainer;

	/**
	 * Drives the symptom paging: 0 on load, up 20 per pull-up, back 20 on a failed pull-up.
	 * loadNearbyEmployees also sends its current value.
	 */
	int offset;

	/**
	 * Replaced wholesale by SymptomLocationCallback on each non-empty answer.
	 */
	List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();

	final void loadSymptoms() {
		// Starts over at row 0. The first page is asked for with the keyword, a fixed "4" argument
		// and the offset.
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "4", "" + offset, "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new SymptomLoadCallback(
				SearchMoreSymptomActivity.this));
	}

	final void loadMoreSymptoms() {
		// Pull-up pages go 20, 40 and so on, sent with a fixed "3" argument. SymptomMoreCallback
		// takes the 20 back on error.
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "3", "" + offset, "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new SymptomMoreCallback(
				SearchMoreSymptomActivity.this));
	}

	/**
	 * Builds the symptom list with pulling off, and prepares the footer and its two buttons
	 * without attaching it.
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new SymptomRefreshListener(this));
		adapter = new MultiSearchSymptomAdapter(
				SearchMoreSymptomActivity.this, symptoms);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SymptomItemClickListener(this));
		footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_see_offline_pharmacy, null);
		View seeStoreButton = footerView.findViewById(R.id.button_see_store);
		View seeEmployeeButton = footerView
				.findViewById(R.id.button_see_employee);
		footerContainer = (LinearLayout) footerView
				.findViewById(R.id.container_see_store_employee);

		seeStoreButton.setOnClickListener(new SymptomSeeStoreClickListener(this));
		seeEmployeeButton.setOnClickListener(new SymptomSeeEmployeeClickListener(this));
	}

	private void loadNearbyEmployees() {
		// The request sends the city, the cached latitude and longitude as Double.toString text,
		// userId, and the current offset.
		String latitude = Double.toString(LocationHelper.getCachedLocation().getLatitude());
		String longitude = Double.toString(LocationHelper.getCachedLocation().getLongitude());
		String citymesg = LocationHelper.getCity();
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.employeeListUrl, citymesg, latitude, longitude, userId, ""
						+ offset, "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url,
				new SymptomLocationCallback(
						SearchMoreSymptomActivity.this));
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
		loadSymptoms();
		// Runs right after loadSymptoms, so offset is 0 when this request is built; neither
		// request waits for the other.
		loadNearbyEmployees();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(SearchMoreSymptomActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(SearchMoreSymptomActivity.this);
	}

	// The request and click classes below stand for the lost ones of the same names.

	/** The first page: the list replaced; a full page of 20 lets the list pull up for more. */
	static class SymptomLoadCallback extends HttpCallback {
		final SearchMoreSymptomActivity activity;

		SymptomLoadCallback(SearchMoreSymptomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.listView.onRefreshComplete();
			List<SymptomInfo> page = rowsOf(response);
			activity.symptoms.clear();
			activity.symptoms.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// For example, 20 rows allow pull-up, while 11 rows or none keep it off; none also
			// shows the no-data view.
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
					// The retry reloads the symptoms only; the employee request is not repeated.
					activity.loadSymptoms();
				}
			});
		}
	}

	/** A further page, appended; a short page ends the pulling. */
	static class SymptomMoreCallback extends HttpCallback {
		final SearchMoreSymptomActivity activity;

		SymptomMoreCallback(SearchMoreSymptomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.listView.onRefreshComplete();
			List<SymptomInfo> page = rowsOf(response);
			activity.symptoms.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A page under 20 rows is the last one, so pulling stops.
			if (page.size() < 20) {
				activity.listView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.listView.onRefreshComplete();
			// Takes back the step made in loadMoreSymptoms.
			activity.offset -= 20;
		}
	}

	/**
	 * Gives symptomList, or a new empty list when the response is not ok or any level of the chain
	 * is null.
	 */
	static List<SymptomInfo> rowsOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			SearchMoreListData data = JsonResponseParser.parse(response, SearchMoreListData.class);
			if (data != null && data.searchResultList != null && data.searchResultList.symptomList != null) {
				return data.searchResultList.symptomList;
			}
		}
		return new ArrayList<SymptomInfo>();
	}

	static class SymptomRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final SearchMoreSymptomActivity activity;

		SymptomRefreshListener(SearchMoreSymptomActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadSymptoms();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreSymptoms();
		}
	}

	/** Opens the tapped symptom's page. */
	static class SymptomItemClickListener implements AdapterView.OnItemClickListener {
		final SearchMoreSymptomActivity activity;

		SymptomItemClickListener(SearchMoreSymptomActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// Taps on positions without a symptom row are ignored.
			if (item instanceof SymptomInfo) {
				SymptomInfo row = (SymptomInfo) item;
				// The symptom page gets the row's symptomId as the "id" extra.
				activity.startActivity(new Intent(activity, SymptomActivity.class).putExtra("id", row.symptomId));
			}
		}
	}

	/**
	 * The nearby pharmacists (employees): when there are any, the footer offering the nearby
	 * stores and pharmacists goes under the list.
	 */
	static class SymptomLocationCallback extends HttpCallback {
		final SearchMoreSymptomActivity activity;

		SymptomLocationCallback(SearchMoreSymptomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			// Nothing changes unless the response is ok and carries a non-empty list; otherwise
			// the footer stays out.
			if (JsonResponseParser.isOk(response)) {
				StoreEmployeeListData data = JsonResponseParser.parse(response, StoreEmployeeListData.class);
				if (data != null && data.storeEmployeeList != null && !data.storeEmployeeList.isEmpty()) {
					activity.employees.clear();
					activity.employees.addAll(data.storeEmployeeList);
					// The buttons' container is shown before the footer enters the list.
					activity.footerContainer.setVisibility(View.VISIBLE);
					// footerShown keeps a second answer from adding the same footer view twice.
					if (!activity.footerShown) {
						activity.listView.getRefreshableView().addFooterView(activity.footerView);
						activity.footerShown = true;
					}
				}
			}
		}

		@Override
		public void onError(Exception ex) {
			// No pharmacists: the page goes on without them.
		}
	}

	/**
	 * Set only by SymptomLocationCallback and never cleared, so the footer is added at most once
	 * for each activity.
	 */
	boolean footerShown;

	/** The footer's "nearby stores". */
	static class SymptomSeeStoreClickListener implements View.OnClickListener {
		final SearchMoreSymptomActivity activity;

		SymptomSeeStoreClickListener(SearchMoreSymptomActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// NearbyStoreActivity gets its page title through the "title" extra.
			activity.startActivity(new Intent(activity, NearbyStoreActivity.class).putExtra("title", "附近药店"));
		}
	}

	/** The footer's "nearby pharmacists". */
	static class SymptomSeeEmployeeClickListener implements View.OnClickListener {
		final SearchMoreSymptomActivity activity;

		SymptomSeeEmployeeClickListener(SearchMoreSymptomActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// The employee list page is opened with no extras.
			activity.startActivity(new Intent(activity, MoreEmployeeListActivity.class));
		}
	}
}
