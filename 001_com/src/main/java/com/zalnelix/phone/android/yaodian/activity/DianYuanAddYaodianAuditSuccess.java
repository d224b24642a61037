/*
 * Shows a store clerk a review-result screen after adding a pharmacy: a greeting with the saved
 * user name, a message and a button that opens the add-store form. The message starts as the
 * intent's "data" msg_content. It is then overwritten by the station message that sendRequest
 * fetches by msg_id, through AuditSuccessMessageCallback. setupViews must run before bindMessage,
 * which uses the views it finds.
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
 * 店员 添加药店，审核通过类
 */
public class DianYuanAddYaodianAuditSuccess extends BaseActivity {
    /**
     * Set from the intent's msg_content, then overwritten by AuditSuccessMessageCallback once the
     * station message arrives.
     */
    private TextView messageView;
    private Button reAddButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dian_yuan_audit_success);
        initLogTag();
    }

    private void initLogTag() {
        // setupViews runs first so messageView and reAddButton exist before bindMessage uses them.
        setupViews();
        bindMessage();
    }

    private void setupViews() {
        // 标题
        setTitle2("店铺认证");
        initBackButton();

        TextView titile = (TextView) findViewById(R.id.dy_pharmacy_adit_fail_tv_user_name);
        messageView = (TextView) findViewById(R.id.dy_pharmacy_adit_success_tv_message);
        // Greets by the saved login user name; an empty name is used when none is stored.
        titile.setText("亲爱的 " + PrefUtils.getString(this, "pref_user_login_username", ""));

        reAddButton = (Button) findViewById(R.id.auditReAddPharmacyBut);
    }

    private void bindMessage() {
        HashMap map = (HashMap) getIntent().getSerializableExtra("data");
        // Stays empty when the intent carries no map, and the station request is still made with
        // it.
        String msgId = "";
        if (null != map) {
            msgId = (String) map.get("msg_id");
        }
        // The listener is bound whether or not the intent carried data.
        reAddButton.setOnClickListener(new AuditSuccessClickListener(this, map));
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
                PrefUtils.getString(this, "pref_user_login_userid", ""), 0
        };
        // The message id and login user id fill mid and uid, and start is fixed at 0, for example
        // ...&mid=12&uid=7&start=0.
        String url = MessageFormat.format("http://api.example/yaodian.php?mod=station_msg_detail&mid={0}&uid={1}&start={2}", parameters);
        sendRequest(url, new AuditSuccessMessageCallback(this));
    }

	/** The button: the add-a-store form for another store. */
	static class AuditSuccessClickListener implements View.OnClickListener {
		private final DianYuanAddYaodianAuditSuccess activity;

		AuditSuccessClickListener(DianYuanAddYaodianAuditSuccess activity, HashMap data) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, com.zalnelix.phone.android.yaodian.store.activity.EmployeeAddYaoDian.class);
			activity.startActivity(intent);
			// The screen finishes after starting the form, so back from the form does not return
			// here.
			activity.finish();
		}
	}

	static class AuditSuccessMessageCallback extends MessageDetailCallback {
		private final DianYuanAddYaodianAuditSuccess activity;

		AuditSuccessMessageCallback(DianYuanAddYaodianAuditSuccess activity) {
			this.activity = activity;
		}

		@Override
		protected void show(String content) {
			// Replaces the intent's text with the fetched content.
			activity.messageView.setText(content);
		}
	}
}
