/*
 * Screen for requesting a refund on a coupon order. It reads the order from Intent extras, lets
 * the user pick a count between 1 and the refundable count, and shows the matching amount. On
 * submit it sends the order id, reason and count as one signed GET request. A progress dialog
 * covers the request, and success ends the screen with RESULT_OK.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * Refund of unused vouchers of a coupon order (from TicketsOrderDetailActivity): how many of the
 * "count" usable vouchers and why (type "1".."3" by the checked reason). RESULT_OK after the
 * server accepted it, so the order reloads.
 */
public class ApplyForRefundActivity extends BaseActivity {

    private TextView numView;
    private TextView amountView;
    private RadioGroup reasonGroup;
    /**
     * Refundable vouchers from the "count" extra; 0 when absent.
     */
    private int count;
    /**
     * Vouchers chosen; showNum must run after every change to keep the amount in step.
     */
    private int num = 1;
    /**
     * Price of one voucher; 0 when the extras cannot be parsed.
     */
    private double unitPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_apply_for_refund);
        showBackButton();
        showTitle("申请退款");
        count = getIntent().getIntExtra("count", 0);
        // Starts at 1, or at 0 when nothing is refundable, which the buttons cannot raise.
        num = Math.min(1, count);
        try {
            // Example: order_amount "30.00" and coupon_num "3" give 10.0. A missing extra makes
            // parseDouble throw NullPointerException, and text that is not a number throws
            // NumberFormatException.
            unitPrice = Double.parseDouble(getIntent().getStringExtra("order_amount"))
                    / Double.parseDouble(getIntent().getStringExtra("coupon_num"));
        } catch (NumberFormatException | NullPointerException e) {
            unitPrice = 0;
        }
        ImageLoaderUtil.displayImageWithFallback(activity, (ImageView) findViewById(R.id.iv_coupon),
                getIntent().getStringExtra("coupon_pic"));
        ((TextView) findViewById(R.id.tv_coupon_name)).setText(getIntent().getStringExtra("coupon_name"));
        ((TextView) findViewById(R.id.tv_usable_count)).setText("可退" + count + "张");
        // Shown only when is_back is exactly "1".
        findViewById(R.id.tv_anytime_back).setVisibility("1".equals(getIntent().getStringExtra("is_back")) ? View.VISIBLE : View.GONE);
        numView = (TextView) findViewById(R.id.tv_num);
        amountView = (TextView) findViewById(R.id.tv_refund_amount);
        reasonGroup = (RadioGroup) findViewById(R.id.rg_reason);
        findViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is 1, so the minus button never reaches 0.
                if (num > 1) {
                    num--;
                    showNum();
                }
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capped at the refundable count.
                if (num < count) {
                    num++;
                    showNum();
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        showNum();
    }

    private void showNum() {
        numView.setText(String.valueOf(num));
        // Example: unitPrice 10.0 and num 2 show "¥20.00".
        amountView.setText(String.format("¥%.2f", unitPrice * num));
    }

    private void submit() {
        // With nothing checked the id is -1, no view is found and indexOfChild returns -1. The
        // reason's index comes from the order of the group's direct children.
        int checked = reasonGroup.indexOfChild(reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId()));
        if (checked < 0) {
            ToastUtils.show("请选择退款原因");
            return;
        }
        // Guards the count-0 case, where num started at 0.
        if (num <= 0) {
            ToastUtils.show("没有可退的券");
            return;
        }
        // The reason type is the child index plus 1, so the first button sends "1".
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponRefundUrl, userId,
                getIntent().getStringExtra("order_id"), String.valueOf(checked + 1), String.valueOf(num));
        LogUtils.w("url: " + url);
        // Dismissed in both callbacks, so the dialog never outlives the request.
        ProgressDialogUtils.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isOk(result)) {
                    ToastUtils.show("退款申请已提交");
                    // Set before finish so the opening screen can reload the order.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Stays open with the server's message so the user can retry.
                    ToastUtils.show(JsonResponseParser.getMsg(result));
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                // Network failure leaves the choices in place for another try.
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
}
