/*
 * Shows one navigation area: a header image, a tab per topic and a grid of goods, all taken from
 * the area id given at launch. onCreate reads navId, wires pull-to-refresh, grid clicks and tab
 * selection, then calls loadGoods. loadGoods fetches the area, fills goodsList and rebuilds the
 * tabs. Selecting a tab calls loadTopicGoods, which replaces goodsList with that topic's first
 * page. Pull-up calls loadMoreGoods, which appends the next page of the same topic. All three
 * loaders change the one goodsList that the adapter reads, and tab selection needs navigateInfo to
 * have been set by loadGoods first.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.widget.RoundImageView;
import com.zalnelix.phone.android.yaodian.store.adapter.NavigateGoodsAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.NavigateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The {navId} path segment arrives as a "navId" extra in the deep-link bundle, which onCreate
 * reads when is_deep_link_flag is true.
 */
@DeepLink("zhangyao://teltanex.cn/navigate/{navId}")
public class IndexNavigateGoodsActivity extends BaseActivity {

    @BindView(R.id.layout_parent)
    PullToRefreshScrollView mLayoutParent;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.gv_goods)
    GridViewForScrollView gvGoods;
    @BindView(R.id.layout_tab)
    TabLayout tabLayout;

    /**
     * Built in onCreate over goodsList itself, so each loader changes the list in place and then
     * calls notifyDataSetChanged.
     */
    private NavigateGoodsAdapter goodsAdapter;
    /**
     * Filled by loadGoods, replaced by loadTopicGoods and extended by loadMoreGoods; grid
     * positions index straight into it.
     */
    private List<NavigateInfo.NavigateGoods> goodsList = new ArrayList<>();
    private String navId;
    /**
     * Page number for topic requests; the request offset is pageIndex * 20 with a fixed page size
     * of 20.
     */
    private int pageIndex;
    /**
     * Set only when loadGoods succeeds; the tab listener reads its topicList to map a tab to a
     * topic id.
     */
    private NavigateInfo navigateInfo;
    /**
     * Topic of the tab currently selected; loadTopicGoods and loadMoreGoods both page through this
     * topic.
     */
    private String selectedTopicId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_navigate_goods);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("专区");//专区

        // A deep-link launch and a normal launch both supply the id under the "navId" key: one in
        // the extras bundle, the other as a string extra.
        Intent intent = getIntent();
        boolean isDeepLink =  intent.getBooleanExtra("is_deep_link_flag", false);
        if(isDeepLink){
            Bundle bundle2 = intent.getExtras();
            navId = bundle2.getString("navId");
        }else {
            navId = intent.getStringExtra("navId");
        }
        // Pull-down reloads the whole area and its tabs; pull-up fetches the next page of the
        // selected topic.
        mLayoutParent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                loadMoreGoods();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                loadGoods();
            }
        });

        goodsAdapter = new NavigateGoodsAdapter(activity, goodsList);
        gvGoods.setAdapter(goodsAdapter);
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                // The grid has no header rows, so the position is used as the goodsList index
                // unchanged.
                intent.putExtra("id",goodsList.get(position).drugId);
                intent.putExtra("storeId",goodsList.get(position).storeId);
                startActivity(intent);
            }
        });
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are added in topicList order, so the tab position is also the topic's
                // index.
                selectedTopicId = navigateInfo.topicList.get(tab.getPosition()).topicId;
                loadTopicGoods();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        loadGoods();
    }


    /**
     * Resets paging and empties the list at once, before the request runs, so the grid goes blank
     * until a response arrives.
     */
    private void loadGoods() {
        pageIndex = 0;
        goodsList.clear();
        String navigateListUrl = ApiUrls.buildSignedUrl(ApiUrls.navigateListUrl, userId, navId);
        LogUtils.e("DRUG_NAVIGATE_LIST=" + navigateListUrl);
        HttpClient2.get2(navigateListUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                mLayoutParent.onRefreshComplete();
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        navigateInfo = JsonResponseParser.parse(response, NavigateInfo.class);
                        goodsList.addAll(navigateInfo.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        ImageLoader2.load(ivHead,navigateInfo.detailImg);
                        // Clearing first keeps the tabs from piling up on each pull-down; Material
                        // TabLayout selects the first tab added to an empty layout, so
                        // onTabSelected fires and loadTopicGoods replaces the list with the first
                        // topic's goods.
                        tabLayout.removeAllTabs();
                        for(NavigateInfo.Topic topic : navigateInfo.topicList){
                            TabLayout.Tab tab = tabLayout.newTab();
                            tab.setText(topic.topicName);
                            tabLayout.addTab(tab);
                        }
                        break;
                    case "7":
                        // On code "7" the no-data view appears only when nothing is listed;
                        // otherwise the current goods stay.
                        if (goodsList.size() == 0) {
                            showNoData();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                mLayoutParent.onRefreshComplete();
                // The retry view appears only when the device is offline; tapping it runs
                // loadGoods again from page 0.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGoods();
                        }
                    });
                }
                error.printStackTrace();
            }
        });
    }

    /**
     * Starts the selected topic again from page 0 with offset "0" and size "20".
     */
    private void loadTopicGoods() {
        pageIndex = 0;
        String navigateGoodsUrl = ApiUrls.buildSignedUrl(ApiUrls.navigateGoodsUrl, userId, selectedTopicId, "" + pageIndex * 20, "20");
        LogUtils.e("DRUG_NAVIGATE_LIST=" + navigateGoodsUrl);
        HttpClient2.get2(navigateGoodsUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        NavigateInfo tempInfo = JsonResponseParser.parse(response, NavigateInfo.class);
                        // Clearing happens here, not before the request, so the old goods stay
                        // visible until the new topic's page comes back.
                        goodsList.clear();
                        goodsList.addAll(tempInfo.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        break;
                    // Code "7" empties the grid for this topic instead of showing the no-data
                    // view.
                    case "7":
                        goodsList.clear();
                        goodsAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

    /**
     * Moves to the next page before building the URL: from pageIndex 0 it becomes 1 and requests
     * offset "20", size "20". Nothing is cleared, so the results are appended.
     */
    private void loadMoreGoods() {
        pageIndex++;
        String navigateListUrl = ApiUrls.buildSignedUrl(ApiUrls.navigateGoodsUrl, userId, selectedTopicId, "" + pageIndex * 20, "20");
        HttpClient2.get2(navigateListUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                mLayoutParent.onRefreshComplete();
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        NavigateInfo tempInfo = JsonResponseParser.parse(response, NavigateInfo.class);
                        goodsList.addAll(tempInfo.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        break;
                    case "7":
                        if (goodsList.size() == 0) {
                            showNoData();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
