/*
 * Turns HttpCallback's string reply into the two abstract callbacks. Both overrides are final, so
 * subclasses see only onSuccess(Object) and onFailure.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' answer to a request: onSuccess gets the reply's JSON object (the root, with its
 * "data") when its code is "0"; any other code, a reply that is no JSON or a failed request gives
 * onFailure with the reply's message.
 */
public abstract class RequestCallback extends HttpCallback {

    public abstract void onSuccess(Object result);

    public abstract void onFailure(String message);

    @Override
    public final void onSuccess(String result) {
        // The code is checked before any parsing, so a reply with code "1" reaches onFailure with
        // the reply's own message.
        if (!"0".equals(JsonResponseParser.getCode(result))) {
            onFailure(JsonResponseParser.getMsg(result));
            return;
        }
        try {
            // The cast selects the Object overload. Without it, the call would recurse into this
            // String method.
            onSuccess((Object) new JSONObject(result));
        } catch (JSONException e) {
            onFailure(e.getMessage());
        }
    }

    @Override
    public final void onError(Exception e) {
        // The exception's message may be null, and it is passed on as it is.
        onFailure(e.getMessage());
    }
}
