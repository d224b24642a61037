/*
 * Shows a two-pane browser of hospital departments plus a symptom keyword search. After the view
 * is built, onActivityCreated loads the department list from a signed URL, caches the raw response
 * under that URL and falls back to the cached copy when the request errors. The left list's row
 * click refills the shared smallOffices list in place, which the right list's adapter and click
 * handler both read, while checkedStates and selectedPosition decide which left row is
 * highlighted. Typing runs a search with scope 1 and the Enter key runs one with scope 0, and only
 * scope 0 offers a global search when the server reports failure.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SymptomEncyclopediaActivityNew;
import com.zalnelix.phone.android.yaodian.drug.entity.BigOfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.DepartmentData;
import com.zalnelix.phone.android.yaodian.drug.entity.OfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 症状百科(搜索)
 */
public class SymptomEncyclopediaFragmentNew extends BaseFragment
{
	/**
	 * Assigned in onActivityCreated, not onCreateView, and read later by the click handlers, the
	 * search adapter and the confirm dialog.
	 */
	private Context context;
	private View rootView;
	/**
	 * Signed department-list URL, kept in a field because both request callbacks use it as the
	 * FileCache key: onSuccess writes under it and onError reads under it.
	 */
	private String url;
	/**
	 * Last parsed department response; BigOfficeAdapter.getView reads row names from its
	 * bigOfficeList for the width rule.
	 */
	private DepartmentData departmentData;
	private ListView bigOfficeListView;
	private ListView smallOfficeListView;
	private BigOfficeAdapter bigOfficeAdapter;
	private OfficeAdapter officeAdapter;
	/**
	 * One list instance shared by OfficeAdapter and the right-list click handler; it is always
	 * refilled with clear/addAll so the adapter keeps the same reference and notifyDataSetChanged
	 * is enough.
	 */
	private List<OfficeList> smallOffices = new ArrayList<OfficeList>();
	/**
	 * Department name to drawable id for the highlighted row; names not in the map fall back to a
	 * default icon in getView.
	 */
	private HashMap<String, Integer> activeIconMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> normalIconMap = new HashMap<String, Integer>();
	/**
	 * Left-row position to highlighted flag, filled by resetCheckedStates with one entry per row;
	 * after setCheckedState only the chosen position is true.
	 */
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	/**
	 * Index of the left row whose sub-departments fill smallOffices; a click on this same row is
	 * ignored.
	 */
	private int selectedPosition = 0;

	private EditText searchEditText;
	private View searchKeywordLayout;
	private View searchResultLayout;
	private ListView searchListView;
	private SymptomAdapter symptomAdapter;
	/**
	 * Shared with every SymptomAdapter that searchSymptoms creates and refilled in place by
	 * querySymptoms.
	 */
	private List<SymptomInfo> symptomInfos = new ArrayList<SymptomInfo>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.drug_fragment_symptom_encyclopedia_new, null);

		// Icon maps only need to be ready before BigOfficeAdapter binds rows, which happens only
		// after the department response arrives.
		initIconMaps();
		initViews();

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// Runs after onCreateView, so the list views it fills through the callbacks already exist.
		loadDepartments();
	}

	private void initIconMaps()
	{
		// The three arrays are parallel by index, so entry i of each belongs to one department;
		// for example index 5, "儿科", maps to icon_courses_erke_active and icon_courses_erke. The
		// loop runs over the names, so each icon array must be at least as long (all three hold 18
		// entries).
		int[] selectedIconIds = new int[] { R.drawable.icon_courses_zhongyao_active,
				R.drawable.icon_disease_chineseandwestern_blue, R.drawable.icon_wuguan_selected,
				R.drawable.icon_chuanran_selected, R.drawable.icon_disease_experience_blue, R.drawable.icon_courses_erke_active,
				R.drawable.icon_disease_others_blue, R.drawable.icon_courses_neike_active, R.drawable.icon_courses_shoushudao_active,
				R.drawable.icon_courses_fuke_active, R.drawable.icon_disease_mentality_blue, R.drawable.icon_disease_box_blue,
				R.drawable.icon_selfcheck_genital_active, R.drawable.icon_courses_nanke_active, R.drawable.icon_selfcheck_skin_active,
				R.drawable.icon_shenjin_selected, R.drawable.icon_zhongliu_selected, R.drawable.icon_disease_nutrition_blue };
		int[] normalIconIds = new int[] { R.drawable.icon_courses_zhongyao, R.drawable.icon_disease_chineseandwestern_dark,
				R.drawable.icon_wuguan_normal, R.drawable.icon_chuanran_normal, R.drawable.icon_disease_experience_dark,
				R.drawable.icon_courses_erke, R.drawable.icon_disease_others_dark, R.drawable.icon_courses_neike,
				R.drawable.icon_courses_shoushudao, R.drawable.icon_courses_fuke, R.drawable.icon_disease_mentality_dark,
				R.drawable.icon_disease_box_dark, R.drawable.icon_selfcheck_genital, R.drawable.icon_courses_nanke,
				R.drawable.icon_selfcheck_skin, R.drawable.icon_shenjin_normal, R.drawable.icon_zhongliu_normal,
				R.drawable.icon_disease_nutrition_dark };
		// Local array of department names; it shadows the smallOffices field only inside this
		// method.
		String[] smallOffices = new String[] { "中医科", "中西医结合科", "五官科", "传染科", "体检科", "儿科", "其他科室", "内科", "外科", "妇产科", "心理科", "急诊科", "生殖健康",
				"男科", "皮肤性病科", "精神科", "肿瘤科", "营养科" };

		for (int i = 0; i < smallOffices.length; i++)
		{
			activeIconMap.put(smallOffices[i], selectedIconIds[i]);
			normalIconMap.put(smallOffices[i], normalIconIds[i]);
		}
	}

	private void initViews()
	{
		// 左边点击列表
		bigOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem1);
		// 右边点击列表
		smallOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem2);
		smallOfficeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// arg2 indexes smallOffices, which holds the sub-departments of the currently
				// selected left row, and the id and name go to SymptomEncyclopediaActivityNew as
				// "officeId" and "title".
				AnalyticsTracker.onEventNoop(context, "症状百科点击量", smallOffices.get(arg2).smallOfficeName);
				Intent intent = new Intent(context, SymptomEncyclopediaActivityNew.class);
				intent.putExtra("officeId", smallOffices.get(arg2).smallOfficeId);
				intent.putExtra("title", smallOffices.get(arg2).smallOfficeName);
				startActivity(intent);
			}
		});

		// 症状搜索
		searchKeywordLayout = rootView.findViewById(R.id.input_search_keyword_layout);
		searchKeywordLayout.setVisibility(View.VISIBLE);
		searchEditText = (EditText) rootView.findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(searchTextWatcher);

		searchEditText.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Reacts only to the key-down half of Enter, so one press triggers one search.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					LogUtils.w("KEYCODE_ENTER=======");
					// When the text passes the check, the trimmed text is searched with scope 0
					// and true consumes the key; otherwise a toast shows and false leaves the
					// event unconsumed.
					if (StringUtils.isValidString(searchEditText.getText().toString(), true))
					{
						searchSymptoms(searchEditText.getText().toString().trim(), 0);
						hideKeyboard(); // 隐藏键盘

						return true;
					}
					else
					{
						ToastUtils.showMessage("搜索内容不能为空");
						hideKeyboard(); // 隐藏键盘

						return false;
					}
				}
				return false;
			}
		});

		searchEditText.setHint("请输入症状名称");

		searchResultLayout = rootView.findViewById(R.id.search_layout_parent);
		searchListView = (ListView) rootView.findViewById(R.id.list_search);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row position indexes symptomInfos; an isWeiHu value of "1" becomes true for
				// openSymptom and any other value becomes false.
				ActivityLauncher.openSymptom(getActivity(), symptomInfos.get(position).symptomId, symptomInfos.get(position).symptomName, "1".equals(symptomInfos.get(position).isWeiHu));
			}
		});
	}

	private void loadDepartments()
	{
		// Stored in the field rather than a local because both callbacks below need the same key
		// for the cache.
		url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaSymptomOfficeListUrl);
		LogUtils.w("====url+" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback()
		{
			@Override
			public void onSuccess(String res)
			{
				hideLoading();
				if (JsonResponseParser.isSuccess(res))
				{
					// 成功,缓存数据，并展示
					new FileCache().saveToCache(url, res);
					departmentData = JsonResponseParser.parse(res, DepartmentData.class);

					if (departmentData != null)
					{
						// 重置所有列表项为不选中
						resetCheckedStates(checkedStates, departmentData.bigOfficeList.size());
						setCheckedState(checkedStates, 0, true);
						// 动态加载科室列表
						bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
						bigOfficeListView.setAdapter(bigOfficeAdapter);

						// 小科
						selectedPosition = 0;
						smallOffices.clear();
						smallOffices.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
						officeAdapter = new OfficeAdapter(smallOffices);

						smallOfficeListView.setAdapter(officeAdapter);
					}
					else
					{
						// A success status that does not parse shows the retry view, whose click
						// calls loadDepartments again.
						showErrorWithRetry(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								loadDepartments();
							}
						});
					}
				}
				else
				{
					// 失败
					showErrorWithRetry(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							loadDepartments();
						}
					});
				}
			}

			@Override
			public void onError(Exception e)
			{
				// 失败,取缓存数据，取不到显示重新加载按钮
				String res = new FileCache().readFromCache(url);
				hideLoading();
				if (!TextUtils.isEmpty(res))
				{
					departmentData = JsonResponseParser.parse(res, DepartmentData.class);
					if (departmentData != null)
					{
						// 重置所有列表项为不选中
						resetCheckedStates(checkedStates, departmentData.bigOfficeList.size());
						setCheckedState(checkedStates, 0, true);

						// 动态加载科室列表
						bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
						bigOfficeListView.setAdapter(bigOfficeAdapter);

						// 第一个小科
						selectedPosition = 0;
						smallOffices.clear();
						smallOffices.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
						officeAdapter = new OfficeAdapter(smallOffices);
						smallOfficeListView.setAdapter(officeAdapter);
					}
					else
					{
						showErrorWithRetry(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								loadDepartments();
							}
						});
					}
				}
				else
				{
					showNetworkError(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							loadDepartments();
						}
					});
				}
			}
		});
	}

	/**
	 * Left list adapter; a row's highlight comes from checkedStates, not from the row view, so
	 * recycled rows are redrawn correctly.
	 */
	private class BigOfficeAdapter extends BaseAdapter
	{
		List<BigOfficeList> bigOffices;

		public BigOfficeAdapter(List<BigOfficeList> bigOffices)
		{
			this.bigOffices = bigOffices;
		}

		@Override
		public int getCount()
		{
			return bigOffices.size();
		}

		@Override
		public Object getItem(int position)
		{
			return bigOffices.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int num, View convertView, ViewGroup parent)
		{
			LogUtils.d(num + "---num");
			BigOfficeViewHolder holder;
			if (convertView == null)
			{
				// A new row is inflated only when there is no convertView, and its holder is
				// stored in the tag for reuse.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom, null);
				holder = new BigOfficeViewHolder();
				holder.layoutView = convertView.findViewById(R.id.kemu_layout);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.iconView = (ImageView) convertView.findViewById(R.id.pic);
				convertView.setTag(holder);
			}
			else
			{
				holder = (BigOfficeViewHolder) convertView.getTag();
			}

			// Names longer than five characters get a 96dp maximum width; shorter ones get 16sp
			// text and 300dp. For example "皮肤性病科" has exactly five characters and takes the second
			// branch.
			if (departmentData.bigOfficeList.get(num).bigOfficeName.length() > 5)
			{
				holder.nameView.setMaxWidth(DensityUtil.dpToPx(getActivity(), 96.0f));
			}
			else
			{
				holder.nameView.setTextSize(16.0f);
				holder.nameView.setMaxWidth(DensityUtil.dpToPx(getActivity(), 300.0f));
			}

			Boolean isChecked = checkedStates.get(num);
			holder.nameView.setText(bigOffices.get(num).bigOfficeName);
			// The listener is set on every bind because num changes when a row view is recycled
			// for another position.
			holder.layoutView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// On a different row, the handler records it, marks it as the only checked
					// row, redraws the left list, then refills the shared smallOffices and
					// refreshes the right list.
					if (selectedPosition != num)
					{
						selectedPosition = num;
						v.setBackgroundColor(Color.WHITE);
						setCheckedState(checkedStates, num, true);
						notifyDataSetChanged();

						smallOffices.clear();
						smallOffices.addAll(bigOffices.get(num).smallOfficeList);
						officeAdapter.notifyDataSetChanged();
					}
				}
			});

			// Checked rows get a white background, blue text and the active icon; the rest get a
			// grey background, dark text and the normal icon.
			if (isChecked)
			{
				holder.layoutView.setBackgroundColor(Color.WHITE);
				holder.nameView.setTextColor(Color.parseColor("#2cadf0"));
				holder.iconView.setImageResource(activeIconMap.get(bigOffices.get(num).bigOfficeName) != null ? activeIconMap
						.get(bigOffices.get(num).bigOfficeName) : R.drawable.icon_courses_default_active);
			}
			else
			{
				holder.layoutView.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.nameView.setTextColor(Color.parseColor("#333333"));
				holder.iconView.setImageResource(normalIconMap.get(bigOffices.get(num).bigOfficeName) != null ? normalIconMap
						.get(bigOffices.get(num).bigOfficeName) : R.drawable.icon_courses_default);
			}

			return convertView;
		}

		class BigOfficeViewHolder
		{
			TextView nameView;
			ImageView iconView;
			private View layoutView;
		}
	}

	/**
	 * Right list adapter over the list it is given, which is the shared smallOffices field.
	 */
	private class OfficeAdapter extends BaseAdapter
	{
		List<OfficeList> offices;

		public OfficeAdapter(List<OfficeList> offices)
		{
			this.offices = offices;
		}

		@Override
		public int getCount()
		{
			return offices.size();
		}

		@Override
		public Object getItem(int position)
		{
			return offices.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int num, View convertView, ViewGroup parent)
		{
			LogUtils.d(num + "---num");
			OfficeViewHolder holder;
			if (convertView == null)
			{
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom2, null);
				holder = new OfficeViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (OfficeViewHolder) convertView.getTag();
			}
			holder.nameView.setText(offices.get(num).smallOfficeName);
			return convertView;
		}

		class OfficeViewHolder
		{
			TextView nameView;
		}
	}

	/**
	 * 重置所有项为未选中
	 *
	 * @param itemSize 选项个数
	 */
	private void resetCheckedStates(HashMap<Integer, Boolean> checkedStates, int itemSize)
	{
		// Clearing first drops entries left over from a longer previous list, so the map holds
		// exactly itemSize false entries.
		checkedStates.clear();
		for (int i = 0; i < itemSize; i++)
			checkedStates.put(i, false);
	}

	/**
	 * 设置位置项为checked状态
	 *
	 * @param position 选中项位置
	 */
	private void setCheckedState(HashMap<Integer, Boolean> checkedStates, int position, boolean isChecked)
	{
		// With four entries and position 2 the map ends as {0:false, 1:false, 2:true, 3:false}.
		checkedStates.put(position, isChecked);
		for (int i = 0; i < checkedStates.size(); i++)
		{
			if (i != position)
				checkedStates.put(i, false);
		}
	}

	private void hideSearchResults()
	{
		searchResultLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs on every edit: blank text after trimming hides the results, any other text starts a
	 * scope-1 search.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{

			// Trimming means text made only of spaces also hides the results instead of searching.
			if ("".equals(searchEditText.getText().toString().trim()))
			{
				LogUtils.w("afterTextChanged=====" + 0);
				hideSearchResults();
			}
			else
			{
				LogUtils.w("afterTextChanged=====" + ">0");
				LogUtils.w("keyword" + searchEditText.getText().toString().trim());

				searchSymptoms(searchEditText.getText().toString().trim(), 1);
			}
		}
	};

	/**
	 * Makes the result panel visible and binds a new adapter over the shared symptomInfos before
	 * the request starts, so earlier rows stay on screen until the response replaces them.
	 */
	private void searchSymptoms(final String keyword, final int scope)
	{
		// 展示搜索列表
		searchResultLayout.setVisibility(View.VISIBLE);
		symptomAdapter = new SymptomAdapter(context, symptomInfos);
		searchListView.setAdapter(symptomAdapter);

		querySymptoms(keyword, scope);
	}

	private void querySymptoms(final String keyword, final int scope)
	{
		// This local url shadows the field on purpose. The department callbacks use the field as
		// the FileCache key, so overwriting it with a search URL would make a later failure read
		// the wrong cache entry.
		String url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaSymptomSearchUrl, keyword);
		LogUtils.e("获取搜索结果:" + url);

		// Each call shows the loading state and sends its own request, so every keystroke produces
		// one request.
		showLoading();
		HttpClient2.get2(url, new HttpCallback()
		{
			@Override
			public void onSuccess(String res)
			{
				hideLoading();
				if (JsonResponseParser.isSuccess(res))
				{
					SymptomListData symptomListData = JsonResponseParser.parse(res, SymptomListData.class);

					// Only a non-empty list replaces the rows; an empty or null list leaves the
					// current results as they are.
					if (symptomListData.symptomList != null && symptomListData.symptomList.size() > 0)
					{
						symptomInfos.clear();
						symptomInfos.addAll(symptomListData.symptomList);
						symptomAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					// On a failure status the rows are cleared for both scopes, but the dialog is
					// built and shown only for scope 0.
					symptomInfos.clear();
					symptomAdapter.notifyDataSetChanged();

					ConfirmDialog builder = new ConfirmDialog(context);

					// 搜索结果无数据
					if (scope == 0)
					{
						// 提示是否在全局搜索
						builder.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的症状，是否切换到全局搜索？"));
						// Confirming passes the keyword to GlobalSearchActivity under
						// "search_keyword" and then closes the dialog.
						builder.setOnConfirmListener(new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// 启动全局搜索
								Intent intent = new Intent();
								intent.putExtra("search_keyword", keyword);
								intent.setClass(getActivity(), GlobalSearchActivity.class);
								startActivity(intent);
								dialog.dismiss();
							}
						});
						builder.show();

					}
				}

			}

			@Override
			public void onError(Exception e)
			{
				// The retry calls querySymptoms with the same keyword and scope, so the existing
				// adapter is kept rather than rebuilt.
				showNetworkError(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						querySymptoms(keyword, scope);
					}
				});
			}
		});

	}

	/**
	 * Uses the decor view's window token, so the keyboard is hidden whichever view holds focus,
	 * and only when the input manager reports it is active.
	 */
	protected void hideKeyboard()
	{
		InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive())
		{
			manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * 症状搜索结果Adapter
	 */
	class SymptomAdapter extends BaseAdapter
	{
		private List<SymptomInfo> symptoms;
		private LayoutInflater inflater;

		public SymptomAdapter(Context context, List<SymptomInfo> items)
		{
			symptoms = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return symptoms.size();
		}

		@Override
		public Object getItem(int position)
		{
			return symptoms.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final SymptomInfo item = symptoms.get(position);
			View view = inflater.inflate(R.layout.drug_global_history_item, null);
			TextView title = (TextView) view.findViewById(R.id.tv_title);
			title.setText(item.symptomName);
			title.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
			ImageView delete = (ImageView) view.findViewById(R.id.img_delete);
			delete.setVisibility(View.GONE);

			return view;
		}

	}
}
