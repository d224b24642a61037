/*
 * Shows one page of health search or category results fetched in the background, and opens a
 * detail screen when a row is tapped. The caller passes a serializable HashMap extra "data" whose
 * "type" decides the title and which id field a tap forwards. onCreate reads that map and wires
 * the views and adapter through initLogTag. It then starts an AsyncTask that appends the fetched
 * rows to resultList, the list the adapter reads.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthSearchResult extends BaseActivity {

	SimpleAdapter adapter = null;
	ListView listView = null;
	Bitmap loadingBitmap, emptyBitmap;
	com.zalnelix.phone.android.pubblico.common.ImageLoader loader;
	/**
	 * Backing list of the adapter; rows are only appended to it, in onPostExecute on the main
	 * thread.
	 */
	ArrayList resultList = new ArrayList();
	private Intent intent;
	HashMap data;
	LinearLayout loadingLayout = null;
	boolean firstLoad = true;
	YaodianManager dataManager = null;
	com.zalnelix.phone.android.pubblico.views.FooterView footerView;
	String userId = null, type;
	UpdateBar updateBar = null;
	LinearLayout rootLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);

		// A missing network only shows a toast; loading still goes ahead.
		if (!NetworkUtils.isNetworkAvailable(this))
			Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();

		intent = getIntent();
		// data must be present and must hold a "type" string, or the lines below throw a
		// NullPointerException.
		data = (HashMap) intent.getSerializableExtra("data");
		
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		
		type = (String) data.get("type");
		// Must run before the AsyncTask starts, because it sets dataManager, updateBar and
		// adapter, which doInBackground and onPostExecute use.
		initLogTag();

		loader = new com.zalnelix.phone.android.pubblico.common.ImageLoader();
		loadingBitmap = BitmapUtil.decodeResource(activity, R.drawable.shop_img_loading);
		emptyBitmap = BitmapUtil.decodeResource(activity,R.drawable.empty_icon);
		
		// The "search" type shows title_type followed by name as the title; any other type shows a
		// fixed prefix followed by name.
		if (type.equals("search")) {
			setTitle2((String) data.get("title_type") + (String) data.get("name"));
		} else {
			setTitle2("类别 ：" + (String) data.get("name"));
		}
		
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Void... params) {
				// Both types make the same request with title_type, key and the fixed arguments
				// "10" and "1".
				if (type.equals("search")) {
					return dataManager.getHealthSearchResultInfoList(
							(String) data.get("title_type"),
							(String) data.get("key"), "10", "1");
				} else {
					return dataManager.getHealthSearchResultInfoList(
							(String) data.get("title_type"),
							(String) data.get("key"), "10", "1");
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// The update bar is hidden in every case. A null or empty result shows a toast;
				// otherwise the rows are appended and the adapter redrawn.
				updateBar.setVisibility(View.GONE);
				ArrayList mList = (ArrayList) result;
				if (mList != null && mList.size() > 0) {
					resultList.addAll(mList);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(activity, R.string.nothing, Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	private void initLogTag() {
		footerView = com.zalnelix.phone.android.pubblico.views.FooterView.getInstance();
		
		initBackButton();
		updateBar = (UpdateBar) findViewById(R.id.update_bar);
		listView = (ListView) findViewById(R.id.listview);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		rootLayout = (LinearLayout)findViewById(R.id.root_layout);
		rootLayout.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});

		
		listView.setCacheColorHint(0);
		setTitle(getTitle());
		onAttachContext(this);
		initBackButton();

		dataManager = YaodianManager.getInstance(this);
		
		// The footer is added with null data, so getItemAtPosition returns null for it and the
		// click handler below ignores it.
		listView.addFooterView(footerView.createView(this), null, true);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (listView.getItemAtPosition(position) == null) {
					return;
				}
				// For "search" the tapped row's "pid" is sent, and for "result" its "nid"; both go
				// to HealthDetail as extra "id". Any other type ignores the tap. The chosen field
				// must exist in the row, or toString throws.
				if(type.equals("search")){
					HashMap<String, Object> item = (HashMap<String, Object>) 
							listView.getItemAtPosition(position);
					Intent intent = new Intent(activity, HealthDetail.class);
					String pid = item.get("pid").toString();
					intent.putExtra("id", pid);
					startActivity(intent);
				}else if(type.equals("result")){
					HashMap<String, Object> item = (HashMap<String, Object>) 
							listView.getItemAtPosition(position);
					Intent intent = new Intent(activity, HealthDetail.class);
					String nid = item.get("nid").toString();
					intent.putExtra("id", nid);
					startActivity(intent);
				}
				
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Touch-scrolling and flinging set the loader's pause flag. When scrolling stops,
				// the flag is cleared, the loader's cache is cleared and the rows are rebound
				// through notifyDataSetChanged.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					loader.mPauseWork = false;
					loader.clearCache();
					adapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					loader.setPauseWork(true);

					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					loader.setPauseWork(true);
					break;
				}
			}

		});
		
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				// A drag over the list switches the footer text state to STATE_ON_TOUCH. Returning
				// false leaves scrolling to the list.
				case MotionEvent.ACTION_MOVE:
					footerView.setTxetState(com.zalnelix.phone.android.pubblico.views.FooterView.STATE_ON_TOUCH);
					break;
				}

				return false;
			}
		});
		
		String[] from = new String[] { "name", "type", "effict" };
		int[] to = new int[] { R.id.itemTitle, R.id.itemType, R.id.effict };
		
		 adapter = new SimpleAdapter(
		this, resultList, R.layout.star_condition_item, from, to){
			
			// Rows come from StarConditionItemView instead of SimpleAdapter's own binding. A
			// recycled convertView is reused, otherwise a new item view is made, and updateState
			// fills it from the row map and returns the view to show.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				com.zalnelix.phone.android.yaodian.views.StarConditionItemView itemView = null;
				if(convertView == null){
					itemView = new com.zalnelix.phone.android.yaodian.views.StarConditionItemView(HealthSearchResult.this);
				}else{
					itemView = (com.zalnelix.phone.android.yaodian.views.StarConditionItemView)convertView;
				}
				return itemView.updateState((HashMap<String, Object>)getItem(position));
			}
			
		};

		listView.setAdapter(adapter);
		
	}
	
}
