/*
 * Settings screen with six checkboxes, each bound to a boolean in the default SharedPreferences.
 * initLogTag reads every stored value, sets each box and its label text, and wires all boxes to
 * one click listener. The defaults are true except background image move, which is false. The
 * listener dispatches on view id, refreshes the matching label and saves the new value through
 * savePreference, which commits immediately. Back sets RESULT_OK and finishes.
 */
package com.zalnelix.phone.android.pubblico.activity;

import com.zalnelix.phone.android.pubblico.R;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 设置选项
 *
 */

@SuppressWarnings("deprecation")
@Deprecated
public class YaodianPreferences extends BaseActivity {
	
	/**
	 * Constant keys name the preference entries; clean-search-history has no constant and uses its
	 * literal key in two places.
	 */
	public final static String TAG = "YaodianPreferences";
	
	public final static String KEY_AUTO_VERSION_CHECK = "setting_auto_version_check";

	public final static String KEY_AUTO_LOADMORE = "setting_auto_loadmore";

	public final static String KEY_SHOW_LIST_PIC = "setting_show_list_pic";

	public final static String KEY_LOAD_DETAIL_IMAGE = "setting_load_detail_image";

	public final static String KEY_DOUBLE_CLICK_EXIT_APP = "setting_double_click_exit_app";
	
	public final static String KEY_BACKGROUND_IMAGE_MOVE = "setting_backgroud_image_move";
	
	private TextView autoVersionCheckLabel;
	
	private TextView autoLoadMoreLabel;
	
	private TextView showListPicLabel;
	
	private TextView cleanSearchHistoryLabel;
	
	private TextView doubleClickExitLabel;
	
	private TextView backgroundMoveLabel;

	/**
	 * Package-private so other classes in the package can reach the checkboxes; all are assigned
	 * in initLogTag.
	 */
	CheckBox autoVersionCheckBox;

	CheckBox autoLoadMoreBox;

	CheckBox showListPicBox;

	CheckBox cleanSearchHistoryBox;
	
	CheckBox doubleClickExitBox;
	
	CheckBox backgroundMoveBox;
	
	//* 每次启动软件检查是否有版本更新，默认为：true
	private Boolean autoVersionCheck;

	//* 是否自动加载更多（滑动到列表底部时自动加载），默认为：true
	private Boolean autoLoadMore ;

	//* 在列表中是否显示缩略图，默认为：true
	private Boolean showListPic ;

	//* 清空搜索历史，默认为：true
	private Boolean cleanSearchHistory ;

	//* 双击返回按钮退出App，默认为：true
	private Boolean doubleClickExitApp ;

	//* 启用背景图片移动，默认为：false
	private Boolean backgroundImageMove ;
	/**
	 * Set in onCreate before initLogTag reads from it; savePreference refetches it if it is still
	 * null.
	 */
	private SharedPreferences preferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaodian_settings);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Must follow setContentView, because initLogTag looks up views from the inflated layout.
		initLogTag();
	}

	/**
	 * 初始化显示
	 */
	public void initLogTag(){

		initBackButton();

		setTitle2("系统设置");

		autoVersionCheckLabel = (TextView) findViewById(R.id.auto_version_check_label);
		autoLoadMoreLabel = (TextView) findViewById(R.id.auto_loadmore_label);
		showListPicLabel = (TextView) findViewById(R.id.show_list_pic_label);
		cleanSearchHistoryLabel = (TextView) findViewById(R.id.clean_search_history_label);
		doubleClickExitLabel = (TextView)findViewById(R.id.double_click_exit_label);
		backgroundMoveLabel = (TextView)findViewById(R.id.backgroud_image_move_Label);

		autoVersionCheck = preferences.getBoolean(KEY_AUTO_VERSION_CHECK, true);
		autoLoadMore = preferences.getBoolean(KEY_AUTO_LOADMORE, true);
		showListPic = preferences.getBoolean(KEY_SHOW_LIST_PIC, true);
		// Literal key with no constant; the write in the click listener must use exactly the same
		// string or the setting will not persist.
		cleanSearchHistory = preferences.getBoolean("setting_clean_search_history", true);
		doubleClickExitApp = preferences.getBoolean(KEY_DOUBLE_CLICK_EXIT_APP, true);
		backgroundImageMove = preferences.getBoolean(KEY_BACKGROUND_IMAGE_MOVE, false);

		autoVersionCheckBox = (CheckBox)findViewById(R.id.auto_version_check);
		autoLoadMoreBox = (CheckBox)findViewById(R.id.auto_loadmore);
		showListPicBox = (CheckBox)findViewById(R.id.show_list_pic);
		cleanSearchHistoryBox = (CheckBox)findViewById(R.id.clean_search_history);
		doubleClickExitBox = (CheckBox)findViewById(R.id.double_click_exit_app);
		backgroundMoveBox = (CheckBox)findViewById(R.id.backgroud_image_move);

		autoVersionCheckBox.setOnClickListener(clickListener);
		autoLoadMoreBox.setOnClickListener(clickListener);
		showListPicBox.setOnClickListener(clickListener);
		cleanSearchHistoryBox.setOnClickListener(clickListener);
		doubleClickExitBox.setOnClickListener(clickListener);
		backgroundMoveBox.setOnClickListener(clickListener);

		// getBoolean returns a primitive, so these Boolean fields are never null and unbox without
		// error.
		autoVersionCheckBox.setChecked(autoVersionCheck);
		autoLoadMoreBox.setChecked(autoLoadMore);
		showListPicBox.setChecked(showListPic);
		cleanSearchHistoryBox.setChecked(cleanSearchHistory);
		doubleClickExitBox.setChecked(doubleClickExitApp);
		backgroundMoveBox.setChecked(backgroundImageMove);

		// Labels are set from the same stored values as the boxes, so the initial text matches
		// each check state.
		updateAutoVersionCheckLabel(autoVersionCheck);
		updateAutoLoadMoreLabel(autoLoadMore);
		updateShowListPicLabel(showListPic);
		updateCleanSearchHistoryLabel(cleanSearchHistory);
		updateDoubleClickExitLabel(doubleClickExitApp);
		updateBackgroundMoveLabel(backgroundImageMove);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// By the time onClick runs the box has already toggled, so isChecked is the new state
			// that gets saved.
			Boolean ischecked = ((CheckBox) view).isChecked();
			switch (view.getId()){
				case R.id.auto_version_check: //每次启动软件检查是否有版本更新

					updateAutoVersionCheckLabel(ischecked);
					savePreference(KEY_AUTO_VERSION_CHECK, ischecked);

					break;
				case R.id.auto_loadmore: //是否自动加载更多

					updateAutoLoadMoreLabel(ischecked);
					savePreference(KEY_AUTO_LOADMORE, ischecked);

					break;
				case R.id.show_list_pic:  //在列表中是否显示缩略图

					updateShowListPicLabel(ischecked);
					savePreference(KEY_SHOW_LIST_PIC, ischecked);
					break;
				case R.id.clean_search_history:  //清空搜索历史

					updateCleanSearchHistoryLabel(ischecked);
					savePreference("setting_clean_search_history", ischecked);

					break;
				case R.id.double_click_exit_app: //双击返回按钮退出App

					updateDoubleClickExitLabel(ischecked);
					savePreference(KEY_DOUBLE_CLICK_EXIT_APP, ischecked);
					break;
				case R.id.backgroud_image_move: //启用背景图片移动

					updateBackgroundMoveLabel(ischecked);
					savePreference(KEY_BACKGROUND_IMAGE_MOVE, ischecked);

					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Each update*Label method only swaps its label between the enable and disable strings; saving
	 * the value is a separate step in the listener.
	 */
	private void updateAutoVersionCheckLabel(Boolean autoVersionCheck){
		
		if(autoVersionCheck){
			
			autoVersionCheckLabel.setText(R.string.setting_auto_version_check_enable);
		
		} else {
			autoVersionCheckLabel.setText(R.string.setting_auto_version_check_disable);
		}
	}

	private void updateAutoLoadMoreLabel(Boolean autoLoadMore){
		if(autoLoadMore){
			autoLoadMoreLabel.setText(R.string.setting_auto_loadmore_enable);
		} else {
			autoLoadMoreLabel.setText(R.string.setting_auto_loadmore_disable);
		}
	}

	private void updateShowListPicLabel(Boolean showListPic){
		if(showListPic){
			showListPicLabel.setText(R.string.setting_loading_list_pic_enable);
		} else {
			showListPicLabel.setText(R.string.setting_loading_list_pic_disable);
		}
	}
	
	final void updateCleanSearchHistoryLabel(Boolean cleanSearchHistory){
		
		if(cleanSearchHistory){
			cleanSearchHistoryLabel.setText(R.string.setting_clean_search_history_enable);
		} else {
			cleanSearchHistoryLabel.setText(R.string.setting_clean_search_history_disable);
		
		}
	}

	final void updateDoubleClickExitLabel(Boolean doubleClickExitApp){
		
		if(doubleClickExitApp){
			doubleClickExitLabel.setText(R.string.setting_double_click_exit_label_enable);
		} else {
			doubleClickExitLabel.setText(R.string.setting_double_click_exit_label_disable);
		}
	}
	
	final void updateBackgroundMoveLabel(Boolean backgroundImageMove){
		
		if(backgroundImageMove){
			backgroundMoveLabel.setText(R.string.setting_background_image_move_enable);
		
		} else {
			backgroundMoveLabel.setText(R.string.setting_background_image_move_disable);
		}
	}

	/**
	 * Writes a single boolean; commit writes synchronously on the calling UI thread, so the value
	 * is stored before the method returns.
	 */
	private void savePreference(String key, Boolean isChecked){
		
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putBoolean(key, isChecked);
		
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// The caller always receives RESULT_OK, whether or not any setting changed; other keys
		// fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
}
