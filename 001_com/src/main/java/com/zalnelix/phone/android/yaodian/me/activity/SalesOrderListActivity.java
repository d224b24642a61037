/*
 * Shows one user's sales orders in four tabs, one per order status, with a pager and a sliding tab
 * strip. Each resume rebuilds the pages from the parallel titles and statuses arrays and attaches
 * a fresh SalesOrderPagerAdapter. It then requests status-30 orders for the employee and appends
 * their count to the second tab's title. currentIndex records the selected tab so the pager
 * returns to it and the analytics calls name the right fragment. The right-hand button opens
 * AllowanceActivity for the same employeeId.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.SalesOrderPagerAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalesOrderListActivity extends BaseActivity {
    private SalesOrderPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private DisplayMetrics metrics;

    /**
     * One map per tab, with keys "order_status" and "channel_title". The map's position equals the
     * tab index.
     */
    private List<HashMap<String, String>> pageData = new ArrayList<HashMap<String, String>>();
    /**
     * Parallel to statuses. buildPageData loops over titles.length and indexes statuses with the
     * same i, so both arrays must keep the same length and order.
     */
    private String[] titles = {"", "", "", ""};

    private String[] statuses = {"", "30", "40", "50"};

    private String employeeId;

    /**
     * Survives across onResume, so setupPager can move back to the tab last selected.
     */
    private int currentIndex = 0;

    private void initView() {
        showBackButton();
        // employeeId is filled synchronously at the start of loadOrderCounts in onResume, so it is
        // set by the time this button can be tapped.
        showRightTextButton("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SalesOrderListActivity.this, AllowanceActivity.class);
                intent.putExtra("employeeId", employeeId);
                startActivity(intent);
            }
        });
        // Only views are bound here. The adapter and tabs are built in onResume.
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager_list);

    }

    private void loadOrderCounts() {
        // A stored "item_sales_uid" takes precedence. Only when it is empty does the logged-in
        // user's id apply.
        if (!TextUtils.isEmpty(PrefsUtils.getStringWithDefault("item_sales_uid", ""))) {
            employeeId = PrefsUtils.getStringWithDefault("item_sales_uid", "");
        } else {
            employeeId = PrefsUtils.getString2("pref_user_userid");
        }
        // The count of status-30 orders is shown on the second tab
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderListByUidUrl, employeeId, "30");

        LogUtils.w("url : " + url);

        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.w("result: " + result);
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0":// 成功
                        // 1. 填充数据
                        StoreOrderList list = JsonResponseParser.parse(result, StoreOrderList.class);
                        if (list != null) {
                            // The count is the size of the returned list. For example, 3 orders
                            // turn the second title into titles[1] + "(3)". A count of 0 leaves
                            // the plain title.
                            int listSize = list.getOrderList().size();
                            if (listSize != 0) {
                                // Safe to index 1 because setupPager calls buildPageData before
                                // this request, which puts four maps in place.
                                pageData.get(1).put("channel_title", titles[1] + "(" + listSize + ")");
                                tabStrip.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are only logged. The second tab keeps its plain title.
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    private void buildPageData() {
        // Cleared first so that repeated resumes keep exactly four maps and index 1 stays the
        // second tab.
        pageData.clear();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("order_status", statuses[i]);
            pMap.put("channel_title", titles[i]);
            pageData.add(pMap);
        }
        setupPagerAdapter(pageData);
    }

    private void styleTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.parseColor(""));
        // Sizes are converted with metrics, so setupPagerAdapter must assign metrics before
        // calling this. The underline is 0dp, the indicator 1dp and the text 12sp.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
        tabStrip.setTabBackground(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_list);
        // The title comes from the "from_sale" extra when the caller supplied one.
        if (getIntent().getStringExtra("from_sale") != null) {
            showTitle(getIntent().getStringExtra("from_sale") + "");
        } else {
            showTitle("");
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pagerAdapter exists here because onResume always runs setupPager before any pause.
        AnalyticsTracker.onFragmentStartNoop(activity, pagerAdapter.getItem(currentIndex));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the analytics call below because setupPager is what creates pagerAdapter.
        setupPager();
        AnalyticsTracker.onFragmentPauseNoop(activity, pagerAdapter.getItem(currentIndex));
    }

    public void setupPager() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Reports the outgoing page, updates currentIndex, then reports the incoming page,
                // in that order.
                AnalyticsTracker.onFragmentResumeNoop(activity, pagerAdapter.getItem(currentIndex));
                currentIndex = position;
                LogUtils.e("=====viewpager: " + viewPager.getCurrentItem());
                AnalyticsTracker.onFragmentEndNoop(activity, pagerAdapter.getItem(currentIndex));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The adapter and the four maps must exist before loadOrderCounts, whose callback writes
        // pageData.get(1).
        buildPageData();
        loadOrderCounts();
        LogUtils.w("=====position." + currentIndex);
        // setupPagerAdapter resets the pager to item 0. This moves it back to the remembered tab.
        viewPager.setCurrentItem(currentIndex);
    }

    private void setupPagerAdapter(List<HashMap<String, String>> pageData) {
        // Read here because styleTabs, called below, needs metrics for its dp and sp conversions.
        metrics = getResources().getDisplayMetrics();
        pagerAdapter = new SalesOrderPagerAdapter(getSupportFragmentManager(), pageData, this);
        if (pagerAdapter != null) {
            LogUtils.w("pageAdapter not null .");
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setCurrentItem(0);
        // The strip is bound only after the pager has its adapter, so it builds one tab per page.
        tabStrip.setViewPager(viewPager);
        styleTabs();
        tabStrip.setFadeEnabled(true);
    }
}
