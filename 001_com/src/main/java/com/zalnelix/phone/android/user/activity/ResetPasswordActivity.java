/*
 * Lets a user ask for a new password by giving an account and a mail address. A tap on submit runs
 * validate, which copies both fields into account and email and toasts the first problem it finds.
 * Only when validation passes does the listener show the waiting dialog and call
 * UserManager.resetPassword on a new thread. The outcome comes back on the main thread: the dialog
 * closes, and the screen either finishes with a notice or stays and shows the server's message or
 * a generic failure.
 */
package com.zalnelix.phone.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.entity.UserInfoEntity;
import com.zalnelix.phone.android.user.business.UserManager;

/**
 * 重置密码页
 * com.zalnelix.phone.android.user.activity ResetPasswordActivity
 */
public class ResetPasswordActivity extends BaseActivity {
	/**
	 * Filled by validate and read by the worker thread, so validate has to run before the request
	 * starts.
	 */
	String account;
	String email;
	private AutoCompleteTextView accountEdit;
	private AutoCompleteTextView emailEdit;
	private Button submitButton;
	ConfirmDialog loadingDialog;

	/**
	 * Built when the activity is constructed; it only keeps the activity and reads the views when
	 * clicked.
	 */
	private View.OnClickListener clickListener = new ResetClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903365);
		initViews();
	}
	
	private void initViews() {
		initBackButton();
		setTitle2(getResources().getString(2131362073));
		emailEdit = (AutoCompleteTextView) findViewById(2131232384);
		accountEdit = (AutoCompleteTextView) findViewById(2131232382);
		submitButton = (Button) findViewById(2131232385);
		submitButton.setOnClickListener(clickListener);
		loadingDialog = new ConfirmDialog(this);
		loadingDialog.setTitle(2131362094);
		loadingDialog.setMessage((CharSequence) getResources().getString(2131362099));
	}

	/**
	 * 判断所填写的信息是否完整准确
	 */
	final boolean validate() {
		// The checks stop at the first failure, so at most one toast shows: an empty account
		// first, then an empty address, then a badly formed address.
		boolean status = false;

		account = accountEdit.getText().toString();

		email = emailEdit.getText().toString();

		if (!StringUtils.isNotEmpty(account)) {
			Toast.makeText(ResetPasswordActivity.this, 2131362091, Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isNotEmpty(email)) {
			Toast.makeText(ResetPasswordActivity.this, 2131362093, Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isEmail(email)) {
			Toast.makeText(ResetPasswordActivity.this, "邮箱格式错误", Toast.LENGTH_SHORT).show();
		} else {
			status = true;
		}
            
		return status;
	}

	/** Sends the account and its mail address; the server mails a new password there. */
	static class ResetClickListener implements View.OnClickListener {
		private final ResetPasswordActivity activity;

		ResetClickListener(ResetPasswordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (!activity.validate()) {
				return;
			}
			activity.loadingDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					final UserInfoEntity result = new UserInfoEntity();
					// Runs on the worker thread because it blocks on the network; the call writes
					// any server message into result.
					final int code = UserManager.getInstance().resetPassword(activity.account, activity.email, result);
					// Dialogs, toasts and finish must run on the main thread, so the outcome is
					// posted back.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.loadingDialog.dismiss();
							if (code == UserManager.RESULT_OK) {
								Toast.makeText(activity, "新密码已发送到您的邮箱", Toast.LENGTH_LONG).show();
								activity.finish();
							} else {
								// The server's own message is shown only for RESULT_FAILED with a
								// non-empty message; any other code gets the generic retry text.
								Toast.makeText(activity, code == UserManager.RESULT_FAILED && result.message.length() > 0
										? result.message : "重置失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).start();
		}
	}
}
