package com.zalnelix.phone.android.shop.activity;

import android.content.Intent;

import com.zalnelix.phone.android.pubblico.util.LogUtil;

public class ShopCreateOrderList$YaodianJs {
		final ShopCreateOrderList host;

		public ShopCreateOrderList$YaodianJs(ShopCreateOrderList host) {
			this.host = host;
		}

		public void goods_detail(String id, String goods_id) { // 商品介绍界面

			Intent intent = new Intent(host.activity, com.zalnelix.phone.android.mall.activity.DrugShopDetail.class);
			LogUtil.info(goods_id + "-------" + id);
			intent.putExtra("id", id);
			intent.putExtra("goods_id", goods_id);
			host.startActivity(intent);
		}

		public void address_manage() {
			Intent intent = new Intent(host.activity, com.zalnelix.phone.android.mall.activity.UserAddress.class);
			intent.putExtra("flag", "shop");
			intent.putExtra("curAddressId", host.addressId);
			host.startActivityForResult(intent, 2012);
		}

		public void store_detail() {
			Intent intent = new Intent(host.activity, com.zalnelix.phone.android.mall.activity.MallDetailInfo.class);
			intent.putExtra("id", (String) host.data.get("store_id"));
			intent.putExtra("store_id_i", (String) host.data.get("store_id"));
			intent.putExtra("from", "detail");
			host.startActivity(intent);
		}

	}
