/*
 * Starts a payment from the values in params. startPay picks the path, and each path first saves
 * the order's sn and type to preferences. It then either sends a WeChat PayReq built from the same
 * params or broadcasts the failure code. Nothing comes back to the caller directly; the outcome
 * arrives only through the ACTION_PAY_RESULT broadcast.
 */
package com.zalnelix.phone.android.yaodian.pay.payment;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.Map;

/**
 * Hands an order to a payment app: WeChat Pay (payType 1) through its open SDK, Alipay (2). The
 * order's sn and type are kept (pref_order_sn, pref_order_type) for the screen that reports the
 * result, which comes back as the broadcast "pay.action.broadcast" with errCode ("0" paid). Where
 * the payment app isn't there to take the order, the result is "-1" at once: the order stays
 * unpaid.
 */
public class PayTask {
    /**
     * The receiver of the result must filter on this exact action string.
     */
    public static final String ACTION_PAY_RESULT = "pay.action.broadcast";

    private final Activity activity;
    private final Map<String, String> params;
    private final String orderType;

    public PayTask(Activity activity, Map<String, String> params, String orderType) {
        this.activity = activity;
        this.params = params;
        this.orderType = orderType;
    }

    /**
     * Any payType other than 1 takes the Alipay path, including 0 and unknown values.
     */
    public void startPay(int payType) {
        if (payType == 1) {
            startWechatPay();
        } else {
            startAliPay();
        }
    }

    public void startWechatPay() {
        keepOrder();
        // The same appid creates the API handle and registers the app before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.get("appid"));
        api.registerApp(params.get("appid"));
        PayReq req = new PayReq();
        // The keys must match those in params exactly, with mixed case: partnerId and prepayId,
        // but noncestr and timestamp. A missing key leaves that field null.
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerId");
        req.prepayId = params.get("prepayId");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.packageValue = params.get("package");
        req.sign = params.get("sign");
        // The install check comes first, so without WeChat no request is attempted. A false from
        // sendReq gives the same -1.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            sendResult("-1");
        }
    }

    public void startAliPay() {
        keepOrder();
        // No Alipay app can take the order here.
        sendResult("-1");
    }

    private void keepOrder() {
        // A null sn or type is stored as an empty string.
        PrefsUtils.putString2("pref_order_sn", params.get("orderSn") == null ? "" : params.get("orderSn"));
        PrefsUtils.putString2("pref_order_type", orderType == null ? "" : orderType);
    }

    private void sendResult(String errCode) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra("errCode", errCode);
        // Sent through the activity as a broadcast, so every receiver registered for the action
        // gets it.
        activity.sendBroadcast(intent);
    }
}
