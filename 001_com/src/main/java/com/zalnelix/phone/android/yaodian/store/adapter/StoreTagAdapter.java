/*
 * Backs a list of store tags where check selects one tag and clears the rest, then refreshes the
 * list. getView paints the selected row white with the blue text colour and the others grey.
 * getCheckedValue reads back the tagValue of the selected tag. The selection lives in each
 * StoreTagEntity's selected flag, so it is shared with any code holding the same list.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.StoreTagEntity;

import java.util.List;

public class StoreTagAdapter extends BaseAdapter{
    private List<StoreTagEntity> data;
    private Context context;

    public StoreTagAdapter(Context context, List<StoreTagEntity> entity){
        this.data = entity;
        this.context = context;
    }

    /**
     * @Description：选择item
     */
    public void check(int position){

        // Every index other than position is cleared, so check(2) on five tags leaves only index 2
        // selected; a position outside 0..size-1 leaves none selected.
        for(int i=0;i<data.size();i++){
            if(i==position){
                data.get(i).setSelected(true);
            }else{
                data.get(i).setSelected(false);
            }
        }

        // Required so getView repaints the new colours at once.
        notifyDataSetChanged();

    }

    /**
     * @Description:获取当前选中的item的value
     */
    public String getCheckedValue(){

        // Returns the first selected tag's tagValue, or null when none is selected, such as an
        // all-unselected list before check is called.
        for(StoreTagEntity entity:data){
            if(entity.isSelected){
                return entity.tagValue;
            }
        }

        return null;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StoreTagEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TagHolder holder;

        // The layout is inflated and the title view looked up only for a new row; recycled rows
        // reuse the holder kept in their tag.
        if(convertView==null){
            holder = new TagHolder();
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.store_tag_item, null);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        }else{
            holder = (TagHolder)convertView.getTag();
        }

        StoreTagEntity entity = data.get(position);

        // Both branches set colours because a recycled row may still carry the other state.
        if(entity.isSelected){
            holder.title.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.title.setTextColor(context.getResources().getColor(R.color.pubblico_color_blue));
        }else{
            holder.title.setBackgroundColor(Color.parseColor("#f4f4f4"));
            holder.title.setTextColor(Color.parseColor("#333333"));
        }

        //当title为附近字样
        if("附近".equals(entity.tagName)){
            holder.title.setText("附近（智能）");
        }else{
            holder.title.setText(entity.tagName);
        }
        return convertView;
    }

    class TagHolder{
        TextView title;
    }
}
