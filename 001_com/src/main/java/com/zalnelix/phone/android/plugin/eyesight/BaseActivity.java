/*
 * Every eyesight screen extends this base so it shows no system title bar.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/** The base of the eyesight test's screens: no window title (each layout has its own title bar). */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// super.onCreate and the subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
