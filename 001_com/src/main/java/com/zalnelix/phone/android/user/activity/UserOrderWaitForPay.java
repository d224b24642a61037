package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.user.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

/**
 *待付款界面的逻辑控制
 * 
 */

public class UserOrderWaitForPay extends BaseActivity implements View.OnClickListener{
    public static final String PAY_URL = "http://api.pharmacy.example/yaodian.php?mod=clerk_fight_drugs&type=cash_payment&id={0}";

    UserOrderWaitForPay self;

    private TextView addressText, drugText, priceText;
    private Button payButton;

    String orderId;

    private PayTask paytask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_order);
        initLogTag();
    }

    private void initLogTag() {
        self = this;
        initViews();
        fillViews();
    }

    private void initViews() {
        initBackButton();
        setTitle2("订单");
        addressText = (TextView) findViewById(R.id.order_address);
        drugText = (TextView) findViewById(R.id.order_drugs);
        priceText = (TextView) findViewById(R.id.order_price);

        payButton = (Button) findViewById(R.id.pay);
    }

    private void fillViews() {
        payButton.setOnClickListener(this);
        addressText.setText("送货地址 : " + CartInfo.getInstance().getAddress());
        drugText.setText("所需药品 : " + CartInfo.getInstance().getDrugs());
        priceText.setText(CartInfo.getInstance().getPrice() + "元");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.pay:
            startPay();
            break;
        default:
            break;
        }
    }

    /**
     * 开始付款
     */
    private void startPay() {
        if (paytask != null && paytask.getStatus() == PayTask.Status.RUNNING) {
            paytask.cancel(true);
        }
        paytask = new PayTask(this);
        paytask.execute();
    }

}
