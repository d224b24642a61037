/*
 * Shows a paged, sortable list of goods for the activity and store named by the launching intent's
 * "activityId" and "storeId" extras, fetched 20 at a time. initView wires each sort button to set
 * sortType and reload from page zero, and wires pull-down to restart and pull-up to append.
 * onCreate binds the views, calls initView and then loads the first page. loadData and its HTTP
 * callback share pageIndex and goodsList: the index is advanced before a request and stepped back
 * when the response code is not "0" or the request errors, so a failed page can be asked for
 * again.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 疗程
 */
public class TreatmentCourseActivity extends BaseActivity {

	@BindView(R.id.lv_goods)
	PullToRefreshListView mGoodsLv;
	@BindView(R.id.radioGroup)
	RadioGroup           mRadioGroup;
	@BindView(R.id.rb_default)
	RadioButton mDefaultRb;
	@BindView(R.id.rb_price)
	RadioButton mPriceRb;
	@BindView(R.id.rb_distance)
	RadioButton mDistanceRb;
	@BindView(R.id.rb_service_charge)
	RadioButton mServiceChargeRb;

	/**
	 * Zero-based page number; the request offset is pageIndex * 20, so page 2 starts at item 40.
	 */
	private int                             pageIndex;
	/**
	 * Sort code sent with each request; the default, price, distance and service-charge buttons
	 * set "0", "1", "3" and "2". It starts at "0" to match the button checked by default.
	 */
	private String                          sortType   = "0";
	/**
	 * Shared with the adapter, so it is cleared and appended in place rather than replaced.
	 */
	private List<BigSearch.BigSearchInfo>   goodsList  = new ArrayList<>();
	private SearchGoodsAdapter              goodsAdapter;

	private void initView() {
		showBackButton();
		showTitle(getIntent().getStringExtra("title"));
		// The service-charge sort button is shown only when the stored "pref_usertype" is "1".
		if("1".equals(PrefsUtils.getString2("pref_usertype"))) {
			mServiceChargeRb.setVisibility(View.VISIBLE);
		}else {
			mServiceChargeRb.setVisibility(View.GONE);
		}
		mRadioGroup.check(R.id.rb_default);// 默认选中默认
		mDefaultRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortType = "0";
				loadData(true);
			}
		});

		mPriceRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortType = "1";
				loadData(true);
			}
		});

		mDistanceRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortType = "3";
				loadData(true);
			}
		});
		mServiceChargeRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortType = "2";
				loadData(true);
			}
		});
		goodsAdapter = new SearchGoodsAdapter(this, goodsList);
		mGoodsLv.setAdapter(goodsAdapter);
		// Pull gestures start disabled; loadData turns pull-up loading on only after a page of 20
		// or more items arrives.
		mGoodsLv.setMode(PullToRefreshBase.Mode.DISABLED);
		mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(context, DrugDetailActivity.class);
					// The row position is reduced by one to index goodsList; an index out of range
					// is caught and only logged.
					intent.putExtra("id", goodsList.get(position - 1).drugId);
					intent.putExtra("storeId", goodsList.get(position - 1).storeId);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treatment_course);
		ButterKnife.bind(this);
		initView();
		loadData(true);
	}

	/**
	 * true resets to page 0, empties the list and shows the loading dialog; false asks for the
	 * page after the current one.
	 */
	private void loadData(boolean isFirst) {
		if (isFirst) {
			pageIndex = 0;
			goodsList.clear();
			goodsAdapter.notifyDataSetChanged();
			// Pull-up stays off until the first page's size decides whether more pages may exist.
			mGoodsLv.disablePullUpToLoadMore();
			ProgressDialogUtils.showLoading(context);
		} else {
			pageIndex++;
		}
		String activityId=getIntent().getStringExtra("activityId");
		String storeId=getIntent().getStringExtra("storeId");
		// Offset and page size: for example, pageIndex 3 asks for 20 items starting at 60.
		String url = ApiUrls.buildSignedUrl(ApiUrls.eventGoodsUrl, userId,activityId, sortType, "" + pageIndex * 20, "20",storeId);
		LogUtils.e("initData === " +  url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(final String strResult) {
				ProgressDialogUtils.dismissLoading();
				hideLoading();
				String code = JsonResponseParser.getCode(strResult);
				// Undo the advance for a page that did not load, so the next pull-up asks for the
				// same page; page 0 is never taken below zero.
				if (!"0".equals(code) && pageIndex > 0) {
					pageIndex--;
				}
				switch (code) {
					case "0":
						// 解析数据
						BigSearch  tempGoodsList = JsonResponseParser.parse(strResult, BigSearch.class);
						goodsList.addAll(tempGoodsList.bigSearchList);
						LogUtils.e("size=" + tempGoodsList.bigSearchList.size());
						goodsAdapter.notifyDataSetChanged();
						// Scroll back to the top only when the list was just rebuilt from the
						// first page.
						if (pageIndex == 0) {
							mGoodsLv.getRefreshableView().setSelection(0);
						}
						// A page shorter than 20 is taken as the last one, so pull-up loading is
						// turned off.
						if (tempGoodsList.bigSearchList.size() >= 20) {
							mGoodsLv.enablePullUpToLoadMore();
						} else {
							mGoodsLv.disablePullUpToLoadMore();
						}
						break;
					// With nothing loaded yet the empty view is shown; otherwise only further
					// pull-up loading is stopped.
					case "7":
						if (goodsList.size() == 0) {
							showNoData();
						} else {
							mGoodsLv.disablePullUpToLoadMore();
						}
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				// Same rollback as a failed response, so the page can be asked for again.
				if (pageIndex > 0) {
					pageIndex--;
				}
				// A retry view is offered only when the network is unavailable; other errors are
				// just logged.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					showNetworkError(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadData(true);
						}
					});
				}
				e.printStackTrace();
			}
		});
	}
}
