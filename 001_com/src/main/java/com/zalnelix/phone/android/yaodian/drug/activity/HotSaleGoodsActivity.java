/*
 * Shows a paged list of hot-selling goods, two per row, sorted either by default or by price
 * first. onCreate binds the views, sets up the list and radio buttons in initView, then loads the
 * first page. loadGoods builds a signed URL from sortType and pageIndex and fetches it. On success
 * it splits the goods into two-item rows and appends them to goodsRows, which backs the adapter.
 * Pulling up loads the next page, and tapping a good opens the drug detail screen for that row and
 * column.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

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
import com.zalnelix.phone.android.yaodian.drug.adapter.HotSaleGoodsInfoAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.ArrayList;
import java.util.List;

public class HotSaleGoodsActivity extends BaseActivity implements HotSaleGoodsInfoAdapter.OnGoodsClickListener {
    @BindView(R.id.lv_hot_sale_goods)
    PullToRefreshListView lvHotSaleGoods;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_default)
    RadioButton rbDefault;
    @BindView(R.id.rb_price_first)
    RadioButton rbPriceFirst;
    /**
     * Zero-based page number; each page asks for 20 goods starting at pageIndex * 20.
     */
    private int pageIndex;
    private HotSaleGoodsInfoAdapter adapter;
    private String sortType = "0";//0:默认  1:价格优先
    /**
     * Each inner list is one display row of at most two goods, built in loadGoods; onGoodsClick
     * indexes it as row i, item j.
     */
    private List<List<StoreHomeDataNew.GoodsInfo>> goodsRows = new ArrayList<List<StoreHomeDataNew.GoodsInfo>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale_goods);
        ButterKnife.bind(this);

        showBackButton();
        showTitle("热销商品");
        // initView must run before loadGoods, because loadGoods calls notifyDataSetChanged on the
        // adapter created there.
        initView();
        loadGoods(true);

    }

    private void initView() {
        radioGroup.check(R.id.rb_default);
        adapter = new HotSaleGoodsInfoAdapter(this,goodsRows,0);
        adapter.setAction(this);
        // Pulling starts disabled; the response handlers in loadGoods turn pull-up loading on or
        // off from the size of each page.
        lvHotSaleGoods.setMode(PullToRefreshBase.Mode.DISABLED);
        lvHotSaleGoods.setAdapter(adapter);
        lvHotSaleGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGoods(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Each sort button stores its sort code and reloads from page 0, so rows in the old order
        // are cleared first.
        rbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "0";
                loadGoods(true);
            }
        });
        rbPriceFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "1";
                loadGoods(true);
            }
        });
    }
    /**
     * With isFirst, paging is reset and the rows are emptied before the request, so only the
     * loading view shows; otherwise the next page is requested and its rows are appended.
     */
    private void loadGoods(boolean isFirst) {
        if (isFirst) {
            pageIndex = 0;
            goodsRows.clear();
            adapter.notifyDataSetChanged();
            showLoading();
        } else {
            pageIndex++;
        }
        // Offset and count are sent as strings; for example, pageIndex 2 requests 20 goods from
        // offset 40.
        String url = ApiUrls.buildSignedUrl(ApiUrls.recommendGoodsUrl,sortType,(pageIndex * 20) + "", "20", "1",userId);
        LogUtils.e("url="+url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();

                switch (JsonResponseParser.getCode(result)) {
                    case "0":
                        StoreHomeDataNew storeHomeDataNew = JsonResponseParser.parse(result, StoreHomeDataNew.class);
                        // two goods per row
                        int rowSize = (storeHomeDataNew.recommendGoodsList.size() / 2) + (storeHomeDataNew.recommendGoodsList.size() % 2 > 0 ? 1 : 0);
                        // rowSize is the count halved and rounded up: 5 goods give 2 + 1 = 3 rows.
                        // Row i takes the items at indexes 2i and 2i+1, so those rows get indexes
                        // 0-1, 2-3 and 4.
                        for ( int i = 0; i < rowSize; i++) {
                            List<StoreHomeDataNew.GoodsInfo> goodsOfRow = new ArrayList<StoreHomeDataNew.GoodsInfo>();
                            for (int j = 0; j < storeHomeDataNew.recommendGoodsList.size(); j++) {
                                if (j >= i * 2 && j < (i + 1) * 2) {
                                    goodsOfRow.add(storeHomeDataNew.recommendGoodsList.get(j));
                                }
                            }
                            goodsRows.add(goodsOfRow);
                        }
                        adapter.notifyDataSetChanged();

                        // Only a first-page load scrolls back to the top, so loading more does not
                        // move the user's place.
                        if (pageIndex == 0) {
                            lvHotSaleGoods.getRefreshableView().setSelection(0);
                        }

                        // A page of 10 or more goods takes the enablePullUpToLoadMore() branch. A
                        // shorter page takes disablePullUpToLoadMore().
                        if (storeHomeDataNew.recommendGoodsList.size() >= 10) {
                            lvHotSaleGoods.enablePullUpToLoadMore();
                        } else {
                            lvHotSaleGoods.disablePullUpToLoadMore();
                        }
                        break;
                    // On an empty list, code "7" shows the no-data view; with rows already shown
                    // it only stops further pull-up loading.
                    case "7":
                        //没有商品
                        if (goodsRows.size() == 0) {
                            showNoData();
                        } else {
                            lvHotSaleGoods.disablePullUpToLoadMore();
                        }
                        break;
                }

            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                // Undoes the increment from a failed load-more so the next pull asks for the same
                // page again; page 0 stays at 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                // Without a network, the error view offers a retry that restarts from the first
                // page.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGoods(true);
                        }
                    });
                } else {
                    hideLoading();
                }
            }
        });


    }

    @Override
    public void onGoodsClick(int i, int j) {
        // The adapter passes the row and the position in that row. Any exception, such as an
        // out-of-range index, is printed and no screen opens.
        try {
            Intent intent = new Intent(context, DrugDetailActivity.class);
            intent.putExtra("id", goodsRows.get(i).get(j).drugId );
            intent.putExtra("storeId",goodsRows.get(i).get(j).storeId);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
