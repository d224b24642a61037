/*
 * Shows the user's points: a header with the total, an optional notice, shortcuts to earn or spend
 * points and a month filter, above a paged list of point records for the chosen month. onCreate
 * calls initView, which binds the views, adds the header, wires the listeners and sets the month
 * through initDate; onCreate then calls loadData(true) to fetch page zero. loadData shares
 * pageIndex, month and integralList with its callbacks. A refresh resets them, a pull-up advances
 * the page, and each successful reply appends rows and decides whether pull-up stays on.
 * Confirming a month in showDatePicker rewrites month and the header label, then reloads from page
 * zero.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralMainActivity;
import com.zalnelix.phone.android.yaodian.integral.adapter.MyIntegralAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.MyIntegral;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的积分页
 */
@DeepLink("zhangyao://app.example/myIntegral")
public class MyIntegralActivity extends BaseActivity {
    /**
     * Filled by the generated view binding when initView calls ButterKnife.bind, and null before
     * that.
     */
    @BindView(R.id.lv_my_integral)
    PullToRefreshListView lvMyIntegral;
    /**
     * Made visible only when a reply leaves integralList with no rows.
     */
    @BindView(R.id.rl_integral_empty)
    RelativeLayout rlIntegralEmpty;

    /**
     * Header views, looked up in initView from the inflated header instead of being bound by
     * ButterKnife.
     */
    TextView totalText, contentText, filterTimeText;

    private MyIntegralAdapter adapter;
    /**
     * Zero-based page number; the request offset is pageIndex * 20.
     */
    private int pageIndex;// 页码
    /**
     * Sent as the month filter with every request. initDate sets it before the first load, and a
     * confirmed pick in showDatePicker replaces it.
     */
    private String month = "";// 筛选时间，yyyy-MM格式
    /**
     * True only until the first successful reply and set back to true by an error, so the loading
     * view shows on the first load and on the first load after a failure.
     */
    private boolean firstLoad = true;
    /**
     * The adapter is given this same list, so rows are changed here and then announced with
     * notifyDataSetChanged.
     */
    private List<MyIntegral.IntegralInfo> integralList = new ArrayList<>();// 列表数据

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("我的积分");

        adapter = new MyIntegralAdapter(context, integralList);
        lvMyIntegral.setAdapter(adapter);
        // Pull gestures start off and the success handler turns pull-up on once a full page
        // arrives; in the listener below, pull-down reloads from page zero and pull-up fetches the
        // next page and appends it.
        lvMyIntegral.setMode(PullToRefreshBase.Mode.DISABLED);

        // Inflated without a parent and added as a list header, so it scrolls with the rows and
        // takes position 0 of the inner ListView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_my_integral, null);
        ListView lvList = lvMyIntegral.getRefreshableView();
        lvList.addHeaderView(headerView);

        totalText = (TextView) headerView.findViewById(R.id.tv_my_integral);
        contentText = (TextView) headerView.findViewById(R.id.tv_content);
        filterTimeText = (TextView) headerView.findViewById(R.id.tv_filter_time);

        final RelativeLayout topTipLayout = (RelativeLayout) headerView.findViewById(R.id.rl_top_tip);
        ImageView hideTipIcon = (ImageView) headerView.findViewById(R.id.iv_hide_top_tip);
        LinearLayout earnLayout = (LinearLayout) headerView.findViewById(R.id.ll_integral_earn);
        LinearLayout costLayout = (LinearLayout) headerView.findViewById(R.id.ll_integral_cost);
        LinearLayout filterTimeLayout = (LinearLayout) headerView.findViewById(R.id.ll_filter_time);

        // 点击隐藏顶部提示
        hideTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topTipLayout.setVisibility(View.INVISIBLE);
            }
        });

        // 点击赚取积分
        earnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, IntegralMainActivity.class));
            }
        });

        // 点击消耗积分
        costLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IntegralMainActivity.class);
                // Opens the same screen as the earn shortcut, adding a boolean extra that only
                // this shortcut sets.
                intent.putExtra("goIntegralBuy",true);
                startActivity(intent);
            }
        });

        // 点击“筛选时间”
        filterTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // 设置刷新接口
        lvMyIntegral.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更多
                loadData(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新
                loadData(true);
            }
        });

        // Must run after filterTimeText is found, because it writes the label that showDatePicker
        // later parses back into numbers.
        initDate();
    }

    /**
     * 获取当前月份
     */
    private void initDate() {
        // Formats the current time twice: a label such as "2016年01月" for the header, and a value
        // such as "2016-01" for the month request parameter.
        long time = System.currentTimeMillis();
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM");
        filterTimeText.setText(format2.format(time));
        month = format1.format(time);
    }

    /**
     * 日期时间选择器
     */
    private void showDatePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置一个 View 给dialog对话框
        View dialogView = getLayoutInflater().inflate(R.layout.date_dialog, null);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        // Reaches into the picker's own child views and hides the third spinner, the day column,
        // so only year and month can be picked; this depends on the inner layout of the platform
        // DatePicker.
        if (datePicker != null) {
            // 这行代码用来隐藏日期选择控件天的内容
            ViewGroup llParent = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
            llParent.getChildAt(2).setVisibility(View.GONE);
        }
        // Descendants can't take focus, so the spinner text fields can't be typed into, and the
        // calendar view is hidden.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);
        // 将控件内容初始化设置
        String time = filterTimeText.getText().toString();// 时间(2016年01月)
        Calendar calendar = DateUtils2.calendarFrom1990();
        // Parses the header label back into numbers. For "2016年01月" the year is the text before 年,
        // 2016, and the month is "01" between 年 and 月, minus 1 for the zero-based month, giving 0.
        // The label must contain both characters or substring and parseInt throw.
        int year = Integer.parseInt(time.substring(0, time.indexOf("年")));// 年
        int month = Integer.parseInt(time.substring(time.indexOf("年") + 1, time.indexOf("月"))) - 1;// 月
        // The day comes from DateUtils2.calendarFrom1990; it is hidden in the picker and ignored
        // on confirm.
        int day = calendar.get(Calendar.DAY_OF_MONTH);// 日
        datePicker.init(year, month, day, null);
        // 设置最小值，最大值
        datePicker.setMinDate(DateUtils2.parseDateMillis("2016-01-01"));
        datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));
        builder.setView(dialogView);
        builder.setTitle("选择日期");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                Calendar calendar = Calendar.getInstance();
                // Refuses any month after the current one. DatePicker.getMonth and Calendar.MONTH
                // are both zero-based, so they compare directly: picking index 5 in the current
                // year while Calendar.MONTH is 4 is refused. A refusal passes false to
                // setDialogShowing and an accepted pick passes true.
                if (year > calendar.get(Calendar.YEAR)) {
                    ToastUtils.show("选择年份不能大于当前年份");
                    FormatUtils.setDialogShowing(dialog, false);
                } else if (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH)) {
                    ToastUtils.show("选择月份不能大于当前月份");
                    FormatUtils.setDialogShowing(dialog, false);
                } else {
                    FormatUtils.setDialogShowing(dialog, true);

                    // Builds the month without zero padding: year 2016 and month index 0 give
                    // "2016-1", and the label becomes "2016年1月", which the parsing above can still
                    // read.
                    String date = "" + year + "-" + (month + 1);// 时间(2016-1)
                    LogUtils.e("date=" + date);
                    MyIntegralActivity.this.month = date;
                    filterTimeText.setText("" + year + "年" + (month + 1) + "月");
                    // 重新加载数据
                    loadData(true);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel passes true to setDialogShowing, just like an accepted pick.
                FormatUtils.setDialogShowing(dialog, true);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);

        // initView must run first, because it creates the adapter that loadData notifies and sets
        // month through initDate.
        initView();
        loadData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume starts under the same page name, so each
        // visible period is counted as one.
        MobclickAgent.onPageEnd("我的积分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的积分");
    }

    /**
     * 请求数据
     *
     * @param isRefresh 是否为刷新
     */
    private void loadData(final boolean isRefresh) {
        // A refresh empties the shown rows at once, before the request returns; a load-more only
        // increases the page number.
        if (isRefresh) {
            pageIndex = 0;
            integralList.clear();// 清除数据
            adapter.notifyDataSetChanged();
        } else {
            pageIndex += 1;
        }
        if (firstLoad) {
            showLoading();
        }
        // Offset and page size go as strings: page 0 asks from "0", page 2 from "40", each with
        // size "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.jifenListUrl, getUserId2(),
                "" + pageIndex * 20, "20", month);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // Every successful reply ends the first-load state and the pull animation,
                // whatever its code. Codes other than "0" and "7" change nothing else.
                firstLoad = false;
                hideLoading();
                lvMyIntegral.onRefreshComplete();
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":// 成功
                        MyIntegral integral = JsonResponseParser.parse(responseInfo, MyIntegral.class);

                        // The total and the notice come only from page zero, so load-more replies
                        // never rewrite the header.
                        if (pageIndex == 0) {// 第一页显示头部
                            totalText.setText(integral.total);

                            if (!TextUtils.isEmpty(integral.text)) {
                                contentText.setText(integral.text);
                                contentText.setVisibility(View.VISIBLE);
                            } else {
                                contentText.setVisibility(View.GONE);
                            }
                        }

                        // 加载积分数据列表
                        List<MyIntegral.IntegralInfo> list = integral.list;
                        if (list != null && list.size() > 0) {
                            rlIntegralEmpty.setVisibility(View.GONE);
                            integralList.addAll(integral.list);// 把数据填充到列表
                            adapter.notifyDataSetChanged();

                            // 刷新重置到顶部
                            if (pageIndex == 0) {
                                ListView lvList = lvMyIntegral.getRefreshableView();
                                lvList.setSelection(0);// 设置第一个位置移动到顶部
                            }
                            // 20条数据是满页，不少于20则显示上拉加载更多，否则显示无更多数据
                            if (integral.list.size() >= 20) {
                                // A page of exactly 20 rows means more may exist. For example, 45
                                // records load as 20, 20 and then 5, and the short page turns
                                // pull-up off.
                                lvMyIntegral.enablePullUpToLoadMore();
                            } else {
                                lvMyIntegral.disablePullUpToLoadMore();
                            }
                        } else {
                            // An empty page shows the empty view only when nothing is loaded;
                            // otherwise it just ends paging.
                            if (integralList.size() == 0) {
                                rlIntegralEmpty.setVisibility(View.VISIBLE);
                            } else {
                                lvMyIntegral.disablePullUpToLoadMore();
                            }

                        }
                        break;
                    // Handled the same way as an empty page in the "0" branch.
                    case "7":// 已经没有数据了
                        if (integralList.size() == 0) {
                            rlIntegralEmpty.setVisibility(View.VISIBLE);
                        } else {
                            lvMyIntegral.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Reset to true so the next attempt shows the loading view again. Pull-up is
                // switched off, and the retry view appears only when the device has no network;
                // clicking it reloads from page zero.
                firstLoad = true;
                lvMyIntegral.disablePullUpToLoadMore();
                lvMyIntegral.onRefreshComplete();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData(true);
                        }
                    });
                }
            }
        });
    }

}
