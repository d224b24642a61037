/*
 * One instance serves the whole process. The welcome screen calls setChannelSwitches, a later run
 * calls restore to read them back from preferences, and release drops them from memory only. The
 * open screens are never stored here but read from ActivityStack each time.
 */
package com.zalnelix.phone.android.yaodian;

import android.app.Activity;
import android.content.Context;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;

import java.util.HashSet;

/**
 * What the older home keeps of the app's run: the screens open (those on the app's activity stack, which its exit
 * closes) and the switches of the features that the app's distribution channel has (loaded by the welcome screen, and
 * kept on the phone).
 */
public class ActivityRegistry {
	private static ActivityRegistry instance;
	private String[] channelSwitches;

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public HashSet getActivities() {
		// A new set on every call, so changes the caller makes to it don't reach ActivityStack.
		return new HashSet<Activity>(ActivityStack.getInstance().getActivities());
	}

	/** The switches ("feature|channel", "*" for every channel); none until the welcome screen loaded them. */
	public String[] getChannelSwitches() {
		// Never null, so callers can loop over it before anything was loaded and after release.
		return channelSwitches == null ? new String[0] : channelSwitches;
	}

	/** The switches the welcome screen loaded, kept on the phone for the next run. */
	public void setChannelSwitches(Context context, String[] switches) {
		channelSwitches = switches;
		// Stored as one comma-joined text, e.g. {"a|*", "b|2"} becomes "a|*,b|2", which restore
		// splits again.
		PrefUtils.put(context, "pref_channel_switches", join(switches));
	}

	/** The switches kept on the phone by an earlier run. */
	public void restore(Context context) {
		String kept = PrefUtils.getString(context, "pref_channel_switches", "");
		// Checked first because splitting "" gives one empty entry rather than none.
		channelSwitches = kept.length() == 0 ? new String[0] : kept.split(",");
	}

	/** The home is closed: what was kept in memory goes. */
	public void release() {
		// Only memory is cleared; the stored text stays for restore on the next run.
		channelSwitches = null;
	}

	private static String join(String[] values) {
		StringBuilder text = new StringBuilder();
		for (String value : values) {
			text.append(text.length() == 0 ? "" : ",").append(value);
		}
		return text.toString();
	}
}
