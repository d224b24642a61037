/*
 * Lists the results of a search or a category lookup, described by the HashMap passed in the
 * "data" extra, and starts the background task that fills them. onCreate builds the list with a
 * load-more footer, reads the shared cache map, registers the screen on the activity stack,
 * prepares two icon bitmaps and sets the title from the extra's "type". The list, its adapter, the
 * result list it draws from and the footer are fields visible to the listener and task classes,
 * and the footer's two states are switched by hideLoadingFooter and showLoadingFooter.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.StatsAgent;
import com.zalnelix.phone.android.yaodian.util.DataCache;
import com.zalnelix.phone.android.yaodian.util.ImageHelper;
import com.zalnelix.phone.android.yaodian.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果页(通过搜索，分类等执行查询出来的数据集)
 *
 */
public class HealthSearchResult extends BaseActivity {
	private static final String TAG = "HealthSearchResult";
	HashMap dataMap;
	/**
	 * Rows the adapter shows; this list is handed to the adapter when it is built.
	 */
	ArrayList resultList = new ArrayList();
	SimpleAdapter listAdapter = null;
	ListView listView = null;
	LinearLayout containerLayout = null;
	LinearLayout headerLayout;
	boolean hasMore = true;
	DataManager dataLoader = null;
	Bitmap iconBitmap;
	Bitmap altIconBitmap;
	ImageHelper imageHelper;
	String userId = null;
	private Intent intent;
	private TextView titleView;
	private LinearLayout footerView;
	private HashMap cacheMap;

	/* 覆盖方法 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903200);

		if (!NetworkUtil2.isNetworkAvailable(this)) {
			Toast.makeText(this, 2131427380, Toast.LENGTH_SHORT)
					.show();
		}

		StatsAgent.register(this);

		this.intent = getIntent();
		// The extra must hold a "type" string, because the title choice below calls equals on it.
		dataMap = (HashMap) intent.getSerializableExtra("data");

		userId = PrefUtil.getString(this, "login_userid", "");

		this.initViews();
		this.loadCacheMap();
		ActivityStack.getInstance().pushActivity(this);

		imageHelper = new ImageHelper();
		iconBitmap = BitmapFactory.decodeResource(this.getResources(),
				2130837730);
		altIconBitmap = BitmapFactory.decodeResource(this.getResources(),
				2130837731);

		// For "search" the title joins "title_type" and "name"; any other type is shown as a
		// category followed by its name.
		if (((String) dataMap.get("type")).equals("search"))
			titleView.setText((String) dataMap.get("title_type")
					+ (String) dataMap.get("name"));
		else
			titleView.setText("类别 ：" + (String) dataMap.get("name"));

		new SearchResultTask(this)
				.execute(new Void[0]);
	}

	/* 私有方法 */

	private void loadCacheMap() {
		cacheMap = DataCache.getInstance().getCacheMap();
	}

	private void initViews() {
		this.initBaseViews();
		this.initHeaderViews();

		listView = ((ListView) findViewById(R.id.other_list_view));
		containerLayout = ((LinearLayout) findViewById(R.id.content_layout));
		headerLayout = ((LinearLayout) findViewById(R.id.child_header));
		// A transparent cache hint keeps the list from painting a solid background over itself
		// while scrolling.
		listView.setCacheColorHint(0);

		// 设置title
		titleView = ((TextView) findViewById(R.id.header_title));
		titleView.setText(this.getTitle());

		// 搜索
		ImageButton searchButton = ((ImageButton) findViewById(R.id.search_button));
		searchButton.setOnClickListener(new HeaderSearchClickListener(
				this));

		dataLoader = DataManager.getInstance(this);

		// Footer built in code from a progress bar, a load-more label and a loading label, each
		// tagged so the footer methods can find it with findViewWithTag.
		footerView = new LinearLayout(this);
		footerView.setBackgroundResource(2130837680);
		footerView.setTag("footer");
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);

		TextView loadButtonTextView = new TextView(this);
		loadButtonTextView.setVisibility(android.view.View.VISIBLE);
		loadButtonTextView.setTag("loadmore");
		loadButtonTextView.setText("加载更多");
		loadButtonTextView.setGravity(Gravity.CENTER);
		loadButtonTextView.setTextColor(Color.BLACK);
		loadButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
		loadButtonTextView.setPadding(10, 20, 10, 20);
		TextView loadingTextView = new TextView(this);
		loadingTextView.setTag("loading");
		loadingTextView.setText(2131427394);
		loadingTextView.setGravity(Gravity.CENTER);
		loadingTextView.setTextColor(Color.BLACK);
		loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
		loadingTextView.setPadding(10, 20, 10, 20);
		ProgressBar loadingProgressBar = new ProgressBar(this);
		loadingProgressBar.setTag("loadingbar");
		loadingProgressBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		// Looks up the same search_button view as above, so this listener replaces the one set
		// there and is the one that handles taps.
		ImageButton addButton = (ImageButton) this
				.findViewById(R.id.search_button);
		addButton.setOnClickListener(new HeaderActionClickListener(
				this));

		// 装载页尾组件
		footerView.addView(loadingProgressBar);
		footerView.addView(loadButtonTextView);
		footerView.addView(loadingTextView);

		// The footer is added before setAdapter, which older Android versions require, and it is
		// selectable, so taps on it reach the item listener.
		listView.addFooterView(footerView, null, true);

		listView.setOnItemClickListener(new ResultItemClickListener(
				this, loadingProgressBar));

		// 滚动监听
		listView.setOnScrollListener(new ResultScrollListener(this,
				loadingProgressBar));

		// Map keys are bound by position to the three text views of each row.
		String fromString[] = { "name", "type", "effict" };
		int toIds[] = { R.id.textview1, R.id.textview2, R.id.textview3 };

		listAdapter = new ResultListAdapter(this, this,
				resultList, 2130903078,
				fromString, toIds);
		listView.setAdapter(listAdapter);
	}

	/**
	 * Shows the "load more" label and hides the spinner and loading text.
	 */
	protected void hideLoadingFooter() {
		footerView.findViewWithTag("loading").setVisibility(View.GONE);
		footerView.findViewWithTag("loadingbar").setVisibility(View.GONE);
		footerView.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}

	/**
	 * The reverse of hideLoadingFooter: the spinner and loading text are shown and the load-more
	 * label is hidden.
	 */
	protected void showLoadingFooter() {
		footerView.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadmore").setVisibility(View.GONE);
	}

}
