package com.zalnelix.phone.android.yaodian.activity;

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

/**
 * App list screen. Rows show name, image and description, and the list loads in the background
 * after setup.
 */
public class AppList_Activity extends BaseActivity {
	AsyncImageLoaderAdapter imageAdapter;
	ArrayList appItems = new ArrayList();
	ListView appList;
	Uri imageUri;
	LinearLayout titleLayout;
	YaodianManager yaodianHelper;
	LinearLayout progressLayout;
	UpdateBar updateBar = null;

	Boolean isLoading = Boolean.valueOf(false);
	Boolean loadFirst = Boolean.valueOf(true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);
		yaodianHelper = YaodianManager.getInstance(this);

		// initViews must run before initLogTag, because initLogTag sets the adapter on appList,
		// which initViews looks up.
		initViews();
		showMainLayout();
		initLogTag();
		new DrugClassifyDetailTouchListener(this).execute(new String[0]);
	}

	private void initLogTag() {

		// The key and view-id arrays are parallel: app_name→app_name, app_img→app_img,
		// app_des→app_des.
		imageAdapter = new DiseaseDetailTouchListener(this, this,
				appItems, R.layout.app_item, new String[] {
						"app_name", "app_img", "app_des" }, new int[] {
						R.id.app_name, R.id.app_img, R.id.app_des });
		appList.setAdapter(imageAdapter);
	}

	private void initViews() {
		updateBar = (UpdateBar) findViewById(R.id.update_bar);
		progressLayout = (LinearLayout) findViewById(R.id.load_layout);
		// The progress area is visible from the start, before any data arrives.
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

}
