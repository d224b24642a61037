/*
 * Feeds a list view with one row per MyFans entry, showing an avatar, a nickname, a summary and a
 * gender icon. getView inflates list_my_fans_item only when no recycled row is passed in. It
 * caches the four child views in a MyFansHolder stored as the row's tag. On every call it rebinds
 * those views from the entry at the given position. The constructor keeps the list by reference,
 * so later changes to it are read directly by getCount, getItem and getView.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.MyFans;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.List;

public class MyFansAdapter extends BaseAdapter {

	/**
	 * Must be non-null before the list view asks for rows, since getCount and getItem call it
	 * directly.
	 */
	private List<MyFans> list;
	private Context context;

	public MyFansAdapter(Context context,List<MyFans> list) {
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
		// The row id is just the position, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFansHolder holder = null;
		// A null convertView means there is no row to recycle; otherwise the holder comes back
		// from the tag set at first inflation, so findViewById runs once per row view.
		if(convertView == null){
			holder = new MyFansHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			convertView = inflater.inflate(R.layout.list_my_fans_item, null);
			holder.nameText= (TextView)convertView.findViewById(R.id.tv_name);
			holder.tagText = (TextView)convertView.findViewById(R.id.tv_tag);
			holder.avatarImage = (CircleImageView)convertView.findViewById(R.id.img_icon);
			holder.genderImage = (ImageView)convertView.findViewById(R.id.img_gender);
			convertView.setTag(holder);
		}else{
			holder = (MyFansHolder)convertView.getTag();
		}
		LogUtils.e("=====进来adapter了====");
		// Binding is skipped for an empty list, leaving the row as inflated.
		if(list != null && list.size() > 0){
			ImageLoaderUtil.displayImageWithIds(context, holder.avatarImage, list.get(position).avatar, R.drawable.icon_userphoto_default_60, R.drawable.icon_userphoto_default_60);
			holder.nameText.setText(list.get(position).nickname);
			holder.tagText.setText(list.get(position).summary);
			// Gender "1" shows the male icon, "0" the female icon, and any other value hides it.
			// Visibility is set in every branch because a recycled row may still show the icon of
			// its previous entry. gender must be non-null, since equals is called on it.
			if(list.get(position).gender.equals("1")){
				holder.genderImage.setVisibility(View.VISIBLE);
				holder.genderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_login_male));
			}else if(list.get(position).gender.equals("0")){
				holder.genderImage.setVisibility(View.VISIBLE);
				holder.genderImage.setImageResource(R.drawable.icon_login_female);
			}else{
				holder.genderImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views; it is created once per inflated row and reused through the
	 * tag.
	 */
	class MyFansHolder{
		TextView nameText;
		TextView tagText;
		CircleImageView avatarImage;
		ImageView genderImage;
	}
}
