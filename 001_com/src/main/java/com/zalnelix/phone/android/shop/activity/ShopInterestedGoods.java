/*
 * Lists goods in a paged list with a footer: InterestedGoodsAdapter draws the shared items list,
 * InterestedGoodsClickListener and InterestedGoodsScrollListener handle taps and scrolling, and a
 * RangeSaveTask is started to load the first rows.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

public class ShopInterestedGoods extends BaseActivity {
	BaseListAdapter2 adapter;
	FooterView footerView;
	ArrayList items = new ArrayList();
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_drug_noresult);
		initLogTag();
	}

	private void initLogTag() {
		showMainLayout();
		initBackButton();

		onAttachContext(this);
		ListView listView = (ListView) findViewById(R.id.listView);
		
	    footerView = FooterView.newInstance();
		adapter = new InterestedGoodsAdapter(this, this, items);
		// A cache colour hint of 0 keeps the list from painting a solid background while
		// scrolling.
		listView.setCacheColorHint(0);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView.createView(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InterestedGoodsClickListener(this));
		listView.setOnScrollListener(new InterestedGoodsScrollListener(this));
		new RangeSaveTask(this).execute();
	}

}
