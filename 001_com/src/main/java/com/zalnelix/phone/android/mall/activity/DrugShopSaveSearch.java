/*
 * Lists the user's saved goods or saved stores, chosen by the "flag" extra. initLogTag wires the
 * list, a footer and a scroll listener, then starts LoadSaveSearchTask. The activity is its own
 * item listener. A tap on the footer loads another page unless the footer is already loading. A
 * row tap opens DrugShopDetail for "goods" or DrugShop for "store".
 */
package com.zalnelix.phone.android.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

public class DrugShopSaveSearch extends BaseActivity implements OnItemClickListener {
	ArrayList items = new ArrayList();
	BaseListAdapter2 adapter;
	private ListView listView;
	
	FooterView footer;
	LinearLayout headerLayout;
	/**
	 * Expected to be "goods" or "store"; any other value makes row taps open nothing.
	 */
	String type="";
	boolean loading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		initLogTag();
	}
	private void initLogTag() {
		listView = (ListView) findViewById(R.id.list_view);
		type = getIntent().getStringExtra("flag");
		headerLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		// A fresh FooterView for this screen, where the other lists use getInstance.
		footer = new FooterView();
		showMainLayout();
		initBackButton();
		onAttachContext(this);
		adapter = new SaveSearchAdapter(this , this , items);
		listView.addFooterView(footer.createView(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new SaveSearchScrollListener(this));
		new LoadSaveSearchTask(this).execute();
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long arg3) {
		// 点击页脚时加载下一页
		if(position >= items.size()){
			// footer.loading keeps a second tap from starting a parallel load.
			if(!footer.loading){
				new LoadSaveSearchTask(this).execute();
			}
		}else{
			HashMap item = (HashMap)items.get(position);
			Intent i = null;
			if("goods".equals(type)){
				i = new Intent(DrugShopSaveSearch.this , DrugShopDetail.class);
				// The casts assume both ids arrive as Strings.
				i.putExtra("id", (String)item.get("store_id"));
				i.putExtra("goods_id", (String)item.get("goods_id"));
			}else if("store".equals(type)){
				i = new Intent(DrugShopSaveSearch.this , DrugShop.class);
				i.putExtra("id", (String)item.get("store_id"));
				i.putExtra("from", "detail");
			}
			// i stays null when the flag matches neither case.
			if(i != null)startActivity(i);
		}
	}
}
