package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

/**
 * Latest promotions, shown either as a grid or as a list over one shared item list.
 */
public class DrugShopSalesMore extends BaseActivity {
	BaseListAdapter2 listAdapter;
	BaseListAdapter2 gridAdapter;
	LinearLayout headerLayout;
	FooterView footer;
	String promoId;
	ArrayList items = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		initLogTag();
	}
	private void initLogTag() {
		setTitle2("最新促销");
		showMainLayout();
		initBackButton();
		footer = FooterView.getInstance();
		headerLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		// Both adapters wrap the same items, so one load updates both views.
		listAdapter = new SalesListAdapter(this , this , items);
		gridAdapter = new SalesGridAdapter(this , this , items);
		ListView listView = (ListView) findViewById(R.id.list_view);
		OnItemClickListener itemClickListener = new SalesItemClickListener(this , listView);
		// Only the list view carries the footer.
		listView.addFooterView(footer.createView(this));
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// The grid is visible first. The button below switches between the two views.
		listView.setVisibility(View.GONE);
		GridView gridView = (GridView)findViewById(R.id.grid_view);
		gridView.setAdapter(gridAdapter);
		gridView.setVisibility(View.VISIBLE);
		gridView.setOnItemClickListener(itemClickListener);
		ImageView gListBtn = (ImageView)findViewById(R.id.action_bar_button_image);
		gListBtn.setVisibility(View.VISIBLE);
		gListBtn.setImageResource(R.drawable.grid_list_btn);
		gListBtn.setOnClickListener(new SalesImageClickListener(this , listView , gridView , gListBtn));
		// promoId must be set before the load task runs.
		promoId = getIntent().getStringExtra("id");
		new LoadSalesTask(this).execute();
	}
			
}
