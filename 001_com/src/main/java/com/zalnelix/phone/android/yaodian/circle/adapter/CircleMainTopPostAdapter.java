/*
 * Feeds a list view of pinned posts. Each row shows one CircleMainTopEntity's feed title, and
 * tapping the row hands that entity's feed id, username, uid and title to
 * ActivityLauncher.openPostDetail. Rows are recycled through a view holder kept as the inflated
 * view's tag, so the holder built on first inflation is reused on later binds.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainTopEntity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class CircleMainTopPostAdapter extends BaseAdapter{

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list and keeps that same
     * reference, so later edits to it show after the adapter is told the data changed.
     */
    private List<CircleMainTopEntity> mData = new ArrayList<CircleMainTopEntity> ();

    public CircleMainTopPostAdapter(Context context, List<CircleMainTopEntity> data){
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount(){
        return mData.size();
    }

    @Override
    public Object getItem(int position){
        return mData.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    /**
     * A recycled convertView skips inflation and findViewById. The click listener is set again on
     * every bind, so a reused row opens the post it now shows, not the one it showed before.
     */
    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        TopPostViewHolder holder = null;
        if(convertView == null){
            holder = new TopPostViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_main_top_list_layout, null);
            holder.itemView = convertView.findViewById(R.id.circle_main_top_list_item);
            holder.titleView = (TextView)convertView.findViewById(R.id.circle_main_top_title_txt);

            convertView.setTag(holder);
        }else{
            holder = (TopPostViewHolder)convertView.getTag();
        }

        final CircleMainTopEntity entity = mData.get(position);
        holder.titleView.setText(entity.getFeedTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openPostDetail(context, entity.getFeedId(), entity.getUsername(), entity.getUid(), entity.getFeedTitle());
            }
        });

        return convertView;
    }

    public class TopPostViewHolder{
        private TextView titleView;
        private View itemView;
    }

}
