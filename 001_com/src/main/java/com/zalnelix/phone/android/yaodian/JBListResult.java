/*
 * Shows search results for the "name" in the launching Intent's "data" map as a list. Each row is
 * a HashMap in items, bound by a SimpleAdapter on four keys. A footer below the list switches
 * between a loading state and a "load more" prompt. onCreate sets the title, builds the views and
 * starts LoadJbTask for the first results.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class JBListResult extends Activity{
	SimpleAdapter adapter = null;
	ListView listView = null;
	/**
	 * Backing list for the adapter; rows are added to it directly and the adapter reads it on each
	 * refresh.
	 */
	ArrayList items = new ArrayList();
	LinearLayout loadingLayout = null;
	HashMap dataMap;
	
	private TextView titleView;
	
	private LinearLayout footerView;
	
	DataManager loader;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.jblistresult);
        StatsAgent.onActivityCreate(this);
        
        // 添加到Activity堆栈
		ActivityStack.getInstance().pushActivity(this);	        
        
        // The "data" extra must be a HashMap that contains "name"; a missing extra throws here.
        dataMap = (HashMap) getIntent().getSerializableExtra("data");
        setTitle("搜索 ："+(String)dataMap.get("name"));
        
        // initViews must come before the task, because footerView, which showLoading and
        // showLoadMore read, is only created there.
        initViews();
        
        new LoadJbTask(this).execute();
    }

	private void initViews() {
		 
		listView = (ListView)findViewById(R.id.listView);
		loadingLayout = (LinearLayout)findViewById(R.id.loading); 
		listView.setCacheColorHint(0);
		
		titleView = (TextView)findViewById(R.id.topTitle);
		titleView.setText(getTitle());
		
		((ImageButton) findViewById(R.id.backBtn)).setOnClickListener(new JbBackClickListener(JBListResult.this));
		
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
       
        // 底部显示 "正在加载" 和进度条,默认为 VISIBLE
        footerView.addView(loadingbar);
        footerView.addView(loadMoreView);
        footerView.addView(loadingView);

		// The footer is added as selectable, so taps on it are delivered to the item click
		// listener along with row taps.
		listView.addFooterView(footerView, null, true);
		listView.setOnItemClickListener(new JbItemClickListener(JBListResult.this, loadingbar));
		listView.setOnScrollListener(new JbScrollListener(JBListResult.this,loadingbar));
		
		// The four keys bind in order to name, show1, show2 and show3 in each row layout.
		String[] from = {"name", "hdf_jb_sublei", "hdf_jb_lei1", "hdf_jb_lei2"};
		adapter = new SimpleAdapter(this, items, R.layout.jbresult_item,from, new int[]{R.id.name, R.id.show1, R.id.show2, R.id.show3});
		    	                                                                                                          
		listView.setAdapter(adapter); 
	};
	
	/**
	 * 设置View的可见性，view为null时不处理
	 */
	final void setViewVisibility(View view, int visibility){
		if(view != null){
			view.setVisibility(visibility);
		}
	}
	
	/**
	 * Both footer toggles find their child views by the tags set in initViews, so they must not be
	 * called before initViews has created footerView.
	 */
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
}
