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
 * Recommended goods, shown either as a grid or as a list. Both views read the same item list.
 */
public class DrugShopRecommendMore extends BaseActivity {
	BaseListAdapter2 listAdapter;
	BaseListAdapter2 gridAdapter;
	ArrayList items = new ArrayList();
	String queryId;
	LinearLayout headerLayout;
	FooterView footer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		initLogTag();
	}
	private void initLogTag() {
		setTitle2("推荐药品");
		showMainLayout();
		initBackButton();
		footer = FooterView.getInstance();
		headerLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		// Both adapters wrap the same items, so one load fills both views.
		listAdapter = new RecommendListAdapter(this , this , items);
		gridAdapter = new RecommendGridAdapter(this , this , items);
		ListView listView = (ListView) findViewById(R.id.list_view);
		// One click listener serves both views, so it must handle positions from either.
		OnItemClickListener itemClickListener = new RecommendItemClickListener(this , listView);
		// Only the list has the paging footer. The grid has none.
		listView.addFooterView(footer.createView(this));
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// The grid is shown first and the list stays hidden until toggled.
		listView.setVisibility(View.GONE);
		GridView gridView = (GridView)findViewById(R.id.grid_view);
		gridView.setAdapter(gridAdapter);
		gridView.setVisibility(View.VISIBLE);
		gridView.setOnItemClickListener(itemClickListener);
		ImageView gListBtn = (ImageView)findViewById(R.id.action_bar_button_image);
		gListBtn.setVisibility(View.VISIBLE);
		gListBtn.setImageResource(R.drawable.grid_list_btn);
		gListBtn.setOnClickListener(new RecommendImageClickListener(this , listView , gridView , gListBtn));
		// "id" is read before the task starts, which uses queryId.
		queryId = getIntent().getStringExtra("id");
		new LoadRecommendTask(this).execute();
	}
}
