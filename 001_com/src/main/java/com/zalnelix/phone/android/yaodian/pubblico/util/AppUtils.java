/*
 * Reads facts about the running app through PackageManager and the secure settings, turning lookup
 * failures into null, "" or 0 instead of exceptions. getPrefValue, getAppVersion and getAppToken
 * only call getMetaData, getVersionName and getDeviceId, so each pair always gives the same
 * result.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The app's own facts: manifest meta-data (channels, keys), its version name and code, and an id
 * of this device.
 */
public class AppUtils {

    /** A meta-data value of the application in the manifest, or null when it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf gives the text of non-string meta-data, such as a value the manifest
            // parser stored as an integer. A missing key gives null rather than the text "null".
            return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPrefValue(Context context, String key) {
        return getMetaData(context, key);
    }

    /**
     * Flags 0 ask for the bare package record, which carries the version fields; the result is
     * null when the package can't be found.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The id of this device (Android's ANDROID_ID). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Gives an empty string, never null, when the setting has no value.
        return id == null ? "" : id;
    }

    /** The token that names this install to the server: the device id. */
    public static String getAppToken(Context context) {
        return getDeviceId(context);
    }
}
