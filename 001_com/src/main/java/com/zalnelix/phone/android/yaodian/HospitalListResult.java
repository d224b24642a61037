/*
 * Shows a paged list of hospitals for a region or a search described by the launching Intent's
 * "data" map. LoadHospitalTask fetches each page and appends its rows to the shared items list,
 * which backs a SimpleAdapter. onCreate requests the first page. Later pages are requested by a
 * tap on the footer or by the scroll listener reaching the end of the list, and both paths check
 * loadingPage and hasMore first. The footer shows a loading state while a task runs and a "load
 * more" prompt afterwards, and it is removed once a page comes back empty.
 */
package com.zalnelix.phone.android.yaodian;

import android.widget.AdapterView;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.business.DataManager;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HospitalListResult extends BaseActivity{
	SimpleAdapter adapter = null;
	ListView listView = null;
	/**
	 * One HashMap per hospital, appended in page order; its size is sent as the "start" of the
	 * next request, so rows must only ever be appended, never removed or reordered.
	 */
	ArrayList items = new ArrayList();
	LinearLayout bottomBar = null;
	String userId = null;
	HashMap dataMap;
	
	private TextView titleView;
	ViewGroup container;
	
	private LinearLayout footerView;
	
	DataManager loader;
	
	String pullFlag = null;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.jblistresult);
        StatsAgent.onActivityCreate(this);
        
        // 添加到Activity堆栈
		ActivityStack.getInstance().pushActivity(this);	        
        
        pullFlag = getIntent().getStringExtra("pull_flag");
        // dataMap must contain "type" and "name": type "city" or "search" picks the title prefix,
        // and any other type keeps the default title; a missing map or type throws here.
        dataMap = (HashMap) getIntent().getSerializableExtra("data");
        
        userId = PrefUtils.getString(this, "login_userid", "");
        
        if(((String)dataMap.get("type")).equals("city")){
        	setTitle("地域 ："+(String)dataMap.get("name"));
        }else if(((String)dataMap.get("type")).equals("search")){
        	setTitle("搜索 ："+(String)dataMap.get("name"));
        }
        
        initViews();
        
        // initViews must run before the task, because onPreExecute calls showLoading, which reads
        // footerView; items is still empty, so this first request uses start 0.
        new LoadHospitalTask(this).execute();
    }

	private void initViews() {
		
		
		 
		this.container = (ViewGroup)findViewById(R.id.justForLayout);
		this.listView = (ListView)findViewById(R.id.listView);
		this.bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
		// A cache colour hint of 0 (transparent) lets the list's background show while scrolling
		// instead of a solid fill.
		listView.setCacheColorHint(0);
		
		titleView = (TextView)findViewById(R.id.topTitle);
		titleView.setText(getTitle());
		
		((ImageButton) findViewById(R.id.backBtn)).setOnClickListener(new BackClickListener(HospitalListResult.this));
		
		loader = DataManager.getInstance(this);
		
		// 设置FooterView
        footerView = new LinearLayout(this);
        footerView.setBackgroundResource(R.drawable.list_bottombar);
        footerView.setTag("footer");
        footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        footerView.setGravity(android.view.Gravity.CENTER);
        
        TextView loadMoreView = new TextView(this);
        loadMoreView.setVisibility(View.VISIBLE);
        loadMoreView.setTag("loadmore");
        loadMoreView.setText("加载更多");
        loadMoreView.setGravity(android.view.Gravity.CENTER);
        loadMoreView.setTextColor(Color.BLACK);
        loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadMoreView.setPadding(10, 20, 10, 20);
        
        TextView loadingView = new TextView(this);
        loadingView.setTag("loading");
        loadingView.setText(R.string.dialog_tips_loading);
        loadingView.setGravity(android.view.Gravity.CENTER);
        loadingView.setTextColor(Color.BLACK);
        loadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadingView.setPadding(10, 20, 10, 20);
           
        ProgressBar loadingbar = new ProgressBar(this);
        loadingbar.setTag("loadingbar");
        loadingbar.setLayoutParams(new ListView.LayoutParams(36, 36));
        
        ((ImageButton) findViewById(R.id.backBtn)).setOnClickListener(new SecondBackClickListener(HospitalListResult.this));
       
        // 底部显示 "正在加载" 和进度条,默认为 VISIBLE
        footerView.addView(loadingbar);
        footerView.addView(loadMoreView);
        footerView.addView(loadingView);

		// The footer is added as selectable, so a tap on it reaches onItemClick with position
		// equal to items.size().
		listView.addFooterView(footerView, null, true);
		listView.setOnItemClickListener(new HospitalItemClickListener(HospitalListResult.this, loadingbar));
		listView.setOnScrollListener(new HospitalScrollListener(HospitalListResult.this, loadingbar));
		
		// "name", "show1" and "show2" bind in order to jbtitle, lastdate and jbsecond; show1 and
		// show2 do not come from the server but are filled in by loaded().
		String[] from = {"name", "show1", "show2"};
		adapter = new SimpleAdapter(this, items, R.layout.jblistitem,from, new int[]{R.id.jbtitle,R.id.lastdate,R.id.jbsecond});
		    	                                                                                                          
		listView.setAdapter(adapter); 
	};
	
	protected void showLoadMore() {
    	// 底部显示 "加载更多"
    	footerView.findViewWithTag("loading").setVisibility(View.GONE);
    	footerView.findViewWithTag("loadingbar").setVisibility(View.GONE);
    	footerView.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
    }
	
	protected void showLoading() {
		// 底部显示"正在加载" 和进度条
		footerView.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadmore").setVisibility(View.GONE);
    }

	/**
	 * loadingPage is true from onPreExecute until loaded() runs, which keeps a second page request
	 * from starting; hasMore turns false after an empty page and stops all further loads.
	 */
	boolean loadingPage = false;
	boolean hasMore = true;

	/** A page of the hospitals of the region or the search (hospital_list): name, level and address. */
	static class LoadHospitalTask extends LoadTask.Rows {
		private final HospitalListResult activity;

		LoadHospitalTask(HospitalListResult activity) {
			super(activity, "hospital_list");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Set before the request goes out, so a scroll or footer tap during the load cannot
			// start a second task.
			activity.loadingPage = true;
			activity.showLoading();
		}

		@Override
		protected Object[] query(Object[] args) {
			// Alternating key/value pairs: type, name and start. Example: once 40 rows have been
			// loaded, the next request sends start 40.
			return new Object[] { "type", activity.dataMap.get("type"), "name", activity.dataMap.get("name"), "start", activity.items.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			// Cleared before the null check, so a failed load still returns the footer to "load
			// more" and allows a retry.
			activity.loadingPage = false;
			activity.showLoadMore();
			// A null result is treated as a failed request: a toast is shown and items and hasMore
			// stay as they were, so a later footer tap asks for the same offset again.
			if (result == null) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			for (Object row : result) {
				HashMap hospital = (HashMap) row;
				// Copies level and address into the show1 and show2 keys that the adapter binds,
				// putting an empty string in place of null.
				hospital.put("show1", hospital.get("level") == null ? "" : hospital.get("level"));
				hospital.put("show2", hospital.get("address") == null ? "" : hospital.get("address"));
				activity.items.add(hospital);
			}
			// Only an empty page ends paging; a short but non-empty page leaves hasMore true, so
			// one more request is made before the footer goes away.
			activity.hasMore = !result.isEmpty();
			activity.adapter.notifyDataSetChanged();
			if (!activity.hasMore) {
				// The footer is found by its "footer" tag; once it is removed, no position at or
				// past items.size() can be tapped.
				activity.listView.removeFooterView(activity.listView.findViewWithTag("footer"));
			}
		}
	}

	static class SecondBackClickListener implements View.OnClickListener {
		private final HospitalListResult activity;

		SecondBackClickListener(HospitalListResult activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** A hospital opens its page; the footer asks for the next page. */
	static class HospitalItemClickListener implements AdapterView.OnItemClickListener {
		private final HospitalListResult activity;

		HospitalItemClickListener(HospitalListResult activity, ProgressBar bar) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past items.size() belong to the footer, which works as a "load next
			// page" button here.
			if (position >= activity.items.size()) {
				if (!activity.loadingPage && activity.hasMore) {
					new LoadHospitalTask(activity).execute();
				}
				return;
			}
			new RowOpener(activity, HdfHospitalDetail.class, "id", "id", "name", "name", "from", "=list")
					.open((HashMap) activity.items.get(position));
		}
	}

	static class HospitalScrollListener extends PageEndListener {
		private final HospitalListResult activity;

		HospitalScrollListener(HospitalListResult activity, ProgressBar bar) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Unlike the footer tap, this path also needs items to be non-empty, so after a failed
			// first load only a footer tap retries.
			if (!activity.loadingPage && activity.hasMore && !activity.items.isEmpty()) {
				new LoadHospitalTask(activity).execute();
			}
		}
	}
}
