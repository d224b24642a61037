/*
 * Shows a paged list of the drugs linked to one disease, whose id and name come from the intent
 * extras. onCreate checks the network type first. On type 0 it shows the error layout, and a tap
 * on it hides the layout and runs initLogTag; otherwise initLogTag runs at once. initLogTag builds
 * an empty list and an adapter, then starts a load task at offset 0. Each end-of-list event starts
 * another task whose offset is the current list size, and each task appends its rows to the shared
 * drugList.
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

public class DeseaseMoreRelativeDrug extends BaseActivity {

	LinearLayout loadingLayout = null;
	LinearLayout errorLayout;
	ListView listView;
	/**
	 * Backing list shared by the adapter and every load task; its size is the start offset of the
	 * next page.
	 */
	ArrayList drugList;
	BaseListAdapter drugAdapter;
	String diseaseId;
	/**
	 * Becomes true after the first reply of any kind, whether it succeeded or failed.
	 */
	boolean loaded = false;
	private TextView errorText;
	String deseaseName;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desease_relative_medicine_detail);

		// Only type 0 counts as no connection here; any other value goes straight to loading.
		int networkState = NetworkChangeReceiver.getNetworkType();

		loadingLayout = (LinearLayout) findViewById(R.id.mLayoutLoading);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);

		if (networkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setOnClickListener(new DeseaseMoreRelativeDrugClickListener(this));
			errorText = (TextView) errorLayout.findViewById(R.id.message);
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			initLogTag();
		}
	}

	/**
	 * Each call creates a new drugList and adapter, so a retry from the error layout starts again
	 * at offset 0 with an empty list.
	 */
	final void initLogTag() {
		String title = getIntent().getStringExtra("deseaseName");
		// Kept in a field so onResume can attach it to its event; it stays null when onCreate took
		// the no-network branch.
		deseaseName = title;
		setTitle2(TextUtils.isEmpty(title) ? "更多" : title);

		initBackButton();
		diseaseId = getIntent().getStringExtra("did");
		drugList = new ArrayList();
		listView = (ListView) findViewById(2131231094);

		drugAdapter = new DeseaseMoreRelativeDrugAdapter(this, true, this, drugList, R.layout.drug_store_drug_item, listView);
		drugAdapter.setListener(new DeseaseMoreRelativeDrugItemClickListener(this));
		listView.setAdapter(drugAdapter);

		// The loading layout stays visible and the list stays hidden until the first reply
		// arrives.
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		new DeseaseMoreRelativeDrugLoadTask(this).execute("0");
	}

	@Override
	protected void onResume() {
		// The event is sent on every resume, with the disease name as its extra value.
		EventHook.getInstance(this).sendEventMsg("guide_common_sympton_drug_relative_drug", getUserId2(), deseaseName);
		super.onResume();
	}

	View.OnTouchListener touchListener = new DeseaseMoreRelativeDrugTouchListener(this);

	/** The disease's drugs; the list pages and opens them. */
	static class DeseaseMoreRelativeDrugAdapter extends DrugItemAdapter {
		DeseaseMoreRelativeDrugAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
			init();
		}
	}

	/** A drug opens its page; the end of the list loads the next page. */
	static class DeseaseMoreRelativeDrugItemClickListener implements BaseListAdapter.Listener {
		private final DeseaseMoreRelativeDrug activity;

		DeseaseMoreRelativeDrugItemClickListener(DeseaseMoreRelativeDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			DrugItemAdapter.openDrug(activity, item);
		}

		@Override
		public void onLoadMore() {
			// The offset is the number of rows already held: with 40 rows loaded, the next request
			// asks for start "40".
			new DeseaseMoreRelativeDrugLoadTask(activity).execute(String.valueOf(activity.drugList.size()));
		}
	}

	/** The note of a missing network: a tap tries again. */
	static class DeseaseMoreRelativeDrugClickListener implements View.OnClickListener {
		private final DeseaseMoreRelativeDrug activity;

		DeseaseMoreRelativeDrugClickListener(DeseaseMoreRelativeDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.initLogTag();
		}
	}

	/** A page (from the start given) of the disease's drugs (disease_drugs). */
	static class DeseaseMoreRelativeDrugLoadTask extends LoadTask.Rows {
		private final DeseaseMoreRelativeDrug activity;

		DeseaseMoreRelativeDrugLoadTask(DeseaseMoreRelativeDrug activity) {
			super(activity, "disease_drugs");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Request pairs: the disease id read from the activity, then the start offset that was
			// passed to execute.
			return new Object[] { "did", activity.diseaseId, "start", args[0] };
		}

		@Override
		protected void loaded(ArrayList rows) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loaded = true;
			// A null reply is a failed load. The adapter is told the load ended, and the error
			// layout comes back only if nothing has been listed yet, so a failed later page keeps
			// the rows already shown.
			if (rows == null) {
				activity.drugAdapter.onLoadComplete();
				if (activity.drugList.isEmpty()) {
					activity.errorLayout.setVisibility(View.VISIBLE);
					activity.errorLayout.setOnClickListener(new DeseaseMoreRelativeDrugClickListener(activity));
				}
				return;
			}
			activity.listView.setVisibility(View.VISIBLE);
			activity.drugList.addAll(rows);
			// Passes true only when the page held at least one row.
			activity.drugAdapter.onLoadComplete(!rows.isEmpty());
		}
	}

	static class DeseaseMoreRelativeDrugTouchListener extends KeyboardHider {
		DeseaseMoreRelativeDrugTouchListener(DeseaseMoreRelativeDrug activity) {
			super(activity);
		}
	}
}
