/*
 * Loads a department's symptom lists from the server and shows them in one ScrollView: a "common"
 * list, and letter groups of other symptoms that each hold their own nested list. onCreate calls
 * initData, which reads the title and officeId extras before calling initView and then loadData. A
 * successful load appends the server lists to the fields, and bindLists then attaches adapters.
 * The side bar scrolls by an offset computed from row counts. A tap on any symptom opens its
 * screen, flagged by isWeiHu being "1".
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BaikeSymptomListData;
import com.zalnelix.phone.android.yaodian.drug.entity.OtherSymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar.OnTouchingLetterChangedListener;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class SymptomEncyclopediaActivityNew extends BaseActivity {

	private View commonLayout, otherLayout;
	private ScrollView scrollView;
	private ListView commonList, otherList, employeeList;
	private View moreEmployeeView, storeEmployeeLayout;
	/**
	 * These lists only grow. loadData appends to them with addAll, and nothing clears them.
	 */
	private List<SymptomInfo> commonSymptoms = new ArrayList<SymptomInfo>();
	private List<OtherSymptomInfo> otherSymptoms = new ArrayList<OtherSymptomInfo>();
	private List<StoreEmployeeList> storeEmployees = new ArrayList<StoreEmployeeList>();
	/**
	 * Both come from intent extras. title prefixes the section headers and officeId goes into the
	 * request URL.
	 */
	private String officeId, title;

	private void initView() {
		commonLayout = findViewById(R.id.layout_common);
		otherLayout = findViewById(R.id.layout_other);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		SideBar sb = (SideBar) findViewById(R.id.sidrbar);
		TextView dialogView = (TextView) findViewById(R.id.dialog);
		sb.setTextView(dialogView);
		// Finds the group whose head equals the lowercased letter. It sums the symptom counts of
		// all earlier groups and converts a dp estimate to pixels for scrollTo. The loop does not
		// stop at a match, so the last matching group decides the scroll.
		sb.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				for (int j = 0; j < otherSymptoms.size(); j++) {
					if (otherSymptoms.get(j).head.equals(s.toLowerCase())) {
						int position = 0;
						for (int i = 0; i < j; i++) {
							position += otherSymptoms.get(i).symptomList.size();
						}
						// Example: 3 common rows and groups a (2 rows) and b (4 rows), touching
						// "B" gives j=1 and position=2. The count becomes 5, so the offset is
						// 5*44.5+1*27.5+61=311 dp. Without common rows it would be
						// 2*44.5+27.5+30.5=147 dp.
						double scrollHeight, tempCounts;
						if (commonSymptoms != null && commonSymptoms.size() > 0) {
							tempCounts = position + commonSymptoms.size();
							scrollHeight = tempCounts * 44.5 + j * 27.5
									+ 61;
						} else {
							tempCounts = position;
							scrollHeight = tempCounts * 44.5 + j * 27.5
									+ 30.5;
						}
						scrollView.scrollTo(0, DensityUtil.dpToPx(activity,
								(float) scrollHeight));
					}
				}
			}
		});
		((TextView) findViewById(R.id.tv_common)).setText(title + "常见病症");

		((TextView) findViewById(R.id.tv_other)).setText(title + "其他症状");

		commonList = (ListView) findViewById(R.id.list_common);
		commonList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The position indexes commonSymptoms directly, because CommonSymptomAdapter wraps
				// that same list.
				ActivityLauncher.openSymptom(activity,
						commonSymptoms.get(position).symptomId,
						commonSymptoms.get(position).symptomName,
						"1".equals(commonSymptoms.get(position).isWeiHu));
			}
		});
		otherList = (ListView) findViewById(R.id.list_other);
		employeeList = (ListView) findViewById(R.id.list_employee);

		moreEmployeeView = findViewById(R.id.more_employee);

		storeEmployeeLayout = findViewById(R.id.layout_storeEmployee);

		moreEmployeeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsTracker.onEventNoop(activity, "更多药师点击量", "");
				// Opens the employee list with two empty arguments.
				ActivityLauncher.openEmployeeList(activity, "", "");
			}
		});

	}

	private void initData() {
		// title must be read before initView, which writes it into the two section headers.
		title = getIntent().getStringExtra("title");
		officeId = getIntent().getStringExtra("officeId");
		showTitle(title);
		showBackButton();
		initView();
		loadData();
	}

	private void loadData() {
		// Shows the loading view until the reply. An ok reply fills the lists and binds them, a
		// reply that is not ok shows the no-data view, and a network error shows the error view.
		// Both retry buttons call loadData again.
		final String url = ApiUrls.buildSignedUrl(
				ApiUrls.encyclopediaSymptomListUrl, officeId);
		LogUtils.w("===" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String content) {
				hideLoading();

				if (JsonResponseParser.isOk(content)) {

					BaikeSymptomListData baikeSymptomListData = JsonResponseParser
							.parse(content, BaikeSymptomListData.class);

					// Each server list is appended only when it is present and non-empty.
					if (baikeSymptomListData.commonSymptomList != null
							&& baikeSymptomListData.commonSymptomList.size() > 0) {
						commonSymptoms.addAll(baikeSymptomListData.commonSymptomList);
					} 
					if (baikeSymptomListData.otherSymptomList != null
							&& baikeSymptomListData.otherSymptomList.size() > 0) {
						otherSymptoms.addAll(baikeSymptomListData.otherSymptomList);
					}
					if (baikeSymptomListData.storeEmployeeList != null
							&& baikeSymptomListData.storeEmployeeList.size() > 0) {
						storeEmployees.addAll(baikeSymptomListData.storeEmployeeList);
					}
					bindLists();
				} else {

					showNoDataWithListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							loadData();
						}
					});
				}

			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				showNetworkError(new OnClickListener() {

					@Override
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
		setContentView(R.layout.activity_drug_disease_encyclopedia);
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

	private void bindLists() {
		// A section is shown only when its list has rows, and otherwise the whole section layout
		// is hidden.
		if (commonSymptoms != null && commonSymptoms.size() > 0) {
			commonLayout.setVisibility(View.VISIBLE);

			CommonSymptomAdapter commonSymptomAdapter = new CommonSymptomAdapter(
					commonSymptoms);
			commonList.setAdapter(commonSymptomAdapter);
		} else {

			commonLayout.setVisibility(View.GONE);
		}

		if (otherSymptoms != null && otherSymptoms.size() > 0) {
			otherLayout.setVisibility(View.VISIBLE);
			LetterGroupAdapter letterGroupAdapter = new LetterGroupAdapter(
					otherSymptoms);

			otherList.setAdapter(letterGroupAdapter);

		} else {
			otherLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Adapter for the nested list inside one letter group. It holds a reference to that group's
	 * symptomList.
	 */
	private class SymptomListAdapter extends BaseAdapter {

		List<SymptomInfo> items = new ArrayList<SymptomInfo>();

		public SymptomListAdapter(List<SymptomInfo> list) {
			items = list;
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
			ViewHolder viewHolder;

			// A recycled row keeps its ViewHolder in the tag, so inflating and findViewById happen
			// only for new rows.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_drug_baike_list, null);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!StringUtils.isEmpty(items.get(position).symptomName)) {
				viewHolder.nameView.setText(items.get(position).symptomName);
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameView;

		}
	}

	/**
	 * Each row is a letter heading plus a nested ListView, which is given a SymptomListAdapter
	 * over that group's symptoms.
	 */
	private class LetterGroupAdapter extends BaseAdapter {

		List<OtherSymptomInfo> groups = new ArrayList<OtherSymptomInfo>();

		public LetterGroupAdapter(List<OtherSymptomInfo> list) {
			groups = list;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LetterGroupViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new LetterGroupViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_drug_baike_list_letter, null);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.listView = (ListView) convertView
						.findViewById(R.id.list_disease);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (LetterGroupViewHolder) convertView.getTag();
			}
			if (!StringUtils.isEmpty(groups.get(position).head)) {
				// Heads are shown in upper case. The side bar compares them with the lowercased
				// letter, so it only matches heads stored in lowercase.
				String letter = groups.get(position).head.toUpperCase();
				viewHolder.titleView.setText(letter);
			}

			// The nested adapter and click listener are set only for groups that have symptoms.
			if (groups.get(position).symptomList != null
					&& groups.get(position).symptomList.size() > 0) {
				SymptomListAdapter symptomListAdapter = new SymptomListAdapter(
						groups.get(position).symptomList);
				viewHolder.listView.setAdapter(symptomListAdapter);
				viewHolder.listView
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int index, long arg3) {
								// position is the final group index captured when the row was
								// bound. The group's list is looked up again at click time, and
								// index selects the symptom inside it.
								List<SymptomInfo> symptomList = groups.get(
										position).symptomList;
								ActivityLauncher.openSymptom(activity,
										symptomList.get(index).symptomId,
										symptomList.get(index).symptomName,"1".equals(symptomList.get(index).isWeiHu));
							}
						});
			}

			return convertView;
		}

		class LetterGroupViewHolder {
			TextView titleView;
			ListView listView;
		}
	}

	/**
	 * Uses the same row layout as SymptomListAdapter, over commonSymptoms, so list positions match
	 * that list's indexes in the click handler.
	 */
	private class CommonSymptomAdapter extends BaseAdapter {

		List<SymptomInfo> items = new ArrayList<SymptomInfo>();

		public CommonSymptomAdapter(List<SymptomInfo> list) {
			items = list;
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
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_drug_baike_list, null);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!StringUtils.isEmpty(items.get(position).symptomName)) {
				viewHolder.nameView.setText(items.get(position).symptomName);
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameView;

		}
	}

}
