package com.zalnelix.phone.android.yaodian.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

/**
 * 关于掌上药典意见反馈主界面
 *
 */
public class Feedback extends BaseActivity {
    public static final String TAG = "Feedback";

    /**
     * 系统内容反馈内容输入组件
     */
    EditText contentEdit = null;

    /**
     * 系统内容反馈用户信息输入组件
     */
    EditText contactEdit = null;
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

    public String initLogTag() {
        String version = "";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo("com.zalnelix.phone.android.coupon", 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }
}
