/*
 * Tests of the pharmacist screens against the server's data for store s1. They cover the store's
 * pharmacist list and opening one from it, the order of a pharmacist's comments, and following and
 * unfollowing. They also cover an employeeInfo reply with no record, and a retry after the filter
 * list failed. The last two swap one route's handler and put the saved one back in a finally
 * block, so a failing assertion still leaves the usual route for later tests.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.EmployeeTag;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;

/** The pharmacists of store s1 (李药师, with two comments). */
public class PharmacistsTest extends AppTestBase {

    @Test
    public void aStoresPharmacistsAreListedAndOneOpens() {
        MoreStoreEmployeeListActivity list = Robolectric.buildActivity(MoreStoreEmployeeListActivity.class,
                new Intent().putExtra("storeId", "s1").putExtra("title", "")).setup().get();
        PullToRefreshListView pharmacists = list.findViewById(R.id.lv_drug);
        // The list loads from a reply, so the test polls until exactly one data row is shown
        // before reading it.
        waitUntil(() -> dataRows(pharmacists.getRefreshableView()) == 1);
        ListView rows = pharmacists.getRefreshableView();
        StoreEmployeeList first = (StoreEmployeeList) dataItem(rows, 0);
        assertEquals("李药师", first.userName);
        assertEquals("0", first.fansNum);
        // Data rows sit after the list's header views, so the first pharmacist's position is the
        // header count.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(EmployeeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped pharmacist's id, 1002, under "id".
        assertEquals("1002", detail.getStringExtra("id"));
    }

    @Test
    public void aPharmacistsCommentsAreShownNewestFirst() {
        Bundle extras = new Bundle();
        extras.putString("employeeId", "1002");
        // An empty tag list is still passed, so the screen finds a tagList extra to read.
        extras.putSerializable("tagList", new ArrayList<EmployeeTag>());
        AllCommentsActivity comments = Robolectric.buildActivity(AllCommentsActivity.class, new Intent().putExtras(extras)).setup().get();
        PullToRefreshListView list = comments.findViewById(R.id.all_comment_list);
        // Both seeded comments must be shown before the order is checked; item 0 must then be the
        // newer one.
        waitUntil(() -> dataRows(list.getRefreshableView()) == 2);
        assertEquals("问了好多问题都耐心回答", ((YdComment) dataItem(list.getRefreshableView(), 0)).content);
    }

    @Test
    public void aUserStopsFollowingAPharmacistAndFollowsAgain() {
        // 张药师 (1003, no comments yet), whom user 1001 follows.
        PrefsUtils.putString2("pref_user_userid", "1001");
        EmployeeDetailActivity detail = Robolectric.buildActivity(EmployeeDetailActivity.class, new Intent().putExtra("", "1003")).setup().get();
        android.widget.TextView fans = detail.findViewById(R.id.tv_fNum);
        waitUntil(() -> "1".contentEquals(fans.getText()));
        detail.findViewById(R.id.layout_fav).performClick();
        // Each tap on layout_fav toggles the follow. The first tap removes user 1001's entry from
        // employeeFollows and the count drops from 1 to 0. The second adds it back. Server list
        // and screen text are awaited in one condition, so neither can lag behind the other.
        waitUntil(() -> server.data().getAsJsonArray("employeeFollows").size() == 0 && "0".contentEquals(fans.getText()));
        detail.findViewById(R.id.layout_fav).performClick();
        waitUntil(() -> server.data().getAsJsonArray("employeeFollows").size() == 1 && "1".contentEquals(fans.getText()));
    }

    @Test
    public void aPharmacistTheServerGivesNoRecordOfShowsNoData() {
        // The usual handler is kept so the finally block can restore it.
        AppServer.Handler info = server.handler("employee/employeeInfo");
        // An ok reply whose data is an empty object: the request succeeds but carries no
        // pharmacist.
        server.route("employee/employeeInfo", request -> server.ok(new JsonObject()));
        try {
            EmployeeDetailActivity detail = Robolectric.buildActivity(EmployeeDetailActivity.class, new Intent().putExtra("", "1003")).setup().get();
            waitForReplies();
            // With no record the page keeps its error/loading layout visible and shows the no-data
            // tip instead of details.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.pubblico_error_and_loading_layout).getVisibility());
            assertEquals(detail.getString(R.string.pubblico_nodata_exception), ((TextView) detail.findViewById(R.id.pubblico_txt_tip)).getText().toString());
        } finally {
            server.route("employee/employeeInfo", info);
        }
    }

    @Test
    public void aRetryAfterTheFiltersFailedLoadsThemWithoutRepeatingThePharmacists() {
        AtomicInteger asked = new AtomicInteger();
        AppServer.Handler addresses = server.handler("employee/addressList");
        // The handler throws, so every addressList request goes unanswered while the pharmacist
        // list itself is still served.
        server.route("employee/addressList", request -> dropped(new java.io.IOException("dropped")));
        try {
            MoreEmployeeListActivity list = Robolectric.buildActivity(MoreEmployeeListActivity.class, new Intent().putExtra("departmentName", "内科")).setup().get();
            ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_drug)).getRefreshableView();
            waitForReplies();
            // The pharmacist row loads although the filters failed.
            assertEquals(1, dataRows(rows));
            // From here the saved handler answers again, and each call is counted.
            server.route("employee/addressList", request -> {
                asked.incrementAndGet();
                return addresses.handle(request);
            });
            // Tapping the error layout is the retry.
            list.findViewById(R.id.pubblico_error_and_loading_layout).performClick();
            waitForReplies();
            // One filter request and still one row: the retry asked for the filters once and did
            // not add the pharmacists a second time.
            assertEquals(1, asked.get());
            assertEquals(1, dataRows(rows));
        } finally {
            server.route("employee/addressList", addresses);
        }
    }

    /** Throws out of a route's handler (which declares no exception), so the server closes the connection unanswered. */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> String dropped(Exception e) throws E {
        // The cast to the type parameter E is unchecked and erased at runtime, so the given
        // exception, checked or not, is thrown from a method the compiler treats as throwing only
        // E.
        throw (E) e;
    }
}
