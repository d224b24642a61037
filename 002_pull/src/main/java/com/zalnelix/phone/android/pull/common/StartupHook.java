/*
 * Uploads collected device information once on a background thread. The in-process monitor from
 * GlobalCache and a FileLock on `pull_sever_lock` make such uploads take turns. If the server
 * answers `"1"` the stored collected-info file is deleted; otherwise, or without network, the
 * information is saved for a later attempt.
 */
package com.zalnelix.phone.android.pull.common;

import android.content.Context;
import android.util.Log;

import com.zalnelix.phone.android.pull.util.CollectedInfoUtil;
import com.zalnelix.phone.android.pull.util.GlobalCache;
import com.zalnelix.phone.android.pull.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pull.util.QueryUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class StartupHook {
	private static StartupHook instance = null;
	private final int MAXTIMES = 3;
	private Context context;
	private static final String LOGTAG = LogUtil.makeLogTag(StartupHook.class);
	private QueryUtil queryutil = null;
	private FileChannel channel = null;
	private FileLock lock = null;
	private String lock_file = null;
	private Object olock;

	public static StartupHook getInstance(Context context) {
		if (instance == null) {
			instance = new StartupHook(context);
		}
		return instance;
	}

	private StartupHook(Context context) {
		this.context = context.getApplicationContext();
		queryutil = QueryUtil.getInstance(context);
		// The lock file sits in the app's private files directory.
		lock_file = context.getFilesDir().getAbsolutePath() + "/pull_sever_lock";
		olock = GlobalCache.getInstance().getLock();
	}

	@Override
	public Object clone() {
		throw new RuntimeException("StartupHook should not be cloned!");
	}

	public void run() {
		Log.d(LOGTAG, "StartupHook.run()...");
		new Thread(new Runnable() {
			public void run() {
				// The monitor orders threads in this process; the FileLock orders processes that
				// share the file, because a JVM rejects overlapping locks taken within itself.
				synchronized (olock) {
					try {
						channel = new FileOutputStream(lock_file).getChannel();
						// lock() blocks until the lock is held; if opening or locking fails, this
						// is logged and the upload goes ahead without the lock.
						lock = channel.lock();
					} catch (FileNotFoundException e) {
						Log.e(LOGTAG, e.getMessage());
					} catch (IOException e) {
						Log.e(LOGTAG, e.getMessage());
					}
					boolean post_result = false;
					CollectedInfoUtil ciu = CollectedInfoUtil.getInstance(context);
					String collected_info_str = ciu.getCollectedInfo(LOGTAG);
					if (NetworkUtils.isNetworkAvailable(context)) {
						String strResult = queryutil.postCollectedInfo(collected_info_str);
						// Only an exact `"1"` counts as success, so a missing network or any other
						// reply leads to saving the information.
						if (strResult != null && strResult.equals("1")) {
							post_result = true;
						}
					}
					if (post_result) {
						ciu.delFile();
					} else {
						ciu.saveCollectedInfo(collected_info_str);
					}
					try {
						// The lock is released before the channel is closed; the null checks cover
						// the case where opening or locking failed.
						if (lock != null) {
							lock.release();
						}
						if (channel != null) {
							channel.close();
						}
					} catch (IOException e) {
						Log.e(LOGTAG, e.getMessage());
					}
				}
			}
		}).start();
	}
}
