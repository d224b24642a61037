/*
 * Shows the payment screen for one order and takes it through to a confirmed payment. On create it
 * asks the server for the order's price, store and enabled pay ways, then builds the selectable
 * pay-way list from that answer. The pay button sends the chosen way to the server, which answers
 * with either the payment app's parameters (handed to PayTask) or a sign that the order is already
 * paid. A broadcast receiver and onResume then ask the server whether the payment arrived, guarded
 * by the shared canQueryPay flag. A confirmed payment opens PaySuccessActivity, whose OK result
 * closes this screen with OK too.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayInfoData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.PaywayAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfo;
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugPayActivityNew extends BaseActivity {

    /**
     * Starting selection only: buildPayWayList overwrites it and passes it to the adapter as the
     * preselected row, while the pay button reads the adapter's current selection instead.
     */
    private String payWay = "1";      // 默认为微信支付1
    private ListView payWayListView;     //支付列表
    private List<PayWayEntity> payWays = new ArrayList<PayWayEntity>();
    Activity activity;
    PaywayAdapter payWayAdapter;
    private HttpUtils httpUtils = new HttpUtils();
    private Button payButton;
    /**
     * Stays empty when the intent has no "orderId" extra, and is then sent as an empty value in
     * both server requests.
     */
    private String orderId = "";
    /**
     * Filled from payInfo.outSn by PayInfoCallback; sent with the pay request and used as the
     * trade number by the silent query in onResume.
     */
    String couponId = "";
    private ReceiveBroadCast receiver;

    private String payType = "1";   //支付类型

    TextView finalPayView;

    /**
     * "1" means the way is offered; both stay "0" until PayInfoCallback copies the server's flags
     * in, so no way is listed before then.
     */
    String wechatEnabled = "0";
    String alipayEnabled = "0";

    TextView storeNameView;
    ImageView storeImage;

    /**
     * Set only in the WeChat branch of onPayInfoReceived; the broadcast receiver queries with it,
     * so it is null until a WeChat payment has been started.
     */
    private String outSn;               //交易号
    String extraInfo = "";
    String remark = "";

    public boolean isZiti = false;        //是否自取
    /**
     * Cleared when a result query starts and set back by QueryPayCallback on success or error, so
     * the receiver and onResume never start a second query while one is pending.
     */
    public boolean canQueryPay = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_pay_activity_new);
        activity = DrugPayActivityNew.this;

        isZiti = getIntent().getBooleanExtra("isZiti", false);

        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        if (getIntent().getStringExtra("payType") != null) {
            payType = getIntent().getStringExtra("payType");
        }

        // Views must exist before requestPayInfo, because PayInfoCallback writes the price, store
        // name and image into them.
        initViews();
        requestPayInfo();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerPayReceiver();
    }

    /**
     * Runs once per successful pay-info answer and appends to payWays without clearing it. With
     * both ways enabled, the way stored from the last payment is listed first and preselected: a
     * stored "2" puts Alipay first, while "1" or an empty value puts WeChat first. Any other
     * stored value adds no rows but still sets an adapter. With one way enabled, only that way is
     * listed and selected. With neither enabled, no adapter is set, so the pay button shows the
     * "choose a pay way" toast.
     */
    public void buildPayWayList() {

        String payWayLastTime = PrefsUtils.getString2("payWay");

        if ("1".equals(wechatEnabled) && "1".equals(alipayEnabled)) {
            if (payWayLastTime.equals("2")) {
                payWay = "2";
                if ("1".equals(alipayEnabled)) {
                    payWays.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用", true));
                }
                if ("1".equals(wechatEnabled)) {
                    payWays.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "微信支付", "推荐微信用户使用", false));
                }
            } else if (payWayLastTime.equals("1") || payWayLastTime.equals("")) {
                payWay = "1";
                if ("1".equals(wechatEnabled)) {
                    payWays.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "微信支付", "推荐微信用户使用", true));
                }
                if ("1".equals(alipayEnabled)) {
                    payWays.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用", false));
                }
            }

            payWayAdapter = new PaywayAdapter(activity, payWays, payWay);
            payWayListView.setAdapter(payWayAdapter);

        } else if ("1".equals(wechatEnabled) || "1".equals(alipayEnabled)) {
            if ("1".equals(wechatEnabled)) {
                payWay = "1";
                payWays.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "微信支付", "推荐微信用户使用", true));
            }
            if ("1".equals(alipayEnabled)) {
                payWay = "2";
                payWays.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用", true));
            }
            payWayAdapter = new PaywayAdapter(activity, payWays, payWay);
            payWayListView.setAdapter(payWayAdapter);
        }
    }

    /**
     * @函数名称 : requestPayInfo
     * @功能描述 : 检查订单支付接口
     */
    final void requestPayInfo() {

        showLoading();
        // Signed with the order id, the user id and payType; PayInfoCallback hides the loading
        // view this shows.
        String url = ApiUrls.buildSignedUrl(ApiUrls.newPayInfoUrl, orderId, getUserId2(), payType);

        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new PayInfoCallback(this));
    }

    final void confirmExit() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("尚未完成支付，确认退出么？");
        dialog.setOnConfirmListener(new ExitConfirmListener(this));

        dialog.show();
    }

    private void initViews() {
        setBackListener(new BackClickListener(this));

        showTitle("确认支付");
        
        payWayListView = (ListView) findViewById(R.id.list_pay);
        // payWayAdapter is still null at this point; buildPayWayList sets the real adapter once
        // pay info arrives.
        payWayListView.setAdapter(payWayAdapter);

        payButton = (Button) findViewById(R.id.bt_pay);
        payButton.setOnClickListener(new PayButtonClickListener(this));

        finalPayView = (TextView) findViewById(R.id.tv_final_pay);

        storeNameView = (TextView) findViewById(R.id.tv_storeName);
        storeImage = (ImageView) findViewById(R.id.img_store);
    }

    /**
     * Stores the choice before the network check, so a failed attempt still decides which way
     * buildPayWayList preselects next time.
     */
    public void selectPayWay(String payWay) {

        PrefsUtils.putString2("payWay", payWay); //记录支付方式

        LogUtils.w("=====支付方式" + payWay);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show("网络不好，请重试");
        } else {
            // The fixed "1" sits between orderId and couponId in the signed parameters.
            // PayWayCallback dismisses the loading dialog shown below, whatever the answer.
            String url = ApiUrls.buildSignedUrl(ApiUrls.couponPayUrl, orderId, "1", couponId, payWay);
            if ("1".equals(payWay)) {
                AnalyticsTracker.onEventNoop(activity, "确认支付微信支付数", "");
            } else if ("2".equals(payWay)) {
                AnalyticsTracker.onEventNoop(activity, "确认支付支付宝支付数", "");
            }

            LogUtils.e("=========" + url);

            LoadingDialog.showLoading(activity);
            HttpClient2.get2(url, new PayWayCallback(this, payWay));
        }
    }

    /**
     * Has no cancel button, so the only way out of the dialog leads to the success page via
     * request code 1234.
     */
    final void showPaySuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("您已成功支付此订单");
        dialog.hideCancelButton();
        dialog.setOnConfirmListener(new PaySuccessListener(this));
        dialog.show();
    }

    private void registerPayReceiver() {
        receiver = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay.action.broadcast");
        registerReceiver(receiver, intentFilter);
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every success broadcast queries with outSn and way "1", whichever way was used, and
            // does nothing while another query is pending.
            String errCode = intent.getStringExtra("errCode");
            if ("0".equals(errCode)) {//支付成功
                if (canQueryPay) {
                    queryPayResult(outSn, "1", true);
                }
            } else {
                ToastUtils.show("支付失败");
            }
        }
    }

    /**
     * @函数名称: queryPayResult
     * @功能描述:了解订单支付服务端是否通知接口
     */
    public synchronized void queryPayResult(String outSn, String payWay, boolean showDialog) {
        canQueryPay = false;
        if (showDialog) {
            LoadingDialog.showLoading(activity, "查询支付结果...");
        }

        String url = ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, outSn, payWay);

        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new QueryPayCallback(this, showDialog, payWay));
    }

    /**
     * Turns the server's pay parameters into the map PayTask expects. "2" starts Alipay, "1"
     * starts WeChat, and any other value does nothing. Only the WeChat branch keeps outSn for the
     * broadcast receiver's query.
     */
    public void onPayInfoReceived(String payWay, BackInfo backInfo) {
        Map<String, String> payMap;
        if ("2".equals(payWay)) {
            payMap = new HashMap<>();
            payMap.put("orderSn", backInfo.outSn);
            payMap.put("goodName", backInfo.orderTitle);
            payMap.put("goodDetail", backInfo.orderContent);
            payMap.put("goodPrice", backInfo.totalPrice);
            payMap.put("notifyUrl", backInfo.callBackUrl);
            payMap.put("orderString", backInfo.orderString);

            LogUtils.w("订单号：=========" + backInfo.outSn);
            LogUtils.w("notifyUrl：" + backInfo.callBackUrl);
            new PayTask(this, payMap, "1").startAliPay();
        } else if ("1".equals(payWay)) {
            payMap = new HashMap<>();
            outSn = backInfo.outSn;
            payMap.put("orderSn", backInfo.outSn);
            payMap.put("prepayId", backInfo.prepayId);
            payMap.put("noncestr", backInfo.noncestr);
            payMap.put("package", backInfo.mpackage);
            payMap.put("partnerId", backInfo.partnerid);
            payMap.put("timestamp", backInfo.timestamp);
            payMap.put("sign", backInfo.sign);
            LogUtils.w("prepayId：" + backInfo.prepayId);

            new PayTask(this, payMap, "1").startWechatPay();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit confirmation as the title bar's back button, so leaving
        // always needs a confirm.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付订单");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("支付订单");
        // The adapter is null until pay info has arrived, so the first resume never queries. After
        // that, returning with WeChat selected and no query pending checks silently, using
        // couponId as the trade number.
        if (payWayAdapter != null && canQueryPay) {
            if ("1".equals(payWayAdapter.getPayWay())) {
                queryPayResult(couponId, payWayAdapter.getPayWay(), false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1234 is the request code used by PaySuccessListener and QueryPayCallback, so an OK
            // result from the success page closes this screen and passes OK on.
            if (requestCode == 1234) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }


    /** What the order costs and how it can be paid. */
    static class PayInfoCallback extends HttpCallback {
        private final DrugPayActivityNew activity;

        PayInfoCallback(DrugPayActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            activity.hideLoading();
            // The body is parsed only when the response reports success; otherwise data stays null
            // and the error branch below picks the message.
            PayInfoData data = JsonResponseParser.isSuccess(result) ? JsonResponseParser.parse(result, PayInfoData.class) : null;
            if (data == null || data.payInfo == null) {
                // Code "46" shows the server's message and closes the screen; any other failure
                // shows the no-data view.
                if ("46".equals(JsonResponseParser.getCode(result))) {
                    ToastUtils.show(JsonResponseParser.getMsg(result));
                    activity.finish();
                } else {
                    activity.showNoData();
                }
                return;
            }
            activity.finalPayView.setText(data.payInfo.payPrice);
            activity.storeNameView.setText(data.payInfo.storeName);
            ImageLoaderUtil.displayImageNoScale(activity, activity.storeImage, data.payInfo.storePic);
            // couponId must be set before the pay request, which sends it as a parameter.
            activity.couponId = data.payInfo.outSn;
            activity.wechatEnabled = data.wxPay;
            activity.alipayEnabled = data.aliPay;
            // Must come after both flags are copied, since buildPayWayList reads them to decide
            // the rows.
            activity.buildPayWayList();
        }

        @Override
        public void onError(Exception e) {
            activity.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry repeats the whole pay-info request, including its loading view.
                    activity.requestPayInfo();
                }
            });
        }
    }

    /** Leaving without paying. */
    static class ExitConfirmListener implements DialogInterface.OnClickListener {
        private final DrugPayActivityNew activity;

        ExitConfirmListener(DrugPayActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }

    /** The back button asks first. */
    static class BackClickListener implements View.OnClickListener {
        private final DrugPayActivityNew activity;

        BackClickListener(DrugPayActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.confirmExit();
        }
    }

    /** Pays with the chosen way. */
    static class PayButtonClickListener implements View.OnClickListener {
        private final DrugPayActivityNew activity;

        PayButtonClickListener(DrugPayActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Both checks matter: the adapter is null when pay info failed or no way was enabled.
            if (activity.payWayAdapter == null || activity.payWayAdapter.getPayWay() == null) {
                ToastUtils.show("请选择支付方式");
                return;
            }
            activity.selectPayWay(activity.payWayAdapter.getPayWay());
        }
    }

    /** The pay request's answer: the payment app's parameters, or the order is paid already. */
    static class PayWayCallback extends HttpCallback {
        private final DrugPayActivityNew activity;
        private final String payWay;

        PayWayCallback(DrugPayActivityNew activity, String payWay) {
            this.activity = activity;
            this.payWay = payWay;
        }

        @Override
        public void onSuccess(String result) {
            LoadingDialog.dismissLoading();
            // Code "0" carries backInfo for the payment app, and "22" means the order is already
            // paid. Any other code just shows the server's message and leaves the screen as it is.
            switch (JsonResponseParser.getCode(result)) {
                case "0":
                    activity.onPayInfoReceived(payWay, JsonResponseParser.parse(result, BackInfoData.class).backInfo);
                    break;
                case "22":
                    activity.showPaySuccessDialog();
                    break;
                default:
                    ToastUtils.show(JsonResponseParser.getMsg(result));
                    break;
            }
        }

        @Override
        public void onError(Exception e) {
            LoadingDialog.dismissLoading();
            ToastUtils.showRes(R.string.network_error);
        }
    }

    /** The order is paid: on to the success page. */
    static class PaySuccessListener implements DialogInterface.OnClickListener {
        private final DrugPayActivityNew activity;

        PaySuccessListener(DrugPayActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(activity, PaySuccessActivity.class), 1234);
        }
    }

    /** Whether the server has the payment: paid goes to the success page. */
    static class QueryPayCallback extends HttpCallback {
        private final DrugPayActivityNew activity;
        private final boolean showDialog;
        private final String payWay;

        QueryPayCallback(DrugPayActivityNew activity, boolean showDialog, String payWay) {
            this.activity = activity;
            this.showDialog = showDialog;
            this.payWay = payWay;
        }

        @Override
        public void onSuccess(String result) {
            if (showDialog) {
                LoadingDialog.dismissLoading();
            }
            // Reset before the code check, so a failed or unconfirmed query still lets the next
            // broadcast or resume query again.
            activity.canQueryPay = true;
            // Only code "22" counts as paid; in silent mode any other answer is ignored.
            if ("22".equals(JsonResponseParser.getCode(result))) {
                activity.startActivityForResult(new Intent(activity, PaySuccessActivity.class), 1234);
            } else if (showDialog) {
                ToastUtils.show(JsonResponseParser.getMsg(result));
            }
        }

        @Override
        public void onError(Exception e) {
            if (showDialog) {
                LoadingDialog.dismissLoading();
            }
            // Network errors stay silent apart from closing the dialog and re-allowing queries.
            activity.canQueryPay = true;
        }
    }
}
