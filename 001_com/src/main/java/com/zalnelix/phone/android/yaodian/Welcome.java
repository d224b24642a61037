/*
 * Splash screen. It shows an animated GIF and the app version, starts the stats agent and
 * StartupHook, then runs WelcomeLoadTask. That task fetches the "channel_switch" list off the main
 * thread and keeps the splash up for at least SHOW_TIME. It then either stores the switches in
 * ActivityRegistry or restores earlier ones when the fetch gave null, opens Index and finishes.
 * Back is ignored, so the task is the only way off this screen.
 */
package com.zalnelix.phone.android.yaodian;

import java.util.Map;
import java.util.ArrayList;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import android.os.SystemClock;
import android.os.AsyncTask;
import android.content.Intent;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.zalnelix.phone.android.pull.common.StartupHook;

public class Welcome extends BaseActivity implements ActivityCallback{
	public static final String WELCOME_CLASS_NAME = "com.zalnelix.phone.android.yaodian.Welcome";
	 DataManager welcomeHelper;
	public static final String TAG="Welcome";
	ActivityRegistry startupConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome );
		ImageView logoView = (ImageView) findViewById(R.id.logo);
	
		
		
		StatsAgent.init(this);
		StartupHook.getInstance(this).run();
		GifView gifView1 = (GifView)findViewById(R.id.gif1);
		gifView1.setGifImage(R.drawable.welcome_bg);
		gifView1.setGifImageType(GifImageType.COVER);
		
		TextView versionView = (TextView) findViewById(R.id.versionName);
		// With an empty version name the text reads just "v".
		versionView.setText("v" + getVersionName());
		
		welcomeHelper = DataManager.getInstance(this);
		startupConfig=ActivityRegistry.getInstance();
		 new WelcomeLoadTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	// back is ignored on the welcome screen
	@Override
	public void onBackPressed() {
		
	}


	public String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		
		String versionName = "";
		try {
			// Looks up a fixed package name; if it is not found, the catch leaves the version as
			// "".
			packInfo = packageManager.getPackageInfo("com.zalnelix.phone.android.yaodian", 0);
			versionName = packInfo.versionName;
			Log.i(TAG, "versionname="+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		} 
		return versionName;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** The app's switches for its channel (channel_switch; those of an earlier run without a network), then the home, after a moment of the welcome. */
	static class WelcomeLoadTask extends AsyncTask<Void, Void, ArrayList> {
		/**
		 * Minimum time in milliseconds that the splash stays visible, counting the fetch time.
		 */
		private static final long SHOW_TIME = 1500;
		private final Welcome activity;

		WelcomeLoadTask(Welcome activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			long start = SystemClock.uptimeMillis();
			ArrayList switches = YaodianManager.getInstance(activity).getList("channel_switch");
			// The sleep only pads up to SHOW_TIME: a fetch of 400 ms leaves 1100 ms to sleep,
			// while a fetch of 2000 ms gives a negative remainder and no sleep.
			long left = SHOW_TIME - (SystemClock.uptimeMillis() - start);
			if (left > 0) {
				SystemClock.sleep(left);
			}
			return switches;
		}

		@Override
		protected void onPostExecute(ArrayList switches) {
			// A null list counts as a failed fetch, so the switches saved from an earlier run are
			// restored instead.
			if (switches == null) {
				activity.startupConfig.restore(activity);
			} else {
				String[] entries = new String[switches.size()];
				for (int i = 0; i < entries.length; i++) {
					Map entry = (Map) switches.get(i);
					// Each switch becomes "feature|channel"; a row with feature "a" and channel
					// "b" gives "a|b", and a missing key shows up as the text "null".
					entries[i] = entry.get("feature") + "|" + entry.get("channel");
				}
				activity.startupConfig.setChannelSwitches(activity, entries);
			}
			activity.startActivity(new Intent(activity, Index.class));
			// Finishing removes the splash, so going back from Index does not return here.
			activity.finish();
		}
	}
}
