/*
 * Shows an income and consultation breakdown for one day, starting with the day before the device
 * date. initView binds the views. loadIncome writes the chosen date into the header and starts a
 * request whose MonthIncomeCallback fills the package-private view fields. The header row opens a
 * date picker that reloads the screen for another day. The header text is the only place the shown
 * date is kept, because the picker parses it back into year, month and day, so its year年month月day日
 * format must stay in step with loadIncome.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.Calendar;

public class YesterdayIncomeActivity extends BaseActivity{
    /**
     * Header showing the loaded date as year年month月day日; the picker also parses it to set its
     * initial date.
     */
    private TextView timeText;
    /**
     * Package-private so that MonthIncomeCallback, in the same package, can write results
     * directly.
     */
    TextView moneyText;
    TextView serviceNumText;
    TextView queryNumText;
    TextView satisfactionText;
    TextView actionTimeText;
    TextView validQueryNumText;
    TextView dayQueryNumText;

    TextView dayZeroStarText;
    TextView dayOneStarText;
    TextView dayTwoStarText;
    TextView dayThreeStarText;
    TextView dayFourStarText;
    TextView dayFiveStarText;
    TextView nightQueryNumText;
    TextView nightZeroStarText;
    TextView nightOneStarText;
    TextView nightTwoStarText;
    TextView nightThreeStar;
    TextView nightFourStar;
    TextView nightFiveStar;
    TextView invalidQueryNum;
    TextView noTagQueryNum;
    TextView justOneSpeakNum;
    TextView noOver20Num;
    TextView noOver20NumTitle;
    /**
     * Set to one day before now in loadYesterday; the picker uses a fresh Calendar for its checks.
     */
    private Calendar calendar;
    private View timeLineView;
    private View calculationRulesView;
    private HttpHandler httpHandler;
    /**
     * Intent extra that is only forwarded to the rules screen; loadIncome declares its own local
     * url, so requests never read this field.
     */
    private String url;
    //收入详情
    View enterView;
    View fanView;
    View activeView;
    View winView;
    /**
     * Effective income amount, which the callback sets with a 元 suffix; resetValues sets it to ¥0.
     */
    TextView effectText;
    TextView enterText;
    TextView fanText;
    TextView activeText;
    TextView winText;
    /**
     * Label texts that the callback changes to name the prize grade of the active and win bonuses.
     */
    TextView activeItemText;
    TextView winItemText;
    private Context context;

    /**
     * Binds the view fields from the layout, so it must run after setContentView and before
     * anything that touches the views; it also captures the intent's url and sets the title and
     * back button.
     */
    public void initView() {
        // Used by the analytics calls in onPause and onResume, which run after onCreate has set
        // it.
        context = this;
        showTitle("收入清单");
        url = getIntent().getStringExtra("url");
        showBackButton();
        enterView = findViewById(R.id.income_detail_enter_view);
        fanView = findViewById(R.id.income_detail_fan_view);
        activeView = findViewById(R.id.income_detail_active_view);
        winView = findViewById(R.id.income_detail_win_view);
        effectText = (TextView) findViewById(R.id.income_detail_effect_txt);
        enterText = (TextView) findViewById(R.id.income_detail_enter_txt);
        fanText = (TextView) findViewById(R.id.income_detail_fan_txt);
        activeText = (TextView) findViewById(R.id.income_detail_active_txt);
        winText = (TextView) findViewById(R.id.income_detail_win_txt);
        activeItemText = (TextView) findViewById(R.id.income_detail_active_item);
        winItemText = (TextView) findViewById(R.id.income_detail_win_item);
        timeText = (TextView) findViewById(R.id.bill_time_text);
        moneyText = (TextView) findViewById(R.id.bill_money_text);
        serviceNumText = (TextView) findViewById(R.id.bill_service_num);
        queryNumText = (TextView) findViewById(R.id.bill_query_num);
        satisfactionText = (TextView) findViewById(R.id.bill_satisfaction_degree);
        actionTimeText = (TextView) findViewById(R.id.bill_action_time);
        validQueryNumText = (TextView) findViewById(R.id.bill_valid_query_num);
        dayQueryNumText = (TextView) findViewById(R.id.bill_day_query_num);
        dayZeroStarText = (TextView) findViewById(R.id.bill_day_zero_star);
        dayOneStarText = (TextView) findViewById(R.id.bill_day_one_star);
        dayTwoStarText = (TextView) findViewById(R.id.bill_day_two_star);
        dayThreeStarText = (TextView) findViewById(R.id.bill_day_three_star);
        dayFourStarText = (TextView) findViewById(R.id.bill_day_four_star);
        dayFiveStarText = (TextView) findViewById(R.id.bill_day_five_star);
        nightQueryNumText = (TextView) findViewById(R.id.bill_night_query_num);
        nightZeroStarText = (TextView) findViewById(R.id.bill_night_zero_star);
        nightOneStarText = (TextView) findViewById(R.id.bill_night_one_star);
        nightTwoStarText = (TextView) findViewById(R.id.bill_night_two_star);
        nightThreeStar = (TextView) findViewById(R.id.bill_night_three_star);
        nightFourStar = (TextView) findViewById(R.id.bill_night_four_star);
        nightFiveStar = (TextView) findViewById(R.id.bill_night_five_star);
        invalidQueryNum = (TextView) findViewById(R.id.bill_invalid_query_num);
        noTagQueryNum = (TextView) findViewById(R.id.bill_no_tag_query_num);
        justOneSpeakNum = (TextView) findViewById(R.id.bill_just_one_speak_num);
        noOver20NumTitle = (TextView) findViewById(R.id.bill_no_over_20_num_title);
        noOver20Num = (TextView) findViewById(R.id.bill_no_over_20_num);
        timeLineView = findViewById(R.id.bill_time_line);
        calculationRulesView = findViewById(R.id.bill_calculation_rules);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up views in it.
        setContentView(R.layout.activity_yesterday_income);
        init();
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
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }

    /**
     * Sets the listed figures to zero before a picked date loads, so the previous date's numbers
     * do not stay visible while the request runs. It is called only from the picker's accept path;
     * the initial load and the retries go straight to loadIncome.
     */
    public void resetValues() {
        effectText.setText("¥0");
        moneyText.setText("¥0");
        serviceNumText.setText("0");
        queryNumText.setText("0");
        satisfactionText.setText("0");
        actionTimeText.setText("0");
        validQueryNumText.setText("0");
        dayQueryNumText.setText("0");
        dayOneStarText.setText("0");
        dayTwoStarText.setText("0");
        dayThreeStarText.setText("0");
        dayFourStarText.setText("0");
        dayFiveStarText.setText("0");
        nightQueryNumText.setText("0");
        nightOneStarText.setText("0");
        nightTwoStarText.setText("0");
        nightThreeStar.setText("0");
        nightFourStar.setText("0");
        nightFiveStar.setText("0");
        invalidQueryNum.setText("0");
        noTagQueryNum.setText("0");
        justOneSpeakNum.setText("0");
        noOver20Num.setText("0");
    }

    /**
     * initView must come first, because loadYesterday writes to timeText and attaches listeners to
     * views that initView binds.
     */
    public void init() {
        initView();
        loadYesterday();
    }

    public void loadYesterday() {
        // Subtracting one DAY_OF_MONTH rolls back across month and year boundaries; on the first
        // of a month it yields the last day of the previous month.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months are 0-based, so month index 2 is sent as 3; this same 1-based month text
        // is what the picker later parses and decrements.
        loadIncome("" + calendar.get(Calendar.YEAR), "" + (calendar.get(Calendar.MONTH) + 1), "" + calendar.get(Calendar.DAY_OF_MONTH));
        LogUtils.w("data===" + calendar.get(Calendar.YEAR) + "==" + calendar.get(Calendar.MONTH) + "1==" + calendar.get(Calendar.DAY_OF_MONTH));
        timeLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(YesterdayIncomeActivity.this);
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.date_dialog, null);
                final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
                datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePicker.setCalendarViewShown(false);

                // The picker's start date comes from the header text rather than a stored field.
                // For a header with month 3 and day 5, month becomes 2 for DatePicker's 0-based
                // months and day stays 5.
                String time = timeText.getText().toString();
                int year = Integer.parseInt(time.substring(0, time.indexOf("年")));
                int month = Integer.parseInt(time.substring(time.indexOf("年") + 1, time.indexOf("月"))) - 1;
                int day = Integer.parseInt(time.substring(time.indexOf("月") + 1, time.indexOf("日")));
                datePicker.init(year, month, day, null);
                // These bounds only limit the scrolling range; future dates are rejected in the
                // confirm handler.
                datePicker.setMinDate(DateUtils2.parseDateMillis("2016-01-01"));
                datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));
                builder.setView(view);
                builder.setTitle("选择日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker month is 0-based like Calendar.MONTH, so the comparisons
                        // below need no adjustment.
                        int mYear = datePicker.getYear();
                        int mMonth = datePicker.getMonth();
                        int mDay = datePicker.getDayOfMonth();
                        Calendar now = Calendar.getInstance();
                        // The checks cascade from year to day. An earlier year passes whatever its
                        // month, and a day equal to today's passes because only a greater day is
                        // rejected.
                        if(mYear > now.get(Calendar.YEAR)) {
                            ToastUtils.show("选择年份不能大于当前年份");
                            // Each rejection passes false to FormatUtils.setDialogShowing and
                            // returns without loading; accepting and cancelling pass true.
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        } else if(mYear == now.get(Calendar.YEAR) && mMonth > now.get(Calendar.MONTH)) {
                            ToastUtils.show("选择月份不能大于当前月份");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        } else if(mYear == now.get(Calendar.YEAR) && mMonth == now.get(Calendar.MONTH) && mDay > now.get(Calendar.DAY_OF_MONTH)) {
                            //通过mDay来设置
                            ToastUtils.show("选择日期不能大于等于当前日期");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        } else {
                            FormatUtils.setDialogShowing(dialog, true);
                            // Zeroes the figures, then loads; the month is converted back to
                            // 1-based for the request and the header.
                            resetValues();
                            loadIncome("" + mYear, "" + (mMonth + 1), "" + mDay);
                        }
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
        });
        calculationRulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YesterdayIncomeActivity.this, IncomeRulesActivity.class);
                intent.putExtra("from", "income");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

    }

    /**
     * Each call creates its own MonthIncomeCallback holding the date, which the retry listeners
     * use to call back into this method. The header is set before the request, so after a failure
     * it still shows the attempted date and the picker opens on it.
     */
    public void loadIncome(final String year, final String month, final String day) {
        timeText.setText(year + "年" + month + "月" + day + "日");
        // userId is inherited from BaseActivity; the date parts are passed as given, with the
        // month 1-based.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.thisDayMoneyUrl, userId, year, month, day);
        showLoading();
        HttpClient2.get2(url, new MonthIncomeCallback(this, year, month, day));
    }

    /**
     * Helper shared with MonthIncomeCallback: it shows the value when StringUtils.isNotEmpty
     * accepts it and 0 otherwise, so an empty count never leaves the previous date's text.
     */
    public void setTextOrZero(TextView textView, String text) {
        if (StringUtils.isNotEmpty(text)) {
            textView.setText(text);
        }
        else {
            textView.setText("0");
        }
    }
}
