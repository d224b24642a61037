/*
 * Shows two cache sizes, files older than seven days and all caches, and clears either one on tap.
 * Clearing runs in ClearCacheTask behind a loading dialog, and its onPostExecute starts a new
 * CalculateSizeTask to refresh both labels. A checkbox stores the "clean_cache_seven" preference
 * as "1" or "0". The first time it is switched on, a one-time notice is shown, and
 * "clean_cache_dialog" records that it was shown.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class CleanCacheActivity extends BaseActivity {

	/**
	 * Set in onCreate before initView, because the dialog and both tasks use it.
	 */
	private Context context;

	private View cacheSevenView;
	private View cacheAllView;
	private TextView sevenSizeText;
	private TextView allSizeText;
	private CheckBox vibrateCheck;

	private void initView() {

		cacheSevenView = findViewById(R.id.rl_clean_seven);
		cacheAllView = findViewById(R.id.rl_clean_all);
		sevenSizeText = (TextView) findViewById(R.id.tv_seven_size);
		allSizeText = (TextView) findViewById(R.id.tv_all_size);

		vibrateCheck = (CheckBox) findViewById(R.id.cb_vibrate);
		// Restores the checkbox before its listener is attached, so restoring does not write the
		// preference or show the notice.
		if ("1".equals(PrefsUtils.getString2("clean_cache_seven")))
			vibrateCheck.setChecked(true);

		vibrateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					PrefsUtils.putString2("clean_cache_seven", "1");
					if (!"1".equals(PrefsUtils
							.getString2("clean_cache_dialog"))) {

						final ConfirmDialog dialog = new ConfirmDialog(
								context);
						dialog.setMessage((CharSequence) "打开该开关后，系统将会自动为您清理7天前的聊天消息、浏览数据");
						dialog.setup();
						dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								dialog.dismiss();
							}
						});

						dialog.show();

						// Written right after show(), so the notice appears at most once unless
						// the preference is reset.
						PrefsUtils.putString2("clean_cache_dialog", "1");
					}
				} else {
					PrefsUtils.putString2("clean_cache_seven", "0");
				}
			}
		});

		cacheSevenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClearCacheTask().execute("seven");
			}
		});
		cacheAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClearCacheTask().execute("all");
			}
		});
		new CalculateSizeTask().execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_cache);
		context = this;
		showTitle("清理缓存");
		showBackButton();
		initView();
	}

	class ClearCacheTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Only "seven" and "all" clear anything; any other value does nothing and still
			// returns true.
			String type = params[0];
			if (type.equals("seven")) {
				StorageUtils.clearExpiredCaches();
			} else if (type.equals("all")) {
				StorageUtils.clearAllCaches();
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtils.showLoading(context);
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			ProgressDialogUtils.dismissLoading();
			// Sizes are recomputed after every clear so the labels show what is left.
			new CalculateSizeTask().execute();
		}
	}

	class CalculateSizeTask extends AsyncTask<String, Integer, String[]> {

		@Override
		protected String[] doInBackground(String... params) {

			long total = 0;
			// 7天前的缓存
			total += FileUtils
					.pathSizeBefore(StorageUtils.getDataCacheDir(),
							System.currentTimeMillis() - 604800000l);
			total += FileUtils
					.pathSizeBefore(StorageUtils.getTempCacheDir(),
							System.currentTimeMillis() - 604800000l);
			total += FileUtils
					.pathSizeBefore(StorageUtils.getVideoCacheDir(),
							System.currentTimeMillis() - 604800000l);
			total += FileUtils
					.pathSizeBefore(StorageUtils.getVoiceCacheDir(),
							System.currentTimeMillis() - 604800000l);
			total += FileUtils
					.pathSizeBefore(StorageUtils.getFileCacheDir(),
							System.currentTimeMillis() - 604800000l);
			// The image cache is counted whole when the message store has expired messages, not by
			// file age.
			if (MessageDb.getInstance().hasExpiredMessages()) {
				LogUtils.w("7dbsize"
						+ FileUtils.pathSize(StorageUtils.getImageCacheDir()));
				total += FileUtils
						.pathSize(StorageUtils.getImageCacheDir());
			}

			long totalAll = 0;

			// 所有缓存
			totalAll += FileUtils.pathSize(StorageUtils.getDataCacheDir());
			totalAll += FileUtils.pathSize(StorageUtils.getTempCacheDir());
			totalAll += FileUtils.pathSize(StorageUtils.getVideoCacheDir());
			totalAll += FileUtils.pathSize(StorageUtils.getVoiceCacheDir());
			totalAll += FileUtils.pathSize(StorageUtils.getFileCacheDir());
			// For the total, the image cache counts only when any messages exist.
			if (MessageDb.getInstance().hasMessages()) {
				LogUtils.w("dbsize"
						+ FileUtils.pathSize(StorageUtils.getImageCacheDir()));
				totalAll += FileUtils
						.pathSize(StorageUtils.getImageCacheDir());
			}
			LogUtils.w("seven " + total + "all" + totalAll);
			// The order is fixed: index 0 holds the seven-day size and index 1 the total, as
			// onPostExecute reads them.
			String[] result = new String[] { FileUtils.formatSize(total),
					FileUtils.formatSize(totalAll) };
			return result;

		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			sevenSizeText.setText(result[0]);
			allSizeText.setText(result[1]);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page tracking that onResume starts, using the same label.
		AnalyticsTracker.endPageTracking(this, "新手引导");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(this, "新手引导");
	}
}
