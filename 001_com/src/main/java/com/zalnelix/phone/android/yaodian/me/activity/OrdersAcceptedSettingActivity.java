/*
 * Lets a store edit its order-taking settings: accepted days and hours, a notice text, and which
 * shipping methods are on and which one is the default. onCreate finds the views, then
 * loadSettings fetches the current settings by store id, and on success bindData fills the views
 * and attaches listeners that write each change back into the ShipMethods objects held in
 * acceptData and raise the dirty flag. The time row opens OrdersAcceptSettingTimeActivity, whose
 * result updates acceptDays and acceptTime. saveSettings joins the shipping entries into parallel
 * comma lists and sends them with the time and notice in one signed request, and leaving with
 * unsaved changes asks for confirmation first.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.OrderAcceptData;
import com.zalnelix.phone.android.yaodian.me.entity.ShipMethods;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class OrdersAcceptedSettingActivity extends BaseActivity {
	/**
	 * Filled by loadSettings; its shipMethods list is edited in place by the bind methods and
	 * their listeners, and saveSettings serializes that same list.
	 */
	private OrderAcceptData acceptData;
	private String storeId;
	private View acceptView;
	private TextView acceptTimeTip;
	private View acceptTimeView;
	private EditText acceptTipEdit;
	private View storeDeliverView;
	private CheckBox storeDeliverCheck;
	private CheckBox storeDefaultCheck;
	private EditText storeFeeEdit;
	private View thirdDeliverView;
	private CheckBox thirdDeliverCheck;
	private CheckBox thirdDefaultCheck;
	/**
	 * acceptTime holds "begin - end" or empty, and acceptDays holds a comma list of day numbers;
	 * both are passed to the time screen and parsed again on save.
	 */
	private String acceptTime = "", acceptDays = "";
	private boolean dirty;// 是否对信息进行了修改

	private DecimalFormat feeFormat = new DecimalFormat("##0.00");

	private Context context89;

	/**
	 * Attached to the notice field only after its text is set in bindData, so loading the server
	 * value does not mark the page as changed.
	 */
	private TextWatcher changeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			dirty = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_orders_accept_setting_new);
		context89=this;
		// DecimalFormat rounds HALF_EVEN by default; with HALF_UP a fee of 0.125 becomes "0.13"
		// rather than "0.12".
		feeFormat.setRoundingMode(RoundingMode.HALF_UP);
		storeId = this.getIntent().getStringExtra("store_id");
		String storeType = this.getIntent().getStringExtra("store_type");
		String status = this.getIntent().getStringExtra("status");
		// Views must be found before loadSettings, because its callback binds data straight into
		// them.
		initViews();

		loadSettings();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1214) {
			String dayNumStr = data.getStringExtra("day"), timeStr = data.getStringExtra("accept_time");
			LogUtils.w("dayNumStr======" + dayNumStr);
			LogUtils.w("timeStr======" + timeStr);
			// split never returns an empty array for a non-empty string, so "1,3,5" gives 3 and a
			// single day gives 1.
			int num = dayNumStr.split(",").length;
			acceptTime = timeStr;
			if (TextUtils.isEmpty(dayNumStr) || dayNumStr.equals("") || dayNumStr.equals("")) {
				acceptTimeTip.setText(dayNumStr + "  " + timeStr);
				if (dayNumStr.equals("")) {
					acceptDays = "";
				} else if (dayNumStr.equals("")) {
					acceptDays = "1,2,3,4,5";
				} else if ("".equals(dayNumStr)) {
					acceptDays = "";
					acceptTimeTip.setText("" + timeStr);
				}
			} else {
				// For "1,3,5" the days are stored as given and the tip shows the count 3 followed
				// by the time range.
				acceptDays = dayNumStr;
				acceptTimeTip.setText("" + num + "" + timeStr);
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Same dirty check as the title back button, so both exits confirm in the same way.
		if (dirty)
			showExitDialog();
		else
			finish();
	}

	private void initViews() {
		showTitle("");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dirty)
					showExitDialog();
				else
					finish();
			}
		});

		acceptView = findViewById(R.id.view_accept);
		acceptTimeTip = (TextView) findViewById(R.id.tv_time_tip);
		acceptTimeView = findViewById(R.id.view_acceptTime);
		acceptTipEdit = (EditText) findViewById(R.id.et_accept_tip);

		storeDeliverView = findViewById(R.id.view_store_deliver);
		storeDeliverCheck = (CheckBox) findViewById(R.id.cb_store_deliver);
		storeDefaultCheck = (CheckBox) findViewById(R.id.cb_store_default);
		storeFeeEdit = (EditText) findViewById(R.id.et_store_fee);

		thirdDeliverView = findViewById(R.id.view_third_deliver);
		thirdDeliverCheck = (CheckBox) findViewById(R.id.cb_third_deliver);
		thirdDefaultCheck = (CheckBox) findViewById(R.id.cb_third_default);

	}

	private void loadSettings() {
		// The request is signed with the store id taken from the intent; a network error shows a
		// retry view that calls this method again.
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeAcceptInfoUrl, storeId);
		showLoading();
		LogUtils.w(""+url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				if (JsonResponseParser.isSuccess(response)) {
					acceptData = JsonResponseParser.parse(response, OrderAcceptData.class);
					if (acceptData == null) {
						showNoData();
					} else {
						bindData(acceptData);
					}
				} else {
					showNoData();
				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadSettings();
					}
				});
			}
		});
	}

	private void bindData(OrderAcceptData acceptData) {
		// The save button is added only here, so saveSettings always runs with acceptData already
		// loaded.
		showRightTextButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSettings();
			}
		});
		String acceptTip = "";
		String dayNumStr = acceptData.days;
		if (TextUtils.isEmpty(dayNumStr)) {
			dayNumStr = "";
		}
		acceptDays = dayNumStr;
		// Counts the listed days; for example "1,2,3,4,5" gives 5 and passes every indexOf check,
		// while "2,3,4,5,6" gives 5 but fails the check for "1" and falls to the count text.
		int num = dayNumStr.split(",").length;
		LogUtils.w("num====" + num + "  dayNumStr:" + dayNumStr);
		if (num > 0) {
			if (num == 5) {
				if (dayNumStr.indexOf("1") >= 0 && dayNumStr.indexOf("2") >= 0 && dayNumStr.indexOf("3") >= 0 && dayNumStr.indexOf("4") >= 0
						&& dayNumStr.indexOf("5") >= 0) {
					acceptTip = "";
				} else {
					acceptTip = "" + num + "";
				}
			} else if (num == 7) {
				acceptTip = "";
			} else {
				acceptTip = "" + num + "";
			}
		}

		String timeStr = "";
		// A range is shown only when both ends are present; otherwise acceptTime stays empty and
		// saving sends empty begin and end times.
		if (!TextUtils.isEmpty(acceptData.acceptBegin) && !TextUtils.isEmpty(acceptData.acceptEnd)) {
			timeStr = acceptData.acceptBegin + " - " + acceptData.acceptEnd;
		}
		acceptTime = timeStr;
		acceptTipEdit.setText(acceptData.acceptHint);
		acceptTipEdit.addTextChangedListener(changeWatcher);

		// 显示时间配置：接单天数+时间
		acceptTimeTip.setText(acceptTip + "  " + timeStr);
		// Each method is routed by its shippingId; methods with other ids get no view but are
		// still sent on save.
		for (ShipMethods shipMethod : acceptData.shipMethods) {
			if ("49".equals(shipMethod.shippingId)) {
				bindPlatformDelivery(shipMethod);
			} else if ("44".equals(shipMethod.shippingId)) {
				bindStoreDeliver(shipMethod);
			} else if ("6".equals(shipMethod.shippingId)) {
				bindThirdDeliver(shipMethod);
			}
		}


		// The picker receives the current days and time so it can start from them; the page is
		// marked changed even if the picker is cancelled.
		acceptTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dirty = true;
				Intent intent = new Intent();
				intent.setClass(context89, OrdersAcceptSettingTimeActivity.class);
				intent.putExtra("store_id", storeId);
				intent.putExtra("day_num", acceptDays);
				intent.putExtra("time", acceptTime);
				startActivityForResult(intent, 1214);
			}
		});
	}

	private void bindPlatformDelivery(ShipMethods shipMethod) {
		acceptView.setVisibility(View.VISIBLE);
		// The platform method is forced on, so it is always sent as enabled on save.
		shipMethod.setStatus("1");

		// When this is the only method, index 0 is this same entry, and the store row is hidden
		// only if its name is empty.
		if(acceptData.shipMethods.size()==1){
			if ("".equals(acceptData.shipMethods.get(0).shippingName)) {
				storeDeliverView.setVisibility(View.GONE);
			}else{
				storeDeliverView.setVisibility(View.VISIBLE);
			}
		}else{
			storeDeliverView.setVisibility(View.VISIBLE);
		}



	}

	private void bindStoreDeliver(final ShipMethods shipMethod) {
		storeDeliverView.setVisibility(View.VISIBLE);
		// Boxes are set before the listeners below are attached, so binding fires no listener and
		// does not set dirty; a disabled method also loses its default flag.
		if ("1".equals(shipMethod.status)) {
			storeDeliverCheck.setChecked(true);
		} else {
			storeDeliverCheck.setChecked(false);
			storeDefaultCheck.setChecked(false);
			storeDefaultCheck.setEnabled(false);
			shipMethod.setDefaulted("0");
		}
		if ("1".equals(shipMethod.defaulted)) {
			storeDefaultCheck.setChecked(true);
		} else {
			storeDefaultCheck.setChecked(false);
		}
		storeFeeEdit.setText(shipMethod.shippingFee);
		storeFeeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Keeps the entry's fee normalized: "3.456" is stored as "3.46", and empty or
					// non-numeric text throws and is stored as "0.00".
					shipMethod.setShippingFee(feeFormat.format(Float.parseFloat(s.toString())));
				} catch (Exception e) {
					e.printStackTrace();
					shipMethod.setShippingFee("0.00");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		storeDeliverCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dirty = true;
				if (!isChecked) {
					// Unchecking the default box also fires its own listener, which clears
					// defaulted; the next lines repeat that directly.
					storeDefaultCheck.setChecked(false);
					storeDefaultCheck.setEnabled(false);
					shipMethod.setStatus("0");
					shipMethod.setDefaulted("0");
				} else {
					storeDefaultCheck.setEnabled(true);
					shipMethod.setStatus("1");
				}
			}
		});

		storeDefaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dirty = true;
				if (isChecked) {
					// The two default boxes exclude each other; unchecking the other box fires its
					// listener, which clears that method's defaulted flag.
					thirdDefaultCheck.setChecked(false);
					shipMethod.setDefaulted("1");
				} else {
					shipMethod.setDefaulted("0");
				}
			}
		});
	}

	private void bindThirdDeliver(final ShipMethods shipMethod) {
		thirdDeliverView.setVisibility(View.VISIBLE);
		if ("1".equals(shipMethod.status)) {
			thirdDeliverCheck.setChecked(true);
		} else {
			thirdDeliverCheck.setChecked(false);
			thirdDefaultCheck.setChecked(false);
			thirdDefaultCheck.setEnabled(false);
			shipMethod.setDefaulted("0");
		}
		if ("1".equals(shipMethod.defaulted)) {
			thirdDefaultCheck.setChecked(true);
		} else {
			thirdDefaultCheck.setChecked(false);
		}
		thirdDeliverCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dirty = true;
				if (!isChecked) {
					thirdDefaultCheck.setChecked(false);
					thirdDefaultCheck.setEnabled(false);
					shipMethod.setStatus("0");
				} else {
					thirdDefaultCheck.setEnabled(true);
					shipMethod.setStatus("1");
				}
			}
		});
		thirdDefaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dirty = true;
				if (isChecked) {
					storeDefaultCheck.setChecked(false);
					shipMethod.setDefaulted("1");
				} else {
					shipMethod.setDefaulted("0");
				}
			}
		});
	}

	private void saveSettings() {
		// Without a network nothing is built or sent and the page stays open with its edits.
		if (!NetworkUtils.isNetworkAvailable(context89)) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		// 配送方式：ids 多个逗号隔开
		// 费用 = 费用多个逗号隔开
		// 默认指定= 多个逗号隔开 其中：一个 =1时，其余为0
		// 开启=1 关闭=0 状态
		StringBuilder sbShippingIds = new StringBuilder();
		StringBuilder sbShippingFees = new StringBuilder();
		StringBuilder sbDefaults = new StringBuilder();
		StringBuilder sbStatuses = new StringBuilder();

		// The four builders stay index-aligned with shipMethods, so entry i of each list describes
		// the same method; for methods 49, 44 and 6 the ids become "49,44,6".
		for (ShipMethods shipMethod : acceptData.shipMethods) {
			if (sbShippingIds.length() == 0) {
				sbShippingIds.append(shipMethod.shippingId);
			} else {
				sbShippingIds.append("," + shipMethod.shippingId);
			}

			if (sbShippingFees.length() == 0) {
				sbShippingFees.append(shipMethod.shippingFee);
			} else {
				sbShippingFees.append("," + shipMethod.shippingFee);
			}

			if (sbDefaults.length() == 0) {
				sbDefaults.append(shipMethod.defaulted);
			} else {
				sbDefaults.append("," + shipMethod.defaulted);
			}

			if (sbStatuses.length() == 0) {
				sbStatuses.append(shipMethod.status);
			} else {
				sbStatuses.append("," + shipMethod.status);
			}
		}

		// 接单时间：起始时间 结束时间
		String beginTime="";
		String endTime="";

			// Splits the "begin - end" form built in bindData; "08:00 - 20:00" yields "08:00" and
			// "20:00" after trim, and an empty value yields one element so both stay empty.
			String[] timeArr = acceptTime.split("-");
			// 未设置接单时间时保持为空
			if (timeArr.length >= 2) {
				beginTime = timeArr[0].trim();
				endTime = timeArr[1].trim();
			}


		// 接单提醒语
		String acceptTip = acceptTipEdit.getText().toString();
		// URL
		String url = ApiUrls.buildSignedUrl(ApiUrls.setStoreAcceptInfoUrl, storeId, sbShippingIds.toString(), sbShippingFees.toString(), sbDefaults.toString(),
				sbStatuses.toString(), acceptTip, acceptDays, beginTime, endTime);
		LogUtils.w(""+url);
		LogUtils.w("sbShippingIds.toString()"+sbShippingIds.toString());
		LogUtils.w("sbShippingFees.toString()"+sbShippingFees.toString());
		LogUtils.w("sbDefaults.toString()"+sbDefaults.toString());
		LogUtils.w("sbStatuses.toString()"+sbStatuses.toString());
		ProgressDialogUtils.showLoading(context89);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(response)) {
					ToastUtils.show("");
					// The page closes only when the server reports success; on failure or error it
					// stays open with the edits kept, so the user can retry.
					finish();
				} else {
					ToastUtils.show("");
				}
			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("");
			}
		});

	}

	private void showExitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(context89);
		dialog.setMessage((CharSequence) "\u6ca1\u6709\u4fdd\u5b58\uff0c\u662f\u5426\u9000\u51fa\uff1f");
		dialog.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Confirming discards the changes and closes the page, while the negative button only
		// closes the dialog.
		dialog.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseTracking in onPause so each visible period is reported as one session.
		AnalyticsTracker.resumeTracking(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}
}
