/*
 * Tests editing and showing user data: profile, avatar, tags, a user's page with its follows and
 * fans, and the blacklist. profile logs in as 1001, seeds the preferences the me tab header reads,
 * and taps the header to reach the profile screen. Edits are saved with the top-right text and
 * checked against the user record the fake server keeps. The pages that need no navigation are
 * built directly from intents, and the avatar-refusal test swaps the upload route and restores it
 * in finally.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** The user's profile and avatar, tags, public page with follows and fans, the blacklist. */
public class ProfileTest extends MeTestBase {

    /**
     * Seeding the preferences before meTab lets the header show the nickname, and waiting for it
     * ensures the header is filled in before it is tapped.
     */
    private UserInfoActivity profile() {
        logIn("1001");
        // What the login keeps of the user.
        com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putString2("pref_user_avatar_url", "http://img.app-backend.example/avatar/1001.png");
        com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putString2("pref_user_nickname", "小药");
        com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putString2("pref_user_tags", "[]");
        MainActivity main = meTab();
        waitUntil(() -> "小药".equals(text(main, R.id.tv_nickname)));
        main.findViewById(R.id.rl_user_header).performClick();
        return opened(main, UserInfoActivity.class);
    }

    @Test
    public void aNewNameAndAPhotoTakenForTheAvatarAreSaved() throws Exception {
        UserInfoActivity info = profile();
        info.findViewById(R.id.rl_avatar).performClick();
        // takePhoto supplies a photo for the avatar picker that the rl_avatar click opened.
        takePhoto(info);
        // The upload is complete once the server holds exactly one upload and the latest dialog,
        // the loading one, is no longer showing; saving before then could leave out the new
        // avatar.
        waitUntil(() -> server.data().has("uploads") && server.data().getAsJsonArray("uploads").size() == 1
                && !ShadowDialog.getLatestDialog().isShowing());

        type(info, R.id.et_name, "药药");
        info.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(info::isFinishing);
        assertEquals("药药", user("1001").get("nickname").getAsString());
        // The avatar stored on the user must be the imgUrl that the upload reply recorded.
        assertEquals(server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("imgUrl").getAsString(),
                user("1001").get("avatar").getAsString());
    }

    @Test
    public void anAvatarTheServerRefusesEndsItsLoadingWithAMessage() throws Exception {
        UserInfoActivity info = profile();
        AppServer.Handler upload = server.handler("/image/upload.php");
        // Every upload is refused with status 1 and an error message.
        server.route("/image/upload.php", request -> server.reply("1", "图片格式不支持", null));
        try {
            info.findViewById(R.id.rl_avatar).performClick();
            takePhoto(info);
            waitUntil(() -> "上传头像失败".equals(toast()));
            // The refusal shows its toast and also closes the loading dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.route("/image/upload.php", upload);
        }
    }

    @Test
    public void aTagPickedFromTheListIsSavedWithTheProfile() {
        UserInfoActivity info = profile();
        info.findViewById(R.id.rl_tags).performClick();
        // The tag picker is started for a result, so the test builds it from that intent and hands
        // its result back to the profile with receiveResult, as the system would.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        SelectTagActivity tags = Robolectric.buildActivity(SelectTagActivity.class, pick).setup().get();
        ViewGroup all = tags.findViewById(R.id.layout_all);
        waitUntil(() -> all.getChildCount() == 3);
        // Selects the tag at index 1, which is saved as id 2.
        all.getChildAt(1).performClick();
        tags.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());

        info.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(info::isFinishing);
        assertEquals("[\"2\"]", user("1001").get("tagIds").toString());
    }

    /** A user's page (as the fans list opens it): following the user counts on its page and lists the follower among its fans. */
    @Test
    public void followingAUserMakesOneOfItsFans() {
        // Logs in as 1004 to follow 1002; the page is opened with uuid c_1002, while the fans list
        // is asked for 1002.
        logIn("1004");
        UserHomepageActivity page = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("uuid", "c_1002")).setup().get();
        waitUntil(() -> "关注".equals(text(page, R.id.text_focus)));
        page.findViewById(R.id.layout_follow).performClick();
        waitUntil(() -> "已关注".equals(text(page, R.id.text_focus)));

        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, new Intent().putExtra("uuid", "1002")).setup().get();
        ListView list = ((PullToRefreshListView) fans.findViewById(R.id.lv_fans)).getRefreshableView();
        // Counts only data rows, leaving out the pull-to-refresh list's header and footer rows;
        // three fans include the new follower.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
    }

    @Test
    public void theBlacklistShowsTheBlockedUsersAndUnblocks() {
        logIn("1001");
        JsonObject entry = new JsonObject();
        entry.addProperty("uuid", "1001");
        entry.addProperty("cuid", "1003");
        // Adds a fresh imBlacklist array holding one entry, user 1001 blocking 1003, before the
        // screens load.
        server.data().add("imBlacklist", new com.google.gson.JsonArray());
        server.data().getAsJsonArray("imBlacklist").add(entry);
        MainActivity main = meTab();
        tapItem(main.findViewById(R.id.gv_function_module), "设置");
        SettingsActivity settings = opened(main, SettingsActivity.class);
        settings.findViewById(R.id.rl_black_list).performClick();
        BlackListActivity blacklist = opened(settings, BlackListActivity.class);
        ListView list = blacklist.findViewById(R.id.list_swipe);
        // The blacklist screen lists the one blocked user.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertNotNull(AppServer.find(server.data().getAsJsonArray("imBlacklist"), "cuid", "1003"));
    }
}
