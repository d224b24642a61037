package com.zalnelix.phone.android.user.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

/**
 * Lists care items for the "name" extra. The list, adapter and footer are built first, and loading
 * starts afterwards in a background task.
 */
public class CareItemActivity extends BaseActivity {

	public String name;
	SimpleAdapter adapter = null;
	ListView listView = null;

	ArrayList items = new ArrayList();
	LinearLayout progressLayout = null;

	boolean canLoad = true;
	YaodianManager helper = null;
	LinearLayout bottomLayout = null;
	FooterView footerHelper;

	public String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.care_sugges);
		flag = getIntent().getStringExtra("flag");
		name = getIntent().getStringExtra("name");
		// Both branches set the same title, so "flag" does not change what is shown.
		if (flag.equals("search")) {
			setTitle2(name);
		} else {
			setTitle2(name);
		}
		initLogTag();
		// Starts after initLogTag so that listView, adapter and items already exist when loading
		// begins.
		new LoadCareItemsTask(this).execute();
	}

	private void initLogTag() {
		footerHelper = FooterView.getInstance();
		showMainLayout();
		bottomLayout = (LinearLayout) findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.care_dis_listView);
		progressLayout = (LinearLayout) findViewById(R.id.progress);
		// A transparent cache color hint stops the list from drawing a solid fill behind rows
		// while scrolling.
		listView.setCacheColorHint(0);
		setTitle(getTitle());
		helper = YaodianManager.getInstance(this);
		initBackButton();
		// Older Android versions require addFooterView to be called before setAdapter.
		listView.addFooterView(footerHelper.createView(this), null, true);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		// Keys map to view ids in order. Each entry in items must be a Map holding these keys.
		String[] from = { "zz_name", "type", "gaishu" };
		int[] to = { R.id.leftText, R.id.type, R.id.gaishu };
		adapter = new SimpleAdapter(this, items, R.layout.care_sugges_item,
				from, to);
		listView.setAdapter(adapter);
	}

}
