/*
 * Feeds a list view with one row per HongbaoItem: a red packet card showing title, amount, use
 * rules, validity period and a state stamp. getView recycles rows through a MyHongbaoHolder kept
 * in the row tag, then rebinds the fields from the item at the position. The card background
 * depends on the host. When the Context is a MyHongbaoActivity, its type field picks the unusable
 * or usable background; other hosts leave the layout's background. The red status string then
 * picks the stamp image and the amount colours.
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
import com.zalnelix.phone.android.yaodian.me.activity.MyHongbaoActivity;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class MyHongbaoListAdapter extends BaseAdapter {
	
	private List<HongbaoItem> list;
	private Context context;
	/**
	 * Built once from the context in the constructor and reused for every inflation.
	 */
	private LayoutInflater inflater;

	public MyHongbaoListAdapter(Context context, List<HongbaoItem> list) {
		this.context=context;
		this.list=list;
		this.inflater = LayoutInflater.from(context);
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
		MyHongbaoHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_my_hongbao_list_item, null);
			holder = new MyHongbaoHolder();
			holder.stateImage = (ImageView) convertView.findViewById(R.id.img_state);
			holder.rmbText = (TextView)convertView.findViewById(R.id.tv_rmb);
			holder.amountText  = (TextView)convertView.findViewById(R.id.tv_amount);
			holder.rule1Text =  (TextView)convertView.findViewById(R.id.tv_rule1);
			holder.rule2Text =  (TextView)convertView.findViewById(R.id.tv_rule2);
			holder.rule3Text =  (TextView)convertView.findViewById(R.id.tv_rule3);
			holder.periodText = (TextView)convertView.findViewById(R.id.tv_period);
			holder.parentLayout = convertView.findViewById(R.id.layout_redbag_parent);
			holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else{
			holder = (MyHongbaoHolder)convertView.getTag();
		}
		HongbaoItem item = list.get(position);
		holder.titleText.setText(item.getRedTitle());
		holder.amountText.setText(item.getRedAmount());
		holder.rule1Text.setText(item.getUseRule1());
		
		// The optional store and goods limits hide their text view when empty. The text is also
		// cleared, so a recycled row never keeps the previous item's limit.
		if (!TextUtils.isEmpty(item.limitStoreText)) {
			holder.rule2Text.setText(item.limitStoreText);
			holder.rule2Text.setVisibility(View.VISIBLE);
		} else {
			holder.rule2Text.setText("");
			holder.rule2Text.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.limitGoodsText)) {
			holder.rule3Text.setText(item.limitGoodsText);
			holder.rule3Text.setVisibility(View.VISIBLE);
		} else {
			holder.rule3Text.setText("");
			holder.rule3Text.setVisibility(View.GONE);
		}
		
		// Only a MyHongbaoActivity host changes the background. Type "1" gives the unusable card;
		// any other value, including null, gives the usable one, because the literal is compared
		// first.
		if(context instanceof MyHongbaoActivity)
		{
			if(("1").equals(((MyHongbaoActivity)context).type))
			{
				holder.parentLayout.setBackgroundResource(R.drawable.img_redbag_unusable);
			}
			else
			{
				holder.parentLayout.setBackgroundResource(R.drawable.img_redbag_usable);
			}
		}
		// The label is joined to getUsePeriod by string concatenation, so a null period appears as
		// the text "null".
		holder.periodText.setText("有效日期：" + item.getUsePeriod());
		
		// An empty status skips the switch, so a recycled row keeps the stamp and colours of its
		// previous item.
		if (!StringUtils.isEmpty(item.getRedStatus())) {
			// 1:未使用 2：已过期 3：已使用 4：已失效
			switch (item.getRedStatus()) {
			case "1":
				holder.stateImage.setVisibility(View.GONE);
				holder.rmbText.setTextColor(context.getResources().getColor(R.color.watermelon));
				holder.amountText.setTextColor(context.getResources().getColor(R.color.watermelon));
				break;
			case "2":
				holder.stateImage.setVisibility(View.VISIBLE);
				holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_redbag_expired));
				holder.rmbText.setTextColor(context.getResources().getColor(R.color.purplishGrey));
				holder.amountText.setTextColor(context.getResources().getColor(R.color.purplishGrey));
				break;
			case "3":
				holder.stateImage.setVisibility(View.VISIBLE);
				holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_redbag_used));
				holder.rmbText.setTextColor(context.getResources().getColor(R.color.purplishGrey));
				holder.amountText.setTextColor(context.getResources().getColor(R.color.purplishGrey));
				break;
			case "4":
				holder.stateImage.setVisibility(View.VISIBLE);
				holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_redbag_unusable));
				holder.rmbText.setTextColor(context.getResources().getColor(R.color.purplishGrey));
				holder.amountText.setTextColor(context.getResources().getColor(R.color.purplishGrey));
				break;
			default:
				holder.stateImage.setVisibility(View.GONE);
				holder.rmbText.setTextColor(context.getResources().getColor(R.color.watermelon));
				holder.amountText.setTextColor(context.getResources().getColor(R.color.watermelon));
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holder caching the nine child views of one card; it is filled once per inflation and reached
	 * again through the row tag.
	 */
	public class MyHongbaoHolder{
		TextView rmbText;
		TextView amountText;
		TextView rule1Text;
		TextView rule2Text;
		TextView rule3Text;
		TextView periodText;
		TextView titleText;
		ImageView stateImage;
		View parentLayout;
	}
}
