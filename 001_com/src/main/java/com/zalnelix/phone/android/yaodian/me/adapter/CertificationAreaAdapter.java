/*
 * Renders a list of orders. Each row shows the store, status, totals, an optional service-charge
 * block, the goods and a bottom bar of action buttons, and taps are forwarded to an
 * OrderActionListener by row position. getView reuses an OrderViewHolder stored as the tag, then
 * builds the layout from the order. It shows either a single goods detail block or a strip of up
 * to five thumbnails, and shows freight text only for order type "14". Each flag in
 * orderButtonStatus equal to "1" shows one button, and the bottom bar appears only when at least
 * one button does. Handlers are re-attached on every bind and skip the call while no listener is
 * set.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;
import com.zalnelix.phone.android.yaodian.order.entity.OrderOperate;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class CertificationAreaAdapter extends BaseAdapter {

	/**
	 * May be null; every click handler checks it, so taps before setAction are ignored.
	 */
	private OrderActionListener action;
	private List<OrderOperate> orderOperateList = new ArrayList<>();
	private Context context;
	/**
	 * Orders to render, held by reference; each needs a non-empty orderGoods and a non-null
	 * orderButtonStatus.
	 */
	private List<OrderListInfo.OrderInfo> list;

	public CertificationAreaAdapter(Context context, List<OrderListInfo.OrderInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int i) {
		// Row position doubles as the item id.
		return i;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		OrderViewHolder holder;
		// Inflation and every findViewById happen once per new row; recycled rows take the cached
		// holder from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_certification_order, null);
			holder = new OrderViewHolder();
			holder.storeName = view.findViewById(R.id.tv_store_name);
			holder.orderStatus = view.findViewById(R.id.tv_order_status);
			holder.goodsName = view.findViewById(R.id.tv_goods_name);
			holder.manufacturer = view.findViewById(R.id.tv_manufacturer);
			holder.totalNumber = view.findViewById(R.id.tv_total_number);
			holder.totalPrice = view.findViewById(R.id.tv_total_price);
			holder.serviceCharge = view.findViewById(R.id.tv_service_charge);
			holder.totalServiceCharge = view.findViewById(R.id.tv_total_service_charge);
			holder.goodsPrice = view.findViewById(R.id.tv_goods_price);
			holder.deliverPrice = view.findViewById(R.id.tv_deliver_price);
			holder.goodsNumber = view.findViewById(R.id.tv_goods_number);
			holder.totalText = view.findViewById(R.id.tv_total_text);
			holder.cancelOrderButton = view.findViewById(R.id.bt_cancel_order);
			holder.paymentButton = view.findViewById(R.id.bt_payment);
			holder.refundButton = view.findViewById(R.id.bt_refundment);
			holder.reminderButton = view.findViewById(R.id.bt_reminder);
			holder.customServiceButton = view.findViewById(R.id.bt_custom_service);
			holder.logisticsButton = view.findViewById(R.id.bt_logistics);
			holder.takeDeliveryButton = view.findViewById(R.id.bt_take_delivery);
			holder.deleteButton = view.findViewById(R.id.bt_delete);
			holder.appraiseButton = view.findViewById(R.id.bt_appraise);
			holder.selfmentionButton = view.findViewById(R.id.bt_abholung);
			holder.storeImage = view.findViewById(R.id.iv_store_image);
			holder.goodsImage = view.findViewById(R.id.iv_goods_image);
			holder.goodsImageTwo = view.findViewById(R.id.iv_goods_image_two);
			holder.goodsImageThree = view.findViewById(R.id.iv_goods_image_three);
			holder.goodsImageFour = view.findViewById(R.id.iv_goods_image_four);
			holder.goodsImageFive = view.findViewById(R.id.iv_goods_image_five);
			holder.goodsInfoLayout = view.findViewById(R.id.ll_goods_info);
			holder.goodsImageLayout = view.findViewById(R.id.ll_goods_image);
			holder.serviceChargeLayout = view.findViewById(R.id.ll_service_charge);
			holder.drugStoreLayout = view.findViewById(R.id.ll_drug_store);
			holder.orderInfoLayout = view.findViewById(R.id.ll_order_info);
			holder.bottomLayout = view.findViewById(R.id.ll_bottom);
			view.setTag(holder);
		} else {
			holder= (OrderViewHolder) view.getTag();
		}
		
		ImageLoader2.loadWithPlaceholder(holder.storeImage, list.get(position).storePic, R.drawable.icon_userphoto_default_30);
		holder.storeName.setText(list.get(position).storeName);
		holder.orderStatus.setText(list.get(position).statusText);
		// Count is wrapped in a label, e.g. goodsNum 3 gives "共3件商品".
		holder.totalNumber.setText("共" + list.get(position).goodsNum + "件商品");
		holder.totalText.setText(list.get(position).payText);
		holder.totalPrice.setText(list.get(position).orderPrice);
		
		// Only "1" shows the service-charge block. "1".equals keeps a null showService from
		// throwing and simply hides the block.
		if ("1".equals(list.get(position).showService)) {
			holder.serviceChargeLayout.setVisibility(View.VISIBLE);
			holder.totalServiceCharge.setText(list.get(position).serviceText);
			holder.serviceCharge.setText(list.get(position).servicePrice);
		} else {
			holder.serviceChargeLayout.setVisibility(View.GONE);
		}
		
		// The first goods item is always read, so an order with an empty orderGoods list makes
		// get(0) throw IndexOutOfBoundsException.
		ImageLoader2.loadWithPlaceholder(holder.goodsImage, list.get(position).orderGoods.get(0).goodsImage, R.drawable.icon_default);
		// Name and spec are joined with no separator.
		holder.goodsName.setText(list.get(position).orderGoods.get(0).goodsName + list.get(position).orderGoods.get(0).specInfo);
		holder.manufacturer.setText(list.get(position).orderGoods.get(0).companyName);
		holder.goodsPrice.setText("¥" + list.get(position).orderGoods.get(0).goodsPrice);
		holder.goodsNumber.setText("x" + list.get(position).orderGoods.get(0).goodsNum);
		// Freight appears only for order type "14", e.g. deliverPrice "8" gives "运费8元"; other
		// types hide the field.
		if ("14".equals(list.get(position).orderType)) {
			holder.deliverPrice.setVisibility(View.VISIBLE);
			holder.deliverPrice.setText("运费" + list.get(position).deliverPrice +"元");
		} else {
			holder.deliverPrice.setVisibility(View.GONE);
		}
		// The thresholds stack. The first resets the row to the detail block and hides thumbnails
		// two to five, so a recycled row drops images left by an earlier order. Each later
		// threshold then reveals one more thumbnail. With 3 goods the detail block hides, the
		// strip shows, thumbnails two and three load, and four and five stay hidden from this
		// step. Goods beyond the fifth are not shown.
		if (list.get(position).orderGoods.size() >= 1) {
			holder.goodsInfoLayout.setVisibility(View.VISIBLE);
			holder.goodsImageLayout.setVisibility(View.GONE);
			holder.goodsImageTwo.setVisibility(View.GONE);
			holder.goodsImageThree.setVisibility(View.GONE);
			holder.goodsImageFour.setVisibility(View.GONE);
			holder.goodsImageFive.setVisibility(View.GONE);
		}
		// With two or more items the row switches from the detail block to the thumbnail strip.
		if (list.get(position).orderGoods.size() >= 2) {
			holder.goodsInfoLayout.setVisibility(View.GONE);
			holder.goodsImageLayout.setVisibility(View.VISIBLE);
			holder.goodsImageTwo.setVisibility(View.VISIBLE);
			ImageLoader2.loadWithPlaceholder(holder.goodsImageTwo, list.get(position).orderGoods.get(1).goodsImage, R.drawable.icon_default);
		}
		if (list.get(position).orderGoods.size() >= 3) {
			holder.goodsImageThree.setVisibility(View.VISIBLE);
			ImageLoader2.loadWithPlaceholder(holder.goodsImageThree, list.get(position).orderGoods.get(2).goodsImage, R.drawable.icon_default);
		}
		if (list.get(position).orderGoods.size() >= 4) {
			holder.goodsImageFour.setVisibility(View.VISIBLE);
			ImageLoader2.loadWithPlaceholder(holder.goodsImageFour, list.get(position).orderGoods.get(3).goodsImage, R.drawable.icon_default);
		}
		if (list.get(position).orderGoods.size() >= 5) {
			holder.goodsImageFive.setVisibility(View.VISIBLE);
			ImageLoader2.loadWithPlaceholder(holder.goodsImageFive, list.get(position).orderGoods.get(4).goodsImage, R.drawable.icon_default);
		}

		// The bar starts hidden and any visible button reveals it, so an order with no "1" flags
		// shows no bottom bar.
		holder.bottomLayout.setVisibility(View.GONE);
		// Each flag must equal "1" exactly; null or any other value hides that button.
		if ("1".equals(list.get(position).orderButtonStatus.cancelShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.cancelOrderButton.setVisibility(View.VISIBLE);
		} else {
			holder.cancelOrderButton.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).orderButtonStatus.payShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.paymentButton.setVisibility(View.VISIBLE);
		} else {
			holder.paymentButton.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).orderButtonStatus.remindersShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.reminderButton.setVisibility(View.VISIBLE);
		} else {
			holder.reminderButton.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).orderButtonStatus.refundShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.refundButton.setVisibility(View.VISIBLE);
		} else {
			holder.refundButton.setVisibility(View.GONE);
		}
		if ("1".equals (list.get(position).orderButtonStatus.serviceShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.customServiceButton.setVisibility(View.VISIBLE);
		} else {
			holder.customServiceButton.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).orderButtonStatus.confirmShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.takeDeliveryButton.setVisibility(View.VISIBLE);
		} else {
			holder.takeDeliveryButton.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).orderButtonStatus.logisticsShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.logisticsButton.setVisibility(View.VISIBLE);
		} else {
			holder.logisticsButton.setVisibility(View.GONE);
		}

		// Type "14" never shows the appraise button, whatever evaluationShow says, and does not
		// reveal the bar for it.
		if ("14".equals(list.get(position).orderType)) {
			holder.appraiseButton.setVisibility(View.GONE);
		} else if ("1".equals(list.get(position).orderButtonStatus.evaluationShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.appraiseButton.setVisibility(View.VISIBLE);
		} else {
			holder.appraiseButton.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).orderButtonStatus.deleteShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).orderButtonStatus.selfmentionShow)) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.selfmentionButton.setVisibility(View.VISIBLE);
		} else {
			holder.selfmentionButton.setVisibility(View.GONE);
		}
		// Handlers capture the current position on each bind, so a recycled row reports its new
		// index and the caller looks up the order itself.
		holder.drugStoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onStoreClick(position);
				}
			}
		});		
		holder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onCancel(position);
				}
			}
		});		
		holder.paymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onPay(position);
				}
			}
		});
		holder.refundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onRefund(position);
				}
			}
		});
		holder.reminderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onRemind(position);
				}
			}
		});
		holder.customServiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onCustomerService(position);
				}
			}
		});
		holder.logisticsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onLogistics(position);
				}
			}
		});
		holder.takeDeliveryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onConfirmReceipt(position);
				}
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onDelete(position);
				}
			}
		});
		holder.appraiseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onAppraise(position);
				}
			}
		});
		holder.selfmentionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action != null) {
					action.onSelfmention(position);
				}
			}
		});
		return view;
	}
	/**
	 * Caches every view lookup for one row; it is stored as the row's tag.
	 */
	static class OrderViewHolder {
		TextView storeName;
		ImageView storeImage;
		TextView orderStatus;
		TextView totalText;
		TextView totalPrice;
		TextView serviceCharge;
		TextView totalServiceCharge;
		LinearLayout goodsImageLayout;
		TextView goodsPrice;
		TextView deliverPrice;
		ImageView goodsImage;
		ImageView goodsImageTwo;
		ImageView goodsImageThree;
		ImageView goodsImageFour;
		ImageView goodsImageFive;
		LinearLayout goodsInfoLayout;
		TextView goodsName;
		TextView manufacturer;
		TextView goodsNumber;
		TextView totalNumber;
		Button cancelOrderButton;//取消
		Button paymentButton;//支付
		Button refundButton;//退款
		Button reminderButton;//催发货
		Button customServiceButton;//联系客服
		Button logisticsButton;//物流跟踪
		Button takeDeliveryButton;//确认收货
		Button deleteButton;//删除订单
		Button appraiseButton;//评价订单
		Button selfmentionButton;//自提
		/**
		 * Shown or hidden as a whole, depending on showService.
		 */
		View serviceChargeLayout;
		View drugStoreLayout;
		View orderInfoLayout;
		/**
		 * Container for all action buttons; visible only when one of them is.
		 */
		View bottomLayout;
	}
	/**
	 * Can be called before or after rows are bound, because handlers read the field at tap time.
	 */
	public void setAction(OrderActionListener action) {
		this.action = action;
	}
	/**
	 * Every callback gets only the row position, so the caller resolves the order from its own
	 * list.
	 */
	public interface OrderActionListener {
		//进入药店详情
		void onStoreClick( int position);
		//支付
		void onPay(int position);
		//联系客服
		void onCustomerService(int position);
		//退款
		void onRefund(int position);
		//催发
		void onRemind(int position);
		//物流跟踪
		void onLogistics(int position);
		//确认收货
		void onConfirmReceipt(int position);
		//删除
		void onDelete(int position);
		//评论
		void onAppraise(int position);
		//自提
		void onSelfmention(int position);
		//取消
		void onCancel(int position);
	}
}
