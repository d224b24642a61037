/*
 * Checks the older confirmation page's total for user 1001's cart, and how it changes when a
 * result comes back from the red packet chooser.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The older order confirmation of user 1001's cart (two 感冒灵 at 12.50, delivery 5.00): the total
 * less the red packet the server chose (新人红包, 5.00), and without it once the user drops it.
 */
public class OlderConfirmOrderTest extends AppTestBase {

    @Test
    public void theTotalIsTheGoodsAndDeliveryLessTheChosenRedPacket() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        ConfirmOrderActivityOld order = Robolectric.buildActivity(ConfirmOrderActivityOld.class).setup().get();
        TextView total = order.findViewById(R.id.tv_final_pay);
        // 2 × 12.50 of goods + 5.00 delivery − 5.00 red packet = 25.00; the wait covers the
        // replies that fill the total.
        waitUntil(() -> "￥25.00".contentEquals(total.getText()));

        order.findViewById(R.id.hongbao_layout).performClick();
        Intent choose = shadowOf(order).getNextStartedActivity();
        assertEquals(ChooseHongbaoActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is started with the amount 25.00 to choose a red packet against.
        assertEquals("25.00", choose.getStringExtra("amount"));
        shadowOf(order).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("money_id", "").putExtra("hongbao_num", 1));
        // With the chooser's result applied the red packet no longer comes off: 25.00 + 5.00 =
        // 30.00.
        assertEquals("￥30.00", total.getText().toString());
    }
}
