/*
 * Shows a paged list of drugs tied to a disease or symptom category, fetched from a signed URL in
 * pages of 20; tapping a row opens the drug detail screen. onCreate reads the intent extras, picks
 * the endpoint from the "type" extra, wires the list through initViews and then calls
 * loadFirstPage. Later pages come from loadMore, which runs when the pull gesture fires. Both
 * loaders share the offset field and append into drugList, the list the adapter wraps. Pull-up
 * loading stays off until a page comes back with exactly 20 items.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据病症ID/症状ID根据分类查询推荐药品列表页面
 *
 */
public class MoreDrugListActivity extends BaseActivity{
	private Context context29;
	private DrugAdapter drugAdapter;
	/**
	 * Server-side start index of the last requested page. It moves in steps of 20 and is rolled
	 * back when a request fails, so the same page can be asked for again.
	 */
	private int offset;
	private PullToRefreshListView drugListView;
	/**
	 * Backing list shared with drugAdapter; both loaders only append to it and never clear it.
	 */
	private List<DrugList> drugList = new ArrayList<DrugList>();
	private String categoryId;
	private String classId;
	private String secondClassId;
	private String type;
	/**
	 * Endpoint chosen in onCreate from type; it keeps its default null when type is neither "1"
	 * nor "2".
	 */
	private String url;
	
	/**
	 * Advances offset before building the URL, so the first call after the initial page asks for
	 * offset 20, the next for 40, and so on.
	 */
	private void loadMore() {
		offset += 20;
		String moreDrugUrl = "";
		// Type "1" passes secondClassId and classId as extra arguments. Other types pass only
		// categoryId and the offset.
		if (type.equals("1")) {
			moreDrugUrl = ApiUrls.buildSignedUrl(url, categoryId, secondClassId, classId,
					offset + "", "");
		} else {
			moreDrugUrl = ApiUrls.buildSignedUrl(url, categoryId,
				offset + "", "");
		}
		LogUtils.e("========="+moreDrugUrl);
		HttpClient2.get2(moreDrugUrl, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (JsonResponseParser.isOk(t)) {
					DrugListData data = JsonResponseParser.parse(t, DrugListData.class);
					List<DrugList> pageItems = data.drugList;
					// A missing or empty page leaves the list and adapter untouched.
					if (pageItems != null && pageItems.size() > 0) {
						drugList.addAll(data.drugList);
						drugAdapter.notifyDataSetChanged();
						drugListView.onRefreshComplete();
					}
					// A full page of 20 means more rows may follow, so pulling stays on; a short
					// page such as 7 items marks the end and turns it off.
					if(pageItems != null && pageItems.size() == 20){
						drugListView.enablePullUpToLoadMore();
					}else {
						drugListView.disablePullUpToLoadMore();
					}
				} else {
					drugListView.disablePullUpToLoadMore();
					// Rolls offset back to the last page that loaded, e.g. 40 back to 20, so the
					// next pull asks for 40 again.
					offset -= 20;
					ToastUtils.show("没有更多内容");
					drugListView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				drugListView.disablePullUpToLoadMore();
				drugListView.onRefreshComplete();
				// Same rollback on a network failure, but no toast is shown here.
				offset -= 20;
			}
		});
	}

	/**
	 * Resets offset to 0 and shows the loading state; it is also the retry action of the no-data
	 * and network-error views.
	 */
	private void loadFirstPage() {
		offset = 0;
		String moreDrugUrl = "";
		if (type.equals("1")) {
			moreDrugUrl = ApiUrls
					.buildSignedUrl(url, categoryId, secondClassId, classId,
							offset + "", "");
		} else {
			moreDrugUrl = ApiUrls.buildSignedUrl(url, categoryId,
					offset + "", "");
		}
		LogUtils.e("========="+moreDrugUrl);
		showLoading();
		HttpClient2.get2(moreDrugUrl, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				hideLoading();
				if (JsonResponseParser.isOk(t)) {
					DrugListData data = JsonResponseParser.parse(t, DrugListData.class);
					List<DrugList> pageItems = data.drugList;
					if (pageItems != null && pageItems.size() > 0) {
						drugList.addAll(data.drugList);
						drugAdapter.notifyDataSetChanged();
						drugListView.onRefreshComplete();
					}
					// With no rows at all the no-data view is shown, and tapping it runs this same
					// first-page request again.
					if (pageItems == null || pageItems.size() == 0) {
						showNoDataWithListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadFirstPage();
							}
						});
					}
					if(pageItems != null && pageItems.size() == 20){
						drugListView.enablePullUpToLoadMore();
					}else {
						drugListView.disablePullUpToLoadMore();
					}
				} else {
					// A non-ok reply only ends the refresh state; this branch shows no empty or
					// error view.
					drugListView.disablePullUpToLoadMore();
					drugListView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				drugListView.disablePullUpToLoadMore();
				// The error view gets a retry listener that restarts from offset 0.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFirstPage();
					}
				});
			}
		});
	}

	private void initViews() {
		drugListView = (PullToRefreshListView) findViewById(R.id.lv_drug);
		// Starts with pulling disabled; the loaders turn pull-up on once a full page arrives.
		drugListView.setMode(PullToRefreshBase.Mode.DISABLED);
		drugListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Every pull gesture fetches the next page rather than reloading from the top.
				loadMore();
			}
		});
		drugAdapter = new DrugAdapter(context29, drugList);
		drugListView.setAdapter(drugAdapter);
		drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent detailIntent = new Intent(context29, DrugDetailActivity.class);
				// Position is reduced by one before indexing drugList, so list row 1 maps to
				// drugList index 0.
				detailIntent.putExtra("title", drugList.get(position - 1).drugName);
				detailIntent.putExtra("id", drugList.get(position - 1).drugId);
				startActivity(detailIntent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_druglist_by_symptom);
		context29 = this;
		ViewUtils.inject(this);
		showBackButton();
		showTitle("相关用药");
		// The extras must hold a non-null "type", because it is compared with equals here and in
		// both loaders.
		categoryId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		classId = getIntent().getStringExtra("classId");
		secondClassId = getIntent().getStringExtra("secondClassId");
		//1表示药品与病症的关联，2表示药品与症状的关联
		if (type.equals("1")) {
			url = ApiUrls.moreDrugWithDiseaseUrl;
		} else if (type.equals("2")) {
			url = ApiUrls.moreDrugWithSymptomUrl;
		}
		initViews();
		loadFirstPage();
	}

	@Override 
	protected void onPause() {
		super.onPause();
		// Analytics tracking is paused and resumed in step with the activity lifecycle.
		AnalyticsTracker.pauseTracking(this);
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
}
