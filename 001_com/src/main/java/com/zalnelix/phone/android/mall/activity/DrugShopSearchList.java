/*
 * Shows drug search results for the "keyword" extra within the store given by the "id" extra.
 * initLogTag sets the title, wires the list to SearchListAdapter over items and a click listener,
 * and starts LoadSearchTask. It reads both extras before starting the task.
 */
package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;

import java.util.ArrayList;

public class DrugShopSearchList extends BaseActivity {
	ArrayList items = new ArrayList();
	BaseListAdapter2 adapter;
	String keyword;
	String shopId;
	LinearLayout headerLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		initLogTag();
	}
	private void initLogTag() {
		setTitle2("药品搜索");
		showMainLayout();
		initBackButton();
		headerLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		// The adapter holds the same items list that the task fills.
		adapter = new SearchListAdapter(this , this , items);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		// Both fields are set before the task is created on the next lines, so its work sees them.
		keyword = getIntent().getStringExtra("keyword");
		shopId = getIntent().getStringExtra("id");
		new LoadSearchTask(this).execute();
	}
	
}
