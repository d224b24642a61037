/*
 * Settings screen that loads its checkbox preferences from an XML resource and writes each change
 * into the default shared preferences. onCreate looks up four checkboxes and gives each one a
 * listener bound to one fixed key. Every listener passes the new value to updatePreference, which
 * stores it according to its type and commits. Turning the search-history checkbox on also clears
 * DataManager before the value is saved. Back ends the screen with RESULT_OK.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.business.DataManager;
import android.preference.Preference;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

public class CouponPreferences extends PreferenceActivity {
	public static final String TAG = "CouponPreferences";
	
	/**
	 * Default shared preferences. onCreate fetches them, and updatePreference fetches them lazily
	 * if it runs while this is still null.
	 */
	private SharedPreferences sharedPreferences = null;
	
	private CheckBoxPreference autoVersionCheckPref = null;
	private CheckBoxPreference autoLoadMorePref = null;
	private CheckBoxPreference showListPicPref = null;
	private CheckBoxPreference loadDetailImagePref = null;
	private CheckBoxPreference cleanSearchHistoryPref = null;
	
	public static final String KEY_AUTO_VERSION_CHECK = "setting_auto_version_check";
	public static final String KEY_AUTO_LOADMORE = "setting_auto_loadmore";
	public static final String KEY_SHOW_LIST_PIC = "setting_show_list_pic";
	public static final String KEY_LOAD_DETAIL_IMAGE = "setting_load_detail_image";
	public static final String KEY_CLEAN_SEARCH_HISTORY = "setting_clean_search_history";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the findPreference calls below. Until the resource is added they
		// return null, and the setOnPreferenceChangeListener calls would then throw.
		addPreferencesFromResource(R.xml.settings_preferences);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		autoVersionCheckPref = (CheckBoxPreference)findPreference(KEY_AUTO_VERSION_CHECK);
		autoLoadMorePref = (CheckBoxPreference)findPreference(KEY_AUTO_LOADMORE);
		showListPicPref = (CheckBoxPreference)findPreference("setting_list_pic");
		cleanSearchHistoryPref = (CheckBoxPreference)findPreference(KEY_CLEAN_SEARCH_HISTORY);
		
		autoVersionCheckPref.setOnPreferenceChangeListener(new AutoVersionCheckListener(this));
		autoLoadMorePref.setOnPreferenceChangeListener(new AutoLoadMoreListener(this));
		showListPicPref.setOnPreferenceChangeListener(new ShowListPicListener(this));
		cleanSearchHistoryPref.setOnPreferenceChangeListener(new CleanSearchHistoryListener(this));
	}
	
	/**
	 * Writes one value under key and commits at once. The branch is chosen by the exact runtime
	 * class: a Boolean from a checkbox goes through putBoolean, while a Double such as 2.5 matches
	 * none of the four types and is stored as the string "2.5". A null value is logged and then
	 * throws at getClass().
	 */
	final void updatePreference(String key, Object value) {
		if (sharedPreferences == null) {
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		Log.i(TAG, "update " + key + "=" + value);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (value.getClass()== Boolean.class) {
			editor.putBoolean(key, (Boolean)value);
		} else if (value.getClass() == Float.class) {
			editor.putFloat(key, (Float)value);
		} else if (value.getClass() == Integer.class) {
			editor.putInt(key, (Integer)value);
		} else if (value.getClass() == Long.class) {
			editor.putLong(key, (Long)value);
		} else {
			editor.putString(key, value.toString());
		}
		
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handledKeyPress = false;
		switch (keyCode) {
		// Back is consumed here: the caller receives RESULT_OK, and true is returned so the key is
		// not passed on to super. Every other key goes to super.
		case KeyEvent.KEYCODE_BACK:
			setResult(Activity.RESULT_OK);
			finish();
			handledKeyPress = true;
			break;
		}
		if (!handledKeyPress) {
			return super.onKeyDown(keyCode, event);
		} else {
			return handledKeyPress;
		}
	}
	
	

	/** A setting changed is kept. */
	static class SettingChangeListener implements Preference.OnPreferenceChangeListener {
		/**
		 * Activity whose updatePreference performs the write. Subclasses such as
		 * CleanSearchHistoryListener also use it for their own calls.
		 */
		final CouponPreferences activity;
		private final String key;

		SettingChangeListener(CouponPreferences activity, String key) {
			this.activity = activity;
			this.key = key;
		}

		/**
		 * Returning true lets the checkbox accept its new state. Returning false would reject the
		 * change.
		 */
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			activity.updatePreference(key, newValue);
			return true;
		}
	}

	static class AutoVersionCheckListener extends SettingChangeListener {
		AutoVersionCheckListener(CouponPreferences activity) {
			super(activity, KEY_AUTO_VERSION_CHECK);
		}
	}

	static class AutoLoadMoreListener extends SettingChangeListener {
		AutoLoadMoreListener(CouponPreferences activity) {
			super(activity, KEY_AUTO_LOADMORE);
		}
	}

	static class ShowListPicListener extends SettingChangeListener {
		ShowListPicListener(CouponPreferences activity) {
			super(activity, KEY_SHOW_LIST_PIC);
		}
	}

	/** Cleaning the history on leaving is kept; turning it on forgets the words searched so far. */
	static class CleanSearchHistoryListener extends SettingChangeListener {
		CleanSearchHistoryListener(CouponPreferences activity) {
			super(activity, KEY_CLEAN_SEARCH_HISTORY);
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Only a switch to true clears the store. Boolean.TRUE.equals treats null or any
			// non-Boolean value as off. The clear happens before super saves the value.
			if (Boolean.TRUE.equals(newValue)) {
				DataManager.getInstance(activity).clear();
			}
			return super.onPreferenceChange(preference, newValue);
		}
	}
}
