/*
 * Configures a newly placed search widget without showing any screen. It reads the widget id from
 * the launching intent and builds the search layout, where the search box opens
 * YaodianAppWidgetSearchActivity and the logo opens Welcome. It then pushes that layout to the
 * widget and finishes at once with RESULT_OK.
 */
package com.zalnelix.phone.android.yaodian.activity.widget;

import com.zalnelix.phone.android.pubblico.activity.Welcome;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.R;

public class YaodianAppWidgetConfigure extends Activity {

	/**
	 * Static, so the last configured id can still be read after this activity finishes; it stays
	 * INVALID_APPWIDGET_ID when the intent has no extras.
	 */
	public static int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		
		LogUtil.log("YaodianAppWidgetConfigure onCreate()");
		EventHook.getInstance(this).sendEventMsg("桌面搜索安装", "", "");
		
		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			LogUtil.log("mAppWidgetId at YaodianAppWidgetConfigure--->" + appWidgetId);
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_yaodian_search);


		Intent t = new Intent(this, YaodianAppWidgetSearchActivity.class);
		PendingIntent searchPI = PendingIntent.getActivity(this, 0, t, 0);
		Intent t2 = new Intent(this, Welcome.class);
		PendingIntent mainPageIntent = PendingIntent.getActivity(this, 0, t2, 0);		
		views.setOnClickPendingIntent(R.id.widget_search, searchPI);
		views.setOnClickPendingIntent(R.id.widget_logo, mainPageIntent);

		appWidgetManager.updateAppWidget(appWidgetId, views);

		// The host needs RESULT_OK with the same id in the result, or it drops the placed widget.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

}
