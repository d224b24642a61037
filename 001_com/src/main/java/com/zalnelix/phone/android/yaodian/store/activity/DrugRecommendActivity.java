/*
 * Shows a grid of products similar to one drug, whose id comes from the Intent extra "drugId".
 * onCreate sets the title, reads the id, adds a header to the HeaderGridView and then calls
 * loadRecommendDrugs. A success code with a parsed body fills the grid through
 * HotSaleGridViewAdapter; a failure code or a null parse shows the empty state, and a network
 * error shows a retry that runs the same request again. Analytics tracking is paused and resumed
 * with the activity.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.HeaderGridView;
import com.zalnelix.phone.android.yaodian.store.adapter.HotSaleGridViewAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;

import java.util.List;

public class DrugRecommendActivity extends BaseActivity {

	private HeaderGridView gridView;
	/**
	 * Stays as initialised when the extra is missing or empty, and is sent in the request URL
	 * either way.
	 */
	private String drugId = ""; // 商品id
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_recommend);
		// Used by the adapter and the click listener, which run outside onCreate.
		mContext = this;
		initView();

		if (!TextUtils.isEmpty(getIntent().getStringExtra("drugId"))){
			drugId = getIntent().getStringExtra("drugId");
		}

		// gridView must be assigned before loadRecommendDrugs, because showDrugList uses it in the
		// callback.
		gridView = findViewById(R.id.gv_goods);
		View headerView = getLayoutInflater().inflate(R.layout.headerview_drugrecommond, null);
		gridView.addHeaderView(headerView);

		loadRecommendDrugs();
	}

	private void initView(){
		showTitle("相似商品");
		showBackButton();
	}

	/**
	 * 加载相似商品列表
	 * */
	private void loadRecommendDrugs() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.drugRelateRecommendUrl, drugId);
		LogUtils.w("========="+url);
		// Hidden at the start of onSuccess; the error path calls showNetworkError without calling
		// hideLoading here.
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String response) {

				hideLoading();

				// Three outcomes: success with data shows the list, while a success code with a
				// null parse or any failure code shows the empty state.
				if (JsonResponseParser.isSuccess(response)) {

					DrugListData data = JsonResponseParser.parse(response, DrugListData.class);

					if (data == null) {
						showNoData();
						return;
					}
					showDrugList(data);
				} else {
					showNoData();
				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The retry repeats the whole request, including the loading indicator.
						loadRecommendDrugs();
					}
				});
			}
		});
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

	private void showDrugList(final DrugListData data) {

		List<DrugList>  drugLists = data.drugList;

		// A null or empty list sets no adapter, so the grid keeps only its header and no empty
		// state is shown here.
		if (drugLists != null && drugLists.size() > 0) {

			HotSaleGridViewAdapter adapter = new HotSaleGridViewAdapter(mContext, data.drugList);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// 头部占两列，需减去对应位置
					ActivityLauncher.openDrugDetailWithChemist(mContext, data.drugList.get(position - gridView.getHeaderViewsCount()*2).drugName,
							data.drugList.get(position - gridView.getHeaderViewsCount()*2).drugId, "", (DrugDetailData.RecommendChemist) null);
				}
			});
		}
	}

}
