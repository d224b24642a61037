/*
 * Lets the user pick a payment channel for a prescription order, submits the payment and confirms
 * the result with the server. onCreate reads the order id, binds the views, loads the order's pay
 * info to build the channel list, and registers a broadcast receiver. The confirm button calls
 * submitPay, which asks the server for payment parameters and passes them to launchPay to start a
 * WeChat or Alipay payment through PayTask. After a WeChat payment, both the broadcast receiver
 * and onResume may call checkPayStatus, and both skip it while the shared paymentIdle flag is
 * false. A confirmed payment opens the success screen, and its OK result finishes this activity.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.PaywayAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfo;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;
import com.zalnelix.phone.android.yaodian.store.entity.RedbagUrlData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认支付
 */
public class PrescriptionConfirmPayActivity extends BaseActivity {
    @BindView(R.id.tv_final_pay)
    TextView tvFinalPrice;
    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;
    @BindView(R.id.list_pay)
    ListView lvPayWay;

    /**
     * Out trade number of the WeChat payment last launched; set in launchPay and read by the
     * broadcast receiver to check that payment's status.
     */
    private String orderSn;
    private String orderId;
    private PaywayAdapter paywayAdapter;
    /**
     * Channel code sent with the payment request; "1" takes the WeChat branch and "2" the Alipay
     * branch in launchPay. Filled from the adapter in submitPay.
     */
    private String payWay = "";
    /**
     * Backing list shared with paywayAdapter, so changes made in fillPayWays show after
     * notifyDataSetChanged.
     */
    private List<PayWayEntity> payWayList = new ArrayList<>();
    /**
     * Pay info from loadPayInfo; its payInfo.outSn is used by submitPay and onResume, so both rely
     * on that load having succeeded.
     */
    private PayInfoData payInfoData;
    private ReceiveBroadCast payReceiver;
    /**
     * Last cancel or timeout dialog, kept so showTimeoutDialog can dismiss one still on screen
     * before showing its own.
     */
    private ConfirmDialog dialog;
    /**
     * False while a checkPayStatus request is in flight; the receiver and onResume both skip
     * starting another check until a callback sets it back.
     */
    public boolean paymentIdle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_confirm_pay);

        // The order id goes into both the pay-info request and the payment request.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        loadPayInfo();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        // Coming back from the WeChat app resumes this screen; with WeChat selected and no check
        // running, the status is checked quietly, with no loading dialog and no failure toast,
        // alongside the broadcast path.
        if (paywayAdapter != null && paymentIdle && "1".equals(paywayAdapter.getPayWay())) {
            checkPayStatus(payInfoData.payInfo.outSn, paywayAdapter.getPayWay(), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the share SDK, before the result-code filter below.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1001 is the request code used when opening the success screen; its OK result closes
            // this screen and passes OK on to the caller.
            case 1001: {
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it shows the cancel dialog instead of calling
        // super.
        showCancelDialog();
    }

    private void initView() {
        // Must run after setContentView in onCreate so the bound ids can be found.
        ButterKnife.bind(this);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });
        showTitle("选择支付方式");

        paywayAdapter = new PaywayAdapter(context, payWayList);
        lvPayWay.setAdapter(paywayAdapter);

        btnConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selected channel no payment request is sent.
                if (paywayAdapter.getPayWay() == null) {
                    ToastUtils.show("");
                    return;
                }

                submitPay();
            }
        });
    }

    private void loadPayInfo() {
        showLoading();

        // Signed request built from the order id, the user id and a fixed "3".
        String url = ApiUrls.buildSignedUrl(ApiUrls.newPayInfoUrl, orderId, userId, "3");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    payInfoData = JsonResponseParser.parse(result, PayInfoData.class);
                    if (payInfoData != null && payInfoData.payInfo != null) {
                        fillPayWays();
                    }
                } else if ("46".equals(JsonResponseParser.getCode(result))) {
                    ToastUtils.show("");
                    finish();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadPayInfo();
                    }
                });
            }
        });
    }

    private void fillPayWays() {
        // Concatenating with "" turns the price into text whatever its type.
        tvFinalPrice.setText(payInfoData.payInfo.payPrice + "");
        // Each channel is added only when the server flags it with "1"; WeChat is added first and
        // pre-checked, so by default it heads the list.
        if ("1".equals(payInfoData.wxPay)) {
            payWayList.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "推荐微信用户使用", true));
        }
        if ("1".equals(payInfoData.aliPay)) {
            payWayList.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "推荐支付宝用户使用", false));
        }

        // Reads the channel saved by the last submitPay.
        String preferenceWay = PrefsUtils.getString2("payWay");
        LogUtils.e("preferenceWay = " + preferenceWay);

        // move the preferred second pay way to the top, only when both are offered
        if ("2".equals(preferenceWay) && payWayList.size() > 1) {
            // Example: list [WeChat, Alipay] with saved "2": the check flags swap, then remove(1)
            // and add(0, …) give [Alipay, WeChat].
            payWay = "";
            payWayList.get(0).isCheck = false;
            payWayList.get(1).isCheck = true;
            payWayList.add(0, payWayList.remove(1));
        }

        // Hands payWay to the adapter, then redraws the reordered list.
        paywayAdapter.setPayWay(payWay);
        paywayAdapter.notifyDataSetChanged();
    }

    private void registerPayReceiver() {
        payReceiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Action that the payment result broadcast must carry to reach ReceiveBroadCast.
        filter.addAction("pay.action.broadcast");
        registerReceiver(payReceiver, filter);
    }

    private void showCancelDialog() {
        dialog = new ConfirmDialog(context);
        dialog.setMessage("您的订单在30分钟内未支付将被取消，请尽快完成支付。");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                Intent intent = new Intent(context, PrescriptionListActivity.class);
                // CLEAR_TOP reuses an order list already in the task and finishes the activities
                // above it, this one included, instead of stacking a new list.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void showPaySuccessDialog() {
        // A local dialog, not the field, so showTimeoutDialog never dismisses this one.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("您已成功支付此订单");
        dialog.setSingleButtonMode();
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(context, PrescriptionPaySuccessActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        dialog.show();
    }

    private void showTimeoutDialog() {
        // Closes a cancel dialog left open before showing the timeout notice.
        if (dialog != null) dialog.dismiss();
        dialog = new ConfirmDialog(context);
        dialog.setMessage("该订单超时未支付已自动关闭，重新下单购买吧！");
        dialog.setSingleButtonMode();
        dialog.setConfirmText("");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                // Only finishes this screen; unlike the cancel dialog it opens no order list.
                finish();
            }
        });
        dialog.show();
    }

    public void submitPay() {
        payWay = paywayAdapter.getPayWay();
        // Saved before the network check, so fillPayWays remembers the choice next time even when
        // no request is sent.
        PrefsUtils.putString2("payWay", payWay);
        LogUtils.w(payWay + "");

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }

        // Request carries the order id, a fixed "5", the out trade number from pay info and the
        // channel code.
        String uri = ApiUrls.buildSignedUrl(ApiUrls.couponPayUrl, orderId, "5", payInfoData.payInfo.outSn, payWay);
        LogUtils.e("=========" + uri);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(uri, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();

                // Each server code maps to one UI outcome; only "0" goes on to launch a payment
                // with the returned parameters.
                switch (JsonResponseParser.getCode(result)) {
                    case "0": {
                        BackInfoData backInfoData = JsonResponseParser.parse(result, BackInfoData.class);
                        BackInfo backInfo = backInfoData.backInfo;
                        launchPay(payWay, backInfo);
                        break;
                    }
                    // "22" shows the already-paid dialog instead of launching a payment.
                    case "22": {
                        showPaySuccessDialog();
                        break;
                    }
                    case "26": {
                        BackInfoData backInfoData = JsonResponseParser.parse(result, BackInfoData.class);
                        ToastUtils.show(backInfoData.msgInfo.msg);
                        break;
                    }
                    case "40": {
                        ToastUtils.show("");
                        break;
                    }
                    case "41": {
                        ToastUtils.show("优惠券已过期");
                        break;
                    }
                    // "55" shows the order-closed dialog, whose button finishes the screen.
                    case "55": {
                        showTimeoutDialog();
                        break;
                    }
                    default: {
                        ToastUtils.show("");
                        break;
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    /**
     * Maps the server's BackInfo onto the parameter names PayTask takes for the chosen channel; a
     * code other than "1" or "2" does nothing.
     */
    public void launchPay(String payWay, BackInfo backInfo) {
        if ("1".equals(payWay)) {
            Map<String, String> params = new HashMap<>();
            // Recorded for the broadcast receiver, which checks this number with channel "1"; the
            // Alipay branch leaves orderSn unchanged.
            orderSn = backInfo.outSn;
            params.put("orderSn", backInfo.outSn);
            params.put("prepayId", backInfo.prepayId);
            params.put("noncestr", backInfo.noncestr);
            params.put("package", backInfo.mpackage);
            params.put("partnerId", backInfo.partnerid);
            params.put("timestamp", backInfo.timestamp);
            params.put("sign", backInfo.sign);
            params.put("appid", backInfo.appid);
            LogUtils.w("prepayId：" + backInfo.prepayId);

            PayTask task = new PayTask(activity, params, "5");
            task.startWechatPay();
        } else if ("2".equals(payWay)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderSn", backInfo.outSn);
            params.put("goodName", backInfo.orderTitle);
            params.put("goodDetail", backInfo.orderContent);
            params.put("goodPrice", backInfo.totalPrice);
            params.put("notifyUrl", backInfo.callBackUrl);
            params.put("orderString", backInfo.orderString);
            LogUtils.w(backInfo.outSn + "");
            LogUtils.w("notifyUrl：" + backInfo.callBackUrl);

            PayTask task = new PayTask(activity, params, "5");
            task.startAliPay();
        }
    }

    /**
     * Marks a check as running, queries the payment state for paySn and the channel, and on code
     * "22" logs analytics and opens the success screen; showLoading decides whether a progress
     * dialog and a failure toast appear.
     */
    public synchronized void checkPayStatus(final String paySn, final String payWayCode, final boolean showLoading) {
        paymentIdle = false;

        if (showLoading) {
            ProgressDialogUtils.showLoading(context, "");
        }

        String uri = ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, paySn, payWayCode);
        LogUtils.e("=========" + uri);
        HttpClient2.get2(uri, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (showLoading) {
                    ProgressDialogUtils.dismissLoading();
                }

                // Only "22" counts as paid here; any other code leaves the user on this screen.
                if ("22".equals(JsonResponseParser.getCode(result))) {
                    if ("1".equals(payWayCode)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "payType", map);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "payType", map);
                    }

                    if (getIntent().getBooleanExtra("isStoreExtract", false)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "distributionType", map);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "distributionType", map);
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("state", "");
                    MobclickAgent.onEvent(context, "payItemsState", map);

                    Intent intent = new Intent(context, PrescriptionPaySuccessActivity.class);
                    // redbagUrl is added only when the parse returns an object.
                    RedbagUrlData redbagUrlData = JsonResponseParser.parse(result, RedbagUrlData.class);
                    if(redbagUrlData!=null) {
                        intent.putExtra("redbagUrl", redbagUrlData.url);
                    }
                    // Request code 1001 routes the success screen's OK result to onActivityResult,
                    // which finishes this screen.
                    activity.startActivityForResult(intent, 1001);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "");
                    MobclickAgent.onEvent(context, "payItemsState", map);

                    if (showLoading) {
                        ToastUtils.show("");
                    }
                }

                // Set back after every response so a later resume or broadcast can check again.
                paymentIdle = true;
            }

            @Override
            public void onError(Exception error) {
                if (showLoading) {
                    ProgressDialogUtils.dismissLoading();
                }

                LogUtils.w("");
                if ("1".equals(payWayCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "");
                    MobclickAgent.onEvent(context, "payType", map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "");
                    MobclickAgent.onEvent(context, "payType", map);
                }

                Map<String, String> map = new HashMap<>();
                map.put("state", "");
                MobclickAgent.onEvent(context, "payItemsState", map);

                // A failed status request still opens the success screen, the same as a paid
                // result.
                Intent intent = new Intent(context, PrescriptionPaySuccessActivity.class);
                startActivityForResult(intent, 1001);

                // Set back on failure too; otherwise neither caller could ever start another
                // check.
                paymentIdle = true;
            }
        });
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // errCode "0" starts a visible status check for the WeChat order last launched; any
            // other value only shows a toast.
            String errCode = intent.getStringExtra("errCode");
            if ("0".equals(errCode)) {
                // Skipped while a check started from onResume is still running.
                if (paymentIdle) {
                    checkPayStatus(orderSn, "1", true);
                }
            } else {
                ToastUtils.show("");
            }
        }
    }
}
