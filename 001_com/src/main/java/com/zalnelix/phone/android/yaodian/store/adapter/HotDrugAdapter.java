/*
 * Fills the grid cells of a store page's hot-selling goods with each HotDrug's picture, name,
 * promotion text and price. Inflation, context and list access come from BaseListAdapter through
 * mInflater, mContext and getList, and this class only supplies bindView for one position.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.HotDrug;

import java.util.List;

/**
 * 功    能：药店主页热销商品gridview的adapter
 */
public class HotDrugAdapter extends BaseListAdapter<HotDrug> {

    /**
     * The list is handed to the base class unchanged.
     */
    public HotDrugAdapter(Context context, List<HotDrug> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.store_detail_yaodian_hot_goods_grid_item, null);
        }
        HotDrug hotDrug = getList().get(position);

        ImageView item_pic = (ImageView) ViewFinder.findView(convertview, R.id.store_detail_hot_goods_item_pic);
        TextView item_title = (TextView) ViewFinder.findView(convertview, R.id.store_detail_hot_goods_item_title);
        TextView item_info = (TextView) ViewFinder.findView(convertview, R.id.store_detail_hot_goods_item_info);
        TextView item_price = (TextView) ViewFinder.findView(convertview, R.id.store_detail_hot_goods_item_price);

        // The picture is loaded only when non-empty, so an empty value leaves whatever a recycled
        // cell showed before. Empty text fields are cleared.
        String drugPic = hotDrug.getDrugPic();
        if (!TextUtils.isEmpty(drugPic)) {
            ImageLoaderUtil.displayImageNoScale(mContext, item_pic, drugPic);
        }

        // Name, promotion and price all follow one rule. A null or empty value (TextUtils.isEmpty)
        // writes "", so a recycled cell never shows another drug's text.
        String drugName = hotDrug.getDrugName();
        if (!TextUtils.isEmpty(drugName)) {
            item_title.setText(drugName);
        } else {
            item_title.setText("");
        }

        String promotionInfo = hotDrug.getPromotionInfo();
        if (!TextUtils.isEmpty(promotionInfo)) {
            item_info.setText(promotionInfo);
        } else {
            item_info.setText("");
        }

        String drugPrice = hotDrug.getDrugPrice();
        if (!TextUtils.isEmpty(drugPrice)) {
            item_price.setText(drugPrice);
        } else {
            item_price.setText("");
        }
        return convertview;
    }
}
