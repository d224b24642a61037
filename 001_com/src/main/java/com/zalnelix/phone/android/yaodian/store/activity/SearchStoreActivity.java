/*
 * Runs a keyword search for stores and keeps a local search history. Submitting a keyword by
 * Enter, the search area or a history row saves it at the front of the "pref_store_search_history"
 * preference. The preference is one string joined by "&,&" and holds at most ten entries. The
 * search then resets paging and requests store pages from the server for the current location
 * city. Each response is appended to storeList, and pull-up loading is enabled while full pages of
 * 20 keep arriving. Emptying the field reloads the history into a dropdown whose rows can be
 * deleted one by one, and whose footer clears them all.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoList;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoListData;

import java.util.ArrayList;
import java.util.List;

public class SearchStoreActivity extends BaseActivity {

	private EditText  searchEdit;            // 搜索输入框
	private View      relateLayout;          // 下拉词条的框体
	private ListView  relateListView;        // 下拉词条的列表

	/**
	 * Backs relateAdapter and is rebuilt from the preference by loadSearchHistory. Every entry
	 * gets history "1", which shows its delete icon.
	 */
	private List<LenovoWordList>  historyWords = new ArrayList<LenovoWordList>();
	private HistoryAdapter        relateAdapter;
	/**
	 * Clears the whole history when tapped. loadSearchHistory removes it when nothing is stored.
	 */
	private View      footerView;            // 清除历史记录的视图
	View              searchLayout;
	private TextView  searchText;            // 搜索框左边的搜索字样
	PullToRefreshListView storeListView;
	StoreAdapter      storeAdapter;

	/**
	 * Item offset sent to the server. It is 0 for the first page and storeList.size() for later
	 * pages.
	 */
	private int                  pageOffset  = 0;     // 偏移量
	/**
	 * 0 means the next request starts a new search, and 1 means it continues paging. performSearch
	 * sets it to 0, and requestStoreList sets it to 1 on the first call.
	 */
	private int                  searchState = 0;
	List<StoreInfoList>          storeList   = new ArrayList<StoreInfoList>();
	Context            context;


	// 实时更新输入框里的内容
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A blank field brings the history dropdown back. The footer is removed before it is
			// added so it appears at most once.
			if(("").equals(searchEdit.getText().toString().trim())){
				LogUtils.e("afterTextChanged=====0");
				hideLoading();
				loadSearchHistory();
				relateListView.removeFooterView(footerView);
				relateListView.addFooterView(footerView);      
				refreshRelateWords();
			} else {
				LogUtils.e("afterTextChanged=====>0");
				hideLoading();
			}

		}
	};

	private void initView() {
		searchLayout = findViewById(R.id.layout_search);
		searchText = (TextView) findViewById(R.id.tv_search);
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitSearch();
			}
		});

		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEdit, 0);
				searchEdit.requestFocus();
				if (searchEdit.getText().equals("")) {
					loadSearchHistory();
					refreshRelateWords();
				}
			}
		});

		searchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean mFlag = ((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN));
				if (mFlag) {
					// Returns submitSearch's result, so blank input leaves the Enter event
					// unconsumed.
					return submitSearch();
				}
				return false;
			}
		});
		// Calls onKeyUp directly, which bypasses the OnKeyListener set above, since that listener
		// runs only through key dispatch.
		searchEdit.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

		searchEdit.addTextChangedListener(textWatcher);
		
		relateLayout = findViewById(R.id.relate_layout_parent);
		relateListView = (ListView) findViewById(R.id.list_relate_word);

		footerView = LayoutInflater.from(this).inflate(R.layout.drug_globalsearch_footview, null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes the stored key but leaves historyWords in memory. Only the dropdown is
				// hidden.
				PrefsUtils.removeKey("pref_store_search_history");
				hideRelateLayout();
			}
		});
		relateListView.addFooterView(footerView);

		relateAdapter = new HistoryAdapter(historyWords);
		relateListView.setAdapter(relateAdapter);

		relateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer sits after the rows and has its own click listener, so position maps
				// directly onto historyWords.
				String handWord = historyWords.get(position).assoc_word;
				// Sets the text with the watcher detached, so the dropdown is not rebuilt while
				// the search starts.
				setSearchText(handWord);
				saveSearchHistory(handWord);
				hideSoftKeyboard();
				// 需要用户再次选中“搜索框”输入信息时将光标移至文字末尾
				Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
				
				if(historyWords.get(position).group_s!=null){
					String outCategory = historyWords.get(position).group_s;
				}
				performSearch(handWord);
				
			}

		});

		// Shows the saved history when the screen opens, if any exists.
		loadSearchHistory();
		refreshRelateWords();
		
		// 下拉刷新
		storeListView = (PullToRefreshListView) findViewById(R.id.list_store);
		// Pulling starts disabled. StoreListCallback enables pull-up only after a full page
		// arrives.
		storeListView.setMode(PullToRefreshBase.Mode.DISABLED);
		storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up fetches the next page. Because searchState is already 1, the offset
				// equals the number of stores loaded so far.
				requestStoreList(searchEdit.getText().toString().replace(" ", ""));
			}
		});


		storeAdapter = new StoreAdapter(context, storeList);

		storeListView.setAdapter(storeAdapter);

		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Subtracts the inner ListView's header count, since pull-to-refresh adds its
					// own header rows ahead of the stores.
					ActivityLauncher.openStoreDetail(context, storeList.get(position-storeListView.getRefreshableView().getHeaderViewsCount()).storeId, storeList.get(position-storeListView.getRefreshableView().getHeaderViewsCount()).storeName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Splits the stored string on "&,&", newest first. For example, "b&,&a" yields rows b then a.
	 */
	private void loadSearchHistory() {
		String histories = PrefsUtils.getStringWithDefault("pref_store_search_history", "");
		historyWords.clear();
		if (StringUtils.isValidString(histories, true)) {
			String [] words = histories.split("&,&"); 
			for (int i=0; i < words.length; i++) {
				LenovoWordList word = new LenovoWordList();
				word.setAssoc_word(words[i]);
				word.setGroup_s("");
				word.setHistory("1");
				historyWords.add(word);
			} 
		} else {
			// 如果没有搜索的历史纪录，就不需要一直重复添加
			relateListView.removeFooterView(footerView);
		}

	}

	private boolean submitSearch() {
		LogUtils.e("KEYCODE_ENTER=======");
		// Removes every space, inner ones included, so "ab c" is searched and saved as "abc".
		String searchMsg = searchEdit.getText().toString().replace(" ", "");
		if (!StringUtils.isValidString(searchMsg, true)) {
			ToastUtils.show("搜索内容不能为空");
			return false;
		}
		// The text is shown and saved before the request. The cursor is moved only afterwards,
		// because setText leaves it at the start.
		setSearchText(searchMsg);
		saveSearchHistory(searchMsg);
		hideSoftKeyboard();
		
		performSearch(searchMsg);
		// 需要用户再次选中“搜索框”输入信息时将光标移至文字末尾
		Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
		return true;
	}



	/**
	 * Does nothing when there is no history. Otherwise it refreshes the rows and makes the
	 * dropdown visible if it is hidden.
	 */
	private void refreshRelateWords() {
		if (historyWords.size() == 0) {
			return;
		}
		relateAdapter.notifyDataSetChanged();
		if (relateLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		relateLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubblico_activity_storesearch);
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

	private void requestStoreList(String searchMsg) {
		// For a new search the offset is 0. After a first page of 20 stores, the next pull-up
		// sends offset 20.
		if(searchState == 0){
			pageOffset = 0;
			searchState = 1;
		} else {
			pageOffset = storeList.size();
		}
		String searchCity;
		// Uses the current location city, not a value passed in the intent.
		searchCity = LocationHelper.getCity();
		String url = ApiUrls.buildSignedUrl(ApiUrls.nearStoreListByCityUrl, searchCity, pageOffset+"","", searchMsg);
		LogUtils.w("药店列表的url========" + url);
		HttpClient2.get2(url, new StoreListCallback(this, searchMsg));

	}

	/**
	 * A callback class to handle events of HttpClient.
	 */
	class StoreListCallback extends HttpCallback {
		/**
		 * Keeps the keyword so that a retry after an error repeats the same search.
		 */
		final SearchStoreActivity  searchActivity;
		final String               keyword;

		StoreListCallback(SearchStoreActivity activity1, String keyword1) {
			super();
			searchActivity = activity1;
			keyword = keyword1;
		}

		@Override
		public void onSuccess(String response) {

			// Re-enables the search area that performSearch disabled while the request was
			// running.
			searchLayout.setClickable(true);
			searchActivity.hideLoading();
			if (JsonResponseParser.isSuccess(response)) {
				StoreInfoListData storeInfo;
				storeInfo = JsonResponseParser.parse(response, StoreInfoListData.class);
				// Appends rather than replaces, because pages accumulate. Only performSearch
				// clears storeList.
				if(storeInfo.storeInfoList != null && storeInfo.storeInfoList.size() >0){
					storeList.addAll(storeInfo.storeInfoList);
					// 刷新
					storeAdapter.notifyDataSetChanged();
					storeListView.onRefreshComplete();
				}

				// 满一页时认为可能还有更多
				if(storeInfo.storeInfoList != null && storeInfo.storeInfoList.size() == 20){//每页20行
					storeListView.enablePullUpToLoadMore();
				} else{
					storeListView.disablePullUpToLoadMore();
				}

			} else {
				storeListView.disablePullUpToLoadMore();
				storeListView.onRefreshComplete();
			}
			// Checked on every response, successful or not. A code of "7" switches to the no-data
			// view.
			if(JsonResponseParser.getCode(response).equals("7")) {
				showNoData();
			}
		}

		@Override
		public void onError(Exception error) {
			searchLayout.setClickable(true);
			searchActivity.hideLoading();
			storeListView.onRefreshComplete();
			// The retry button calls performSearch, which restarts from the first page with the
			// original keyword.
			searchActivity.showNetworkError(new RetryClickListener(this));
		}

		/** A click listener to handle the retry button on network error. */
		class RetryClickListener implements View.OnClickListener {

			final StoreListCallback  callback;

			RetryClickListener(StoreListCallback callback1) {
				callback = callback1;
			}

			@Override
			public void onClick(View v) {
				searchActivity.performSearch(callback.keyword);
			}
		} // End of RetryClickListener
	} // End of StoreListCallback

	/** Send search request to server and display progress indicator. */
	final void performSearch(String searchMsg) {
		// Blocks a repeated submit until the callback re-enables it. It also resets paging and
		// clears old stores before the request starts.
		searchLayout.setClickable(false);
		pageOffset=0;
		searchState = 0;
		storeList.clear();
		showLoading();
		requestStoreList(searchMsg);
		relateLayout.setVisibility(View.GONE);
		showLoading();

	}

	/** 保存搜索关键词到本地 */
	private void saveSearchHistory(String handWord){
		LogUtils.e("saveSearchKeyword==========");
		if (!StringUtils.isValidString(handWord, true)) {
			return ;
		}
		String histories = PrefsUtils.getStringWithDefault("pref_store_search_history", "");
		LogUtils.e("saveSearchKeyword=========="+histories);
		if (StringUtils.isValidString(histories, true)) {
			String [] words = histories.split("&,&");  
			if (words != null && words.length > 0) {
				StringBuffer hisBuffer = new StringBuffer();
				for (int i=0; i<words.length; i++) {
					if (!words[i].equals(handWord)) {
						hisBuffer.append("&,&").append(words[i]);
					}
				}
				// 搜索历史里面去掉当前的关键词，为了搜索词条的重新组装拼接 
				String[] otherWords = hisBuffer.delete(0, 3).toString().split("&,&");
				// 最多保留9条旧记录
				StringBuffer keptBuffer = new StringBuffer();
				// Keeps at most 9 older entries, so the history never exceeds 10 including the new
				// word.
				for (int i=0; i<otherWords.length && i != 9; i++) {
					keptBuffer.append("&,&").append(otherWords[i]);
				}
				String tempStr = keptBuffer.delete(0, 3).toString();
				// 最新关键词加在表头
				PrefsUtils.putString2("pref_store_search_history",new StringBuffer().append(handWord).append("&,&")
						.append(tempStr).toString());
			}
		} else {
			// 新记录创建
			PrefsUtils.putString2("pref_store_search_history",handWord);
		}
	}


	private void setSearchText(String handWord) {
		// Detaching the watcher prevents afterTextChanged from reloading the history for
		// programmatic text.
		searchEdit.removeTextChangedListener(textWatcher);
		searchEdit.setText(handWord);
		searchEdit.addTextChangedListener(textWatcher);
	}

	private void removeHistoryKeyword(String handWord) {
		LogUtils.e("deleteSearchKeyword==========");
		if (!StringUtils.isValidString(handWord, true)) {
			return ;
		}
		String histories = PrefsUtils.getStringWithDefault("pref_store_search_history", "");
		LogUtils.e("deleteSearchKeyword=========="+histories);
		if (StringUtils.isValidString(histories, true)) {
			String [] words = histories.split("&,&"); 
			// When only one entry is stored, the key is removed outright without comparing it to
			// the word.
			if (words != null && words.length == 1) {
				PrefsUtils.removeKey("pref_store_search_history");
			} else {
				StringBuffer hisBuffer = new StringBuffer();
				for (int i=0; i<words.length; i++) {
					if (words[i].equals(handWord)) {
					} else {
						hisBuffer.append("&,&").append(words[i]);
					}
				}
				// 搜索历史里面去掉当前的关键词，为了搜索词条的重新组装拼接 
				String tempStr = hisBuffer.delete(0, 3).toString();
				PrefsUtils.putString2("pref_store_search_history", tempStr);
			}
		}
	}

	/**
	 * Updates the preference first, then the in-memory list, and hides the dropdown once the last
	 * row is gone.
	 */
	private void deleteHistoryItem(int position) {
		removeHistoryKeyword(historyWords.get(position).assoc_word);
		historyWords.remove(position);
		if(historyWords.size() == 0) {
			hideRelateLayout();
		}
		relateAdapter.notifyDataSetChanged();
	}

	private void hideRelateLayout() {
		if (relateLayout.getVisibility() == View.GONE) {
			return;
		}
		relateLayout.setVisibility(View.GONE);
	}
	protected void hideSoftKeyboard() { 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		if(imm.isActive()){  
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);  
		}  
	}

	// 用户搜索历史点击删除 Class
	class HistoryAdapter extends BaseAdapter {

		private List<LenovoWordList> words;

		HistoryAdapter(List<LenovoWordList> word) {
			words = word;
		}

		@Override
		public int getCount() {
			return words.size();
		}

		@Override
		public Object getItem(int position) {
			return words.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LenovoWordList word = words.get(position);						
			// Each call inflates a new row rather than reusing convertView.
			View item = getLayoutInflater().inflate(R.layout.drug_global_history_item, null);

			TextView titleView = (TextView) item.findViewById(R.id.tv_title);
			titleView.setText(word.assoc_word);

			ImageView delete = (ImageView) item.findViewById(R.id.img_delete);
			String history = word.history;
			// Only rows loaded from history carry "1", so only they get a working delete icon.
			if (history != null && "1".equals(history)) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the position captured when this row was built.
						deleteHistoryItem(position);
					}
				});
			} else {
				delete.setVisibility(View.GONE);
			}
			return item;
		}

	} // End of HistoryAdapter

}
