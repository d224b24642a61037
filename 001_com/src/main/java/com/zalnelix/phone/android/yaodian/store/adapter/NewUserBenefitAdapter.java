/*
 * Shows new-user benefit goods as list rows, each with an image, a name, a service price, a
 * welfare price and an optional crossed-out market price. getView reuses rows through a ViewHolder
 * bound by ButterKnife, and sizes a line view to the width of the market price text.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.NewUserBenefitGoods;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class NewUserBenefitAdapter extends BaseAdapter {
    private Context context;
    private List<NewUserBenefitGoods> list;

    public NewUserBenefitAdapter(Context context, List<NewUserBenefitGoods> list) {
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
        // The position itself serves as the row id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated and its holder is kept as the tag; recycled rows reuse that
            // holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_benefit_goods, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.goodsNameTv.setText(list.get(position).drugName);
        viewHolder.serviceTv.setText(list.get(position).servicePrice);
        viewHolder.priceTv.setText("¥ " + list.get(position).welfarePrice);
        // icon_default is shown while the image loads and again if loading fails.
        ImageLoader2.loadWithPlaceholderAndError(viewHolder.goodsImageIv, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        // An empty or null goodsPrice hides the whole market-price block.
        if (TextUtils.isEmpty(list.get(position).goodsPrice)) {
            viewHolder.rlMarketPrice.setVisibility(View.GONE);
        } else {
            viewHolder.rlMarketPrice.setVisibility(View.VISIBLE);
            viewHolder.marketPriceV.setText("¥ " + list.get(position).goodsPrice);//指定显示的数值
            // Measuring with UNSPECIFIED specs gives the text's natural width before layout, so
            // the line can be sized during this bind.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            viewHolder.marketPriceV.measure(w, h);
            // This cast requires lineV's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams relativeParamsCM = (RelativeLayout.LayoutParams) viewHolder.lineV.getLayoutParams();
            // The line is 20 px wider than the text: for text measured at 80 px, the line becomes
            // 100 px.
            relativeParamsCM.width = viewHolder.marketPriceV.getMeasuredWidth() + 20;
            viewHolder.lineV.setLayoutParams(relativeParamsCM);
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills the annotated fields from the row view when the holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.iv_goods_image)
        ImageView goodsImageIv;
        @BindView(R.id.tv_goods_name)
        TextView goodsNameTv;
        @BindView(R.id.tv_service)
        TextView serviceTv;
        @BindView(R.id.tv_price)
        TextView priceTv;
        @BindView(R.id.tv_market_price)
        TextView marketPriceV;
        @BindView(R.id.v_line)
        View lineV;
        @BindView(R.id.rl_market_price)
        View rlMarketPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
