/*
 * Shows a store clerk a review-result screen after adding a pharmacy: a greeting with the saved
 * user name, a message and a button to add a store again. The message is first taken from the
 * intent's "data" map (msg_content). It is then replaced by the station message fetched by msg_id
 * through sendRequest, whose callback writes the text into messageView. The button opens the
 * add-store form and finishes this screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.view.View;
import com.zalnelix.phone.android.yaodian.helper.MessageDetailCallback;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 店员 添加药店，审核未通过类
 */
public class DianYuanAddYaodianAuditFail extends BaseActivity {

    /**
     * Written twice: first from the intent's msg_content, later by AuditFailMessageCallback with
     * the fetched text.
     */
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dian_yuan_audit_fail);
        initLogTag();
    }

    private void initLogTag() {
        // Views are looked up first, so messageView exists before showAuditMessage writes to it.
        setupTitleAndButton();
        showAuditMessage();
    }

    /**
     * 标题和button
     */
    private void setupTitleAndButton() {
        setTitle2("店铺认证");
        initBackButton();
        TextView titile = (TextView) findViewById(R.id.dy_pharmacy_adit_fail_tv_user_name);
        messageView = (TextView) findViewById(R.id.dy_pharmacy_adit_fail_tv_message);
        // The greeting uses the saved login user name, or an empty name if none is stored.
        titile.setText("亲爱的 " + PrefUtils.getString(this, "pref_user_login_username", ""));
        Button reAddYaodianBut = (Button) findViewById(R.id.auditReAddPharmacyBut);
        reAddYaodianBut.setText("重新添加药店");
        reAddYaodianBut.setOnClickListener(new ReAddPharmacyClickListener(this, this));
    }

    /**
     * 显示审核信息
     */
    private void showAuditMessage() {
        HashMap map = (HashMap) getIntent().getSerializableExtra("data");
        // Stays empty when no map arrives; the request is still sent with that empty mid.
        String msgId = "";
        if (null != map) {
            msgId = (String) map.get("msg_id");
            // Text that StringUtils.valid rejects clears the view until the fetched message
            // arrives.
            if (StringUtils.valid((String) map.get("msg_content"), true)) {
                messageView.setText((CharSequence) map.get("msg_content"));
            } else {
                messageView.setText("");
            }
        } else {
            messageView.setText("");
        }
        loadStationMessage(msgId);
    }

    /**
     * 加载站内信
     *
     * @param msgId 消息ID
     */
    private void loadStationMessage(String msgId) {
        Object[] parameters = new Object[]{
                msgId,
                PrefUtils.getString(this, "pref_user_login_userid", ""), 0};
        // Example: msgId "12" and user id "7" give ...mid=12&uid=7&start=0; start is always 0
        // here.
        String url = MessageFormat.format("http://api.example/yaodian.php?mod=station_msg_detail&mid={0}&uid={1}&start={2}", parameters);
        sendRequest(url, new AuditFailMessageCallback(this));
    }

	/** The button: the add-a-store form again. */
	static class ReAddPharmacyClickListener implements View.OnClickListener {
		private final DianYuanAddYaodianAuditFail activity;

		ReAddPharmacyClickListener(DianYuanAddYaodianAuditFail activity, DianYuanAddYaodianAuditFail context) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, com.zalnelix.phone.android.yaodian.store.activity.EmployeeAddYaoDian.class);
			activity.startActivity(intent);
			// Finishing after starting the form means back from the form does not return to this
			// screen.
			activity.finish();
		}
	}

	static class AuditFailMessageCallback extends MessageDetailCallback {
		private final DianYuanAddYaodianAuditFail activity;

		AuditFailMessageCallback(DianYuanAddYaodianAuditFail activity) {
			this.activity = activity;
		}

		@Override
		protected void show(String content) {
			// Replaces whatever showAuditMessage put in the view with the fetched content.
			activity.messageView.setText(content);
		}
	}
}
