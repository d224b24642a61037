/*
 * Renders the order's line items (PlaceOrderInfo.CartDrug): an image, a name with an optional
 * colored tag, the quantity, the price, a service charge, a goods tag and a nested list of
 * combination goods. An item whose cartDrugList is null or empty also gets a questionnaire section
 * with two yes/no radio groups. When the item's OTC value is "0", that section also shows disease
 * check boxes. Every choice there is reported to PlaceOrderAction together with the row position,
 * and childAction is handed to each nested CombinationGoodsAdapter with that same position.
 * setAction must be called before the user touches these controls, because the listeners call
 * action directly.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.CombinationGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.entity.PlaceOrderInfo;

import java.util.List;

public class PlaceOrderAdapter extends BaseAdapter {

    private Context context;
    private List<PlaceOrderInfo.CartDrug> list;
    /**
     * Passed to each nested combination adapter when a row is bound; rows bound earlier keep the
     * value they were given.
     */
    private CombinationGoodsAdapter.GoodsActionListener childAction;
    private PlaceOrderAction action;

    public PlaceOrderAdapter(Context context, List<PlaceOrderInfo.CartDrug> list) {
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
        // The row index itself serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_place_order_drug, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // icon_default is used both while the image loads and when loading fails.
        ImageLoader2.loadWithPlaceholderAndError(holder.drugImageIv, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);

        // With a non-empty drugNoun, the name is set with an indent of 48 through StringUtils so
        // the tag fits in front of it. nounColor "1" picks green; any other value, including null,
        // picks red.
        if (!TextUtils.isEmpty(list.get(position).drugNoun)) {
            StringUtils.setIndentedText(context, holder.drugNameTv, list.get(position).drugName, 48);
            holder.drugTagTv.setVisibility(View.VISIBLE);
            holder.drugTagTv.setText(list.get(position).drugNoun);

            holder.drugTagTv.setBackgroundResource("1".equals(list.get(position).nounColor) ? R.drawable.shape_circlecorner_green_white :
                    R.drawable.shape_circlecorner_red_white);
            holder.drugTagTv.setTextColor(context.getResources().getColor("1".equals(list.get(position).nounColor) ? R.color.greenishTeal : R.color.redTwo));
        } else {
            holder.drugTagTv.setVisibility(View.GONE);
            holder.drugNameTv.setText(list.get(position).drugName);
        }
        // Example: goodsNum 2 shows as "x 2" and goodsPrice 12.50 shows as "¥ 12.50".
        holder.numberTv.setText("x " + list.get(position).goodsNum);
        holder.priceTv.setText("¥ " + list.get(position).goodsPrice);
        // Only the exact string "0" hides the charge; any other value, including null, shows
        // servicePrice.
        if ("0".equals(list.get(position).showService)) {
            holder.serviceChargeTv.setVisibility(View.GONE);
        } else {
            holder.serviceChargeTv.setVisibility(View.VISIBLE);
            holder.serviceChargeTv.setText(list.get(position).servicePrice);
        }
        if (!TextUtils.isEmpty(list.get(position).goodsTag)) {
          holder.tvGoodsTag.setVisibility(View.VISIBLE);
          holder.tvGoodsTag.setText(list.get(position).goodsTag);
        } else {
          holder.tvGoodsTag.setVisibility(View.GONE);
        }

        // A new nested adapter is built on every bind. It is given this row's position so that
        // child callbacks can name their parent row.
        CombinationGoodsAdapter goodsAdapter = new CombinationGoodsAdapter(context, list.get(position).cartDrugList);
        goodsAdapter.setAction(position, childAction);
        holder.lvCombinationGoods.setAdapter(goodsAdapter);

        // The questionnaire appears only for items without combination goods; rows that have them
        // hide the whole section.
        if (list.get(position).cartDrugList == null || list.get(position).cartDrugList.size() == 0) {

            if ("0".equals(list.get(position).OTC)) {
                holder.llCartDisease.setVisibility(View.VISIBLE);

                if (list.get(position).diseaseList != null && list.get(position).diseaseList.size() > 0) {
                    holder.llDiseaseList.setVisibility(View.VISIBLE);
                    final LayoutInflater inflater = LayoutInflater.from(context);

                    // Cleared first because a recycled row may still hold check boxes from another
                    // item.
                    holder.flowDiseaseList.removeAllViews();
                    for (String disease : list.get(position).diseaseList) {
                        // The parent is passed so the layout params apply, but the box is attached
                        // only by the explicit addView below.
                        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.cb_disease, holder.flowDiseaseList, false);
                        checkBox.setText(disease);
                        // Checking turns the text white and unchecking turns it blackFive; both
                        // then report the disease and its new state for this row.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                if (isChecked) {
                                    checkBox.setTextColor(context.getResources().getColor(R.color.white));
                                    action.onDiseaseChecked(position, disease, true);
                                } else {
                                    checkBox.setTextColor(context.getResources().getColor(R.color.blackFive));
                                    action.onDiseaseChecked(position, disease, false);
                                }
                            }
                        });
                        holder.flowDiseaseList.addView(checkBox);
                    }

                } else {
                    holder.llDiseaseList.setVisibility(View.GONE);
                }
            } else {
                holder.llCartDisease.setVisibility(View.GONE);
            }

            // These listeners are set even when llCartDisease is hidden because OTC is not "0".
            holder.rgReact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // i is the id of the checked button, so only rb_react_yes reports true; a
                    // cleared group (-1) reports false.
                    action.onReactChecked(position, i == R.id.rb_react_yes);
                }
            });
            holder.rgUsed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    action.onUsedChecked(position, i == R.id.rb_used_yes);
                }
            });
            // Every bind resets the groups to used-yes and react-no. The listeners are attached
            // first, so a check call that changes the selection reports the new default to action.
            holder.rgUsed.check(R.id.rb_used_yes);
            holder.rgReact.check(R.id.rb_react_no);
        } else {
            holder.llCartDisease.setVisibility(View.GONE);
        }

        return view;
    }

    public void setAction(PlaceOrderAction action) {
        this.action = action;
    }

    /**
     * Read when rows are bound, so it should be set before the list is shown.
     */
    public void setChildAction(CombinationGoodsAdapter.GoodsActionListener childAction) {
        this.childAction = childAction;
    }

    /**
     * Receives questionnaire choices; position is the row index in the list.
     */
    public interface PlaceOrderAction {
        void onDiseaseChecked(int position, String disease, boolean checked);

        void onReactChecked(int position, boolean checked);

        void onUsedChecked(int position, boolean checked);
    }

    static class ViewHolder {
        @BindView(R.id.tv_drug_name)
        TextView drugNameTv;
        @BindView(R.id.tv_price)
        TextView priceTv;
        @BindView(R.id.tv_number)
        TextView numberTv;
        @BindView(R.id.tv_goods_tag)
        TextView tvGoodsTag;
        @BindView(R.id.tv_service_charge)
        TextView serviceChargeTv;
        @BindView(R.id.tv_drug_tag)
        TextView drugTagTv;
        @BindView(R.id.iv_drug_image)
        ImageView drugImageIv;
        @BindView(R.id.lv_combination_goods)
        ListViewForScrollView lvCombinationGoods;

        @BindView(R.id.ll_cart_disease)
        View llCartDisease;
        @BindView(R.id.ll_disease_list)
        View llDiseaseList;
        @BindView(R.id.rg_react)
        RadioGroup rgReact;
        /**
         * Bound to the layout id rg_uesd.
         */
        @BindView(R.id.rg_uesd)
        RadioGroup rgUsed;
        @BindView(R.id.flow_disease_list)
        FlowLayout flowDiseaseList;

        public ViewHolder(View itemView) {
            // Fills every @BindView field through PlaceOrderAdapter$ViewHolder_ViewBinding; it
            // throws if a view is missing from the row.
            ButterKnife.bind(this, itemView);
        }

    }
}
