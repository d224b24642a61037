package com.zalnelix.phone.android.guide.activity;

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

/**
 * Same screen as DeseaseMoreRelativeDrug, but the disease name is used only for the title. Resume
 * events carry no name.
 */
public class DeseaseMoreRelativeDrugs extends BaseActivity {

	LinearLayout loadingLayout = null;
	LinearLayout errorLayout;
	ListView listView;
	ArrayList drugList;
	BaseListAdapter drugAdapter;
	String diseaseId;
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

		// Network type 0 is treated as offline. Only the error layout is shown, and initLogTag
		// with its list setup is skipped.
		if (networkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setOnClickListener(new DeseaseMoreRelativeDrugsClickListener(this));
			errorText = (TextView) errorLayout.findViewById(R.id.message);
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			initLogTag();
		}
	}

	final void initLogTag() {
		String title = getIntent().getStringExtra("deseaseName");

		// A missing or empty name falls back to "更多".
		setTitle2(TextUtils.isEmpty(title) ? "更多" : title);

		initBackButton();

		diseaseId = getIntent().getStringExtra("did");
		drugList = new ArrayList();
		listView = (ListView) findViewById(2131231094);

		drugAdapter = new DeseaseMoreRelativeDrugsAdapter(this, true, this, drugList, R.layout.drug_store_drug_item, listView);
		drugAdapter.setItemClickListener(new DeseaseMoreRelativeDrugsItemClickListener(this));
		listView.setAdapter(drugAdapter);

		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		new DeseaseMoreRelativeDrugsLoadTask(this).execute("0");
	}

	@Override
	protected void onResume() {
		// The same event name goes to two trackers: EventHook with an empty label, and
		// MobclickAgent with the user id.
		EventHook.getInstance(this).sendEventMsg("guide_common_sympton_drug_relative_drug", getUserId2(), "");
		MobclickAgent.onEvent(this, "guide_common_sympton_drug_relative_drug", getUserId2());
		super.onResume();
	}

	View.OnTouchListener touchListener = new DeseaseMoreRelativeDrugsTouchListener(this);
}
