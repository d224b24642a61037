/*
 * Lists the news found for a word, which arrives as the "key" and "time" entries of the map in the
 * intent's "data" extra. Pages are added as the user scrolls or taps the footer.
 * HealthInforSearchTask calls fetchItems on a background thread with the count of rows already
 * held as offset, then appends the page to items, which the adapter shows. hasMore decides whether
 * the listeners ask again, and opening a row starts HealthInforDetail with the item's URL and
 * name.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.yaodian.helper.FavoritePages;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.content.Intent;
import android.os.AsyncTask;

public class HealthInforSearch extends BaseActivity{

	private ListView listView;
	SimpleAdapter adapter;
	private LinearLayout footerView;
	private TextView titleView;
	//记录每一项
	ArrayList items = new ArrayList();
	LinearLayout bottomLayout;
	//控制是否显示加载的一个参数
	boolean hasMore = true;
	LinearLayout contentLayout;
	/**
	 * Read in initViews before the first task runs. fetchItems needs both "key" and "time" as
	 * non-null strings.
	 */
	private HashMap params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_info_search);
		ActivityStack.getInstance().pushActivity(this);
		if(!NetworkUtils.isNetworkAvailable(this)) {
			
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
		initViews();
		// Started after initViews, which sets params, contentLayout and the footer that the task
		// uses.
		new HealthInforSearchTask(this).execute(); 
	}
	private void initViews(){
		initBackButton();
		
		footerView = new LinearLayout(this);
		footerView.setBackgroundResource(R.drawable.sm_btn_style);
		footerView.setTag("footer");
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);
		
		TextView loadMoreText = new TextView(this);
			loadMoreText.setVisibility(View.VISIBLE);
			loadMoreText.setTag("loadmore");
			loadMoreText.setText("加载更多");
		loadMoreText.setGravity(Gravity.CENTER);
			loadMoreText.setTextColor(Color.BLACK);
			loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			loadMoreText.setPadding(10,20,10,20);
		
		
		TextView loadingText = new TextView(this);
			loadingText.setTag("loading");
			loadingText.setText(R.string.loading);
			loadingText.setGravity(Gravity.CENTER);
		loadingText.setTextColor(Color.BLACK);
			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			loadingText.setPadding(10,20,10,20);
		
		final ProgressBar progressBar = new ProgressBar(this);
			progressBar.setTag("loadingbar");
			progressBar.setLayoutParams(new AbsListView.LayoutParams(36,36));
		
		footerView.addView(progressBar);
		footerView.addView(loadMoreText);
		footerView.addView(loadingText);
	
		// params must be read before the title is set and before any load, since both use it.
		params = (HashMap)getIntent().getSerializableExtra("data");
		contentLayout = (LinearLayout)findViewById(R.id.layout_loading);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("搜索："+(String)params.get("key")+(String)params.get("time"));
		
		listView = (ListView)findViewById(R.id.listView);
		listView.setCacheColorHint(0);
		
		listView.addFooterView(footerView,null,true);
		//建立adapter 
		adapter = new SimpleAdapter(this,items,R.layout.health_info_listitem,
				new String[]{"hc_name"},new int[]{R.id.info_item_title});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this, progressBar));
		listView.setOnScrollListener(new SearchScrollListener(this, progressBar));
	}
	/**
	 * Blocking GET, called from the task's background step. The local list named items shadows the
	 * field; the field grows only in onPostExecute. It returns null for an empty or invalid
	 * response, for "noresult" and for text that is not a JSON array.
	 */
	public ArrayList fetchItems(int start){
		ArrayList items = null;
		String apiURL = getString(R.string.health_encyclopedia_search); 
		try {
			// The pattern receives the encoded time as {0} and the encoded key as {1}. Java always
			// supports UTF-8, so the catch is not expected to run.
			apiURL = MessageFormat.format(apiURL, URLEncoder.encode((String)params.get("time"),"UTF-8"),URLEncoder.encode((String)params.get("key"),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The offset is appended after formatting; for example, 20 rows shown add "&start=20".
		apiURL += "&start=" + start;
		LogUtil.debug(apiURL);
		//建立对请求的request
		String response = GlobalUtil.getInstance().httpGet(apiURL);
		//判断是否为空
		if(StringUtils.isValid(response, true)){
			if(response.trim().equals("noresult")){
				LogUtil.debug("2");
			}else{
				HashMap map ;
				//转换为JSONArray
				JSONArray array = null;
				try {
					array = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject jo = null;
				if(array!= null){
					items = new ArrayList();
					for(int i = 0; i < array.length(); i++){
						map = new HashMap();
						try {
							jo = array.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each field defaults to "", so a missing id gives a detail URL ending in
						// "" and a missing hc_name a blank row.
						map.put("id",jo.optString("id",""));
						map.put("index_sort",jo.optString("index_sort",""));
						map.put("hc_check",jo.optString("hc_check",""));
						map.put("hc_name",jo.optString("hc_name",""));
						map.put("index_date",jo.optString("index_date",""));
						items.add(map);
					}
					LogUtil.debug("" + items.toString());
				}
				
				
			}
		}else{
			LogUtil.debug("1");
		}
		return items;
	}
	protected void showLoadMore(){
		footerView.findViewWithTag("loading").setVisibility(View.GONE);
		footerView.findViewWithTag("loadingbar").setVisibility(View.GONE);
		footerView.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}
	
	protected void showLoading(){
		footerView.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadmore").setVisibility(View.GONE);
	}
	

	/** The next page of what the words found, after the rows shown. */
	static class HealthInforSearchTask extends AsyncTask<Void, Void, ArrayList> {
		private final HealthInforSearch activity;

		HealthInforSearchTask(HealthInforSearch activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.showLoading();
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return activity.fetchItems(activity.items.size());
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			// layout_loading is hidden once the first answer arrives, whether or not it brought
			// rows.
			activity.contentLayout.setVisibility(View.GONE);
			activity.showLoadMore();
			if (rows == null) {
				// A null answer ends paging. The toast appears only when nothing was found at all.
				activity.hasMore = false;
				if (activity.items.isEmpty()) {
					Toast.makeText(activity, "没有找到相关资讯", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// A full page of 10 keeps paging on, while 4 rows ends it.
			activity.hasMore = rows.size() >= 10;
			activity.items.addAll(rows);
			activity.adapter.notifyDataSetChanged();
		}
	}

	/** A news item found opens its page; the footer loads the next page. */
	static class SearchItemClickListener extends FavoritePages.RowClick {
		private final HealthInforSearch activity;

		SearchItemClickListener(HealthInforSearch activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected void open(HashMap row) {
			Intent intent = new Intent(activity, HealthInforDetail.class);
			intent.putExtra("url", activity.getString(R.string.lh_health_info_detail) + row.get("id"));
			intent.putExtra("name", String.valueOf(row.get("hc_name")));
			activity.startActivity(intent);
		}

		@Override
		protected void loadMore() {
			// Loads the next page only while hasMore is true.
			if (activity.hasMore) {
				new HealthInforSearchTask(activity).execute();
			}
		}
	}

	static class SearchScrollListener extends FavoritePages.EndScroll {
		private final HealthInforSearch activity;

		SearchScrollListener(HealthInforSearch activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected boolean hasMore() {
			return activity.hasMore;
		}

		@Override
		protected void loadMore() {
			// hasMore above gates this call.
			new HealthInforSearchTask(activity).execute();
		}
	}
}
