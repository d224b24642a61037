/*
 * Shows one saved medication reminder, chosen by the "dataId" intent extra, and lets the user send
 * an operation for it to the server. onCreate reads the id and binds the views, then showReminder
 * reads the stored reminder fields and renders them, using formatRemindType for the schedule text.
 * The button disables itself and calls submitOperation with type "4", which fires a signed GET
 * whose response is not handled.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;

import java.util.HashMap;

/**
 * 服药提醒
 *
 */
public class DrugManagerRemindActivity extends BaseActivity {
    private String dataId;
    private TextView titleView, contentView;
    private Context context;
    private Button button;

    /**
     * The codes "7", "8" and "9" are checked first anywhere in the string, so any of them
     * outweighs weekday digits: "17" gives "每日". Otherwise each digit 1 to 6 and 0 becomes its
     * weekday name and separators are kept, so "1,3" gives "星期一,星期三". The replacement order does
     * not matter because no replacement text contains a digit.
     */
    private static String formatRemindType(String remindType) {
        if (remindType.contains("7"))
            return "每日";
        if (remindType.contains("8"))
            return "每2日";
        if (remindType.contains("9"))
            return "每周";
        remindType = remindType.replace("1", "星期一");
        remindType = remindType.replace("2", "星期二");
        remindType = remindType.replace("3", "星期三");
        remindType = remindType.replace("4", "星期四");
        remindType = remindType.replace("5", "星期五");
        remindType = remindType.replace("6", "星期六");
        remindType = remindType.replace("0", "星期日");
        return remindType;
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        button = (Button) findViewById(R.id.bt);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling first blocks repeated taps from sending the same operation twice;
                // nothing in this class enables the button again.
                button.setEnabled(false);
                submitOperation(dataId, "4");
            }
        });
    }

    private void showReminder() {
        // A null result means no stored reminder for this id, which falls through to showNoData.
        HashMap<String, String> reminder = MedicationAlarmHelper.readReminderFromPrefs(context, dataId);
        if (reminder != null) {
            String person = reminder.get("drug_people");
            String drugName = reminder.get("drug_name");
            String takeNum = reminder.get("takeNum");
            String dose = reminder.get("dose");
            String remindTime = reminder.get("remind_time");
            String remindType = reminder.get("remind_type");
            titleView.setText("提醒" + person + "服用" + drugName);
            // Stored times are comma separated and shown space separated, so "08:00,20:00" is
            // shown as "08:00 20:00".
            contentView.setText(formatRemindType(remindType) + takeNum + "次" + "  " + "剂量:" + dose
                    + "（" + remindTime.replace(",", " ") + "）");
        } else
            showNoData();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_drugmanagement_reminder);
        context = this;
        dataId = getIntent().getStringExtra("dataId");
        // 页面中的各个元素初始化
        showTitle("用药提醒");
        showBackButton();
        initView();
        // With an empty or missing id the lookup is skipped and the title and content views stay
        // blank.
        if (!StringUtils.isEmpty(dataId))
            showReminder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * 服药提醒操作
     *
     * @param id   提醒数据id
     * @param type 操作类型
     */
    private void submitOperation(String id, String type) {
        // userId comes from BaseActivity; the reminder id and the operation type follow it in the
        // signed URL.
        String str = ApiUrls.buildSignedUrl(ApiUrls.operateMedicationManagementUrl, userId, id, type);
        LogUtils.e("=========" + str);
        // The null callback means success or failure is never reported, and the button stays
        // disabled either way.
        HttpClient2.get2(str, null);
    }
}
