/*
 * Lets the user pick coupons for an order. onCreate reads the city, store, two prices and two
 * comma-separated id lists from the launching intent. initView hands the shared coupons list to
 * CouponAdapter2, and loadCoupons fills that list from the server, ticking ids from the check list
 * and hiding ids from the remove list. A success response adds a confirm button that returns only
 * the ticked coupons.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.CouponAdapter2;
import com.zalnelix.phone.android.yaodian.me.entity.CouponData;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择可用的兑换券
 */
public class AvailableCouponActivity extends BaseActivity {

	private Context context;

	private ListView listView;
	private CouponAdapter2 adapter;

	private String city;
	private DecimalFormat priceFormat = new DecimalFormat("##0.00");
	/**
	 * The same list instance is given to the adapter, so it is refilled with clear and addAll and
	 * filtered in place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<CouponList> coupons = new ArrayList<CouponList>();

	/**
	 * Ids to pre-tick; the empty default keeps the split in onCreate off null when the extra is
	 * absent.
	 */
	private String checkIds = "";
	private String checkIdArray[];
	/**
	 * Ids to hide from the list, with the same empty default as checkIds.
	 */
	private String removeIds = "";
	private String removeIdArray[];
	private String storeId = "";
	private String minPrice;
	private String drugPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponlist_activity);
		priceFormat.setRoundingMode(RoundingMode.HALF_UP);
		this.context = this;

		city = getIntent().getStringExtra("city");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("checkId")))
			checkIds = getIntent().getStringExtra("checkId");
		storeId = getIntent().getStringExtra("storeId");
		minPrice = getIntent().getStringExtra("minPrice");
		drugPrice = getIntent().getStringExtra("drugPrice");

		// For example "12,34" becomes ["12", "34"], and each part is compared with couponId by
		// exact string match.
		checkIdArray = checkIds.split(",");

		if (!TextUtils.isEmpty(getIntent().getStringExtra("removeId")))
			removeIds = getIntent().getStringExtra("removeId");
		removeIdArray = removeIds.split(",");

		// The adapter must exist before the asynchronous response calls notifyDataSetChanged.
		initView();
		loadCoupons();
	}


	private void initView() {
		showBackButton();
		showTitle("可用兑换券");

		listView = (ListView) findViewById(R.id.list);
		listView.setDividerHeight(0);
		adapter = new CouponAdapter2(context, coupons);
		adapter.setMinPrice(minPrice);
		adapter.setDrugPrice(drugPrice);
		listView.setAdapter(adapter);

	}

	/**
	 * Drops every unticked coupon from the shared list through the iterator, then returns what
	 * remains with the caller's couponPosition (0 if absent) and closes the screen.
	 */
	private void returnSelectedCoupons() {
		Iterator<CouponList> iterator = coupons.iterator();
		while (iterator.hasNext()) {
			CouponList item = iterator.next();
			if (!item.isChecked) {
				iterator.remove();
			}
		}
		Intent intent = new Intent();
		intent.putExtra("couponPosition",
				getIntent().getIntExtra("couponPosition", 0));
		intent.putExtra("couponList", (Serializable) coupons);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The callback replaces the list only when the response is successful and non-empty, so an
	 * empty result keeps whatever was shown before.
	 */
	private void loadCoupons() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.newOrderUseCouponListUrl,
				getUserId2(), "1", city, storeId);
		LogUtils.w("================" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				hideLoading();
				if (JsonResponseParser.isSuccess(json)) {
					CouponData data = JsonResponseParser.parse(json,
							CouponData.class);
					if (data.couponList != null && data.couponList.size() > 0) {
						coupons.clear();
						coupons.addAll(data.couponList);
						Iterator<CouponList> iterator0 = coupons.iterator();
						while (iterator0.hasNext()) {
							CouponList item = iterator0.next();
							for (String coupon : checkIdArray) {
								if (coupon.equals(item.couponId)) {
									item.setChecked(true);
								}
							}
						}
						// Ticks coupons whose id is in checkIdArray and removes those in
						// removeIdArray; removal goes through the iterator so the list can shrink
						// mid-loop without ConcurrentModificationException.
						Iterator<CouponList> iterator = coupons.iterator();
						while (iterator.hasNext()) {
							CouponList item = iterator.next();
							for (String coupon : checkIdArray) {
								if (coupon.equals(item.couponId)) {
									item.setChecked(true);
								}
							}
							for (String coupon : removeIdArray) {
								if (coupon.equals(item.couponId)) {
									iterator.remove();
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
					// Added on every success response, even when no coupons came back.
					showRightTextButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							returnSelectedCoupons();
						}
					});
				}else if ("7".equals(JsonResponseParser.getCode(json))) {
					showNoData();
				}
			}
			@Override
			public void onError(Exception e) {
				// The error view's click handler repeats the whole request through loadCoupons.
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadCoupons();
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
}
