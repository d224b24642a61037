/*
 * Signs a user in with a name and password, or starts a third-party sign-in through ShareSDK. The
 * login call runs on its own HandlerThread: onClick posts LoginRunnable to workerHandler, the
 * runnable calls UserManager.login, which fills userInfo, and the result code goes to
 * LoginResultHandler. The handler stores the user in preferences and finishes with RESULT_OK, or
 * shows why the login failed. usernameInput, passwordInput, userInfo and autoLogin are shared by
 * the UI thread and that worker. The worker starts in onCreate and quits in onDestroy.
 */
package com.zalnelix.phone.android.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.entity.UserInfoEntity;
import com.zalnelix.phone.android.pubblico.activity.YaodianPreferences;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.user.business.UserManager;
import com.zalnelix.phone.android.yaodian.R;

public class UserLogin extends BaseActivity implements View.OnClickListener {
	
	static final String LOG_TAG = "UserLogin";
	
	/**
	 * A RESULT_OK for this code makes this screen finish with RESULT_OK too, as a login would.
	 */
	private static final int REQ_REGISTER = 2013;
	
	UserManager userManager = UserManager.getInstance();
	
	/**
	 * Set by the remember checkbox and read after a successful login to decide whether the name is
	 * saved. It starts true, so the name is remembered until the box is first unchecked.
	 */
	boolean autoLogin = true;
	
	ConfirmDialog loadingDialog;
	
	AutoCompleteTextView usernameInput = null;
	
	EditText passwordInput = null;
	
	private CheckBox rememberCheck = null;
	
	private TextView forgotPasswordLink = null;
	
	private Button loginButton = null;
	
	private LinearLayout sinaLoginLayout = null;
	
	private LinearLayout tencentLoginLayout = null;
	
	/**
	 * Posts to workerThread's looper, so the login network call stays off the main thread.
	 */
	Handler workerHandler = null;
	
	private HandlerThread workerThread = null;
	
	String loginFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_login);
		
		initLogTag();
		
		// The worker must exist before a click can post loginTask. Creating it after the views are
		// bound works because clicks are delivered only after onCreate returns.
		workerThread = new HandlerThread("user_login");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
		
		// 跳转来源标识flag
		Intent intent2 = getIntent();
		loginFlag = intent2.getStringExtra("flag");
	}
	
	/**
	 * Binds all views and listeners, builds the loading dialog and prefills the name from
	 * last_login_username.
	 */
	private void initLogTag() {
		setTitle2("用户登录");
		
		initBackButton();
		
		usernameInput = (AutoCompleteTextView) findViewById(R.id.user_phone_input);
		passwordInput = (EditText) findViewById(R.id.user_password_input);
		rememberCheck = (CheckBox) findViewById(R.id.remember_checkbox);
		
		loginButton = (Button) findViewById(R.id.login_button);
		// The textreset row opens ChangePasswordActivity through openChangePassword, while the
		// forgot link opens ResetPasswordActivity.
		findViewById(R.id.textreset).setOnClickListener(new ResetPasswordListener(this));
		
		setRightButton(R.drawable.ic_topbar_setting_normal, new LoginTopBarListener(this));
		AppUpdate appUpdate = AppUpdate.getInstance(this);
		if(appUpdate.getIsShowRed()){
			setTagLabel(R.drawable.dot_red, "");
		}
		
		// 第三方登录入口
		sinaLoginLayout = (LinearLayout) findViewById(R.id.id_user_login_sinaweibo);
		tencentLoginLayout = (LinearLayout) findViewById(R.id.id_user_login_tencentweibo);
		
		forgotPasswordLink = (TextView) findViewById(R.id.textforget);

		loginButton.setOnClickListener(this);
		
		sinaLoginLayout.setOnClickListener(this);
		tencentLoginLayout.setOnClickListener(this);
		
		// 添加下划线
		forgotPasswordLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgotPasswordLink.setOnClickListener(this);
		loadingDialog = new ConfirmDialog(this);
		loadingDialog.setTitle(R.string.alert_dialog_error);
		loadingDialog.setMessage((CharSequence) getResources().getString(R.string.login_user_loading));

		// 给用户名进行赋初值
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UserLogin.this);
		// Empty when nothing was saved or when the last login was not remembered.
		usernameInput.setText(prefs.getString("last_login_username", ""));
		
		rememberCheck.setOnCheckedChangeListener(new RememberCheckListener(this));

		// Both the row and the checkbox toggle visibility. A tap on the row flips the box in
		// onClick, and the box's listener then sets the transformation again and moves the cursor
		// to the end.
		LinearLayout showPwWrapper = (LinearLayout) findViewById(R.id.show_password_wrapper);
		showPwWrapper.setOnClickListener(this);
		CheckBox checkbox = (CheckBox) findViewById(R.id.show_password);
		checkbox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}
	
	public void openChangePassword(View v) {
		startActivity(new Intent(this, ChangePasswordActivity.class));
	}
	
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and
	 * handleMessage can touch views although LoginRunnable sends from the worker.
	 */
	Handler uiHandler = new LoginResultHandler(this);
	
	/**
	 * Filled by UserManager.login on the worker and read by LoginResultHandler once the message
	 * arrives; the same instance is reused for every attempt.
	 */
	UserInfoEntity userInfo = new UserInfoEntity();
	
	/**
	 * One runnable is reused, so two quick taps queue two runs on the single worker, and they
	 * execute one after the other.
	 */
	private Runnable loginTask = new LoginRunnable(this);

	@Override
	public void onClick(View v) {
		if (v == loginButton) {

			// A blank name or password, after trimming, only moves the focus; no message is shown.
			if (!StringUtils.isNotEmpty(usernameInput.getText().toString().trim())) {
				usernameInput.requestFocus();
			} else if (!StringUtils.isNotEmpty(passwordInput.getText().toString().trim())) {
				passwordInput.requestFocus();

			} else {
				// The dialog stays up until LoginResultHandler or onPause dismisses it.
				loadingDialog.show();
				workerHandler.post(loginTask);
			}
		} else if (v == this.tencentLoginLayout) {
			// Both platform rows start ShareSDK the same way; they differ only in the id that
			// platformForId maps to a platform.
			ShareSDK.initSDK(this);
			loginWithPlatform(v);
		} else if (v == sinaLoginLayout) {
			ShareSDK.initSDK(this);
			loginWithPlatform(v);
		
		} else if (v == forgotPasswordLink) {
			Intent intent = new Intent();
			intent.setClass(UserLogin.this, ResetPasswordActivity.class);

			// 跳转到重置密码界面
			startActivity(intent);
		
		} else if (v.getId() == R.id.show_password_wrapper) {
			CheckBox showPwCb = (CheckBox) findViewById(R.id.show_password);

			// 控制密码是否可见
			if (!showPwCb.isChecked()) {
				// 显示密码
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPwCb.setChecked(true);
			} else {
				// 隐藏密码
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPwCb.setChecked(false);
			}

		}
	}
	
	@Override
	protected void onDestroy() {
		// quit ends the worker's looper and drops any login run still queued.
		if (workerThread != null) {
			workerThread.quit();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Dismissing here keeps the dialog from outliving the visible screen.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
	
	/**
	 * Looks up the platform for the tapped row, calls SSOSetting(true) on the SinaWeibo platform
	 * whichever row was tapped, and attaches ShareLoginListener. It then asks for the user's data,
	 * and the answers go to that listener.
	 */
	private void loginWithPlatform(View v) {
		Platform platform = this.platformForId(v.getId());

		if (platform != null) {
			ShareSDK.getPlatform(this, SinaWeibo.NAME).SSOSetting(true);
			platform.setPlatformActionListener(new ShareLoginListener(this));

			platform.showUser(null);
		}
	}
	
	/**
	 * An unknown id gives null, and loginWithPlatform then does nothing.
	 */
	private Platform platformForId(int id) {
		String platformName = null;
		switch (id) {
		case R.id.id_user_login_sinaweibo:
			platformName = SinaWeibo.NAME;
			break;
		case R.id.id_user_login_tencentweibo:
			platformName = TencentWeibo.NAME;
			break;
		}
		
		if (platformName != null) {
			return ShareSDK.getPlatform(this, platformName);
		}
		
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A finished registration counts as a login for the caller.
		if (Activity.RESULT_OK == resultCode && REQ_REGISTER == requestCode) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Checks the update flag again whenever focus changes in either direction, so the dot
		// follows the current flag; a layout without the view is skipped.
		View red = findViewById(R.id.user_tab_title_red_dot);
		if (red != null) {
			AppUpdate appUpdate = AppUpdate.getInstance(this);
			if (appUpdate.getIsShowRed()) {
				red.setVisibility(View.VISIBLE);
			} else {
				red.setVisibility(View.GONE);
			}
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/** Sends the name and password (on the worker thread) and hands the result to uiHandler. */
	static class LoginRunnable implements Runnable {
		private final UserLogin activity;

		LoginRunnable(UserLogin activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			String username = activity.usernameInput.getText().toString().trim();
			String password = activity.passwordInput.getText().toString().trim();
			// login returns a result code and fills userInfo in place; for example, RESULT_OK with
			// an empty username stores the trimmed name the user typed.
			int result = activity.userManager.login(username, password, activity.userInfo);
			if (result == UserManager.RESULT_OK && activity.userInfo.username.length() == 0) {
				activity.userInfo.username = username;
			}
			// obtainMessage(result) puts the code in what, which handleMessage checks.
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(result));
		}
	}

	/**
	 * A login that passed keeps the user (id, name, nickname, avatar; the name is offered next time
	 * when remembered) and closes the screen with RESULT_OK; a refused one says why.
	 */
	static class LoginResultHandler extends Handler {
		private final UserLogin activity;

		LoginResultHandler(UserLogin activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.loadingDialog.dismiss();
			if (msg.what == UserManager.RESULT_OK) {
				UserInfoEntity user = activity.userInfo;
				PrefUtils.put(activity, "pref_user_login_userid", user.uid);
				PrefUtils.put(activity, "pref_user_login_username", user.username);
				PrefUtils.put(activity, "pref_user_login_nickname", user.nickname);
				PrefUtils.put(activity, "pref_user_login_avatar", user.avatar);
				// When remember is off, an empty string overwrites any name saved earlier.
				PreferenceManager.getDefaultSharedPreferences(activity).edit()
						.putString("last_login_username", activity.autoLogin ? user.username : "").apply();
				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
				// The result is set before finish so the caller receives RESULT_OK.
				activity.setResult(RESULT_OK);
				activity.finish();
			} else if (msg.what == UserManager.RESULT_FAILED) {
				Toast.makeText(activity, StringUtils.isNotEmpty(activity.userInfo.message, true)
						? activity.userInfo.message : "用户名或密码错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** The reset row opens the password change. */
	static class ResetPasswordListener implements View.OnClickListener {
		private final UserLogin activity;

		ResetPasswordListener(UserLogin activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openChangePassword(v);
		}
	}

	/** The title bar's settings button opens the settings. */
	static class LoginTopBarListener implements View.OnClickListener {
		private final UserLogin activity;

		LoginTopBarListener(UserLogin activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, YaodianPreferences.class));
		}
	}

	/** Whether the name is remembered for the next login. */
	static class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final UserLogin activity;

		RememberCheckListener(UserLogin activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			activity.autoLogin = isChecked;
		}
	}

	/** Shows the password in clear while checked. */
	static class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
		private final UserLogin activity;

		PasswordVisibilityListener(UserLogin activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			activity.passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
					: PasswordTransformationMethod.getInstance());
			// Moves the cursor after the last character so it stays at the end when the display
			// changes.
			activity.passwordInput.setSelection(activity.passwordInput.length());
		}
	}

	/** The third-party sign-in's answer: only the app's own login signs in here. */
	static class ShareLoginListener implements PlatformActionListener {
		private final UserLogin activity;

		ShareLoginListener(UserLogin activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		}

		@Override
		public void onError(Platform platform, int action, Throwable error) {
			// Platform callbacks may arrive off the main thread, so the toasts are posted with
			// runOnUiThread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int action) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "已取消授权", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
