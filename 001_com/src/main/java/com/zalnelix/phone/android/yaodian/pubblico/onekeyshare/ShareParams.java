/*
 * Collects share fields through the setters, then show builds a web-page card from them and sends
 * it through the share library's ShareAction. Set the fields before calling show, which reads them
 * once. The url, title and text go into the card as they are, and the thumbnail comes from the
 * first non-empty of imageUrl and imagePath.
 */
package com.zalnelix.phone.android.yaodian.pubblico.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * A web page shared to one platform (WeChat friends or Moments by their ShareSDK names): show
 * hands it to the app's share service.
 */
public class ShareParams {
    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String platform;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The context must be an Activity, because ShareAction takes one and the cast below throws
     * ClassCastException for any other Context.
     */
    public void show(Context context) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        if (!TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(context, imageUrl));
        } else if (!TextUtils.isEmpty(imagePath)) {
            web.setThumb(new UMImage(context, new File(imagePath)));
        }
        // Only the Moments name picks the Moments target; any other platform value, null included,
        // shares to a WeChat chat.
        SHARE_MEDIA media = WechatMoments.NAME.equals(platform) ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
        new ShareAction((Activity) context).setPlatform(media).withMedia(web).share();
    }
}
