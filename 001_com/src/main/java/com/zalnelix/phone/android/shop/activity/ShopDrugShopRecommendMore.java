/*
 * Builds a list screen under the title 推荐药品 (recommended drugs): a RecommendGoodsAdapter draws the
 * shared items list, FavAdapter handles row taps, and a FavLoadTask is started once the store id
 * is known.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;

import java.util.ArrayList;

public class ShopDrugShopRecommendMore extends BaseActivity {

	LinearLayout container;
	ArrayList items = new ArrayList();
	BaseListAdapter2 adapter;
	String storeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_drug_noresult);
		initLogTag();
	}
	
	private void initLogTag(){
	
		setTitle2("推荐药品");
		showMainLayout();
		initBackButton();
		
		container = (LinearLayout)findViewById(R.id.noresult);
		
		adapter = new RecommendGoodsAdapter(this, this, items);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new FavAdapter(this));
		
		Intent next = getIntent();
		// The store id comes from the "id" extra and is stored before the load task starts; a
		// missing extra leaves storeId null.
		storeId = next.getStringExtra("id");
		new FavLoadTask(this).execute();
		
	}

}
