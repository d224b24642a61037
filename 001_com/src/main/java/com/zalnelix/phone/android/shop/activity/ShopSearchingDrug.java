/*
 * Shows the search-results layout with its title and back button, and loads no data itself.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

public class ShopSearchingDrug extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_search_list);
		initLogTag();
	}

	private void initLogTag() {
		initViews();
	}

	private void initViews() {
		setTitle2("搜索结果");
		initBackButton();
	}
}
