/*
 * Renders the goods of an order in a ListView through BaseAdapter. Each row shows the name, an
 * optional drug tag, the quantity, an image, an optional goods tag and an optional service charge.
 * Tapping the goods block opens DrugDetailActivity for that item. Rows are recycled through
 * convertView, with a ButterKnife-bound ViewHolder stored as the view's tag. Because of that,
 * every optional view is shown or hidden on each bind, so no state carries over from a row's
 * previous item.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class ZeroOrderDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; its size is the row count, and its elements supply every displayed value.
     */
    private List<OrderListInfo.OrderGoods> list;

    public ZeroOrderDetailAdapter(Context context, List<OrderListInfo.OrderGoods> list) {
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and bound only when the ListView offers no recycled view. Otherwise
        // the holder saved in the tag is reused, avoiding repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zero_order_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A non-empty drugNoun shows the tag and routes the name through
        // StringUtils.setIndentedText with the argument 48 instead of plain setText. Otherwise the
        // tag is hidden and the name is set directly. nounColor "1" selects the green background
        // and greenishTeal text. Any other value, null included, selects red, since "1".equals
        // accepts null.
        if (!TextUtils.isEmpty(list.get(position).drugNoun)) {
            StringUtils.setIndentedText(context, viewHolder.tvGoodsName, list.get(position).goodsName, 48);
            viewHolder.tvDrugTag.setVisibility(View.VISIBLE);
            viewHolder.tvDrugTag.setText(list.get(position).drugNoun);
            viewHolder.tvDrugTag.setBackgroundResource("1".equals(list.get(position).nounColor)
                    ? R.drawable.shape_circlecorner_green_white : R.drawable.shape_circlecorner_red_white);
            viewHolder.tvDrugTag.setTextColor(context.getResources().getColor("1".equals(list.get(position).nounColor)
                    ? R.color.greenishTeal : R.color.redTwo));
        } else {
            viewHolder.tvDrugTag.setVisibility(View.GONE);
            viewHolder.tvGoodsName.setText(list.get(position).goodsName);
        }
        // For a goodsNum of 3 this reads "x 3".
        viewHolder.tvGoodsNumber.setText("x " + list.get(position).goodsNum);
        ImageLoader2.loadWithPlaceholder(viewHolder.ivGoodsImage, list.get(position).goodsImage, R.drawable.icon_default);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the goods tag.
        if (!TextUtils.isEmpty(list.get(position).goodsTag)) {
            viewHolder.tvGoodsTag.setVisibility(View.VISIBLE);
            viewHolder.tvGoodsTag.setText(list.get(position).goodsTag);
        } else {
            viewHolder.tvGoodsTag.setVisibility(View.GONE);
        }
        // The service charge appears only when showService is exactly "1". Null or any other value
        // hides it.
        if ("1".equals(list.get(position).showService)) {
            viewHolder.tvServiceCharge.setVisibility(View.VISIBLE);
            viewHolder.tvServiceCharge.setText(list.get(position).servicePrice);
        } else {
            viewHolder.tvServiceCharge.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one left by the row's previous
        // item. The intent therefore carries the goodsId and storeId of the item now shown, under
        // the keys "id" and "storeId".
        viewHolder.vGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                intent.putExtra("id", list.get(position).goodsId);
                intent.putExtra("storeId", list.get(position).storeId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_goods_image)
        ImageView ivGoodsImage;
        @BindView(R.id.tv_drug_tag)
        TextView tvDrugTag;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_goods_number)
        TextView tvGoodsNumber;
        @BindView(R.id.tv_goods_tag)
        TextView tvGoodsTag;
        @BindView(R.id.tv_service_charge)
        TextView tvServiceCharge;
        @BindView(R.id.ll_goods_info)
        View vGoodsInfo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
