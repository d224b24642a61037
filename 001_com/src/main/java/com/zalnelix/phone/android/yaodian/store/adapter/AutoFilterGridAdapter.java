/*
 * Shows second-level categories as grid cells, each a title whose text color and border mark
 * whether its classId equals selectId. Cells are recycled through a tagged ButterKnife holder.
 * AutoFilterAdapter creates one of these adapters for each group row.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.AutoClass;

import java.util.List;

public class AutoFilterGridAdapter extends BaseAdapter {
    private Context context;
    private List<AutoClass> secondClassData;
    private String selectId;

    /**
     * selectId must be non-null, because getView calls equals on it for every cell.
     */
    public AutoFilterGridAdapter(Context c, List<AutoClass> secondList, String position) {
        context = c;
        selectId = position;
        secondClassData = secondList;
    }

    @Override
    public int getCount() {
        return secondClassData.size();
    }

    @Override
    public Object getItem(int position) {
        return secondClassData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_filter_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(secondClassData.get(position).className);
        // Color and background are set on every call, in both branches, so a recycled cell never
        // keeps the highlight of a previously selected class. With selectId "12", only the cell
        // whose classId is "12" gets greenishTeal text and the green outline, and the rest get
        // blackFive text and the bfbfbf outline.
        holder.title.setTextColor(context.getResources().getColor(selectId.equals(secondClassData.get(position).classId) ? R.color.greenishTeal : R.color.blackFive));
        holder.title.setBackground(context.getResources().getDrawable(selectId.equals(secondClassData.get(position).classId) ? R.drawable.shape_corner_stroke_green_slim : R.drawable.shape_corner_stroke_bfbfbf_slim));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.second_class_title)
        TextView title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
