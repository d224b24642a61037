package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import appserver.AppServer;

/** The certified users' zone from the me tab: the referral code, the users referred, the rewards, goods to recommend. */
public class DistributionTest extends MeTestBase {

    private CertificationAreaActivity zone;

    @Before
    public void openTheZone() {
        logIn("1002");
        MainActivity main = meTab();
        waitUntil(() -> "1".equals(com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.getString2("pref_usertype")));
        tapItem(main.findViewById(R.id.gv_pharmacy_tool), "认证专区");
        zone = opened(main, CertificationAreaActivity.class);
    }

    private void tapArea(int position) {
        GridView areas = zone.findViewById(R.id.gv_certification_area);
        areas.performItemClick(areas.getAdapter().getView(position, null, areas), position, position);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theReferralCodeTheReferredAndTheRewards() {
        tapArea(4);
        RewardActivity reward = opened(zone, RewardActivity.class);
        waitUntil(() -> "ZY1002".equals(text(reward, R.id.tv_referral_code)));

        reward.findViewById(R.id.rl_name_list).performClick();
        NameListActivity names = opened(reward, NameListActivity.class);
        waitUntil(() -> "已认证(1)".equals(text(names, R.id.rb_authenticated)));
        // The tabs are told the user type half a second after the counts come.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitUntil(() -> names.findViewById(R.id.lv_name_list) != null
                && rows(((PullToRefreshListView) names.findViewById(R.id.lv_name_list)).getRefreshableView()) == 1);

        reward.findViewById(R.id.rl_detail).performClick();
        BonusDetailsActivity bonus = opened(reward, BonusDetailsActivity.class);
        ListView rewards = ((PullToRefreshListView) bonus.findViewById(R.id.lv_bonus_details)).getRefreshableView();
        // The month's header row and its reward.
        waitUntil(() -> rows(rewards) == 2);
    }

    /** A pull down whose request fails (the connection drops) ends, so the list takes touches again. */
    @Test
    public void aFailedPullOfTheReferredEnds() {
        NameListActivity names = Robolectric.buildActivity(NameListActivity.class).setup().get();
        waitUntil(() -> "已认证(1)".equals(text(names, R.id.rb_authenticated)));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        PullToRefreshListView list = names.findViewById(R.id.lv_name_list);
        waitUntil(() -> rows(list.getRefreshableView()) == 1);
        AppServer.Handler recommended = server.handler("UserCenter/certAreaRecommendList");
        server.route("UserCenter/certAreaRecommendList", request -> dropped(new java.io.IOException("dropped")));
        try {
            drag(list, 100, 700);
            waitForReplies();
            assertFalse(list.isRefreshing());
        } finally {
            server.route("UserCenter/certAreaRecommendList", recommended);
        }
    }

    /** Throws out of a route's handler (which declares no exception), so the server closes the connection unanswered. */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> String dropped(Exception e) throws E {
        throw (E) e;
    }

    @Test
    public void theGoodsToRecommendComeInRowsOfTwo() {
        tapArea(0);
        RecommendDrugActivity recommend = opened(zone, RecommendDrugActivity.class);
        ListView goods = ((PullToRefreshListView) recommend.findViewById(R.id.lv_recommed_drug)).getRefreshableView();
        // The five goods on sale, two a row.
        waitUntil(() -> rows(goods) == 3);
        assertEquals(3, rows(goods));
    }
}
