/*
 * Checks the nearby-hospital screens after a fixed location is written to preferences, so every
 * screen reads the same place. The tab fragments are found through the fragment manager, and their
 * lists are read as text by rowTexts. Order is asserted by comparing the indexes of hospital names
 * in that text. Each tap's started intent is checked and then built into its activity, so one
 * screen leads to the next. Map markers are counted by reading a private field of BaiduMap through
 * reflection.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;
import com.zalnelix.phone.android.yaodian.drug.fragment.HospitalListFragment;
import com.zalnelix.phone.android.yaodian.drug.fragment.HospitalRankFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

/** Nearby hospitals: the list of the located province, the rankings, the map, a hospital. */
public class HospitalsTest extends DrugTestBase {

    /** The hospital list of a tab's fragment. */
    private static PullToRefreshListView hospitalList(NearbyHospitalActivityNew nearby, Class<?> tab) {
        // Only fragments that are attached and have a view can match. A tab not yet opened has no
        // view, so the helper gives null for it.
        for (Fragment fragment : nearby.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.list_hospital);
            }
        }
        // Null means the tab's view is not made yet; the ranking wait checks for it before reading
        // rows.
        return null;
    }

    private static PullToRefreshListView rankList(NearbyHospitalActivityNew nearby) {
        return hospitalList(nearby, HospitalRankFragment.class);
    }

    /** From the hub: the located province's hospitals, nearest first; a hospital; the general ranking; the map. */
    @Test
    public void nearbyHospitalsByListRankingAndMapAndAHospital() throws Exception {
        // Latitude, longitude, city and province are all set. The list is limited to the province
        // and ordered from this point.
        PrefsUtils.putDouble("pref_location_latitude", 31.23037);
        PrefsUtils.putDouble("pref_location_longitude", 121.4737);
        PrefsUtils.putString2("pref_location_city", "上海市");
        PrefsUtils.putString2("pref_location_province", "上海市");
        NearbyHospitalActivityNew nearby = Robolectric.buildActivity(NearbyHospitalActivityNew.class).setup().get();
        PullToRefreshListView list = hospitalList(nearby, HospitalListFragment.class);
        // Waiting for the sixth hospital also guards the order check below. indexOf gives -1 for a
        // missing name, and -1 would pass the "less than" comparison.
        waitUntil(() -> rowTexts(list).contains("上海市第六人民医院"), () -> rowTexts(list));
        String listed = rowTexts(list);
        assertTrue(listed, listed.indexOf("上海市第一人民医院") < listed.indexOf("上海市第六人民医院"));
        // Hospitals from another province must not appear in this list.
        assertTrue(listed, !listed.contains("杭州"));

        // The click goes to the inner ListView from getRefreshableView, which is where the item
        // listener sits.
        ListView rows = list.getRefreshableView();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent open = nextStarted(nearby, HospitalDetailActivityNew.class);
        HospitalDetailActivityNew hospital = Robolectric.buildActivity(HospitalDetailActivityNew.class, open).setup().get();
        // The detail arrives after the screen is built, so the address is waited on before the
        // phone number is checked.
        waitUntil(() -> screen(hospital).contains("武进路85号"), () -> screen(hospital));
        assertTrue(screen(hospital).contains("021-63240090"));

        // The second title radio opens the ranking tab. Its fragment and list exist only after
        // this click, so the wait first checks for null.
        nearby.findViewById(R.id.pubblico_group_title_radio2).performClick();
        waitUntil(() -> rankList(nearby) != null && rowTexts(rankList(nearby)).contains("上海市第六人民医院"),
                () -> rankList(nearby) == null ? "" : rowTexts(rankList(nearby)));
        String ranked = rowTexts(rankList(nearby));
        // Unlike the nearby list, the ranking must include the Hangzhou hospital. If it were
        // missing, indexOf would give -1 and this assertion would fail.
        assertTrue(ranked, ranked.indexOf("上海市第一人民医院") < ranked.indexOf("杭州市第一人民医院"));
        // The right image button opens the map; its intent is taken from nextStarted and built
        // into the map screen.
        nearby.findViewById(R.id.pubblico_layout_right_img_btn).performClick();
        HospitalMapModelActivity map = Robolectric.buildActivity(HospitalMapModelActivity.class,
                nextStarted(nearby, HospitalMapModelActivity.class)).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview_hosptial)).getMap();
        // BaiduMap keeps its overlays in a private field, and reading that field is how the test
        // sees that markers were added.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        waitUntil(() -> {
            try {
                // At least two overlays must be present. An access failure is wrapped in an
                // AssertionError so the lambda can throw it without a checked exception.
                return ((List<?>) overlays.get(baiduMap)).size() >= 2;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A hospital the server no longer has: its phone and address rows, with nothing loaded, do nothing. */
    @Test
    public void rowsOfAHospitalThatDidNotLoadDoNothing() {
        // The id "399" has no hospital on the server, so the detail screen never gets any data.
        HospitalDetailActivityNew hospital = Robolectric.buildActivity(HospitalDetailActivityNew.class,
                new Intent().putExtra("id", "399")).setup().get();
        // The clicks come after the replies, so they act on the screen's final, empty state and
        // not on a screen still loading.
        waitForReplies();
        hospital.findViewById(R.id.phone_rect).performClick();
        hospital.findViewById(R.id.address_rect).performClick();
        // Neither click may start any activity.
        assertNull(shadowOf(hospital).getNextStartedActivity());
    }
}
