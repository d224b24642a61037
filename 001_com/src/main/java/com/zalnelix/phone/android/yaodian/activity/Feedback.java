/*
 * Collects feedback text, an optional phone number and an optional contact, and submits them in
 * one HTTP GET to a signed feedback URL. onCreate inflates the form, sets pan mode so the keyboard
 * does not push the layout up, finds the fields in initViews and only then attaches
 * FeedbackSubmitListener, which needs submitButton. The listener rejects blank text with a toast,
 * shows a progress dialog, and dismisses it on either reply. A reply that JsonResponseParser
 * accepts closes the screen; any other reply, or a network error, leaves the form filled so the
 * user can send again.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.view.View;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 关于掌上药典意见反馈主界面
 *
 */
public class Feedback extends BaseActivity {
    /**
     * Tag name for this screen.
     */
    public static final String TAG = "Feedback";

    /**
     * 系统内容反馈内容输入组件
     */
    EditText contentEdit = null;

    /**
     * 系统内容反馈用户信息输入组件
     */
    EditText contactEdit = null;
    /**
     * Optional phone field, sent as typed after trimming.
     */
    EditText phoneEdit = null;

    /**
     * 系统内容反馈提交按钮组件
     */
    Button submitButton = null;

    /**
     * 进度条
     */
    ProgressDialog progressDialog22 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback);
        // 设置软键盘不顶起布局
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before the next line, which uses submitButton.
        initViews(); // 设置界面组件
        this.submitButton.setOnClickListener(new FeedbackSubmitListener(this)); // 设置提交按钮事件
    }

    /**
     * 设置界面组件
     */
    private void initViews() {
        this.contentEdit = (EditText) this.findViewById(R.id.content);
        this.contactEdit = (EditText) this.findViewById(R.id.contact);
        this.phoneEdit = (EditText) this.findViewById(R.id.phone);
        this.submitButton = (Button) this.findViewById(R.id.commit);
    }

    /**
     * Returns the version name of the named installed package, or an empty string when that
     * package is not installed.
     */
    public String initLogTag() {
        String version = "";
        try {
            // Flag 0 asks for the basic package info only.
            PackageInfo info = this.getPackageManager().getPackageInfo("com.zalnelix.phone.android.coupon", 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

    /** Sends the feedback (the user, the text, the phone and the contact) to the app's feedback address. */
    static class FeedbackSubmitListener implements View.OnClickListener {
        private final Feedback activity;

        FeedbackSubmitListener(Feedback activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Trimmed, so input of only spaces counts as empty and sends nothing.
            String content = activity.contentEdit.getText().toString().trim();
            if (content.length() == 0) {
                Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Values go to the URL builder in this order: user id, text, phone, contact; phone and
            // contact may be empty.
            String url = ApiUrls.buildSignedUrl(ApiUrls.feedbackUrl, activity.userId, content,
                    activity.phoneEdit.getText().toString().trim(), activity.contactEdit.getText().toString().trim());
            // Held in a field so both callbacks can dismiss it.
            activity.progressDialog22 = ProgressDialog.show(activity, null, "正在提交...");
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    activity.progressDialog22.dismiss();
                    // Only a reply that JsonResponseParser accepts closes the screen; any other
                    // reply leaves the text in place.
                    if (JsonResponseParser.isOk(result)) {
                        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Network failures also end the progress dialog, so the screen never stays
                    // blocked.
                    activity.progressDialog22.dismiss();
                    Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
