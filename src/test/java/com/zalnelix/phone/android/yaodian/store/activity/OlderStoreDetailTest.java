package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older store page (StoreDetail) of store s1: its goods by class and its comments, from the stand-in. */
public class OlderStoreDetailTest extends AppTestBase {

    @Test
    public void showsTheGoodsOfAClassAndTheComments() {
        StoreDetail store = Robolectric.buildActivity(StoreDetail.class, new Intent().putExtra("storeId", "s1")).setup().get();
        waitUntil(() -> "掌上大药房(南京东路店)".contentEquals(((TextView) store.findViewById(R.id.tv_storeName)).getText()));
        ListView goods = store.findViewById(R.id.lv_right);
        waitUntil(() -> goods != null && goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        assertEquals("d1", ((DrugList) goods.getAdapter().getItem(0)).drugId);

        // The second class of 感冒发烧 (退热止痛) loads its goods.
        ExpandableListView classes = store.findViewById(R.id.elv);
        classes.performItemClick(null, 2, 2);
        waitUntil(() -> goods.getAdapter().getCount() == 1 && "d2".equals(((DrugList) goods.getAdapter().getItem(0)).drugId));

        ((ViewPager) store.findViewById(R.id.pager_list)).setCurrentItem(1);
        waitUntil(() -> {
            ListView comments = store.findViewById(R.id.lv_comment);
            return comments != null && comments.getAdapter() != null && comments.getAdapter().getCount() == 2;
        });
        ListView comments = store.findViewById(R.id.lv_comment);
        assertEquals(YdComment.class, comments.getAdapter().getItem(0).getClass());
    }
}
