/*
 * Shows one month's income statement for the signed-in user. initView reads the "fromType" and
 * "url" extras and binds every view. loadCurrentMonth then loads either the current month
 * (fromType "1") or the previous month, and wires two click targets: a year/month picker and the
 * rules page. loadBill is the single fetch path. It sets the title, tip and month label, requests
 * the signed URL, and copies MonthIncomeEntity fields into the views, showing "0" for empty
 * values. On failure it shows a retry view that repeats the same call. Picking another month
 * clears the figures first and then calls loadBill again.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.MonthIncomeEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.Calendar;

/**
 * 收入清单
 */
public class IncomeBillActivity extends BaseActivity {
    /**
     * These TextViews, and the ones below, are bound by id in initView and stay null until it
     * runs, so clearStatistics and loadBill depend on setupPage calling initView first.
     */
    TextView nightTwoStarTxt;
    TextView nightThreeStarTxt;
    TextView nightFourStarTxt;
    TextView nightFiveStarTxt;
    TextView invalidQueryNumTxt;
    TextView noTagQueryNumTxt;
    TextView justOneSpeakNumTxt;
    /**
     * Label for the short-conversation count; loadBill rewrites its text to include the word
     * threshold sent by the server.
     */
    TextView noOver20NumTitleTxt;
    TextView noOver20NumTxt;
    /**
     * Rows for the entry, fan, active and win amounts; loadBill hides each row when its amount is
     * empty and shows it otherwise.
     */
    View enterView;
    View fanView;
    View activeView;
    View winView;
    TextView effectTxt;
    TextView enterTxt;
    TextView fanTxt;
    TextView activeTxt;
    TextView winTxt;
    TextView activeItemTxt;
    TextView winItemTxt;
    TextView moneyTxt;
    TextView serviceNumTxt;
    TextView queryNumTxt;
    TextView satisfactionTxt;
    TextView actionTimeTxt;
    TextView validQueryNumTxt;
    TextView dayQueryNumTxt;
    TextView dayZeroStarTxt;
    TextView dayOneStarTxt;
    TextView dayTwoStarTxt;
    TextView dayThreeStarTxt;
    TextView dayFourStarTxt;
    TextView dayFiveStarTxt;
    TextView nightQueryNumTxt;
    TextView nightZeroStarTxt;
    TextView nightOneStarTxt;
    private Context context;
    private TextView tipText;
    /**
     * Clickable month row that opens the year/month picker dialog.
     */
    private View timeLineView;
    /**
     * 计算规则章节
     */
    private View calculationRulesView;
    /**
     * 区分本月还是其他
     */
    private String fromType;
    /**
     * Holds the shown month as year, then 年, then month, then 月. The picker parses this text back
     * into numbers, so loadBill and the picker must keep writing it in exactly this form.
     */
    private TextView timeTxt;
    /**
     * 收入规则的url
     */
    private String url;
    private HttpHandler httpHandler;
    /**
     * Captured once in loadCurrentMonth; the picker reads only its day of month from it.
     */
    private Calendar calendar;

    /**
     * 初始化primary views
     */
    public void initView() {
        // Kept for the analytics calls in onPause and onResume.
        context = this;
        fromType = getIntent().getStringExtra("fromType");
        url = getIntent().getStringExtra("url");
        // The intent must carry a "fromType" extra because it is dereferenced here; "1" means the
        // current month and any other value means a past month.
        if (fromType.equals("1")) {
            showTitle("本月收入清单");
        } else {
            showTitle("收入清单");
        }
        showBackButton();
        enterView = findViewById(R.id.income_detail_enter_view);
        fanView = findViewById(R.id.income_detail_fan_view);
        activeView = findViewById(R.id.income_detail_active_view);
        winView = findViewById(R.id.income_detail_win_view);
        effectTxt = (TextView) findViewById(R.id.income_detail_effect_txt);
        enterTxt = (TextView) findViewById(R.id.income_detail_enter_txt);
        fanTxt = (TextView) findViewById(R.id.income_detail_fan_txt);
        activeTxt = (TextView) findViewById(R.id.income_detail_active_txt);
        winTxt = (TextView) findViewById(R.id.income_detail_win_txt);
        activeItemTxt = (TextView) findViewById(R.id.income_detail_active_item);
        winItemTxt = (TextView) findViewById(R.id.income_detail_win_item);
        timeTxt = (TextView) findViewById(R.id.bill_time_text);
        moneyTxt = (TextView) findViewById(R.id.bill_money_text);
        serviceNumTxt = (TextView) findViewById(R.id.bill_service_num);
        queryNumTxt = (TextView) findViewById(R.id.bill_query_num);
        satisfactionTxt = (TextView) findViewById(R.id.bill_satisfaction_degree);
        actionTimeTxt = (TextView) findViewById(R.id.bill_action_time);
        validQueryNumTxt = (TextView) findViewById(R.id.bill_valid_query_num);
        dayQueryNumTxt = (TextView) findViewById(R.id.bill_day_query_num);
        dayZeroStarTxt = (TextView) findViewById(R.id.bill_day_zero_star);
        dayOneStarTxt = (TextView) findViewById(R.id.bill_day_one_star);
        dayTwoStarTxt = (TextView) findViewById(R.id.bill_day_two_star);
        dayThreeStarTxt = (TextView) findViewById(R.id.bill_day_three_star);
        dayFourStarTxt = (TextView) findViewById(R.id.bill_day_four_star);
        dayFiveStarTxt = (TextView) findViewById(R.id.bill_day_five_star);
        nightQueryNumTxt = (TextView) findViewById(R.id.bill_night_query_num);
        nightZeroStarTxt = (TextView) findViewById(R.id.bill_night_zero_star);
        nightOneStarTxt = (TextView) findViewById(R.id.bill_night_one_star);
        nightTwoStarTxt = (TextView) findViewById(R.id.bill_night_two_star);
        nightThreeStarTxt = (TextView) findViewById(R.id.bill_night_three_star);
        nightFourStarTxt = (TextView) findViewById(R.id.bill_night_four_star);
        nightFiveStarTxt = (TextView) findViewById(R.id.bill_night_five_star);
        invalidQueryNumTxt = (TextView) findViewById(R.id.bill_invalid_query_num);
        noTagQueryNumTxt = (TextView) findViewById(R.id.bill_no_tag_query_num);
        justOneSpeakNumTxt = (TextView) findViewById(R.id.bill_just_one_speak_num);
        noOver20NumTitleTxt = (TextView) findViewById(R.id.bill_no_over_20_num_title);
        noOver20NumTxt = (TextView) findViewById(R.id.bill_no_over_20_num);
        tipText = (TextView) findViewById(R.id.bill_tip_text);
        timeLineView = findViewById(R.id.bill_time_line);
        calculationRulesView = findViewById(R.id.bill_calculation_rules);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupPage, because initView looks up every view by id.
        setContentView(R.layout.activity_income_bill);
        setupPage();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with this activity's visible lifecycle.
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }
    /**
     * 将统计数据重置为0
     */
    public void clearStatistics() {
        // Called before loading a month picked in the dialog, so the previous month's amounts and
        // counts don't stay on screen while the new request runs or if it fails.
        effectTxt.setText("0元");
        moneyTxt.setText("¥" + 0);
        serviceNumTxt.setText("0");
        queryNumTxt.setText("0");
        satisfactionTxt.setText("0");
        actionTimeTxt.setText("0");
        validQueryNumTxt.setText("0");
        dayQueryNumTxt.setText("0");
        dayOneStarTxt.setText("0");
        dayTwoStarTxt.setText("0");
        dayThreeStarTxt.setText("0");
        dayFourStarTxt.setText("0");
        dayFiveStarTxt.setText("0");
        nightQueryNumTxt.setText("0");
        nightOneStarTxt.setText("0");
        nightTwoStarTxt.setText("0");
        nightThreeStarTxt.setText("0");
        nightFourStarTxt.setText("0");
        nightFiveStarTxt.setText("0");
        invalidQueryNumTxt.setText("0");
        noTagQueryNumTxt.setText("0");
        justOneSpeakNumTxt.setText("0");
        noOver20NumTxt.setText("0");

    }

    /**
     * 初始化page相关
     */
    public void setupPage() {
        // Order matters: loadCurrentMonth reads fromType and writes to views, both of which
        // initView sets up.
        initView();
        loadCurrentMonth();
    }

    /**
     * 加载默认月份数据(本月或上月)
     * <p>
     * 并设置日期选择和计算规则的点击事件
     */
    public void loadCurrentMonth() {
         calendar = Calendar.getInstance();
        if (fromType.equals("1")) {
            // Calendar.MONTH is zero-based, so 1 is added; for example, March gives MONTH 2 and
            // the request month "3".
            loadBill(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "", "1");
            tipText.setVisibility(View.VISIBLE);
        } else {
            // For the previous month, January (MONTH 0) rolls back to month 12 of the prior year.
            // Any other month uses the zero-based value as the 1-based previous month; for
            // example, May gives MONTH 4, so "4" requests April.
            if (calendar.get(Calendar.MONTH) == 0) {
                loadBill((calendar.get(Calendar.YEAR) - 1) + "", "12", "2");
            } else {
                loadBill((calendar.get(Calendar.YEAR)) + "", (calendar.get(Calendar.MONTH)) + "", "2");
            }
            tipText.setVisibility(View.GONE);
        }
        timeLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(IncomeBillActivity.this);
                LinearLayout timeLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.date_dialog, null);
                DatePicker datePicker=(DatePicker)timeLayout.findViewById(R.id.date_picker);

                // 去掉天显示 动态修改Datepicker的布局
                if(datePicker!=null){
                    // Hides the day column by walking the DatePicker's internal child views, first
                    // child of the first child, then its third child. This relies on the
                    // platform's spinner layout for the picker.
                    ViewGroup llFirst = (ViewGroup) datePicker.getChildAt(0);
                    ViewGroup llSecond = (ViewGroup) llFirst
                            .getChildAt(0);
                    llSecond.getChildAt(2).setVisibility(View.GONE);
                }
                // Blocking descendant focus keeps the spinner text fields from taking keyboard
                // focus, so values change only by scrolling.
                datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePicker.setCalendarViewShown(false);
                // Parses the shown label into numbers by splitting at 年 and 月, then subtracts 1
                // from the month because DatePicker months are zero-based like Calendar's.
                String dateStr=timeTxt.getText().toString();
                int yearInt=Integer.parseInt(dateStr.substring(0,dateStr.indexOf("年")));
                int monthInt=Integer.parseInt(dateStr.substring(dateStr.indexOf("年")+1,dateStr.indexOf("月")))-1;

                // The day argument only fills the hidden day column; only year and month are read
                // back.
                datePicker.init(yearInt,monthInt,calendar.get(calendar.DAY_OF_MONTH), null);
                // The upper bound is far ahead of now, so future months are rejected in the OK
                // handler below rather than by the picker.
                datePicker.setMinDate(DateUtils2.parseDateMillis("2016-01-01"));
                datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));
                builder.setView(timeLayout);
                builder.setTitle("选择日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Compared against a fresh Calendar, so the check uses the time of
                        // confirmation, not the time the page opened.
                        int year=datePicker.getYear();
                        int month=datePicker.getMonth();
                        Calendar calendar1=Calendar.getInstance();
                        if(year>calendar1.get(Calendar.YEAR)){
                            ToastUtils.show("选择年份不能大于当前年份");
                            // setDialogShowing is called with false when a choice is rejected and
                            // with true when it is accepted or cancelled.
                            FormatUtils.setDialogShowing(dialog,false);
                        }else if(year==calendar1.get(Calendar.YEAR)&&month>calendar1.get(Calendar.MONTH)){
                            ToastUtils.show("选择月份不能大于当前月份");
                            FormatUtils.setDialogShowing(dialog,false);
                        }
                        else{
                            FormatUtils.setDialogShowing(dialog,true);
                            timeTxt.setText(year + "年" + (month + 1) + "月");
                        // A picked month equal to the current one is loaded as type "1", which
                        // gives the current-month title and tip. Any earlier month is loaded as
                        // "2".
                        if (year == calendar1.get(Calendar.YEAR)&&month==calendar1.get(Calendar.MONTH)) {
                            clearStatistics();
                            loadBill(year + "", (month + 1) + "", "1");
                        }else{
                            clearStatistics();
                            loadBill(year + "", (month + 1) + "", "2");
                        }
                    }}
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        FormatUtils.setDialogShowing(dialog,true);
                    }
                });
                builder.create().show();
            }
        });
        //收入计算规则界面
        calculationRulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "from" set to "income" makes IncomeRulesActivity show the income-rules title;
                // the field url from the intent is forwarded as the page to load.
                Intent intent = new Intent(IncomeBillActivity.this, IncomeRulesActivity.class);
                intent.putExtra("from", "income");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载bill数据
     *
     * @param year 年
     * @param month 月
     * @param type "1"为本月，其他为非本月
     */
    public void loadBill(final String year, final String month,final String type) {
        //本月or非本月and页面title修改
        if (type.equals("1")) {
            // The title and tip visibility follow the type argument rather than fromType, so a
            // month picked later can switch the page between current-month and past-month modes.
            showTitle("本月收入清单");
            tipText.setVisibility(View.VISIBLE);
        }else {
            showTitle("收入清单");
            tipText.setVisibility(View.GONE);
        }
        // The label is updated before the request, so the picker opens on this month even if
        // loading fails.
        timeTxt.setText(year + "年" + month + "月");
        // This local url shadows the rules-page field url. The request is signed with the userId
        // field, year and month.
        String url = ApiUrls.buildSignedUrl(ApiUrls.thisMonthMoneyUrl, userId, year , month);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // When isSuccess rejects the response, a no-data view is shown, and its retry
                // calls loadBill again with the same year, month and type.
                if (JsonResponseParser.isSuccess(response)) {
                    MonthIncomeEntity entity = JsonResponseParser.parse(response, MonthIncomeEntity.class);
                    // If parsing yields null, the views keep their current values and only the
                    // loading indicator is hidden.
                    if (entity != null) {
                        if (StringUtils.isNotEmpty(entity.getThisMonth().getAllMoney())) {
                            moneyTxt.setText("¥" + entity.getThisMonth().getAllMoney());
                        } else {
                            moneyTxt.setText("¥" + 0);
                        }
                        // Only a non-empty threshold rewrites the label; an empty string leaves
                        // the layout's default text.
                        if (!"".equals(entity.getInvalidDetail().getWordNum())) {
                            noOver20NumTitleTxt.setText("双方会话字数不足" + entity.getInvalidDetail().getWordNum() + "的咨询次数：");

                        }
                        if (StringUtils.isNotEmpty(entity.getMonthDetail().getEffectMoney())) {
                            effectTxt.setText(entity.getMonthDetail().getEffectMoney() + "元");
                        } else {
                            effectTxt.setText("0元");
                        }
                        // Optional amounts control their row: a non-empty value shows the row with
                        // the amount in yuan, and an empty value hides it.
                        if (StringUtils.isNotEmpty(entity.getMonthDetail().getEnterMoney())) {
                            enterView.setVisibility(View.VISIBLE);
                            enterTxt.setText(entity.getMonthDetail().getEnterMoney() + "元");
                        } else {
                            enterView.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(entity.getMonthDetail().getFansMoney())) {
                            fanView.setVisibility(View.VISIBLE);
                            fanTxt.setText(entity.getMonthDetail().getFansMoney() + "元");
                        } else {
                            fanView.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(entity.getMonthDetail().getActiveMoney())) {
                            // Grades "1" and "2" pick the first and second prize labels; "3" and
                            // any other value show the third prize label.
                            switch (entity.getMonthDetail().getActiveGrade()) {
                                case "1":
                                    activeItemTxt.setText("活跃奖一等奖：");
                                    break;
                                case "2":
                                    activeItemTxt.setText("活跃奖二等奖：");
                                    break;
                                case "3":
                                    activeItemTxt.setText("活跃奖三等奖：");
                                    break;
                                default:
                                    activeItemTxt.setText("活跃奖三等奖：");
                                    break;
                            }
                            activeView.setVisibility(View.VISIBLE);
                            activeTxt.setText(entity.getMonthDetail().getActiveMoney() + "元");
                        } else {
                            activeView.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(entity.getMonthDetail().getWinMoney())) {
                            switch (entity.getMonthDetail().getWinGrade()) {
                                case "1":
                                    winItemTxt.setText("优胜奖一等奖：");
                                    break;
                                case "2":
                                    winItemTxt.setText("优胜奖二等奖：");
                                    break;
                                case "3":
                                    winItemTxt.setText("优胜奖三等奖：");
                                    break;
                                default:
                                    winItemTxt.setText("优胜奖三等奖：");
                                    break;
                            }
                            winView.setVisibility(View.VISIBLE);
                            winTxt.setText(entity.getMonthDetail().getWinMoney() + "元");
                        } else {
                            winView.setVisibility(View.GONE);
                        }
                        // The remaining counts come from four sections of the response: thisMonth,
                        // dayDetail, nightDetail and invalidDetail. Each goes through
                        // setTextOrZero.
                        setTextOrZero(serviceNumTxt, entity.getThisMonth().getServiceNum());
                        setTextOrZero(queryNumTxt, entity.getThisMonth().getImNum());
                        setTextOrZero(satisfactionTxt, entity.getThisMonth().getPleased());
                        setTextOrZero(actionTimeTxt, entity.getThisMonth().getAvgTime());
                        setTextOrZero(validQueryNumTxt, entity.getThisMonth().getEffectNum());
                        setTextOrZero(dayQueryNumTxt, entity.getDayDetail().getEffectNum());
                        setTextOrZero(dayZeroStarTxt, entity.getDayDetail().getZeroRank());
                        setTextOrZero(dayOneStarTxt, entity.getDayDetail().getOneRank());
                        setTextOrZero(dayTwoStarTxt, entity.getDayDetail().getTwoRank());
                        setTextOrZero(dayThreeStarTxt, entity.getDayDetail().getThreeRank());
                        setTextOrZero(dayFourStarTxt, entity.getDayDetail().getFourRank());
                        setTextOrZero(dayFiveStarTxt, entity.getDayDetail().getFiveRank());
                        setTextOrZero(nightQueryNumTxt, entity.getNightDetail().getEffectNum());
                        setTextOrZero(nightZeroStarTxt, entity.getNightDetail().getZeroRank());
                        setTextOrZero(nightOneStarTxt, entity.getNightDetail().getOneRank());
                        setTextOrZero(nightTwoStarTxt, entity.getNightDetail().getTwoRank());
                        setTextOrZero(nightThreeStarTxt, entity.getNightDetail().getThreeRank());
                        setTextOrZero(nightFourStarTxt, entity.getNightDetail().getFourRank());
                        setTextOrZero(nightFiveStarTxt, entity.getNightDetail().getFiveRank());
                        setTextOrZero(invalidQueryNumTxt, entity.getInvalidDetail().getInvalidNum());
                        setTextOrZero(noTagQueryNumTxt, entity.getInvalidDetail().getNotSetTag());
                        setTextOrZero(justOneSpeakNumTxt, entity.getInvalidDetail().getOneChat());
                        setTextOrZero(noOver20NumTxt, entity.getInvalidDetail().getWordCount());
                    }
                    // The loading indicator is hidden on every success branch, including when the
                    // entity is null.
                    hideLoading();
                } else {
                    hideLoading();
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBill(year, month,type);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error, the retry view calls loadBill with the same arguments,
                // repeating the whole fetch.
                hideLoading();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBill(year, month,type);
                    }
                });
            }
        });
    }

    /**
     * Writes the text as given, or "0" whenever StringUtils.isNotEmpty rejects it, so missing
     * server fields still show a number.
     */
    public void setTextOrZero(TextView textView, String text) {
        if (StringUtils.isNotEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("0");
        }
    }
}
