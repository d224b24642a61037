/*
 * Binds a list of MyOrder entries to rows that show store name, status, price, time and picture.
 * Clicking the store name opens StoreDetailActivity with the order's storeId, and a comment button
 * is shown only for orders whose isComment is "1". The comment click is passed, with the row
 * position and order, to the listener given through setAction. Rows are recycled through a
 * ViewHolder stored in the view tag, so every branch in getView sets or clears each field and
 * listener.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.MyOrder;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Must be set through setAction before a commentable row is tapped, because the click handler
	 * calls it directly.
	 */
	private OnCommentClickListener action;

	/**
	 * 点击了评论按钮的监听
	 */
	public interface OnCommentClickListener {
		/**
		 * Receives the adapter position and the order at that position when the comment button is
		 * tapped.
		 */
		void onCommentClick(int position, MyOrder order);
	}

	public void setAction(OnCommentClickListener action) {
		this.action = action;
	}

	private Context context;
	private List<MyOrder> list;

	/**
	 * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
	 * it.
	 */
	public MyOrderAdapter(Context context, List<MyOrder> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row index doubles as the id, so ids are not stable across list changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		// A null view means no recycled row is available: a new row is inflated and its child
		// views are looked up once and cached in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root layout_* attributes of the item layout
			// are not applied.
			view = inflater.inflate(R.layout.item_my_order_list, null);
			viewHolder.storeName = (TextView) view
					.findViewById(R.id.tv_store_name);
			viewHolder.orderState = (TextView) view
					.findViewById(R.id.tv_order_state);
			viewHolder.orderPrice = (TextView) view
					.findViewById(R.id.tv_order_price);
			viewHolder.orderTime = (TextView) view
					.findViewById(R.id.tv_order_time);
			viewHolder.commentButton = (ImageView) view
					.findViewById(R.id.img_order_comment);
			viewHolder.drugPic = (ImageView) view
					.findViewById(R.id.img_drug_pic);
			viewHolder.bottomLayout = (LinearLayout) view
					.findViewById(R.id.ll_bottom);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// ----------------------------门店名---------------------------------
		if (!StringUtils.isEmpty(list.get(position).storeName)) {
			viewHolder.storeName.setText(list.get(position).storeName);
			viewHolder.storeName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MyOrderAdapter.this.context,
							StoreDetailActivity.class);
					intent.putExtra("storeId", list.get(position).storeId);
					context.startActivity(intent);
				}
			});
		} else {
			// Clears a listener that a recycled row may still carry from an earlier order, so
			// tapping an empty name does nothing.
			viewHolder.storeName.setOnClickListener(null);
			viewHolder.storeName.setText("数据异常");
		}
		// ----------------------------order_status------------------------------------
		if (!StringUtils.isEmpty(list.get(position).orderStatus)) {
			viewHolder.orderState.setText(getOrderState(list.get(position).orderStatus));
		} else {
			viewHolder.orderState.setText("数据异常");
		}
		// ----------------------------order_price---------------------------------
		if (!StringUtils.isEmpty(list.get(position).orderPrice)) {
			// The price string is shown as given with a currency sign in front, for example "12.5"
			// becomes "¥12.5".
			viewHolder.orderPrice.setText("¥" + list.get(position).orderPrice);
		} else {
			viewHolder.orderPrice.setText("数据异常");
		}
		// ---------------------------order——time---------------------------------
		if (!StringUtils.isEmpty(list.get(position).orderTime)) {
			// Every comma in the time string becomes a space, for example "a,b" is shown as "a b"
			// after the label.
			viewHolder.orderTime.setText("时间:"
					+ list.get(position).orderTime.replace(",", " "));
		} else {
			viewHolder.orderTime.setText("数据异常");
		}
		// ----------------------------pic-----------------------------------------
		ImageLoaderUtil.displayImageWithIds(context, viewHolder.drugPic, list.get(position).storePic, R.drawable.img_drug_default, R.drawable.img_drug_default);
		// -----------------------------------------------------------------------
		if (StringUtils.isEmpty(list.get(position).isComment)
				|| !list.get(position).isComment.equals("1")) {
			viewHolder.bottomLayout.setVisibility(View.GONE);
			viewHolder.commentButton.setOnClickListener(null);
			viewHolder.commentButton
					.setImageResource(R.drawable.btn_order_commented);
		} else {
			viewHolder.bottomLayout.setVisibility(View.VISIBLE);
			// position is captured as final, so the callback reports the index this row was last
			// bound to, which is reset on each bind.
			viewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					action.onCommentClick(position, list.get(position));
				}
			});
			viewHolder.commentButton.setImageResource(R.drawable.btn_order_comment);
		}
		return view;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView storeName;
		TextView orderState;
		TextView orderPrice;
		TextView orderTime;
		ImageView commentButton;
		ImageView drugPic;
		LinearLayout bottomLayout;
	}

	// Maps the order status code to its display text
	private String getOrderState(String state) {
		String orderState;
		switch (state) {
		case "10":
			orderState = "未付款";
			break;
		case "20":
			orderState = "已付款";
			break;
		case "30":
			orderState = "已接单";
			break;
		case "40":
			orderState = "送药中";
			break;
		case "50":
			orderState = "已完成";
			break;
		case "60":
			orderState = "已退款";
			break;
		case "70":
			orderState = "已送达";
			break;
		case "80":
			orderState = "退款中";
			break;
		case "90":
			orderState = "已取货";
			break;
		case "100":
			orderState = "已退货";
			break;
		case "110":
			orderState = "退款中";
			break;
		default:
			orderState = "未付款";
			break;
		}
		return orderState;
	}
}
