/*
 * Shows a pull-to-refresh list of goods fetched from the server, topped by a header image, and
 * opens the order screen for whichever item the user taps to buy. onCreate wires the adapter and
 * refresh listener, then calls initData, which resets goodsList and pageNo and fetches the first
 * page. Pulling down repeats initData; pulling up calls loadMore for the next page of 20.
 * goodsList is the same list the adapter reads, so each response appends to it and then calls
 * notifyDataSetChanged. Pull-up is disabled before every request and re-enabled only when a
 * response returns a full page.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.ZeroGoods;
import com.zalnelix.phone.android.yaodian.drug.entity.ZeroInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.widget.RoundImageView;
import com.zalnelix.phone.android.yaodian.store.adapter.ZeroGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through this deep link as well as by an explicit Intent; either way onCreate starts
 * with an empty list and loads page zero.
 */
@DeepLink("shopapp://shop.example/zeroGoods")
public class ZeroListActivity extends BaseActivity {

    /**
     * Null until ButterKnife.bind runs in onCreate, so nothing may touch it before that call.
     */
    @BindView(R.id.lv_goods)
    PullToRefreshListView mGoodsLv;
    /**
     * The adapter holds this same list object, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<ZeroGoods> goodsList = new ArrayList<>();
    private ZeroGoodsAdapter goodsAdapter;
    /**
     * Index of the last page requested: initData sets it to 0, and loadMore raises it before each
     * request.
     */
    private int pageNo;
    /**
     * Header with the banner image; each successful initData adds a new one, and the next initData
     * removes the old one first so headers do not pile up.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_list);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("0元购");
        goodsAdapter = new ZeroGoodsAdapter(activity, goodsList);
        // The adapter reports a buy tap with the goods' drug id, which ZeroPlaceOrderActivity
        // reads back as the "drugId" extra.
        goodsAdapter.setBtnClick(new ZeroGoodsAdapter.OnBuyListener() {
            @Override
            public void onBuy(String drugID) {
                Intent intent = new Intent(activity, ZeroPlaceOrderActivity.class);
                intent.putExtra("drugId", drugID);
                startActivity(intent);
            }
        });
        mGoodsLv.setAdapter(goodsAdapter);
        // Only pull-down is allowed at first; the response handlers switch pull-up on when a full
        // page arrives.
        mGoodsLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        initData();
    }

    /**
     * Restarts paging from the first page: resets the counter and list, detaches the old header,
     * then requests the first page without any offset parameters.
     */
    private void initData() {
        pageNo = 0;
        goodsList.clear();
        // Pull-up is off while the first page loads, so loadMore cannot run against a list that is
        // about to be refilled.
        mGoodsLv.disablePullUpToLoadMore();
        mGoodsLv.getRefreshableView().removeHeaderView(headerView);

        String url = ApiUrls.buildSignedUrl(ApiUrls.zeroListUrl, userId);
        LogUtils.e("initData =" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                mGoodsLv.onRefreshComplete();
                // Only code "0" carries a list to parse. Code "7" shows the empty view when
                // nothing is loaded. Any other code leaves the list unchanged.
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        ZeroInfo zeroInfo = JsonResponseParser.parse(response, ZeroInfo.class);
                        goodsList.addAll(zeroInfo.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        // A new header is inflated for each successful load, and its image is
                        // loaded from detailImg.
                        headerView = LayoutInflater.from(context).inflate(R.layout.headerview_image, null);
                        RoundImageView imageView = (RoundImageView) headerView.findViewById(R.id.iv_head);
                        ImageLoader2.load(imageView, zeroInfo.detailImg);
                        mGoodsLv.getRefreshableView().addHeaderView(headerView);
                        // A page of 20 or more means more may follow: 20 items enable pull-up, 12
                        // items leave it off.
                        if (zeroInfo.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    // On a list that already has items, code "7" only stops further pull-up
                    // loading and keeps what is shown.
                    case "7":
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                // The retry view appears only when the device is offline. Other errors just
                // dismiss the dialog and log the stack trace.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
                exception.printStackTrace();
            }
        });
    }

    /**
     * Requests the next page. pageNo is raised first and the offset is pageNo * 20 with a page
     * size of "20", so the first call sends offset "20" and the second sends "40".
     */
    private void loadMore() {
        pageNo++;
        // Turned off before the request so that another pull-up cannot fire a duplicate request
        // for the same page.
        mGoodsLv.disablePullUpToLoadMore();
        String url = ApiUrls.buildSignedUrl(ApiUrls.zeroGoodsUrl, userId, (pageNo * 20) + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                mGoodsLv.onRefreshComplete();
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        // Appends after what is already shown; the header is left alone because
                        // initData manages it.
                        ZeroInfo zeroInfo = JsonResponseParser.parse(response, ZeroInfo.class);
                        goodsList.addAll(zeroInfo.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        if (zeroInfo.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                // Any failure leaves pull-up off until a pull-down reloads from page zero.
                mGoodsLv.disablePullUpToLoadMore();
            }
        });
    }
}
