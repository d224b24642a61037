/*
 * Robolectric tests of reviews by user 1001, who is logged in before each test. The order review
 * screen opens from the detail of finished order mo3 and rates the store. A drug row's button then
 * hands over to a drug review screen. The store review lands in the server's storeComments. The me
 * tab's review list is checked only by its row count.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import appserver.AppServer;

/** Reviewing a finished order (its store and each drug), and the user's reviews from the me tab. */
public class ReviewsTest extends MeTestBase {

    @Before
    public void user1001() {
        logIn("1001");
    }

    @Test
    public void aFinishedOrderIsReviewedStoreAndDrug() {
        MyOwnOrdersDetailActivity detail = Robolectric.buildActivity(MyOwnOrdersDetailActivity.class,
                new Intent().putExtra("order_id", "mo3")).setup().get();
        // The comment button shows its text once the detail has loaded and the order can be
        // reviewed.
        waitUntil(() -> "去评价".equals(text(detail, R.id.go_comment_btn)));
        detail.findViewById(R.id.go_comment_btn).performClick();
        CommentOrderActivity review = opened(detail, CommentOrderActivity.class);
        ListView drugs = review.findViewById(R.id.list_drug);
        waitUntil(() -> drugs.getAdapter() != null && drugs.getAdapter().getCount() == 1);

        ((RatingBar) review.findViewById(R.id.comment_rating)).setRating(4);
        type(review, R.id.comment_txt, "送药很快，店员服务态度很好");
        review.findViewById(R.id.submit_comment).performClick();
        JsonArray storeComments = server.data().getAsJsonArray("storeComments");
        waitUntil(() -> AppServer.find(storeComments, "orderId", "mo3") != null);
        // The store review is tied to the order's store, s2, and is found by order id.
        assertEquals("s2", AppServer.find(storeComments, "orderId", "mo3").get("storeId").getAsString());

        // Builds row 0 from the adapter to reach and click that drug's review button.
        drugs.getAdapter().getView(0, null, drugs).findViewById(R.id.bt_comment).performClick();
        CommentDrugActivity drug = opened(review, CommentDrugActivity.class);
        drug.findViewById(R.id.submit_comment).performClick();
        // Submitting with no rating is refused with a toast; this is checked before the rating is
        // set.
        waitUntil(() -> "请填写星级".equals(toast()));
        ((RatingBar) drug.findViewById(R.id.comment_rating)).setRating(5);
        type(drug, R.id.comment_txt, "止咳效果明显，口感也不错");
        drug.findViewById(R.id.submit_comment).performClick();
        waitUntil(drug::isFinishing);
        JsonObject order = AppServer.find(server.data().getAsJsonArray("meOrders"), "orderId", "mo3");
        assertEquals("0", order.get("isComment").getAsString());
    }

    @Test
    public void theMeTabListsTheUsersDrugReviews() {
        MainActivity main = meTab();
        tapItem(main.findViewById(R.id.gv_function_module), "我的评价");
        MyCommentsActivity mine = opened(main, MyCommentsActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_my_comments)).getRefreshableView();
        // Header and footer rows are subtracted, leaving one row for the user's single drug
        // review.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
    }
}
