/*
 * Lets the user pick a cash voucher: ids passed in couponIds are pre-ticked in the list that
 * loadCoupons fetches, and the confirm button added after a success response returns one id and
 * its price. The coupons list is shared with CouponAdapterCash and refilled in place, so initView
 * must run before loadCoupons.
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
import com.zalnelix.phone.android.yaodian.drug.adapter.CouponAdapterCash;
import com.zalnelix.phone.android.yaodian.me.entity.CouponData;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择可用的代金券
 */
public class AvailableCouponCashActivity extends BaseActivity {

  private Context context;

  private ListView listView;
  private CouponAdapterCash adapter;
  private String city;
  /**
   * Pattern ##0.00 keeps at least one integer digit and exactly two decimals, rounding halves up
   * once onCreate sets the mode; 0 becomes "0.00".
   */
  private DecimalFormat priceFormat = new DecimalFormat("##0.00");

  /**
   * Shared with the adapter, so it is changed in place rather than replaced.
   */
  private List<CouponList> coupons = new ArrayList<CouponList>();

  /**
   * The empty default keeps the split in onCreate off null when the extra is missing; "7,9" splits
   * into ["7", "9"].
   */
  private String couponIds = "";
  private String couponIdArray[];

  @Override
   protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.couponlist_activity);
    priceFormat.setRoundingMode(RoundingMode.HALF_UP);
    this.context = this;

    city = getIntent().getStringExtra("city");
    if (!TextUtils.isEmpty(getIntent().getStringExtra("couponIds")))
        couponIds = getIntent().getStringExtra("couponIds");
    couponIdArray = couponIds.split(",");
    initView();
    loadCoupons();
  }

  private void initView() {
    showBackButton();
    showTitle("可用代金券");
    listView = (ListView) findViewById(R.id.list);
    listView.setDividerHeight(0);
    adapter = new CouponAdapterCash(context, coupons);
    listView.setAdapter(adapter);
  }

  /**
   * Stops at the first ticked coupon, so at most one id is returned even if several are ticked;
   * with none ticked, checkedIds is empty and price is "0.00".
   */
  private void returnCheckedCoupon() {
    StringBuffer couponIds = new StringBuffer();
    float price = 0.0f;
    for (int i = 0; i < coupons.size(); i++) {
      if (coupons.get(i).isChecked) {
          couponIds.append(coupons.get(i).couponId);
          // costPrice must be a decimal string: a non-numeric value throws NumberFormatException
          // and null throws NullPointerException; "5" gives 5.0 and the extra "5.00".
          price += Float.parseFloat(coupons.get(i).costPrice);
          break;
      }
    }
    Intent intent = new Intent();
    intent.putExtra("checkedIds", couponIds.toString());
    intent.putExtra("price", priceFormat.format(price));
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * Asks for type "2" coupons for the user and city only, without a store; the list is replaced
   * only when the response is successful and non-empty.
   */
  private void loadCoupons() {
    String url = ApiUrls.buildSignedUrl(ApiUrls.orderUseCouponListUrl,
            getUserId2(), "2", city);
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
                    // Ticks each coupon whose id exactly matches one of the passed ids.
                    for (CouponList coupon : coupons) {
                        for (String couponId : couponIdArray) {
                            LogUtils.w("===========" + couponId);
                            if (couponId.equals(coupon.couponId)) {
                                coupon.setChecked(true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Added on every success response, even one with no coupons.
                showRightTextButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnCheckedCoupon();
                    }
                });
            }else if ("7".equals(JsonResponseParser.getCode(json))) {
                showNoData();
            }
        }

        @Override
        public void onError(Exception e) {
            // Retrying calls loadCoupons again with the same parameters.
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
