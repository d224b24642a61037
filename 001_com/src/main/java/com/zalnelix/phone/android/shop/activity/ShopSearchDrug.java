/*
 * Search screen for drugs: onCreate builds a flipper of keyword pages and starts LoadKeywordsTask,
 * whose reply is parsed by parseKeywords and laid out by fillKeywordGrid. Tapping a cell, or
 * tapping the button beside the box when text is typed, goes through searchKeyword to
 * ShopDrugShopSearchList. The voice button asks a speech recogniser for request 1000; when none is
 * installed, it offers a download page instead. The recognised text reaches searchEdit through
 * onActivityResult, and fromVoiceInput stops onResume, which runs after it, from clearing that
 * text.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopSearchDrug extends BaseActivity {
	ConfirmDialog downloadDialog;
	LinearLayout historyLayout;
	/**
	 * Set by onActivityResult and cleared by onResume, so only the resume that directly follows a
	 * voice result keeps the box's text.
	 */
	private boolean fromVoiceInput = false;
	EditText searchEdit = null;
	/**
	 * Keyword strings from the last successful load, read by index in fillKeywordGrid and replaced
	 * whole on every reload.
	 */
	Vector keywords = new Vector();
	int keywordOffset = 0;
	boolean isFirstLoad = true;
	ViewFlipper keywordFlipper = null;
	private LinearLayout flipperContainer = null;
	AnimationSet fadeInAnimation = null; 
	AnimationSet fadeOutAnimation = null;
	TextView changeGroupButton = null;
	boolean pending = false;
	private ImageView voiceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_search);
		searchEdit = (EditText)this.findViewById(R.id.searchEdit);
		initLogTag();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 1000: result of the voice recognition request
		if(requestCode == 1000 && resultCode == RESULT_OK){
			fromVoiceInput = true;
	        ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        if(matches != null && matches.size() > 0 && matches.get(0) != null) {
	            searchEdit.setText(matches.get(0));
	        }
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		searchEdit.requestFocus();
		// The keyboard is requested 400 ms later from a new Timer's thread; ShowKeyboardTask hands
		// the work back to the UI thread.
		new Timer().schedule(new ShowKeyboardTask(this), 400);
		// Android delivers onActivityResult before onResume, so after a voice result the flag is
		// already set here and the recognised text survives; any other return empties the box.
		if(!fromVoiceInput)
			searchEdit.setText("");
		fromVoiceInput = false;
		// reset the background of every keyword cell
		if(keywordFlipper != null){
			for(int i = 0; i < keywordFlipper.getChildCount(); i++){
				LinearLayout gridLayout = (LinearLayout)keywordFlipper.getChildAt(i);
				if(gridLayout instanceof LinearLayout){
					for(int j = 0; j < gridLayout.getChildCount(); j++){
						LinearLayout line = (LinearLayout)gridLayout.getChildAt(j);
						for(int k = 0; k < line.getChildCount(); k++){
							line.getChildAt(k).setBackgroundResource(R.drawable.shop_search_keyword);
						}
					}
				}
			}
		}
	}

	private void initLogTag() {
		initViews();
		// The argument is the offset sent to the server; onPostExecute lays the reply out from
		// index 0 either way.
		new LoadKeywordsTask(this).execute(0);
	}
	
	private void initViews(){
		setTitle2("搜索");
		initBackButton();
		showMainLayout();
		historyLayout = (LinearLayout) findViewById(R.id.shop_search_history_layout);
		historyLayout.setVisibility(View.GONE);
		// The flipper holds one child per keyword page; it is added to the container first, so the
		// change-group button sits below it.
		keywordFlipper = new ViewFlipper(this);
		flipperContainer = (LinearLayout)findViewById(R.id.shop_search_keywords_layout);
		flipperContainer.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		flipperContainer.addView(keywordFlipper, gridParams);
		changeGroupButton = new TextView(ShopSearchDrug.this);
		changeGroupButton.setTextColor(Color.BLACK);
		changeGroupButton.setTextSize(16);
		changeGroupButton.setGravity(Gravity.CENTER);
		changeGroupButton.setText("点我换一组");
		changeGroupButton.setBackgroundResource(R.drawable.shop_search_another_group);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = 15;
		buttonParams.bottomMargin = 15;
		buttonParams.gravity = Gravity.CENTER;
		flipperContainer.addView(changeGroupButton, buttonParams);
		// INVISIBLE rather than GONE, so its space stays reserved; fillKeywordGrid makes it
		// visible once pages exist.
		changeGroupButton.setVisibility(View.INVISIBLE);
		// Both sets run 500 ms and pivot on the centre of the parent: pages grow from nothing
		// while fading in and shrink to nothing while fading out. AnimationSet(false) lets each
		// child keep its own interpolator.
		ScaleAnimation scaleIn = new ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		AlphaAnimation alphaIn = new AlphaAnimation(0.0f , 1.0f ) ;
	    fadeInAnimation = new AnimationSet(false); 
	    fadeInAnimation.addAnimation(alphaIn);
	    fadeInAnimation.addAnimation(scaleIn);
	    fadeInAnimation.setDuration(500);
	    ScaleAnimation scaleOut = new ScaleAnimation(
	            1f, 0f, 1f, 0f,
	            Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		AlphaAnimation alphaOut = new AlphaAnimation(1.0f , 0.0f ) ;
		fadeOutAnimation = new AnimationSet(false);
		fadeOutAnimation.addAnimation(scaleOut);
		fadeOutAnimation.addAnimation(alphaOut);
		fadeOutAnimation.setDuration(500);
		findViewById(R.id.button_search_keyword_refresh).setOnClickListener(new RefreshKeywordsListener(this));
		voiceButton = (ImageView) findViewById(R.id.button_search_keyword_voice);
		voiceButton.setOnClickListener(new VoiceSearchClickListener(this));
	}

	final void showVoiceDownloadDialog() {
		// Not cancelable, so only its two buttons close it; confirm opens the voice_pack_url
		// resource in a browser through DownloadVoicePackListener.
		downloadDialog = new ConfirmDialog(ShopSearchDrug.this);
		downloadDialog.setCancelable(false);
		String downloadUrl = getResources().getString(R.string.voice_pack_url);
		downloadDialog.setTitle("语音识别");
		downloadDialog.setMessageText("需要语音识别包, 现在下载吗？");
		downloadDialog.setConfirmText("确定");
		downloadDialog.setConfirmListener(new DownloadVoicePackListener(this, downloadUrl));
		downloadDialog.setCancelText("取消");
		downloadDialog.setCancelListener(new CancelVoiceDownloadListener(this));
		downloadDialog.show();
	}

	/**
	 * Expects an object whose state is the string "0" and whose data array holds objects with a
	 * string keyword, e.g. {"state":"0","data":[{"keyword":"a"},{"keyword":"b"}]} gives [a, b].
	 * Any other state gives an empty Vector. Any exception, such as a missing key or a non-string
	 * keyword, stops the loop and returns the keywords gathered so far.
	 */
	Vector parseKeywords(String buffer){
		Vector result = new Vector();
		try {
			JSONObject rootObject = new JSONObject(buffer);
			if("0".equals(rootObject.getString("state"))) {
				JSONArray keywordArray = rootObject.getJSONArray("data");
				for(int i = 0; i < keywordArray.length(); ++i){
					JSONObject object = keywordArray.getJSONObject(i);
					result.add((String)object.get("keyword"));
				}
			}
		} catch (Exception e) {}
		return result;
	}
	
	// builds 5 pages of 3x3 keyword cells, starting at the given offset
	void fillKeywordGrid(int offset, int size){
		changeGroupButton.setOnClickListener(new ChangeKeywordGroupListener(this));
		// start walks keywords from offset and advances only when a cell receives a keyword, so
		// once it reaches size every later cell is blank and INVISIBLE, which keeps the grid's
		// shape. For offset 0 and size 20, pages one and two are full, page three shows two cells,
		// and pages four and five are empty.
		int start = offset;
		for(int i = 0 ; i < 5; ++i){
			LinearLayout gridLayout = new LinearLayout(ShopSearchDrug.this);
			gridLayout.setOrientation(LinearLayout.VERTICAL);
			for(int j = 0; j < 3; ++j){
				LinearLayout line = new LinearLayout(ShopSearchDrug.this);
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				param.topMargin = 10;
				for(int k = 0; k < 3; ++k){
					KeywordTextView keywordView = new KeywordTextView(ShopSearchDrug.this, this);
					if(start < size)
						keywordView.setText((String)keywords.get(start));
					else keywordView.setText("");
					keywordView.setTextSize(16.0f);
					keywordView.setTextColor(Color.BLACK);
					keywordView.setGravity(Gravity.CENTER);
					keywordView.setBackgroundResource(R.drawable.shop_search_keyword);
					keywordView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					keywordView.setSingleLine(true);
					// -1 repeats the marquee without end for text too long for the single line.
					keywordView.setMarqueeRepeatLimit(-1);
					keywordView.setOnClickListener(new KeywordClickListener(this, keywordView));
					// A base width of 70 with weight 1 on all three cells gives each an equal
					// share of the row.
					LinearLayout.LayoutParams keywordParams = new LinearLayout.LayoutParams(
							70, LayoutParams.WRAP_CONTENT);
					keywordParams.leftMargin = 5;
					keywordParams.rightMargin = 5;
					keywordParams.weight = 1;
					line.addView(keywordView, keywordParams);
					if(start < size)
						++start;
					else keywordView.setVisibility(View.INVISIBLE);
				}
				gridLayout.addView(line, param);
			}
			keywordFlipper.addView(gridLayout);
			// Runs once per page, so the button is shown even when no keyword arrived and all
			// pages are blank.
			changeGroupButton.setVisibility(View.VISIBLE);
		}
	}

	/** Opens the shop's search results for a keyword. */
	void searchKeyword(String keyword) {
		// Null, empty or whitespace-only keywords are ignored; otherwise the trimmed text goes out
		// as the keyword extra, so "  a " searches "a".
		if (keyword == null || keyword.trim().length() == 0) {
			return;
		}
		startActivity(new Intent(this, ShopDrugShopSearchList.class).putExtra("keyword", keyword.trim()));
	}

	/** The keyboard for the box, a moment after the screen shows. */
	static class ShowKeyboardTask extends java.util.TimerTask {
		private final ShopSearchDrug activity;

		ShowKeyboardTask(ShopSearchDrug activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The TimerTask runs on the Timer's thread, so the InputMethodManager call and the
			// view access are posted to the UI thread.
			activity.runOnUiThread(() -> {
				android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(activity.searchEdit, 0);
				}
			});
		}
	}

	/** The shop's hot keywords (mod=shop_hot_keywords), from an offset, into the grid. */
	static class LoadKeywordsTask extends android.os.AsyncTask<Integer, Void, String> {
		private final ShopSearchDrug activity;

		LoadKeywordsTask(ShopSearchDrug activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Integer... offset) {
			// Runs off the UI thread; the offset defaults to 0 when execute gets no argument.
			return com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance().httpGet(
					"http://phone.shop.example/yaodian.php?mod=shop_hot_keywords&offset=" + (offset.length > 0 ? offset[0] : 0));
		}

		@Override
		protected void onPostExecute(String reply) {
			// A null reply leaves the current keywords and pages untouched and only shows a toast.
			if (reply == null) {
				activity.showShortToast("网络错误，请重试");
				return;
			}
			activity.keywords = activity.parseKeywords(reply);
			// Old pages are removed first because fillKeywordGrid only adds; without this, each
			// reload would append five more pages.
			activity.keywordFlipper.removeAllViews();
			activity.fillKeywordGrid(0, activity.keywords.size());
			activity.isFirstLoad = false;
		}
	}

	/** The button by the box: what is typed is searched, else the keywords come again. */
	static class RefreshKeywordsListener implements View.OnClickListener {
		private final ShopSearchDrug activity;

		RefreshKeywordsListener(ShopSearchDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String typed = activity.searchEdit.getText().toString();
			// Whitespace-only input counts as empty and triggers a fresh keyword load instead of a
			// search.
			if (typed.trim().length() > 0) {
				activity.searchKeyword(typed);
			} else {
				new LoadKeywordsTask(activity).execute(0);
			}
		}
	}

	/** Voice input (request 1000); without a recogniser, the offer to download one. */
	static class VoiceSearchClickListener implements View.OnClickListener {
		private final ShopSearchDrug activity;

		VoiceSearchClickListener(ShopSearchDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM).putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出药品名称");
			// resolveActivity is null when no installed app handles speech recognition, so the
			// download offer replaces a start that would throw ActivityNotFoundException.
			if (speech.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivityForResult(speech, 1000);
			} else {
				activity.showVoiceDownloadDialog();
			}
		}
	}

	/** The recogniser's download page in the browser. */
	static class DownloadVoicePackListener implements android.content.DialogInterface.OnClickListener {
		private final ShopSearchDrug activity;
		private final String url;

		DownloadVoicePackListener(ShopSearchDrug activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// The dialog closes before the browser starts; when no app can view the link, a toast
			// reports it instead.
			dialog.dismiss();
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
			} catch (android.content.ActivityNotFoundException e) {
				activity.showShortToast("无法打开下载页面");
			}
		}
	}

	static class CancelVoiceDownloadListener implements android.content.DialogInterface.OnClickListener {
		CancelVoiceDownloadListener(ShopSearchDrug activity) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** "点我换一组": the next group of keywords. */
	static class ChangeKeywordGroupListener implements View.OnClickListener {
		private final ShopSearchDrug activity;

		ChangeKeywordGroupListener(ShopSearchDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Animations are set on each tap, then showNext moves to the following page, wrapping
			// to the first after the last.
			activity.keywordFlipper.setInAnimation(activity.fadeInAnimation);
			activity.keywordFlipper.setOutAnimation(activity.fadeOutAnimation);
			activity.keywordFlipper.showNext();
		}
	}

	/** A keyword's cell of the grid. */
	static class KeywordTextView extends TextView {
		KeywordTextView(android.content.Context context, ShopSearchDrug activity) {
			super(context);
		}
	}

	/** A keyword is searched. */
	static class KeywordClickListener implements View.OnClickListener {
		private final ShopSearchDrug activity;
		private final TextView keyword;

		KeywordClickListener(ShopSearchDrug activity, TextView keyword) {
			this.activity = activity;
			this.keyword = keyword;
		}

		@Override
		public void onClick(View v) {
			// The text is read at tap time; invisible padding cells receive no taps, and blank
			// text would be dropped by searchKeyword anyway.
			activity.searchKeyword(keyword.getText().toString());
		}
	}
}
