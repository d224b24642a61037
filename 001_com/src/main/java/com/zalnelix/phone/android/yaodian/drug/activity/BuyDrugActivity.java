/*
 * Sets up the drug-buying home screen as a pull-to-refresh list with a search header on top.
 * initView configures the list and its refresh listener, then adds the header. Pulling down calls
 * refreshData.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/*
 * 购药首页
 */
public class BuyDrugActivity extends BaseActivity {

	private View headerView;
	private PullToRefreshListView refreshList;

	private void initView() {
		refreshList = (PullToRefreshListView) findViewById(R.id.list);
		// A divider height of 0 removes the separators between list rows.
		refreshList.getRefreshableView().setDividerHeight(0);
		// Only pulling down from the top is enabled, so this mode does not trigger
		// onPullUpToRefresh.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		addTopSearchHeader();
	}

	private void addTopSearchHeader() {
		// The header is inflated with no parent and added to the inner ListView, so it scrolls
		// with the rows.
		headerView = LayoutInflater.from(activity).inflate(R.layout.buydrug_headerview_topsearch, null);
		refreshList.getRefreshableView().addHeaderView(headerView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_drug);
		showBackButton();
		showTitle("");
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

	private void refreshData() {

	}
}
