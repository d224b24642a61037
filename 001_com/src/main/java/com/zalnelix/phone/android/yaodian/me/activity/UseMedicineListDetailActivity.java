/*
 * Shows the detail of one medication list. On creation it binds a list view to an adapter over a
 * shared item list, then reads the "medicine_id" extra from the launching intent, requests a
 * signed detail URL and fills the list from the JSON reply. The callback branches on the response
 * code: "7" and "1" show the empty state, and "0" parses the data into the list. Analytics
 * tracking is paused and resumed along with the activity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.UseMedicionListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.UseMedicionData;
import com.zalnelix.phone.android.yaodian.me.entity.UseMedicionItem;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药单详情
 */
public class UseMedicineListDetailActivity extends BaseActivity {
    private ListView listView;
    private Context context;
    private String medicineId;
    private UseMedicionListAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so the response handler must change it in
     * place rather than assign a new list, or the adapter would keep showing the old one.
     */
    private List<UseMedicionItem> medicationItems = new ArrayList<>();
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_use_medicion_list_detail);
        // Set before initData because initView passes it to the adapter.
        context = this;

        initData();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {

        // The view and adapter must exist before the request starts, since the callback writes
        // through the adapter.
        initView();

        requestUseMedicineList();
    }

    private void initView() {
        showBackButton();
        showTitle("用药单");
        listView = (ListView) findViewById(R.id.list);
        bottomView = findViewById(R.id.rl_bottom);
        bottomView.setVisibility(View.GONE);

        adapter = new UseMedicionListAdapter(context, medicationItems);
        listView.setAdapter(adapter);
    }

    private void requestUseMedicineList() {
        // If the extra is absent this is null, and it is passed unchanged into the signed URL.
        medicineId = getIntent().getStringExtra("medicine_id");
        String finalUrl = ApiUrls.buildSignedUrl(ApiUrls.medicationDetailUrl, medicineId);
        LogUtils.w("url: " + finalUrl);

        // Both the success and error callbacks call hideLoading, so the indicator is dismissed
        // either way.
        showLoading();
        HttpClient2.get2(finalUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Any code other than "7", "1" or "0" matches no case, so only the loading
                // indicator is hidden.
                switch (JsonResponseParser.getCode(result)) {
                    case "7":
                        LogUtils.w("暂无数据");
                        showNoData();
                        break;
                    case "1":
                        LogUtils.w("参数错误");
                        showNoData();
                        break;
                    case "0":
                        UseMedicionData data = JsonResponseParser.parse(result, UseMedicionData.class);
                        if (data != null) {
                            // Clearing first makes a repeated response replace the items instead
                            // of appending to them.
                            medicationItems.clear();
                            if (data.getMedicationList() != null) {
                                medicationItems.addAll(data.getMedicationList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastUtils.showRes(R.string.network_error);
                LogUtils.e("error: " + e.toString());
            }
        });
    }
}
