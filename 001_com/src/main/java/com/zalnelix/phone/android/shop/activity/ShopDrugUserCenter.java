/*
 * Builds the user's shop centre: three rows open the address list and the kept goods or kept
 * stores lists, and two foldable sections hold the shopping cart and recent orders. Two
 * UserCenterLoadTask runs are started for "shoppingcar" and "order". fillShoppingCar groups cart
 * rows by store and fillOrders lists orders, each drawing at most five horizontal galleries into
 * its section. onClick both opens screens and folds or unfolds those sections.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.shop.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopDrugUserCenter extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout addressLayout,goodsLayout,storeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_drug_user_center);
		initBackButton();
		onAttachContext((Context) this);
		setTitle2("我的药店");
		addressLayout = (RelativeLayout)findViewById(R.id.addressLayout);
		goodsLayout = (RelativeLayout)findViewById(R.id.goodsLayout);
		storeLayout = (RelativeLayout)findViewById(R.id.storeLayout);
		addressLayout.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		storeLayout.setOnClickListener(this);
		// Each task is given its own key, so the cart and the orders are fetched by separate runs.
		new UserCenterLoadTask(this).execute("shoppingcar");
		new UserCenterLoadTask(this).execute("order");
	}

	
	
	@Override
	public void onClick(View v) {
		// Starts empty so the myShoppingCar and myOrder cases only need a class name; cases that
		// just fold a section set it to null so nothing starts.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.addressLayout:
			intent = new Intent(this,ShopUserAddress.class);
			break;
		case R.id.goodsLayout:
			intent = new Intent(this,ShopDrugShopSaveSearch.class);
			intent.putExtra("flag", "goods");
			break;
		case R.id.storeLayout:
			intent = new Intent(this,ShopDrugShopSaveSearch.class);
			intent.putExtra("flag", "store");
			break;
		case R.id.shoppingCarLayout:
			LinearLayout shoppingCarRelateContainer = (LinearLayout)findViewById(R.id.shoppingCarRelateContainer);
			// Tapping the cart header flips its section between shown and hidden.
			if(shoppingCarRelateContainer.getVisibility()==View.VISIBLE){
				shoppingCarRelateContainer.setVisibility(View.GONE);
			}else{
				shoppingCarRelateContainer.setVisibility(View.VISIBLE);
			}
			intent = null;
			break;
		case R.id.myShoppingCar:
			intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.ShoppingCar");
			break;
		case R.id.orderLayout:
			LinearLayout orderRelateContainer = (LinearLayout)findViewById(R.id.orderRelateContainer);
			if(orderRelateContainer.getVisibility()==View.VISIBLE){
				orderRelateContainer.setVisibility(View.GONE);
			}else{
				orderRelateContainer.setVisibility(View.VISIBLE);
			}
			intent = null;
			break;
		case R.id.myOrder:
			intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.MyDrugShop");
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	/**	
	 * @param list 包含所有商品数据的list
	 */
	@SuppressWarnings("unchecked")
	private void fillShoppingCar(ArrayList list){
		 
		((TextView)findViewById(R.id.shoppingCarCount)).setText(""+list.size());
		((TextView)findViewById(R.id.myShoppingCar)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.shoppingCarLayout)).setOnClickListener(this);
		
		//将商品按照店铺进行分组
		ArrayList stores = new ArrayList();		//stores里面存放每个store的Arraylist 
		// Only consecutive rows with the same store_id share a group: store ids A, A, B, A give
		// three groups [A, A], [B], [A].
		ArrayList afterPartition = new ArrayList();
		String lastStoreId = "";
		for(Object o:list){
			HashMap map = (HashMap)o;
			// The rows are changed in place, so the caller's list also gains price and quantity.
			map.put("price",map.get("spec_goods_price"));		//增加price属性
			map.put("quantity", map.get("goods_num"));			//增加quantity属性
			if(lastStoreId.equals(map.get("store_id"))){			//如果是同一个id，则添加进来
				afterPartition.add(map);
			}else{
				if(afterPartition.size()!=0)
					stores.add(afterPartition);
				afterPartition = new ArrayList();
				afterPartition.add(map);
				lastStoreId = (String)map.get("store_id");				
			}
		}
		// The run still open when the loop ends is added here; without it the last store would be
		// lost.
		if(afterPartition.size()!=0)
			stores.add(afterPartition);
		LogUtil.i("----"+stores.toString());
		
		LinearLayout shoppingCarRelateContainer = (LinearLayout)findViewById(R.id.shoppingCarRelateContainer);
		// count is the smaller of the group count and five: seven stores draw five sections.
		int count = 5;
		if(stores.size()>5){
			count = 5;
		}else{
			count = stores.size();
		}
		//遍历店铺数据，绘制布局，最多绘制5个店铺信息
		for(int index=0;index<count;index++){
			View itemView = View.inflate(this, R.layout.goods_list_item, null);
			Gallery goodsList =(Gallery) itemView.findViewById(R.id.goodsList);
			BaseListAdapter2 galleryAdapter = new CartGoodsAdapter(this,this,(List)stores.get(index));
			goodsList.setSpacing(10);
			galleryAdapter.setGalleryMode(true);
			//用于是图片居中的设置
			setGalleryMargin(goodsList);
			goodsList.setAdapter(galleryAdapter);
			goodsList.setOnItemClickListener(new OrderStatusReceiver(this));
			goodsList.setOnItemSelectedListener(new CartGoodsSelectedListener(this));
			
			TextView storeName = (TextView)itemView.findViewById(R.id.storeName);
			// Every group holds at least one row, so its first row always exists to name the
			// store.
			storeName.setText((CharSequence)((HashMap)((ArrayList)stores.get(index)).get(0)).get("store_name"));		//显示该店铺的名称
			
			// The total adds each row's goods_store_price, not multiplied by quantity; "12.5" and
			// "3" give 15.5, shown as ￥15.5元, and a missing or non-numeric price throws.
			float price = 0;
			for(Object o:(ArrayList)stores.get(index)){
				HashMap map = (HashMap)o;
				price += Float.valueOf((String)map.get("goods_store_price"));
			}
			((TextView)itemView.findViewById(R.id.price)).setText(Html.fromHtml("<font color='#fe5102'>￥"+price+"</font>" +
					"<font color='#bfbfbf'>元</font>"));
			
			TextView pay = (TextView)itemView.findViewById(R.id.pay);
			// Each pay button gets the whole cart list, not only this store's group.
			final ArrayList finalList=list;
			pay.setOnClickListener(new CartPayClickListener(this,finalList));
			shoppingCarRelateContainer.addView(itemView);
		}
	}
	
	
	//用于是图片居中的设置
	private void setGalleryMargin(Gallery gallery){
		
		DisplayMetrics dm = new DisplayMetrics();	
		
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
		// Gallery centres its selected item, so a negative left margin of half the screen width
		// less 11 pulls it left; 720 px gives -349.
		int width = dm.widthPixels/2-11;
		
		LogUtil.i(""+width);
        
 		// The gallery's layout params must be MarginLayoutParams, or the cast throws.
 		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)gallery.getLayoutParams();  
        mlp.setMargins(-width, mlp.topMargin, mlp.rightMargin,mlp.bottomMargin);  
	}
	
	private void fillOrders(ArrayList list){
		((TextView)findViewById(R.id.myOrder)).setOnClickListener(this);
		((TextView)findViewById(R.id.orderCount)).setText(""+list.size());
		((RelativeLayout)findViewById(R.id.orderLayout)).setOnClickListener(this);
		
		ArrayList list2 = new ArrayList();
		LinearLayout orderRelateContainer = (LinearLayout)findViewById(R.id.orderRelateContainer);
		int count = 5;
		if(list.size()>5){
			count = 5;
		}else{
			count = list.size();
		}
		// Only the first five orders are drawn, in list order; the order amount is shown as given
		// and the pay button is hidden.
		for(int index=0;index<count;index++){
			final HashMap map = (HashMap)list.get(index);

			View itemView = View.inflate(this, R.layout.goods_list_item, null);
			// Each order's items field is a JSON string parsed into the goods list its gallery
			// shows.
			ArrayList itemList = JsonUtil.parseArray((String)map.get("items"));	//获取订单包含的商品
			Gallery list2View =(Gallery) itemView.findViewById(R.id.goodsList);
			BaseListAdapter2 galleryAdapter = new OrderGoodsAdapter(this,this,itemList);
			list2View.setSpacing(10);
			galleryAdapter.setGalleryMode(true);
			setGalleryMargin(list2View);
			list2View.setAdapter(galleryAdapter);
			// The click listener is given the whole order map rather than only its goods.
			list2View.setOnItemClickListener(new OrderGoodsClickListener(this,map));
			list2View.setOnItemSelectedListener(new OrderGoodsSelectedListener(this));
			
//			显示订单号
			((TextView)itemView.findViewById(R.id.storeName)).setText("订单号："+(String)map.get("ordersn"));
			
			((TextView)itemView.findViewById(R.id.price)).setText(Html.fromHtml("<font color='#fe5102'>￥"+(String)map.get("order_amount")+"</font>" +
					"<font color='#bfbfbf'>元</font>"));
			
			((TextView)itemView.findViewById(R.id.pay)).setVisibility(View.GONE);
			
			orderRelateContainer.addView(itemView);
		}
		
	}
	
	
	
	
}
