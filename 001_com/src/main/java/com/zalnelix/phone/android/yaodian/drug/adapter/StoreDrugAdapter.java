/*
 * Binds the drug rows of a store listing. Each row shows name and form, indication, price, a
 * struck original price, an optional service charge, up to two add-on goods, a prescription hint,
 * a promotion badge and a per-order limit. Unless showAll is set, the list is cut to its first
 * three entries, and the divider logic at the end of getView follows that cut. Rows are recycled
 * through a ViewHolder kept in the view tag, so each view state that can differ between drugs is
 * set or reset on every bind. Tapping an add-on opens DrugDetailActivity with that good's drugId
 * and this adapter's storeId.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.util.List;

public class StoreDrugAdapter extends BaseAdapter {

    private Context context;
    /**
     * When false, the adapter shows at most three rows. Only the four-argument constructor can set
     * it.
     */
    private boolean showAll = false;
    private List<DrugList> list;
    /**
     * Passed as the storeId extra to each DrugDetailActivity launched from an add-on good.
     */
    private String storeId;

    public StoreDrugAdapter(Context context, List<DrugList> list, String storeId) {
        this.context = context;
        this.list = list;
        this.storeId = storeId;
    }

    public StoreDrugAdapter(Context context, List<DrugList> list, String storeId,boolean showAll) {
        this.context = context;
        this.list = list;
        this.storeId = storeId;
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        if (showAll){
            return list.size();
        }else {
            // Caps the preview at three rows: a list of 5 gives 3 rows, and a list of 2 gives 2.
            return list.size() <= 3 ? list.size() : 3;
        }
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

        // A new row is inflated and its child views are looked up once. Later binds fetch the same
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_search_drug_result_childdrug, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_drug_title);
            holder.indicationView = (TextView) convertView.findViewById(R.id.tv_drug_indication);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_drug_price);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.tv_drug_origin_price);
            holder.drugImage = (ImageView) convertView.findViewById(R.id.img_drug);
            holder.bottomLine = convertView.findViewById(R.id.line_bottom);

            holder.limitNumView = (TextView) convertView.findViewById(R.id.tv_limitNum);
            holder.zengzuView = convertView.findViewById(R.id.view_zengzu);
            holder.promotionImage = (ImageView) convertView.findViewById(R.id.img_promotion);
            holder.drug1Layout = convertView.findViewById(R.id.view_drug1);
            holder.addOneView = (TextView) convertView.findViewById(R.id.tv_add1);
            holder.drugNamePack1View = (TextView) convertView.findViewById(R.id.tv_drugNamePack1);
            holder.drugImage1 = (ImageView) convertView.findViewById(R.id.img_drug1);

            holder.drug2Layout = convertView.findViewById(R.id.view_drug2);
            holder.addTwoView = (TextView) convertView.findViewById(R.id.tv_add2);
            holder.drugNamePack2View = (TextView) convertView.findViewById(R.id.tv_drugNamePack2);
            holder.serviceChargeView = (TextView) convertView.findViewById(R.id.tv_service_charge);
            holder.drugImage2 = (ImageView) convertView.findViewById(R.id.img_drug2);
            holder.serviceChargeLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_charge);
            holder.prescribedView = (TextView) convertView.findViewById(R.id.tv_prescribed_drug);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The service charge row appears only when servicePrice is set and the stored
        // pref_usertype is "1". In every other case it is hidden, which also clears what a
        // recycled row showed.
        if (list.get(position).servicePrice!=null){
            if ("1".equals(PrefsUtils.getString2("pref_usertype"))) {
                holder.serviceChargeLayout.setVisibility(View.VISIBLE);
                holder.serviceChargeView.setText("¥ "+list.get(position).servicePrice);
            } else {
                holder.serviceChargeLayout.setVisibility(View.GONE);
            }
        }else {
            holder.serviceChargeLayout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(list.get(position).cnName)) {
            // Name and form are joined with two spaces. An empty cnName blanks the title even if
            // form is set.
            holder.titleView.setText(list.get(position).cnName + "  " + list.get(position).form);
        } else {
            holder.titleView.setText("");
        }
        if (!StringUtils.isEmpty(list.get(position).indication)) {
            holder.indicationView.setText(list.get(position).indication);
        } else {
            holder.indicationView.setText("");
        }
        // An empty goodsPrice hides the price view rather than showing a bare currency sign.
        if (!StringUtils.isEmpty(list.get(position).goodsPrice)) {
            holder.priceView.setText("¥" + list.get(position).goodsPrice);
            holder.priceView.setVisibility(View.VISIBLE);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        // The original price is struck through only when it is set and differs from goodsPrice.
        // equals is called on originalPrice, which is known to be set here, so goodsPrice may be null.
        if (!StringUtils.isEmpty(list.get(position).originalPrice) && !list.get(position).originalPrice.equals(list.get(position).goodsPrice)) {
            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setText("¥" + list.get(position).originalPrice);
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.originalPriceView.setVisibility(View.GONE);
        }

        // Both the loading and the failure image are icon_default.
        ImageLoaderUtil.displayImageWithIds(context, holder.drugImage, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        // The add-on block and the badge are hidden first, so a recycled row that had them does
        // not carry them into a drug without them.
        holder.zengzuView.setVisibility(View.GONE);
        holder.promotionImage.setVisibility(View.GONE);
        if (list.get(position).additionalGoods != null && list.get(position).additionalGoods.size() > 0) {
            holder.zengzuView.setVisibility(View.VISIBLE);
            // Both slots start INVISIBLE, so an unused second slot still keeps its space. With one
            // add-on good, only slot 1 becomes visible.
            holder.drug1Layout.setVisibility(View.INVISIBLE);
            holder.drug2Layout.setVisibility(View.INVISIBLE);

            if (list.get(position).additionalGoods.size() > 0) {
                holder.drug1Layout.setVisibility(View.VISIBLE);
                holder.drugNamePack1View.setText(list.get(position).additionalGoods.get(0).cnName + ' ' + list.get(position).additionalGoods.get(0).form);
                ImageLoaderUtil.displayImageNoScale(context, holder.drugImage1, list.get(position).additionalGoods.get(0).picPath);
                // The listener reads the list at tap time through the captured position, so it
                // opens whatever good is at index 0 of that row's additionalGoods then.
                holder.drug1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DrugDetailActivity.class);
                        intent.putExtra("id", list.get(position).additionalGoods.get(0).drugId);
                        intent.putExtra("storeId", storeId);
                        context.startActivity(intent);
                    }
                });
            }
            // Only indexes 0 and 1 of additionalGoods are bound; a third or later good is not
            // shown.
            if (list.get(position).additionalGoods.size() > 1) {
                holder.drug2Layout.setVisibility(View.VISIBLE);
                holder.drugNamePack2View.setText(list.get(position).additionalGoods.get(1).cnName + ' ' + list.get(position).additionalGoods.get(1).form);
                ImageLoaderUtil.displayImageNoScale(context, holder.drugImage2, list.get(position).additionalGoods.get(1).picPath);
                holder.drug2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DrugDetailActivity.class);
                        intent.putExtra("id", list.get(position).additionalGoods.get(1).drugId);
                        intent.putExtra("storeId", storeId);
                        context.startActivity(intent);
                    }
                });
            }
        }
        // The prescription hint shows only when OTC is exactly "0". Any other value, null
        // included, hides it.
        if ("0".equals(list.get(position).OTC)) {
            //判断是否隐藏处方提示
            holder.prescribedView.setVisibility(View.VISIBLE);
        } else {
            holder.prescribedView.setVisibility(View.GONE);
        }
        // Hidden by default, so only a row whose first promotion carries a limit shows one.
        holder.limitNumView.setVisibility(View.GONE);
        if (list.get(position).promotions != null && list.get(position).promotions.size() > 0) {
            // Only the first promotion is read. A limit of "0" or "" hides the label. A value such
            // as "2" is shown as 每单限2份.
            if ("0".equals(list.get(position).promotions.get(0).promotionLimitPerOrder) || "".equals(list.get(position).promotions.get(0).promotionLimitPerOrder)) {
                holder.limitNumView.setVisibility(View.GONE);
            } else {
                holder.limitNumView.setVisibility(View.VISIBLE);
                holder.limitNumView.setText("每单限" + list.get(position).promotions.get(0).promotionLimitPerOrder + "份");
            }
            DrugList.Promotions promotion = list.get(position).promotions.get(0);
            holder.promotionImage.setVisibility(View.VISIBLE);
            // Each promotionType code from 100 to 500 selects its own badge drawable.
            switch (promotion.promotionType) {
                case "100":
                    holder.promotionImage.setImageResource(R.drawable.icon_miao);
                    break;
                case "200":
                    holder.promotionImage.setImageResource(R.drawable.icon_jiang);
                    break;
                case "300":
                    holder.promotionImage.setImageResource(R.drawable.icon_zhe);
                    break;
                case "400":
                    holder.promotionImage.setImageResource(R.drawable.icon_zeng);
                    break;
                case "500":
                    holder.promotionImage.setImageResource(R.drawable.icon_zu);
                    break;
            }

        }
        // The divider under the last visible row is hidden. With showAll off and more than three
        // drugs, that row is position 2; otherwise it is the list's last index. With showAll on,
        // every row keeps its divider.
        if (showAll) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            if (list.size() > 3) {
                holder.bottomLine.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(position == (list.size() - 1) ? View.GONE : View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView titleView, indicationView, priceView, originalPriceView
                ,serviceChargeView,limitNumView,prescribedView;
        ImageView drugImage;
        View bottomLine;
        View drug1Layout, drug2Layout, zengzuView;
        TextView addOneView, drugNamePack1View, addTwoView, drugNamePack2View;
        ImageView drugImage1, drugImage2, promotionImage;
        LinearLayout serviceChargeLayout;

    }
}
