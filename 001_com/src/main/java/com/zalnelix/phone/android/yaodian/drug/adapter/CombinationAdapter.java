/*
 * Lists the drugs of one set for a combination purchase, each row with picture, name, price and
 * quantity. A null list counts as empty. Rows are inflated only when no view is offered for reuse,
 * and each bind sets all four values so a reused row shows nothing of the last drug.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

/**
 * 组合购：一个成套里的药品（图片、名称、价格、数量）
 */
public class CombinationAdapter extends BaseAdapter {
    private Context context;
    private List<StoreHomeDataNew.GoodsInfo> list;

    public CombinationAdapter(Context context, List<StoreHomeDataNew.GoodsInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView is never called.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_combination_drug, null);
        }
        // Read once per row, then used for all four views.
        StoreHomeDataNew.GoodsInfo goods = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(goods.drugName);
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥ " + goods.goodsPrice);
        ((TextView) convertView.findViewById(R.id.tv_goods_num)).setText("x " + goods.goodsNum);
        // The same default icon is shown while loading and when loading fails, so a missing
        // picture looks like one not loaded yet.
        ImageLoader2.loadWithPlaceholderAndError((ImageView) convertView.findViewById(R.id.iv_goods_image), goods.picPath,
                R.drawable.icon_default, R.drawable.icon_default);
        return convertView;
    }
}
