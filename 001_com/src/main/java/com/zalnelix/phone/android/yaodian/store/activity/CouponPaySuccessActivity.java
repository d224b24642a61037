/*
 * Shows the confirmation page after a coupon order is paid for or claimed. The "isFree" extra,
 * read in onCreate, decides whether the wording speaks of claiming or paying. The button opens the
 * coupon order list and closes this page. onCreate also asks RedCircleManager to refresh for the
 * stored user id.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.MyZyTicketsOrderActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

public class CouponPaySuccessActivity extends BaseActivity {

    private Context context;

    private Button viewOrderButton;// 查看订单的按钮
    private TextView tip1Text;// 提示1
    private TextView tip2Text;// 提示2
    /**
     * Read from the intent before initViews runs, defaulting to false, which selects the payment
     * wording.
     */
    private boolean isFree;// 是否是免费

    /**
     * @Description: 初始化控件
     */
    private void initViews() {
        tip1Text = (TextView) findViewById(R.id.tv_tip1);
        tip2Text = (TextView) findViewById(R.id.tv_tip2);
        tip2Text.setText("");
        showBackButton();
        // The free case changes only the first tip's wording; the rest of the layout is the same
        // for both cases.
        if (isFree) {
            showTitle("");
            tip1Text.setText("领取成功，可以在掌药券订单中");
        } else {
            showTitle("");
            tip1Text.setText("支付成功，可以在掌药券订单中");
        }
        viewOrderButton = (Button) findViewById(R.id.bt_view_order);
        viewOrderButton.setText("");
        viewOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 返回订单列表
                // Finishing after opening the order list means back does not return to this page.
                Intent intent = new Intent(context, MyZyTicketsOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        context = this;
        // Must be read before initViews, since that method picks the tip text from it.
        isFree = getIntent().getBooleanExtra("isFree", false);
        initViews();
        // Uses the user id stored under "pref_user_userid" with an empty second argument and no
        // callback.
        RedCircleManager.getInstance().fetchRedCircle(
                PrefsUtils.getString2("pref_user_userid"), "", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
