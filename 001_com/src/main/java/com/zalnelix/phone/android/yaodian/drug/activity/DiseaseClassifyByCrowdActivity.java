/*
 * Shows a two-pane browser for the class id passed in the intent. loadData fetches the class list
 * and fills the left pane with categories and the right pane with the diseases of the selected
 * category. When only one category comes back, the left pane is hidden. Tapping a category refills
 * the shared deseases list in place and marks that category in selectedMap. Tapping a disease
 * opens its detail with the disease data, the incoming classId and the selected category's
 * classId.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseClassify;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseClassifyData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiseaseClassifyByCrowdActivity extends BaseActivity{
	private Context context;
	private ListView leftListView;//左侧列表
	private ListView rightListView;//右侧列表
	private ClassifyAdapter classifyAdapter;//左侧列表adapter
	private DiseaseAdapter diseaseAdapter;//右侧列表adapter
	private DiseaseClassifyData classifyData;//分类数据
	private List<DeseaseInfo> deseases = new ArrayList<DeseaseInfo>();//右侧列表数据
	/**
	 * Read from the intent in onCreate. It is used to build the request URL and is passed on to
	 * the detail screen.
	 */
	private String classId;
	/**
	 * Position to highlight flag for the left pane. After setup exactly one entry is true, and
	 * ClassifyAdapter reads it on every bind.
	 */
	private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	/**
	 * Left-pane position whose diseases fill the right pane. It stays 0 when only one category
	 * exists.
	 */
	private int selectedIndex = 0;
	
	private void initView() {
		leftListView = (ListView) findViewById(R.id.lv_left);
		leftListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int selectedPosition, long arg3) {
				// Tapping the category that is already selected does nothing, so the right list is
				// not rebuilt.
				if (selectedIndex == selectedPosition) {
					return;
				} else {
					selectedIndex = selectedPosition;
				}
				setSelection(selectedMap, selectedPosition, true);
				classifyAdapter.notifyDataSetChanged();
				// The list is refilled in place rather than replaced, because DiseaseAdapter
				// counts this same list object.
				deseases.clear();
				deseases.addAll(classifyData.classList.get(selectedPosition).deseaseList);
				diseaseAdapter.notifyDataSetChanged();
			}
		});
		rightListView = (ListView) findViewById(R.id.lv_right);
		rightListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// isWeiHu is turned into a boolean by comparing it with "1". The disease at
					// the tapped row and the category at selectedIndex give the ids passed on.
					ActivityLauncher.openSymptomDetailFrom(activity, deseases.get(arg2).deseaseId, deseases.get(arg2).deseaseName, deseases.get(arg2).isWeiHu.equals("1"), classId, classifyData.classList.get(selectedIndex).classId);
			}
		});
	}
	
	private void loadData() {
		// The URL is signed with classId; loadData adds nothing else to the request.
		String url = ApiUrls.buildSignedUrl(ApiUrls.findDrugClassListUrl, classId);
		LogUtils.e("========="+url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
					@Override
					public void onSuccess(String response) {
						hideLoading();
						if (JsonResponseParser.isOk(response)) {
							classifyData = JsonResponseParser.parse(response, DiseaseClassifyData.class);
							// More than one category: the selection map is built, category 0 is
							// marked and shown, and its diseases fill the right pane. Exactly one
							// category: the left pane is hidden and only its diseases are shown. A
							// null or empty list, or a response that fails isOk, leaves both panes
							// empty.
							if (classifyData.classList != null && classifyData.classList.size() > 1) {
								// 初始化选择的类别
								resetSelection(selectedMap, classifyData.classList.size());
								setSelection(selectedMap, 0, true);
								
								classifyAdapter = new ClassifyAdapter(classifyData.classList);
								leftListView.setAdapter(classifyAdapter);
								leftListView.setVisibility(View.VISIBLE);
								deseases.addAll(classifyData.classList.get(0).deseaseList);//right list内容初始化
								diseaseAdapter = new DiseaseAdapter(deseases);
								rightListView.setAdapter(diseaseAdapter);
							} else if (classifyData.classList != null && classifyData.classList.size() == 1){//只有一个列表的时候的处理
								leftListView.setVisibility(View.GONE);
								deseases.addAll(classifyData.classList.get(0).deseaseList);//right list内容初始化
								diseaseAdapter = new DiseaseAdapter(deseases);
								rightListView.setAdapter(diseaseAdapter);
							}
						} 
					}
					@Override
					public void onError(Exception e) {
						// The retry handler runs the whole request again through loadData.
						showNetworkError(new OnClickListener() {
							public void onClick(View v) {
								loadData();
							}
						});
					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.drug_activity_diseaseclassify);
		context = this;
		String titleName = getIntent().getStringExtra("title");
		classId = getIntent().getStringExtra("classId");
		showTitle(titleName);
		showBackButton();
		initView();
		loadData();
	}
	
	private class ClassifyAdapter extends BaseAdapter {
		
		List<DiseaseClassify> classList;

		public ClassifyAdapter(List<DiseaseClassify> classList) {
			this.classList = classList;
		}
		@Override
		public int getCount() {
			return classList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return classList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ClassifyViewHolder holder;
			if (view == null){
				holder = new ClassifyViewHolder();
				view = activity.getLayoutInflater().inflate(R.layout.drug_drugclassify_item, null);
				holder.nameView = (TextView) view.findViewById(R.id.tx_name);
				holder.itemLayout = view.findViewById(R.id.province_layout);
				view.setTag(holder);
			} else {
				holder = (ClassifyViewHolder) view.getTag();
			}
			holder.nameView.setText(classList.get(position).className);
			// Names longer than 6 characters get size 15, others size 16; for example, a
			// 7-character name is drawn at 15.
			if (classList.get(position).className.length() > 6) {
				holder.nameView.setTextSize(15);
			} else {
				holder.nameView.setTextSize(16);
			}
			// The selected category gets a white background and blue text. Others get a grey
			// background and dark text.
			if (selectedMap.get(position)) {
				holder.itemLayout.setBackgroundColor(android.graphics.Color.WHITE);
				holder.nameView.setTextColor(Color.parseColor("#2cadf0"));
			} else {
				holder.itemLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.nameView.setTextColor(Color.parseColor("#333333"));
			}
			return view;
		}

		class ClassifyViewHolder {
			private TextView nameView;
			private View itemLayout;
		}
		
	}

	private class DiseaseAdapter extends BaseAdapter {
		
		List<DeseaseInfo> deseaseList;

		public DiseaseAdapter(List<DeseaseInfo> deseaseList) {
			this.deseaseList = deseaseList;
		}
		/**
		 * Count and items come from the activity's deseases list, the same list loadData passes to
		 * the constructor, so refilling it in place changes the rows.
		 */
		@Override
		public int getCount() {
			return deseases.size();
		}

		@Override
		public Object getItem(int arg0) {
			return deseases.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			DiseaseViewHolder holder;
			if (view == null){
				holder = new DiseaseViewHolder();
				view = activity.getLayoutInflater().inflate(R.layout.drug_classify_item, null);
				holder.nameView = (TextView) view.findViewById(R.id.tx_name);
				view.setTag(holder);
			} else {
				holder = (DiseaseViewHolder) view.getTag();
			}
			holder.nameView.setText(deseaseList.get(position).deseaseName);
			return view;
		}

		class DiseaseViewHolder {
			private TextView nameView;
		}
		
	}

	/**
	 * Leaves exactly size keys, 0 to size-1, all false. setSelection then relies on map.size() to
	 * know how many positions there are.
	 */
	private void resetSelection (HashMap<Integer, Boolean> map, int size) {
		map.clear();
		for (int i = 0; i < size; i++) {
			map.put(i, false);
		}
	}
	
	/**
	 * Puts flag at selectedIndex and !flag at every other key from 0 to map.size()-1. For example,
	 * with size 3 and index 1 the map becomes {0:false, 1:true, 2:false}.
	 */
	private void setSelection (HashMap<Integer, Boolean> map, int selectedIndex, boolean flag) {
		map.put(selectedIndex, flag);
		for (int i = 0; i < map.size(); i++) {
			if (i != selectedIndex) {
				map.put(i, !flag);
			}
		}
	}
}
