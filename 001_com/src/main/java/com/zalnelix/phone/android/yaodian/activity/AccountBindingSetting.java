package com.zalnelix.phone.android.yaodian.activity;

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
	Handler handler = new BindingHandler(this);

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
		initPlatforms();
	}

	/**
	 * 初始化连接过的平台
	 */
	private void initPlatforms() {
		ShareSDK.initSDK(this); // 初始化
		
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
		Platform platform = getPlatformById(v.getId());
		
		if (platform != null) {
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
			result = ShareSDK.getPlatform(this, platformName);
		}
		return result;
	}
}
