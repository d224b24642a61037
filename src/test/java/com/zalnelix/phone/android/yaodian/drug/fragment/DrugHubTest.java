/*
 * Hosts DrugFragment in a bare FragmentActivity and taps its tiles to check the screens they open,
 * then follows each screen into its activity. openTile builds the host and grid once and keeps
 * them in fields, so later taps in the same test reuse the same hub; JUnit makes a new test
 * instance for each test, so every test starts without a hub. Tile positions follow the order of
 * the tiles the server sends. List views that may be pull-to-refresh wrappers are unwrapped by
 * rows before clicking.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;
import com.zalnelix.phone.android.yaodian.drug.activity.CommonSymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DesaseAndSymptomEncyclopediaActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DiseaseClassifyByCrowdActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DiseaseEncyclopediaActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugClassifyActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugListBySymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.PocketExaminationActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SeriousDiseasesActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The medicine hub and the screens its tiles open. */
public class DrugHubTest extends DrugTestBase {

    /**
     * Null until the first openTile call in a test; tests that reach hub views directly call
     * openTile first.
     */
    private FragmentActivity host;
    private GridView tiles;

    /** The hub in its host, its tiles named by the server; tapping tile i opens the next screen. */
    private Intent openTile(int position, Class<?> expected) {
        if (host == null) {
            host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow adds the fragment before returning, so its views exist for the lookup
            // below.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DrugFragment()).commitNow();
            tiles = host.findViewById(R.id.gv_durg);
            // The wait is for the name of one tile, "附近医院", after which the tiles are read as
            // filled.
            waitUntil(() -> rowTexts(tiles).contains("附近医院"), () -> rowTexts(tiles));
        }
        // The tile's view comes from the grid's adapter, and both position and id are given as the
        // position.
        tiles.performItemClick(tiles.getAdapter().getView(position, null, tiles), position, position);
        // The intent returned is the one started by the tap, of the class that the caller expects.
        return nextStarted(host, expected);
    }

    private static ListView rows(View list) {
        // PullToRefreshListView is not a ListView, so its inner list is taken; any other view must
        // already be a ListView, or the cast fails.
        return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
    }

    /** The drug helper's crowds open their diseases; a tile's "new" mark goes once it was opened. */
    @Test
    public void hubOpensACrowdsDiseasesAndForgetsWhatWasSeen() {
        openTile(1, SeriousDiseasesActivity.class);
        // Opening tile 1 hides its "new" mark, while tile 2, not yet opened, keeps it.
        assertEquals(View.GONE, tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.newTag).getVisibility());
        assertEquals(View.VISIBLE, tiles.getAdapter().getView(2, null, tiles).findViewById(R.id.newTag).getVisibility());

        GridView crowds = host.findViewById(R.id.gv_drug_top);
        assertTrue(rowTexts(crowds).contains("老人"));
        // The crowd at grid position 3 must open its diseases with classId "4".
        crowds.performItemClick(crowds.getAdapter().getView(3, null, crowds), 3, 3);
        Intent open = nextStarted(host, DiseaseClassifyByCrowdActivity.class);
        assertEquals("4", open.getStringExtra("classId"));
        DiseaseClassifyByCrowdActivity crowd = Robolectric.buildActivity(DiseaseClassifyByCrowdActivity.class, open).setup().get();
        waitUntil(() -> rowTexts(crowd.findViewById(R.id.lv_right)).contains("急性支气管炎"),
                () -> rowTexts(crowd.findViewById(R.id.lv_right)));
    }

    /** Drug classes to a class's drugs to the drug's page. */
    @Test
    public void drugClassesLeadToTheirDrugs() {
        // Tile 3 opens the drug classes, which wait for their right-hand list before a class is
        // clicked.
        DrugClassifyActivity classes = Robolectric.buildActivity(DrugClassifyActivity.class, openTile(3, DrugClassifyActivity.class)).setup().get();
        ListView right = classes.findViewById(R.id.lv_right);
        waitUntil(() -> rowTexts(right).contains("感冒药"), () -> rowTexts(right));
        right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
        DrugListBySymptomActivity list = Robolectric.buildActivity(DrugListBySymptomActivity.class,
                nextStarted(classes, DrugListBySymptomActivity.class)).setup().get();
        View drugs = list.findViewById(R.id.lv_drug);
        waitUntil(() -> rowTexts(drugs).contains("感冒灵颗粒"), () -> rowTexts(drugs));
        // The view is made for row 0 of the inner list's adapter, while 1 is passed as position
        // and id to the item listener.
        rows(drugs).performItemClick(rows(drugs).getAdapter().getView(0, null, rows(drugs)), 1, 1);
        // The drug page gets the first drug's id in its "id" extra.
        assertEquals("d1", nextStarted(list, DrugDetailActivity.class).getStringExtra("id"));
    }

    /** The classes' search lists the drugs whose name holds the text; a found drug opens its page. */
    @Test
    public void drugClassSearchFindsADrug() {
        // Built with no intent, so the search is reached directly and not through the hub.
        DrugClassifyActivity classes = Robolectric.buildActivity(DrugClassifyActivity.class).setup().get();
        ((android.widget.EditText) classes.findViewById(R.id.et_search)).setText("感冒灵");
        ListView found = classes.findViewById(R.id.list_search);
        // Typing alone must fill list_search with the matching drugs.
        waitUntil(() -> rowTexts(found).contains("感冒灵颗粒"), () -> rowTexts(found));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("d1", nextStarted(classes, DrugDetailActivity.class).getStringExtra("id"));
    }

    /** Common symptoms by department, and the serious and rare diseases. */
    @Test
    public void commonSymptomsAndSeriousDiseasesListTheirKinds() {
        // Tile 0 opens common symptoms and tile 1 serious diseases; both list their items in
        // comsymItem2.
        CommonSymptomActivity common = Robolectric.buildActivity(CommonSymptomActivity.class, openTile(0, CommonSymptomActivity.class)).setup().get();
        waitUntil(() -> rowTexts(common.findViewById(R.id.comsymItem2)).contains("咳嗽"), () -> rowTexts(common.findViewById(R.id.comsymItem2)));
        // This second openTile call reuses the hub that the first call built.
        SeriousDiseasesActivity serious = Robolectric.buildActivity(SeriousDiseasesActivity.class, openTile(1, SeriousDiseasesActivity.class)).setup().get();
        waitUntil(() -> rowTexts(serious.findViewById(R.id.comsymItem2)).contains("肌萎缩侧索硬化"), () -> rowTexts(serious.findViewById(R.id.comsymItem2)));
    }

    /** The encyclopedia by department: a department's diseases first, then the others. */
    @Test
    public void encyclopediaListsADepartmentsDiseases() {
        // Tile 5 opens the encyclopedia by department.
        DesaseAndSymptomEncyclopediaActivity encyclopedia = Robolectric.buildActivity(DesaseAndSymptomEncyclopediaActivity.class,
                openTile(5, DesaseAndSymptomEncyclopediaActivity.class)).setup().get();
        ListView offices = encyclopedia.findViewById(R.id.comsymItem2);
        waitUntil(() -> rowTexts(offices).contains("呼吸内科"), () -> rowTexts(offices));
        // The first department opens DiseaseEncyclopediaActivityNew, whose common list must then
        // hold "急性支气管炎".
        offices.performItemClick(offices.getAdapter().getView(0, null, offices), 0, 0);
        DiseaseEncyclopediaActivityNew diseases = Robolectric.buildActivity(DiseaseEncyclopediaActivityNew.class,
                nextStarted(encyclopedia, DiseaseEncyclopediaActivityNew.class)).setup().get();
        waitUntil(() -> rowTexts(diseases.findViewById(R.id.list_common)).contains("急性支气管炎"),
                () -> rowTexts(diseases.findViewById(R.id.list_common)));
    }

    /** The pocket tools, most used first; a tool opens its page and counts the use. */
    @Test
    public void pocketToolsOpenAndCountTheirUse() {
        // Tile 7 opens the pocket tools.
        PocketExaminationActivity tools = Robolectric.buildActivity(PocketExaminationActivity.class, openTile(7, PocketExaminationActivity.class)).setup().get();
        View list = tools.findViewById(R.id.lv_pocketexamination);
        // The ">= 0" check keeps a missing "感冒自测" from passing the order test, since -1 is less
        // than any index.
        waitUntil(() -> rowTexts(list).indexOf("感冒自测") >= 0 && rowTexts(list).indexOf("感冒自测") < rowTexts(list).indexOf("BMI计算器"),
                () -> rowTexts(list));
        // Clicking the first row must open "感冒自测", the tool that sorts first.
        rows(list).performItemClick(rows(list).getAdapter().getView(0, null, rows(list)), 0, 0);
        assertEquals("感冒自测", nextStarted(tools, CommonWebActivity.class).getStringExtra("title"));
        // The use is counted on the server: the pocketTools entry at index 1 must read quizNum "8"
        // after the click.
        waitUntil(() -> "8".equals(server.data().getAsJsonArray("pocketTools").get(1).getAsJsonObject().get("quizNum").getAsString()));
    }
}
