/*
 * Presents an edit box for a Sina Weibo post, pre-filled from the launching intent, and shares the
 * text through ShareSDK's QuickShare when Send is tapped. onCreate reads the extras and wires the
 * views, while a background task writes the launcher icon to external storage as the post's
 * picture. The platform's outcome comes back through ShareCallback to ShareHandler on the main
 * thread, which shows a toast and closes the screen.
 */
package com.zalnelix.phone.android.open.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.open.onekeyshare.QuickShare;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.io.File;

/**
 * 分享到新浪微博的编辑界面
 * 
 */
public class ShareWeiboEditActivity extends BaseActivity {

	// 分享内容
	private String text;
	// 图片地址
	String imageUrl;
	String imagePath;
	String urlShare;
	String shareTitle;
	/**
	 * These paths are fixed when the activity object is built; the share later reads the icon by
	 * absolute path.
	 */
	File appDir = new File(Environment.getExternalStorageDirectory(),
			"/yaodian/app/");
	File iconFile = new File(appDir, "icon.png");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_edit);
		initLogTag();
	}

	private void initLogTag() {
		// Extras must be read before setupViews, which fills the edit box from text; a launch
		// without extras throws here because getExtras() returns null.
		readExtras();
		setupViews();
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		text = extras.getString("text");
		imageUrl = extras.getString("imageURL");
		imagePath = extras.getString("imagePath");
		urlShare = extras.getString("urlShare");

	}

	private void setupViews() {
		// 设置背景消失
		getWindow().getDecorView().setOnTouchListener(
				new DismissTouchListener(this));
		EditText mEditContent = (EditText) findViewById(R.id.edit_editContent);
		mEditContent.setText(text);
		findViewById(R.id.send).setOnClickListener(
				new SendClickListener(this, mEditContent));
		// The icon is written off the main thread and only once; an existing file is reused.
		new LoadIconTask(this).execute();
	}

	/**
	 * Created with the activity object and bound to the main looper, so it exists before any share
	 * callback can arrive.
	 */
	Handler handler = new ShareHandler(this);

	void shareToWeibo(String shareText, String shareTitle,
			String picUrl, String urlShare, String urlDown) {
		ShareSDK.initSDK(activity);
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		// SSO授权，传false默认是客户端授权
		weibo.SSOSetting(true);
		QuickShare oks = new QuickShare();

		oks.setNotification(R.drawable.ic_launcher, "示例商城");
		// The post text is the edited text, optional link parts and a fixed credit; text "Hi",
		// urlShare "u" and an empty urlDown give "Hi 详情链接 u （分享自@示例商城）".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(shareText);
		if (!TextUtils.isEmpty(urlShare)) {
			stringBuffer.append(" 详情链接 " + urlShare);
		}
		if (!TextUtils.isEmpty(urlDown)) {
			stringBuffer.append(" 下载链接" + urlDown);
		}
		stringBuffer.append(" （分享自@示例商城）");
		oks.setText(stringBuffer.toString());
		// The picture is the icon file that LoadIconTask writes.
		oks.setImagePath(iconFile.getAbsolutePath());

		oks.setPlatform(SinaWeibo.NAME);
		// The platform result reaches ShareCallback, which forwards it to the handler.
		oks.setCallback(new ShareCallback(this));
		oks.setSilent(true);
		oks.show(activity);
	}


	/** A touch outside the editing box closes the screen (it shows as a dialog). */
	static class DismissTouchListener implements android.view.View.OnTouchListener {
		private final ShareWeiboEditActivity activity;

		DismissTouchListener(ShareWeiboEditActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
			if (event.getAction() == android.view.MotionEvent.ACTION_OUTSIDE) {
				activity.finish();
				// Returning true consumes the outside touch after finishing; every other touch is
				// left unhandled.
				return true;
			}
			return false;
		}
	}

	/** Send: the edited text shared to Weibo. */
	static class SendClickListener implements android.view.View.OnClickListener {
		private final ShareWeiboEditActivity activity;
		private final EditText content;

		SendClickListener(ShareWeiboEditActivity activity, EditText content) {
			this.activity = activity;
			this.content = content;
		}

		@Override
		public void onClick(android.view.View v) {
			// This button always passes an empty download link, so posts sent from here never
			// carry one.
			activity.shareToWeibo(content.getText().toString(), activity.shareTitle, activity.imageUrl, activity.urlShare, "");
		}
	}

	/** The app's icon, kept on the card for the share's picture. */
	static class LoadIconTask extends android.os.AsyncTask<Void, Void, Void> {
		private final ShareWeiboEditActivity activity;

		LoadIconTask(ShareWeiboEditActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				activity.appDir.mkdirs();
				// The PNG is written only when missing; later launches reuse the existing file.
				if (!activity.iconFile.exists()) {
					android.graphics.Bitmap icon = android.graphics.BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
					try (java.io.FileOutputStream out = new java.io.FileOutputStream(activity.iconFile)) {
						icon.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
					}
				}
			} catch (Exception e) {
				// no card: shared without the picture
			}
			return null;
		}
	}

	/** The share's answer on the main thread: shared, failed or cancelled; the screen closes. */
	static class ShareHandler extends Handler {
		private final ShareWeiboEditActivity activity;

		ShareHandler(ShareWeiboEditActivity activity) {
			// Bound to the main looper explicitly, so toasts and finish() run on the UI thread
			// whichever thread posts the message.
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// 1 means success, 2 failure, and any other code (3 from onCancel) counts as
			// cancelled; each outcome closes the screen.
			activity.showShortToast(msg.what == 1 ? "分享成功" : msg.what == 2 ? "分享失败" : "分享已取消");
			activity.finish();
		}
	}

	/** The platform's answer, handed to the handler (1 shared, 2 failed, 3 cancelled). */
	static class ShareCallback implements cn.sharesdk.framework.PlatformActionListener {
		private final ShareWeiboEditActivity activity;

		ShareCallback(ShareWeiboEditActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(Platform platform, int action, java.util.HashMap<String, Object> data) {
			// Each callback only posts a code and leaves the UI work to the main-thread handler.
			activity.handler.sendEmptyMessage(1);
		}

		@Override
		public void onError(Platform platform, int action, Throwable error) {
			activity.handler.sendEmptyMessage(2);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
