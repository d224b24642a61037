/*
 * Fills a grid of square drug cells, each showing a picture, one line of name, form and maker, and
 * a price text built from the lowest and highest price. The cell size is worked out once in the
 * constructor from the screen width and reused by every getView call. At most twenty drugs from
 * the given list are shown.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class HotSaleGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<DrugList> drugList;
    private int width = 0;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. For example,
     * on a screen 1080 px wide where dpToPx(context, 30) returns 90, the width is (1080 - 90) / 2
     * = 495 px.
     */
    public HotSaleGridViewAdapter(Context context, List<DrugList> drugList) {
        this.context = context;
        this.drugList = drugList;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        /*图片宽度为屏幕宽度减去30dp边距后的一半*/
        width = (dm.widthPixels - DensityUtil.dpToPx(context, 30)) / 2;
        LogUtils.w("width====" + width);
    }

    @Override
    public int getCount() {
        // Caps the cell count at twenty: 25 drugs give 20, 7 give 7, and an empty list gives 0.
        return drugList.size() <= 20 ? drugList.size() : 20;
    }

    @Override
    public DrugList getItem(int position) {
        return drugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_hotsale_grid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.intro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DrugList drug = drugList.get(position);

        // Each bind sizes the image to a width-by-width square. The LinearLayout params mean the
        // image's parent in item_hotsale_grid is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        holder.image.setLayoutParams(layoutParams);

        // The load is skipped when drugPic is empty, so a recycled cell keeps its previous picture
        // in that case.
        if (!TextUtils.isEmpty(drug.drugPic)) {
            ImageLoaderUtil.displayImageWithLoading(context, holder.image, drug.drugPic);
        }
        // The three fields are joined with single spaces. A null field appears as the text "null"
        // through Java string concatenation.
        holder.intro.setText(drug.drugName + " " + drug.form + " " + drug.companyName);

        // Price cases: both prices empty gives blank text. Both set and different, such as "12"
        // and "18", gives "¥12~¥18". Equal values "12" and "12" give "¥12". Only a lowest price
        // gives that price alone, and only a highest price "18" gives "¥18".
        if (StringUtils.isEmpty(drug.lowestPrice) && StringUtils.isEmpty(drug.highestPrice)) {
            holder.price.setText("");
        } else if (!StringUtils.isEmpty(drug.lowestPrice) && !StringUtils.isEmpty(drug.highestPrice) && !drug.lowestPrice.equals(drug.highestPrice)) {
            holder.price.setText("¥" + drug.lowestPrice + "~" + "¥" + drug.highestPrice);
        } else {
            if (!StringUtils.isEmpty(drug.lowestPrice) && drug.lowestPrice.equals(drug.highestPrice)) {
                holder.price.setText("¥" + drug.lowestPrice);
            } else if (!StringUtils.isEmpty(drug.lowestPrice)) {
                holder.price.setText("¥" + drug.lowestPrice);
            } else {
                holder.price.setText("¥" + drug.highestPrice);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView intro, price;
    }
}
