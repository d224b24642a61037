/*
 * Exercises the search screens against the test server. Each test builds a search activity, types
 * into its box or fires the editor or Enter action, then reads the entries of its result or
 * suggestion adapters through count, adapterOf and rowTexts. Some tests also tap a row and check
 * the started Intent via nextStarted, then build that next activity from it. The class-goods test
 * changes server.data() before the activity is built, so the larger list is in place when the
 * first page is asked for.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchStore;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The searches: everything from one box, the encyclopedia search, the shop search, a hit's detail. */
public class DrugSearchTest extends DrugTestBase {

    /** From a disease's related word: hot words, suggestions while typing, stores with the drugs found. */
    @Test
    public void multiSearchShowsHotWordsSuggestionsAndStoresWithTheDrugs() {
        // The search starts from the "all" type with a keyword, as a disease's related word opens
        // it, so results come in without any typing.
        MultiSearchActivity search = Robolectric.buildActivity(MultiSearchActivity.class,
                new Intent().putExtra("type", "all").putExtra("keyword", "感冒")).setup().get();
        ViewGroup hotWords = search.findViewById(R.id.multitv_hot_search);
        waitUntil(() -> hotWords.getChildCount() > 0);
        assertEquals("感冒灵", ((TextView) hotWords.getChildAt(0)).getText().toString());
        View results = search.findViewById(R.id.list_search_result);
        waitUntil(() -> count(results) > 0);
        // Each result row is a store holding the drugs of it that matched.
        SearchStore store = (SearchStore) adapterOf(results).getItem(0);
        assertEquals("掌上大药房(南京东路店)", store.storeName);
        assertEquals("感冒灵颗粒 10g*9袋", store.drugList.get(0).drugName);

        ((EditText) search.findViewById(R.id.et_search)).setText("布洛");
        // Suggestions appear in a separate list once text is typed into the box.
        ListView suggestions = search.findViewById(R.id.list_relate_word);
        waitUntil(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals("布洛芬缓释胶囊", ((LenovoWordList) suggestions.getAdapter().getItem(0)).assocWord);
        // Tapping the first suggestion searches for it. The first store's first drug must then be
        // that word.
        shadowOf(suggestions).performItemClick(0);
        waitUntil(() -> count(results) > 0 && "布洛芬缓释胶囊".equals(((SearchStore) adapterOf(results).getItem(0)).drugList.get(0).cnName));
    }

    /** From the hub's search bar: a suggestion that names a symptom opens it; other words list the hits by kind. */
    @Test
    public void encyclopediaSearchOpensAnExactHitAndGroupsTheRest() {
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("咳");
        ListView suggestions = search.findViewById(R.id.list_relate_word);
        waitUntil(() -> count(suggestions) > 0);
        assertEquals("咳嗽", ((LenovoWordList) adapterOf(suggestions).getItem(0)).assoc_word);
        // A suggestion that names a symptom opens SymptomActivity directly, with its id "101",
        // instead of listing results.
        shadowOf(suggestions).performItemClick(0);
        Intent symptom = nextStarted(search, SymptomActivity.class);
        assertEquals("101", symptom.getStringExtra("id"));

        box.setText("发");
        // Enter on 发 runs a full search. More than one row is awaited because the hits are grouped
        // by kind, so several rows come back.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.list_search_result);
        waitUntil(() -> count(results) > 1);
        assertTrue(rowTexts(results).contains("发热"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_selfcheck).getVisibility());
    }

    /** Deleting the last history word hides the panel; typing then shows the suggestions again. */
    @Test
    public void globalSearchSuggestsAgainAfterTheLastHistoryWordIsDeleted() {
        // The history holds a single word, so deleting it empties the panel.
        PrefsUtils.putString2("pref_global_search_history", "感冒");
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        ListView suggestions = search.findViewById(R.id.list_relate_word);
        // The row is built by getView with no view to reuse, and its delete icon is tapped.
        adapterOf(suggestions).getView(0, null, suggestions).findViewById(R.id.img_delete).performClick();
        ((EditText) search.findViewById(R.id.et_search)).setText("咳");
        waitUntil(() -> count(suggestions) > 0);
        // After the history has emptied, typing has to make the suggestion list visible again.
        assertTrue(suggestions.isShown());
    }

    /** From the home search bar: goods by keyword, narrowed by price; nothing found offers the missing-drug form. */
    @Test
    public void shopSearchFiltersGoodsAndRegistersAMissingDrug() {
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("药");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View goods = search.findViewById(R.id.lv_goods);
        waitUntil(() -> count(goods) >= 2);
        // The unfiltered count is kept, so the filter must give fewer goods than before while
        // still giving some.
        int all = count(goods);
        ((EditText) search.findViewById(R.id.et_price_max)).setText("10");
        search.findViewById(R.id.bt_filter_confirm).performClick();
        waitUntil(() -> count(goods) > 0 && count(goods) < all);
        List<String> cheap = new ArrayList<>();
        for (int i = 0; i < count(goods); i++) {
            BigSearch.BigSearchInfo info = (BigSearch.BigSearchInfo) adapterOf(goods).getItem(i);
            // Every row left must be priced at 10 or less, with goodsPrice parsed as a double. The
            // drug name is the failure message.
            assertTrue(info.drugName, Double.parseDouble(info.goodsPrice) <= 10);
            cheap.add(info.drugName);
        }
        assertTrue(cheap.toString(), cheap.contains("复方甘草片 100片"));

        // This keyword finds nothing, so the hot-sale list shows instead, carrying the link to the
        // missing-drug form.
        box.setText("青霉素");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View hotSale = search.findViewById(R.id.lv_hot_sale);
        waitUntil(() -> hotSale.getVisibility() == View.VISIBLE && count(hotSale) > 0);
        hotSale.findViewById(R.id.tv_drug_registration).performClick();
        Intent form = nextStarted(search, DrugRegistrationActivity.class);

        DrugRegistrationActivity registration = Robolectric.buildActivity(DrugRegistrationActivity.class, form).setup().get();
        ((EditText) registration.findViewById(R.id.et_goods_info)).setText("青霉素V钾片");
        ((EditText) registration.findViewById(R.id.et_phone)).setText("13800000001");
        registration.findViewById(R.id.bt_submit).performClick();
        // Exactly one missing-drug record reaches the server, and its content is the goods text
        // that was typed.
        waitUntil(() -> server.data().getAsJsonArray("lackDrugs").size() == 1);
        assertEquals("青霉素V钾片", server.data().getAsJsonArray("lackDrugs").get(0).getAsJsonObject().get("content").getAsString());
        // The call itself is the check that the success page was started.
        nextStarted(registration, SubmitSuccessActivity.class);
    }

    /** A class with over a page of goods: pulling up at the end adds the next page, and the pull ends. */
    @Test
    public void classGoodsPullUpAddsTheNextPage() {
        // Eighteen copies of goods entry 2 are added with ids d3-1 to d3-18. The class then holds
        // 21 goods: a first page of 20, and a second page of one, 复方甘草片 18, at position 20.
        for (int i = 1; i <= 18; i++) {
            JsonObject more = server.data().getAsJsonArray("goods").get(2).getAsJsonObject().deepCopy();
            more.addProperty("drugId", "d3-" + i);
            more.addProperty("drugName", "复方甘草片 " + i);
            server.data().getAsJsonArray("goods").add(more);
        }
        SearchClassifyActivity classify = Robolectric.buildActivity(SearchClassifyActivity.class,
                new Intent().putExtra("classId", "c2").putExtra("className", "止咳化痰")).setup().get();
        PullToRefreshListView goods = classify.findViewById(R.id.lv_goods);
        waitUntil(() -> count(goods) == 20, () -> rowTexts(goods));
        // The list is moved to its end and frames are drawn first, so the drag from 900 to 300
        // counts as pulling up at the end.
        goods.getRefreshableView().setSelection(20);
        drawFrames();
        drag(goods, 900, 300);
        waitForReplies();
        assertEquals(21, count(goods));
        assertEquals("复方甘草片 18", ((BigSearch.BigSearchInfo) adapterOf(goods).getItem(20)).drugName);
        // Once the next page is in, the list must no longer be refreshing.
        assertFalse(goods.isRefreshing());
    }

    /** A department found by the encyclopedia search opens its detail model: its diseases and symptoms. */
    @Test
    public void searchHitDetailListsWhatBelongsToIt() {
        // The dataType "11" given to this DataInfo is what opens the department's detail model;
        // its id matches it.
        DataInfo department = new DataInfo();
        department.dataId = "11";
        department.dataName = "呼吸内科";
        department.dataType = "11";
        SearchResultActivity detail = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("dataInfo", department).putExtra("keyword", "呼吸内科")).setup().get();
        ListView list = detail.findViewById(R.id.list_search_result);
        waitUntil(() -> count(list) > 0);
        assertEquals("呼吸内科诊治的疾病与症状。", ((TextView) detail.findViewById(R.id.tv_content1)).getText().toString());
        assertTrue(rowTexts(list).contains("感冒"));
        assertTrue(rowTexts(list).contains("咳嗽"));
    }
}
