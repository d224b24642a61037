/*
 * Runs the payment-confirmation step for an existing order. It loads the payable amount, store
 * details and enabled pay channels from the server, then lets the user pick a channel and submit.
 * A successful submit hands the returned fields to PayTask for WeChat ("1") or Alipay ("2"). The
 * outcome is confirmed by querying the order state from two places: a broadcast carrying errCode,
 * and onResume while the WeChat way is selected. The payEnabled flag keeps these two queries from
 * overlapping. A confirmed payment opens PaySuccessActivity with request code 1001 and clears the
 * store's cart entries; RESULT_OK from that screen closes this one.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.PaywayAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfo;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;
import com.zalnelix.phone.android.yaodian.store.entity.RedbagUrlData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Shared state is filled by the first successful loadPayInfo: outSn, storeId, payPrice, the
 * wxPay/aliPay flags and payWayAdapter. Until that happens, the pay button and the resume-time
 * query do nothing because payWayAdapter is still null.
 */
public class ConfirmPaymentActivity extends BaseActivity {

    private ImageView storeImage;
    private TextView storeNameView, finalPayView, serviceChargeView;
    private Button payButton, shareButton;
    private ListView payWayList;
    private PaywayAdapter payWayAdapter;
    private LinearLayout serviceChargeLayout;

    /**
     * Last parsed server response; setupShareButton reads showService from it, so it must be
     * non-null before that call.
     */
    private PayInfoData payInfoData;

    /**
     * Sent to the pay-info request; the intent's payType replaces this default only when the extra
     * is present.
     */
    private String payType = "1";
    private String wxPay = "";
    private String aliPay = "";
    private String storeId = "";
    private String payPrice = "";//最终支付的钱
    /**
     * outSn comes from the pay-info response and is used for submitting and for the resume-time
     * query; selectedPayWay is the channel the adapter marks first.
     */
    private String orderId = "", outSn = "", selectedPayWay = "1", orderType;
    private ReceiveBroadCast receiver;
    private ConfirmDialog dialog;
    private String payOrderSn;
    /**
     * payEnabled is false while a queryPayResult request is in flight and is reset in both
     * callbacks, so a broadcast and onResume cannot both start a query.
     */
    public boolean isStoreExtract = false, payEnabled = true;//payEnabled 防止同时进入校验两次等

    /**
     * Rows for the pay-way list; it is never cleared, so each initPayWays call appends to it.
     */
    private List<PayWayEntity> list = new ArrayList<>();

    /**
     * Forwards every result to the share SDK so the share callbacks fire. Request 1001 is
     * PaySuccessActivity; when it returns RESULT_OK, this screen passes RESULT_OK to its own
     * caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1001) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }

    }

    /**
     * Back does not close the screen directly; the user must confirm leaving through the cancel
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * initView must run before loadPayInfo, because the network callback writes into the views it
     * looks up. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment);
        showTitle("");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        // orderId keeps "" and payType keeps "1" when their extras are absent.
        orderType = getIntent().getStringExtra("orderType");
        isStoreExtract = getIntent().getBooleanExtra("isStoreExtract", false);
        if (getIntent().getStringExtra("orderId") != null)
            orderId = getIntent().getStringExtra("orderId");
        if (getIntent().getStringExtra("payType") != null)
            payType = getIntent().getStringExtra("payType");
        initView();
        loadPayInfo();
        registerPayReceiver();
    }

    /**
     * Confirming opens ShareOrderActivity and finishes this screen. The dialog is kept in the
     * field so showTimeoutDialog can dismiss it.
     */
    private void showCancelDialog() {
        dialog = new ConfirmDialog(context);
        dialog.setMessage((CharSequence) "您的订单在30分钟内未支付将被取消，请尽快完成支付。");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmPaymentActivity.this.dialog.dismiss();
                navigateTo(ShareOrderActivity.class);
                ConfirmPaymentActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver in onCreate; both run once per instance.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    /**
     * Returning from the payment app triggers a silent status check, but only when WeChat ("1") is
     * the selected way and no query is running. Passing false keeps the check from showing a
     * spinner, a failure toast, or the success page on error.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        if (payWayAdapter != null) {
            if (payEnabled && "1".equals(payWayAdapter.getPayWay()))
                queryPayResult(outSn, payWayAdapter.getPayWay(), false);
        }
    }

    private void initView() {
        finalPayView = (TextView) findViewById(R.id.tv_final_pay);
        storeNameView = (TextView) findViewById(R.id.tv_storeName);
        serviceChargeView = (TextView) findViewById(R.id.tv_total_service_charge);
        payButton = (Button) findViewById(R.id.bt_pay);
        shareButton = (Button) findViewById(R.id.bt_share);
        storeImage = (ImageView) findViewById(R.id.img_store);
        payWayList = (ListView) findViewById(R.id.list_pay);
        serviceChargeLayout = (LinearLayout) findViewById(R.id.ll_total_service_charge);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payWayAdapter == null) return;
                // Reports the parsed payPrice to analytics before the selection check; payPrice is
                // only set by a successful loadPayInfo, which also creates the adapter checked
                // above.
                MobclickAgent.onEventValue(context, "payItems", null, (int) Float.parseFloat(payPrice) * 100);
                if (payWayAdapter.getPayWay() == null) {
                    ToastUtils.show("");
                    return;
                }
                submitPay(payWayAdapter.getPayWay());
            }
        });
    }

    /**
     * 初始化界面
     */
    private void loadPayInfo() {
        showLoading();
        String urlinit = ApiUrls.buildSignedUrl(ApiUrls.newPayInfoUrl, orderId, userId, payType);
        LogUtils.e("=========" + urlinit);
        HttpClient2.get2(urlinit, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                if (JsonResponseParser.isSuccess(data)) {
                    payInfoData = JsonResponseParser.parse(data, PayInfoData.class);
                    if (payInfoData.payInfo != null) {
                        payPrice = payInfoData.payInfo.payPrice;
                        finalPayView.setText(payInfoData.payInfo.payPrice + "");
                        ImageLoaderUtil.displayImageNoScale(context, storeImage, payInfoData.payInfo.storePic);
                        storeNameView.setText(payInfoData.payInfo.storeName);
                        outSn = payInfoData.payInfo.outSn;
                        storeId = payInfoData.payInfo.storeId;
                        // showService "0" hides the service-charge row; any other value shows it
                        // with newOrderService.
                        if ("0".equals(payInfoData.showService)) {
                            serviceChargeLayout.setVisibility(View.GONE);
                        } else {
                            serviceChargeLayout.setVisibility(View.VISIBLE);
                            serviceChargeView.setText(payInfoData.newOrderService);
                        }
                    }

                    // Empty flags leave the fields at "", which initPayWays treats as the channel
                    // being off.
                    if (!StringUtils.isEmpty(payInfoData.wxPay)) {
                        wxPay = payInfoData.wxPay;
                    }
                    if (!StringUtils.isEmpty(payInfoData.aliPay)) {
                        aliPay = payInfoData.aliPay;
                    }


                    // Must follow the flag assignments above, since initPayWays reads wxPay and
                    // aliPay.
                    initPayWays();
                    setupShareButton();
                } else {
                    if ("46".equals(JsonResponseParser.getCode(data))) {
                        ToastUtils.show("");
                        finish();
                    } else {
                        showNoData();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadPayInfo();
                    }
                });
            }
        });
    }

    /**
     * The receiver listens for "pay.action.broadcast" and expects an errCode extra.
     */
    private void registerPayReceiver() {
        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay.action.broadcast");
        registerReceiver(receiver, filter);
    }

    private void setupShareButton() {
        // Order type "14" never shows sharing. Otherwise the button appears only when showService
        // is "1", and it shares a mini-program page whose path carries this order's outSn.
        if (!TextUtils.isEmpty(orderType) && "14".equals(orderType)) {
            shareButton.setVisibility(View.GONE);
        } else if ("1".equals(payInfoData.showService)) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtils.e("path=pages/order/order?r=coupon/shareOrder&outSn=" + outSn);
                    UMMin umMin = new UMMin("https://miniapp.example/ydzx/business/apppage/xiaochengxu/html/index.html");
                    umMin.setThumb(new UMImage(context, R.drawable.ic_small_app));
                    umMin.setTitle(getRealName() + "药师的用药建议");
                    umMin.setDescription("");
                    umMin.setPath("pages/order/order?r=coupon/shareOrder&outSn=" + outSn);
                    umMin.setUserName("");
                    new ShareAction(activity)
                            .withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).share();
                }
            });
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }


    /**
     * Share callbacks report the outcome with toasts; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Strips every non-digit from the error message, takes the first four digits and
            // compares them with "2008". For a message whose digits are "200810", the prefix is
            // "2008" and the toast is shown.
            if ("2008".equals(Pattern.compile("[^0-9]").matcher(t.getMessage()).replaceAll("").trim().substring(0, 4))) {
                ToastUtils.show("");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("");
        }
    };

    /**
     * Single-button dialog; it replaces any open cancel dialog and closes the screen on confirm.
     */
    private void showTimeoutDialog() {
        if (dialog != null) dialog.dismiss();
        dialog = new ConfirmDialog(context);
        dialog.setMessage((CharSequence) "该订单超时未支付已自动关闭，重新下单购买吧！");
        dialog.hideCancelButton();
        dialog.setConfirmText("");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmPaymentActivity.this.dialog.dismiss();
                ConfirmPaymentActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Uses a local dialog rather than the field. Confirming opens the success page with request
     * 1001 and clears this store from the cart, the same steps queryPayResult takes on a confirmed
     * payment.
     */
    private void showPaySuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage((CharSequence) "您已成功支付此订单");
        dialog.hideCancelButton();
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(context, PaySuccessActivity.class), 1001);
                ShoppingCartDb.getInstance().clearStore(ConfirmPaymentActivity.this.storeId);
            }
        });
        dialog.show();
    }

    /**
     * Orders channels by the last saved choice from submitPay. If both flags are "1" and the saved
     * value is "2", Alipay comes first and is selected. If the saved value is "1" or "", WeChat
     * comes first. Any other saved value adds no rows. With one channel enabled, only that row is
     * added and selected. With none, the list stays empty and selectedPayWay stays at its previous
     * value.
     */
    public void initPayWays() {
        String payWay = PrefsUtils.getString2("payWay");
        LogUtils.e("payWay=" + payWay);
        if ("1".equals(wxPay) && "1".equals(aliPay)) {
            if (payWay.equals("2")) {
                selectedPayWay = "2";
                if ("1".equals(aliPay)) {
                    list.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "推荐支付宝用户使用", true));
                }
                if ("1".equals(wxPay)) {
                    list.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "推荐微信用户使用", false));
                }
            } else if (payWay.equals("1") || payWay.equals("")) {
                selectedPayWay = "1";
                if ("1".equals(wxPay)) {
                    list.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "推荐微信用户使用", true));
                }
                if ("1".equals(aliPay)) {
                    list.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "推荐支付宝用户使用", false));
                }
            }
        } else if ("1".equals(wxPay) || "1".equals(aliPay)) {
            if ("1".equals(wxPay)) {
                selectedPayWay = "1";
                list.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "推荐微信用户使用", true));
            }
            if ("1".equals(aliPay)) {
                selectedPayWay = "2";
                list.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "推荐支付宝用户使用", true));
            }
        }
        // A new adapter is created on each call, seeded with the chosen default.
        payWayAdapter = new PaywayAdapter(context, list, selectedPayWay);
        payWayList.setAdapter(payWayAdapter);
    }

    /**
     * The chosen way is saved before the network check, so it orders the list next time even if
     * this attempt stops early. The server reply code chooses the next step: "0" carries the
     * channel parameters, "22" means the order is already paid, "26" shows the server's message,
     * "41" means the coupon expired, and "55" means the order timed out.
     */
    public void submitPay(String payWay) {
        PrefsUtils.putString2("payWay", payWay);
        LogUtils.w(payWay + "");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        String api = ApiUrls.buildSignedUrl(ApiUrls.couponPayUrl,
                orderId,
                "1",
                outSn,
                payWay
        );
        if ("1".equals(payWay)) {
            AnalyticsTracker.onEventNoop(context, "", "");
        } else if ("2".equals(payWay)) {
            AnalyticsTracker.onEventNoop(context, "", "");
        }
        LogUtils.e("=========" + api);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(api, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                ProgressDialogUtils.dismissLoading();

                switch (JsonResponseParser.getCode(data)) {
                    case "0":
                        BackInfo backinfo = (JsonResponseParser.parse(data, BackInfoData.class)).backInfo;
                        // Code "0": parses backInfo and launches the SDK payment for the same way
                        // that was submitted.
                        invokePayment(payWay, backinfo);
                        break;
                    case "22":
                        showPaySuccessDialog();
                        break;
                    case "26":
                        BackInfoData resultData = JsonResponseParser.parse(data, BackInfoData.class);
                        ToastUtils.show(resultData.msgInfo.msg);
                        break;
                    case "40":
                        ToastUtils.show("");
                        break;
                    case "41":
                        ToastUtils.show("优惠券已过期");
                        break;
                    case "55":
                        showTimeoutDialog();
                        break;
                    default:
                        ToastUtils.show("");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    /**
     * For way "1", payOrderSn is recorded so the broadcast receiver can query it, and the WeChat
     * prepay fields are mapped to the keys PayTask reads. For way "2", the Alipay orderString and
     * order details are passed instead. Any other way does nothing.
     */
    public void invokePayment(String payWay, BackInfo pay) {
        if ("1".equals(payWay)) {
            Map<String, String> params = new HashMap<>();
            payOrderSn = pay.outSn;
            params.put("orderSn", pay.outSn);
            params.put("prepayId", pay.prepayId);
            params.put("noncestr", pay.noncestr);
            params.put("package", pay.mpackage);
            params.put("partnerId", pay.partnerid);
            params.put("timestamp", pay.timestamp);
            params.put("sign", pay.sign);
            params.put("appid", pay.appid);
            LogUtils.w("prepayId：" + pay.prepayId);
            new PayTask(activity, params, "1").startWechatPay();
        } else if ("2".equals(payWay)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderSn", pay.outSn);
            params.put("goodName", pay.orderTitle);
            params.put("goodDetail", pay.orderContent);
            params.put("goodPrice", pay.totalPrice);
            params.put("notifyUrl", pay.callBackUrl);
            params.put("orderString", pay.orderString);
            LogUtils.w(pay.outSn + "");
            LogUtils.w("notifyUrl：" + pay.callBackUrl);
            new PayTask(activity, params, "1").startAliPay();
        }
    }

    /**
     * errCode "0" starts a status query with the spinner on; because showLoading is true, a query
     * error still leads to the success page. Any other errCode only shows a toast.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if ("0".equals(intent.getStringExtra("errCode"))) {
                if (payEnabled)
                    queryPayResult(payOrderSn, "1", true);
            } else {
                ToastUtils.show("");
            }
        }
    }

    /**
     * Clears payEnabled before sending and sets it back in both callbacks. synchronized covers
     * only the dispatch, not the asynchronous reply.
     */
    public synchronized void queryPayResult(String outsn, final String payWay, final boolean showLoading) {
        payEnabled = false;
        if (showLoading) ProgressDialogUtils.showLoading(context, "");
        String urlSign = ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, outsn, payWay);
        LogUtils.e("=========" + urlSign);
        HttpClient2.get2(urlSign, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (showLoading) ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(data);
                // Code "22" means the server confirms payment; any other code counts as unpaid.
                if ("22".equals(code)) {
                    if ("1".equals(payWay)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "payType", map);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "payType", map);
                    }
                    // Reads the same extra that onCreate stored in isStoreExtract, only to choose
                    // the analytics event.
                    if (getIntent().getBooleanExtra("isStoreExtract", false)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "distributionType", map);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        MobclickAgent.onEvent(context, "distributionType", map);
                    }
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("state", "");
                    MobclickAgent.onEvent(context, "payItemsState", map1);
                    Intent intent = new Intent(context, PaySuccessActivity.class);
                    // Drops the saved cart selection and passes an optional red-bag URL to the
                    // success page when the response parses.
                    PrefsUtils.removeKey("pref_select_cart_goods");
                    RedbagUrlData redbagUrlData = JsonResponseParser.parse(data, RedbagUrlData.class);
                    if (redbagUrlData != null) {
                        intent.putExtra("redbagUrl", redbagUrlData.url);
                    }
                    // Request 1001 ties back to onActivityResult, which closes this screen when
                    // the success page returns RESULT_OK.
                    activity.startActivityForResult(intent, 1001);
                    ShoppingCartDb.getInstance().clearStore(ConfirmPaymentActivity.this.storeId);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "");
                    MobclickAgent.onEvent(context, "payItemsState", map);
                    // Silent queries from onResume do not tell the user about an unpaid result.
                    if (showLoading) ToastUtils.show("");
                }

                // Re-enables queries only after this reply has been fully handled.
                payEnabled = true;
            }

            @Override
            public void onError(Exception e) {
                if (showLoading) ProgressDialogUtils.dismissLoading();
                LogUtils.w("");
                if ("1".equals(payWay)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "");
                    MobclickAgent.onEvent(context, "payType", map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "");
                    MobclickAgent.onEvent(context, "payType", map);
                }
                Map<String, String> map1 = new HashMap<>();
                map1.put("state", "");
                MobclickAgent.onEvent(context, "payItemsState", map1);
                // 查询失败时，只有支付应用已报成功（广播的查询）才仍进入支付成功页；返回页面时的查询失败不算支付
                if (showLoading) {
                    startActivityForResult(new Intent(context, PaySuccessActivity.class), 1001);
                    ShoppingCartDb.getInstance().clearStore(ConfirmPaymentActivity.this.storeId);
                }
                // Reset on failure as well, so a later resume or broadcast can query again.
                payEnabled = true;
            }
        });
    }
}
