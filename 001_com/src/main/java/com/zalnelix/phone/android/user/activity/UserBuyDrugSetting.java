/*
 * Shows a clerk's personal settings rows for order range, tips and trades, and opens each row's
 * screen on tap. onCreate reads the user id, binds the views, sets this activity as the click
 * listener of the three rows and starts SettingLoadTask, which fetches the clerk's figures and
 * fills the three texts. The order-range row is opened for a result. When that result comes back
 * with code 200, its "set_order_range" extra replaces the shown range without waiting for a
 * reload.
 */
package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import java.util.HashMap;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

/**
 * 购药个人信息设置页
 * com.zalnelix.phone.android.user.activity UserBuyDrugSetting
 */
public class UserBuyDrugSetting extends BaseActivity implements View.OnClickListener {
	public static final String PERSONAL_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=personal&uid=";
	private RelativeLayout orderRangeLayout;
	private RelativeLayout tipsLayout;
	private RelativeLayout tradingLayout;
	TextView orderRangeText;
	TextView tipsText;
	TextView tradingText;
	/**
	 * Kept so that a running load is cancelled before a new one starts.
	 */
	private SettingLoadTask settingTask;
	Context context;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903283);
		// Read before init, because the load task that init starts puts userId in its request.
		this.userId = this.getUserId2();
		this.init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		this.bindViews();
		this.initData();
	}

	private void bindViews() {
		context = this;
		initBackButton();
		setTitle2("个人");
		orderRangeLayout = ((RelativeLayout) this.findViewById(2131231912));
		tipsLayout = ((RelativeLayout) this.findViewById(2131231915));
		tradingLayout = ((RelativeLayout) this.findViewById(2131231918));

		orderRangeText = ((TextView) this.findViewById(2131231914));
		tipsText = ((TextView) this.findViewById(2131231917));
		tradingText = ((TextView) this.findViewById(2131231920));
	}

	private void initData() {
		this.setClickListeners();
		loadSettings();
	}

	/**
	 * 为每一布局添加点击事件
	 */
	private void setClickListeners() {
		this.orderRangeLayout.setOnClickListener(this);
		this.tipsLayout.setOnClickListener(this);
		this.tradingLayout.setOnClickListener(this);
	}

	/**
	 * 当有控件被点击时的动作<br>
	 * 1.接单范围 2.提醒记录 3.交易记录
	 */
	@Override
	public void onClick(View v) {
		// The cases match the ids of the three rows bound in bindViews; any other id does nothing.
		switch (v.getId()) {
		case 2131231912:
			// Opened for a result with request code 100; onActivityResult looks only at the result
			// code.
			startActivityForResult(new Intent(this, UserBuyDrugOrderRange.class), 100);
			break;
		case 2131231915:
			startActivity(new Intent(this, UserTipsRecord.class));
			break;
		case 2131231918:
			startActivity(new Intent(this, UserTradingRecord.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 此方法用于修改接单范围后，返回个人设置页面的回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 is the result UserBuyDrugOrderRange sets each time a range is chosen there.
		if (resultCode == 200) {
			String range = data.getExtras().getString("set_order_range");
			LogUtil.debug("onactivityrece: " + range);
			this.orderRangeText.setText(range);
		}
		LogUtil.debug("onactivityrece : resultcode不对。 ");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 新加载数据
	 */
	private void loadSettings() {
		// Cancelling with true skips the old task's onPostExecute, so only the newest reply fills
		// the rows.
		if ((this.settingTask != null)
				&& (this.settingTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.settingTask.cancel(true);
		}
		this.settingTask = new SettingLoadTask(this);
		this.settingTask.execute(new Void[0]);
	}

	/** Loads the clerk's range, tips and trade totals into the rows. */
	static class SettingLoadTask extends AsyncTask<Void, Void, HashMap> {
		private final UserBuyDrugSetting activity;

		SettingLoadTask(UserBuyDrugSetting activity) {
			this.activity = activity;
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			// Blocking GET off the main thread; the reply's data becomes a map.
			return JsonUtil.getDataMap(GlobalUtil.getInstance().httpGet(PERSONAL_URL + activity.userId));
		}

		@Override
		protected void onPostExecute(HashMap personal) {
			// An empty map leaves the three texts as they were.
			if (personal.isEmpty()) {
				return;
			}
			activity.orderRangeText.setText((String) personal.get("range"));
			// Both totals are shown with the yuan sign appended.
			activity.tipsText.setText(personal.get("tip_total") + "元");
			activity.tradingText.setText(personal.get("trade_total") + "元");
		}
	}
}
