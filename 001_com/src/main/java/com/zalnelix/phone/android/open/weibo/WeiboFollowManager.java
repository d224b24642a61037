/*
 * Asks ShareSDK weibo platforms about an account and sends the answer to the caller's
 * PlatformActionListener. The check methods use the platform the caller passes in. The unfollow
 * methods look their platform up by name and ask with no account. Every path ends in the same
 * private ask, and nothing is kept between calls except the context.
 */
package com.zalnelix.phone.android.open.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * Following the app's weibo accounts: each question goes to the platform (ShareSDK) and its answer
 * to the listener. A platform that is not signed in answers cancelled.
 */
public class WeiboFollowManager {
	private final Context context;

	private WeiboFollowManager(Context context) {
		this.context = context;
	}

	/**
	 * Each call makes a new manager, and the only state it holds is the context used for platform
	 * lookups.
	 */
	public static WeiboFollowManager getInstance(Context context) {
		return new WeiboFollowManager(context);
	}

	public void checkSinaFollow(Platform platform, String account, PlatformActionListener listener) {
		ask(platform, account, listener);
	}

	public void checkTencentFollow(Platform platform, String account, PlatformActionListener listener) {
		ask(platform, account, listener);
	}

	public void unfollowSina(String account, PlatformActionListener listener) {
		// The Sina platform is fetched by name from ShareSDK and asked with a null account,
		// because the two-argument ask passes null on.
		ask(ShareSDK.getPlatform(context, SinaWeibo.NAME), listener);
	}

	public void unfollowTencent(String account, PlatformActionListener listener) {
		ask(ShareSDK.getPlatform(context, TencentWeibo.NAME), listener);
	}

	private void ask(Platform platform, PlatformActionListener listener) {
		ask(platform, null, listener);
	}

	/**
	 * The platform must not be null. A valid platform gets the listener before showUser, so the
	 * answer reaches it. An invalid one never calls the platform, and the listener hears onCancel
	 * at once with action 0.
	 */
	private void ask(Platform platform, String account, PlatformActionListener listener) {
		if (platform.isValid()) {
			platform.setPlatformActionListener(listener);
			platform.showUser(account);
		} else {
			listener.onCancel(platform, 0);
		}
	}
}
