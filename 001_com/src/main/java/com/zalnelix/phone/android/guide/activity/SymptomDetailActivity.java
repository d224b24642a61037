/*
 * Shows the instructions for one symptom, given by the sid extra, as a list of sections, next to a
 * side list of related symptoms that the title opens and closes. When the network reads as
 * offline, onCreate shows a retry note. Otherwise loadSymptom finds the views, remembers the
 * title's layout width and starts SymptomLoadTask. The loaded record sets the title, the section
 * adapter and the related adapter, and tapping a related symptom starts a new instance of this
 * activity for its id. expandList and collapseList change the title's width by the related list's
 * width, and setTabStyle marks the title as open or closed.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.List;
import java.util.HashMap;
import java.util.ArrayList;
import android.graphics.Paint;
import android.widget.AdapterView;
import android.content.Intent;
import android.content.Context;
import android.view.View;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.guide.adapter.InstructionSections;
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

public class SymptomDetailActivity extends BaseActivity {
	LinearLayout titleBar = null;
	LinearLayout errorLayout;
	/**
	 * Filled only by a successful load, so a resume before the load finishes reports null in the
	 * event.
	 */
	String symptomName;
	ListView detailList;
	ListView relatedList;
	DetailSymptomAdapter detailAdapter;
	RelatedSymptomAdapter relatedAdapter;
	private String sid;

	private TextView errorText;

	private TextView titleText;

	/**
	 * The title's width as first found in its layout; collapseList restores it and expandList adds
	 * the related list's width to it.
	 */
	private int titleWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_symptom_layout);

		int netWorkState = NetworkChangeReceiver.getNetworkType();
		titleBar = ((LinearLayout) findViewById(R.id.title_bar));
		errorLayout = ((LinearLayout) findViewById(R.id.error_layout));
		if (netWorkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);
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
		// With no sid the toast and the note are shown and no request is made; this branch sets no
		// click listener on the note.
		if (TextUtils.isEmpty(this.sid)) {
			showShortToast("没有传入有效的症状ID");
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			this.titleText = ((TextView) findViewById(R.id.title));
			// Read before any expand, so this is the collapsed width.
			this.titleWidth = this.titleText.getLayoutParams().width;
			this.detailList = ((ListView) findViewById(R.id.detail_list));
			this.relatedList = ((ListView) findViewById(R.id.symptom_related_list));
			this.relatedList.setOnTouchListener(new OrderStatusReceiver(this));
			this.titleText.setOnClickListener(new TitleClickListener(this));
			this.titleBar.setVisibility(View.VISIBLE);
			// The related list starts hidden, and TitleClickListener tests this visibility to
			// decide between opening and closing it.
			this.relatedList.setVisibility(View.GONE);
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

			// setFlags replaces every paint flag, so the open state drops the underline and
			// anti-aliasing; the text is white on the fixed blue.
			arrow.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);

			arrow.setTextColor(Color.WHITE);

			arrow.setBackgroundColor(Color.parseColor("#2486d0"));
		} else {

			arrow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

			// Anti-aliasing is turned on again because the setFlags call just above cleared it.
			arrow.getPaint().setAntiAlias(true);

			arrow.setBackgroundColor(0);

			arrow.setTextColor(Color.parseColor("#2486d0"));
		}
	}

	final void collapseList() {
		// The new params keep the current height and put the saved collapsed width back.
		this.titleText.setLayoutParams(new LinearLayout.LayoutParams(this.titleWidth, this.titleText.getLayoutParams().height));
		this.relatedList.setVisibility(View.GONE);
	}

	final void expandList() {
		this.relatedList.setVisibility(View.VISIBLE);
		// Example: a title width of 200 px and a related list width of 300 px give a 500 px title
		// while the list is open; collapseList sets 200 px back.
		this.titleText.setLayoutParams(new LinearLayout.LayoutParams(this.relatedList.getLayoutParams().width + this.titleWidth, this.titleText.getLayoutParams().height));
	}

	/** The symptom's sections. */
	static class DetailSymptomAdapter extends InstructionSections {
		DetailSymptomAdapter(Context context, List sections) {
			super(context, sections);
		}
	}

	/** The symptoms related to it; one opens its own instructions. */
	static class RelatedSymptomAdapter extends android.widget.SimpleAdapter {
		RelatedSymptomAdapter(Context context, List related) {
			// Each row shows the name field of one related symptom map in Android's one-line list
			// item.
			super(context, related, android.R.layout.simple_list_item_1, new String[] { "name" }, new int[] { android.R.id.text1 });
		}
	}

	/** The note of a missing network: a tap tries again. */
	static class SymptomErrorClickListener implements View.OnClickListener {
		private final SymptomDetailActivity activity;

		SymptomErrorClickListener(SymptomDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.initLogTag();
		}
	}

	static class OrderStatusReceiver extends KeyboardHider {
		OrderStatusReceiver(SymptomDetailActivity activity) {
			super(activity);
		}
	}

	/** The title opens the related symptoms beside the text, or closes them. */
	static class TitleClickListener implements View.OnClickListener {
		private final SymptomDetailActivity activity;

		TitleClickListener(SymptomDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// open is true when the list is hidden now, and the same value picks the title's
			// style.
			boolean open = activity.relatedList.getVisibility() != View.VISIBLE;
			if (open) {
				activity.expandList();
			} else {
				activity.collapseList();
			}
			activity.setTabStyle((TextView) v, open);
		}
	}

	/** The symptom's instructions (symptom_instruction): its sections and the symptoms related to it. */
	static class SymptomLoadTask extends LoadTask.Record {
		private final SymptomDetailActivity activity;

		SymptomLoadTask(SymptomDetailActivity activity) {
			super(activity, "symptom_instruction");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// args[0] is the sid that was given to execute.
			return new Object[] { "id", args[0] };
		}

		@Override
		protected void loaded(HashMap record) {
			if (record == null) {
				activity.errorLayout.setVisibility(View.VISIBLE);
				activity.errorLayout.setOnClickListener(new SymptomErrorClickListener(activity));
				return;
			}
			// String.valueOf gives the text null when the record has no name.
			activity.symptomName = String.valueOf(record.get("name"));
			activity.setTitle2(activity.symptomName);
			activity.detailAdapter = new DetailSymptomAdapter(activity, InstructionSections.of(record));
			activity.detailList.setAdapter(activity.detailAdapter);
			// The related value is used only when it is an ArrayList; anything else, or no value,
			// gives an empty list and an empty side list. It is final so the click listener below
			// can read it.
			final List related = record.get("related") instanceof ArrayList ? (ArrayList) record.get("related") : new ArrayList();
			activity.relatedAdapter = new RelatedSymptomAdapter(activity, related);
			activity.relatedList.setAdapter(activity.relatedAdapter);
			activity.relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped row's id opens another instance of this screen; position indexes
					// related directly because the list has no header.
					activity.startActivity(new Intent(activity, SymptomDetailActivity.class).putExtra("sid",
							String.valueOf(((HashMap) related.get(position)).get("id"))));
				}
			});
		}
	}
}
