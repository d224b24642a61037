/*
 * Backs a two-level role chooser. Each group is a role category, and its children are the entries
 * of that category's roleList. Group and child rows share one layout and one ViewHolder: the child
 * form shows vLeft and the group form hides it. A group with children shows a down arrow. A
 * childless group, and every child, shows a checked or unchecked circle from its isSelect flag.
 * Selection state lives in the model objects passed in, so a change to isSelect appears the next
 * time that row is bound.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CertifiedRole;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * 选择角色
 */
public class SelectRoleAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The adapter keeps the caller's list object itself, so changes made to that list show on the
     * next bind.
     */
    private List<CertifiedRole.CertifiedRoleList> groups;

    public SelectRoleAdapter(Context context, List<CertifiedRole.CertifiedRoleList> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads roleList.size() directly, so here every group needs a non-null roleList, even one
        // with no children.
        return groups.get(groupPosition).roleList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).roleList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: an id follows the
        // slot, not the role in it.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Group and child rows inflate the same layout, so a recycled view of either kind can
            // serve the other. Every holder field that differs between them is set again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_role, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.vLeft.setVisibility(View.GONE);
        holder.roleNameTv.setText(groups.get(groupPosition).categoryName);
        holder.descriptionTv.setText(groups.get(groupPosition).categoryDesc);
        ImageLoaderUtil.displayImageWithIds(context, holder.headPortraitIv,
                groups.get(groupPosition).iconUrl, R.drawable.icon_userphoto_default_60,
                R.drawable.icon_userphoto_default_60);
        // A non-empty roleList marks a category that expands and gets the arrow. Otherwise the
        // category's own isSelect picks the circle.
        if (groups.get(groupPosition).roleList != null && groups.get(groupPosition).roleList.size() > 0) {
            holder.selectIv.setImageResource(R.drawable.ic_arrow_down_gray);
        } else {
            if (groups.get(groupPosition).isSelect) {
                holder.selectIv.setImageResource(R.drawable.ic_cart_circle_check);
            } else {
                holder.selectIv.setImageResource(R.drawable.ic_cart_circle);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_role, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows vLeft, which marks this row as a child. It is set explicitly because the recycled
        // view may have come from a group row that hid it.
        holder.vLeft.setVisibility(View.VISIBLE);
        holder.roleNameTv.setText(groups.get(groupPosition).roleList.get(childPosition).categoryName);
        holder.descriptionTv.setText(groups.get(groupPosition).roleList.get(childPosition).categoryDesc);
        ImageLoaderUtil.displayImageWithIds(context, holder.headPortraitIv,
                groups.get(groupPosition).roleList.get(childPosition).iconUrl, R.drawable.icon_userphoto_default_60,
                R.drawable.icon_userphoto_default_60);
        if (groups.get(groupPosition).roleList.get(childPosition).isSelect) {
            holder.selectIv.setImageResource(R.drawable.ic_cart_circle_check);
        } else {
            holder.selectIv.setImageResource(R.drawable.ic_cart_circle);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView deliver child clicks.
        return true;
    }

    /**
     * Extends RecyclerView.ViewHolder only to keep the item view. ButterKnife.bind fills the
     * annotated fields by id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_left)
        View vLeft;
        @BindView(R.id.tv_role_name)
        TextView roleNameTv;
        @BindView(R.id.tv_description)
        TextView descriptionTv;
        @BindView(R.id.iv_head_portrait)
        ImageView headPortraitIv;
        @BindView(R.id.iv_select)
        ImageView selectIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
