/*
 * Shows a two-level browser of serious and rare diseases, plus a keyword search. On create,
 * loadRareDiseases fetches the category list, or falls back to a file cache keyed by the request
 * URL when the network fails. It puts the categories in the left list and the first category's
 * diseases in the right list. Tapping a category marks that row in selectionMap, which
 * RareDiseaseAdapter reads for colours and icons, and refills the shared diseaseTypes list in
 * place. Typing or pressing Enter in the search box fills searchResults in an overlay list, and
 * tapping any disease opens the detail screen with its id and type.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseListData;
import com.zalnelix.phone.android.yaodian.drug.entity.RareDiseaseList;
import com.zalnelix.phone.android.yaodian.drug.entity.RareDiseaseListData;
import com.zalnelix.phone.android.yaodian.drug.entity.TwooType;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：大病罕见病
 */
public class SeriousDiseasesActivity extends BaseActivity implements
		OnItemClickListener {

	/**
	 * Set in onCreate before initView runs, because the listeners and adapters created there use
	 * it.
	 */
	private Context activityContext;
	// 大病列表
	private List<RareDiseaseList> rareDiseases = new ArrayList<RareDiseaseList>();
	/**
	 * Diseases of the selected category. SymptomAdapter holds this same list object, so it is
	 * cleared and refilled rather than reassigned.
	 */
	private List<TwooType> diseaseTypes = new ArrayList<TwooType>();
	private ListView categoryList;
	private ListView diseaseList;
	private SymptomAdapter diseaseAdapter;

	// 仅创建实例，不保存引用
	{
		new HttpUtils();
	}

	private String listUrl;
	private RareDiseaseAdapter rareAdapter;
	// 选中状态记录
	private HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();
	/**
	 * Index of the category row last tapped. It starts at 0 to match the row that is selected by
	 * default after loading.
	 */
	private int selectedPosition = 0;
	private View searchKeywordLayout;

	private EditText searchEditText;

	/**
	 * Overlay that holds the search results. It is visible while the search box holds non-blank
	 * text.
	 */
	private View searchLayoutParent;

	private TwoTypeAdapter searchAdapter;
	private ListView searchResultList;
	/**
	 * Reused by every search. Each new TwoTypeAdapter wraps this same list.
	 */
	private List<TwooType> searchResults = new ArrayList<TwooType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_common_diseases);

		ViewUtils.inject(this);
		// rareDiseases is still empty here, so this only clears the map; it is rebuilt once the
		// list has loaded.
		resetSelection(selectionMap, rareDiseases.size());
		activityContext = this;
		showTitle(getResources().getString(R.string.drug_block3_new));
		showBackButton();

		// 初始化View
		initView();

		// 加载大病罕见病列表
		loadRareDiseases();
	}

	private void initView() {

		categoryList = (ListView) findViewById(R.id.comsymItem1);
		diseaseList = (ListView) findViewById(R.id.comsymItem2);
		categoryList.setOnItemClickListener(this);
		diseaseList.setOnItemClickListener(this);
		// 用户点击二级疾病事件
		diseaseList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AnalyticsTracker.onEventNoop(activityContext, "大病罕见病点击量",
						diseaseTypes.get(arg2).dataName);

				Intent intent = new Intent(activityContext,
						SymptomOrDiseaseDetailActivity.class);
				// The position indexes diseaseTypes directly, which is valid because the right
				// list's adapter shows that same list.
				intent.putExtra("id", diseaseTypes.get(arg2).dataId);
				intent.putExtra("type", diseaseTypes.get(arg2).dataType);
				startActivity(intent);
			}
		});

		// 初始化搜索控件
		searchKeywordLayout = findViewById(R.id.input_search_keyword_layout);
		searchKeywordLayout.setVisibility(View.VISIBLE);
		searchEditText = (EditText) findViewById(R.id.et_search);

		searchEditText.addTextChangedListener(searchWatcher);
		// 设置键盘回车搜索事件
		searchEditText.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter acts. A non-blank query consumes the event by
				// returning true; a blank one shows a toast and returns false.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					LogUtils.w("KEYCODE_ENTER=======");
					if (StringUtils.isValidString(searchEditText.getText()
							.toString(), true)) {
						// 做搜索
						showSearchResults(searchEditText.getText().toString()
								.trim(), 0);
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
		searchEditText.setHint("输入大病罕见病");

		searchLayoutParent = findViewById(R.id.search_layout_parent);
		searchResultList = (ListView) findViewById(R.id.list_search);

		// The tapped row indexes searchResults, the list the current search adapter shows.
		searchResultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(activityContext,
						SymptomOrDiseaseDetailActivity.class);
				intent.putExtra("id", searchResults.get(arg2).dataId);
				intent.putExtra("type", searchResults.get(arg2).dataType);
				startActivity(intent);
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

	/**
	 * Required by the interface and does nothing. Category taps are handled by each row's own
	 * click listener inside RareDiseaseAdapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void loadRareDiseases() {
		// Kept in a field because both callbacks use this exact signed URL as the cache key.
		listUrl = ApiUrls.buildSignedUrl(ApiUrls.rareDiseaseUrl);
		LogUtils.e("=========" + listUrl);

		showLoading();
		HttpClient2.get2(listUrl, new HttpCallback() {

			@Override
			public void onSuccess(String s) {
				hideLoading();
				// Only responses that JsonResponseParser.isOk accepts are written to the cache, as
				// raw JSON, and then parsed.
				if (JsonResponseParser.isOk(s)) {
					new FileCache().saveToCache(listUrl, s);
					RareDiseaseListData data = JsonResponseParser.parse(s,
							RareDiseaseListData.class);
					List<RareDiseaseList> rareDiseaseList = data.rareDiseaseList;
					if (rareDiseaseList != null && rareDiseaseList.size() > 0) {
						// The selection map is rebuilt after appending so that its size matches
						// the list. For 4 categories it ends as {0:true, 1:false, 2:false,
						// 3:false}.
						rareDiseases.addAll(data.rareDiseaseList);

						resetSelection(selectionMap, rareDiseases.size());
						setSelection(selectionMap, 0, true);

						rareAdapter = new RareDiseaseAdapter(rareDiseases);
						categoryList.setAdapter(rareAdapter);

						// The right list starts with the first category's diseases, matching the
						// default selection of row 0.
						diseaseTypes.addAll(data.rareDiseaseList.get(0).twoType);
						diseaseAdapter = new SymptomAdapter(diseaseTypes);
						diseaseList.setAdapter(diseaseAdapter);

					}

				}
			}

			@Override
			public void onError(Exception e) {
				LogUtils.e("=========onFailure");
				FileCache cache = new FileCache();
				String cacheStr = cache.readFromCache(listUrl);
				hideLoading();
				// Cached JSON is parsed exactly like a fresh response. Only when there is no cache
				// does the error view offer a retry, which reruns this whole method.
				if (!TextUtils.isEmpty(cacheStr)) {
					RareDiseaseListData data = JsonResponseParser.parse(
							cacheStr, RareDiseaseListData.class);
					List<RareDiseaseList> rareDiseaseList = data.rareDiseaseList;
					if (rareDiseaseList != null && rareDiseaseList.size() > 0) {
						rareDiseases.addAll(data.rareDiseaseList);

						resetSelection(selectionMap, rareDiseases.size());
						setSelection(selectionMap, 0, true);

						rareAdapter = new RareDiseaseAdapter(rareDiseases);
						categoryList.setAdapter(rareAdapter);

						diseaseTypes.addAll(data.rareDiseaseList.get(0).twoType);
						diseaseAdapter = new SymptomAdapter(diseaseTypes);
						diseaseList.setAdapter(diseaseAdapter);

					}

				} else {
					showNetworkError(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							loadRareDiseases();
						}
					});
				}
			}
		});
	}

	/**
	 * Adapter for the left category list. It reads selectionMap for highlighting, and its row taps
	 * update selectedPosition, selectionMap and diseaseTypes.
	 */
	private class RareDiseaseAdapter extends BaseAdapter {

		Context adapterContext;
		List<RareDiseaseList> items;

		public RareDiseaseAdapter(List<RareDiseaseList> items) {
			super();
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LogUtils.d(position + "---num");
			ViewHolder holder;
			// Standard view-holder reuse: a row is inflated only when there is no recycled view,
			// and its child views are cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_drug_common_symptom, null);
				holder.layout = convertView.findViewById(R.id.kemu_layout);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.pic = (ImageView) convertView.findViewById(R.id.pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Names longer than 5 characters use a smaller font. For example, "风湿免疫科" has exactly
			// 5 characters, so it stays at 16.
			if (rareDiseases.get(position).dataName.length() > 5) {
				holder.name.setTextSize(12);
			} else {
				holder.name.setTextSize(16);
			}
			Boolean selected = selectionMap.get(position);
			holder.name.setText(items.get(position).dataName);
			// A new listener is attached on every bind, so each one captures the position of the
			// row it is currently showing.
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the row that is already selected does nothing. Before any tap, that
					// row is row 0.
					if (selectedPosition == position) {
						return;
					}
					selectedPosition = position;
					v.setBackgroundColor(Color.WHITE);
					setSelection(selectionMap, position, true);
					// Rebinding every row clears the highlight on the previously selected row and
					// applies it to the new one.
					notifyDataSetChanged();
					AnalyticsTracker.onEventNoop(adapterContext, "大病罕见病科室点击量",
							items.get(selectedPosition).dataName);

					// Refilled in place because diseaseAdapter holds this list object. Notifying
					// it is enough to show the new category's diseases.
					diseaseTypes.clear();
					diseaseTypes.addAll(items.get(position).twoType);
					diseaseAdapter.notifyDataSetChanged();
				}
			});

			if (selected) {

				holder.layout.setBackgroundColor(Color.WHITE);
				holder.name.setTextColor(Color.parseColor("#2cadf0"));
				// A switch on a String compares with equals. Both branches map the same ten
				// department names, and any other name gets the default icon.
				switch (items.get(position).dataName) {
				case "风湿免疫科":
					holder.pic.setImageResource(R.drawable.icon_fenshi_selected);
					break;
				case "内分泌科":
					holder.pic.setImageResource(R.drawable.icon_neifenmi_selected);
					break;
				case "传染科":
					holder.pic.setImageResource(R.drawable.icon_chuanran_selected);
					break;
				case "呼吸科":
					holder.pic.setImageResource(R.drawable.icon_huxi_selected);
					break;
				case "肿瘤科":
					holder.pic.setImageResource(R.drawable.icon_zhongliu_selected);
					break;
				case "消化科":
					holder.pic.setImageResource(R.drawable.icon_xiaohua_selected);
					break;
				case "血液科":
					holder.pic.setImageResource(R.drawable.icon_xueye_selected);
					break;
				case "神经科":
					holder.pic.setImageResource(R.drawable.icon_shenjin_selected);
					break;
				case "骨科":
					holder.pic.setImageResource(R.drawable.icon_guke_selected);
					break;
				case "五官科":
					holder.pic.setImageResource(R.drawable.icon_wuguan_selected);
					break;

				default:
					holder.pic.setImageResource(R.drawable.icon_courses_default_active);
					break;
				}

			} else {
				holder.layout.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.name.setTextColor(Color.parseColor("#333333"));

				switch (items.get(position).dataName) {
				case "五官科":
					holder.pic.setImageResource(R.drawable.icon_wuguan_normal);
					break;
				case "风湿免疫科":
					holder.pic.setImageResource(R.drawable.icon_fenshi_normal);
					break;
				case "内分泌科":
					holder.pic.setImageResource(R.drawable.icon_neifenmi_normal);
					break;
				case "消化科":
					holder.pic.setImageResource(R.drawable.icon_xiaohua_normal);
					break;
				case "肿瘤科":
					holder.pic.setImageResource(R.drawable.icon_zhongliu_normal);
					break;
				case "血液科":
					holder.pic.setImageResource(R.drawable.icon_xueye_normal);
					break;
				case "神经科":
					holder.pic.setImageResource(R.drawable.icon_shenjin_normal);
					break;
				case "呼吸科":
					holder.pic.setImageResource(R.drawable.icon_huxi_normal);
					break;
				case "传染科":
					holder.pic.setImageResource(R.drawable.icon_chuanran_normal);
					break;
				case "骨科":
					holder.pic.setImageResource(R.drawable.icon_guke_normal);
					break;
				default:
					holder.pic.setImageResource(R.drawable.icon_courses_default);
					break;
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
			private View layout;
			ImageView pic;
		}
	}

	/**
	 * Adapter for the right disease list. It binds only the name text.
	 */
	private class SymptomAdapter extends BaseAdapter {

		List<TwooType> items;

		public SymptomAdapter(List<TwooType> items) {
			super();
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LogUtils.d(position + "---num");
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_drug_common_symptom2, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(items.get(position).dataName);
			return convertView;
		}

		class ViewHolder {
			TextView name;

		}
	}

	/**
	 * Gives keys 0 to size-1 the value false. With a size of 0 the map is left empty.
	 */
	private void resetSelection(HashMap<Integer, Boolean> selectionMap, int size) {
		selectionMap.clear();
		for (int i = 0; i < size; i++) {
			selectionMap.put(i, false);
		}
	}

	/**
	 * Sets the given position and then forces every other key from 0 to size()-1 to false. For a
	 * 3-entry map and position 2, the result is {0:false, 1:false, 2:true}.
	 */
	private void setSelection(HashMap<Integer, Boolean> selectionMap,
			int position, boolean isSelect) {
		selectionMap.put(position, isSelect);
		for (int i = 0; i < selectionMap.size(); i++) {
			if (i != position) {
				selectionMap.put(i, false);
			}
		}
	}

	/**
	 * Only afterTextChanged reacts. Each edit either hides the overlay or starts a new search.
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
			// Blank text after trimming hides the results. Any other text searches with flag 1, so
			// a request is sent on every keystroke.
			if ("".equals(searchEditText.getText().toString().trim())) {
				LogUtils.w("afterTextChanged=====0");
				hideSearchLayout();
			} else {
				LogUtils.w("afterTextChanged=====>0");
				LogUtils.w("keyword"
						+ searchEditText.getText().toString().trim());
				showSearchResults(searchEditText.getText().toString().trim(), 1);
			}
		}
	};

	private void hideSearchLayout() {
		searchLayoutParent.setVisibility(View.GONE);
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager reports that it is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}

	}

	/**
	 * Makes the overlay visible and binds a new adapter over the shared searchResults list before
	 * starting the request, so the adapter exists when the callback notifies it.
	 */
	private void showSearchResults(String keyword, int flag) {
		searchLayoutParent.setVisibility(View.VISIBLE);
		searchAdapter = new TwoTypeAdapter(activityContext, searchResults);
		searchResultList.setAdapter(searchAdapter);
		searchDiseases(keyword, flag);
	}

	private void searchDiseases(final String keyword, final int flag) {
		String url = ApiUrls
				.buildSignedUrl(ApiUrls.searchRareDiseaseUrl, keyword);
		// Each search is logged as an analytics event, with the keyword as its label.
		AnalyticsTracker.onEventNoop(activityContext, "大病罕见病站内搜索点击量", keyword);
		LogUtils.e("获取搜索结果:" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String responseInfo) {
				hideLoading();
				// An OK response with a null or empty list leaves the previous results on screen
				// unchanged.
				if (JsonResponseParser.isOk(responseInfo)) {
					DiseaseListData response = JsonResponseParser.parse(
							responseInfo, DiseaseListData.class);
					if (response.getDiseaseList() != null
							&& response.getDiseaseList().size() > 0) {
						searchResults.clear();
						searchResults.addAll(response.getDiseaseList());
						searchAdapter.notifyDataSetChanged();
					}
				} else {
					// A response that isOk rejects clears the results. The global-search dialog
					// appears only for flag 0 searches, so typing never opens it.
					searchResults.clear();
					searchAdapter.notifyDataSetChanged();

					final ConfirmDialog dialog = new ConfirmDialog(activityContext);
					if (0 == flag) {

						dialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的大病罕见病，是否切换到全局搜索？"));

						dialog.setConfirmListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								// The keyword is carried to GlobalSearchActivity under
								// "search_keyword".
								intent.putExtra("search_keyword", keyword);
								intent.setClass(activityContext,
										GlobalSearchActivity.class);
								startActivity(intent);
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
			}

			@Override
			public void onError(Exception error) {
				hideLoading();
				// The error view shown here has a click listener that does nothing, so it offers
				// no retry.
				showNetworkError(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
		});
	}

	/**
	 * Adapter for the search overlay. It reuses the history row layout, inflates a fresh row on
	 * every call, and hides that layout's delete icon.
	 */
	class TwoTypeAdapter extends BaseAdapter {

		private List<TwooType> items;
		private LayoutInflater inflater;

		public TwoTypeAdapter(Context context, List<TwooType> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final TwooType item = items.get(position);
			convertView = inflater.inflate(R.layout.drug_global_history_item,
					null);
			TextView title = (TextView) convertView.findViewById(R.id.tv_title);
			title.setText(item.dataName);
			ImageView delete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			delete.setVisibility(View.GONE);
			return convertView;
		}
	}
}
