/*
 * Lists the coupon verification records for the current user and the store id saved in
 * preferences. onCreate builds the list view and its adapter first and then requests the records,
 * because the response callback refills the adapter's list and notifies it. The server code
 * decides the result: "0" shows the records, "1" shows a toast and the empty view, and "7" shows
 * the empty view. A network error offers a retry that repeats the whole request.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.VelidateRecordsAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.VelidateInfoList;
import com.zalnelix.phone.android.yaodian.me.entity.VerifyInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;

/**
 * 核销记录
 */

public class VelidateRecordsActivity extends BaseActivity {
    /**
     * Set to the activity itself in onCreate, before the adapter is created with it.
     */
    private Context activityContext;
    private ListView recordsList;

    private String storeId;

    private VelidateRecordsAdapter adapter;
    /**
     * Backing list handed to the adapter. It is refilled in place and never replaced.
     */
    private ArrayList<VerifyInfo> verifyInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_velidate_records);
        activityContext = this;
        setUpAndFetch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics tracking is resumed here and paused again in onPause.
        AnalyticsTracker.resumeTracking(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        showTitle("");
        showBackButton();
        recordsList = (ListView) findViewById(R.id.velidate_tickets_records_list);
        adapter = new VelidateRecordsAdapter(activityContext, verifyInfos);
        recordsList.setAdapter(adapter);
    }

    private void setUpAndFetch() {
        // initView must come first so that the adapter exists when the response arrives.
        initView();
        fetchRecords();
    }

    private void fetchRecords() {
        // The store id is read again on every fetch, including retries, and is used together with
        // the inherited userId.
        storeId = PrefsUtils.getString2("order_store_id");
        String url = ApiUrls.buildSignedUrl(ApiUrls.verifyCouponLogUrl,
                userId, storeId);
        LogUtils.w("url: " + url);

        // Each path through the callbacks hides this loading indicator.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.w("result: " + result);

                // Any code other than "0", "1" or "7" only hides the loading indicator and leaves
                // the list as it was.
                switch (JsonResponseParser.getCode(result)) {
                    case "0":
                        VelidateInfoList infoList = JsonResponseParser.parse(
                                result, VelidateInfoList.class);
                        // Old entries are cleared first so that a repeated fetch does not
                        // duplicate them.
                        verifyInfos.clear();
                        verifyInfos.addAll(infoList.getVerifyInfoList());
                        adapter.notifyDataSetChanged();
                        break;
                    case "1":
                        ToastUtils.show("");
                        // falls through to show the empty view
                    case "7":
                        showNoData();
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                LogUtils.e("error: " + ex.toString());
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry runs the full fetch again, rereading the store id and showing
                        // the loading indicator again.
                        fetchRecords();
                    }
                });
            }
        });
    }
}
