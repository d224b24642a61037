package com.zalnelix.phone.android.info.activity;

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
	private boolean returnedFromVoice = false;
	EditText searchInput = null;
	Vector hotWords = new Vector();
	int startIndex = 0;
	boolean hasMore = true;
	ViewFlipper pageFlipper = null;
	private LinearLayout pageContainer = null;
	private Button moreButton = null;
	AnimationSet fadeInAnimation;
	AnimationSet fadeOutAnimation;
	private LoadHotWordsTask hotWordsTask;
	private SearchWordsTask searchTask;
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

	private void renderHotWords(int from, int to) {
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
					wordTextView.setMarqueeRepeatLimit(-1);
					wordTextView.setOnClickListener(new HotWordClickListener(this,
							wordTextView));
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

			pageFlipper.addView(pageLayout);
			moreButton.setVisibility(View.VISIBLE);

		}
	}

}
