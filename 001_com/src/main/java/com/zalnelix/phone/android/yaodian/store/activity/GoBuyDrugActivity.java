/*
 * Lists nearby stores under a header holding a quick-search grid and a search entry in the title.
 * The quick-search entries come from the launching intent, and the stores come pagewise from the
 * server by the user's location, 20 per request. The first page (on create or pull-down) replaces
 * the list, and pull-up appends the next page, using the current list size as the offset. Pull-up
 * loading stays on only while the last answer held a full page of 20.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.SearchGoodsActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.store.adapter.HomeStoreAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.QuickSearchAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Can also be opened through this deep link; initHeadView logs an analytics event when the launch
 * carries is_deep_link_flag.
 */
@DeepLink("zhangyao://teltanex.cn/nearbyStore")
public class GoBuyDrugActivity extends BaseActivity {
    List<NearbyStores> nearbyStores = new ArrayList<>(); //店铺信息列表
    List<QuickSearches> quickSearches = new ArrayList<>();
    PullToRefreshListView storeListView;    //店铺列表
    QuickSearchAdapter quickSearchAdapter;     //商品网格
    HomeStoreAdapter storeAdapter;        //店铺列表适配器

    private View headView;
    private View titleLayout;
    Context context;
    View storeTitleView;//附近药店标题

    private View seeMoreLayout;//查看更多布局
    private View quickSearchTitleView;
    private View quickSearchRectView;

    private GridViewForScrollView drugGrid;//商品网格

    TextView seeMoreText;    //查看更多文本

    ImageView arrowImage;                   //箭头图标

    /**
     * Sent as the server's offset: 0 for the first page, the number of stores already listed for
     * later pages.
     */
    private int pageOffset;
    /**
     * Whether the quick-search grid shows all entries or only the first ones. It is passed to the
     * adapter and flipped by SeeMoreClickListener.
     */
    boolean expanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_buy_drug);

        initHeadView();
        loadFirstPage();
    }

    private void initHeadView() {
        if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            MobclickAgent.onEvent(this, "clickBuyItem");
        }
        // Replaces the empty list with the intent's extra, which may be null; the checks below
        // treat null and empty alike and hide the whole quick-search section.
        quickSearches = (List<QuickSearches>) getIntent().getSerializableExtra("quickSearches");
        context = GoBuyDrugActivity.this;

        showTitle("药e到");

        showBackButton();

        headView = LayoutInflater.from(context).inflate(R.layout.head_view_go_buy_drug, null);

        arrowImage = (ImageView) headView.findViewById(R.id.img_arrow);  //箭头图标
        titleLayout = headView.findViewById(R.id.layout_title);         //标题layout

        seeMoreLayout = headView.findViewById(R.id.view_seemore);   //查看更多布局
        quickSearchTitleView = headView.findViewById(R.id.view_quick_search_title);
        quickSearchRectView = headView.findViewById(R.id.view_quick_search_rect);

        storeTitleView = headView.findViewById(R.id.view_store_title);

        seeMoreText = (TextView) headView.findViewById(R.id.see_more);  //查看更多文本

        drugGrid = (GridViewForScrollView) headView.findViewById(R.id.gird_drug);//商品网格

        storeListView = (PullToRefreshListView) findViewById(R.id.lv_store);

        initRefresh();

        // The adapter keeps the nearbyStores list itself, so the callbacks change that list in
        // place and only notify it.
        storeAdapter = new HomeStoreAdapter(context, nearbyStores);
        storeListView.setAdapter(storeAdapter);

        if (quickSearches != null && quickSearches.size() > 0) {
            quickSearchTitleView.setVisibility(View.VISIBLE);
            quickSearchRectView.setVisibility(View.VISIBLE);

            quickSearchAdapter = new QuickSearchAdapter(context, quickSearches, expanded);
            drugGrid.setAdapter(quickSearchAdapter);
            drugGrid.setOnItemClickListener(new QuickSearchItemClickListener(this));
            // The see-more toggle appears only with 8 or more entries: 7 entries hide it, while 8
            // show it and attach the click listener.
            if (quickSearches.size() < 8) {
                seeMoreLayout.setVisibility(View.GONE);
            } else {
                seeMoreLayout.setVisibility(View.VISIBLE);
                seeMoreLayout.setOnClickListener(new SeeMoreClickListener(this));
            }
        } else {
            seeMoreLayout.setVisibility(View.GONE);
            quickSearchTitleView.setVisibility(View.GONE);
            quickSearchRectView.setVisibility(View.GONE);
        }

        // The header goes onto the inner ListView, so the grid and titles scroll together with the
        // stores.
        storeListView.getRefreshableView().addHeaderView(headView);  //头布局添加

        titleLayout.setOnClickListener(new TitleClickListener(this));
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        loadStores(true);
    }

    private void initRefresh() {
        storeListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is enabled here; the load callbacks switch pull-up paging on or off after
        // each answer.
        storeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        storeListView.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * 加载第一页的数据
     *
     * @param showLoading 是否显示Loading
     */
    final void loadStores(boolean showLoading) {
        // Resets the offset so the request always asks for the first 20 stores around the current
        // location.
        pageOffset = 0;
        if (showLoading) {
            showLoading();
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.cloudStoreListUrl, getUserId2(), LocationHelper.getLatitude() + "", LocationHelper.getLongitude() + "", pageOffset + "", "20");
        LogUtils.w("url============" + url);

        HttpClient2.get2(url, new StoreLoadCallback(this, showLoading));
    }

    /**
     * 加载下页
     */
    final void loadMoreStores() {
        // The offset is the count already listed: with 20 stores shown, the request asks for
        // stores from offset 20 on.
        pageOffset = nearbyStores.size();
        String url = ApiUrls.buildSignedUrl(ApiUrls.cloudStoreListUrl, getUserId2(), LocationHelper.getLatitude() + "", LocationHelper.getLongitude() + "", pageOffset + "", "20");
        LogUtils.w("url============" + url);
        HttpClient2.get2(url, new MoreStoresCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Redraws the visible rows on return, so row state changed on another screen shows up
        // without a reload.
        if (storeListView != null && storeListView.getRefreshableView() != null)
            storeListView.getRefreshableView().invalidateViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    /** Opens a quick search entry's link. */
    static class QuickSearchItemClickListener implements AdapterView.OnItemClickListener {
        private final GoBuyDrugActivity activity;

        QuickSearchItemClickListener(GoBuyDrugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each entry's url is opened as a plain VIEW intent.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.quickSearches.get(position).url)));
        }
    }

    /** Shows all the quick search entries, or the first ones again. */
    static class SeeMoreClickListener implements View.OnClickListener {
        private final GoBuyDrugActivity activity;

        SeeMoreClickListener(GoBuyDrugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The arrow and text show the action the next click will take: expanded shows
            // "collapse", collapsed shows "see more".
            if (activity.expanded) {
                activity.arrowImage.setImageResource(R.drawable.icon_see_more);
                activity.seeMoreText.setText("查看更多");
            } else {
                activity.arrowImage.setImageResource(R.drawable.icon_see_more_up);
                activity.seeMoreText.setText("点击收起");
            }
            activity.expanded = !activity.expanded;
            activity.quickSearchAdapter.setExpanded(activity.expanded);
        }
    }

    /** The search box of the title opens the goods search. */
    static class TitleClickListener implements View.OnClickListener {
        private final GoBuyDrugActivity activity;

        TitleClickListener(GoBuyDrugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity.context, SearchGoodsActivity.class));
        }
    }

    /** Pulling down loads the first page again, pulling up the next. */
    static class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private final GoBuyDrugActivity activity;

        RefreshListener(GoBuyDrugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.loadMoreStores();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.loadStores(false);
        }
    }

    /** The first page of stores: they replace the list; a full page of 20 lets the next one load. */
    static class StoreLoadCallback extends HttpCallback {
        private final GoBuyDrugActivity activity;
        private final boolean showLoading;

        StoreLoadCallback(GoBuyDrugActivity activity, boolean showLoading) {
            this.activity = activity;
            this.showLoading = showLoading;
        }

        /**
         * The list is cleared before the answer is checked, so a failed or empty first page leaves
         * no stores and hides the store title. Pull-up paging turns on only when exactly a full
         * page (20 or more) came back: 20 stores enable it, 19 disable it.
         */
        @Override
        public void onSuccess(String result) {
            if (showLoading) {
                activity.hideLoading();
            }
            activity.storeListView.onRefreshComplete();
            activity.nearbyStores.clear();
            StoreHomeDataNew data = JsonResponseParser.isSuccess(result) ? JsonResponseParser.parse(result, StoreHomeDataNew.class) : null;
            if (data != null && data.storeDetail != null) {
                activity.nearbyStores.addAll(data.storeDetail);
            }
            activity.storeTitleView.setVisibility(activity.nearbyStores.isEmpty() ? View.GONE : View.VISIBLE);
            activity.storeAdapter.notifyDataSetChanged();
            if (data != null && data.storeDetail != null && data.storeDetail.size() >= 20) {
                activity.storeListView.enablePullUpToLoadMore();
            } else {
                activity.storeListView.disablePullUpToLoadMore();
            }
        }

        @Override
        public void onError(Exception e) {
            // hideLoading runs even for a pull-down refresh that showed no loading view; retry
            // reloads with the loading view shown.
            activity.hideLoading();
            activity.storeListView.onRefreshComplete();
            activity.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadStores(true);
                }
            });
        }
    }

    /** The next page of stores, added to the list. */
    static class MoreStoresCallback extends HttpCallback {
        private final GoBuyDrugActivity activity;

        MoreStoresCallback(GoBuyDrugActivity activity) {
            this.activity = activity;
        }

        /**
         * Appends without clearing and without checking for duplicates, so the list grows by
         * whatever the page returns.
         */
        @Override
        public void onSuccess(String result) {
            activity.storeListView.onRefreshComplete();
            StoreHomeDataNew data = JsonResponseParser.isSuccess(result) ? JsonResponseParser.parse(result, StoreHomeDataNew.class) : null;
            if (data != null && data.storeDetail != null) {
                activity.nearbyStores.addAll(data.storeDetail);
                activity.storeAdapter.notifyDataSetChanged();
            }
            if (data != null && data.storeDetail != null && data.storeDetail.size() >= 20) {
                activity.storeListView.enablePullUpToLoadMore();
            } else {
                activity.storeListView.disablePullUpToLoadMore();
            }
        }

        @Override
        public void onError(Exception e) {
            activity.storeListView.onRefreshComplete();
            // A failed page switches pull-up off; pulling down to reload the first page can switch
            // it back on.
            activity.storeListView.disablePullUpToLoadMore();
        }
    }
}
