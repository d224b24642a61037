/*
 * Drives the older detail pages and the favourites screens under Robolectric and checks the
 * on-phone favourite stores behind them. Each test builds an activity from an Intent carrying the
 * extras that page reads, taps a view found by id or by its visible text, then reads the store
 * returned by getInstance or a list's adapter to see what was kept. The stores outlive the
 * activity that wrote them within a test. That is why an item can be kept on a detail page and
 * then shown by MyFavorite or FavoriteList, and why the order of the steps matters: keep first,
 * then open the list.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.business.CrudeDrugsBusiness;
import com.zalnelix.phone.android.yaodian.business.DaifuFavorBusiness;
import com.zalnelix.phone.android.yaodian.business.FirstAidBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** The older detail pages keep favourites on the phone (LocalDataStore, one store per kind). */
public class LocalFavouritesTest extends AppTestBase {

    /**
     * Walks the view tree depth first and returns the first TextView whose text equals text
     * exactly, or null. A group's children are searched in child order, so when two views carry
     * the same label the earlier one in the tree wins. Buttons match too, since Button extends
     * TextView.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the window's decor view rather than the content view, so labels in any part of
     * the window, such as a title bar, are reachable.
     */
    private static TextView button(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text);
    }

    /**
     * The bar's label changes from 收藏 to 已收藏 once the drug is kept, so the forgetting tap at the
     * end has to look the button up by its new label.
     */
    @Test
    public void aCrudeDrugIsKeptAndForgottenFromItsDetailBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrudeDrugsDetail.class)
                .putExtra("id", "cd1").putExtra("name", "当归").putExtra("from", "list");
        CrudeDrugsDetail detail = Robolectric.buildActivity(CrudeDrugsDetail.class, intent).setup().get();
        // The button is found only by its label, so waiting for it means the bar has been built
        // before the description and the store are read.
        waitUntil(() -> button(detail, "收藏") != null);
        assertEquals("补血活血，调经止痛，润肠通便", ((TextView) detail.findViewById(R.id.name07)).getText().toString());

        CrudeDrugsBusiness store = CrudeDrugsBusiness.getInstance(detail);
        assertFalse(store.isFavorite("cd1"));
        button(detail, "收藏").performClick();
        assertTrue(store.isFavorite("cd1"));
        // A count of 1 also proves the store held nothing before this test kept cd1.
        assertEquals(1, store.getCodes().size());
        // The kept row is a map whose name comes from the name extra of the detail's intent.
        HashMap kept = (HashMap) store.getPage(0).get(0);
        assertEquals("当归", kept.get("name"));
        assertNotNull(button(detail, "已收藏"));

        // The favourites: the crude drugs' category lists it.
        MyFavorite favourites = Robolectric.buildActivity(MyFavorite.class).setup().get();
        ListView categories = (ListView) favourites.findViewById(R.id.list);
        // Row 1 of the category list is the crude drugs. performItemClick is given a null view,
        // and 1 serves as both the position and the id.
        assertEquals("中药材", ((HashMap) categories.getAdapter().getItem(1)).get("desc"));
        categories.performItemClick(null, 1, 1);
        // The Intent that the category tap started is reused to build FavoriteList, so the list
        // gets exactly the extras that the row put.
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(FavoriteList.class.getName(), opened.getComponent().getClassName());
        FavoriteList kept2 = Robolectric.buildActivity(FavoriteList.class, opened).setup().get();
        waitUntil(() -> kept2.items.size() == 1);
        assertEquals("当归", ((HashMap) kept2.items.get(0)).get("name"));

        // The detail activity is still alive after the favourites screens were built, so its own
        // bar is tapped again to forget the drug.
        button(detail, "已收藏").performClick();
        assertFalse(store.isFavorite("cd1"));
        assertEquals(0, store.getCodes().size());
    }

    /**
     * This intent carries only the id. The name 小儿烫伤 in the kept row must therefore come from the
     * loaded entry, which is why the test waits for the text before tapping the icon. The icon
     * toggles: the first tap keeps the entry and the second forgets it.
     */
    @Test
    public void aChildrensFirstAidEntryIsKeptFromItsIcon() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildFAidDetail.class).putExtra("id", "cfa2");
        ChildFAidDetail detail = Robolectric.buildActivity(ChildFAidDetail.class, intent).setup().get();
        TextView text = (TextView) detail.findViewById(R.id.lh_detail_text);
        waitUntil(() -> text.getText().length() > 0);

        FirstAidBusiness store = FirstAidBusiness.getInstance(detail);
        detail.findViewById(R.id.lh_detail_favor).performClick();
        assertTrue(store.isFavorite("cfa2"));
        assertEquals("小儿烫伤", ((HashMap) store.getPage(0).get(0)).get("name"));
        detail.findViewById(R.id.lh_detail_favor).performClick();
        assertFalse(store.isFavorite("cfa2"));
    }

    @Test
    public void aFirstAidEntryForgottenFromItsIconNoLongerShowsAsKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstAidDetail.class)
                .putExtra("id", "fa1").putExtra("name", "割伤的处理").putExtra("from", "list");
        FirstAidDetail detail = Robolectric.buildActivity(FirstAidDetail.class, intent).setup().get();
        TextView text = (TextView) detail.findViewById(R.id.first_aid_fitness_text);
        waitUntil(() -> text.getText().length() > 0);
        // The ImageView shows whether the entry is kept: it has a drawable after keeping and none
        // after forgetting.
        android.widget.ImageView status = (android.widget.ImageView) detail.findViewById(R.id.tag_image);

        detail.findViewById(R.id.first_aid_favour).performClick();
        assertTrue(FirstAidBusiness.getInstance(detail).isFavorite("fa1"));
        assertNotNull(status.getDrawable());
        detail.findViewById(R.id.first_aid_favour).performClick();
        assertFalse(FirstAidBusiness.getInstance(detail).isFavorite("fa1"));
        assertEquals(null, status.getDrawable());
    }

    /**
     * The doctor goes straight into the doctor store before FavoriteList is built. The category
     * map's desc 大夫 selects that store. The row is built by getView with no view to reuse, and
     * only the name and zhicheng texts are checked; keshi and shanchang are put in but not
     * asserted.
     */
    @Test
    public void aKeptDoctorsRowShowsHisNameAndTitle() {
        HashMap doctor = new HashMap();
        doctor.put("id", "dr1");
        doctor.put("name", "王医生");
        doctor.put("zhicheng", "主任医师");
        doctor.put("keshi", "心内科");
        doctor.put("shanchang", "高血压");
        DaifuFavorBusiness.getInstance(RuntimeEnvironment.getApplication()).insert(doctor);
        HashMap category = new HashMap();
        category.put("desc", "大夫");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteList.class).putExtra("data", category);
        FavoriteList kept = Robolectric.buildActivity(FavoriteList.class, intent).setup().get();
        waitUntil(() -> kept.items.size() == 1);
        ListView list = (ListView) kept.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(textView(row, "王医生"));
        assertNotNull(textView(row, "主任医师"));
    }

    @Test
    public void takingTheServersFavouritesSkipsACategoryItKeepsNothingIn() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_user_login_userid", "1001").commit();
        MyFavorite favourites = Robolectric.buildActivity(MyFavorite.class).setup().get();
        // checkList and favoriteDialog are read only after this tap.
        favourites.findViewById(R.id.btn_cancel).performClick();
        // 西药: nothing on the server; 中药材: 黄芪 (cd2).
        favourites.checkList.setItemChecked(1, true);
        favourites.checkList.setItemChecked(2, true);
        favourites.favoriteDialog.findViewById(R.id.positiveButton).performClick();
        favourites.progressDialog23.findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> favourites.progressDialog23.getContentText().toString().contains("同步收藏已完成"));
        String progress = favourites.progressDialog23.getContentText().toString();
        // Worked example: the empty category adds no records and the crude drugs add one, so the
        // total is 1 with 0 failures. The progress text is the assertion message, so a failure
        // shows what the dialog said.
        assertTrue(progress, progress.contains("总记录数: 1 条") && progress.contains("同步失败: 0 条"));
        assertTrue(CrudeDrugsBusiness.getInstance(favourites).isFavorite("cd2"));
    }

    /**
     * Worked example: cd1 to cd21 are inserted in that order. The first page holds 20 items, and
     * the next page adds 药材1 as item 21 at position 20. This shows that the pages list the items
     * in reverse insertion order.
     */
    @Test
    public void aCategorysNextPageAfterADetailWasOpenedShowsInTheList() {
        CrudeDrugsBusiness store = CrudeDrugsBusiness.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 21; i++) {
            HashMap item = new HashMap();
            item.put("id", "cd" + i);
            item.put("name", "药材" + i);
            store.insert(item);
        }
        HashMap category = new HashMap();
        category.put("desc", "中药材");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteList.class).putExtra("data", category);
        ActivityController<FavoriteList> controller = Robolectric.buildActivity(FavoriteList.class, intent).setup();
        FavoriteList kept = controller.get();
        waitUntil(() -> kept.items.size() == 20);

        // A detail is opened and the user comes back, then scrolls to the end for the next page.
        controller.pause().stop().restart().start().resume();
        ListView list = (ListView) kept.findViewById(R.id.list);
        // Selecting position 19, the last row of the first page, is what makes the list ask for
        // the next page.
        list.setSelection(19);
        waitUntil(() -> kept.items.size() == 21);
        // The list shows 22 rows for 21 items, so it holds one row besides the items.
        assertEquals(22, list.getCount());
        assertEquals("药材1", ((HashMap) list.getItemAtPosition(20)).get("name"));
    }
}
