/*
 * Shows the signed-in user's trade page: up to two store carts, up to two unfinished orders, up to
 * two completed orders and up to two addresses, all drawn from one background load. onResume
 * starts a TradeLoadTask. The task reads the user id from preferences and calls UserTrade.load off
 * the main thread. On success it stores the four-slot result in sectionData, empties the goods
 * lists and calls refreshAll, whose show methods read slot 0, slots 1 and 2, and slot 3. Each
 * button and gallery gets a small static listener that holds the fragment and, for orders, the
 * order array plus an index. Cancelling or receiving an order goes through changeOrder, which on
 * success forces a full reload by setting firstResume and calling onResume, as PullToReload also
 * does.
 */
package com.zalnelix.phone.android.user.fragment;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.AdapterView;
import com.zalnelix.phone.android.user.activity.UserOrderMoreActivity;
import com.zalnelix.phone.android.user.business.UserTrade;
import java.util.List;
import com.zalnelix.phone.android.user.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.bean.AddressBean;
import com.zalnelix.phone.android.yaodian.bean.CompletedOrderBean;
import com.zalnelix.phone.android.yaodian.bean.OrderItemBean;
import com.zalnelix.phone.android.yaodian.bean.TradeCarBean;
import com.zalnelix.phone.android.yaodian.bean.TradeGoodBean;
import com.zalnelix.phone.android.yaodian.bean.UnfinishedOrderBean;

import java.util.ArrayList;
import java.util.HashMap;

public class UserTradeFragment extends BaseFragment {

	/**
	 * Inflated in onCreateView; findViews looks up every cached view below from it, and the show
	 * methods look up the "more" and edit containers from it later.
	 */
	private View rootView;
	/**
	 * Badge for the cart entry, set from the first cart's cart_count: hidden when that count is
	 * null or "0", "N" above 9, else the count itself.
	 */
	TextView cartBadge;
	RelativeLayout addressSection;
	RelativeLayout primaryAddress;
	RelativeLayout secondaryAddress;
	RelativeLayout noAddressLayout;
	LinearLayout secondAddressLayout;
	LinearLayout addressEditLayout;
	TextView primaryName;
	TextView secondaryName;
	TextView primaryPhone;
	TextView secondaryPhone;
	TextView primaryArea;
	TextView secondaryArea;
	Button addAddressButton;
	RelativeLayout unfinishedEmptyLayout;
	RelativeLayout firstOrderRow;
	RelativeLayout firstOrderDetail;
	RelativeLayout completedRow;
	RelativeLayout firstCompletedRow;
	RelativeLayout completedDetail;
	Button firstOrderButton;
	Button secondOrderButton;
	Button firstOrderSecondaryButton;
	Button secondOrderSecondaryButton;
	LinearLayout touchArea;
	LinearLayout firstGoodsLayout;
	LinearLayout unfinishedGoodsLayout;
	LinearLayout completedGoodsLayout;
	LinearLayout unfinishedMoreLayout;
	TextView firstOrderSn;
	TextView secondOrderSn;
	TextView completedTitle;
	TextView secondCompletedTitle;
	TextView firstOrderPrice;
	TextView secondOrderPrice;
	Gallery firstOrderGallery;
	Gallery secondOrderGallery;
	Gallery completedGallery;
	Gallery secondCompletedGallery;
	SimpleAdapter firstOrderAdapter;
	SimpleAdapter completedAdapter;
	SimpleAdapter secondOrderAdapter;
	SimpleAdapter secondCompletedAdapter;
	/**
	 * Badge for unfinished orders, set from the first unfinished order's order_count by the same
	 * rule as the cart badge.
	 */
	TextView orderCountBadge;
	/**
	 * The host activity, taken in onCreateView; the load task, toasts, the cancel dialog, the
	 * gallery adapters and openGoodsDetail all use it.
	 */
	Context context;
	/**
	 * Slot 0 holds TradeCarBean[] carts, slot 1 UnfinishedOrderBean[], slot 2
	 * CompletedOrderBean[], slot 3 AddressBean[]; a null slot means that section is empty. Each
	 * successful load replaces the whole list. Before the first load it is empty, so the show
	 * methods may only run after TradeLoadTask has stored a result, or get(0) throws.
	 */
	ArrayList sectionData = new ArrayList();
	/**
	 * Started by PullToReload and finished in the load task's onPostExecute, whether or not the
	 * load succeeded.
	 */
	UpdateBar updateBar = null;
	/**
	 * Last slot-3 array drawn by showAddresses.
	 */
	AddressBean[] addresses;
	/**
	 * Last slot-0 array drawn by showCart; index 0 fills the first store row and index 1 the
	 * second.
	 */
	TradeCarBean[] carts;
	YaodianManager tradeManager;
	ScrollView scrollView;
	RelativeLayout cartContent;
	RelativeLayout cartTitleLayout;
	RelativeLayout secondStoreRow;
	RelativeLayout cartEmptyLayout;
	LinearLayout storeRow;
	LinearLayout cartEntry;
	TextView storeName;
	TextView secondStoreName;
	Gallery cartGallery;
	Gallery secondCartGallery;
	TextView cartPrice;
	TextView secondCartPrice;
	Button checkoutButton;
	Button secondCheckoutButton;
	SimpleAdapter cartAdapter;
	SimpleAdapter secondCartAdapter;
	/**
	 * Items of the cancel dialog's single-choice list; CancelDialogPositiveListener sends the text
	 * at selectedReason as the cancel reason.
	 */
	final CharSequence[] cancelReasons = { "改选其他商品", "改选其他配送方式", "改选其他卖家",
			"其他原因" };
	/**
	 * -1 means no reason picked. The positive button refuses to act on -1, and both dialog buttons
	 * put it back to -1 so that the next dialog starts with nothing picked.
	 */
	int selectedReason = -1;
	/**
	 * Made visible in findViews to cover the page until the first load result, success or not,
	 * reaches onPostExecute.
	 */
	LinearLayout shadowLayout = null;
	/**
	 * Backing lists of the six galleries. Each adapter wraps one of these list objects and rows
	 * are appended with addAll, so the lists are never replaced, only cleared and refilled;
	 * CartGoodsClick relies on holding the same object the adapter shows.
	 */
	ArrayList cartGoods = new ArrayList();
	ArrayList secondCartGoods = new ArrayList();
	ArrayList firstOrderGoods = new ArrayList();
	ArrayList completedGoods = new ArrayList();
	ArrayList secondOrderGoods = new ArrayList();
	ArrayList secondCompletedGoods = new ArrayList();
	/**
	 * The goods lists below are cleared before the first load, and again before each load result
	 * is shown.
	 */
	Boolean firstResume = true;
	int loadState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the page, caches the activity as context and binds the views; no data is loaded
	 * here, that happens in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the view is not attached here; the fragment framework adds
		// the returned view to the container.
		rootView = inflater.inflate(R.layout.trade_layout,null);
		tradeManager = YaodianManager.getInstance(getActivity());
		context = getActivity();
		findViews();
		return rootView;
	}
	
	/**
	 * Starts a fresh load on every resume, and also when PullToReload or changeOrder call it
	 * directly to force a reload.
	 */
	@Override
	public void onResume() {
		// firstResume is true on creation and after a forced reload; an ordinary return to the
		// page skips this early clear.
		if (firstResume == true) {
			cartGoods.clear();
			secondCartGoods.clear();
			firstOrderGoods.clear();
			completedGoods.clear();
			secondOrderGoods.clear();
			secondCompletedGoods.clear();

		}

		// The task keeps a reference to this fragment; its onPostExecute checks getActivity, so a
		// result arriving after detach is dropped.
		new TradeLoadTask(this).execute();
		// Cleared only after the task has started, so the next ordinary resume reloads without the
		// early clear.
		firstResume = false;
		super.onResume();
	}

	/**
	 * Must run after rootView is inflated. It caches the views the show methods use and attaches
	 * the reload listeners to touchArea and scrollView; both are PullToReload subclasses and
	 * behave the same.
	 */
	public void findViews() {
		touchArea = (LinearLayout) rootView.findViewById(R.id.touchArea);
		touchArea.setOnTouchListener(new DrugClassifyDetailLoadTask(this));
		shadowLayout = (LinearLayout) rootView.findViewById(R.id.shadowLayout);
		// The cover stays up until onPostExecute of the load task hides it.
		shadowLayout.setVisibility(View.VISIBLE);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		updateBar = (UpdateBar) rootView.findViewById(R.id.tabUpdateBar);

		scrollView.setOnTouchListener(new DrugStoreSymptomDrugAdapter(this));
		cartContent = (RelativeLayout) rootView
				.findViewById(R.id.cartContentLayout);

		cartTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.storeInfoLayout);

		secondStoreRow = (RelativeLayout) rootView
				.findViewById(R.id.secondStoreInfoLayout);
		storeRow = (LinearLayout) rootView
				.findViewById(R.id.secondStoreInfoLayoutContainer);
		storeName = (TextView) rootView.findViewById(R.id.storeName);
		secondStoreName = (TextView) rootView
				.findViewById(R.id.secondStoreName);
		cartGallery = (Gallery) rootView.findViewById(R.id.cartGoodsGallery);
		secondCartGallery = (Gallery) rootView
				.findViewById(R.id.secondCartGoodsGallery);
		cartPrice = (TextView) rootView.findViewById(R.id.totalPrice);
		secondCartPrice = (TextView) rootView
				.findViewById(R.id.secondTotalPrice);
		checkoutButton = (Button) rootView.findViewById(R.id.checkoutButton);
		secondCheckoutButton = (Button) rootView
				.findViewById(R.id.secondCheckoutButton);
		cartBadge = (TextView) rootView.findViewById(R.id.orderCount);
		cartEmptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.cartEmptyLayout);
		addressSection = (RelativeLayout) rootView
				.findViewById(R.id.addressSection);
		noAddressLayout = (RelativeLayout) rootView
				.findViewById(R.id.noAddressAddedLayout);
		addAddressButton = (Button) rootView
				.findViewById(R.id.addAddressButton);
		primaryAddress = (RelativeLayout) rootView
				.findViewById(R.id.userAddress);
		secondaryAddress = (RelativeLayout) rootView
				.findViewById(R.id.secondAddressInfoLayout);
		secondAddressLayout = (LinearLayout) rootView
				.findViewById(R.id.secondAddressInfoLayoutContainer);
		primaryName = (TextView) rootView.findViewById(R.id.name);
		secondaryName = (TextView) rootView
				.findViewById(R.id.secondaryAddressName);
		primaryPhone = (TextView) rootView.findViewById(R.id.phoneNum);
		secondaryPhone = (TextView) rootView
				.findViewById(R.id.secondaryAddressPhoneNum);
		primaryArea = (TextView) rootView.findViewById(R.id.addressDetail);
		secondaryArea = (TextView) rootView
				.findViewById(R.id.secondaryAddressDetail);
		unfinishedEmptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.noUnfinishedOrdersLayout);
		completedRow = (RelativeLayout) rootView
				.findViewById(R.id.completedOrderInfoLayout);
		firstOrderRow = (RelativeLayout) rootView
				.findViewById(R.id.firstOrderInfoLayout);
		firstOrderDetail = (RelativeLayout) rootView
				.findViewById(R.id.firstUnfinishedGoods);

		firstCompletedRow = (RelativeLayout) rootView
				.findViewById(R.id.firstCompletedGoods);
		completedDetail = (RelativeLayout) rootView
				.findViewById(R.id.secondCompletedGoods);
		firstGoodsLayout = (LinearLayout) rootView
				.findViewById(R.id.firstGoodsInfoLayoutContainer);
		unfinishedGoodsLayout = (LinearLayout) rootView
				.findViewById(R.id.secondOrderInfoLayoutContainer);
		completedGoodsLayout = (LinearLayout) rootView
				.findViewById(R.id.secondCompletedGoodsInfoLayout);
		firstOrderSn = (TextView) rootView.findViewById(R.id.firstOrderSn);
		secondOrderSn = (TextView) rootView
				.findViewById(R.id.secondOrderSn);
		completedTitle = (TextView) rootView
				.findViewById(R.id.completedTitle);
		secondCompletedTitle = (TextView) rootView
				.findViewById(R.id.secondCompletedTitle);
		firstOrderGallery = (Gallery) rootView
				.findViewById(R.id.firstOrderGoodsGallery);
		completedGallery = (Gallery) rootView
				.findViewById(R.id.firstCompletedGoodsGallery);
		secondOrderGallery = (Gallery) rootView
				.findViewById(R.id.secondOrderGoodsGallery);
		secondCompletedGallery = (Gallery) rootView
				.findViewById(R.id.secondCompletedGoodsGallery);
		orderCountBadge = (TextView) rootView
				.findViewById(R.id.unfinishedOrderCount);
		firstOrderButton = (Button) rootView
				.findViewById(R.id.firstPrimaryFinishOrderButton);
		secondOrderButton = (Button) rootView
				.findViewById(R.id.secondPrimaryFinishOrderButton);
		firstOrderSecondaryButton = (Button) rootView
				.findViewById(R.id.firstSecondaryFinishOrderButton);
		secondOrderSecondaryButton = (Button) rootView
				.findViewById(R.id.secondSecondaryFinishOrderButton);
		firstOrderPrice = (TextView) rootView.findViewById(R.id.firstOrderPrice);
		secondOrderPrice = (TextView) rootView
				.findViewById(R.id.secondOrderPrice);
	}

	/**
	 * Draws slot 1 (unfinished) and slot 2 (completed) into one order block. Only entries 0 and 1
	 * of each array are drawn: index 0 fills the "first" views, index 1 the "second" views, and
	 * listeners get the whole array plus that index. Visibility is reset first, then each action
	 * button is shown and wired by operation_mode and order_state. Each gallery gets a fresh
	 * adapter over its goods list before the rows are appended, so those lists must be empty on
	 * entry.
	 */
	private void showUnfinishedOrders() {
		unfinishedEmptyLayout.setVisibility(View.GONE);
		completedRow.setVisibility(View.VISIBLE);
		// Both primary buttons start hidden; only a matching order_state below shows one again, so
		// an order in any other state gets no primary button.
		firstOrderButton.setVisibility(View.GONE);
		secondOrderButton.setVisibility(View.GONE);
		// Both slots null: the empty block is shown and the order rows are hidden; nothing else in
		// this method runs.
		if (sectionData.get(1) == null && sectionData.get(2) == null) {
			unfinishedEmptyLayout.setVisibility(View.VISIBLE);
			completedRow.setVisibility(View.GONE);
		} else {
			unfinishedMoreLayout = (LinearLayout) rootView
					.findViewById(R.id.unfinishedGoodsMoreLayoutContainer);
			// The "more" container opens UserOrderMoreActivity through PageAction page 1.
			unfinishedMoreLayout.setOnClickListener(new AddressSectionClickListener(this));
			if (sectionData.get(1) == null) {
				firstOrderRow.setVisibility(View.GONE);
				firstOrderDetail.setVisibility(View.GONE);
				firstGoodsLayout.setVisibility(View.GONE);
				unfinishedGoodsLayout.setVisibility(View.GONE);
			} else {
				UnfinishedOrderBean[] unfinishedOrders = (UnfinishedOrderBean[]) sectionData
						.get(1);
				// counts above 9 are shown as "N"
				if(unfinishedOrders[0].order_count!=null&&!unfinishedOrders[0].order_count.equals("0")){
					if(Integer.parseInt(unfinishedOrders[0].order_count)>9){
						orderCountBadge.setText("N");
					}else{
						orderCountBadge.setText(unfinishedOrders[0].order_count);
					}
					
				}else{
					orderCountBadge.setVisibility(View.GONE);
				}
				
				// A single unfinished order uses only the first row; the first order's extra goods
				// block stays hidden.
				if (unfinishedOrders.length == 1) {
					firstOrderSn.setText("订单号："+unfinishedOrders[0].ordersn);
					firstOrderPrice.setText("￥"+unfinishedOrders[0].order_price+"元");
					firstOrderDetail.setVisibility(View.GONE);
					firstGoodsLayout.setVisibility(View.GONE);
					// Operation mode "1" with state "10" shows the pay label, and the click pays
					// with UserTrade.pay on this order's ordersn. The state checks that follow are
					// separate ifs; the last one that matches wins the button's text and listener.
					if (unfinishedOrders[0].operation_mode.equals("1")
							&& unfinishedOrders[0].order_state.equals("10")) {
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderSecondaryButton.setVisibility(View.GONE);
						firstOrderButton.setText("去支付");
						firstOrderButton
								.setOnClickListener(new OrderListAdapterImpl(
										this,unfinishedOrders));
					}
					// States "50" and "60" both show the cancel label; their listeners differ only
					// by class, and both open the reason dialog for order 0.
					if(unfinishedOrders[0].order_state.equals("50")){
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderButton.setText("取消订单");
						firstOrderSecondaryButton.setVisibility(View.GONE);
						firstOrderButton.setOnClickListener(new CancelOrderClickListener(this,unfinishedOrders));
					}
					if(unfinishedOrders[0].order_state.equals("60")){
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderButton.setText("取消订单");
						firstOrderSecondaryButton.setVisibility(View.GONE);
						firstOrderButton.setOnClickListener(new RangeSaveTask(this,unfinishedOrders));
					}
					// States "20" and "30" show both buttons: the primary confirms receipt through
					// changeOrder with act "receive", the secondary opens the order with
					// UserTrade.openOrder.
					if(unfinishedOrders[0].order_state.equals("20")||unfinishedOrders[0].order_state.equals("30")){
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderButton.setText("确认收货");
						firstOrderSecondaryButton.setVisibility(View.VISIBLE);
						firstOrderButton.setOnClickListener(new SettingLoadTask(this,unfinishedOrders));
						firstOrderSecondaryButton.setOnClickListener(new CareSaveListener(this,unfinishedOrders));
					}
					// With null or empty items this gallery gets no new adapter in this pass.
					// Otherwise the adapter is set first, the rows are appended to its list, and
					// notifyDataSetChanged makes the gallery redraw with them.
					if (unfinishedOrders[0].items != null
							&& unfinishedOrders[0].items.length != 0) {
						firstOrderAdapter = new FirstOrderGoodsAdapter(this,
								context, firstOrderGoods,
								R.layout.index_mainarea_single_drug,
								new String[] { "goods_image", "goods_name",
										"goods_price" }, new int[] {
										R.id.offerImg, R.id.commonName,
										R.id.price });
						firstOrderGallery.setAdapter(firstOrderAdapter);
						firstOrderGoods.addAll(buildOrderItems(unfinishedOrders[0].items));
						firstOrderAdapter.notifyDataSetChanged();
						firstOrderGallery
								.setOnItemClickListener(new FirstOrderItemClickListener(this,unfinishedOrders));
						adjustGalleryMargin(firstOrderGallery);

					}
				} else if (unfinishedOrders.length > 1) {
					firstOrderDetail.setVisibility(View.VISIBLE);
					firstGoodsLayout.setVisibility(View.VISIBLE);
					firstOrderSn.setText("订单号："+unfinishedOrders[0].ordersn);
					firstOrderPrice.setText("￥"+unfinishedOrders[0].order_price+"元");
					// Same state rules as the single-order branch, with the multi-order listener
					// classes, all built with k 0.
					if (unfinishedOrders[0].operation_mode.equals("1")
							&& unfinishedOrders[0].order_state.equals("10")) {
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderButton.setText("去支付");
						firstOrderSecondaryButton.setVisibility(View.GONE);
						firstOrderButton
								.setOnClickListener(new SecondPayClickListener(this,unfinishedOrders));
					}
					if(unfinishedOrders[0].order_state.equals("50")){
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderButton.setText("取消订单");
						firstOrderSecondaryButton.setVisibility(View.GONE);
						firstOrderButton.setOnClickListener(new MultiCancelListener50(this,unfinishedOrders));
					}
					if(unfinishedOrders[0].order_state.equals("60")){
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderSecondaryButton.setVisibility(View.GONE);
						firstOrderButton.setText("取消订单");
						firstOrderButton.setOnClickListener(new MultiCancelListener60(this,unfinishedOrders));
					}
					if(unfinishedOrders[0].order_state.equals("20")||unfinishedOrders[0].order_state.equals("30")){
						firstOrderButton.setVisibility(View.VISIBLE);
						firstOrderSecondaryButton.setVisibility(View.VISIBLE);
						firstOrderButton.setText("确认收货");
						firstOrderButton.setOnClickListener(new MultiReceiptClickListener(this,unfinishedOrders));
						firstOrderSecondaryButton.setOnClickListener(new MultiReceiptSecondaryListener(this,unfinishedOrders));
					}
					if (unfinishedOrders[0].items != null
							&& unfinishedOrders[0].items.length != 0) {
						firstOrderAdapter = new MultiFirstGoodsAdapter(this,
								context, firstOrderGoods,
								R.layout.index_mainarea_single_drug,
								new String[] { "goods_image", "goods_name",
										"goods_price" }, new int[] {
										R.id.offerImg, R.id.commonName,
										R.id.price });
						firstOrderGallery.setAdapter(firstOrderAdapter);
						firstOrderGoods.addAll(buildOrderItems(unfinishedOrders[0].items));
						firstOrderAdapter.notifyDataSetChanged();
						firstOrderGallery
								.setOnItemClickListener(new MultiFirstItemClickListener(this,unfinishedOrders));
						adjustGalleryMargin(firstOrderGallery);
					}

					// The second row reads index 1, and every listener below is built with k 1.
					secondOrderSn.setText("订单号："+unfinishedOrders[1].ordersn);
					secondOrderPrice.setText("￥"+unfinishedOrders[1].order_price+"元");
					if (unfinishedOrders[1].operation_mode.equals("1")
							&& unfinishedOrders[1].order_state.equals("10")) {
						secondOrderButton.setVisibility(View.VISIBLE);
						secondOrderButton.setText("去支付");
						secondOrderSecondaryButton.setVisibility(View.GONE);
						secondOrderButton
								.setOnClickListener(new SecondPayListener(this,unfinishedOrders));
					}
					if(unfinishedOrders[1].order_state.equals("50")){
						secondOrderButton.setVisibility(View.VISIBLE);
						secondOrderButton.setText("取消订单");
						secondOrderSecondaryButton.setVisibility(View.GONE);
						secondOrderButton.setOnClickListener(new SecondCancelListener50(this,unfinishedOrders));
					}
					if(unfinishedOrders[1].order_state.equals("60")){
						secondOrderButton.setVisibility(View.VISIBLE);
						secondOrderButton.setText("取消订单");
						secondOrderSecondaryButton.setVisibility(View.GONE);
						secondOrderButton.setOnClickListener(new SecondCancelListener60(this,unfinishedOrders));
					}
					// Same layout as the first order: the primary button gets the receive action
					// and the secondary the order-detail action.
					if(unfinishedOrders[1].order_state.equals("20")||unfinishedOrders[1].order_state.equals("30")){
						secondOrderButton.setVisibility(View.VISIBLE);
						secondOrderButton.setText("确认收货");
						secondOrderSecondaryButton.setVisibility(View.VISIBLE);
						secondOrderSecondaryButton.setOnClickListener(new SecondReceiptClickListener(this,unfinishedOrders));
						secondOrderButton.setOnClickListener(new SecondReceiptSecondaryListener(this,unfinishedOrders));
					}
					if (unfinishedOrders[1].items != null
							&& unfinishedOrders[1].items.length != 0) {
						secondOrderAdapter = new SecondOrderGoodsAdapter(this,
								context, secondOrderGoods,
								R.layout.index_mainarea_single_drug,
								new String[] { "goods_image", "goods_name",
										"goods_price" }, new int[] {
										R.id.offerImg, R.id.commonName,
										R.id.price });
						secondOrderGallery.setAdapter(secondOrderAdapter);
						secondOrderGoods.addAll(buildOrderItems(unfinishedOrders[1].items));
						secondOrderAdapter.notifyDataSetChanged();
						secondOrderGallery
								.setOnItemClickListener(new SecondOrderItemClickListener(this,unfinishedOrders));
						adjustGalleryMargin(secondOrderGallery);
					}
				}
			}
			// A null completed slot also hides unfinishedGoodsLayout, unless a second unfinished
			// order is shown in it.
			if (sectionData.get(2) == null) {
				firstCompletedRow.setVisibility(View.GONE);
				completedDetail.setVisibility(View.GONE);
				if (sectionData.get(1) == null
						|| ((UnfinishedOrderBean[]) sectionData.get(1)).length < 2) {
					unfinishedGoodsLayout.setVisibility(View.GONE);
				}
				completedGoodsLayout.setVisibility(View.GONE);
			} else {
				// Completed orders get no action buttons: only the title text and goods galleries
				// are filled, index 0 into the first gallery and index 1 into the second.
				CompletedOrderBean[] completedOrders = (CompletedOrderBean[]) sectionData
						.get(2);
				// One completed order: the second completed block and its goods layout stay
				// hidden.
				if (completedOrders.length == 1) {
					completedTitle.setText("已完成订单");
					completedDetail.setVisibility(View.GONE);
					completedGoodsLayout.setVisibility(View.GONE);
					if (completedOrders[0].items != null
							&& completedOrders[0].items.length != 0) {
						completedAdapter = new CompletedGoodsAdapter(this,
								context, completedGoods,
								R.layout.index_mainarea_single_drug,
								new String[] { "goods_image", "goods_name",
										"goods_price" }, new int[] {
										R.id.offerImg, R.id.commonName,
										R.id.price });
						completedGallery.setAdapter(completedAdapter);
						completedGoods.addAll(buildOrderItems(completedOrders[0].items));
						completedAdapter.notifyDataSetChanged();
						completedGallery
								.setOnItemClickListener(new CompletedItemClickListener(this,completedOrders));
						adjustGalleryMargin(completedGallery);
					}
				} else if (completedOrders.length > 1) {
					completedDetail.setVisibility(View.VISIBLE);
					completedGoodsLayout.setVisibility(View.VISIBLE);
					completedTitle.setText("已完成订单");
					if (completedOrders[0].items != null
							&& completedOrders[0].items.length != 0) {
						completedAdapter = new MultiCompletedGoodsAdapter(this,
								context, completedGoods,
								R.layout.index_mainarea_single_drug,
								new String[] { "goods_image", "goods_name",
										"goods_price" }, new int[] {
										R.id.offerImg, R.id.commonName,
										R.id.price });
						completedGallery.setAdapter(completedAdapter);
						completedGoods.addAll(buildOrderItems(completedOrders[0].items));
						completedAdapter.notifyDataSetChanged();
						completedGallery
								.setOnItemClickListener(new MultiCompletedItemClickListener(this,completedOrders));
						adjustGalleryMargin(completedGallery);
					}

					secondCompletedTitle.setText("已完成订单");
					if (completedOrders[1].items != null
							&& completedOrders[1].items.length != 0) {
						secondCompletedAdapter = new SecondCompletedGoodsAdapter(
								this, context, secondCompletedGoods,
								R.layout.index_mainarea_single_drug,
								new String[] { "goods_image", "goods_name",
										"goods_price" }, new int[] {
										R.id.offerImg, R.id.commonName,
										R.id.price });
						secondCompletedGallery.setAdapter(secondCompletedAdapter);
						secondCompletedGoods.addAll(buildOrderItems(completedOrders[1].items));
						secondCompletedAdapter.notifyDataSetChanged();
						// BrowseScrollListener is an OrderGoodsClick with k 1, so its click reads
						// store_id and operation_mode from completed order 1.
						secondCompletedGallery
								.setOnItemClickListener(new BrowseScrollListener(this,completedOrders));
						adjustGalleryMargin(secondCompletedGallery);
					}
				}
			}
		}
	}

	/**
	 * Draws slot 0, one or two store carts. The first cart feeds the badge, store row, price,
	 * checkout button and gallery; a second cart, if present, fills the second row. The checkout
	 * listener is chosen by the operation_mode of the cart's first goods: "2" builds a list of
	 * goods maps for a StoreCheckoutAction, "1" gives a StoreCartAction, and any other value sets
	 * no listener in this pass.
	 */
	private void showCart() {
		cartEmptyLayout.setVisibility(View.GONE);
		cartContent.setVisibility(View.VISIBLE);
		// Both checkout buttons start visible; a cart whose trimmed price is exactly "0" hides its
		// own button.
		checkoutButton.setVisibility(View.VISIBLE);
		secondCheckoutButton.setVisibility(View.VISIBLE);
		// A null slot shows the empty cart block instead of the cart content.
		if (sectionData.get(0) == null) {
			cartEmptyLayout.setVisibility(View.VISIBLE);
			cartContent.setVisibility(View.GONE);
		} else {
			cartEntry = (LinearLayout) rootView
					.findViewById(R.id.cartEntryLayoutContainer);
			// The cart entry opens the cart page through PageAction page 0.
			cartEntry.setOnClickListener(new BrowseLoadTask(this));
			carts = (TradeCarBean[]) sectionData.get(0);
			// Example: cart_count "0" hides the badge, "15" shows N, "4" shows 4.
			if(carts[0].cart_count!=null&&!carts[0].cart_count.equals("0")){
				if(Integer.parseInt(String.valueOf(carts[0].cart_count))>9){
					cartBadge.setText("N");
				}else{
					cartBadge.setText(String.valueOf(carts[0].cart_count));
				}
				
			}else{
				cartBadge.setVisibility(View.GONE);
			}
			// Exactly one cart hides the second store row; the else branch, for two or more carts,
			// reads carts[1] and draws nothing past it.
			if (carts.length == 1) {
				secondStoreRow.setVisibility(View.GONE);
				storeRow.setVisibility(View.GONE);
				storeName.setText(carts[0].store_name);
				cartPrice.setText("￥"+carts[0].cart_price+"元");
				// String comparison after trim: " 0 " hides the button, but "0.00" does not.
				if ("0".equals(carts[0].cart_price.trim())) {
					checkoutButton.setVisibility(View.GONE);
				}
				// The first goods' operation_mode decides the checkout path for the whole cart.
				if(carts[0].goods[0].operation_mode.equals("2")){
					// Each goods becomes one map handed to UserTrade.checkout; "price" is taken
					// from spec_goods_price and "spec" is always the empty string.
					ArrayList<HashMap<String, String>> arList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < carts[0].goods.length; i++) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm
								.put("cart_id",
										carts[0].goods[i].cart_id);
						hm.put("goods_id",
								carts[0].goods[i].goods_id);
						hm.put("goods_name",
								carts[0].goods[i].goods_name);
						hm.put("price",
								carts[0].goods[i].spec_goods_price);
						hm.put("goods_images",
								carts[0].goods[i].goods_images);
						hm.put("quantity",
								carts[0].goods[i].goods_num);
						hm.put("spec",
								"");
						hm
								.put("store_name",
										carts[0].goods[i].store_name);
						hm.put("store_id",
								carts[0].goods[i].store_id);
						hm.put("spec_id",
								carts[0].goods[i].spec_id);
						hm.put("spec_storage",
								carts[0].goods[i].spec_goods_storage);
						hm.put("spec_info",
								carts[0].goods[i].spec_info);
						hm.put("goods_weight",
								carts[0].goods[i].goods_weight);
						hm.put("cart_flag",
								carts[0].goods[i].cart_flag);
						hm.put("operation_mode",
								carts[0].goods[i].operation_mode);
						

						// Only the single-cart path adds goods_show; the maps built for two carts
						// leave that key out.
						hm.put("goods_show",
								carts[0].goods[i].goods_show);

						arList.add(hm);
					}
					// The list is built now and captured by the listener, so the checkout uses the
					// goods as loaded, not as they may be later.
					checkoutButton.setOnClickListener(new FavTouchListener(
							this,arList));
				}else if(carts[0].goods[0].operation_mode.equals("1")){
					String store_id = carts[0].store_id;
					checkoutButton
					.setOnClickListener(new CartPayClickListener(this,store_id));
				}
				
				// The gallery rows come from buildCartItems, a wider key set than the checkout
				// maps; the adapter binds goods_images, goods_name and goods_store_price.
				if (carts[0].goods != null && carts[0].goods.length != 0) {
					cartAdapter = new CartGoodsAdapter(this, context,
							cartGoods, R.layout.index_mainarea_single_drug,
							new String[] { "goods_images", "goods_name",
									"goods_store_price" }, new int[] {
									R.id.offerImg, R.id.commonName, R.id.price });
					cartGallery.setAdapter(cartAdapter);
					cartGoods.addAll(buildCartItems(carts[0].goods));
					cartAdapter.notifyDataSetChanged();
					// FavAdapter opens the detail page of the clicked row of cartGoods.
					cartGallery.setOnItemClickListener(new FavAdapter(this));
					adjustGalleryMargin(cartGallery);
				}
			} else {
				// Two or more carts: both store rows are shown, and carts[0] and carts[1] are each
				// wired to their own buttons and galleries.
				secondStoreRow.setVisibility(View.VISIBLE);
				storeRow.setVisibility(View.VISIBLE);
				storeName.setText(carts[0].store_name);
				cartPrice.setText("￥"+carts[0].cart_price+"元");
				
				// Same mode split as the single-cart path, with FavLoadTask for mode "2" and
				// ResetClickListener for mode "1".
				if(carts[0].goods[0].operation_mode.equals("2")){
					ArrayList<HashMap<String, String>> arList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < carts[0].goods.length; i++) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm
								.put("cart_id",
										carts[0].goods[i].cart_id);
						hm.put("goods_id",
								carts[0].goods[i].goods_id);
						hm.put("goods_name",
								carts[0].goods[i].goods_name);
						hm.put("price",
								carts[0].goods[i].spec_goods_price);
						hm.put("goods_images",
								carts[0].goods[i].goods_images);
						hm.put("quantity",
								carts[0].goods[i].goods_num);
						hm.put("spec",
								"");
						hm
								.put("store_name",
										carts[0].goods[i].store_name);
						hm.put("store_id",
								carts[0].goods[i].store_id);
						hm.put("spec_id",
								carts[0].goods[i].spec_id);
						hm.put("spec_storage",
								carts[0].goods[i].spec_goods_storage);
						hm.put("spec_info",
								carts[0].goods[i].spec_info);
						hm.put("goods_weight",
								carts[0].goods[i].goods_weight);
						hm.put("cart_flag",
								carts[0].goods[i].cart_flag);
						hm.put("operation_mode",
								carts[0].goods[i].operation_mode);
						arList.add(hm);
					}
					checkoutButton.setOnClickListener(new FavLoadTask(this,
							arList));
				}else if(carts[0].goods[0].operation_mode.equals("1")){
					String store_id = carts[0].store_id;
					checkoutButton
					.setOnClickListener(new ResetClickListener(this,store_id));
				}
				if (carts[0].goods != null && carts[0].goods.length != 0) {
					cartAdapter = new CartGoodsMultiAdapter(this, context,
							cartGoods, R.layout.index_mainarea_single_drug,
							new String[] { "goods_images", "goods_name",
									"goods_store_price" }, new int[] {
									R.id.offerImg, R.id.commonName, R.id.price });
					cartGallery.setAdapter(cartAdapter);
					cartGoods.addAll(buildCartItems(carts[0].goods));
					cartAdapter.notifyDataSetChanged();
					cartGallery.setOnItemClickListener(new CartItemClickListener(this));
					adjustGalleryMargin(cartGallery);
				}

				// The second cart uses its own price check, checkout button, goods list and
				// gallery; the mode of its first goods picks its listener.
				secondStoreName.setText(carts[1].store_name);
				secondCartPrice.setText("￥"+carts[1].cart_price+"元");
				if ("0".equals(carts[1].cart_price.trim())) {
					secondCheckoutButton.setVisibility(View.GONE);
				}
				if(carts[1].goods[0].operation_mode.equals("2")){
					ArrayList<HashMap<String, String>> arList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < carts[1].goods.length; i++) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm
								.put("cart_id",
										carts[1].goods[i].cart_id);
						hm.put("goods_id",
								carts[1].goods[i].goods_id);
						hm.put("goods_name",
								carts[1].goods[i].goods_name);
						hm.put("price",
								carts[1].goods[i].spec_goods_price);
						hm.put("goods_images",
								carts[1].goods[i].goods_images);
						hm.put("quantity",
								carts[1].goods[i].goods_num);
						hm.put("spec",
								"");
						hm
								.put("store_name",
										carts[1].goods[i].store_name);
						hm.put("store_id",
								carts[1].goods[i].store_id);
						hm.put("spec_id",
								carts[1].goods[i].spec_id);
						hm.put("spec_storage",
								carts[1].goods[i].spec_goods_storage);
						hm.put("spec_info",
								carts[1].goods[i].spec_info);
						hm.put("goods_weight",
								carts[1].goods[i].goods_weight);
						hm.put("cart_flag",
								carts[1].goods[i].cart_flag);
						hm.put("operation_mode",
								carts[1].goods[i].operation_mode);
						arList.add(hm);
					}
					secondCheckoutButton.setOnClickListener(new SecondCartPayListener(this,
							arList));
				}else if(carts[1].goods[0].operation_mode.equals("1")){
					String store_id = carts[1].store_id;
					secondCheckoutButton
					.setOnClickListener(new SecondCartPayClickListener(this,store_id));
				}
				if (carts[1].goods != null && carts[1].goods.length != 0) {
					secondCartAdapter = new OrderListCallback(this, context,
							secondCartGoods, R.layout.index_mainarea_single_drug,
							new String[] { "goods_images", "goods_name",
									"goods_store_price" }, new int[] {
									R.id.offerImg, R.id.commonName, R.id.price });
					secondCartGallery.setAdapter(secondCartAdapter);
					secondCartGoods.addAll(buildCartItems(carts[1].goods));
					secondCartAdapter.notifyDataSetChanged();
					// OrderCancelTask opens the detail page of the clicked row of secondCartGoods.
					secondCartGallery.setOnItemClickListener(new OrderCancelTask(this));
					adjustGalleryMargin(secondCartGallery);
				}
			}
		}
	}

	/**
	 * Opens a goods detail screen chosen by "operation_mode": "1" and "2" each have their own
	 * activity, and both receive "id" (the store id) and "goods_id". Any other mode opens nothing.
	 */
	private void openGoodsDetail(HashMap<String, String> map) {
		Intent in = new Intent();
		if ("1".equals(map.get("operation_mode"))) {
			// setClassName takes the package from context, so the named activity is looked up by
			// class name inside this app's package.
			in.setClassName(context, "com.zalnelix.phone.android.mall.activity.DrugShopDetail");
			in.putExtra("id", map.get("store_id"));
			in.putExtra("goods_id", map.get("goods_id"));
		} else if ("2".equals(map.get("operation_mode"))) {
			in.setClassName(context,
					"com.zalnelix.phone.android.mall.activity.DrugShopDetail");
			in.putExtra("id", map.get("store_id"));
			in.putExtra("goods_id", map.get("goods_id"));
		} else {
			return;
		}

		startActivity(in);
	}

	// shifts the gallery left by a negative margin derived from the screen width
	private void adjustGalleryMargin(Gallery g) {
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		// getActivity is dereferenced, so this only works while the fragment is attached.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Example: a 720-pixel-wide screen gives 720 / 2 - 200 = 160, so the left margin becomes
		// -160; a screen under 400 pixels wide gives a negative value and so a positive left
		// margin.
		int margin = screenWidth / 2 - 200;
		LogUtil.info(margin + "");
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) g
				.getLayoutParams();
		// The params object is changed in place; the top, right and bottom margins keep their
		// values.
		mlp.setMargins(-margin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
	}

	/**
	 * Hides the cart, order and address blocks and shows all three empty blocks; the add-address
	 * button then opens the new-address page through PageAction page 2.
	 */
	final void showEmptyState() {
		cartContent.setVisibility(View.GONE);
		completedRow.setVisibility(View.GONE);
		addressSection.setVisibility(View.GONE);

		cartEmptyLayout.setVisibility(View.VISIBLE);
		unfinishedEmptyLayout.setVisibility(View.VISIBLE);
		noAddressLayout.setVisibility(View.VISIBLE);
		addAddressButton.setOnClickListener(new EmptyStateAddAddressListener(this));
	}

	/**
	 * Draws slot 3. One address fills only the primary row; with two or more, whichever of the
	 * first two has defaults "1" goes in the primary row and the other in the secondary row. Every
	 * row click opens the address manager (PageAction page 3), and a null slot shows the empty
	 * block with an add-address button (page 2).
	 */
	public void showAddresses() {
		noAddressLayout.setVisibility(View.GONE);
		addressSection.setVisibility(View.VISIBLE);
		if (sectionData.get(3) == null) {
			addressSection.setVisibility(View.GONE);
			noAddressLayout.setVisibility(View.VISIBLE);
			addAddressButton.setOnClickListener(new EmptyStateClickListener(this));
		} else {
			noAddressLayout.setVisibility(View.GONE);
			addressEditLayout = (LinearLayout) rootView
					.findViewById(R.id.addressEditLayoutContainer);
			addressEditLayout.setOnClickListener(new AddressEditClickListener(this));
			addresses = (AddressBean[]) sectionData.get(3);
			if (addresses != null) {
				addressSection.setVisibility(View.VISIBLE);
				if (addresses.length == 1) {
					secondaryAddress.setVisibility(View.GONE);
					secondAddressLayout.setVisibility(View.GONE);
					primaryName.setText(addresses[0].true_name);
					primaryPhone.setText(addresses[0].mob_phone);
					// replace drops every "中国_" in area_info, for example "中国_X_Y" becomes "X_Y".
					String prf = addresses[0].area_info.replace("中国_", "");
					primaryArea.setText(prf);
					primaryAddress
							.setOnClickListener(new AddressPrimaryListener(this));
				} else {
					secondaryAddress.setVisibility(View.VISIBLE);
					secondAddressLayout.setVisibility(View.VISIBLE);
					// If neither of the first two addresses has defaults "1", neither branch runs
					// and both rows keep the text from the last pass.
					if (addresses[0].defaults.equals("1")) {
						primaryName.setText(addresses[0].true_name);
						primaryPhone.setText(addresses[0].mob_phone);
						String prf = addresses[0].area_info.replace("中国_", "");
						primaryArea.setText(prf);
						primaryAddress
								.setOnClickListener(new AddressSecondaryPrimaryListener(this));

						secondaryName.setText(addresses[1].true_name);
						secondaryPhone.setText(addresses[1].mob_phone);
						String srf = addresses[1].area_info.replace("中国_", "");
						secondaryArea.setText(srf);
						secondaryAddress
								.setOnClickListener(new AddressSecondaryListener(this));
					} else if (addresses[1].defaults.equals("1")) {
						primaryName.setText(addresses[1].true_name);
						primaryPhone.setText(addresses[1].mob_phone);
						String prf = addresses[1].area_info.replace("中国_", "");
						primaryArea.setText(prf);
						primaryAddress
								.setOnClickListener(new AddressSwapListener(this));

						secondaryName.setText(addresses[0].true_name);
						secondaryPhone.setText(addresses[0].mob_phone);
						String srf = addresses[0].area_info.replace("中国_", "");
						secondaryArea.setText(srf);
						secondaryAddress
								.setOnClickListener(new AddressSwapSecondaryListener(this));
					}
				}
			} else {
				addressSection.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Redraws every section from sectionData. TradeLoadTask calls it only after storing a result
	 * and clearing the goods lists the show methods append to.
	 */
	final void refreshAll() {
		showCart();
		showUnfinishedOrders();
		showAddresses();
		
	}

	

	/**
	 * Copies each cart goods bean into a raw HashMap keyed by field name, in array order; an empty
	 * array gives an empty list. These maps back the cart galleries, and CartGoodsClick passes
	 * them to openGoodsDetail, which reads operation_mode, store_id and goods_id.
	 */
	private ArrayList buildCartItems(TradeGoodBean[] carts) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < carts.length; i++) {
			HashMap goodmap = new HashMap();
			goodmap.put("cart_id", carts[i].cart_id);
			goodmap.put("member_id", carts[i].member_id);
			goodmap.put("store_id", carts[i].store_id);
			goodmap.put("goods_id", carts[i].goods_id);
			goodmap.put("goods_name", carts[i].goods_name);
			goodmap.put("spec_id", carts[i].spec_id);
			goodmap.put("spec_info", carts[i].spec_info);
			goodmap.put("goods_store_price", carts[i].goods_store_price);
			goodmap.put("goods_num", carts[i].goods_num);
			goodmap.put("goods_weight", carts[i].goods_weight);
			goodmap.put("goods_images", carts[i].goods_images);
			goodmap.put("cart_flag", carts[i].cart_flag);
			goodmap.put("package_goods_ids", carts[i].package_goods_ids);
			goodmap.put("sessionid", carts[i].sessionid);
			goodmap.put("store_name", carts[i].store_name);
			goodmap.put("spec_goods_price", carts[i].spec_goods_price);
			goodmap.put("spec_goods_storage", carts[i].spec_goods_storage);
			goodmap.put("operation_mode", carts[i].operation_mode);
			goodmap.put("cart_count",carts[i].cart_count);
			list.add(goodmap);
		}
		return list;
	}



	

	/**
	 * The first argument is what CancelDialogPositiveListener sends as the order number, and the
	 * second appears in the title; CancelAction passes the order's ordersn for both. The dialog
	 * opens with no item checked, which matches selectedReason -1.
	 */
	public void showCancelDialog(String reason, String orderId) {
		AlertDialog tipDialog = new AlertDialog.Builder(context).setTitle(
				"取消订单").setSingleChoiceItems(cancelReasons, -1, new CancelReasonChoiceListener(this)).setPositiveButton(
				"确认", new CancelDialogPositiveListener(this,reason)).setNegativeButton("取消", new CancelDialogNegativeListener(this))
				.create();
		// An empty string in either argument shows the invalid order number toast instead of the
		// dialog; null passes this check.
		if (!"".equals(reason) && !"".equals(orderId)) {
			tipDialog.setTitle("取消订单：" + orderId + " 请选择取消原因");
			tipDialog.show();
		} else {
			Toast.makeText(context, "无效的订单号", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Copies each order item into a raw HashMap keyed by field name; an empty array gives an empty
	 * list. The order galleries bind goods_image, goods_name and goods_price, and OrderGoodsClick
	 * copies a row and adds the order's store_id and operation_mode before opening the detail
	 * page.
	 */
	private ArrayList buildOrderItems(OrderItemBean[] items) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			HashMap goodmap = new HashMap();
			goodmap.put("comment", items[i].comment);
			goodmap.put("evaluation", items[i].evaluation);
			goodmap.put("evaluation_remark", items[i].evaluation_remark);
			goodmap.put("evaluation_state", items[i].evaluation_state);
			goodmap.put("goods_id", items[i].goods_id);
			goodmap.put("goods_image", items[i].goods_image);
			goodmap.put("goods_name", items[i].goods_name);
			goodmap.put("goods_num", items[i].goods_num);
			goodmap.put("goods_price", items[i].goods_price);
			goodmap.put("goods_returnnum", items[i].goods_returnnum);
			goodmap.put("order_id", items[i].order_id);
			goodmap.put("rec_id", items[i].rec_id);
			goodmap.put("spec_id", items[i].spec_id);
			goodmap.put("spec_info", items[i].spec_info);
			
			list.add(goodmap);
		}
		return list;
	}

	

	/** Loads the user's cart, orders and addresses and shows them. */
	static class TradeLoadTask extends AsyncTask<Void, Void, ArrayList> {
		private final UserTradeFragment fragment;

		TradeLoadTask(UserTradeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// Runs off the main thread; when no user id is stored, the empty string is passed.
			return UserTrade.load(fragment.context, PrefUtils.getString(fragment.context, "pref_user_login_userid", ""));
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			// The fragment may have been detached by the time the load ends; then no view or field
			// is touched.
			if (fragment.getActivity() == null) {
				return;
			}
			// The cover and refresh bar are released before the null check, so a failed load still
			// ends the loading state.
			fragment.shadowLayout.setVisibility(View.GONE);
			fragment.updateBar.finishUpdate();
			// A null result shows a network error toast and leaves sectionData and the drawn page
			// as they were.
			if (result == null) {
				Toast.makeText(fragment.context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Lists are emptied after the new result is stored and before drawing, so every
			// gallery starts from zero rows.
			fragment.sectionData = result;
			fragment.cartGoods.clear();
			fragment.secondCartGoods.clear();
			fragment.firstOrderGoods.clear();
			fragment.completedGoods.clear();
			fragment.secondOrderGoods.clear();
			fragment.secondCompletedGoods.clear();
			fragment.refreshAll();
		}
	}

	/** Pulled down: everything loads again. */
	static class PullToReload extends UserTrade.PullRefresh {
		private final UserTradeFragment fragment;

		PullToReload(UserTradeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected void refresh() {
			// Forcing firstResume makes onResume clear the goods lists and start a new
			// TradeLoadTask.
			fragment.updateBar.startUpdate();
			fragment.firstResume = true;
			fragment.onResume();
		}
	}

	/**
	 * Listener for touchArea; it adds nothing to PullToReload.
	 */
	static class DrugClassifyDetailLoadTask extends PullToReload {
		DrugClassifyDetailLoadTask(UserTradeFragment fragment) {
			super(fragment);
		}
	}

	/**
	 * Listener for scrollView; it adds nothing to PullToReload.
	 */
	static class DrugStoreSymptomDrugAdapter extends PullToReload {
		DrugStoreSymptomDrugAdapter(UserTradeFragment fragment) {
			super(fragment);
		}
	}

	/** An action on the first (k 0) or second (k 1) order shown. */
	abstract static class OrderAction implements View.OnClickListener {
		final UserTradeFragment fragment;
		/**
		 * Holds either UnfinishedOrderBean or CompletedOrderBean elements; orderSn picks the cast
		 * by the element's runtime type, and k must be a valid index into the array.
		 */
		final Object[] orders;
		final int k;

		OrderAction(UserTradeFragment fragment, Object[] orders, int k) {
			this.fragment = fragment;
			this.orders = orders;
			this.k = k;
		}

		String orderSn() {
			return orders[k] instanceof UnfinishedOrderBean ? ((UnfinishedOrderBean) orders[k]).ordersn
					: ((CompletedOrderBean) orders[k]).ordersn;
		}
	}

	/** Pays the order online. */
	static class PayAction extends OrderAction {
		PayAction(UserTradeFragment fragment, Object[] orders, int k) {
			super(fragment, orders, k);
		}

		@Override
		public void onClick(View v) {
			// Pays through UserTrade.pay with the sn of order k.
			UserTrade.pay(fragment.getActivity(), orderSn());
		}
	}

	/** Asks for a reason and cancels the order. */
	static class CancelAction extends OrderAction {
		CancelAction(UserTradeFragment fragment, Object[] orders, int k) {
			super(fragment, orders, k);
		}

		@Override
		public void onClick(View v) {
			// Passes the sn both as the number the positive button cancels and as the title text;
			// the actual cancel runs only after a reason is picked and confirmed.
			fragment.showCancelDialog(orderSn(), orderSn());
		}
	}

	/** The goods have come: the order is received. */
	static class ReceiveAction extends OrderAction {
		ReceiveAction(UserTradeFragment fragment, Object[] orders, int k) {
			super(fragment, orders, k);
		}

		@Override
		public void onClick(View v) {
			// Receiving sends no reason; the done text is toasted on success and the page then
			// reloads.
			fragment.changeOrder(orderSn(), "receive", null, "已确认收货");
		}
	}

	/** Opens the order. */
	static class OrderDetailAction extends OrderAction {
		OrderDetailAction(UserTradeFragment fragment, Object[] orders, int k) {
			super(fragment, orders, k);
		}

		@Override
		public void onClick(View v) {
			// Opens the order through UserTrade.openOrder with the sn of order k.
			UserTrade.openOrder(fragment.getActivity(), orderSn());
		}
	}

	/** A goods of the order opens its page. */
	static class OrderGoodsClick implements AdapterView.OnItemClickListener {
		final UserTradeFragment fragment;
		final Object[] orders;
		final int k;

		OrderGoodsClick(UserTradeFragment fragment, Object[] orders, int k) {
			this.fragment = fragment;
			this.orders = orders;
			this.k = k;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked row is copied, so adding store_id and operation_mode does not change the
			// map the gallery shows.
			HashMap goods = new HashMap((HashMap) parent.getItemAtPosition(position));
			if (orders[k] instanceof UnfinishedOrderBean) {
				goods.put("store_id", ((UnfinishedOrderBean) orders[k]).storeid);
				goods.put("operation_mode", ((UnfinishedOrderBean) orders[k]).operation_mode);
			} else {
				goods.put("store_id", ((CompletedOrderBean) orders[k]).storeid);
				goods.put("operation_mode", ((CompletedOrderBean) orders[k]).operation_mode);
			}
			fragment.openGoodsDetail(goods);
		}
	}

	/**
	 * Pay button for a single unfinished order in state "10"; like every subclass below, it only
	 * fixes the class and k.
	 */
	static class OrderListAdapterImpl extends PayAction {
		OrderListAdapterImpl(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Pay button on the first row when two or more orders are shown, so k is 0.
	 */
	static class SecondPayClickListener extends PayAction {
		SecondPayClickListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Pay button on the second row, k 1.
	 */
	static class SecondPayListener extends PayAction {
		SecondPayListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 1);
		}
	}

	/**
	 * Cancel for a single unfinished order in state "50".
	 */
	static class CancelOrderClickListener extends CancelAction {
		CancelOrderClickListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Cancel for a single unfinished order in state "60".
	 */
	static class RangeSaveTask extends CancelAction {
		RangeSaveTask(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Cancel on the first row of two or more orders, states "50" and "60", both with k 0.
	 */
	static class MultiCancelListener50 extends CancelAction {
		MultiCancelListener50(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	static class MultiCancelListener60 extends CancelAction {
		MultiCancelListener60(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Cancel on the second row, states "50" and "60", both with k 1.
	 */
	static class SecondCancelListener50 extends CancelAction {
		SecondCancelListener50(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 1);
		}
	}

	static class SecondCancelListener60 extends CancelAction {
		SecondCancelListener60(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 1);
		}
	}

	/**
	 * Receive button of a single order in state "20" or "30".
	 */
	static class SettingLoadTask extends ReceiveAction {
		SettingLoadTask(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Receive button on the first row of two or more orders, k 0.
	 */
	static class MultiReceiptClickListener extends ReceiveAction {
		MultiReceiptClickListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Receive action that showUnfinishedOrders sets on the second row's primary button, k 1.
	 */
	static class SecondReceiptSecondaryListener extends ReceiveAction {
		SecondReceiptSecondaryListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 1);
		}
	}

	/**
	 * Order-detail action on the secondary button of a single order in state "20" or "30".
	 */
	static class CareSaveListener extends OrderDetailAction {
		CareSaveListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Order-detail action on the first row's secondary button when two or more orders are shown.
	 */
	static class MultiReceiptSecondaryListener extends OrderDetailAction {
		MultiReceiptSecondaryListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	/**
	 * Order-detail action that showUnfinishedOrders sets on the second row's secondary button, k
	 * 1.
	 */
	static class SecondReceiptClickListener extends OrderDetailAction {
		SecondReceiptClickListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 1);
		}
	}

	/**
	 * Gallery clicks for unfinished order 0 and order 1, then for completed order 0 (single and
	 * multi layouts).
	 */
	static class FirstOrderItemClickListener extends OrderGoodsClick {
		FirstOrderItemClickListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	static class MultiFirstItemClickListener extends OrderGoodsClick {
		MultiFirstItemClickListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	static class SecondOrderItemClickListener extends OrderGoodsClick {
		SecondOrderItemClickListener(UserTradeFragment fragment, UnfinishedOrderBean[] orders) {
			super(fragment, orders, 1);
		}
	}

	static class CompletedItemClickListener extends OrderGoodsClick {
		CompletedItemClickListener(UserTradeFragment fragment, CompletedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	static class MultiCompletedItemClickListener extends OrderGoodsClick {
		MultiCompletedItemClickListener(UserTradeFragment fragment, CompletedOrderBean[] orders) {
			super(fragment, orders, 0);
		}
	}

	static class BrowseScrollListener extends OrderGoodsClick {
		BrowseScrollListener(UserTradeFragment fragment, CompletedOrderBean[] orders) {
			super(fragment, orders, 1);
		}
	}

	/**
	 * Each adapter class below only passes its arguments on to UserTrade.GoodsGalleryAdapter; the
	 * fragment argument is not kept.
	 */
	static class FirstOrderGoodsAdapter extends UserTrade.GoodsGalleryAdapter {
		FirstOrderGoodsAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class MultiFirstGoodsAdapter extends UserTrade.GoodsGalleryAdapter {
		MultiFirstGoodsAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class SecondOrderGoodsAdapter extends UserTrade.GoodsGalleryAdapter {
		SecondOrderGoodsAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class CompletedGoodsAdapter extends UserTrade.GoodsGalleryAdapter {
		CompletedGoodsAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class MultiCompletedGoodsAdapter extends UserTrade.GoodsGalleryAdapter {
		MultiCompletedGoodsAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class SecondCompletedGoodsAdapter extends UserTrade.GoodsGalleryAdapter {
		SecondCompletedGoodsAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class CartGoodsAdapter extends UserTrade.GoodsGalleryAdapter {
		CartGoodsAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class CartGoodsMultiAdapter extends UserTrade.GoodsGalleryAdapter {
		CartGoodsMultiAdapter(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	/**
	 * Adapter of the second cart's gallery, over secondCartGoods.
	 */
	static class OrderListCallback extends UserTrade.GoodsGalleryAdapter {
		OrderListCallback(UserTradeFragment fragment, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	/** The cart's goods of one store are ordered. */
	static class StoreCheckoutAction implements View.OnClickListener {
		private final UserTradeFragment fragment;
		/**
		 * The maps built in showCart for one cart, captured when the listener is created.
		 */
		private final ArrayList goods;

		StoreCheckoutAction(UserTradeFragment fragment, ArrayList goods) {
			this.fragment = fragment;
			this.goods = goods;
		}

		@Override
		public void onClick(View v) {
			UserTrade.checkout(fragment.getActivity(), goods);
		}
	}

	/** A store of the web mall: its goods are ordered from the cart. */
	static class StoreCartAction implements View.OnClickListener {
		private final UserTradeFragment fragment;

		StoreCartAction(UserTradeFragment fragment, String storeId) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Opens the cart page through UserTrade.openCart, the same target as PageAction page
			// 0.
			UserTrade.openCart(fragment.getActivity());
		}
	}

	/** A goods of the cart opens its page. */
	static class CartGoodsClick implements AdapterView.OnItemClickListener {
		private final UserTradeFragment fragment;
		/**
		 * The fragment's own list object, not a copy, so position always indexes the rows the
		 * gallery currently shows.
		 */
		private final List goods;

		CartGoodsClick(UserTradeFragment fragment, List goods) {
			this.fragment = fragment;
			this.goods = goods;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.openGoodsDetail((HashMap) goods.get(position));
		}
	}

	/**
	 * Checkout for the single cart in mode "2".
	 */
	static class FavTouchListener extends StoreCheckoutAction {
		FavTouchListener(UserTradeFragment fragment, ArrayList goods) {
			super(fragment, goods);
		}
	}

	/**
	 * Checkout for the first of two or more carts in mode "2".
	 */
	static class FavLoadTask extends StoreCheckoutAction {
		FavLoadTask(UserTradeFragment fragment, ArrayList goods) {
			super(fragment, goods);
		}
	}

	/**
	 * Checkout for the second cart in mode "2".
	 */
	static class SecondCartPayListener extends StoreCheckoutAction {
		SecondCartPayListener(UserTradeFragment fragment, ArrayList goods) {
			super(fragment, goods);
		}
	}

	/**
	 * Mode "1" checkout for the single cart, the first of several, and the second cart.
	 */
	static class CartPayClickListener extends StoreCartAction {
		CartPayClickListener(UserTradeFragment fragment, String storeId) {
			super(fragment, storeId);
		}
	}

	static class ResetClickListener extends StoreCartAction {
		ResetClickListener(UserTradeFragment fragment, String storeId) {
			super(fragment, storeId);
		}
	}

	static class SecondCartPayClickListener extends StoreCartAction {
		SecondCartPayClickListener(UserTradeFragment fragment, String storeId) {
			super(fragment, storeId);
		}
	}

	/**
	 * Gallery clicks for the single cart and for the first of several, both over cartGoods.
	 */
	static class FavAdapter extends CartGoodsClick {
		FavAdapter(UserTradeFragment fragment) {
			super(fragment, fragment.cartGoods);
		}
	}

	static class CartItemClickListener extends CartGoodsClick {
		CartItemClickListener(UserTradeFragment fragment) {
			super(fragment, fragment.cartGoods);
		}
	}

	/**
	 * Gallery clicks for the second cart, over secondCartGoods.
	 */
	static class OrderCancelTask extends CartGoodsClick {
		OrderCancelTask(UserTradeFragment fragment) {
			super(fragment, fragment.secondCartGoods);
		}
	}

	/** Opens one of the user centre's pages: 0 the cart, 1 the orders, 2 a new address, 3 the addresses. */
	static class PageAction implements View.OnClickListener {
		private final UserTradeFragment fragment;
		private final int page;

		PageAction(UserTradeFragment fragment, int page) {
			this.fragment = fragment;
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			if (page == 0) {
				UserTrade.openCart(fragment.getActivity());
			} else if (page == 1) {
				fragment.startActivity(new Intent(fragment.getActivity(), UserOrderMoreActivity.class));
			} else if (page == 2) {
				UserTrade.addAddress(fragment.getActivity());
			} else {
				UserTrade.manageAddresses(fragment.getActivity());
			}
		}
	}

	static class BrowseLoadTask extends PageAction {
		BrowseLoadTask(UserTradeFragment fragment) {
			super(fragment, 0);
		}
	}

	/**
	 * Set on the unfinished orders' "more" container; opens the orders list, page 1.
	 */
	static class AddressSectionClickListener extends PageAction {
		AddressSectionClickListener(UserTradeFragment fragment) {
			super(fragment, 1);
		}
	}

	/**
	 * Both add-address buttons, from showEmptyState and from an empty address slot, open page 2.
	 */
	static class EmptyStateAddAddressListener extends PageAction {
		EmptyStateAddAddressListener(UserTradeFragment fragment) {
			super(fragment, 2);
		}
	}

	static class EmptyStateClickListener extends PageAction {
		EmptyStateClickListener(UserTradeFragment fragment) {
			super(fragment, 2);
		}
	}

	/**
	 * This listener and the five address-row listeners below all open page 3, the address manager.
	 */
	static class AddressEditClickListener extends PageAction {
		AddressEditClickListener(UserTradeFragment fragment) {
			super(fragment, 3);
		}
	}

	static class AddressPrimaryListener extends PageAction {
		AddressPrimaryListener(UserTradeFragment fragment) {
			super(fragment, 3);
		}
	}

	static class AddressSecondaryPrimaryListener extends PageAction {
		AddressSecondaryPrimaryListener(UserTradeFragment fragment) {
			super(fragment, 3);
		}
	}

	static class AddressSecondaryListener extends PageAction {
		AddressSecondaryListener(UserTradeFragment fragment) {
			super(fragment, 3);
		}
	}

	static class AddressSwapListener extends PageAction {
		AddressSwapListener(UserTradeFragment fragment) {
			super(fragment, 3);
		}
	}

	static class AddressSwapSecondaryListener extends PageAction {
		AddressSwapSecondaryListener(UserTradeFragment fragment) {
			super(fragment, 3);
		}
	}

	/** The chosen cancel reason. */
	static class CancelReasonChoiceListener implements DialogInterface.OnClickListener {
		private final UserTradeFragment fragment;

		CancelReasonChoiceListener(UserTradeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the index of the tapped item in cancelReasons.
			fragment.selectedReason = which;
		}
	}

	/** Cancels the order with the chosen reason. */
	static class CancelDialogPositiveListener implements DialogInterface.OnClickListener {
		private final UserTradeFragment fragment;
		private final String orderSn;

		CancelDialogPositiveListener(UserTradeFragment fragment, String orderSn) {
			this.fragment = fragment;
			this.orderSn = orderSn;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With no reason picked, only a toast is shown; the AlertDialog button has already
			// dismissed the dialog, so the user must open it again.
			if (fragment.selectedReason < 0) {
				Toast.makeText(fragment.context, "请选择取消原因", Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: picking the second item sends cancelReasons[1] as the reason with act
			// "cancel".
			fragment.changeOrder(orderSn, "cancel", fragment.cancelReasons[fragment.selectedReason].toString(), "订单已取消");
			fragment.selectedReason = -1;
		}
	}

	static class CancelDialogNegativeListener implements DialogInterface.OnClickListener {
		private final UserTradeFragment fragment;

		CancelDialogNegativeListener(UserTradeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Forgets any picked reason so the next dialog starts from -1.
			fragment.selectedReason = -1;
			dialog.dismiss();
		}
	}

	/** Cancels or receives an order, then shows everything again. */
	final void changeOrder(final String orderSn, final String act, final String reason, final String done) {
		// The anonymous task holds this fragment implicitly; onPostExecute checks getActivity
		// before reloading.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// act is "receive" or "cancel" in the callers shown, and reason is null for
				// "receive".
				return UserTrade.changeOrder(PrefUtils.getString(context, "pref_user_login_userid", ""), orderSn, act, reason);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// Shows done on success, otherwise a generic failure toast.
				Toast.makeText(context, ok ? done : "操作失败，请重试", Toast.LENGTH_SHORT).show();
				if (ok && getActivity() != null) {
					// Success forces a full reload: firstResume makes onResume clear the goods
					// lists, and it then starts TradeLoadTask.
					firstResume = true;
					onResume();
				}
			}
		}.execute();
	}
}
