/*
 * A single-method callback that receives the UpdateInfo of the version found.
 */
package com.zalnelix.phone.android.update.interfaces;

import com.zalnelix.phone.android.update.bean.UpdateInfo;

/** Told when a check the user asked for found a newer version. */
public interface CheckUpdateCallBack {
	void onComplete(UpdateInfo updateInfo);
}
