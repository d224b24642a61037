/*
 * Shows a list of child classes in a grid, each cell holding a picture and a name. getCount treats
 * a null list as empty, so the grid shows nothing instead of failing; getItem and getView then
 * need positions below that count. Views are inflated only when none is offered for reuse, and
 * every call sets both text and picture, so a reused cell never keeps the previous child's values.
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
import com.zalnelix.phone.android.yaodian.drug.entity.DrugClassify;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/** The grid of a second-level category's child classes: each with its picture and name. */
public class ClassifyThirdAdapter extends BaseAdapter {
    private Context context;
    private List<DrugClassify.ChildClass> list;

    public ClassifyThirdAdapter(Context context, List<DrugClassify.ChildClass> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells, so getView is never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_third, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(list.get(position).className);
        // Loads the picture without scaling into the reused ImageView, replacing whatever image it
        // showed before.
        ImageLoaderUtil.displayImageNoScale(context, (ImageView) convertView.findViewById(R.id.iv_class_pic), list.get(position).picPath);
        return convertView;
    }
}
