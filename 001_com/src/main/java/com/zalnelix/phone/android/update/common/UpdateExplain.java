/*
 * Builds the dialog on the activity that AppUpdate reports as current, joining the non-blank
 * release notes one per line. Only the positive button acts. It starts DownloadService with the
 * app's label, AppUpdate's notification icon, the whole UpdateInfo and its force flag as extras.
 * The negative button only dismisses the dialog.
 */
package com.zalnelix.phone.android.update.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.update.service.DownloadService;

/**
 * The dialog that presents a newer version (its number and what it brings) over the current screen; "立即更新"
 * downloads it.
 */
public class UpdateExplain {
	private final UpdateInfo updateInfo;

	public UpdateExplain(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void open() {
		final AppUpdate update = AppUpdate.getInnerInstance();
		final Activity activity = update.getCurActivity();
		StringBuilder text = new StringBuilder();
		// The array's order sets the order of the notes in the message. A null or whitespace-only
		// part is skipped, so if all four are empty the message is blank.
		for (String part : new String[]{updateInfo.getNewInfo(), updateInfo.getOptimizeInfo(), updateInfo.getBugfixInfo(), updateInfo.getUpdateLog()}) {
			if (part != null && part.trim().length() > 0) {
				text.append(part.trim()).append('\n');
			}
		}
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本 " + updateInfo.getAppVer())
				.setMessage(text.toString().trim())
				.setPositiveButton("立即更新", (dialog, which) -> {
					Intent intent = new Intent(activity, DownloadService.class);
					// The service uses this label both as the downloaded file's name prefix and in
					// the notification title.
					intent.putExtra("app_name", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
					intent.putExtra("app_icon", update.getNotifyIcon());
					intent.putExtra("update_info", updateInfo);
					intent.putExtra("force_update", updateInfo.isForceUpdate());
					activity.startService(intent);
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
