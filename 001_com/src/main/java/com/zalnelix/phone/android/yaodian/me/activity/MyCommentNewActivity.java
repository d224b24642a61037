/*
 * Hosts three tabs in a ViewPager with a PagerSlidingTabStrip, each tab backed by a
 * ChannelPagerAdapter page built from a title and a comment type. onCreate runs initViews to find
 * the views, then setupPager registers a page-change listener, builds the tab maps, creates the
 * adapter, binds the strip to the pager and styles it. currentPosition records the selected page
 * and is used to report the current fragment to AnalyticsTracker on page changes, pause and
 * resume.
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
import com.zalnelix.phone.android.yaodian.me.adapter.ChannelPagerAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentNewActivity extends BaseActivity {
    private DisplayMetrics displayMetrics;
    private Context activityContext;
    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip; //自定义的选项卡组件
    /**
     * Holds one map per tab with the keys comment_type and channel_title; the whole list is handed
     * to ChannelPagerAdapter.
     */
    private List<HashMap<String, String>> tabList = new ArrayList<HashMap<String, String>>();
    /**
     * Indexed in parallel with commentTypes; its length sets the number of tabs, so commentTypes
     * must be at least as long.
     */
    private String[] titles = new String[]{ "", "", ""};
    private String[] commentTypes = new String[]{"1", "2", "3"};

    /**
     * Index of the selected page, starting at 0; it is updated only in onPageSelected.
     */
    private int currentPosition = 0;


    private void initViews() {
        showTitle("");
        showBackButton();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager_list);

    }

    private void setupPager() {
        // Registered before buildTabData binds the strip to the pager.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Reports the previously selected fragment before currentPosition changes and the
                // newly selected one after it, so these two calls must stay on either side of the
                // assignment.
                AnalyticsTracker.onFragmentResumeNoop(activityContext, pagerAdapter.getItem(currentPosition));//上一页
                currentPosition = position;
                LogUtils.w("=====viewpager: " + viewPager.getCurrentItem());
                AnalyticsTracker.onFragmentEndNoop(activityContext, pagerAdapter.getItem(currentPosition));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Creates the adapter and binds the strip. It must run before setCurrentItem so that the
        // pager has pages.
        buildTabData();
        LogUtils.w("=====position." + currentPosition);
        viewPager.setCurrentItem(currentPosition);
    }

    //创建tab的数据
    private void buildTabData() {
        // Clearing first keeps repeated calls from adding the three tabs a second time.
        tabList.clear();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("comment_type", commentTypes[i]);
            map.put("channel_title", titles[i]);
            tabList.add(map);
        }

        setupTabs(tabList);
    }

    //配置tabs
    private void styleTabs() {
        tabStrip.setShouldExpand(true); //等分
        tabStrip.setDividerColor(Color.parseColor(""));
        // Converts 0 dp and 1 dp to pixels using displayMetrics. That field is set in setupTabs,
        // so styleTabs must not run before it.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics)); //文字大小
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
        tabStrip.setTabBackground(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_activity_zytickets_order);
        activityContext = this;
        initViews();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pagerAdapter is created during onCreate through setupPager, so it is set before pause
        // and resume are reached.
        AnalyticsTracker.onFragmentStartNoop(this, pagerAdapter.getItem(currentPosition));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onFragmentPauseNoop(this, pagerAdapter.getItem(currentPosition));
    }

    /**
     * setup list
     *
     * @param tabList
     */
    private void setupTabs(List<HashMap<String, String>> tabList) {
        // Assigned here because styleTabs, called a few lines below, needs it for the dp and sp
        // conversions.
        displayMetrics = getResources().getDisplayMetrics();
        // ChannelPagerAdapter builds one page from each map in tabList.
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), tabList);
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        // Selects the first page; setupPager later selects currentPosition, which is still 0 at
        // that point.
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        styleTabs();
        tabStrip.setFadeEnabled(true);
    }

}
