/*
 * Shows goods in groups, one row per inner list, with each row holding a grid whose own
 * RecommendGoodsAdapter lays out that group's goods. A click in any grid is passed to the listener
 * given to setAction as the row position and the cell position, so the caller can reach the item
 * as list.get(row).get(cell). Only the first row can show a title, and only when flag is 1 or 2.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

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
import com.zalnelix.phone.android.yaodian.store.adapter.RecommendGoodsAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

/**
 * 商家热销
 */
public class HotSaleGoodsInfoAdapter extends BaseAdapter {
    private Context context;
    private List<List<StoreHomeDataNew.GoodsInfo>> list;
    /**
     * Read only in getView: 1 or 2 lets row 0 show its title block, and 2 also sets the title
     * text; any other value keeps every title hidden.
     */
    private int flag;

    public HotSaleGoodsInfoAdapter(Context context, List<List<StoreHomeDataNew.GoodsInfo>> list, int flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_sale_goods_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh inner adapter and a fresh click listener are set on every bind, so a reused row
        // never keeps the previous group's goods or row position.
        RecommendGoodsAdapter adapter = new RecommendGoodsAdapter(context, list.get(position));
        holder.recommendGoodsGv.setAdapter(adapter);
        holder.recommendGoodsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // action is read at click time, so a listener set after the rows were bound still
                // receives clicks; while none is set, clicks are ignored.
                if (action != null)
                    action.onGoodsClick(position, position1);
            }
        });
        // The title is hidden first so that reused rows other than row 0 do not keep a title shown
        // earlier.
        holder.vTitle.setVisibility(View.GONE);
        if (position == 0 && (flag == 1 || flag == 2)) {
            holder.vTitle.setVisibility(View.VISIBLE);
            if (flag == 2)
                holder.tvTitle.setText("热销商品");
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.gv_recommend_goods)
        GridViewForScrollView recommendGoodsGv;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rl_title)
        View vTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(int position1, int position2);
    }

    private OnGoodsClickListener action;

    public void setAction(OnGoodsClickListener action) {
        this.action = action;
    }
}
