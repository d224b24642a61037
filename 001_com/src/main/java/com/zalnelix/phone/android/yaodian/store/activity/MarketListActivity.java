/*
 * Lists the goods of one marketing activity in a pull-to-refresh list, paged 20 at a time.
 * onCreate reads activityId and index from the intent, sets the adapter and listeners, then calls
 * loadData(true). loadData resets or advances pageNum, requests the page, and on the first page
 * swaps in an optional header image. After each page it turns pull-up paging on or off, depending
 * on whether a full page came back. A failed next-page request rolls pageNum back, so the next
 * pull-up asks for the same page again.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.MarketActivityGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MarketListActivity extends BaseActivity {

    @BindView(R.id.lv_goods)
    PullToRefreshListView mGoodsLv;

    /**
     * Shared with the adapter; loadData clears it on refresh and appends each page's results.
     */
    private List<BigSearch.BigSearchInfo> goodsList = new ArrayList<>();
    private MarketActivityGoodsAdapter goodsAdapter;
    private String activityId;
    /**
     * Current page; the request offset is pageNum * 20, so pageNum 2 asks for offset "40".
     */
    private int pageNum;
    /**
     * Header image view added for page 0; kept so the next refresh can remove it before a new one
     * is added.
     */
    private View headerView;
    /**
     * Defaults to -1 when the intent has no "index" extra; the item click handler uses it to
     * choose the row offset.
     */
    private int activityIndex;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zero_list);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("活动专区");//活动专区

        activityId = getIntent().getStringExtra("activityId");
        activityIndex = getIntent().getIntExtra("index", -1);
        goodsAdapter = new MarketActivityGoodsAdapter(activity, goodsList);
        mGoodsLv.setAdapter(goodsAdapter);
        // Starts with pull-down only; loadData turns pull-up on after a full page of 20 items.
        mGoodsLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadData(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadData(true);
            }
        });
        mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List rows sit after header rows, so the position is shifted back: with
                // activityIndex 1, position 3 maps to goodsList index 1; with any other value,
                // position 3 maps to index 2.
                int offset = (activityIndex == 0 || activityIndex == 1) ? 2 : 1;
                try {
                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    intent.putExtra("id", goodsList.get(position - offset).drugId);
                    intent.putExtra("storeId", goodsList.get(position - offset).storeId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        loadData(true);
    }

    /**
     * true restarts at page 0 with an empty list; false requests the page after pageNum.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 0;
            goodsList.clear();
            // Pull-up stays off during a refresh until the response shows a full page.
            mGoodsLv.disablePullUpToLoadMore();
        } else {
            pageNum++;
        }
        String marketListUrl = ApiUrls.buildSignedUrl(ApiUrls.marketListUrl, userId, activityId, "" + pageNum * 20, "20");
        LogUtils.e("DRUG_MARKET_LIST=" + marketListUrl);
        HttpClient2.get2(marketListUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                mGoodsLv.onRefreshComplete();
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        BigSearch responseData = JsonResponseParser.parse(response, BigSearch.class);
                        goodsList.addAll(responseData.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        // Only the first page replaces the header: the old one is removed, and a
                        // new one is added only when detailImg is non-empty.
                        if (pageNum == 0) {
                            mGoodsLv.getRefreshableView().removeHeaderView(headerView);
                            if (!TextUtils.isEmpty(responseData.detailImg)) {
                                headerView = LayoutInflater.from(context).inflate(R.layout.headerview_image, null);
                                headerView.setClickable(false);
                                ImageLoader2.load((RoundImageView) headerView.findViewById(R.id.iv_head), responseData.detailImg);
                                mGoodsLv.getRefreshableView().addHeaderView(headerView);
                            }
                        }
                        // A full page of 20 or more means more may follow: for example 20 items
                        // enables pull-up, while 13 disables it.
                        if (responseData.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        // Code "7" shows the no-data view only when nothing is listed; with goods
                        // already shown it just stops further paging.
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                mGoodsLv.onRefreshComplete();
                // Undoes the increment from a failed next-page request, so going from 1 to 2 and
                // failing leaves pageNum at 1.
                if (!isRefresh) {
                    pageNum--;
                }
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The retry view appears only when offline; its retry always reloads from page
                    // 0.
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
                error.printStackTrace();
            }
        });
    }
}
