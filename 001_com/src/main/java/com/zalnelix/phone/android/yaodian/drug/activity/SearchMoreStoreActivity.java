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

	int offset;

	View footerView;

	List<NearStoreList> stores = new ArrayList<NearStoreList>();

	/**
	 * Loads the first page. The offset is reset to 0, and only this load shows the loading view.
	 */
	final void loadStores() {
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "1", "" + offset, "");
		LogUtils.e("=========" + url);
		super.showLoadingView();
		requestData(url,
				new StoreLoadCallback(
						SearchMoreStoreActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// With pulling disabled, the refresh listener is not fired by a pull gesture.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new StoreRefreshListener(this));
		adapter = new DrugStoreListAdapter(context,
				stores, keyword, true, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StoreItemClickListener(this));
		// Uses the context field, which onCreate sets before this method runs. The footer has no
		// parent view when inflated.
		footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_see_everything, null);
		TextView seeMoreTextView = (TextView) footerView
				.findViewById(R.id.seeall);
		seeMoreTextView.setText("\u67e5\u770b\u9644\u8fd1\u836f\u5e97");
		footerView.findViewById(R.id.layout_seeall).setOnClickListener(new StoreFooterClickListener(this));
	}

	/**
	 * The offset grows by 20 ahead of the URL, giving 20, then 40. The other arguments equal those
	 * in loadStores and should change together with them.
	 */
	final void loadMoreStores() {
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "1", "" + offset, "");
		LogUtils.e("=========" + url);
		requestData(url, new StoreMoreCallback(
				SearchMoreStoreActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_empty);
		// This must come before setupListView, which passes it to the adapter and the inflater.
		context = this;
		ViewUtils.inject(this);
		initTitleBar();
		// Both the adapter and the URLs use this "keyword" extra, so it is read before the list is
		// set up.
		keyword = getIntent().getStringExtra("keyword");
		setTitleText(keyword);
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

}
