/*
 * Tests of the off-peak tab (AutoFragment) of MainActivity for shop owner 1002. Before each test
 * the privacy flag is set and the tab is opened; the fragment is found among the manager's
 * fragments and its two goods are awaited. The tests then cover setting his own price for a
 * period, which leads to the share dialog, buying a goods into his own server cart, and a tap on a
 * row after a reload failed.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AutoGoodsEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The off-peak tab of the main screen for the shop owner 1002: his own price for a goods, and buying it himself. */
public class AutoFragmentTest extends AppTestBase {

    private MainActivity main;
    private AutoFragment auto;
    private ListView goods;

    @Before
    public void openTheTab() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("pref_user_userid", "1002");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_auto).performClick();
        // The fragment is found only after the tab tap added it; if none is an AutoFragment, auto
        // stays null and the next line fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AutoFragment) {
                auto = (AutoFragment) fragment;
            }
        }
        PullToRefreshListView list = auto.getView().findViewById(R.id.lv_goods);
        goods = list.getRefreshableView();
        waitUntil(() -> dataRows(goods) == 2);
        waitForReplies();
    }

    private View firstRow() {
        ListAdapter adapter = goods.getAdapter();
        // The adapter builds a fresh view for the first data position (after the headers), so its
        // buttons can be clicked without a laid-out list.
        return adapter.getView(goods.getHeaderViewsCount(), null, new FrameLayout(main));
    }

    @Test
    public void theOwnerSetsHisOwnPriceForAPeriodAndSharesIt() {
        assertEquals("d1", ((AutoGoodsEntity) dataItem(goods, 0)).drugId);
        firstRow().findViewById(R.id.btn_edit_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_period)).setText("15");
        ((EditText) price.findViewById(R.id.et_price)).setText("9.90");
        price.findViewById(R.id.positiveButton).performClick();
        // The goods goes out to share at that price (the share dialog, among the main screen's dialogs).
        Dialog share = null;
        // Several dialogs of the main screen may be shown; the loop keeps the last one holding
        // tv_drug_name, which is the share dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            share = shown.findViewById(R.id.tv_drug_name) != null ? shown : share;
        }
        assertTrue(share.isShowing());
        assertEquals(((AutoGoodsEntity) dataItem(goods, 0)).drugName, ((TextView) share.findViewById(R.id.tv_drug_name)).getText().toString());
        JsonArray prices = server.data().getAsJsonArray("autoPrices");
        // The price reaches the server's autoPrices by a request, so it is awaited; it must hold
        // the drug, the price and the period as typed.
        waitUntil(() -> prices.size() == 1);
        JsonObject own = prices.get(0).getAsJsonObject();
        assertEquals("d1", own.get("drugId").getAsString());
        assertEquals("9.90", own.get("customizePrice").getAsString());
        assertEquals("15", own.get("period").getAsString());
    }

    @Test
    public void theOwnerBuysAGoodsHimself() {
        firstRow().findViewById(R.id.btn_self_buy).performClick();
        waitForReplies();
        // Idling the main looper runs what the reply posted, so the cart toast is shown before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("已成功加入购物车", ShadowToast.getTextOfLatestToast());
        // The server keeps carts by user id; 1002's first line must be d1.
        JsonArray cart = server.data().getAsJsonObject("carts").getAsJsonArray("1002");
        assertEquals("d1", cart.get(0).getAsJsonObject().get("drugId").getAsString());
    }

    @Test
    public void afterAFailedReloadATapOpensTheGoodsTapped() {
        // The reload's reply is held and its call dropped, as a broken connection would: the navigator goes.
        dropRequest("drug/autoGoodsActivity", auto::reloadGoods);
        // The second goods is read after the failed reload; the tap at header count + 1 must still
        // open that same goods' detail.
        AutoGoodsEntity second = (AutoGoodsEntity) dataItem(goods, 1);
        goods.performItemClick(null, goods.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(second.drugId, ((AutoGoodsEntity) detail.getSerializableExtra("goodsDetail")).drugId);
    }
}
