/*
 * Walks the income and withdrawal screens as user 1002 (with a balance) and user 1003 (with none)
 * against the fake server's wallets and incomeLogs data. income logs in and opens the income
 * screen from the me tab. wallet reads a user's wallet from the live server data, so balances and
 * bound cards are checked where the server keeps them. Tests that need an empty or dropped reply
 * either swap a route and restore it in finally or use dropRequest. Screens that need no
 * navigation are built directly with Robolectric.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.me.activity.certification.ShroffAccountActivity;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawAccountActivity;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawCashActivity;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawCashResultActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Test;

import appserver.AppServer;

/** The service income from the me tab: withdrawing to the bound card, binding a card first. */
public class WalletTest extends MeTestBase {

    /**
     * Logs in first, so the me tab and the income screen belong to the given user.
     */
    private IncomeServiceActivity income(String uuid) {
        logIn(uuid);
        MainActivity main = meTab();
        main.findViewById(R.id.rl_income_service).performClick();
        return opened(main, IncomeServiceActivity.class);
    }

    /**
     * Returns the user's wallet entry from the current server data, or whatever find gives for a
     * user without one.
     */
    private JsonObject wallet(String uuid) {
        return AppServer.find(server.data().getAsJsonArray("wallets"), "uuid", uuid);
    }

    @Test
    public void incomeIsWithdrawnToTheBoundCard() {
        IncomeServiceActivity income = income("1002");
        // The balance view may not exist yet, so it is checked for null before its text; 1520.50
        // is 1002's seeded balance.
        waitUntil(() -> income.findViewById(R.id.tv_balance) != null && "1520.50".equals(text(income, R.id.tv_balance)));
        income.findViewById(R.id.bt_distribution_income).performClick();
        WithdrawCashActivity withdraw = opened(income, WithdrawCashActivity.class);
        waitUntil(() -> "1520.50".equals(text(withdraw, R.id.tv_balance)));
        type(withdraw, R.id.et_money, "100");
        withdraw.findViewById(R.id.bt_withdraw_cash).performClick();

        WithdrawCashResultActivity result = opened(withdraw, WithdrawCashResultActivity.class);
        waitUntil(() -> "处理中".equals(text(result, R.id.tv_status)));
        // The server's balance drops by the amount withdrawn: 1520.50 minus 100 gives 1420.50.
        assertEquals("1420.50", wallet("1002").get("balance").getAsString());
    }

    /** Without the money data (the server has none), typed points and the confirm button leave the withdrawal screen open. */
    @Test
    public void pointsTypedWithoutTheMoneyDataKeepTheScreen() {
        logIn("1002");
        AppServer.Handler index = server.handler("money/withdrawIndex");
        // The withdrawal index answers with no data, so the screen has no money figures to convert
        // the points with.
        server.route("money/withdrawIndex", request -> server.noData());
        try {
            com.zalnelix.phone.android.yaodian.me.activity.GetCashActivity cash =
                    org.robolectric.Robolectric.buildActivity(com.zalnelix.phone.android.yaodian.me.activity.GetCashActivity.class).setup().get();
            waitForReplies();
            type(cash, R.id.et_point, "100");
            cash.findViewById(R.id.btn_confirm).performClick();
            // The cash line stays empty: the typed 100 points give no amount, and the screen is
            // still in use.
            assertEquals("", text(cash, R.id.tv_cash));
        } finally {
            server.route("money/withdrawIndex", index);
        }
    }

    /** Without the withdrawal data (the server has none), the account row and the "all" link leave the screen open. */
    @Test
    public void theWithdrawalRowsWithoutItsDataKeepTheScreen() {
        logIn("1002");
        AppServer.Handler info = server.handler("UserCenter/userWithdrawInfo");
        // The withdrawal info route answers with no data for the whole test.
        server.route("UserCenter/userWithdrawInfo", request -> server.noData());
        try {
            WithdrawCashActivity withdraw = org.robolectric.Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
            waitForReplies();
            withdraw.findViewById(R.id.rl_account_info).performClick();
            withdraw.findViewById(R.id.tv_all).performClick();
            // The money field stays empty, so the "all" link put in no amount without the data.
            assertEquals("", text(withdraw, R.id.et_money));
        } finally {
            server.route("UserCenter/userWithdrawInfo", info);
        }
    }

    /** A pull up on the sales ranking whose request drops ends, and the next pull brings the page that it missed. */
    @Test
    public void aFailedPullOfTheRankingEndsAndTheNextBringsThatPage() {
        // Adds 25 income rows; with the one already seeded, the list holds 26, which the last
        // assertion expects.
        for (int i = 0; i < 25; i++) {
            server.data().getAsJsonArray("incomeLogs").add(com.google.gson.JsonParser.parseString(
                    "{\"uuid\":\"u" + i + "\",\"orderPrice\":\"1.00\",\"amount\":\"0.10\",\"billDate\":\"2026-12-01 10:00\"}"));
        }
        IncomeServiceActivity income = income("1002");
        waitUntil(() -> income.findViewById(R.id.lv_sales_rank) != null);
        com.handmark.pulltorefresh.library.PullToRefreshListView ranks = income.findViewById(R.id.lv_sales_rank);
        // The first page shows 20 rows, so 6 are left for a second page.
        waitUntil(() -> dataRows(ranks.getRefreshableView()) == 20);
        Runnable pullUp = () -> {
            // Scrolls to row 20 and runs the main looper for 100 ms so the list sits at its end
            // before the upward drag, which makes the drag a pull up.
            ranks.getRefreshableView().setSelection(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            drag(ranks, 900, 300);
        };
        // dropRequest runs the pull while requests to this route fail, so the page is not
        // delivered.
        dropRequest("userCenter/userSaleRank", pullUp);
        // The failed pull must have ended its refreshing state, or the list would not take the
        // next pull.
        org.junit.Assert.assertFalse(ranks.isRefreshing());
        pullUp.run();
        waitForReplies();
        // The retried pull adds the missed page: 20 rows plus 6 gives 26.
        assertEquals(26, dataRows(ranks.getRefreshableView()));
    }

    /** A card binds only in the name and ID number of the user's certification. */
    @Test
    public void aCardIsBoundInTheCertifiedPersonsName() {
        IncomeServiceActivity income = income("1003");
        // 1003 has a zero balance; the wait also makes sure the income screen has loaded for this
        // user.
        waitUntil(() -> income.findViewById(R.id.tv_balance) != null && "0.00".equals(text(income, R.id.tv_balance)));
        WithdrawAccountActivity accounts = org.robolectric.Robolectric.buildActivity(WithdrawAccountActivity.class).setup().get();
        // The bank link turning visible shows that the accounts reply has been handled, so the
        // bind row can be tapped.
        waitUntil(() -> accounts.findViewById(R.id.tv_go_bank).getVisibility() == android.view.View.VISIBLE);
        accounts.findViewById(R.id.rl_bind_bank).performClick();
        ShroffAccountActivity bank = opened(accounts, ShroffAccountActivity.class);
        waitForReplies(); // the saved card's reply fills the form, so it comes before the typing
        type(bank, R.id.tv_bank_address, "上海市 上海市");
        type(bank, R.id.et_bank_name, "工商银行上海分行");
        type(bank, R.id.et_card_number, "6222020200112233445");
        type(bank, R.id.et_id, "310101199503120011");
        type(bank, R.id.et_name, "张三");
        bank.findViewById(R.id.bt_save).performClick();
        // The name does not match the ID number of the certification, so the server refuses the
        // card with this toast.
        waitUntil(() -> "持卡人姓名与持卡人身份证号不符".equals(toast()));

        // Changing only the name to the certified holder's name lets the same form save.
        type(bank, R.id.et_name, "张店员");
        bank.findViewById(R.id.bt_save).performClick();
        // The wallet may not exist before binding, so it is checked for null before asking for its
        // bank.
        waitUntil(() -> wallet("1003") != null && wallet("1003").has("bank"));
        assertEquals("6222020200112233445", wallet("1003").getAsJsonObject("bank").get("account").getAsString());
    }
}
