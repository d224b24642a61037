package com.zalnelix.phone.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;

/**
 * Password change screen. All local input checks are in validateInput.
 */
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
	 * One listener handles both the submit button and the forgot-password row.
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
		// Empty string when no username is stored.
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
	 * Copies all three fields into members, even when a check fails. Returns true only when all
	 * three are non-empty, new equals confirm, and new is at least 6 characters. Otherwise it
	 * shows one toast and returns false.
	 */
	final boolean validateInput() {
		boolean flag = false;
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmInput.getText().toString();

		// Checks run in this order, so only the first problem is reported.
		if (!StringUtils.isNotEmpty(oldPassword))
			Toast.makeText(this, R.string.change_password_input_prev_password,
					1).show();
		else if (!StringUtils.isNotEmpty(newPassword))
			Toast.makeText(this, R.string.change_password_input_new_password,
					1).show();
		else if (!StringUtils.isNotEmpty(confirmPassword))
			Toast.makeText(this, R.string.login_pwd_not_null, 1)
					.show();
		else if (!newPassword.equals(confirmPassword))
			Toast.makeText(this, R.string.change_password_two_password,
					1).show();
		else if (newPassword.length() < 6)
			Toast.makeText(this, R.string.change_password_short_password,
					0).show();
		else
			flag = true;
		return flag;
	}

}
