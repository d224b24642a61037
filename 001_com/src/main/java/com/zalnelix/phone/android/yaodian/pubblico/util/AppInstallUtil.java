/*
 * Reports whether a package with the given name is installed, by asking PackageManager for its
 * info and treating a not-found exception as absent.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断app是否安装成功的工具是类
 *
 */

public class AppInstallUtil {
	public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            pm.getPackageInfo(packagename,
                    PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
