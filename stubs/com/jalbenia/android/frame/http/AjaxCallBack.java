// Stand-in for afinal's AjaxCallBack (com.jalbenia.android.frame.http, beside the code's own afinal files): the
// callbacks of a request, on the main thread.
package com.jalbenia.android.frame.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
