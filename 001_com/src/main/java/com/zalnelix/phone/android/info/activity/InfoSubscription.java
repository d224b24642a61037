/*
 * Lets the user arrange subscribed news channels in a drag grid, then saves and sends the choice
 * on leaving. Start-up asks LocationHelper for a fix and, whether that succeeds, fails or throws,
 * runs LoadChannelsTask. The task fetches info_channels and returns a pair: the user's marked
 * channels and all channels grouped into ChannelCategory objects. onChannelsLoaded compares the
 * server's list with the copy kept in user_channel.bin, may offer to merge the two, and passes the
 * result to showChannels, which feeds DragGrid and ChannelGridAdapter. The back key or the right
 * navigation button saves the adapter's channels to that file, submits DeliveryChannelTask and
 * finishes with RESULT_OK.
 */
package com.zalnelix.phone.android.info.activity;

import java.util.Map;
import java.util.LinkedHashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.info.entity.ChannelEntity;
import com.baidu.location.BDLocation;
import android.content.DialogInterface;
import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.util.DeviceInfoUtil;
import com.zalnelix.phone.android.info.adapter.ChannelGridAdapter;
import com.zalnelix.phone.android.info.entity.ChannelCategory;
import com.zalnelix.phone.android.info.task.DeliveryChannelTask;
import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.InfoUtil;
import com.zalnelix.phone.android.info.widget.DragGrid;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.FileCacheUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息的频道列表
 */
public class InfoSubscription extends BaseActivity {

	TextView titleView;

	DragGrid dragGrid;

	LinearLayout container;

	PopupWindow popupWindow;

	/**
	 * The number of fixed channels at the front of the grid, set by showChannels. mergeChannels
	 * and isChannelListChanged also use it as a scratch counter.
	 */
	int headCount = 0;

	private ScrollView scrollView;

	private ChannelGridAdapter channelAdapter;

	private TextView guideView;

	// 加载频道
	private LoadChannelsTask loadTask;

	/**
	 * A preference key that is set to false after the first load that returns channel categories.
	 */
	private String firstSubscriptionKey = "first_info_subscription";

	private ConfirmDialog alertDialog;

	ProgressDialog progressDialog6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_subscription_front_page);
		initLogTag();
	}

	private void initLogTag() {
		initViews();
		initData();
	}

	private void initViews() {
		setTitle2("定制内容");
		View rightNaviView = findViewById(R.id.right_navi);
		rightNaviView.setVisibility(View.VISIBLE);
		rightNaviView.setOnClickListener(new ClickListener3(InfoSubscription.this));

		guideView = (TextView) this.findViewById(R.id.info_channel_head_subscription);
		titleView = (TextView) this.findViewById(R.id.info_channel_subscription);
		dragGrid = (DragGrid) this.findViewById(R.id.infochannel_dragGrid);
		scrollView = (ScrollView) this.findViewById(R.id.nsy_channel_subscription);
		container = (LinearLayout) this.findViewById(R.id.ingochannel_item_subscription);
	}

	private void initData() {
		// The dialogs are built once here and reused by every load.
		alertDialog = new ConfirmDialog(activity);
		progressDialog6 = new ProgressDialog(activity);
		progressDialog6.setMessage("正在加载订阅频道...");
		AnimationPool.init(activity);
		InfoUtil.init(activity);
		locate();
	}

	/**
	 * 加载频道
	 */
	private void startLoadTask() {
		// A running load is cancelled so that only the newest one delivers channels.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new LoadChannelsTask(this);
		loadTask.execute();
	}

	private void locate() {
		try {
			// Loading waits for the location callback; if registering the callback throws, loading
			// starts at once so that the screen does not stay empty.
			LocationHelper.getInstance(this).setCallback(new LocationCallback(this));
		} catch (Exception e) {
			retryLoad();
			LogUtil.e("周边查询定位异常");
		}
	}

	final void retryLoad() {
		startLoadTask();
	}

	public void onChannelsLoaded(ArrayList data) {
		// data is the pair from LoadChannelsTask: index 0 holds the user's channels and index 1
		// the categories. Both are null when the fetch failed.
		if (data.size() != 0) {
			ArrayList headChannels = (ArrayList) data.get(0);
			ArrayList channels = (ArrayList) data.get(1);
			// Written before anything else, so a failed fetch stores an empty string.
			PrefUtils.put(activity, "pref_subscribe_newest_channel", buildNewestChannelIds(channels));
			ArrayList savedMyChannel = (ArrayList) FileCacheUtil.readObject(activity, "user_channel.bin");
			// Without a server list, a toast shows if the network is down and the cached channels
			// are shown instead; showChannels shows its own toast if the cache is null too.
			if (headChannels == null) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					showShortToast("网络异常");
				}
				showChannels(savedMyChannel, channels);
			} else {
				// 判断历史订阅频道与网络上订阅频道是否相同
				if (isChannelListChanged(headChannels, savedMyChannel)) {
					// The prompt appears only while is_import_cache_channel is true. The flag is
					// reset right after the dialog shows, so this screen asks at most once each
					// time the flag is true.
					boolean isImported = PrefUtils.getBoolean(activity, "is_import_cache_channel", false);
					if (isImported) {
						// 如果有缓存，询问是采用缓存还是服务器频道
						showChannels(headChannels, channels);
						alertDialog.setTitle("提示");
						alertDialog.setMessageText("发现历史订阅记录，是否导入?");
						alertDialog.setConfirmText("确定");
						alertDialog.setConfirmListener(new ConfirmClickListener(this, headChannels, savedMyChannel, channels));
						alertDialog.setCancelText("取消");
						alertDialog.setCancelListener(new CancelClickListener(this));
						alertDialog.show();
						PrefUtils.put(activity, "is_import_cache_channel", false);
					} else {
						showChannels(headChannels, channels);
					}
				} else {
					showChannels(headChannels, channels);
				}
			}

			// Checked after the grid is shown: with no categories, a toast shows and the
			// first-visit flag is left alone.
			if (channels == null || channels.size() == 0) {
				showShortToast("获取数据失败");
				return;
			}
			if (PrefUtils.getBoolean(activity, firstSubscriptionKey, true)) {
				PrefUtils.put(activity, firstSubscriptionKey, false);
			}
		}
	}

	private void showChannels(ArrayList headChannels, ArrayList allChannels) {
		if (headChannels == null) {
			showShortToast("获取频道失败");
		} else {
			// headCount is recomputed for each list shown, so it always matches the list now in
			// the grid.
			headCount = countFixedChannels(headChannels);
			channelAdapter = new ChannelGridAdapter(activity, headChannels, headCount);
			dragGrid.setAdapter(channelAdapter);
			dragGrid.setLayoutValue(activity, allChannels, headChannels, container, scrollView, headCount, guideView);

		}

	}

	/**
	 * Counts channels that have any is_head value, or else is_force equal to "1". For example,
	 * [is_head set, is_force "1", neither] gives 2.
	 */
	private int countFixedChannels(ArrayList headChannels) {
		int fixedCount = 0;
		for (int i = 0; i < headChannels.size(); i++) {
			Object category = ((HashMap) headChannels.get(i)).get("is_head");
			if (category != null) {
				fixedCount++;
			} else {
				if ("1".equals(((HashMap) headChannels.get(i)).get("is_force"))) {
					fixedCount++;
				}
			}
		}
		return fixedCount;
	}

	/**
	 * Joins one field from each map with commas and no trailing comma, for example "3" and "9"
	 * give "3,9". A null value is appended as the text "null".
	 */
	private String joinField(ArrayList headChannels, String fieldName) {
		StringBuilder tempStr = new StringBuilder();
		for (int i = 0; i < headChannels.size(); i++) {
			String fieldVal = (String) ((HashMap) headChannels.get(i)).get(fieldName);
			tempStr.append(fieldVal);
			if (i < headChannels.size() - 1) {
				tempStr.append(",");
			}
		}
		return tempStr.toString();
	}

	/**
	 * Copies entries from startPos to the end; a start at or past the size gives an empty list.
	 */
	private ArrayList subListFrom(ArrayList headChannels, int startPos) {
		ArrayList subList = new ArrayList();
		for (int i = startPos; i < headChannels.size(); i++) {
			subList.add(headChannels.get(i));
		}
		return subList;
	}

	// 拼装最新频道
	private String buildNewestChannelIds(ArrayList channels) {
		// Finds the category whose name equals the newest-news label and lists its channel ids,
		// each prefixed with "i" when relevance is "0" and with "m" otherwise. If that category
		// has a null channel list, an empty string is returned at once.
		if (channels == null) {
			return "";
		}
		String tempStr = "";
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < channels.size(); i++) {
			if ("最新时讯".equals(((ChannelCategory) channels.get(i)).getName())) {
				ArrayList tempArray = ((ChannelCategory) channels.get(i)).getChannels();
				if (tempArray == null) {
					return "";
				}
				for (int j = 0; j < tempArray.size(); j++) {
					if ("0".equals(((HashMap) tempArray.get(j)).get("relevance"))) {
						builder.append("i");
						builder.append((String) ((HashMap) tempArray.get(j)).get("id"));
						builder.append(",");
					} else {
						builder.append("m");
						builder.append((String) ((HashMap) tempArray.get(j)).get("id"));
						builder.append(",");
					}
				}
			}
		}
		tempStr = builder.toString();
		if (!StringUtils.isNotEmpty(tempStr, true)) {
			tempStr = "";
		} else {
			// The trailing comma is cut, so ids 5 (relevance "0") and 7 (relevance "1") become
			// "i5,m7".
			if (',' == tempStr.charAt(tempStr.length() - 1)) {
				tempStr = tempStr.substring(0, tempStr.length() - 1);
			}
			LogUtil.i("tempStr:" + tempStr);
		}
		return tempStr;
	}

	// 把本地缓存中有、后台频道中没有的频道追加到后台频道之后
	private ArrayList mergeChannels(ArrayList headChannels, ArrayList savedMyChannel) {
		// With no cache the server list itself is returned. Otherwise the result is a new list:
		// the server channels, then each cached channel whose channel_id and relevant_type pair
		// matches no server channel.
		if (savedMyChannel == null) {
			return headChannels;
		}
		ArrayList tempArray = new ArrayList();
		tempArray.addAll(headChannels);
		for (int i = 0; i < savedMyChannel.size(); i++) {
			HashMap savedMap = (HashMap) savedMyChannel.get(i);
			String s1;
			Object s2;
			headCount = 0;
			// Counts server entries that differ from the cached one, stopping at the first match,
			// so the count reaches the list size only when nothing matched.
			for (int j = 0; j < headChannels.size(); j++) {
				HashMap headMap = (HashMap) headChannels.get(j);
				s1 = (String) headMap.get("channel_id");
				s2 = savedMap.get("channel_id");

				if (!s1.equals(s2) || !((String) headMap.get("relevant_type")).equals(savedMap.get("relevant_type"))) {
					headCount++;
				} else {
					break;
				}
			}
			// 发现有不同的频道，取出缓存的频道
			if (headCount == headChannels.size()) {
				tempArray.add(savedMap);
			}
			headCount = 0;
		}
		return tempArray;
	}

	// 本地缓存的频道与服务器提供的频道是否不同（比较channel_id和relevant_type）
	private boolean isChannelListChanged(ArrayList headChannels, ArrayList savedMyChannel) {
		boolean isChanged = false;
		// A missing cache counts as unchanged. Lists of different sizes count as changed.
		if (savedMyChannel == null) {
			return isChanged;
		}
		if (headChannels.size() != savedMyChannel.size()) {
			// 长度不同，有改动
			isChanged = true;
		} else {
			for (int i = 0; i < headChannels.size(); i++) {
				HashMap headMap = (HashMap) headChannels.get(i);
				// Each server entry is looked up anywhere in the cache, so order does not matter.
				// Matches on both channel_id and relevant_type are counted into headCount, and the
				// lists are reported as different when that count is not the list size.
				for (int j = 0; j < savedMyChannel.size(); j++) {
					HashMap savedMap = (HashMap) savedMyChannel.get(j);
					if (((String) savedMap.get("channel_id")).equals(headMap.get("channel_id"))) {
						if (((String) savedMap.get("relevant_type")).equals(headMap.get("relevant_type"))) {
							headCount++;
							break;
						}
					}
				}
			}
			if (headCount != headChannels.size()) {
				isChanged = true;
			}
		}
		return isChanged;
	}

	private void showGuidePopup() {
		View view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.info_guide_pate_popup, null);
		view.setOnClickListener(new DismissClickListener(this));

		// A full-window, non-focusable popup that closes on outside touches. The empty
		// BitmapDrawable background is what lets outside touches reach it on Android.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Rect frame = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The height leaves out the area above frame.top, so the popup sits below the status bar.
		int height = YdApp.screenHeight - frame.top;
		int width = YdApp.screenWidth;
		popupWindow.setHeight(height);
		popupWindow.setWidth(width);

		// 设置弹出和退出的动画
		popupWindow.setAnimationStyle(R.style.fade_popupwindow_style);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, frame.top);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open popup. Otherwise it saves the grid's channels when an
			// adapter exists and closes the screen.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				ChannelGridAdapter adapter = (ChannelGridAdapter) this.dragGrid.getAdapter();
				if (adapter == null) {
					this.finish();
				}
				if (adapter != null) {
					// 定制频道，缓存守序
					FileCacheUtil.saveObject(activity, "user_channel.bin", adapter.getChannels());
				}
				// Submitted on each exit through this path, with the user id, user name and device
				// uid, whether or not a grid was shown.
				new DeliveryChannelTask(activity, getUserId2(), getUserName(), DeviceInfoUtil.getInstance(this).getDeviceUid()).submit();
				setResult(RESULT_OK);
				this.finish();
			}
		}
		// The event is also passed to the base class after the screen has been told to finish.
		return super.onKeyDown(keyCode, event);
	}

	/** "Done": the channels are kept and sent, as the back key does. */
	static class ClickListener3 implements View.OnClickListener {
		private final InfoSubscription activity;

		ClickListener3(InfoSubscription activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Sends a synthetic back press, so the button and the back key share one save-and-send
			// path.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	/** Located (or not), the channels are loaded. */
	static class LocationCallback implements LocationHelper.LocationCallback {
		private final InfoSubscription activity;

		LocationCallback(InfoSubscription activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(BDLocation location) {
			activity.retryLoad();
		}

		@Override
		public void onFailure() {
			activity.retryLoad();
		}
	}

	/** The channels (info_channels): the user's (marked) and all of them by group; nulls when they can't be had. */
	static class LoadChannelsTask extends AsyncTask<Void, Void, ArrayList> {
		private final InfoSubscription activity;

		LoadChannelsTask(InfoSubscription activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.progressDialog6.show();
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// The request carries both the user id and the device uid.
			ArrayList rows = YaodianManager.getInstance(activity).getList("info_channels", "uid", activity.getUserId2(), "device",
					DeviceInfoUtil.getInstance(activity).getDeviceUid());
			ArrayList result = new ArrayList();
			// On failure the result is still two entries, both null, so onChannelsLoaded can read
			// indexes 0 and 1 and treats the null head list as a failed fetch.
			if (rows == null) {
				result.add(null);
				result.add(null);
				return result;
			}
			ArrayList heads = new ArrayList();
			// A LinkedHashMap keeps groups in first-seen order: rows of class X, Y, X give the
			// categories X (two rows) and Y (one row).
			LinkedHashMap groups = new LinkedHashMap();
			for (Object row : rows) {
				HashMap channel = (HashMap) row;
				if (channel.get("is_head") != null) {
					heads.add(channel);
				}
				// String.valueOf puts rows with no class_name into a group named "null".
				String group = String.valueOf(channel.get("class_name"));
				if (!groups.containsKey(group)) {
					groups.put(group, new ArrayList());
				}
				((ArrayList) groups.get(group)).add(channel);
			}
			ArrayList categories = new ArrayList();
			for (Object entry : groups.entrySet()) {
				Map.Entry group = (Map.Entry) entry;
				categories.add(new ChannelCategory((String) group.getKey(), (ArrayList) group.getValue()));
			}
			result.add(heads);
			result.add(categories);
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList data) {
			// The progress dialog is closed before the results are handled, including when the
			// fetch failed.
			activity.progressDialog6.dismiss();
			activity.onChannelsLoaded(data);
		}
	}

	/** The channels kept on the phone are taken with the server's. */
	static class ConfirmClickListener implements DialogInterface.OnClickListener {
		private final InfoSubscription activity;
		private final ArrayList headChannels;
		private final ArrayList savedChannels;
		private final ArrayList allChannels;

		ConfirmClickListener(InfoSubscription activity, ArrayList headChannels, ArrayList savedChannels, ArrayList allChannels) {
			this.activity = activity;
			this.headChannels = headChannels;
			this.savedChannels = savedChannels;
			this.allChannels = allChannels;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The merge is built only when the user confirms, from the lists captured when the
			// dialog was set up.
			activity.showChannels(activity.mergeChannels(headChannels, savedChannels), allChannels);
		}
	}

	static class CancelClickListener implements DialogInterface.OnClickListener {
		CancelClickListener(InfoSubscription activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static class DismissClickListener implements View.OnClickListener {
		private final InfoSubscription activity;

		DismissClickListener(InfoSubscription activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closes the popup that showGuidePopup stored in the activity's field.
			activity.popupWindow.dismiss();
		}
	}
}
