/*
 * Tests user 1001's delivery addresses, opened from the me tab: deleting one, deleting them all,
 * and filling a new address from pasted text. The list may be a pull-to-refresh list or a plain
 * one, and row counts always leave out header and footer views. Each delete is confirmed in a
 * dialog and then checked both in the server's addresses and in the list.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** The delivery addresses from the me tab: the list, deleting one, filling a new one from pasted text. */
public class AddressTest extends MeTestBase {

    private MyAddressActivity addresses() {
        logIn("1001");
        MainActivity main = meTab();
        tapItem(main.findViewById(R.id.gv_function_module), "收货地址");
        return opened(main, MyAddressActivity.class);
    }

    private static ListView list(MyAddressActivity screen) {
        android.view.View view = screen.findViewById(R.id.list_my_address);
        // The pull-to-refresh wrapper holds the real ListView, so its refreshable view is used; a
        // plain ListView is used as it is.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    @Test
    public void anAddressIsDeletedFromTheList() {
        MyAddressActivity addresses = addresses();
        ListView list = list(addresses);
        // Rows are counted without the header and footer views that the adapter also counts.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The second address sits one position after the headers: with one header view it is at
        // position 2.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> AppServer.where(server.data().getAsJsonArray("addresses"), "uuid", "1001").size() == 1);
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
    }

    @Test
    public void deletingTheLastAddressEmptiesTheList() {
        MyAddressActivity addresses = addresses();
        ListView list = list(addresses);
        // Each round deletes the first address row. rows is a final copy of left for the lambdas,
        // so the server goes from 2 addresses to 1 and then to 0.
        for (int left = 2; left > 0; left--) {
            final int rows = left;
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.img_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            waitUntil(() -> AppServer.where(server.data().getAsJsonArray("addresses"), "uuid", "1001").size() == rows - 1);
        }
        // With the last address gone, the list holds no rows.
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
    }

    @Test
    public void pastedTextFillsANewAddress() {
        MyAddressActivity addresses = addresses();
        addresses.findViewById(R.id.bt_add_address).performClick();
        AddAddressActivity add = opened(addresses, AddAddressActivity.class);
        type(add, R.id.et_copy, "赵小明 13912345678 上海市上海市徐汇区漕溪北路88号5楼");
        // The generate button splits the pasted text into name, phone, region and street, as the
        // assertions show.
        add.findViewById(R.id.btn_generate).performClick();
        waitUntil(() -> "13912345678".equals(text(add, R.id.et_phone)));
        assertEquals("赵小明", text(add, R.id.et_name));
        assertEquals("上海市上海市徐汇区", text(add, R.id.tv_location));
        assertEquals("漕溪北路88号5楼", text(add, R.id.et_detail));
    }
}
