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
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results for one keyword as a disease list. It also requests nearby store employees
 * from the current location.
 */
public class SearchMoreDiseaseActivity extends BaseActivity {

	int pageOffset;
	String keyword;
	Context context;
	List<DeseaseInfo> diseases = new ArrayList<DeseaseInfo>();
	List<StoreEmployeeList> stores = new ArrayList<StoreEmployeeList>();
	PullToRefreshListView diseaseListView;
	DiseaseListAdapter diseaseAdapter;
	View footerView;
	LinearLayout loadMoreLayout;
 
	/**
	 * Private, and called only from onCreate right after loadDiseases has reset pageOffset. The
	 * store request therefore always asks for offset 0.
	 */
	private void loadDiseaseStores() {
		String latitude = Double.toString(LocationHelper
				.getLocation().getLatitude());
		String longitude = Double
				.toString(LocationHelper.getLocation()
						.getLongitude());
		String city = LocationHelper.getCity();
		
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.NEARBY_STORE_EMPLOYEES, city, latitude,
				longitude, userId,
				"" + pageOffset, "");
		LogUtils.e("=========" + url);
		
		request(url, new DiseaseStoreListCallback(this));
	}
	
	/**
	 * Restarts at offset 0 and shows the loading indicator. Search type "3" is what separates this
	 * list from the drug search, which sends "2".
	 */
	final void loadDiseases() {
		pageOffset = 0; 
		String  url = ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE, keyword, "3",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);
		showLoading();
		request(url, new DiseaseListCallback(this));
	}

	private void initListView() {
		diseaseListView = (PullToRefreshListView) findViewById(R.id.intelligent_vip_lv);
		diseaseListView.setMode(Mode.DISABLED);
		diseaseListView
				.setOnRefreshListener(new DiseaseListRefreshListener(this));

		diseaseAdapter = new DiseaseListAdapter(this, diseases);
		diseaseListView.setAdapter(diseaseAdapter);
		diseaseListView.setOnItemClickListener(new DiseaseListItemClickListener(this));

		// Inflated with no parent. Its button triggers loadMoreDiseases, and loadMoreLayout is
		// kept for the loading state.
		footerView = LayoutInflater.from(context).inflate(
				R.layout.list_item_load_more, null);
		View loadMoreButton = footerView.findViewById(R.id.load_more_button);
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.LoadingLayout);
		loadMoreButton.setOnClickListener(new DiseaseLoadMoreClickListener(this));
	}


	/**
	 * Pages move in steps of 20: 20, then 40. No loading indicator is shown.
	 */
	final void loadMoreDiseases() {
		pageOffset += 20;
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE, keyword, "3",
				"" + pageOffset, "");
		LogUtils.e("=========" + url);

		request(url, new DiseaseListMoreCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_more_drug);

		context = this;

		ViewUtils.inject(this);

		initTitleBar();

		// Null when the "keyword" extra is missing. It is used both as the title and in every
		// query.
		keyword = getIntent().getStringExtra("keyword");
 
		setTitleText(keyword);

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

}
