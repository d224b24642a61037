/*
 * Shows the user's points history in three tabs (all, "add" and "consume"), each with its own
 * ListView. Tapping a tab recolours the headers, shows only that tab's underline and list, then
 * fetches that tab's records; "all" is loaded on create. loadRecords builds a signed URL from the
 * inherited userId and the type, shows loading, and hands the response to RecordListCallback. The
 * callback fills the list matching its type, or shows an empty or network-error view whose retry
 * reloads the same type. The callback and retry listeners are static nested classes holding
 * explicit references instead of capturing the activity implicitly.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.PointRecordListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.PointRecordListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class PointRecordActivity extends BaseActivity {

	private TextView allTabText, getTabText, useTabText;

	private View allLine, getLine, useLine;
	/**
	 * Package-private so the static RecordListCallback can attach adapters to them.
	 */
	ListView allList, getList, useList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_record);

		showBackButton();
		showTitle("积分明细");

		initView();

		// initView must run first, because the callback writes into the list fields it assigns.
		loadRecords("all");

	}

	private void initView() {

		allTabText = (TextView) findViewById(R.id.tv_title_all);
		getTabText = (TextView) findViewById(R.id.tv_title_get);
		useTabText = (TextView) findViewById(R.id.tv_title_use);

		allLine = findViewById(R.id.line_title_all);
		getLine = findViewById(R.id.line_title_get);
		useLine = findViewById(R.id.line_title_use);

		allList = (ListView) findViewById(R.id.list_all);
		getList = (ListView) findViewById(R.id.list_get);
		useList = (ListView) findViewById(R.id.list_use);

		View allLayout = findViewById(R.id.layout_title_all);
		allLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The three tab handlers differ only in which tab gets the highlight colour,
				// underline and visible list, and in the type string they load.
				allTabText.setTextColor(getResources().getColor(R.color.greenishTeal));
				getTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));
				useTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));

				allLine.setVisibility(View.VISIBLE);
				getLine.setVisibility(View.GONE);
				useLine.setVisibility(View.GONE);

				allList.setVisibility(View.VISIBLE);
				getList.setVisibility(View.GONE);
				useList.setVisibility(View.GONE);

				// Each tap refetches, even when this tab's list already has an adapter.
				loadRecords("all");
			}
		});

		View getLayout = findViewById(R.id.layout_title_get);
		getLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				allTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));
				getTabText.setTextColor(getResources().getColor(R.color.greenishTeal));
				useTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));

				allLine.setVisibility(View.GONE);
				getLine.setVisibility(View.VISIBLE);
				useLine.setVisibility(View.GONE);

				allList.setVisibility(View.GONE);
				getList.setVisibility(View.VISIBLE);
				useList.setVisibility(View.GONE);

				loadRecords("add");
			}
		});

		View useLayout = findViewById(R.id.layout_title_use);
		useLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				allTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));
				getTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));
				useTabText.setTextColor(getResources().getColor(R.color.greenishTeal));

				allLine.setVisibility(View.GONE);
				getLine.setVisibility(View.GONE);
				useLine.setVisibility(View.VISIBLE);

				allList.setVisibility(View.GONE);
				getList.setVisibility(View.GONE);
				useList.setVisibility(View.VISIBLE);

				loadRecords("consume");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(activity, "积分明细");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(activity, "积分明细");
	}

	/**
	 * type must be "all", "add" or "consume" to match the switch in onSuccess; any other value
	 * leads to nothing being bound.
	 */
	private void loadRecords(final String type) {
		String urlString = ApiUrls.buildSignedUrl(ApiUrls.jifenLogsUrl, userId, type);
		LogUtils.e("=========" + urlString);
		// The loading view is hidden first thing in RecordListCallback.onSuccess.
		showLoading();
		HttpClient2.get2(urlString, new RecordListCallback(this, type));
	}

	/**
	 * Keeps the request type with the callback, so a response fills the list of the tab that asked
	 * for it, even if another tab is shown by then.
	 */
	static class RecordListCallback extends HttpCallback {
		final PointRecordActivity pointActivity;
		final String requestType;

		RecordListCallback(PointRecordActivity pointActivity, String requestType) {
			this.pointActivity = pointActivity;
			this.requestType = requestType;
		}

		@Override
		public void onSuccess(String response) {
			pointActivity.hideLoading();

			if (JsonResponseParser.isOk(response)) {
				PointRecordListData data = JsonResponseParser.parse(response, PointRecordListData.class);
				// A null body, null list or empty list all count as no data; the retry reloads the
				// same type.
				if (data == null || data.jifenLogList == null || data.jifenLogList.size() <= 0) {
					pointActivity.showNoDataWithListener(new RetryOnEmptyListener(this));
					return;
				}

				switch (requestType) {
					case "all":
						// Each response gets a new adapter, replacing whatever the list showed
						// before.
						PointRecordListAdapter adapter = new PointRecordListAdapter(pointActivity.activity, data.jifenLogList, requestType);
						pointActivity.allList.setAdapter(adapter);
						break;
					case "add":
						PointRecordListAdapter addAdapter = new PointRecordListAdapter(pointActivity.activity, data.jifenLogList, requestType);
						pointActivity.getList.setAdapter(addAdapter);
						break;
					case "consume":
						PointRecordListAdapter useAdapter = new PointRecordListAdapter(pointActivity.activity, data.jifenLogList, requestType);
						pointActivity.useList.setAdapter(useAdapter);
						break;
					default:
						break;
				}
			} else {
				// A response that parses as not OK also shows the no-data view, with its own retry
				// listener.
				pointActivity.showNoDataWithListener(new RetryOnInvalidListener(this));
			}
		}

		@Override
		public void onError(Exception ex) {
			// Transport or parsing exceptions show the network-error view instead.
			pointActivity.showNetworkError(new RetryOnErrorListener(this));
		}

		/**
		 * Each of the three listeners calls loadRecords with the stored type, which shows loading
		 * again and sends a new request.
		 */
		static class RetryOnEmptyListener implements View.OnClickListener {
			final RecordListCallback callback;

			RetryOnEmptyListener(RecordListCallback callback) {
				this.callback = callback;
			}

			@Override
			public void onClick(View v) {
				callback.pointActivity.loadRecords(callback.requestType);
			}
		}

		/**
		 * Behaves the same as RetryOnEmptyListener; it is a separate class only so each outcome
		 * has its own listener type.
		 */
		static class RetryOnInvalidListener implements View.OnClickListener {
			final RecordListCallback callback;

			RetryOnInvalidListener(RecordListCallback callback) {
				this.callback = callback;
			}

			@Override
			public void onClick(View v) {
				callback.pointActivity.loadRecords(callback.requestType);
			}
		}

		/**
		 * Also reloads the same type; it is attached only to the network-error view.
		 */
		static class RetryOnErrorListener implements View.OnClickListener {
			final RecordListCallback callback;

			RetryOnErrorListener(RecordListCallback callback) {
				this.callback = callback;
			}

			@Override
			public void onClick(View v) {
				callback.pointActivity.loadRecords(callback.requestType);
			}
		}
	}
}
