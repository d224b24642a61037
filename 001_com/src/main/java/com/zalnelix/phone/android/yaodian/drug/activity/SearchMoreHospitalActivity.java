/*
 * Lists the hospital results for a search keyword, with a footer leading to the nearby hospitals.
 * onCreate reads the "keyword" extra and loads the first page. HospitalLoadCallback replaces the
 * shared hospitals list and turns on pull-up after a full page of 20; each pull-up then appends
 * the next rows through HospitalMoreCallback. The footer view is built once in setupListView but
 * enters the list only through showFooter. The first-page callback calls showFooter with whether
 * any rows came back, and footerShown keeps the adding and removing in step.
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
import com.zalnelix.phone.android.yaodian.drug.adapter.HospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreHospitalActivity extends BaseActivity {

	private String keyword;

	private Context context;

	PullToRefreshListView listView;

	HospitalAdapter adapter;

	/**
	 * Start row of the latest request: 0 on load, up 20 per pull-up, back 20 when a pull-up fails.
	 */
	int offset;
	
	/**
	 * Inflated once in setupListView and reused. It sits in the list only while footerShown is
	 * true.
	 */
	View footerView;

	/**
	 * Shared with the adapter; the callbacks clear, fill and notify this list rather than replace
	 * it.
	 */
	List<Hospital> hospitals = new ArrayList<Hospital>();

	final void loadHospitals() {
		// Offset resets to 0 so that reloads and retries start from the first row. The query also
		// carries the keyword and a fixed "12" argument.
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "12", "" + offset, "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HospitalLoadCallback(
				SearchMoreHospitalActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pull-up stays off until the first page proves full.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new HospitalRefreshListener(this));
		adapter = new HospitalAdapter(context,
				hospitals, keyword);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HospitalItemClickListener(this));
		// Inflated with no parent and not added yet; showFooter attaches it once there are rows.
		footerView = LayoutInflater.from(context).inflate(R.layout.footer_see_everything,
				null);
		TextView seeMoreTextView = (TextView) footerView
				.findViewById(R.id.seeall);
		seeMoreTextView.setText("\u67e5\u770b\u9644\u8fd1\u533b\u9662");
		// The click goes on the layout_seeall container, so the whole footer row responds, not
		// only the text.
		footerView.findViewById(R.id.layout_seeall).setOnClickListener(new HospitalFooterClickListener(this));
	}

	final void loadMoreHospitals() {
		// Offsets run 0, 20, 40. HospitalMoreCallback subtracts 20 again on error, so the same
		// rows are asked for next time.
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "12", "" + offset, "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HospitalMoreCallback(
				SearchMoreHospitalActivity.this));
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
		loadHospitals();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(SearchMoreHospitalActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(SearchMoreHospitalActivity.this);
	}

	// The request and click classes below stand for the lost ones of the same names.

	/** The first page: the list replaced; a full page of 20 lets the list pull up for more. */
	static class HospitalLoadCallback extends HttpCallback {
		final SearchMoreHospitalActivity activity;

		HospitalLoadCallback(SearchMoreHospitalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.listView.onRefreshComplete();
			List<Hospital> page = rowsOf(response);
			activity.hospitals.clear();
			activity.hospitals.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A page of 20 or more allows pull-up; fewer rows, or none, leave it off.
			activity.listView.setMode(page.size() >= 20 ? Mode.PULL_FROM_END : Mode.DISABLED);
			// A reload that returns nothing takes the footer away again, and any rows put it back.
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
					// The retry starts over at offset 0.
					activity.loadHospitals();
				}
			});
		}
	}

	/** A further page, appended; a short page ends the pulling. */
	static class HospitalMoreCallback extends HttpCallback {
		final SearchMoreHospitalActivity activity;

		HospitalMoreCallback(SearchMoreHospitalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.listView.onRefreshComplete();
			List<Hospital> page = rowsOf(response);
			activity.hospitals.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A short page, say 9 rows, is the last one, so pulling stops.
			if (page.size() < 20) {
				activity.listView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.listView.onRefreshComplete();
			// Takes back the step made in loadMoreHospitals.
			activity.offset -= 20;
		}
	}

	/**
	 * Returns hospitalList from the parsed response, or a new empty list when the response is not
	 * ok or any level of the chain is null.
	 */
	static List<Hospital> rowsOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			SearchMoreListData data = JsonResponseParser.parse(response, SearchMoreListData.class);
			if (data != null && data.searchResultList != null && data.searchResultList.hospitalList != null) {
				return data.searchResultList.hospitalList;
			}
		}
		return new ArrayList<Hospital>();
	}

	static class HospitalRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final SearchMoreHospitalActivity activity;

		HospitalRefreshListener(SearchMoreHospitalActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadHospitals();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreHospitals();
		}
	}

	/** Opens the tapped hospital's page. */
	static class HospitalItemClickListener implements AdapterView.OnItemClickListener {
		final SearchMoreHospitalActivity activity;

		HospitalItemClickListener(SearchMoreHospitalActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// Only hospital rows open a page; other positions are ignored.
			if (item instanceof Hospital) {
				Hospital row = (Hospital) item;
				// Only the row's hospitalId is handed on.
				ActivityLauncher.openHospitalDetail(activity, row.hospitalId);
			}
		}
	}

	/** The footer "查看附近医院": the nearby hospitals. */
	static class HospitalFooterClickListener implements View.OnClickListener {
		final SearchMoreHospitalActivity activity;

		HospitalFooterClickListener(SearchMoreHospitalActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.startActivity(new Intent(activity, NearbyHospitalActivityNew.class));
		}
	}

	/**
	 * Whether footerView is in the ListView right now. It keeps addFooterView from adding the same
	 * view twice, and keeps removeFooterView from running when the footer is not there.
	 */
	boolean footerShown;

	/** The footer under the list while there are rows. */
	void showFooter(boolean show) {
		// The footer goes on the inner ListView, not on the pull-to-refresh wrapper.
		ListView list = listView.getRefreshableView();
		if (show && !footerShown) {
			list.addFooterView(footerView);
		} else if (!show && footerShown) {
			list.removeFooterView(footerView);
		}
		// Recorded after the change, so the next call compares against the real state; asking for
		// the state already in place changes nothing.
		footerShown = show;
	}
}
