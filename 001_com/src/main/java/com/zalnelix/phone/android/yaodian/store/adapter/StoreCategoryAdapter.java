/*
 * Feeds an expandable list of a store's goods classes, where each Class1 is a group and its class2
 * entries are the group's children. Both kinds of row are plain TextViews built by row and differ
 * only in indent and colour. Selection lives in the entities' selected field, so the caller
 * changes it there and notifies the adapter.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Class1;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;

import java.util.List;

/**
 * The classes of a store's goods on the left of its goods tab: each class with its second-level
 * classes; the chosen ones ("1") in the accent colour.
 */
public class StoreCategoryAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Class1> data;

    public StoreCategoryAdapter(Context context, List<Class1> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null class2 reports no children, so getChild and getChildView are never
        // asked for one.
        return data.get(groupPosition).class2 == null ? 0 : data.get(groupPosition).class2.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).class2.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the data changes, so they are declared unstable.
        return false;
    }

    private TextView row(View convertView, String name, boolean selected, int indentDp) {
        // Reuses the recycled view when it is a TextView and otherwise builds one; padding, text
        // and colour are all set again, so nothing carries over from the row it showed before.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtil.dpToPx(context, 12);
        // Only the left padding takes the indent: a group gets 12dp on every side, while a child
        // gets 24dp on the left and 12dp elsewhere, converted to pixels for the screen density.
        text.setPadding(DensityUtil.dpToPx(context, indentDp), padding, padding, padding);
        text.setText(name);
        // A "1" in selected gives greenish teal; any other value, including null, gives
        // blackThree.
        text.setTextColor(context.getResources().getColor(selected ? R.color.greenishTeal : R.color.blackThree));
        return text;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Class1 group = data.get(groupPosition);
        return row(convertView, group.name, "1".equals(group.selected), 12);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        com.zalnelix.phone.android.yaodian.me.entity.Class2 child = data.get(groupPosition).class2.get(childPosition);
        return row(convertView, child.name, "1".equals(child.selected), 24);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
