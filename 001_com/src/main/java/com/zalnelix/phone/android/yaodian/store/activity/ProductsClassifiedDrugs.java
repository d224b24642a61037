/*
 * Shows a paged list of drugs for one product within one store and opens a drug's detail screen
 * when a row is tapped. onCreate reads the product name, product id and store id from the
 * launching intent, builds the list in initView and then calls loadFirstPage. Pages hold 20 items
 * and are requested by offset. loadFirstPage resets the shared pageOffset to 0 and replaces the
 * shared drugs list, while loadMore advances the offset by 20 and appends to that list. Both
 * loaders enable further pull-up loading only after a page of exactly 20.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class ProductsClassifiedDrugs extends BaseActivity {

    private String productName;		// 这里的name指的是productName
    private String productId;
    private Context activityContext;
    private PullToRefreshListView drugListView;
    private DrugAdapter drugAdapter;
    private String storeId;

    /**
     * Offset of the last requested page: 0 for the first page, then 20, 40 and so on as loadMore
     * runs.
     */
    private int pageOffset;
    /**
     * Mutated in place by both loaders, and each change is followed by notifyDataSetChanged on the
     * adapter built from this list.
     */
    private List<DrugList> drugs = new ArrayList<DrugList>();
    /**
     * True while the footer has not been attached yet; addFooter clears it, so the footer is added
     * at most once.
     */
    private boolean footerAdded = true;
    private View footerView;

    private void initView() {
        // title
        showTitle(productName);
        showBackButton();

        drugListView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // The list starts with pulling disabled; after each page the loaders switch pull-up on or
        // off through enablePullUpToLoadMore and disablePullUpToLoadMore.
        drugListView.setMode(PullToRefreshBase.Mode.DISABLED);
        drugListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any refresh gesture fetches the next page rather than reloading the first one.
                loadMore();
            }
        });

        drugAdapter = new DrugAdapter(this.activityContext, drugs, false, true);
        ListView listView = drugListView.getRefreshableView();
        listView.setFooterDividersEnabled(false);
        drugListView.setAdapter(drugAdapter);
        // The footer goes onto the wrapped ListView after setAdapter, and the flag checked in
        // addFooter stops a repeat call from adding it twice.
        addFooter();
        drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions are shifted by one against drugs, so position 1 opens
                // drugs.get(0); an index outside the list throws, and the exception is caught and
                // printed.
                try {
                    Intent intent = new Intent(ProductsClassifiedDrugs.this.activityContext, DrugDetailActivity.class);
                    intent.putExtra("title", drugs.get(position - 1).drugName);
                    intent.putExtra("id", drugs.get(position - 1).drugId);
                    // The store id received in onCreate is forwarded unchanged, together with the
                    // drug's name and id.
                    intent.putExtra("storeId", storeId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addFooter() {
        // The footer view is inflated once and reused on later calls.
        if (footerView == null) {
            footerView = LayoutInflater.from(this.activityContext).inflate(R.layout.line_footer, null);
        }
        if (footerAdded) {
            ListView listView = drugListView.getRefreshableView();
            listView.addFooterView(footerView);
            footerAdded = false;
        }
    }

    private void loadMore() {
        // The offset is advanced before the request, so the first call after the first page asks
        // for offset 20 and count 20, and the next call asks for offset 40.
        pageOffset += 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.goodsListUrl, productId, "" + pageOffset, "20", storeId);
        LogUtils.e("加载更多：" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                // Only codes 0, 1 and 7 are handled; any other code leaves the list and the
                // refresh state unchanged.
                switch (code) {
                    case "0":
                        // Code 0 appends the new page to the rows already shown.
                        DrugListData data = JsonResponseParser.parse(response, DrugListData.class);
                        if (data.drugList != null && data.drugList.size() > 0) {
                            drugs.addAll(data.drugList);
                            drugAdapter.notifyDataSetChanged();
                            drugListView.onRefreshComplete();
                        }
                        // Only a full page of 20 calls enablePullUpToLoadMore(). A shorter or
                        // missing page calls disablePullUpToLoadMore() and is taken as the last
                        // page.
                        if (data.drugList != null && data.drugList.size() == 20) {
                            drugListView.enablePullUpToLoadMore();
                        } else {
                            drugListView.disablePullUpToLoadMore();
                        }
                        break;
                    // Codes 1 and 7 both end paging: the refresh spinner is stopped and pull-up is
                    // switched off after the toast.
                    case "1":
                        MessageToast.show("参数错误");
                        drugListView.onRefreshComplete();
                        drugListView.disablePullUpToLoadMore();
                        break;
                    case "7":
                        MessageToast.show("暂无更多数据");
                        drugListView.onRefreshComplete();
                        drugListView.disablePullUpToLoadMore();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // The retry action reloads from the first page rather than repeating this page,
                // which also resets pageOffset to 0.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadFirstPage();
                    }
                });
            }
        });
    }

    private void loadFirstPage() {
        // Resetting the offset here makes every first-page load, including retries, start at
        // offset 0 and restarts the sequence that loadMore advances.
        pageOffset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.goodsListUrl, productId, "" + pageOffset, "20", storeId);
        LogUtils.e("药品列表：" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // The list is emptied as soon as any response arrives, so a reload or retry never
                // appends to old rows, even when the response is not OK.
                drugs.clear();
                drugAdapter.notifyDataSetChanged();
                // Success here is judged by isOk rather than by specific codes; any response that
                // is not OK shows the no-data state and turns pull-up off.
                if (JsonResponseParser.isOk(response)) {
                    DrugListData data = JsonResponseParser.parse(response, DrugListData.class);
                    if (data.drugList != null && data.drugList.size() > 0) {
                        drugs.addAll(data.drugList);
                        drugAdapter.notifyDataSetChanged();
                        drugListView.onRefreshComplete();
                    }
                    // The same rule as in loadMore applies: 20 rows enable pull-up, while 13 rows
                    // or a missing list disable it.
                    if (data.drugList != null && data.drugList.size() == 20) {
                        drugListView.enablePullUpToLoadMore();
                    } else {
                        drugListView.disablePullUpToLoadMore();
                    }
                } else {
                    showNoData();
                    drugListView.onRefreshComplete();
                    drugListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadFirstPage();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_druglist_by_symptom);
        // activityContext must be set before initView, which passes it to the adapter and to the
        // footer inflater.
        this.activityContext = this;
        // Extras are read before initView and loadFirstPage, because the title uses productName
        // and the request uses productId and storeId.
        productName = getIntent().getStringExtra("product_name");	// 这里的name指的是productName
        productId = getIntent().getStringExtra("product_id");
        storeId = getIntent().getStringExtra("storeId");
        initView();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused and resumed in step with the activity's visible lifetime.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
