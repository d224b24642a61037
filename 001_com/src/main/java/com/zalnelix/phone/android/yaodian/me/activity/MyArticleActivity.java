/*
 * Shows the user's articles in four swipeable tabs (published, drafts, under review, rejected);
 * ServicePagerAdapter builds each tab's page from a type id and a title. onCreate only inflates
 * the layout and finds the views. Every onResume calls setupPager, which attaches the page
 * listener, rebuilds the tab data and a new adapter, styles the tab strip and returns to the last
 * selected page. currentPage records that page and feeds the fragment analytics calls in onResume,
 * onPause and on page changes.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.ServicePagerAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyArticleActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private List<HashMap<String, String>> tabData = new ArrayList<HashMap<String, String>>();
    private ServicePagerAdapter articlePagerAdapter;
    private DisplayMetrics displayMetrics;
    private String [] tabTitles= {"已发表","草稿箱","审核中","未通过"};
    /**
     * Titles and type ids pair by index, so both arrays must keep the same length and order; e.g.
     * tab 1, 草稿箱, uses type "4".
     */
    private String [] tabTypeIds = {"1","4","2","3"};
    private Context articleContext;
    /**
     * Index of the selected tab; kept across pause and resume so the rebuilt pager reopens on it.
     */
    private int currentPage = 0;
    private void initViews() {
        showTitle("我的文章");
        showRightText("新建");
        showBackButton();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager_list);
    }

    private void buildTabData(){
        tabData.clear();
        // Each tab becomes a map with the keys article_type and channel_title, and the list of
        // maps is passed to the adapter.
        for (int i = 0; i < tabTitles.length; i++) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("article_type", tabTypeIds[i]);
            data.put("channel_title", tabTitles[i]);
            tabData.add(data);
        }
        setupArticleAdapter(tabData);
    }
    
    private void styleTabStrip(){
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.parseColor("#cccccc"));
        // dp and sp sizes are converted to pixels with the current display metrics; 0 dp gives an
        // underline of 0 pixels, while the indicator is 1 dp tall.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics));
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
        tabStrip.setTabBackground(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_article);
        articleContext = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // articlePagerAdapter is first created in onResume, which always runs before onPause, so
        // it is set by this point.
        AnalyticsTracker.onFragmentStartNoop(MyArticleActivity.this, articlePagerAdapter.getItem(currentPage));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pager on every resume, so the adapter exists before the analytics call
        // below reads it.
        setupPager();
        AnalyticsTracker.onFragmentPauseNoop(MyArticleActivity.this, articlePagerAdapter.getItem(currentPage));
    }

    public void setupPager() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Reports the page being left while currentPage still holds its index, then
                // updates it and reports the newly selected page.
                AnalyticsTracker.onFragmentResumeNoop(articleContext, articlePagerAdapter.getItem(currentPage));
                currentPage = arg0;
                AnalyticsTracker.onFragmentEndNoop(articleContext, articlePagerAdapter.getItem(currentPage));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        buildTabData();
        // setupArticleAdapter resets the pager to page 0, so the saved page is restored
        // afterwards.
        viewPager.setCurrentItem(currentPage);
    }

    private void setupArticleAdapter(List<HashMap<String, String>> tabData) {
        // displayMetrics is set here, before styleTabStrip reads it for the size conversions.
        displayMetrics = this.getResources().getDisplayMetrics();
        System.out.println("即将进入adapter");
        articlePagerAdapter = new ServicePagerAdapter(getSupportFragmentManager(), tabData);
        if (articlePagerAdapter != null) {
            viewPager.setAdapter(articlePagerAdapter);
        }
        viewPager.setCurrentItem(0);
        // The tab strip is bound only after the adapter is set on the pager, so it sees the new
        // pages.
        tabStrip.setViewPager(viewPager);
        styleTabStrip();
        tabStrip.setFadeEnabled(true);
    }

}
