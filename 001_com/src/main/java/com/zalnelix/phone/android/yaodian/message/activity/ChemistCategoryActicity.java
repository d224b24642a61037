package com.zalnelix.phone.android.yaodian.message.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.message.adapter.DrugConsultAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class ChemistCategoryActicity extends BaseActivity {
	ListView listView;
	List<Category> categories = new ArrayList<Category>();
	DrugConsultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since findViewById searches it.
		setContentView(R.layout.activity_drug_category_consult);
		initView();
	}

	private void initView() {
		showTitle("用药咨询");
		showBackButton();
		listView = (ListView) findViewById(R.id.list);
		bindListener();
	}

	/**
	 * Starts the category request before the click listener is attached.
	 */
	final void bindListener() {
		requestCategories();
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	/**
	 * Runs only from onCreate, so categories are not reloaded on resume.
	 */
	private void requestCategories() {
		showLoading();
		String url = ApiUrls.buildSignedUrl(ApiUrls.categoryListUrl,
				"1", "0");
		LogUtils.e("url===" + url);
		requestData(url, new CategoryLoadCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(context, "咨询类目列表");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Same page name as in onResume, so the start and end calls pair up.
		AnalyticsTracker.endPageTracking(context, "咨询类目列表");
	}
}
