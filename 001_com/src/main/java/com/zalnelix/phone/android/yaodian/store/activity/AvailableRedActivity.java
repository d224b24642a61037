/*
 * Lets the user choose a red packet. onCreate reads city, store, one id to pre-tick and a
 * comma-separated list of ids to hide, then loadRedPackets fetches packets for that city, store
 * and the amount extra into the list shared with ChooseHongbaoListAdapter. The response code picks
 * the path: "0" fills and filters the list and adds a confirm button, "7" shows the no-data view
 * and "1" is only logged. Confirming returns just the redPosition value from the launching intent,
 * with no packet data.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.ChooseHongbaoListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择可用的红包
 */
public class AvailableRedActivity extends BaseActivity {
    // data
    private Context context;
    private String city;
    /**
     * Required: the split in onCreate throws NullPointerException if the removeId extra is
     * missing.
     */
    private String removeIds;
    /**
     * A null checkId makes the equals call in the response loop throw; the try block catches it,
     * so the adapter is not notified for that response.
     */
    private String checkId;
    private String storeId;
    private String removeIdArray[];
    /**
     * Shared with the adapter and changed in place, never reassigned.
     */
    private ArrayList<HongbaoItem> hongbaoItems = new ArrayList<HongbaoItem>();

    // views
    private ChooseHongbaoListAdapter adapter;
    private ListView listView;
    private TextView rulesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hongbao);
        this.context = this;
        city = getIntent().getStringExtra("city");
        removeIds = getIntent().getStringExtra("removeId");
        checkId = getIntent().getStringExtra("checkId");
        storeId = getIntent().getStringExtra("storeId");
        removeIdArray = removeIds.split(",");
        setupViews();
    }

    /**
     * initView must run first so the adapter exists when the response arrives.
     */
    private void setupViews() {
        initView();
        loadData();
    }

    private void initView() {
        showBackButton();
        showTitle("红包");
        rulesView = (TextView) findViewById(R.id.hongbao_rules_tv);
        rulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules web page with the title 红包说明.
                ActivityLauncher.openShareWebNoIcon(context, "红包说明", ApiUrls.hongbaoPageUrl);
            }
        });
        listView = (ListView) findViewById(R.id.list_my_hongbao);
        adapter = new ChooseHongbaoListAdapter(context, hongbaoItems, null);
        listView.setAdapter(adapter);

    }

    private void loadData() {
        loadRedPackets();
    }

    private void loadRedPackets() {
        showLoading();
        // The signed URL is built from user id, city, store id and the amount extra, in that
        // order.
        String url = ApiUrls.buildSignedUrl(ApiUrls.newUserMoreRedUrl, getUserId2(), city, storeId, getIntent().getStringExtra("amount"));
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();

                // Codes other than the three cases below do nothing beyond hiding the loading
                // state.
                switch (JsonResponseParser.getCode(json)) {
                    case "0":
                        LogUtils.w("请求成功");
                        // Parsing and filtering share one try block: any exception is logged, and
                        // the confirm button below is still added.
                        try {
                            HongbaoList data = JsonResponseParser
                                    .parse(json, HongbaoList.class);
                            ArrayList<HongbaoItem> list = data
                                    .getRedList();
                            hongbaoItems.clear();
                            hongbaoItems.addAll(list);
                            Iterator<HongbaoItem> iterator = hongbaoItems
                                    .iterator();

                            while (iterator.hasNext()) {
                                HongbaoItem item = iterator.next();
                                // Only one id can be pre-ticked, matched exactly against getRedId.
                                if (checkId.equals(item.getRedId())) {
                                    item.setIsChecked(true);
                                }
                                // Packets whose id is in removeIdArray are removed through the
                                // iterator, which allows deletion while this loop is walking the
                                // list.
                                for (String redId : removeIdArray) {
                                    if (redId.equals(item.getRedId())) {
                                        iterator.remove();
                                    }
                                }
                            }

                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtils.e("error: " + e.toString());
                        }

                        showRightTextButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent();
                                    // Echoes the caller's redPosition, 0 if absent.
                                    intent.putExtra("redPosition",
                                            getIntent().getIntExtra(
                                                    "redPosition", 0));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } catch (Exception e) {
                                    LogUtils.e("error: " + e.toString());
                                }
                            }
                        });
                        break;

                    case "1":
                        LogUtils.w("参数错误");
                        break;

                    case "7":
                        LogUtils.w("暂无数据");
                        showNoData();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error only hides loading and logs; no retry view is offered, unlike
                // the coupon screens.
                hideLoading();
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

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
