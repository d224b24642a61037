/*
 * Collects a username, password, phone or mail address and a code, checks them, and registers
 * through UserManager on a background HandlerThread. The result comes back on the UI thread.
 * Success stores the new user's id, username and nickname in preferences and closes the screen
 * with RESULT_OK; failure shows the server's message or a generic one. The phone field offers mail
 * completions built from the typed text and renewed on each change. The worker thread is started
 * in onCreate and quit in onDestroy.
 */
package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.user.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.pubblico.entity.UserInfoEntity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.user.business.UserManager;

import java.util.ArrayList;

public class UserRegister extends BaseActivity {

	static final String TAG = "UserRegister";
	/**
	 * Request code matched in onActivityResult. A RESULT_OK answer for it closes this screen with
	 * RESULT_OK too.
	 */
	private static final int REQUEST_LOGIN = 3005;
	String flag;

	ArrayAdapter suggestAdapter;

	UserManager userSession = UserManager.getInstance();

	AutoCompleteTextView usernameInput = null;
	EditText passwordInput = null;
	AutoCompleteTextView phoneInput = null;
	private Button registerButton = null;
	Handler workerHandler = null;
	private HandlerThread workerThread = null;
	EditText codeInput = null;
	ConfirmDialog progressDialog21 = null;
	// 建议列表
	ArrayList suggestions = null;

	/**
	 * Built together with the activity, but it reads the field and the adapter only when run.
	 * afterTextChanged runs it only after initLogTag has set them.
	 */
	Runnable suggestRunnable = new AutoCompleteRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_register);
        setTitle2("用户注册");
		initBackButton();
		progressDialog21 = new ConfirmDialog(this);
		progressDialog21.setTitle(R.string.indicator_title);
		progressDialog21.setMessage(getResources().getString(R.string.indicator_default_message));

		flag = this.getIntent().getStringExtra("flag");

		// register blocks, so it runs on this thread's looper and not on the UI thread.
		workerThread = new HandlerThread("user_register");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());

		usernameInput = (AutoCompleteTextView) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password_et);
		codeInput = (EditText) findViewById(R.id.code_et);
		phoneInput = (AutoCompleteTextView) findViewById(R.id.phone);
		registerButton = (Button) findViewById(R.id.register_bt);

		initLogTag();

		registerButton.setOnClickListener(new RegisterClickListener(this));

	}

	private void initLogTag() {

		suggestions = new ArrayList();
		// The adapter wraps suggestions. AutoCompleteRunnable changes the entries through the
		// adapter's own clear and add.
		suggestAdapter = new ArrayAdapter(this, R.layout.user_dropdown_item_1line, suggestions);
		phoneInput.setAdapter(suggestAdapter);
		suggestAdapter.notifyDataSetChanged();
		// A threshold of 1 lets the drop-down appear after a single typed character.
		phoneInput.setThreshold(1);
		phoneInput.addTextChangedListener(new UsernameTextWatcher(this));
		phoneInput.setOnClickListener(new UsernameClickListener(this));
		phoneInput.setOnItemClickListener(new UsernameItemClickListener(this));

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (REQUEST_LOGIN == requestCode) {
			if (RESULT_OK == resultCode) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Ends the looper so the worker thread does not outlive the screen.
		if (workerThread != null) {
			workerThread.quit();
		}
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes the screen directly, and the call to super still runs after it.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
	

	/** Checks the form and registers on the worker thread; a new account is signed in and the screen closes with RESULT_OK. */
	static class RegisterClickListener implements View.OnClickListener {
		private final UserRegister activity;

		RegisterClickListener(UserRegister activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// All four fields are trimmed, so a password of spaces has length 0. The checks run in
			// form order and stop at the first failure, focusing that field; the code field is not
			// checked.
			final String username = activity.usernameInput.getText().toString().trim();
			final String password = activity.passwordInput.getText().toString().trim();
			final String phone = activity.phoneInput.getText().toString().trim();
			final String code = activity.codeInput.getText().toString().trim();
			if (!StringUtils.isNotEmpty(username)) {
				activity.usernameInput.requestFocus();
				Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (password.length() < 6) {
				activity.passwordInput.requestFocus();
				Toast.makeText(activity, "密码至少6位", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtils.isNotEmpty(phone)) {
				activity.phoneInput.requestFocus();
				Toast.makeText(activity, "请输入手机号或邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog stays up until the UI-thread callback dismisses it, whatever the result.
			activity.progressDialog21.show();
			activity.workerHandler.post(new Runnable() {
				@Override
				public void run() {
					final UserInfoEntity user = new UserInfoEntity();
					// register fills user from the reply and returns a code, which is compared
					// with UserManager's constants on the UI thread.
					final int result = activity.userSession.register(username, password, phone, code, user);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.progressDialog21.dismiss();
							// pref_user_login_userid is the key the order screen reads when it
							// sends its tab events.
							if (result == UserManager.RESULT_OK) {
								PrefUtils.put(activity, "pref_user_login_userid", user.uid);
								PrefUtils.put(activity, "pref_user_login_username", username);
								PrefUtils.put(activity, "pref_user_login_nickname", user.nickname);
								Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
								activity.setResult(RESULT_OK);
								activity.finish();
							} else {
								// The server's message is shown only for RESULT_FAILED with a
								// non-empty message; any other result gets the generic text.
								Toast.makeText(activity, result == UserManager.RESULT_FAILED && user.message.length() > 0
										? user.message : "注册失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		}
	}

	/** Offers the typed account with the common mail domains. */
	static class AutoCompleteRunnable implements Runnable {
		private static final String[] DOMAINS = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@gmail.com" };
		private final UserRegister activity;

		AutoCompleteRunnable(UserRegister activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			String text = activity.phoneInput.getText().toString().trim();
			activity.suggestAdapter.clear();
			if (text.length() > 0 && !text.contains("@") && !text.matches("\\d+")) {
				for (String domain : DOMAINS) {
					activity.suggestAdapter.add(text + domain);
				}
			}
			// The adapter is notified every time, so a clear alone also hides old offers.
			activity.suggestAdapter.notifyDataSetChanged();
		}
	}

	/** Each change of the account field renews the offers. */
	static class UsernameTextWatcher implements TextWatcher {
		private final UserRegister activity;

		UsernameTextWatcher(UserRegister activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs at once on the UI thread, not through workerHandler, because it changes the
			// adapter.
			activity.suggestRunnable.run();
		}
	}

	/** A tap on the account field shows the offers again. */
	static class UsernameClickListener implements View.OnClickListener {
		private final UserRegister activity;

		UsernameClickListener(UserRegister activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The drop-down opens only when there are offers, so a tap on an empty or all-digit
			// field does nothing.
			if (activity.suggestAdapter.getCount() > 0) {
				activity.phoneInput.showDropDown();
			}
		}
	}

	/** A chosen offer fills the field; the code is next. */
	static class UsernameItemClickListener implements AdapterView.OnItemClickListener {
		private final UserRegister activity;

		UsernameItemClickListener(UserRegister activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking an offer leaves the chosen text in the field and moves focus to the code
			// field.
			activity.codeInput.requestFocus();
		}
	}
}
