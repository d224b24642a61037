/*
 * Opens the home's promotion pages as user 1001 with the deep-link flag set, the way their links
 * open them. The tests check what the server's replies fill in: the new-user page's tip for a user
 * who already has orders, a navigator topic's tabs and goods grid, and a quick-find list of goods.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.entity.NavigateInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home's promotion and special lists, as their links open them (is_deep_link_flag and the link's parameters). */
public class PromotionListsTest extends AppTestBase {

    @Before
    public void logIn() {
        // User 1001 already has orders in the server data, which the new-user benefit test relies
        // on.
        PrefsUtils.putString2("pref_user_userid", "1001");
    }

    private static Intent link() {
        // Every page in this file is opened with is_deep_link_flag true; each test adds its link's
        // own parameters.
        return new Intent().putExtra("is_deep_link_flag", true);
    }

    @Test
    public void theNewUsersBenefitTellsAUserWithOrdersThatHePaysTheFullPrice() {
        NewUserBenefitActivity benefit = Robolectric.buildActivity(NewUserBenefitActivity.class, link()).setup().get();
        TextView tips = benefit.findViewById(R.id.tv_tips);
        // Any text at all means the tip reply has been applied.
        waitUntil(() -> tips.getText().length() > 0);
        assertEquals("抱歉，您已经是我们的老用户了，所以只能原价购买以下商品了", tips.getText().toString());
    }

    @Test
    public void aNavigatorsTopicShowsItsGoods() {
        IndexNavigateGoodsActivity navigator = Robolectric.buildActivity(IndexNavigateGoodsActivity.class,
                link().putExtra("navId", "1")).setup().get();
        TabLayout topics = navigator.findViewById(R.id.layout_tab);
        GridView goods = navigator.findViewById(R.id.gv_goods);
        // navId 1 gives two topic tabs, with the first topic showing two goods.
        waitUntil(() -> topics.getTabCount() == 2 && goods.getAdapter().getCount() == 2);
        // the first tab's own request is still out: the user picks the second topic once its goods are in
        waitForReplies();
        topics.getTabAt(1).select();
        // The second topic's goods replace the grid's, d4 then d6.
        waitUntil(() -> "d4".equals(((NavigateInfo.NavigateGoods) goods.getAdapter().getItem(0)).drugId));
        assertEquals("d6", ((NavigateInfo.NavigateGoods) goods.getAdapter().getItem(1)).drugId);
    }

    @Test
    public void aQuickFindShowsItsGoods() {
        QuickFindDrugActivity quickFind = Robolectric.buildActivity(QuickFindDrugActivity.class,
                link().putExtra("qfId", "2").putExtra("name", "咳嗽咽痛")).setup().get();
        PullToRefreshListView goods = quickFind.findViewById(R.id.lv_goods);
        // qfId 2 returns two goods, and the first row is then checked by name.
        waitUntil(() -> dataRows(goods.getRefreshableView()) == 2);
        assertEquals("川贝枇杷膏 150ml", ((BigSearch.BigSearchInfo) dataItem(goods.getRefreshableView(), 0)).drugName);
    }
}
