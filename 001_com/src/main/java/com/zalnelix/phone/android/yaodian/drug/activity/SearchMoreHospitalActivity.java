package com.zalnelix.phone.android.yaodian.drug.activity;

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

	int offset;
	
	View footerView;

	List<Hospital> hospitals = new ArrayList<Hospital>();

	/**
	 * Loads the first page. The offset goes back to 0, and the loading view is shown here only,
	 * not when paging.
	 */
	final void loadHospitals() {
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "12", "" + offset, "");
		LogUtils.e("=========" + url);
		super.showLoadingView();
		requestData(url, new HospitalLoadCallback(
				SearchMoreHospitalActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pulling is disabled, so the refresh listener is not fired by a pull gesture.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new HospitalRefreshListener(this));
		adapter = new HospitalAdapter(mContext,
				hospitals, keyword);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HospitalItemClickListener(this));
		// This reads the context field, so onCreate must assign it before calling setupListView.
		// The footer is inflated without a parent view.
		footerView = LayoutInflater.from(context).inflate(R.layout.footer_see_everything,
				null);
		TextView seeMoreTextView = (TextView) footerView
				.findViewById(R.id.seeall);
		seeMoreTextView.setText("\u67e5\u770b\u9644\u8fd1\u533b\u9662");
		footerView.findViewById(R.id.layout_seeall).setOnClickListener(new HospitalFooterClickListener(this));
	}

	/**
	 * The offset is raised by 20 before the URL is built: 20, then 40. Apart from the offset, the
	 * URL arguments match loadHospitals.
	 */
	final void loadMoreHospitals() {
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "12", "" + offset, "");
		LogUtils.e("=========" + url);
		requestData(url, new HospitalMoreCallback(
				SearchMoreHospitalActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_empty);
		// This has to be set before setupListView, which inflates the footer from it.
		context = this;
		ViewUtils.inject(this);
		initTitleBar();
		// The "keyword" extra feeds the title, the adapter and every request URL.
		keyword = getIntent().getStringExtra("keyword");
		setTitleText(keyword);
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

}
