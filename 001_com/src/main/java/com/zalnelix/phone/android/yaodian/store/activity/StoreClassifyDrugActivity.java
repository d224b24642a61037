/*
 * Lists one store's goods in one category, paged 20 at a time and sortable by price, sales volume
 * or, for user type "1", service charge. onCreate binds views with ButterKnife, initView reads
 * classifyId, classifyName and storeId from the intent, picks the first sort and wires the sort
 * buttons, item clicks and pull-to-refresh, then loadGoods(true) fetches the first page. loadGoods
 * shares pageIndex, sortType and goodsList with all these listeners: a sort tap or pull-down
 * reloads from page 0, a pull-up asks for the next page, and each successful response is appended
 * to goodsList before the adapter is notified. Pull-up loading is enabled only after a page comes
 * back with 20 items.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 药店的分类查找
 */
public class StoreClassifyDrugActivity extends BaseActivity {
    /**
     * Filled by StoreClassifyDrugActivity_ViewBinding when ButterKnife.bind(this) runs in
     * onCreate.
     */
    @BindView(R.id.lv_goods)
    PullToRefreshListView mGoodsLv;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_service_charge)
    RadioButton mServiceChargeRb;
    @BindView(R.id.rb_price)
    RadioButton mPriceRb;
    @BindView(R.id.rb_sales_volume)
    RadioButton mSalesVolumeRb;
    private String storeId;
    private SearchGoodsAdapter goodsAdapter;
    private List<BigSearch.BigSearchInfo> goodsList = new ArrayList<>();
    /**
     * Zero-based page number; the request offset is pageIndex * 20.
     */
    private int pageIndex;
    private String classifyId;
    /**
     * Sort codes sent to the server: "1" price, "2" service charge, "3" sales volume; the initial
     * "0" is replaced in initView before the first load.
     */
    private String sortType = "0";
    private String classifyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_classify_drug);
        ButterKnife.bind(this);
        initView();
        loadGoods(true);
    }

    private void initView() {
        classifyId = getIntent().getStringExtra("classifyId");
        classifyName = getIntent().getStringExtra("classifyName");
        storeId = getIntent().getStringExtra("storeId");
        showBackButton();
        showTitle(classifyName);

        // Users of type "1" see the service-charge option and start sorted by it; all others have
        // it hidden and start sorted by price.
        if ("1".equals(PrefsUtils.getString2("pref_usertype"))) {
            mServiceChargeRb.setVisibility(View.VISIBLE);
            mRadioGroup.check(R.id.rb_service_charge);
            sortType = "2";
        } else {
            mServiceChargeRb.setVisibility(View.GONE);
            mRadioGroup.check(R.id.rb_price);
            sortType = "1";
        }

        // Each sort tap sets sortType and reloads from page 0, so the list starts over under the
        // new order.
        mPriceRb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sortType = "1";
                loadGoods(true);
            }
        });
        mSalesVolumeRb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sortType = "3";
                loadGoods(true);
            }
        });
        mServiceChargeRb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sortType = "2";
                loadGoods(true);
            }
        });

        goodsAdapter = new SearchGoodsAdapter(this, goodsList);
        goodsAdapter.hideStoreInfo();
        mGoodsLv.setAdapter(goodsAdapter);
        // Pulling starts switched off; only enablePullUpToLoadMore after a full page turns pull-up
        // on.
        mGoodsLv.setMode(PullToRefreshBase.Mode.DISABLED);
        mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    // The click position is shifted down by one to index goodsList; any exception
                    // from an out-of-range index is caught and only printed.
                    intent.putExtra("id", goodsList.get(position - 1).drugId);
                    intent.putExtra("storeId", goodsList.get(position - 1).storeId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // onPullUpToRefresh fetches the next page. onPullDownToRefresh reloads from the first page.
        mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGoods(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGoods(true);
            }
        });
    }

    /**
     * 获取商品信息
     */
    private void loadGoods(final boolean isReload) {
        // A reload restarts at page 0, empties the list, calls disablePullUpToLoadMore() and shows
        // the progress dialog. A page load only advances pageIndex.
        if (isReload) {
            pageIndex = 0;
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            mGoodsLv.disablePullUpToLoadMore();

            ProgressDialogUtils.showLoading(context);
        } else {
            pageIndex++;
        }
        // Arguments are userId, storeId, classifyId, sortType, offset and page size; for pageIndex
        // 2 the offset is 2 * 20 = "40" with size "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeNewClassDrugUrl, userId, storeId, classifyId, sortType, pageIndex * 20 + "", "20");
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseStr) {
                // Both the progress dialog and the base loading view are dismissed before the
                // response code is examined.
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                switch (JsonResponseParser.getCode(responseStr)) {
                    case "0":
                        BigSearch goodsData = JsonResponseParser.parse(responseStr, BigSearch.class);
                        // Appended, not replaced; a reload already emptied goodsList before the
                        // request.
                        goodsList.addAll(goodsData.bigSearchList);
                        LogUtils.e("size=" + goodsData.bigSearchList.size());
                        goodsAdapter.notifyDataSetChanged();
                        // After the first page the list is scrolled back to the top, so a re-sort
                        // does not keep the old scroll position.
                        if (pageIndex == 0) {
                            mGoodsLv.getRefreshableView().setSelection(0);
                        }
                        // A full page of 20 calls enablePullUpToLoadMore(), and a shorter page
                        // calls disablePullUpToLoadMore().
                        if (goodsData.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }

                        break;
                    // With nothing loaded yet, "7" shows the no-data view; otherwise it calls
                    // disablePullUpToLoadMore(), as for a short page. Any other code is a failed
                    // load, so a page load takes back its pageIndex.
                    case "7":
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                        if (!isReload) {
                            pageIndex--;
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                // Rolling back pageIndex on a failed page load makes the next pull-up request the
                // same offset again.
                if (!isReload) {
                    pageIndex--;
                }
                // The no-network view appears only when the device is offline; other errors leave
                // the screen as it was.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNoNetwork();
                }
                e.printStackTrace();
            }
        });
    }
}
