/*
 * Shows a list of news articles that arrives in the intent, with no network request, and opens the
 * tapped article as a web page. onCreate reads the "data" and "title" extras, then initListView
 * wraps the received list in the adapter. Each tap logs an analytics event labelled with the
 * screen title and the article title, then launches the page.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.NewsListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.NewsList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多新闻
 *
 */
public class MoreNewsListActivity extends BaseActivity {
	/**
	 * onCreate replaces this with the list from the intent before the adapter is built, so the
	 * adapter wraps the passed list, not this empty one.
	 */
	private List<NewsList> newsList = new ArrayList<NewsList>();
	private NewsListAdapter newsAdapter;
	private ListView newsListView;
	private String title;
	private Context context30;

	private void initListView() {
		newsListView = (ListView) findViewById(R.id.lv_testindicator_detail);
		newsAdapter = new NewsListAdapter(context30, newsList, false);
		newsListView.setAdapter(newsAdapter);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The event label joins the two titles with "+", e.g. a screen title "Cold" and an
				// article "Tips" give "Cold+Tips".
				AnalyticsTracker.onEventNoop(context30, "运营疾病-文章点击量", title + "+"
						+ newsList.get(position).infoTitle);
				// Position indexes newsList directly, with no offset. Type and id are parsed from
				// strings, so a non-numeric infoType or infoId throws NumberFormatException here.
				ActivityLauncher.openDataWebPage(context30,
						newsList.get(position).infoTitle,
						Integer.parseInt(newsList.get(position).infoType),
						Long.parseLong(newsList.get(position).infoId),
						newsList.get(position).infoLogo,
						newsList.get(position).infoContent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_testindicator_detail);
		context30 = this;
		ViewUtils.inject(this);
		showBackButton();
		showTitle("相关科普文章");
		// Unchecked cast: the extra must be a serializable List of NewsList, and it must be read
		// before initListView builds the adapter.
		newsList = (List<NewsList>) getIntent().getSerializableExtra("data");
		title = getIntent().getStringExtra("title");
		initListView();
	}

	@Override 
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
}
