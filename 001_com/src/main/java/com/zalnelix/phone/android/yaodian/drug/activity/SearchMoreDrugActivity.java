package com.zalnelix.phone.android.yaodian.drug.activity;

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

/**
 * Drug search results for one keyword, paged in steps of 20. It uses the same layout and list id
 * as the disease search.
 */
public class SearchMoreDrugActivity extends BaseActivity  {
	Context context;
	List<DrugList> drugs = new ArrayList<DrugList>();
	DrugAdapter drugAdapter;
	PullToRefreshListView drugListView;
	private String keyword;
 
	int pageOffset;

	/**
	 * A fresh search always starts at offset 0 and shows the loading indicator.
	 */
	final void loadDrugs() {
		pageOffset = 0; 
		String  url = ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE, keyword, "2",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);
		showLoading();
		request(url, new DrugListCallback(this));
	}

	private void initListView() {
		drugListView = (PullToRefreshListView) findViewById(R.id.intelligent_vip_lv);
		drugListView.setMode(Mode.DISABLED);
		drugListView
				.setOnRefreshListener(new DrugListRefreshListener(this));

		// The adapter takes the keyword. onCreate therefore reads the extra before calling
		// initListView.
		drugAdapter = new DrugAdapter(context, drugs, keyword);
		drugListView.setAdapter(drugAdapter);
		drugListView.setOnItemClickListener(new DrugListItemClickListener(this));
	}

	/**
	 * Each call moves 20 further: 20, then 40. No loading indicator is shown.
	 */
	final void loadMoreDrugs() {
		pageOffset += 20;
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE, keyword, "2",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);

		request(url, new DrugListMoreCallback(this));
	}
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_more_drug);

		context = this;

		ViewUtils.inject(this);

		initTitleBar();

		// Must be read before initListView, because the adapter is built with this value.
		keyword = getIntent().getStringExtra("keyword");
 
		setTitleText(keyword);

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
}
