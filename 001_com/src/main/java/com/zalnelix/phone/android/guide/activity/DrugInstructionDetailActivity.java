package com.zalnelix.phone.android.guide.activity;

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

/**
 * Shows a drug's instructions in two lists. Tapping the title toggles the bottom list, widening
 * the title by its width.
 */
public class DrugInstructionDetailActivity extends BaseActivity {

	LinearLayout errorLayout = null;
	LinearLayout  contentLayout;
	private TextView errorText;
	ListView listViewTop;
	ListView listViewBottom;
	String instructionId;
	
	private int titleWidth = 0;
	private TextView titleView;
	DrugInstructionTopAdapter topAdapter;
	DrugInstructionBottomAdapter bottomAdapter;
	private String drugId;

	// Lets the listener classes of this package apply the title style.
	static void access$1800(DrugInstructionDetailActivity activity, TextView view, boolean selected) {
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

		// Unlike the other screens, the offline path still sets the title and back button, so the
		// user can leave.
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

		// Here "did" is a drug id. If it is empty, a toast and the error view are shown and
		// nothing loads.
		if (TextUtils.isEmpty(drugId)) {
			showShortToast( "没有传入有效的症状ID");
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			titleView = (TextView) findViewById(R.id.mTextViewTitle);
			// This is the collapsed width. Expanding adds the bottom list's width: 100 px plus 200
			// px gives 300 px.
			titleWidth = titleView.getLayoutParams().width;
			listViewTop = (ListView) findViewById(2131231090);
			listViewBottom = (ListView) findViewById(2131231091);

			listViewBottom.setOnTouchListener(new DrugInstructionTouchListener(this));

			titleView.setOnClickListener(new DrugInstructionTitleClickListener(this));

			// contentLayout holds mLayoutLoading and stays visible while the task loads.
			contentLayout.setVisibility(View.VISIBLE);
			listViewBottom.setVisibility(View.GONE);

			new DrugInstructionLoadTask(this).execute(drugId);
		}
	}

	/**
	 * true gives white text on a #2486d0 fill; false gives underlined #2486d0 text. setFlags
	 * replaces all paint flags, so anti-aliasing is set again.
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
		// drugId is set only by loadDetail, so on the offline path this is null.
		EventHook.getInstance(this).sendEventMsg("guide_drug_instruction_detail_show", getUserId2(), drugId);
		super.onResume();
	}

	final void collapseTitle() {
		titleView.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, titleView.getLayoutParams().height));
		listViewBottom.setVisibility(View.GONE);
	}

	final void expandTitle() {
		listViewBottom.setVisibility(View.VISIBLE);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(listViewBottom.getLayoutParams().width + titleWidth,
				titleView.getLayoutParams().height));

	}
}
