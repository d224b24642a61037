/*
 * Lists first-level categories, each row showing its name above a grid of its child categories
 * drawn by AutoFilterGridAdapter, with the current selectId highlighted. Tapping a child reports
 * that child's classId to the OnClassSelectedListener given through setItemClick. setSelectId only
 * updates the stored id; rows pick it up when they are drawn again, because each getView builds a
 * new grid adapter from it.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.store.entity.AutoClass;

import java.util.List;

public class AutoFilterAdapter extends BaseAdapter {
    private Context context;
    private List<AutoClass> firstClassData;
    private String selectId;
    private OnClassSelectedListener itemClick;


    /**
     * The position argument is stored as selectId and compared against class ids in the grids.
     */
    public AutoFilterAdapter(Context c, List<AutoClass> firstList, String position) {
        context = c;
        selectId = position;
        firstClassData = firstList;
    }

    @Override
    public int getCount() {
        return firstClassData.size();
    }

    @Override
    public Object getItem(int position) {
        return firstClassData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(firstClassData.get(position).className);

        // A new grid adapter on each call means a recycled row always shows the children of its
        // current position, not those of the group it last held.
        AutoFilterGridAdapter adapter = new AutoFilterGridAdapter(context, firstClassData.get(position).childClass, selectId);
        holder.grid.setAdapter(adapter);
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // position picks the group and index picks the child, so tapping the first child
                // of group 2 reports firstClassData.get(2).childClass.get(0).classId.
                itemClick.onClassSelected(firstClassData.get(position).childClass.get(index).classId);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.first_class_title)
        TextView title;
        @BindView(R.id.grid)
        GridViewForScrollView grid;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setItemClick(OnClassSelectedListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public interface OnClassSelectedListener {
        public void onClassSelected(String classId);
    }
}
