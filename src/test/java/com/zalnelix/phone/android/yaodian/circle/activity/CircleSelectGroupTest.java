/*
 * Opens the circle picker from the post form and checks how the list of other circles pages. The
 * test adds circles to the server's circleGroups list before the form is built, then follows the
 * started CircleSelectGroupActivity and reads its rows once the replies have arrived.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The circle a post goes to, chosen from the post's form: the joined circles on top, a page of the others under them. */
public class CircleSelectGroupTest extends MessageTestBase {

    @Test
    public void aFullPageOfOtherCirclesLetsTheListLoadMore() {
        signIn("1001", "a_1001");
        // Circles 3 to 23 are added, 21 in all, which is more than the 20 rows shown. A full page
        // is what switches the list to PULL_FROM_END, so that it can load more.
        for (int i = 3; i <= 23; i++) {
            JsonObject group = new JsonObject();
            group.addProperty("groupId", String.valueOf(i));
            group.addProperty("title", "圈子" + i);
            list("circleGroups").add(group);
        }
        CircleWritePostActivity form = Robolectric.buildActivity(CircleWritePostActivity.class).setup().get();
        form.findViewById(R.id.circle_select_group_view).performClick();
        CircleSelectGroupActivity select = follow(form, CircleSelectGroupActivity.class);
        waitForReplies();
        PullToRefreshListView groups = (PullToRefreshListView) select.findViewById(R.id.circle_select_group_list);
        assertEquals(20, rows(groups.getRefreshableView()));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, groups.getMode());
    }
}
