// Stand-in for ShareSDK: the TencentWeibo platform's name.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {

    public static final String NAME = "TencentWeibo";
}
