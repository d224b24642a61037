/*
 * Lists the drugs for one symptom id (the sid extra), page by page, with a phone number set on the
 * rows. onCreate reads the extras and views first, then builds the adapter and requests the first
 * page. Each request uses the current row count as its start offset and hands its reply to a
 * handler that appends rows and sets the phone number again. A failed reply with no rows shows the
 * error view, and tapping it reloads from the current offset.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.List;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.helper.RowsReply;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.guide.adapter.DrugItemAdapter;
import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

public class DrugStoreSymptomDrugList extends BaseActivity {
	LinearLayout contentLayout;
	ViewGroup rootView;
	String storeTel;
	private ListView drugListView;
	BaseListAdapter drugAdapter;
	/**
	 * Never cleared in this class; its size is the start value of every request.
	 */
	ArrayList drugItems = new ArrayList();
	Activity activity3;
	private String sid;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_drug_classify_detail_info);
		initLogTag();
	}

	private void initLogTag() {
		initViews();
		initList();
	}

	private void initList() {
		storeTel = getIntent().getStringExtra("tel");
		// An empty tel extra falls back to the phone number of the first nearby store saved in
		// preferences, or to empty if that was never saved.
		if(storeTel.length()==0){
			storeTel = PrefUtils.getString(this.activity, "pref_guide_around_first_store_tel", "");
		}
		activity3 = this;
		// Built before loadDrugs so the first reply can append to it.
		drugAdapter = new DrugStoreSymptomDrugAdapter(this, true, this, drugItems, R.layout.drug_store_drug_item, drugListView);
		drugAdapter.setListener(new DrugStoreSymptomItemClickListener(this));
		drugAdapter.init();
		drugListView.setAdapter(drugAdapter);

		loadDrugs();
	}

	private void initViews() {

		String title = getIntent().getStringExtra("name");
		if (!StringUtils.isNotEmpty(title, true)) {
			title = "药品";
		}

		sid = getIntent().getStringExtra("sid");

		// The view event is keyed by the sid extra.
		EventHook.getInstance(this.activity).sendEventMsg("classify_drug_detail_show_count", sid, "");

		setTitle2(title);

		initBackButton();

		// contentLayout holds the mLayoutLoading view and rootView holds the error_layout view.
		contentLayout = (LinearLayout) findViewById(R.id.mLayoutLoading);
		rootView = (ViewGroup) findViewById(R.id.error_layout);

		rootView.setOnClickListener(new DrugStoreSymptomClickListener(this));

		drugListView = (ListView) findViewById(2131231810);

	}

	final void loadDrugs() {
		// The sid extra is the id, and the row count is the start: with 30 rows already listed the
		// request starts at 30.
		String requestUrl = MessageFormat.format("http://api.drugguide.example/yaodian.php?mod=drug_by_drugstore_symptom_id&id={0}&start={1}", sid, Integer
				.valueOf(drugItems.size()));

		LogUtil.log("url:" + requestUrl);
		sendRequest(requestUrl, new DrugStoreSymptomLoadTask(this));
	}

	View.OnTouchListener touchListener = new DrugStoreSymptomTouchListener(this);

	/** The drugs, with the store's number on their call buttons. */
	static class DrugStoreSymptomDrugAdapter extends DrugItemAdapter {
		DrugStoreSymptomDrugAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
		}
	}

	/** A drug opens its page; the end of the list loads the next page. */
	static class DrugStoreSymptomItemClickListener implements BaseListAdapter.Listener {
		private final DrugStoreSymptomDrugList activity;

		DrugStoreSymptomItemClickListener(DrugStoreSymptomDrugList activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			DrugItemAdapter.openDrug(activity, item);
		}

		@Override
		public void onLoadMore() {
			// No argument is needed, because loadDrugs reads the row count itself.
			activity.loadDrugs();
		}
	}

	/** The note of a failed load: a tap loads again. */
	static class DrugStoreSymptomClickListener implements View.OnClickListener {
		private final DrugStoreSymptomDrugList activity;

		DrugStoreSymptomClickListener(DrugStoreSymptomDrugList activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Hides the error view and shows the loading view, then retries from the current
			// offset.
			activity.rootView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.loadDrugs();
		}
	}

	/** A page of the symptom's drugs joins the list. */
	static class DrugStoreSymptomLoadTask extends RowsReply {
		private final DrugStoreSymptomDrugList activity;

		DrugStoreSymptomLoadTask(DrugStoreSymptomDrugList activity) {
			this.activity = activity;
		}

		@Override
		protected void rows(ArrayList rows) {
			// The loading view is hidden on every reply.
			activity.contentLayout.setVisibility(View.GONE);
			if (rows == null) {
				activity.drugAdapter.onLoadComplete();
				// The error view appears only when no rows have been listed; otherwise it is
				// hidden and the earlier pages stay on screen.
				activity.rootView.setVisibility(activity.drugItems.isEmpty() ? View.VISIBLE : View.GONE);
				return;
			}
			activity.drugItems.addAll(rows);
			((DrugItemAdapter) activity.drugAdapter).setTel(activity.storeTel);
			// True is passed only for a page that held rows.
			activity.drugAdapter.onLoadComplete(!rows.isEmpty());
		}
	}

	static class DrugStoreSymptomTouchListener extends KeyboardHider {
		DrugStoreSymptomTouchListener(DrugStoreSymptomDrugList activity) {
			super(activity);
		}
	}
}
