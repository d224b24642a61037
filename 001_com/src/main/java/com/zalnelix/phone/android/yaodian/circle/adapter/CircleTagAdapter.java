/*
 * Shows circle tags, each with an image, a name and a check mark, and lets the user toggle them.
 * The selection lives in groupList, a list of group ids. The constructor seeds it from entities
 * whose isFocus is "1", and row taps then change it. getGroupIdList joins it into a
 * comma-separated string for the caller. Row views are recycled through a TagViewHolder stored in
 * the view tag.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleTagEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleTagAdapter extends BaseAdapter{

    private Context context;
    private List<CircleTagEntity> circleTagEntityList = new ArrayList<>();
    private List<String> groupList = new ArrayList<>();//标签的Id列表

    public CircleTagAdapter(Context context, List<CircleTagEntity> circleTagEntityList){
        this.context = context;
        this.circleTagEntityList = circleTagEntityList;

        // Iterating throws NullPointerException if the passed list is null. Only entities whose
        // isFocus equals "1" start selected, and an id shared by two entities is added twice.
        for(CircleTagEntity circleTagEntity : circleTagEntityList){
            if("1".equals(circleTagEntity.getIsFocus())){
                groupList.add(circleTagEntity.getGroupId());
            }
        }
    }

    @Override
    public int getCount() {
        return circleTagEntityList.size();
    }

    /**
     * Builds ",a,b" by prefixing each id with a comma, then strips the leading comma. For example,
     * ids "3" and "7" give "3,7". With nothing selected the string stays empty and "" is returned.
     */
    public String getGroupIdList(){
        String idList = "";
        for(String groupId : groupList){
            idList = idList + "," + groupId;
        }
        if(StringUtils.isNotEmpty(idList)){
            idList = idList.substring(1, idList.length());
        }

        return idList;
    }

    @Override
    public Object getItem(int position) {
        return circleTagEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        if(convertView == null){
            holder = new TagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_tag_layout, null);
            holder.tagImageView = (ImageView)convertView.findViewById(R.id.circle_tag_img);
            holder.selectImageView = (ImageView)convertView.findViewById(R.id.circle_select_img);
            holder.itemLayout = convertView.findViewById(R.id.circle_tag_item);
            holder.nameView = (TextView)convertView.findViewById(R.id.circle_tag_name);

            convertView.setTag(holder);
        }else{
            holder = (TagViewHolder)convertView.getTag();
        }

        CircleTagEntity entity = circleTagEntityList.get(position);
        ImageLoaderUtil.displayImageNoScale(context, (View) holder.tagImageView, entity.getImage());
        // On bind, the check mark follows whether the entity's id is in groupList. Taps change
        // only the view and groupList, not the entity.
        if(groupList.contains(entity.getGroupId())){
            holder.selectImageView.setVisibility(View.VISIBLE);
        }else{
            holder.selectImageView.setVisibility(View.GONE);
        }

        holder.nameView.setText(entity.getTitle());
        final TagViewHolder finalHolder = holder;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the check mark's current visibility, not groupList, to decide
                // whether to remove or add. Bind sets the mark from groupList, so the two agree as
                // long as nothing else changes either of them.
                if(finalHolder.selectImageView.getVisibility() == View.VISIBLE){
                    finalHolder.selectImageView.setVisibility(View.GONE);
                    // List.remove(Object) drops only the first matching id, so an id listed twice
                    // stays selected after one tap.
                    groupList.remove(circleTagEntityList.get(position).getGroupId());
                }else{
                    finalHolder.selectImageView.setVisibility(View.VISIBLE);
                    groupList.add(circleTagEntityList.get(position).getGroupId());
                }
            }
        });

        return convertView;
    }

    public class TagViewHolder{
        private ImageView tagImageView;
        private ImageView selectImageView;
        private TextView nameView;
        private View itemLayout;
    }
}
