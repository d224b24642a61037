/*
 * Shows five order-status rows with their counts: CareSaveListener loads the counts, and
 * showOrderStatus turns them into rows whose taps go to SettingLoadTask. openOrderList opens an
 * order list for one status, and an OK result from it reloads the counts.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的药店
 *
 */
public class ShopMyDrugShop extends BaseActivity{
	private ListView listView;
	LinearLayout container;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main_my_order);
	initLogTag();
}
	
private void initLogTag(){	
	showMainLayout();
	initBackButton();
	onAttachContext(this);
	setTitle2("订单管理");
	container = (LinearLayout)findViewById(R.id.noresult);
	listView = (ListView)findViewById(R.id.order_status_list);
	listView.setVisibility(View.VISIBLE);
	new CareSaveListener(this).execute();
}

private void showOrderStatus(HashMap map){
	
	LogUtil.debug("setBuyData"+map.size());
	// An empty map leaves the list without rows.
	if(map==null ||map.size()==0){
		return;
}
	ArrayList items=new  ArrayList();
  String[] name={"已提交待确认交易","已确认交易","待确认收货交易","已完成交易","已取消交易"};
  // Counts are wrapped in brackets, so "3" shows as (3) and a missing key as (null); the sixth,
  // empty entry is never read because the loop runs over the five names.
  String[] count={"("+(String)map.get("ytj")+")","("+(String)map.get("ycr")+")","("+(String)map.get("dqr")+")","("+(String)map.get("ywc")+")","("+(String)map.get("yqx")+")",""};
  String[] coun={(String)map.get("ytj"),(String)map.get("ycr"),(String)map.get("dqr"),(String)map.get("ywc"),(String)map.get("yqx")};
  
  
  for(int i=0;i<name.length;i++)
  {
	  HashMap content=new HashMap();
	  content.put("name", name[i]);
	  
		  content.put("count", count[i]);
		  // coun keeps the bare count in each row; the adapter binds only name and count.
		  content.put("coun", coun[i]);
	  items.add(content);
  }
	SimpleAdapter adapter = new SimpleAdapter(this,items,R.layout.shop_order_status_activity,new String[]{"name","count"},new int[]{R.id.status,R.id.count});
	listView.setAdapter(adapter);
	 listView.setCacheColorHint(0);
	 listView.setOnItemClickListener(new SettingLoadTask(this, items));
}

public void openOrderList(String type) {
	Intent i = new Intent(this, ShopViewOrderList.class);
	i.putExtra("status", type);
	// Request code 2013 is what onActivityResult checks before reloading.
	startActivityForResult(i, 2013);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// A cancelled or failed return leaves the counts as they were.
	if (requestCode == 2013
			&& resultCode == RESULT_OK) {// 从订单列表成功返回后刷新
		new CareSaveListener(this).execute();

	}
}
}
