/*
 * Shows a paged list of recommended stores near the user, under a header that can hold a grid of
 * quick-search shortcuts passed in by the caller. initView reads the title and shortcuts from the
 * intent, inflates the header, and wires the expand toggle, search entry, go-top button and scroll
 * listener; initPullToRefresh hooks both pull gestures to loadData. loadData(true) clears
 * optimalStores and requests page 0, loadData(false) requests the next page, each being 20 stores
 * at offset pageIndex * 20 sorted by sortType. The screen is also reachable by deep link, and a
 * deep-link flag in the intent records a click event.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.OptimizingMerchantsAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.QuickSearchAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@DeepLink("pharmacyapp://pharmacy.example/nearbyStore")
public class NearbyStoreActivity extends BaseActivity {

    private View headerView;
    private View titleLayout;
    private GridViewForScrollView quickSearchGrid;
    private PullToRefreshListView storeListView;
    private ImageView goTopButton;
    private View quickSearchRectView, quickSearchTitleView, storeTitleView;
    private ImageView arrowImage;
    private TextView seeMoreText;
    private View seeMoreView;
    /**
     * Number of rows visible on the first scroll callback that had any; firstVisibleItem at or
     * past it shows the go-top button.
     */
    private int scrollThreshold = 0;
    /**
     * Never changed here, so every page request sends "1".
     */
    private String sortType = "1";
    /**
     * Whether the quick-search grid is expanded; flipped by the see-more view and passed to the
     * adapter.
     */
    private boolean expanded = false;
    private boolean firstScroll = true;
    /**
     * Shared with merchantsAdapter, so clearing or appending here and notifying the adapter is how
     * the list changes on screen.
     */
    private List<StoreHomeDataNew.OptimalStore> optimalStores = new ArrayList<>();
    private List<QuickSearches> quickSearches = new ArrayList<>();
    private OptimizingMerchantsAdapter merchantsAdapter;
    /**
     * A page number, not an offset: page 2 is requested as offset 40.
     */
    private int pageIndex;
    private QuickSearchAdapter quickSearchAdapter;

    private void initView() {
        goTopButton = (ImageView) findViewById(R.id.iv_go_top);
        // context is not declared here, so it is inherited; it is used for inflating, adapters and
        // launching screens.
        if (getIntent().getBooleanExtra("is_deep_link_flag", false))
            MobclickAgent.onEvent(context, "clickBuyItem");

        // Replaces the empty list field with the intent's list, which may be null; the size check
        // below then hides the quick-search section.
        quickSearches = (List<QuickSearches>) getIntent().getSerializableExtra("quickSearches");
        showTitle(getIntent().getStringExtra("title"));
        showBackButton();

        // Inflated without a parent, then added as the list header, so the shortcut grid and
        // titles scroll together with the stores.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_view_nearby_store, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.img_arrow);
        titleLayout = headerView.findViewById(R.id.layout_title);
        seeMoreView = headerView.findViewById(R.id.view_seemore);
        quickSearchTitleView = headerView.findViewById(R.id.view_quick_search_title);
        quickSearchRectView = headerView.findViewById(R.id.view_quick_search_rect);
        storeTitleView = headerView.findViewById(R.id.view_store_title);
        seeMoreText = (TextView) headerView.findViewById(R.id.see_more);
        quickSearchGrid = (GridViewForScrollView) headerView.findViewById(R.id.gird_drug);
        storeListView = (PullToRefreshListView) findViewById(R.id.lv_store);

        initPullToRefresh();

        merchantsAdapter = new OptimizingMerchantsAdapter(context, optimalStores, 1);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to appear.
        storeListView.getRefreshableView().addHeaderView(headerView);
        storeListView.setAdapter(merchantsAdapter);

        if (quickSearches != null && quickSearches.size() > 0) {
            quickSearchTitleView.setVisibility(View.VISIBLE);
            quickSearchRectView.setVisibility(View.VISIBLE);
            quickSearchAdapter = new QuickSearchAdapter(context, quickSearches, expanded);
            quickSearchGrid.setAdapter(quickSearchAdapter);
            quickSearchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Each shortcut opens its url with ACTION_VIEW, so any activity that handles
                    // that URI can receive it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(quickSearches.get(position).url)));
                }
            });

            // the expand toggle is only needed when there are at least 8 entries
            if (quickSearches.size() < 8) {
                seeMoreView.setVisibility(View.GONE);
            } else {
                seeMoreView.setVisibility(View.VISIBLE);
                seeMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Icon and text are chosen from the state before the flip, so going from
                        // collapsed to expanded shows the up arrow and the collapse label.
                        if (expanded) {
                            arrowImage.setImageResource(R.drawable.icon_see_more);
                            seeMoreText.setText("查看更多");
                        } else {
                            arrowImage.setImageResource(R.drawable.icon_see_more_up);
                            seeMoreText.setText("点击收起");
                        }
                        expanded = !expanded;
                        // Pushed after the flip so the grid matches the label just set.
                        quickSearchAdapter.setExpanded(expanded);
                    }
                });
            }
        } else {
            seeMoreView.setVisibility(View.GONE);
            quickSearchTitleView.setVisibility(View.GONE);
            quickSearchRectView.setVisibility(View.GONE);
        }

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title area in the header acts as the entry to goods search.
                startActivity(new Intent(context, SearchGoodsActivity.class));
            }
        });
        storeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the first non-empty visible count becomes the threshold for showing the go-top button
                if (firstScroll && visibleItemCount != 0) {
                    scrollThreshold = visibleItemCount;
                    firstScroll = false;
                }
                // Between the top and the threshold the button keeps its last state: with a
                // threshold of 6 it hides at row 0, appears at row 6, and stays shown while
                // scrolling back through rows 1 to 5.
                if (firstVisibleItem == 0) {
                    goTopButton.setVisibility(View.GONE);
                }
                if (firstVisibleItem >= scrollThreshold) {
                    goTopButton.setVisibility(View.VISIBLE);
                }
            }
        });
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the first row; the scroll listener then sees row 0 and hides the
                // button.
                storeListView.getRefreshableView().setSelection(0);
            }
        });
    }

    /**
     * Of the two listener callbacks, onPullUpToRefresh asks for the next page and
     * onPullDownToRefresh reloads from page 0.
     */
    private void initPullToRefresh() {
        // Lets the user keep scrolling the list while a page loads.
        storeListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is set here; loadData turns pull-up loading on after a page of 20 or
        // more.
        storeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_store);
        initView();
        loadData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh starts over at page 0, clearing the old rows and notifying the adapter at
            // once, before the reply arrives.
            pageIndex = 0;
            optimalStores.clear();
            merchantsAdapter.notifyDataSetChanged();
        } else {
            pageIndex++;
        }
        // The blocking dialog appears only for page 0; later pages rely on the list's own pull
        // indicator.
        if (pageIndex == 0)
            LoadingDialog.showLoading(context);
        // Offset is pageIndex * 20 with a page size of 20, e.g. pageIndex 3 asks for stores 60 to
        // 79.
        String url = ApiUrls.buildSignedUrl(ApiUrls.cloudStoreListUrl, getUserId2(), "" + LocationHelper.getLatitude(), "" + LocationHelper.getLongitude(),
                "" + pageIndex * 20, "20", sortType);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (pageIndex == 0)
                    LoadingDialog.dismissLoading();
                hideLoading();
                // Runs for every reply, so the pull indicator stops whatever code comes back.
                storeListView.onRefreshComplete();
                // Code "0" carries stores and "7" means none; any other code leaves the list and
                // gesture as they are.
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        StoreHomeDataNew data = JsonResponseParser.parse(response, StoreHomeDataNew.class);
                        // A "0" reply with an empty list changes nothing, so the pull-up gesture
                        // keeps its last state.
                        if (data.optimalStoreList != null && data.optimalStoreList.size() > 0) {
                            optimalStores.addAll(data.optimalStoreList);
                            merchantsAdapter.notifyDataSetChanged();
                            // Page 0 jumps back to the top so a refresh starts at the new first
                            // rows.
                            if (pageIndex == 0)
                                storeListView.getRefreshableView().setSelection(0);
                            // 20 or more stores means another page may exist.
                            if (data.optimalStoreList.size() >= 20)
                                storeListView.enablePullUpToLoadMore();
                            else
                                storeListView.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        // With nothing loaded the screen shows the no-data view with a retry; with
                        // rows already shown it only stops further pull-up loads.
                        if (optimalStores.size() == 0) {
                            showNoDataWithListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadData(true);
                                }
                            });
                        } else
                            storeListView.disablePullUpToLoadMore();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                if (pageIndex == 0)
                    LoadingDialog.dismissLoading();
                e.printStackTrace();
                // The retry button runs a full refresh, which resets pageIndex to 0 and clears the
                // list.
                storeListView.disablePullUpToLoadMore();
                storeListView.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(true);
                    }
                });
            }
        });
    }
}
