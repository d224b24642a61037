/*
 * Builds the account screen, which lists rows for changing the password, the drug user centre,
 * registering and logging in or out. onCreate loads the layout and makes the activity the click
 * listener for every row. onResume puts the stored username into the header each time the screen
 * comes back. onClick picks the action by comparing the clicked view with each row. When a
 * username is stored, logout opens one reused confirm dialog, and its confirm listener clears the
 * stored login keys, userId and the shown name.
 */
package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.user.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class UserCenter extends BaseActivity implements OnClickListener {

	private RelativeLayout drugUserCenterLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout promoLayout;
	private RelativeLayout changePasswordLayout;
	/**
	 * logout button
	 */
	private RelativeLayout logoutLayout;
	ConfirmDialog logoutDialog;
	private RelativeLayout registerLayout;

	TextView usernameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		initLogTag();
	}

	/**
	 * Finds every row once and creates a single logout dialog. onClick gives that dialog new text
	 * and listeners on each tap.
	 */
	private void initLogTag() {
		setTitle2("用户中心");
		initBackButton();
		changePasswordLayout = (RelativeLayout) findViewById(R.id.changePasswordLayout);
		orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);
		drugUserCenterLayout = (RelativeLayout) findViewById(R.id.drugUserCenterLayout);
		promoLayout = (RelativeLayout) findViewById(R.id.promoLayout);
		logoutLayout = (RelativeLayout) findViewById(R.id.logoutLayout);
		registerLayout = (RelativeLayout) findViewById(R.id.registerLayout);
		usernameText = (TextView) findViewById(R.id.loginUsernameText);

		logoutDialog = new ConfirmDialog(UserCenter.this);
		logoutDialog.setTitle(R.string.user_logout);

		changePasswordLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		drugUserCenterLayout.setOnClickListener(this);
		promoLayout.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		// Of the drug, promo and order rows, only the drug user centre row stays visible. The
		// promo and order rows still get the click listener but cannot be tapped while they are
		// gone.
		drugUserCenterLayout.setVisibility(View.VISIBLE);
		promoLayout.setVisibility(View.GONE);
		orderLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		// Read on every resume, so a login finished on another screen shows here on return. The
		// empty default leaves the header blank.
		String username = PrefUtils.getString(UserCenter.this,
				"pref_user_login_username", "");
		usernameText.setText(username);
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		if (view == changePasswordLayout) {
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			startActivity(intent);
		} else if (view == drugUserCenterLayout) {
			// 未登录的用户给出提示
			if (!StringUtils.isNotEmpty(userId)) {
				// Reached when the inherited userId is empty. The logout confirm listener clears
				// that field, so this check refuses right after a logout without reloading the
				// screen.
				Toast.makeText(UserCenter.this, "只有登录的用户才有此功能",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugUserCenter");
				startActivity(intent);
			}
		} else if (view == logoutLayout) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			String username = PrefUtils.getString(activity,
					"pref_user_login_username", "");
			// An empty stored username counts as logged out. The same row then opens UserLogin
			// instead of the confirm dialog.
			if (!(username.equals(""))) {
				logoutDialog.setContentText("确定要退出登录吗?");
				logoutDialog.setConfirmText("确定");
				logoutDialog.setCancelText("取消");
				// The listeners hold this activity and the default SharedPreferences, which are
				// the preferences the confirm listener edits.
				logoutDialog.setConfirmListener(new LogoutConfirmListener(UserCenter.this,
						preferences));
				logoutDialog.setCancelListener(new LogoutCancelListener(UserCenter.this));
				logoutDialog.show();
			} else {
				activity.startActivity(new Intent(activity, UserLogin.class));
			}
		} else if (view == registerLayout) {
			startActivity(new Intent(activity, UserRegister.class));
		}
	}

	/** Logging out forgets the signed-in user; the screen then shows no name. */
	static class LogoutConfirmListener implements DialogInterface.OnClickListener {
		private final UserCenter activity;
		private final SharedPreferences preferences;

		LogoutConfirmListener(UserCenter activity, SharedPreferences preferences) {
			this.activity = activity;
			this.preferences = preferences;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Removes the four login keys in one edit. apply() writes in the background, so the
			// in-memory fields below are cleared as well, and the screen updates at once without a
			// reload.
			preferences.edit().remove("pref_user_login_userid").remove("pref_user_login_username")
					.remove("pref_user_login_nickname").remove("pref_user_login_avatar").apply();
			activity.userId = "";
			activity.usernameText.setText("");
			dialog.dismiss();
			Toast.makeText(activity, "已退出登录", Toast.LENGTH_SHORT).show();
		}
	}

	/** Keeps the user signed in. */
	static class LogoutCancelListener implements DialogInterface.OnClickListener {
		/**
		 * Takes the activity but does not keep it. Cancel only closes the dialog.
		 */
		LogoutCancelListener(UserCenter activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
