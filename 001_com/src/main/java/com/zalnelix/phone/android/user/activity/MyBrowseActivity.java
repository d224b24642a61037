package com.zalnelix.phone.android.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.user.adapter.BrowseAdapter;
import com.zalnelix.phone.android.user.view.SectionListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

/**
 * Browsing history shown in a section list with a pinned header, filled by a background task.
 */
public class MyBrowseActivity extends BaseActivity {
	YaodianManager helper;
	BrowseAdapter adapter;
	SectionListView listView;
	LayoutInflater inflater;
	LinearLayout emptyLayout;
	ArrayList browseItems = new ArrayList();
	Boolean hasData = Boolean.valueOf(false);
	LinearLayout progressLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_brose_main);
		helper = YaodianManager.getInstance(this);
		initLogTag();
		showMainLayout();
		initAdapter();// 初始化适配器
		new LoadBrowseTask(this).execute(new String[] {});
	}

	// 各种初始化
	private void initLogTag() {
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		progressLayout = (LinearLayout) findViewById(R.id.progress);
		// The progress view shows and the list stays hidden until the load task changes them.
		progressLayout.setVisibility(View.VISIBLE);
		listView = (SectionListView) findViewById(R.id.list);
		listView.setVisibility(View.GONE);
		listView.setCacheColorHint(0);
		// Inflated against the list for layout params, but not attached. The list draws the pinned
		// header itself.
		View localView = LayoutInflater.from(this).inflate(
				R.layout.my_brose_pinned_header, listView, false);
		listView.setPinnedHeaderView(localView);
		listView.setScrollListener(new BrowseScrollListener(this));
	}

	private void initAdapter() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Needs listView, so it must run after initLogTag.
		adapter = new BrowseItemAdapter(this, this, browseItems, listView);
		listView.setAdapter(adapter);
	}

}
