/*
 * Shows one disease's instruction text in a top list, next to a list of section titles that the
 * title view opens and closes. onCreate checks the network: on type 0 it shows the error_layout
 * view, and a tap on it retries initLogTag. loadDetail reads the did extra; with a valid id it
 * wires up the title and both lists and starts a load task. On success the task builds both
 * adapters from one section list and hooks title taps to the text. The title's starting width is
 * saved so that collapsing can restore it.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.List;
import java.util.HashMap;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.guide.adapter.InstructionSections;
import com.zalnelix.phone.android.yaodian.R;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;

public class DiseaseDetailActivity extends BaseActivity {

	/**
	 * Holds the mLayoutLoading view, which is shown while the request runs and hidden when the
	 * reply arrives.
	 */
	LinearLayout errorLayout = null;
	/**
	 * Holds the error_layout view, shown when there is no network, no id or a failed load.
	 */
	LinearLayout contentLayout;
	private TextView errorText;
	ListView listViewTop;
	ListView listViewBottom;
	/**
	 * Filled in by the load task's query; the local variable of the same name in loadDetail does
	 * not set this field.
	 */
	String diseaseId;
	/**
	 * The title's width from its layout params, read before any expansion so collapseTitle can put
	 * it back.
	 */
	private int titleWidth = 0;
	private TextView titleView;
	DiseaseDetailTopAdapter topAdapter;
	DiseaseDetailBottomAdapter bottomAdapter;

	// Lets the listener classes of this package apply the title style.
	static void access$1800(DiseaseDetailActivity activity, TextView view, boolean selected) {
		// selected true gives the filled style and false the underlined one.
		activity.applyUnderlineStyle(view, selected);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_disease_detail);

		int networkState = NetworkChangeReceiver.getNetworkType();

		errorLayout = (LinearLayout) findViewById(R.id.mLayoutLoading);
		contentLayout = (LinearLayout) findViewById(R.id.error_layout);

		// Type 0 is handled as offline; the error view then gets a retry listener and the fixed
		// network message.
		if (networkState == 0) {
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.setOnClickListener(new DiseaseDetailClickListener(this));
			errorText = (TextView) contentLayout.findViewById(R.id.message);
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			initLogTag();
		}
	}

	final void initLogTag() {
		loadDetail();
	}

	private void loadDetail() {
		setTitle2("疾病说明书");
		initBackButton();

		String diseaseId = getIntent().getStringExtra("did");

		// An empty or null id shows a toast and the error view and starts no request, so the title
		// listener and the lists are never set up.
		if (TextUtils.isEmpty(diseaseId)) {
			showShortToast("没有传入有效的疾病ID");
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			titleView = (TextView) findViewById(R.id.mTextViewTitle);
			titleWidth = titleView.getLayoutParams().width;
			listViewTop = (ListView) findViewById(2131231086);
			listViewBottom = (ListView) findViewById(2131231089);

			// Touches on the titles list go to the keyboard-hiding listener.
			listViewBottom.setOnTouchListener(new DiseaseDetailTouchListener(this));

			titleView.setOnClickListener(new DiseaseDetailTitleClickListener(this));

			// The loading view is shown and the titles list starts hidden; the title tap is what
			// opens it.
			errorLayout.setVisibility(View.VISIBLE);
			listViewBottom.setVisibility(View.GONE);

			new DiseaseDetailLoadTask(this).execute(diseaseId);
		}
	}

	@Override
	protected void onResume() {
		EventHook.getInstance(this).sendEventMsg("guide_diease_detail_show", getUserId2(), diseaseId);
		super.onResume();
	}

	/**
	 * Restores the saved width and hides the titles list. It runs both from a title tap and from
	 * the runnable handed to jumpOnTitle.
	 */
	final void collapseTitle() {
		titleView.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, titleView.getLayoutParams().height));
		listViewBottom.setVisibility(View.GONE);

	}

	/**
	 * The title widens by the titles list's width. For example, a 120 px title next to a 200 px
	 * list becomes 320 px. The list is made visible before its params are read.
	 */
	final void expandTitle() {
		listViewBottom.setVisibility(View.VISIBLE);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(listViewBottom.getLayoutParams().width + titleWidth,
				titleView.getLayoutParams().height));

	}

	/**
	 * setFlags replaces every paint flag, so the underline branch has to turn anti-aliasing back
	 * on. The selected branch sets only the linear-text flag.
	 */
	private void applyUnderlineStyle(TextView textView, boolean response) {
		if (response) {
			textView.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(Color.parseColor("#2486d0"));
		} else {
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			textView.getPaint().setAntiAlias(true);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(Color.parseColor("#2486d0"));
		}
	}

	/** The disease's sections. */
	static class DiseaseDetailTopAdapter extends InstructionSections {
		DiseaseDetailTopAdapter(Context context, List sections) {
			super(context, sections);
		}
	}

	/** The disease's section titles. */
	static class DiseaseDetailBottomAdapter extends InstructionSections.Titles {
		DiseaseDetailBottomAdapter(Context context, List sections) {
			super(context, sections);
		}
	}

	/** The note of a missing network: a tap tries again. */
	static class DiseaseDetailClickListener implements View.OnClickListener {
		private final DiseaseDetailActivity activity;

		DiseaseDetailClickListener(DiseaseDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.contentLayout.setVisibility(View.GONE);
			activity.initLogTag();
		}
	}

	static class DiseaseDetailTouchListener extends KeyboardHider {
		DiseaseDetailTouchListener(DiseaseDetailActivity activity) {
			super(activity);
		}
	}

	/** The title opens the section titles beside the text, or closes them. */
	static class DiseaseDetailTitleClickListener implements View.OnClickListener {
		private final DiseaseDetailActivity activity;

		DiseaseDetailTitleClickListener(DiseaseDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The titles list's visibility is the toggle state: if it is not visible, this tap
			// opens it.
			boolean open = activity.listViewBottom.getVisibility() != View.VISIBLE;
			if (open) {
				activity.expandTitle();
			} else {
				activity.collapseTitle();
			}
			// The tapped view gets the filled style when opening and the underlined style when
			// closing.
			access$1800(activity, (TextView) v, open);
		}
	}

	/** The disease's instructions (disease_instruction) fill both lists. */
	static class DiseaseDetailLoadTask extends LoadTask.Record {
		private final DiseaseDetailActivity activity;

		DiseaseDetailLoadTask(DiseaseDetailActivity activity) {
			super(activity, "disease_instruction");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Records the id before the request pairs are built, so onResume's event can carry it.
			activity.diseaseId = (String) args[0];
			return new Object[] { "id", args[0] };
		}

		@Override
		protected void loaded(HashMap record) {
			activity.errorLayout.setVisibility(View.GONE);
			// A null record hides the loading view and shows the error view with no retry listener
			// attached.
			if (record == null) {
				activity.contentLayout.setVisibility(View.VISIBLE);
				return;
			}
			// Both adapters receive the same section list.
			List sections = InstructionSections.of(record);
			activity.topAdapter = new DiseaseDetailTopAdapter(activity, sections);
			activity.listViewTop.setAdapter(activity.topAdapter);
			activity.bottomAdapter = new DiseaseDetailBottomAdapter(activity, sections);
			activity.listViewBottom.setAdapter(activity.bottomAdapter);
			// The runnable passed here closes the titles list and returns the title view to its
			// underlined style.
			InstructionSections.jumpOnTitle(activity.listViewBottom, activity.listViewTop, new Runnable() {
				@Override
				public void run() {
					activity.collapseTitle();
					access$1800(activity, activity.titleView, false);
				}
			});
		}
	}
}
