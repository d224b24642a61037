/*
 * Shows the payment screen for one order and carries it through payment. onCreate reads the order
 * id and pay type from the intent, and loadPayInfo fetches the amount, delivery, address and
 * product pictures. That response also sets the flags that initPayWays turns into the list of
 * payment choices. The pay button calls pay, which asks the server for payment parameters and
 * passes them to startPayment and PayTask. A WeChat result comes back as a broadcast, which
 * triggers queryPayResult with the order number that startPayment stored.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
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
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.PayInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment values move through fields rather than arguments: payOutSn is set by loadPayInfo and
 * read by pay, and orderSn is set by startPayment and read by the broadcast receiver.
 */
public class DrugPayActivity extends BaseActivity {

    private PaywayAdapter payWayAdapter;
    private ListView payWayList;
    private Button payButton;
    /**
     * "1" selects WeChat and "2" selects Alipay, the same codes that initPayWays and startPayment
     * use.
     */
    private String selectedPayWay = "1";

    private View addressLayout;
    private String orderId = "";
    /**
     * Stays "" until a successful loadPayInfo response carries payInfo, so a pay request sent
     * before that goes out with an empty value.
     */
    private String payOutSn = "";
    /**
     * Kept as "1" unless the launching intent supplies a payType extra; it is only sent along in
     * the pay-info request.
     */
    private String payType = "1";

    private Context context;

    private TextView finalPayText; // 最终支付额
    private TextView goodsNumText; // 购买商品数
    private TextView deliverMethodText; // 配送方式
    private TextView addressText;
    private TextView nameAndPhoneText;
    private HorizontalScrollView headScrollView;
    private List<DrugPicList> drugPicList = new ArrayList<DrugPicList>();
    private ReceiveBroadCast receiver;
    /**
     * Written only by the WeChat branch of startPayment, so a broadcast that arrives before any
     * WeChat payment has started queries with null.
     */
    private String orderSn;
    /**
     * Each flag becomes "1" when the server enables that method; initPayWays only compares against
     * "1", so any other non-empty value hides the method.
     */
    private String wxPayFlag = "";
    private String aliPayFlag = "";
    /**
     * initPayWays appends to this list and never clears it, so the adapter shows everything added
     * since the activity was created.
     */
    private List<PayWayEntity> payWayEntities = new ArrayList<PayWayEntity>();

    public DrugPayActivity() {
        new HttpUtils();
    }

    private void initView() {
        // The title-bar back button and onBackPressed both go through the same confirmation
        // dialog, so neither path leaves without asking.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二次确认是否退出
                showExitDialog();
            }
        });
        showTitle("");

        payWayList = (ListView) findViewById(R.id.list_pay);
        payWayList.setAdapter(payWayAdapter);
        // 收货地址
        addressLayout = findViewById(R.id.ll_address_parent);
        payButton = (Button) findViewById(R.id.bt_pay);
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter stays null until initPayWays finds at least one enabled method, so
                // this check also covers a server that enables neither method.
                if (payWayAdapter == null || payWayAdapter.getPayWay() == null) {
                    ToastUtils.show("");
                } else {
                    pay(payWayAdapter.getPayWay());
                }
            }
        });

        finalPayText = (TextView) findViewById(R.id.tv_final_pay);
        goodsNumText = (TextView) findViewById(R.id.tv_goods_num);
        deliverMethodText = (TextView) findViewById(R.id.tv_deliver_method);
        addressText = (TextView) findViewById(R.id.tv_address);
        nameAndPhoneText = (TextView) findViewById(R.id.tv_name_phone);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_pay_activity);
        context = this;

        // A missing extra keeps the defaults ("" for orderId and "1" for payType), because
        // getStringExtra returns null when the key is absent.
        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().getStringExtra("payType") != null) {
            payType = getIntent().getStringExtra("payType");
        }
        initView();
        // initView must run first: the load callback writes to the text views and payWayList that
        // it looks up.
        loadPayInfo();
        // The receiver is registered once here and unregistered in onDestroy, which keeps
        // registration paired with the activity's lifetime.
        registerReceiver2();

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
        // Reads the user id again each time the screen comes back to the foreground.
        userId = getUserId2();
    }

    /**
     * 显示支付相关信息
     */
    private void loadPayInfo() {
        showLoading();
        // The signed URL carries the order id, the current user id, a fixed "1" and payType, in
        // that order.
        String url = ApiUrls.buildSignedUrl(ApiUrls.payInfoUrl, orderId, getUserId2(), "1", payType);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {

                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    PayInfoData data = JsonResponseParser.parse(result, PayInfoData.class);
                    // Each section of the response is checked for null on its own, so a partial
                    // response still fills whatever parts are present.
                    if (data.payInfo != null) {
                        goodsNumText.setText( data.payInfo.goodsNum + "");
                        finalPayText.setText(data.payInfo.payPrice + "");
                        payOutSn = data.payInfo.outSn;
                    }
                    // Becomes true only if at least one delivery method has a non-empty name; it
                    // then decides whether the address block is shown.
                    boolean isAddressExit = false;
                    if (data.shipInfo != null) {
                        StringBuffer bf = new StringBuffer();
                        for (int i = 0; i < data.shipInfo.size(); i++) {
                            // The separator depends on the buffer length, not the index, so empty
                            // names add no "+". For example, ["A","B"] gives "A+B", ["", "B"]
                            // gives "B", and ["A", ""] gives "A+".
                            if (bf.length() == 0) {
                                bf.append(data.shipInfo.get(i).shipName);
                            } else {
                                bf.append("+" + data.shipInfo.get(i).shipName);
                            }
                            if (!"".equals(data.shipInfo.get(i).shipName)) {
                                isAddressExit = true;
                            }
                        }
                        deliverMethodText.setText(bf);
                    }
                    if (data.addressInfo != null) {
                        nameAndPhoneText.setText(data.addressInfo.userName + data.addressInfo.cellPhone);
                        addressText.setText(data.addressInfo.address);
                        // The address block is shown or hidden only when addressInfo is present;
                        // without it the layout keeps its visibility from the XML.
                        if (isAddressExit) {
                            addressLayout.setVisibility(View.VISIBLE);
                        } else {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }
                    List<DrugPicList> drugPicLists = data.drugPicList;
                    // The picture row is rebuilt from scratch with removeAllViews, so a repeated
                    // load replaces the thumbnails instead of adding more.
                    if (drugPicLists != null && drugPicLists.size() > 0) {
                        drugPicList.clear();
                        drugPicList.addAll(data.drugPicList);
                        headScrollView = (HorizontalScrollView) findViewById(R.id.head_list_scrollview);
                        LinearLayout cardTypeLayout = (LinearLayout) findViewById(R.id.head_list);
                        cardTypeLayout.removeAllViews();
                        for (DrugPicList drugPic : drugPicList) {
                            ImageView cardImage = new ImageView(context);
                            cardImage.setBackgroundResource(R.drawable.sharp_imageframe);
                            // Each thumbnail is 70dp square with 0.5dp padding, so the frame
                            // background shows as a thin border, and a 10dp right margin separates
                            // it from the next one.
                            int padding = DensityUtil.dpToPx(context, 0.5f);
                            cardImage.setPadding(padding, padding, padding, padding);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 70),
                                    DensityUtil.dpToPx(context, 70));
                            lp.setMargins(0, 0, DensityUtil.dpToPx(context, 10), 0);
                            lp.gravity = Gravity.CENTER_VERTICAL;
                            cardImage.setLayoutParams(lp);

                            if (!TextUtils.isEmpty(drugPic.pic)) {
                                ImageLoaderUtil.displayImageNoScale(context, cardImage, drugPic.pic);
                            } else {
                                cardImage.setImageResource(R.drawable.icon_order_logo_default);
                            }
                            cardTypeLayout.addView(cardImage);
                        }
                    }

                    // Empty values leave the flags at their previous values ("" at first), so a
                    // method is offered only when the server sends "1".
                    if (!StringUtils.isEmpty(data.wxPay)) {
                        wxPayFlag = data.wxPay;
                    }
                    if (!StringUtils.isEmpty(data.aliPay)) {
                        aliPayFlag = data.aliPay;
                    }
                    // 显示支付按钮
                    initPayWays();
                } else if (JsonResponseParser.getCode(result).equals("46")){
                    ToastUtils.show("");
                    finish();
                }else {
                    // Any failure code other than 46 shows the empty-data view instead of closing
                    // the screen.
                    showNoData();
                }
            }


            @Override
            public void onError(Exception ex) {

                // The retry listener calls loadPayInfo again, which repeats the whole request and
                // UI fill.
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
     * 注册广播接收器
     *
     */
    private void registerReceiver2() {
        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter(); // 创建IntentFilter对象
        // Only intents with this action reach the receiver; they carry the WeChat result in the
        // "errCode" extra.
        filter.addAction("pay.action.broadcast");
        // 注册Receiver
        registerReceiver(receiver, filter);
    }

    // 广播接受者，接收微信支付结果
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "0" leads to a server-side check, with pay way "1". A missing or different
            // errCode just shows a toast and leaves the user on this screen.
            if ("0".equals(intent.getStringExtra("errCode"))) {
                queryPayResult(orderSn, "1");
            } else {
                ToastUtils.showLong("");
            }
        }
    }

    /**
     * 展示退出界面
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("\u5c1a\u672a\u5b8c\u6210\u652f\u4ed8\uff0c\u786e\u8ba4\u9000\u51fa\u4e48\uff1f");

        dialog.setOnConfirmListener(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming simply closes the activity; nothing is sent to the server.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 展示支付成功页面
     */
    private void showPaySuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("\u60a8\u5df2\u6210\u529f\u652f\u4ed8\u6b64\u8ba2\u5355");
        // With the cancel button hidden, confirming is the only way on, and it always leads to
        // PaySuccessActivity.
        dialog.hideCancelButton();
        dialog.setOnConfirmListener(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到支付成功页面
                context.startActivity(new Intent(context, PaySuccessActivity.class));
                finish();
            }
        });
        dialog.show();

    }

    /**
     * 描述：提交支付
     *
     */
    public void pay(final String payWay) {
        // The choice is saved before the network check, so initPayWays preselects it on the next
        // visit even if this request never goes out.
        PrefsUtils.putString2("payWay", payWay);
        LogUtils.w(payWay + "");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        // The request carries orderId, a fixed "1", the payOutSn from loadPayInfo, and the chosen
        // way.
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponPayUrl, orderId, "1", payOutSn, payWay);
        if ("1".equals(payWay)) {
            AnalyticsTracker.onEventNoop(context, "",
                    "");
        } else if ("2".equals(payWay)) {
            AnalyticsTracker.onEventNoop(context, "",
                    "");
        }
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {


            @Override
            public void onSuccess(String result) {

                ProgressDialogUtils.dismissLoading();
                // Only a success response leads to startPayment. Code 22 is treated the same as a
                // confirmed payment and opens the success dialog, and code 26 shows the message
                // text from the server.
                if (JsonResponseParser.isSuccess(result)) {
                    BackInfo backInfo = JsonResponseParser.parse(result, BackInfoData.class).backInfo;
                    // 开始支付
                    startPayment(payWay, backInfo);
                } else if (JsonResponseParser.getCode(result).equals("26")) {
                    ToastUtils.showLong(JsonResponseParser.parse(result, BackInfoData.class).msgInfo.msg);
                } else if (JsonResponseParser.getCode(result).equals("22")) {
                    showPaySuccessDialog();
                } else if (JsonResponseParser.getCode(result).equals("40")) {
                    ToastUtils.show("");
                } else if (JsonResponseParser.getCode(result).equals("41")) {
                    ToastUtils.show("\u4f18\u60e0\u5238\u5df2\u8fc7\u671f");
                } else {
                    ToastUtils.showLong("");
                }
            }


            @Override
            public void onError(Exception ex) {

                ProgressDialogUtils.dismissLoading();
                ToastUtils.showLong("");
            }

        });
    }

    /**
     * 选择支付方式
     */
    public void initPayWays() {
        String payWay = PrefsUtils.getString2("payWay");
        // With both methods enabled, the saved preference decides which one is listed first and
        // preselected. For example, a saved "2" puts Alipay first and selected with WeChat second,
        // while "1" or "" does the reverse.
        if ("1".equals(wxPayFlag) && "1".equals(aliPayFlag)) { // 微信和支付宝支付都开通的情况
            if (payWay.equals("2")) {
                selectedPayWay = "2";
                if ("1".equals(aliPayFlag)) {
                    payWayEntities.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "\u63a8\u8350\u652f\u4ed8\u5b9d\u7528\u6237\u4f7f\u7528", true));
                }
                if ("1".equals(wxPayFlag)) {
                    payWayEntities.add(
                            new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "\u63a8\u8350\u5fae\u4fe1\u7528\u6237\u4f7f\u7528", false));
                }


            } else if (payWay.equals("1") || payWay.equals("")) {
                // An empty preference, as on a first visit, falls into this branch, so WeChat is
                // the default.
                selectedPayWay = "1";
                if ("1".equals(wxPayFlag)) {
                    payWayEntities.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "\u63a8\u8350\u5fae\u4fe1\u7528\u6237\u4f7f\u7528", true));
                }
                if ("1".equals(aliPayFlag)) {
                    payWayEntities.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "\u63a8\u8350\u652f\u4ed8\u5b9d\u7528\u6237\u4f7f\u7528", false));
                }
            }
            // A new adapter is created and set here, which replaces the one that initView attached
            // while it was still null.
            payWayAdapter = new PaywayAdapter(context, payWayEntities, selectedPayWay);
            payWayList.setAdapter(payWayAdapter);
        } else if ("1".equals(wxPayFlag) || "1".equals(aliPayFlag)) { // 只有一种支付方式的情况
            // In this branch exactly one flag is "1", so at most one of these two blocks runs and
            // the single method is both listed and selected.
            if ("1".equals(wxPayFlag)) {
                selectedPayWay = "1";
                payWayEntities.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "", "\u63a8\u8350\u5fae\u4fe1\u7528\u6237\u4f7f\u7528", true));
            }
            if ("1".equals(aliPayFlag)) {
                selectedPayWay = "2";
                payWayEntities.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "", "\u63a8\u8350\u652f\u4ed8\u5b9d\u7528\u6237\u4f7f\u7528", true));
            }
            payWayAdapter = new PaywayAdapter(context, payWayEntities, selectedPayWay);
            payWayList.setAdapter(payWayAdapter);
        }

    }

    /**
     * 描述：查询支付结果 通知服务器查询支付结果
     *
     */
    public void queryPayResult(String orderSn, String payWayType) {
        ProgressDialogUtils.showLoading(context, "");
        // The URL carries the order number and the pay way code; the receiver always passes "1"
        // here.
        String url = ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, orderSn, payWayType);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                // Only code 22 counts as paid; that opens PaySuccessActivity and closes this
                // screen, and any other code leaves the user here with a toast.
                if ("22".equals(JsonResponseParser.getCode(result))) {
                    // 确认购买支付成功
                    activity.startActivity(new Intent(activity, PaySuccessActivity.class));
                    activity.finish();
                } else {
                    ToastUtils.showLong("");
                }
            }


            @Override
            public void onError(Exception ex) {

                ProgressDialogUtils.dismissLoading();
                LogUtils.w("");

                ToastUtils.showLong("");
            }
        });
    }

    /**
     * 开始支付
     *
     */
    public void startPayment(String payWay, BackInfo backInfo) {
        // The payWay that pay received is passed straight through, so the same "1"/"2" codes pick
        // the WeChat or Alipay SDK path.
        if ("2".equals(payWay)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("orderSn", backInfo.outSn);
            param.put("goodName", backInfo.orderTitle);
            param.put("goodDetail", backInfo.orderContent);
            param.put("goodPrice", backInfo.totalPrice);
            param.put("notifyUrl", backInfo.callBackUrl);
            param.put("orderString", backInfo.orderString);
            LogUtils.w(backInfo.outSn + "");
            LogUtils.w("notifyUrl：" + backInfo.callBackUrl);
            // The Alipay map includes the server-built orderString along with the order details
            // and notify URL taken from backInfo.
            PayTask payment = new PayTask(this, param, "1");
            payment.startAliPay();

        } else if ("1".equals(payWay)) {
            // Besides building the WeChat request map, this branch stores backInfo.outSn in the
            // orderSn field, because the result broadcast carries only an errCode and
            // queryPayResult needs the number.
            Map<String, String> param = new HashMap<String, String>();
            // 记下订单号，微信支付结果广播回来时用于查询
            param.put("orderSn", orderSn = backInfo.outSn);
            param.put("prepayId", backInfo.prepayId);
            param.put("noncestr", backInfo.noncestr);
            param.put("package", backInfo.mpackage);
            param.put("partnerId", backInfo.partnerid);
            param.put("timestamp", backInfo.timestamp);
            param.put("sign", backInfo.sign);
            LogUtils.w("prepayId：" + backInfo.prepayId);
            // Both branches build PayTask with the same "1" argument; only the start method called
            // afterwards differs.
            PayTask payment = new PayTask(this, param, "1");
            payment.startWechatPay();
        }
    }

}
