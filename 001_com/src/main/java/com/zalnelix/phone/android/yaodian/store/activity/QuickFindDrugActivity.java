/*
 * Lists goods for a quick-find category identified by qfId, sorted by one of four orders and
 * loaded in pages of 20. onCreate binds the views with ButterKnife, then initView reads the
 * deep-link extras and wires the sort buttons and list listeners, and loadData(true) fetches the
 * first page. Every sort button and every pull-down calls loadData(true), which clears the shared
 * goodsList and restarts at page 0. Pull-up calls loadData(false), which appends the next page.
 * Pull-up is enabled only after a page of at least 20 items.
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

import com.airbnb.deeplinkdispatch.DeepLink;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.TitleUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速找药
 */
@DeepLink("zhangyao://teltanex.cn/quickfind/{qfId}/{name}")
public class QuickFindDrugActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until then, so
     * initView must run after binding.
     */
    @BindView(R.id.lv_goods)
    PullToRefreshListView mGoodsLv;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_default)
    RadioButton mDefaultRb;
    @BindView(R.id.rb_price)
    RadioButton mPriceRb;
    @BindView(R.id.rb_distance)
    RadioButton mDistanceRb;
    @BindView(R.id.rb_service_charge)
    RadioButton mServiceChargeRb;

    /**
     * Set only when the activity is opened through the deep link; on any other launch it stays
     * null.
     */
    private String qfId;
    /**
     * Defaults to empty so that a title can still be formatted when no deep-link name is supplied.
     */
    private String name = "";
    private String sortType = "0";     // 0默认,1价格,2手续费,3距离
    /**
     * Zero-based page number; the request offset is pageIndex * 20.
     */
    private int pageIndex;
    private SearchGoodsAdapter goodsAdapter;
    private List<BigSearch.BigSearchInfo> goodsList = new ArrayList<>();

    private void initView() {
        Intent intent = getIntent();
        // Extras are read only when the deep-link flag is set; a plain launch keeps the default
        // qfId and name.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle extras = intent.getExtras();
            qfId = extras.getString("qfId");
            name = extras.getString("name");
        }
        showBackButton();
        showTitle(TitleUtils.formatTitle(name));
        String usertype = PrefsUtils.getString2("pref_usertype");
        // 用户类型为1时显示手续费排序
        if ("1".equals(usertype)) {
            mServiceChargeRb.setVisibility(View.VISIBLE);
        } else {
            mServiceChargeRb.setVisibility(View.GONE);
        }
        // The default button is checked on screen to match the initial sortType of "0".
        mRadioGroup.check(R.id.rb_default);
        mDefaultRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort button stores its code and reloads from the first page, discarding
                // rows fetched under the previous order.
                sortType = "0";
                loadData(true);
            }
        });
        mPriceRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "1";
                loadData(true);
            }
        });
        mDistanceRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Distance sends "3", while the service-charge button below sends "2".
                sortType = "3";
                loadData(true);
            }
        });
        mServiceChargeRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "2";
                loadData(true);
            }
        });

        goodsAdapter = new SearchGoodsAdapter(this, goodsList);
        mGoodsLv.setAdapter(goodsAdapter);
        mGoodsLv.setMode(PullToRefreshBase.Mode.DISABLED);
        mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position is shifted by one against goodsList, so position 1 opens
                    // goodsList.get(0), and the store id is taken from the tapped row. An index
                    // out of range throws, and the exception is caught and printed.
                    Intent intent1 = new Intent(context, DrugDetailActivity.class);
                    intent1.putExtra("id", goodsList.get(position - 1).drugId);
                    intent1.putExtra("storeId", goodsList.get(position - 1).storeId);
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // onPullUpToRefresh appends the next page and onPullDownToRefresh reloads from the first.
        mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_find_drug);
        // Binding must come before initView, which reads and wires the bound views.
        ButterKnife.bind(this);
        initView();
        loadData(true);
    }

    private void loadData(boolean isTop) {
        // A top load resets to page 0, clears the rows at once, shows a loading dialog and turns
        // pull-up off until the response decides whether more pages exist.
        if (isTop) {
            pageIndex = 0;
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            mGoodsLv.disablePullUpToLoadMore();
            LoadingDialog.showLoading(context);
        } else {
            // A follow-up load only advances the page number; rows already shown are kept and the
            // new ones are appended.
            pageIndex++;
        }
        // Offset and count are sent as strings; for example, pageIndex 2 gives offset "40" and
        // count "20". userId and context are not declared here and come from BaseActivity.
        String url = ApiUrls.buildSignedUrl(ApiUrls.quickfindDrugUrl, userId, qfId, sortType, "" + (pageIndex * 20), "20");
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Both the dialog shown for top loads and the base activity's loading view are
                // dismissed on every success.
                LoadingDialog.dismissLoading();
                hideLoading();
                String code = JsonResponseParser.getCode(response);
                // Codes other than 0 and 7 leave the list and the pull-up state untouched.
                switch (code) {
                    case "0":
                        BigSearch bs = JsonResponseParser.parse(response, BigSearch.class);
                        goodsList.addAll(bs.bigSearchList);
                        LogUtils.e("size=" + bs.bigSearchList.size());
                        goodsAdapter.notifyDataSetChanged();
                        // After a top load the list is scrolled back to its first row, so a
                        // re-sort starts at the top.
                        if (pageIndex == 0) {
                            mGoodsLv.getRefreshableView().setSelection(0);
                        }
                        // A page of 20 or more calls enablePullUpToLoadMore(). Anything shorter is
                        // treated as the end.
                        if (bs.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            // 数据完毕
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        // On code 7, an empty list switches to the no-data state; if rows from
                        // earlier pages exist, they stay and pull-up is turned off.
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                // The retry view appears only when the device reports no network, and retrying
                // reloads from page 0; other errors only close the dialog and print the trace.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
                e.printStackTrace();
            }
        });
    }
}
