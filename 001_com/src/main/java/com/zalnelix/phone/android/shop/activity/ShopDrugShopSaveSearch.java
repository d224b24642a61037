package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 药店收藏
 */
public class ShopDrugShopSaveSearch extends BaseActivity implements AdapterView.OnItemClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_drug_noresult);
		initLogTag();
	}
	
	private void initLogTag(){
		listView = (ListView) findViewById(R.id.listView);
		flag = getIntent().getStringExtra("flag");
		container = (LinearLayout)findViewById(R.id.noresult);
		footerView = new FooterView();
		showMainLayout();
		initBackButton();
		onAttachContext(this);
		adapter = new SavedItemsAdapter(this, this, items);
		listView.addFooterView(footerView.createView(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new OrderListAdapterImpl(this));
		new SavedItemsLoadTask(
				this).execute();
	}

	private ListView listView;
	LinearLayout container;
	FooterView footerView;
	ArrayList items = new ArrayList();
	BaseListAdapter2 adapter;
	String flag = "";
	boolean loading=false;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (position >= items.size()) {
			if (!footerView.loading) {
				new SavedItemsLoadTask(this).execute();
			}
		} else {
			HashMap map = (HashMap) items.get(position);
			Intent next = null;
			if ("goods".equals(flag)) {
				next = new Intent(ShopDrugShopSaveSearch.this, 
						ShopDrugShopDetail.class);
				next.putExtra("id", (String) map.get("store_id"));
				next.putExtra("goods_id",(String)map.get("goods_id"));
			} else if ("store".equals(flag)) {
				next = new Intent(ShopDrugShopSaveSearch.this, 
						ShopDrugShop.class);
				next.putExtra("id", (String) map.get("store_id"));
				next.putExtra("from","detail");
			}
			if (next != null) {
				startActivity(next);
			}
		}
	}
}
