/*
 * Shows a two-tab pager of ticket history, built from the same parallel title and ticket-type
 * arrays as the ticket list screen. The initial tab comes from the "tickets_type" intent extra:
 * "1" or a missing extra selects page 0, and any other value selects page 1. readTicketsType runs
 * inside initView before buildTabData, because setupPager reads ticketsType to choose the starting
 * page. currentPosition is set together with that page, so the analytics calls in onResume,
 * onPause and onPageSelected refer to the page shown.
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
import com.zalnelix.phone.android.yaodian.me.adapter.AccountPagerAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyZyTicketsHistoryActivity extends BaseActivity {
    /** Pager控件 */
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /** PagerAdapter */
    private AccountPagerAdapter pageAdapter;
    private DisplayMetrics metrics;
    /** 分类条目数据 */
    private List<HashMap<String, String>> tabItems = new ArrayList<HashMap<String, String>>();
    /** 分类条目标题 */
    private String[] channelTitles = new String[]{"", ""};
    /** 票券类型 */
    private String[] ticketTypes = new String[]{"1", "2"};

    /**
     * Holds "1" unless the launching intent supplies another value.
     */
    private String ticketsType = "1";
    /** 当前选中TAB的position值 */
    private int currentPosition = 0;

    /**
     * Kept for the anonymous page listener, where this does not refer to the activity.
     */
    private Context context;

    private void initView() {
        showTitle("");
        showBackButton();
        // This must run before buildTabData, because setupPager reads ticketsType.
        readTicketsType();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager_list);

        buildTabData();
    }

    private void loadViews() {
        initView();
    }

    private void readTicketsType() {
        // A missing extra returns null, which falls back to "1".
        if (getIntent().getStringExtra("tickets_type") != null) {
            ticketsType = getIntent().getStringExtra("tickets_type");
        } else {
            ticketsType = "1";
        }
    }

    /**
     * 构建分类标签数据
     */
    private void buildTabData() {
        tabItems.clear();
        // The loop is bounded by channelTitles, so ticketTypes must be at least as long. The
        // adapter receives one map per tab in order.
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
        // For example, at density 2.0 the underline is 0 px, the indicator is 2 px, and 14 sp text
        // becomes 28 px at a scaled density of 2.0.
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
        setContentView(R.layout.me_activity_zytickets_history);
        context = MyZyTicketsHistoryActivity.this;
        loadViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on pageAdapter having been built during onCreate.
        AnalyticsTracker.onFragmentResumeNoop(this, pageAdapter.getItem(currentPosition));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onFragmentPauseNoop(this, pageAdapter.getItem(currentPosition));
    }

    /**
     * 载入Pager
     */
    private void setupPager(List<HashMap<String, String>> tabItems) {
        // Captured before styleTabs, which converts dp and sp with it.
        metrics = getResources().getDisplayMetrics();
        pageAdapter = new AccountPagerAdapter(getSupportFragmentManager(), tabItems);
        if (pageAdapter != null) {
            LogUtils.w("pageAdapter not null .");
            viewPager.setAdapter(pageAdapter);
        }
        // Only the exact string "1" selects the first tab. For example, an extra of "2" or "3"
        // both open page 1.
        if (ticketsType.equals("1")) {
            viewPager.setCurrentItem(0);
            // currentPosition is set alongside the pager, so the first onPause or onPageSelected
            // reports the page actually shown.
            currentPosition = 0;
        } else {
            viewPager.setCurrentItem(1);
            currentPosition = 1;
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The end event runs for the old page before currentPosition changes, and the
                // start event for the new one after.
                AnalyticsTracker.onFragmentEndNoop(context, pageAdapter.getItem(currentPosition));
                currentPosition = position;
                AnalyticsTracker.onFragmentStartNoop(context, pageAdapter.getItem(currentPosition));
            }

        });
        styleTabs();
        tabStrip.setFadeEnabled(true);

    }

}
