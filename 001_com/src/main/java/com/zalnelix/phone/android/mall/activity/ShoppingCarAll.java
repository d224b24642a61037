/*
 * Shows the shopping cart grouped by store. loadCartData splits the flat cart list into one list
 * per store_id, in order of first appearance, and keeps them in storeGroups. For each store it
 * builds a section through addStoreSection, whose header views get tags ending in the store's
 * index. refreshTotals, deleteGoods and updateQuantity later read and change the same HashMaps in
 * storeGroups. refreshTotals finds each header again by its tags to rewrite the name, total and
 * item count. The screen finishes with RESULT_OK on back, or when refreshTotals counts zero items.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.d.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.d.PriceFormatter;
import com.zalnelix.phone.android.pubblico.d.StringUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingCarAll extends BaseActivity {
	LinearLayout container;
	private ImageLoader imageLoader;
	private Bitmap placeholderBitmap = null;
	ArrayList cartItems = new ArrayList();
	/**
	 * One ArrayList of cart-item HashMaps per store, in first-appearance order of store_id; a
	 * list's index is the store index used in view tags and as groupPos in deleteGoods and
	 * updateQuantity.
	 */
	ArrayList storeGroups;
	private int currentStoreIndex=0;

	/**
	 * Receives the cart_id of each row removed by deleteGoods, in deletion order.
	 */
	ArrayList deletedCartIds = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_car);
		initLogTag();
		// The cart load has already been started by initLogTag, so when the network is down only a
		// toast is added.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_error01,Toast.LENGTH_SHORT).show();
		}
	}

	private void initLogTag() {
		// Shown in each row's icon while that row's image loads.
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.goods_list_img_bg);
		container = (LinearLayout) findViewById(R.id.topLayout);
		initTitleBar();
		initBackButton();
		setTitle2("我的购物车");
		new LoadCartTask(this).execute("car");
	}

	/**
	 * carData must be non-empty: the first store id is read from element 0 before the loop, so an
	 * empty list throws IndexOutOfBoundsException.
	 */
	private void loadCartData(ArrayList carData) {
		LogUtil.info("carData-----"+carData.toString());storeGroups = new ArrayList();
		// collect the distinct store ids in order of appearance
		ArrayList storeIds = new ArrayList();  
		storeIds.add(((HashMap<String, String>) carData.get(0)).get("store_id"));
        // num counts distinct store ids and starts at 1 for the id taken from element 0; for
        // example, items with store_id A, B, A, C give storeIds [A, B, C] and num 3.
        int num=1;
		for (int i = 0; i < carData.size(); i++) {
			boolean isnum=true;
			for (int j = 0; j < storeIds.size(); j++) {
				if (((String) storeIds.get(j)).equals((String) ((HashMap) carData.get(i)).get("store_id"))) {
					isnum=false;
					break;		
				}
			}
			if (isnum) {
				num++;storeIds.add((String) ((HashMap<String, String>) carData.get(i)).get("store_id"));}
		}	        

// Each store's items are collected in their original order, so an item's index in its group
// matches its row position in the section and the childPos used later.
for (int j = 0; j < num; j++) {
	ArrayList cartItems = new ArrayList<HashMap<String, String>>();
	currentStoreIndex=j;
           for (int i = 0; i < carData.size(); i++) {
			if (((String) storeIds.get(j)).equals((String) ((HashMap) carData.get(i)).get("store_id"))) {
				((HashMap<String, String>) carData.get(i)).put("", "");
				((HashMap<String, String>) carData.get(i)).put("", "");
				cartItems.add(carData.get(i));
			}
		}
		// The group is stored before addStoreSection runs, because that method reads price and
		// quantity from storeGroups.get(storeIndex) rather than from its argument.
		storeGroups.add(cartItems);
		addStoreSection(cartItems,j);
		// addStoreSection tags this button only when the activity isn't finishing and the
		// container exists; if no button is found, the method returns and later stores get no
		// section.
		Button btn_all_buy=(Button) ((LinearLayout)findViewById(R.id.container)).findViewWithTag("btn_all_buy"+currentStoreIndex);
		if (btn_all_buy == null) {
			return;
		}
		btn_all_buy.setOnClickListener(new BuyAllClickListener(this, j));
	}
	
}

	/**
	 * Inflates one store header and one row per item. Each row's quantity and edit controls share
	 * a CartItemClickListener2 that carries the row's views, unit price, quantity, store index and
	 * row index. Header views are tagged with storeIndex only after the header is added to the
	 * container.
	 */
	private void addStoreSection(ArrayList cartItems,int storeIndex){
	 
		LinearLayout viewContent = (LinearLayout) findViewById(R.id.container);
		    LayoutInflater viewInflater = LayoutInflater.from(this);
			View shoppinghearder = viewInflater.inflate(R.layout.car_store_item,null);
			TextView cartCount = (TextView) shoppinghearder.findViewById(R.id.num);
			TextView totalAmount = (TextView) shoppinghearder.findViewById(R.id.pricecar);
			int numzhuang = cartItems.size();
			for (int i = 0; i < numzhuang; i++) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View layout = inflater.inflate(R.layout.mall_shoppingcar_item,null);
				
				
				TextView tv = (TextView) layout.findViewById(R.id.goodsname);
				TextView price = (TextView) layout.findViewById(R.id.price);
				TextView kuncunnumnew = (TextView) layout.findViewById(R.id.tv_la_num_send);
				TextView kuncunnum = (TextView) layout.findViewById(R.id.kuncunnum);
				TextView kuncununit = (TextView) layout.findViewById(R.id.kuncununit);
				TextView body = (TextView) layout.findViewById(R.id.tv_la_body_send);
				TextView lastInit1 = (TextView) layout.findViewById(R.id.shoppingcaricon);
				LinearLayout close=(LinearLayout) layout.findViewById(R.id.close);
				ImageView icon = (ImageView) layout.findViewById(R.id.icon);
				Button jian=(Button) layout.findViewById(R.id.jian);
				Button jia=(Button) layout.findViewById(R.id.jia);
				Button editpan1=(Button) layout.findViewById(R.id.editpan1);
				LinearLayout ll_jian=(LinearLayout) layout.findViewById(R.id.ll_jian);
				LinearLayout ll_jia=(LinearLayout) layout.findViewById(R.id.ll_jia);
				Button jian_done=(Button) layout.findViewById(R.id.jian_done);
				Button jia_done=(Button) layout.findViewById(R.id.jia_done);
				
				EditText editquantity1=(EditText) layout.findViewById(R.id.editquantity1);
				editquantity1.setText(((HashMap<String, String>) cartItems.get(i)).get("quantity"));
				// One touch listener serves both the plus and minus areas and is given the row's
				// close area.
				QuantityTouchListener quantityTouchListener=new QuantityTouchListener(this, close);
				ll_jia.setOnTouchListener(quantityTouchListener);
				ll_jian.setOnTouchListener(quantityTouchListener);
				
				LinearLayout shoppercaractivity_body=(LinearLayout) layout.findViewById(R.id.shoppercaractivity_body);
				LinearLayout shoppercaractivity_last=(LinearLayout) layout.findViewById(R.id.shoppercaractivity_last);
				float price1;
				int num;
				// An empty price gives price 0 and quantity 0, so such a row shows a zero total
				// and counts as no items; otherwise the quantity must parse as an integer, or
				// Integer.valueOf throws NumberFormatException.
				if (StringUtils.isEmpty(((HashMap<String, String>) ((ArrayList) storeGroups
						.get(storeIndex)).get(i)).get("price"))) {
					price1 = 0F;
				} else {
					price1 = Float
							.valueOf(((HashMap<String, String>) ((ArrayList) storeGroups.get(storeIndex)).get(i)).get("price"));
				}

				if (StringUtils.isEmpty(((HashMap<String, String>) ((ArrayList) storeGroups
						.get(storeIndex)).get(i)).get("price"))) {
					num = 0;
				} else {
					num = Integer
							.valueOf(((HashMap<String, String>) ((ArrayList) storeGroups.get(storeIndex)).get(i)).get("quantity"));
				}

				CartItemClickListener2 cartItemClickListener = new CartItemClickListener2(this, editquantity1, layout, totalAmount, price1, lastInit1, cartCount, num,shoppinghearder,storeIndex,i,shoppercaractivity_body,shoppercaractivity_last);
				ll_jia.setOnClickListener(cartItemClickListener);
				ll_jian.setOnClickListener(cartItemClickListener);
				jian_done.setOnClickListener(cartItemClickListener);
				jia_done.setOnClickListener(cartItemClickListener);
				jian.setOnClickListener(cartItemClickListener);
				jia.setOnClickListener(cartItemClickListener);
				editpan1.setOnClickListener(cartItemClickListener);
				
				tv.setText(((HashMap<String, String>) cartItems.get(i)).get("goods_name"));
				price.setText("￥" + ((HashMap<String, String>) cartItems.get(i)).get("price") +"元");
				kuncunnumnew.setText(((HashMap<String, String>) cartItems.get(i)).get("quantity"));
				kuncunnum.setText(((HashMap<String, String>) cartItems.get(i)).get("spec_storage"));
				String tempString=((HashMap<String, String>) cartItems.get(i)).get("spec_info");
				if(StringUtils.isValid(tempString, true)){
				kuncununit.setText(Html.fromHtml(tempString));
				kuncununit.setVisibility(View.VISIBLE);
				body.setVisibility(View.VISIBLE);
				}
				// The float is concatenated unformatted: price "12.5" and quantity "2" give
				// "￥25.0元", unlike refreshTotals, which uses PriceFormatter.
				lastInit1.setText("￥" + num * price1+"元");
				// These header texts are written once per row, so after the loop they hold the
				// last row's values; refreshTotals computes store-wide values.
				totalAmount.setText(Html.fromHtml("总价<font color='#f15c15'>￥<b>"+ num * price1+ "<b>元"+ "</font>"));
				cartCount.setText("共" + num + "件商品");
				String src = ((HashMap<String, String>) cartItems.get(i)).get("goods_images");
				LogUtil.debug("图片:"+src);
				// Only an empty string skips loading and leaves the icon as the layout set it.
				if (!"".equals(src)) {
					icon.setImageBitmap(placeholderBitmap);
					
					// A new ImageLoader is made for each row, and the field keeps only the last
					// one.
					imageLoader = new ImageLoader();
					imageLoader.display(src, new CartImageCallback2(this, icon));
				}
				LinearLayout linearLayout = (LinearLayout) shoppinghearder.findViewById(R.id.car_store_item_ll);
				// If the activity is finishing, the method returns before the header is added, so
				// this section and its tags are never created.
				if (isFinishing() || linearLayout == null) {
					return;
				}
				linearLayout.addView(layout);
			}

			if (!isFinishing() && (viewContent != null)) {
				viewContent.addView(shoppinghearder);
				
				// Tags end in storeIndex so refreshTotals and loadCartData can find these views
				// with findViewWithTag; store 2, for example, gets store_name2, pricecar2, num2
				// and btn_all_buy2.
				TextView store_name1=(TextView) shoppinghearder.findViewById(R.id.storename);
				store_name1.setTag("store_name"+storeIndex);
				
				TextView totalAmount1 = (TextView) shoppinghearder.findViewById(R.id.pricecar);
				totalAmount1.setTag("pricecar"+storeIndex);
				
				cartCount.setTag("num"+storeIndex);
				
				Button btn_all_buy=(Button) shoppinghearder.findViewById(R.id.btn_all_buy);
				btn_all_buy.setTag("btn_all_buy"+storeIndex);
			}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Recomputes each store header from storeGroups, with sum as the store's price-times-quantity
	 * total and sum2 as its item count. For example, items (10.0, qty 2) and (5.0, qty 3) give sum
	 * 35.0 and sum2 5. Every store index needs its tagged views; a missing tag makes
	 * findViewWithTag return null and setText throw.
	 */
	final void refreshTotals(){
		float sum = 0;
		int count = 0;
		LinearLayout viewContent = (LinearLayout) findViewById(R.id.container);
		for ( int k=0;k <storeGroups.size();k++) {			
			int sum2 = 0;
			for (int i = 0; i < ((ArrayList) storeGroups.get(k)).size(); i++) {
				// An item with an empty price adds nothing, as when loading. Every other price and
				// quantity must parse here. deleteGoods stores "0" for both, so deleted rows add nothing.
				if (StringUtils.isEmpty((String) ((HashMap) ((ArrayList) storeGroups.get(k)).get(i)).get("price"))) {
					continue;
				}
				sum =sum+ Float.parseFloat(((String) ((HashMap) ((ArrayList) storeGroups.get(k)).get(i)).get("price")))*Integer.parseInt(((String) ((HashMap) ((ArrayList) storeGroups.get(k)).get(i)).get("quantity")));
			    sum2= sum2+Integer .parseInt(((String) ((HashMap<String, String>) ((ArrayList) storeGroups.get(k)).get(i)).get("quantity")));
			    // count adds the running sum2 after each item; it is only tested against zero,
			    // which for non-negative quantities happens only when every quantity is 0.
			    count=count+sum2;
			}		
			((TextView)viewContent.findViewWithTag("store_name"+k)).setText(((HashMap<String, String>)( (ArrayList)storeGroups.get(k)).get(0)).get("store_name"));
			((TextView)viewContent.findViewWithTag("pricecar"+k)).setText(Html.fromHtml("总价<font color='#f15c15'>￥"+ PriceFormatter.format(sum)+ "元"+ "</font>"));
			((TextView)viewContent.findViewWithTag("num"+k)).setText("共" + sum2 + "件商品");	
			// sum restarts for each store, while count keeps growing across stores.
			sum = 0;
		}	
		// No items left in any store, for instance after the last row is deleted, closes the cart
		// with RESULT_OK.
		if (count == 0) {
			setResult(RESULT_OK);
			finish();
		}
	}
	/**
	 * groupPos and childPos are decimal strings of the store index and row index. The row stays in
	 * storeGroups with price and quantity set to "0" instead of being removed, so indices held by
	 * other rows' listeners stay valid.
	 */
	private void deleteGoods(View v,String groupPos,String childPos) {
		((HashMap<String, String>) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
				.get(Integer.parseInt(childPos))).put("quantity", "0");
		((HashMap<String, String>) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
				.get(Integer.parseInt(childPos))).put("price", "0");
		deletedCartIds.add(((HashMap<String, String>) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
				.get(Integer.parseInt(childPos))).get("cart_id"));
		// v is the row view; GONE hides it and frees its space, but it stays attached.
		v.setVisibility(View.GONE);
		refreshTotals();
		Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Switches the row v to its edit panel and stores the new quantity as a string in the same
	 * HashMap that refreshTotals reads.
	 */
	private void updateQuantity(View v,String groupPos,String childPos,int num) {
		LinearLayout editpanel = (LinearLayout) v.findViewById(R.id.shoppercaractivity_body);
		LinearLayout base_data = (LinearLayout) v.findViewById(R.id.shoppercaractivity_last);
		editpanel.setVisibility(View.VISIBLE);
		base_data.setVisibility(View.GONE);

		((HashMap<String, String>) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
				.get(Integer.parseInt(childPos))).put("quantity",""+num);
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
	}
}
