/*
 * H5 debugging screen. The user types or scans a URL and opens it through ActivityLauncher, and
 * each URL opened from the input is appended to a history list shown in a ListView. The history
 * lives in datas, which backs the adapter. onStop saves it to a preference as one string joined by
 * "&,&", and onResume rebuilds datas from that string. onCreate empties the preference first, so
 * the history lasts only as long as this activity instance, across its stops and resumes.
 */
package com.zalnelix.phone.android.yaodian.dev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppLog;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevWebActivity extends BaseActivity {
	EditText urlInput;
	ListView listView;
	/**
	 * Backing list for the adapter; each entry is a map with the single key "url".
	 */
	List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
	String TAG = "WEB调试";
	String key = "devUrl";
	SimpleAdapter adapter;
	ImageView scan;

	private void initView() {
		showBackButton();
		showTitle("H5调试");

		urlInput = (EditText) findViewById(R.id.edit);
		listView = (ListView) findViewById(R.id.list);

		adapter = new SimpleAdapter(this, datas, R.layout.item_dev_web, new String[] { "url" }, new int[] { R.id.dev_h5_url });
		listView.setAdapter(adapter);

		urlInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event of Enter acts; all other keys return false so normal
				// editing goes on.
				if (keyCode == KeyEvent.KEYCODE_ENTER & event.getAction() == KeyEvent.ACTION_DOWN) {
					String url = urlInput.getText().toString();
					ActivityLauncher.openShareWebNoIcon(DevWebActivity.this, TAG, url);
					// Opening and recording a URL happens the same way here and in onClick for
					// R.id.go.
					addHistory(url);
					return true;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position arg2 indexes straight into datas because the adapter is built on that
				// same list.
				ActivityLauncher.openShareWebNoIcon(DevWebActivity.this, TAG, datas.get(arg2).get("url"));
			}
		});

		

		scan = (ImageView) findViewById(R.id.img_scan);
		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 100 is the one onActivityResult checks for.
				startActivityForResult(new Intent(DevWebActivity.this, CaptureActivity.class).putExtra("from", "h5test"), 100);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the scanner, for request 100, fills the input. The scanned text
		// is not opened automatically; the user still presses Enter or go.
		if (resultCode == 1 && requestCode == 100) {
			AppLog.logWarn("url=======" + data.getStringExtra("result"));
			urlInput.setText(data.getStringExtra("result"));
		}
	}
	

	private void loadHistory() {
		// Cleared first so that reloading on every resume does not duplicate entries.
		datas.clear();

		String devUrl = PrefsUtils.getString2(key);
		if (TextUtils.isEmpty(devUrl)) {
			return;
		}

		LogUtils.e("==load===" + devUrl);

		// Reverses the joining done in onStop: "a&,&b" becomes ["a", "b"].
		String[] urls = devUrl.split("&,&");
		for (String url : urls) {
			addHistory(url);
		}
	}

	private void addHistory(String url) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		datas.add(map);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_web);
		PrefsUtils.putString2(key, "");
		initView();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			String url = urlInput.getText().toString();
			ActivityLauncher.openShareWebNoIcon(DevWebActivity.this, TAG, url);
			addHistory(url);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list from the preference that onStop last wrote, then refreshes the
		// ListView.
		loadHistory();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		// Puts the separator before every entry except the first: ["a", "b"] is saved as "a&,&b",
		// and an empty list is saved as "".
		StringBuffer support = new StringBuffer();
		for (int i = 0; i < datas.size(); i++) {
			if (i != 0) {
				support.append("&,&");
			}
			support.append(datas.get(i).get("url"));
		}
		LogUtils.e("==save===" + support.toString());
		PrefsUtils.putString2(key, support.toString());
		super.onStop();
	}

}
