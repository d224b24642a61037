/*
 * Result hooks for HttpClient2: onSuccess gets the response body text, and onError gets the
 * failure exception.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util.http;

public abstract class HttpCallback {
    public abstract void onSuccess(String result);

    public abstract void onError(Exception e);
}
