/*
 * User centre with cart and order summaries. onCreate wires the address and favourites rows and
 * starts two LoadUserCenterTask instances, one for "shoppingcar" and one for "order". Each reply
 * calls showShoppingCar or showOrders. Those set a count, register this activity as click listener
 * for their header views and append up to five gallery rows. onClick maps a view id to an intent,
 * or toggles a list's visibility and starts nothing.
 */
package com.zalnelix.phone.android.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.mall.parser.ItemParser;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DrugUserCenter extends BaseActivity implements OnClickListener {
	private RelativeLayout addressLayout;
	private RelativeLayout favGoodsLayout;
	private RelativeLayout favStoreLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		initBackButton();
		onAttachContext((Context) this);
		setTitle2("我的药店");

		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		favGoodsLayout = (RelativeLayout) findViewById(R.id.rl_fav_goods);
		favStoreLayout = (RelativeLayout) findViewById(R.id.rl_fav_store);

		// 我的地址薄
		addressLayout.setOnClickListener(this);
		// 我的收藏的单品
		favGoodsLayout.setOnClickListener(this);
		// 我的收藏的店铺
		favStoreLayout.setOnClickListener(this);

		// Two separate instances, because an AsyncTask runs only once. The replies may come back
		// in either order, and each one fills only its own section.
		new LoadUserCenterTask(this).execute("shoppingcar");
		new LoadUserCenterTask(this).execute("order");

	}

	@Override
	public void onClick(View v) {
		// A target-less intent that the cases fill in. The two toggle cases set it to null so
		// nothing starts. Only the ids listed below are registered with this listener.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_address:
			intent = new Intent(this, UserAddress.class);
			break;
		case R.id.rl_fav_goods:
			// the shop copy of the saved goods and stores (the mall copy stays out: README)
			intent.setClassName(this, "com.zalnelix.phone.android.shop.activity.ShopDrugShopSaveSearch");
			intent.putExtra("flag", "goods");
			break;
		case R.id.rl_fav_store:
			intent.setClassName(this, "com.zalnelix.phone.android.shop.activity.ShopDrugShopSaveSearch");
			intent.putExtra("flag", "store");
			break;
		case R.id.rl_shoppingcar:
			LinearLayout cartList = (LinearLayout) findViewById(R.id.cart_list);
			if (cartList.getVisibility() == View.VISIBLE)
				cartList.setVisibility(View.GONE);
			else
				cartList.setVisibility(View.VISIBLE);
			// Toggling the list opens no screen.
			intent = null;
			break;
		case R.id.txt_shoppingcar:
			intent.setClassName(DrugUserCenter.this,
					"com.zalnelix.phone.android.mall.activity.ShoppingCar");
			break;
		case R.id.txt_order:
			intent.setClassName(DrugUserCenter.this,
					"com.zalnelix.phone.android.mall.activity.MyDrugShop");
			break;
		case R.id.rl_order:
			LinearLayout orderlist = (LinearLayout) findViewById(R.id.order_list);
			if (orderlist.getVisibility() == View.VISIBLE)
				orderlist.setVisibility(View.GONE);
			else
				orderlist.setVisibility(View.VISIBLE);
			intent = null;
			break;
		}
		if (intent != null)
			startActivity(intent);
	}

	/**
	 * 显示购物车
	 * 
	 * @param items
	 */
	void showShoppingCar(ArrayList items) {
		((TextView) findViewById(R.id.shoppingcar_amount)).setText(items.size()
				+ "");
		((TextView) findViewById(R.id.txt_shoppingcar)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_shoppingcar))
				.setOnClickListener(this);
		// 按商店归类
		ArrayList groups = new ArrayList();
		// The current run of items from one store.
		ArrayList cur = new ArrayList();

		String lastStore = "";

		// Groups consecutive items by store_id. Example: stores A, A, B, A give three groups
		// [A,A], [B], [A]. Items are not sorted first.
		for (Iterator it = items.iterator(); it.hasNext();) {
			HashMap item = (HashMap) it.next();

			// Copies the cart's price and count fields under the "price" and "quantity" keys,
			// which changes the fetched maps themselves.
			item.put("price", item.get("spec_goods_price"));
			item.put("quantity", item.get("goods_num"));
			if (lastStore.equals(item.get("store_id"))) {
				cur.add(item);
			} else {
				// cur is empty only before the first item, so no empty group is added.
				if (cur.size() != 0)
					groups.add(cur);
				cur = new ArrayList();
				cur.add(item);
				lastStore = (String) item.get("store_id");
			}

		}
		// Adds the last run, which the loop itself never closes.
		if (cur.size() != 0)
			groups.add(cur);
		LogUtil.info("----" + groups.toString());
		LinearLayout cartList = (LinearLayout) findViewById(R.id.cart_list);
		// At most five store groups are shown; the count above still shows every item.
		int groupsize = groups.size() > 5 ? 5 : groups.size();
		for (int i = 0; i < groupsize; i++) {
			View row = View.inflate(this, R.layout.uc_goods_gallery, null);
			Gallery listPic = (Gallery) row
					.findViewById(R.id.logistic_pictures);
			BaseListAdapter2 goods_adapter = new CartGalleryAdapter(this, this,
					(List) groups.get(i));
			listPic.setSpacing(10);
			goods_adapter.setImageMode(true);
			// Must run before setAdapter, while the gallery's layout params are still unchanged.
			adjustGalleryMargin(listPic);
			listPic.setAdapter(goods_adapter);

			listPic.setOnItemClickListener(new CartGalleryClickListener(this));
			listPic.setOnItemSelectedListener(new CartGallerySelectListener(
					this));
			((TextView) row.findViewById(R.id.store_name))
					.setText((CharSequence) ((HashMap) ((ArrayList) groups.get(i))
							.get(0)).get("store_name"));
			float price = 0;
			for (Iterator it = ((ArrayList) groups.get(i)).iterator(); it
					.hasNext();) {
				HashMap item = (HashMap) it.next();
				// Adds each item's goods_store_price without multiplying by quantity. Example:
				// "12.5" and "3" give 15.5. A null or non-numeric value makes Float.valueOf throw.
				price += Float.valueOf((String) item.get("goods_store_price"));
			}
			((TextView) row.findViewById(R.id.item_price))
					.setText(Html
							.fromHtml("<font color='#fe5102'>￥"
									+ price
									+ "</font>"
									+ "<font color='#bfbfbf'>元</font>"));
			((TextView) row.findViewById(R.id.btn_pay))
					.setOnClickListener(new CartCheckoutClickListener(this,
							items));
			// Rows are appended, so a second reply would add to the existing rows.
			cartList.addView(row);
		}

	}

	private void adjustGalleryMargin(Gallery host) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Half the screen width minus 11, for example 480 pixels gives 229.
		int width = metrics.widthPixels / 2 - 11;
		LogUtil.info(width + "");
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) host
				.getLayoutParams();
		// Only the left margin changes: it becomes negative and pulls the gallery left by that
		// amount. The other margins are kept.
		margin.setMargins(-width, margin.topMargin, margin.rightMargin,
				margin.bottomMargin);
	}

	void showOrders(ArrayList items) {
		((TextView) findViewById(R.id.txt_order)).setOnClickListener(this);
		((TextView) findViewById(R.id.order_amount)).setText("" + items.size());
		((RelativeLayout) findViewById(R.id.rl_order)).setOnClickListener(this);
		ArrayList cur = new ArrayList();
		LinearLayout orderList = (LinearLayout) findViewById(R.id.order_list);
		// Only the first five orders get a row; the count shows all of them.
		int max = items.size() > 5 ? 5 : items.size();
		for (int i = 0; i < max; i++) {
			HashMap order = (HashMap) items.get(i);
			View row = View.inflate(this, R.layout.uc_goods_gallery, null);
			// Each order's "items" value is a string that ItemParser turns into the goods list.
			ArrayList goods = ItemParser.parse((String) order.get("items"));
			Gallery listPic = (Gallery) row
					.findViewById(R.id.logistic_pictures);

			BaseListAdapter2 gallery_adapter = new OrderGalleryAdapter(this,
					this, goods);
			listPic.setSpacing(10);
			gallery_adapter.setImageMode(true);
			adjustGalleryMargin(listPic);
			listPic.setAdapter(gallery_adapter);
			// The listener keeps this row's order, so any picture in the row opens the same order.
			listPic.setOnItemClickListener(new OrderGalleryClickListener(this,
					order));
			listPic.setOnItemSelectedListener(new OrderGallerySelectListener(
					this));

			((TextView) row.findViewById(R.id.store_name)).setText("订单号："
					+ (String) order.get("ordersn"));

			((TextView) row.findViewById(R.id.item_price)).setText(Html
					.fromHtml("<font color='#fe5102'>￥"
							+ (String) order.get("order_amount") + "</font>"
							+ "<font color='#bfbfbf'>元</font>"));
			((TextView) row.findViewById(R.id.btn_pay)).setVisibility(View.GONE);
			orderList.addView(row);
		}
	}


	/** The user's cart ("shoppingcar") or orders ("order") of the older mall, shown in the centre. */
	static class LoadUserCenterTask extends android.os.AsyncTask<String, Void, ArrayList> {
		private final DrugUserCenter activity;
		private String type;

		LoadUserCenterTask(DrugUserCenter activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			// Stored for onPostExecute, which picks the section to fill from it.
			type = params[0];
			// Order requests add the pair "kind","all"; cart requests send no extra parameters.
			return com.zalnelix.phone.android.mall.business.MallRequests.list(activity.getUserId2(), type, "list",
					"order".equals(type) ? new String[] { "kind", "all" } : new String[0]);
		}

		@Override
		protected void onPostExecute(ArrayList items) {
			// A failed request leaves its section as it was, with no message.
			if (items == null) {
				return;
			}
			// Any type other than "order" is treated as the cart.
			if ("order".equals(type)) {
				activity.showOrders(items);
			} else {
				activity.showShoppingCar(items);
			}
		}
	}

	/** A store's goods in the cart, as pictures. */
	static class CartGalleryAdapter extends BaseListAdapter2 {
		CartGalleryAdapter(DrugUserCenter activity, Context context, List items) {
			super(activity, context, items);
		}

		@Override
		protected View makeView(int position, View convertView, ViewGroup parent) {
			return goodsRow(convertView, parent, (java.util.Map) items.get(position));
		}
	}

	/** An order's goods, as pictures. */
	static class OrderGalleryAdapter extends CartGalleryAdapter {
		/**
		 * Renders order goods with the cart's goodsRow layout.
		 */
		OrderGalleryAdapter(DrugUserCenter activity, Context context, List items) {
			super(activity, context, items);
		}
	}

	/** A cart picture opens the cart. */
	static class CartGalleryClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final DrugUserCenter activity;

		CartGalleryClickListener(DrugUserCenter activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Every picture opens the whole cart, whatever the position.
			activity.startActivity(new Intent(activity, ShoppingCar.class));
		}
	}

	/** The pay button of a store's cart goes to the cart to check out. */
	static class CartCheckoutClickListener implements View.OnClickListener {
		private final DrugUserCenter activity;

		CartCheckoutClickListener(DrugUserCenter activity, ArrayList items) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, ShoppingCar.class));
		}
	}

	/** An order picture opens the order. */
	static class OrderGalleryClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final DrugUserCenter activity;
		private final HashMap order;

		OrderGalleryClickListener(DrugUserCenter activity, HashMap order) {
			this.activity = activity;
			this.order = order;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The order number goes as "order_sn"; a missing value becomes "null".
			activity.startActivity(new Intent(activity, OrderInfo.class).putExtra("order_sn", String.valueOf(order.get("ordersn"))));
		}
	}

	/** A gallery's selection changes nothing else. */
	static class CartGallerySelectListener implements android.widget.AdapterView.OnItemSelectedListener {
		CartGallerySelectListener(DrugUserCenter activity) {
		}

		/**
		 * Both callbacks are intentionally empty.
		 */
		@Override
		public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public void onNothingSelected(android.widget.AdapterView<?> parent) {
		}
	}

	static class OrderGallerySelectListener extends CartGallerySelectListener {
		OrderGallerySelectListener(DrugUserCenter activity) {
			super(activity);
		}
	}
}
