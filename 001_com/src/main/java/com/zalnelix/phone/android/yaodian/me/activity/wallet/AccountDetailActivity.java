/*
 * Shows a user's account ledger: income and expense totals plus a paged list of entries,
 * optionally limited to a start and end month. onCreate binds views through initView, then
 * loadDetails(true) fetches the first page. Pull-up calls loadDetails(false) for the next page,
 * and each confirmed month in the picker reloads from page zero. The dialog handlers and the HTTP
 * callbacks share pageIndex, startDate, endDate and accountDetails. initView must run before any
 * load because loadDetails uses the adapter and list view it sets up.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.AccountDetail;
import com.zalnelix.phone.android.yaodian.me.adapter.AccountDetailAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@DeepLink("exampleapp://app.example/accountInfo")
public class AccountDetailActivity extends BaseActivity {
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.tv_total_expense)
    TextView tvTotalExpense;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.lv_account_detail)
    PullToRefreshListView lvAccountDetail;
    @BindView(R.id.ll_date_filter)
    LinearLayout llDateFilter;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * Zero-based page counter; the request offset is pageIndex * 20, so page 2 asks for entries
     * from offset 40.
     */
    private int pageIndex;
    /**
     * Set only in loadDetails: true for a first-page load, which is the only case that shows the
     * loading indicator.
     */
    private boolean isRefreshing = true;
    /**
     * Month bounds in year-month form sent with every request. They stay empty until picked in
     * showDateDialog, which swaps them when needed so startDate is not after endDate once both are
     * set.
     */
    private String startDate = "";
    private String endDate = "";
    private AccountDetailAdapter adapter;
    /**
     * Backing list given to the adapter; pages are appended to this same instance, and a reload
     * clears it.
     */
    private List<AccountDetail.AccountDetailInfo> accountDetails = new ArrayList<>();

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("账户明细");
        adapter = new AccountDetailAdapter(this, accountDetails);
        lvAccountDetail.setAdapter(adapter);
        lvAccountDetail.setMode(PullToRefreshBase.Mode.DISABLED);
        lvAccountDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDetails(false);

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(true);
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        initView();
        loadDetails(true);
    }

    /**
     * clearList true restarts at page 0 and empties the shown list; false advances pageIndex by
     * one for a pull-up. Every request uses the current startDate and endDate, so a filter change
     * needs a clearing call to keep pages from different ranges apart.
     */
    private void loadDetails(boolean clearList) {
        if (clearList) {
            pageIndex = 0;
            accountDetails.clear();
            adapter.notifyDataSetChanged();
            isRefreshing = true;
        } else {
            pageIndex++;
            isRefreshing = false;
        }
        if (isRefreshing) {
            showLoading();
        }
        // After the user id come the month range, the offset and a fixed page size of 20, e.g.
        // pageIndex 3 sends "60" and "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.userServerLogUrl, getUserId2(), startDate, endDate, pageIndex * 20 + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                // The filter row and bottom bar are made visible on every success because onError
                // may have hidden them.
                lvAccountDetail.onRefreshComplete();
                llDateFilter.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.VISIBLE);
                String result = JsonResponseParser.getCode(responseInfo);
                switch (result) {
                    case "0":
                        AccountDetail accountDetail = JsonResponseParser.parse(responseInfo, AccountDetail.class);
                        tvTotalIncome.setText("¥ " + accountDetail.income);
                        tvTotalExpense.setText("¥ " + accountDetail.outlay);
                        if (accountDetail.list != null && accountDetail.list.size() > 0) {
                            accountDetails.addAll(accountDetail.list);
                            adapter.notifyDataSetChanged();
                            // After a reload the list scrolls back to its first entry; later pages
                            // keep the scroll position.
                            if (pageIndex == 0) {
                                lvAccountDetail.getRefreshableView().setSelection(0);
                            }
                            // A page of 20 or more entries leaves pull-up available; a shorter
                            // page is treated as the last.
                            if (accountDetail.list.size() >= 20) {
                                // 开启上拉加载
                                lvAccountDetail.enablePullUpToLoadMore();
                            } else {
                                lvAccountDetail.disablePullUpToLoadMore();
                            }
                        } else {
                            // An empty result on the first load shows the no-data view with a tap
                            // to reload; on a later page it only ends paging.
                            if (accountDetails.size() == 0) {
                                showNoData();
                                showNoDataWithListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadDetails(true);
                                    }
                                });
                            } else {
                                lvAccountDetail.disablePullUpToLoadMore();
                            }
                        }
                        break;
                    case "7":
                        break;
                }
            }

            // Pull-up is turned off on any failure. The filter row and bottom bar are hidden and a
            // retry view shown only when the network check fails; otherwise the list stays as it
            // was.
            @Override
            public void onError(Exception e) {
                hideLoading();
                e.printStackTrace();
                lvAccountDetail.disablePullUpToLoadMore();
                lvAccountDetail.onRefreshComplete();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    llDateFilter.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.GONE);
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetails(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens a year-month picker for the start bound (isStartData true) or the end bound. The
     * picker is seeded from that label's text. On confirm the month is checked against the current
     * month, stored, ordered against the other bound, and followed by a full reload.
     */
    private void showDateDialog(boolean isStartData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 构造对话框布局
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.date_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        if (datePicker != null) {
            // 隐藏日期选择器的第三列，只保留年和月
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);
        // The label holds the year and a two-digit month joined by a dash, e.g. "Y-05" parses to
        // month index 4 because DatePicker months count from 0. The day value comes from
        // DateUtils2.calendarFrom1990().
        String startOrEndDate = (isStartData ? tvStartTime : tvEndTime).getText().toString();
        if (!TextUtils.isEmpty(startOrEndDate)) {
            Calendar calendar = DateUtils2.calendarFrom1990();
            int year = Integer.parseInt(startOrEndDate.substring(0, startOrEndDate.indexOf("-")));
            int month = Integer.parseInt(startOrEndDate.substring(startOrEndDate.indexOf("-") + 1)) - 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker.init(year, month, day, null);
        }
        datePicker.setMinDate(DateUtils2.parseDateMillis("2016-01-01"));
        datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));

        builder.setView(view);
        builder.setTitle("选择日期");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int monthOfYear = datePicker.getMonth();
                Calendar c = Calendar.getInstance();
                // Calendar.MONTH is zero-based like DatePicker.getMonth, so the two compare
                // directly. A future year or month shows a toast and returns before any filter
                // changes.
                if (year > c.get(Calendar.YEAR)) {
                    ToastUtils.show("选择年份不能大于当前年份");
                    FormatUtils.setDialogShowing(dialog, false);
                    return;
                }
                if (year == c.get(Calendar.YEAR)) {
                    if (monthOfYear > c.get(Calendar.MONTH)) {
                        ToastUtils.show("选择月份不能大于当前月份");
                        FormatUtils.setDialogShowing(dialog, false);
                        return;
                    }
                }
                FormatUtils.setDialogShowing(dialog, true);
                // Pads the month to two digits, so monthOfYear 0 becomes "01". This matches the
                // text parsed back when the dialog reopens.
                String monthStr = String.format("%02d", monthOfYear + 1);
                if (isStartData) {
                    startDate = year + "-" + monthStr;
                    tvStartTime.setText(startDate);
                } else {
                    endDate = year + "-" + monthStr;
                    tvEndTime.setText(endDate);
                }
                // Once both bounds are set, a reversed range is swapped: start Y-09 with end Y-03
                // becomes start Y-03 and end Y-09, and both labels are rewritten.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    String startOrEndDate[] = startDate.split("-");
                    String startOrEndDate2[] = endDate.split("-");
                    int startYear = Integer.parseInt(startOrEndDate[0]);
                    int startMonth = Integer.parseInt(startOrEndDate[1]);
                    int endYear = Integer.parseInt(startOrEndDate2[0]);
                    int endMonth = Integer.parseInt(startOrEndDate2[1]);
                    if (endYear < startYear || (endYear == startYear && endMonth < startMonth)) {
                        String temp = endDate;
                        endDate = startDate;
                        startDate = temp;
                    }
                    tvStartTime.setText(startDate);
                    tvEndTime.setText(endDate);
                }
                // Reloads from page 0 even when only one bound is set, so the other bound is sent
                // empty.
                loadDetails(true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FormatUtils.setDialogShowing(dialog, true);
            }
        });
        builder.create().show();
    }
}
