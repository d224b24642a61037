/*
 * Lists coupons for a drug, for a store, or for a drug at a store, chosen by the "type" extra, and
 * opens a coupon's detail when a row is tapped. onCreate reads drugId, storeId and type. initView
 * then picks the title and request URL from type and attaches the adapter to the coupons list.
 * loadCoupons fetches once and refills that list in place.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.CouponAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CouponData;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity {

    private Context context;
    /**
     * These default to empty strings, and onCreate overwrites them only when the matching extra is
     * present.
     */
    private String drugId = "";
    private String storeId = "";
    private String type = "";
    private ListView couponListView;
    /**
     * The adapter is given this list. loadCoupons refills it in place with clear and addAll and
     * then notifies the adapter.
     */
    private List<CouponList> coupons = new ArrayList<CouponList>();
    private CouponAdapter couponAdapter;
    /**
     * Set only for type "1", "2" or "3"; any other type leaves it null when loadCoupons runs.
     */
    private String requestUrl;

    private void initView() {
        couponListView = (ListView) findViewById(R.id.list);

        showBackButton();
        // Type "2" calls drugStoreCouponListUrl with the drug id and "1". Type "3" calls the same
        // URL with the store id and "2". Type "1" calls storeDrugCouponListUrl with the user, drug
        // and store ids.
        if ("2".equals(type)) {
            showTitle("药品兑换券");

            // 获取药品兑换券
            requestUrl = ApiUrls.buildSignedUrl(ApiUrls.drugStoreCouponListUrl, drugId, "1");
        } else if ("1".equals(type)) {
            showTitle("可购买兑换券");

            // 获取药品在某药店可购买的优惠券
            requestUrl = ApiUrls.buildSignedUrl(ApiUrls.storeDrugCouponListUrl, getUserId2(), drugId, storeId);
        } else if ("3".equals(type)) {
            showTitle("可购买兑换券");

            // 获取药店可购买的优惠券
            requestUrl = ApiUrls.buildSignedUrl(ApiUrls.drugStoreCouponListUrl, storeId, "2");
        }
        couponAdapter = new CouponAdapter(context, coupons, true);
        couponAdapter.setHasTopLine(false);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponList coupon = coupons.get(position);
                // Opens the detail screen for the tapped row's coupon id and name.
                ActivityLauncher.openCouponDetail(context, coupon.couponId, coupon.couponName);
            }
        });
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {

        LogUtils.e("=========" + requestUrl);

        showLoading();
        HttpClient2.get2(requestUrl, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();

                if (JsonResponseParser.isSuccess(responseInfo)) {
                    CouponData couponData = JsonResponseParser.parse(responseInfo, CouponData.class);
                    List<CouponList> couponList = couponData.couponList;
                    // A missing or empty list keeps the rows already shown; only a non-empty
                    // result replaces them.
                    if (couponList != null && couponList.size() > 0) {
                        coupons.clear();
                        coupons.addAll(couponData.couponList);
                        couponAdapter.notifyDataSetChanged();
                    }

                } else if ("7".equals(JsonResponseParser.getCode(responseInfo))) {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {

                 // Retrying re-runs loadCoupons with the same URL built in initView.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponlist_activity);
        context = this;

        if (getIntent().getStringExtra("drugId") != null) {
            drugId = getIntent().getStringExtra("drugId");
        }
        if (getIntent().getStringExtra("storeId") != null) {
            storeId = getIntent().getStringExtra("storeId");
        }
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        initView();
        // Loads once here rather than in onResume, so returning to this screen does not refetch.
        loadCoupons();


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
