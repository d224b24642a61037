/*
 * Runs a home-screen widget that pages through server words two at a time. onUpdate wires the left
 * and right buttons to broadcasts back to this provider, the logo to YaodianAppWidgetVoiceSearch
 * and the search area to YaodianAppWidgetSearchActivity, then resets the stored page to 0.
 * onReceive moves the stored page down or up on those broadcasts. Each time, a WidgetCacheLoader
 * goes into the static cacheLoader, the page is saved in the widget_key_of_cate preferences, and a
 * new thread runs WidgetUpdateRunnable, which reads the page back, loads it and writes its words
 * into the provider's views.
 */
package com.zalnelix.phone.android.yaodian.activity.widget;

import java.util.ArrayList;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.RemoteViews;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.R;

public class YaodianAppWidgetProvider extends AppWidgetProvider {
	/**
	 * The button PendingIntents built in onUpdate carry these actions, and onReceive tells the two
	 * directions apart by them.
	 */
	private static final String ACTION_LEFT = "com.yaodian.activity.widget_left";
	private static final String ACTION_RIGHT = "com.yaodian.activity.widget_right";

	RemoteViews views;
	/**
	 * Shared with WidgetUpdateRunnable, which reads it on its own thread; it must be set before
	 * that thread starts, or run() finds it null and does nothing.
	 */
	static WidgetCacheLoader cacheLoader;
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info("onReceive" + intent.getAction());
		views = new RemoteViews(context.getPackageName(), R.layout.widget_yaodian_search);
		//判断上一页或者下一页动作
		//先取出当前widget状态
		//构造新的状态，并进行保存
		//根据当前保存的状态，重设按钮＋启动数据加载进程
		if (intent.getAction().equals(ACTION_LEFT)) {
			cacheLoader = new WidgetCacheLoader(this, context);
			// At page 0 this saves -1, which saveCate ignores, so the page stays 0. The save must
			// come before the thread starts because run() reads the page back from preferences.
			saveCate(context, null, getCateStart(context) - 1);
			WidgetUpdateRunnable loadRun = new WidgetUpdateRunnable(context);
			Thread loader = new Thread(loadRun);
			loader.start();
		} else if(intent.getAction().equals(ACTION_RIGHT)){
			cacheLoader = new WidgetCacheLoader(this, context);
			// No upper bound here: if page n+1 comes back empty, run() stores n again.
			saveCate(context, null, getCateStart(context) + 1);
			WidgetUpdateRunnable loadRun = new WidgetUpdateRunnable(context);
			Thread loader = new Thread(loadRun);
			loader.start();
		}
		// This runs for every broadcast, not just paging. It applies the layout's changes to all
		// instances of this provider.
		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context)
				.getAppWidgetIds(new ComponentName(context, YaodianAppWidgetProvider.class)), views);
		// AppWidgetProvider dispatches the standard widget broadcasts from here, so onUpdate still
		// runs for update broadcasts.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		LogUtil.info("onUpdate");
		Intent leftIntent = new Intent(ACTION_LEFT);
		Intent rightIntent = new Intent(ACTION_RIGHT);
		Intent flipperIntent = new Intent();
		flipperIntent.putExtra("from", "widget");
		Intent t = new Intent(context, YaodianAppWidgetSearchActivity.class);
		Intent tvc = new Intent(context, YaodianAppWidgetVoiceSearch.class);
		// Both use request code 0 and flags 0, and they stay separate PendingIntents only because
		// their actions differ.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, leftIntent, 0);  
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, rightIntent, 0); 
		PendingIntent pi4 = PendingIntent.getActivity(context, 0, flipperIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent searchPI = PendingIntent.getActivity(context, 0, t, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent voiceSearchPI = PendingIntent.getActivity(context, 0, tvc, PendingIntent.FLAG_UPDATE_CURRENT);
		
		views = new RemoteViews(context.getPackageName(), R.layout.widget_yaodian_search);
		views.setOnClickPendingIntent(R.id.widget_btn_left, pi);
		views.setOnClickPendingIntent(R.id.widget_btn_right, pi2);
		views.setOnClickPendingIntent(R.id.widget_logo, voiceSearchPI);
		views.setOnClickPendingIntent(R.id.widget_search, searchPI);
		views.setOnClickPendingIntent(R.id.widget_view_flipper1, pi4);
		views.setOnClickPendingIntent(R.id.widget_view_flipper2, pi4);

		ComponentName provider = new ComponentName(context, YaodianAppWidgetProvider.class);
		AppWidgetManager.getInstance(context).updateAppWidget(provider, views);
		
		cacheLoader = new WidgetCacheLoader(this, context);
		// A fresh update always restarts paging at page 0 and leaves the stored id as it was.
		saveCate(context, null, 0);
		WidgetUpdateRunnable loadRun = new WidgetUpdateRunnable(context);
		Thread loader = new Thread(loadRun);
		loader.start();
	}
	
	/**
	 * Stretches to exactly the given size without keeping the aspect ratio: a 100x50 bitmap asked
	 * for 200x200 gets scales 2.0 and 4.0.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, double newWidth, double newHeight) {
		float width = bm.getWidth();
		float height = bm.getHeight();
		Matrix matrix = new Matrix();
		LogUtil.info("--------" + width + "----" + height);
		float scaleW = (float) newWidth / width;
		float scaleH = (float) newHeight / height;
		LogUtil.info("--------" + scaleW + "----" + scaleH);
		matrix.postScale(scaleW, scaleH);
		return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
	}
	
	/**
	 * A negative cateStart or a null cateId leaves that key untouched, so saveCate(context, id,
	 * -1) stores only the id and saveCate(context, null, n) stores only the page.
	 */
	static void saveCate(Context context, String cateId, int cateStart){
		LogUtil.info("cate id " + cateId + "; cate start " + cateStart );
		SharedPreferences cacheSharedPreferences = context.getSharedPreferences("widget_key_of_cate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cacheSharedPreferences.edit();
		if(cateStart >= 0) editor.putInt("CATE_START", cateStart);
		if(cateId != null) editor.putString("CATE_ID", cateId);
		
		editor.commit();
	}
	/**
	 * Returns 0 when nothing has been stored yet.
	 */
	static int getCateStart(Context context){
		SharedPreferences cacheSharedPreferences = context.getSharedPreferences("widget_key_of_cate",
				Context.MODE_PRIVATE);
		LogUtil.info("start sp =" + (cacheSharedPreferences == null));
		int cateStart = 0;
		if(cacheSharedPreferences != null)
			cateStart = cacheSharedPreferences.getInt("CATE_START", 0);
		return cateStart;
	}

	public static String getCateId(Context context) {
		SharedPreferences cacheSharedPreferences = context.getSharedPreferences("widget_key_of_cate",
				Context.MODE_PRIVATE);
		LogUtil.info("id sp =" + (cacheSharedPreferences == null));
		String cateId = "";
		if(cacheSharedPreferences != null)
			cateId = cacheSharedPreferences.getString("CATE_ID", "");
		return cateId;
	}

	/** The widget's words, one page of two at a time, from the server (widget_words). */
	static class WidgetCacheLoader {
		static final int PAGE = 2;
		private final YaodianAppWidgetProvider provider;
		private final Context context;

		WidgetCacheLoader(YaodianAppWidgetProvider provider, Context context) {
			this.provider = provider;
			this.context = context.getApplicationContext();
		}

		/** The words of a page (from 0); null when they can't be had. */
		ArrayList load(int page) {
			return YaodianManager.getInstance(context).getList("widget_words", "start", page * PAGE, "rows", PAGE);
		}
	}

	/**
	 * Loads the stored page and shows its words in the widgets; past the last page the widgets
	 * keep the last one.
	 */
	static class WidgetUpdateRunnable implements Runnable {
		private final Context context;

		WidgetUpdateRunnable(Context context) {
			this.context = context.getApplicationContext();
		}

		@Override
		public void run() {
			// Pages count from 0, and load asks for start = page * PAGE, so page 3 asks for rows 6
			// and 7.
			int page = getCateStart(context);
			ArrayList words = cacheLoader == null ? null : cacheLoader.load(page);
			// A failed load changes nothing: the saved page stays, and the widgets keep their
			// words.
			if (words == null) {
				return;
			}
			if (words.isEmpty()) {
				// Going right past the end, for example from page 4 to an empty page 5, stores 4
				// back, so the next left press goes to 3.
				if (page > 0) {
					saveCate(context, null, page - 1);
				}
				return;
			}
			// Writes into the RemoteViews of the provider instance that created cacheLoader, then
			// pushes them to every widget of this provider.
			RemoteViews shown = cacheLoader.provider.views;
			int[] wordViews = { R.id.lh_widget_word1, R.id.lh_widget_word2 };
			for (int i = 0; i < wordViews.length; i++) {
				// When the page has only one word, the second slot is blanked.
				shown.setTextViewText(wordViews[i], i < words.size() ? String.valueOf(((HashMap) words.get(i)).get("name")) : "");
			}
			// Stores the first word's id, and passes -1 so the saved page is not overwritten.
			saveCate(context, String.valueOf(((HashMap) words.get(0)).get("id")), -1);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			int[] ids = manager.getAppWidgetIds(new ComponentName(context, YaodianAppWidgetProvider.class));
			manager.partiallyUpdateAppWidget(ids, shown);
		}
	}
}
