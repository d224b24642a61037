/*
 * Builds the report sent at start. getCollectedInfo puts any lines kept in the app's private file
 * "pull_collected_info" ahead of a fresh JSON line from DeviceInfoUtil. After sending, the caller
 * either overwrites the file with that whole text through saveCollectedInfo or removes it with
 * delFile, so each unsent line is kept once.
 */
package com.zalnelix.phone.android.pull.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device information that StartupHook sends at each start. What could not be sent is kept in a file and
 * sent with the next start's information (one JSON object a line).
 */
public class CollectedInfoUtil {
	private static CollectedInfoUtil instance;
	private final Context context;
	private final File file;

	private CollectedInfoUtil(Context context) {
		this.context = context.getApplicationContext();
		this.file = new File(this.context.getFilesDir(), "pull_collected_info");
	}

	public static synchronized CollectedInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CollectedInfoUtil(context);
		}
		return instance;
	}

	/** What is still unsent, then this start's device information. */
	public String getCollectedInfo(String source) {
		String current = DeviceInfoUtil.getInstance(context).toJson(source);
		String kept = read();
		// Example: with "A" kept and "B" current the result is "A\nB"; saving that and adding "C"
		// at the next start gives "A\nB\nC".
		return kept.isEmpty() ? current : kept + "\n" + current;
	}

	public void saveCollectedInfo(String info) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(info.getBytes("UTF-8"));
		} catch (IOException e) {
			// the information is sent again at the next start
		}
	}

	public void delFile() {
		// The boolean result of delete is ignored; if the file survives, its lines are read and
		// sent again at the next start.
		file.delete();
	}

	private String read() {
		if (!file.exists()) {
			return "";
		}
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int n = in.read(data);
			return n <= 0 ? "" : new String(data, 0, n, "UTF-8").trim();
		} catch (IOException e) {
			return "";
		}
	}
}
