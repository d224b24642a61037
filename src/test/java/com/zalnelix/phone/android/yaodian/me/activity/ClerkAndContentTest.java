/*
 * Covers the me tab's clerk, complaint and article screens, each reached through a grid entry and
 * checked against the server's JSON data. Users 1003 and 1002 are first confirmed as certified.
 * The certified me tab is reached only after the server reply has stored user type "1". The fans
 * helper leads into two tests, one for the welcome words and one for opening a chat with a fan.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityEmployee;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;

/** From the me tab: a clerk's fans and welcome words, a complaint to the platform, a pharmacist's articles. */
public class ClerkAndContentTest extends MeTestBase {

    /**
     * Waits until the stored user type is "1", so the certified-only tool grid is in place before
     * it is tapped.
     */
    private MainActivity certifiedMeTab(String uuid) {
        logIn(uuid);
        MainActivity main = meTab();
        waitUntil(() -> "1".equals(PrefsUtils.getString2("pref_usertype")));
        return main;
    }

    /** The certified clerk 1003's fans screen, once his one fan is listed. */
    private SalseClerkFansActivity clerksFans() {
        MainActivity main = certifiedMeTab("1003");
        tapItem(main.findViewById(R.id.gv_pharmacy_tool), "我的粉丝");
        SalseClerkFansActivity fans = opened(main, SalseClerkFansActivity.class);
        ListView list = fans.findViewById(R.id.sales_clerk_funs_lv);
        // Returns only when user 1003's single fan is listed.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return fans;
    }

    @Test
    public void aClerkSeesHisFansAndSetsHisWelcomeWords() {
        SalseClerkFansActivity fans = clerksFans();

        fans.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        WelcomeWordsActivity welcome = opened(fans, WelcomeWordsActivity.class);
        // None set yet: the screen offers its own.
        waitUntil(() -> text(welcome, R.id.welcome_edit).startsWith("亲，很高兴收到您的关注"));
        type(welcome, R.id.welcome_edit, "有用药问题随时找我");
        welcome.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(welcome::isFinishing);
        // The stored words are the fixed lead "感谢您的关注，" followed by the text typed on the screen.
        assertEquals("感谢您的关注，有用药问题随时找我", user("1003").get("welcome").getAsString());
    }

    @Test
    public void aClerkOpensAChatWithAFan() {
        SalseClerkFansActivity fans = clerksFans();
        ListView list = fans.findViewById(R.id.sales_clerk_funs_lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_fans).performClick();
        Intent chat = started(fans, ChatActivityEmployee.class);
        // The chat opens with the fan's id, 1001, as its cid.
        assertEquals("1001", chat.getStringExtra("cid"));
    }

    @Test
    public void aComplaintIsSentToThePlatform() {
        logIn("1001");
        MainActivity main = meTab();
        // Waiting for the nickname ensures the tab has loaded the user before the grid entry is
        // tapped.
        waitUntil(() -> "小药".equals(text(main, R.id.tv_nickname)));
        tapItem(main.findViewById(R.id.gv_function_module), "投诉建议");
        ComplainActivity complain = opened(main, ComplainActivity.class);
        type(complain, R.id.et_complain_reason, "送药超时两小时");
        // The counter shows the 7 characters typed out of a 150-character limit.
        assertEquals("7/150", text(complain, R.id.tv_word_count));
        complain.findViewById(R.id.bt_submit).performClick();
        waitUntil(complain::isFinishing);
        JsonArray complaints = server.data().getAsJsonArray("complaints");
        // The new complaint is the last entry in the server's list.
        assertEquals("送药超时两小时", complaints.get(complaints.size() - 1).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void aPharmacistsArticlesComeInFourTabs() {
        MainActivity main = certifiedMeTab("1002");
        tapItem(main.findViewById(R.id.gv_pharmacy_tool), "我的文章");
        MyArticleActivity articles = opened(main, MyArticleActivity.class);
        androidx.viewpager.widget.ViewPager pages = articles.findViewById(R.id.pager_list);
        // Published, drafts, in review and refused; each page asks the server for the articles of
        // the user that the list's URL leaves blank, so none come.
        assertEquals(4, pages.getAdapter().getCount());
        // The first and last tabs are the published and the refused articles.
        assertEquals("已发表", pages.getAdapter().getPageTitle(0));
        assertEquals("未通过", pages.getAdapter().getPageTitle(3));
    }
}
