package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.MessageDetailAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.Message;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.lv_message_detail)
    PullToRefreshListView lvMessageDetail;

    private int page;

    private Message response;

    private MessageDetailAdapter adapter;

    private Message.MessageInfo messageInfo;

    private boolean firstLoad = true;

    private List<Message.MessageInfo> messageInfos = new ArrayList<Message.MessageInfo>();

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        messageInfo = (Message.MessageInfo) getIntent().getSerializableExtra("Message");
        showTitle(messageInfo.typeName);

        adapter = new MessageDetailAdapter(this, messageInfos, messageInfo.typeId);
        lvMessageDetail.setAdapter(adapter);
        lvMessageDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ActivityLauncher.openUri(context, messageInfos.get(position - 1).linkUrl);
            }
        });

        lvMessageDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
        loadPage(true);
    }

    private void loadPage(boolean isRefresh) {
        if (isRefresh) {
            page = 0;
            messageInfos.clear();
            adapter.notifyDataSetChanged();
        } else {
            page++;
        }
        if (firstLoad) {
            showLoading();
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.messageCategoryUrl, getUserId2(), messageInfo.typeId, page * 20 + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String root) {
                firstLoad = false;
                hideLoading();
                lvMessageDetail.onRefreshComplete();
                switch (JsonResponseParser.getCode(root)) {
                    case "0":
                        response = JsonResponseParser.parse(root, Message.class);
                        if (response.list != null && response.list.size() > 0) {
                            messageInfos.addAll(response.list);
                            adapter.notifyDataSetChanged();
                            if (page == 0) {
                                lvMessageDetail.getRefreshableView().setSelection(0);
                            }
                            if (response.list.size() < 20) {
                                lvMessageDetail.disablePullUpToLoadMore();
                            } else {
                                lvMessageDetail.enablePullUpToLoadMore();
                            }
                        }
                        break;
                    case "7":
                        if (messageInfos.size() == 0) {
                            showNoDataWithListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadPage(true);
                                }
                            });
                        } else {
                            lvMessageDetail.disablePullUpToLoadMore();
                        }
                        break;

                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                firstLoad = true;
                lvMessageDetail.disablePullUpToLoadMore();
                lvMessageDetail.onRefreshComplete();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            firstLoad = true;
                            loadPage(true);
                        }
                    });
                }
            }

        });
    }
}
