/*
 * Robolectric tests of the pharmacy pages. A @Before step stores a location in the preferences.
 * Each test then builds an activity, waits until its pull-to-refresh list shows data rows, and
 * checks those rows. The nearby page is opened once by deep link and once with a quick-search list
 * in its intent. On the list page, a service filter is applied by ticking a check box and
 * confirming. The search page is driven by typing a keyword and pressing Enter.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Pharmacies near the device (at People's Square: 康健药店 0.5 km, 掌上大药房 0.7 km): the nearby
 * page of the home's link, the list with its filters, the search by name.
 */
public class StoresTest extends AppTestBase {

    /**
     * Runs before every test, so each activity asks for pharmacies around this position and city;
     * the expected order and the filter results depend on it.
     */
    @Before
    public void locate() {
        PrefsUtils.putDouble("pref_location_latitude", 31.23037);
        PrefsUtils.putDouble("pref_location_longitude", 121.4737);
        PrefsUtils.putString2("pref_location_city", "上海市");
    }

    /**
     * Returns the inner ListView of a pull-to-refresh list; header counts and row positions are
     * counted on it, not on the wrapper.
     */
    private static ListView rows(PullToRefreshListView list) {
        return list.getRefreshableView();
    }

    @Test
    public void theNearbyPageListsThePharmaciesNearestFirstWithTheirGoods() {
        NearbyStoreActivity nearby = Robolectric.buildActivity(NearbyStoreActivity.class,
                new Intent().putExtra("is_deep_link_flag", true)).setup().get();
        PullToRefreshListView list = nearby.findViewById(R.id.lv_store);
        // The rows fill in from a server reply, so the first row is read only after this wait.
        waitUntil(() -> dataRows(rows(list)) > 1);
        // Data row 0 is the nearest pharmacy; its goods are checked through its first drug.
        StoreHomeDataNew.OptimalStore first = (StoreHomeDataNew.OptimalStore) dataItem(rows(list), 0);
        assertEquals("康健药店(人民广场店)", first.storename);
        assertEquals("d4", first.drugList.get(0).drugId);
    }

    @Test
    public void theNearbyPageShowsTheQuickSearchesItIsGiven() {
        ArrayList<QuickSearches> quickSearches = new ArrayList<>();
        quickSearches.add(new QuickSearches());
        NearbyStoreActivity nearby = Robolectric.buildActivity(NearbyStoreActivity.class,
                new Intent().putExtra("quickSearches", quickSearches)).setup().get();
        PullToRefreshListView list = nearby.findViewById(R.id.lv_store);
        waitUntil(() -> dataRows(rows(list)) > 1);
        // The page's header (quick searches, search title) follows the list's own loading row.
        assertEquals(2, rows(list).getHeaderViewsCount());
        // getView(1) therefore builds the page's own header, not a data row; the null convertView
        // makes the adapter inflate a fresh view.
        View header = rows(list).getAdapter().getView(1, null, rows(list));
        assertEquals(View.VISIBLE, header.findViewById(R.id.view_quick_search_title).getVisibility());
    }

    @Test
    public void theListKeepsThePharmaciesWithTheChosenServiceAndTheSearchFindsThemByName() {
        StoreActivity stores = Robolectric.buildActivity(StoreActivity.class).setup().get();
        PullToRefreshListView list = stores.findViewById(R.id.list_store);
        // Two rows: both pharmacies, before any filter is applied.
        waitUntil(() -> dataRows(rows(list)) == 2);
        // 24H营业: only 掌上大药房 is open day and night.
        ListView services = stores.findViewById(R.id.list_service);
        ((CheckBox) services.getAdapter().getView(2, null, services).findViewById(R.id.cb_tag)).setChecked(true);
        // Position 2 of the service list is the 24H option ticked just above; the confirm button
        // applies the ticked services and the list is awaited until it shrinks to one row.
        stores.findViewById(R.id.service_confirm).performClick();
        waitUntil(() -> dataRows(rows(list)) == 1);
        // s1 is the only store left after the filter.
        assertEquals("s1", ((StoreInfoList) dataItem(rows(list), 0)).storeId);

        SearchStoreActivity search = Robolectric.buildActivity(SearchStoreActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("康健");
        // Only a key-down event is dispatched, with no key-up, and the search page is expected to
        // start its query on it.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        PullToRefreshListView found = search.findViewById(R.id.list_store);
        // The search page has its own list; the keyword 康健 matches one store, s2.
        waitUntil(() -> dataRows(rows(found)) == 1);
        assertEquals("s2", ((StoreInfoList) dataItem(rows(found), 0)).storeId);
    }
}
