/*
 * Shows the user's sign-in reward records as a pull-to-refresh list loaded twenty rows per page.
 * Pulling down reloads from page 0 with an emptied list; pulling up requests the next page and
 * appends it. Each response decides whether pulling up stays enabled, and empty or failed loads
 * show a no-data or network-error view whose retry reloads from page 0.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.adapter.SignInRecordAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.SignInRecord;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分签到领奖列表
 */
public class IntegralSignInRecordActivity extends BaseActivity {

    /**
     * Zero-based page number; the request offset is 20 times this value.
     */
    private int pageIndex;
    /**
     * True at start and after an error, making the next load show the page loading view; a
     * successful response sets it false so later loads rely on the list's own refresh indicator.
     */
    private boolean requesting = true;
    private List<SignInRecord.RecordInfo> records = new ArrayList<>();

    @BindView(R.id.lv_sign_in_record)
    PullToRefreshListView lvSignInRecord;
    private SignInRecordAdapter recordAdapter;

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("签到积分领取记录");

        recordAdapter = new SignInRecordAdapter(context, records);
        lvSignInRecord.setAdapter(recordAdapter);
        lvSignInRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_sign_in_record);

        initView();
        loadRecords(true);
    }

    /**
     * A refresh empties the list and redraws it before the request, so the list is blank while
     * page 0 loads.
     */
    private void loadRecords(final boolean refresh) {
        if (refresh) {
            pageIndex = 0;
            records.clear();
            recordAdapter.notifyDataSetChanged();
        } else {
            ++pageIndex;
        }
        if (requesting) {
            showLoading();
        }

        // pageIndex 3 sends offset "60" and size "20", covering rows 60 to 79.
        String url = ApiUrls.buildSignedUrl(ApiUrls.jifenReceiveListUrl, getUserId2(), "0", 20 * pageIndex + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                requesting = false;
                // The refresh indicator stops for every response code, before the code is checked.
                lvSignInRecord.onRefreshComplete();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    // Code "7" with nothing loaded shows the no-data view with a retry; with rows
                    // already shown it only turns off pull-up loading.
                    case "7":
                        if (records.size() == 0) {
                            showNoDataWithListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRecords(true);
                                }
                            });
                        } else {
                            lvSignInRecord.disablePullUpToLoadMore();
                        }
                        break;
                    case "0":
                        SignInRecord data = JsonResponseParser.parse(response, SignInRecord.class);
                        if (data.list != null && data.list.size() > 0) {
                            records.addAll(data.list);
                            recordAdapter.notifyDataSetChanged();

                            if (pageIndex == 0) {
                                ListView listView = lvSignInRecord.getRefreshableView();
                                listView.setSelection(0);
                            }

                            // A full page keeps pull-up enabled; a short one, such as 13 rows, is
                            // taken as the last page. A code "0" reply with no rows changes
                            // nothing.
                            if (data.list.size() >= 20) {
                                lvSignInRecord.enablePullUpToLoadMore();
                            } else {
                                lvSignInRecord.disablePullUpToLoadMore();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                hideLoading();
                requesting = true;
                lvSignInRecord.disablePullUpToLoadMore();
                lvSignInRecord.onRefreshComplete();
                // The error view appears when offline or when no rows are loaded; with rows shown
                // and the network up, only the refresh indicator stops.
                if (!NetworkUtils.isNetworkAvailable(context) || records.isEmpty()) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecords(true);
                        }
                    });
                }
            }
        });
    }
}
