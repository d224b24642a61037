/*
 * Runs the payment page for a coupon order, using the order id and payType passed in the intent.
 * On create it loads the coupon and price details, fills the views, and builds the list of payment
 * methods that the server flags wxPay and aliPay enable. The pay button asks the server to create
 * a payment order for the chosen method, and startThirdPay hands the result to PayTask for Alipay
 * ("2") or WeChat ("1"). The WeChat result comes back through a broadcast on
 * "pay.action.broadcast". The receiver then queries the order state with the stored orderSn before
 * opening CouponPaySuccessActivity. Leaving by either back control first asks for confirmation.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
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
import com.zalnelix.phone.android.yaodian.store.entity.CouponInfo;
import com.zalnelix.phone.android.yaodian.store.entity.PayInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付
 */
public class CouponPayActivity extends BaseActivity {

    /**
     * Set only when WeChat payment starts, from backInfo.outSn. The broadcast receiver reads it to
     * query the result, so it is null if no WeChat payment was started.
     */
    private String orderSn;
    private Context context;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
     */
    private ReceiveBroadCast receiver;

    private ListView payWayList;// 支付方式的list
    private ImageView couponImage;
    private TextView couponNameText;// 优惠券名称
    private TextView couponIntro1Text;// 优惠券简介1
    private TextView couponIntro2Text;// 优惠券简介2
    private TextView couponNumText;// 优惠券数量
    private TextView priceText;// 优惠券价格
    private Button payButton;// 支付按钮
    private TextView finalPayText;// 底部需要支付的金额
    /**
     * initPayWays overwrites this with the default selection it passes to the adapter. The pay
     * button reads the adapter's current choice, not this field.
     */
    private String payWay = "1";// 支付方式，默认微信
    private PaywayAdapter payWayAdapter;// 支付方式的adapter
    private HttpUtils http = new HttpUtils();
    private List<PayWayEntity> payWayEntities = new ArrayList<>();
    /**
     * Taken from the "orderId" extra and empty if the extra is absent. It is sent with both the
     * info request and the pay request.
     */
    private String orderId = "";//订单的Id
    /**
     * Filled from payInfo.outSn when the info loads and sent with the pay request. It stays empty
     * if the response carries no payInfo.
     */
    private String outSn = "";//商户订单号
    /**
     * Taken from the "payType" extra, defaulting to "1", and used only in the pay info URL.
     */
    private String payType = "1";
    /**
     * Server flags copied from the info response only when non-empty; initPayWays offers a method
     * only when its flag equals "1".
     */
    private String wxPay = "";
    private String aliPay = "";

    private void initView() {
        // The title back button and the system back key (onBackPressed) both open showExitDialog,
        // so leaving without paying needs a confirmation.
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        showTitle("");

        payWayList = (ListView) findViewById(R.id.list_pay);
        // payWayAdapter is still null at this point; the list gets its real adapter from
        // initPayWays once the pay info has loaded.
        payWayList.setAdapter(payWayAdapter);
        couponImage = (ImageView) findViewById(R.id.coupon_img);
        couponNameText = (TextView) findViewById(R.id.tv_coupon_name);
        couponIntro1Text = (TextView) findViewById(R.id.tv_coupon_intro1);
        couponIntro2Text = (TextView) findViewById(R.id.tv_coupon_intro2);
        priceText = (TextView) findViewById(R.id.tv_price);
        couponNumText = (TextView) findViewById(R.id.tv_num);

        payButton = (Button) findViewById(R.id.bt_pay);
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the method currently selected in the adapter, so the user's choice in the
                // list decides which payment starts.
                requestPay(payWayAdapter.getPayWay());
            }
        });
        finalPayText = (TextView) findViewById(R.id.tv_final_pay);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_pay_activity);
        context = this;
        // Each extra replaces its default only when present.
        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().getStringExtra("payType") != null) {
            payType = getIntent().getStringExtra("payType");
        }
        // The views must exist before loadPayInfo's callback fills them, and the receiver is
        // registered before any payment can be launched.
        initView();
        loadPayInfo();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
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
        userId = getUserId2();
    }

    /**
     * @Description: 加载支付信息
     */
    private void loadPayInfo() {
        showLoading();
        // The signed URL carries the order id, the user id, a fixed "2" and payType.
        String url = ApiUrls.buildSignedUrl(ApiUrls.payInfoUrl, orderId, getUserId2(), "2", payType);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                // A successful response fills the coupon and payment views. Code "46" toasts and
                // closes the page, and any other code shows the no-data state.
                if (JsonResponseParser.isSuccess(json)) {
                    PayInfoData payinfodata = JsonResponseParser.parse(json, PayInfoData.class);
                    CouponInfo couponInfo = payinfodata.couponInfo;
                    if (couponInfo != null) {
                        ImageLoaderUtil.displayImageNoScale(context,couponImage,couponInfo.couponPic);
                        couponNameText.setText(couponInfo.couponName);
                        couponIntro1Text.setText(couponInfo.couponIntro);
                        // The rule's "|" separators are shown as commas, so "a|b" is displayed as
                        // "a,b".
                        couponIntro2Text.setText(couponInfo.useRule.replace("|", ","));
                        priceText.setText("" + couponInfo.discountPrice);
                    }
                    if (payinfodata.payInfo != null) {
                        couponNumText.setText("" + payinfodata.payInfo.couponNum);
                        finalPayText.setText("" + payinfodata.payInfo.payPrice);
                        outSn = payinfodata.payInfo.outSn;
                    }
                    if (!StringUtils.isEmpty(payinfodata.wxPay))
                        wxPay = payinfodata.wxPay;
                    if (!StringUtils.isEmpty(payinfodata.aliPay))
                        aliPay = payinfodata.aliPay;
                    // Runs only after wxPay and aliPay are set, because the list it builds depends
                    // on both flags.
                    initPayWays();

                } else if (JsonResponseParser.getCode(json).equals("46")) {
                    ToastUtils.show("");
                    finish();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                // The retry action reruns the whole load, including the loading state.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadPayInfo();
                    }
                });
            }
        });
    }

    /**
     * @Description: 注册微信回调广播
     */
    private void registerBroadcast() {
        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // The action must match what the payment side sends; the receiver reads "errCode" from
        // these intents.
        filter.addAction("pay.action.broadcast");
        registerReceiver(receiver, filter);
    }

    /**
     * @Description: 显示退出的对话框
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage((CharSequence) "尚未完成支付，确认退出么？");
        // Confirming closes the activity without paying.
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * @Description: 显示支付成功的对话框
     */
    private void showPaySuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage((CharSequence) "您已成功支付此订单");
        // Single-button dialog; confirming opens CouponPaySuccessActivity and closes this page.
        dialog.hideCancelButton();
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, CouponPaySuccessActivity.class));
                finish();
            }
        });
        dialog.show();
    }

    /**
     * @Description: 创建第三方的支付订单
     */
    public void requestPay(final String payWay) {
        // Saves the chosen method before any check, so initPayWays preselects it on the next visit
        // even if this attempt fails.
        PrefsUtils.putString2("payWay", payWay);
        LogUtils.w("" + payWay);
        // 如果没有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        // Sends the order id, a fixed "2", the outSn from loadPayInfo and the chosen method.
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponPayUrl, orderId, "2", outSn, payWay);
        if ("1".equals(payWay)) {
            //微信支付确认购买
            AnalyticsTracker.onEventNoop(context, "", "");
        } else if ("2".equals(payWay)) {
            //支付宝支付确认购买
            AnalyticsTracker.onEventNoop(context, "", "");
        }
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                // Success passes backInfo to startThirdPay. Code "26" toasts the server's
                // msgInfo.msg, and "22" shows the success dialog. Codes "40" and "41" toast, and
                // any other code shows a generic long toast.
                if (JsonResponseParser.isSuccess(json)) {

                    BackInfo backInfo = JsonResponseParser.parse(json, BackInfoData.class).backInfo;
                    startThirdPay(payWay, backInfo);

                } else if (JsonResponseParser.getCode(json).equals("26")) {
                    BackInfoData data = JsonResponseParser.parse(json, BackInfoData.class);
                    ToastUtils.showLong(data.msgInfo.msg);
                } else if (JsonResponseParser.getCode(json).equals("22")) {
                    showPaySuccessDialog();
                } else if (JsonResponseParser.getCode(json).equals("40")) {
                    ToastUtils.show("");
                } else if (JsonResponseParser.getCode(json).equals("41")) {
                    ToastUtils.show("优惠券已过期");
                } else {
                    ToastUtils.showLong("");
                }
            }

            @Override
            public void onError(Exception e) {
                // The dialog is dismissed on both the success and error paths, so it does not stay
                // on screen.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showLong("");
            }
        });
    }

    /**
     * @Description: 初始化支付方式
     */
    public void initPayWays() {
        // Reads the method saved by requestPay, which is used as the default selection.
        String payWay1 = PrefsUtils.getString2("payWay");
        // With both methods enabled, the saved method is listed first and selected. A saved "2"
        // puts Alipay first, while "1" or an empty value puts WeChat first. Any other saved value
        // adds no entries but still sets an empty adapter.
        if ("1".equals(wxPay) && "1".equals(aliPay)) {
            if (payWay1.equals("2")) {
                payWay = "2";
                if ("1".equals(aliPay))
                    payWayEntities.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "推荐支付宝用户使用", true));
                if ("1".equals(wxPay))
                    payWayEntities.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "推荐微信用户使用", false));

            } else if (payWay1.equals("1") || payWay1.equals("")) {
                payWay = "1";
                if ("1".equals(wxPay))
                    payWayEntities.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "推荐微信用户使用", true));
                if ("1".equals(aliPay))
                    payWayEntities.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "推荐支付宝用户使用", false));
            }
            // A new adapter replaces the null one set in initView, so the list and the pay button
            // see the entries built here.
            payWayAdapter = new PaywayAdapter(context, payWayEntities, payWay);
            payWayList.setAdapter(payWayAdapter);
        } else if ("1".equals(wxPay) || "1".equals(aliPay)) {
            if ("1".equals(wxPay)) {
                payWay = "1";
                payWayEntities.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "推荐微信用户使用", true));
            }
            if ("1".equals(aliPay)) {
                payWay = "2";
                payWayEntities.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "推荐支付宝用户使用", true));
            }
            payWayAdapter = new PaywayAdapter(context, payWayEntities, payWay);
            payWayList.setAdapter(payWayAdapter);
        }

    }

    /**
     * @Description: 再次查询支付结果
     */
    public void queryPayResult(final String orderSn,String outSn) {

        ProgressDialogUtils.showLoading(context, "");
        // Asks the server for the order state using the orderSn and outSn passed in. Code "22"
        // opens the success page and closes this one; any other code toasts.
        String url = ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, orderSn, outSn);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                if ("22".equals(JsonResponseParser.getCode(json))) {
                    activity.startActivity(new Intent(activity, CouponPaySuccessActivity.class));
                    activity.finish();
                } else {
                    ToastUtils.showLong("");
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors only dismiss the dialog and toast; there is no retry here.
                ProgressDialogUtils.dismissLoading();
                LogUtils.w("");
                ToastUtils.showLong("");
            }
        });
    }

    /**
     * @Description: 启动第三方支付
     */
    public void startThirdPay(final String payWay, BackInfo backInfo) {
        // 启动支付宝支付
        if ("2".equals(payWay)) {
            // Alipay parameters come straight from the server's backInfo: out serial number,
            // title, content, total price and callback URL.
            Map<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("orderSn", backInfo.outSn);
            reqParams.put("goodName", backInfo.orderTitle);
            reqParams.put("goodDetail", backInfo.orderContent);
            reqParams.put("goodPrice", backInfo.totalPrice);
            reqParams.put("notifyUrl", backInfo.callBackUrl);
            LogUtils.w("" + backInfo.outSn);
            LogUtils.w("notifyUrl：" + backInfo.callBackUrl);
            new PayTask(CouponPayActivity.this, reqParams, "2").startAliPay();
            // 启动微信支付
        } else if ("1".equals(payWay)) {
            Map<String, String> reqParams = new HashMap<String, String>();
            // Keeps the out serial number, because the WeChat result arrives later by broadcast
            // and queryPayResult needs it.
            orderSn = backInfo.outSn;
            reqParams.put("orderSn", backInfo.outSn);
            reqParams.put("prepayId", backInfo.prepayId);
            LogUtils.w("prepayId：" + backInfo.prepayId);
            new PayTask(CouponPayActivity.this, reqParams, "2").startWechatPay();
        }
    }

    /**
     * @ClassName: ReceiveBroadCast
     * @Description: 接收微信支付回调的广播
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An errCode of "0" triggers a server-side check with the stored orderSn and "1". Any
            // other value, including a missing one, only shows a toast.
            if ("0".equals(intent.getStringExtra("errCode"))) {
                queryPayResult(orderSn,"1");
            } else {
                ToastUtils.showLong("");
            }
        }
    }
}
