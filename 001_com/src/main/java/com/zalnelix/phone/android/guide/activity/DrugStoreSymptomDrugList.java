package com.zalnelix.phone.android.guide.activity;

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

/**
 * Paged drugs for one drugstore symptom, with the id taken from "sid". Reuses the
 * DrugClassifyDetailInfo layout.
 */
public class DrugStoreSymptomDrugList extends BaseActivity {
	LinearLayout contentLayout;
	ViewGroup rootView;
	String storeTel;
	private ListView drugListView;
	BaseListAdapter drugAdapter;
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
		// An empty "tel" extra falls back to the saved first-store phone number, or to "" if none
		// is saved.
		if(storeTel.length()==0){
			storeTel = PrefUtils.getString(this.activity, "pref_guide_around_first_store_tel", "");
		}
		activity3 = this;
		drugAdapter = new DrugStoreSymptomDrugAdapter(this, true, this, drugItems, R.layout.drug_store_drug_item, drugListView);
		drugAdapter.setItemClickListener(new DrugStoreSymptomItemClickListener(this));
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

		// The event label is the symptom id sid.
		EventHook.getInstance(this.activity).sendEventMsg("classify_drug_detail_show_count", sid, "");

		setTitle2(title);

		initBackButton();

		contentLayout = (LinearLayout) findViewById(R.id.mLayoutLoading);
		rootView = (ViewGroup) findViewById(R.id.error_layout);

		rootView.setOnClickListener(new DrugStoreSymptomClickListener(this));

		drugListView = (ListView) findViewById(2131231810);

	}

	final void loadDrugs() {
		// start equals the number of drugs already loaded: 0 on the first call, then the list size
		// for each further page.
		String requestUrl = MessageFormat.format("http://api.drugguide.example/yaodian.php?mod=drug_by_drugstore_symptom_id&id={0}&start={1}", sid, Integer
				.valueOf(drugItems.size()));

		LogUtil.log("url:" + requestUrl);
		sendRequest(requestUrl, new DrugStoreSymptomLoadTask(this));
	}

	View.OnTouchListener touchListener = new DrugStoreSymptomTouchListener(this);

}
