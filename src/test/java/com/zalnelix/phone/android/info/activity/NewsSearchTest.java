/*
 * Types the search words and presses search. nextStarted hands back the intent that started
 * InfoSearchResult, and building the result screen from that intent runs the query. The list must
 * then hold one data row whose map has the expected title.
 */
package com.zalnelix.phone.android.info.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The older news search: the news found for the words typed are listed on the result screen. */
public class NewsSearchTest extends DrugTestBase {

    @Test
    public void wordsTypedListTheNewsFound() {
        InfoSearch search = Robolectric.buildActivity(InfoSearch.class).setup().get();
        ((EditText) search.findViewById(R.id.info_search_editText)).setText("感冒");
        search.findViewById(R.id.info_search_button).performClick();

        Intent found = nextStarted(search, InfoSearchResult.class);
        InfoSearchResult result = Robolectric.buildActivity(InfoSearchResult.class, found).setup().get();
        ListView list = (ListView) result.findViewById(R.id.search_result_list);
        assertEquals(1, dataRows(list));
        assertEquals("感冒了，该怎么选药？", ((Map) dataItem(list, 0)).get("title"));
    }
}
