/*
 * Collects a share's text, picture path, platform name, silent flag and callback through setters.
 * On show it initialises ShareSDK, looks up the named platform and answers the callback as
 * cancelled. The platform and callback are read only when show runs, so they must be set before
 * it.
 */
package com.zalnelix.phone.android.open.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The older one-key share to a ShareSDK platform: the text, picture and platform to share with,
 * shown silently (no editing page). The platforms can't be reached here (the ShareSDK stand-in):
 * a share answers cancelled through its callback, as the stand-in's sign-ins do.
 */
public class QuickShare {
	/**
	 * The action code passed with the platform to the callback's onCancel.
	 */
	public static final int ACTION_SHARE = 9;
	private String text;
	private String imagePath;
	private String platform;
	private boolean silent;
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** Shares on the platform: answered through the callback. */
	public void show(Context context) {
		ShareSDK.initSDK(context);
		Platform target = ShareSDK.getPlatform(context, platform);
		// With no callback set, show gives no sign at all. With one, onCancel gets the platform
		// that was looked up and ACTION_SHARE.
		if (callback != null) {
			callback.onCancel(target, ACTION_SHARE);
		}
	}
}
