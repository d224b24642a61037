/*
 * Shows yesterday's consultation statistics. onCreate sets the layout, then setupPage binds the
 * views and computes yesterday's date. loadConsultationData writes that date into the header and
 * requests the statistics by user id, and ConsultationCallback fills the package-private text
 * views with the result. initView must run before any load, because loadConsultationData and the
 * callback write to the views it looks up.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.Calendar;

/**
 * 有效昨日咨询模块
 */
public class YesterdayValidConsultationActivity extends BaseActivity {
    private Context context;
    private Calendar calendar;
    private TextView timeText;
    /**
     * These views are package-private so that ConsultationCallback, in the same package, can pass
     * them to setCountText.
     */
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
    TextView nightThreeStarText;
    TextView nightFourStarText;
    TextView nightFiveStarText;

    /**
     * Looks up every view used by loadConsultationData and ConsultationCallback; both rely on this
     * having run first.
     */
    public void initView() {
        context = this;

        showTitle("昨日有效咨询");
        showBackButton();// 显示返回按钮

        timeText = (TextView)findViewById(R.id.bill_time_text);
        serviceNumText = (TextView)findViewById(R.id.bill_service_num);
        queryNumText = (TextView)findViewById(R.id.bill_query_num);
        satisfactionText = (TextView)findViewById(R.id.bill_satisfaction_degree);
        actionTimeText = (TextView)findViewById(R.id.bill_action_time);
        validQueryNumText = (TextView)findViewById(R.id.bill_valid_query_num);

        dayQueryNumText = (TextView)findViewById(R.id.bill_day_query_num);
        dayZeroStarText = (TextView)findViewById(R.id.bill_day_zero_star);
        dayOneStarText = (TextView)findViewById(R.id.bill_day_one_star);
        dayTwoStarText = (TextView)findViewById(R.id.bill_day_two_star);
        dayThreeStarText = (TextView)findViewById(R.id.bill_day_three_star);
        dayFourStarText = (TextView)findViewById(R.id.bill_day_four_star);
        dayFiveStarText = (TextView)findViewById(R.id.bill_day_five_star);

        nightQueryNumText = (TextView)findViewById(R.id.bill_night_query_num);
        nightZeroStarText = (TextView)findViewById(R.id.bill_night_zero_star);
        nightOneStarText = (TextView)findViewById(R.id.bill_night_one_star);
        nightTwoStarText = (TextView)findViewById(R.id.bill_night_two_star);
         nightThreeStarText = (TextView)findViewById(R.id.bill_night_three_star);
         nightFourStarText = (TextView)findViewById(R.id.bill_night_four_star);
        nightFiveStarText = (TextView)findViewById(R.id.bill_night_five_star);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yesterday_valid_consultation);
        setupPage();
    }

    public void setupPage() {

        initView();
        loadYesterdayDate();

    }

    /**
     * Calendar.add with -1 day rolls back across month and year boundaries, so the first of a
     * month gives the last day of the previous month. MONTH is zero-based, so 1 is added before
     * formatting.
     */
    public void loadYesterdayDate() {
        calendar = Calendar.getInstance();
        //当前时间向前推一天
        calendar.add(Calendar.DATE, -1);
        loadConsultationData(calendar.get(Calendar.YEAR) +"", (calendar.get(Calendar.MONTH)+1) +"", calendar.get(Calendar.DATE) + "");
    }

    public void loadConsultationData(String year,String month, String day) {
        // The date appears only in the header text, and the request URL carries only userId, so a
        // retry with the same date sends an identical request.
        timeText.setText(year +"年"+month +"月"+day+"日");


        String url = ApiUrls.buildSignedUrl(ApiUrls.yesterdayEffectNumUrl, userId);
        // showLoading runs before the request; the callback hides it on every path.
        showLoading();
        HttpClient2.get2(url, new ConsultationCallback(this, year,month,day));
    }


    /**
     * Writes the value as given, or "0" when StringUtils.isNotEmpty returns false, so missing
     * statistics show as zero rather than as a blank view.
     */
    public void setCountText(TextView countText, String count) {
        if (StringUtils.isNotEmpty(count)) {
            countText.setText(count);
        } else {
            countText.setText("0");
        }
    }

}
