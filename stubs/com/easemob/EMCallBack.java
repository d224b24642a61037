// Stand-in for the Easemob IM SDK (2.x): the callback of a message send.
package com.easemob;

/**
 * Lacks onProgress(int, String), which the SDK's callback also declares.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);
}
