/*
 * Lets the user follow or unfollow one account on Sina Weibo and Tencent Weibo through ShareSDK,
 * with one button per platform whose label mirrors the follow state. During setup, each platform
 * that is already authorized is asked for its follow state through WeiboFollowManager. A button
 * click either follows through the ShareSDK platform or unfollows through WeiboFollowManager.
 * Every answer reaches ShareListener, which turns it into a message code, and ShareHandler applies
 * that code to the answering platform's button. The label itself is the state: onClick reads it to
 * choose between follow and unfollow.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.os.Message;
import android.widget.Toast;
import cn.sharesdk.framework.PlatformActionListener;
import java.util.HashMap;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.open.weibo.WeiboFollowManager;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

public class AttentionUs extends BaseActivity implements android.view.View.OnClickListener {

    private static final String sinaWeiboPrefKey = "pref_attention_us_sinaweibp";
    private static final String tencentWeiboPrefKey = "pref_attention_us_tencentweibo";
    Button sinaWeiboButton;
    Button tencentWeiboButton;
    private ShareListener platformListener = new ShareListener(this);
    /**
     * Declared after platformListener, but the listener reads this field only when a callback
     * arrives, and by then every field has been set.
     */
    Handler handler = new ShareHandler(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.attention_us);
        initLogTag();
    }

    private void initLogTag() {
        setupViews();
    }

    private void setupViews() {
        setTitle2("\u5065\u5eb7\u5c0f\u94fa");
        initBackButton();
        // These two ids are the ones onClick switches on, so changing a lookup id means changing
        // the matching case label too.
        sinaWeiboButton = (Button) findViewById(2131230767);
        tencentWeiboButton = (Button) findViewById(2131230769);
        sinaWeiboButton.setOnClickListener(this);
        tencentWeiboButton.setOnClickListener(this);
        // ShareSDK is initialized before the platform list is read, and onClick repeats the call
        // before every action.
        ShareSDK.initSDK(activity);
        // Query the follow state for every platform that is already authorized
        for (Platform platform : ShareSDK.getPlatformList(this)) {
            // Platforms that are not yet authorized are skipped, so their buttons keep the
            // layout's initial label until the user acts.
            if (platform.isValid()) {
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    WeiboFollowManager.getInstance(activity).checkSinaFollow(platform, "\u5065\u5eb7\u5c0f\u94fa", platformListener);
                }
                if (TencentWeibo.NAME.equals(platform.getName())) {
                    WeiboFollowManager.getInstance(activity).checkTencentFollow(platform, "jiankangxiaopu", platformListener);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        ShareSDK.initSDK(activity);
        switch (id) {
        default:
            break;

        case 2131230767:
            // The current label picks the action: the compared text leads to a follow through the
            // platform with SSO on, and any other label leads to an unfollow. The label changes
            // only once ShareHandler processes the answer, so a second tap before then repeats the
            // same action.
            if ("\u5173\u6CE8".equals(sinaWeiboButton.getText())) {
                Platform platform = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
                platform.SSOSetting(true);
                platform.setPlatformActionListener(platformListener);
                platform.followFriend("\u5065\u5eb7\u5c0f\u94fa");
            } else {
                WeiboFollowManager.getInstance(activity).unfollowSina("\u5065\u5eb7\u5c0f\u94fa", platformListener);
            }
            break;

        case 2131230769:
            // Same choice for Tencent Weibo, here without an SSO setting.
            if ("\u5173\u6CE8".equals(tencentWeiboButton.getText())) {
                Platform platform = ShareSDK.getPlatform(activity, TencentWeibo.NAME);
                platform.setPlatformActionListener(platformListener);
                platform.followFriend("jiankangxiaopu");
            } else {
                WeiboFollowManager.getInstance(activity).unfollowTencent("jiankangxiaopu", platformListener);
            }
            break;
        }
    }

	/** Follow answers of both platforms: the button of the platform shows the state. */
	static class ShareListener implements PlatformActionListener {
		private final AttentionUs activity;

		ShareListener(AttentionUs activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
			// A follow that completes leaves the account followed; a user query (the check, or the
			// unfollow's answer) tells by its "following" field.
			boolean followed = action == Platform.ACTION_FOLLOWING_USER || data != null && Boolean.TRUE.equals(data.get("following"));
			// The platform travels as msg.obj so the handler can pick the right button. For
			// example, a completed ACTION_FOLLOWING_USER sends what 1, and the label becomes 取消关注.
			activity.handler.sendMessage(activity.handler.obtainMessage(followed ? 1 : 0, platform));
		}

		@Override
		public void onError(Platform platform, int action, Throwable error) {
			// Any error becomes what 2, which shows a toast and leaves the button label as it was.
			activity.handler.sendMessage(activity.handler.obtainMessage(2, platform));
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// A cancel is reported as not followed (what 0), so the label goes back to 关注 even if
			// the account was followed before.
			activity.handler.sendMessage(activity.handler.obtainMessage(0, platform));
		}
	}

	/** What 1: followed ("取消关注"); 0: not followed ("关注"); 2: a failure note. */
	static class ShareHandler extends Handler {
		private final AttentionUs activity;

		ShareHandler(AttentionUs activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			Platform platform = (Platform) msg.obj;
			// Any platform other than Sina Weibo is treated as Tencent Weibo.
			Button button = SinaWeibo.NAME.equals(platform.getName()) ? activity.sinaWeiboButton : activity.tencentWeiboButton;
			if (msg.what == 2) {
				Toast.makeText(activity, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				button.setText(msg.what == 1 ? "取消关注" : "关注");
			}
		}
	}
}
