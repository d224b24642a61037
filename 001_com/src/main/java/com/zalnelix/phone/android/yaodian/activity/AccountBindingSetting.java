/*
 * Lets the user bind or unbind two weibo accounts through ShareSDK, each shown as an icon whose
 * active background marks a bound account. Setup wires both icons, then colours those whose
 * platform already reports isValid(). A tap maps the icon id to a platform: a bound one asks for
 * confirmation and removes the account, and an unbound one starts the platform's user lookup. Both
 * outcomes reach the icon only through the Handler, so icon backgrounds change on the main thread.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;
import cn.sharesdk.framework.PlatformActionListener;
import java.util.HashMap;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.R;

/**
 * 公共账号绑定
 */
public class AccountBindingSetting extends BaseActivity implements OnClickListener {
	ImageView sinaWeiboView;
	ImageView tencentWeiboView;
	/**
	 * Created along with the activity on the main thread, so its messages, including those posted
	 * from SDK callbacks, are handled on the main looper.
	 */
	Handler handler = new BindingHandler(this);

	/**
	 * Static bridge that lets the nested handler reach the private getPlatformView; it returns
	 * null for any platform other than the two shown.
	 */
	static ImageView access$1500(AccountBindingSetting setting, Platform platform) {
		return setting.getPlatformView(platform);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_binding_setting);
		initLogTag();
	}

	private void initLogTag() {
		setTitle2("绑定公共账号");
		this.initBackButton();
		sinaWeiboView = (ImageView) findViewById(R.id.binding_sina_weibo);
		sinaWeiboView.setOnClickListener(this);
		tencentWeiboView = (ImageView) findViewById(R.id.binding_tencent_weibo);
		tencentWeiboView.setOnClickListener(this);
		// Must come after both views are found, because initPlatforms colours them through
		// getPlatformView.
		initPlatforms();
	}

	/**
	 * 初始化连接过的平台
	 */
	private void initPlatforms() {
		ShareSDK.initSDK(this); // 初始化
		
		// The SDK is set up before the platform list is read. Only platforms with a valid stored
		// account get the active background, and platforms without an icon are skipped because
		// their view is null.
		Platform[] platforms = ShareSDK.getPlatformList(this);
		for (Platform platform : platforms) {
			if (platform.isValid()) {
				ImageView view = getPlatformView(platform);
				if (view != null) {
					view.setBackgroundResource(R.drawable.bg_active_icon_account_binding);
				}
			}
		}
	}

	/**
	 * 根据平台获取对应的相应view
	 * @param platform
	 * @return
	 */
	private ImageView getPlatformView(Platform platform) {
		// Matches by platform name. A null platform, a null name or any other platform yields
		// null, and both callers check for null before touching the view.
		ImageView result = null;
		if (platform != null) {
			String name = platform.getName();
			if (name != null) {
				if (SinaWeibo.NAME.equals(name)) {
					result = sinaWeiboView;
				} else if (TencentWeibo.NAME.equals(name)) {
					result = tencentWeiboView;
				}
			}
		}
		return result;
	}
	
	/**
	 * 点击绑定或解绑平台<br/>
	 * sinaweibo----->binding_sina_weibo<br/>
	 * tencentweibo-->binding_tencent_weibo<br/>
	 */
	@Override
	public void onClick(View v) {
		// An id other than the two icons gives null, and the tap then does nothing.
		Platform platform = getPlatformById(v.getId());
		
		if (platform != null) {
			// A platform that reports isValid() holds a bound account, so the tap offers
			// unbinding; otherwise it starts binding.
			if (platform.isValid()) {
				// unbinding
				ConfirmDialog confirmDialog = new ConfirmDialog(AccountBindingSetting.this);
				confirmDialog.setTitle("温馨提示");
				confirmDialog.setMessageText("您确定要取消绑定吗？");
				confirmDialog.setPositiveText("确定");
				confirmDialog.setPositiveListener(new UnbindClickListener(this, platform, v));
				confirmDialog.setNegativeText("取消");
				confirmDialog.setNegativeListener(new CancelUnbindClickListener(this));
				confirmDialog.show();
			} else {
				// binding
				ShareSDK.getPlatform(AccountBindingSetting.this, SinaWeibo.NAME).SSOSetting(true);
				platform.setPlatformActionListener(new BindingActionListener(this));
				// The outcome arrives at BindingActionListener, whose onComplete posts message 1
				// so the icon turns active.
				platform.showUser(null);
			}
		}
	}
	
	/**
	 * 根据绑定按钮Id获取对应的平台对象
	 * @param id
	 * @return
	 */
	private Platform getPlatformById(int id) {
		Platform result = null;
		String platformName = null;

		switch (id) {
		case R.id.binding_sina_weibo:
			platformName = SinaWeibo.NAME;
			break;

		case R.id.binding_tencent_weibo:
			platformName = TencentWeibo.NAME;
			break;

		default:
			break;
		}
		if (platformName != null) {
			// Fetched from ShareSDK on every tap rather than cached.
			result = ShareSDK.getPlatform(this, platformName);
		}
		return result;
	}

	/** A platform bound (what 1) or unbound (what 0): its icon shows it. */
	static class BindingHandler extends Handler {
		private final AccountBindingSetting activity;

		BindingHandler(AccountBindingSetting activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			ImageView view = access$1500(activity, (Platform) msg.obj);
			if (view != null) {
				// Background resource 0 clears the active background, so an unbound icon shows
				// without it.
				view.setBackgroundResource(msg.what == 1 ? R.drawable.bg_active_icon_account_binding : 0);
			}
		}
	}

	/** Confirms unbinding: the platform forgets the account. */
	static class UnbindClickListener implements DialogInterface.OnClickListener {
		private final AccountBindingSetting activity;
		private final Platform platform;

		UnbindClickListener(AccountBindingSetting activity, Platform platform, View view) {
			this.activity = activity;
			this.platform = platform;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The account is removed first, then message 0 is posted so the icon is cleared on the
			// main thread, and only then does the dialog close.
			platform.removeAccount();
			activity.handler.sendMessage(activity.handler.obtainMessage(0, platform));
			dialog.dismiss();
		}
	}

	/**
	 * Closes the confirmation dialog and leaves the binding unchanged.
	 */
	static class CancelUnbindClickListener implements DialogInterface.OnClickListener {
		CancelUnbindClickListener(AccountBindingSetting activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** The platform's sign-in: bound on success, a note otherwise (on the main thread). */
	static class BindingActionListener implements PlatformActionListener {
		private final AccountBindingSetting activity;

		BindingActionListener(AccountBindingSetting activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
			// Goes through the handler rather than touching the view here, so the icon changes on
			// the main thread.
			activity.handler.sendMessage(activity.handler.obtainMessage(1, platform));
		}

		@Override
		public void onError(Platform platform, int action, Throwable error) {
			note("绑定失败");
		}

		@Override
		public void onCancel(Platform platform, int action) {
			note("已取消绑定");
		}

		/**
		 * Shared by error and cancel; runOnUiThread shows the toast from the main thread whichever
		 * thread the callback runs on.
		 */
		private void note(final String text) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
