/*
 * Shows a two-pane drug category browser with a search overlay. The left list holds top-level
 * categories and the right list holds the subcategories of the selected one. loadClassifyList
 * fetches the category tree and caches the raw JSON. On a network error it rebuilds the view from
 * that cache, or shows a retry view if none is cached. Both panes read shared lists (classifyList,
 * twoTypeList) and a selection map, and category taps rewrite them in place and notify the
 * adapters. The search box sends a request through SearchCallback as the user types and when Enter
 * is pressed; results fill searchResults in an overlay list.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.ClassifyList;
import com.zalnelix.phone.android.yaodian.drug.entity.ClassifyListData;
import com.zalnelix.phone.android.yaodian.drug.entity.TwoType;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 功能 - 药品大全
 */

public class DrugClassifyActivity extends BaseActivity {
	private ListView leftListView;
	private ListView rightListView;

	private ClassifyAdapter leftAdapter;
	private TwoTypeAdapter rightAdapter;

	private EditText searchEditText;
	private View searchInputLayout;
	/**
	 * Kept as a field so the error callback reads the cache under the same key the success
	 * callback wrote it to.
	 */
	private String classifyUrl;
	private HttpUtils mHttpUtils = new HttpUtils();
	/**
	 * classifyList is only appended to, never replaced, because ClassifyAdapter wraps this same
	 * list.
	 */
	private List<ClassifyList> classifyList = new ArrayList<ClassifyList>();
	/**
	 * Holds the selected category's subcategories. It is cleared and refilled in place, so the
	 * right adapter, which wraps this same list, only needs notifyDataSetChanged.
	 */
	private List<TwoType> twoTypeList = new ArrayList<TwoType>();
	/**
	 * Maps each left-row position to whether it is selected; setSelection leaves exactly one true,
	 * and ClassifyAdapter colours rows from it.
	 */
	private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	/**
	 * Starts at 0 to match the first row that is highlighted after loading; a tap on the row
	 * already at this position is ignored.
	 */
	private int selectedPosition = 0;

	// 搜索结果
	private View searchLayoutParent;
	private ListView searchListView;
	/**
	 * Shared with SearchCallback, which clears and refills it; searchAdapter wraps this same list.
	 */
	List<TwoType> searchResults = new ArrayList<TwoType>();
	SearchResultAdapter2 searchAdapter;
	Context context;

	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or all-space text hides the overlay; any other edit sends a new request, so
			// typing "ab" one character at a time searches "a" and then "ab".
			if ("".equals(
					searchEditText.getText().toString().trim())) {
				LogUtils.w("afterTextChanged=====0");
				hideSearchLayout();
			} else {
				LogUtils.w("afterTextChanged=====>0");
				LogUtils.w("keyword" + searchEditText.getText().toString().trim());
				// 1：输入时搜索，无结果时不弹出提示
				showSearchResult(searchEditText.getText().toString().trim(), 1);
			}
		}
	};

	private void initView() {
		leftListView = (ListView) findViewById(R.id.lv_left);
		rightListView = (ListView) findViewById(R.id.lv_right);
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes twoTypeList, the right pane's data; the tapped subcategory's
				// name and id go to DrugListBySymptomActivity.
				AnalyticsTracker.onEventNoop(context,
						"药品大全点击量", twoTypeList.get(position).className);
				Intent intent = new Intent(context,
						DrugListBySymptomActivity.class);
				intent.putExtra("title", twoTypeList.get(position).className);
				intent.putExtra("id", twoTypeList.get(position).classId);
				startActivity(intent);
			}
		});
		searchInputLayout = findViewById(R.id.input_search_keyword_layout);
		searchInputLayout.setVisibility(View.VISIBLE);
		searchEditText = (EditText) findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(searchWatcher);
		// 搜索页键盘回车监听
		searchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is handled. The listener returns true only when a
				// search starts; on invalid input it shows a toast and still returns false.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						& keyCode == KeyEvent.KEYCODE_ENTER) {
					LogUtils.w("KEYCODE_ENTER=======");
					// 检验输入的内容是否有效
					if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
						// 0：回车搜索，无结果时提示切换到全局搜索
						showSearchResult(searchEditText.getText().toString().trim(), 0);
						hideKeyboard();
						return true;
					} else {
						MessageToast.show("搜索内容不能为空");
						hideKeyboard();
					}
				}
				return false;
			}
		});
		searchEditText.setHint("输入药品");
		// 搜索结果
		searchLayoutParent = findViewById(R.id.search_layout_parent);
		searchListView = (ListView) findViewById(R.id.list_search);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a result opens DrugDetailActivity with that result's className and
				// classId.
				AnalyticsTracker.onEventNoop(activity, "药品大全站内搜索点击量", searchResults.get(position).className);
				Intent intent = new Intent(context, DrugDetailActivity.class);
				intent.putExtra("title", searchResults.get(position).className);
				intent.putExtra("id", searchResults.get(position).classId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_drugclassify);
		// Set before initView because the listeners and the search adapter use context.
		context = DrugClassifyActivity.this;
		showTitle("药品大全");
		showBackButton();
		initView();
		// Runs after initView because its callbacks write into the list views found there.
		loadClassifyList();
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
	 * A successful response whose isOk check fails is neither shown nor cached, and no error view
	 * appears.
	 */
	private void loadClassifyList() {
		classifyUrl = ApiUrls
				.buildSignedUrl(ApiUrls.drugClassifyUrl);
		LogUtils.e("=========" + classifyUrl);
		showLoading();
		HttpClient2.get2(classifyUrl, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				if (JsonResponseParser.isOk(result)) {
					// 缓存内容
					FileCache fileCache = new FileCache();
					// The raw response is cached before parsing, under the signed URL, for onError
					// to fall back on.
					fileCache.saveToCache(classifyUrl, result);
					ClassifyListData classifyData = JsonResponseParser.parse(
							result, ClassifyListData.class);
					if (classifyData.classifyList != null
							&& classifyData.classifyList.size() > 0) {
						// Lists are appended to, not replaced.
						classifyList.addAll(classifyData.classifyList);
						// The map is sized to the category count before marking row 0; with 4
						// categories it becomes {0:true,1:false,2:false,3:false}.
						initSelectionMap(selectedMap, classifyList.size());
						setSelection(selectedMap, 0, true);
						leftAdapter = new ClassifyAdapter(classifyList);
						leftListView.setAdapter(leftAdapter);

						// The right pane starts with the first category's subcategories, matching
						// selectedPosition 0.
						twoTypeList.addAll(classifyData.classifyList.get(0).twoType);
						rightAdapter = new TwoTypeAdapter(twoTypeList);
						rightListView.setAdapter(rightAdapter);
					}
				}
			}

			@Override
			public void onError(Exception exception) {
				FileCache fileCache = new FileCache();
				String classifyData = fileCache.readFromCache(classifyUrl);
				hideLoading();
				// A cached copy is parsed and shown exactly like a fresh response; only when
				// nothing is cached does the error view offer a retry that calls this method
				// again.
				if (!TextUtils.isEmpty(classifyData)) {
					ClassifyListData classifyListData = JsonResponseParser.parse(
							classifyData, ClassifyListData.class);
					if (classifyListData.classifyList != null
							&& classifyListData.classifyList.size() > 0) {
						classifyList.addAll(classifyListData.classifyList);
						initSelectionMap(selectedMap, classifyList.size());
						setSelection(selectedMap, 0, true);
						leftAdapter = new ClassifyAdapter(classifyList);
						leftListView.setAdapter(leftAdapter);

						twoTypeList.addAll(classifyListData.classifyList.get(0).twoType);
						rightAdapter = new TwoTypeAdapter(twoTypeList);
						rightListView.setAdapter(rightAdapter);
					}
				} else {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadClassifyList();
						}
					});
				}

			}
		});
	}

	private void hideSearchLayout() {
		searchLayoutParent.setVisibility(View.GONE);
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard through the decor view's window token, only while the input
		// method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Makes the overlay visible and binds a new adapter over the same searchResults list on every
	 * call; earlier results stay on screen until SearchCallback replaces them.
	 */
	private void showSearchResult(String str, int listType) {
		final String keyword = str;
		final int type = listType;
		searchLayoutParent.setVisibility(View.VISIBLE);
		searchAdapter = new SearchResultAdapter2(context, searchResults);
		searchListView.setAdapter(searchAdapter);

		searchDrugs(keyword, type);
	}

	/**
	 * Fills keys 0 to size-1 with false; size 3 gives {0:false,1:false,2:false}.
	 */
	private void initSelectionMap(HashMap<Integer, Boolean> map, int size) {
		map.clear();
		for (int i = 0; i < size; i++) {
			map.put(i, false);
		}
	}

	/**
	 * The parameter hides the field of the same name. The target key gets flag and every other key
	 * gets !flag. The loop walks keys 0 to size-1, so the keys must be contiguous from 0 as
	 * initSelectionMap builds them. Size 3 with position 1 and true gives
	 * {0:false,1:true,2:false}.
	 */
	private void setSelection(HashMap<Integer, Boolean> selectionMap,
							  int selectedPosition, boolean flag) {
		selectionMap.put(selectedPosition, flag);
		for (int i = 0; i < selectionMap.size(); i++) {
			if (i != selectedPosition) {
				selectionMap.put(i, !flag);
			}
		}
	}

	/**
	 * Package-private so RetrySearchListener can rerun it. The callback keeps the keyword and type
	 * for a retry or the no-results dialog.
	 */
	void searchDrugs(String keyword, int type) {
		final String fkeyword = keyword;
		final int ftype = type;
		String url = ApiUrls.buildSignedUrl(ApiUrls.searchDrugUrl, keyword);
		LogUtils.e("获取搜索结果:" + url);
		showLoading();
		HttpClient2.get2(url, new SearchCallback(this, ftype, fkeyword));
	}

	/**
	 * Backs the right list and is built over twoTypeList itself, so refilling that field updates
	 * it.
	 */
	class TwoTypeAdapter extends BaseAdapter {
		List<TwoType> items;

		public TwoTypeAdapter(List<TwoType> items) {
			this.items = items;

		}

		@Override
		public int getCount() {
			return twoTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return twoTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TwoTypeHolder holder;
			// Row views are reused: a new row is inflated only when none is recycled, and its
			// holder is kept in the view's tag.
			if (convertView == null) {
				holder = new TwoTypeHolder();
				convertView = DrugClassifyActivity.this.activity.getLayoutInflater().inflate(
						R.layout.drug_classify_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tx_name);
				convertView.setTag(holder);
			} else {
				holder = (TwoTypeHolder) convertView.getTag();
			}

			holder.nameView.setText(items.get(position).className);
			return convertView;
		}

		class TwoTypeHolder {
			private TextView nameView;
		}
	}

	/**
	 * Backs the left list over classifyList. Row colours come from selectedMap, and each row's
	 * click changes the selection.
	 */
	class ClassifyAdapter extends BaseAdapter {
		List<ClassifyList> items;

		public ClassifyAdapter(List<ClassifyList> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClassifyHolder holder;
			if (convertView == null) {
				holder = new ClassifyHolder();
				convertView = DrugClassifyActivity.this.activity.getLayoutInflater().inflate(
						R.layout.drug_drugclassify_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tx_name);
				holder.layoutView = convertView
						.findViewById(R.id.province_layout);
				convertView.setTag(holder);
			} else {
				holder = (ClassifyHolder) convertView.getTag();
			}
			holder.nameView.setText(items.get(position).className);

			// Names longer than six characters get size 15, others size 16; a seven-character name
			// gets 15.
			if (items.get(position).className.length() > 6) {
				holder.nameView.setTextSize(15.0f);
			} else {
				holder.nameView.setTextSize(16.0f);
			}

			// Read when the row is bound; the click handler redraws rows through
			// notifyDataSetChanged so this value is refreshed.
			final Boolean isSelected = selectedMap.get(position);
			final int position2 = position;
			// On a new row, the handler updates selectedPosition and the map, redraws the left
			// list, then refills twoTypeList before notifying the right adapter, so the right pane
			// redraws with the new data.
			holder.layoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedPosition == position2) {
						return;
					}
					selectedPosition = position2;
					AnalyticsTracker.onEventNoop(context, "药品分类访问量",
							items.get(position2).className);
					setSelection(selectedMap, selectedPosition, true);
					notifyDataSetChanged();
					twoTypeList.clear();
					twoTypeList.addAll(items.get(selectedPosition).twoType);
					rightAdapter.notifyDataSetChanged();
				}
			});
			// The selected row gets a white background and a highlight text colour; other rows use
			// fixed grey background and text colours.
			if (isSelected) {
				holder.layoutView.setBackgroundColor(Color.WHITE);
				holder.nameView.setTextColor(Color.parseColor("#2cadf0"));
			} else {
				holder.layoutView.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.nameView.setTextColor(Color.parseColor("#333333"));
			}
			return convertView;
		}

		class ClassifyHolder {
			private TextView nameView;
			private View layoutView;
		}
	}

	/**
	 * Backs the search overlay. Every call inflates a fresh row, with no recycling, and hides the
	 * layout's delete icon; getItemId returns 0 for all rows.
	 */
	class SearchResultAdapter2 extends BaseAdapter {

		private LayoutInflater inflater;
		private List<TwoType> items;

		public SearchResultAdapter2(Context context, List<TwoType> list) {
			items = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			TwoType item = items.get(position);

			convertView = inflater.inflate(
					R.layout.drug_global_history_item, null);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(item.className);

			((ImageView) convertView.findViewById(R.id.img_delete)).setVisibility(View.GONE);

			return convertView;
		}
	}
}
