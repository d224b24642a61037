/*
 * Search screen for news: a keyword can be typed, spoken through the phone's speech recognizer, or
 * tapped from a grid of hot words. Hot words arrive in batches fetched from an offset equal to the
 * number already held, and each batch is drawn as five more ViewFlipper pages of 4 by 4 cells. The
 * More button flips pages and fetches the next batch from the last page while hasMore holds. A
 * search runs SearchWordsTask, which opens the result screen, or the no-result screen with a
 * fallback list.
 */
package com.zalnelix.phone.android.info.activity;

import java.util.Map;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import android.view.KeyEvent;
import android.net.Uri;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.InfoUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Vector;

public class InfoSearch extends BaseActivity {
	/**
	 * onActivityResult runs before onResume, so this flag keeps onResume from clearing the
	 * recognized text. It is reset right after that check.
	 */
	private boolean returnedFromVoice = false;
	EditText searchInput = null;
	/**
	 * Every batch is accumulated here, and its size is the start offset of the next fetch.
	 */
	Vector hotWords = new Vector();
	int startIndex = 0;
	/**
	 * Becomes false once a batch arrives whose size is not a multiple of 80.
	 */
	boolean hasMore = true;
	ViewFlipper pageFlipper = null;
	private LinearLayout pageContainer = null;
	private Button moreButton = null;
	AnimationSet fadeInAnimation;
	AnimationSet fadeOutAnimation;
	private LoadHotWordsTask hotWordsTask;
	private SearchWordsTask searchTask;
	/**
	 * Captured by the SearchWordsTask constructor, so it must be set before doSearch.
	 */
	String searchKeyword;
	private ImageView voiceButton;
	ProgressDialog loadingDialog;

	ConfirmDialog voiceDownloadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_search);
		initLogTag();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code used by VoiceClickListener. Only the first match is used, and
		// it is searched at once when online.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			// Use the first voice recognition result as the keyword.
			returnedFromVoice = true;
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches != null && matches.size() > 0) {
				if (matches.get(0) != null) {
					searchInput.setText(matches.get(0));
					searchKeyword = matches.get(0);
					if (!NetworkUtils.isNetworkAvailable(activity)) {
						super.showShortToast("网络异常");
					} else {
						doSearch();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!returnedFromVoice) {
			// The input is cleared on every resume except a return from voice input.
			searchInput.setText("");
		}
		returnedFromVoice = false;
	}

	private void initLogTag() {
		initViews();
		initData();
	}

	private void initData() {
		searchInput.requestFocus();
		// Reset to 0 here; LoadHotWordsTask stores the current time after each successful fetch.
		InfoUtils.saveTime(activity, 0L);
		fadeInAnimation = AnimationPool.createInAnimation(500);
		fadeOutAnimation = AnimationPool.createOutAnimation(500);
		loadingDialog = new ProgressDialog(activity);
		loadHotWords();
	}

	private void initViews() {
		setTitle2("搜索");
		initBackButton();
		searchInput = (EditText) findViewById(R.id.info_search_editText);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		// Built in code and added to the container so that pages can be appended as batches
		// arrive.
		pageFlipper = new ViewFlipper(this);
		pageContainer = (LinearLayout) findViewById(R.id.info_search_page_view_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pageContainer.addView(pageFlipper, params);
		moreButton = (Button) findViewById(R.id.info_search_more_button);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = 15;
		layoutParams.bottomMargin = 15;
		layoutParams.gravity = Gravity.CENTER;
		findViewById(R.id.info_search_button).setOnClickListener(
				new SearchClickListener(this));
		voiceButton = (ImageView) findViewById(R.id.info_search_speak_button);
		voiceButton.setOnClickListener(new VoiceClickListener(this));
	}

	/**
	 * A running fetch is cancelled first, so only the newest batch is appended.
	 */
	final void loadHotWords() {
		if (hotWordsTask != null
				&& hotWordsTask.getStatus() == AsyncTask.Status.RUNNING) {
			hotWordsTask.cancel(true);
		}
		hotWordsTask = new LoadHotWordsTask(this);
		hotWordsTask.execute();
	}

	final void doSearch() {
		if (searchTask != null
				&& searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			searchTask.cancel(true);
		}
		searchTask = new SearchWordsTask(this);
		searchTask.execute();
	}

	final void showVoiceDownloadDialog() {
		voiceDownloadDialog = new ConfirmDialog(activity);
		voiceDownloadDialog.setCancelable(false);
		String packageName = InfoSearch.this.getResources().getString(
				R.string.speech_package_name);
		voiceDownloadDialog.setTitle("语音识别");
		voiceDownloadDialog.setContent((CharSequence) "需要语音识别包,"
				+ " 现在下载吗？");
		voiceDownloadDialog.setConfirmText("确定");
		voiceDownloadDialog
				.setConfirmListener(new VoiceDownloadOkListener(this, packageName));
		voiceDownloadDialog.setCancelText("取消");
		voiceDownloadDialog.setCancelListener(new VoiceDownloadCancelListener(this));
		voiceDownloadDialog.show();
	}

	/**
	 * A null batch (failed request) and an empty batch both show the same toast and change
	 * nothing. from is the old size, so only the new words are rendered.
	 */
	public void appendHotWords(Vector hotWords) {
		if (hotWords == null) {
			super.showShortToast("获取热搜索词失败");
		} else if (hotWords.size() == 0) {
			super.showShortToast("获取热搜索词失败");
		} else {
			int from = this.hotWords.size();
			for (int i = 0; i < hotWords.size(); i++) {
				this.hotWords.add(hotWords.get(i));
			}
			// Example: a batch of 80 keeps hasMore true, while a batch of 35 sets it false. A
			// batch of 160 is also a multiple of 80 and keeps it true.
			if (hotWords.size() % 80 != 0) {
				hasMore = false;
			}
			int to = this.hotWords.size();
			if (this.hotWords.size() <= 0) {
				moreButton.setVisibility(View.GONE);
			}
			renderHotWords(from, to);
		}
	}

	/**
	 * Always builds 5 pages × 4 rows × 4 cells = 80 cells, whatever the batch size. When from
	 * reaches the end of the list it wraps to 0, and since to is the list size, the remaining
	 * cells repeat words from the start of the whole list. For example, with 35 words, cells 36 to
	 * 70 repeat words 0 to 34 and cells 71 to 80 repeat words 0 to 9.
	 */
	private void renderHotWords(int from, int to) {
		// A fresh listener replaces the old one on each render.
		moreButton.setOnClickListener(new MoreWordsClickListener(this));
		for (int i = 0; i < 5; i++) { // Five layouts.
			LinearLayout pageLayout = new LinearLayout(this);
			pageLayout.setOrientation(LinearLayout.VERTICAL);
			for (int j = 0; j < 4; j++) { // Four rows.
				LinearLayout rowLayout = new LinearLayout(this);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rowParams.topMargin = 10;
				for (int k = 0; k < 4; k++) { // Four columns.
					TextView wordTextView = new TextView(this);
					if (from < to) {
						wordTextView.setText((CharSequence) hotWords.get(from));
					} else {
						wordTextView.setText("");
					}
					wordTextView.setTextSize(16);
					wordTextView.setTextColor(Color.BLACK);
					wordTextView.setGravity(Gravity.CENTER);
					wordTextView.setBackgroundResource(R.drawable.word_back);
					wordTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					wordTextView.setSingleLine(true);
					// -1 repeats the marquee without limit.
					wordTextView.setMarqueeRepeatLimit(-1);
					wordTextView.setOnClickListener(new HotWordClickListener(this,
							wordTextView));
					// The width of 70 is in pixels, and the weight of 1 shares each row's width
					// equally among its four cells.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(70,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.leftMargin = 5;
					layoutParams.rightMargin = 5;
					layoutParams.weight = 1;
					rowLayout.addView(wordTextView, layoutParams);
					from++;
					if (from >= hotWords.size()) {
						from = 0;
					}
				}
				pageLayout.addView(rowLayout, rowParams);
			}
			searchInput.requestFocus();

			// New pages are appended after the existing ones, so earlier batches stay reachable.
			pageFlipper.addView(pageLayout);
			moreButton.setVisibility(View.VISIBLE);

		}
	}

	/** The enter key searches the words typed. */
	static class SearchKeyListener implements View.OnKeyListener {
		private final InfoSearch activity;

		SearchKeyListener(InfoSearch activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acting only on ACTION_UP makes one key press search once. Returning true consumes
			// the key, so no newline reaches the input.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				new SearchClickListener(activity).onClick(v);
				return true;
			}
			return false;
		}
	}

	/** The words typed are searched. */
	static class SearchClickListener implements View.OnClickListener {
		private final InfoSearch activity;

		SearchClickListener(InfoSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Trimmed first, so input made only of spaces counts as empty.
			String words = activity.searchInput.getText().toString().trim();
			if (words.length() == 0) {
				activity.showShortToast("请输入搜索内容");
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				activity.showShortToast("网络异常");
				return;
			}
			activity.searchKeyword = words;
			activity.doSearch();
		}
	}

	/** A hot word is searched. */
	static class HotWordClickListener implements View.OnClickListener {
		private final InfoSearch activity;
		private final TextView word;

		HotWordClickListener(InfoSearch activity, TextView word) {
			this.activity = activity;
			this.word = word;
		}

		@Override
		public void onClick(View v) {
			// Cells with no text do nothing.
			if (word.getText().length() == 0) {
				return;
			}
			// Copies the word into the input, because the search listener reads the keyword from
			// there.
			activity.searchInput.setText(word.getText());
			new SearchClickListener(activity).onClick(v);
		}
	}

	/** The next page of hot words; after the last one, more are fetched. */
	static class MoreWordsClickListener implements View.OnClickListener {
		private final InfoSearch activity;

		MoreWordsClickListener(InfoSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The fetch runs asynchronously while the flip happens at once. From the last page,
			// showNext therefore wraps to the first page before the new pages are added.
			if (activity.pageFlipper.getDisplayedChild() == activity.pageFlipper.getChildCount() - 1 && activity.hasMore) {
				activity.loadHotWords();
			}
			activity.pageFlipper.setInAnimation(activity.fadeInAnimation);
			activity.pageFlipper.setOutAnimation(activity.fadeOutAnimation);
			activity.pageFlipper.showNext();
		}
	}

	/** The words are said (the phone's speech recognition, answered as request 1000); without it, it is offered. */
	static class VoiceClickListener implements View.OnClickListener {
		private final InfoSearch activity;

		VoiceClickListener(InfoSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出搜索内容");
			try {
				// Code 1000 is checked in onActivityResult.
				activity.startActivityForResult(intent, 1000);
			} catch (ActivityNotFoundException e) {
				// No activity can handle the recognizer intent, so a download of the speech
				// package is offered instead.
				activity.showVoiceDownloadDialog();
			}
		}
	}

	/** The speech package is fetched from the market. */
	static class VoiceDownloadOkListener implements DialogInterface.OnClickListener {
		private final InfoSearch activity;
		private final String packageName;

		VoiceDownloadOkListener(InfoSearch activity, String packageName) {
			this.activity = activity;
			this.packageName = packageName;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			try {
				// Opens the package's store page; without a store app, a toast is shown.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException e) {
				activity.showShortToast("未找到应用市场");
			}
		}
	}

	static class VoiceDownloadCancelListener implements DialogInterface.OnClickListener {
		VoiceDownloadCancelListener(InfoSearch activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** The hot words after those shown (info_hot_words). */
	static class LoadHotWordsTask extends AsyncTask<Void, Void, Vector> {
		private final InfoSearch activity;

		LoadHotWordsTask(InfoSearch activity) {
			this.activity = activity;
		}

		@Override
		protected Vector doInBackground(Void... params) {
			// The offset is the number of words already held. Each row's "word" goes through
			// String.valueOf, so a missing value becomes the text "null".
			ArrayList rows = YaodianManager.getInstance(activity).getList("info_hot_words", "start", activity.hotWords.size());
			if (rows == null) {
				return null;
			}
			Vector words = new Vector();
			for (Object row : rows) {
				words.add(String.valueOf(((Map) row).get("word")));
			}
			return words;
		}

		@Override
		protected void onPostExecute(Vector words) {
			if (words != null) {
				InfoUtils.saveTime(activity, System.currentTimeMillis());
			}
			activity.appendHotWords(words);
		}
	}

	/** The news found for the words (info_search): their list, else the newest news on the no-result screen. */
	static class SearchWordsTask extends AsyncTask<Void, Void, ArrayList[]> {
		private final InfoSearch activity;
		private final String keyword;

		SearchWordsTask(InfoSearch activity) {
			this.activity = activity;
			// Captured now, so edits made to the input while the search runs do not change what is
			// searched.
			this.keyword = activity.searchKeyword;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingDialog.setMessage("正在搜索...");
			activity.loadingDialog.show();
		}

		@Override
		protected ArrayList[] doInBackground(Void... params) {
			YaodianManager manager = YaodianManager.getInstance(activity);
			ArrayList found = manager.getList("info_search", "keyword", keyword, "start", 0);
			// A second request with an empty keyword is made only when the first succeeded but
			// found nothing. A failed first request gives null, and so does a non-empty one.
			return new ArrayList[] { found, found == null || !found.isEmpty() ? null : manager.getList("info_search", "keyword", "", "start", 0) };
		}

		@Override
		protected void onPostExecute(ArrayList[] result) {
			activity.loadingDialog.dismiss();
			// A null first list means the request failed.
			if (result[0] == null) {
				activity.showShortToast("网络异常");
				return;
			}
			boolean found = !result[0].isEmpty();
			Intent intent = new Intent(activity, found ? InfoSearchResult.class : InfoSearchNoResult.class);
			intent.putExtra("keyword", keyword);
			// Sends the list that was found; otherwise the fallback list; otherwise an empty list,
			// so the next screen never receives null.
			intent.putExtra("search_result", found ? result[0] : result[1] == null ? new ArrayList() : result[1]);
			activity.startActivity(intent);
		}
	}
}
