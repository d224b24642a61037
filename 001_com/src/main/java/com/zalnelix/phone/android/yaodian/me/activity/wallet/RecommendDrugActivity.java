/*
 * Shows a paged list of recommended goods, two to a list row, which the user can sort by service
 * charge or by price and open in the drug detail screen. onCreate binds the views and wires the
 * list and the two sort buttons in initView, then calls loadData(true) for the first page.
 * loadData keeps pageIndex and the shared goodsRows list in step: a reset clears both, and a
 * pull-up advances the page. Its response callback appends rows, turns load-more on or off, and
 * rolls the page back on failure. onGoodsClick reads the same goodsRows by row and position, so
 * the adapter and this class must work on one list.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.HotSaleGoodsInfoAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendDrugActivity extends BaseActivity implements HotSaleGoodsInfoAdapter.OnGoodsClickListener {

    @BindView(R.id.lv_recommed_drug)
    PullToRefreshListView mRecommendDrugLv;

    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;

    @BindView(R.id.rb_service_charge_first)
    RadioButton mServiceChargeFirstRb;

    @BindView(R.id.rb_price_first)
    RadioButton mPriceFirstRb;
    /**
     * Zero-based page number; the request offset is pageIndex times 20, so page 2 asks for items
     * from offset 40.
     */
    private int pageIndex;
    /**
     * Sort key sent with each request: "0" for service charge first and "1" for price first; only
     * the two radio buttons change it.
     */
    private String sortType = "0";
    private HotSaleGoodsInfoAdapter goodsAdapter;
    /**
     * Goods grouped into rows of at most two. The adapter is built on this same list object, so
     * the list is cleared and appended in place and never replaced.
     */
    private List<List<StoreHomeDataNew.GoodsInfo>> goodsRows = new ArrayList<>();

    private void initView() {
        mRadioGroup.check(R.id.rb_service_charge_first);//设置默认选中的项
        goodsAdapter = new HotSaleGoodsInfoAdapter(this, goodsRows, 0);
        goodsAdapter.setAction(this);

        // Pull-to-refresh starts disabled; loadData turns pull-up loading on or off after each
        // successful page.
        mRecommendDrugLv.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecommendDrugLv.setAdapter(goodsAdapter);
        mRecommendDrugLv.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page without clearing the list; pull-down does nothing.
                loadData(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // 服务费优先排序
        mServiceChargeFirstRb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickLijianseviceprice");
                sortType = "0";
                // Any sort change reloads from page 0, so rows in the old order are not mixed with
                // the new ones.
                loadData(true);
            }
        });

        // 价格优先排序
        mPriceFirstRb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickLijianpricetab");
                sortType = "1";
                loadData(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_drug);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("掌药力荐");
        // initView must run before loadData, because loadData uses goodsAdapter, which initView
        // creates.
        initView();
        loadData(true);
    }

    /**
     * Loads one page of 20 goods. With mMoveToFirstItem true it resets to page 0, empties the list
     * and shows the loading view; otherwise it advances pageIndex before building the URL.
     */
    private void loadData(final boolean mMoveToFirstItem) {
        if (mMoveToFirstItem) {
            pageIndex = 0;
            goodsRows.clear();//每加载一次先清空之前的数据
            goodsAdapter.notifyDataSetChanged();
            showLoading();
        } else {
            pageIndex++;
        }

        // Arguments after the base URL are the sort key, the offset, the page size "20", a fixed
        // "2" and the user id; for pageIndex 1 the offset is "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.recommendGoodsUrl, sortType, (pageIndex * 20) + "", "20", "2",userId);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        StoreHomeDataNew storeHomeData = JsonResponseParser.parse(responseInfo, StoreHomeDataNew.class);
                        int allCount = storeHomeData.recommendGoodsList.size();
                        // The row count is the item count divided by two, rounded up: 5 items give
                        // 2, plus 1 for the remainder, so 3 rows holding items 0-1, 2-3 and 4.
                        int rowCount = allCount / 2;
                        if (allCount % 2 > 0) rowCount++;

                        for (int i = 0; i < rowCount; i++) {
                            List<StoreHomeDataNew.GoodsInfo> goodsRow = new ArrayList<>();
                            // Each row takes items i*2 and i*2+1 by scanning every index; the last
                            // row holds one item when the count is odd.
                            for (int j = 0; j < allCount; j++) {
                                if (j >= i * 2 && j < (i + 1) * 2) {
                                    goodsRow.add(storeHomeData.recommendGoodsList.get(j));
                                }
                            }
                            goodsRows.add(goodsRow);
                        }
                        goodsAdapter.notifyDataSetChanged();

                        // Only a reset load scrolls back to the top, because only a reset cleared
                        // the list.
                        if (pageIndex == 0) {
                            mRecommendDrugLv.getRefreshableView().setSelection(0);
                        }

                        // Fewer than 10 items in the reply is taken as the last page and stops
                        // pull-up loading.
                        if (storeHomeData.recommendGoodsList.size() < 10) {
                            mRecommendDrugLv.disablePullUpToLoadMore();
                        } else {
                            mRecommendDrugLv.enablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        // Code "7" shows the empty view only when nothing is listed yet; with rows
                        // already shown it just ends paging.
                        if (goodsRows.size() == 0) {
                            showNoData();
                        } else {
                            mRecommendDrugLv.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                        // A failed further page is asked for again by the next load.
                        if (!mMoveToFirstItem && pageIndex > 0) {
                            pageIndex--;
                        }
                        break;
                }

            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                // Roll back the page advanced for this failed pull-up, so the next pull-up asks
                // for it again.
                if (!mMoveToFirstItem && pageIndex > 0) {
                    pageIndex--;
                }

                // Without a network, the error view's retry reloads from the first page; otherwise
                // the loading view is hidden and the list stays as it was.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                } else {
                    hideLoading();
                }
            }
        });
    }


    @Override
    public void onGoodsClick(int row, int position) {
        MobclickAgent.onEvent(context, "clickLijiangoods");
        try {
            Intent intent = new Intent(context, DrugDetailActivity.class);
            intent.putExtra("id", goodsRows.get(row).get(position).drugId);
            intent.putExtra("storeId", goodsRows.get(row).get(position).storeId);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
