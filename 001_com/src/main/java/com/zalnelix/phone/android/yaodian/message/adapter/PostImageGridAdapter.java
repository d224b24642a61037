/*
 * Shows a grid of post images, each with a delete button, limited to nine cells. An entry that is
 * an empty string shows no delete button and loads no image. Pressing delete posts a
 * PostDeleteImage event with the cell's position on the default EventBus, and setData replaces the
 * whole list and refreshes the grid.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.PostDeleteImage;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PostImageGridAdapter extends BaseAdapter {
	private List<String> urlList = new ArrayList<String>();
	private LayoutInflater layoutInflater;
	private Context context;

	public PostImageGridAdapter(Context context,List<String> urlList){
		this.context = context;
		this.urlList = urlList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is capped, so with 12 addresses only the first 9 are shown and getView is
		// never asked for position 9 or above.
		if(urlList.size()>=9){
			return 9;
		}else{
			
		return urlList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return urlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageViewHolder holder;
		
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = layoutInflater.inflate(R.layout.write_post_image_grid_layout, null);
			holder.container = convertView.findViewById(R.id.write_post_image_container);
			holder.image = (ImageView) convertView.findViewById(R.id.write_post_image);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.write_post_image_delete);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		
		
		if (!urlList.get(position).equals("")) {
			ImageLoaderUtil.displayImageNoScale(context, (View) holder.image, urlList.get(position));
			holder.deleteButton.setVisibility(View.VISIBLE);
		}else{
			holder.deleteButton.setVisibility(View.GONE);
		}
		
		// The listener is set again on each bind so it carries this cell's current position.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new PostDeleteImage(position));
				
			}
		});
					
		
		return convertView;
	}
	
	/**
	 * The list cleared and refilled here is the one passed to the constructor, so the caller sees
	 * the new contents as well.
	 */
	public void setData(Collection<String> urlList){
		this.urlList.clear();
		this.urlList.addAll(urlList);
		this.notifyDataSetChanged();
	}
	
	class ImageViewHolder{
		ImageView deleteButton;
		View container;
		ImageView image;
	}
}
