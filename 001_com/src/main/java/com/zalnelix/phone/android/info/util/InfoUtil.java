/*
 * Marks, at most once, that channels already kept on the phone may be offered for import, using
 * two preference flags.
 */
package com.zalnelix.phone.android.info.util;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.util.FileCacheUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;

/** The user's news channels on the phone, before the channels are chosen. */
public class InfoUtil {

	/**
	 * The channels a user chose before (kept on the phone) are offered once to be taken again, when the server's
	 * channels of the user differ from them.
	 */
	public static void init(Context context) {
		// Runs only once: pref_info_channel_import_offered is set together with the import flag,
		// so later calls leave is_import_cache_channel as it is. When no channel file exists,
		// neither flag is touched.
		if (FileCacheUtil.exists(context, "user_channel.bin")
				&& !PrefUtils.getBoolean(context, "pref_info_channel_import_offered", false)) {
			PrefUtils.put(context, "is_import_cache_channel", true);
			PrefUtils.put(context, "pref_info_channel_import_offered", true);
		}
	}
}
