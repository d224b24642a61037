/*
 * Lists one store's drugs matching a search keyword, 20 per page, with a header row that opens the
 * full store page. onCreate reads the keyword, the store and optional patient extras, builds the
 * views, then loadData(true) fetches the first page. The drugs list is shared with
 * StoreDrugAdapter: loadData resets offset to 0 and replaces the contents, while loadNextPage
 * moves offset forward by 20, appends, and moves it back if the request fails. Tapping a row opens
 * the drug's detail screen when there is no patient name; otherwise it opens a dialog that sends
 * the drug into a conversation.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.StoreDrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.MultiSearchResultData;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationEmployeeActivity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看本药店更多商品的搜索结果
 */
public class MultiSearchMoreDrugActivity extends BaseActivity {


    /**
     * keyword and storeId go into every page request along with the offset and userId, and
     * storeName is used for the title, the header text and the sent drug info.
     */
    private String keyword;
    private String storeId;
    private String storeName;

    /**
     * patientName decides what a row tap does: an empty value opens drug detail, any other value
     * opens the send dialog; patientAvatar is only shown in that dialog.
     */
    private String patientName;
    private String patientAvatar;

    private PullToRefreshListView listView;
    private StoreDrugAdapter drugAdapter;
    /**
     * Start index of the last page requested: 0 after loadData and +20 per loadNextPage. For
     * example, after two successful next pages it is 40, and a failed third request moves it to 60
     * and then back to 40.
     */
    private int offset;

    /**
     * The same list instance the adapter renders, so it is always changed in place and never
     * reassigned.
     */
    private List<DrugList> drugs = new ArrayList<DrugList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_search_more_result);

        showBackButton();

        keyword = getIntent().getStringExtra("keyword");
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        patientName = getIntent().getStringExtra("patientName");
        patientAvatar = getIntent().getStringExtra("patientAvatar");

        showTitle(storeName);

        initView();
        loadData(true);
    }

    /**
     * 初始化主UI
     */
    private void initView() {

        // The header row shows the store name and opens StoreDetailActivity for this storeId when
        // tapped.
        RelativeLayout layout_top_store = (RelativeLayout) findViewById(R.id.layout_top_store);
        layout_top_store.setVisibility(View.VISIBLE);
        TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_name.setText("点击查看" + storeName + "全部商品");
        layout_top_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, StoreDetailActivity.class).putExtra("storeId", storeId));
            }
        });


        listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // Only pull-down starts out enabled; pull-up loading is switched on by
        // enablePullUpToLoadMore only after a page returns exactly 20 items.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.setScrollingWhileRefreshingEnabled(true);
        // onPullUpToRefresh loads the next page at offset + 20, and onPullDownToRefresh reloads
        // from offset 0.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes false so the refresh shows no full-screen loading view and reports a
                // network failure with a toast rather than the retry view.
                loadData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows are looked up at index position - 1 in drugs, so tapping position 1 reads
                // drugs.get(0); the dialog branch uses the same offset.
                if (StringUtils.isEmpty(patientName)) {
                    Intent intent = new Intent(activity, DrugDetailActivity.class);
                    intent.putExtra("id", drugs.get(position - 1).drugId);
                    intent.putExtra("storeId", storeId);
                    startActivity(intent);
                } else {
                    // The dialog shows the tapped drug's name and form, its indication and
                    // picture, and the patient's name and avatar, with the confirm button
                    // relabelled.
                    ConfirmDialog dialog = new ConfirmDialog(context, R.layout.dialog_recommendations);
                    TextView tv_drug_name = (TextView) dialog.findViewById(R.id.tv_drug_name);
                    TextView tv_drug_describe = (TextView) dialog.findViewById(R.id.tv_drug_describe);
                    TextView tv_patient_name = (TextView) dialog.findViewById(R.id.tv_patient_name);
                    ImageView iv_avatar = (ImageView) dialog.findViewById(R.id.iv_patient_avatar);
                    ImageView iv_drug_image = (ImageView) dialog.findViewById(R.id.iv_drug_image);

                    tv_drug_name.setText(drugs.get(position - 1).cnName + " " + drugs.get(position - 1).form);
                    tv_drug_describe.setText(drugs.get(position - 1).indication);
                    tv_patient_name.setText(patientName);
                    ImageLoader2.loadWithPlaceholder(iv_avatar, patientAvatar, R.drawable.icon_userphoto_default_30);
                    ImageLoader2.loadWithPlaceholder(iv_drug_image, drugs.get(position - 1).picPath, R.drawable.icon_default);

                    dialog.setConfirmText("发送");
                    dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(context, "clickConsultsearchtransmit");//统计事件
                            // 开启会话
                            DrugDetailInfo drugInfo = new DrugDetailInfo();
                            drugInfo.drugId = drugs.get(position - 1).drugId;
                            drugInfo.drugName = drugs.get(position - 1).cnName + " " + drugs.get(position - 1).form;
                            drugInfo.drugImage = drugs.get(position - 1).picPath;
                            drugInfo.storeId = storeId;
                            drugInfo.storeName = storeName;
                            drugInfo.price = drugs.get(position - 1).goodsPrice;
                            drugInfo.manufacturer = "";
                            drugInfo.showRetransmission = "1";
                            Intent intent = new Intent(context, ConversationEmployeeActivity.class);
                            intent.putExtra("DrugDetailInfo", drugInfo);
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }

            }
        });
        // The adapter is built over the shared drugs list, so later addAll and clear calls
        // followed by notifyDataSetChanged update the rows.
        drugAdapter = new StoreDrugAdapter(activity, drugs, storeId, true);
        listView.setAdapter(drugAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // offset is advanced before building the URL so that the request asks for the next start
        // index; both failure paths subtract 20 so the next pull retries the same page.
        offset += 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchDrugMoreUrl, keyword, storeId, offset + "", "", userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (JsonResponseParser.isOk(responseBody)) {
                    MultiSearchResultData data = JsonResponseParser.parse(responseBody, MultiSearchResultData.class);
                    // If parsing returns null, this branch neither changes the list nor ends the
                    // refreshing state.
                    if (data != null) {
                        drugs.addAll(data.drugList);
                        drugAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // A full page of 20 means more may follow, so pull-up stays available; a
                        // shorter page, for example 7 items, is treated as the last one.
                        if (data.drugList.size() == 20)
                            listView.enablePullUpToLoadMore();
                        else
                            listView.disablePullUpToLoadMore();
                    }

                } else {
                    // A response that is not OK is treated as the end of the results: pull-up is
                    // turned off and a toast is shown.
                    listView.disablePullUpToLoadMore();
                    offset -= 20;
                    ToastUtils.show("没有更多内容");
                    listView.onRefreshComplete();

                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                offset -= 20;

            }

        });
    }


    /**
     * 加载首页数据
     */
    private void loadData(final boolean showLoading) {
        // Resetting to 0 makes a pull-down refresh restart from the first page, however many pages
        // had been appended.
        offset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchDrugMoreUrl, keyword, storeId, offset + "", "", userId);
        LogUtils.e("=========" + url);
        // Only the first load from onCreate shows the full-screen loading view; hideLoading is
        // still called on every successful response.
        if (showLoading) showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                hideLoading();
                if (JsonResponseParser.isOk(responseBody)) {
                    MultiSearchResultData data = JsonResponseParser.parse(responseBody, MultiSearchResultData.class);
                    if (data != null) {
                        // Clearing first makes a refresh replace the rows instead of appending to
                        // them.
                        drugs.clear();
                        drugs.addAll(data.drugList);
                        drugAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        if (data.drugList.size() == 20)
                            listView.enablePullUpToLoadMore();
                        else
                            listView.disablePullUpToLoadMore();
                    }

                } else {
                    // A response that is not OK shows the no-data view, and pull-up loading stays
                    // off.
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                // The initial load gets the retry view, which calls loadData(true) again; a
                // pull-down refresh only gets a toast and keeps the rows already shown.
                if (showLoading)
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                else
                    ToastUtils.show("网络连接失败，请稍后重试");
            }
        });
    }

}
