/*
 * Lets the logged-in user change their password. initLogTag reads the stored login username, finds
 * the three inputs, and gives the submit button and the forgot-password row one shared click
 * listener; a checkbox switches all three inputs between masked and plain text. On submit,
 * validateInput copies the fields into oldPassword and newPassword and shows a toast for the first
 * problem it finds. Only when it passes does the listener show the loading dialog and run
 * UserManager.changePassword on a new thread, then return to the UI thread to dismiss the dialog
 * and either finish or show why the change failed.
 */
package com.zalnelix.phone.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.entity.UserInfoEntity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.user.business.UserManager;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;

public class ChangePasswordActivity extends BaseActivity {

	AutoCompleteTextView oldPasswordInput;
	AutoCompleteTextView newPasswordInput;
	AutoCompleteTextView confirmInput;
	private Button submitButton;
	String username;
	String oldPassword;
	String newPassword;
	private String confirmPassword;
	/**
	 * Built when the activity object is constructed, so it already exists when initLogTag attaches
	 * it to both the button and the forgot-password row.
	 */
	private View.OnClickListener clickListener = new PasswordClickListener(this);
	ConfirmDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initLogTag();
	}

	private void initLogTag() {
		initBackButton();
		setTitle2(getResources().getString(R.string.title_confirm));
		// Falls back to an empty string when no login username is stored.
		username = PrefUtils.getString(this, "pref_user_login_username", "");
		oldPasswordInput = (AutoCompleteTextView) findViewById(R.id.old_password_input);
		newPasswordInput = (AutoCompleteTextView) findViewById(R.id.new_password_input);
		confirmInput = (AutoCompleteTextView) findViewById(R.id.new_password_reply);
		submitButton = (Button) findViewById(R.id.change_password_btn);
		submitButton.setOnClickListener(clickListener);
		dialog = new ConfirmDialog(this);
		dialog.setTitle(R.string.loading_title);
		dialog.setMessageText((CharSequence) getResources().getString(
				R.string.loading_message));

		((LinearLayout) findViewById(R.id.forget_password_btn))
				.setOnClickListener(clickListener);
		((CheckBox) findViewById(R.id.show_password))
				.setOnCheckedChangeListener(new ShowPasswordListener(this));
	}

	/**
	 * Checks run in a fixed order and only the first failure shows a toast: every field filled,
	 * new and confirmation equal, new at least six characters. For example "abc" typed twice
	 * passes equality and then fails on length, returning false. The values are kept in fields
	 * because the background thread reads them after this returns.
	 */
	final boolean validateInput() {
		boolean flag = false;
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmInput.getText().toString();

		if (!StringUtils.isNotEmpty(oldPassword))
			Toast.makeText(this, R.string.change_password_input_prev_password,
					Toast.LENGTH_LONG).show();
		else if (!StringUtils.isNotEmpty(newPassword))
			Toast.makeText(this, R.string.change_password_input_new_password,
					Toast.LENGTH_LONG).show();
		else if (!StringUtils.isNotEmpty(confirmPassword))
			Toast.makeText(this, R.string.login_pwd_not_null, Toast.LENGTH_LONG)
					.show();
		else if (!newPassword.equals(confirmPassword))
			Toast.makeText(this, R.string.change_password_two_password,
					Toast.LENGTH_LONG).show();
		else if (newPassword.length() < 6)
			Toast.makeText(this, R.string.change_password_short_password,
					Toast.LENGTH_SHORT).show();
		else
			flag = true;
		return flag;
	}


	/**
	 * Submit: checks the fields and sends the change in the background; a changed password closes
	 * the screen. The forgot-password row opens the reset.
	 */
	static class PasswordClickListener implements View.OnClickListener {
		private final ChangePasswordActivity activity;

		PasswordClickListener(ChangePasswordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The forgot-password row opens the reset screen and skips validation entirely.
			if (v.getId() == R.id.forget_password_btn) {
				activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
				return;
			}
			if (!activity.validateInput()) {
				return;
			}
			activity.dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Passed to changePassword to be filled; its message is shown when the change
					// fails.
					final UserInfoEntity result = new UserInfoEntity();
					final int code = UserManager.getInstance().changePassword(activity.username, activity.oldPassword,
							activity.newPassword, result);
					// Dismissing the dialog, showing toasts and finishing all touch the UI, so
					// they are posted back to the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.dialog.dismiss();
							if (code == UserManager.RESULT_OK) {
								Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
								activity.finish();
							} else {
								// The server's text is shown only for RESULT_FAILED with a
								// non-empty message; any other failing code gets the fixed failure
								// text.
								Toast.makeText(activity, code == UserManager.RESULT_FAILED && result.message.length() > 0
										? result.message : "密码修改失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).start();
		}
	}

	/** Shows the three passwords in clear while checked. */
	static class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
		private final ChangePasswordActivity activity;

		ShowPasswordListener(ChangePasswordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			for (AutoCompleteTextView input : new AutoCompleteTextView[] { activity.oldPasswordInput,
					activity.newPasswordInput, activity.confirmInput }) {
				// HideReturnsTransformationMethod shows the text as typed, while
				// PasswordTransformationMethod masks each character.
				input.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
			}
		}
	}
}
