/*
 * Runs the older mall screens against the test server's JSON. Each case is set up by changing that
 * data directly, and the data is read back to check what the screens sent. Before each test the
 * user id is put in the default preferences, so every screen acts for the user whose cart
 * serverCart returns. The screens load over the network, so each check uses waitUntil until the
 * expected text or row count appears.
 */
package com.zalnelix.phone.android.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.mall.activity.BuymedBuyNow;
import com.zalnelix.phone.android.mall.activity.DrugShopDetail;
import com.zalnelix.phone.android.mall.activity.ShoppingCar;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.shop.activity.ShopOrderDetail;
import com.zalnelix.phone.android.shop.activity.ShopOrderPayment;
import com.zalnelix.phone.android.shop.activity.ShopViewOrderList;
import com.zalnelix.phone.android.user.activity.UserMyCarActivity;
import com.zalnelix.phone.android.user.business.UserTrade;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.ViewText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

import java.util.concurrent.atomic.AtomicBoolean;

/** The older mall's cart and orders for the server's user 1001 (one line in the cart: 2 x 感冒灵颗粒 of store s1). */
public class OlderCartAndOrderTest extends AppTestBase {

    @Before
    public void logIn() {
        // The id has to match the key under which the server keeps the cart, since serverCart
        // reads carts by the same "1001".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_user_login_userid", "1001").commit();
    }

    private JsonArray serverCart() {
        // This is the server's own array, not a copy, so adding to it changes what the cart screen
        // loads.
        return server.data().getAsJsonObject("carts").getAsJsonArray("1001");
    }

    @Test
    public void goodsPutInTheCartAreKeptAndShownInTheCart() {
        DrugShopDetail detail = Robolectric.buildActivity(DrugShopDetail.class,
                new Intent().putExtra("id", "s1").putExtra("goods_id", "d1")).setup().get();
        waitUntil(() -> "感冒灵颗粒 10g*9袋".contentEquals(((TextView) detail.findViewById(R.id.goods_detail_name)).getText()));
        detail.findViewById(R.id.goods_detail_btn_cart).performClick();
        // The server's line goes from 2 to 3, one more having been added by the button.
        waitUntil(() -> serverCart().get(0).getAsJsonObject().get("goodsNum").getAsInt() == 3);

        detail.findViewById(R.id.btn_cart_open).performClick();
        Intent cartIntent = shadowOf(detail).getNextStartedActivity();
        ShoppingCar cart = Robolectric.buildActivity(ShoppingCar.class, cartIntent).setup().get();
        LinearLayout stores = (LinearLayout) cart.findViewById(R.id.shopping_car_mainlayout);
        // The cart shows one child per store.
        waitUntil(() -> stores.getChildCount() == 1);
        assertEquals("感冒灵颗粒 10g*9袋", ((TextView) stores.findViewById(R.id.txt_item_title)).getText().toString());
        assertEquals("3", ((TextView) stores.findViewById(R.id.shopping_car_num_number)).getText().toString());
    }

    @Test
    public void aStoresTotalAndCountAddUpAllItsGoods() {
        // deepCopy leaves the original line unchanged while the copy becomes a second goods of the
        // same store, so the count is 2 + 1 = 3.
        JsonObject line = serverCart().get(0).getAsJsonObject().deepCopy();
        line.addProperty("cartId", "2");
        line.addProperty("drugId", "d2");
        line.addProperty("goodsNum", 1);
        serverCart().add(line);
        ShoppingCar cart = Robolectric.buildActivity(ShoppingCar.class).setup().get();
        LinearLayout stores = (LinearLayout) cart.findViewById(R.id.shopping_car_mainlayout);
        waitUntil(() -> stores.getChildCount() == 1);
        // The tags end in the store's index, 0 for the first block, and the total covers both
        // lines at their fixture prices.
        assertEquals("共3件商品", ((TextView) stores.findViewWithTag("num0")).getText().toString());
        assertEquals("总价￥43.0元", ((TextView) stores.findViewWithTag("pricecar0")).getText().toString());
    }

    @Test
    public void buyingAllOfAStoreFromTheCartPlacesTheOrder() {
        ShoppingCar cart = Robolectric.buildActivity(ShoppingCar.class).setup().get();
        LinearLayout stores = (LinearLayout) cart.findViewById(R.id.shopping_car_mainlayout);
        waitUntil(() -> stores.getChildCount() == 1);
        ((Button) stores.findViewWithTag("btn_all_buy0")).performClick();
        // Buying all of the store's goods starts the order screen with them.
        Intent buyIntent = shadowOf(cart).getNextStartedActivity();
        assertEquals(BuymedBuyNow.class.getName(), buyIntent.getComponent().getClassName());

        BuymedBuyNow buy = Robolectric.buildActivity(BuymedBuyNow.class, buyIntent).setup().get();
        // The consignee and the shipping method arrive from the server, so confirming waits for
        // both.
        waitUntil(() -> "王小药".contentEquals(((TextView) buy.findViewById(R.id.consignee)).getText())
                && "快递".contentEquals(((TextView) buy.findViewById(R.id.shipping_name)).getText()));
        buy.findViewById(R.id.confirm_order).performClick();
        waitUntil(buy::isFinishing);

        JsonArray orders = server.data().getAsJsonArray("mallOrders");
        // The newest order is the last one in mallOrders. It must hold d1 at a count of 2, and d1
        // must be gone from the cart.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("50", order.get("status").getAsString());
        assertEquals("d1", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_id").getAsString());
        assertEquals("2", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_num").getAsString());
        assertNull(AppServer.find(serverCart(), "drugId", "d1"));

        ShopViewOrderList submitted = Robolectric.buildActivity(ShopViewOrderList.class,
                new Intent().putExtra("status", "50")).setup().get();
        // findViewById returns null until the rows exist; after that, the last row must show the
        // new order's sn.
        waitUntil(() -> submitted.findViewById(R.id.ordersn) != null
                && order.get("order_sn").getAsString().contentEquals(((TextView) lastRow(submitted).findViewById(R.id.ordersn)).getText()));
    }

    @Test
    public void anOrderOfTheListOpensWithItsGoodsInfoAndStore() {
        ShopViewOrderList submitted = Robolectric.buildActivity(ShopViewOrderList.class,
                new Intent().putExtra("status", "50")).setup().get();
        waitUntil(() -> submitted.findViewById(R.id.ordersn) != null);
        ListView orders = orderList(submitted);
        // The position counts header rows, so getHeaderViewsCount is the first data row.
        orders.performItemClick(lastRow(submitted), orders.getHeaderViewsCount(), 0);
        Intent open = shadowOf(submitted).getNextStartedActivity();
        assertEquals(ShopOrderDetail.class.getName(), open.getComponent().getClassName());

        ShopOrderDetail detail = Robolectric.buildActivity(ShopOrderDetail.class, open).setup().get();
        // The detail screen's pages come from the static tabSlide. Page 0 lists the goods, page 1
        // must show the order sn, and page 3 the store name.
        java.util.List<android.view.View> pages = DetailHtmlRenderer.tabSlide.getPages();
        ListView goods = (ListView) pages.get(0).findViewById(R.id.shopping_info_order_goods_view);
        waitUntil(() -> goods.getAdapter() != null);
        assertEquals(1, goods.getAdapter().getCount());
        assertNotNull(ViewText.find(pages.get(1), "2014010100001"));
        assertNotNull(ViewText.find(pages.get(3), "掌上大药房(南京东路店)"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void payingAnOrderOnlineIsToldUnpaid() {
        UserMyCarActivity trade = Robolectric.buildActivity(UserMyCarActivity.class).setup().get();
        UserTrade.pay(trade, "2014010100001");
        ShopOrderPayment pay = Robolectric.buildActivity(ShopOrderPayment.class, shadowOf(trade).getNextStartedActivity()).setup().get();
        RadioGroup methods = (RadioGroup) pay.findViewById(R.id.payment_options);
        // The three payment methods are shown once the options arrive from the server.
        waitUntil(() -> methods.getChildCount() == 3);
        pay.findViewById(R.id.payment_button).performClick();
        // Paying without completing brings the unfinished-payment toast. The screen stays open and
        // the server's pay_time stays empty.
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("", AppServer.find(server.data().getAsJsonArray("mallOrders"), "order_sn", "2014010100001").get("pay_time").getAsString());
    }

    @Test
    public void anUnpaidOrderOpensItsPaymentWithTheGoodsSpecification() {
        JsonObject order = AppServer.find(server.data().getAsJsonArray("mallOrders"), "order_sn", "2014010100001");
        // The fixture order is changed in place to the status the unpaid list asks for, and a spec
        // is added to its first goods.
        order.addProperty("status", "1110");
        order.getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("spec_info", "0.3g*20粒");
        ShopViewOrderList unpaid = Robolectric.buildActivity(ShopViewOrderList.class,
                new Intent().putExtra("status", "1110")).setup().get();
        waitUntil(() -> unpaid.findViewById(R.id.ordersn) != null);
        ListView orders = orderList(unpaid);
        orders.performItemClick(lastRow(unpaid), orders.getHeaderViewsCount(), 0);
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(ShopOrderPayment.class.getName(), pay.getComponent().getClassName());
        // The payment body must carry that spec text.
        assertTrue(pay.getStringExtra("pay_order_body").contains("规格：0.3g*20粒"));
    }

    @Test
    public void theCartShowsItsGoodsOnceAfterComingBackToIt() {
        ActivityController<UserMyCarActivity> trade = Robolectric.buildActivity(UserMyCarActivity.class).setup();
        Gallery goods = (Gallery) trade.get().findViewById(R.id.cart_goods_gallery);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        // Pausing and resuming makes the screen load its cart again.
        trade.pause().resume();
        AtomicBoolean loaded = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this marker has run, any
        // AsyncTask work queued before it by execute() is done. idle then runs the results it
        // posted, and the count must stay at 1, not doubled.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        waitUntil(loaded::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, goods.getAdapter().getCount());
    }

    private static ListView orderList(ShopViewOrderList list) {
        ListView view = null;
        // Walks every view of the window and keeps the last ListView found, or null if there is
        // none.
        for (android.view.View v : allViews(list.getWindow().getDecorView())) {
            if (v instanceof ListView) {
                view = (ListView) v;
            }
        }
        return view;
    }

    private static android.view.View lastRow(ShopViewOrderList list) {
        ListView view = orderList(list);
        // Rows exist only after layout, and the tall 1080 x 4000 layout makes room for all of
        // them.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        // Takes the second-to-last child, so the list's final child is never returned.
        return view.getChildAt(view.getChildCount() - 2);
    }

    /**
     * Collects views depth-first: the root first, and each group before its children.
     */
    private static java.util.List<android.view.View> allViews(android.view.View root) {
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        views.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                views.addAll(allViews(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}
