/*
 * Shows the user's favourites as three swipeable tabs for stores, drugs and articles, each backed
 * by its own fragment. onCreate binds the tab strip and pager, sets the back button and title,
 * then calls initView. initView builds the fragment list, hands it with the tab titles to
 * TabFragmentAdapter, links the tab strip to the pager and logs a Umeng event for each tab the
 * user selects. onResume and onPause start and end page tracking under the same page name.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.fragment.ArticleCollectionFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.DrugCollectionFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreCollectionFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TabFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.tl_collection)
    SlidingTabLayout mCollectionTl;
    @BindView(R.id.vp_collection)
    ViewPager mCollectionVp;

    private TabFragmentAdapter pagerAdapter;

    /**
     * The titles, the fragments added in initView and the event cases in onPageSelected all follow
     * the same order: store, drug, article.
     */
    private String[] tabTitles = new String[]{"药店收藏", "药品收藏", "文章收藏"};
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind, since it uses mCollectionVp and mCollectionTl.
     */
    private void initView() {
        fragments.add(new StoreCollectionFragment());
        fragments.add(new DrugCollectionFragment());
        fragments.add(new ArticleCollectionFragment());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles, null);
        mCollectionVp.setAdapter(pagerAdapter);
        mCollectionVp.setCurrentItem(0);
        // The pager gets its adapter before setViewPager is called, so the tab strip is linked to
        // a pager that already has its pages.
        mCollectionTl.setViewPager(mCollectionVp);
        mCollectionVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Event names follow tab order; a position outside 0 to 2 matches no case and logs
                // nothing.
                switch (position){
                    case 0:
                        MobclickAgent.onEvent(activity,"clickMineFavoriteShopTab");
                        break;
                    case 1:
                        MobclickAgent.onEvent(activity,"clickMineFavoriteItemTab");
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity,"clickMineFavoriteNewsTab");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Binding happens right after setContentView and before initView, which needs the bound
        // views.
        ButterKnife.bind(this);
        showBackButton();
        showTitle("我的收藏");
        initView();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The page name here must match the one in onResume so the start and end calls pair up.
        AnalyticsTracker.endPageTracking(this,"我的收藏");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this,"我的收藏");
    }
}
