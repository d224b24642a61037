/*
 * Screen for searching store employees by keyword, with a list of past keywords and a paged result
 * list that loads more on pull-up. Past keywords are kept in one preference string joined by
 * "&,&", newest first and capped at 15. loadHistory splits that string into historyWords, which
 * HistoryAdapter shows in the relate layer. Submitting a keyword saves it, hides the keyboard and
 * calls searchEmployees, which resets paging and clears the results before loadEmployees sends a
 * request. EmployeeSearchCallback then writes the reply back into employees, hasHeader and the
 * list view, and tapping a result opens that employee's detail page.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchEmployeeActivity extends BaseActivity {
	EditText searchInput;
	/**
	 * Passed unchanged to every employee detail launch made from this screen.
	 */
	private String source = "0";

	private TextView searchTextView;
	

	View searchLayout;
	private HistoryAdapter historyAdapter;
	/**
	 * Shared with historyAdapter by reference, so the changes made by loadHistory and
	 * removeHistoryItem show up once notifyDataSetChanged runs.
	 */
	private List<LenovoWordList> historyWords = new ArrayList<LenovoWordList>();
	private View historyFooter;
	private View relateLayout;
	private ListView relateListView;
	PullToRefreshListView employeeListView;
	Context context;
	View employeeListHead;

	// 下拉刷新相关数据

	private int offset = 0;
	/**
	 * Stays 0 until the first page of a search is requested. loadEmployees uses it to choose
	 * between offset 0 and the current result count, and searchEmployees resets it.
	 */
	private int firstLoad = 0;
	/**
	 * Set by EmployeeSearchCallback: true when employeeListHead is detached and false when it is
	 * attached, which shifts list positions by one row.
	 */
	boolean hasHeader = true;
	List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();
	MoreEmployeeNewAdapter employeeAdapter;

	private void initView() {

		// Inflated once here, then attached or detached by EmployeeSearchCallback depending on the
		// reply.
		employeeListHead = LayoutInflater.from(context).inflate(
				R.layout.employee_list_head_layout, null);

		searchLayout = findViewById(R.id.layout_search);
		searchTextView = (TextView) findViewById(R.id.tv_search);
		searchLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				submitSearch();

			}
		});

		searchInput = (EditText) findViewById(R.id.et_search);
		searchInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取InputMethodManager
				InputMethodManager imm = (InputMethodManager) searchInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// 弹出软键盘
				imm.showSoftInput(searchInput, 0);
				// 软键盘焦点
				searchInput.requestFocus();
				// Only an empty box reopens the history list, so tapping into a typed keyword
				// leaves the results in place.
				if (searchInput.getText().toString().equals("")) {
					loadHistory();
					showRelateList();
				}
			}
		});

		// 监听软键盘里的搜索按钮
		searchInput.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isEnter = (keyCode == KeyEvent.KEYCODE_ENTER);
				// Only the key-down half of Enter submits, so one press starts one search.
				// Returning submitSearch's result consumes the key only when a search actually
				// ran.
				if (isEnter & event.getAction() == KeyEvent.ACTION_DOWN) {
					return submitSearch();
				}
				return false;
			}
		});
		searchInput.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(
				KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		searchInput.addTextChangedListener(searchWatcher);
		// 显示历史记录
		relateLayout = findViewById(R.id.relate_layout_parent);
		relateListView = (ListView) findViewById(R.id.list_relate_word);

		historyFooter = LayoutInflater.from(this).inflate(
				R.layout.drug_globalsearch_footview, null);
		// This footer clears all stored history at once and hides the layer. historyWords itself
		// stays as it is until the next loadHistory.
		historyFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefsUtils.removeKey("pref_employee_search_history");
				hideRelateList();
			}
		});
		relateListView.addFooterView(historyFooter);

		historyAdapter = new HistoryAdapter(historyWords);
		relateListView.setAdapter(historyAdapter);
		relateListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a history word repeats the submit steps: it fills the box without
				// triggering the watcher, moves the word to the front of history, hides the
				// keyboard and searches.
				String word = historyWords.get(position).assoc_word;
				setKeywordSilently(word);
				saveSearchKeyword(word);
				hideKeyboard();
				Selection.setSelection(searchInput.getText(), searchInput
						.getText().toString().length());
				String group_s = "";
				if (historyWords.get(position).group_s != null) {
					group_s = historyWords.get(position).group_s;

				}
				searchEmployees(word);
			}
		});

		loadHistory();
		showRelateList();

		employeeListView = (PullToRefreshListView) findViewById(R.id.list_employee);
		// Pull starts out disabled, and EmployeeSearchCallback enables pull-up only after a full
		// page arrives.
		employeeListView.setMode(Mode.DISABLED);
		employeeListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			// Pull-up loads the next page for the current box text with spaces removed, matching
			// what submitSearch sent. loadEmployees takes the offset from the number of results
			// already shown.
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				loadEmployees(searchInput.getText().toString()
						.replace(" ", ""));

			}
		});

		employeeAdapter = new MoreEmployeeNewAdapter(context, employees);
		employeeListView.setAdapter(employeeAdapter);
		employeeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					LogUtils.w("position===:" + position);
					// When hasHeader is true, the first employee is at position 1, otherwise at
					// position 2, because the attached head view adds one row. An index out of
					// range is caught below and only printed.
					if (hasHeader) {
						// 统计药师点击量
						AnalyticsTracker.onEventNoop(context,
								"药师点击量", employees.get(position - 1).uid
										+ "+"
										+ employees.get(position - 1).storeName);
						AnalyticsTracker.onEventNoop(context,
								"店员主页点击量", employees.get(position - 1).uid);

						ActivityLauncher.openEmployeeDetail(context,
								employees.get(position - 1).uid,
								source);
					} else {
						// 统计药师点击量
						AnalyticsTracker.onEventNoop(context,
								"药师点击量", employees.get(position - 2).uid
										+ "+"
										+ employees.get(position - 2).storeName);
						AnalyticsTracker.onEventNoop(context,
								"店员主页点击量", employees.get(position - 2).uid);

						ActivityLauncher.openEmployeeDetail(context,
								employees.get(position - 2).uid,
								source);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void showRelateList() {
		// Empty history leaves the layer in whatever state it already had.
		if (historyWords.size() == 0) {
			return; // 没有历史关键词则不显示
		}
		historyAdapter.notifyDataSetChanged();

		if (relateLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		relateLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("requestCode===========" + requestCode
				+ "resultCode=========" + resultCode);
		// Only a successful result for request code 70 is handled, and the list index is read from
		// a preference string rather than from the Intent.
		if (resultCode == RESULT_OK && requestCode == 70) {
			int position = Integer.parseInt(PrefsUtils
					.getString2("pref_data_position"));
			String userId = PrefsUtils.getString2("pref_user_userid");
			PrefsUtils.getString2("pref_usertype");
			// Choosing yourself only shows a toast and stores nothing.
			if (userId.equals(employees.get(position).uid)) {
				ToastUtils.show("自己不能和自己聊天");
			} else {
				// Without a network, the user record is skipped silently.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					return;
				}
				// Builds a chat contact from the chosen employee, with the current user as uid and
				// that employee as cid, and stores it in MessageDb.
				IUser user = new IUser();
				user.setAvatar(employees.get(position).avatar);
				user.setUsername(employees.get(position).userName);
				user.setPhone(employees.get(position).cellPhone);
				user.setCid(employees.get(position).uid);
				user.setUid(PrefsUtils.getString2("pref_user_userid"));
				user.setUsertype(employees.get(position).subscriberType);
				user.setFans(employees.get(position).fansNum);
				user.setRank(employees.get(position).userRank);
				user.setService(employees.get(position).serviceNum);
				user.setSignature(employees.get(position).signature);
				user.setIsweixin(0);
				user.setLasttime(String.valueOf(System.currentTimeMillis()));
				user.setLat(employees.get(position).lat);
				user.setLng(employees.get(position).lng);
				user.setStoreid(employees.get(position).storeId);
				user.setStorename(employees.get(position).storeName);
				MessageDb.getInstance().saveUser(user);
			}
		}
	}

	private boolean submitSearch() {
		LogUtils.e("KEYCODE_ENTER=======");
		// Spaces are removed anywhere in the text, so "ab c" is searched for and saved as "abc".
		String word = searchInput.getText().toString().replace(" ", "");
		if (StringUtils.isValidString(word, true)) {
			// Writes the stripped word back into the box without firing searchWatcher.
			setKeywordSilently(word);
			saveSearchKeyword(word);
			hideKeyboard();
			searchEmployees(word);
			// Moves the cursor to the end of the rewritten text.
			Selection.setSelection(searchInput.getText(), searchInput.getText()
					.toString().length());
			return true;
		} else {
			ToastUtils.show("搜索内容不能为空");
		}
		return false;
	}

	private void loadHistory() {
		String history = PrefsUtils.getStringWithDefault(
				"pref_employee_search_history", "");
		// Cleared first, so repeated calls never duplicate entries.
		historyWords.clear();
		if (StringUtils.isValidString(history, true)) {
			String[] arr = history.split("&,&");
			for (int i = 0; i < arr.length; i++) {
				LenovoWordList s = new LenovoWordList();
				s.setAssoc_word(arr[i]);
				s.setGroup_s("");
				// The value "1" marks the row as history, which makes HistoryAdapter show its
				// delete icon.
				s.setHistory("1");
				historyWords.add(s);
			}
		} else {
			// With no history the footer is detached, and afterTextChanged adds it back later.
			relateListView.removeFooterView(historyFooter);
		}
	}

	private void hideRelateList() {
		if (relateLayout.getVisibility() == View.GONE) {
			return;
		}
		relateLayout.setVisibility(View.GONE);

	}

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
			// An emptied box shows the history again; a box holding only whitespace counts as
			// empty.
			if ("".equals(searchInput.getText().toString().trim())) {
				LogUtils.e("afterTextChanged=====" + 0);
				hideLoading();
				// 显示历史记录 并刷新
				loadHistory();
				// Removing the footer before adding it keeps exactly one footer attached, whether
				// or not loadHistory detached it.
				relateListView.removeFooterView(historyFooter);
				relateListView.addFooterView(historyFooter);
				showRelateList();
			} else {
				LogUtils.e("afterTextChanged=====" + ">" + 0);
				hideLoading();

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubblico_activity_employeesearch);
		context = this;
		showBackButton();
		initView();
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

	}

	/**
	 * 通过关键词搜索药师列表
	 */
	private void loadEmployees(final String keyword) {
		String url = "";
		// Example: the first call after searchEmployees uses offset 0, and once 20 employees are
		// shown, a pull-up asks for offset 20.
		if (0 == firstLoad) {
			offset = 0;
			firstLoad = 1;
		} else {
			offset = employees.size();
		}

		url = ApiUrls.buildSignedUrl(ApiUrls.employeeListKeywordUrl, keyword,
				"", offset + "");
		LogUtils.w("药店列表的url========" + url);
		// Each request gets a new callback that carries its keyword, so an error retry can repeat
		// it.
		HttpClient2.get2(url, new EmployeeSearchCallback(
				SearchEmployeeActivity.this, keyword));

	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the whole window, not only for the search box.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	private void setKeywordSilently(String word) {
		// Detaching the watcher around setText stops changes made in code from running
		// afterTextChanged and reloading the history.
		searchInput.removeTextChangedListener(searchWatcher);
		searchInput.setText(word);
		searchInput.addTextChangedListener(searchWatcher);
	}

	private void saveSearchKeyword(String word) {
		LogUtils.e("saveSearchKeyword==========");
		if (!StringUtils.isValidString(word, true)) {
			return;
		}
		String history = PrefsUtils.getStringWithDefault(
				"pref_employee_search_history", "");
		LogUtils.e("saveSearchKeyword==========" + history);
		if (StringUtils.isValidString(history, true)) {
			String[] arr = history.split("&,&");
			if (arr == null || arr.length <= 0) {
				return;
			}
			// The first pass drops every stored copy of the new word, and delete(0, 3) then strips
			// the leading separator.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(word)) {
					continue; // 重复的搜索词，不做保存
				}
				sb.append("&,&");
				sb.append(arr[i]);
			}
			arr = sb.delete(0, 3).toString()
					.split("&,&");
			sb = new StringBuffer();
			for (int i = 0; i < arr.length; i++) {
				// Keeps at most 14 old entries, so with the new word in front the list holds at
				// most 15. Example: history "a&,&b" with word "b" becomes "a" after the first pass
				// and is saved as "b&,&a".
				if (i == 14) {
					break;
				}
				sb.append("&,&");
				sb.append(arr[i]);
			}
			history = sb.delete(0, 3).toString();
			PrefsUtils.putString2("pref_employee_search_history", word
					+ "&,&" + history);
		} else {
			PrefsUtils.putString2("pref_employee_search_history", word);
		}
	}

	final void searchEmployees(String word) {
		// Clicks stay off until EmployeeSearchCallback replies, which blocks a second search in
		// the meantime.
		searchLayout.setClickable(false);
		searchInput.setClickable(false);
		offset = 0;
		firstLoad = 0;
		// Clearing the results and resetting firstLoad makes loadEmployees request offset 0, and
		// the callback then appends onto an empty list.
		employees.clear();
		showLoading();
		loadEmployees(word);
		relateLayout.setVisibility(View.GONE);
		showLoading();
		// 药师搜索的时候 进行统计
		AnalyticsTracker.onEventNoop(context, "健康咨询药师搜索", word);

	}

	private void removeHistoryItem(int pos) {
		// Removes the word from both the stored string and the displayed list, keeping the two in
		// step.
		removeSearchHistory(historyWords.get(pos).assoc_word);
		historyWords.remove(pos);
		if (historyWords.size() == 0) {
			// The whole layer is hidden, so it shows again with the next words.
			hideRelateList();
		}
		historyAdapter.notifyDataSetChanged();
	}

	private void removeSearchHistory(String word) {
		LogUtils.e("deleteSearchKeyword==========");
		if (!StringUtils.isValidString(word, true)) {
			return;
		}
		String history = PrefsUtils.getStringWithDefault(
				"pref_employee_search_history", "");
		LogUtils.e("deleteSearchKeyword==========" + history);
		if (StringUtils.isValidString(history, true)) {
			String[] arr = history.split("&,&");
			// A single stored entry clears the whole key.
			if (arr != null && arr.length == 1) {
				PrefsUtils.removeKey("pref_employee_search_history");
				return;
			}
			StringBuffer sb = new StringBuffer();
			// Drops every copy of the word and joins the rest, then strips the leading separator.
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(word)) {
					continue; // 删除的搜索词
				}
				sb.append("&,&");
				sb.append(arr[i]);
			}
			PrefsUtils.putString2("pref_employee_search_history", sb.delete(0, 3)
					.toString());
		}
	}

	/**
	 * 历史搜索词列表
	 * */
	class HistoryAdapter extends BaseAdapter {
		private List<LenovoWordList> words;

		HistoryAdapter(List<LenovoWordList> words) {
			this.words = words;
		}

		@Override
		public int getCount() {
			return words.size();
		}

		@Override
		public Object getItem(int pos) {
			return words.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup container) {
			// A new row is inflated on every call, and the passed-in view is not reused.
			final LenovoWordList s = words.get(pos);
			View ret = getLayoutInflater().inflate(
					R.layout.drug_global_history_item, null);
			TextView tvTitle = (TextView) ret.findViewById(R.id.tv_title);
			String history = s.history;
			String name = s.assoc_word;
			tvTitle.setText(name);

			// Only history rows get a delete icon, and it is bound to this row's position.
			if (history != null && "1".equals(history)) {
				// 历史搜索记录
				ImageView p = (ImageView) ret.findViewById(R.id.img_delete);
				p.setVisibility(View.VISIBLE);
				p.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						removeHistoryItem(pos);

					}
				});
			} else {
				ImageView p = (ImageView) ret.findViewById(R.id.img_delete);
				p.setVisibility(View.GONE);
			}
			return ret;
		}
	}

}
