/*
 * Decides whether a named feature is on for a given distribution channel by matching exact strings
 * in a list of switches.
 */
package com.zalnelix.phone.android.yaodian.util;

/** Whether a feature is switched on for the app's distribution channel. */
public class ChannelSwitch {

	/** The switches are "feature|channel" ("feature|*": every channel); a feature not listed is off. */
	public static boolean isEnabled(String[] switches, String feature, String channel) {
		if (switches == null) {
			return false;
		}
		for (String entry : switches) {
			// Matching is exact and case-sensitive. With feature "cart" and channel "abc", the
			// entries "cart|*" and "cart|abc" switch it on, and "cart|ABC" does not.
			if (entry.equals(feature + "|*") || entry.equals(feature + "|" + channel)) {
				return true;
			}
		}
		return false;
	}
}
