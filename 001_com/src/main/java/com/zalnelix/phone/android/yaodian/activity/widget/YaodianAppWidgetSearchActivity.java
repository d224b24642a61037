package com.zalnelix.phone.android.yaodian.activity.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;
import com.zalnelix.phone.android.yaodian.views.CustomAutoCompleteTextView;

import java.util.ArrayList;

/**
 * Text search screen opened from the widget. Input, item clicks and the go button are handled by
 * listeners that receive this activity.
 */
public class YaodianAppWidgetSearchActivity extends Activity {

	CustomAutoCompleteTextView searchInput = null;
	ImageView searchIcon;
	ProgressBar progressBar;
	SearchTask searchTask = null;
	ArrayAdapter adapter;
	ArrayList results = new ArrayList();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LogUtil.info("YaodianAppWidgetSearchActivity oncrease()");
		setContentView(R.layout.widget_touch_input);

		// A missing network only shows a toast. The screen still opens and binds its views.
		if (!NetworkUtils.isNetworkAvailable(this))
			Toast.makeText(this, "没有可用的网络", Toast.LENGTH_SHORT).show();

		bindProgressViews();
		bindSearchViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1000 with RESULT_OK fills the input. Its text comes from
		// ActivityResultHandler, and other results are ignored.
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
		// Cancels an unfinished search task when the screen leaves the foreground. This keeps it
		// from running on against a paused screen.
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
		// Drop-down width is fixed at 370 pixels, whatever the input width.
		searchInput.setDropDownWidth(370);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnClickListener(new SearchClickListener(this));
		searchInput.setOnItemClickListener(new SearchItemClickListener(this, gonext));
		gonext.setOnClickListener(new SearchButtonListener(this));
	}
}
