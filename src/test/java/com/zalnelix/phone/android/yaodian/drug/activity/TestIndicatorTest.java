package com.zalnelix.phone.android.yaodian.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;
import com.zalnelix.phone.android.yaodian.drug.fragment.IndicatorFragmentNew;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Test indicators: the online self-tests by group, and the indicators explained. */
public class TestIndicatorTest extends DrugTestBase {

    /**
     * From the deep link physicalExam, for a person already given: a group's tests, then the
     * explanations' groups. (The group's own screen reads its id under a blanked extra key, so it
     * lists nothing.)
     */
    @Test
    public void selfTestsAndIndicatorExplanations() {
        PrefsUtils.putString2("SelfCheckUserInfo", "男，35岁");
        PrefsUtils.putString2("SelfCheckUserInfoGender", "1");
        PrefsUtils.putString2("SelfCheckUserInfoBirthday", "1990-05-01");
        TestIndicatorActivity indicators = Robolectric.buildActivity(TestIndicatorActivity.class,
                new Intent().putExtra("is_deep_link_flag", true)).setup().get();
        ListView tests = indicators.findViewById(R.id.list);
        waitUntil(() -> rowTexts(tests).contains("白细胞计数"), () -> rowTexts(tests));
        tests.performItemClick(tests.getAdapter().getView(0, null, tests), 0, 0);
        String test = nextStarted(indicators, CommonWebActivity.class).getStringExtra("url");
        assertTrue(test, test.contains("assay/test.html?id=611&age=") && test.contains("&gender=1"));

        indicators.findViewById(R.id.pubblico_group_title_radio2).performClick();
        waitUntil(() -> indicators.findViewById(R.id.lv_testindicator) != null
                && rowTexts(indicators.findViewById(R.id.lv_testindicator)).contains("肝功能"));
        ListView groups = indicators.findViewById(R.id.lv_testindicator);
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        Intent group = nextStarted(indicators, TestIndicatorSecondActivity.class);
        assertEquals("601", group.getStringExtra("id"));
        assertEquals("血常规", group.getStringExtra("name"));
    }

    /** With a single test group on the server, the self-tests open on it. */
    @Test
    public void selfTestsOpenOnTheOnlyGroup() {
        PrefsUtils.putString2("SelfCheckUserInfo", "男，35岁");
        server.data().getAsJsonArray("inspects").remove(1);
        TestIndicatorActivity indicators = Robolectric.buildActivity(TestIndicatorActivity.class).setup().get();
        ListView tests = indicators.findViewById(R.id.list);
        waitUntil(() -> rowTexts(tests).contains("白细胞计数"), () -> rowTexts(tests));
    }

    /** An indicator whose normal range the server leaves out shows its other parts. */
    @Test
    public void indicatorDetailWithoutNormalRange() {
        server.data().getAsJsonArray("inspects").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().remove("zChang");
        TestIndicatorDetailActivity detail = Robolectric.buildActivity(TestIndicatorDetailActivity.class,
                new Intent().putExtra("", "611").putExtra("name", "白细胞计数")).setup().get();
        ListView rows = detail.findViewById(R.id.lv_testindicator_detail);
        waitUntil(() -> rowTexts(rows).contains("白细胞升高多见于细菌感染"), () -> rowTexts(rows));
    }

    /** The newer indicator tab: a test of the first group opens that group's indicators. */
    @Test
    public void indicatorGroupsOpenTheTappedTestsGroup() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndicatorFragmentNew()).commitNow();
        ExpandableListView groups = host.findViewById(R.id.expandable_list);
        waitUntil(() -> rowTexts(groups).contains("肝功能"), () -> rowTexts(groups));
        groups.expandGroup(0);
        groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 2);
        Intent group = nextStarted(host, TestIndicatorSecondActivity.class);
        assertEquals("601", group.getStringExtra("id"));
    }
}
