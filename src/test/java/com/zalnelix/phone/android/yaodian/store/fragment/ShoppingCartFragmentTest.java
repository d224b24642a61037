/*
 * Robolectric tests of the cart tab. @Before empties the device cart. openCart logs in a user,
 * opens the main screen on the cart tab and waits for at least one store group. Rows are built
 * straight from the expandable adapter and their buttons clicked. Results are checked in the
 * server's cart for 1001, or, for a user not logged in, in ShoppingCartDb on the device.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.activity.PlaceOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The cart tab of the main screen against the server's cart of user 1001 (two 感冒灵 in store s1). */
public class ShoppingCartFragmentTest extends AppTestBase {

    /**
     * Both are set by openCart. cart is the expandable list's adapter; its groups are stores and
     * its children are goods lines.
     */
    private MainActivity main;
    private ExpandableListAdapter cart;

    @Before
    public void emptyTheDeviceCart() {
        // The device cart is reached through getInstance and is cleared before each test; the
        // server's cart is not touched here.
        ShoppingCartDb.getInstance().clearAllStores();
    }

    private void openCart(String userId) {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("pref_user_userid", userId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_shopping_cart).performClick();
        PullToRefreshExpandableListView list = main.findViewById(R.id.lv_goods_info);
        cart = list.getRefreshableView().getExpandableListAdapter();
        // The cart loads after the tab opens, so openCart waits for its first store group.
        waitUntil(() -> cart.getGroupCount() > 0);
    }

    private View goodsRow(int group, int child) {
        // Each call builds a new child view, so what is read from it reflects the adapter's data
        // at that moment.
        return cart.getChildView(group, child, false, null, new FrameLayout(main));
    }

    private JsonArray serverCart() {
        return server.data().getAsJsonObject("carts").getAsJsonArray("1001");
    }

    private void waitForServerNum(int num) {
        // Waits until the server's cart for 1001 holds exactly one line with that goodsNum; one
        // add from 2, for example, ends the wait at 3.
        waitUntil(() -> serverCart().size() == 1 && serverCart().get(0).getAsJsonObject().get("goodsNum").getAsInt() == num);
    }

    @Test
    public void showsTheStoresAndGoods() {
        openCart("1001");
        assertEquals(1, cart.getGroupCount());
        assertEquals(1, cart.getChildrenCount(0));
        assertEquals("2", ((android.widget.TextView) goodsRow(0, 0).findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void changesAQuantity() {
        openCart("1001");
        // One add takes the count from 2 to 3, on the server and in the row; one subtract then
        // brings the server back to 2.
        goodsRow(0, 0).findViewById(R.id.iv_add).performClick();
        waitForServerNum(3);
        waitUntil(() -> "3".contentEquals(((android.widget.TextView) goodsRow(0, 0).findViewById(R.id.tv_number)).getText()));
        goodsRow(0, 0).findViewById(R.id.iv_sub).performClick();
        waitForServerNum(2);
    }

    @Test
    public void deletesGoods() {
        openCart("1001");
        goodsRow(0, 0).findViewById(R.id.iv_delete).performClick();
        // Deleting asks first; the latest dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> serverCart().size() == 0);
        // The cart is loaded again once the server has deleted the line: it shows as empty.
        waitUntil(() -> main.findViewById(R.id.ll_cart_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearsInvalidGoods() {
        // A line for d3 is added to the server's cart before the tab opens. It loads as a second
        // child of store s1, and that row shows the clear-invalid control.
        JsonObject soldOut = new JsonObject();
        soldOut.addProperty("cartId", "2");
        soldOut.addProperty("storeId", "s1");
        soldOut.addProperty("drugId", "d3");
        soldOut.addProperty("goodsNum", 1);
        serverCart().add(soldOut);
        openCart("1001");
        assertEquals(2, cart.getChildrenCount(0));
        View invalidRow = goodsRow(0, 1);
        assertEquals(View.VISIBLE, invalidRow.findViewById(R.id.rl_clear_invalid).getVisibility());
        invalidRow.findViewById(R.id.rl_clear_invalid).performClick();
        // The tap removes the line on the server, and the list then drops back to one child.
        waitUntil(() -> serverCart().size() == 1);
        waitUntil(() -> cart.getChildrenCount(0) == 1);
    }

    @Test
    public void goesToPlaceTheOrderOfTheChosenGoods() {
        openCart("1001");
        // Taps the select box in store s1's group row, then the order button.
        cart.getGroupView(0, true, null, new FrameLayout(main)).findViewById(R.id.iv_select).performClick();
        main.findViewById(R.id.tv_place_order).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("s1", order.getStringExtra("storeId"));
        // cartId 1 is the seeded line, sent with its store s1 to the order page.
        assertEquals("1", order.getStringExtra("cartId"));
    }

    @Test
    public void keepsTheCartOfAUserNotLoggedInOnTheDevice() {
        DrugInfo drug = new DrugInfo();
        drug.drugId = "d4";
        drug.goodsPrice = "32.00";
        drug.goodsPriceFinal = "32.00";
        drug.storage = "20";
        // An empty user id stands for a user not logged in. The drug is added to the device cart
        // for store s2 with quantity 1, and the call must report success.
        PrefsUtils.putString2("pref_user_userid", "");
        assertTrue(ShoppingCartDb.getInstance().addOrUpdateDrug(drug, "s2", 1, "", ""));
        openCart("");
        assertEquals("康健药店(人民广场店)", ((android.widget.TextView) cart.getGroupView(0, true, null, new FrameLayout(main))
                .findViewById(R.id.tv_drug_store)).getText().toString());
        goodsRow(0, 0).findViewById(R.id.iv_add).performClick();
        // For this user, the add raises the device cart's count from 1 to 2.
        waitUntil(() -> ShoppingCartDb.getInstance().getBuyNum("s2", "d4") == 2);
    }
}
