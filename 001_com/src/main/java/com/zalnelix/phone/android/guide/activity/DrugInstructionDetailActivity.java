/*
 * Shows one drug's instruction sections, next to a title list that opens and closes when the title
 * view is tapped. onCreate checks the network. On type 0 it shows the error view, sets the title
 * and back button, and lets a tap retry initLogTag. Otherwise loadDetail reads the did extra,
 * wires up the title and lists and starts a load task. On success the task fills both lists from
 * one section list and hooks title taps to the text. The title's width is saved when the views are
 * set up, so collapsing can return to it.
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

public class DrugInstructionDetailActivity extends BaseActivity {

	/**
	 * Holds the error_layout view, shown for no network, a missing id or a failed load.
	 */
	LinearLayout errorLayout = null;
	/**
	 * Holds the mLayoutLoading view, shown while the request is in flight.
	 */
	LinearLayout  contentLayout;
	private TextView errorText;
	ListView listViewTop;
	ListView listViewBottom;
	/**
	 * Set by the load task's query from the id passed to execute.
	 */
	String instructionId;
	
	/**
	 * Width taken from the title's layout params before it is ever widened.
	 */
	private int titleWidth = 0;
	private TextView titleView;
	DrugInstructionTopAdapter topAdapter;
	DrugInstructionBottomAdapter bottomAdapter;
	/**
	 * Read in loadDetail and sent with onResume's event; null if onCreate took the offline branch.
	 */
	private String drugId;

	// Lets the listener classes of this package apply the title style.
	static void access$1800(DrugInstructionDetailActivity activity, TextView view, boolean selected) {
		// true selects the filled style and false the underlined style.
		activity.applyUnderlineStyle(view, selected);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_instruction_detail);

		int networkState = NetworkChangeReceiver.getNetworkType();
		contentLayout = (LinearLayout) findViewById(R.id.mLayoutLoading);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);

		// Only type 0 is treated as offline. The title and back button are set here because
		// loadDetail, which normally sets them, is skipped.
		if (networkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);

			errorLayout.setOnClickListener(new DrugInstructionClickListener(this));
			errorText = (TextView) errorLayout.findViewById(R.id.message);
			errorText.setText("网络错误，请确保您的手机已经联网");
			setTitle2("药品说明书");
			initBackButton();
		} else {
			initLogTag();
		}
	}

	final void initLogTag() {
		loadDetail();
	}

	private void loadDetail() {
		setTitle2("药品说明书");
		initBackButton();

		drugId = getIntent().getStringExtra("did");

		// With no id the toast and error view appear and no views are wired up, so the title tap
		// does nothing.
		if (TextUtils.isEmpty(drugId)) {
			showShortToast( "没有传入有效的症状ID");
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			titleView = (TextView) findViewById(R.id.mTextViewTitle);
			titleWidth = titleView.getLayoutParams().width;
			listViewTop = (ListView) findViewById(2131231090);
			listViewBottom = (ListView) findViewById(2131231091);

			// Touches on the title list are passed to the keyboard-hiding listener.
			listViewBottom.setOnTouchListener(new DrugInstructionTouchListener(this));

			titleView.setOnClickListener(new DrugInstructionTitleClickListener(this));

			// The loading view is shown and the title list starts hidden until the title is
			// tapped.
			contentLayout.setVisibility(View.VISIBLE);
			listViewBottom.setVisibility(View.GONE);

			new DrugInstructionLoadTask(this).execute(drugId);
		}
	}

	/**
	 * setFlags overwrites all paint flags, which is why anti-aliasing is turned on again after the
	 * underline flag.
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

	@Override
	protected void onResume() {
		// Reports the view on every resume, along with the drug id read from the intent.
		EventHook.getInstance(this).sendEventMsg("guide_drug_instruction_detail_show", getUserId2(), drugId);
		super.onResume();
	}

	/**
	 * Puts back the saved width and hides the title list. It is called from the title tap and from
	 * the runnable passed to jumpOnTitle.
	 */
	final void collapseTitle() {
		titleView.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, titleView.getLayoutParams().height));
		listViewBottom.setVisibility(View.GONE);
	}

	/**
	 * Adds the title list's width to the saved one: a 150 px title with a 180 px list becomes 330
	 * px wide. The list is shown before its width is read.
	 */
	final void expandTitle() {
		listViewBottom.setVisibility(View.VISIBLE);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(listViewBottom.getLayoutParams().width + titleWidth,
				titleView.getLayoutParams().height));

	}

	/** The drug's sections. */
	static class DrugInstructionTopAdapter extends InstructionSections {
		DrugInstructionTopAdapter(Context context, List sections) {
			super(context, sections);
		}
	}

	/** The drug's section titles. */
	static class DrugInstructionBottomAdapter extends InstructionSections.Titles {
		DrugInstructionBottomAdapter(Context context, List sections) {
			super(context, sections);
		}
	}

	/** The note of a missing network: a tap tries again. */
	static class DrugInstructionClickListener implements View.OnClickListener {
		private final DrugInstructionDetailActivity activity;

		DrugInstructionClickListener(DrugInstructionDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.initLogTag();
		}
	}

	static class DrugInstructionTouchListener extends KeyboardHider {
		DrugInstructionTouchListener(DrugInstructionDetailActivity activity) {
			super(activity);
		}
	}

	/** The title opens the section titles beside the text, or closes them. */
	static class DrugInstructionTitleClickListener implements View.OnClickListener {
		private final DrugInstructionDetailActivity activity;

		DrugInstructionTitleClickListener(DrugInstructionDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The title list's visibility holds the open state, so a hidden list means this tap
			// opens it.
			boolean open = activity.listViewBottom.getVisibility() != View.VISIBLE;
			if (open) {
				activity.expandTitle();
			} else {
				activity.collapseTitle();
			}
			// The tapped title is filled when opened and underlined when closed.
			access$1800(activity, (TextView) v, open);
		}
	}

	/** The drug's instructions (drug_instruction) fill both lists. */
	static class DrugInstructionLoadTask extends LoadTask.Record {
		private final DrugInstructionDetailActivity activity;

		DrugInstructionLoadTask(DrugInstructionDetailActivity activity) {
			super(activity, "drug_instruction");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Stores the id given to execute before returning the request pairs.
			activity.instructionId = (String) args[0];
			return new Object[] { "id", args[0] };
		}

		@Override
		protected void loaded(HashMap record) {
			// The loading view is hidden whether or not the load succeeded.
			activity.contentLayout.setVisibility(View.GONE);
			// A null record shows the error view; no retry listener is attached on this path.
			if (record == null) {
				activity.errorLayout.setVisibility(View.VISIBLE);
				return;
			}
			// Both adapters are built from this same section list.
			List sections = InstructionSections.of(record);
			activity.topAdapter = new DrugInstructionTopAdapter(activity, sections);
			activity.listViewTop.setAdapter(activity.topAdapter);
			activity.bottomAdapter = new DrugInstructionBottomAdapter(activity, sections);
			activity.listViewBottom.setAdapter(activity.bottomAdapter);
			// The runnable given here closes the title list and returns the title view to its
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
