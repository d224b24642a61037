/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the APK with a
 * progress dialog and hands it to the system installer. When the server reports the app is
 * current, it may instead show a one-time new-user registration popup. checkUpdate drives the
 * flow: it first deletes leftovers from an earlier download, then on a "0" reply calls
 * showUpdateDialog, whose update button calls startDownload. All dialogs are built on the stored
 * activity, and downloadDialog doubles as a marker that a download is underway.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.entity.NewUserRegister;
import com.zalnelix.phone.android.yaodian.pubblico.entity.VersionUpdate;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AppUpdateManager {

	/**
	 * Context for every dialog, inflater and intent; setActivity swaps it for dialogs shown
	 * afterwards.
	 */
	private Activity activity;
	/**
	 * Non-null only while a download dialog is open. It is reset to null on cancel, failure and
	 * success, and showUpdateDialog refuses to open while it is set.
	 */
	private AlertDialog downloadDialog;
	private AlertDialog updateDialog;
	private AlertDialog newUserDialog;
	private static AppUpdateManager instance;
    /**
     * Handle from the running download, kept so the cancel button can stop it.
     */
    HttpHandler downloadHandler;
	/**
	 * Last parsed reply whose code was "0"; hasNewVersion reads it through the static instance.
	 */
	private VersionUpdate versionUpdate;

	private AppUpdateManager(Activity activity, Boolean needSkip) {
		super();
		this.activity = activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call builds a fresh manager and replaces the static instance, so hasNewVersion reports
	 * on whichever manager was created last.
	 */
	public static AppUpdateManager getInstance(Activity activity, Boolean needSkip) {
		instance = new AppUpdateManager(activity, needSkip);
		return instance;
	}

	/** Whether the last check found a newer version (the older main screen's update tip). */
	public static boolean hasNewVersion() {
		return instance != null && instance.versionUpdate != null;
	}

	/**
	 * Removes a downloaded APK once the installed version has caught up. If the version code saved
	 * with the download is at most the installed one (for example saved 12, installed 12), the
	 * download id and tip flag are dropped and the saved file is deleted. The path and version
	 * keys are removed only when that file still existed.
	 */
	private void clearStaleDownload() {
		//清除过时下载的版本apk
		LogUtils.e("=更=新=相=关=想要删除");
		int versionCode = PrefsUtils.getInt2("update_download_versioncode");
		int localVersion = AppUtils.getVersionCode(activity);
		LogUtils.e("==="+AppUtils.getVersionCode(activity));
		if (versionCode <= localVersion) {
			PrefsUtils.removeKey("downId");
			PrefsUtils.removeKey("update_isshowtips");
			String filename = PrefsUtils.getString2("update_download_filepath");
			File delFile = new File(filename);
			LogUtils.e("=更=新=相=关=确定删除");
			if (delFile.exists() && delFile.isFile()) {
				delFile.delete();
				PrefsUtils.removeKey("update_download_filepath");
				PrefsUtils.removeKey("update_download_versioncode");
			}
		}
	}

	/**
	 * Asks the server about the installed version code, sending type "13". A "0" reply means an
	 * update exists; "7" means the app is current. Any other code, and network errors, end
	 * silently apart from a printed stack trace.
	 */
	public void checkUpdate(final boolean needSkip, final boolean needDialog) {
		clearStaleDownload();
		String url = ApiUrls.buildSignedUrl(ApiUrls.userVersionUpdateUrl, "13", AppUtils.getVersionCode(activity) + "");
		LogUtils.e("检查更新url = " + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String json) {
				String statusCode = JsonResponseParser.getCode(json);
				switch (statusCode) {
				case "0":
						// The result is recorded even when needDialog is false, so hasNewVersion
						// and the stored tip flag update without any popup.
						versionUpdate = JsonResponseParser.parse(json, VersionUpdate.class);
					if (needDialog) {
						showUpdateDialog(versionUpdate.versionInfo);
					}
					// The isMust value is persisted under update_isshowtips; clearStaleDownload
					// removes it again once the installed version reaches the downloaded one.
					PrefsUtils.putString2("update_isshowtips", versionUpdate.versionInfo.isMust);
					break;
				case "7":
					// Only the toast depends on this condition; the block below runs
					// independently. With needSkip and needDialog both true, the toast is skipped
					// and the registration check runs instead, as long as the flag still reads
					// true (its default when unset).
					if (!needSkip && needDialog)
						MessageToast.show("当前应用已经是最新版本");
						if (needSkip && needDialog) {
							LogUtils.e("PREF_NEW_USER_REGISTER = "+PrefsUtils.getBoolean2("pref_new_user_register", true));
							if (PrefsUtils.getBoolean2("pref_new_user_register", true)) {
								checkNewUserRegister();
							}
						}
					break;
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
	}

	// 显示更新的弹窗
	private void showUpdateDialog(final VersionUpdate.VersionInfo info) {
		// A download is already underway, so no second update prompt is shown over its progress
		// dialog.
		if (downloadDialog != null) {
			return;
		}
		// Replaces any earlier prompt rather than stacking them.
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		updateDialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate( R.layout.dialog_update, null);
		// The layout is put on the window after show(), replacing the dialog's default content.
		updateDialog.show();
		updateDialog.getWindow().setContentView(view);
		TextView tv_update = (TextView) view.findViewById(R.id.tv_update);
		TextView tv_version = (TextView)view.findViewById(R.id.tv_version);
		TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
		TextView tv_force = (TextView)view.findViewById(R.id.tv_force);
		ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
		RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);

		tv_version.setText("V"+info.versionNumber);
		tv_content.setText(info.updateContent);
		tv_content.setMovementMethod(new ScrollingMovementMethod());

		// "3" marks a forced update. The close area is hidden, the forced notice is shown and
		// back-press dismissal is disabled, leaving the update button as the only way out.
		if ("3".equals(info.isMust)) {
			rl_close.setVisibility(View.GONE);
			tv_force.setVisibility(View.VISIBLE);
			updateDialog.setCancelable(false);
		}

		tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt is dismissed only after the download dialog has been created in its
				// place.
				startDownload(info);
				updateDialog.dismiss();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});
	}

	// 弹窗处理后，绘制下载相关控件,开始下载
	private void startDownload(final VersionUpdate.VersionInfo info) {
		// Without a storage path nothing is downloaded and downloadDialog stays null, so the
		// prompt can be shown again later.
		if (StorageUtils.getStoragePath(activity) == null) {
			MessageToast.show("SD卡不存在");
			return;
		}

		downloadDialog = new AlertDialog.Builder(activity).create();
		View downloadDialogLayout = LayoutInflater.from(activity).inflate(R.layout.pubblico_update_select_dialog, null);
		final ProgressBar mProgress = (ProgressBar) downloadDialogLayout.findViewById(R.id.progress);
		final TextView progress_text = (TextView) downloadDialogLayout.findViewById(R.id.progressText);
		Button positive = (Button) downloadDialogLayout.findViewById(R.id.positiveButton);
		RelativeLayout rl_cancel_download = (RelativeLayout)downloadDialogLayout.findViewById(R.id.rl_cancel_download);
		downloadDialog.show();
		downloadDialog.getWindow().setContentView(downloadDialogLayout);
		downloadDialog.setCanceledOnTouchOutside(false);
		// Neither a touch outside nor a back press closes the dialog; only the cancel button or
		// the end of the download does.
		downloadDialog.setCancelable(false);
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the transfer before dropping the dialog; clearing downloadDialog lets a
				// later check prompt again.
				if (downloadHandler != null) {
					downloadHandler.cancel();
				}
				downloadDialog.dismiss();
				downloadDialog = null;
			}
		});
		// A forced update hides the cancel area, so the download must run to completion or
		// failure.
		if ("3".equals(info.isMust)) {
			rl_cancel_download.setVisibility(View.GONE);
		}
		// The file name is the text after the last slash, with .apk appended when it lacks that
		// suffix. A URL ending in /app_2 saves as app_2.apk, while one ending in /app.apk is kept
		// as is.
		String filename = info.downloadUrl
				.substring(info.downloadUrl.lastIndexOf('/') + 1);
		if (!filename.contains(".apk")) {
			filename = filename + ".apk";
		}

		final String savePath = StorageUtils.getStoragePath(activity) + File.separator + filename;
		// Any file already at that path is deleted first, along with the stored path and version
		// keys, so the download starts from an empty target.
		File delFile = new File(savePath);
		if (delFile.exists() && delFile.isFile()) {
			delFile.delete();
			PrefsUtils.removeKey("update_download_filepath");
			PrefsUtils.removeKey("update_download_versioncode");
		}

		downloadHandler = DownloadManager2.getHttpUtils().download(info.downloadUrl, savePath, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						MessageToast.show("下载失败");
						downloadDialog.dismiss();
						downloadDialog = null;
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// The percentage is computed in long arithmetic before the cast: 512 of
						// 2048 bytes gives 51200 / 2048 = 25.
						progress_text.setText("" + (int) ((current * 100) / total));
						mProgress.setProgress((int) ((current * 100) / total));
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Uri path_uri = Uri.fromFile(responseInfo.result);
						LogUtils.e("path_uri=" + path_uri);
						downloadDialog.dismiss();
						downloadDialog = null;
						// 安装下载的应用
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri apkUri;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 适配安卓7.0
							apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".myfileProvider", responseInfo.result);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} else {
							apkUri = Uri.fromFile(responseInfo.result);
						}
						intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						activity.startActivity(intent);

					}
				});
	}

	/**
	 * Asks whether the registration campaign is open. Only a "0" reply with isOpen "1" shows the
	 * popup. The preference is turned off first, so the popup appears at most once even if it is
	 * closed without registering.
	 */
	private void checkNewUserRegister() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.registerTaskUrl);
		LogUtils.e("新用户注册url = "+url);

		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				String statusCode = JsonResponseParser.getCode(json);

				switch (statusCode) {
					case "0":
						NewUserRegister newUserRegister = JsonResponseParser.parse(json, NewUserRegister.class);
						if ("1".equals(newUserRegister.isOpen)) {
							PrefsUtils.putBoolean2("pref_new_user_register", false);
							showNewUserDialog(newUserRegister.image);
						}
						break;

				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * The dialog cannot be dismissed by a back press. The close icon is made visible once the
	 * image has loaded, and returning false from the listener leaves Glide to put the image into
	 * the view itself.
	 */
	private void showNewUserDialog(String image) {
		if (newUserDialog != null) {
			newUserDialog.dismiss();
		}
		newUserDialog = new AlertDialog.Builder(activity,R.style.NewUserDialog).create();
		View view = LayoutInflater.from(activity).inflate( R.layout.dialog_new_user_register, null);
		final ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
		ImageView iv_new_user_register = (ImageView)view.findViewById(R.id.iv_new_user_register);
		newUserDialog.show();
		newUserDialog.setContentView(view);
		newUserDialog.setCancelable(false);

		ImageLoader2.loadWithListener(iv_new_user_register, image, new RequestListener() {
			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
				iv_close.setVisibility(View.VISIBLE);
				return false;
			}

			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
				return false;
			}
		});

		// Tapping the image records an analytics event and starts authentication. The dialog is
		// dismissed right away rather than after login, and a successful login reopens
		// MainActivity with CLEAR_TOP, removing activities above an existing MainActivity.
		iv_new_user_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "clickhomepagezhuce");
				LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
					@Override
					public void onLoginSuccess() {
						Intent intent = new Intent();
						intent.setClass(activity, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}

					@Override
					public void onLoginCancel() {
					}
				});
				newUserDialog.dismiss();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newUserDialog.dismiss();
			}
		});
	}

}
