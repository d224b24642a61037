/*
 * Lists the store's categories, each with a title, a grid of at most six drugs and a view-all link
 * when there are more. getView binds a ViewHolder whose views ButterKnife finds and builds a
 * RecommendGoodsAdapter over the trimmed drug list. View-all and drug clicks go to the
 * DrugActionListener set through setAction, which receives the row position and, for drug clicks,
 * the cell index.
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
import com.zalnelix.phone.android.yaodian.store.entity.StoreDataInfo;

import java.util.ArrayList;
import java.util.List;

public class DrugInfoAdapter extends BaseAdapter {

    private Context context;
    private List<StoreDataInfo.ClassifyTwo> list;
    /**
     * May stay null; until setAction is called, both kinds of click are ignored.
     */
    private DrugActionListener action;

    public DrugInfoAdapter(Context context, List<StoreDataInfo.ClassifyTwo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_store_classify, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvClassify.setText(list.get(position).name);
        List drugLists = new ArrayList<>();
        // A category with more than six drugs shows only the first six plus the view-all link.
        // With 10 drugs, indexes 0 to 5 go to the grid; with exactly 6, all six go in and the link
        // is hidden.
        if (list.get(position).drugList.size() > 6) {
            holder.tvViewAll.setVisibility(View.VISIBLE);
            for (int i = 0; i < 6; i++) {
                drugLists.add(list.get(position).drugList.get(i));
            }
            // This listener is attached only in the branch that makes the link visible; in the
            // other branch the link is GONE and cannot be clicked.
            holder.tvViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (action != null) {
                        action.onViewAllClick(position);
                    }
                }
            });
        } else {
            holder.tvViewAll.setVisibility(View.GONE);
            drugLists.addAll(list.get(position).drugList);
        }
        RecommendGoodsAdapter adapter = new RecommendGoodsAdapter(context, drugLists);
        holder.gvGrugDetail.setAdapter(adapter);

        holder.gvGrugDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (action != null) {
                    // i counts cells in the shown grid, which holds the first six drugs at most,
                    // so it matches drugList.get(i) of the category at position.
                    action.onDrugClick(position, i);
                }
            }
        });
        return view;
    }

    public void setAction(DrugActionListener action) {
        this.action = action;
    }

    public interface DrugActionListener {
        void onViewAllClick(int position);
        void onDrugClick(int position, int index);
    }

    static class ViewHolder {
        @BindView(R.id.tv_classify)
        TextView tvClassify;
        @BindView(R.id.tv_view_all)
        TextView tvViewAll;
        @BindView(R.id.gv_drug_detail)
        GridViewForScrollView gvGrugDetail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
