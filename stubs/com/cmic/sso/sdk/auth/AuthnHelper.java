// Stand-in for the one-tap mobile-number login SDK (com.cmic.sso): the operator's login service can't be
// reached here, so loginAuth answers on the main thread through its TokenListener that one-tap login is not
// available (no "token"), and the app falls back to its own LoginActivity.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    /** resultCode of the answer: one-tap login isn't available on this device. */
    private static final int RESULT_UNAVAILABLE = -1;

    private static AuthnHelper instance;

    private AuthThemeConfig themeConfig;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        themeConfig = config;
    }

    /**
     * Ignores appId and appKey in this stub; the SDK uses them to ask the operator for a token.
     */
    public void loginAuth(String appId, String appKey, final TokenListener listener, final int requestCode) {
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", RESULT_UNAVAILABLE);
            result.put("desc", "one-tap login is not available");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(requestCode, result);
            }
        });
    }

    /**
     * Empty here, as no login page is ever open; in the SDK it closes that page.
     */
    public void quitAuthActivity() {
    }
}
