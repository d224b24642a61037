/*
 * Shows a list of recommended apps fetched ten at a time from QueryUtil, and opens an app's
 * address when its row is tapped. DrugClassifyDetailTouchListener loads a page in the background,
 * using the current row count as the offset, turns each AppInfo into a row map and tells the
 * adapter. AppListScrollListener starts another load at the end of the list only while isLoading
 * is false and loadFirst says rows remain. onCreate must build the views in initViews before
 * initLogTag, which sets the adapter on the list found there.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.AdapterView;
import com.zalnelix.phone.android.pull.bean.AppInfo;
import com.zalnelix.phone.android.pull.bean.AppInfoAndNum;
import com.zalnelix.phone.android.pull.util.QueryUtil;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pull.util.AsyncImageLoaderAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class AppList_Activity extends BaseActivity {
	AsyncImageLoaderAdapter imageAdapter;
	/**
	 * Row maps with "app_name", "app_img", "app_des" and "app_url"; the first three are shown and
	 * the last is opened on tap.
	 */
	ArrayList appItems = new ArrayList();
	ListView appList;
	Uri imageUri;
	LinearLayout titleLayout;
	YaodianManager yaodianHelper;
	LinearLayout progressLayout;
	UpdateBar updateBar = null;

	/**
	 * True from onPreExecute until onPostExecute, so only one page loads at a time.
	 */
	Boolean isLoading = Boolean.valueOf(false);
	/**
	 * Whether more apps remain: recomputed after each page and set false after a failed one; the
	 * scroll listener loads only while it is true.
	 */
	Boolean loadFirst = Boolean.valueOf(true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);
		yaodianHelper = YaodianManager.getInstance(this);

		initViews();
		showMainLayout();
		initLogTag();
		new DrugClassifyDetailTouchListener(this).execute(new String[0]);
	}

	private void initLogTag() {

		imageAdapter = new DiseaseDetailTouchListener(this, this,
				appItems, R.layout.app_item, new String[] {
						"app_name", "app_img", "app_des" }, new int[] {
						R.id.app_name, R.id.app_img, R.id.app_des });
		appList.setAdapter(imageAdapter);
	}

	private void initViews() {
		updateBar = (UpdateBar) findViewById(R.id.update_bar);
		progressLayout = (LinearLayout) findViewById(R.id.load_layout);
		// Stays visible until the first page answers, whether it succeeds or fails.
		progressLayout.setVisibility(View.VISIBLE);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLayout.setOnTouchListener(new DiseaseDetailBottomAdapter(this));
		appList = (ListView) findViewById(R.id.app_list);
		appList.setOnScrollListener(new AppListScrollListener(this));
		// 列表项的点击事件
		appList.setOnItemClickListener(new AppListItemClickListener(this));
		appList.setOnTouchListener(new AppListTouchListener(this));
		setTitle2("应用中心");
		initBackButton();
	}

	/** Loads the next page (10) of recommended apps into the list. */
	static class DrugClassifyDetailTouchListener extends AsyncTask<String, Void, AppInfoAndNum> {
		private final AppList_Activity activity;

		DrugClassifyDetailTouchListener(AppList_Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.isLoading = Boolean.TRUE;
		}

		@Override
		protected AppInfoAndNum doInBackground(String... params) {
			// Runs off the main thread; the offset is the number of rows already held, for example
			// 20 after two full pages.
			return QueryUtil.getInstance(activity).queryAppList(activity.appItems.size(), 10);
		}

		@Override
		protected void onPostExecute(AppInfoAndNum result) {
			activity.isLoading = Boolean.FALSE;
			activity.progressLayout.setVisibility(View.GONE);
			// A failed or list-less reply stops further loading but keeps the rows already shown.
			if (result == null || result.applist == null) {
				activity.loadFirst = Boolean.FALSE;
				return;
			}
			for (AppInfo app : result.applist) {
				HashMap row = new HashMap();
				row.put("app_name", app.app_name);
				row.put("app_img", app.app_img);
				row.put("app_des", app.app_des);
				row.put("app_url", app.app_url);
				activity.appItems.add(row);
			}
			// num is the server's total: with num 25, the count after the first page is 10 < 25,
			// so loading goes on; after the third page it is 25 < 25, which is false, so loading
			// stops.
			activity.loadFirst = Boolean.valueOf(activity.appItems.size() < result.num);
			activity.imageAdapter.notifyDataSetChanged();
		}
	}

	/** The app rows: name, picture (loaded by address) and description. */
	static class DiseaseDetailTouchListener extends AsyncImageLoaderAdapter {
		DiseaseDetailTouchListener(AppList_Activity activity, Context context, List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	static class DiseaseDetailBottomAdapter extends KeyboardHider {
		DiseaseDetailBottomAdapter(AppList_Activity activity) {
			super(activity);
		}
	}

	static class AppListTouchListener extends KeyboardHider {
		AppListTouchListener(AppList_Activity activity) {
			super(activity);
		}
	}

	/** The end of the list loads the next page while more are left ("loadFirst"). */
	static class AppListScrollListener extends PageEndListener {
		private final AppList_Activity activity;

		AppListScrollListener(AppList_Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			if (!activity.isLoading.booleanValue() && activity.loadFirst.booleanValue()) {
				new DrugClassifyDetailTouchListener(activity).execute(new String[0]);
			}
		}
	}

	/** An app opens its download page. */
	static class AppListItemClickListener implements AdapterView.OnItemClickListener {
		private final AppList_Activity activity;

		AppListItemClickListener(AppList_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions map straight to appItems, since this list gets no header or footer.
			String url = (String) ((HashMap) activity.appItems.get(position)).get("app_url");
			// A row without an address does nothing; any other address is handed to whatever app
			// views it.
			if (url != null && url.length() > 0) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}
}
