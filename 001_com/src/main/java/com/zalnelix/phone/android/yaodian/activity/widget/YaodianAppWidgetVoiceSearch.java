package com.zalnelix.phone.android.yaodian.activity.widget;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;
import com.zalnelix.phone.android.yaodian.views.CustomAutoCompleteTextView;

import java.util.ArrayList;

/**
 * Widget screen opened from the logo. It uses the same layout as the text search, but with Voice*
 * listeners and on BaseActivity.
 */
public class YaodianAppWidgetVoiceSearch extends BaseActivity {

	CustomAutoCompleteTextView searchInput = null;
	ImageView searchIcon;
	ProgressBar progressBar;
	VoiceSearchTask searchTask = null;
	ArrayAdapter adapter;
	ArrayList results = new ArrayList();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LogUtil.info("YaodianAppWidgetSearchActivity oncrease()");
		setContentView(R.layout.widget_touch_input);

		if (!NetworkUtils.isNetworkAvailable(this))
			Toast.makeText(this, "没有可用的网络", Toast.LENGTH_SHORT).show();

		bindProgressViews();
		bindSearchViews();
		// Runs after the views are bound, so the handler is set up before any result reaches
		// onActivityResult.
		initLogTag();
	}

	/**
	 * Hands this activity to the ActivityResultHandler singleton; getInstance() is called first.
	 */
	private void initLogTag() {
		ActivityResultHandler.getInstance();
		ActivityResultHandler.init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1000 with RESULT_OK fills the input with the handler's result text.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			searchInput.setText(ActivityResultHandler.getInstance().getResultText(data));
		}

	}

	private void bindProgressViews() {
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		progressBar = (ProgressBar) findViewById(R.id.search_go_progress);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels an unfinished voice search task when the screen leaves the foreground.
		if (searchTask != null) {
			if (!searchTask.isCancelled()) {
				searchTask.cancel(true);
			}
		}
	}

	private void bindSearchViews() {
		searchInput = (CustomAutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setActivity(this);
		searchInput.setHint("输入关键字");
		Button gonext = (Button) findViewById(R.id.search_go_btn);
		searchInput.setThreshold(0);
		// Drop-down width is fixed at 370 pixels.
		searchInput.setDropDownWidth(370);
		searchInput.addTextChangedListener(new VoiceTextWatcher(this));
		searchInput.setOnClickListener(new VoiceClickListener(this));
		searchInput.setOnItemClickListener(new VoiceItemClickListener(this, gonext));
		gonext.setOnClickListener(new VoiceButtonListener(this));
	}
}
