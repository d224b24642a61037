/*
 * Renders second-level drug categories, each row showing a category name and a grid of its goods.
 * On every bind getView creates a new GoodsGridAdapter over that category's goodsList and rewires
 * two click handlers. Tapping the title opens SearchDrugResultListActivityNew with the category id
 * and name as extras. Tapping a grid cell opens the drug detail through ActivityLauncher. Both the
 * outer and inner adapters reuse recycled views through view holders stored as tags, and the inner
 * adapter uses the enclosing instance's context.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.GoodsList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.activity.SearchDrugResultListActivityNew;
import com.zalnelix.phone.android.yaodian.store.entity.TwoClassify;

import java.util.List;

public class DrugClassifyRightAdapter extends BaseAdapter {
    /**
     * Assigned from the caller without copying; getCount, getItem and both click handlers all read
     * it directly at the moment they run.
     */
    List<TwoClassify> list;
    Context context;

    public DrugClassifyRightAdapter(Context context, List<TwoClassify> list) {
        this.list = list;
        this.context = context;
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
        ClassifyViewHolder holder;
        LogUtils.d(position + "---num");
        if (view == null) {
            holder = new ClassifyViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_search_drug_right_list, null);

            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.titleLayout = view.findViewById(R.id.layout_title);
            holder.goodsGrid = (GridView) view.findViewById(R.id.gird_goods);
            view.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) view.getTag();
        }
        holder.nameView.setText(list.get(position).classifyName);
        // A new grid adapter is built on every bind, so a recycled row always shows the goods of
        // the category now at this position.
        GoodsGridAdapter adapter = new GoodsGridAdapter(list.get(position).goodsList);
        holder.goodsGrid.setAdapter(adapter);

        // The listener is replaced on each bind and captures the final position, so the extras
        // come from the category this row currently shows.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("classifyId", list.get(position).classifyId);
                i.putExtra("classifyName", list.get(position).classifyName);
                i.setClass(context, SearchDrugResultListActivityNew.class);
                context.startActivity(i);
            }
        });

        holder.goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position picks the category row and i picks the cell in its grid. For example,
                // the third cell of the second row opens goodsList.get(2) of list.get(1).
                ActivityLauncher.openDrugDetail(context,
                        list.get(position).goodsList.get(i).drugName,
                        list.get(position).goodsList.get(i).drugId);
            }
        });
        return view;
    }

    /**
     * A non-static inner class, so it can reach the outer context for inflating and image loading;
     * its only own state is the goods list passed in.
     */
    private class GoodsGridAdapter extends BaseAdapter {
        List<GoodsList> goodsList;

        public GoodsGridAdapter(List<GoodsList> goodsList) {
            this.goodsList = goodsList;
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int i) {
            return goodsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsItemViewHolder holder;
            LogUtils.d(position + "---num");
            if (convertView == null) {
                holder = new GoodsItemViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_search_drug_right_classify, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);

                convertView.setTag(holder);
            } else {
                holder = (GoodsItemViewHolder) convertView.getTag();
            }
            // Name and image request are issued on every bind, so a recycled cell is rebound to
            // the drug at its new position.
            holder.nameView.setText(goodsList.get(position).drugName);

            ImageLoaderUtil.displayImageWithDefault(context, holder.imageView, goodsList.get(position).drugPic);
            return convertView;
        }

        class GoodsItemViewHolder {
            TextView nameView;
            ImageView imageView;
        }
    }

    class ClassifyViewHolder {
        TextView nameView;
        View titleLayout;

        GridView goodsGrid;
    }
}
