/*
 * Tests for the me tab's favourites, coupons and red packets screens, all run as seed user 1001.
 * Each test opens its screen in one of two ways: by tapping a labelled item in the me tab's
 * function grid, or by building the activity directly with Robolectric. It then waits for list row
 * counts that match the server's seed data. Some tests change server.data() between steps and
 * check that the screen follows the change. The two private helpers turn a pull-to-refresh list id
 * into its inner ListView and count only that list's data rows.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

/** From the me tab: favourites, coupons with the stores that take them, red packets. */
public class WalletPocketTest extends MeTestBase {

    /**
     * Runs before every test, so every screen built here belongs to user 1001.
     */
    @Before
    public void user1001() {
        logIn("1001");
    }

    /**
     * Counts adapter rows minus header and footer rows, so an adapter of 3 with one header and one
     * footer gives 3 - 1 - 1 = 1. It returns -1 while no adapter is set, which never equals the
     * expected counts of 0, 1 or 2, so a wait keeps going instead of passing early.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Returns null while the id has no view in the screen, so callers check for null before
     * calling rows.
     */
    private static ListView refreshable(android.app.Activity screen, int id) {
        return screen.findViewById(id) == null ? null : ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void theFavouriteStoresDrugsAndArticlesAreListed() {
        MainActivity main = meTab();
        tapItem(main.findViewById(R.id.gv_function_module), "我的收藏");
        MyCollectionActivity screen = opened(main, MyCollectionActivity.class);
        // The pager's pages 0, 1 and 2 hold the store, drug and article lists. Each list is
        // null-checked before counting, and each is expected to hold one row for user 1001.
        waitUntil(() -> refreshable(screen, R.id.store_list) != null && rows(refreshable(screen, R.id.store_list)) == 1);
        ViewPager pages = screen.findViewById(R.id.vp_collection);
        pages.setCurrentItem(1);
        waitUntil(() -> refreshable(screen, R.id.drug_list) != null && rows(refreshable(screen, R.id.drug_list)) == 1);
        pages.setCurrentItem(2);
        waitUntil(() -> refreshable(screen, R.id.article_list) != null && rows(refreshable(screen, R.id.article_list)) == 1);
    }

    @Test
    public void aDrugNoLongerAFavouriteLeavesTheListOnReturn() {
        // The controller is kept so the same activity can be paused and resumed later in the test.
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        MyCollectionActivity screen = controller.get();
        ((ViewPager) screen.findViewById(R.id.vp_collection)).setCurrentItem(1);
        waitUntil(() -> refreshable(screen, R.id.drug_list) != null && rows(refreshable(screen, R.id.drug_list)) == 1);
        JsonArray favorites = server.data().getAsJsonArray("favorites");
        // Removes user 1001's drug favourite from the server's data: where filters the favourites
        // by uuid, and find picks the entry of type drug.
        favorites.remove(AppServer.find(AppServer.where(favorites, "uuid", "1001"), "type", "drug"));
        // Pausing and then resuming is all that happens before the drug list is expected at 0
        // rows, so this step covers the screen reloading its favourites on resume.
        controller.pause().resume();
        waitUntil(() -> rows(refreshable(screen, R.id.drug_list)) == 0);
    }

    @Test
    public void aFavouriteArticleOpensItsOwnPage() {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.vp_collection)).setCurrentItem(2);
        waitUntil(() -> refreshable(screen, R.id.article_list) != null && rows(refreshable(screen, R.id.article_list)) == 1);
        ListView articles = refreshable(screen, R.id.article_list);
        // Passing the header count as the position clicks the first data row.
        articles.performItemClick(null, articles.getHeaderViewsCount(), 0);
        assertEquals("http://phone.app-backend.example/ydzx/article/101.html",
                started(screen, CommonWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void aCouponShowsTheStoresThatTakeIt() {
        MainActivity main = meTab();
        tapItem(main.findViewById(R.id.gv_function_module), "优惠券");
        MyCouponActivity coupons = opened(main, MyCouponActivity.class);
        ListView list = refreshable(coupons, R.id.list_coupon);
        waitUntil(() -> rows(list) == 1);
        // Builds the view of the first data row and clicks its tv_click child, not the row itself.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_click).performClick();
        CouponUsableActivity usable = opened(coupons, CouponUsableActivity.class);
        ListView stores = refreshable(usable, R.id.list_my_concern);
        waitUntil(() -> rows(stores) == 2);
    }

    @Test
    public void redPacketsToUseAndTheExpiredOnes() {
        MainActivity main = meTab();
        tapItem(main.findViewById(R.id.gv_function_module), "红包");
        MyHongbaoActivity open = opened(main, MyHongbaoActivity.class);
        ListView list = refreshable(open, R.id.list_my_hongbao);
        waitUntil(() -> rows(list) == 1);
        // more_history_hongbao opens a second MyHongbaoActivity, which is found from the first
        // screen and holds the expired packets.
        open.findViewById(R.id.more_history_hongbao).performClick();
        MyHongbaoActivity expired = opened(open, MyHongbaoActivity.class);
        ListView old = refreshable(expired, R.id.list_my_hongbao);
        waitUntil(() -> rows(old) == 1);
    }

    @Test
    public void aRedPacketCodeIsExchangedOnce() {
        AddRedbagActivity add = Robolectric.buildActivity(AddRedbagActivity.class).setup().get();
        type(add, R.id.et_add_redbag, "YAO2026");
        add.findViewById(R.id.btn_add_redbag).performClick();
        // The add screen finishing marks a successful exchange, after which user 1001 holds 3 red
        // packets on the server.
        waitUntil(add::isFinishing);
        assertEquals(3, AppServer.where(server.data().getAsJsonArray("meRedPackets"), "uuid", "1001").size());

        AddRedbagActivity again = Robolectric.buildActivity(AddRedbagActivity.class).setup().get();
        type(again, R.id.et_add_redbag, "YAO2026");
        again.findViewById(R.id.btn_add_redbag).performClick();
        // Exchanging the same code again must leave the count at 3 and keep the screen open.
        waitUntil(() -> server.data().getAsJsonArray("meRedPackets").size() == 3 && !again.isFinishing());
    }
}
