/*
 * Fills rows of item_order_detail_drug from a list of DrugInfo and makes each row open
 * DrugDetailActivity with the drug's goods id and the order's store id. setStoreId only stores the
 * id. The click handler reads the field when the row is tapped, so an id set after the rows were
 * built still applies. If setStoreId was never called, a null id is sent.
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

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.me.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * The drugs of an order detail: picture, name, pack, promotion, price and count. A row opens the
 * drug in the order's store (set with setStoreId).
 */
public class UserOrderDetailDrugListAdapter extends BaseAdapter {

    private Context context;
    private List<DrugInfo> list;
    /**
     * Null until setStoreId is called; every row's click listener reads it at tap time, not at
     * bind time.
     */
    private String storeId;

    public UserOrderDetailDrugListAdapter(Context context, List<DrugInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_drug, parent, false);
        }
        final DrugInfo drug = list.get(position);
        // The drug picture goes through ImageLoader2 with icon_default as its placeholder, the
        // same one used by the other picture rows of these adapters.
        ImageLoader2.loadWithPlaceholder((ImageView) view.findViewById(R.id.iv_drug_pic), drug.getDrugPic(), R.drawable.icon_default);
        ((TextView) view.findViewById(R.id.tv_drug_name)).setText(drug.getDrugName());
        ((TextView) view.findViewById(R.id.tv_drug_pack)).setText(drug.getPack());
        TextView promotionView = (TextView) view.findViewById(R.id.tv_drug_promotion);
        // Visibility is set both ways on every bind, so a recycled row that showed a promotion
        // hides it for a drug whose promotion is null or empty.
        promotionView.setVisibility(TextUtils.isEmpty(drug.getPromotion()) ? View.GONE : View.VISIBLE);
        promotionView.setText(drug.getPromotion());
        ((TextView) view.findViewById(R.id.tv_drug_price)).setText("¥" + drug.getDrugPrice());
        ((TextView) view.findViewById(R.id.tv_drug_num)).setText("x" + drug.getDrugNum());
        // A new listener is set on each bind and captures this position's drug, replacing the one
        // left by the row's previous position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                // The goods id and the store id go under the extras "id" and "storeId", which
                // DrugDetailActivity reads to show the drug in that store.
                intent.putExtra("id", drug.getGoodsId());
                intent.putExtra("storeId", storeId);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
