// Stand-in for ShareSDK: the known platforms, one object each.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();

    static {
        for (String name : new String[] {SinaWeibo.NAME, TencentWeibo.NAME, Wechat.NAME, WechatMoments.NAME}) {
            platforms.put(name, new Platform(name));
        }
    }

    /**
     * Does nothing in this stub, unlike ShareSDK, whose initSDK reads the app's platform
     * configuration before the platforms are used.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return platforms.get(name);
    }

    public static Platform[] getPlatformList(Context context) {
        return platforms.values().toArray(new Platform[0]);
    }
}
