/*
 * Shows a paged list of one disease's drugs, with the disease id and title taken from the intent
 * extras. onCreate checks the network type: type 0 shows the error layout, whose tap runs
 * initLogTag; any other type runs initLogTag directly. initLogTag sets up a fresh list and adapter
 * and asks for the page at offset 0. Later pages are requested from the adapter's load-more
 * callback, using the list size as the offset, and every reply is appended to drugList.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.List;
import android.content.Context;
import android.app.Activity;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.guide.adapter.DrugItemAdapter;
import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DeseaseMoreRelativeDrugs extends BaseActivity {

	LinearLayout loadingLayout = null;
	LinearLayout errorLayout;
	ListView listView;
	/**
	 * Shared by the adapter and the load tasks; the number of rows it holds is the next request's
	 * start value.
	 */
	ArrayList drugList;
	BaseListAdapter drugAdapter;
	String diseaseId;
	/**
	 * Set on any reply, including a failed one.
	 */
	boolean loaded = false;
	private TextView errorText;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desease_relative_medicine_detail);

		int networkState = NetworkChangeReceiver.getNetworkType();

		loadingLayout = (LinearLayout) findViewById(R.id.mLayoutLoading);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);

		// Type 0 is the only value handled as offline.
		if (networkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setOnClickListener(new DeseaseMoreRelativeDrugsClickListener(this));
			errorText = (TextView) errorLayout.findViewById(R.id.message);
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			initLogTag();
		}
	}

	/**
	 * A retry calls this again, which replaces drugList and the adapter, so paging restarts from
	 * 0.
	 */
	final void initLogTag() {
		String title = getIntent().getStringExtra("deseaseName");

		setTitle2(TextUtils.isEmpty(title) ? "更多" : title);

		initBackButton();

		diseaseId = getIntent().getStringExtra("did");
		drugList = new ArrayList();
		// The list view is looked up by its numeric id rather than a named R.id constant.
		listView = (ListView) findViewById(2131231094);

		drugAdapter = new DeseaseMoreRelativeDrugsAdapter(this, true, this, drugList, R.layout.drug_store_drug_item, listView);
		drugAdapter.setListener(new DeseaseMoreRelativeDrugsItemClickListener(this));
		listView.setAdapter(drugAdapter);

		// Loading view shown and list hidden until the first page answers.
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		new DeseaseMoreRelativeDrugsLoadTask(this).execute("0");
	}

	@Override
	protected void onResume() {
		// Each resume reports the view twice: once through EventHook with an empty extra value,
		// and once through the analytics agent with the user id.
		EventHook.getInstance(this).sendEventMsg("guide_common_sympton_drug_relative_drug", getUserId2(), "");
		MobclickAgent.onEvent(this, "guide_common_sympton_drug_relative_drug", getUserId2());
		super.onResume();
	}

	View.OnTouchListener touchListener = new DeseaseMoreRelativeDrugsTouchListener(this);

	/** The disease's drugs; the list pages and opens them. */
	static class DeseaseMoreRelativeDrugsAdapter extends DrugItemAdapter {
		DeseaseMoreRelativeDrugsAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
			init();
		}
	}

	/** A drug opens its page; the end of the list loads the next page. */
	static class DeseaseMoreRelativeDrugsItemClickListener implements BaseListAdapter.Listener {
		private final DeseaseMoreRelativeDrugs activity;

		DeseaseMoreRelativeDrugsItemClickListener(DeseaseMoreRelativeDrugs activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			DrugItemAdapter.openDrug(activity, item);
		}

		@Override
		public void onLoadMore() {
			// The current size becomes the offset; for example, 60 listed rows make the next start
			// "60".
			new DeseaseMoreRelativeDrugsLoadTask(activity).execute(String.valueOf(activity.drugList.size()));
		}
	}

	/** The note of a missing network: a tap tries again. */
	static class DeseaseMoreRelativeDrugsClickListener implements View.OnClickListener {
		private final DeseaseMoreRelativeDrugs activity;

		DeseaseMoreRelativeDrugsClickListener(DeseaseMoreRelativeDrugs activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.initLogTag();
		}
	}

	/** A page (from the start given) of the disease's drugs (disease_drugs). */
	static class DeseaseMoreRelativeDrugsLoadTask extends LoadTask.Rows {
		private final DeseaseMoreRelativeDrugs activity;

		DeseaseMoreRelativeDrugsLoadTask(DeseaseMoreRelativeDrugs activity) {
			super(activity, "disease_drugs");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Pairs the disease id with the offset given to execute; the first call passes "0".
			return new Object[] { "did", activity.diseaseId, "start", args[0] };
		}

		@Override
		protected void loaded(ArrayList rows) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loaded = true;
			// A null reply ends the adapter's loading state. The error layout, with its retry
			// listener, appears only while the list is still empty, so rows from earlier pages
			// stay on screen.
			if (rows == null) {
				activity.drugAdapter.onLoadComplete();
				if (activity.drugList.isEmpty()) {
					activity.errorLayout.setVisibility(View.VISIBLE);
					activity.errorLayout.setOnClickListener(new DeseaseMoreRelativeDrugsClickListener(activity));
				}
				return;
			}
			activity.listView.setVisibility(View.VISIBLE);
			activity.drugList.addAll(rows);
			// True is passed only for a non-empty page.
			activity.drugAdapter.onLoadComplete(!rows.isEmpty());
		}
	}

	static class DeseaseMoreRelativeDrugsTouchListener extends KeyboardHider {
		DeseaseMoreRelativeDrugsTouchListener(DeseaseMoreRelativeDrugs activity) {
			super(activity);
		}
	}
}
