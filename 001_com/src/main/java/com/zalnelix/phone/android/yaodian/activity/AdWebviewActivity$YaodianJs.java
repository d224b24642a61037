package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;

import com.zalnelix.phone.android.pubblico.util.LogUtil;

public	class AdWebviewActivity$YaodianJs{
	final AdWebviewActivity this$0;

	public AdWebviewActivity$YaodianJs(AdWebviewActivity activity) {
		this$0 = activity;
	}
    public void goods_detail(String store_id,String goods_id){
    	Intent intent = new Intent();
		intent.setClassName(this$0.activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
		LogUtil.info(goods_id+"-------"+store_id);
		intent.putExtra("id", store_id);
		intent.putExtra("goods_id", goods_id);
		this$0.startActivity(intent);
    }
    public void address_manage(){
    	Intent intent = new Intent();
		intent.setClassName(this$0.activity, "com.zalnelix.phone.android.shop.activity.ShopUserAddress");
		intent.putExtra("flag", "shop");
		intent.putExtra("curAddressId",this$0.addressId);
		this$0.startActivityForResult(intent,2012);
    }
    public void store_detail(){
    	Intent intent = new Intent();
		intent.setClassName(this$0.activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShop");
		intent.putExtra("id", this$0.getIntent().getStringExtra("store_id"));
		intent.putExtra("from", "detail");
		this$0.startActivity(intent);
    }
}
