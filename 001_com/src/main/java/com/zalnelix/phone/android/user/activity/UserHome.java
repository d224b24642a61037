/*
 * Runs the personal centre: a header with the avatar, level and counts above a three-page
 * ViewPager for trades, favourites and browsing history. reload runs from onCreate and again
 * whenever onNewIntent finds that the stored login uid differs from cachedUid. It captures the
 * uid, logs an event and rebuilds the views. Every onResume starts UserInfoRefreshTask, which
 * fills the header for cachedUid and saves the isDiDi flag. onResume reads that flag to show the
 * grab-order bar, so the bar reflects the flag saved by an earlier refresh. Changing the avatar
 * goes in a fixed order: tap the avatar, choose camera or album, crop in CropImageActivity, then
 * AvatarUploadTask uploads the file named in selectedImageFile.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.graphics.Bitmap;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.user.business.UserManager;
import com.zalnelix.phone.android.user.fragment.UserBrowseFragment;
import com.zalnelix.phone.android.user.fragment.UserCollectFragment;
import com.zalnelix.phone.android.user.fragment.UserTradeFragment;
import com.zalnelix.phone.android.user.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.activity.CropImageActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UserHome extends BaseFragmentActivity {

	// APP配置相关
	public static final String APP_FOLDER_NAME = "yaodian";
	public static final int DIALOG_PICK_PHOTO = 1;
	/**
	 * Computed once when the class loads, and all three paths below derive from it, ending in
	 * yaodian/images/screenshots.
	 */
	public static final File externalStorageDir = Environment
			.getExternalStorageDirectory();
	public static final File appDir = new File(externalStorageDir,
			APP_FOLDER_NAME);
	public static final File screenshotsDir = new File(appDir,
			"images/screenshots");
	public static final int REQUEST_PICK_IMAGE = 5;
	public static final int REQUEST_TAKE_PHOTO = 6;
	public static final int REQUEST_CROP_IMAGE = 7;

	/**
	 * Static, so it is shared by all instances. openCamera sets it and the REQUEST_TAKE_PHOTO
	 * result reads it to find the photo.
	 */
	public static String photoFileName = "";
	private static final int REQUEST_REFRESH_PROFILE = 3025;

	private String loginUid;
	/**
	 * The uid the page was built for. onNewIntent compares it with the stored login, and it is the
	 * uid sent with each event and with both tasks.
	 */
	String cachedUid;
	ImageView avatarView;
	ImageView badgeView;
	TextView tradeCountText;
	TextView favoriteCountText;
	TextView browseCountText;
	TextView pendingCountText;
	TextView levelText;
	LinearLayout tradeTab;
	LinearLayout favoriteTab;
	LinearLayout browseTab;
	private View avatarLayout;
	YaodianManager manager;
	ViewPager viewPager;

	String avatarUploadUrl = "http://api.example/tumor.php?mod=new&action=update_avatar";

	/**
	 * Tab点击事件
	 */
	private OnClickListener tabClickListener = new TabClickListener(this);
	HashMap dataMap = new HashMap();

	private int favoriteClicks = 0;

	/**
	 * Set by handleCropResult just before AvatarUploadTask starts. The task reads it in the
	 * background and again when it shows the new picture.
	 */
	File selectedImageFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file name, so a camera result that arrives after the activity was
		// recreated still finds the photo.
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoFileName") != null) {
			photoFileName = savedInstanceState.getString("photoFileName");
		}
		setContentView(R.layout.user_home);
		reload();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoFileName", photoFileName);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		loginUid = PrefUtils.getString(this, "pref_user_login_userid", "");
		LogUtil.error("已登录的uid: " + loginUid + "当前uid : " + cachedUid);

		setIntent(intent);

		// Rebuilds only when another account has logged in since the last build. The same uid
		// keeps the current pages and header.
		if (!(cachedUid.equals(loginUid))) {
			LogUtil.error("uid发生变更.");
			cachedUid = loginUid;

			reload();

			// Invalidates the decor view, which forces the whole rebuilt window to redraw.
			Window w = this.getWindow();
			View v = w.getDecorView();
			v.invalidate();
		} else {
			LogUtil.error("uid未发生变更.");
		}
		super.onNewIntent(intent);
	}

	private void reload() {
		initUserState();
		initViews();
	}

	/**
	 * 初始化用户状态
	 */
	private void initUserState() {
		manager = YaodianManager.getInstance(this);
		cachedUid = PrefUtils.getString(this, "pref_user_login_userid", "");

		EventHook.getInstance(this).sendEventMsg("个人中心",
				PrefUtils.getString(this, "pref_user_login_userid", ""), "");
		// Without a network the user only gets a toast. The screen is still built, and the refresh
		// tasks run anyway.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showShortToast(getResources()
					.getString(R.string.no_network_hint_msg));
		}
	}

	private void initViews() {
		setTitle("个人中心");

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// With three pages, a limit of 2 keeps every page alive while any one of them is shown.
		viewPager.setOffscreenPageLimit(2);
		// A new adapter is set on each reload, so a user change can start from fresh pages.
		viewPager.setAdapter(new HomePagerAdapter(this,
				getSupportFragmentManager()));

		avatarLayout = (RelativeLayout) findViewById(R.id.left_main);
		avatarLayout.setOnClickListener(new AvatarClickListener(this));

		setLeftButton(R.drawable.title_btn_back, new TopBarListener(this));

		if (AppUpdate.getInstance(this).getIsShowRed())
			setTopTip(R.drawable.find_tip, "");

		avatarView = (ImageView) findViewById(R.id.user_avatar_image);

		badgeView = (ImageView) findViewById(R.id.rank_badge);

		// Each ID is crossed with its field name: tradeCountText is user_pending and
		// pendingCountText is user_trade.
		tradeCountText = (TextView) findViewById(R.id.user_pending);
		favoriteCountText = (TextView) findViewById(R.id.user_favorite);
		browseCountText = (TextView) findViewById(R.id.user_browse);
		pendingCountText = (TextView) findViewById(R.id.user_trade);
		levelText = (TextView) findViewById(R.id.level);

		tradeTab = (LinearLayout) findViewById(R.id.user_trade_tab);
		tradeTab.setOnClickListener(tabClickListener);

		favoriteTab = (LinearLayout) findViewById(R.id.user_favorite_tab);
		favoriteTab.setOnClickListener(tabClickListener);

		browseTab = (LinearLayout) findViewById(R.id.user_browse_tab);
		browseTab.setOnClickListener(tabClickListener);

		viewPager.setCurrentItem(0);
		selectTab(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so a cancelled pick, photo or crop does nothing.
		if (Activity.RESULT_OK == resultCode) {

			// This is a separate if, not part of the chain below. A refresh result (3025)
			// therefore also reaches the final else, where handleCropResult ignores it because the
			// code is not REQUEST_CROP_IMAGE.
			if (REQUEST_REFRESH_PROFILE == requestCode) {
				LogUtil.i("开始重新获取用户资料");
				new UserInfoRefreshTask(this).execute();
			}

			if (REQUEST_PICK_IMAGE == requestCode) {
				// 对图片进行处理之后进入到图片截取界面
				LogUtil.i("对图片进行处理之后进入到图片截取界面");
				if (data != null) {
					String imgPath = "";
					Uri uri = data.getData();
					// A URI with an authority comes from a content provider, so the file path is
					// read from its DATA column. A URI without one is used as a plain path.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = activity.getContentResolver().query(
								uri, new String[] { android.provider.MediaStore.Images.Media.DATA },
								null, null, null);
						// 返回 没找到选择图片
						if (null == cursor) {
							showShortToast("图片没找到");
							return;
						}
						// 光标移动至开头 获取图片路径
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						// An empty cursor or a missing DATA column means no usable file, so the
						// cursor is closed and the user is told.
						if (!cursor.moveToFirst() || columnIndex < 0) {
							cursor.close();
							showShortToast("图片没找到");
							return;
						}
						imgPath = cursor.getString(columnIndex);
						cursor.close();

						Intent cropIntent = new Intent(activity,
								CropImageActivity.class);
						LogUtil.i("图库图片地址：" + imgPath);
						cropIntent.putExtra("path", imgPath);
						activity.startActivityForResult(cropIntent,
								REQUEST_CROP_IMAGE);
					} else {
						Intent cropIntent = new Intent(activity,
								CropImageActivity.class);
						cropIntent.putExtra("path",
								uri.getPath());
						activity.startActivityForResult(cropIntent,
								REQUEST_CROP_IMAGE);
					}
				}
			} else if (REQUEST_TAKE_PHOTO == requestCode) {
				// 拍照返回的图片
				File path = new File(screenshotsDir, photoFileName);
				// The camera wrote to the file named in openCamera, so the path is rebuilt from
				// photoFileName instead of being read from data.
				LogUtil.i("拍照后的图片路径：  " + path.getAbsolutePath());
				Intent cropIntent = new Intent(activity, CropImageActivity.class);
				cropIntent.putExtra("path",
						path.getAbsolutePath());
				activity.startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
			} else {
				Set<View> loadingViews = new HashSet<View>();
				loadingViews.add(avatarView);
				handleCropResult(requestCode, data, loadingViews);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private void handleCropResult(int requestCode, Intent data, Set loadingViews) {

		// Only a crop result with data goes on to upload. Its "path" extra names the cropped file.
		if ((requestCode == REQUEST_CROP_IMAGE) && data != null) {

			String path = data.getStringExtra("path");
			selectedImageFile = new File(path);

			new AvatarUploadTask(this).execute();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// showDialog calls this only once per id and reuses the dialog after that.
		if (DIALOG_PICK_PHOTO == id) {
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			// The order matters: index 0 opens the camera and index 1 opens the album in
			// onPhotoSourceChosen.
			final String[] pickPhotoOptions = { "拍摄照片", "本地相册" };

			builder.setItems(pickPhotoOptions, new PhotoSourceListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	private void onPhotoSourceChosen(int index) {
		if (0 == index) {
			openCamera();
		} else if (1 == index) {
			openAlbum();
		}
	}

	private void openCamera() {
		// Nothing happens when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				photoFileName = "";
				// The name is the current time in milliseconds plus ".png", so each photo gets a
				// new file.
				photoFileName = System.currentTimeMillis() + ".png";
				File dir = screenshotsDir;
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// 以拍照方式获取图片
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(new File(dir, photoFileName));
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
			} catch (Exception e) {
				LogUtil.error(e.getMessage());
			}
		}
	}

	private void openAlbum() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * Only the loop pass that matches the clicked index acts. That pass sets all three
	 * backgrounds, lighting the chosen tab, and sends an event named after it. An index outside 0
	 * to 2 changes nothing. Both tab taps and page swipes end up here.
	 */
	final void selectTab(int clickedTabIndex) {
		LinearLayout[] tabs = { tradeTab, favoriteTab, browseTab };

		for (int i = 0; i < tabs.length; i++) {

			if ((i == 0) && (clickedTabIndex == 0)) {
				tabs[0].setBackgroundResource(R.drawable.status_icon_on);
				tabs[1].setBackgroundResource(R.drawable.status_icon);
				tabs[2].setBackgroundResource(R.drawable.status_icon);

				EventHook.getInstance(this).sendEventMsg("交易", cachedUid, "");
			}
			if ((i == 1) && (clickedTabIndex == 1)) {
				favoriteClicks++;
				if (favoriteClicks == 3) {
				}

				tabs[0].setBackgroundResource(R.drawable.status_icon);
				tabs[1].setBackgroundResource(R.drawable.status_icon_on);
				tabs[2].setBackgroundResource(R.drawable.status_icon);

				EventHook.getInstance(this).sendEventMsg("收藏", cachedUid, "");
			}
			if ((i == 2) && (clickedTabIndex == 2)) {
				tabs[0].setBackgroundResource(R.drawable.status_icon);
				tabs[1].setBackgroundResource(R.drawable.status_icon);
				tabs[2].setBackgroundResource(R.drawable.status_icon_on);
				EventHook.getInstance(this).sendEventMsg("浏览", cachedUid, "");
			}
		}
	}

	@Override
	protected void onResume() {
		// Refreshes the header each time the screen returns, for example after editing the
		// profile.
		new UserInfoRefreshTask(this).execute();
		View rightRedPoint = findViewById(R.id.middle_more_center_red_point);
		if (rightRedPoint != null) {
			if (AppUpdate.getInstance(this).getIsShowRed()) {
				rightRedPoint.setVisibility(View.VISIBLE);
			} else {
				rightRedPoint.setVisibility(View.GONE);
			}
		}

		View businessBottomLayout = findView(R.id.business_bottom_layout);
		// The bar appears only for the exact value "1". A missing flag reads as "", and a value
		// saved from a missing key reads as "null".
		if ("1".equals(PrefUtils.getString(this, "pref_user_login_isDiDi", ""))) {
			businessBottomLayout.setVisibility(View.VISIBLE);
			TextView grabOrderText = (TextView) businessBottomLayout
					.findViewById(R.id.grab_order);
			grabOrderText.setText("抢单");
			grabOrderText.setOnClickListener(new GrabOrderClickListener(this));
		} else {
			businessBottomLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/** The three tabs (trade, favourites, browsing) show their pages. */
	static class TabClickListener implements OnClickListener {
		private final UserHome activity;

		TabClickListener(UserHome activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Any view other than the favourite or browse tab counts as the trade tab, page 0.
			int page = v == activity.favoriteTab ? 1 : v == activity.browseTab ? 2 : 0;
			activity.viewPager.setCurrentItem(page);
			activity.selectTab(page);
		}
	}

	static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final UserHome activity;

		PageChangeListener(UserHome activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.selectTab(position);
		}
	}

	/** The pages: the trade summary, the favourites and the browsing history. */
	static class HomePagerAdapter extends FragmentPagerAdapter {
		HomePagerAdapter(UserHome activity, FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 is trades, page 1 favourites, and any other position browsing history.
			// FragmentPagerAdapter asks for a page only when its fragment is not already in the
			// manager.
			return position == 0 ? new UserTradeFragment() : position == 1 ? new UserCollectFragment() : new UserBrowseFragment();
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/** The avatar offers a new picture (camera or album). */
	static class AvatarClickListener implements OnClickListener {
		private final UserHome activity;

		AvatarClickListener(UserHome activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDialog(DIALOG_PICK_PHOTO);
		}
	}

	/** The title bar's back. */
	static class TopBarListener implements OnClickListener {
		private final UserHome activity;

		TopBarListener(UserHome activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class PhotoSourceListener implements DialogInterface.OnClickListener {
		private final UserHome activity;

		PhotoSourceListener(UserHome activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.onPhotoSourceChosen(which);
		}
	}

	/** A clerk's "抢单" opens the drug requests. */
	static class GrabOrderClickListener implements OnClickListener {
		private final UserHome activity;

		GrabOrderClickListener(UserHome activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, UserBuyDrug.class));
		}
	}

	/** Loads the user's level, avatar and counts into the head of the page. */
	static class UserInfoRefreshTask extends AsyncTask<Void, Void, HashMap> {
		private final UserHome activity;

		UserInfoRefreshTask(UserHome activity) {
			this.activity = activity;
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			// Reads cachedUid on the background thread when the task runs, not when it was
			// created.
			return activity.manager.getMap("new", "action", "user_info", "uid", activity.cachedUid);
		}

		@Override
		protected void onPostExecute(HashMap info) {
			// A null result leaves the header as it was, including the saved isDiDi flag.
			if (info == null) {
				return;
			}
			activity.dataMap = info;
			// After this crossing, the user_trade view shows trade_count and the user_pending view
			// shows pending_count. A missing key shows as "null".
			activity.pendingCountText.setText(String.valueOf(info.get("trade_count")));
			activity.tradeCountText.setText(String.valueOf(info.get("pending_count")));
			activity.favoriteCountText.setText(String.valueOf(info.get("favorite_count")));
			activity.browseCountText.setText(String.valueOf(info.get("browse_count")));
			activity.levelText.setText(String.valueOf(info.get("level")));
			PrefUtils.put(activity, "pref_user_login_isDiDi", String.valueOf(info.get("isDiDi")));
			final ImageView avatar = activity.avatarView;
			// The loader returns through a callback, and a null bitmap keeps whatever avatar is
			// already shown.
			new ImageLoader().loadImage((String) info.get("avatar"), new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if (bitmap != null) {
						avatar.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/** Sends the cropped picture as the user's avatar and shows it. */
	static class AvatarUploadTask extends AsyncTask<Void, Void, String> {
		private final UserHome activity;

		AvatarUploadTask(UserHome activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Void... params) {
			// A null result is treated as a failed upload in onPostExecute.
			return UserManager.getInstance().uploadAvatar(activity.avatarUploadUrl, activity.cachedUid, activity.selectedImageFile);
		}

		@Override
		protected void onPostExecute(String avatar) {
			if (avatar == null) {
				activity.showShortToast("头像上传失败");
				return;
			}
			PrefUtils.put(activity, "pref_user_login_avatar", avatar);
			// Shows the local cropped file instead of downloading the stored avatar again.
			activity.avatarView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(activity.selectedImageFile.getAbsolutePath()));
			activity.showShortToast("头像已更新");
		}
	}
}
