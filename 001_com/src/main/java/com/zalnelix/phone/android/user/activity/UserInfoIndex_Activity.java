/*
 * Shows the member center: a header with the user's avatar, name and counts, and three tabs
 * (orders, favorites, history) backed by a ViewPager whose selection updateTabSelection mirrors.
 * onCreate always runs initData, and onNewIntent runs it only when the stored login id differs
 * from lastUserId. initData reads the id from preferences, sends a usage event, rebuilds the views
 * and starts UserInfoLoadTask. Changing the avatar is a chain of activity results: the
 * DIALOG_PICK_SOURCE dialog offers camera or gallery, either result is sent to CropImageActivity
 * with REQUEST_CROP_IMAGE, and the cropped file is shown in avatarImage, kept in avatarFile and
 * handed to AvatarUploadTask2.
 */
package com.zalnelix.phone.android.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.activity.CropImageActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 会员模块首页
 * 
 */
public class UserInfoIndex_Activity extends BaseFragmentActivity {
	
	/**
	 * Dialog id built in onCreateDialog; its item order matches selectImageSource, where index 0
	 * is the camera and index 1 the gallery.
	 */
	public static final int DIALOG_PICK_SOURCE = 1;
	
	public static final File externalStorageDir = Environment.getExternalStorageDirectory();
	
	public static final String APP_DIR_NAME = "yaodian";
	
	public static final File appDir = new File(externalStorageDir, APP_DIR_NAME);
	
	/**
	 * Camera output folder, images/screenshots inside the app folder on external storage;
	 * takePhoto creates it when absent and the capture result rebuilds the same path from
	 * captureFileName.
	 */
	public static final File screenshotDir = new File(appDir, "images/screenshots");
	
	/**
	 * Request codes of the avatar chain; onActivityResult dispatches on them in the order pick or
	 * capture, then crop.
	 */
	public static final int REQUEST_PICK_IMAGE = 5;
	
	public static final int REQUEST_CAPTURE_IMAGE = 6;
	
	public static final int REQUEST_CROP_IMAGE = 7;
	
	/**
	 * A RESULT_OK for this code reloads the user info with a new UserInfoLoadTask.
	 */
	private static final int REQUEST_REFRESH_USER = 3025;
	YaodianManager manager;
	
	/*
	 * 用户个人信息
	 */
	ImageView avatarImage;
	
	/**
	 * 用户名字
	 */
	TextView nameView;
	
	ImageView vipImage;
	
	TextView orderCountView;
	
	TextView favoriteCountView;
	
	TextView browseCountView;
	
	TextView couponCountView;
	
	/*
	 * Tabs
	 */
	LinearLayout orderTab;
	
	LinearLayout favoriteTab;
	
	LinearLayout browseTab;
	
	int currentTab = 0;
	
	/*
	 * Pager
	 */
	ViewPager viewPager;
	
	String avatarUploadUrl = "http://api.example/tumor.php?mod=new&action=update_avatar";
	
	/**
	 * Login id read from preferences by initData; empty when the preference is missing.
	 */
	String userId3;
	
	private View.OnClickListener tabClickListener = new TabClickListener2(this);
	
	
	/*
	 * 头部个人信息
	 */
	private RelativeLayout headerLayout;
	
	HashMap extras = new HashMap();
	
	/**
	 * Counts how many times updateTabSelection has selected the favorites tab, across calls.
	 */
	private int clickCount = 0;
	
	/**
	 * Cropped avatar file, set by applyPickedImage just before AvatarUploadTask2 starts.
	 */
	File avatarFile = null;
	
	/**
	 * Static so the name chosen by takePhoto is still here when the camera result returns;
	 * onActivityResult joins it with screenshotDir to find the photo.
	 */
	public static String captureFileName = "";
	
	/**
	 * Login id the screen was last built for; onNewIntent compares it with the stored id so the
	 * screen is rebuilt only when the login changed.
	 */
	private String lastUserId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_index);
		initData();
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		// setIntent comes first so getIntent returns the new intent from here on.
		setIntent(intent);
		String userId = PrefUtils.getString(activity, "pref_user_login_userid", "");
		// Example: the screen was built with no login ("") and a login then stores the id "42";
		// the ids differ, so the screen is rebuilt and redrawn, while a repeat of "42" leaves it
		// as it is.
		if(!userId.equals(lastUserId)){
			lastUserId = userId;
			initData();
			getWindow().getDecorView().invalidate();
		}
		super.onNewIntent(intent);
	}

	/**
	 * Runs on every build: it reloads the manager and user id and reports the page view. It warns
	 * when offline but still goes on. Then it records the id in lastUserId, rebuilds the views and
	 * starts the user-info load.
	 */
	private void initData() {
		manager = YaodianManager.getInstance(this);
		userId3 = PrefUtils.getString(this, "pref_user_login_userid", "");
		// 发送统计信息
		EventHook.getInstance(this).sendEventMsg("个人中心", PrefUtils.getString(this,"pref_user_login_userid", ""), "");
		
		// Being offline only shows a toast; the views and the load task still run.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
		}
		// Keeps lastUserId in step after the first onCreate as well, so the next onNewIntent
		// compares against the id actually shown.
		lastUserId = userId3;
		initViews();

		// 加载查看首页
		new UserInfoLoadTask(this).execute();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results fall through with nothing done.
		if (Activity.RESULT_OK == resultCode) {
			
			if(requestCode == REQUEST_REFRESH_USER){
				Logger.i("开始重新获取用户资料");
				new UserInfoLoadTask(this).execute();
			}

			// A gallery uri that has an authority is resolved through the media store's DATA
			// column to a file path; otherwise its own path is used. Either way the path goes to
			// CropImageActivity with REQUEST_CROP_IMAGE, so the crop result comes back here.
			if (REQUEST_PICK_IMAGE == requestCode) { // 照片是从图库选择并对图片进行了编辑
				Logger.i("对图片进行处理之后进入到图片截取界面");

				if (data != null) {
					Uri uri = data.getData();

					String tempFilePath;

					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = activity.getContentResolver().query(uri, new String[] { Media.DATA }, null, null, null);

						// No cursor, no first row or no DATA column all end the same way: a toast
						// and no crop.
						if (null == cursor) {
							Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}

						int dataIndex = cursor.getColumnIndex(Media.DATA);
						// The row and the column are checked before reading, because reading an
						// unpositioned cursor or column index -1 throws.
						if (!cursor.moveToFirst() || dataIndex < 0) {
							cursor.close();
							Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}

						tempFilePath = cursor.getString(dataIndex);
						cursor.close();

						Intent intent = new Intent(activity, CropImageActivity.class);
						Logger.i("图库图片地址：" + tempFilePath);
						intent.putExtra("path", tempFilePath);
						activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);

						return;
					}

					// 直接使用uri中的文件路径
					tempFilePath = uri.getPath();
					Intent intent = new Intent(activity, CropImageActivity.class);
					intent.putExtra("path", tempFilePath);
					activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);

				}
			} else if (requestCode == REQUEST_CAPTURE_IMAGE) { // 拍照剪辑

				// Rebuilds the file that takePhoto told the camera to write; the result intent's
				// data is not read.
				File mCurrentPhotoFile = new File(screenshotDir, captureFileName);
				Logger.i("拍照后的图片路径：  " + mCurrentPhotoFile.getAbsolutePath());

				Intent intent = new Intent(activity, CropImageActivity.class);
				intent.putExtra("path", mCurrentPhotoFile.getAbsolutePath());
				activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
			} else {
				// Every other code, including REQUEST_REFRESH_USER, goes to applyPickedImage,
				// which acts only on a crop result that carries data.
				Set<View> imageViews = new HashSet<View>();
				imageViews.add(avatarImage);
				applyPickedImage(requestCode, data, imageViews);
			}
		}
	}

	/**
	 * Decodes the file named by the "path" extra once and puts the same bitmap in every target, as
	 * the image of an ImageView or as the background of any other view; null targets are skipped.
	 * It then keeps the file in avatarFile and starts AvatarUploadTask2, so the new avatar is on
	 * screen before the upload task is started.
	 */
	private void applyPickedImage(int requestCode, Intent data, Set<View> targets) {
		if (requestCode == REQUEST_CROP_IMAGE && data != null) {

			String filePath = data.getStringExtra("path");

			// decodeFile returns null for a path it cannot decode; the image views then show no
			// image.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);

			for (View view : targets) {
				if (view != null) {
					if (view instanceof ImageView) {
						((ImageView) view).setImageBitmap(bitmap);
					} else {
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
			}
			
			avatarFile = new File(filePath);
			new AvatarUploadTask2(this).execute();
		}
	}
	
	
	/**
	 * Builds the source picker for DIALOG_PICK_SOURCE; any other id goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_PICK_SOURCE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			builder.setItems(new String[] { "拍摄照片", "本地相册" }, new ImageSourceListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	/**
	 * An index other than 0 or 1 does nothing.
	 */
	private void selectImageSource(int which) {
		if (which == 0) {
			takePhoto();
		} else if (which == 1) {
			pickFromGallery();
		}
	}
	
	/**
	 * Runs only while external storage is mounted; otherwise nothing happens and the user gets no
	 * message.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				//每次都生成一个不同的文件名，通过该文件名保存图片
				captureFileName = "";
				// A new name for each shot, the digits of currentTimeMillis followed by .png, so
				// an earlier photo is not reused. It must be set before the capture starts because
				// the result branch reads it.
				captureFileName = String.valueOf(System.currentTimeMillis()) + ".png";
				
				File screenDir = screenshotDir;					
				// The folder must exist before the camera can write into it.
				if (!screenDir.exists()) {
					screenDir.mkdirs();
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(new File(screenDir, captureFileName));
				
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full image to this file, which is why
				// the result branch reads the file and not the returned data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
			} catch (Exception e) {
				Logger.e(e.getMessage());
			}

		}
	}
	
	/**
	 * The chosen image's uri comes back in the result data under REQUEST_PICK_IMAGE.
	 */
	private void pickFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
			
		activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}
	
	/**
	 * Each call makes a new pager listener and adapter and binds the header, title bar and tabs
	 * again; this is how initData rebuilds the screen for a new user.
	 */
	private void initViews() {
		setTitle("个人中心");
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// A limit of 2 keeps all three pages alive from any position: the current page plus the
		// other two.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
		
		
		// 头部个人信息
		headerLayout = (RelativeLayout) findViewById(R.id.user_header_layout);
		headerLayout.setOnClickListener(new HeaderClickListener(this));
		
		setLeftButton(R.drawable.ic_topbar_setting_normal, new UserTopBarListener(this));
		//显示小红点
		AppUpdate appUpdate = AppUpdate.getInstance(this);
		// The update flag also puts a red dot in the title bar.
		if(appUpdate.getIsShowRed()){
			setTopTip(R.drawable.dot_red, "");
		}
		avatarImage = (ImageView) findViewById(R.id.id_user_avatar);
		vipImage = (ImageView) findViewById(R.id.id_user_vip);
		nameView = (TextView) findViewById(R.id.id_user_nick);
		orderCountView = (TextView) findViewById(R.id.id_order_count);
		favoriteCountView = (TextView) findViewById(R.id.id_favorite_count);
		browseCountView = (TextView) findViewById(R.id.id_history_count);
		couponCountView = (TextView) findViewById(R.id.id_coupon_count);
		orderTab = (LinearLayout) findViewById(R.id.user_tab_order);
		orderTab.setOnClickListener(tabClickListener);

		favoriteTab = (LinearLayout) findViewById(R.id.user_tab_favorite);
		favoriteTab.setOnClickListener(tabClickListener);

		browseTab = (LinearLayout) findViewById(R.id.user_tab_history);
		browseTab.setOnClickListener(tabClickListener);

		// Starts on the first tab and marks it, which also sends that tab's event.
		viewPager.setCurrentItem(0);
		updateTabSelection(0);

	}
	
	/**
	 * Marks tab index as pressed and the other two as normal, then sends that tab's event. Each
	 * branch fires only on the pass where i equals index, so a call sends at most one event, and
	 * an index outside 0..2 changes nothing.
	 */
	final void updateTabSelection(int index) {
		LinearLayout[] tabs = new LinearLayout[] { orderTab, favoriteTab, browseTab };
		for (int i = 0; i < tabs.length; i++) {
			if ((i == 0) && (index == 0)) {
				tabs[0].setBackgroundResource(R.drawable.user_info_tab_middle_pressed);
				tabs[1].setBackgroundResource(R.drawable.user_info_tab_middle_normal);
				tabs[2].setBackgroundResource(R.drawable.user_info_tab_middle_normal);
				EventHook.getInstance(this).sendEventMsg("交易",PrefUtils.getString(this,
						"pref_user_login_userid", ""), "");
			}
			if ((i == 1) && (index == 1)) {
				// 点击了收藏夹
				clickCount++;
				if (clickCount == 3) {
				}
				tabs[0].setBackgroundResource(R.drawable.user_info_tab_middle_normal);
				tabs[1].setBackgroundResource(R.drawable.user_info_tab_middle_pressed);
				tabs[2].setBackgroundResource(R.drawable.user_info_tab_middle_normal);
				EventHook.getInstance(this).sendEventMsg("收藏",PrefUtils.getString(this, 
						"pref_user_login_userid", ""), "");
			}
			if ((i == 2) && (index == 2)) {
				tabs[0].setBackgroundResource(R.drawable.user_info_tab_middle_normal);
				tabs[1].setBackgroundResource(R.drawable.user_info_tab_middle_normal);
				tabs[2].setBackgroundResource(R.drawable.user_info_tab_middle_pressed);
				EventHook.getInstance(this).sendEventMsg("浏览", PrefUtils.getString(this, 
						"pref_user_login_userid", ""), "");
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Checks the update flag again on each resume, so the dot under the tab title follows the
		// current flag; a layout without that view is skipped.
		View red = findViewById(R.id.user_tab_title_red_dot);
		if (red != null) {
			AppUpdate appUpdate = AppUpdate.getInstance(this);
			if (appUpdate.getIsShowRed()) {
				red.setVisibility(View.VISIBLE);
			} else {
				red.setVisibility(View.GONE);
			}
		}
		
		super.onResume();
	}
}
