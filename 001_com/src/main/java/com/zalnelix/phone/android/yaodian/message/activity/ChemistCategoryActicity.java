/*
 * Shows a list of consultation categories fetched from the server and opens DaRenListActivity for
 * the one tapped. onCreate sets the layout, then initView sets the title and back button and calls
 * bindListener, which starts the request and sets the click listener. The callback fills
 * categories and builds a fresh adapter on each success. An error shows a retry that runs
 * bindListener again.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.me.entity.CategoryListData;
import com.zalnelix.phone.android.yaodian.message.adapter.DrugConsultAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class ChemistCategoryActicity extends BaseActivity {
	ListView listView;
	/**
	 * Filled by the callback and read by position in the click listener, so taps index into what
	 * the last successful reply held.
	 */
	List<Category> categories = new ArrayList<Category>();
	DrugConsultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	 * Also serves as the retry action: calling it again re-sends the request and sets a new click
	 * listener in place of the old one.
	 */
	final void bindListener() {
		requestCategories();
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	private void requestCategories() {
		showLoading();
		String url = ApiUrls.buildSignedUrl(ApiUrls.categoryListUrl,
				"1", "0");
		LogUtils.e("url===" + url);
		HttpClient2.get2(url, new CategoryLoadCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking started here is ended in onPause under the same name.
		AnalyticsTracker.startPageTracking(context, "咨询类目列表");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(context, "咨询类目列表");
	}

	/** Fills the list with the categories of the reply; a failed reply shows the no-data view. */
	static class CategoryLoadCallback extends HttpCallback {
		final ChemistCategoryActicity activity;

		CategoryLoadCallback(ChemistCategoryActicity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String result) {
			activity.hideLoading();
			CategoryListData data = JsonResponseParser.isSuccess(result)
					? JsonResponseParser.parse(result, CategoryListData.class) : null;
			// An unsuccessful or unparsable reply is handled like an empty category list, with the
			// no-data view.
			if (data == null || data.categoryList == null || data.categoryList.isEmpty()) {
				activity.showNoData();
				return;
			}
			activity.categories.clear();
			activity.categories.addAll(data.categoryList);
			// A new adapter is built on every success instead of notifying an existing one,
			// because none exists before the first reply.
			activity.adapter = new DrugConsultAdapter(activity, activity.categories);
			activity.listView.setAdapter(activity.adapter);
		}

		@Override
		public void onError(Exception e) {
			// Loading is hidden first, then the error view is shown with its retry.
			activity.hideLoading();
			activity.showNetworkError(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.bindListener();
				}
			});
		}
	}

	/** A category opens the list of its pharmacists. */
	static class CategoryItemClickListener implements AdapterView.OnItemClickListener {
		final ChemistCategoryActicity activity;

		CategoryItemClickListener(ChemistCategoryActicity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, DaRenListActivity.class);
			// This plain list has no header row, so position indexes categories directly: position
			// 0 is categories index 0.
			intent.putExtra("categoryId", activity.categories.get(position).categoryId);
			intent.putExtra("categoryName", activity.categories.get(position).categoryName);
			activity.startActivity(intent);
		}
	}
}
