/*
 * Tests of store s1's pages. Before each test, StoreDetailActivity is opened for user 1001 and the
 * test waits until the store's name shows, so every tap below acts on a loaded page. The tests
 * cover its class grid, a goods tap, calling, the map, the goods search and the qualifications.
 * They also cover the no-sale page's comments, with and without a latitude, and a page whose reply
 * has no storeInfo. Each test reads the started intents with next, in the order its own taps start
 * them.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDataInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** The page of store s1 (classes 感冒发烧 and 咳嗽用药; two comments; two qualification pictures) as a store row opens it. */
public class StoreDetailTest extends AppTestBase {

    private StoreDetailActivity store;

    @Before
    public void openTheStore() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        store = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("storeId", "s1")).setup().get();
        waitUntil(() -> "掌上大药房(南京东路店)".contentEquals(((TextView) store.findViewById(R.id.tv_store_name)).getText()));
    }

    private Intent next(Activity activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so two calls give
        // two successive starts and a start is never read twice.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePageShowsTheGoodsByClassAndAClassShowsAllItsGoods() {
        assertEquals("上海市黄浦区南京东路100号", ((TextView) store.findViewById(R.id.tv_store_address)).getText().toString());
        GridView classes = store.findViewById(R.id.gv_classify);
        // s1 has two classes, and the first, 感冒发烧, carries two goods in the grid's item.
        assertEquals(2, classes.getAdapter().getCount());
        StoreDataInfo.ClassifyTwo colds = (StoreDataInfo.ClassifyTwo) classes.getAdapter().getItem(0);
        assertEquals("感冒发烧", colds.name);
        assertEquals(2, colds.drugList.size());

        // Position 1 is the second class, 咳嗽用药; the intent it starts is then used to build that
        // class's page by hand.
        classes.performItemClick(null, 1, 1);
        Intent classify = next(store);
        assertEquals(StoreClassifyDrugActivity.class.getName(), classify.getComponent().getClassName());
        StoreClassifyDrugActivity coughs = Robolectric.buildActivity(StoreClassifyDrugActivity.class, classify).setup().get();
        PullToRefreshListView goods = coughs.findViewById(R.id.lv_goods);
        // Both cough goods must load before the first is read; the assertion below checks they are
        // sorted cheapest first.
        waitUntil(() -> dataRows(goods.getRefreshableView()) == 2);
        // The cheapest first.
        assertEquals("复方甘草片 100片", ((BigSearch.BigSearchInfo) dataItem(goods.getRefreshableView(), 0)).drugName);
    }

    @Test
    public void aGoodsOfTheStoreOpensItsDetailInTheStore() {
        // The second goods of the first class, as its tile reports it.
        store.onDrugClick(0, 1);
        // The tile's report is (class 0, goods 1): the second goods of 感冒发烧, which must be d2,
        // opened with storeId s1 so its detail is shown in this store.
        Intent drug = next(store);
        assertEquals(com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals("d2", drug.getStringExtra(""));
        assertEquals("s1", drug.getStringExtra("storeId"));
    }

    @Test
    public void theStoreIsCalledAndShownOnTheMap() {
        // With CALL_PHONE granted the call goes out directly as ACTION_CALL; the dialog's positive
        // button confirms it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        store.findViewById(R.id.rl_contact_store).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The call starts only after the confirm is handled, so the test waits for it instead of
        // reading at once.
        waitUntil(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent call = next(store);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:021-63210001"), call.getData());

        store.findViewById(R.id.ll_store_address).performClick();
        Intent map = next(store);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent's data starts with the store's latitude then longitude.
        assertTrue(map.getDataString().startsWith("31.2352,121.4781"));
    }

    @Test
    public void theStoresGoodsAreSearchedAndItsQualificationsShown() {
        store.findViewById(R.id.pubblico_layout_right_img_other).performClick();
        Intent searchIntent = next(store);
        SearchStoreDrugActivity search = Robolectric.buildActivity(SearchStoreDrugActivity.class, searchIntent).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("布洛芬");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would; only d2 matches
        // 布洛芬.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullToRefreshListView found = search.findViewById(R.id.lv_goods);
        waitUntil(() -> dataRows(found.getRefreshableView()) == 1);
        assertEquals("d2", ((BigSearch.BigSearchInfo) dataItem(found.getRefreshableView(), 0)).drugId);

        store.findViewById(R.id.tv_qualification).performClick();
        CertificateActivity certificates = Robolectric.buildActivity(CertificateActivity.class, next(store)).setup().get();
        // The certificate list and its adapter may appear only after the reply, so both are
        // awaited before the two pictures are counted.
        waitUntil(() -> certificates.findViewById(R.id.lv_qualification) != null
                && ((PullToRefreshListView) certificates.findViewById(R.id.lv_qualification)).getRefreshableView().getAdapter() != null);
        assertEquals(2, dataRows(((PullToRefreshListView) certificates.findViewById(R.id.lv_qualification)).getRefreshableView()));
    }

    @Test
    public void aStoreWithoutOnlineSaleShowsItsComments() {
        StoreDetialNoSaleActivity page = Robolectric.buildActivity(StoreDetialNoSaleActivity.class,
                new Intent().putExtra("storeId", "s1")).setup().get();
        ListView comments = page.findViewById(R.id.list_comment);
        waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        assertEquals("药品齐全", ((com.zalnelix.phone.android.yaodian.store.entity.YdComment) comments.getAdapter().getItem(0)).content);
    }

    @Test
    public void aStoreWithoutOnlineSaleOrCoordinatesShowsItsComments() {
        // The saved handler builds the usual reply, and the replacement only nulls storeInfo.lat
        // in it. The no-sale page must still list both comments without coordinates.
        AppServer.Handler entrance = server.handler("store/storeEntrance");
        server.route("store/storeEntrance", request -> {
            JsonObject reply = JsonParser.parseString(entrance.handle(request)).getAsJsonObject();
            reply.getAsJsonObject("data").getAsJsonObject("storeInfo").add("lat", JsonNull.INSTANCE);
            return reply.toString();
        });
        try {
            StoreDetialNoSaleActivity page = Robolectric.buildActivity(StoreDetialNoSaleActivity.class,
                    new Intent().putExtra("storeId", "s1")).setup().get();
            ListView comments = page.findViewById(R.id.list_comment);
            waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        } finally {
            server.route("store/storeEntrance", entrance);
        }
    }

    @Test
    public void aStoreTheServerGivesNoInfoOfShowsItsGoods() {
        // The usual reply loses its whole storeInfo: the goods grid must still fill. The contact
        // tap must not fail, and the qualifications tap must still pass s1, which this page was
        // opened with.
        AppServer.Handler entrance = server.handler("store/storeNewEntrance");
        server.route("store/storeNewEntrance", request -> {
            JsonObject reply = JsonParser.parseString(entrance.handle(request)).getAsJsonObject();
            reply.getAsJsonObject("data").remove("storeInfo");
            return reply.toString();
        });
        try {
            StoreDetailActivity page = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("storeId", "s1")).setup().get();
            GridView classes = page.findViewById(R.id.gv_classify);
            waitUntil(() -> classes.getAdapter().getCount() == 2);
            page.findViewById(R.id.rl_contact_store).performClick();
            page.findViewById(R.id.tv_qualification).performClick();
            // The intent read here must be the first one started after the contact tap, and it
            // must carry storeId s1.
            assertEquals("s1", next(page).getStringExtra("storeId"));
        } finally {
            server.route("store/storeNewEntrance", entrance);
        }
    }
}
