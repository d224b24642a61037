/*
 * Shows filter options as a list of names, each with a tick icon that mirrors the option's
 * isChecked flag. Tapping a row flips the tick and reports the name and new state to the
 * OnChildCheckListener set through setActionChild. The adapter never writes isChecked, so the
 * listener has to update the model for redrawn or recycled rows to keep the new state.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.FilterInfo;

import java.util.List;

public class FilterInfoAdapter extends BaseAdapter {

    private Context context;
    private List<FilterInfo.GroupFilter> list;

    public FilterInfoAdapter(Context context, List<FilterInfo.GroupFilter> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int arg0, View convertView, ViewGroup arg2) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_filter_info,
                    null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FilterInfoAdapter.ViewHolder) view.getTag();
        }
        viewHolder.filterInfoTv.setText(list.get(arg0).searchName);
        // Unchecked uses INVISIBLE rather than GONE so the row keeps its width whether ticked or
        // not.
        if (list.get(arg0).isChecked) {
            viewHolder.selectIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectIv.setVisibility(View.INVISIBLE);
        }
        viewHolder.filterDetailV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new state comes from the tick's current visibility, not from isChecked, so
                // the first tap on a drawn row always flips what the user sees.
                if (viewHolder.selectIv.getVisibility() == View.VISIBLE) {
                    viewHolder.selectIv.setVisibility(View.INVISIBLE);
                    // actionChild must be set through setActionChild before any row is tapped, or
                    // this call fails with a NullPointerException.
                    actionChild.checkChild(list.get(arg0).searchName, false);
                } else {
                    viewHolder.selectIv.setVisibility(View.VISIBLE);
                    actionChild.checkChild(list.get(arg0).searchName, true);
                }
            }
        });
        return view;
    }

    public interface OnChildCheckListener {
        public void checkChild(String filterinfoName, boolean isSelect);
    }

    private OnChildCheckListener actionChild;

    public void setActionChild(OnChildCheckListener listener) {
        this.actionChild = listener;
    }

    static class ViewHolder {
        @BindView(R.id.tv_filter_info)
        TextView filterInfoTv;
        @BindView(R.id.iv_select)
        ImageView selectIv;
        @BindView(R.id.rl_filter_detail)
        View filterDetailV;

        public ViewHolder(View view) {
            // ButterKnife.bind fills the annotated fields through
            // FilterInfoAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }

    }
}
