/*
 * Shows a message screen for a failed claim. bindData sets up the action button, shows the
 * "msg_content" of the "data" extra or empty text, and then asks the server for the detail of
 * "msg_id". RenlingFailRequestCallback overwrites the text with the fetched content. initViews
 * must run before bindData, because bindData uses actionButton and contentView. The button reopens
 * UserRenLingYaoDian and closes this screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.mall.activity.UserRenLingYaoDian;
import android.content.Intent;
import android.view.View;
import com.zalnelix.phone.android.yaodian.helper.MessageDetailCallback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.text.MessageFormat;
import java.util.HashMap;

public class UserRenlingYaodianAuditFail extends BaseActivity {
	private Button actionButton;
	
	/**
	 * Written first by bindData and later by RenlingFailRequestCallback.show.
	 */
	private TextView contentView;
	
	ProgressDialog progressDialog;
	
	Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903324);
		
		setup();
	}

	private void setup() {
		initViews();
		bindData();
	}

	private void initViews() {
		setTitle2("");
		initBackButton();
		
		TextView nameView = (TextView) findViewById(R.id.user_name);
		contentView = (TextView) findViewById(2131232188);
		// The user name comes from preferences, with an empty string when none is stored.
		nameView.setText("" + PrefUtils.getPref(this, "pref_user_login_username", ""));
		
		actionButton = (Button) findViewById(R.id.action);
	}
	
	private void bindData() {
		// The progress dialog is created with a loading message; the shown code never displays it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载数据...");
		
		HashMap data = (HashMap) getIntent().getSerializableExtra("data");
		activity = this;
		actionButton.setText("");
		// The listener is attached before the text is bound, so the button works even without a
		// "data" extra.
		actionButton.setOnClickListener(new RenlingFailButtonClick(this, data));
		// Without a "data" extra the id stays empty, and the request is still sent.
		String id = "";
		
		if (data != null) {
			id = (String) data.get("msg_id");
		}
		if (data != null) {
			id = (String) data.get("msg_id");
			// When StringUtils.valid rejects the content, the text is cleared until the fetched
			// content arrives.
			if (StringUtils.valid((String) data.get("msg_content"), true)) {
				contentView.setText((CharSequence) data.get("msg_content"));
			} else {
				contentView.setText("");
			}
		} else {
			contentView.setText("");
		}
		loadMessage(id);
		
	}
	
	private void loadMessage(String id){
		// mid is the message id, uid is the stored user id (empty when none is stored), and start
		// is 0.
		String url = MessageFormat.format(
				"http://app-server.example/yaodian.php?mod=station_msg_detail&mid={0}&uid={1}&start={2}", id,
				PrefUtils.getPref(this, "pref_user_login_userid", ""), 0);
		// The response reaches RenlingFailRequestCallback, whose show puts the content into
		// contentView.
		sendRequest(url, new RenlingFailRequestCallback(this));
	}

	/** The button: the claim form again. */
	static class RenlingFailButtonClick implements View.OnClickListener {
		private final UserRenlingYaodianAuditFail activity;

		RenlingFailButtonClick(UserRenlingYaodianAuditFail activity, HashMap data) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, UserRenLingYaoDian.class);
			// The claim form is started and this screen is finished, so going back skips the
			// failure message.
			activity.startActivity(intent);
			activity.finish();
		}
	}

	static class RenlingFailRequestCallback extends MessageDetailCallback {
		private final UserRenlingYaodianAuditFail activity;

		RenlingFailRequestCallback(UserRenlingYaodianAuditFail activity) {
			this.activity = activity;
		}

		@Override
		protected void show(String content) {
			// Replaces whatever text bindData showed.
			activity.contentView.setText(content);
		}
	}
}
