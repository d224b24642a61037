package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * The text size of an older detail screen: the size the user chose for detail pages (preference
 * "detail_page_font_size", 16 sp unless set) goes to the screen's binders now and again whenever it
 * changes while the screen is open.
 */
public class DetailLoader {
	public static final String FONT_SIZE_KEY = "detail_page_font_size";

	/** Applies a text size to the rows of one part of the screen. */
	public interface Binder {
		void bind(float fontSize);
	}

	private final Activity activity;
	private Binder[] binders = new Binder[0];
	private final SharedPreferences.OnSharedPreferenceChangeListener sizeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (FONT_SIZE_KEY.equals(key)) {
				bindAll();
			}
		}
	};

	public DetailLoader(Activity activity, Object business, Map data) {
		this.activity = activity;
	}

	public static float getFontSize(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getFloat(FONT_SIZE_KEY, 16f);
	}

	public void setBinders(Binder... binders) {
		this.binders = binders;
		PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(sizeListener);
		bindAll();
	}

	private void bindAll() {
		float size = getFontSize(activity);
		for (Binder binder : binders) {
			binder.bind(size);
		}
	}
}
