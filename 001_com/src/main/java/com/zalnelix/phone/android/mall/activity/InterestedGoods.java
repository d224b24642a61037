package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

/**
 * Paged list of suggested goods.
 */
public class InterestedGoods extends BaseActivity {
	BaseListAdapter2 adapter;
	ArrayList goods = new ArrayList();
	FooterView footer;
	boolean loading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		initLogTag();
	}
	private void initLogTag() {
		showMainLayout();
		initBackButton();
		onAttachContext(this);
		ListView listView = (ListView) findViewById(R.id.list_view);
		footer = FooterView.getInstance();
		adapter = new InterestedGoodsAdapter(this ,this, goods);
		listView.setCacheColorHint(0);
		listView.addFooterView(footer.createView(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InterestedItemClickListener(this));
		listView.setOnScrollListener(new InterestedScrollListener(this));
		// "commend" and "class" set a title. Any other value leaves the default title.
		if(!StringUtils.isEmpty(getIntent().getStringExtra("type"))){
			if("commend".equals(getIntent().getStringExtra("type"))){
				setTitle2("推荐商品");
			}else if("class".equals(getIntent().getStringExtra("type"))){
				setTitle2("推荐同类商品");
			}
		}
		new LoadInterestedGoodsTask(this).execute();
	}
		
}
