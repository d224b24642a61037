/*
 * Lists consultation categories fetched from the server and opens DaRenListActivity for the one
 * the user taps. onCreate builds the screen, and initViews finds the list and calls initList.
 * initList reads an optional DrugDetailInfo extra, starts loadCategories and installs the click
 * handler that passes the category id, name and that extra onward. The categories list is shared:
 * loadCategories refills it and the click handler reads from it by position.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.me.entity.CategoryListData;
import com.zalnelix.phone.android.yaodian.message.adapter.DrugConsultAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择用药类型页面
 */
public class ChemistCategoryActivity extends BaseActivity {

    private ListView categoryListView;
    private DrugConsultAdapter categoryAdapter;
    /**
     * Filled only by loadCategories and handed to the adapter; the click handler indexes it by
     * list position, so it must hold the same items the list shows.
     */
    private List<Category> categories = new ArrayList<>();//分类数据
    private DrugDetailInfo drugDetailInfo;

    /**
     * Replaces the list contents only when the reply succeeds and holds at least one category,
     * building a fresh adapter each time. A success reply with no categories changes nothing on
     * screen, while a non-success reply shows the no-data view.
     */
    private void loadCategories() {
        showLoading();

        String url = ApiUrls.buildSignedUrl(ApiUrls.categoryListUrl, "1", "0");
        LogUtils.e("url===" + url);

        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();

                if (JsonResponseParser.isSuccess(result)) {
                    LogUtils.e(result);
                    CategoryListData categoryListData = JsonResponseParser
                            .parse(result, CategoryListData.class);
                    List<Category> resultCategories = categoryListData.categoryList;
                    if (resultCategories != null && resultCategories.size() > 0) {
                        categories.clear();
                        categories.addAll(categoryListData.categoryList);
                        categoryAdapter = new DrugConsultAdapter(ChemistCategoryActivity.this, categories);
                        categoryListView.setAdapter(categoryAdapter);

                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                LogUtils.e("----Failure----");
                // Retry goes through initList rather than loadCategories, so it also re-reads the
                // intent extra and re-installs the click listener.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        initList();
                    }
                });

            }

        });
    }

    private void initViews() {
        categoryListView = (ListView) findViewById(R.id.list);
        initList();
    }

    private void initList() {
        drugDetailInfo = (DrugDetailInfo) getIntent().getSerializableExtra("DrugDetailInfo");
        loadCategories();
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map<String, String> paraMap = new HashMap<String, String>();
                // Reports the tapped category's name with the analytics event before opening the
                // next page.
                paraMap.put("type", categories.get(position).categoryName);
                MobclickAgent.onEvent(activity, "clickConsultType", paraMap);

                Intent intent = new Intent(ChemistCategoryActivity.this,
                        DaRenListActivity.class);
                intent.putExtra("categoryId",
                        categories.get(position).categoryId);
                intent.putExtra("categoryName",
                        categories.get(position).categoryName);
                // The drug details are forwarded only when this page was opened with them.
                if (drugDetailInfo != null) {
                    intent.putExtra("DrugDetailInfo", drugDetailInfo);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_category_consult);
        showBackButton();
        showTitle("用药咨询");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(activity, "咨询类目列表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name, so each visible
        // period counts as one tracked view.
        AnalyticsTracker.startPageTracking(activity, "咨询类目列表");
    }

}
