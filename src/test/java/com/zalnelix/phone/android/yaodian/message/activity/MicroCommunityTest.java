/*
 * Exercises the micro-community screens against the posts seeded in the server's weiboFeeds: the
 * topics list, commenting on a post's detail, blocking an author and lifting the block, and likes
 * whose request is dropped. pref_user_userid is set to 1001 before each test, so comments and
 * blocks are made as that user. Lists sit inside PullToRefreshListView, so rows are read from its
 * refreshable view, and adapter position 1 is the first post after the header.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The micro-community against the server's posts: 李药师's newest (topic 用药心得, one comment), 小药's older one. */
public class MicroCommunityTest extends MessageTestBase {

    @Before
    public void logIn() {
        PrefsUtils.putString2("pref_user_userid", "1001");
    }

    @Test
    public void theTopicsListShowThePosts() {
        MicroCommunityActivity community = Robolectric.buildActivity(MicroCommunityActivity.class).setup().get();
        waitUntil(() -> community.findViewById(R.id.list_post) != null
                && rows(((PullToRefreshListView) community.findViewById(R.id.list_post)).getRefreshableView()) > 0);
        ListAdapter posts = ((PullToRefreshListView) community.findViewById(R.id.list_post)).getRefreshableView().getAdapter();
        // Position 1 holds the newest post, the one by 1002.
        assertEquals("感冒药不要和酒一起吃", ((CommunityListEntity.Post) posts.getItem(1)).getContent());
    }

    @Test
    public void aCommentOnAPostReachesTheServerAndTheDetailReloads() {
        // feedId 1 opens the seeded post that is weiboFeeds entry 1, read back below.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("feedId", "1")).setup().get();
        waitUntil(() -> detail.findViewById(R.id.post_detail_content) != null
                && "感冒药不要和酒一起吃".contentEquals(((TextView) detail.findViewById(R.id.post_detail_content)).getText()));
        ((EditText) detail.findViewById(R.id.write_post_detail_comment)).setText("谢谢提醒");
        detail.findViewById(R.id.post_detail_reply_btn).performClick();
        JsonObject feed = server.data().getAsJsonArray("weiboFeeds").get(1).getAsJsonObject();
        // The feed starts with one comment, so a size of 2 means the reply reached the server,
        // where it must be stored under uid 1001.
        waitUntil(() -> feed.getAsJsonArray("commentList").size() == 2);
        JsonArray comments = feed.getAsJsonArray("commentList");
        assertEquals("谢谢提醒", comments.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("1001", comments.get(1).getAsJsonObject().get("uid").getAsString());
        // The detail then reloads, and its comment counter must show 2.
        waitUntil(() -> "2".contentEquals(((TextView) detail.findViewById(R.id.post_detail_msg_text)).getText()));
    }

    @Test
    public void aBlockedAuthorsPostsNoLongerShowUntilTheBlockIsLifted() {
        MicroCommunityActivity community = Robolectric.buildActivity(MicroCommunityActivity.class).setup().get();
        waitUntil(() -> community.findViewById(R.id.list_post) != null
                && rows(((PullToRefreshListView) community.findViewById(R.id.list_post)).getRefreshableView()) == 2);
        android.widget.ListView list = ((PullToRefreshListView) community.findViewById(R.id.list_post)).getRefreshableView();
        // Row 1 is the 1002 post; its more button opens a dialog whose shield item blocks that
        // author, and the server must record fuid 1002.
        list.getAdapter().getView(1, null, list).findViewById(R.id.post_more_image).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.shield_post).performClick();
        waitUntil(() -> server.data().has("weiboBlacklist") && server.data().getAsJsonArray("weiboBlacklist").size() == 1);
        assertEquals("1002", server.data().getAsJsonArray("weiboBlacklist").get(0).getAsJsonObject().get("fuid").getAsString());

        // A freshly built screen reloads the posts, and only user 1001's remains.
        MicroCommunityActivity blockedView = Robolectric.buildActivity(MicroCommunityActivity.class).setup().get();
        waitUntil(() -> blockedView.findViewById(R.id.list_post) != null);
        android.widget.ListView blockedPosts = ((PullToRefreshListView) blockedView.findViewById(R.id.list_post)).getRefreshableView();
        waitUntil(() -> rows(blockedPosts) == 1);
        assertEquals("1001", ((CommunityListEntity.Post) blockedPosts.getAdapter().getItem(1)).getUid());

        // The blocked-authors list shows that one entry; its cancel button must empty
        // weiboBlacklist, after which a new screen lists both posts again.
        PostShieldActivity blocked = Robolectric.buildActivity(PostShieldActivity.class).setup().get();
        android.widget.ListView blockedList = ((PullToRefreshListView) blocked.findViewById(R.id.list_post_filter)).getRefreshableView();
        waitUntil(() -> rows(blockedList) == 1);
        blockedList.getAdapter().getView(1, null, blockedList).findViewById(R.id.sheild_cancel_btn).performClick();
        waitUntil(() -> server.data().getAsJsonArray("weiboBlacklist").size() == 0);

        MicroCommunityActivity again = Robolectric.buildActivity(MicroCommunityActivity.class).setup().get();
        waitUntil(() -> again.findViewById(R.id.list_post) != null && rows(((PullToRefreshListView) again.findViewById(R.id.list_post)).getRefreshableView()) == 2);
    }

    /** A like whose request fails (its call dropped, as a broken connection would) takes the loading dialog away, on both lists. */
    @Test
    public void aFailedLikeTakesTheLoadingDialogAway() {
        MicroCommunityActivity community = Robolectric.buildActivity(MicroCommunityActivity.class).setup().get();
        waitUntil(() -> community.findViewById(R.id.list_post) != null
                && rows(((PullToRefreshListView) community.findViewById(R.id.list_post)).getRefreshableView()) > 0);
        likeFails(((PullToRefreshListView) community.findViewById(R.id.list_post)).getRefreshableView());
        PostFilterActivity active = Robolectric.buildActivity(PostFilterActivity.class,
                new Intent().putExtra("urlflag", "活跃帖子")).setup().get();
        ListView posts = ((PullToRefreshListView) active.findViewById(R.id.list_post_filter)).getRefreshableView();
        waitUntil(() -> rows(posts) > 0);
        likeFails(posts);
    }

    private void likeFails(ListView posts) {
        // Pending replies are drained first, so the only request in flight is the like that
        // dropRequest discards; the latest dialog must then be closed.
        waitForReplies();
        dropRequest("weibo/collectFeed", () -> posts.getAdapter().getView(1, null, posts).findViewById(R.id.post_heart_line).performClick());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
