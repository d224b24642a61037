/*
 * Follows the older formula screens from the class menu to a formula's record, against AppServer.
 * Agentia lists one class, and tapping it starts AgentiaSearchResult. That list holds one formula,
 * and tapping it starts AgentiaDetail. The detail must then show the formula's composition, its
 * label and its title.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older formulas (中药方剂): a class of the menu lists its formulas, and a formula's detail shows its record. */
public class FormulaDetailTest extends AppTestBase {

    @Test
    public void aFormulaOfAClassShowsItsRecord() {
        Agentia menu = Robolectric.buildActivity(Agentia.class).setup().get();
        // The single class appears when the menu's reply is handled; the test waits for it before
        // tapping.
        waitUntil(() -> menu.categoryItems.size() == 1);
        menu.categoryList.performItemClick(null, 0, 0);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(AgentiaSearchResult.class.getName(), opened.getComponent().getClassName());

        // Built from the intent the menu fired, so it searches with whatever the menu put on it.
        AgentiaSearchResult formulas = Robolectric.buildActivity(AgentiaSearchResult.class, opened).setup().get();
        waitUntil(() -> formulas.resultItems.size() == 1);
        ListView list = formulas.resultList;
        list.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(formulas).getNextStartedActivity();
        assertEquals(AgentiaDetail.class.getName(), detailIntent.getComponent().getClassName());

        AgentiaDetail detail = Robolectric.buildActivity(AgentiaDetail.class, detailIntent).setup().get();
        TextView composition = (TextView) detail.findViewById(R.id.agentia_composition_content);
        // Composition text comes with the detail reply and is empty until then.
        waitUntil(() -> composition.getText().length() > 0);
        assertEquals("熟地黄、山茱萸、山药、泽泻、牡丹皮、茯苓", composition.getText().toString());
        // The label above the composition is checked as well as the value.
        assertEquals("方剂组成", ((TextView) detail.findViewById(R.id.agentia_composition)).getText().toString());
        assertEquals("六味地黄丸", ((TextView) detail.findViewById(R.id.agentia_title_content)).getText().toString());
    }
}
