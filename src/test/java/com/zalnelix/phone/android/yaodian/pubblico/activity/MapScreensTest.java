/*
 * Robolectric tests of the map screens and the city picker. The store map passes the store's
 * coordinates on to MapNavigation, and the place chooser returns the place it was given. One city
 * pick crosses from ChooseLocationActivity to StoreSwitchCityActivity and back. Each activity is
 * built separately, so the test carries the started intent and the result between them by hand
 * with receiveResult. The last test follows the city list's letter overlay in the shadow window
 * manager until the activity is destroyed.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.City;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.activity.StoreSwitchCityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A store on the map and the route to it; a place picked on the map; a city picked from the server's list.
 */
public class MapScreensTest extends AppTestBase {

    @Test
    public void theStoreMapLeadsToTheRouteSearch() {
        // The device location goes into prefs, while the store's position arrives as extras
        // (39.91, 116.41) together with its name, phone and id.
        PrefsUtils.putDouble("pref_location_latitude", 39.9);
        PrefsUtils.putDouble("pref_location_longitude", 116.4);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MapModelActivity.class)
                .putExtra("lat", 39.91).putExtra("lng", 116.41).putExtra("name", "仁和药房")
                .putExtra("tel", "010-1234").putExtra("store_id", "12");
        MapModelActivity map = Robolectric.buildActivity(MapModelActivity.class, open).setup().get();

        map.findViewById(R.id.pubblico_btn_route_map).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(MapNavigation.class.getName(), route.getComponent().getClassName());
        // The route intent carries the store latitude as a Serializable Double, compared here
        // within 1e-9.
        assertEquals(39.91, (Double) route.getSerializableExtra("lat"), 1e-9);

        Robolectric.buildActivity(MapNavigation.class, route).setup();
        // The route screen's search answers through main-looper work, so the toast is read only
        // after idling.
        ShadowLooper.idleMainLooper();
        // No route service answers here: the screen says so.
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlaceUnderThePinIsReturned() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseLocationActivity.class)
                .putExtra("hasLngLat", "1").putExtra("lat", "31.23").putExtra("lng", "121.47").putExtra("city", "上海市");
        ChooseLocationActivity chooser = Robolectric.buildActivity(ChooseLocationActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        chooser.findViewById(R.id.pubblico_layout_right_text_more).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("上海市", result.getStringExtra("location_city"));
        assertEquals("31.23", result.getStringExtra("location_lat"));
        assertEquals("121.47", result.getStringExtra("location_lng"));
    }

    @Test
    public void aCityPickedFromTheListBecomesThePickersCity() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseLocationActivity.class)
                .putExtra("hasLngLat", "1").putExtra("lat", "31.23").putExtra("lng", "121.47").putExtra("city", "上海市");
        ChooseLocationActivity chooser = Robolectric.buildActivity(ChooseLocationActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        chooser.findViewById(R.id.tv_cityName).performClick();
        // The picker is started for a result, and its intent is kept so that receiveResult below
        // answers that same request.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(StoreSwitchCityActivity.class.getName(), pick.getComponent().getClassName());

        StoreSwitchCityActivity cities = Robolectric.buildActivity(StoreSwitchCityActivity.class, pick).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.list_view);
        // The city rows come from the server; more than 3 rows shows that the server's list has
        // arrived.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        ListAdapter rows = list.getAdapter();
        int hangzhou = -1;
        // Only rows that are City objects are matched by name, and the last match wins; hangzhou
        // stays -1 if no row matches.
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof City && "杭州市".equals(((City) row).getCityName())) {
                hangzhou = i;
            }
        }
        list.performItemClick(rows.getView(hangzhou, null, list), hangzhou, hangzhou);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The picked "杭州市" is shown in the chooser as "杭州", without the trailing "市".
        assertEquals("杭州", ((TextView) chooser.findViewById(R.id.tv_cityName)).getText().toString());
    }

    /** The city list left by back: its letter overlay leaves the window manager with it. */
    @Test
    public void theCityListLeftByBackTakesItsLetterOverlay() {
        ActivityController<StoreSwitchCityActivity> controller = Robolectric.buildActivity(StoreSwitchCityActivity.class).setup();
        StoreSwitchCityActivity cities = controller.get();
        ListView list = (ListView) cities.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // The shadow window manager lists every view added to the window, which is how the overlay
        // is found.
        ShadowWindowManagerImpl windows = Shadow.extract(cities.getSystemService(Context.WINDOW_SERVICE));
        // While the list is open, at least one window view belongs to this activity's context.
        assertTrue(windows.getViews().stream().anyMatch(view -> view.getContext() == cities));

        cities.onBackPressed();
        controller.pause().stop().destroy();
        // After back and the full teardown, no window view with this activity's context is left.
        assertFalse(windows.getViews().stream().anyMatch(view -> view.getContext() == cities));
    }
}
