/*
 * Lists second-level drug classes, each row showing the class name above a grid of its child
 * classes. On every call, getView builds a fresh ClassifyThirdAdapter for the row's childClass
 * list. A tap in that grid reaches the listener set by setAction as the pair of row position and
 * child position.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.annotation.SuppressLint;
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
import com.zalnelix.phone.android.yaodian.drug.entity.DrugClassify;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

import java.util.List;

public class ClassifySecondAdapter extends BaseAdapter {
    private Context context;
    private List<DrugClassify.Classify> list;
    /**
     * May stay null, in which case grid taps are ignored.
     */
    private ClassifyActionListener action;

    public ClassifySecondAdapter(Context context, List<DrugClassify.Classify> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated only when no row is offered for reuse; the holder is kept as the tag so
            // later binds skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_second, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.classifyTv.setText(list.get(position).className);
        // A new inner adapter is made on each bind, so a reused row drops the grid of the item it
        // showed before.
        ClassifyThirdAdapter adapter = new ClassifyThirdAdapter(context, list.get(position).childClass);
        holder.drugGv.setAdapter(adapter);
        // The listener is replaced on every bind so the captured position matches the row's
        // current item. For example, tapping the third cell in row 1 sends onChildClick(1, 2).
        holder.drugGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPostion, long id) {
                if (action != null) {
                    action.onChildClick(position, childPostion);
                }
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields from the ids in the annotations.
     */
    static class ViewHolder {
        @BindView(R.id.tv_classify) TextView classifyTv;
        @BindView(R.id.gv_drug) GridViewForScrollView drugGv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface ClassifyActionListener {
        void onChildClick(int parentPostion, int childPostion);
    }

    public void setAction(ClassifyActionListener action) {
        this.action = action;
    }


}
