/*
 * Lists the user's collected drugs, one row per entry, showing an image, the drug name and its
 * form. Rows are recycled through a view holder kept in each row's tag. Every bind starts a new
 * image load and resets both texts for the current position. The list is kept by reference, so the
 * caller changes it and calls notifyDataSetChanged to refresh.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCollection;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class DrugCollectionAdapter extends BaseAdapter {
    private List<DrugCollection> drugList;
    private Context context;

    public DrugCollectionAdapter(Context context , List<DrugCollection> drugList) {
        this.context = context;
        this.drugList = drugList;
    }


    @Override
    public int getCount() {
        return drugList.size();
    }

    @Override
    public Object getItem(int position) {
        return drugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       DrugViewHolder vh = null;
       if(convertView == null){
    	   vh = new DrugViewHolder();
    	   // LayoutInflater.from returns the same inflater that the other adapters obtain through
    	   // getSystemService with LAYOUT_INFLATER_SERVICE.
    	   convertView = LayoutInflater.from(context).inflate(R.layout.item_me_collection_drug, null);
           vh.picImage = (ImageView) convertView.findViewById(R.id.me_collection_drug_pic);
           vh.titleView = (TextView) convertView.findViewById(R.id.me_collection_drug_title);
           vh.infoView  = (TextView) convertView.findViewById(R.id.me_collection_drug_info);
           // The holder is stored as the tag so that recycled rows reuse the three looked-up views
           // instead of searching the layout again.
           convertView.setTag(vh);
       }else {
    	   vh = (DrugViewHolder) convertView.getTag();
       }
       
       ImageLoaderUtil.displayImageWithIds(context, vh.picImage, drugList.get(position).drugImg, R.drawable.icon_default, R.drawable.icon_default);
       vh.titleView.setText(drugList.get(position).drugName);
       vh.infoView.setText(drugList.get(position).form);
       
       return convertView;
    }

    
    class DrugViewHolder{
    	ImageView picImage;
    	TextView titleView;
    	TextView infoView;
    }
}
