/*
 * Lists goods entries, each with an image, a name, an optional coloured tag, detail lines, two
 * prices, and two buttons whose clicks go to a ButtonClickListener supplied by the caller. getView
 * fills a ButterKnife-bound ViewHolder kept on the row's tag. It reassigns both button listeners
 * on every call, so a recycled row reports the item now at its position. setBtnClick must be
 * called before any button is pressed.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AutoGoodsEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class AutoGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<AutoGoodsEntity> list;

    public AutoGoodsAdapter(Context context, List<AutoGoodsEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Callback for the two row buttons; each method receives the entity at the row's position at
     * the moment of the click.
     */
    public interface ButtonClickListener {
        void onSelfBuy(AutoGoodsEntity entity);

        void onEditPrice(AutoGoodsEntity entity);
    }

    /**
     * Read only inside the click handlers, so it may be set after the adapter is attached, but it
     * must be non-null by the time a button is tapped.
     */
    private ButtonClickListener btnClick;

    public void setBtnClick(ButtonClickListener btnClick) {
        this.btnClick = btnClick;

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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows its divider; the explicit GONE for other rows matters because a
        // recycled first row would otherwise keep the divider visible.
        holder.layoutDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The same default icon is used as the placeholder while loading and as the image shown on
        // failure.
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoods, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        // A non-empty drugNoun turns the tag on; the name then goes through
        // StringUtils.setIndentedText with a value of 48 instead of plain setText.
        if (!TextUtils.isEmpty(list.get(position).drugNoun)) {
            StringUtils.setIndentedText(context, holder.tvName, list.get(position).drugName, 48);
            holder.tvGoodsTag.setVisibility(View.VISIBLE);
            holder.tvGoodsTag.setText(list.get(position).drugNoun);
            // A nounColor of "1" picks the green background and text colour; any other value, null
            // included, picks red.
            holder.tvGoodsTag.setBackgroundResource("1".equals(list.get(position).nounColor) ? R.drawable.shape_circlecorner_green_white : R.drawable.shape_circlecorner_red_white);
            holder.tvGoodsTag.setTextColor(context.getResources().getColor("1".equals(list.get(position).nounColor) ? R.color.greenishTeal : R.color.redTwo));
        } else {
            holder.tvGoodsTag.setVisibility(View.GONE);
            holder.tvName.setText(list.get(position).drugName);
        }
        // Fields are concatenated as they are, so a null field shows as the text "null" after its
        // label.
        holder.tvForm.setText("规格：" + list.get(position).form);
        holder.tvIndication.setText("适应症：" + list.get(position).indication);
        holder.tvCompany.setText("生产厂家：" + list.get(position).companyName);
        holder.tvFeature.setText("产品卖点：" + list.get(position).feature);
        holder.tvCost.setText("成本价：¥" + list.get(position).costPrice);
        holder.tvPrice.setText("平台零售价：¥" + list.get(position).goodsPrice);
        // position is final and captured, so a click calls back with list.get(position) as the
        // list stands at click time.
        holder.btnSelfBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick.onSelfBuy(list.get(position));
            }
        });
        holder.btnEditPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick.onEditPrice(list.get(position));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_goods_image)
        ImageView ivGoods;
        @BindView(R.id.tv_goods_name)
        TextView tvName;
        @BindView(R.id.tv_goods_tag)
        TextView tvGoodsTag;
        @BindView(R.id.tv_form)
        TextView tvForm;
        @BindView(R.id.tv_indication)
        TextView tvIndication;
        @BindView(R.id.tv_company)
        TextView tvCompany;
        @BindView(R.id.tv_feature)
        TextView tvFeature;
        @BindView(R.id.tv_cost)
        TextView tvCost;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.btn_edit_price)
        Button btnEditPrice;
        @BindView(R.id.btn_self_buy)
        Button btnSelfBuy;
        @BindView(R.id.layout_divider)
        View layoutDivider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
