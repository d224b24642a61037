/*
 * Builds the settings screen: a logout button, rows opening password, reminder, blacklist, guide,
 * ranking and about pages, a cache size label with a clear action, the installed version and an
 * update row. On open, CacheSizeTask measures the caches in the background and shows the total.
 * Confirming the clear dialog runs ClearCacheTask with "all", which wipes the caches and resets
 * the label. The update row's badge comes from the stored update_isshowtips value, and for value
 * "2" also from whether the download manager still has the file stored under downId. Tapping the
 * update row stores "0" and asks AppUpdateManager to check again.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.AppUpdateManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 系统设置页
 */
public class SystemSettingActivity extends BaseActivity {

	private TextView cacheSizeText;
	ConfirmDialog progressDialog;
	ConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);

		
		showTitle("设置");
		showBackButton();
		initViews();
	}

	private void initViews() {
		initUpdateCheck();
		Button logout = (Button) findViewById(R.id.btn_logout);
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Logout is refused with a toast when no user is signed in; otherwise the session
				// is cleared, MainActivity is opened and this screen finishes.
				if (!isLoggedIn()) {
					ToastUtils.show("没有登录");
					return;
				}
				ToastUtils.show("退出成功");
				UserSession.logout(activity);
				startActivity(new Intent(context, MainActivity.class));
				SystemSettingActivity.this.finish();
			}
		});
		initResetPassword();
		initMessageReminder();
		initBlackList();
		initUserGuide();
		initRank();
		initAboutUs();
		initCacheClear();
		showVersion();
	}
	
	/**
	 * 修改登陆密码
	 */
	private void initResetPassword() {
		View layout = findViewById(R.id.rl_reset_password);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SetPasswordActivity.class));
			}
		});
	}
	/**
	 * 消息提醒
	 */
	private void initMessageReminder() {
		View layout = findViewById(R.id.rl_message_reminder);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MessageReminderSettingActivity.class));
			}
		});
	}
	/**
	 * 黑名单
	 */
	private void initBlackList() {
		View layout = findViewById(R.id.rl_black_list);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, BlackListActivity.class));
			}
		});
	}
	/**
	 * 用户指南
	 */
	private void initUserGuide() {
		// 用户指南
		View layout = findViewById(R.id.rl_user_guide);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommonWebActivity.class);
				// In debug builds the guide path is prefixed with hostPrefix; otherwise userGuide
				// is used as it stands.
				intent.putExtra("url", ApiUrls.IsDebug ? ApiUrls.hostPrefix + ApiUrls.userGuide : ApiUrls.userGuide);
				intent.putExtra("title", "红人推荐");
				startActivity(intent);
			}
		});
	}

	/**
	 * 排行榜
	 */
	private void initRank() {
		// 排行榜
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_rank);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommonWebActivity.class);
				// The ranking URL is signed at tap time, not when the screen is built.
				intent.putExtra("url", ApiUrls.buildSignedUrl(ApiUrls.rankList));
				intent.putExtra("title", "积分排行榜");
				startActivity(intent);
			}
		});
	}

	/**
	 * 关于我们
	 */
	private void initAboutUs() {
		// 关于我们
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_about_us);
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(context, AboutUsActivity.class));
			}
		});
	}

	/**
	 * 清除缓存
	 */
	private void initCacheClear() {
		// 清除缓存
		cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
		View layout = findViewById(R.id.rl_clearCache);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The dialog must be shown before its window takes the custom layout, and the ok
				// and cancel views are looked up only after that.
				final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.show();
				// 为对话框设置内容
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_cancel_orders);
				TextView ok, cancel;
				ok = (TextView) window.findViewById(R.id.tv_ok);
				cancel = (TextView) window.findViewById(R.id.tv_cancel);
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.cancel();
						// Passes "all", so this button always clears every cache rather than only
						// expired ones.
						new ClearCacheTask().execute("all");
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				});
			}
		});
		// Measures once per screen creation; after a clear the label is set directly rather than
		// measured again.
		new CacheSizeTask().execute();
	}

	private void showVersion() {
		String v = "1.0.0";
		try {
			// Falls back to 1.0.0 when the package info cannot be read.
			v = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.tv_version)).setText("当前版本号："
				+ v);
	}

	class ClearCacheTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread; onPreExecute shows the loading dialog first and
			// onPostExecute hides it.
			return clearCacheData(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onCacheCleared(result);
		}

		protected Boolean clearCacheData(String... params) {
			// The option picks the scope: seven clears expired caches, all clears every cache, any
			// other value clears nothing. The result is true in every case.
			String option = params[0];
			if (option.equals("seven")) {
				StorageUtils.clearExpiredCaches();
			} else if (option.equals("all")) {
				StorageUtils.clearAllCaches();
			}

			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showLoading(context);

		}

		protected void onCacheCleared(Boolean result) {
			super.onPostExecute(result);
			LoadingDialog.dismissLoading();
			// The label is set to zero directly instead of being measured again.
			cacheSizeText.setText("0.00MB");
			ToastUtils.show("缓存清除成功");
		}
	}

	class CacheSizeTask extends AsyncTask<String, Integer, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			return computSize(params);
		}

		@Override
		protected void onPostExecute(String[] result) {
			showSizes(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String[] computSize(String... params) {
			// Expired size: the image, voice, file, temp and video cache dirs measured by
			// FileUtils.pathSizeBefore against now minus a fixed offset.
			long sevenDBSize = FileUtils.pathSizeBefore(StorageUtils.getImageCacheDir(),
					System.currentTimeMillis() - 604800000)
					+ FileUtils.pathSizeBefore(StorageUtils.getVoiceCacheDir(),
					System.currentTimeMillis() - 604800000)
					+ FileUtils.pathSizeBefore(StorageUtils.getFileCacheDir(),
					System.currentTimeMillis() - 604800000)
					+ FileUtils.pathSizeBefore(StorageUtils.getTempCacheDir(),
					System.currentTimeMillis() - 604800000)
					+ FileUtils.pathSizeBefore(StorageUtils.getVideoCacheDir(),
					System.currentTimeMillis() - 604800000);
			// The data cache dir is counted whole, and only when the message store reports expired
			// messages; the total below uses the same rule with hasMessages.
			if (MessageDb.getInstance().hasExpiredMessages()) {
				LogUtils.w("7dbsize"
						+ FileUtils.pathSize(StorageUtils
						.getDataCacheDir()));
				sevenDBSize += FileUtils.pathSize(StorageUtils.getDataCacheDir());
			}
			// Total size: the full sizes of the same five dirs.
			long allSize = FileUtils.pathSize(StorageUtils.getImageCacheDir())
					+ FileUtils.pathSize(StorageUtils.getVoiceCacheDir())
					+ +FileUtils.pathSize(StorageUtils.getFileCacheDir())
					+ FileUtils.pathSize(StorageUtils.getTempCacheDir())
					+ FileUtils.pathSize(StorageUtils.getVideoCacheDir());
			if (MessageDb.getInstance().hasMessages()) {
				LogUtils.w("dbsize"
						+ FileUtils.pathSize(StorageUtils
						.getDataCacheDir()));
				allSize += FileUtils.pathSize(StorageUtils.getDataCacheDir());
			}
			LogUtils.w("seven " + sevenDBSize + "all" + allSize);
			// Index 0 holds the expired size and index 1 the total; showSizes displays only index
			// 1.
			String[] size = {FileUtils.formatSize(sevenDBSize),
					FileUtils.formatSize(allSize)};
			return size;
		}

		protected void showSizes(String[] result) {
			super.onPostExecute(result);
			cacheSizeText.setText(result[1]);
		}
	}

	private void initUpdateCheck() {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_check_update);
		final TextView tv = (TextView) findViewById(R.id.tv_newversion);
		// Values other than 0, 1 and 2 match no case and leave the badge as the layout defines it.
		switch (PrefsUtils.getString2("update_isshowtips")) {
			case "1":
				tv.setText("发现新版本");
				tv.setVisibility(View.VISIBLE);
				break;
			case "2":
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				long id = PrefsUtils.getLong2("downId");
				// A null URI means no finished download is stored under downId, so the badge is
				// hidden.
				if (downloadManager.getUriForDownloadedFile(id) != null) {
					tv.setText("安装新版本");
					tv.setVisibility(View.VISIBLE);
				} else {
					tv.setVisibility(View.GONE);
				}
				break;
			case "0":
				tv.setText("安装新版本");
				tv.setVisibility(View.VISIBLE);
				break;
		}
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setVisibility(View.GONE);
				// Storing 0 makes the next visit take the 0 branch above and show the install
				// label.
				PrefsUtils.putString2("update_isshowtips", "0");
				// The shared instance is given this activity before checkUpdate runs.
				AppUpdateManager.getInstance(activity, false).setActivity(activity);
				AppUpdateManager.getInstance(activity, false).checkUpdate(false, true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(this, "设置页面");// 页面统计

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(this, "设置页面");// 页面统计

	}

}
