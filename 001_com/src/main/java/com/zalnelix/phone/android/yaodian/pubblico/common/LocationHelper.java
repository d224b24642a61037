/*
 * Requests one location fix at a time from the location SDK and keeps results in preferences under
 * three key groups: current, temporary and static. setCallback creates and starts a client. On the
 * first report, the inner receiver saves the fix to the current keys when persistLocation is set.
 * It then calls onSuccess only if the city is non-empty, otherwise onFailure, and finally stops
 * the client and unregisters itself. saveTempLocation stages a fix that commitTempLocation later
 * copies into the current keys, and the static getters read stored values back.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppLog;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

public class LocationHelper {
	/**
	 * When false, received fixes still reach the callback but are not written to the current
	 * preference keys.
	 */
	public static boolean persistLocation = true;
	private static Activity activity;
	private LocationCallback callback = null;
	/**
	 * Replaced by a new client on every startLocating call, so stop calls act on the most recent
	 * one.
	 */
	private LocationClient client = null;
	private LocationReceiver listener = new LocationReceiver();
	private static LocationHelper instance;

	public static interface LocationCallback {
		void onFailure();

		void onSuccess(BDLocation location);
	}

	private LocationHelper(Activity activity) {
		LocationHelper.activity = activity;
	}

	/**
	 * Writes to the temporary keys only, leaving the current ones for commitTempLocation. The
	 * address text joins city, district, street and street number with no separator, so X, Y, Z
	 * and 5 give XYZ5.
	 */
	public static void saveTempLocation(BDLocation location) {
		PrefsUtils.putString2("pref_location__temp_original_city",
				location.getCity());
		PrefsUtils.putString2("pref_location_temp_city",
				location.getCity());
		PrefsUtils.putString2("pref_location_temp_district",
				location.getDistrict());
		PrefsUtils.putDouble("pref_location_temp_latitude",
				location.getLatitude());
		PrefsUtils.putDouble("pref_location_temp_longitude",
				location.getLongitude());
		PrefsUtils.putString2(
				"pref_location_temp_address_str",
				location.getCity() + location.getDistrict()
						+ location.getStreet() + location.getStreetNumber());
		PrefsUtils.putString2("pref_location_temp_street",
				location.getStreet());
		PrefsUtils.putString2("pref_location_temp_province",
				location.getProvince());
	}

	public static String getDistrict() {
		return PrefsUtils.getString2("pref_location_district");
	}

	public static double getLatitude() {
		return PrefsUtils.getDouble("pref_location_latitude");
	}

	public static double getLongitude() {
		return PrefsUtils.getDouble("pref_location_longitude");
	}

	/**
	 * Reads latitude and longitude as text with default "0", so a missing key yields 0.0. Text
	 * that is not a number makes parseDouble throw.
	 */
	public static BDLocation getCachedLocation() {
		BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(PrefsUtils
				.getStringWithDefault("pref_location_latitude", "0")));
		location.setLongitude(Double.parseDouble(PrefsUtils
				.getStringWithDefault("pref_location_longitude", "0")));
		location.setAddrStr(PrefsUtils
				.getString2("pref_location_address_str"));
		return location;
	}

	public static String getOriginalCity() {
		return PrefsUtils.getString2("pref_location__original_city");
	}

	public static String getProvince() {
		return PrefsUtils.getString2("pref_location_province");
	}

	public static String getStaticCity() {
		return PrefsUtils.getString2("pref_location_static_city");
	}

	public static double getStaticLatitude() {
		return PrefsUtils.getDouble("pref_location_static_latitude");
	}

	public static double getStaticLongitude() {
		return PrefsUtils.getDouble("pref_location_static_longitude");
	}

	public static String getStreet() {
		return PrefsUtils.getString2("pref_location_street");
	}

	public static String getTempCity() {
		return PrefsUtils.getString2("pref_location_temp_city");
	}

	/**
	 * Runs on every setCallback and builds a fresh client on the application context rather than
	 * the activity. It asks for GPS with a 3500 timeout before starting.
	 */
	private void startLocating() {
		client = new LocationClient(
				YDApplication.getInstance().getApplicationContext());
			client.registerLocationListener(listener); //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setTimeOut(3500);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		client.setLocOption(option);
		if (client != null && !client.isStarted()) {
			client.start();
		}
	}

	public static LocationHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new LocationHelper(activity);
		}
		return instance;
	}

	/**
	 * Overwrites the current keys that the plain getters and getCachedLocation read. The address
	 * text is built from parts as in saveTempLocation; getAddrStr is only logged.
	 */
	public static void saveLocation(BDLocation location) {
		PrefsUtils.putString2("pref_location__original_city",
				location.getCity());
		PrefsUtils
				.putString2("pref_location_city", location.getCity());
		PrefsUtils.putString2("pref_location_district",
				location.getDistrict());
		PrefsUtils.putDouble("pref_location_latitude",
				location.getLatitude());
		PrefsUtils.putDouble("pref_location_longitude",
				location.getLongitude());
		LogUtils.e("============" + location.getAddrStr());
		PrefsUtils.putString2(
				"pref_location_address_str",
				location.getCity() + location.getDistrict()
						+ location.getStreet() + location.getStreetNumber());
		PrefsUtils
				.putString2("pref_location_street", location.getStreet());
		PrefsUtils.putString2("pref_location_province",
				location.getProvince());
	}

	/**
	 * Unlike the other savers, this stores the fix's own address string. Only the static city,
	 * latitude and longitude have getters here.
	 */
	public static void saveStaticLocation(BDLocation location) {
		PrefsUtils.putString2("pref_location_static_city",
				location.getCity());
		PrefsUtils.putString2("pref_location_static_district",
				location.getDistrict());
		PrefsUtils.putDouble("pref_location_static_latitude",
				location.getLatitude());
		PrefsUtils.putDouble("pref_location_static_longitude",
				location.getLongitude());
		PrefsUtils.putString2("pref_location_static_address_str",
				location.getAddrStr());
		PrefsUtils.putString2("pref_location_static_street",
				location.getStreet());
		PrefsUtils.putString2("pref_location_static_province",
				location.getProvince());
	}

	/**
	 * Each call starts a new request, so the callback gets one success or one failure per call.
	 */
	public void setCallback(LocationCallback callback) {
		startLocating();
		this.callback = callback;
	}

	/**
	 * Needs setCallback to have run first, because client stays null until startLocating creates
	 * it.
	 */
	public void stopLocating() {
		client.stop();
	}

	/**
	 * Removes one trailing 市 only, so 北京市 becomes 北京; a name without it, or null, comes back
	 * unchanged.
	 */
	public static String trimCitySuffix(String city) {
		if (city != null && city.endsWith("市")) {
			return city.substring(0, city.lastIndexOf("市"));
		}
		return city;
	}

	public static String getAddress() {
		return PrefsUtils.getString2("pref_location_address_str");
	}

	public static String getCity() {
		return PrefsUtils.getString2("pref_location_city");
	}

	/**
	 * Promotes the staged fix by copying each temporary key into its current counterpart; static
	 * keys are untouched.
	 */
	public static void commitTempLocation() {
		PrefsUtils.putString2("pref_location__original_city",
				PrefsUtils.getString2("pref_location__temp_original_city"));
		PrefsUtils.putString2("pref_location_city",
				PrefsUtils.getString2("pref_location_temp_city"));
		PrefsUtils.putString2("pref_location_district",
				PrefsUtils.getString2("pref_location_temp_district"));
		PrefsUtils.putDouble("pref_location_latitude",
				PrefsUtils.getDouble("pref_location_temp_latitude").doubleValue());
		PrefsUtils.putDouble("pref_location_longitude",
				PrefsUtils.getDouble("pref_location_temp_longitude").doubleValue());
		PrefsUtils.putString2("pref_location_address_str",
				PrefsUtils.getString2("pref_location_temp_address_str"));
		PrefsUtils.putString2("pref_location_street",
				PrefsUtils.getString2("pref_location_temp_street"));
		PrefsUtils.putString2("pref_location_province",
				PrefsUtils.getString2("pref_location_temp_province"));
	}

	/**
	 * Treats a null location or an empty city as failure, yet a fix with no city is still saved
	 * when persistLocation is set.
	 */
	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (persistLocation) {
					saveLocation(location);
				}
				if (TextUtils.isEmpty(location.getCity())) {
					if (callback != null) {
						callback.onFailure();
					}
				} else {
					if (callback != null) {
						callback.onSuccess(location);
					}
				}
			} else {
				AppLog.logInfo("定位失败");
				if (callback != null) {
					callback.onFailure();
				}
			}
			// Stopping and unregistering after any outcome limits each request to a single report.
			// It acts on whichever client the field holds at that moment.
			client.stop();
			client.unRegisterLocationListener(listener);
		}
	}

}
