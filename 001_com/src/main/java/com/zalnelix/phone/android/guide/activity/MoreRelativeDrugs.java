/*
 * Lists the drugs for one symptom a page at a time; the symptom's id and name come from the
 * intent. When the network reads as offline, onCreate only shows the error layout, and its tap
 * hides the layout and runs initLogTag. initLogTag builds a fresh drugs list, adapter and listener
 * and starts RelativeDrugsTask at start 0; each later page starts at drugs.size(). The loading
 * flag is set when a task is constructed and cleared when its result arrives, which keeps
 * onLoadMore from starting a second task while one is running.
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

import java.util.ArrayList;

public class MoreRelativeDrugs extends BaseActivity {
	LinearLayout titleBar = null;
	LinearLayout errorLayout;
	ArrayList drugs;
	BaseListAdapter adapter;
	String symptomId;
	ListView relatedList;
	View.OnTouchListener touchListener = new RelativeDrugsTouchListener(this);
	String symptomName;

	private TextView errorText;

	/**
	 * True from the construction of a RelativeDrugsTask until its loaded call; only onLoadMore
	 * reads it.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_drug_relatedlist);

		int netWorkState = NetworkChangeReceiver.getNetworkType();
		titleBar = ((LinearLayout) findViewById(R.id.title_bar));
		errorLayout = ((LinearLayout) findViewById(R.id.error_layout));
		// State 0 counts as offline. The error layout is shown and initLogTag
		// is skipped, so drugs, adapter and relatedList stay null.
		if (netWorkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setOnClickListener(new RelativeErrorClickListener(this));
			errorText = ((TextView) errorLayout.findViewById(R.id.error_text));
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			initLogTag();
		}
	}

	final void initLogTag() {
		// The extra key is read as spelled. An empty or missing name gives a default title, and
		// the same value is sent with the resume event.
		symptomName = getIntent().getStringExtra("symptonName");
		setTitle2(TextUtils.isEmpty(symptomName) ? "更多" : symptomName);
		initBackButton();
		symptomId = getIntent().getStringExtra("sid");
		// Each call replaces drugs and the adapter, so a retry through RelativeErrorClickListener
		// starts again from an empty list and start 0.
		drugs = new ArrayList();
		relatedList = ((ListView) findViewById(R.id.related_list));
		adapter = new BrowseScrollListener(this, true, this, drugs, R.layout.guide_drug_medical_list_item, relatedList);
		adapter.setListener(new FavTouchListener(this));
		relatedList.setAdapter(adapter);
		titleBar.setVisibility(View.VISIBLE);
		// The list stays hidden until the first non-null page arrives in loaded.
		relatedList.setVisibility(View.GONE);
		new RelativeDrugsTask(this).execute(new String[] { "0" });
	}

	@Override
	protected void onResume() {
		// When the activity started offline, initLogTag has not run, so symptomName is null in
		// this event.
		EventHook.getInstance(this).sendEventMsg("guide_common_sympton_drug_relative_drug", getUserId2(), symptomName);
		super.onResume();
	}

	/** The symptom's drugs: name and maker; the list pages and opens them. */
	static class BrowseScrollListener extends DrugItemAdapter {
		BrowseScrollListener(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
			// This adapter calls init in its own constructor, so initLogTag does not call it.
			init();
		}
	}

	/** A drug opens its page; the end of the list loads the next page. */
	static class FavTouchListener implements BaseListAdapter.Listener {
		private final MoreRelativeDrugs activity;

		FavTouchListener(MoreRelativeDrugs activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			DrugItemAdapter.openDrug(activity, item);
		}

		@Override
		public void onLoadMore() {
			if (!activity.loading) {
				// The next start is the number of drugs already held, for example 20 once 20 rows
				// have loaded.
				new RelativeDrugsTask(activity).execute(String.valueOf(activity.drugs.size()));
			}
		}
	}

	/** The note of a missing network: a tap tries again. */
	static class RelativeErrorClickListener implements View.OnClickListener {
		private final MoreRelativeDrugs activity;

		RelativeErrorClickListener(MoreRelativeDrugs activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.initLogTag();
		}
	}

	/** A page (from the start given) of the symptom's drugs (drug_by_drugstore_symptom_id). */
	static class RelativeDrugsTask extends LoadTask.Rows {
		private final MoreRelativeDrugs activity;

		RelativeDrugsTask(MoreRelativeDrugs activity) {
			super(activity, "drug_by_drugstore_symptom_id");
			this.activity = activity;
			// The flag is set in the constructor, not when the task runs, so it is already true by
			// the time execute is called.
			activity.loading = true;
		}

		@Override
		protected Object[] query(Object[] args) {
			// args[0] is the start given to execute: "0" for the first page, or drugs.size() as
			// text for later pages.
			return new Object[] { "id", activity.symptomId, "start", args[0] };
		}

		@Override
		protected void loaded(ArrayList rows) {
			activity.loading = false;
			if (rows == null) {
				// A null result is a failed request. The adapter is told loading ended, and the
				// error layout with its retry appears only when no drug has loaded yet; that retry
				// rebuilds everything through initLogTag.
				activity.adapter.onLoadComplete();
				if (activity.drugs.isEmpty()) {
					activity.errorLayout.setVisibility(View.VISIBLE);
					activity.errorLayout.setOnClickListener(new RelativeErrorClickListener(activity));
				}
				return;
			}
			activity.relatedList.setVisibility(View.VISIBLE);
			activity.drugs.addAll(rows);
			// Passes whether this page had rows, so an empty page passes false to the adapter.
			activity.adapter.onLoadComplete(!rows.isEmpty());
		}
	}

	static class RelativeDrugsTouchListener extends KeyboardHider {
		RelativeDrugsTouchListener(MoreRelativeDrugs activity) {
			super(activity);
		}
	}
}
