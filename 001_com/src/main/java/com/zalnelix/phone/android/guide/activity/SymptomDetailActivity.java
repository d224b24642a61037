package com.zalnelix.phone.android.guide.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;

/**
 * Symptom description with a related-symptom list that opens beside the title and widens it.
 */
public class SymptomDetailActivity extends BaseActivity {
	LinearLayout titleBar = null;
	LinearLayout errorLayout;
	String symptomName;
	ListView detailList;
	ListView relatedList;
	DetailSymptomAdapter detailAdapter;
	RelatedSymptomAdapter relatedAdapter;
	private String sid;

	private TextView errorText;

	private TextView titleText;

	private int titleWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_symptom_layout);

		int netWorkState = NetworkChangeReceiver.getNetworkType();
		titleBar = ((LinearLayout) findViewById(R.id.title_bar));
		errorLayout = ((LinearLayout) findViewById(R.id.error_layout));
		// Same offline rule as elsewhere: state 0 shows the error layout and skips loading.
		if (netWorkState == 0) {
			errorLayout.setVisibility(0);
			errorLayout.setOnClickListener(new SymptomErrorClickListener(this));
			errorText = ((TextView) errorLayout.findViewById(R.id.error_text));
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			initLogTag();
		}
	}

	final void initLogTag() {
		loadSymptom();
	}

	private void loadSymptom() {
		setTitle2("症状说明书");
		initBackButton();
		this.sid = getIntent().getStringExtra("sid");
		// Without a sid the views are never looked up, so titleText and relatedList stay null and
		// collapseList and expandList must not run.
		if (TextUtils.isEmpty(this.sid)) {
			showShortToast("没有传入有效的症状ID");
			errorLayout.setVisibility(0);
		} else {
			this.titleText = ((TextView) findViewById(R.id.title));
			// The declared title width is saved once so collapseList can restore it after
			// expandList widens the title.
			this.titleWidth = this.titleText.getLayoutParams().width;
			this.detailList = ((ListView) findViewById(R.id.detail_list));
			this.relatedList = ((ListView) findViewById(R.id.symptom_related_list));
			this.relatedList.setOnTouchListener(new OrderStatusReceiver(this));
			this.titleText.setOnClickListener(new TitleClickListener(this));
			this.titleBar.setVisibility(0);
			this.relatedList.setVisibility(8);
			new SymptomLoadTask(this).execute(new String[] { this.sid });
		}
	}

	@Override
	protected void onResume() {
		EventHook.getInstance(this).sendEventMsg("symptom_explain_show_count", getUserId2(), symptomName);
		super.onResume();
	}

	private void setTabStyle(TextView arrow, boolean isSelected) {
		if (isSelected) {

			arrow.getPaint().setFlags(64);

			arrow.setTextColor(-1);

			arrow.setBackgroundColor(Color.parseColor("#2486d0"));
		} else {

			arrow.getPaint().setFlags(8);

			arrow.getPaint().setAntiAlias(true);

			arrow.setBackgroundColor(0);

			arrow.setTextColor(Color.parseColor("#2486d0"));
		}
	}

	final void collapseList() {
		// Restores the saved width, then hides the list.
		this.titleText.setLayoutParams(new LinearLayout.LayoutParams(this.titleWidth, this.titleText.getLayoutParams().height));
		this.relatedList.setVisibility(8);
	}

	final void expandList() {
		this.relatedList.setVisibility(0);
		// The new params carry only width and height, so any weight or margins from the layout are
		// dropped. The title grows by the list's declared width.
		this.titleText.setLayoutParams(new LinearLayout.LayoutParams(this.relatedList.getLayoutParams().width + this.titleWidth, this.titleText.getLayoutParams().height));
	}
}
