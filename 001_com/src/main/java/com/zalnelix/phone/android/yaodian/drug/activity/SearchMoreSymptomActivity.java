package com.zalnelix.phone.android.yaodian.drug.activity;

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

	SymptomListAdapter adapter;

	List<SymptomInfo> symptoms = new ArrayList<SymptomInfo>();

	View footerView;

	LinearLayout footerContainer;

	int offset;

	List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();

	/**
	 * Loads the first page of results. The offset is reset to 0, and the loading view is shown
	 * here only.
	 */
	final void loadSymptoms() {
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "4", "" + offset, "");
		LogUtils.e("=========" + url);
		super.showLoadingView();
		requestData(url, new SymptomLoadCallback(
				SearchMoreSymptomActivity.this));
	}

	/**
	 * The offset advances by 20 before the URL is built, so successive calls ask for 20, then 40.
	 */
	final void loadMoreSymptoms() {
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "3", "" + offset, "");
		LogUtils.e("=========" + url);
		requestData(url, new SymptomMoreCallback(
				SearchMoreSymptomActivity.this));
	}

	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pulling is disabled, so the refresh listener is not triggered by a pull gesture.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new SymptomRefreshListener(this));
		adapter = new SymptomListAdapter(
				SearchMoreSymptomActivity.this, symptoms);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SymptomItemClickListener(this));
		// This reads the context field, which onCreate assigns first. Only the two buttons inside
		// the footer get click listeners here.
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

	/**
	 * This needs LocationHelper to already hold a location, since its latitude and longitude are
	 * read with no null check. It sends the current offset, which is 0 when called from onCreate
	 * because loadSymptoms has just reset it.
	 */
	private void loadNearbyEmployees() {
		String latitude = Double.toString(LocationHelper.getLocation().getLatitude());
		String longitude = Double.toString(LocationHelper.getLocation().getLongitude());
		String citymesg = LocationHelper.getCityName();
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.NEARBY_EMPLOYEE_URL, citymesg, latitude, longitude, userId, ""
						+ offset, "");
		LogUtils.e("=========" + url);
		requestData(url,
				new SymptomLocationCallback(
						SearchMoreSymptomActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_empty);
		// The footer inflater in setupListView reads this, so it must be assigned before that
		// call.
		context = this;
		ViewUtils.inject(this);
		initTitleBar();
		keyword = getIntent().getStringExtra("keyword");
		setTitleText(keyword);
		setupListView();
		// The two requests go out back to back with no waiting. loadNearbyEmployees runs second so
		// that it reads the offset of 0 set by loadSymptoms.
		loadSymptoms();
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

}
