/*
 * Shows goods orders as four swipeable tabs, 全部, 待付款, 待收货 and 待评价, each paired by index with a
 * tickets_type code and handed to CategoryPagerAdapter as a map. onCreate only finds the tab strip
 * and pager. Each onResume calls setupPager, which registers the page listener and rebuilds the
 * tab maps and a new adapter through buildTabs and setupAdapter. setupAdapter then styles the
 * strip, and setupPager returns the pager to the last selected tab held in currentTabPosition.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CategoryPagerAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class MyOwnOrdersActivity extends BaseActivity {

    private Context context;

    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private List<HashMap<String, String>> tabData = new ArrayList<>();
    /**
     * Parallel to tabTicketTypes: both arrays must keep the same length and order, since buildTabs
     * pairs them by index. For example, 待付款 goes with "3" and 待收货 with "2".
     */
    private String[] tabTitles = {"全部", "待付款", "待收货", "待评价"};
    private String[] tabTicketTypes = {"1", "3", "2", "4"};
    /**
     * Index of the selected tab. It survives the rebuild in each onResume and is also passed to
     * the tracker calls in onPause and onResume.
     */
    private int currentTabPosition = 0;

    private DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_zytickets_order);
        context = this;

        initTitleAndViews();
    }

    private void initTitleAndViews() {
        showTitle("商品订单");
        showBackButton();

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager_list);
    }

    private void buildTabs() {
        // The list is cleared first because buildTabs runs on every resume; without this, each
        // resume would append another four tabs.
        tabData.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("tickets_type", tabTicketTypes[i]);
            item.put("channel_title", tabTitles[i]); // 标题
            tabData.add(item);
        }
        setupAdapter(tabData);
    }

    private void configureTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.parseColor("#cccccc"));
        // Sizes are converted to pixels with the current display metrics. A 0dp underline gives
        // 0px, and at a scale of 3.0 the 1dp indicator becomes 3px and the 12sp text 36px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                displayMetrics));
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
        tabStrip.setTabBackground(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onFragmentStartNoop(this, pagerAdapter.getItem(currentTabPosition));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupPager must run before the tracker call, since pagerAdapter is first created inside
        // it and would still be null on the first resume.
        setupPager();
        AnalyticsTracker.onFragmentPauseNoop(this, pagerAdapter.getItem(currentTabPosition));
    }

    /**
     * 设置viewpager
     */
    public void setupPager() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Passes the previously selected tab's fragment to one tracker call, updates
                // currentTabPosition, then passes the newly selected tab's fragment to the other.
                AnalyticsTracker.onFragmentResumeNoop(context,
                        pagerAdapter.getItem(currentTabPosition));
                currentTabPosition = arg0;
                LogUtils.w("=====viewpager: " + viewPager.getCurrentItem());
                AnalyticsTracker.onFragmentEndNoop(context,
                        pagerAdapter.getItem(currentTabPosition));

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        buildTabs();
        LogUtils.w("=====position." + currentTabPosition);
        // setupAdapter has just reset the pager to item 0, so the remembered tab is restored only
        // after buildTabs returns.
        viewPager.setCurrentItem(currentTabPosition);
    }

    private void setupAdapter(List<HashMap<String, String>> data) {
        // displayMetrics is assigned here, before configureTabStrip reads it for the dp and sp
        // conversions.
        displayMetrics = getResources().getDisplayMetrics();
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), data);
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        configureTabStrip();
        tabStrip.setFadeEnabled(true);
    }
}
