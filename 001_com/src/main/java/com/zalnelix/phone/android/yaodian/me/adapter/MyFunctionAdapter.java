/*
 * Feeds a list view with one row per MyFunction entry: a name, an icon resource and an optional
 * badge derived from the entry's info and status. getView inflates item_my_function anew on each
 * call instead of reusing convertView, then looks up the five child views. The badge is chosen in
 * two steps. info picks which drawable the tag image holds, and status picks which of the text
 * badge, the number badge or the tag image is shown.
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
import com.zalnelix.phone.android.yaodian.me.entity.MyFunction;

import java.util.List;

public class MyFunctionAdapter extends BaseAdapter {

	private List<MyFunction> list;
	private Context context;

	public MyFunctionAdapter(Context context,List<MyFunction> list) {
		this.context=context;
		this.list=list;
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
		// Each call builds a new row, so nothing from an earlier entry lingers; views that the
		// code below does not touch keep the layout's defaults.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_my_function, null);
		TextView nameText = (TextView)convertView.findViewById(R.id.tv_name);
		TextView infoText =  (TextView)convertView.findViewById(R.id.tv_info);
		TextView numberText = (TextView)convertView.findViewById(R.id.tv_number);
		ImageView iconImage =  (ImageView)convertView.findViewById(R.id.iv_icon);
		ImageView tagImage =  (ImageView)convertView.findViewById(R.id.iv_tag);
		nameText.setText(list.get(position).name);
		// An empty or null info hides all three badge views, whatever the status.
		if(!TextUtils.isEmpty(list.get(position).info)){
		    // Only four fixed info strings map to a tag drawable; any other text leaves the tag
		    // image with whatever the layout gives it. The isEmpty check above guarantees info is
		    // non-null here.
		    switch (list.get(position).info) {
			case "赚现金":
				tagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.image_zhuan_xian_jin));
				break;
			case "邀请有奖":
				tagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.image_invite_award));
				break;
			case "已认证":
				tagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.image_authed));
				break;
			case "未认证":
				tagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.image_unauthed));
				break;
				
			default:
				break;
			}
		    // Status 0 shows info as a red rounded text badge, 1 shows info in the number view,
		    // and 2 shows only the tag image chosen above. Other values change no visibility. For
		    // example, info "12" with status 1 shows "12" in numberText and hides the rest.
		    switch (list.get(position).status) {
			case 0:
				numberText.setVisibility(View.GONE);
				infoText.setVisibility(View.VISIBLE);
				tagImage.setVisibility(View.GONE);
				infoText.setText(list.get(position).info);
				infoText.setBackgroundResource(R.drawable.shape_red_circlecorner);
				infoText.setTextColor(context.getResources().getColor(R.color.redPink));
				break;
			case 1:
				infoText.setVisibility(View.GONE);
				numberText.setVisibility(View.VISIBLE);
				tagImage.setVisibility(View.GONE);
				numberText.setText(list.get(position).info);
				break;
			case 2:
				infoText.setVisibility(View.GONE);
				numberText.setVisibility(View.GONE);
				tagImage.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}else{
			infoText.setVisibility(View.GONE);
			numberText.setVisibility(View.GONE);
			tagImage.setVisibility(View.GONE);
		}
		// icon is a drawable resource id and is set on every call, whether or not a badge is
		// shown.
		iconImage.setImageResource(list.get(position).icon);
		return convertView;
	}


}
