/*
 * Lists drugs page by page. The request form is chosen from the intent extras: store id, keyword,
 * search sid and type id. onCreate reads the extras and views, then builds the adapter and loads
 * the first page. Every load builds its URL with the current list size as the start offset and
 * hands it to sendRequest with a reply handler that appends the rows. After each page, the stored
 * phone number of the first nearby store is set on the adapter. A failed reply with nothing listed
 * shows the error view, and tapping it shows the loading view and loads again.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.List;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.helper.RowsReply;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.guide.adapter.DrugItemAdapter;
import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

public class DrugClassifyDetailInfo extends BaseActivity {

	private String drugId;
	private String keyWord;
	private String sid;
	LinearLayout contentLayout;
	ViewGroup rootView;
	String storeTel;
	private String storeId;
	private ListView drugListView;
	BaseListAdapter drugAdapter;
	/**
	 * Grows one page at a time and is never cleared in this class, so its size is always the next
	 * start offset.
	 */
	ArrayList drugItems = new ArrayList();
	Activity activity2;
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
		// Phone number stored under the nearby-store preference; empty when it has never been
		// saved.
		storeTel = PrefUtils.getString(this.activity, "pref_guide_around_first_store_tel", "");
		activity2 = this;
		// The adapter is built before loadDrugs runs, so the first reply has somewhere to append
		// its rows.
		drugAdapter = new DrugClassifyDetailAdapter(this, true, this, drugItems, R.layout.drug_store_drug_item, drugListView);
		drugAdapter.setListener(new DrugClassifyDetailItemClickListener(this));
		drugAdapter.init();
		drugListView.setAdapter(drugAdapter);

		loadDrugs();
	}

	private void initViews() {

		String title = getIntent().getStringExtra("name");
		if (!StringUtils.isNotEmpty(title, true)) {
			title = "药品";
		}
		drugId = getIntent().getStringExtra("drug_id");
		storeId = getIntent().getStringExtra("store_id");
		keyWord = getIntent().getStringExtra("keyWord");
		sid = getIntent().getStringExtra("sid");
		// The view event is keyed by the drug_id extra.
		EventHook.getInstance(this.activity).sendEventMsg("classify_drug_detail_show_count", drugId, "");

		setTitle2(title);

		initBackButton();

		// contentLayout holds the mLayoutLoading view and rootView holds the error_layout view.
		contentLayout = (LinearLayout) findViewById(R.id.mLayoutLoading);
		rootView = (ViewGroup) findViewById(R.id.error_layout);

		rootView.setOnClickListener(new DrugClassifyDetailClickListener(this));

		// The list is found by its numeric id.
		drugListView = (ListView) findViewById(2131231810);

	}

	private String requestUrl;

	final void loadDrugs() {
		// The checks run in order. A store id with no keyword lists that store's drugs of type
		// drugId. Any keyword searches the store given by sid with the encoded keyword, even if
		// store_id is also set. Otherwise drugs of type drugId are listed with no store.
		if(storeId!= null && keyWord == null){
			requestUrl = MessageFormat.format("http://api.drugguide.example/yaodian.php?mod=drug_in_store&sid={0}&tid={1}&start={2}", storeId,drugId, Integer.valueOf(drugItems.size()));
			Log.i("aaa", "1.URL : "+requestUrl);
		}else if(keyWord != null){
			// Uri.encode escapes the keyword so that spaces and non-ASCII text survive in the
			// query string.
			requestUrl = MessageFormat.format("http://api.drugguide.example/yaodian.php?mod=search_drug_in_store&sid={0}&key={1}&start={2}", sid,Uri.encode(keyWord), Integer.valueOf(drugItems.size()));
			Log.i("aaa", "2.URL : "+requestUrl);
		}else{
			requestUrl = MessageFormat.format("http://api.drugguide.example/yaodian.php?mod=drug_type_drug&tid={0}&start={1}", drugId, Integer.valueOf(drugItems.size()));
			Log.i("aaa", "3.URL : "+requestUrl);
		}
		LogUtil.log("url:" + requestUrl);
		sendRequest(requestUrl, new DrugClassifyDetailLoadTask(this));
	}

	View.OnTouchListener touchListener = new DrugClassifyDetailTouchListener(this);

	/** The drugs, with the store's number on their call buttons. */
	static class DrugClassifyDetailAdapter extends DrugItemAdapter {
		DrugClassifyDetailAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
		}
	}

	/** A drug opens its page; the end of the list loads the next page. */
	static class DrugClassifyDetailItemClickListener implements BaseListAdapter.Listener {
		private final DrugClassifyDetailInfo activity;

		DrugClassifyDetailItemClickListener(DrugClassifyDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			DrugItemAdapter.openDrug(activity, item);
		}

		@Override
		public void onLoadMore() {
			// loadDrugs reads the current size itself, so the listener passes nothing.
			activity.loadDrugs();
		}
	}

	/** The note of a failed load: a tap loads again. */
	static class DrugClassifyDetailClickListener implements View.OnClickListener {
		private final DrugClassifyDetailInfo activity;

		DrugClassifyDetailClickListener(DrugClassifyDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Swaps the error view for the loading view before reloading; paging continues from
			// the current size.
			activity.rootView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.loadDrugs();
		}
	}

	/** A page of drugs joins the list. */
	static class DrugClassifyDetailLoadTask extends RowsReply {
		private final DrugClassifyDetailInfo activity;

		DrugClassifyDetailLoadTask(DrugClassifyDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		protected void rows(ArrayList rows) {
			// The loading view is hidden on every reply, good or failed.
			activity.contentLayout.setVisibility(View.GONE);
			if (rows == null) {
				activity.drugAdapter.onLoadComplete();
				// The error view is shown only while the list is empty; after a failed later page
				// it is hidden and the rows stay.
				activity.rootView.setVisibility(activity.drugItems.isEmpty() ? View.VISIBLE : View.GONE);
				return;
			}
			activity.drugItems.addAll(rows);
			((DrugItemAdapter) activity.drugAdapter).setTel(activity.storeTel);
			// True is passed only when the page held rows.
			activity.drugAdapter.onLoadComplete(!rows.isEmpty());
		}
	}

	static class DrugClassifyDetailTouchListener extends KeyboardHider {
		DrugClassifyDetailTouchListener(DrugClassifyDetailInfo activity) {
			super(activity);
		}
	}
}
