// Stand-in for Umeng share (ShareAction): holds what is to be shared; no platform app can be reached here, so
// share() reports cancelled through the listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This stub never opens a platform app: it only calls onStart and then onCancel on the
     * listener, while Umeng's ShareAction hands the text and media to the chosen platform and
     * reports that result.
     */
    public void share() {
        listener.onStart(platform);
        listener.onCancel(platform);
    }
}
