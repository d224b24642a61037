/*
 * Covers the home-screen widget's search flow. Typing fills a suggestion adapter, the go button
 * starts GlobalSearchActivity with the typed word, and that activity lists the matching drugs. One
 * test binds a widget id, runs the configure activity, then taps the widget's box. Another checks
 * that an empty box starts nothing.
 */
package com.zalnelix.phone.android.yaodian.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Map;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.ViewText;
import com.zalnelix.phone.android.yaodian.activity.GlobalSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home-screen widget's search: words offered as they are typed, then the app's content searched for them. */
public class WidgetSearchTest extends AppTestBase {

    @Test
    public void typedWordsAreSuggestedAndSearched() {
        YaodianAppWidgetSearchActivity search = Robolectric.buildActivity(YaodianAppWidgetSearchActivity.class).setup().get();
        search.searchInput.setText("感冒");
        // The adapter is checked for null before getCount, since the suggestions need not be there
        // right after the text is set.
        waitUntil(() -> search.adapter != null && search.adapter.getCount() == 2);
        assertEquals("感冒", search.adapter.getItem(0));
        assertEquals("感冒灵颗粒", search.adapter.getItem(1));

        search.findViewById(R.id.search_go_btn).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), opened.getComponent().getClassName());
        // The keyword is the typed text, not the suggestion tapped; no suggestion is tapped here.
        assertEquals("感冒", opened.getStringExtra("keyword"));

        GlobalSearchActivity results = Robolectric.buildActivity(GlobalSearchActivity.class, opened).setup().get();
        waitUntil(() -> ViewText.find(results, "药品") != null);
        // The label 药品 is located first, and the doc list is looked up from its root view.
        ListView docs = (ListView) ViewText.find(results, "药品").getRootView().findViewById(R.id.group_docList);
        assertEquals("感冒灵颗粒", ((Map) docs.getAdapter().getItem(0)).get("m_name_ik"));
    }

    @Test
    public void aWidgetJustAddedOpensTheSearchFromItsBox() {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Widget id 7 is bound to the provider first. The configure activity is then given the
        // same id, so the view that the manager holds for 7 is the one it set up.
        shadowOf(manager).bindAppWidgetId(7, new android.content.ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), YaodianAppWidgetProvider.class));
        Intent configure = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YaodianAppWidgetConfigure.class)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        Robolectric.buildActivity(YaodianAppWidgetConfigure.class, configure).setup();

        shadowOf(manager).getViewFor(7).findViewById(R.id.widget_search).performClick();
        // The started activity is read from the application's shadow, not an activity's, because
        // the click comes from the widget's view.
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(YaodianAppWidgetSearchActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anEmptyBoxIsNotSearched() {
        YaodianAppWidgetSearchActivity search = Robolectric.buildActivity(YaodianAppWidgetSearchActivity.class).setup().get();
        search.findViewById(R.id.search_go_btn).performClick();
        // With no text typed, the tap must start nothing.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }
}
