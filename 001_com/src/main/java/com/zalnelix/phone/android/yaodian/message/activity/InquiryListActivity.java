package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.InquiryAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.InqueryListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.InquiryListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class InquiryListActivity extends BaseActivity {

    private Context activityContext;

    private PullToRefreshListView refreshList;

    private int offset = 0;

    private InquiryAdapter adapter;

    private List<InqueryListEntity> inquiries = new ArrayList<>();

    private String employeeId = "";

    private void setupRefresh() {
        refreshList.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        refreshInquiries(false);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_list);

        activityContext = this;

        showTitle("");
        showBackButton();

        employeeId = getIntent().getStringExtra("employee_id");

        refreshList = (PullToRefreshListView) findViewById(R.id.list_inquiry);

        adapter = new InquiryAdapter(activityContext, inquiries);

        refreshList.setAdapter(adapter);

        refreshInquiries(true);

        setupRefresh();
    }

    public void loadMore() {

        offset = inquiries.size();
        String url = ApiUrls.buildSignedUrl(ApiUrls.getInqueryByUidUrl, employeeId, offset + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String root) {
                hideLoading();
                if (JsonResponseParser.isOk(root)) {
                    InquiryListEntity entity = JsonResponseParser.parse(root, InquiryListEntity.class);

                    inquiries.addAll(entity.getInqueryList());

                    adapter.notifyDataSetChanged();
                    refreshList.onRefreshComplete();

                    if (entity.getInqueryList().size() == 20)
                        refreshList.enablePullUpToLoadMore();
                    else
                        refreshList.disablePullUpToLoadMore();
                } else {
                    refreshList.disablePullUpToLoadMore();
                    refreshList.onRefreshComplete();

                }
            }

            @Override
            public void onError(Exception e) {
                refreshList.disablePullUpToLoadMore();
                refreshList.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshInquiries(true);
                    }
                });
            }
        });
    }

    public void refreshInquiries(boolean showLoading) {
        if (showLoading)
            LoadingDialog.showLoading(activityContext);

        offset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.getInqueryByUidUrl, employeeId, offset + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String root) {
                hideLoading();
                if (JsonResponseParser.isOk(root)) {
                    InquiryListEntity entity = JsonResponseParser.parse(root, InquiryListEntity.class);

                    inquiries.clear();

                    inquiries.addAll(entity.getInqueryList());

                    adapter.notifyDataSetChanged();
                    refreshList.onRefreshComplete();

                    if (entity.getInqueryList().size() == 20)
                        refreshList.enablePullUpToLoadMore();
                    else
                        refreshList.disablePullUpToLoadMore();
                } else {
                    refreshList.disablePullUpToLoadMore();
                    refreshList.onRefreshComplete();
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshInquiries(true);
                        }
                    });
                }
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                refreshList.disablePullUpToLoadMore();
                refreshList.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshInquiries(true);
                    }
                });
            }
        });
    }
}
