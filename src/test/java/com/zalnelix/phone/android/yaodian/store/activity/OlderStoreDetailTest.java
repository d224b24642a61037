/*
 * Exercises the two older store pages against the test server's data for store s1. StoreDetail
 * lists the goods of the selected class in lv_right and its comments on the pager's second page.
 * The tests edit the server data or swap the store/storeGoods route before opening the page, to
 * cover an off-sale first class, a class reply without a goods list and a store without a rank,
 * and restore any swapped route in finally. StoreDetailOld shows two of the store's three coupons
 * and a more link that opens CouponListActivity on all of them.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import org.junit.Test;
import org.robolectric.Robolectric;

import appserver.AppServer;

/** The older store pages of store s1: StoreDetail's goods by class and comments, StoreDetailOld's coupons. */
public class OlderStoreDetailTest extends AppTestBase {

    @Test
    public void showsTheGoodsOfAClassAndTheComments() {
        StoreDetail store = Robolectric.buildActivity(StoreDetail.class, new Intent().putExtra("storeId", "s1")).setup().get();
        // The store name appearing marks the store reply as applied before the goods list is read.
        waitUntil(() -> "掌上大药房(南京东路店)".contentEquals(((TextView) store.findViewById(R.id.tv_storeName)).getText()));
        ListView goods = store.findViewById(R.id.lv_right);
        // goods is looked up before the wait; its adapter may still be null until the first
        // class's reply arrives, hence the null checks.
        waitUntil(() -> goods != null && goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        assertEquals("d1", ((DrugList) goods.getAdapter().getItem(0)).drugId);

        // The second class of 感冒发烧 (退热止痛) loads its goods.
        ExpandableListView classes = store.findViewById(R.id.elv);
        // Flat position 2 counts group rows and expanded child rows together, which lands on the
        // class named in the comment above.
        classes.performItemClick(null, 2, 2);
        waitUntil(() -> goods.getAdapter().getCount() == 1 && "d2".equals(((DrugList) goods.getAdapter().getItem(0)).drugId));

        ((ViewPager) store.findViewById(R.id.pager_list)).setCurrentItem(1);
        // The comments list is looked up on every check and tested for null, since the pager's
        // second page may not be built yet.
        waitUntil(() -> {
            ListView comments = store.findViewById(R.id.lv_comment);
            return comments != null && comments.getAdapter() != null && comments.getAdapter().getCount() == 2;
        });
        ListView comments = store.findViewById(R.id.lv_comment);
        // The adapter's items are YdComment entities themselves.
        assertEquals(YdComment.class, comments.getAdapter().getItem(0).getClass());
    }

    @Test
    public void aFirstClassWithoutGoodsShowsNoneAndTheNextClassStillLoads() {
        // 感冒灵颗粒 (d1), the only goods of 感冒药, is off sale: that class comes with no goods and no filters.
        AppServer.find(server.data().getAsJsonArray("goods"), "drugId", "d1").addProperty("isEnable", "0");
        // Opened after the data change, so the page's first reply already leaves d1 out.
        StoreDetail store = Robolectric.buildActivity(StoreDetail.class, new Intent().putExtra("storeId", "s1")).setup().get();
        waitUntil(() -> "掌上大药房(南京东路店)".contentEquals(((TextView) store.findViewById(R.id.tv_storeName)).getText()));
        ListView goods = store.findViewById(R.id.lv_right);
        waitUntil(() -> goods != null && goods.getAdapter() != null);
        // An empty class gives an adapter with no rows, not a missing adapter.
        assertEquals(0, goods.getAdapter().getCount());

        ExpandableListView classes = store.findViewById(R.id.elv);
        // The next class still loads its own goods after the empty first one.
        classes.performItemClick(null, 2, 2);
        waitUntil(() -> goods.getAdapter().getCount() == 1 && "d2".equals(((DrugList) goods.getAdapter().getItem(0)).drugId));
    }

    @Test
    public void aClassWhoseReplyHasNoGoodsListShowsNoGoods() {
        // Saved so the finally block restores the usual route for later tests.
        AppServer.Handler classGoods = server.handler("store/storeGoods");
        // The reply for a class leaves its goods list out.
        server.route("store/storeGoods", request -> server.ok(AppServer.wrap("filter", new JsonArray())));
        try {
            StoreDetail store = Robolectric.buildActivity(StoreDetail.class, new Intent().putExtra("storeId", "s1")).setup().get();
            waitUntil(() -> "掌上大药房(南京东路店)".contentEquals(((TextView) store.findViewById(R.id.tv_storeName)).getText()));
            ListView goods = store.findViewById(R.id.lv_right);
            // Before any click the list already holds one goods under the swapped route; the
            // change shows only when a class is clicked.
            waitUntil(() -> goods != null && goods.getAdapter() != null && goods.getAdapter().getCount() == 1);

            ((ExpandableListView) store.findViewById(R.id.elv)).performItemClick(null, 2, 2);
            // A reply carrying only the filter array empties the list rather than keeping the
            // previous class's goods.
            waitUntil(() -> goods.getAdapter().getCount() == 0);
        } finally {
            server.route("store/storeGoods", classGoods);
        }
    }

    @Test
    public void aStoreWithoutARankStillShowsItsGoods() {
        // The first store in the data has its rank removed before the page for s1 is opened.
        server.data().getAsJsonArray("stores").get(0).getAsJsonObject().remove("rank");
        StoreDetail store = Robolectric.buildActivity(StoreDetail.class, new Intent().putExtra("storeId", "s1")).setup().get();
        waitUntil(() -> {
            ListView goods = store.findViewById(R.id.lv_right);
            return goods != null && goods.getAdapter() != null && goods.getAdapter().getCount() == 1;
        });
        assertEquals("d1", ((DrugList) ((ListView) store.findViewById(R.id.lv_right)).getAdapter().getItem(0)).drugId);
    }

    @Test
    public void theOldestPageShowsTwoCouponsAndMoreListsThemAll() {
        // Two more vouchers of s1, so the page shows two and its "more".
        JsonArray vouchers = server.data().getAsJsonArray("vouchers");
        // Each copy starts from the first voucher with deepCopy, so setting the copy's id and name
        // leaves that voucher untouched.
        for (String id : new String[]{"v8", "v9"}) {
            JsonObject voucher = vouchers.get(0).getAsJsonObject().deepCopy();
            voucher.addProperty("couponId", id);
            voucher.addProperty("couponName", "兑换券" + id);
            vouchers.add(voucher);
        }
        StoreDetailOld store = Robolectric.buildActivity(StoreDetailOld.class, new Intent().putExtra("store_id", "s1")).setup().get();
        ListView coupons = store.findViewById(R.id.list_coupon);
        // Two rows on the page although the store now has three vouchers.
        waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        assertEquals("v1", ((CouponList) coupons.getAdapter().getItem(0)).couponId);
        // The more link is visible because the page holds back the third voucher.
        assertEquals(android.view.View.VISIBLE, store.findViewById(R.id.more_coupon).getVisibility());

        store.findViewById(R.id.more_coupon).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, next).setup().get();
        ListView all = list.findViewById(R.id.list);
        // The full list has all three, in data order; index 2 is the last voucher added.
        waitUntil(() -> all.getAdapter().getCount() == 3);
        assertEquals("兑换券v9", ((CouponList) all.getAdapter().getItem(2)).couponName);
    }
}
