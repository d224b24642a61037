// Stand-in for the one-tap mobile-number login SDK (com.cmic.sso): the listener of the login's result.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {

    void onGetTokenComplete(int requestCode, JSONObject result);
}
