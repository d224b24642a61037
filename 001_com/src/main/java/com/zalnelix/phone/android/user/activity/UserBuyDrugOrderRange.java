package com.zalnelix.phone.android.user.activity;

import android.view.View;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CheckBox;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;

/**
 * 接单范围修改
 * com.zalnelix.phone.android.user.activity UserBuyDrugOrderRange
 */
public class UserBuyDrugOrderRange extends BaseActivity {
	public static final String RANGE_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=range&uid=";

	private RangeSaveTask saveTask;
	private Context context;
	/**
	 * Five mutually exclusive boxes, indices 0 to 4.
	 */
	CheckBox rangeBoxes[] = new CheckBox[5];
	private int selectedRange = 0;
	String orderRange;
	String userId;

	// Lets the range checkbox listeners change the checked box.
	static void updateSelection(UserBuyDrugOrderRange range, int index) {
		range.selectRange(index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903284);
		this.init();
	}

	private void init() {
		context = this;
		userId = this.getUserId2();
		initViews();
		loadRange();
	}

	private void initViews() {
		initBackButton();
		this.setTitle2("接收订单范围");
		// One Intent is shared by all five listeners.
		final Intent intent = new Intent();
		rangeBoxes[0] = ((CheckBox) this.findViewById(2131231921));
		rangeBoxes[1] = ((CheckBox) this.findViewById(2131231922));
		rangeBoxes[2] = ((CheckBox) this.findViewById(2131231923));
		rangeBoxes[3] = ((CheckBox) this.findViewById(2131231924));
		rangeBoxes[4] = ((CheckBox) this.findViewById(2131231926));

		rangeBoxes[0].setOnClickListener(new RangeClickListener0(this, intent));
		rangeBoxes[1].setOnClickListener(new RangeClickListener1(this, intent));
		rangeBoxes[2].setOnClickListener(new RangeClickListener2(this, intent));
		rangeBoxes[3].setOnClickListener(new RangeClickListener3(this, intent));
		rangeBoxes[4].setOnClickListener(new RangeClickListener4(this, intent));
	}

	private void loadRange() {
		// Defaults to index 0 when nothing is stored. A stored value outside 0 to 4 leaves every
		// box unchecked.
		this.selectedRange = PrefUtils.getInt(this.activity, "order_range", 0);
		selectRange(selectedRange);
	}

	/**
	 * Checks the box at index and clears the other four.
	 */
	private void selectRange(int index) {
		for (int i = 0; i < 5; i++) {
			if (i != index) {
				this.rangeBoxes[i].setChecked(false);
			} else {
				this.rangeBoxes[i].setChecked(true);
			}
		}
	}

	private void saveRange() {
		LogUtil.debug("orderRange : " + orderRange);
		// A save still running is cancelled so only the latest orderRange is sent.
		if (saveTask != null
				&& saveTask.getStatus() == AsyncTask.Status.RUNNING) {
			saveTask.cancel(true);
		}
		saveTask = new RangeSaveTask(this, orderRange);
		saveTask.execute(new Void[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debug("OnDestroy被执行");
		// The range is saved when the screen is destroyed, using whatever orderRange holds at that
		// moment.
		saveRange();
	}

	/** Box 0: the range it names becomes the clerk's (kept here, sent when the screen closes, handed back as "set_order_range"). */
	static class RangeClickListener0 implements View.OnClickListener {
		private final UserBuyDrugOrderRange activity;
		private final Intent intent;

		RangeClickListener0(UserBuyDrugOrderRange activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			activity.chooseRange(0, intent);
		}
	}

	/** Box 1: the range it names becomes the clerk's (kept here, sent when the screen closes, handed back as "set_order_range"). */
	static class RangeClickListener1 implements View.OnClickListener {
		private final UserBuyDrugOrderRange activity;
		private final Intent intent;

		RangeClickListener1(UserBuyDrugOrderRange activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			activity.chooseRange(1, intent);
		}
	}

	/** Box 2: the range it names becomes the clerk's (kept here, sent when the screen closes, handed back as "set_order_range"). */
	static class RangeClickListener2 implements View.OnClickListener {
		private final UserBuyDrugOrderRange activity;
		private final Intent intent;

		RangeClickListener2(UserBuyDrugOrderRange activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			activity.chooseRange(2, intent);
		}
	}

	/** Box 3: the range it names becomes the clerk's (kept here, sent when the screen closes, handed back as "set_order_range"). */
	static class RangeClickListener3 implements View.OnClickListener {
		private final UserBuyDrugOrderRange activity;
		private final Intent intent;

		RangeClickListener3(UserBuyDrugOrderRange activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			activity.chooseRange(3, intent);
		}
	}

	/** Box 4: the range it names becomes the clerk's (kept here, sent when the screen closes, handed back as "set_order_range"). */
	static class RangeClickListener4 implements View.OnClickListener {
		private final UserBuyDrugOrderRange activity;
		private final Intent intent;

		RangeClickListener4(UserBuyDrugOrderRange activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			activity.chooseRange(4, intent);
		}
	}

	final void chooseRange(int index, Intent intent) {
		updateSelection(this, index);
		orderRange = rangeBoxes[index].getText().toString();
		PrefUtils.put(this, "order_range", index);
		setResult(200, intent.putExtra("set_order_range", orderRange));
	}

	/** Sends the chosen range to the server. */
	static class RangeSaveTask extends AsyncTask<Void, Void, Boolean> {
		private final UserBuyDrugOrderRange activity;
		private final String range;

		RangeSaveTask(UserBuyDrugOrderRange activity, String range) {
			this.activity = activity;
			this.range = range;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return range != null && JsonUtil.isOk(GlobalUtil.getInstance().httpGet(RANGE_URL + activity.userId + "&range="
					+ UrlFormatter.encode(range)));
		}
	}
}
