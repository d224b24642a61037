/*
 * Binds DrugList entries to grid cells that show the drug name and picture. A holder kept in each
 * view's tag avoids repeated lookups when cells are recycled. Pictures load through
 * ImageLoaderUtil.displayImageWithFallback.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class DrugGridAdapter extends BaseAdapter {
	private List<DrugList> list;
    private Context context;
	
	public DrugGridAdapter(Context context, List<DrugList> list) {
		this.list = list;
		this.context = context;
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
		// Every cell reports the same id, 0.
		return 0;
	}
	
	/**
	 * Cached title and picture views, created once for each inflated cell.
	 */
	class GridItemHolder 
	{
		ImageView icon;
		TextView  title;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;
		// Inflates only when no recycled cell is offered; both paths then read the holder back
		// from the tag.
		if (convertView == null) {
			
			holder= new GridItemHolder();
	    	LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	convertView = factory.inflate(R.layout.drug_gridview_item, null);
	    	holder.title = (TextView) convertView.findViewById(R.id.tv_title);  
	    	holder.icon=(ImageView) convertView.findViewById(R.id.img_icon);	
	    	convertView.setTag(holder);
		}
	   
	    holder = (GridItemHolder) convertView.getTag();
	    DrugList dl = list.get(position);
		// The name is shown as stored, without trimming.
		holder.title.setText(dl.drugName);	
		ImageLoaderUtil.displayImageWithFallback(context, holder.icon,dl.drugPic);
		
		return convertView;
	}

	

}
