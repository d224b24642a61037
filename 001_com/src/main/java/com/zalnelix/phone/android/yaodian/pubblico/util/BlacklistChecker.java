/*
 * Checks over HTTP whether a block exists between the current user and a chat partner, and calls
 * the caller's callback only when the server reports none. The shared instance holds no state.
 * Each check first needs a network connection, then shows a loading dialog and sends a signed GET
 * request. That request's handlers close the dialog on both success and error. A reply that
 * JsonResponseParser counts as success means a block exists, so the user sees toasts instead of
 * the callback.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 私信黑名单校验
 */
public class BlacklistChecker {
    private static BlacklistChecker instance;
    private BlacklistChecker() {
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static BlacklistChecker getInstance() {
        if (instance == null) {
            instance = new BlacklistChecker();
        }
        return instance;
    }

    public interface Callback {

        /**
         * 如果黑名单中没有则回调此方法
         */
        public void onSuccess();
    }

    /**
     * 校验双方黑名单状态，未拉黑时回调
     */
    public void checkBlacklist(Context context,
                               String userId1, //用户id
                               String userId2, //对方聊天id
                               final BlacklistChecker.Callback callback) {
        // 先判断网路情况
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Returns before any loading dialog or request, so the caller's callback is never
            // invoked while offline.
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        ProgressDialogUtils.showLoading(context);
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkBlackUrl, userId1, userId2);
        LogUtils.w("checkBlack==" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseBody) {
                ProgressDialogUtils.dismissLoading();
                // A success flag in the reply means a block was found. Only a non-success reply
                // lets the chat continue through the callback.
                if (JsonResponseParser.isSuccess(responseBody)) {
                    ToastUtils.show("您已被对方加入黑名单");
                    // The wording of the second toast depends on the stored user type. Type "2" is
                    // told the other side blocked them; any other value is told they blocked the
                    // other side.
                    if ("2".equals(PrefsUtils.getString2("pref_usertype"))) {
                        ToastUtils.show("您已被对方拉黑，无法聊天，您可以删除该条聊天消息");
                    } else {
                        ToastUtils.show("您已将对方拉黑，无法聊天，您可以删除该条聊天消息");
                    }
                } else {
                    // A null callback is accepted; the check then only shows the dialog and any
                    // toasts.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(Exception error) {

                // On a request failure the dialog is closed and the callback is not invoked, so
                // the caller never proceeds.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("消息功能暂时无法使用");

            }

        });
    }
}
