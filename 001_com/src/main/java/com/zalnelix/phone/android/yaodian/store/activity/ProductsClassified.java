/*
 * Shows a store's product categories in a list and opens ProductsClassifiedDrugs for the tapped
 * category. onCreate sets up the list and adapter, reads store_id from the starting intent and
 * fetches the categories. A successful, non-empty reply replaces the products list that the
 * adapter displays. firstLoad decides whether the loading spinner and the retryable network-error
 * screen appear.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.ProductsClassifiedAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.Product;
import com.zalnelix.phone.android.yaodian.store.entity.ProductsClassData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class ProductsClassified extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private PullToRefreshListView listView;
    private ProductsClassifiedAdapter adapter;
    /**
     * The adapter receives this same list instance, so the list is changed in place and followed
     * by notifyDataSetChanged, not replaced.
     */
    private List<Product> products = new ArrayList<Product>();
    private int pageIndex;
    private String requestUrl = null;
    private String storeId;
    /**
     * Stays true until a load delivers at least one category; while it is true, loads show the
     * spinner and errors show the retry screen.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_productsclassified);
        context = this;
        // initView must come first because the load callbacks use adapter and listView, which it
        // creates.
        initView();
        readIntentAndLoad();
    }

    private void initView() {
        showTitle("商品分类");
        showBackButton();
        initListView();
        adapter = new ProductsClassifiedAdapter(context, products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadProducts() {
        // Always requests page 0 with the literal "100" passed after it, so each call fetches the
        // same first page again instead of appending.
        pageIndex = 0;
        requestUrl = ApiUrls.buildSignedUrl(ApiUrls.goodsCategoryUrl, storeId, "" + pageIndex, "100");
        LogUtils.e("商品列表URL：" + requestUrl);
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {//成功获取数据
                hideLoading();
                if (JsonResponseParser.isSuccess(responseString)) {
                    ProductsClassData productsClassData = JsonResponseParser.parse(responseString, ProductsClassData.class);
                    // A null or empty class list leaves both the shown items and firstLoad
                    // unchanged.
                    if (productsClassData.getClassList() != null && productsClassData.getClassList().size() > 0) {
                        products.clear();
                        products.addAll(productsClassData.getClassList());
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        firstLoad = false;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                // After a successful load, later errors only stop the refresh indicator and keep
                // the categories on screen.
                if (firstLoad) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The retry runs the whole load again, including the spinner, because
                            // firstLoad is still true.
                            loadProducts();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        // list positions are one ahead of the data list
        String product_id = products.get(position - 1).getTypeId();
        String product_name = products.get(position - 1).getTypeName();

        intent.putExtra("product_id", product_id);
        intent.putExtra("product_name", product_name);

        // Forwarded under the key "storeId", while this screen itself reads "store_id".
        intent.putExtra("storeId", storeId);
        intent.setClass(this, ProductsClassifiedDrugs.class);
        startActivity(intent);
    }

    private void readIntentAndLoad() {
        // getStringExtra returns null when the intent lacks store_id, and that null is passed on
        // to the URL builder as is.
        storeId = getIntent().getStringExtra("store_id");
        //开始加载
        loadProducts();
    }

    private void initListView() {
        listView=findViewById(R.id.productsclassifiedlist);
        // With pulling disabled, loadProducts runs only from onCreate and from the error screen's
        // retry.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
