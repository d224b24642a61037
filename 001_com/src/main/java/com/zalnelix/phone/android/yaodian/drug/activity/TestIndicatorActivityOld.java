/*
 * Shows first-level lab indicator categories loaded from a signed URL. A successful response is
 * saved to a file cache keyed by that URL and read back when the request fails. Tapping a category
 * opens TestIndicatorSecondActivity with the category's id and name. A search box queries
 * second-level indicators by keyword and shows them in a separate list panel. Each text edit
 * searches in mode 1, Enter searches in mode 0, and clearing the box hides the panel. Tapping a
 * result opens a web page built from its dataId, and in mode 0 a failed search offers to jump to
 * GlobalSearchActivity.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.InspectsList;
import com.zalnelix.phone.android.yaodian.drug.entity.InspectsTwoList;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorListData;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorSecondData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class TestIndicatorActivityOld extends BaseActivity {
	/**
	 * listview
	 */
	private ListView listView;
	/**
	 * Used as both the request address and the cache key, so the save in onSuccess and the read in
	 * onError refer to the same entry.
	 */
	String menuUrl;
	/**
	 * Set in onCreate; used by the adapters, click handlers and the dialog.
	 */
	Context context;
	{
		new HttpUtils();
	}
	/**
	 * The adapter holds this same list, and loading mutates it in place with clear and addAll, so
	 * notifyDataSetChanged is enough to refresh the view.
	 */
	private List<InspectsList> indicators = new ArrayList<InspectsList>();
	IndicatorAdapter indicatorAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_testindicator);
		context = this;
		ViewUtils.inject(this);// 注入view和事件
		showTitle(getResources().getString(R.string.drug_block8));
		showBackButton();
		// initView must run before loadIndicators because the load callbacks call
		// indicatorAdapter.notifyDataSetChanged.
		initView();
		loadIndicators();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_testindicator);
		indicatorAdapter = new IndicatorAdapter(indicators);
		listView.setAdapter(indicatorAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position indexes straight into indicators, which is the adapter's backing list.
				AnalyticsTracker.onEventNoop(context, "化验指标一级点击量",indicators.get(position).name);
				Intent indicator = new Intent(context, TestIndicatorSecondActivity.class);
				indicator.putExtra("id", indicators.get(position).dataId);
				indicator.putExtra("name", indicators.get(position).name);
				startActivity(indicator);
			}
		});
		
		searchInputLayout = findViewById(R.id.input_search_keyword_layout);
		searchInputLayout.setVisibility(View.VISIBLE);
		searchEditText = (EditText) findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key-down. Valid text starts a mode 0 search and consumes the key.
				// Invalid text shows a toast and returns false.
				if (keyCode == KeyEvent.KEYCODE_ENTER & event.getAction() == KeyEvent.ACTION_DOWN) {
					LogUtils.w("KEYCODE_ENTER=======");
					if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
						startSearch(searchEditText.getText().toString().trim(), 0);
						hideKeyboard();
						return true;
					} else {
						ToastUtils.show("搜索内容不能为空");
						hideKeyboard();
					}
				}
				return false;
			}

		});
		searchEditText.setHint("请输入化验指标");
		/* 搜索模块 */
		searchLayoutParent = findViewById(R.id.search_layout_parent);
		searchListView = (ListView) findViewById(R.id.list_search);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long undefinedInt) {
				AnalyticsTracker.onEventNoop(context, "化验指标二级点击量",searchResults.get(i).name);
				// The detail URL is signed with the result's dataId, and the result's intro is
				// passed along to the web page.
				String url = ApiUrls.buildSignedUrl(ApiUrls.assayDetailPageUrl, searchResults.get(i).dataId);
				ActivityLauncher.openShareWeb(context, searchResults.get(i).name, url, "", searchResults.get(i).intro);
			}
		});
	}

	class IndicatorAdapter extends BaseAdapter {
		private List<InspectsList> items;

		public IndicatorAdapter(List<InspectsList> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public InspectsList getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int position) {
			// Always 0; the click handlers look items up by position instead of by id.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			IndicatorViewHolder holder = null;
			// Reuses the recycled row and its holder, so rows are inflated only while the list
			// first fills.
			if (view == null) {
				holder = new IndicatorViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_test_indicator, null);
				holder.titleView = (TextView) view.findViewById(R.id.tv_title);
				holder.iconView = (ImageView) view.findViewById(R.id.img_icon);
				holder.numView = (TextView) view.findViewById(R.id.tv_num);
				view.setTag(holder);
			} else {
				holder = (IndicatorViewHolder) view.getTag();
			}
			if (items != null && items.size() > 0) {
				InspectsList entity = items.get(position);
				if (entity != null) {
					holder.titleView.setText(entity.name);					
					// Shows the sub-indicator count followed by the "项" unit suffix.
					holder.numView.setText(entity.inspectsNum + "项");
					// A null or empty image URL falls back to the bundled default icon without a
					// network load.
					if (entity.img != null && !entity.img.equals("")) {					
						ImageLoaderUtil.displayImageWithIds(context, holder.iconView, entity.img, R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
					} else {
						holder.iconView.setImageResource(R.drawable.default_indicator);
					}
				}
			}
			return view;
		}
		
		class IndicatorViewHolder {
			/**
			 * 标题
			 */
			TextView titleView;
			/**
			 * 图标
			 */
			ImageView iconView;

			TextView numView;
		}
	}

	private void loadIndicators() {
		menuUrl = ApiUrls.buildSignedUrl(ApiUrls.getInspectsListUrl);
		showLoading();
		LogUtils.e("化验指标一级菜单======" + menuUrl);
		HttpClient2.get2(menuUrl, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				hideLoading();
				// Only responses that pass isSuccess are cached and shown; any other body leaves
				// the current list as it was.
				if (JsonResponseParser.isSuccess(result)) {
					new FileCache().saveToCache(menuUrl, result);
					TestIndicatorListData entity = JsonResponseParser.parse(result, TestIndicatorListData.class);
					// An empty or missing list from the server keeps the previously shown items.
					if (entity.inspectsList != null && entity.inspectsList.size() > 0) {
						indicators.clear();
						indicators.addAll(entity.inspectsList);
						indicatorAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(Exception error) {
				// On failure, a cached body for the same URL is shown instead. Only if no cache
				// exists is the error view shown, and its retry calls loadIndicators again.
				String result = new FileCache().readFromCache(menuUrl);
				if (!TextUtils.isEmpty(result)) {
					hideLoading();
					// The cache holds only bodies that already passed isSuccess, so no status
					// check is repeated here.
					TestIndicatorListData entity = JsonResponseParser.parse(result, TestIndicatorListData.class);
					if (entity.inspectsList != null && entity.inspectsList.size() > 0) {
						indicators.clear();
						indicators.addAll(entity.inspectsList);
						indicatorAdapter.notifyDataSetChanged();
					}
				} else {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loadIndicators();
						}
					});
				}
			}
		});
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

	private EditText searchEditText;
	private View searchInputLayout;

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		// Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * 搜索界面二级菜单列表
	 */
	private View searchLayoutParent;
	private ListView searchListView;
	private SearchResultAdapter2 searchAdapter;
	/**
	 * Backing list for the search adapter; the result click handler indexes it by position.
	 */
	List<InspectsTwoList> searchResults = new ArrayList<InspectsTwoList>();

	class SearchResultAdapter2 extends BaseAdapter {
		private List<InspectsTwoList> items;

		public SearchResultAdapter2(List<InspectsTwoList> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			SearchViewHolder holder = null;
			if (view == null) {
				holder = new SearchViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_search_indicator, null);
				holder.titleView = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(holder);
			} else {
				holder = (SearchViewHolder) view.getTag();
			}
			if (items != null && items.size() > 0) {
				holder.titleView.setText(items.get(position).name);
			}
			return view;
		}
		
		class SearchViewHolder {
			/**
			 * 标题
			 */
			TextView titleView;
		}
	}

	/**
	 * Every edit fires a network search in mode 1, which shows no dialog when nothing is found.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			// Trimming makes whitespace-only input count as empty, which hides the panel instead
			// of searching.
			if ("".equals(searchEditText.getText().toString().trim())) {
				LogUtils.w("afterTextChanged=====0");
				hideSearchResults();
			} else {
				LogUtils.w("afterTextChanged=====>0");
				LogUtils.w("keyword" + searchEditText.getText().toString().trim());
				startSearch(searchEditText.getText().toString().trim(), 1);
			}
		}
	};

	private void startSearch(final String keyword, final int mode) {
		AnalyticsTracker.onEventNoop(activity, "化验指标站内搜索点击量",keyword);
		searchLayoutParent.setVisibility(View.VISIBLE);
		// A new adapter is created on every search, but it wraps the same searchResults list.
		searchAdapter = new SearchResultAdapter2(searchResults);
		searchListView.setAdapter(searchAdapter);
		loadSearchResults(keyword, mode);
	}

	/**
	 * 加载搜索结果
	 */
	private void loadSearchResults(final String keyword, final int mode) {
		String searchIndicatorUrl = ApiUrls.buildSignedUrl(ApiUrls.getInspectsNameUrl, keyword);
		LogUtils.e("获取搜索结果:" + searchIndicatorUrl);
		showLoading();
		HttpClient2.get2(searchIndicatorUrl, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				// Search responses are checked with isOk, unlike the category list, which uses
				// isSuccess.
				if (JsonResponseParser.isOk(result)) {
					TestIndicatorSecondData entity = JsonResponseParser.parse(result, TestIndicatorSecondData.class);
					// An ok response with an empty list keeps the previous results visible.
					if (entity.inspectsTwoList != null && entity.inspectsTwoList.size() > 0) {
						searchResults.clear();
						searchResults.addAll(entity.inspectsTwoList);
						searchAdapter.notifyDataSetChanged();
					}
				} else {
					// A not-ok response clears the results, so stale matches for an earlier
					// keyword disappear.
					searchResults.clear();
					searchAdapter.notifyDataSetChanged();
					// Only an explicit Enter search (mode 0) offers the global-search jump; typing
					// updates stay silent.
					if (mode == 0) {
						final ConfirmDialog dialog = new ConfirmDialog(context);
						dialog.setMessageText((CharSequence) ("暂时没有\"" + keyword + "\"相关化验指标，是否切换到全局搜索？"));
						dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent all_search = new Intent();
								all_search.putExtra("search_keyword", keyword);
								all_search.setClass(TestIndicatorActivityOld.this, GlobalSearchActivity.class);
								startActivity(all_search);
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
			}

			@Override
			public void onError(Exception error) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry repeats the same keyword and mode, so an Enter search still shows
						// its dialog after a retry.
						loadSearchResults(keyword, mode);
					}
				});
			}
		});
	}

	private void hideSearchResults() {
		// Hides any loading indicator left from a search that is still running, then hides the
		// result panel.
		hideLoading();
		searchLayoutParent.setVisibility(View.GONE);
	}
}
