/*
 * Lists the user's photographed-drug records and picks between the full list and the rejected-only
 * list by the "from" extra. A value of "2" selects the not-passed URL; any other value, or no
 * extra, selects the photographed URL. The URL is fixed once in initView and reused by loadRecords
 * and by its retry after a network error. Results replace the contents of records, which the
 * adapter holds.
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.TakePicRecordListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.PhotoGraphedList;
import com.zalnelix.phone.android.yaodian.me.entity.PicRecordItem;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;

/**
 * 拍药记录页面
 * 
 */

public class TakePicRecordActivity extends BaseActivity {
	private Context context;
	private ListView recordList;// 拍药记录列表
	private TakePicRecordListAdapter recordAdapter;
	private String fromType;// 页面来源：为"2"时加载未通过的记录
	private ArrayList<PicRecordItem> records = new ArrayList<PicRecordItem>();
	/**
	 * Built once in initView; loadRecords depends on it being set first.
	 */
	private String recordUrl;

	private void initView() {
		showBackButton();
		showTitle("");
		fromType = getIntent().getStringExtra("from");
		if (fromType != null && fromType.equals("2")) {
			recordUrl = ApiUrls.buildSignedUrl(ApiUrls.notPassUrl, userId);
		} else {
			recordUrl = ApiUrls.buildSignedUrl(ApiUrls.photoGraphedUrl, userId);
		}
		LogUtils.w("url: " + recordUrl);
		recordList = (ListView) findViewById(R.id.record_list);
		// The adapter receives the records list itself, which later loads refill in place.
		recordAdapter = new TakePicRecordListAdapter(context, records);
		recordList.setAdapter(recordAdapter);
	}

	private void initPage() {
		initView();
		loadRecords();
	}

	private void loadRecords() {
		showLoading();
		LogUtils.w("url: " + recordUrl);
		HttpClient2.get2(recordUrl, new HttpCallback() {
			@Override
			public void onSuccess(String strBody) {
				hideLoading();
				// The response code picks the action: "0" replaces the list with the parsed
				// records, "1" shows a toast and "7" shows the empty-data view. Any other code
				// leaves the screen unchanged apart from hiding the loader.
				switch (JsonResponseParser.getCode(strBody)) {
				case "0":
					PhotoGraphedList photoRecords = JsonResponseParser.parse(
							strBody, PhotoGraphedList.class);
					// Clearing and then calling addAll keeps the same list object the adapter was
					// given.
					records.clear();
					records.addAll(photoRecords.getPhotoGraphed());
					recordAdapter.notifyDataSetChanged();
					break;
				case "1":
					ToastUtils.show("");
					break;
				case "7":
					showNoData();
					break;
				}
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				// The retry reuses recordUrl, so it reloads the same record type that the page
				// opened with.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadRecords();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic_record);
		context = this;
		initPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);

	}

}
