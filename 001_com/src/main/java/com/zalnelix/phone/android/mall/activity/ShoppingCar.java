/*
 * Loads the user's shopping cart, groups its goods by store, and lets the user change quantities,
 * delete goods or buy one store's goods. CarLoadTask fetches the cart in the background and hands
 * it to groupCartByStore, which fills storeGroups and has renderStoreSection inflate one section
 * per store, with a row per item. Views are tagged with their store's index so that updateTotals
 * and StoreBuyAllListener can find them later. Row buttons go through CartItemClickListener, which
 * writes each save or delete to the server first; only then do deleteItem or updateQuantity change
 * storeGroups, and updateTotals refreshes the labels and closes the screen once nothing is left.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.NumberUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的购物车
 */
public class ShoppingCar extends BaseActivity {

    private ImageLoader imageLoader; // 图片加载对象

    /**
     * Decoded once in initLogTag and shared by every row's image until that row's real picture
     * arrives.
     */
    private Bitmap placeholderBitmap = null;

    /**
     * Replaced by the loaded list in CarLoadTask; rows and totals are read from storeGroups
     * instead.
     */
    ArrayList cartItems = new ArrayList(); // 所有购物车的商品

    /**
     * 根据商家分组保存购物车的商品信息
     */
    ArrayList storeGroups;

    /**
     * Set by groupCartByStore just before each store is rendered. renderStoreSection and each
     * CartItemClickListener built during that call read it to know their group, so it only holds a
     * meaningful value while rendering.
     */
    int currentStoreIndex = 0; // 当前商家在商家分组(storeGroups)中的索引

    LinearLayout container;

    /**
     * Collects the cart_id of each deleted item, in deletion order. Deleted items stay in
     * storeGroups with quantity and price set to "0", so indexes held by other rows stay valid.
     */
    ArrayList removedCartIds = new ArrayList();// 需要删除的购物车商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_car);
        initLogTag();
        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(ShoppingCar.this)) {
            // initLogTag has already started the load; the offline check only adds a toast.
            Toast.makeText(this, R.string.NETWORK_UNAVAILABLE, Toast.LENGTH_SHORT).show();
        }
    }

    private void initLogTag() {

        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_big);

        container = (LinearLayout) findViewById(R.id.shopping_car_container);

        initViews();

        initBackButton();
        setTitle2("我的购物车");

        // The cart arrives asynchronously, and CarLoadTask.onPostExecute decides which of the
        // views hidden by initViews to show.
        new CarLoadTask(ShoppingCar.this).execute("car");
    }

    /**
     * 按商家分组
     *
     * @param carData 购物车总的商品信息
     *
     */
    @SuppressWarnings("unchecked")
    private void groupCartByStore(ArrayList carData) {
        LogUtil.info("carData-----" + carData.toString());

        // Called only with a non-empty list, since CarLoadTask shows the empty note instead, so
        // get(0) below always has an item.
        storeGroups = new ArrayList();

        // 记录不同的商家的id
        ArrayList temp = new ArrayList();
        // temp collects distinct store ids in first-seen order. The first id is added up front, so
        // storeNum starts at 1 and the scan finds that id already present. For store ids A, B, A,
        // C, temp ends as [A, B, C] and storeNum as 3.
        temp.add(((HashMap) carData.get(0)).get("store_id"));
        // 商家的个数
        int storeNum = 1;

        // 遍历所有的购物车信息获取商家的个数
        for (int i = 0; i < carData.size(); i++) {
            // true-->获取新商家
            boolean isNew = true;
            // Linear search over the ids seen so far; isNew stays true only if none matches.
            for (int j = 0; j < temp.size(); j++) {
                if (temp.get(j).equals(((HashMap) carData.get(i)).get("store_id"))) {
                    isNew = false;
                    break;
                }
            }

            if (isNew) {
                storeNum = storeNum + 1;
                temp.add(((HashMap) carData.get(i)).get("store_id"));
            }
        }

        // 根据店铺对数据进行分组
        for (int i = 0; i < storeNum; i++) {
            ArrayList items = new ArrayList();

            // currentStoreIndex must be set, and the group added to storeGroups, before
            // renderStoreSection runs, because rendering reads prices through
            // storeGroups.get(currentStoreIndex) and each row listener records that index as its
            // group.
            currentStoreIndex = i;

            // Items keep their cart order within a group: for A, B, A, C the groups are items 0
            // and 2, then item 1, then item 3.
            for (int j = 0; j < carData.size(); j++) {
                // 相同
                if (temp.get(i).equals(((HashMap) carData.get(j)).get("store_id"))) {
                    items.add(carData.get(j));
                }
            }

            // After rendering, the store's buy-all button is found by the tag renderStoreSection
            // gave it, so rendering must come first.
            storeGroups.add(items);

            // 渲染店铺
            renderStoreSection(items);

            ((Button) ((LinearLayout) findViewById(R.id.shopping_car_mainlayout)).findViewWithTag("btn_all_buy"
                    + currentStoreIndex))
                    .setOnClickListener(new StoreBuyAllListener(ShoppingCar.this));
        }
    }

    /**
     * 渲染店铺
     *
     */
    private void renderStoreSection(ArrayList list) {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.shopping_car_mainlayout);
        LayoutInflater li = LayoutInflater.from(this);
        // 将店铺布局放入主要结构中
        View storeLayout = li.inflate(R.layout.shopping_car_choose_item, null);

        TextView pricecar = (TextView) storeLayout.findViewById(R.id.shopping_car_total_price);
        TextView num = (TextView) storeLayout.findViewById(R.id.shipcardispalynum);
        // Running totals for this store. The total and count labels are rewritten on every row, so
        // after the loop they hold the whole store's figures.
        float storeSum = 0;
        int storeCount = 0;

        for (int i = 0, size = list.size(); i < size; i++) {
            View layout = li.inflate(R.layout.shopping_car_item, null);

            TextView txt_item_title = (TextView) layout.findViewById(R.id.txt_item_title); // 商品名称
            TextView txt_p = (TextView) layout.findViewById(R.id.txt_p); // 商品单价
            TextView shipcardispalynum = (TextView) layout
                    .findViewById(R.id.shopping_car_num_number); // 商品数量
            TextView txt_display = (TextView) layout.findViewById(R.id.txt_display);
            TextView txt_display_const = (TextView) layout.findViewById(R.id.txt_display_const);
            TextView txt_display_info = (TextView) layout.findViewById(R.id.txt_display_info);

            TextView storePrice = (TextView) layout.findViewById(R.id.txt_shopping); // 小计

            LinearLayout item = (LinearLayout) layout.findViewById(R.id.item); // 商品信息
            ImageView imageView = (ImageView) layout.findViewById(R.id.car_image_ico); // 图片
            Button car_ico_edit = (Button) layout.findViewById(R.id.car_ico_edit);
            Button car_ico_save = (Button) layout.findViewById(R.id.car_ico_save);
            Button car_item_delete = (Button) layout.findViewById(R.id.car_item_delete);
            LinearLayout commodity_reduce = (LinearLayout) layout
                    .findViewById(R.id.commodity_reduce);
            LinearLayout commodity_plus = (LinearLayout) layout.findViewById(R.id.commodity_plus);
            Button cart_reduce = (Button) layout.findViewById(R.id.cart_reduce);
            Button cart_plus = (Button) layout.findViewById(R.id.cart_plus);
            EditText shipcardispalynumInput = (EditText) layout.findViewById(R.id.cart_num);

            shipcardispalynumInput.setText((String) ((HashMap) list.get(i)).get("quantity"));
            CartTouchListener cartTouchListener = new CartTouchListener(
                    ShoppingCar.this, item);
            commodity_reduce.setOnTouchListener(cartTouchListener);
            commodity_plus.setOnTouchListener(cartTouchListener);
            LinearLayout linearcar = (LinearLayout) layout.findViewById(R.id.linear_car_const);
            LinearLayout linearcar_edit = (LinearLayout) layout.findViewById(R.id.linear_car_edit);

            // storeGroups.get(currentStoreIndex) is the same list passed in as list, because
            // groupCartByStore adds the group before calling here. An empty price counts as 0, and
            // in that case the quantity is taken as 0 as well.
            float price = StringUtils.isEmpty((String) ((HashMap) (((ArrayList) storeGroups.get(currentStoreIndex))).get(i)).get("price")) ? 0
                    : Float.valueOf((String) ((HashMap) (((ArrayList) storeGroups.get(currentStoreIndex))).get(i))
                    .get("price"));
            int numb = StringUtils.isEmpty((String) ((HashMap) (((ArrayList) storeGroups.get(currentStoreIndex))).get(i)).get("price")) ? 0
                    : Integer.valueOf((String) ((HashMap) (((ArrayList) storeGroups.get(currentStoreIndex))).get(i))
                    .get("quantity"));
            // The listener captures this row's views and its position i; its group index comes
            // from currentStoreIndex at this moment.
            CartItemClickListener cartItemClickListener = new CartItemClickListener(
                    ShoppingCar.this, shipcardispalynumInput,
                    layout, pricecar, price, storePrice, num, numb, storeLayout, i,
                    linearcar, linearcar_edit);

            commodity_reduce.setOnClickListener(cartItemClickListener);
            commodity_plus.setOnClickListener(cartItemClickListener);
            cart_reduce.setOnClickListener(cartItemClickListener);
            cart_plus.setOnClickListener(cartItemClickListener);
            car_ico_edit.setOnClickListener(cartItemClickListener);
            car_ico_save.setOnClickListener(cartItemClickListener);
            car_item_delete.setOnClickListener(cartItemClickListener);

            txt_item_title.setText((String) ((HashMap) list.get(i)).get("goods_name"));
            txt_p.setText("￥" + ((HashMap) list.get(i)).get("price") + "元");

            shipcardispalynum.setText((String) ((HashMap) list.get(i)).get("quantity"));
            txt_display.setText((String) ((HashMap) list.get(i)).get("spec_storage"));
            // 显示规格
            String info = (String) ((HashMap) list.get(i)).get("spec_info");
            // Spec info is HTML, and the info line and its label are only made visible when it has
            // text.
            if (StringUtils.hasText(info, true)) {
                txt_display_info.setText(Html.fromHtml(info));
                txt_display_info.setVisibility(View.VISIBLE);
                txt_display_const.setVisibility(View.VISIBLE);
            }

            // Example: price 2.5 and quantity 2 give a subtotal of 5.0; a second row at 4.0 × 1
            // brings the store to a total of 9.0 and a count of 3.
            storePrice.setText("￥" + numb * price + "元"); // 小计
            storeSum += numb * price;
            storeCount += numb;

            // 计算总价
            pricecar.setText(Html.fromHtml("总价<font color='#f15c15'>￥<b>"
                    + storeSum + "<b>元</font>"));

            // 商品数量
            num.setText("共" + storeCount + "件商品");

            // 显示图片
            String imageUrlString = (String) ((HashMap) list.get(i)).get("goods_images");
            LogUtil.debug("图片:" + imageUrlString);
            // The placeholder shows first and each row gets its own ImageLoader; CartImageCallback
            // swaps in the picture once it loads.
            if (!"".equals(imageUrlString)) {
                imageView.setImageBitmap(placeholderBitmap);
                imageLoader = new ImageLoader();
                imageLoader.loadImage(imageUrlString, new CartImageCallback(ShoppingCar.this, imageView));
            }
            LinearLayout shopping_car_num = (LinearLayout) storeLayout.findViewById(R.id.shopping_car_num);
            // If the activity is finishing, the rest of this store is abandoned and its section is
            // never added.
            if (isFinishing() || shopping_car_num == null) {
                return;
            }
            shopping_car_num.addView(layout);
        }

        if (isFinishing() || mainLayout == null) {
            return;
        }

        mainLayout.addView(storeLayout);

        TextView storeName = (TextView) storeLayout.findViewById(R.id.shop_name);
        TextView priceTotal = (TextView) storeLayout.findViewById(R.id.shopping_car_total_price);
        TextView numTotal = (TextView) storeLayout.findViewById(R.id.shipcardispalynum);
        Button buyAll = (Button) storeLayout.findViewById(R.id.shopping_car_buy);

        // Each tag ends in the store index, e.g. "pricecar1". updateTotals looks the labels up by
        // these names, and groupCartByStore and StoreBuyAllListener use "btn_all_buy" plus the
        // index.
        storeName.setTag("store_name" + currentStoreIndex);
        priceTotal.setTag("pricecar" + currentStoreIndex);
        numTotal.setTag("num" + currentStoreIndex);
        buyAll.setTag("btn_all_buy" + currentStoreIndex);
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, including when nothing changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 计算总价
     */
    final void updateTotals() {
        // 单个商家的总价
        Float m = 0.0f;

        // 总布局
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.shopping_car_mainlayout);
        // 单个商家的商品数量
        int count = 0;
        // 按商家累加的商品数量，为0时购物车已空
        int shoppingcarNum = 0;
        // Recomputes every store's total and count from storeGroups rather than from the views, so
        // the labels match the data after any save or delete.
        for (int j = 0; j < storeGroups.size(); j++) { // 循环分组
            // 单个商家的总金额
            TextView allBuy = (TextView) mainLayout.findViewWithTag("pricecar" + j);
            // 店铺名称
            TextView storeName = (TextView) mainLayout.findViewWithTag("store_name" + j);
            // 店铺下购物车商品数量
            TextView numberCar = (TextView) mainLayout.findViewWithTag("num" + j);

            for (int i = 0; i < ((ArrayList) storeGroups.get(j)).size(); i++) {
                // An item with an empty price adds nothing, as when rendering.
                if (StringUtils.isEmpty((String) ((HashMap) ((ArrayList) storeGroups.get(j)).get(i)).get("price"))) {
                    continue;
                }
                float n = Float.parseFloat((String) ((HashMap) ((ArrayList) storeGroups
                        .get(j)).get(i)).get("price"));
                m += n
                        * Integer.parseInt((String) ((HashMap) ((ArrayList) storeGroups
                        .get(j)).get(i)).get("quantity"));
                count = count
                        + Integer.parseInt((String) ((HashMap) ((ArrayList) storeGroups
                        .get(j)).get(i)).get("quantity"));
                // Grows by the running count, not by this item's quantity; it is only compared
                // with zero below.
                shoppingcarNum += count;
            }

            // The name comes from the group's first item even if that item was deleted, since
            // deleted items stay in the list.
            storeName.setText((String) (((HashMap) (((ArrayList) storeGroups.get(j)))
                    .get(0))).get("store_name"));
            allBuy.setText(Html.fromHtml("总价<font color='#f15c15'>￥"
                    + NumberUtils.format(m) + "元</font>"));

            numberCar.setText("共" + count + "件商品");
            // Reset so each store's total and count start from zero.
            m = 0.0f;
            count = 0;
        }
        // Deleted items carry quantity "0", so once every item has been deleted the screen closes
        // with RESULT_OK.
        if (shoppingcarNum == 0) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * 删除操作
     *
     * @param item      自定义Item布局
     * @param groupPos  所在组的索引
     * @param childPost 所在组中的索引
     */
    private void deleteItem(View item, String groupPos, String childPost) {
        ((HashMap) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
                .get(Integer.parseInt(childPost))).put("quantity", "0");
        ((HashMap) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
                .get(Integer.parseInt(childPost))).put("price", "0");

        // Zeroing price and quantity above keeps list indexes stable for the other rows'
        // listeners, while updateTotals adds nothing for the item and StoreBuyAllListener skips
        // it.
        removedCartIds.add(((HashMap) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
                .get(Integer.parseInt(childPost))).get("cart_id"));

        // Only hidden, not removed, so the view structure other listeners hold stays intact.
        item.setVisibility(View.GONE);

        // 更新计算总价
        updateTotals();

        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新数量操作
     *
     * @param item      自定义Item布局
     * @param groupPos  所在组的索引
     * @param childPost 所在组中的索引
     */
    private void updateQuantity(View item, String groupPos, String childPost, int tempNum) {
        LinearLayout linearcar = (LinearLayout) item.findViewById(R.id.linear_car_const);
        LinearLayout linearcar_edit = (LinearLayout) item.findViewById(R.id.linear_car_edit);
        // Switches the row from its editing view back to its display view.
        linearcar.setVisibility(View.VISIBLE);
        linearcar_edit.setVisibility(View.GONE);

        ((HashMap) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
                .get(Integer.parseInt(childPost))).put("quantity", tempNum + "");

        // Example: a new quantity of 3 at price 2.5 shows a subtotal of 7.5; an empty price makes
        // the subtotal 0.
        String unitPrice = (String) ((HashMap) ((ArrayList) storeGroups.get(Integer.parseInt(groupPos)))
                .get(Integer.parseInt(childPost))).get("price");
        ((TextView) item.findViewById(R.id.txt_shopping)).setText("￥" + tempNum
                * (StringUtils.isEmpty(unitPrice) ? 0 : Float.valueOf(unitPrice)) + "元"); // 小计

        // The stored quantity and the row's subtotal change here. The store's price and count
        // labels refresh when updateTotals runs.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    }


    /** Until the cart has come, neither its stores nor the empty note show. */
    private void initViews() {
        findViewById(R.id.shopping_car_mainlayout).setVisibility(View.GONE);
        findViewById(R.id.shoppercaractivity_last).setVisibility(View.GONE);
    }

    /** Loads the user's cart and shows it by store (or the empty note). */
    static class CarLoadTask extends AsyncTask<String, Void, ArrayList> {
        private final ShoppingCar activity;

        CarLoadTask(ShoppingCar activity) {
            this.activity = activity;
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            // Runs off the main thread; the returned list reaches onPostExecute on the main
            // thread.
            return MallRequests.list(activity.getUserId2(), "shoppingcar", "list");
        }

        @Override
        protected void onPostExecute(ArrayList items) {
            // The user may have left the screen while the request ran, so its views are no longer
            // touched.
            if (activity.isFinishing()) {
                return;
            }
            // A null result is treated as a network failure and leaves both views hidden.
            if (items == null) {
                Toast.makeText(activity, R.string.NETWORK_UNAVAILABLE, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.cartItems = items;
            if (items.isEmpty()) {
                activity.findViewById(R.id.shoppercaractivity_last).setVisibility(View.VISIBLE);
                return;
            }
            activity.findViewById(R.id.shopping_car_mainlayout).setVisibility(View.VISIBLE);
            activity.groupCartByStore(items);
        }
    }

    /** A store's "buy all" orders what is left of its goods in the cart. */
    static class StoreBuyAllListener implements View.OnClickListener {
        private final ShoppingCar activity;

        StoreBuyAllListener(ShoppingCar activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Recovers the store index from the button's tag, e.g. "btn_all_buy2" gives 2.
            int store = Integer.parseInt(String.valueOf(v.getTag()).replace("btn_all_buy", ""));
            ArrayList goods = new ArrayList();
            for (Object item : (ArrayList) activity.storeGroups.get(store)) {
                // Deleted items have quantity "0" and are left out; if nothing remains, the click
                // does nothing.
                if (!"0".equals(((HashMap) item).get("quantity"))) {
                    goods.add(item);
                }
            }
            if (goods.isEmpty()) {
                return;
            }
            Intent intent = new Intent(activity, BuymedBuyNow.class);
            intent.putExtra("buy_flag", "0");
            intent.putExtra("data", goods);
            // The store id comes from the first remaining item; every item in a group shares it.
            intent.putExtra("id", (String) ((HashMap) goods.get(0)).get("store_id"));
            activity.startActivity(intent);
        }
    }

    /** A row's buttons dim while pressed. */
    static class CartTouchListener implements View.OnTouchListener {
        CartTouchListener(ShoppingCar activity, View row) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any action other than ACTION_DOWN, including a move, restores full opacity.
            // Returning false lets the click listener still fire.
            v.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? 0.5f : 1f);
            return false;
        }
    }

    /**
     * One cart row's buttons: edit shows the quantity field, minus and plus change it (1 to the
     * spec's stock), save writes it to the cart, delete takes the goods out of the cart.
     */
    static class CartItemClickListener implements View.OnClickListener {
        private final ShoppingCar activity;
        private final EditText input;
        private final View row;
        private final int group;
        private final int child;
        private final View display;
        private final View edit;

        CartItemClickListener(ShoppingCar activity, EditText input, View row, TextView storeTotal, float price,
                TextView subtotal, TextView storeCount, int quantity, View storeLayout, int child, View display, View edit) {
            this.activity = activity;
            this.input = input;
            this.row = row;
            // Read at construction, while groupCartByStore is rendering this row's store.
            this.group = activity.currentStoreIndex;
            this.child = child;
            this.display = display;
            this.edit = edit;
        }

        /**
         * Looks the item up on each call, so it sees the changes deleteItem and updateQuantity
         * make to the map.
         */
        private HashMap item() {
            return (HashMap) ((ArrayList) activity.storeGroups.get(group)).get(child);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.car_ico_edit) {
                display.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
            } else if (id == R.id.cart_reduce || id == R.id.commodity_reduce || id == R.id.cart_plus || id == R.id.commodity_plus) {
                // An empty field counts as 1. For a field of 3 and stock "3", plus gives 4 and is
                // ignored; minus at 1 gives 0 and is ignored too.
                int n = input.getText().length() == 0 ? 1 : Integer.parseInt(input.getText().toString());
                n += (id == R.id.cart_plus || id == R.id.commodity_plus) ? 1 : -1;
                // When spec_storage is not a number, there is no upper bound on the quantity.
                int storage = Integer.MAX_VALUE;
                try {
                    storage = Integer.parseInt((String) item().get("spec_storage"));
                } catch (NumberFormatException e) {
                }
                if (n >= 1 && n <= storage) {
                    input.setText(String.valueOf(n));
                }
            } else if (id == R.id.car_ico_save) {
                // The typed value is only sent here; the list and labels change after the server
                // confirms.
                write("edit", input.getText().toString());
            } else if (id == R.id.car_item_delete) {
                write("delete", "0");
            }
        }

        private void write(final String act, final String quantity) {
            // Read on the main thread before the task starts.
            final String cartId = (String) item().get("cart_id");
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return MallRequests.written(MallRequests.get(activity.getUserId2(), "shoppingcar", act, "cart_id", cartId,
                            "quantity", quantity));
                }

                @Override
                protected void onPostExecute(Boolean ok) {
                    // On failure nothing changes locally, so the row keeps its previous state.
                    if (!ok) {
                        Toast.makeText(activity, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    } else if ("delete".equals(act)) {
                        activity.deleteItem(row, String.valueOf(group), String.valueOf(child));
                    } else {
                        // updateQuantity changes only the stored quantity and the row's subtotal,
                        // so the displayed number and the store totals are refreshed here.
                        activity.updateQuantity(row, String.valueOf(group), String.valueOf(child), Integer.parseInt(quantity));
                        ((TextView) row.findViewById(R.id.shopping_car_num_number)).setText(quantity);
                        activity.updateTotals();
                    }
                }
            }.execute();
        }
    }

    /** A row's picture once loaded. */
    static class CartImageCallback implements ImageLoader.ImageCallback {
        private final ImageView image;

        CartImageCallback(ShoppingCar activity, ImageView image) {
            this.image = image;
        }

        @Override
        public void imageLoaded(Bitmap bitmap, String url) {
            // A null bitmap leaves the placeholder in place.
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
    }
}
