/*
 * Binds a list of red-packet coupons into rows that the user picks one from. Each row is reused
 * through a view holder stored in its tag. For each row, getView fills in the title, amount, first
 * rule and validity period. It shows the store and goods limits only when they have text, and
 * marks the row whose id equals the single id given at construction. It then picks a badge and
 * amount color from the status code. The list is held by reference, so a caller that changes it
 * must call notifyDataSetChanged for the rows to follow.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class ChooseHongbaoListAdapter extends BaseAdapter {
	private List<HongbaoItem> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Id of the coupon that is currently chosen. Each row compares it against its own id with
	 * equals, so it must not be null, and only rows whose id matches it exactly show the check
	 * mark.
	 */
	private String mIds;
	
	
	public ChooseHongbaoListAdapter(Context context,List<HongbaoItem> list,String ids) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
		this.mIds=ids;
		
	}

	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HongbaoViewHolder holder=null;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.activity_my_hongbao_list_item, null);
			holder=new HongbaoViewHolder();
			holder.statusImage=(ImageView) convertView.findViewById(R.id.img_state);
			holder.rmbText=(TextView) convertView.findViewById(R.id.tv_rmb);
			holder.amountText=(TextView) convertView.findViewById(R.id.tv_amount);
			holder.rule1Text=(TextView) convertView.findViewById(R.id.tv_rule1);
			holder.rule2Text=(TextView) convertView.findViewById(R.id.tv_rule2);
			holder.rule3Text=(TextView) convertView.findViewById(R.id.tv_rule3);
			holder.periodText=(TextView) convertView.findViewById(R.id.tv_period);
			holder.redbagLayout=convertView.findViewById(R.id.layout_redbag_parent);
			holder.selectImage=(ImageView) convertView.findViewById(R.id.img_select);
			holder.titleText=(TextView) convertView.findViewById(R.id.tv_title);
			
			// Stores the holder as the tag so that a recycled row skips every findViewById lookup
			// on later calls.
			convertView.setTag(holder);
		}else {
			holder=(HongbaoViewHolder) convertView.getTag();
		}
		HongbaoItem item=list.get(position);
		// Title, amount and first rule are set on every bind, so they never carry over from the
		// item a recycled row showed before.
		holder.titleText.setText(item.getRedTitle());
		
		holder.amountText.setText(item.getRedAmount());
		holder.rule1Text.setText(item.getUseRule1());
		
		// Each optional limit is cleared and hidden when its text is null or empty, so a recycled
		// row cannot keep another coupon's limits. A coupon with neither limit shows only the
		// title, amount, first rule and period.
		if (!TextUtils.isEmpty(item.limitStoreText)) {
			holder.rule2Text.setText(item.limitStoreText);
			holder.rule2Text.setVisibility(View.VISIBLE);
		}else {
			holder.rule2Text.setText("");
			holder.rule2Text.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.limitGoodsText)) {
			holder.rule3Text.setText(item.limitGoodsText);
			holder.rule3Text.setVisibility(View.VISIBLE);
		}else {
			holder.rule3Text.setText("");
			holder.rule3Text.setVisibility(View.GONE);
		}
		
		
		holder.periodText.setText("有效日期：" + item.getUsePeriod());
		
		// Visibility is set in both branches because the row may have been recycled from the
		// selected coupon.
		if (mIds.equals(item.getRedId())) {
			holder.selectImage.setVisibility(View.VISIBLE);
		}else {
			holder.selectImage.setVisibility(View.GONE);
		}
		
		// Statuses "2", "3" and "4" each show their own badge and grey amount text. "1" and any
		// other non-empty code hide the badge and use the watermelon color. A null or empty status
		// skips the whole block, so neither the badge nor the colors are set on that call.
		if (!StringUtils.isEmpty(item.getRedStatus())) {
			switch (item.getRedStatus()) {
			case "1": // 可使用状态
				holder.statusImage.setVisibility(View.GONE);
				holder.rmbText.setTextColor(context.getResources().getColor(
						R.color.watermelon));
				holder.amountText.setTextColor(context.getResources()
						.getColor(R.color.watermelon));
				break;
			case "2": // 过期状态
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.icon_redbag_expired));
				holder.rmbText.setTextColor(context.getResources().getColor(
						R.color.purplishGrey));
				holder.amountText.setTextColor(context.getResources().getColor(
						R.color.purplishGrey));
				break;
			case "3": // 已使用状态
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.icon_redbag_used));
				holder.rmbText.setTextColor(context.getResources().getColor(
						R.color.purplishGrey));
				holder.amountText.setTextColor(context.getResources().getColor(
						R.color.purplishGrey));
				break;
			case "4": // 不可使用状态
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.icon_redbag_unusable));
				holder.rmbText.setTextColor(context.getResources().getColor(
						R.color.purplishGrey));
				holder.amountText.setTextColor(context.getResources().getColor(
						R.color.purplishGrey));
				break;

			// Mirrors case "1", so an unknown status code is drawn like a usable coupon.
			default:
				holder.statusImage.setVisibility(View.GONE);
				holder.rmbText.setTextColor(context.getResources().getColor(
						R.color.watermelon));
				holder.amountText.setTextColor(context.getResources()
						.getColor(R.color.watermelon));
				
				break;
			}
		}
		
		return convertView;
	}
	
	
	//列表项视图缓存
	public class HongbaoViewHolder{
		TextView titleText; // 红包标题
		ImageView statusImage; // 状态图标
		TextView rmbText; // ￥符号
		TextView amountText; // 金额
		TextView rule1Text; // 使用规则1
		TextView rule2Text; // 使用规则2
		TextView rule3Text; // 使用规则3
		TextView periodText; // 使用日期
		View redbagLayout; // 整个红包的布局
		ImageView selectImage; // 选中状态
	}
	

}
