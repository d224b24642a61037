/*
 * Shows a four-tab pager of ticket orders, and adds the unpaid order count to the second tab's
 * title. onCreate only finds the views; the pager is built in onResume through setupListeners.
 * setupListeners registers the page listener and rebuilds tabItems and a new adapter through
 * buildTabData and setupPager. It then starts loadOrderCounts and moves the pager back to
 * currentPosition. The count request's callback edits the shared tabItems maps in place and asks
 * the tab strip to redraw, so tabItems must already hold its four entries when the response
 * arrives.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.ProfilePagerAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.TicketsOrderList;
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

public class MyZyTicketsOrderActivity extends BaseActivity {
    /** Pager控件 */
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /** PagerAdapter */
    private ProfilePagerAdapter pageAdapter;
    private DisplayMetrics metrics;
    /** 分类条目数据 */
    private List<HashMap<String, String>> tabItems = new ArrayList<HashMap<String, String>>();
    /** 分类条目标题 */
    private String[] channelTitles = new String[]{"", "", "", ""};
    /** 票券类型 */
    private String[] ticketTypes = new String[]{"2", "3", "4", "1"};
    /** 当前选中TAB的position值 */
    private int currentPosition = 0;

    private Context context;
    /**
     * Taken from the "item_sales_uid" preference when that is non-empty, otherwise from
     * "pref_user_userid".
     */
    private String salesUid;

    private void initViews() {
        showTitle("");
        showBackButton();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager_list);
    }

    private void setupListeners() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only records the page; the next onResume rebuild uses it to reopen the same tab.
                currentPosition = position;
                LogUtils.e("=====viewpager: " + viewPager.getCurrentItem());
            }

        });
        // Tabs are built before the count request starts, because its callback indexes tabItems at
        // position 1.
        buildTabData();
        loadOrderCounts();
        LogUtils.w("=====position." + currentPosition);
        // setupPager has just reset the pager to page 0, so this restores the tab selected before
        // the rebuild; on first entry it stays at 0.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 构建分类标签数据
     */
    private void buildTabData() {
        tabItems.clear();
        for (int i = 0; i < channelTitles.length; i++) {
            final HashMap<String, String> items = new HashMap<String, String>();
            items.put("tickets_type", ticketTypes[i]);
            items.put("channel_title", channelTitles[i]);
            tabItems.add(items);
        }
        setupPager(tabItems);
    }

    private void styleTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.parseColor(""));
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
        tabStrip.setTabBackground(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_zytickets_order);
        context = MyZyTicketsOrderActivity.this;
        // The pager is not built here; onResume builds it and refreshes it on every return to the
        // screen.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Running this on each resume rebuilds the adapter and refetches the unpaid count, so the
        // tab title stays current.
        setupListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    /**
     * 订单消息条数统计
     */
    public void loadOrderCounts() {
        // A stored sales uid takes priority; an empty or missing one falls back to the logged-in
        // user's id.
        if (!TextUtils.isEmpty(PrefsUtils.getStringWithDefault("item_sales_uid", ""))) {
            salesUid = PrefsUtils.getStringWithDefault("item_sales_uid", "");
        } else {
            salesUid = PrefsUtils.getString2("pref_user_userid");
        }
        String strUrl = ApiUrls.buildSignedUrl(ApiUrls.couponOrderListUrl, salesUid, "1");
        LogUtils.w("url : " + strUrl);
        HttpClient2.get2(strUrl, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.w("result: " + result);
                String code = JsonResponseParser.getCode(result);
                // Only code "0" updates the title; any other code leaves the tabs as they are.
                switch (code) {
                    case "0": // 成功
                        TicketsOrderList resultData = JsonResponseParser.parse(result, TicketsOrderList.class);
                        if (resultData != null) {
                            // For example, "3" gives the second tab's title plus "(3)". Zero
                            // restores the plain title, so a stale count from an earlier visit is
                            // removed.
                            int noPayNum = Integer.parseInt(resultData.getNoPaynum().getNoPayNum());
                            if (noPayNum != 0) {
                                // Index 1 is the second tab, whose ticket type is "3" in the
                                // parallel array.
                                tabItems.get(1).put("channel_title", channelTitles[1] + "(" + noPayNum + ")");
                                // The map is changed in place, so only the strip needs to redraw;
                                // the adapter is not replaced.
                                tabStrip.notifyDataSetChanged();
                            } else {
                                tabItems.get(1).put("channel_title", channelTitles[1]);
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
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    /**
     * 载入Pager
     */
    private void setupPager(List<HashMap<String, String>> tabItems) {
        metrics = getResources().getDisplayMetrics();
        pageAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), tabItems);
        if (pageAdapter != null) {
            LogUtils.w("pageAdapter not null .");
            viewPager.setAdapter(pageAdapter);
        }
        // Always starts at page 0 here; setupListeners moves the pager afterwards.
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        styleTabs();
        tabStrip.setFadeEnabled(true);

    }
}
