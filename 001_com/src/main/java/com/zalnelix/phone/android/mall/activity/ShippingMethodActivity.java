/*
 * Shows the shipping methods passed in by the caller, each with the fee it would cost for the
 * goods being bought, and returns the position the user taps. initLogTag reads the "data" and
 * "goods" extras, builds one row per method with calculateShippingFee, and binds the rows through
 * ShippingMethodAdapter. ShippingItemClickListener sets RESULT_OK with the tapped position and
 * finishes. Going back sets no choice.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import java.util.List;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配送方式
 */
public class ShippingMethodActivity extends BaseActivity {

    String shippingMethod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipping_method_dialog);

        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(ShippingMethodActivity.this)) {
            Toast.makeText(this, R.string.NETWORK_UNAVAILABLE, Toast.LENGTH_SHORT).show();
        }

        initLogTag();
    }

    private void initLogTag() {
        initBackButton();
        setTitle2("配送方式");
        ListView lv = (ListView) findViewById(R.id.list_detail);
        lv.setDividerHeight(0);
        lv.setCacheColorHint(0);

        // 获取配送方式
        shippingMethod = this.getIntent().getStringExtra("method");

        // 获取配送方法
        ArrayList<HashMap<String, String>> shippingList = (ArrayList<HashMap<String, String>>) this
                .getIntent().getSerializableExtra("data");
        // 获取购买的商品
        ArrayList<HashMap<String, String>> goodslist = (ArrayList<HashMap<String, String>>) this
                .getIntent().getSerializableExtra("goods");

        ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
        // Rows keep the order of shippingList, so the position returned on a tap is also the index
        // of the chosen method in the caller's list.
        for (int i = 0; i < shippingList.size(); i++) {
            HashMap<String, String> item = new HashMap<String, String>();

            item.put("name", shippingList.get(i).get("shipping_name"));
            item.put("info", shippingList.get(i).get("shipping_info"));
            // The fee is a Float turned into text, so a whole amount shows with a decimal, e.g.
            // "13.0".
            item.put("price", "" + calculateShippingFee(goodslist, shippingList.get(i)));

            itemList.add(item);
        }

        lv.setAdapter(new ShippingMethodAdapter(this, ShippingMethodActivity.this, itemList));

        lv.setOnItemClickListener(new ShippingItemClickListener(this));

    }

    /**
     * 计算配送费
     *
     * @param list  购买的商品
     * @param items 配送方式
     *
     * @return 配送费
     */
    private Float calculateShippingFee(ArrayList<HashMap<String, String>> list,
                                       HashMap<String, String> items) {
        int size = list.size();
        // The base fee covers goods up to shipping_ocf_weight. Every value is parsed from strings
        // with Float.parseFloat, so a non-numeric entry throws NumberFormatException.
        float weight_add_money = Float.parseFloat(items.get("shipping_ocf_fee"));
        float goods_weight = 0;
        // 计算总量

        for (int i = 0; i < size; i++) {
            float weight = Float.parseFloat(list.get(i).get("goods_weight"));
            // Total weight sums goods_weight times quantity for each item, e.g. 0.8 × 2 = 1.6.
            goods_weight += weight * Float.parseFloat(list.get(i).get("quantity"));
        }

        // Goods at or under the threshold weight pay only the base fee.
        if (Float.parseFloat(items.get("shipping_ocf_weight")) < goods_weight) {
            // 如果商品的重量大于标准就加钱
            float extraWeight = goods_weight
                    - Float.parseFloat(items.get("shipping_ocf_weight"));
            float extraUnits = 0;
            // With an add weight of zero or less, nothing is added however heavy the goods are,
            // which also avoids dividing by zero.
            if (Float.parseFloat(items.get("shipping_ocf_add_weight")) > 0) {
                // 标准递加重量
                extraUnits = extraWeight
                        / Float.parseFloat(items
                                .get("shipping_ocf_add_weight"));
                // 标准递加价格
                weight_add_money += (float) Math
                        .ceil(extraUnits
                                * Float.parseFloat(items
                                        .get("shipping_ocf_add_fee")));
            }
        }

        return weight_add_money;
    }

    /**
     * 按返回键
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Only a tap on a row sets RESULT_OK, so leaving by the back key never reports a choice.
        setResult(RESULT_CANCELED);
        finish();
    }


    /** The methods with their information and fee for these goods. */
    static class ShippingMethodAdapter extends SimpleAdapter {
        ShippingMethodAdapter(ShippingMethodActivity activity, Context context, List items) {
            // Only the "name" and "price" keys are bound, to the two lines of the platform's
            // two-line list item.
            super(context, items, android.R.layout.simple_list_item_2, new String[] { "name", "price" },
                    new int[] { android.R.id.text1, android.R.id.text2 });
        }
    }

    /** The tapped method goes back (its position as "item"). */
    static class ShippingItemClickListener implements AdapterView.OnItemClickListener {
        private final ShippingMethodActivity activity;

        ShippingItemClickListener(ShippingMethodActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the position is sent back, as a string under "item", so the caller must look
            // the method up in the list it passed in.
            activity.setResult(RESULT_OK, new Intent().putExtra("item", String.valueOf(position)));
            activity.finish();
        }
    }
}
