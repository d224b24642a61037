/*
 * Shows one department's diseases in two sections: a common list, and an "other" list grouped by
 * head letter. Both come from one signed request keyed by the department id in the launching
 * intent. onCreate runs initData, which reads the intent, sets the title bar, and wires views and
 * listeners in initView before calling loadData. A successful response is appended into the
 * activity's list fields, then refreshViews attaches adapters. The side letter bar and both click
 * handlers read those same shared lists. Each disease tap opens the detail screen with a flag
 * derived from isWeiHu.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BaikeDiseaseListData;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.OtherDeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病科普页面
 */
public class DiseaseEncyclopediaActivityNew extends BaseActivity {
	private View commonLayout;// 常见疾病
	private View otherLayout;// 其他疾病
	private View storeEmployeeLayout;// 在线药师
	private ListView commonListView;
	private ListView otherListView;
	private ListView employeeListView;
	private View moreEmployeeView;// 查看全部在线药师按钮
	/**
	 * These lists are shared by the adapters, the side bar and the click listeners; they are
	 * filled only by addAll in loadData and are never cleared.
	 */
	private List<DeseaseInfo> commonDiseases = new ArrayList<DeseaseInfo>();// 常见疾病列表
	private List<OtherDeseaseInfo> otherDiseases = new ArrayList<OtherDeseaseInfo>();// 其它疾病列表
	private List<StoreEmployeeList> storeEmployees = new ArrayList<StoreEmployeeList>();// 在线药师
	private String title;// 科室名称
	private String officeId;// 科室Id

	private ScrollView scrollView;

	/**
	 * 初始化view
	 */
	private void initView() {
		commonLayout = findViewById(R.id.layout_common);
		otherLayout = findViewById(R.id.layout_other);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		SideBar sidebar = (SideBar) findViewById(R.id.sidrbar);
		TextView dialog = (TextView) findViewById(R.id.dialog);
		sidebar.setTextView(dialog);
		// 设置右侧[A-Z]快速导航栏触摸监听
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母出现的位置
				for (int i = 0; i < otherDiseases.size(); i++) {
					if (otherDiseases.get(i).head.equals(s.toLowerCase())) {
						// Counts the disease rows in all groups before group i.
						int position = 0;
						for (int j = 0; j < i; j++) {
							position = position + otherDiseases.get(j).diseaseList.size();
						}
						// The offset is computed in dp and converted to pixels. With the common
						// section present, group i=2 after 5 earlier rows and 3 common diseases
						// gives 2*27.5 + (5+3)*44.5 + 61.0 = 472.0. Without it, the same group
						// gives 2*27.5 + 5*44.5 + 30.5 = 308.0.
						double totalHeight;
						if (commonDiseases != null && commonDiseases.size() > 0) {
							totalHeight = i * 27.5 + (position + commonDiseases.size()) * 44.5 + 61.0;
						} else {
							totalHeight = i * 27.5 + (position) * 44.5 + 30.5;
						}
						scrollView.scrollTo(0, DensityUtil.dpToPx(activity, (float) totalHeight));
					}
				}
			}
		});

		((TextView) findViewById(R.id.tv_common)).setText(title + "常见病");
		((TextView) findViewById(R.id.tv_other)).setText(title + "其他病");

		// 为常见病列表添加点击监听器
		commonListView = (ListView) findViewById(R.id.list_common);
		commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到疾病百科详情
				if (!StringUtils.isEmpty(commonDiseases.get(position).isWeiHu) && commonDiseases.get(position).isWeiHu.equals("1")) {
					ActivityLauncher.openSymptomOrDiseaseDetail(activity, commonDiseases.get(position).diseaseId, commonDiseases.get(position).deseaseName, true);
				} else {
					ActivityLauncher.openSymptomOrDiseaseDetail(activity, commonDiseases.get(position).diseaseId, commonDiseases.get(position).deseaseName, false);
				}

			}
		});
		// 其它病列表
		otherListView = (ListView) findViewById(R.id.list_other);

		// 在线药师列表
		employeeListView = (ListView) findViewById(R.id.list_employee);
		moreEmployeeView = findViewById(R.id.more_employee);// 更多药师
		storeEmployeeLayout = findViewById(R.id.layout_storeEmployee);

		// 查看全部在线药师点击监听器
		moreEmployeeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 统计事件，更多药师点击量
				AnalyticsTracker.onEventNoop(activity, "更多药师点击量", "");
				ActivityLauncher.openEmployeeList(activity, "", "");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_disease_encyclopedia);
		// initView looks up views in this layout, so setContentView must run before initData.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeTracking in onResume, so analytics tracking is paused and resumed
		// around each foreground period.
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

	// 列表刷新
	private void refreshViews() {
		// 常见病列表刷新
		if (commonDiseases != null && commonDiseases.size() > 0) {
			commonLayout.setVisibility(View.VISIBLE);
			CommonDiseaseAdapter adapter = new CommonDiseaseAdapter(commonDiseases);
			commonListView.setAdapter(adapter);
		} else {
			commonLayout.setVisibility(View.GONE);// 没有常见病时将内容全部隐藏
		}
		// 其它病列表刷新
		if (otherDiseases != null && otherDiseases.size() > 0) {
			otherLayout.setVisibility(View.VISIBLE);
			OtherDiseaseAdapter adapter = new OtherDiseaseAdapter(otherDiseases);
			otherListView.setAdapter(adapter);
		} else {
			otherLayout.setVisibility(View.GONE);// 没有其它病时将内容全部隐藏
		}
	}

	private void initData() {
		// 获取科室Id和科室名称
		title = getIntent().getStringExtra("title");
		officeId = getIntent().getStringExtra("officeId");
		// 显示标题
		showTitle(title);
		// 显示左箭头
		showBackButton();
		// initView must run before loadData, because refreshViews in the success callback uses the
		// views it finds.
		initView();
		loadData();
	}

	private void loadData() {
		// 获取科室病和药师接口
		String url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaDiseaseListUrl, officeId);
		LogUtils.w("===" + url);
		// The loading indicator is hidden at the start of both the success and error callbacks.
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();

				// A response that fails the parser's check shows the empty state, whose click
				// retries loadData. On this path nothing is added to the lists.
				if (!JsonResponseParser.isOk(response)) {
					showNoDataWithListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData();
						}
					});
					return;
				}

				// Each list is appended only when present and non-empty. A missing section leaves
				// its field as it was, and refreshViews then hides that section if the field is
				// still empty.
				BaikeDiseaseListData baikeDiseaseListData = JsonResponseParser.parse(response, BaikeDiseaseListData.class);
				// 添加常见病列表
				if (baikeDiseaseListData.commonDiseaseList != null && baikeDiseaseListData.commonDiseaseList.size() > 0) {
					commonDiseases.addAll(baikeDiseaseListData.commonDiseaseList);
				}
				// 添加其它病列表
				if (baikeDiseaseListData.otherDiseaseList != null && baikeDiseaseListData.otherDiseaseList.size() > 0) {
					otherDiseases.addAll(baikeDiseaseListData.otherDiseaseList);
				}
				// 添加在线药师列表
				if (baikeDiseaseListData.storeEmployeeList != null && baikeDiseaseListData.storeEmployeeList.size() > 0) {
					storeEmployees.addAll(baikeDiseaseListData.storeEmployeeList);
				}
				refreshViews();// 刷新列表
			}

			@Override
			public void onError(Exception e) {
				hideLoading();

				// A request failure shows the network error view, which offers the same retry
				// through loadData.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});

	}

	// 疾病适配器（用于列表其它病显示）
	private class OtherDiseaseAdapter extends BaseAdapter {
		/**
		 * Holds the caller's list object itself, as assigned in the constructor, so it reads the
		 * activity's otherDiseases.
		 */
		List<OtherDeseaseInfo> groups = new ArrayList<OtherDeseaseInfo>();

		public OtherDiseaseAdapter(List<OtherDeseaseInfo> groups) {
			this.groups = groups;
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.item_drug_baike_list_letter, null);
				groupHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
				groupHolder.diseaseListView = (ListView) convertView.findViewById(R.id.list_disease);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			// Heads are shown upper-cased; an empty head sets no text on the row.
			if (!StringUtils.isEmpty(groups.get(position).head)) {
				String head = groups.get(position).head;
				head = head.toUpperCase();
				groupHolder.titleView.setText(head);
			}

			// A new LetterDiseaseAdapter is built every time the row is bound, so the nested list
			// follows the group at this position. Groups with no diseases get no adapter and no
			// listener.
			if (groups.get(position).diseaseList != null && groups.get(position).diseaseList.size() > 0) {
				LetterDiseaseAdapter adapter = new LetterDiseaseAdapter(groups.get(position).diseaseList);
				groupHolder.diseaseListView.setAdapter(adapter);
				// 为列表添加监听器
				groupHolder.diseaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
						// Reads the group through the final position captured when the listener
						// was set. It then applies the same isWeiHu rule as the common list.
						List<DeseaseInfo> diseaseLists = groups.get(position).diseaseList;
						// 跳转到疾病百科详情
						if (!StringUtils.isEmpty(diseaseLists.get(childPosition).isWeiHu) && diseaseLists.get(childPosition).isWeiHu.equals("1")) {
							ActivityLauncher.openSymptomOrDiseaseDetail(activity, diseaseLists.get(childPosition).diseaseId, diseaseLists.get(childPosition).deseaseName, true);
						} else {
							ActivityLauncher.openSymptomOrDiseaseDetail(activity, diseaseLists.get(childPosition).diseaseId, diseaseLists.get(childPosition).deseaseName, false);
						}
					}
				});
			}

			return convertView;
		}

		class GroupHolder {
			TextView titleView;
			ListView diseaseListView;
		}
	}

	// 疾病适配器（用于列表其它二级病显示）
	private class LetterDiseaseAdapter extends BaseAdapter {
		/**
		 * Holds the given group's disease list by reference; getItemId simply returns the
		 * position.
		 */
		List<DeseaseInfo> diseases = new ArrayList<DeseaseInfo>();

		public LetterDiseaseAdapter(List<DeseaseInfo> diseases) {
			this.diseases = diseases;
		}

		@Override
		public int getCount() {
			return diseases.size();
		}

		@Override
		public Object getItem(int position) {
			return diseases.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NameHolder nameHolder = null;
			if (convertView == null) {
				nameHolder = new NameHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.item_drug_baike_list, null);
				nameHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(nameHolder);
			} else {
				nameHolder = (NameHolder) convertView.getTag();
			}
			// Displays diseaseName, while both click handlers pass the separate deseaseName field
			// to the detail launcher.
			if (!StringUtils.isEmpty(diseases.get(position).diseaseName)) {
				nameHolder.nameView.setText(diseases.get(position).diseaseName);
			}
			return convertView;
		}

		class NameHolder {
			TextView nameView;
		}
	}

	// 疾病适配器（用于列表常见病显示）
	private class CommonDiseaseAdapter extends BaseAdapter {
		/**
		 * Wraps the activity's commonDiseases list itself, so the click listener's index into that
		 * list lines up with the rows.
		 */
		List<DeseaseInfo> diseases = new ArrayList<DeseaseInfo>();

		public CommonDiseaseAdapter(List<DeseaseInfo> diseases) {
			this.diseases = diseases;
		}

		@Override
		public int getCount() {
			return diseases.size();
		}

		@Override
		public Object getItem(int position) {
			return diseases.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NameHolder nameHolder = null;
			if (convertView == null) {
				nameHolder = new NameHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.item_drug_baike_list, null);
				nameHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(nameHolder);
			} else {
				nameHolder = (NameHolder) convertView.getTag();
			}
			// An empty name sets no text on the row.
			if (!StringUtils.isEmpty(diseases.get(position).diseaseName)) {
				nameHolder.nameView.setText(diseases.get(position).diseaseName);
			}
			return convertView;
		}

		class NameHolder {
			TextView nameView;
		}
	}

}
