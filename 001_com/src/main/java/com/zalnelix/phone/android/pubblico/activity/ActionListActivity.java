package com.zalnelix.phone.android.pubblico.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.R;
import com.zalnelix.phone.android.pubblico.adapter.ItemListAdapter;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

public class ActionListActivity extends BaseActivity {
	private ListView listView;// 列表
	FooterView footerView;// 列表单元页脚
	ArrayList items; // 列表数据
	ItemListAdapter adapter;// 列表适配器
	public boolean ready; // 是否准备上滑加载
	String appId;
	String indexId;
	Context context = null;
	String itemId;
	AppBusiness appBusiness;
	
	public ActionListActivity() {
		items = new ArrayList();
		ready = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_list);
		initBackButton();
		// initListView and AppBusiness both read context, so it must be set before either of them
		// runs.
		context=ActionListActivity.this;
		appBusiness=AppBusiness.getInstance(context);

		
		Intent intent = getIntent();
		appId = intent.getStringExtra("appid");
		indexId = intent.getStringExtra("indexid");
		itemId = intent.getStringExtra("itemid");
		// listView has to be assigned before initListView, which attaches the footer, adapter and
		// listeners to it.
		listView = (ListView) this.findViewById(R.id.listView);
		// A transparent cache colour hint stops the list from painting a solid colour over its
		// background while it scrolls.
		listView.setCacheColorHint(0);
		String name = intent.getStringExtra("itemname");
		setTitle2(name);
		
		initListView();
		// 第一次绑定页面
		new ListLoadTask(this).execute();
		
		
		
		
	}

	public void initListView() {
		
		
		footerView = FooterView.newInstance();
		// The adapter is bound to this new list, so the list made in the constructor is no longer
		// used once this runs.
		items = new ArrayList();
		adapter = new ItemListAdapter(context,items);
		listView.addFooterView(footerView.createView(this), null, true);// 若已经设置适配器，就必须在首页用addFoot添加
		listView.setAdapter(adapter);
		footerView.reset();
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));

	}

}
