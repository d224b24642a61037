/*
 * Order confirmation screen. It takes the goods rows from the "data" extra and a buy_flag,
 * computes the first total and item count, lists the goods with editable quantities, and loads the
 * user's addresses and the store's shipping methods in background tasks. Address and shipping
 * picks come back through onActivityResult (2012 from UserAddress, 1001 from
 * ShippingMethodActivity). selectShipping recomputes the fee with calcShippingFee and the total
 * with updateTotalPrice, and changeQuantity reruns it whenever a quantity moves. The inner
 * listeners and tasks hold the activity and read or write its package-visible fields.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.NumberUtils;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.shop.activity.ShopOrderSuccess;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class BuymedBuyNow extends BaseActivity
{

	/**
	 * Comes from the buy_flag extra and must be set. With "1", only the first goods row counts
	 * toward the first totals; any other value counts every row. The value is also sent with the
	 * order.
	 */
	String buyFlag;
	ArrayList shippingList = new ArrayList();
	ArrayList goodsList = new ArrayList();
	private TextView totalPriceView;
	/**
	 * At first this holds the goods total only. Once a shipping method is selected,
	 * updateTotalPrice replaces it with the fee plus the goods total.
	 */
	private float totalPrice = 0;
	TextView totalCountView;
	/**
	 * Both ids stay empty until an address or a shipping method is chosen.
	 * ConfirmOrderClickListener refuses to order while either one is blank.
	 */
	String addressId = "";
	String shippingId = "";
	String storeId;
	ProgressDialog progressDialog8;
	ProgressDialog confirmDialog = null;

	/**
	 * Index into shippingList of the chosen method. It is 0 until the user picks another, and
	 * changeQuantity reuses it to recompute the fee.
	 */
	int selectedIndex = 0;

	private float shippingFee;
	int totalQuantity = 0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buymed_buy_now);
        buyFlag = getIntent().getStringExtra("buy_flag");

		initLogTag();
	}

	private void initLogTag()
	{
		View backView = findViewById(R.id.title_left);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new BuyNowBackClickListener(this));
		setTitle2("确认订单");

		progressDialog8 = new ProgressDialog(this);
		progressDialog8.setIndeterminate(false);
		progressDialog8.setMessage("正在生成详单...");
		progressDialog8.setCancelable(true);

		totalPriceView = (TextView) findViewById(R.id.total_price);
		// Two address fetches start. The task turns an empty parameter into "address", so both
		// request the same list.
		FetchAddressTask fetchAddressTask = new FetchAddressTask(this);
		fetchAddressTask.execute(new String[] { "address" });
		fetchAddressTask = new FetchAddressTask(this);
		fetchAddressTask.execute(new String[] { "" });
		new FetchShippingTask(this).execute();

		// The list must be non-empty, because the store id is taken from its first row and every
		// goods row is ordered from that one store.
		goodsList = (ArrayList)getIntent().getSerializableExtra("data");
		storeId = (String) ((HashMap)goodsList.get(0)).get("store_id");

		if(buyFlag.equals("1"))
		{
			// Example: price "12.5" with quantity "2" adds 25.0 to the total and 2 to the count.
			totalPrice += Float.valueOf((String)((HashMap)goodsList.get(0)).get("price")) * Integer.valueOf((String)((HashMap)goodsList.get(0)).get("quantity"));
			totalQuantity = Integer.valueOf(StringUtils.isEmpty((String)((HashMap)goodsList.get(0)).get("quantity"))?
					"0" : (String)((HashMap)goodsList.get(0)).get("quantity"));
		}
		else
		{
			for(int i = 0; i < goodsList.size(); i++)
			{
				totalPrice += Float.valueOf((String)((HashMap)goodsList.get(i)).get("price")) * Integer.valueOf((String)((HashMap)goodsList.get(i)).get("quantity"));
				totalQuantity += Integer.valueOf(StringUtils.isEmpty((String)((HashMap)goodsList.get(i)).get("quantity"))?
						"0" : (String)((HashMap)goodsList.get(i)).get("quantity"));
			}
		}

		// This first total is concatenated as a raw float. Later updates format it through
		// NumberUtils.format instead.
		totalPriceView.setText(Html.fromHtml("总价<font color='#f2621e'>￥" + totalPrice + "元</font>"));

		totalCountView = (TextView) findViewById(R.id.total_count);
		totalCountView.setText("共" + totalQuantity + "件商品");
        ListView listView = (ListView) findViewById(R.id.goods_listview);
		BaseListAdapter2 adapter = new GoodsListAdapter(this, this, goodsList);
		adapter.setEditable(true);
		listView.setAdapter(adapter);
        // Size the list to its full content height
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures unconstrained, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 120 px with a 1 px divider give 360 + 2 + 40 = 402.
        params.height = listView.getDividerHeight() * (len - 1) + totalHeight + 40;
        listView.setLayoutParams(params);
        listView.setOnItemClickListener(new GoodsItemClickListener(this));

        ((Button) findViewById(R.id.confirm_order)).setOnClickListener(new ConfirmOrderClickListener(this));

        RelativeLayout address = (RelativeLayout) findViewById(R.id.address_layout);
        address.setOnClickListener(new AddressClickListener(this));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug(requestCode+ ":" +resultCode);
		// Request 2012 also requires data. If has_address is false, showDefaultAddress(null) shows
		// the add-address prompt; otherwise the returned map replaces the shown address.
		if (requestCode == 2012
				&& resultCode == Activity.RESULT_OK && data != null)
		{
			HashMap address = (HashMap) data.getSerializableExtra("address");
			boolean hasAddress = data.getBooleanExtra("has_address", true);
			if (!hasAddress)
			{
				showDefaultAddress(null);
			}
			else if (address != null)
			{
				showAddress(address);
			}
		}
		else if (requestCode == 1001
				&& resultCode == Activity.RESULT_OK)
		{
			// The "item" extra is an index sent as a string. It becomes selectedIndex, so later
			// quantity changes keep this method.
			selectedIndex = Integer.valueOf(data.getStringExtra("item")).intValue();
			selectShipping(shippingList, selectedIndex);
		}
	}

	private void selectShipping(ArrayList shippingList, int position)
	{
		// position must lie within shippingList.
		shippingId = (String) ((HashMap) shippingList.get(position)).get("shipping_id");

		TextView shippingName = (TextView) findViewById(R.id.shipping_name);
		shippingName.setText("" + (String) ((HashMap) shippingList.get(position)).get("shipping_name"));
		ImageView shippingArrow = (ImageView) findViewById(R.id.shipping_arrow);
		// The arrow is hidden first and shown again below only when there is more than one method,
		// so a single method cannot be re-chosen.
		shippingArrow.setVisibility(View.GONE);

		TextView shippingInfoText = (TextView) findViewById(R.id.shipping_info);
		String shippingInfo;
		if(shippingList.get(position) == null)
			shippingInfo = "";
		else
			shippingInfo = (String)((HashMap)shippingList.get(position)).get("shipping_info");
		View shippingInfoLayout = findViewById(R.id.shipping_info_layout);
		if(StringUtils.isValid(shippingInfo, true))
		{
			shippingInfoText.setText(shippingInfo);
			shippingInfoLayout.setVisibility(View.VISIBLE);
		}
		else
			shippingInfoLayout.setVisibility(View.GONE);

		if (shippingList.size() > 1) {
			shippingArrow.setVisibility(View.VISIBLE);
			View shippingSelectorButton = findViewById(R.id.shipping_selector_layout);
			// Each call sets a fresh listener, replacing the one from the previous call.
			shippingSelectorButton.setOnClickListener(new ShippingClickListener(this, shippingList, shippingName));
		}

		TextView shippingFeeText = (TextView) findViewById(R.id.shipping_fee);
		// shippingFee must be set before updateTotalPrice, which adds it to the goods total. The
		// fee reads this.shippingList, which is the same list both callers pass.
		shippingFee = calcShippingFee(goodsList, (HashMap)this.shippingList.get(position));
		updateTotalPrice(goodsList);
		shippingFeeText.setText("￥" + shippingFee + "元");
	}

	private void showDefaultAddress(ArrayList addressList) {
		TextView consignee;
		TextView tel;
		TextView address_all;
		// A null or empty list shows the prompt text and leaves addressId unchanged.
		if((addressList == null) || (addressList.size() == 0))
		{
			consignee = (TextView) findViewById(R.id.consignee);
			tel = (TextView) findViewById(R.id.consignee_tel);
			address_all = (TextView) findViewById(R.id.consignee_address);

			consignee.setText("");
			tel.setText("尚无收货地址点击添加");
			address_all.setText("");
		}
		else
		{
			int len = addressList.size();
			for (int i = 0; i < len; i++)
			{
				// Only a row whose "default" is "1" is shown. If no row qualifies, nothing changes
				// and addressId stays empty, so ordering is blocked until an address is picked.
				if (!"1".equals(((HashMap) addressList.get(i)).get("default")))
					continue;
				this.addressId = ((String) ((HashMap) addressList.get(i)).get("addr_id"));

				consignee = (TextView) findViewById(R.id.consignee);
				tel = (TextView) findViewById(R.id.consignee_tel);
				address_all = (TextView) findViewById(R.id.consignee_address);

				consignee.setText((CharSequence) ((HashMap) addressList.get(i)).get("consignee"));
				tel.setText((CharSequence) ((HashMap) addressList.get(i)).get("phone_mob"));
				// "中国" and underscores are removed from the region, then the street is appended.
				// For example, region "中国_A_B" with address "C" shows "ABC".
				address_all.setText(((String) ((HashMap) addressList.get(i)).get(
						"region_name")).replace("中国", "").replace("_", "")
						+ (String) ((HashMap) addressList.get(i)).get("address"));
				break;
			}
		}
	}

	private void showAddress(HashMap address) {
		// The map must use the keys addr_id, consignee, region_name, phone_mob and address, the
		// same set FetchAddressTask produces.
		this.addressId = ((String) address.get("addr_id"));

		TextView consignee = (TextView) findViewById(R.id.consignee);
		TextView tel = (TextView) findViewById(R.id.consignee_tel);
		TextView address_all = (TextView) findViewById(R.id.consignee_address);

		consignee.setText((CharSequence) address.get("consignee"));
		tel.setText((CharSequence) address.get("phone_mob"));
		address_all.setText(((String) address.get("region_name")).replace("中国",
				"").replace("_", "")
				+ (String) address.get("address"));
	}

	/**
	 * The goods total is summed over every row, whatever buyFlag is. Example: rows 10 × 2 and 5.5
	 * × 1 with a fee of 8 give 20 + 5.5 + 8 = 33.5.
	 */
	private void updateTotalPrice(ArrayList goods) {
		int len = goods.size();
		float goodsPrice = 0.0F;
		for (int i = 0; i < len; i++)
		{
			float price = Float.parseFloat((String) ((HashMap) goods.get(i)).get("price"));
			float quantity = Float.parseFloat((String) ((HashMap) goods.get(i)).get("quantity"));
			float subPrice = price * quantity;
			goodsPrice += subPrice;
		}
		totalPrice = shippingFee + goodsPrice;
		totalPriceView.setText(Html.fromHtml("总价<font color='#f2621e'>" + "￥" + NumberUtils.format(totalPrice) + "元</font>"));
	}

	/**
	 * Shared by the back button and onBackPressed. The negative button only dismisses; the
	 * positive one finishes the activity.
	 */
	final void confirmExit()
	{
		ConfirmDialog exitConfirmDialog = new ConfirmDialog(this);
		exitConfirmDialog.setTitle("提示");
		exitConfirmDialog.setMessage("订单未完成，是否确定退出？");
		exitConfirmDialog.setNegativeListener(new CancelClickListener(this));
		exitConfirmDialog.setPositiveText("确定");
		exitConfirmDialog.setPositiveListener(new ConfirmClickListener(this));
		exitConfirmDialog.setNegativeText("取消");
		exitConfirmDialog.show();
	}

	/**
	 * Called from the adapter's makeView for each editable row. spec_storage is shown as the spec
	 * text, and changeQuantity treats the same value as the stock limit.
	 */
	final void bindGoodsSpec(View view, final int position) {
		LinearLayout plusLayout = (LinearLayout)view.findViewById(R.id.plus_layout);
		LinearLayout minusLayout = (LinearLayout)view.findViewById(R.id.minus_layout);
		LinearLayout countLayout = (LinearLayout)view.findViewById(R.id.goods_count_layout);
		TextView goodsSpec = (TextView)view.findViewById(R.id.goods_spec);

		goodsSpec.setText((CharSequence) ((HashMap) goodsList.get(position)).get("spec_storage"));

		countLayout.setVisibility(View.VISIBLE);
		final EditText count = (EditText)view.findViewById(R.id.count_text);

		GoodsSpecTouchListener touchListener = new GoodsSpecTouchListener(this, view);
		minusLayout.setOnTouchListener(touchListener);
		plusLayout.setOnTouchListener(touchListener);
		minusLayout.setOnClickListener(new MinusClickListener(this, position, view, count));
		plusLayout.setOnClickListener(new PlusClickListener(this, position, count, view));
	}

	/**
	 * Every value is parsed with Float.parseFloat, so a missing or non-numeric field throws.
	 * Weight is the sum of goods_weight × quantity. Only the weight above shipping_ocf_weight
	 * costs extra, billed in steps of shipping_ocf_add_weight.
	 */
	private Float calcShippingFee(ArrayList goods, HashMap shipping) {
		float currentFee = 0.0F;
		int len = goods.size();
		float ocfFee = Float.parseFloat((String) shipping.get("shipping_ocf_fee"));
		float totalWeight = 0.0F;
		for (int i = 0; i < len; i++)
		{
			float weight = Float.parseFloat((String) ((HashMap) goods.get(i)).get("goods_weight"));
			float quantity = Float.parseFloat((String) ((HashMap) goods.get(i)).get("quantity"));
			float subPrice = weight * quantity;
			totalWeight += subPrice;
		}
		if (Float.parseFloat((String) shipping.get("shipping_ocf_weight")) < totalWeight)
		{
			float weight = totalWeight - Float.parseFloat((String) shipping.get("shipping_ocf_weight"));
			// An add weight of 0 or less leaves the extra fee at 0, which also avoids dividing by
			// it.
			if (Float.parseFloat((String) shipping.get("shipping_ocf_add_weight")) > 0.0F) {
				float count = weight / Float.parseFloat((String) shipping.get("shipping_ocf_add_weight"));
				// The ceiling is applied to fee × count, so a partial step is charged
				// proportionally and then rounded up. Example: base 10, excess 0.7, step 0.5 gives
				// count 1.4; add fee 3 gives ceil(4.2) = 5, for a total of 15.
				currentFee = (float) Math.ceil(Float.parseFloat((String) shipping.get("shipping_ocf_add_fee")) * count);
			}

			ocfFee += currentFee;
		}
		return Float.valueOf(ocfFee);
	}

	@Override
	public void onBackPressed()
	{
		// super is never called, so back leaves only through the confirm dialog.
		confirmExit();
	}

	/** Back asks before leaving the unfinished order. */
	static class BuyNowBackClickListener implements View.OnClickListener {
		private final BuymedBuyNow activity;

		BuyNowBackClickListener(BuymedBuyNow activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.confirmExit();
		}
	}

	/** Loads the user's addresses ("address"; "" as well) and shows the default one. */
	static class FetchAddressTask extends AsyncTask<String, Void, ArrayList> {
		private final BuymedBuyNow activity;

		FetchAddressTask(BuymedBuyNow activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			// An empty or missing parameter becomes "address".
			String type = params.length == 0 || params[0].length() == 0 ? "address" : params[0];
			return MallRequests.list(activity.getUserId2(), type, "list");
		}

		@Override
		protected void onPostExecute(ArrayList addresses) {
			// A null result leaves the address area as it was, without showing the prompt.
			if (addresses == null) {
				return;
			}
			for (Object a : addresses) {
				HashMap address = (HashMap) a;
				// The server keys are copied in place to the names showDefaultAddress and
				// showAddress read. The original keys stay in the map.
				address.put("addr_id", address.get("address_id"));
				address.put("consignee", address.get("true_name"));
				address.put("region_name", address.get("area_info"));
			}
			activity.showDefaultAddress(addresses);
		}
	}

	/** Loads the store's shipping methods and picks the first. */
	static class FetchShippingTask extends AsyncTask<Void, Void, ArrayList> {
		private final BuymedBuyNow activity;

		FetchShippingTask(BuymedBuyNow activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return MallRequests.list(activity.getUserId2(), "shipping", "list", "store_id", activity.storeId);
		}

		@Override
		protected void onPostExecute(ArrayList methods) {
			// With no methods, shippingList stays empty and shippingId stays blank, so ordering is
			// refused. changeQuantity then updates only the goods total.
			if (methods == null || methods.isEmpty()) {
				Toast.makeText(activity, "该店铺暂无配送方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// clear plus addAll keeps the same list object, which ShippingClickListener and
			// selectShipping hold.
			activity.shippingList.clear();
			activity.shippingList.addAll(methods);
			activity.selectShipping(activity.shippingList, 0);
		}
	}

	/** The goods of the order; when editable, each row has its quantity's minus and plus. */
	static class GoodsListAdapter extends BaseListAdapter2 {
		private final BuymedBuyNow owner;

		GoodsListAdapter(BuymedBuyNow activity, Context context, ArrayList goods) {
			super(activity, context, goods);
			owner = activity;
			setImageMode(true);
		}

		@Override
		protected View makeView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored. Every call builds a fresh row, so its buttons are always
			// bound to the current position.
			View row = goodsRow(null, parent, (HashMap) items.get(position));
			if (editable) {
				View counter = View.inflate(context, R.layout.buymed_goods_count, null);
				((LinearLayout) row).addView(counter);
				((EditText) counter.findViewById(R.id.count_text)).setText((String) ((HashMap) items.get(position)).get("quantity"));
				owner.bindGoodsSpec(row, position);
			}
			return row;
		}
	}

	/** A goods row opens the goods. */
	static class GoodsItemClickListener implements AdapterView.OnItemClickListener {
		private final BuymedBuyNow activity;

		GoodsItemClickListener(BuymedBuyNow activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap goods = (HashMap) activity.goodsList.get(position);
			Intent intent = new Intent(activity, DrugShopDetail.class);
			// The goods row's store_id is sent as "id", matching what CreateOrderList's script
			// bridge passes.
			intent.putExtra("id", (String) goods.get("store_id"));
			intent.putExtra("goods_id", (String) goods.get("goods_id"));
			activity.startActivity(intent);
		}
	}

	/**
	 * Places the order (address, shipping and goods with their spec and quantity) with the store;
	 * the placed order opens its success page.
	 */
	static class ConfirmOrderClickListener implements View.OnClickListener {
		private final BuymedBuyNow activity;

		ConfirmOrderClickListener(BuymedBuyNow activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The address is checked before shipping, so only the first missing choice is
			// reported.
			if (!StringUtils.isNotEmpty(activity.addressId, true)) {
				Toast.makeText(activity, "请选择收货地址", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtils.isNotEmpty(activity.shippingId, true)) {
				Toast.makeText(activity, "请选择配送方式", Toast.LENGTH_SHORT).show();
				return;
			}
			final JSONArray goods = new JSONArray();
			try {
				for (Object g : activity.goodsList) {
					HashMap item = (HashMap) g;
					// Each row becomes one JSON object. A missing cart_id is sent as an empty
					// string.
					goods.put(new JSONObject().put("goods_id", item.get("goods_id")).put("spec_id", item.get("spec_id"))
							.put("quantity", item.get("quantity")).put("cart_id", item.get("cart_id") == null ? "" : item.get("cart_id")));
				}
			} catch (org.json.JSONException e) {
				// A JSON error stops the order without a message or a dialog.
				return;
			}
			activity.progressDialog8.show();
			// The task captures the goods JSON built above and reads the ids from the activity on
			// the background thread.
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return MallRequests.get(activity.getUserId2(), "order", "create", "store_id", activity.storeId,
							"addr_id", activity.addressId, "shipping_id", activity.shippingId, "buy_flag", activity.buyFlag,
							"goods", goods.toString());
				}

				@Override
				protected void onPostExecute(String orderSn) {
					activity.progressDialog8.dismiss();
					// Success requires the trimmed reply to be six or more digits. For example, "
					// 123456 " passes, while "12345" or any error text fails.
					if (orderSn == null || !orderSn.trim().matches("\\d{6,}")) {
						Toast.makeText(activity, "下单失败，请重试", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(activity, ShopOrderSuccess.class);
					intent.putExtra("order_sn", orderSn.trim());
					activity.startActivity(intent);
					// RESULT_OK is set before finishing, so the screen that opened this one learns
					// the order was placed.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}.execute();
		}
	}

	/** The address row opens the address list to choose another. */
	static class AddressClickListener implements View.OnClickListener {
		private final BuymedBuyNow activity;

		AddressClickListener(BuymedBuyNow activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, UserAddress.class);
			intent.putExtra("curAddressId", activity.addressId);
			activity.startActivityForResult(intent, 2012);
		}
	}

	/** Opens the shipping methods (with their fees for these goods) to choose another. */
	static class ShippingClickListener implements View.OnClickListener {
		private final BuymedBuyNow activity;
		private final ArrayList methods;

		ShippingClickListener(BuymedBuyNow activity, ArrayList methods, TextView nameView) {
			this.activity = activity;
			this.methods = methods;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, ShippingMethodActivity.class);
			// The goods go along so the chooser can show each method's fee. The current shippingId
			// marks the selected method, and the choice returns through request 1001.
			intent.putExtra("data", methods);
			intent.putExtra("goods", activity.goodsList);
			intent.putExtra("method", activity.shippingId);
			activity.startActivityForResult(intent, 1001);
		}
	}

	/** Stays on the order. */
	static class CancelClickListener implements DialogInterface.OnClickListener {
		CancelClickListener(BuymedBuyNow activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Leaves the unfinished order. */
	static class ConfirmClickListener implements DialogInterface.OnClickListener {
		private final BuymedBuyNow activity;

		ConfirmClickListener(BuymedBuyNow activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	}

	/** The minus and plus dim while pressed. */
	static class GoodsSpecTouchListener implements View.OnTouchListener {
		GoodsSpecTouchListener(BuymedBuyNow activity, View row) {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than DOWN, including a move, restores full opacity. Returning false
			// leaves the event unconsumed, so the click listener still fires.
			v.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? 0.5f : 1f);
			return false;
		}
	}

	/** One less of the goods (not below 1). */
	static class MinusClickListener implements View.OnClickListener {
		private final BuymedBuyNow activity;
		private final int position;
		private final EditText count;

		MinusClickListener(BuymedBuyNow activity, int position, View row, EditText count) {
			this.activity = activity;
			this.position = position;
			this.count = count;
		}

		@Override
		public void onClick(View v) {
			activity.changeQuantity(position, count, -1);
		}
	}

	/** One more of the goods (not above its stock). */
	static class PlusClickListener implements View.OnClickListener {
		private final BuymedBuyNow activity;
		private final int position;
		private final EditText count;

		PlusClickListener(BuymedBuyNow activity, int position, EditText count, View row) {
			this.activity = activity;
			this.position = position;
			this.count = count;
		}

		@Override
		public void onClick(View v) {
			activity.changeQuantity(position, count, 1);
		}
	}

	/** Moves a goods' quantity by delta within 1 and its stock; totals and shipping follow. */
	final void changeQuantity(int position, EditText count, int delta) {
		HashMap goods = (HashMap) goodsList.get(position);
		// Example: quantity "3" with delta -1 gives 2.
		int quantity = Integer.parseInt((String) goods.get("quantity")) + delta;
		int storage = Integer.MAX_VALUE;
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric stock, which
		// leaves MAX_VALUE and so no upper limit.
		try {
			storage = Integer.parseInt((String) goods.get("spec_storage"));
		} catch (NumberFormatException e) {
		}
		// Example: from 1, minus gives 0 and shows the minimum warning. With stock 5, plus from 5
		// gives 6 and shows the stock warning. In both cases the quantity stays unchanged.
		if (quantity < 1 || quantity > storage) {
			Toast.makeText(this, quantity < 1 ? "数量不能少于1件" : "库存不足", Toast.LENGTH_SHORT).show();
			return;
		}
		// The new quantity is written into the shared goodsList row, so the adapter, the totals,
		// the fee and the order all see it.
		goods.put("quantity", String.valueOf(quantity));
		count.setText(String.valueOf(quantity));
		totalQuantity += delta;
		totalCountView.setText("共" + totalQuantity + "件商品");
		// When methods are loaded, selectShipping recomputes the weight-based fee and the total.
		// Otherwise only the goods total is updated.
		if (!shippingList.isEmpty()) {
			selectShipping(shippingList, selectedIndex);
		} else {
			updateTotalPrice(goodsList);
		}
	}
}
