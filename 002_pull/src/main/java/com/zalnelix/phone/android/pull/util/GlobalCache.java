/*
 * Holds process-wide state in one lazily made instance. Its collections are final and handed out
 * directly, not copied, so every caller changes the same lists in place. ArrayList and HashMap are
 * not synchronized, so code touching them from background jobs needs to hold the object getLock
 * returns.
 */
package com.zalnelix.phone.android.pull.util;

import com.zalnelix.phone.android.pull.bean.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the pull client keeps for the process: the lock its background jobs share, and the recommended apps
 * loaded so far (with the list's rows and its paging state) so the list opens again where it was.
 */
public class GlobalCache {
	private static GlobalCache instance;
	private final Object lock = new Object();
	private final ArrayList<AppInfo> appList = new ArrayList<>();
	private final ArrayList<HashMap<String, Object>> appListContents = new ArrayList<>();
	private final HashMap<String, Object> appListExrContents = new HashMap<>();

	public static synchronized GlobalCache getInstance() {
		if (instance == null) {
			instance = new GlobalCache();
		}
		return instance;
	}

	public Object getLock() {
		return lock;
	}

	public ArrayList<AppInfo> getAppList() {
		return appList;
	}

	public ArrayList<HashMap<String, Object>> getAppListContents() {
		return appListContents;
	}

	public HashMap<String, Object> getAppListExrContents() {
		return appListExrContents;
	}
}
