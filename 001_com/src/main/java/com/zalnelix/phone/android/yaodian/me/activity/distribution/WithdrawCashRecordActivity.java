/*
 * Shows a paged list of withdrawal records, filterable by month, with the records grouped under
 * date header rows. loadRecords requests 10 records at a time, starting at pageIndex * 10. Its
 * success handler adds a header item (type 1) each time a record's date differs from lastDate,
 * then adds the record itself (type 0) to the list the adapter shows. Pull-down and the
 * network-error retry both clear dateFilter and reload from page 0, while pull-up fetches the next
 * page. Confirming the date dialog sets dateFilter and reloads, and tapping a record row opens
 * WithdrawCashResultActivity with that record's id.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.WithdrawCashRecordAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashRecord;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 提现记录
 */
@DeepLink("zhangyao://teltanex.cn/drawLog")
public class WithdrawCashRecordActivity extends BaseActivity {
    private PullToRefreshPinnedSectionListView listView;
    private WithdrawCashRecordAdapter adapter;
    /**
     * Zero-based page number, turned into the request offset in loadRecords: page 2 asks for
     * records starting at 20.
     */
    private int pageIndex = 0;
    private WithdrawCashRecord withdrawRecord;
    /**
     * Date of the last record added, kept across pages so a page that continues the same date adds
     * no second header; reset on refresh so the first record always gets a header.
     */
    private String lastDate = "";
    /**
     * Shared with the adapter and changed in place, so every change must be followed by
     * notifyDataSetChanged; holds header rows and record rows mixed.
     */
    private List<WithdrawCashRecord.Withdraw> items = new ArrayList<>();
    /**
     * Empty means no month filter; otherwise year and 1-based month joined by a hyphen, set only
     * by the date dialog.
     */
    private String dateFilter = "";

    private void initView() {
        listView = (PullToRefreshPinnedSectionListView) this
                .findViewById(R.id.lv_withdraw_cash_record);
        adapter = new WithdrawCashRecordAdapter(this, items);
        listView.setAdapter(adapter);
        // Only pull-down is enabled at first; pull-up is switched on later, and only after a full
        // page of 10 arrives.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The click position is one ahead of the index in items (position 1 is
                // items.get(0)); only record rows (type 0) open the detail screen, and header rows
                // are ignored.
                if (items.get(position - 1).type == 0) {
                    Intent intent = new Intent(context,
                            WithdrawCashResultActivity.class);
                    intent.putExtra("WithdrawCashId",
                            items.get(position - 1).withdrawInfo.withdrawId);
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down refresh drops any month filter and shows all records again.
                dateFilter = "";
                loadRecords(true);
            }
        });
    }

    private void showDatePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout mDateLinearLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.date_dialog, null);
        DatePicker datePicker = (DatePicker) (mDateLinearLayout
                .findViewById(R.id.date_picker));
        if (datePicker != null) {
            // Walks into the DatePicker's own child layout and hides its third spinner, so only
            // year and month can be chosen; this relies on the platform's internal view structure.
            ViewGroup viewGroup = (ViewGroup) datePicker.getChildAt(0);
            viewGroup = (ViewGroup) viewGroup.getChildAt(0);
            viewGroup.getChildAt(2).setVisibility(View.GONE); // 隐藏日
        }
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false); // 隐藏 CalendarView
        datePicker.setMinDate(DateUtils2.parseDateMillis("2016-01-01"));
        datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));

        builder.setView(mDateLinearLayout);
        builder.setTitle("选择日期");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                Calendar mData = Calendar.getInstance();
                // Rejects a future year, and below, a later month in the current year; both sides
                // use 0-based months, so choosing the month after the current one in this year is
                // refused.
                if (year > mData.get(Calendar.YEAR)) {
                    ToastUtils.show("选择年份不能大于当前年份");
                    // The false/true flag passed to setDialogShowing separates a rejected choice
                    // from an accepted or cancelled one.
                    FormatUtils.setDialogShowing(dialog, false);
                    return;
                }
                if (year == mData.get(Calendar.YEAR)
                        && month > mData.get(Calendar.MONTH)) {
                    ToastUtils.show("选择月份不能大于当前月份");
                    FormatUtils.setDialogShowing(dialog, false);
                    return;
                }
                FormatUtils.setDialogShowing(dialog, true);
                LogUtils.e("date=" + year + "-" + (month + 1));
                // DatePicker months are 0-based, so March (month 2) becomes "year-3" in the
                // filter.
                dateFilter = year + "-" + (month + 1);
                loadRecords(true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                FormatUtils.setDialogShowing(dialog, true);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash_record2);
        showBackButton();
        showTitle("提现记录");
        showRightTextButton("日期筛选", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDatePicker();
            }
        });
        initView();
        loadRecords(true);
    }

    private void loadRecords(boolean refresh) {
        // A refresh clears the list and notifies the adapter before the request, so old rows are
        // gone while loading; it also resets lastDate so grouping starts over.
        if (refresh) {
            pageIndex = 0;
            items.clear();
            adapter.notifyDataSetChanged();
            lastDate = "";
        } else {
            // The page number moves forward before the request is sent.
            pageIndex++;
        }
        LogUtils.e("uuid=" + userId);
        LogUtils.e("start=" + pageIndex);
        // Offset and page size are sent as strings: page 1 sends start "10" and count "10", along
        // with the current dateFilter.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawLogUrl, userId,
                pageIndex * 10 + "", 10 + "", dateFilter);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("responseInfo=" + s);
                switch (JsonResponseParser.getCode(s)) {
                case "0":
                    hideLoading();
                    listView.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete();
                    withdrawRecord = JsonResponseParser.parse(s,
                            WithdrawCashRecord.class);
                    // Records dated A, A, B with lastDate empty become: header A, record, record,
                    // header B, record.
                    for (WithdrawCashRecord.Withdraw item : withdrawRecord.withdrawList) {
                        if (!item.withdrawDate.equals(lastDate)) {
                            WithdrawCashRecord.Withdraw temp = new WithdrawCashRecord.Withdraw();
                            temp.withdrawDate = item.withdrawDate;
                            temp.type = 1;
                            items.add(temp);
                        }
                        lastDate = item.withdrawDate;
                        item.type = 0;
                        items.add(item);
                    }
                    LogUtils.e("size=" + items.size());
                    adapter.notifyDataSetChanged();
                    // A full page of 10 means more may exist, so pull-up is allowed; a shorter
                    // page ends paging.
                    if (withdrawRecord.withdrawList.size() >= 10) {
                        listView.enablePullUpToLoadMore(); // 可以上拉
                    } else {
                        listView.disablePullUpToLoadMore(); // 不能上拉
                    }
                    break;

                // Code "7" shows the empty state only when nothing is listed (for example, a
                // filtered month with no records after a refresh); otherwise it just stops further
                // paging.
                case "7":
                    if (items.size() == 0) {
                        showNoData();
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.disablePullUpToLoadMore(); // 不能上拉
                    }
                    break;

                // Any other code only shows the server message; the list and its refresh state are
                // left as they are.
                default:
                    ToastUtils.show(JsonResponseParser.getMsg(s));
                    break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                // Hides the list and shows the error view, whose retry button reloads from page 0
                // without a date filter.
                listView.setVisibility(View.GONE);
                listView.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateFilter = "";
                        loadRecords(true);
                    }
                });
            }
        });
    }

}
