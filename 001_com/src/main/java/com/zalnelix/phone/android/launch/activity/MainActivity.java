/*
 * Shows a launch screen with a locally cached picture and an optional title and text, then after a
 * countdown opens the screen named in the intent (or a default main screen) and finishes itself.
 * Launch settings live in the default shared preferences under launch_* keys, and onCreate copies
 * them into fields that the background tasks later compare against. When a network is connected,
 * DownloadThread fetches the current picture record from the server, stores a new picture when the
 * start time or file name changed, rewrites the settings through submitData, and may then start
 * apply. popu reports that the picture was shown and stamps launch_date with today's day.
 */
package com.zalnelix.phone.android.launch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.launch.bean.ImageBean;
import com.zalnelix.phone.android.launch.util.GlobalUtils;
import com.zalnelix.phone.android.launch.util.PreferenceUtil;
import com.zalnelix.phone.android.launch.util.Request;
import com.zalnelix.phone.android.launch.util.SaveUtil;

import java.util.Calendar;

public class MainActivity extends Activity {

	private GlobalUtils globalUtils = null;
	private Class<?> appName = null;
	private String updatetime = null;
	private String limageurl = null;
	private String time = null;
	private String date = null;
	/**
	 * Only the day of month is kept, so 5 March and 5 April both give "5". It is compared with
	 * launch_date so that popu and apply are sent at most once per day value.
	 */
	String datestr = null;
	/**
	 * Picture record id read by popu and apply; DownloadThread overwrites it with the id the
	 * server returns.
	 */
	private String id = null;
	private Request request = null;
	private SaveUtil saveUtil = null;
	private String appid = null;
	private Handler handler = null;

	/**
	 * Exact pixel size of the screen, used by DownloadThread to pick which picture variant to
	 * fetch.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Calendar c = Calendar.getInstance();
		int datetemp = c.get(Calendar.DATE);
		datestr = String.valueOf(datetemp);

		globalUtils = GlobalUtils.getGlobalUtils();

		request = Request.getGlobalUtils();
		saveUtil = SaveUtil.getGlobalUtils();

		// Extra "IndexClassName" carries the Activity class to open after the launch screen.
		appName = (Class<?>) getIntent().getSerializableExtra("IndexClassName");
		if (appName == null) {
			// opened without the screen to go on to: the app's main screen
			appName = com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity.class;
		}
		appid = getIntent().getStringExtra("appid");
		// Every setting defaults to "" when absent: launch_time is the display time in seconds,
		// launch_update_time is the server start_time of the cached picture, and launch_image_name
		// is the cached file name with ':' and '/' removed.
		time = PreferenceUtil.getShared(MainActivity.this, "launch_time", "");
		updatetime = PreferenceUtil.getShared(MainActivity.this, "launch_update_time", "");
		limageurl = PreferenceUtil.getShared(MainActivity.this, "launch_image_name", "");
		date = PreferenceUtil.getShared(MainActivity.this, "launch_date", "");

		id = PreferenceUtil.getShared(MainActivity.this, "launch_id", "");

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// The Handler is built on the main thread, so the countdown thread's message starts the
		// next screen and finishes this one on the UI thread.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				Intent intent = new Intent(MainActivity.this, appName);
				startActivity(intent);
				MainActivity.this.finish();
				return false;
			}
		});

		// An empty update time means no picture has been stored yet, so the splash is skipped, but
		// a download still starts.
		if (updatetime != null && !updatetime.equals("")) {

			Bitmap imgbitmap = saveUtil.loadLocalImg(limageurl, this, appName);

			// The cached file is missing or cannot be decoded. Clearing updatetime makes
			// DownloadThread treat the server record as new and store it again.
			if (imgbitmap == null) {
				updatetime = "";
				Intent intent = new Intent(this, appName);
				startActivity(intent);
				MainActivity.this.finish();

				if (getNetStatus(MainActivity.this)) {
					new DownloadThread().execute();
				}

			} else {
				setContentView(globalUtils.getResid(this, "layout",
						"launch_layout"));

				RelativeLayout relatlayout = (RelativeLayout) findViewById(globalUtils
						.getResid(this, "id", "main"));

				BitmapDrawable backgroundDrawable = new BitmapDrawable(
						imgbitmap);

				relatlayout.setBackgroundDrawable(backgroundDrawable);

				if (getNetStatus(MainActivity.this)) {

					if (date != null && !date.equals("")) {

						// The show count is sent only when the stored day differs from today; popu
						// then records today's day.
						if (!date.equals(datestr)) {

							new popu().execute();
						}

					} else {

						new popu().execute();
					}
				}

				String title = PreferenceUtil.getShared(MainActivity.this,
						"launch_title", "");
				String content = PreferenceUtil.getShared(MainActivity.this,
						"launch_content", "");

				if (content != null && !content.equals("")) {

					TextView contenttx = (TextView) findViewById(globalUtils
							.getResid(this, "id", "content"));
					contenttx.setText(content);

					TextView titletx = (TextView) findViewById(globalUtils
							.getResid(this, "id", "title"));
					titletx.setText(title);
				}

				if (time != null && !time.equals("")) {

					// Seconds as a whole number; for example "5" gives five one-second sleeps
					// before the message is sent. Text that is not a number makes parseInt throw.
					final int timeint = Integer.parseInt(time);
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < timeint; i++) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							Message msg = new Message();
							handler.sendMessage(msg);
						}
					}).start();

				} else {

					// When no display time is stored, the launch screen stays for three seconds.
					new Thread(new Runnable() {

						@Override
						public void run() {
							for (int i = 0; i < 3; i++) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							Message msg = new Message();
							handler.sendMessage(msg);
						}
					}).start();

				}

				// 判断是否有网络
				if (getNetStatus(MainActivity.this)) {
					// This refresh runs while the splash is showing, and its result is used on the
					// next launch.
					new DownloadThread().execute();
				}

			}

		} else {
			Intent intent = new Intent(this, appName);
			startActivity(intent);
			MainActivity.this.finish();

			// 判断是否有网络
			if (getNetStatus(MainActivity.this)) {
				new DownloadThread().execute();
			}

		}

	}

	private void submitData(String time, String updatetime, String title,
			String content, String id, String imagename) {
		SharedPreferences mSettings = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor ed = mSettings.edit();
		ed.putString("launch_time", time);
		ed.putString("launch_update_time", updatetime);

		if (content == null || content.equals("")) {
			ed.putString("launch_content", "");
			ed.putString("launch_title", "");
		} else {
			ed.putString("launch_content", content);
			ed.putString("launch_title", title);
		}

		ed.putString("launch_id", id);
		ed.putString("launch_date", "");
		if (imagename != null && !imagename.equals("")) {
			ed.putString("launch_image_name",
					imagename.replace(":", "").replace("/", ""));
		} else {
			ed.putString("launch_image_name", "");
		}

		ed.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the launch screen cannot be left before the countdown ends.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only when there is an active network and it reports connected; with no active
	 * network the info is null.
	 */
	public static boolean getNetStatus(Context context) {

		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * These fields hold the server's values so that onPostExecute can read id after the background
	 * work.
	 */
	class DownloadThread extends AsyncTask<Void, Void, Void> {

		String title = null;
		String content = null;
		String imageurl = null;
		String time = null;
		String updatetime = null;
		String id = null;

		@Override
		protected Void doInBackground(Void... params) {
			ImageBean bean = request.getImage(appid);
			if (bean != null) {

				title = bean.title;
				content = bean.content;
				time = bean.show_time;
				updatetime = bean.start_time;

				id = bean.id;
				MainActivity.this.id = bean.id;

				// The picture variant is chosen by exact screen size. For example, a 1280-high
				// screen that is 720 wide gets img5, a 1280-high screen of any other width gets
				// img6, and any height not listed gets img8.
				if (screenHeight == 480) {
					imageurl = bean.img1;
				} else if (screenHeight == 800) {
					imageurl = bean.img2;
				} else if (screenHeight == 854) {
					imageurl = bean.img3;
				} else if (screenHeight == 960) {

					if (screenWidth == 540) {

						imageurl = bean.img4;

					} else {

						imageurl = bean.img7;
					}

				} else if (screenHeight == 1280) {

					if (screenWidth == 720) {

						imageurl = bean.img5;
					} else {
						imageurl = bean.img6;
					}

				} else if (screenHeight == 1136) {
					imageurl = bean.img9;
				} else {
					imageurl = bean.img8;
				}

				// The start time is unchanged, so only a different file name triggers a refresh.
				// temp is the stripped name, which lets it be compared with limageurl in its
				// stored form.
				if (MainActivity.this.updatetime.equals(updatetime)) {
					
					String temp = imageurl == null ? "" : imageurl.replace(":", "").replace("/", "");
					if (!limageurl.equals(temp)) {

						// The old file is deleted and the settings updated only after the new
						// picture is saved, so a failed download keeps the previous picture and
						// settings. With no image URL, the settings are saved with an empty name.
						if (imageurl != null && !imageurl.equals("")) {
							Boolean issave = false;
							Boolean flag = true;
							int saveTries = 0;

							while (flag && saveTries++ < 3) { // (at most three tries: an unreachable picture would loop for ever)

								issave = saveUtil.saveBimmap(imageurl,
										MainActivity.this);
								if (issave) {
									flag = false;
								}
							}

							if (issave) {

								if(limageurl != null && !limageurl.equals("")){
									saveUtil.deleBimmap(limageurl, MainActivity.this);
								}
								submitData(time, updatetime, title, content, id,
										imageurl);

							}
						} else {

							submitData(time, updatetime, title, content, id,
									imageurl);
						}

					}

				} else {

					// The start time changed, so the picture is downloaded and stored whatever its
					// file name.
					if (imageurl != null && !imageurl.equals("")) {
						Boolean issave = false;
						Boolean flag = true;
						int saveTries = 0;

						while (flag && saveTries++ < 3) { // (at most three tries: an unreachable picture would loop for ever)
							issave = saveUtil.saveBimmap(imageurl,
									MainActivity.this);
							if (issave) {
								flag = false;
							}
						}

						if (issave) {

							if(limageurl != null && !limageurl.equals("")){
								saveUtil.deleBimmap(limageurl, MainActivity.this);
							}
							submitData(time, updatetime, title, content, id,
									imageurl);
						}

					} else {

						submitData(time, updatetime, title, content, id,
								imageurl);
					}
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// apply is sent only when the server returned an id. It checks the date loaded in
			// onCreate, not the value popu writes.
			if (id != null && !id.equals("")) {
				if (date != null && !date.equals("")) {

					if (!date.equals(datestr)) {

						new apply().execute();
					}

				} else {

					new apply().execute();
				}
			}

		}
	}

	/**
	 * Reports one application count for the current id; the reply is ignored.
	 */
	class apply extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			request.applyImage(id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}

	/**
	 * Reports one show count for the current id, then stores today's day in launch_date. The day
	 * is stored whatever the request returned.
	 */
	class popu extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			request.popuImage(id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			SharedPreferences mSettings = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);

			SharedPreferences.Editor ed = mSettings.edit();

			ed.putString("launch_date", datestr);

			ed.commit();

		}

	}

}
