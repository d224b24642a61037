/*
 * Lists the drugs of one order, each with a picture, a title joining name, form and company, and a
 * rate button. Items whose isComment is "0" get an active button that reports the row position to
 * the listener. Every other value shows a greyed already-rated button. Once the caller finishes
 * rating, setCommented marks the item and redraws, which switches that row to the rated look.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.GoodsList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class CommentOrderAdapter extends BaseAdapter {
	private List<GoodsList> goodsList;
	private Context context;
	
	/**
	 * Called without a null check from active buttons, so setOnCommentListener must be called
	 * before any tap on an unrated drug.
	 */
	private OnCommentListener onCommentListener;
	
	public CommentOrderAdapter(Context context , List<GoodsList> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
	}
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public GoodsList getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		CommentOrderViewHolder vh = null;
		if (convertView  == null) {
			vh = new CommentOrderViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.comment_order_drug_item, null);
			vh.iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
			vh.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			vh.commentButton = (Button) convertView.findViewById(R.id.bt_comment);
			convertView.setTag(vh);
			
		}else {
			vh = (CommentOrderViewHolder) convertView.getTag();
		}
		GoodsList goods = getItem(position);
		if (goods != null) {
			ImageLoaderUtil.displayImageWithDefault(context, vh.iconImage, goods.drugPic);
			vh.titleView.setText(goods.drugName + " "+goods.form + " " +
					goods.companyName);
			// "0" sits on the left of equals, so a null isComment is treated as already rated.
			if ("0".equals(goods.isComment)) {
				vh.commentButton.setText("点评药品");
				vh.commentButton.setBackgroundColor(Color.parseColor("#ff9900"));
				vh.commentButton.setTextColor(Color.parseColor("#ffffff"));
				vh.commentButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onCommentListener.onComment(position);
					}
				});
			} else {
				vh.commentButton.setText("已点评");
				vh.commentButton.setBackgroundResource(R.drawable.bg_bt_delete_order);
				vh.commentButton.setTextColor(Color.parseColor("#999999"));
				// Clearing the listener matters because rows are recycled. Without it, a row
				// reused from an unrated drug would still call onComment with that drug's old
				// position.
				vh.commentButton.setOnClickListener(null);
			}
		}
		
		return convertView;
	}
	
	class CommentOrderViewHolder {
		ImageView iconImage;
		TextView titleView;
		Button commentButton;
	}
	
	/**
	 * Sets the item at this list index to rated ("1") and redraws. For example, setCommented(2)
	 * makes the third row show the rated button. The index must be inside the list, or get throws.
	 */
	public void setCommented(int postion) {
		goodsList.get(postion).setIsComment("1");
		notifyDataSetChanged();
		
	}
	
	//内部接口，点评处理按钮事件
	public interface OnCommentListener {
		public void onComment(int position);
	}
	
	public void setOnCommentListener(OnCommentListener commentListener) {
		this.onCommentListener = commentListener;
	}
	

}
