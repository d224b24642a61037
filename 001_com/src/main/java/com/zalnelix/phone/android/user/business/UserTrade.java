/*
 * load asks YaodianManager for the whole summary in one request and uses Gson to turn each of its
 * four arrays into bean arrays, which the screens read by position. The other static methods start
 * the mall's screens with the extras those screens read; changeOrder instead sends a blocking
 * request through MallRequests. The nested adapter serves the summary's goods gallery and the
 * touch listener its pull-to-refresh. Each of them keeps state for one view only.
 */
package com.zalnelix.phone.android.user.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.zalnelix.phone.android.mall.activity.BuymedBuyNow;
import com.zalnelix.phone.android.mall.activity.ShoppingCar;
import com.zalnelix.phone.android.mall.activity.UserAddress;
import com.zalnelix.phone.android.mall.activity.UserAddressEdit;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.shop.activity.ShopOrderDetail;
import com.zalnelix.phone.android.shop.activity.ShopOrderPayment;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.bean.AddressBean;
import com.zalnelix.phone.android.yaodian.bean.CompletedOrderBean;
import com.zalnelix.phone.android.yaodian.bean.TradeCarBean;
import com.zalnelix.phone.android.yaodian.bean.UnfinishedOrderBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the older user centre's trade summary (UserMyCarActivity, UserTradeFragment) does with the
 * mall: loads the user's cart by store, unfinished and completed orders and addresses (mod=user_trade),
 * and opens or changes them.
 */
public class UserTrade {

	/** [cart stores, unfinished orders, completed orders, addresses], an entry null when that part is empty; null when the request failed. */
	public static ArrayList load(Context context, String uid) {
		// request gives null when the host can't be reached or answers with a code other than "0"
		// or "7", and both cases end in a null result here.
		JSONObject reply = YaodianManager.getInstance(context).request("user_trade", "uid", uid);
		JSONObject data = reply == null ? null : reply.optJSONObject("data");
		if (data == null) {
			return null;
		}
		Gson gson = new Gson();
		// The order of the adds fixes the indexes the screens read: 0 is the cart as
		// TradeCarBean[], 1 the unfinished orders as UnfinishedOrderBean[], 2 the completed orders
		// as CompletedOrderBean[] and 3 the addresses as AddressBean[].
		ArrayList result = new ArrayList();
		result.add(part(gson, data.optJSONArray("cart"), TradeCarBean[].class));
		result.add(part(gson, data.optJSONArray("unfinished"), UnfinishedOrderBean[].class));
		result.add(part(gson, data.optJSONArray("completed"), CompletedOrderBean[].class));
		result.add(part(gson, data.optJSONArray("address"), AddressBean[].class));
		return result;
	}

	private static Object part(Gson gson, JSONArray array, Class<?> type) {
		// A missing array and an empty one both give null, so callers test each entry for null,
		// not for length zero. Otherwise the array's JSON text is parsed again by Gson into an
		// array of the given type.
		return array == null || array.length() == 0 ? null : gson.fromJson(array.toString(), type);
	}

	/** Pays an online order (the payment screen loads its methods). */
	public static void pay(Activity activity, String orderSn) {
		activity.startActivity(new Intent(activity, ShopOrderPayment.class).putExtra("from", "ViewOrderList")
				.putExtra("ordersn", orderSn));
	}

	public static void openOrder(Activity activity, String orderSn) {
		activity.startActivity(new Intent(activity, ShopOrderDetail.class).putExtra("ordersn", orderSn));
	}

	/** Cancels (act "cancel", with the reason) or receives (act "receive") an order; whether the server did. Off the main thread. */
	public static boolean changeOrder(String uid, String orderSn, String act, String reason) {
		// A null reason is passed as an empty one, so receiving an order, which has no reason,
		// still sends the parameter.
		return MallRequests.written(MallRequests.get(uid, "order", act, "order_sn", orderSn, "reason", reason == null ? "" : reason));
	}

	/** The cart's goods of one store to order. */
	public static void checkout(Activity activity, ArrayList goods) {
		// An empty selection starts nothing. Below, the first good's "store_id" names the store,
		// so every good passed must be a Map that holds that key as a String.
		if (goods.isEmpty()) {
			return;
		}
		activity.startActivity(new Intent(activity, BuymedBuyNow.class).putExtra("buy_flag", "0").putExtra("data", goods)
				.putExtra("id", (String) ((Map) goods.get(0)).get("store_id")));
	}

	public static void openCart(Activity activity) {
		activity.startActivity(new Intent(activity, ShoppingCar.class));
	}

	public static void addAddress(Activity activity) {
		activity.startActivity(new Intent(activity, UserAddressEdit.class).putExtra("action", "add")
				.putExtra("title", "新增收货地址").putExtra("title_btn_text", "添加"));
	}

	public static void manageAddresses(Activity activity) {
		activity.startActivity(new Intent(activity, UserAddress.class).putExtra("flag", "manage"));
	}

	/** A gallery of goods: name, price and picture (loaded from its address). */
	public static class GoodsGalleryAdapter extends SimpleAdapter {
		public GoodsGalleryAdapter(Context context, List data, int layout, String[] from, int[] to) {
			super(context, data, layout, from, to);
		}

		@Override
		public void setViewImage(final ImageView image, String value) {
			// The tag remembers which address this view last asked for. When a recycled view is
			// bound to another good before its old picture arrives, the tag no longer matches and
			// the late bitmap is dropped.
			image.setTag(value);
			final String tag = value;
			// Only the first of several comma-separated addresses is loaded, e.g. "a.jpg,b.jpg"
			// loads "a.jpg"; a null value asks for "".
			String url = value == null ? "" : value.split(",")[0];
			new ImageLoader().loadImage(url, new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String loaded) {
					if (bitmap != null && (tag == null ? image.getTag() == null : tag.equals(image.getTag()))) {
						image.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/** Pulled down past a third of the screen from the top: the summary loads again. */
	public abstract static class PullRefresh implements View.OnTouchListener {
		/**
		 * -1 means no pull is being tracked. Any value of 0 or more is the Y at which a finger
		 * went down while the view was at its top.
		 */
		private float downY = -1;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A touch that starts after the view has scrolled is not tracked, so ordinary
				// scrolling back up never refreshes.
				downY = v.getScrollY() == 0 ? event.getY() : -1;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// The finger must lift more than a third of the screen height below where it went
				// down. On a screen 1920 pixels tall the limit is 640: a drag from y 100 to y 800
				// (700 pixels) refreshes, and one to y 700 does not.
				if (downY >= 0 && event.getY() - downY > v.getResources().getDisplayMetrics().heightPixels / 3f) {
					refresh();
				}
				// Reset after every lift, so the next gesture starts untracked.
				downY = -1;
			}
			// Returning false leaves the touch to the view itself, so it still scrolls and takes
			// clicks.
			return false;
		}

		protected abstract void refresh();
	}
}
