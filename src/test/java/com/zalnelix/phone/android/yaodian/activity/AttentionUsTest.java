package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.yaodian.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/** Following the app's weibo account (AttentionUs): the platform's answers set the button's label. */
public class AttentionUsTest extends AppTestBase {

    @Test
    public void theButtonShowsTheStateThePlatformAnswers() {
        AttentionUs screen = Robolectric.buildActivity(AttentionUs.class).setup().get();
        Platform sina = ShareSDK.getPlatform(screen, SinaWeibo.NAME);
        AttentionUs.ShareListener listener = new AttentionUs.ShareListener(screen);

        listener.onComplete(sina, Platform.ACTION_FOLLOWING_USER, new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消关注", screen.sinaWeiboButton.getText().toString());

        // The account's profile says it is not followed (the check, or the answer to an unfollow).
        HashMap<String, Object> account = new HashMap<String, Object>();
        account.put("following", Boolean.FALSE);
        listener.onComplete(sina, Platform.ACTION_USER_INFOR, account);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关注", screen.sinaWeiboButton.getText().toString());
    }
}
