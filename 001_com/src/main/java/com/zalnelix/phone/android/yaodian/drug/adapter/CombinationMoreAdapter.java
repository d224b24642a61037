/*
 * Supplies the rows for a list of drug combination offers, one row per DrugDetailData.Combination.
 * getView reuses a row's ViewHolder through the view tag and fills in the name, description,
 * prices and service charge. It also nests a CombinationAdapter grid for the combination's drugs.
 * Tapping a drug opens its detail page and passes along the recommended chemist. Tapping buy shows
 * a toast and hands the combination id to the hosting DrugDetailActivity. The context given to the
 * constructor must therefore be that activity, or the casts in getView throw ClassCastException.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.CollapsibleTextView.ExpandTextView;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;

import java.util.List;

public class CombinationMoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * Passed unchanged to every drug detail page opened from a grid item.
     */
    private DrugDetailData.RecommendChemist recommendChemist;
    /**
     * Backing data read directly by getCount, getItem and getView. The adapter holds the caller's
     * list itself, so changes to it appear only after the adapter is told to refresh.
     */
    private List<DrugDetailData.Combination> list;

    public CombinationMoreAdapter(Context context, List<DrugDetailData.Combination> list,DrugDetailData.RecommendChemist recommendChemist) {
        this.context = context;
        this.list = list;
        this.recommendChemist = recommendChemist;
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
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once. Recycled rows bring their ViewHolder back through
        // the tag, so views are looked up only when a row is created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_combination_more, null);
            holder = new CombinationMoreAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CombinationMoreAdapter.ViewHolder) convertView.getTag();
        }
        // The description is shown collapsed to two lines across the available width, with a
        // transparent highlight color. It is hidden when activityDesc is null or empty, so a
        // recycled row does not keep an older description.
        if (!TextUtils.isEmpty(list.get(position).activityDesc)) {
            holder.tvCombinationDescription.setVisibility(View.VISIBLE);
            holder.tvCombinationDescription.setMaxLines(2);
            holder.tvCombinationDescription.setLayoutWidth(StringUtils.getAvailableWidth(context, 0));
            holder.tvCombinationDescription.setHighlightColor(Color.parseColor("#00000000"));
            holder.tvCombinationDescription.setCloseText(list.get(position).activityDesc);
        } else {
            holder.tvCombinationDescription.setVisibility(View.GONE);
        }
        holder.tvCombinationName.setText(list.get(position).activityName);
        // A fresh grid adapter is set on every bind, since a recycled row may have shown another
        // combination's drugs.
        holder.gvCombination.setAdapter(new CombinationAdapter(context, list.get(position).drugList));
        holder.gvCombination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // position comes from the enclosing getView and i comes from the grid, so drug i
                // of this row's combination is opened with its drugId and storeId.
                ActivityLauncher.openDrugDetailWithChemist(context, "", list.get(position).drugList.get(i).drugId, list.get(position).drugList.get(i).storeId,recommendChemist);
            }
        });
        holder.tvCombinationTotalPrice.setText("¥"+list.get(position).totalPrice);
        holder.tvCombinationSavePrice.setText("¥"+list.get(position).cutPrice);
        holder.tvCombinationOriginalPrice.setText("¥"+list.get(position).originalPrice);
        // Measuring with UNSPECIFIED specs lets the original-price text report its natural width
        // right after its text is set, before layout runs.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.tvCombinationOriginalPrice.measure(w, h);
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) holder.vCombinationOriginalPriceLine.getLayoutParams();  //取控件当前的布局参数
        // The strike line is the text width plus 20 pixels; for example, text measuring 60 px
        // gives an 80 px line. The cast assumes the line sits in a RelativeLayout.
        lineParams.width = holder.tvCombinationOriginalPrice.getMeasuredWidth() + 20;
        holder.vCombinationOriginalPriceLine.setLayoutParams(lineParams);  //使设置好的布局参数应用到控件

        // Only the exact string "0" hides the service charge; null or any other value shows
        // servicePrice.
        if ("0".equals(list.get(position).showService)) {
            holder.tvCombinationServiceCharge.setVisibility(View.GONE);
        } else {
            holder.tvCombinationServiceCharge.setVisibility(View.VISIBLE);
            holder.tvCombinationServiceCharge.setText(list.get(position).servicePrice);
        }
        // The button label comes from the activity, and the same text prefixes the success toast.
        final String buyText = ((DrugDetailActivity) context).getBuyText();
        holder.tvCombinationBuy.setText(buyText);
        holder.tvCombinationBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown first, then buyCombination is called with this row's
                // combination id.
                MessageToast.show(buyText + "成功");
                ((DrugDetailActivity)context).buyCombination(list.get(position).combinaId);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_combination_name)
        TextView tvCombinationName;
        @BindView(R.id.tv_combination_description)
        ExpandTextView tvCombinationDescription;
        @BindView(R.id.gv_combination)
        GridViewForScrollView gvCombination;
        @BindView(R.id.tv_combination_total_price)
        TextView tvCombinationTotalPrice;
        @BindView(R.id.tv_combination_save_price)
        TextView tvCombinationSavePrice;
        @BindView(R.id.tv_combination_original_price)
        TextView tvCombinationOriginalPrice;
        @BindView(R.id.v_combination_original_price_line)
        View vCombinationOriginalPriceLine;
        @BindView(R.id.tv_combination_service_charge)
        TextView tvCombinationServiceCharge;
        @BindView(R.id.tv_combination_buy)
        TextView tvCombinationBuy;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
