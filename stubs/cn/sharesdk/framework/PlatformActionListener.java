// Stand-in for ShareSDK: the listener of a platform's sign-in, share or follow.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
