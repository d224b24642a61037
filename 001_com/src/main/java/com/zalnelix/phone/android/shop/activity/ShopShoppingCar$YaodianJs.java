/*
 * Bridge object whose public methods the cart page's JavaScript calls under the name yaodian,
 * which ShopShoppingCar registers; each method opens a screen from the cart or updates the cart's
 * loading text.
 */
package com.zalnelix.phone.android.shop.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.zalnelix.phone.android.pubblico.util.LogUtil;

public class ShopShoppingCar$YaodianJs {
	final ShopShoppingCar car;
	
	public ShopShoppingCar$YaodianJs(ShopShoppingCar shopShoppingCar){
		car = shopShoppingCar;
	}
	
	public void goods_detail(String store_id, String goods_id) {
		Intent intent = new Intent(car.activity, ShopDrugShopDetail.class);
		intent.putExtra("id", store_id);
		intent.putExtra("goods_id", goods_id);
		car.startActivity(intent);
	}

	public void address_manage() {
		Intent intent = new Intent(car.activity, ShopUserAddress.class);
		intent.putExtra("flag", "shop");
		intent.putExtra("curAddressId", car.addressId);
		// Request 2012 is answered in ShopShoppingCar.onActivityResult, which hands the chosen
		// address back to the page.
		car.startActivityForResult(intent, 2012);
	}

	public void store_detail(){
		Intent intent = new Intent(car.activity, ShopDrugShop.class);
		intent.putExtra("id", (String)car.goodsParams.get("store_id"));
		intent.putExtra("from", "detail");
		car.startActivity(intent);
	}
	
	public void setStoreName(String storeName) {
		LogUtil.info(storeName);
		// htmlEncode stops markup in the name from being rendered; a null name prints the word
		// null, as initLogTag also does.
		car.storeNameView.setText(Html.fromHtml("掌上药店正要带你去<font color='#9fc067'>"+(storeName == null ? "null" : TextUtils.htmlEncode(storeName))+"</font>"));
	}

}
