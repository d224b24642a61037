/*
 * Shows one order's details fetched from the server, fills the labels and action buttons from the
 * parsed OrderDetail, and sends order actions back to the server. Control runs from onCreate to
 * initView and then loadOrderDetail, whose success callback parses the response and calls
 * bindOrderDetail. bindOrderDetail runs again after every successful reload, so it resets each
 * view's visibility and rebinds every click listener each time. Button handlers store the order id
 * and action code in selectedOrderId and actionType, then either call requestOrderAction at once
 * or open another screen whose result comes back through onActivityResult. One ConfirmDialog field
 * and one CountDownTimer field are shared: each new dialog dismisses the previous one, and each
 * rebind cancels the running timer.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.ZeroOrderDetailAdapter;
import com.zalnelix.phone.android.yaodian.order.activity.CancelOrderActivity;
import com.zalnelix.phone.android.yaodian.order.activity.OrderJudgeActivity;
import com.zalnelix.phone.android.yaodian.order.activity.PrescriptionActivity;
import com.zalnelix.phone.android.yaodian.order.activity.RefundmentActivity;
import com.zalnelix.phone.android.yaodian.order.entity.OrderDetail;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import cn.teltanex.bisdk.util.DesCipher;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmPaymentActivity;
import com.zalnelix.phone.android.yaodian.store.activity.MedUserDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in fields declared at the bottom of the class: the views injected by
 * ButterKnife, the last parsed order, and the values that click handlers pass to the network
 * calls.
 */
public class ShareOrderDetailActivity extends BaseActivity {

    /**
     * Created once in initView over the orderGoods list; bindOrderDetail refills that same list in
     * place and notifies this adapter, so the list field must never be replaced by a new instance.
     */
    private ZeroOrderDetailAdapter goodsAdapter;

    /**
     * Must run after ButterKnife.bind, because it uses the injected list view, and before the
     * first bind, because bindOrderDetail calls notifyDataSetChanged on goodsAdapter.
     */
    private void initView() {
        goodsAdapter = new ZeroOrderDetailAdapter(context,orderGoods);
        mOrderGoodsLv.setAdapter(goodsAdapter);

        // The contact row is looked up directly rather than injected; its dialog shows storePhone,
        // which stays unset until the first successful bindOrderDetail.
        findViewById(R.id.ll_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });


    }

    /**
     * Handles screens started for a result: 1001 is the cancel screen, 1002 the refund screen and
     * 1003 the order review screen. Any result other than RESULT_OK is ignored, so backing out of
     * those screens sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // Cancel and refund share one path: the returned "Reason" extra becomes the remarks of the
        // action request. selectedOrderId and actionType were set by the button before the screen
        // was launched.
        if(requestCode == 1001 || requestCode == 1002){
            String remarks = data.getStringExtra("Reason");
            requestOrderAction(remarks);
        }
        // After a review is submitted, the order is reloaded so the status and buttons match the
        // server.
        if(requestCode == 1003){
            loadOrderDetail();
        }
    }

    /**
     * The order of these steps matters: the layout must be set before ButterKnife injects views,
     * injection must happen before initView touches them, and initView must create the adapter
     * before loadOrderDetail can bind data into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_order_detail);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("");
        initView();
        loadOrderDetail();
    }

    /**
     * Cancelling here stops a pending timer from firing onFinish, which would call loadOrderDetail
     * on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /** 提交订单操作（取消、退款、催单、收货、删除、自提） */
    private void requestOrderAction(String remarks) {
        // The signed URL carries userId, selectedOrderId, actionType and remarks, in that argument
        // order. Callers must set the two fields first; every button handler assigns them just
        // before calling here, or before opening the screen whose result leads here.
        String url = ApiUrls.buildSignedUrl(ApiUrls.operateOrderUrl, userId,
                selectedOrderId, actionType, remarks);
        // The loading dialog is dismissed in both callbacks, so one request shows exactly one
        // spinner.
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissLoading();
                // Code "0" means success, and actionType then picks the follow-up: "1" to "4"
                // reload the order, "5" closes the screen, "6" shows the shipping notice dialog,
                // and any other value does nothing further. Any other code shows the server's
                // message and reloads, so the screen matches the server state after a failed
                // action.
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        switch (actionType) {
                            case "1":
                                loadOrderDetail();
                                break;
                            case "2":
                                loadOrderDetail();
                                break;
                            case "3":
                                loadOrderDetail();
                                break;
                            case "4":
                                loadOrderDetail();
                                break;
                            case "5":
                                finish();
                                break;
                            case "6":
                                showShippingNoticeDialog();
                                break;
                        }
                        break;

                    default:
                        MessageToast.show(JsonResponseParser.getMsg(response));
                        loadOrderDetail();
                        break;
                }

            }

            // A network failure only shows a toast; the order is not reloaded, so the screen keeps
            // its previous state.
            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                MessageToast.showRes(R.string.network_error);
                e.printStackTrace();
            }
        });
    }



    /**
     * Reads orderDetail, so it is reachable only from the review button and the received dialog,
     * both created after a successful bind. Request code 1003 makes onActivityResult reload the
     * order once the review screen returns RESULT_OK.
     */
    private void startOrderJudge() {
        Intent intent = new Intent(context, OrderJudgeActivity.class);
        intent.putExtra("orderId", orderDetail.orderInfo.orderId);
        intent.putExtra("storeId", orderDetail.orderInfo.storeId);
        intent.putExtra("storeName", orderDetail.orderInfo.storeName);
        intent.putExtra("storeAddress", orderDetail.orderInfo.storeAddress);
        intent.putExtra("storePic", orderDetail.orderInfo.storePic);
        startActivityForResult(intent, 1003);
    }


    /**
     * Requests medication advice for this order, sending userAgeType and the age typed into
     * etUserAge. On success it opens the returned advice URL in a web page without sharing.
     */
    private void loadUseAdvice() {

        String url = ApiUrls.buildSignedUrl(ApiUrls.orderMedicationAdviceUrl, userId,
                orderDetail.orderInfo.orderId, userAgeType, etUserAge.getText().toString());
        Log.e("orderDetail", "url=" + url);
        LoadingDialog.showLoading(ShareOrderDetailActivity.this);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.e("orderDetail", "responseInfo=" + responseInfo);
                // The detail view is made visible again on any successful response, whatever the
                // code inside it.
                mOrderDetailV.setVisibility(View.VISIBLE);
                LoadingDialog.dismissLoading();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo);
                    // getString throws JSONException when the code key is missing; that exception
                    // is caught below and only logged.
                    String code = obj.getString(JsonResponseParser.codeKey);
                    // A "999" outer code means the real payload sits under responseKey and must be
                    // decrypted with DesCipher. Any other code means the outer text already is the
                    // payload, and it is parsed again as it stands.
                    if (code.equals("999")) {
                        responseInfo = DesCipher.decrypt(obj
                                .getString(JsonResponseParser.responseKey));
                    }
                    Log.e("orderDetail", "originalString=" + responseInfo);
                    JSONObject resObj = new JSONObject(responseInfo);
                    String code1 = resObj.optString("code");
                    // Only inner code "0" opens the advice page; other codes close the spinner and
                    // show nothing.
                    if ("0".equals(code1)) {
                        String adviceUrl = resObj.optJSONObject("data").optString("adviceUrl");
                        ActivityLauncher.openWebNoShare(activity, "用药建议详情", adviceUrl);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("Json parse error!");
                }
            }

            // On failure only the spinner is closed; no message is shown to the user.
            @Override
            public void onError(Exception e) {
                e.printStackTrace();

                LoadingDialog.dismissLoading();
            }
        });

    }


    /**
     * Requires orderDetail, together with its orderInfo and orderButtonStatus, to be non-null;
     * loadOrderDetail calls it only after a non-null parse. Because it runs on every reload, each
     * branch sets visibility both ways instead of only showing views.
     */
    private void bindOrderDetail() {

        mOrderStatusTv.setText(orderDetail.orderInfo.statusText);

        String orderTime = orderDetail.orderInfo.orderTime;
        String serverTime = orderDetail.orderInfo.serverTime;
        // Remaining seconds = countdownTime − (serverTime − orderTime), with each value parsed as
        // an int. For example, countdownTime 1800, orderTime 1000 and serverTime 1600 give 1800 −
        // 600 = 1200. Integer.parseInt throws NumberFormatException on an empty or non-numeric
        // value.
        countdownSeconds = Integer.parseInt(orderDetail.orderInfo.countdownTime) - (
                Integer.parseInt(serverTime) - Integer.parseInt(orderTime));
        orderStatus = orderDetail.orderInfo.orderStatus;
        // 重新加载时停止上一次的倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A countdown runs only for status "10" or "70" with time left; in every other case the
        // countdown label is hidden.
        if (("10".equals(orderStatus) || "70".equals(orderStatus))
                && countdownSeconds > 0) {
            mCountdownTimeTv.setVisibility(View.VISIBLE);
            // The total duration is 1000 × countdownSeconds milliseconds, with one tick per
            // second. The product is computed as an int before it widens to long.
            countDownTimer = new CountDownTimer(1000 * countdownSeconds, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (("10").equals(orderStatus)) {
                        mCountdownTimeTv.setText(
                                DateUtils2.formatDurationChinese(Long.valueOf(Long.parseLong(countdownSeconds * 1000 + ""))));
                    } else {
                        mCountdownTimeTv.setText(
                                DateUtils2.formatDurationWithDays(Long.valueOf(Long.parseLong(countdownSeconds * 1000 + ""))));
                    }
                    countdownSeconds--;
                }

                @Override
                public void onFinish() {
                    loadOrderDetail();
                }
            };
            countDownTimer.start();
        } else {
            mCountdownTimeTv.setVisibility(View.GONE);
        }

        // 订单提示
        if (!TextUtils.isEmpty(orderDetail.orderInfo.orderTips)) {
            // The tips row is shown only when the server sends tip text.
            mCountdownV.setVisibility(View.VISIBLE);
            mCountdownTextTv.setText(orderDetail.orderInfo.orderTips);
        } else {
            mCountdownV.setVisibility(View.GONE);
        }

        ImageLoader2.load(mOrderStatusIv, orderDetail.orderInfo.statusPic);


        // The medication user row appears only when the order has a medId, and tapping it opens
        // that user's details for this order.
        llMedUser.setVisibility(TextUtils.isEmpty(orderDetail.orderInfo.medId) ? View.GONE : View.VISIBLE);
        llMedUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareOrderDetailActivity.this, MedUserDetailActivity.class);
                intent.putExtra("", orderDetail.orderInfo.medId);
                intent.putExtra("orderId", orderDetail.orderInfo.orderId);
                startActivity(intent);
            }
        });

        tvMedUserStatus.setText(orderDetail.orderInfo.medicateText);

        if (!TextUtils.isEmpty(orderDetail.orderInfo.remarks)) {
            tvRemarks.setText(orderDetail.orderInfo.remarks);
        }

        // The SMS notice text is set only when isNotice is "1"; otherwise the label is cleared.
        tvSmsNotice.setText("1".equals(orderDetail.orderInfo.isNotice) ? "店家发货后，短信通知收货人" : "");

        //用药建议
        rlUseAdvice.setVisibility("1".equals(orderDetail.orderInfo.isAdvice) ? View.VISIBLE : View.GONE);
        // With no medId, the age type starts at "1", which requires a typed age; with a medId it
        // is "0", which skips the age check in the click handler below.
        userAgeType = TextUtils.isEmpty(orderDetail.orderInfo.medId) ? "1" : "0";
        rlUseAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String age = etUserAge.getText().toString();
                // An empty age blocks the advice request when the type is "1" or "2"; any other
                // type goes straight to loadUseAdvice.
                if (TextUtils.isEmpty(age) && userAgeType.equals("1")) {
                    MessageToast.show("请输入用药人年龄");
                    return;
                } else if (TextUtils.isEmpty(age) && userAgeType.equals("2")) {
                    MessageToast.show("");
                    return;
                }
                loadUseAdvice();
            }
        });

        // The age input appears under the same condition that sets userAgeType to "1", so an age
        // can be typed whenever one is required.
        llUserAge.setVisibility(TextUtils.isEmpty(orderDetail.orderInfo.medId) ? View.VISIBLE : View.GONE);
        // The radio buttons override the default age type; a checked id other than these two
        // leaves it unchanged.
        rgAge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rb_age_left:
                        userAgeType = "1";
                        break;
                    case R.id.rb_age_right:
                        userAgeType = "2";
                        break;
                }
            }
        });

        // This and the following optional fields are each shown only when the server sent a
        // non-empty value, so earlier data from a previous bind cannot stay visible.
        if (!TextUtils.isEmpty(orderDetail.orderInfo.orderSn)) {
            mOrderNumberTv.setVisibility(View.VISIBLE);
            mOrderNumberTv.setText(orderDetail.orderInfo.orderSn);
        } else {
            mOrderNumberTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.addTime)) {
            mOrderTimeTv.setVisibility(View.VISIBLE);
            mOrderTimeTv.setText(orderDetail.orderInfo.addTime);
        } else {
            mOrderTimeTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.finishedTime)) {
            mReceiveTimeTv.setVisibility(View.VISIBLE);
            mReceiveTimeTv.setText(orderDetail.orderInfo.finishedTime);
        } else {
            mReceiveTimeTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.refundTime)) {
            mCancelTimeTv.setVisibility(View.VISIBLE);
            mCancelTimeTv.setText(orderDetail.orderInfo.refundTime);
        } else {
            mCancelTimeTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.refundReason)) {
            mCancelReasonTv.setVisibility(View.VISIBLE);
            mCancelReasonTv.setText(orderDetail.orderInfo.refundReason);
        } else {
            mCancelReasonTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.deliverName)) {
            mDeliveryTv.setVisibility(View.VISIBLE);
            mDeliveryTv.setText(orderDetail.orderInfo.deliverName);
        } else {
            mDeliveryTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.shippingTime)) {
            mDeliveryTimeTv.setVisibility(View.VISIBLE);
            mDeliveryTimeTv.setText(orderDetail.orderInfo.shippingTime);
        } else {
            mDeliveryTimeTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.expSn)) {
            mTrackingNumberTv.setVisibility(View.VISIBLE);
            mTrackingNumberTv.setText(orderDetail.orderInfo.expSn);
        } else {
            mTrackingNumberTv.setVisibility(View.GONE);
        }

        mPriceTv.setText(orderDetail.orderInfo.goodsPrice);
        mExpressFeeTv.setText(orderDetail.orderInfo.deliverPrice);

        // The reduction row is hidden for an empty value or the exact text "0.00". Because the
        // check is a string match, a value such as "0" still shows the row.
        if (TextUtils.isEmpty(orderDetail.orderInfo.fullCutPrice)
                || "0.00".equals(orderDetail.orderInfo.fullCutPrice)) {
            mFreightReductionV.setVisibility(View.GONE);
        } else {
            mFreightReductionV.setVisibility(View.VISIBLE);
            mFreightReductionTv.setText(orderDetail.orderInfo.fullCutPrice);
            mFreightReductionTextTv.setText(orderDetail.orderInfo.deliverText);
        }

        // The balance, points and service-fee rows each depend only on whether their amount text
        // is non-empty.
        if (!TextUtils.isEmpty(orderDetail.orderInfo.balance)) {
            rlBalancePay.setVisibility(View.VISIBLE);
            tvBalanceText.setText(orderDetail.orderInfo.balanceText);
            tvBalance.setText(orderDetail.orderInfo.balance);
        }else {
            rlBalancePay.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.jifen)) {
            rlIntegralPay.setVisibility(View.VISIBLE);
            tvIntegralText.setText(orderDetail.orderInfo.jifenText);
            tvIntegral.setText(orderDetail.orderInfo.jifen);
        }else {
            rlIntegralPay.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.serverMoney)) {
            rlServerPay.setVisibility(View.VISIBLE);
            tvServerText.setText(orderDetail.orderInfo.serverMoneyText);
            tvServerPrice.setText(orderDetail.orderInfo.serverMoney);
        }else {
            rlServerPay.setVisibility(View.GONE);
        }

        mTotalTextTv.setText(orderDetail.orderInfo.payText);
        mTotalPriceTv.setText(orderDetail.orderInfo.orderPrice);

        // Only the visibility of the service row depends on showService; the service price text is
        // set whatever the flag.
        if ("1".equals(orderDetail.orderInfo.showService)) {
            mServiceChargeV.setVisibility(View.VISIBLE);
            mTotalServiceChargeTv.setText(orderDetail.orderInfo.serviceText);
        } else {
            mServiceChargeV.setVisibility(View.GONE);
        }
        mServiceChargeTv.setText(orderDetail.orderInfo.servicePrice);
        if (TextUtils.isEmpty(orderDetail.orderInfo.refundPrice)) {
            mRefundV.setVisibility(View.GONE);
        } else {
            mRefundV.setVisibility(View.VISIBLE);
            mRefundTextTv.setText(orderDetail.orderInfo.refundText);
            mRefundPriceTv.setText(orderDetail.orderInfo.refundPrice);
        }


        mDrugStoreTv.setText(orderDetail.orderInfo.storeName);
        String mobPhone = orderDetail.orderInfo.mobPhone + "";
        mobPhone = "".equals(orderDetail.orderInfo.deliverId) ? "" : mobPhone;
        mNameTv.setText(orderDetail.orderInfo.trueName + mobPhone);
        mAddressTv.setText(orderDetail.orderInfo.address + "");

        // Cached so that the contact dialog can show and dial the store phone later.
        storePhone = orderDetail.orderInfo.storePhone;
        // Refills the adapter's list in place and copies the order's storeId into each goods item
        // before notifying the adapter.
        orderGoods.clear();
        orderGoods.addAll(orderDetail.orderGoods);
        for (int i = 0; i < orderGoods.size(); i++) {
            OrderListInfo.OrderGoods og = orderGoods.get(i);
            og.storeId = orderDetail.orderInfo.storeId;
        }
        goodsAdapter.notifyDataSetChanged();

        // 电子处方登记
        if ("1".equals(orderDetail.orderInfo.prescriptionShow)) {
            // The prescription row opens PrescriptionActivity with the order's prescription info.
            mPrescriptionRegistrationV.setVisibility(View.VISIBLE);
            mPrescriptionRegistrationV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PrescriptionActivity.class);
                    intent.putExtra("PrescriptionInfo", orderDetail.orderInfo.prescriptionInfo);
                    startActivity(intent);
                }
            });
        } else {
            mPrescriptionRegistrationV.setVisibility(View.GONE);
        }

        // 支付方式
        mPayMethodTv.setText(orderDetail.orderInfo.payStatus);

        // 发票信息
        if ("1".equals(orderDetail.orderInfo.invoiceNeed)) {
            // Invoice type "1" shows the ID card line and hides the tax number; any other type
            // shows the company name and the tax number.
            mInvoiceV.setVisibility(View.VISIBLE);
            if ("1".equals(orderDetail.orderInfo.invoiceType)) {
                mInvoiceTitleTv.setText("发票抬头：个人");
                mEnterpriseNameTv.setVisibility(View.VISIBLE);
                mEnterpriseNameTv.setText(orderDetail.orderInfo.invoiceIdCard + "");
                mTaxNumberTv.setVisibility(View.GONE);
            } else {
                mInvoiceTitleTv.setText("发票抬头：企业");
                mEnterpriseNameTv.setVisibility(View.VISIBLE);
                mTaxNumberTv.setVisibility(View.VISIBLE);
                mEnterpriseNameTv.setText(orderDetail.orderInfo.invoiceCompany + "");
                mTaxNumberTv.setText("纳税人识别号：" + orderDetail.orderInfo.invoiceNo);
            }
        } else {
            mInvoiceV.setVisibility(View.GONE);
        }

        // 取消
        if ("1".equals(orderDetail.orderButtonStatus.cancelShow)) {
            // Each action button's visibility follows its orderButtonStatus flag being "1", while
            // its listener is attached either way. The listeners read orderDetail when clicked, so
            // they act on the latest loaded order.
            mCancelOrderBt.setVisibility(View.VISIBLE);
        } else {
            mCancelOrderBt.setVisibility(View.GONE);
        }
        // Cancelling opens the reason screen first; the request itself is sent from
        // onActivityResult with the returned reason.
        mCancelOrderBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedOrderId = orderDetail.orderInfo.orderId;
                actionType = "";
                Intent intent = new Intent(context, CancelOrderActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        // 立即支付
        if ("1".equals(orderDetail.orderButtonStatus.payShow)) {
            mPaymentBt.setVisibility(View.VISIBLE);
        } else {
            mPaymentBt.setVisibility(View.GONE);
        }
        // Payment passes the order id, a fixed payType "1", and whether deliverId equals "49".
        mPaymentBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ConfirmPaymentActivity.class);
                intent.putExtra("orderId", orderDetail.orderInfo.orderId);
                intent.putExtra("payType", "1");
                intent.putExtra("isStoreExtract", "49".equals(orderDetail.orderInfo.deliverId));
                startActivity(intent);
            }
        });

        // 提醒发货
        if ("1".equals(orderDetail.orderButtonStatus.remindersShow)) {
            mReminderBt.setVisibility(View.VISIBLE);
        } else {
            mReminderBt.setVisibility(View.GONE);
        }
        // Reminding sends the action at once with empty remarks; no extra screen is opened.
        mReminderBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedOrderId = orderDetail.orderInfo.orderId;
                actionType = "";
                requestOrderAction("");
            }
        });

        // 申请退款
        if ("1".equals(orderDetail.orderButtonStatus.refundShow)) {
            mRefundmentBt.setVisibility(View.VISIBLE);
        } else {
            mRefundmentBt.setVisibility(View.GONE);
        }
        // Refunding, like cancelling, collects a reason on another screen and sends the request on
        // its result (code 1002).
        mRefundmentBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedOrderId = orderDetail.orderInfo.orderId;
                actionType = "";
                Intent intent = new Intent(context, RefundmentActivity.class);
                startActivityForResult(intent, 1002);
            }
        });

        // 联系客服
        if ("1".equals(orderDetail.orderButtonStatus.serviceShow)) {
            mCustomServiceBt.setVisibility(View.VISIBLE);
        } else {
            mCustomServiceBt.setVisibility(View.GONE);
        }
        // The service dialog shows the number from getServicePhone2 and dials that same number on
        // confirm.
        mCustomServiceBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new ConfirmDialog(context);
                dialog.setMessage(getServicePhone2() + "");
                dialog.setConfirmText("");
                dialog.setConfirmListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        ActivityLauncher.dialPhone(context, getServicePhone2());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // 确认收货
        if ("1".equals(orderDetail.orderButtonStatus.confirmShow)) {
            mTakeDeliveryBt.setVisibility(View.VISIBLE);
        } else {
            mTakeDeliveryBt.setVisibility(View.GONE);
        }
        // Confirming receipt sends the action directly, with no confirmation dialog.
        mTakeDeliveryBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedOrderId = orderDetail.orderInfo.orderId;
                actionType = "";
                requestOrderAction("");
            }
        });

        // 物流信息
        if ("1".equals(orderDetail.orderButtonStatus.logisticsShow)) {
            mLogisticsBt.setVisibility(View.VISIBLE);
        } else {
            mLogisticsBt.setVisibility(View.GONE);
        }
        mLogisticsBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The trace URL uses orderSn without its first five characters; substring throws
                // StringIndexOutOfBoundsException when the number is shorter than five characters.
                String url = ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl,
                        orderDetail.orderInfo.orderSn.substring(5));
                LogUtils.e("url=" + url);
                ActivityLauncher.openShareWebNoIcon(context, "", url);
            }
        });

        // 评价
        if ("1".equals(orderDetail.orderButtonStatus.evaluationShow)) {
            // When a review is allowed and the status is "50", the received dialog pops up on its
            // own, on every bind including reloads.
            mAppraiseBt.setVisibility(View.VISIBLE);
            if ("50".equals(orderDetail.orderInfo.orderStatus)) {
                showReceivedDialog();
            }
        } else {
            mAppraiseBt.setVisibility(View.GONE);
        }
        mAppraiseBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startOrderJudge();
            }
        });

        // 删除
        if ("1".equals(orderDetail.orderButtonStatus.deleteShow)) {
            mDeleteBt.setVisibility(View.VISIBLE);
        } else {
            mDeleteBt.setVisibility(View.GONE);
        }
        // Deleting asks for confirmation first; the request is sent only from the dialog's confirm
        // button.
        mDeleteBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new ConfirmDialog(context);
                dialog.setMessage("订单删除将不可恢复，是否确定继续此操作？");
                dialog.setConfirmListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        selectedOrderId = orderDetail.orderInfo.orderId;
                        actionType = "";
                        requestOrderAction("");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // 自提
        if ("1".equals(orderDetail.orderButtonStatus.selfmentionShow)) {
            mAbholungBt.setVisibility(View.VISIBLE);
        } else {
            mAbholungBt.setVisibility(View.GONE);
        }
        // Self-pickup sends its action directly, like the reminder and receipt buttons.
        mAbholungBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedOrderId = orderDetail.orderInfo.orderId;
                actionType = "";
                requestOrderAction("");
            }
        });

        // Copies the same trimmed order number that the logistics URL uses.
        mCopyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.copyToClipboard(activity, orderDetail.orderInfo.orderSn.substring(5));
                MessageToast.show("");
            }
        });

        // The address label depends on whether deliverId equals "49", the same test the payment
        // button passes on.
        if ("49".equals(orderDetail.orderInfo.deliverId)) {
            mAddressTextTv.setText("");
        } else {
            mAddressTextTv.setText("");
        }

    }

    /**
     * Without a network it shows the error view, whose retry calls this method again; the request
     * is skipped. The order id is read from the launching intent on every call, so reloads always
     * fetch the same order.
     */
    private void loadOrderDetail() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    loadOrderDetail();
                }
            });
            return;
        }

        String orderId = getIntent().getStringExtra("orderId");

        // The detail view stays hidden while loading. A failed request leaves it hidden, but any
        // successful response shows it again.
        mOrderDetailV.setVisibility(View.GONE);

        String url = ApiUrls.buildSignedUrl(ApiUrls.userOrderUniteInfoUrl, userId, orderId);
        LogUtils.e("url=" + url);
        LoadingDialog.showLoading(ShareOrderDetailActivity.this);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                mOrderDetailV.setVisibility(View.VISIBLE);
                hideLoading();
                LoadingDialog.dismissLoading();

                // Only code "0" rebinds; other codes keep whatever data was shown before.
                switch (JsonResponseParser.getCode(responseInfo)) {
                    case "0":
                        // A null parse result skips the bind, which keeps bindOrderDetail's
                        // precondition of a non-null orderDetail.
                        orderDetail = JsonResponseParser.parse(responseInfo, OrderDetail.class);
                        if (orderDetail != null) {
                            bindOrderDetail();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {

                // A failed load only closes the spinner; no retry view or message is shown.
                e.printStackTrace();
                LoadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Like the other dialog helpers, it dismisses any open dialog first, so only one ConfirmDialog
     * is on screen. Confirming opens the review screen.
     */
    private void showReceivedDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(context);
        dialog.setMessage("您已确认收货，给商家评价\n鼓励一下吧！");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                startOrderJudge();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dials only when storePhone is non-empty; the dialog still opens and closes normally
     * otherwise.
     */
    private void showContactDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(this);
        dialog.setMessage(storePhone + "");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                if (!StringUtils.isEmpty(storePhone)) {
                    ActivityLauncher.dialPhone(context, storePhone);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Has only a confirm button, which just closes the dialog; the cancel button is hidden.
     */
    private void showShippingNoticeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(context);
        dialog.setMessage("商家已收到您的催单提醒，请耐心等待商家发货！");
        dialog.setConfirmText("");
        dialog.setCancelButtonHidden();
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call, so no method
     * here may run earlier.
     */
    @BindView(R.id.tv_delivery_time)
    TextView mDeliveryTimeTv;
    @BindView(R.id.ll_countdown)
    View mCountdownV;
    @BindView(R.id.bt_custom_service)
    Button mCustomServiceBt;
    @BindView(R.id.bt_logistics)
    Button mLogisticsBt;
    @BindView(R.id.bt_take_delivery)
    Button mTakeDeliveryBt;
    @BindView(R.id.bt_abholung)
    Button mAbholungBt;
    @BindView(R.id.lv_order_goods)
    ListViewForScrollView mOrderGoodsLv;
    @BindView(R.id.tv_service_charge)
    TextView mServiceChargeTv;
    @BindView(R.id.bt_cancel_order)
    Button mCancelOrderBt;
    @BindView(R.id.bt_payment)
    Button mPaymentBt;
    @BindView(R.id.bt_reminder)
    Button mReminderBt;
    @BindView(R.id.bt_refundment)
    Button mRefundmentBt;
    @BindView(R.id.bt_appraise)
    Button mAppraiseBt;
    @BindView(R.id.bt_delete)
    Button mDeleteBt;
    @BindView(R.id.tv_invoice_title)
    TextView mInvoiceTitleTv;
    @BindView(R.id.tv_enterprise_name)
    TextView mEnterpriseNameTv;
    @BindView(R.id.tv_tax_number)
    TextView mTaxNumberTv;
    @BindView(R.id.rl_invoice)
    View mInvoiceV;
    @BindView(R.id.rl_order_detail)
    View mOrderDetailV;
    @BindView(R.id.rl_freight_reduction)
    View mFreightReductionV;
    @BindView(R.id.tv_freight_reduction_text)
    TextView mFreightReductionTextTv;
    @BindView(R.id.ll_service_charge)
    View mServiceChargeV;
    @BindView(R.id.tv_total_service_charge)
    TextView mTotalServiceChargeTv;
    @BindView(R.id.bt_copy)
    Button mCopyBt;
    @BindView(R.id.ll_prescription_registration)
    View mPrescriptionRegistrationV;

    //balace
    @BindView(R.id.rl_balance_pay)
    RelativeLayout rlBalancePay;
    @BindView(R.id.tv_balance_text)
    TextView tvBalanceText;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rl_integral_pay)
    RelativeLayout rlIntegralPay;
    @BindView(R.id.tv_integral_text)
    TextView tvIntegralText;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.rl_server_pay)
    View rlServerPay;
    @BindView(R.id.tv_server_text)
    TextView tvServerText;
    @BindView(R.id.tv_server_price)
    TextView tvServerPrice;


    @BindView(R.id.tv_order_status)
    TextView mOrderStatusTv;
    @BindView(R.id.tv_countdown_time)
    TextView mCountdownTimeTv;

    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_drug_store)
    TextView mDrugStoreTv;
    @BindView(R.id.tv_refund_text)
    TextView mRefundTextTv;
    @BindView(R.id.tv_refund_price)
    TextView mRefundPriceTv;
    @BindView(R.id.ll_refund)
    View mRefundV;
    @BindView(R.id.tv_pay_method)
    TextView mPayMethodTv;

    @BindView(R.id.tv_price)
    TextView mPriceTv;
    @BindView(R.id.tv_express_fee)
    TextView mExpressFeeTv;
    @BindView(R.id.tv_freight_reduction)
    TextView mFreightReductionTv;
    @BindView(R.id.tv_total_text)
    TextView mTotalTextTv;
    @BindView(R.id.tv_total_price)
    TextView mTotalPriceTv;

    @BindView(R.id.tv_address_text)
    TextView mAddressTextTv;

    @BindView(R.id.tv_countdown_text)
    TextView mCountdownTextTv;

    @BindView(R.id.lv_order_status)
    ImageView mOrderStatusIv;
    @BindView(R.id.ll_med_user)
    View llMedUser;

    @BindView(R.id.tv_order_number)
    TextView mOrderNumberTv;
    @BindView(R.id.tv_order_time)
    TextView mOrderTimeTv;
    @BindView(R.id.tv_receive_time)
    TextView mReceiveTimeTv;
    @BindView(R.id.tv_cancel_time)
    TextView mCancelTimeTv;
    @BindView(R.id.tv_cancel_reason)
    TextView mCancelReasonTv;
    @BindView(R.id.tv_delivery)
    TextView mDeliveryTv;
    @BindView(R.id.tv_tracking_number)
    TextView mTrackingNumberTv;

    @BindView(R.id.tv_remarks)
    TextView tvRemarks;

    @BindView(R.id.tv_med_user_status)
    TextView tvMedUserStatus;
    @BindView(R.id.tv_sms_notice)
    TextView tvSmsNotice;

    /**
     * Set by a button handler and read later by requestOrderAction, possibly after a return from
     * another screen; both must hold the intended values when the request is built.
     */
    private String selectedOrderId;
    private String actionType;
    /**
     * The same list object is shared with goodsAdapter and refilled in place on each bind.
     */
    private List<OrderListInfo.OrderGoods> orderGoods = new ArrayList<>();
    /**
     * Replaced on each successful load; every listener and dialog reads it when used, not when
     * created.
     */
    private OrderDetail orderDetail;
    private String storePhone;
    /**
     * The only dialog slot: each helper dismisses the previous dialog before creating a new one,
     * and confirm listeners close it through this field.
     */
    private ConfirmDialog dialog;
    /**
     * Seconds left on the countdown, set in bindOrderDetail and decremented on each tick.
     */
    private int countdownSeconds;
    private CountDownTimer countDownTimer;
    /**
     * Copied from the order on each bind so that onTick can choose the display format.
     */
    private String orderStatus;

    @BindView(R.id.rl_use_advice)
    View rlUseAdvice;


    @BindView(R.id.ll_user_age)
    View llUserAge;
    @BindView(R.id.et_user_age)
    EditText etUserAge;
    @BindView(R.id.rg_age)
    RadioGroup rgAge;

    /**
     * "0" until the first bind sets it from medId; the radio group can change it to "1" or "2",
     * and it is sent with the advice request.
     */
    private String userAgeType = "0";
}
