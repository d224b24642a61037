/*
 * Gathers device, app and environment facts for the SDK: manifest meta-data, network and carrier
 * state, a device identifier, the local IP address, the time and the location. Most methods read
 * one system service and fall back to an empty string, a fixed label or null when a permission or
 * value is missing, logging through Logger. Three static fields cache the app key, channel and
 * device id for the life of the process, so the first value computed wins for every later caller.
 * getDeviceId combines telephony, Wi-Fi, SIM and a persisted UUID and hashes the result with md5.
 */
package cn.teltanex.bisdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

import cn.teltanex.bisdk.model.LocationInfo;

/**
 * 获取设备的各种信息
 */
@SuppressLint("SimpleDateFormat")
public class DeviceUtils {
	
	/**
	 * Set once by getDeviceId and then returned on every call; it stays null while
	 * READ_PHONE_STATE is missing, so later calls try again.
	 */
	private static String deviceId;
	/**
	 * Filled on the first getAppKey call; the package-name fallback is stored here too, so it also
	 * sticks for the process.
	 */
	private static String appKey;
	/**
	 * Cached by getChannel together with the UNSET default, so the manifest is read at most once
	 * per process even when reading it throws.
	 */
	private static String channel;
	

	/**
	 * 检测权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getAppKey(Context context) {
		if (appKey == null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				// metaData is null when the manifest declares no meta-data at all; the resulting
				// NullPointerException is caught below and the key falls back to the package name.
				Bundle bundle = ai.metaData;
				appKey = bundle.getString("lk_bi_appkey");
			}
			catch (Exception e) {
				Logger.error("Could not read lk_bi_appkey meta-data from AndroidManifest.xml.", e);
			}
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = context.getPackageName();
		}
		return appKey;
	}

	public static String getCacheDirectory(Context context) {
		// Example: package a.b gives the external storage root followed by /lk_bi_cached_a.b, one
		// directory per host app.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CacheConfig.CACHE_PREFIX
				+ context.getPackageName();
	}

	/**
	 * 获取渠道号
	 * 
	 * @return channelId 默认值是UNSET，如果设置了则返回设置的
	 */
	public static String getChannel(Context context) {
		if (channel == null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle bundle = ai.metaData;
				channel = bundle.getString("lk_bi_channel");
			}
			catch (Exception e) {
				Logger.error("Could not read lk_bi_channel meta-data from AndroidManifest.xml.");
			}
			if (TextUtils.isEmpty(channel)) {
				channel = "UNSET";
			}
		}
		return channel;
	}

	/**
	 * 获取网络类型
	 * 
	 * 目前没有返回 TD_SCDMA
	 */
	public static String getNetworkType2(Context context) {
		// 通过TelephonyManager提供方法可以获得设备联网的类型常量.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephonyManager.getNetworkType();
		// Any constant not matched below, including types added in later platform releases, leaves
		// the label at UNKNOWN.
		String typeStr = "UNKNOWN";
		if (type == TelephonyManager.NETWORK_TYPE_CDMA) {
			typeStr = "CDMA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EDGE) {
			typeStr = "EDGE";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EVDO_0) {
			typeStr = "EVDO_0";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EVDO_A) {
			typeStr = "EVDO_A";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_GPRS) {
			typeStr = "GPRS";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_HSDPA) {
			typeStr = "HSDPA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_HSPA) {
			typeStr = "HSPA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_HSUPA) {
			typeStr = "HSUPA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_UMTS) {
			typeStr = "UMTS";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			typeStr = "UNKNOWN";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_1xRTT) {
			typeStr = "1xRTT";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_IDEN) {
			typeStr = "iDen";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EVDO_B) {
			typeStr = "EVDO_B";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_LTE) {
			typeStr = "LTE";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EHRPD) {
			typeStr = "eHRPD";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_HSPAP) {
			typeStr = "HSPA+";
		}
		return typeStr;

	}

	/**
	 * 获取运营商信息
	 */
	public static String getOperatorName(Context pContext) {

		TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperatorName();
		// A non-empty SIM operator name is returned as is, without the URL encoding that the IMSI
		// path applies.
		if (!TextUtils.isEmpty(operator)) {
			return operator;
		}
		String imsi = telephonyManager.getSubscriberId();
		if (imsi == null) {
			// With no operator name and no IMSI this fixed label is returned unencoded.
			return "unkwon";
		}

		// Falls back to matching the first five IMSI digits against a fixed set of labels; any
		// other prefix gets the catch-all label.
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			operator = "中国移动";
		}
		else if (imsi.startsWith("46001")) {
			operator = "中国联通";
		}
		else if (imsi.startsWith("46003")) {
			operator = "中国电信";
		}
		else {
			operator = "不认识";
		}
		try {
			// The label is returned percent-escaped as UTF-8, so callers receive %XX sequences
			// rather than the raw Chinese text.
			operator = URLEncoder.encode(operator + "", "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Logger.error("编码问题", e);
		}

		return operator;

	}

	/**
	 * 设备辨别
	 * <p/>
	 * Returns a unique ID for this device.<br/>
	 * 生成算法： <br/>
	 * 能取到IMEI或wifi网卡的MAC地址时，我们使用IMEI与wifiMac在一起md5。 <br/>
	 * 两者都取不到时，使用SIM卡串号md5，没有串号时使用本地保存的uuid md5。
	 */
	public static String getDeviceId(Context context) {
		if (deviceId != null) {
			return deviceId;
		}
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			String imei = null;
			// Missing services become empty strings so the checks below treat them the same as a
			// null value.
			if (tm == null) {
				imei = "";
			}
			else {
				imei = tm.getDeviceId();
			}

			// WIFI MAC 地址
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String m2 = null;
			if (wm == null) {
				m2 = "";
			}
			else {
				m2 = wm.getConnectionInfo().getMacAddress();
			}
			
			// The SIM and UUID path runs only when both IMEI and Wi-Fi MAC are null or empty;
			// either one alone is enough for the hashed pair below.
			if ((imei == null || imei.equals("")) && ((m2 == null || m2.equals("")))) {
				// 电话 sim 卡id
				String sim = null;
				if (tm == null) {
					sim = "sn:";
				}
				else {
					sim = tm.getSimSerialNumber();
				}
				
				// Example: serial "X1" becomes "sn:X1"; a null or empty serial leaves just "sn:",
				// which selects the UUID instead.
				sim = sim == null ? "sn:" : ("sn:" + sim);
				
				// The UUID is read or created even when the SIM serial is used, so this path
				// always ensures a stored preference entry exists.
				String uuid = getOrCreateDeviceUuid(context);
				uuid = null == uuid ? "uuid:" : "uuid:" + uuid;
				
				deviceId = md5(sim.equals("sn:") ? uuid : sim);
			}
			else {
				// Example: IMEI "A" with a null MAC hashes the string "A-"; the hyphen is kept
				// even when one side is empty.
				deviceId = md5(nullToEmpty(imei) + "-" + nullToEmpty(m2));
			}
			if (deviceId != null) {
				Logger.debug("deviceId:" + deviceId);
			}
			else {
				Logger.error("deviceId is null");
			}
			return deviceId;
		}
		Logger.error("lost----->android.permission.READ_PHONE_STATE");
		// Returns an empty string without caching, so a call made after the permission is granted
		// computes the id.
		return "";
	}


	/**
	 * 获取栈顶activity所在的包名
	 */
	public static String getTopPackageName(Context ctx) {
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		if (hasPermission(ctx, Manifest.permission.GET_TASKS)) {
			// Returns the package of the top activity of the most recent task; without GET_TASKS
			// the method logs and returns null.
			return mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		else {
			Logger.error("android.permission.GET_TASKS");
		}
		return null;
	}

	/**
	 * 字符串是否为null，处理之
	 */
	public static String nullToEmpty(String str) {
		if (str == null) {
			return "";
		}
		else {
			return str;
		}
	}

	
	/**
	 * 手机注册id
	 */
	public static String getOrCreateDeviceUuid(Context pContext) {
		// The id is kept under lk_bi_device_id in the default shared preferences and commit writes
		// it synchronously, so the same UUID comes back after a restart until app data is cleared.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(pContext);
		String id = null;
		if (settings != null) {
			id = settings.getString("lk_bi_device_id", "");
		}
		if (id == null || id.equals("")) {
			UUID uuid = UUID.randomUUID();
			id = uuid.toString();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("lk_bi_device_id", id);
			editor.commit();
		}
		return id;
	}

	
	/**
	 * 获取应用版本名
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// Null or empty version names and lookup failures both yield an empty string.
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
			return "";
		}
		catch (Exception e) {
			Logger.error("Exception", e);
		}
		return versionName;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns false without the INTERNET permission, without an active network, or when that
		// network reports itself unavailable.
		if (hasPermission(context, Manifest.permission.INTERNET)) {
			ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				return true;
			}
			else {
				Logger.error("Network error");
				return false;
			}
		}
		else {
			Logger.error("lost----> android.permission.INTERNET");
		}
		return false;
	}

	/**
	 * 判断wifi是否连接
	 */
	public static boolean isWifiConnected(Context con) {
		boolean tag = false;
		if (hasPermission(con, Manifest.permission.ACCESS_WIFI_STATE)) {
			ConnectivityManager connectivity = (ConnectivityManager) con.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] netInfoArray = connectivity.getAllNetworkInfo();
				if (netInfoArray != null) {
					for (int i = 0; i < netInfoArray.length; i++) {
						// Matches on the type name string WIFI and stops at the first connected
						// entry; without ACCESS_WIFI_STATE the result is false.
						if (netInfoArray[i].getTypeName().equals("WIFI") && netInfoArray[i].isConnected()) {
							tag = true;
							break;
						}
					}
				}
			}
			return tag;
		}
		else {
			Logger.error("lost--->android.permission.ACCESS_WIFI_STATE");
		}
		return tag;
	}

	/**
	 * 获取activity名字
	 */
	public static String getActivityName(final Context ctx) {
		if (ctx != null) {
			// Example: class com.a.ui.Home in package com.a gives .ui.Home; every occurrence of
			// the package name is removed and the leading dot stays.
			return ctx.getClass().getName().replace(ctx.getPackageName(), "");
		}
		return null;
	}
	
	
	/**
	 * 获取本地IP地址
	 */
	public static String getLocalIp() {
		String ipAddress = "";
		String ipv4;
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order; IPv6
			// addresses are skipped, and finding none or a SocketException gives an empty string.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
						ipv4 = ip.getHostAddress();
						return ipv4;
					}
				}
			}
		}
		catch (SocketException ex) {
			Logger.error("获取本地ip地址失败", ex);
		}
		return ipAddress;
	}

	/**
	 * 获取时间
	 */
	public static String getCurrentTime() {

		Date date = new Date();
		// A new formatter per call keeps callers from sharing one SimpleDateFormat, which is not
		// thread-safe; milliseconds follow the seconds after a space.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS"); // 设置时间输出格式

		return mSimpleDateFormat.format(date);

	}

	/**
	 * 获取经纬度信息
	 */
	public static LocationInfo getLocation(Context pContext, boolean useLocation) {
		LocationInfo localInfo = new LocationInfo();
		if (useLocation) {
			LocationManager lms = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
			// 遍历所有定位提供者
			List<String> l = lms.getAllProviders();
			// Uses only cached fixes: the first provider, in getAllProviders order, that has a
			// last known location ends the loop; with no fix anywhere both fields stay empty
			// strings.
			for (String string : l) {
				System.out.println(string);
				Location lo = lms.getLastKnownLocation(string);
				if (lo != null) {
					// Coordinates are the plain text form of the double, so 31.5 becomes "31.5".
					localInfo.latitude = lo.getLatitude() + "";
					localInfo.longitude = lo.getLongitude() + "";
					break;
				}
				else{
					localInfo.latitude = "";
					localInfo.longitude = "";
				}
			}
		}
		else{
			localInfo.latitude = "";
			localInfo.longitude = "";
		}

		return localInfo;
	}

	public static String md5(String string) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e) {
			Log.e(null, e.getMessage(), e);
		}
		// Hashes the string's bytes in the platform default charset; the result is 32 lowercase
		// hex characters.
		messageDigest.update(string.getBytes());
		byte[] bytes = messageDigest.digest();
		return toHex(bytes);
	}

	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer("");// 定义变长字符串

		for (int i = 0; i < bytes.length; i++) {// 反复循环一个字节数组

			int num = bytes[i]; // 从数组中取出一个字节
			// Example: byte -1 becomes 255 and prints ff, while byte 10 stays 10 and prints 0a
			// through the zero pad.
			if (num < 0) {
				num += 256; // 加256，目的是将负数转换为正数
			}
			if (num < 16) {
				sb.append("0"); // 小于0F的数需要在前面补0
			}
			sb.append(Integer.toHexString(num)); // 将换过类型的数据转换为16进制字符串
		}

		return sb.toString();
	}
}
