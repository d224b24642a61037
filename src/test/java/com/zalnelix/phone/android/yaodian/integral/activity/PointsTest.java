/*
 * Checks the points features reached from the me tab, with user 1001 logged in and the test
 * server's JSON data as the store of record. Every test starts from the main screen on its me tab,
 * opens a screen through a grid entry or a view, and waits for server replies before it asserts.
 * Balances are read from the server's user record and start at 120, so each test checks the change
 * a single action makes. The quiz helper is shared by two tests. The question-form test drops one
 * request to reach the error state.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerRight;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.MyIntegralActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** Points from the me tab: their history, checking in, the tasks, the daily quiz and the points mall. */
public class PointsTest extends MeTestBase {

    /**
     * Set before each test by user1001; every test opens its screens from this activity.
     */
    private MainActivity main;

    /**
     * Logs in before the me tab is built, so the tab loads user 1001's data.
     */
    @Before
    public void user1001() {
        logIn("1001");
        main = meTab();
    }

    /** Opens the day's question, picks its second option and waits until the answer is accepted. */
    private QuestionAnswerActivity answerTheDailyQuiz() {
        // Sets question q2's status to "0" on the server before the quiz opens; the quiz then
        // shows that question.
        AppServer.find(server.data().getAsJsonArray("quizQuestions"), "questionId", "q2").addProperty("status", "0");
        tapItem(main.findViewById(R.id.gv_integral_mall), "有奖问答");
        QuestionAnswerActivity quiz = opened(main, QuestionAnswerActivity.class);
        waitUntil(() -> "布洛芬属于哪类药物？".equals(text(quiz, R.id.tv_question)));
        ListView options = quiz.findViewById(R.id.lv_question_answer);
        // Clicks the row of the second option (index 1), then submits.
        options.getAdapter().getView(1, null, options).findViewById(R.id.ll_answer).performClick();
        quiz.findViewById(R.id.tv_submit).performClick();
        // The submit label changes once the server has accepted the answer; later tests rely on
        // this state.
        waitUntil(() -> "今日已答题，明日再来".equals(text(quiz, R.id.tv_submit)));
        return quiz;
    }

    /**
     * Reads the balance from the server's user record, not from the screen, so it shows what was
     * actually stored.
     */
    private String points() {
        return user("1001").get("jifenNum").getAsString();
    }

    @Test
    public void theHistoryShowsTheBalanceAndTheMonthsEntries() {
        // The tab shows the starting balance of 120 once the user data has loaded.
        waitUntil(() -> "120".equals(text(main, R.id.tv_my_integral)));
        main.findViewById(R.id.rl_my_integral).performClick();
        MyIntegralActivity history = opened(main, MyIntegralActivity.class);
        waitUntil(() -> "120".equals(text(history, R.id.tv_my_integral)));
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_my_integral)).getRefreshableView();
        // The pull-to-refresh list may add header and footer rows; subtracting them leaves the 2
        // entries of the month.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void checkingInGivesPointsOnceADay() {
        tapItem(main.findViewById(R.id.gv_integral_mall), "每日签到");
        IntegralSignInActivity signIn = opened(main, IntegralSignInActivity.class);
        // The button reads "立即签到" only once the check-in state has loaded, so the tap is made
        // after that.
        waitUntil(() -> "立即签到".equals(text(signIn, R.id.tv_sign_in)));
        signIn.findViewById(R.id.tv_sign_in).performClick();
        waitUntil(() -> "今日已签到".equals(text(signIn, R.id.tv_sign_in)));
        // A check-in adds 5 points: 120 becomes 125. The day count goes to 1.
        assertEquals("125", points());
        assertEquals("1", text(signIn, R.id.tv_cumulative_days));
    }

    @Test
    public void theTasksTellWhatIsDone() {
        tapItem(main.findViewById(R.id.gv_integral_mall), "积分任务");
        IntegralTaskActivity tasks = opened(main, IntegralTaskActivity.class);
        ListView daily = tasks.findViewById(R.id.lv_task_daily);
        // The adapter is null until the tasks arrive, so the check guards against that before
        // counting.
        waitUntil(() -> daily.getAdapter() != null && daily.getAdapter().getCount() == 2);
        ListView newbie = tasks.findViewById(R.id.lv_task_newbie);
        assertEquals(2, newbie.getAdapter().getCount());
    }

    /** The day's question answered right gives its points; a second answer the same day is refused by the screen. */
    @Test
    public void theDailyQuizGivesPointsForTheRightAnswer() {
        answerTheDailyQuiz();
        // The right answer adds 10 points: 120 becomes 130. The server also stores the answer as
        // correct.
        assertEquals("130", points());
        assertEquals("1", AppServer.find(server.data().getAsJsonArray("quizAnswers"), "uuid", "1001").get("isCorrect").getAsString());
    }

    /** Once the day's answer is accepted, a tap on another option no longer checks it. */
    @Test
    public void anAcceptedAnswerLocksTheOptions() {
        QuestionAnswerActivity quiz = answerTheDailyQuiz();
        ListView options = quiz.findViewById(R.id.lv_question_answer);
        options.getAdapter().getView(2, null, options).findViewById(R.id.ll_answer).performClick();
        // The tapped option stays unchecked after the answer has been accepted.
        assertFalse(((AnswerRight) options.getAdapter().getItem(2)).isChecked);
    }

    /** A failed load of the question-setting form shows the retry panel; a tap on it brings the form. */
    @Test
    public void aFailedLoadOfTheQuestionFormOffersARetry() {
        // Lets the me tab's pending requests finish, so only the form's own request is dropped.
        waitForReplies();
        QuestionSetActivity[] form = new QuestionSetActivity[1];
        // The one-element array lets the lambda hand out the activity it builds while the request
        // to Jifen/putForwardQuestion fails.
        dropRequest("Jifen/putForwardQuestion", () -> form[0] = org.robolectric.Robolectric.buildActivity(QuestionSetActivity.class).setup().get());
        // A tap on the error layout sends the request again; this time it is not dropped.
        form[0].findViewById(R.id.pubblico_error_and_loading_layout).performClick();
        waitForReplies();
        assertEquals(android.view.View.VISIBLE, form[0].findViewById(R.id.sv_bg).getVisibility());
    }

    /** A right is exchanged for points to the default address; the points must reach. */
    @Test
    public void theMallExchangesARightForPoints() {
        tapItem(main.findViewById(R.id.gv_integral_mall), "积分商城");
        IntegralMainActivity mall = opened(main, IntegralMainActivity.class);
        ListView rights = mall.findViewById(R.id.lv_integral_exchange);
        waitUntil(() -> rights.getAdapter() != null && rights.getAdapter().getCount() == 2);
        rights.getAdapter().getView(0, null, rights).findViewById(R.id.btn_exchange).performClick();
        // The first dialog is ready once it shows the default address's recipient.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_delivery_name) != null
                && "王小药".contentEquals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_delivery_name)).getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Confirming the address opens a second, newer dialog, which is taken here.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        JsonArray exchanges = server.data().getAsJsonArray("exchanges");
        // One exchange is stored, for right e1 and address a1.
        waitUntil(() -> exchanges.size() == 1);
        JsonObject exchange = exchanges.get(0).getAsJsonObject();
        assertEquals("e1", exchange.get("exId").getAsString());
        assertEquals("a1", exchange.get("addressId").getAsString());
        // The exchange takes 100 points: 120 becomes 20.
        assertEquals("20", points());
    }

    /** A refresh that leaves one exchange news of two shows that one line still: the marquee stops flipping. */
    @Test
    public void oneNewsLineLeftStopsTheMarquee() {
        JsonArray exchanges = server.data().getAsJsonArray("exchanges");
        // Two news lines for user 1001, so the marquee has something to flip between.
        exchanges.add(JsonParser.parseString("{\"uuid\":\"1001\",\"title\":\"A\"}"));
        exchanges.add(JsonParser.parseString("{\"uuid\":\"1001\",\"title\":\"B\"}"));
        tapItem(main.findViewById(R.id.gv_integral_mall), "积分商城");
        IntegralMainActivity mall = opened(main, IntegralMainActivity.class);
        waitUntil(() -> mall.mvAward.isFlipping());
        // One line is removed on the server before the pull-to-refresh, so the refresh returns a
        // single line.
        exchanges.remove(1);
        // The drag down on the scroll view triggers the refresh.
        drag(mall.findViewById(R.id.sv_integral_mall), 100, 700);
        waitForReplies();
        assertEquals(1, mall.mvAward.getNotices().size());
        assertFalse(mall.mvAward.isFlipping());
    }
}
