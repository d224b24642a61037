/*
 * Developer screen that registers the current device as a test device and links to other debug
 * screens. initView wires the commit button to submitDeviceName. That method checks the entered
 * name, sends a GET request carrying the device id and the name, and shows a loading dialog until
 * the request returns. onClick routes taps on the other entries by view id.
 */
package com.zalnelix.phone.android.yaodian.dev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.teltanex.bisdk.util.DeviceUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.prescription.activity.MakeUpByPrescriptionActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class DevActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev);
		LogUtils.e("===DevActivity");
		initView();

	}

	private Button commitButton;
	private EditText deviceNameInput;

	private void initView() {
		showTitle("开发者模式");
		showBackButton();
		deviceNameInput = (EditText) findViewById(R.id.et_device_name);
		commitButton = (Button) findViewById(R.id.bt_commit);
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submitDeviceName();
			}
		});
	}

	private void submitDeviceName() {
		// An empty name stops here with a prompt, before any URL is built or the loading dialog is
		// shown.
		if(deviceNameInput.getText().toString().equals("")){
			ToastUtils.show("请填写设备名称");
			return ;
		}

		// The device id and the typed name are passed to buildSignedUrl as the two template
		// arguments, in that order.
		String url = ApiUrls.buildSignedUrl("http://api.example/1/add_test_device/YOUR_API_KEY/{0}?deviceName={1}",
				DeviceUtils.getDeviceId(activity), deviceNameInput.getText().toString());

		
		LogUtils.w("url请填写设备名称=========="+url);
		// The loading dialog is shown before the request starts, and both callbacks dismiss it, so
		// it closes whether the request succeeds or fails.
		ProgressDialogUtils.showLoading(activity);
		HttpClient2.get2(url, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("添加设备成功");
				
			}
			
			@Override
			public void onError(java.lang.Exception e) {
				// A failed request only closes the dialog and shows the user no message.
				ProgressDialogUtils.dismissLoading();
				
			}
		});
		
	}



	/**
	 * 点击事件
	 */
	public void onClick(View view) {
		Intent intent = null;
		// Each case either opens a debug screen or shows a test toast; an unmatched id does
		// nothing.
		switch (view.getId()) {
		
		case R.id.dev_h5:
			intent = new Intent(activity,DevWebActivity.class);
			startActivity(intent);
			break;
		case R.id.dev_switch:
			intent = new Intent(activity,DevSwitchActivity.class);
			startActivity(intent);
			break;
		case R.id.dev_test:
			Log.e("DevAct", "功能测试");
			ToastUtils.show("功能测试");
			break;
		case R.id.dev_test_activity:
			startActivity(new Intent(activity, MakeUpByPrescriptionActivity.class) );
			break;
		default:
			break;
		}

	}

}
