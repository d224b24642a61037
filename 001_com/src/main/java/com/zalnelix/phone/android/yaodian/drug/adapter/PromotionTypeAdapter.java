/*
 * Lists promotion types, with each row showing the type name. When the item's isSelected flag is
 * true, the row also shows a check image and switches to the highlighted text color. getView
 * inflates a fresh row on every call and binds it through the ButterKnife-annotated ViewHolder.
 * Selection state lives in the list items themselves, so callers change isSelected and then
 * refresh the adapter.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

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
import com.zalnelix.phone.android.yaodian.drug.entity.PromotionType;

import java.util.List;

/**
 * 查询所有类型促销的列表
 * 
 */
public class PromotionTypeAdapter extends BaseAdapter {

    private List<PromotionType.PromotionInfo> list;

    private Context context;

    public PromotionTypeAdapter(Context context, List<PromotionType.PromotionInfo> list) {
        super();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The incoming convertView is replaced by a new inflation each time; both branches below
        // set icon visibility and text color, so every row is fully defined by its own item.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_type, null);
        ViewHolder vHolder = new ViewHolder(convertView);
        vHolder.tvPromotionName.setText(list.get(position).name);
        if (list.get(position).isSelected) {
            vHolder.ivIsSelected.setVisibility(View.VISIBLE);
            vHolder.tvPromotionName.setTextColor(context.getResources().getColor(R.color.greenishTeal));
        } else {
            vHolder.ivIsSelected.setVisibility(View.GONE);
            vHolder.tvPromotionName.setTextColor(context.getResources().getColor(R.color.blackFive));
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife.bind fills the two annotated
     * fields from the row passed in.
     */
    static class ViewHolder {

        @BindView(R.id.tv_promotion_name)
        TextView tvPromotionName;

        @BindView(R.id.iv_is_selected)
        ImageView ivIsSelected;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
