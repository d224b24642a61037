/*
 * Lists the user's rights-exchange records in a pull-to-refresh list, 20 per page. onCreate binds
 * views, then loads the first page at once if logged in, or after LoginMgr reports success,
 * closing the screen if login is cancelled. loadRecords shares pageIndex, records and loading with
 * its callbacks: the response appends rows, ends paging, or shows an empty or network-error view
 * whose retry reloads page one. Tapping a record with status "0" opens the how-to-use dialog.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.adapter.RightsExchangeRecordAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.RightsExchangeRecord;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyRightActivity extends BaseActivity {

    @BindView(R.id.lv_rights_exchange_record)
    PullToRefreshListView lvRightsExchangeRecord;

    private RightsExchangeRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; only loadRecords clears or appends it, each time
     * followed by notifyDataSetChanged.
     */
    private List<RightsExchangeRecord.RightsExchange> records = new ArrayList<>();
    private int pageIndex;
    /**
     * True before the first successful response and again after any error, so the full-screen
     * loading indicator appears only then, not on ordinary pull refreshes.
     */
    private boolean loading = true;
    private AlertDialog dialog;

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("我的权益兑换记录");

        adapter = new RightsExchangeRecordAdapter(context, records);
        lvRightsExchangeRecord.setAdapter(adapter);
        lvRightsExchangeRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position is one ahead of the records index, so the first record
                // arrives as position 1 and is read as records.get(0).
                if ("0".equals(records.get(position - 1).status)) {
                    showHowToUseDialog();
                }
            }
        });

        // onPullUpToRefresh appends the next page and onPullDownToRefresh reloads from the first
        // page.
        lvRightsExchangeRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

    /**
     * Dismisses a dialog left from an earlier tap before building a new one, so at most one is
     * showing; the confirm text just dismisses it.
     */
    private void showHowToUseDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_how_use, null);
        final TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        dialog.show();
        // The custom view is set after show(), so it replaces the AlertDialog's content.
        dialog.setContentView(view);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1001, OK reloads from the first page and CANCELED closes the activity;
        // other codes are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadRecords(true);
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_right);

        initView();

        if (isLoggedIn()) {
            loadRecords(true);
        } else {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadRecords(true);
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的权益");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的权益");
    }

    /**
     * true resets pageIndex to 0 and empties the list before requesting; false advances pageIndex
     * by one.
     */
    private void loadRecords(boolean isFirstPage) {
        if (isFirstPage) {
            pageIndex = 0;
            records.clear();
            adapter.notifyDataSetChanged();
        } else {
            pageIndex++;
        }

        if (loading) {
            showLoading();
        }

        // The offset is pageIndex * 20 with page size "20"; pageIndex 2 requests offset 40, the
        // third page.
        String url = ApiUrls.buildSignedUrl(ApiUrls.exchangeListUrl, getUserId2(), (pageIndex * 20) + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                loading = false;
                hideLoading();
                lvRightsExchangeRecord.onRefreshComplete();

                String code = JsonResponseParser.getCode(body);
                // Codes other than "0" and "7" change nothing beyond the loading and refresh state
                // already reset above.
                switch (code) {
                    case "0":
                        RightsExchangeRecord record = JsonResponseParser.parse(body, RightsExchangeRecord.class);
                        if (record.list != null && record.list.size() > 0) {
                            records.addAll(record.list);
                            adapter.notifyDataSetChanged();
                            // After a first-page load the list scrolls back to the top.
                            if (pageIndex == 0) {
                                lvRightsExchangeRecord.getRefreshableView().setSelection(0);
                            }

                            // A full page of 20 rows leaves pull-up enabled for more; a shorter
                            // page, say 7 rows, disables it.
                            if (record.list.size() >= 20) {
                                lvRightsExchangeRecord.enablePullUpToLoadMore();
                            } else {
                                lvRightsExchangeRecord.disablePullUpToLoadMore();
                            }
                        }
                        break;
                    // Code "7" is handled as no more data: an empty list shows the no-data view
                    // with a first-page retry, otherwise paging just stops.
                    case "7":
                        if (records.size() == 0) {
                            showNoDataWithListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRecords(true);
                                }
                            });
                        } else {
                            lvRightsExchangeRecord.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                loading = true;
                hideLoading();
                e.printStackTrace();
                // On failure paging is disabled; the retry view appears only when NetworkUtils
                // reports no connection.
                lvRightsExchangeRecord.disablePullUpToLoadMore();
                lvRightsExchangeRecord.onRefreshComplete();
                if (!NetworkUtils.isNetworkAvailable(context)) {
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
