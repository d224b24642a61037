/*
 * Shows health articles as swipeable tabs, one per tag fetched from the server, and can open on a
 * specific tag when started through a deep link that carries tagId. onCreate binds views and reads
 * the tag in initView, then loadClassification requests the tag list. On code "0", setupTabs
 * builds a title and a HealthArticleFragment for each tag and connects the pager to the tab strip.
 * Code "7" and a missing network each show a retry view that calls loadClassification again.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TitledFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.HealthAdvisoryClassification;
import com.zalnelix.phone.android.yaodian.store.fragment.HealthArticleFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The tagId path value is read in initView, and only when is_deep_link_flag is set.
 */
@DeepLink("zhangyao://teltanex.cn/articleHome/tagId/{tagId}")
public class HealthAdvisoryActivity extends BaseActivity {

    @BindView(R.id.tv_right_bottom)
            TextView mRightBottomTv;
    @BindView(R.id.iv_title_more)
    ImageView mTitleMoreIv;

    @BindView(R.id.vp_health_advisory)
    ViewPager mHealthAdvisoryVp;
    @BindView(R.id.tl_health_advisory)
    SlidingTabLayout mHealthAdvisoryTl;

    private HealthAdvisoryClassification classification;
    /**
     * Tag to preselect; it stays empty for normal launches, which leaves the first tab selected.
     */
    private String tagId = "";

    private TitledFragmentAdapter pagerAdapter;
    /**
     * Parallel lists: the title at index i belongs to the fragment at index i; setupTabs fills
     * both and hands them to the adapter.
     */
    private List<String> tabTitles =  new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();

    private void initView(){
        ButterKnife.bind(this);
        showTitle("\u5065\u5eb7\u8d44\u8baf");
        showBackButton();

        Intent intent = getIntent();
        // Extras are read only for deep-link launches; other launches keep tagId empty.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            // 从深度链接启动的 Activity，才可以使用 bundle 获取传过来的值。
            Bundle bundle = intent.getExtras();
            tagId = bundle.getString("tagId");

            // 友盟事件统计
            MobclickAgent.onEvent(context, "clickhomepagemeiriyiwei");
        }
    }

    private void setupTabs() {
        int selectedIndex = 0;
        // Each tag adds one title and one fragment, in order; selectedIndex ends on the last tag
        // whose tagId matches, and otherwise stays 0.
        for(int i = 0; i < classification.articleTagList.size(); i++){
            // With five or more tags, the last title gets trailing spaces and the more views are
            // shown. Every iteration sets their visibility, so the final one decides it: 6 tags
            // leave them visible, 4 tags leave them gone.
            if (classification.articleTagList.size()>=5&&i==classification.articleTagList.size()-1){
                tabTitles.add(classification.articleTagList.get(i).tagName+"      ");
                mRightBottomTv.setVisibility(View.VISIBLE);
                mTitleMoreIv.setVisibility(View.VISIBLE);
            }else {
                tabTitles.add(classification.articleTagList.get(i).tagName);
                mRightBottomTv.setVisibility(View.GONE);
                mTitleMoreIv.setVisibility(View.GONE);
            }
            tabFragments.add(HealthArticleFragment.newInstance(classification.articleTagList.get(i)));
            // The emptiness check means an empty or null tagId never selects a tab.
            if (!TextUtils.isEmpty(tagId) && classification.articleTagList.get(i).tagId.equals(tagId)){
                selectedIndex = i;
            }
        }
        // The adapter is set before setViewPager because the tab strip reads its titles from the
        // pager's adapter.
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        mHealthAdvisoryVp.setAdapter(pagerAdapter);
        mHealthAdvisoryTl.setViewPager(mHealthAdvisoryVp);
        mHealthAdvisoryTl.setSnapOnTabClick(true);
        // The tab is selected last, once the tabs exist.
        mHealthAdvisoryTl.setCurrentTab(selectedIndex);
    }

    private void loadClassification(){

        // ApiUrls signs the tag-list endpoint URL before the GET request.
        String url = ApiUrls.buildSignedUrl(ApiUrls.articleTagListUrl);
        LogUtils.e("url=" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                hideLoading();
                String code = JsonResponseParser.getCode(t);
                // Only codes "0" and "7" are handled; any other code leaves the screen as it is
                // after the loading view is hidden.
                switch (code) {
                    case "0":
                        // 解析数据
                        classification = JsonResponseParser.parse(t, HealthAdvisoryClassification.class);
                        // A null result or an empty tag list builds no tabs.
                        if (classification != null && classification.articleTagList.size() > 0) {
                            //有数据，加载标签页
                            setupTabs();
                        }
                        break;
                    case "7":
                        showNoDataWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadClassification();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A retry view appears only when the device reports no network; other errors only
                // print the stack trace.
                if(!NetworkUtils.isNetworkAvailable(context)){
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadClassification();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_advisory);
        initView();
        loadClassification();
    }

}
