/*
 * Drives a search screen. While typing, the text field shows either the saved history or
 * server-suggested words; submitting a word first asks the server whether it maps straight to one
 * page (searchGlobal, then GlobalSearchCallback), and otherwise falls back to a grouped result
 * search (searchNearby, then SearchResultCallback). Search history is kept in one preference
 * string joined by "&,&", newest first, and lenovoWords backs the suggestion list for both history
 * and server suggestions. showGlobalResult flattens the grouped results into searchItems for
 * SearchResultAdapter, while showNoResult shows an empty state and loads an employee list.
 * onActivityResult handles returns from other screens: either a keyword to search again, or a
 * chosen employee to save as a chat contact.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchResultAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.GlobalSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordListData;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchNewsList;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchResultList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalSearchActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate. It is used for adapters, inflaters, analytics and the
	 * consult check.
	 */
	Context context;

	private EditText searchEditText;

	private ListView relateListView;
	private ListView resultListView;
	private LinearLayout noResultLayout;
	private View relateLayout;
	private View footerView;

	private GridView whiteGrid;
	private View whiteLayout;

	/**
	 * Holds the last searched word. setKeywordText, searchNearby and searchGlobal all overwrite
	 * it, and it is handed to SearchResultAdapter so the adapter knows the current word.
	 */
	public String keyword;

	/**
	 * The single list behind relateAdapter, holding either saved history entries (history "1",
	 * deletable) or server suggestions. It is always cleared and refilled in place, never
	 * reassigned, so the adapter keeps seeing the same list object.
	 */
	private List<LenovoWordList> lenovoWords = new ArrayList<LenovoWordList>();
	/**
	 * Flattened rows of the result list. Each map has "groupValue" plus one of three shapes:
	 * header flags (isTop, and isFirst on the first group), a footer flag (isBottom), or the
	 * result object stored under its own group value as the key.
	 */
	private ArrayList<HashMap<String, Object>> searchItems = new ArrayList<HashMap<String, Object>>();

	private HistoryAdapter relateAdapter;
	private SearchResultAdapter resultAdapter;

	/**
	 * Read by the self-check button that showNoResult sets up.
	 */
	GlobalSearchData globalData;

	/**
	 * Employees from the last successful employee-list reply. When request 70 returns, an entry is
	 * looked up by the stored click position.
	 */
	List<StoreEmployeeList> storeEmployees = new ArrayList<StoreEmployeeList>();

	/**
	 * Set by GlobalSearchCallback once it has opened a direct page, which stops later replies from
	 * opening another. onResume clears it, so coming back to this screen allows a direct page
	 * again.
	 */
	boolean dataHandled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubblico_activity_bigsearch);
		context = GlobalSearchActivity.this;
		showBackButton();
		initView();
		// Must run after initView, because it uses the search field, the watcher and the layouts
		// that initView looks up.
		handleIntentKeyword();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
		dataHandled = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("requestCode===========" + requestCode + "resultCode=========" + resultCode);
		// Request 1086 returns a keyword. The field's text is set with the watcher still attached,
		// so this also triggers a suggestion request. The cursor is moved to the end and the
		// search is submitted 200 ms later.
		if (resultCode == RESULT_OK && requestCode == 1086) {
			String keyword = data.getStringExtra("search_keyword");
			if (!TextUtils.isEmpty(keyword)) {
				searchEditText.setText(keyword);
				searchEditText.setSelection(keyword.length());

				searchEditText.postDelayed(new Runnable() {
					public void run() {
						submitSearch();
					}
				}, 200);
			}
		}
		// Request 70 returns after an employee from storeEmployees was chosen. The tapped index
		// comes back from the pref_data_position preference, which must parse as an int within
		// storeEmployees' range; otherwise parseInt or get throws.
		if (resultCode == RESULT_OK && requestCode == 70) {
			int mposition = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));// 点击位置
			String uid = PrefsUtils.getString2("pref_user_userid");// 当前用户id
			String usertype = PrefsUtils.getString2("pref_usertype");
			// Compares the current user id with the chosen employee's uid and refuses with a toast
			// when they match. The stored user id must be non-null here.
			if (uid.equals(storeEmployees.get(mposition).uid)) {
				MessageToast.show("自己不能和自己聊天");
				return;
			}
			// Stops without saving anything when the consult check fails.
			if (!ActivityStack.checkConsultEnabled(context))
				return;
			// Builds the contact record from the chosen employee's fields. The cid is the
			// employee's uid and the uid is the current user's id.
			IUser user = new IUser();
			user.setAvatar(storeEmployees.get(mposition).avatar);
			user.setUsername(storeEmployees.get(mposition).userName);
			user.setPhone(storeEmployees.get(mposition).cellPhone);
			user.setCid(storeEmployees.get(mposition).uid);
			user.setUid(PrefsUtils.getString2("pref_user_userid"));
			user.setUsertype(storeEmployees.get(mposition).subscriberType);
			user.setFans(storeEmployees.get(mposition).fansNum);
			user.setRank(storeEmployees.get(mposition).userRank);
			user.setService(storeEmployees.get(mposition).serviceNum);
			user.setSignature(storeEmployees.get(mposition).signature);
			user.setIsweixin(0);
			// lasttime holds the current epoch time in milliseconds, as a decimal string.
			user.setLasttime(String.valueOf(System.currentTimeMillis()));
			user.setLat(storeEmployees.get(mposition).lat);
			user.setLng(storeEmployees.get(mposition).lng);

			user.setStoreid(storeEmployees.get(mposition).storeId);
			user.setStorename(storeEmployees.get(mposition).storeName);
			MessageDb.getInstance().saveUser(user);
		}
		// Request 71 does the same for an employee chosen from the search results. The stored
		// position indexes searchItems, and the employee is the value stored under that row's
		// groupValue key, so the row must be an item row holding a StoreEmployeeList, not a header
		// or footer.
		if (resultCode == RESULT_OK && requestCode == 71) {
			int mposition = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));// 点击位置
			HashMap<String, Object> hashMap = searchItems.get(mposition);
			StoreEmployeeList storeEmployee = (StoreEmployeeList) hashMap
					.get((String) hashMap.get("groupValue"));
			String uid = PrefsUtils.getString2("pref_user_userid");// 当前用户id
			String usertype = PrefsUtils.getString2("pref_usertype");
			if (uid.equals(storeEmployee.uid)) {
				MessageToast.show("自己不能和自己聊天");
				return;
			}
			if (!ActivityStack.checkConsultEnabled(context))
				return;
			IUser user = new IUser();
			user.setAvatar(storeEmployee.avatar);
			user.setUsername(storeEmployee.userName);
			user.setPhone(storeEmployee.cellPhone);
			user.setCid(storeEmployee.uid);
			user.setUid(PrefsUtils.getString2("pref_user_userid"));
			user.setUsertype(storeEmployee.subscriberType);
			user.setFans(storeEmployee.fansNum);
			user.setRank(storeEmployee.userRank);
			user.setService(storeEmployee.serviceNum);
			user.setSignature(storeEmployee.signature);
			user.setIsweixin(0);
			user.setLasttime(String.valueOf(System.currentTimeMillis()));
			user.setLat(storeEmployee.lat);
			user.setLng(storeEmployee.lng);

			user.setStoreid(storeEmployee.storeId);
			user.setStorename(storeEmployee.storeName);
			MessageDb.getInstance().saveUser(user);
		}

	}

	private void initView() {

		// Tapping the search button area submits whatever is in the field.
		findViewById(R.id.layout_search).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						submitSearch();

					}
				});

		whiteGrid = (GridView) findViewById(R.id.grid_white);
		// The grid shows six fixed category cells, and the shown code attaches no item click
		// handler to it.
		whiteGrid.setAdapter(new CategoryAdapter());
		whiteLayout = findViewById(R.id.white_layout);

		noResultLayout = (LinearLayout) findViewById(R.id.layout_no_result);

		searchEditText = (EditText) findViewById(R.id.et_search);
		// Tapping the field opens the keyboard. When the field is empty, it also reloads the saved
		// history into the suggestion list.
		searchEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager m = (InputMethodManager) searchEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(searchEditText, 0);// 打开键盘

				searchEditText.requestFocus(); // 设置获取焦点
				if (searchEditText.getText().toString().equals("")) {
					loadSearchHistory();
					updateRelateVisibility();
				}

			}
		});
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on Enter key-down. Returning submitSearch's result consumes the key
				// when a search started and lets it pass when the field was blank.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						& event.getAction() == KeyEvent.ACTION_DOWN) {
					return submitSearch();
				}
				return false;
			}
		});
		searchEditText.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(
				KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		searchEditText.addTextChangedListener(searchTextWatcher);

		relateLayout = findViewById(R.id.relate_layout_parent);
		relateListView = (ListView) findViewById(R.id.list_relate_word);
		// The footer row sits under the history. Tapping it deletes the whole saved history
		// preference and hides the suggestion area.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.drug_globalsearch_footview, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PrefsUtils.removeKey("pref_global_search_history");
				hideRelateLayout();
			}
		});
		// The footer is added once here. loadSearchHistory and loadRelateWords remove it, and
		// afterTextChanged adds it back when the field is cleared.
		relateListView.addFooterView(footerView);

		relateAdapter = new HistoryAdapter(lenovoWords);
		relateListView.setAdapter(relateAdapter);
		// A tapped suggestion becomes the keyword without firing the watcher, moves to the front
		// of the history and is passed to searchGlobal with its group. The group is empty when the
		// item has none, which is always the case for history entries, since loadSearchHistory
		// sets group_s to "".
		relateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String word = lenovoWords.get(arg2).assoc_word;
				AnalyticsTracker.onEventNoop(activity, "首页大搜索", word);
				setKeywordText(word);
				saveSearchKeyword(word);
				hideKeyboard();
				Selection.setSelection(searchEditText.getText(),
						searchEditText.getText().toString().length());
				String group_s ="";
				if (lenovoWords.get(arg2).group_s !=null) {
				group_s =	lenovoWords.get(arg2).group_s;
				}
				searchGlobal(word, group_s);
			}
		});

		// Sets the starting state: the suggestion list when any history exists, otherwise the
		// category grid.
		loadSearchHistory();
		updateRelateVisibility();

		resultListView = (ListView) findViewById(R.id.list_search_result);

		// keyword is still null at this point. showGlobalResult later replaces this adapter with
		// one built from the searched word.
		resultAdapter = new SearchResultAdapter(context, searchItems, keyword);
		resultListView.setAdapter(resultAdapter);

	}

	/**
	 * Swaps the suggestion area for the category grid. It returns early when the area is already
	 * gone, so in that case the grid's visibility is left unchanged.
	 */
	final void hideRelateLayout() {
		if (relateLayout.getVisibility() == View.GONE)
			return;

		relateLayout.setVisibility(View.GONE);
		whiteLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * With no words, only the grid is made visible and the suggestion area keeps its current
	 * visibility. Otherwise the list is refreshed and the suggestion area replaces the grid.
	 */
	private void updateRelateVisibility() {
		if (lenovoWords.size() == 0) {
			whiteLayout.setVisibility(View.VISIBLE);
			return;
		}

		// 刷新联想词
		relateAdapter.notifyDataSetChanged();

		if (relateLayout.getVisibility() == View.VISIBLE) {
			whiteLayout.setVisibility(View.GONE);
		} else {
			whiteLayout.setVisibility(View.GONE);
			relateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes the word into the field with the watcher detached, so setting text from code does not
	 * start a suggestion request. A null word clears the field but leaves keyword unchanged.
	 */
	private void setKeywordText(String word) {
		if (word != null)
			keyword = word;
		searchEditText.removeTextChangedListener(searchTextWatcher);
		searchEditText.setText(word);
		searchEditText.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * Hides the keyboard using the decor view's window token, and only when the input method
	 * manager reports it as active.
	 */
	protected void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Deferred by 100 ms on the field's message queue, so focus and the keyboard request run after
	 * the current onCreate pass finishes.
	 */
	protected void showKeyboard() {
		LogUtils.e("=====open");
		searchEditText.postDelayed(new Runnable() {
			public void run() {

				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				searchEditText.requestFocus();
				m.showSoftInput(searchEditText, 0);// 打开键盘
				m.showSoftInputFromInputMethod(
						searchEditText.getWindowToken(), 0);
			}
		}, 100);
	}

	/**
	 * Removes the word from the stored history and from lenovoWords at the same index. position
	 * comes from the row's getView, so it must still match the current lenovoWords.
	 */
	private void removeHistoryItem(int position) {
		deleteSearchKeyword(lenovoWords.get(position).assoc_word);
		lenovoWords.remove(position);
		// When the last entry goes, relateLayout is hidden and the grid shown again.
		if (lenovoWords.size() == 0)
			hideRelateLayout();
		relateAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds lenovoWords from the history string. For example, "b&,&a" gives two deletable
	 * entries, b then a. With no history, the footer is removed so an empty list shows no
	 * clear-history row.
	 */
	private void loadSearchHistory() {
		String historyStringWithDefault = PrefsUtils.getStringWithDefault(
				"pref_global_search_history", "");
		lenovoWords.clear();
		if (StringUtils.isValidString(historyStringWithDefault, true)) {
			String[] historySplit = historyStringWithDefault.split("&,&");
			for (int i = 0; i < historySplit.length; i++) {
				LenovoWordList item = new LenovoWordList();
				item.setAssoc_word(historySplit[i]);
				item.setGroup_s("");
				item.setHistory("1");
				lenovoWords.add(item);
			}
		} else {
			relateListView.removeFooterView(footerView);
		}
	}

	/**
	 * Removes every space (for example, "cold med" becomes "coldmed") and then searches with an
	 * empty category. If the result is blank, it shows a toast and returns false.
	 */
	private boolean submitSearch() {
		LogUtils.e("KEYCODE_ENTER=======");
		String wordString = searchEditText.getText().toString().replace(" ", "");

		if (StringUtils.isValidString(wordString, true)) {
			setKeywordText(wordString);

			saveSearchKeyword(wordString);

			hideKeyboard();
			// Moves the cursor to the end of the text it just wrote.
			Selection.setSelection(searchEditText.getText(),
					searchEditText.getText().toString().length());

			String category = "";

			searchGlobal(wordString, category);
		} else {
			MessageToast.show("搜索内容不能为空");
			return false;
		}
		return true;
	}

	/**
	 * A keyword from the launching intent is written without firing the watcher and submitted
	 * after 200 ms, with both the suggestion area and the grid hidden. Without one, the keyboard
	 * opens for typing.
	 */
	private void handleIntentKeyword() {
		String keyword = getIntent().getStringExtra("search_keyword");
		if (!TextUtils.isEmpty(keyword)) {
			hideRelateLayout();
			whiteLayout.setVisibility(View.GONE);

			searchEditText.removeTextChangedListener(searchTextWatcher);
			searchEditText.setText(keyword);
			searchEditText.addTextChangedListener(searchTextWatcher);

			searchEditText.postDelayed(new Runnable() {
				public void run() {
					submitSearch();
				}
			}, 200);
		} else {
			showKeyboard();
		}
	}

	/**
	 * Moves keyword to the front of the history and drops any earlier copy. Trace: stored
	 * "a&,&b&,&c" with keyword "b" builds "&,&a&,&c"; delete(0,3) leaves "a&,&c", and the stored
	 * value becomes "b&,&a&,&c". Blank keywords are ignored.
	 */
	private void saveSearchKeyword(String keyword) {
		LogUtils.e("saveSearchKeyword==========");
		if (!StringUtils.isValidString(keyword, true))
			return;

		String historyStringWithDefault = PrefsUtils.getStringWithDefault(
				"pref_global_search_history", "");
		 LogUtils.e("saveSearchKeyword==========" +
		 historyStringWithDefault);
		if (StringUtils.isValidString(historyStringWithDefault, true)) {
			String[] historySplit = historyStringWithDefault.split("&,&");
			if (historySplit == null || historySplit.length <= 0) {
				return;
			}
			StringBuffer historybuff = new StringBuffer();
			for (int i = 0; i < historySplit.length; i++) {
				if (!historySplit[i].equals(keyword)) {
					historybuff.append("&,&");
					historybuff.append(historySplit[i]);
				}
			}
			// delete(0,3) removes the leading separator. When the history held only keyword, the
			// buffer is empty, history is "", and the stored value ends in a separator that split
			// later drops.
			String history = historybuff.delete(0, 3).toString();

			PrefsUtils.putString2("pref_global_search_history", keyword
					+ "&,&" + history);
		} else {
			PrefsUtils.putString2("pref_global_search_history", keyword);
		}
	}

	/**
	 * Removes every copy of keyword from the history string. Trace: "a&,&b" with keyword "a"
	 * stores "b". A history with exactly one entry is removed outright, whatever that entry is.
	 */
	private void deleteSearchKeyword(String keyword) {
		LogUtils.e("deleteSearchKeyword==========");
		if (!StringUtils.isValidString(keyword, true))
			return;

		String historyStringWithDefault = PrefsUtils.getStringWithDefault(
				"pref_global_search_history", "");
		LogUtils.e("deleteSearchKeyword==========" + historyStringWithDefault);
		if (StringUtils.isValidString(historyStringWithDefault, true)) {
			String[] historySplit = historyStringWithDefault.split("&,&");
			if (historySplit != null && historySplit.length == 1) {
				PrefsUtils.removeKey("pref_global_search_history");
				return;
			}
			StringBuffer historybuff = new StringBuffer();
			for (int i = 0; i < historySplit.length; i++) {
				if (!historySplit[i].equals(keyword)) {
					historybuff.append("&,&");
					historybuff.append(historySplit[i]);
				}
			}
			String history = historybuff.delete(0, 3).toString();

			PrefsUtils.putString2("pref_global_search_history", history);
		}
	}

	/**
	 * Runs after each edit made while attached; setKeywordText and handleIntentKeyword detach it
	 * while they write text from code.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {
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
			// Blank or whitespace-only text restores the history and the grid. The footer is
			// removed and then added again so it appears once, even after loadSearchHistory may
			// have removed it.
			if ("".equals(searchEditText.getText().toString().trim())) {
				LogUtils.e("afterTextChanged=====0");
				hideLoading();
				noResultLayout.setVisibility(View.GONE);
				whiteLayout.setVisibility(View.VISIBLE);
				whiteGrid.setVisibility(View.VISIBLE);
				loadSearchHistory();
				relateListView.removeFooterView(footerView);
				relateListView.addFooterView(footerView);
				updateRelateVisibility();
			} else {
				LogUtils.e("afterTextChanged=====>0");
				// For any other text, the grid is hidden and server suggestions are requested for
				// the trimmed text.
				hideLoading();
				noResultLayout.setVisibility(View.GONE);
				whiteGrid.setVisibility(View.GONE);
				loadRelateWords(searchEditText.getText().toString().trim());
			}

		}
	};

	/**
	 * 获取联想词
	 */
	private synchronized void loadRelateWords(final String keyword) {
		// Requests suggestion words for the keyword. An ok reply with words replaces lenovoWords
		// and drops the clear-history footer; an ok reply without words changes nothing. Codes "7"
		// and "1" and network errors hide the suggestion area, and any other code is ignored.
		String url = ApiUrls.buildSignedUrl(ApiUrls.lenovoWordUrl, keyword);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				if (JsonResponseParser.isOk(response)) {
					LenovoWordListData lenovoWordListData = JsonResponseParser.parse(response, LenovoWordListData.class);

					if (lenovoWordListData.lenovoWordList != null && lenovoWordListData.lenovoWordList.size() > 0) {

						lenovoWords.clear();
						lenovoWords.addAll(lenovoWordListData.lenovoWordList);
						relateListView.removeFooterView(footerView);
						relateAdapter.notifyDataSetChanged();
						updateRelateVisibility();
					}

				} else if (JsonResponseParser.getCode(response).equals("7")) {
					hideRelateLayout();
				} else if (JsonResponseParser.getCode(response).equals("1")) {
					hideRelateLayout();
				}

			}

			@Override
			public void onError(Exception ex) {
				hideRelateLayout();
			}
		});
	}

	/**
	 * Renders the rows of lenovoWords. It inflates a new view for each row without reusing
	 * convertView, and shows the delete icon only for history entries (history "1"), where a tap
	 * removes that row.
	 */
	class HistoryAdapter extends BaseAdapter {

		private List<LenovoWordList> words;

		HistoryAdapter(List<LenovoWordList> words) {
			this.words = words;
		}

		public int getCount() {
			// Reads the shared lenovoWords list directly, so any change to it shows up after
			// notifyDataSetChanged.
			return words.size();
		}

		public Object getItem(int position) {
			return words.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LenovoWordList word = words.get(position);

			View view = getLayoutInflater().inflate(
					R.layout.drug_global_history_item, null);
			TextView titleTextView = (TextView) view
					.findViewById(R.id.tv_title);
			titleTextView.setText(word.assoc_word);

			ImageView deletIview = (ImageView) view
					.findViewById(R.id.img_delete);
			if (word.history != null && "1".equals(word.history)) {
				deletIview.setVisibility(View.VISIBLE);
				deletIview.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						removeHistoryItem(position);
					}
				});
			} else {
				deletIview.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * 按关键词和分类获取搜索结果
	 */
	final void searchNearby(final String keyword, final String category) {
		// Stores the keyword, logs an analytics event and requests grouped results for the keyword
		// and category at the cached location. The grid is hidden and loading is shown until
		// SearchResultCallback handles the reply; getCachedLocation must return a location.
		this.keyword = keyword;
		AnalyticsTracker.onEventNoop(context, "大搜索", keyword);
		String mlatitude = Double.toString(LocationHelper.getCachedLocation()
				.getLatitude());// 纬度
		String mlongitude = Double.toString(LocationHelper.getCachedLocation()
				.getLongitude());
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultNewUrl, keyword,
				category, mlatitude, mlongitude);
		LogUtils.e("=========" + url);

		whiteLayout.setVisibility(View.GONE);
		showLoading();
		HttpCallback callback = new SearchResultCallback(this, keyword,
				category);
		HttpClient2.get2(url, callback);
	}

	/**
	 * 查询关键词是否直接对应某个页面
	 */
	public synchronized void searchGlobal(final String keyword,
			final String category) {
		// Asks the server whether the keyword maps to a single page. Only the keyword goes into
		// the URL; the category travels in GlobalSearchCallback for the searchNearby fallback, and
		// no loading indicator is shown for this step.
		this.keyword = keyword;
		String url = ApiUrls
				.buildSignedUrl(ApiUrls.searchKeyWordUrl, keyword);
		LogUtils.e("=========" + url);
		HttpCallback callback = new GlobalSearchCallback(this, keyword,
				category);
		HttpClient2.get2(url, callback);

	}

	public void showGlobalResult(final GlobalSearchData globalData) {
		LinearLayout layoutSelfCheck = (LinearLayout) findViewById(R.id.layout_selfcheck);
		// The self-check section is shown for "1", hidden for "0" and left as it is for any other
		// value. Its button passes the symptom and part from autognosisInfo to the self-diagnosis
		// screen.
		if ("1".equals(globalData.isAutognosis)) {
			layoutSelfCheck.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_selfcheck))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									SelfDiagnosisDiseaseActivity.class);
							intent.putExtra("fragmentId", 1);
							intent.putExtra("symptom",
									globalData.autognosisInfo.symptom);
							intent.putExtra("part",
									globalData.autognosisInfo.part);
							startActivity(intent);
						}
					});
		} else if ("0".equals(globalData.isAutognosis)) {
			layoutSelfCheck.setVisibility(View.GONE);
		}

		List<SearchResultList> sResultLists = globalData.searchResultList;
		// An empty or null result list returns before searchItems is cleared, so earlier rows stay
		// in place.
		if (sResultLists == null || sResultLists.size() == 0) {
			return;
		}
		searchItems.clear();
		List<SearchResultList> sResultLists2 = globalData.searchResultList;
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Each group adds a header row, up to five item rows and, only when the group holds more
		// than five, an isBottom footer row. For example, drug group "2" with 7 drugs adds 1 + 5 +
		// 1 = 7 rows, while a group with 3 items adds 4 rows.
		for (int j = 0; j < sResultLists2.size(); j++) {
			hashMap = new HashMap<String, Object>();
			hashMap.put("groupValue", sResultLists2.get(j).groupValue);
			hashMap.put("isTop", "1");
			if (j == 0) {
				hashMap.put("isFirst", "1");
			}
			searchItems.add(hashMap);
			// 每组最多显示5条，多出时追加一个“更多”底部项
			switch (sResultLists2.get(j).groupValue) {
			// Group values without a case here get only their header row. Each case reads its own
			// list from doclist, which must be non-null for that group.
			case "12":
				for (Hospital tmpHospitals : sResultLists2.get(j).doclist.hospitalList.size() > 5
						? sResultLists2.get(j).doclist.hospitalList.subList(0, 5)
						: sResultLists2.get(j).doclist.hospitalList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue, tmpHospitals);
					searchItems.add(hashMap);
				}
				if (sResultLists2.get(j).doclist.hospitalList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;
			case "14":
				for (RelationToolList tmpRelationtools : sResultLists2.get(j).doclist.relationToolList.size() > 5
						? sResultLists2.get(j).doclist.relationToolList.subList(0, 5)
						: sResultLists2.get(j).doclist.relationToolList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue,
							tmpRelationtools);
					searchItems.add(hashMap);
				}
				if (sResultLists2.get(j).doclist.relationToolList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;
			case "20":
				for (SearchNewsList tmpNews : sResultLists2.get(j).doclist.channelinfoList.size() > 5
						? sResultLists2.get(j).doclist.channelinfoList.subList(0, 5)
						: sResultLists2.get(j).doclist.channelinfoList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue, tmpNews);
					searchItems.add(hashMap);
				}
				if (sResultLists2.get(j).doclist.channelinfoList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;
			case "30":
				for (StoreEmployeeList tmpEmployees : sResultLists2.get(j).doclist.chemistList.size() > 5
						? sResultLists2.get(j).doclist.chemistList.subList(0, 5)
						: sResultLists2.get(j).doclist.chemistList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue, tmpEmployees);
					searchItems.add(hashMap);
				}

				if (sResultLists2.get(j).doclist.chemistList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;
			case "2":
				for (DrugList tmpDrugs : sResultLists2.get(j).doclist.drugList.size() > 5
						? sResultLists2.get(j).doclist.drugList.subList(0, 5)
						: sResultLists2.get(j).doclist.drugList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue, tmpDrugs);
					searchItems.add(hashMap);
				}

				if (sResultLists2.get(j).doclist.drugList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;

			case "3":
				for (DeseaseInfo tmpDeseases : sResultLists2.get(j).doclist.deseaseList.size() > 5
						? sResultLists2.get(j).doclist.deseaseList.subList(0, 5)
						: sResultLists2.get(j).doclist.deseaseList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue, tmpDeseases);
					searchItems.add(hashMap);
				}

				if (sResultLists2.get(j).doclist.deseaseList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;

			case "1":
				for (NearStoreList tmpnearstore : sResultLists2.get(j).doclist.drugStoreList.size() > 5
						? sResultLists2.get(j).doclist.drugStoreList.subList(0, 5)
						: sResultLists2.get(j).doclist.drugStoreList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue, tmpnearstore);
					searchItems.add(hashMap);
				}

				if (sResultLists2.get(j).doclist.drugStoreList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;

			case "4":
				for (SymptomInfo tmpSymptoms : sResultLists2.get(j).doclist.symptomList.size() > 5
						? sResultLists2.get(j).doclist.symptomList.subList(0, 5)
						: sResultLists2.get(j).doclist.symptomList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put(sResultLists2.get(j).groupValue, tmpSymptoms);
					searchItems.add(hashMap);
				}

				if (sResultLists2.get(j).doclist.symptomList.size() > 5) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("groupValue", sResultLists2.get(j).groupValue);
					hashMap.put("isBottom", "1");
					searchItems.add(hashMap);
				}
				break;

			}
		}
		// A new adapter is built with the current keyword, and the scroll container is moved back
		// to the top.
		resultAdapter = new SearchResultAdapter(context, searchItems,
				keyword);
		resultListView.setAdapter(resultAdapter);
		ScrollView scrollSearchResult = (ScrollView) findViewById(R.id.scroll_search_result);
		scrollSearchResult.scrollTo(0, 0);

	}

	/**
	 * Six fixed category cells. icons and labels are parallel arrays indexed by position, so they
	 * must keep the same length; cell views are reused through convertView.
	 */
	class CategoryAdapter extends BaseAdapter {

		private int[] icons = { R.drawable.icon_search_store,
				R.drawable.icon_search_drug, R.drawable.icon_search_employee,
				R.drawable.icon_search_disease, R.drawable.icon_search_symptom,
				R.drawable.icon_search_hospital };
		private String[] labels = { "药店", "药品", "药剂师", "疾病", "症状", "医院" };

		public int getCount() {
			return labels.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.drug_search_white_item, null);
			}
			ImageView img = (ImageView) view.findViewById(R.id.img_icon);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(labels[position]);
			img.setImageResource(icons[position]);
			return view;
		}
	}

	/**
	 * Shows the no-result area. With fromSelfDiagnosis it shows a self-check button that reads the
	 * globalData field; otherwise it shows a message naming the keyword.
	 */
	final void showNoResult(String keyword, String category, boolean fromSelfDiagnosis) {
		noResultLayout.setVisibility(View.VISIBLE);
		TextView tvNoResult = (TextView) findViewById(R.id.tv_no_result);
		LinearLayout layoutSelfCheckNoResult = (LinearLayout) findViewById(R.id.layout_selfcheck_noresult);
		if (fromSelfDiagnosis) {
			tvNoResult.setVisibility(View.GONE);
			layoutSelfCheckNoResult.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_selfcheck_noresult))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									SelfDiagnosisDiseaseActivity.class);
							intent.putExtra("fragmentId", 1);
							intent.putExtra("symptom",
									globalData.autognosisInfo.symptom);
							intent.putExtra("part",
									globalData.autognosisInfo.part);
							startActivity(intent);
						}
					});
		} else {
			layoutSelfCheckNoResult.setVisibility(View.GONE);
			tvNoResult.setVisibility(View.VISIBLE);
			tvNoResult.setText("您搜索的“" + keyword + "”暂无数据，\n您可以直接咨询专业药师");
		}

		// 获取专家列表
		String mlatitude = Double.toString(LocationHelper.getCachedLocation()
				.getLatitude());// 纬度
		String mlongitude = Double.toString(LocationHelper.getCachedLocation()
				.getLongitude());// 经度

		String city = LocationHelper.getCity();
		String url = ApiUrls.buildSignedUrl(ApiUrls.employeeListUrl,
				city, mlatitude, mlongitude, userId,
				Integer.toString(0), Integer.toString(100));
		LogUtils.e("=========" + url);
		HttpCallback callback = new EmployeeListCallback(this, keyword, category);
		HttpClient2.get2(url, callback);
	}

}
