/*
 * Drives a store search screen: it loads hot words into a four-by-four grid, fetches related words
 * as the user types and keeps up to five past searches in preferences. A panel under the box lists
 * either the related words or that history. Its search button opens the store's drug list for the
 * typed word, while picking a word or pressing Enter fetches global results instead.
 * SearchResponseCallback turns those results into header and item rows for ResultAdapter. The
 * keyword, result rows, suggestions and hot words live in fields that the nested listeners and
 * callbacks read and replace.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.guide.activity.DrugClassifyDetailInfo;
import com.zalnelix.phone.android.mall.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.app.ProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商城搜索
 * 
 */
public class StoreDrugSearch extends BaseActivity implements OnClickListener {

	/**
	 * Read from the "storeId" intent extra in initData and handed on as "sid" when the search
	 * button opens the drug list; if the extra is absent it stays null and is passed on unchanged.
	 */
	private String storeId;

	/**
	 * Filled by HotwordCallback with each reply entry's "word"; fillWordGrid shows only the first
	 * sixteen.
	 */
	Vector wordList = new Vector();// 用于存放推荐的关键词列表
	/**
	 * Built in initListeners and added to suggestContainer; HotwordCallback removes all its grids
	 * before adding a fresh one, so it normally holds a single page.
	 */
	ViewFlipper wordFlipper = null;

	/**
	 * Holds the hot-word flipper and is shown or hidden as a whole by showSuggestPanel and
	 * hideSuggestPanel.
	 */
	ViewGroup suggestContainer;
	EditText keywordEdit = null;
	/**
	 * Related words from the last RelateWordCallback reply; HistoryAdapter lists them while the
	 * box has text.
	 */
	ArrayList suggestions = new ArrayList();
	/** 搜索结果 */
	ArrayList resultItems = new ArrayList();
	HashMap responseCache = new HashMap();
	/**
	 * Bound to resultList; also receives load-more calls through ResultCallback.
	 */
	BaseListAdapter resultAdapter;
	View resultsPanel;
	ListView resultList;
	View emptyView;
	View clearButton;
	/**
	 * The last word searched, set only through setKeyword; requestSearch uses this field rather
	 * than the box text, and the feedback request sends it along.
	 */
	String keyword;
	/**
	 * Panel holding the word list under the box; it slides in from above and is set GONE only when
	 * its hide animation ends.
	 */
	View footerPanel;
	ListView hotList;

	Button searchButton;
	/**
	 * Shown only when a first-page search starts, and dismissed on reply, on failure and in
	 * onPause.
	 */
	ProgressDialog progressDialog13;

	@Override
	protected void onCreate(Bundle data) {
		// The layout must be set before initViews, since every findViewById call there depends on
		// it.
		super.onCreate(data);
		setContentView(R.layout.mall_global_search);
		initViews();
	}

	/**
	 * initData must come first because initListeners uses hotList and historyAdapter; hot words
	 * are requested last because their callback writes into wordFlipper, which initListeners
	 * creates.
	 */
	private void initViews() {
		initData();
		initListeners();
		loadHotwords();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		storeId = getIntent().getStringExtra("storeId");
		// The list under the box shows the history or the related words, not the hot words.
		hotList = (ListView) findViewById(R.id.history_list);
		historyAdapter = new HistoryAdapter(this);
	}

	/**
	 * 初始化开关
	 */
	private void initListeners() {

		emptyView = findViewById(R.id.no_result_container);
		// The no-result container's id has no case in onClick, so a tap on it is taken and does
		// nothing.
		emptyView.setOnClickListener(this);

		((Button) findViewById(R.id.call_button)).setOnClickListener(this);

		// 最近搜索关键词行单击
		hotList.setAdapter(historyAdapter);
		// A tapped row's word goes through search(), which asks for global results rather than
		// opening the drug list.
		hotList.setOnItemClickListener(new HotItemClickListener(this));

		// 提意见面板
		footerPanel = findViewById(R.id.footer_panel);
		footerPanel.setOnClickListener(this);

		progressDialog13 = new ProgressDialog(this);
		// One dialog is made here and reused by every first-page search.
		progressDialog13.setMessage("搜索结果中...");
		// 结果列表
		resultList = (ListView) findViewById(R.id.gs_result_list);
		resultAdapter = new ResultAdapter(this, false, this, resultItems, 0,
				resultList);
		// Taps on item rows open their page; a load-more request asks for the next page, starting
		// at the current row count.
		resultAdapter.setListener(new ResultCallback(this));
		resultAdapter.init();
		resultList.setAdapter(resultAdapter);

		// 结果面板
		resultsPanel = findViewById(R.id.global_search_results);

		// 清除搜索词
		clearButton = findViewById(R.id.clear_button);
		// Clearing empties the box, which through keywordWatcher also hides this button and sets
		// the search label back to "取消".
		clearButton.setOnClickListener(new ClearClickListener(this));
		// 搜索按钮
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		keywordEdit = (EditText) findViewById(R.id.key_word);// 搜索框

		suggestContainer = (ViewGroup) findViewById(R.id.global_search_suggest);

		wordFlipper = new ViewFlipper(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Full width, with height following the grid.
		suggestContainer.addView(wordFlipper, lp);

		// setKeyword detaches this watcher while it writes the box, so only user typing brings
		// related-word requests.
		keywordEdit.addTextChangedListener(keywordWatcher);
		keywordEdit.setLongClickable(false);
		keywordEdit.setOnClickListener(new KeywordClickListener(this));
		// Enter in the box runs search() on the trimmed text.
		keywordEdit.setOnKeyListener(new KeyEnterListener(this));

		// 提交反馈
		findViewById(R.id.confirm_button).setOnClickListener(this);

	}

	/**
	 * 刷新搜索结果
	 */
	protected void refreshResults() {
		// Runs after each successful search reply.
		resultAdapter.notifyDataSetChanged();
		resultsPanel.setVisibility(View.VISIBLE);
		View topChildView = resultList.getChildAt(0);
		if (topChildView != null) {
			topChildView.getTop();
		}
		// Returns the list to its first row; this also happens after a load-more reply, because
		// that reply ends here too.
		resultList.setSelectionFromTop(0, 0);
		// Hiding the word panel lets the results show without it on top.
		if (footerPanel.getVisibility() == View.VISIBLE) {
			hideFooterPanel();
		}
	}

	/**
	 * Hide results panel.
	 */
	protected void initLogTag() {
		resultsPanel.setVisibility(View.GONE);

	}

	protected void showSuggestPanel() {
		suggestContainer.setAnimation(slideInAnimation);
		// Visibility is set after the animation is attached so the change plays it.
		suggestContainer.setVisibility(View.VISIBLE);
	}

	protected void hideSuggestPanel() {
		suggestContainer.setAnimation(slideOutAnimation);
		suggestContainer.setVisibility(View.GONE);

	}

	// Animation involved in suggest panel
	AnimationSet slideInAnimation;
	AnimationSet slideOutAnimation;

	/*
	 * Create category item view.
	 * 
	 * @param category Current category value.
	 * 
	 * @return category item view.
	 */
	protected View createCategoryItem(String category) {
		// Maps a category code to its label, for example "2" gives the 相关药品 header; the code is
		// kept as the view's tag, and a tap asks for the first page again.
		View item = getLayoutInflater().inflate(R.layout.mall_category_item_layout, null);
		item.setTag(category);
		item.setOnClickListener(new CategoryClickListener(this));
		TextView categoryText = (TextView) item
				.findViewById(R.id.category_text);
		if ("1".equals(category)) {
			categoryText.setText("相关药店");
		} else if ("2".equals(category)) {
			categoryText.setText("相关药品");
		} else if ("3".equals(category)) {
			categoryText.setText("相关疾病");
		} else if ("4".equals(category)) {
			categoryText.setText("相关症状");
		} else if ("5".equals(category)) {
			categoryText.setText("相关资讯");
		} else if ("6".equals(category)) {
			categoryText.setText("相关药材");
		} else if ("7".equals(category)) {
			categoryText.setText("相关方剂");
		} else if ("8".equals(category)) {
			categoryText.setText("相关急救");
		} else if ("9".equals(category)) {
			categoryText.setText("相关大夫");
		} else if ("10".equals(category)) {
			categoryText.setText("相关养生食谱");
		} else if ("11".equals(category)) {
			categoryText.setText("相关健康食谱");
		} else if ("12".equals(category)) {
			categoryText.setText("相关医院");
		}
		else if ("13".equals(category)) {
			categoryText.setText("相关百科");

		} else {
			// Codes outside "1" to "13" drop the inflated row, and an empty view with no tag or
			// listener is returned instead.
			item = new View(this);
		}
		return item;
	}

	/*
	 * Fill a word grid and add it to word flipper.
	 */
	final void fillWordGrid() {

		// Lays wordList out as four rows of four cells, so at most sixteen words appear per call.
		LinearLayout grid = new LinearLayout(this);
		grid.setOrientation(LinearLayout.VERTICAL);
		int index = 0;
		// index runs from 0 to 15 across the rows: row one takes words 0 to 3, row two takes 4 to
		// 7, and so on.
		for (int i = 1; i <= 4; i++) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Gap below each row.
			lp.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.medium_margin);
			for (int j = 1; j <= 4; j++) {
				TextView cell = new TextView(this);
				// With ten words, row three shows words 8 and 9 and hides its last two cells, and
				// row four is all hidden; INVISIBLE keeps their space, so the columns stay
				// aligned.
				if (index < wordList.size()) {
					cell.setText((CharSequence) (wordList.get(index)));
					cell.setVisibility(View.VISIBLE);
				} else {
					cell.setText("");
					cell.setVisibility(View.INVISIBLE);
				}
				cell.setTextSize(16);
				cell.setTextColor(Color.BLACK);
				cell.setGravity(Gravity.CENTER);
				cell.setBackgroundResource(R.drawable.mall_suggest_item_bg);
				cell.setEllipsize(TruncateAt.MARQUEE);
				cell.setSingleLine(true);
				// A repeat limit of -1 lets a marquee on a long word scroll without end.
				cell.setMarqueeRepeatLimit(-1);
				cell.setOnClickListener(new WordItemClickListener(this, cell));
				// Every cell has the same base width and weight 1, so the row's spare width is
				// split evenly and the four columns stay equal.
				LayoutParams params = new LayoutParams(70,
						LayoutParams.WRAP_CONTENT);
				// The last cell gets no right margin, so the row ends flush with its edge.
				if (j != 4) {
					params.rightMargin = getResources().getDimensionPixelSize(
							R.dimen.medium_margin);
				}
				params.weight = 1;
				row.addView(cell, params);
				index++;
			}
			grid.addView(row, lp);
		}
		// Each call adds one more grid page; HotwordCallback empties the flipper first.
		wordFlipper.addView(grid);
	}

	/*
	 * Request search by current keyword.
	 * 
	 * @param start Start index of search.
	 */
	protected synchronized void requestSearch(int start) {
//		 如果 key word是空的
		if (!StringUtils.isNotEmpty(keyword, true)) {
			// The check reads the keyword field, so the search() or setKeyword call that sets it
			// must come before this one.
			showShortToast("请输入搜索关键字");
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(activity)) {
			showShortToast("网络异常");
			return;
		}

		String url;

		// With no cached location, lat and lng go out as empty strings and the search is still
		// made.
		if (LocationHelper.getCachedLocation()== null) {
			url = UrlFormatter
					.format("http://api.shop.example/yaodian.php?mod=new_global_search_result&lat={0}&lng={1}&keyword={2}&start={3}",
							"", "",
							keyword, "" + start);
		} else {
			url = UrlFormatter
					.format("http://api.shop.example/yaodian.php?mod=new_global_search_result&lat={0}&lng={1}&keyword={2}&start={3}",
							"" + LocationHelper.getCachedLocation().getLatitude(), "" + LocationHelper.getCachedLocation().getLongitude(),
							keyword, "" + start);

		}
		// start is carried into the callback, which decides from it whether to clear the rows and
		// show the progress dialog.
		sendRequest(url, new SearchResponseCallback(this, start));
	}

	/*
	 * Load hot words from server.
	 */
	private void loadHotwords() {
		// The reply's "list" entries become wordList, then the grid.
		String url = "http://api.shop.example/yaodian.php?mod=global_search_hotword";
		sendRequest(url, new HotwordCallback(this));
	}

	/*
	 * Load related words by current keyword from server.
	 */
	private void loadRelatedWords() {
		// Uses the live box text, not keyword, so it follows typing before any search; each reply
		// replaces suggestions in full, so the last reply to arrive wins.
		String url = UrlFormatter
				.format("http://api.shop.example/yaodian.php?mod=global_search_relate_word&keyword={0}",
						keywordEdit.getText().toString());
		sendRequest(url, new RelateWordCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_button: {// 拨打电话
			// The dialog's call button dials the service number from resources; its cancel button
			// only closes the dialog.
			ConfirmDialog dialog = new ConfirmDialog(activity, R.layout.call_dialog_layout);
			View callButton = dialog.findViewById(R.id.dialog_call_button);
			View cancelButton = dialog.findViewById(R.id.dialog_cancel_button);
			callButton
					.setOnClickListener(new CallDialogConfirmListener(this, dialog));
			cancelButton.setOnClickListener(new CallDialogCancelListener(this, dialog));
			dialog.show();
			break;
		}
		case R.id.footer_panel: {
			hideFooterPanel();
			break;
		}
		case R.id.confirm_button: {// 提交反馈
			EditText messageEdit = (EditText) findViewById(R.id.statement_text);
			String message = messageEdit.getEditableText().toString();
			// A blank message stops here with a toast and sends nothing.
			if (!StringUtils.isNotEmpty(message, true)) {
				showShortToast("留言不能为空");
				return;
			}
			// Sends the user id, the message and the last searched keyword; FeedbackCallback
			// clears the field only when the reply is OK.
			String url = UrlFormatter
					.format("http://api.shop.example/yaodian.php?mod=user_fbmessage&uid={0}&fb_content={1}&other_info={2}",
							userId, message, keyword);
			sendRequest(url, new FeedbackCallback(this));
			break;
		}
		case R.id.search_button:// 搜索按钮
			// The label set by KeywordWatcher decides the action: "搜索" while the box has non-blank
			// text, "取消" when it is blank; any other label does nothing.
			if ("搜索".equals(searchButton.getText())) {
				// setKeyword rewrites the box with the watcher detached, so no related-word
				// request fires here.
				setKeyword(keywordEdit.getText().toString());
				saveSearchHistory(keywordEdit.getText().toString());
				// Unlike search(), this path opens the drug list with the store id and word and
				// asks for no global results.
				Intent intent = new Intent();
				intent.setClass(StoreDrugSearch.this, DrugClassifyDetailInfo.class);
				intent.putExtra("sid", storeId);
				intent.putExtra("keyWord", keywordEdit.getText().toString());
				startActivity(intent);
				hideFooterPanel();
			} else if ("取消".equals(searchButton.getText())) {
				// An empty box turns the button into a close action.
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The history is one preference string of words joined by "&,&", newest first, holding at most
	 * five.
	 */
	private void saveSearchHistory(String word) {
		if (StringUtils.isNotEmpty(word, true)) {
			String historyStr = PrefUtils.getString(this,"pref_global_search_history", "");
			if (StringUtils.isNotEmpty(historyStr, true)) {
				String[] history = historyStr.split("&,&");
				if(history!=null){
					// A word already in the history leaves it unchanged and does not move it to
					// the front.
					if (Arrays.asList(history).contains(word)) {
						return;
					}else if(history.length <5){
						// With fewer than five words the new one is put in front, for example
						// "b&,&c" becomes "a&,&b&,&c".
						PrefUtils.putValue(this,"pref_global_search_history", word+"&,&"+historyStr);
						return;
					}else if(history.length == 5){
						// Prepending makes six pieces, and the loop keeps the first five; with a
						// to e saved and f searched, the result is "f&,&a&,&b&,&c&,&d".
						history = (word+"&,&"+historyStr).split("&,&");
						StringBuffer buffer =	new StringBuffer();
						for(int i=0;i<5;i++){
							buffer.append("&,&").append(history[i]);
						}
						// Each word was appended after a separator, so the three leading
						// characters of the first "&,&" are removed.
						buffer.delete(0, 3);
						PrefUtils.putValue(this,"pref_global_search_history", buffer.toString());
						return;
					}
				}
			}
			// Reached when there is no history yet, or when the stored string holds more than five
			// pieces; the history is then only this word.
			PrefUtils.putValue(this,"pref_global_search_history", word);
			
		}
	}

	/**
	 * Set keyword and update keyword edit.
	 * 
	 * @param word Current keyword.
	 */
	final void setKeyword(String word) {
		// A null word leaves the keyword field as it was.
		if (word != null) {
			keyword = word;
		}
		// The clear button is shown here by hand, because the watcher is detached while the box is
		// written.
		clearButton.setVisibility(View.VISIBLE);
		// Removing the watcher around setText keeps this write from starting a related-word
		// request or changing the search button label.
		keywordEdit.removeTextChangedListener(keywordWatcher);
		keywordEdit.setText(word);
		keywordEdit.addTextChangedListener(keywordWatcher);
	}

	/*
	 * Hide input keyboard.
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden from the window's decor view token, so it works whatever view has
		// focus.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/*
	 * Toggle input keyboard if a keyword is set.
	 */
	protected void showKeyboard() {
		if (StringUtils.isNotEmpty(keyword, true)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so a keyboard already shown gets hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Format a distance in kilometres for display.
	 * 
	 * @param distance Distance in kilometres.
	 * @return Formatted distance, empty if none given.
	 */
	final String formatDistance(String distance) {
		String formatDistance = "";
		if (StringUtils.isEmpty(distance)) {
			formatDistance = "";
		} else {
			// Takes kilometres; a string that is not a number makes Float.valueOf throw
			// NumberFormatException.
			float distanceFloat = Float.valueOf(distance);
			BigDecimal decimal = new BigDecimal(distanceFloat);
			// The value is rounded to two decimals, half up, before the unit is picked: "0.999"
			// becomes 1.00 and so shows as "1公里", not in metres.
			distanceFloat = decimal.setScale(2,decimal.ROUND_HALF_UP).floatValue();
			if (distanceFloat < 1f) {
				// Under one kilometre the value is shown as whole metres: "0.5" gives "500米".
				formatDistance = (int) (distanceFloat * 1000) + "米";
			} else {
				// From one kilometre on, the fraction is cut, not rounded: "2.75" gives "2公里".
				formatDistance = (int) distanceFloat + "公里";
			}
		}
		return formatDistance;
	}

	/**
	 * Split a string of phone numbers.
	 * 
	 * @param phones Phone numbers separated by ";", "," or "、".
	 * @return Phone numbers, or null if none given.
	 */
	final String[] splitPhones(String phones) {
		if (StringUtils.isNotEmpty(phones, true)) {
			String[] phoneList;
			String split = ";";
			// Only one separator is used: a comma wins, then "、", then ";". So "a,b;c" splits into
			// "a" and "b;c".
			if (phones.contains(",")) {
				split = ",";
			} else if (phones.contains("、")) {
				split = "、";
			}
			phoneList = phones.split(split);
			if (phoneList == null) {
				return null;
			} else {
				return phoneList;
			}
		}
		return null;
	}

	/**
	 * Show choices of phone numbers to dial.
	 * 
	 * @param phoneNo Number of phone.
	 */
	private void showPhoneOptions(String phoneNo, String eventLabel) {
		String[] phones;
		if (StringUtils.isNotEmpty(phoneNo, true)) {
			// A single number is dialled straight away; two or more open a chooser.
			phones = splitPhones(phoneNo);
			if (phones != null) {
				if (phones.length == 1) {
					dialPhone(phones[0], eventLabel);
				} else {
					showPhoneChoicePopup(phones, eventLabel);
				}
			}
		}
	}

	/**
	 * Show pop up view for selecting phone number to dial.
	 * 
	 * @param phones Phone numbers list.
	 */
	private void showPhoneChoicePopup(String[] phones, String eventLabel) {
		final PopupWindow popup;
		View parent;
		Context context = this;
		parent = LayoutInflater.from(context.getApplicationContext()).inflate(
				R.layout.phone_popup_layout, null);
		// Full-screen popup, shown at the bottom of the window with the popup animation style.
		popup = new PopupWindow(parent, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popup.setAnimationStyle(R.style.PopupAnimation);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// A tap anywhere on the popup's root that no number view takes closes it.
		parent.setOnClickListener(new PhonePopupDismissListener(this,popup));
		int index = 0;// Index of phone number
		LinearLayout container = (LinearLayout) parent
				.findViewById(R.id.container);
		// Fills the TextView children in order, one number each, and stops after the last number.
		// Children past that point keep their layout visibility, and numbers beyond the available
		// TextViews are not shown.
		for (int i = 0; i < container.getChildCount(); i++) {
			View phoneView = container.getChildAt(i);
			phoneView.setVisibility(View.VISIBLE);
			if (phoneView instanceof TextView) {
				String phone = phones[index];
				phoneView.setOnClickListener(new PhoneChoiceClickListener(this,
					popup, phone, eventLabel));
				((TextView) phoneView).setText(phone);
				index++;
				if (index >= phones.length) {
					return;
				}
			}
		}
	}

	/*
	 * Dial phone number.
	 * 
	 * @param phoneNo Phone number.
	 */
	void dialPhone(String phoneNo, String eventLabel) {
		if (StringUtils.isNotEmpty(phoneNo, true)) {
			// The event is logged with the number as given, before the parentheses are stripped.
			EventHook.getInstance(this).sendEventMsg(eventLabel, getUserId2(),
					phoneNo);
			// Removes each parenthesised part that has no nested brackets, for example
			// "0101234(总机)" becomes "0101234".
			phoneNo = phoneNo.replaceAll("[\\(][^\\(\\)]+[\\)]", "");
			// ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNo));
			startActivity(intent);
		}
	}

	/**
	 * Show footer panel for message, or hide suggest panel if the footer panel
	 * is already shown.
	 */
	final void toggleFooterPanel() {
		// Refreshes the list first, so the panel opens on the current words or history.
		historyAdapter.notifyDataSetChanged();
		footerPanel.findViewById(R.id.upper_row).setVisibility(View.GONE);
		// When the panel is already open, only the hot-word area is hidden; the panel stays.
		if (footerPanel.getVisibility() == View.VISIBLE) {
			hideSuggestPanel();
		} else {
			// Slides in from one panel height above its place to its place, over 600 ms; the panel
			// is made visible first, so the motion can be seen.
			Animation slideIn = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			slideIn.setDuration(600);
			slideIn.setAnimationListener(new FooterShowAnimationListener(this));
			footerPanel.setVisibility(View.VISIBLE);
			footerPanel.startAnimation(slideIn);
		}
	}

	/*
	 * Hide message panel.
	 */
	final void hideFooterPanel() {
		// Returns early once the panel is GONE, but the panel remains VISIBLE for the whole 600 ms
		// slide, so a second call in that time starts a new slide.
		if (footerPanel.getVisibility() == View.GONE) {
			return;
		}
		Animation slideOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		slideOut.setDuration(600);
		footerPanel.startAnimation(slideOut);
		// Only the end listener sets the panel GONE.
		slideOut.setAnimationListener(new FooterHideAnimationListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed here so the dialog is not left on a screen that is being left.
		if (progressDialog13 != null && progressDialog13.isShowing()) {
			progressDialog13.dismiss();
		}
	}

	/*
	 * Show no result hint.
	 */
	final void showNoResult() {
		((TextView) findViewById(R.id.no_result_text)).setText("抱歉，未找到\""
				+ keyword + "\"相关结果");
		emptyView.setVisibility(View.VISIBLE);
		// The word panel is closed so that the no-result note and its message form show.
		if (this.footerPanel.getVisibility() == View.VISIBLE) {
			hideFooterPanel();
		}
	}

	/*
	 * Hide no result layout.
	 */
	final void hideNoResult() {
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 去除 html标签
	 * 
	 * @param htmlString html text
	 * @return plain text without tags and whitespace
	 */
	final String stripHtml(String htmlString) {
		// Null or blank input gives "".
		if (htmlString == null || "".equals(htmlString.trim())) {
			return "";
		} else {
			// Script and style blocks go first with their contents, then every remaining tag, then
			// whitespace.
			Pattern p_script = Pattern.compile(
					"<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
			Matcher m_script = p_script.matcher(htmlString);
			htmlString = m_script.replaceAll("");

			Pattern p_style = Pattern.compile(
					"<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
			Matcher m_style = p_style.matcher(htmlString);
			htmlString = m_style.replaceAll("");

			Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
			Matcher m_html = p_html.matcher(htmlString);
			htmlString = m_html.replaceAll("");

			// This pattern removes every whitespace character, including spaces between words:
			// "<p>Hello <b>world</b></p>" becomes "Helloworld".
			Pattern p_t = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m_t = p_t.matcher(htmlString);
			String s_t = m_t.replaceAll("");

			return s_t.trim();
		}
	}

	/**
	 * These listener fields are made during construction, before onCreate runs, and each holds a
	 * reference to this activity.
	 */
	View.OnClickListener searchClickListener = new SearchClickListener(
			this);

	View.OnTouchListener listTouchListener = new ListTouchListener(this);

	/** 历史搜索推荐 */
	HistoryAdapter historyAdapter;

	View.OnClickListener historyClickListener = new HistoryClickListener(
			this);

	private View.OnTouchListener moreTouchListener = new MoreTouchListener(this);
	private View.OnTouchListener flipTouchListener = new FlipTouchListener(this);

	View.OnClickListener wordClickListener = new WordClickListener(this);
	private View.OnClickListener footerClickListener = new FooterClickListener(
			this);
	/**
	 * The watcher attached to the box in initListeners and detached around writes in setKeyword.
	 */
	TextWatcher keywordWatcher = new KeywordWatcher(this);

    /** The search history kept on the phone, latest first. */
    ArrayList searchHistory() {
        // Splitting an empty preference gives one empty piece, which the length check drops, so no
        // history gives an empty list.
        ArrayList words = new ArrayList();
        for (String word : PrefUtils.getString(this, "pref_global_search_history", "").split("&,&")) {
            if (word.length() > 0) {
                words.add(word);
            }
        }
        return words;
    }

    /** Searches a word: it becomes the keyword, goes into the history and its results are asked for. */
    void search(String word) {
        // The keyword has to be set before requestSearch, which reads the field rather than the
        // box.
        setKeyword(word);
        saveSearchHistory(word);
        hideKeyboard();
        // Start 0 clears the earlier results and shows the progress dialog.
        requestSearch(0);
        hideFooterPanel();
    }

    /** Opens a result's page by its kind. */
    void openResult(HashMap item) {
        // "cat" is added to each row by SearchResponseCallback; a missing key becomes the string
        // "null" here.
        String cat = String.valueOf(item.get("cat"));
        String id = String.valueOf(item.get("id"));
        String name = String.valueOf(item.get("name"));
        Intent intent = new Intent();
        if ("1".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.MallDetailInfo").putExtra("store_id_i", id)
                    .putExtra("store_name_s", name);
        } else if ("2".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugDetailInfo").putExtra("drug_id", id)
                    .putExtra("drug_title", name);
        } else if ("4".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.SymptomDetail").putExtra("name", name)
                    .putExtra("from", "search").putExtra("", id);
        } else if ("5".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.info.activity.InfoDetail").putExtra("id", id);
        } else if ("9".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.DaifuDetail").putExtra("id", id).putExtra("name", name);
        } else if ("12".equals(cat)) {
            // The whole result map travels as the "data" extra.
            intent.setClassName(this, "com.zalnelix.phone.android.yaodian.HospitalDetail").putExtra("data", item);
        } else {
            // Categories without a page here, for example 3, 6 or 13, only show the name in a
            // toast.
            showShortToast(name);
            return;
        }
        startActivity(intent);
    }

    /** The words under the box: the related words while something is typed, else the history. */
    static class HistoryAdapter extends android.widget.BaseAdapter {
        private final StoreDrugSearch activity;

        HistoryAdapter(StoreDrugSearch activity) {
            this.activity = activity;
        }

        private java.util.List words() {
            // The test uses the raw length, while KeywordWatcher trims, so a box holding only
            // spaces still lists the old suggestions. The history is read from preferences again
            // on every call.
            return activity.keywordEdit != null && activity.keywordEdit.getText().length() > 0 ? activity.suggestions
                    : activity.searchHistory();
        }

        @Override
        public int getCount() {
            return words().size();
        }

        @Override
        public Object getItem(int position) {
            return words().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles a row when one is given; each row is a single line of text.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
            return row;
        }
    }

    /** A word under the box is searched. */
    static class HotItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final StoreDrugSearch activity;

        HotItemClickListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // The row's word comes from the adapter's getItem at the tapped position.
            activity.search(String.valueOf(parent.getItemAtPosition(position)));
        }
    }

    /** A hot word of the grid is searched. */
    static class WordItemClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;
        private final TextView word;

        WordItemClickListener(StoreDrugSearch activity, TextView word) {
            this.activity = activity;
            this.word = word;
        }

        @Override
        public void onClick(View v) {
            // The cell's text is read at tap time; hidden empty cells are INVISIBLE and get no
            // taps.
            activity.search(word.getText().toString());
        }
    }

    /** A word view is searched (its text). */
    static class WordClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;

        WordClickListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Views that are not TextViews are ignored.
            if (v instanceof TextView) {
                activity.search(((TextView) v).getText().toString());
            }
        }
    }

    /**
     * The results: each kind under its header (tapped: all of that kind), then its rows (name and
     * address or summary).
     */
    static class ResultAdapter extends BaseListAdapter {
        private final StoreDrugSearch owner;

        ResultAdapter(StoreDrugSearch owner, boolean paged, Context context, java.util.List items, int layout, ListView list) {
            super(owner, paged, context, items, layout, list);
            this.owner = owner;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is a header row and type 1 an item row, matching getItemViewType.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are the maps that SearchResponseCallback marks with "_header".
            return ((HashMap) items.get(position)).containsKey("_header") ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HashMap item = (HashMap) items.get(position);
            if (item.containsKey("_header")) {
                // Headers are built new on every call and convertView is ignored; only item rows
                // reuse their views.
                View header = owner.createCategoryItem(String.valueOf(item.get("cat")));
                header.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
                return header;
            }
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            bindView(position, row, item);
            return row;
        }

        @Override
        protected void bindView(int position, View row, Object item) {
            HashMap result = (HashMap) item;
            ((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(result.get("name")));
            String distance = (String) result.get("distance");
            // A non-empty "distance" is shown formatted; otherwise the address, or the summary
            // when the address is missing, is shown without tags, and "" when both are missing.
            String desc = distance != null && distance.length() > 0 ? owner.formatDistance(distance)
                    : owner.stripHtml((String) (result.get("address") != null ? result.get("address") : result.get("summary")));
            ((TextView) row.findViewById(android.R.id.text2)).setText(desc);
        }
    }

    /** A result row opens its page. */
    static class ResultCallback implements BaseListAdapter.Listener {
        private final StoreDrugSearch activity;

        ResultCallback(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int position, Object item) {
            HashMap result = (HashMap) item;
            // Header rows are skipped here; their own click listener handles them.
            if (!result.containsKey("_header")) {
                activity.openResult(result);
            }
        }

        @Override
        public void onLoadMore() {
            // The count includes header rows: two groups of ten rows with headers give 22, so the
            // next request starts at 22.
            activity.requestSearch(activity.resultItems.size());
        }
    }

    /** A tagged result opens its page. */
    static class ResultItemClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;

        ResultItemClickListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Acts only on views whose tag is a result map.
            if (v.getTag() instanceof HashMap) {
                activity.openResult((HashMap) v.getTag());
            }
        }
    }

    /** A kind's header: all the results of that kind. */
    static class CategoryClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;

        CategoryClickListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Asks again for the first page of the current keyword; the category kept in the
            // view's tag is not read.
            activity.requestSearch(0);
        }
    }

    /**
     * Does the same as CategoryClickListener.
     */
    static class MoreClickListener extends CategoryClickListener {
        MoreClickListener(StoreDrugSearch activity) {
            super(activity);
        }
    }

    /**
     * The results of a search (each kind with its rows; one kind's when asked for by its header):
     * shown, or the no-result note with its message form.
     */
    static class SearchResponseCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final StoreDrugSearch activity;
        private final int start;

        SearchResponseCallback(StoreDrugSearch activity, int start) {
            this.activity = activity;
            this.start = start;
        }

        @Override
        public void onStart() {
            // The dialog appears only for a first page and only while the activity is not
            // finishing.
            if (start == 0 && !activity.isFinishing()) {
                activity.progressDialog13.show();
            }
        }

        @Override
        public void onSuccess(String reply) {
            activity.progressDialog13.dismiss();
            if (start == 0) {
                // A first page replaces the rows; later pages are added after them.
                activity.resultItems.clear();
            }
            int found = 0;
            for (Object o : com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list")) {
                HashMap group = (HashMap) o;
                // Each group holds its rows as a JSON string under "list", parsed here; groups
                // with no rows are left out, header included.
                ArrayList rows = com.zalnelix.phone.android.pubblico.util.JsonUtil.parseArray((String) group.get("list"));
                if (rows.isEmpty()) {
                    continue;
                }
                // Headers are added only on the first page, so later pages join the last group
                // without a new header.
                if (start == 0) {
                    HashMap header = new HashMap();
                    header.put("_header", "1");
                    header.put("cat", group.get("cat"));
                    activity.resultItems.add(header);
                }
                // Each row is given its group's "cat", which openResult and the headers read.
                for (Object r : rows) {
                    ((HashMap) r).put("cat", group.get("cat"));
                }
                activity.resultItems.addAll(rows);
                found += rows.size();
            }
            activity.resultAdapter.onLoadComplete(false);
            // A reply with one group of two rows under cat "1" and an empty group gives three
            // rows: the header and the two items. A reply with no rows, on a first page, shows the
            // no-result note.
            if (activity.resultItems.isEmpty()) {
                activity.resultsPanel.setVisibility(View.GONE);
                activity.showNoResult();
            } else {
                activity.hideNoResult();
                activity.hideSuggestPanel();
                activity.refreshResults();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            activity.progressDialog13.dismiss();
            // On failure the rows stay as they were and only a toast is shown.
            activity.resultAdapter.onLoadComplete();
            activity.showShortToast("网络错误，请重试");
        }
    }

    /** The hot words: the grid under the box. */
    static class HotwordCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final StoreDrugSearch activity;

        HotwordCallback(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String reply) {
            // The words are replaced, not added to, and the grid is rebuilt from them.
            activity.wordList.clear();
            for (Object o : com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list")) {
                activity.wordList.add(((HashMap) o).get("word"));
            }
            activity.wordFlipper.removeAllViews();
            activity.fillWordGrid();
            // The hot-word area is shown again after every hot-word reply.
            activity.showSuggestPanel();
        }
    }

    /** The words that go with what is typed: shown under the box. */
    static class RelateWordCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final StoreDrugSearch activity;

        RelateWordCallback(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String reply) {
            activity.suggestions.clear();
            for (Object o : com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list")) {
                activity.suggestions.add(((HashMap) o).get("word"));
            }
            // The panel is opened only if the box still has text and the panel is not already
            // open; otherwise the open list is just refreshed.
            if (activity.keywordEdit.getText().length() > 0 && activity.footerPanel.getVisibility() != View.VISIBLE) {
                activity.toggleFooterPanel();
            } else {
                activity.historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Typing: the clear button and "搜索" while there is text, the words that go with it. */
    static class KeywordWatcher implements TextWatcher {
        private final StoreDrugSearch activity;

        KeywordWatcher(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            // Whitespace alone counts as empty.
            boolean typed = s.toString().trim().length() > 0;
            activity.clearButton.setVisibility(typed ? View.VISIBLE : View.GONE);
            activity.searchButton.setText(typed ? "搜索" : "取消");
            if (typed) {
                // Every change with text starts a new request.
                activity.loadRelatedWords();
            } else {
                // An empty box makes the list fall back to the history.
                activity.historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /** A tap on the box shows the history (or the related words) under it. */
    static class KeywordClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;

        KeywordClickListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the panel only when it is closed and has something to list.
            if (activity.footerPanel.getVisibility() != View.VISIBLE && activity.historyAdapter.getCount() > 0) {
                activity.toggleFooterPanel();
            }
        }
    }

    /** Enter searches what is typed. */
    static class KeyEnterListener implements View.OnKeyListener {
        private final StoreDrugSearch activity;

        KeyEnterListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
            // Only the key-down of Enter is taken, and it is taken even when the box is blank; the
            // key-up is passed on.
            if (keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                String word = activity.keywordEdit.getText().toString().trim();
                if (word.length() > 0) {
                    activity.search(word);
                }
                return true;
            }
            return false;
        }
    }

    /** The clear button empties the box and goes back to the hot words. */
    static class ClearClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;

        ClearClickListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The cleared text runs the watcher, which hides this button, sets the label to "取消"
            // and shows the history.
            activity.keywordEdit.setText("");
            activity.resultsPanel.setVisibility(View.GONE);
            activity.hideNoResult();
            activity.showSuggestPanel();
        }
    }

    /** Touches on the lists close the keyboard. */
    static class ListTouchListener implements View.OnTouchListener {
        private final StoreDrugSearch activity;

        ListTouchListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            activity.hideKeyboard();
            // Returns false so the list still scrolls and takes taps.
            return false;
        }
    }

    /**
     * Behaves exactly like ListTouchListener.
     */
    static class MoreTouchListener extends ListTouchListener {
        MoreTouchListener(StoreDrugSearch activity) {
            super(activity);
        }
    }

    /**
     * Behaves exactly like ListTouchListener.
     */
    static class FlipTouchListener extends ListTouchListener {
        FlipTouchListener(StoreDrugSearch activity) {
            super(activity);
        }
    }

    /** A tap outside the words closes them. */
    static class FooterClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;

        FooterClickListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideFooterPanel();
        }
    }

    /** The no-result note's call: the service line in the dialler. */
    static class CallDialogConfirmListener implements View.OnClickListener {
        private final StoreDrugSearch activity;
        private final ConfirmDialog dialog;

        CallDialogConfirmListener(StoreDrugSearch activity, ConfirmDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The number comes from a string resource and is logged under the
            // "search_call_service" label before dialling.
            activity.dialPhone(activity.getString(com.zalnelix.phone.android.yaodian.R.string.legacy_service_phone), "search_call_service");
        }
    }

    static class CallDialogCancelListener implements View.OnClickListener {
        private final ConfirmDialog dialog;

        CallDialogCancelListener(StoreDrugSearch activity, ConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /** The message about a search that found nothing has been sent. */
    static class FeedbackCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final StoreDrugSearch activity;

        FeedbackCallback(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String reply) {
            // Only an OK reply clears the message field; any other reply keeps the text so the
            // user can send it again.
            if (com.zalnelix.phone.android.pubblico.util.JsonUtil.isOk(reply)) {
                ((EditText) activity.findViewById(R.id.statement_text)).setText("");
                activity.showShortToast("留言成功，谢谢您的反馈");
            } else {
                activity.showShortToast("留言失败，请重试");
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            activity.showShortToast("网络错误，请重试");
        }
    }

    static class PhonePopupDismissListener implements View.OnClickListener {
        private final PopupWindow popup;

        PhonePopupDismissListener(StoreDrugSearch activity, PopupWindow popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            popup.dismiss();
        }
    }

    /** A number picked is dialled. */
    static class PhoneChoiceClickListener implements View.OnClickListener {
        private final StoreDrugSearch activity;
        private final PopupWindow popup;
        private final String phone;
        private final String eventId;

        PhoneChoiceClickListener(StoreDrugSearch activity, PopupWindow popup, String phone, String eventId) {
            this.activity = activity;
            this.popup = popup;
            this.phone = phone;
            this.eventId = eventId;
        }

        @Override
        public void onClick(View v) {
            // The popup is closed before the dialler opens.
            popup.dismiss();
            activity.dialPhone(phone, eventId);
        }
    }

    static class FooterShowAnimationListener implements Animation.AnimationListener {
        FooterShowAnimationListener(StoreDrugSearch activity) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The words panel is gone once it has slid away. */
    static class FooterHideAnimationListener implements Animation.AnimationListener {
        private final StoreDrugSearch activity;

        FooterHideAnimationListener(StoreDrugSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Until this runs, the panel still counts as VISIBLE to toggleFooterPanel and
            // hideFooterPanel.
            activity.footerPanel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The search button's role on a row: the word is searched. */
    static class SearchClickListener extends WordClickListener {
        SearchClickListener(StoreDrugSearch activity) {
            super(activity);
        }
    }

    /**
     * Adds nothing to WordClickListener.
     */
    static class HistoryClickListener extends WordClickListener {
        HistoryClickListener(StoreDrugSearch activity) {
            super(activity);
        }
    }
}
