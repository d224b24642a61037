/*
 * Lets the user search pharmacists: the input box, saved history rows and hot-word tags each lead
 * to doSearch, which shows a loading dialog and sends a signed GET whose reply goes to a
 * SearchCallback. History is one preference string under "pref_employee_search_history", words
 * joined by "&,&" with the newest first. saveSearchKeyword, deleteSearchKeyword and the clear
 * button write that string, and loadSearchHistory rebuilds historyWords from it for the adapter.
 * Tapping a result opens a consult with that row of searchResult; without login, the row index
 * waits in pendingPosition and the consult is retried after login.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.MasterResultAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.HotSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.HotWord;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.MultiSearchResultData;
import com.zalnelix.phone.android.yaodian.message.adapter.HistoryWordAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ConsultChatLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchPharmacistActivity extends BaseActivity implements
		HistoryWordAdapter.WordDeleteListener {

	private EditText searchInput;
	private LinearLayout hotSearchLayout;
	private FlowLayout hotSearchFlow;
	/**
	 * Backing list shared with historyAdapter; it is cleared and refilled in place, so the adapter
	 * always sees the same list object.
	 */
	private List<LenovoWordList> historyWords = new ArrayList<LenovoWordList>();
	private List<HotWord> hotWords = new ArrayList<HotWord>();
	private ListView historyList;
	private View historyLayout;
	private HistoryWordAdapter historyAdapter;
	View originLayout;
	ListView resultList;
	DrugDetailInfo drugDetailInfo;
	private ConsultChatLauncher consultTask;
	/**
	 * Result row chosen while logged out, reused after login by the login listener and by
	 * onActivityResult.
	 */
	private int pendingPosition;
	MasterResultAdapter masterAdapter;
	/**
	 * Its VList is indexed by the list position of the tapped result row in startConsult, so it
	 * must match the rows shown in resultList.
	 */
	MultiSearchResultData searchResult;
	private HotSearchData hotSearchData;
	private String initialKeyword;
	/**
	 * Only afterTextChanged acts: input that is blank after trimming hides loading, reloads
	 * history and shows originLayout again. Non-empty text only logs, so typing never searches by
	 * itself.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if ("".equals(searchInput.getText().toString().trim())) {
				LogUtils.e("afterTextChanged=====0");
				hideLoading();
				loadSearchHistory();
				originLayout.setVisibility(View.VISIBLE);
			} else {
				LogUtils.e("afterTextChanged=====>0");
			}
		}
	};

	/**
	 * Views are looked up and wired before the closing loadSearchHistory call, because that call
	 * uses historyLayout and historyAdapter.
	 */
	private void initView() {
		hotSearchFlow = (FlowLayout) findViewById(R.id.flow_hot_search);
		hotSearchLayout = (LinearLayout) findViewById(R.id.ll_hot_search);

		findViewById(R.id.ll_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		searchInput = (EditText) findViewById(R.id.et_search);
		searchInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) searchInput
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchInput, 0);
				searchInput.requestFocus();
			}
		});
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter submits, so one press does not search twice; the
				// key is consumed only when a search really started.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					return submitSearchFromKey();
				}
				return false;
			}

		});
		searchInput.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(
				KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		if (!StringUtils.isEmpty(initialKeyword)) {
			searchInput.setText(initialKeyword);
		}
		// The watcher is attached after the prefill, so setting initialKeyword does not run
		// afterTextChanged.
		searchInput.addTextChangedListener(searchWatcher);

		originLayout = findViewById(R.id.origin_layout);
		historyLayout = findViewById(R.id.layout_search_history);
		historyList = (ListView) findViewById(R.id.list_search_history);
		historyAdapter = new HistoryWordAdapter(context, historyWords);
		historyAdapter.setAction(this);
		historyList.setAdapter(historyAdapter);
		historyList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The stored word is moved to the front of history before the search, then
						// the cursor is put at the end of the text.
						String keyword = historyWords.get(position).assocWord;
						AnalyticsTracker.onEventNoop(activity, "药师搜索", keyword);
						searchInput.setText(keyword);
						saveSearchKeyword(keyword);
						hideKeyboard();
						Selection.setSelection(searchInput.getText(),
								searchInput.getText().toString().length());
						doSearch(keyword);
					}
				});

		findViewById(R.id.tv_clear_history).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On confirm, only the stored string is removed and the section hidden;
						// historyWords keeps its entries until the next loadSearchHistory.
						final ConfirmDialog dialog = new ConfirmDialog(activity);
						dialog.setMessage((CharSequence) "确定清空搜索历史吗？");
						dialog.setPositiveListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								dialog.dismiss();

								PrefsUtils.removeKey("pref_employee_search_history");
								historyLayout.setVisibility(View.GONE);
							}
						});
						dialog.show();
					}
				});
		resultList = (ListView) findViewById(R.id.list_search_result);
		// Logs an analytics event, then opens a consult for the tapped row.
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(context, "clickSearchKOLCell");
				startConsult(position);
			}
		});

		loadSearchHistory();
		loadHotSearch();
	}

	/**
	 * Copies VWordList into hotWords and hides the section when it is empty. Otherwise it clears
	 * the FlowLayout first, so a repeat call does not duplicate tags, then adds one inflated tag
	 * per word.
	 */
	private void showHotWords() {
		hotWords.clear();
		hotWords.addAll(hotSearchData.VWordList);
		if (hotWords.size() > 0) {
			hotSearchLayout.setVisibility(View.VISIBLE);
			hotSearchFlow.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (final HotWord hotWord : hotWords) {
				TextView tag = (TextView) inflater.inflate(
						R.layout.tv_user_tag, hotSearchFlow, false);
				int color = getResources().getColor(R.color.warmGreyFive);
				// Casts the tag background to GradientDrawable, so tv_user_tag must have one; it
				// gets a 1px grey stroke on white, with grey 15sp text.
				GradientDrawable drawable = (GradientDrawable) tag
						.getBackground();
				drawable.setStroke(1, color);
				drawable.setColor(getResources().getColor(R.color.white));
				tag.setTextColor(color);
				tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tag.setText(hotWord.keyword);
				// A tag tap takes the same path as a history tap: fill, save, hide keyboard, move
				// cursor, search.
				tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String keyword = hotWord.keyword;
						searchInput.setText(keyword);
						saveSearchKeyword(keyword);
						hideKeyboard();
						Selection.setSelection(searchInput.getText(),
								searchInput.getText().toString().length());
						doSearch(keyword);
					}
				});
				hotSearchFlow.addView(tag);
			}
		} else {
			hotSearchLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 with RESULT_OK reopens the consult for the row kept in
		// pendingPosition.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			startConsult(pendingPosition);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_pharmacist);
		// The extra may be absent, leaving null; here it is only logged.
		drugDetailInfo = (DrugDetailInfo) getIntent().getSerializableExtra(
				"DrugDetailInfo");
		LogUtils.e("drugDetailInfo=" + drugDetailInfo);
		// Must run after setContentView, since initView finds every view by id.
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page tracking that onResume starts under the same page name.
		AnalyticsTracker.endPageTracking(activity, "搜索药师");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(activity, "搜索药师");
	}

	/**
	 * Removes every copy of keyword from the stored history. Example: "a&,&b&,&c" minus "b" builds
	 * "&,&a&,&c", and deleting the first 3 chars gives "a&,&c". A missing keyword rewrites the
	 * same string.
	 */
	private void deleteSearchKeyword(String keyword) {
		LogUtils.e("deleteSearchKeyword==========");
		if (!StringUtils.isValidString(keyword, true)) {
			return;
		}
		String result = PrefsUtils.getStringWithDefault(
				"pref_employee_search_history", "");
		LogUtils.e("deleteSearchKeyword==========" + result);
		if (StringUtils.isValidString(result, true)) {
			String[] temp = result.split("&,&");
			// A single stored word removes the whole key without comparing it to keyword.
			if (temp.length == 1) {
				PrefsUtils.removeKey("pref_employee_search_history");
				return;
			}
			StringBuilder sb = new StringBuilder();
			for (String word : temp) {
				if (!word.equals(keyword)) {
					sb.append("&,&");
					sb.append(word);
				}
			}
			// Strips the leading separator; if every word matched, the builder is empty and delete
			// leaves it empty, so "" is stored.
			sb = sb.delete(0, 3);
			PrefsUtils.putString2("pref_employee_search_history",
					sb.toString());
		}
	}

	/**
	 * Package-private so RetryClickListener can resend a search. The keyword is passed to
	 * SearchCallback along with this activity, so a retry reuses the same keyword.
	 */
	final void doSearch(String keyword) {
		String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchVUrl, keyword);
		LogUtils.e("=========" + url);
		LoadingDialog.showLoading(activity);
		hideKeyboard();
		HttpClient2.get2(url, new SearchCallback(this, keyword));
	}

	// Moves the keyword to the front of the "&,&"-separated history.
	private void saveSearchKeyword(String keyword) {
		LogUtils.e("saveSearchKeyword==========");
		// Example: stored "b&,&a", save "a" gives "a&,&b". With only "a" stored, saving "a" writes
		// "a&,&", and split drops the trailing empty entry when loading.
		if (!StringUtils.isValidString(keyword, true)) {
			return;
		}
		String result = PrefsUtils.getStringWithDefault(
				"pref_employee_search_history", "");
		LogUtils.e("saveSearchKeyword==========" + result);
		if (StringUtils.isValidString(result, true)) {
			String[] temp = result.split("&,&");
			if (temp.length > 0) {
				StringBuilder sb = new StringBuilder();
				for (String word : temp) {
					if (!word.equals(keyword)) {
						sb.append("&,&");
						sb.append(word);
					}
				}
				sb = sb.delete(0, 3);
				PrefsUtils.putString2("pref_employee_search_history",
						keyword + "&,&" + sb.toString());
			}
		} else {
			// With no valid stored history, the keyword alone becomes the whole string.
			PrefsUtils.putString2("pref_employee_search_history", keyword);
		}
	}

	/**
	 * Logged out: stores the row and starts auth, and a successful login calls this method again;
	 * cancel does nothing. Logged in: reads uuid, realname and avatar of that row and starts a
	 * ConsultChatLauncher, kept in consultTask.
	 */
	private void startConsult(int position) {
		if (!isLoggedIn()) {
			pendingPosition = position;
			LoginMgr.getInstance().initAuth(activity,
					new LoginMgr.LoginListener() {
						@Override
						public void onLoginSuccess() {
							startConsult(pendingPosition);
						}

						@Override
						public void onLoginCancel() {

						}
					});
			return;
		}

		String yuanUid = searchResult.VList.get(position).uuid;
		String drUsername = searchResult.VList.get(position).realname;
		String drHeadUrl = searchResult.VList.get(position).avatar;

		consultTask = new ConsultChatLauncher(context, yuanUid, drUsername,
				drHeadUrl);
		consultTask.startConsult();

	}

	/**
	 * Each stored word becomes a LenovoWordList with history "1" and an empty group. A blank or
	 * invalid preference hides the history section.
	 */
	private void loadSearchHistory() {
		String result = PrefsUtils.getStringWithDefault(
				"pref_employee_search_history", "");
		historyWords.clear();
		if (StringUtils.isValidString(result, true)) {
			String[] temp = result.split("&,&");
			for (String word : temp) {
				LenovoWordList word1 = new LenovoWordList();
				word1.setAssoc_word(word);
				word1.setGroup_s("");
				word1.setHistory("1");
				historyWords.add(word1);
			}
			historyLayout.setVisibility(View.VISIBLE);
			historyAdapter.notifyDataSetChanged();
		} else {
			historyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hot words are fetched once, when views are built. Code "0" parses HotSearchData and shows
	 * it; if parsing gives null, the section stays as laid out. Any other code, or a request
	 * error, hides the section.
	 */
	private void loadHotSearch() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.allSearchKeyWordListUrl);
		LogUtils.e("url=" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String resultJson) {
				String code = JsonResponseParser.getCode(resultJson);
				switch (code) {
				case "0":
					hotSearchData = JsonResponseParser.parse(resultJson,
							HotSearchData.class);
					if (hotSearchData != null) {
						showHotWords();
					}
					break;
				default:
					hotSearchLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Exception error) {
				hotSearchLayout.setVisibility(View.GONE);
				error.printStackTrace();
			}
		});
	}

	/**
	 * Removes every plain space, not just the ends: " as pirin " becomes "aspirin". Empty input
	 * shows a toast and returns false, so the Enter key is not consumed.
	 */
	private boolean submitSearchFromKey() {
		LogUtils.e("KEYCODE_ENTER=======");
		// Perform action on key press
		String keyword = searchInput.getText().toString();
		keyword = keyword.replace(" ", "");
		String result = keyword;
		if (!StringUtils.isValidString(result, true)) {
			MessageToast.show("搜索内容不能为空");
			return false;
		} else {
			// The cleaned text is written back; being non-empty, it makes the watcher only log.
			searchInput.setText(keyword);
			saveSearchKeyword(keyword);
			Selection.setSelection(searchInput.getText(), searchInput.getText()
					.toString().length());
			doSearch(keyword);
			return true;
		}
	}

	/**
	 * Called by HistoryWordAdapter. The word is read and removed from preferences before the list
	 * entry at that position is dropped, because the index is no longer valid after remove.
	 */
	@Override
	public void onDelete(int position) {
		deleteSearchKeyword(historyWords.get(position).assocWord);
		historyWords.remove(position);

		// The whole section is hidden once the last word is gone.
		if (historyWords.size() == 0) {
			historyLayout.setVisibility(View.GONE);
		}
		historyList.requestLayout();
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the shared error and loading views with the no-result image. Each lookup is
	 * null-checked, so views absent from this layout are skipped.
	 */
	@Override
	public void showNoData() {
		View llErrorLoading = findViewById(R.id.pubblico_error_and_loading_layout);
		View layoutRequestError = findViewById(R.id.pubblico_layout_request_error);
		ImageView imgNetworkError = (ImageView) findViewById(R.id.pubblico_img_network_error);
		if (llErrorLoading != null) {
			llErrorLoading.setVisibility(View.VISIBLE);
		}
		if (layoutRequestError != null) {
			layoutRequestError.setVisibility(View.VISIBLE);
		}
		if (imgNetworkError != null) {
			imgNetworkError.setImageResource(R.drawable.multisearch_chemist_no_result);
			imgNetworkError.setVisibility(View.VISIBLE);
		}
	}

	protected void hideKeyboard() {
		// Uses the decor view's window token, so the keyboard is hidden whichever view has focus;
		// nothing is done when the input method is not active.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

}
