/*
 * Shows a list of apps. On creation it inflates the layout and wires the list, the content area
 * and the back button to their listeners. It then binds an AppListAdapter over dataList, which
 * maps each row's app_name, app_img and app_des keys to the name, logo and description views, and
 * starts an AppListLoadTask. The listeners and the task all receive this activity, so they share
 * dataList, the loading flags and the views through its package-visible fields.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pull.util.AsyncImageLoaderAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class AppList_Activity extends BaseActivity {
	ArrayList dataList = new ArrayList();
	ListView listView;
	AsyncImageLoaderAdapter listAdapter;
	LinearLayout tipLayout;
	LinearLayout contentLayout;
	/**
	 * isLoading starts false and hasMore starts true. Nothing in this class changes either one;
	 * they are held here for the objects that receive the activity.
	 */
	Boolean isLoading = false;
	Boolean hasMore = true;
	UpdateBar updateBar = null;
	YaodianManager yaodianManager;
	private ImageButton backButton;

	Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.yaodian_app_list);
        yaodianManager = YaodianManager.getInstance(this);
		// initViews must run before initLogTag, because the adapter is set on the listView that
		// initViews looks up. The load task starts last, once the adapter is already in place.
		initViews();
		initCommonViews();
		initLogTag();
		AppListLoadTask appListLoadTask = new AppListLoadTask(this);
		appListLoadTask.execute();
	}

	private void initLogTag() {
		listAdapter = new AppListAdapter(this, this, dataList, R.layout.app_list_item,
				new String[] { "app_name", "app_img", "app_des" }, new int[] { R.id.app_name, R.id.app_logo, R.id.app_des });
		listView.setAdapter(listAdapter);
	}

	private void initViews() {
		updateBar = (UpdateBar) findViewById(R.id.update_bar);

		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		tipLayout.setVisibility(View.VISIBLE);

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		contentLayout.setOnTouchListener(new ContentTouchListener(this));

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnScrollListener(new ScrollListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnTouchListener(new ListTouchListener(this));

		backButton = (ImageButton) findViewById(R.id.title_left);
		backButton.setOnClickListener(new BackClickListener(this));
	}

}
