/*
 * Shows a paged list of recommended apps that QueryUtil fetches, `rows` items at a time starting
 * at offset `start`. The item lists and a small extras map come from GlobalCache, so a new
 * instance of this activity shows earlier results at once and skips the first fetch. onDestroy
 * saves the offset into that map so paging resumes where it stopped. When the footer row scrolls
 * into view and no fetch is running, another page is fetched. Tapping an item opens its URL:
 * `.apk` links first show a confirmation dialog, and other links open directly.
 */
package com.zalnelix.phone.android.pull.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnelix.phone.android.pull.bean.AppInfo;
import com.zalnelix.phone.android.pull.bean.AppInfoAndNum;
import com.zalnelix.phone.android.pull.util.AsyncImageLoaderAdapter;
import com.zalnelix.phone.android.pull.util.GlobalCache;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pull.util.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendAppList extends Activity {
	public static final String TAG = "RecommendAppList";

	/**
	 * `start` is the offset of the next page and grows by one for each item received; `rows` is
	 * the page size, so after two full pages `start` is 20.
	 */
	private int start = 0, rows = 10;
	private QueryUtil queryutil = null;
	private AsyncImageLoaderAdapter adapter = null;
	private ArrayList<HashMap<String, Object>> contents = null;
	private HashMap<String, Object> exr_contents = null;
	private ArrayList<AppInfo> applist = null;
	private ListView listview = null;
	private View loadingview = null;
	/**
	 * `loading` blocks a second fetch while one is running; `iscached` is set when the shared list
	 * already holds items.
	 */
	private boolean loading = true, iscached = false;
	private Uri uri;
	private GlobalUtil globalutil = GlobalUtil.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(globalutil.getResid(this, "layout", "pull_recommend_app_list"));

		initCache();
		initListView();

		queryutil = QueryUtil.getInstance(this);
		// With cached items no fetch starts here and `loading` is already false, so the first
		// scroll to the footer fetches from the restored offset.
		if (!iscached) {
			new AsyncGetAppListTask().execute();
		}
	}

	/**
	 * `fields` and `rids` pair up by position: the map key `app_img` goes to the view
	 * `recommend_image_app`, and so on for the other two.
	 */
	private int[] rids;
	private final String[] fields = { "app_img", "app_name", "app_des" };

	private void initCache() {
		applist = GlobalCache.getInstance().getAppList();
		contents = GlobalCache.getInstance().getAppListContents();
		exr_contents = GlobalCache.getInstance().getAppListExrContents();
		// The key is present only after an earlier instance stored it in onDestroy; otherwise
		// paging starts at 0.
		if (exr_contents.containsKey("start")) {
			start = (Integer) exr_contents.get("start");
		}
		if (!applist.isEmpty()) {
			iscached = true;
			loading = false;
		}
	}

	private void initListView() {
		rids = new int[]{globalutil.getResid(this, "id", "recommend_image_app"), globalutil.getResid(this, "id", "app_title"), globalutil.getResid(this, "id", "app_desc")};
		// The adapter holds the same `contents` list that onPostExecute appends to, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new AsyncImageLoaderAdapter(this, contents, globalutil.getResid(this, "layout", "pull_recommend_app_list_item"), fields, rids);

		listview = (ListView)findViewById(globalutil.getResid(this, "id", "recommend_app_list"));

		loadingview = LayoutInflater.from(this).inflate(globalutil.getResid(this, "layout", "pull_loading"), null);

		// The footer is added before setAdapter, which older platform versions require.
		listview.addFooterView(loadingview);
		listview.setCacheColorHint(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// `arg2` indexes `applist`, which stays parallel to `contents` because both
					// get one entry per item in onPostExecute; `uri` is kept in a field so the
					// dialog's button listener can use it.
					uri = Uri.parse(applist.get(arg2).app_url);
					// Either `.apk` or `.APK` leads to a dialog with the app's name and
					// description; the negative button only dismisses it.
					if (applist.get(arg2).app_url.endsWith(".apk") || applist.get(arg2).app_url.endsWith(".APK")) {
						new AlertDialog.Builder(RecommendAppList.this)
						.setTitle(applist.get(arg2).app_name)
						.setMessage(applist.get(arg2).app_des)
						.setPositiveButton("下载安装", new DialogInterface.OnClickListener() {            
							public void onClick(DialogInterface dialog, int whichButton) {
								try {
									Intent i = new Intent(Intent.ACTION_VIEW, uri);
									RecommendAppList.this.startActivity(i);
								} catch (ActivityNotFoundException e) {
									Log.e(TAG, "", e);
									Toast.makeText(RecommendAppList.this, "下载出错，请重试", Toast.LENGTH_SHORT).show();
								}
							}
						})
						.setNegativeButton("下次再说", null)
						.create()
						.show();
					} else {
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						RecommendAppList.this.startActivity(i);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// `getCount` includes the footer, so with 10 items the count is 11 and a fetch
				// starts once position 10 (the footer) is visible.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
					new AsyncGetAppListTask().execute();
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();
	}

	/** Called when leaving the activity */
	@Override
	public void onStop() {
		Log.i(TAG, "onStop()");
		super.onStop();
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause()");
		super.onPause();
	}

	/** Called just before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy()");
		super.onDestroy();
		
		// Stores the offset in the shared cache map so the next instance continues paging after
		// the cached items.
		exr_contents.put("start", start);
	}
	
	/**
	 * onPreExecute sets `loading` and shows the spinner on the UI thread, doInBackground runs the
	 * query, and onPostExecute appends the results on the UI thread.
	 */
	class AsyncGetAppListTask extends AsyncTask<String, Integer, AppInfoAndNum> {
		@Override
		protected AppInfoAndNum doInBackground(String... params) {
			return queryutil.queryAppList(start, rows);
		}
		@Override
		protected void onPostExecute(AppInfoAndNum result) {
			super.onPostExecute(result);
			// The spinner is hidden whatever the outcome.
			loadingview.findViewById(globalutil.getResid(RecommendAppList.this, "id", "loading_linearLayout")).setVisibility(View.GONE);
			if (result != null) {
				// An empty result adds nothing and leaves `start` unchanged, so later scrolls
				// query the same offset again.
				if (!result.empty) {
					for (int i = 0; i < result.applist.length; i++) {
						applist.add(result.applist[i]);

						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("app_img", result.applist[i].app_img);
						item.put("app_name", result.applist[i].app_name);
						item.put("app_des", result.applist[i].app_des);
						contents.add(item);

						// The offset advances per received item, not by `rows`, so a short page of
						// 7 moves it from 10 to 17.
						start++;
					}
					Log.i(TAG, "onPostExecute contents:" + contents.toString());
					adapter.notifyDataSetChanged();
					Log.i(TAG, "onPostExecute start: " + start);
				}
			} else {
				// A null result means the query failed; the user sees a toast and nothing is
				// appended.
				Toast.makeText(RecommendAppList.this, "获取推荐应用列表失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
			// Cleared on every path so the next scroll to the footer can retry.
			loading = false;
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			loading = true;
			loadingview.findViewById(globalutil.getResid(RecommendAppList.this, "id", "loading_linearLayout")).setVisibility(View.VISIBLE);
		}
	}

}
