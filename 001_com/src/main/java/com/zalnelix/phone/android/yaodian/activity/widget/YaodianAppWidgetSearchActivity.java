/*
 * A typing search screen opened from the widget. Each text change cancels the running SearchTask
 * and starts a new one with the trimmed text; its result replaces the results list and the box's
 * adapter, then opens the drop-down. Picking a suggestion clicks the go button, whose listener
 * hands the box's text to WidgetSearch.search. onPause cancels the running task, and a voice
 * result arriving with VoiceSearch.REQUEST_CODE is written into the box, which starts a fresh
 * request.
 */
package com.zalnelix.phone.android.yaodian.activity.widget;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;
import com.zalnelix.phone.android.yaodian.helper.VoiceSearch;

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

public class YaodianAppWidgetSearchActivity extends Activity {

	CustomAutoCompleteTextView searchInput = null;
	ImageView searchIcon;
	ProgressBar progressBar;
	SearchTask searchTask = null;
	ArrayAdapter adapter;
	/**
	 * Holds the names from the last successful request; the adapter gets a copy, so clearing this
	 * list leaves the shown drop-down as it was.
	 */
	ArrayList results = new ArrayList();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LogUtil.info("YaodianAppWidgetSearchActivity oncrease()");
		setContentView(R.layout.widget_touch_input);

		// Only warns; the screen still opens, and requests are still made.
		if (!NetworkUtils.isNetworkAvailable(this))
			Toast.makeText(this, "没有可用的网络", Toast.LENGTH_SHORT).show();

		bindProgressViews();
		bindSearchViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the voice search's request with RESULT_OK fills the input. Its text comes from
		// ActivityResultHandler, and other results are ignored.
		if (requestCode == VoiceSearch.REQUEST_CODE && resultCode == RESULT_OK) {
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
		// cancel(true) may interrupt the background fetch, and a cancelled task never reaches
		// onPostExecute, so no result lands in a paused screen.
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
		// AutoCompleteTextView treats a threshold of 0 as 1, so one typed character is enough to
		// filter.
		searchInput.setThreshold(0);
		// The width is given in pixels.
		searchInput.setDropDownWidth(370);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnClickListener(new SearchClickListener(this));
		searchInput.setOnItemClickListener(new SearchItemClickListener(this, gonext));
		gonext.setOnClickListener(new SearchButtonListener(this));
	}

	/** The words the server has for what is typed (search_suggest), offered under the box. */
	static class SearchTask extends AsyncTask<String, Void, ArrayList> {
		private final YaodianAppWidgetSearchActivity activity;

		SearchTask(YaodianAppWidgetSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.searchIcon.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			return YaodianManager.getInstance(activity).getList("search_suggest", "key", params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			activity.progressBar.setVisibility(View.GONE);
			activity.searchIcon.setVisibility(View.VISIBLE);
			// A failed request leaves the earlier suggestions in place.
			if (result == null) {
				return;
			}
			activity.results.clear();
			for (Object row : result) {
				activity.results.add(String.valueOf(((HashMap) row).get("name")));
			}
			// A new adapter: the box's filter keeps a copy of the words it last filtered.
			activity.adapter = new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, new ArrayList(activity.results));
			activity.searchInput.setAdapter(activity.adapter);
			// showDropDown needs the box attached to a window; this check skips it when the result
			// arrives before the box is attached or after its window is gone.
			if (!activity.results.isEmpty() && activity.searchInput.getWindowToken() != null) {
				activity.searchInput.showDropDown();
			}
		}
	}

	/** Each change of the text asks for its words (the last request only). */
	static class SearchTextWatcher implements TextWatcher {
		private final YaodianAppWidgetSearchActivity activity;

		SearchTextWatcher(YaodianAppWidgetSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Choosing a suggestion replaces the text. Returning here keeps that change from
			// firing a new request, and the item click starts the search instead.
			if (activity.searchInput.isPerformingCompletion()) {
				return;
			}
			if (activity.searchTask != null) {
				// Cancelling first means a slower, older reply can't overwrite the list for newer
				// text.
				activity.searchTask.cancel(true);
			}
			String key = s.toString().trim();
			// Blank or whitespace-only text starts nothing, so the last list stays.
			if (key.length() > 0) {
				activity.searchTask = new SearchTask(activity);
				activity.searchTask.execute(key);
			}
		}
	}

	/** A tap on the box shows the words it has. */
	static class SearchClickListener extends SuggestionShower {
		SearchClickListener(YaodianAppWidgetSearchActivity activity) {
			super(activity.searchInput);
		}
	}

	/** A word picked from the list is searched at once. */
	static class SearchItemClickListener implements AdapterView.OnItemClickListener {
		private final Button go;

		SearchItemClickListener(YaodianAppWidgetSearchActivity activity, Button go) {
			this.go = go;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Runs SearchButtonListener through the button, so a picked word is searched by the
			// same code as a tap on the button; the box already holds the picked word.
			go.performClick();
		}
	}

	/** Searches the app's content for the words (GlobalSearchActivity). */
	static class SearchButtonListener implements View.OnClickListener {
		private final YaodianAppWidgetSearchActivity activity;

		SearchButtonListener(YaodianAppWidgetSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Passes the whole text untrimmed, even when the box is empty.
			WidgetSearch.search(activity, activity.searchInput.getText().toString());
		}
	}
}
