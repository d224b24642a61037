// Stand-in for the afinal-style library com.jalbenia.android.frame, not served (its other classes are in the code): a request's callback; the code passes it on as a type only.
package com.jalbenia.android.frame.http;

public abstract class AjaxCallBack<T> {
}
