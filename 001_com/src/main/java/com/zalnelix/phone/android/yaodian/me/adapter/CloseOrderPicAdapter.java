/*
 * Shows read-only order pictures, loading each image from its URL and opening an image viewer when
 * one is tapped. Each row's click handler captures its own position and a list of every picture
 * URL, so the viewer opens at the tapped image among all of them.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CloseOrderPic;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class CloseOrderPicAdapter extends BaseAdapter {
	Context context;
	List<CloseOrderPic> list;

	public CloseOrderPicAdapter(Context ctx, List<CloseOrderPic> list) {
		this.list = list;
		this.context = ctx;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PicViewHolder vh = null;
		if (convertView == null) {
			vh = new PicViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_close_order_pic, null);
			vh.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(vh);
		} else {
			vh = (PicViewHolder) convertView.getTag();
		}
		ImageLoaderUtil.displayImageWithFallback(context, vh.imageView, list.get(position).pic);
		// The URL list is rebuilt from the whole list in list order on every bind, so its indexes
		// match adapter positions. With pictures a, b and c, tapping the second calls showImages
		// with 1 and [a, b, c].
		final ArrayList<String> pics = new ArrayList<String>();
		for (CloseOrderPic item : list) {
			pics.add(item.pic);
		}
		// A new listener is set on each bind and replaces the one left from the row's previous
		// position.
		vh.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityLauncher.showImages(context, position, pics);
				
			}
		});
		return convertView;
	}

	class PicViewHolder {
		ImageView imageView;
	}

}
