/*
 * Shows the drug-use home screen as a fixed nine-cell category grid and a six-cell shortcut grid,
 * both filled from one signed HTTP request made by loadData. The response replaces the shared
 * lists medicationClasses and topItems and writes each entry's classId into classIdMap, using keys
 * 0–8 for categories and 9–14 for shortcuts. While binding rows, the two adapters copy names,
 * pictures, URLs and ids from those lists into parallel arrays, and the click handlers read those
 * arrays by position. Each tap marks its id read through ReadStateManager, which also decides
 * whether a row shows the new-content badge.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.CommonSymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DesaseAndSymptomEncyclopediaActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugClassifyActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugManagementActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.NearbyHospitalActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.PocketExaminationActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SeriousDiseasesActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.TestIndicatorActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationList;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ReadStateManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugFragment extends BaseFragment {

	private View rootView;
	private View titleLayout;
	private GridView drugGridView;
	/**
	 * Set in onCreateView from getActivity(); both adapters use it to get a LayoutInflater, so
	 * rows can only be bound after onCreateView has run.
	 */
	private Context context;
	private MedicationClassAdapter classAdapter;
	private TopShortcutAdapter topAdapter;

	/**
	 * 服务器获取的分类列表
	 */
	private List<MedicationList> medicationClasses = new ArrayList<>();
	/**
	 * Passed by reference to TopShortcutAdapter; loadData clears and refills this same list
	 * instance, so the adapter sees new entries without being given a new list.
	 */
	private List<MedicationList> topItems = new ArrayList<>();

	public MedicationList[] medicationLists = new MedicationList[0];
	/**
	 * 位置对应的分类ID（0-8为分类，9-14为用药助手）
	 */
	Map<Integer, String> classIdMap = new HashMap<>();
	/**
	 * 分类列表
	 */
	private int[] classIcons = new int[] { R.drawable.icon_druguse_block1, R.drawable.icon_druguse_block2,
	        R.drawable.icon_druguse_block3, R.drawable.icon_druguse_block4, R.drawable.icon_druguse_block5,
	        R.drawable.icon_druguse_block6, R.drawable.icon_druguse_block7, R.drawable.icon_druguse_block8,
	        R.drawable.icon_druguse_block9 };
	private int[] classTitleResIds = new int[] { R.string.drug_block1, R.string.drug_block3_new, R.string.drug_block2,
	        R.string.drug_block4, R.string.drug_block7, R.string.drug_block5_new, R.string.drug_block8,
	        R.string.drug_block3, R.string.drug_block9 };
	/**
	 * Start as empty strings and are overwritten whenever a category row binds with server data,
	 * so they hold the last bound values for fallback display and for the click handler.
	 */
	private String[] classNames = new String[] { "", "", "", "", "", "", "", "", "" };
	/**
	 * 用药助手
	 */
	private String[] topNames = new String[] { "", "", "", "", "", "" };
	/**
	 * Sent to openClassDetail on a shortcut tap; each stays "" until its row has been bound with
	 * an entry whose className is non-empty.
	 */
	private String[] topClassIds = new String[] { "", "", "", "", "", "" };
	/**
	 * Null until bound; a null or empty picture makes getView use the local topIcons drawable
	 * instead.
	 */
	private String[] topPics = new String[6];
	private String[] classPics = new String[9];
	/**
	 * A non-empty URL here makes a category tap open that URI instead of the built-in screen
	 * chosen by position.
	 */
	private String[] classUrls = new String[9];
	private String[] classDescriptions = new String[9];
	/**
	 * Fallback drawables indexed by shortcut position, so there must be at least as many as
	 * TopShortcutAdapter.getCount() returns (6).
	 */
	private int[] topIcons = new int[] { R.drawable.icon_child_healthtool, R.drawable.icon_pregnant_healthtool,
	        R.drawable.icon_man_healthtool, R.drawable.icon_older_healthtool, R.drawable.icon_women_healthtool,
	        R.drawable.icon_otc_healthtool };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container is not used to build the root's layout
		// params.
		rootView = inflater.inflate(R.layout.pubblico_frament_drug, null);
		context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleLayout = rootView.findViewById(R.id.layout_title);
		// The title bar works as the entry point to global search.
		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转全局搜索页
				Intent intent = new Intent(getActivity(), GlobalSearchActivity.class);
				startActivity(intent);
			}
		});

		rootView.findViewById(R.id.layout_scan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the barcode capture screen with its "from" extra set to an empty string.
				startActivity(new Intent(context, CaptureActivity.class).putExtra("from", ""));
			}
		});

		// 用药助手
		GridView topGridView = (GridView) rootView.findViewById(R.id.gv_drug_top);
		// Created before any data arrives, so the first binds use only the local icons and the
		// empty cached names.
		topAdapter = new TopShortcutAdapter(topItems);
		topGridView.setAdapter(topAdapter);
		topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 标记为已读
				ReadStateManager.getInstance().markRead(String.valueOf(classIdMap.get(position + 9)));
				// Shortcut position p uses classIdMap key p + 9. topNames and topClassIds are
				// filled only when getView bound that row with server data; for example, tapping
				// shortcut 2 before that bind passes "" as both the id and the name.
				AnalyticsTracker.onEventNoop(getActivity(), "", topNames[position]);// 友盟：点击“用药助手”
				ActivityLauncher.openClassDetail(getActivity(), topClassIds[position], topNames[position]);// 跳转
			}
		});

		// 分类
		drugGridView = (GridView) rootView.findViewById(R.id.gv_durg);
		classAdapter = new MedicationClassAdapter(medicationClasses);
		drugGridView.setAdapter(classAdapter);
		drugGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 标记为已读
				ReadStateManager.getInstance().markRead(String.valueOf(classIdMap.get(position)));
				// A server URL takes priority. With a null or empty URL the position alone selects
				// a fixed screen, and positions 0–8 each have one case because getCount returns 9.
				if (!StringUtils.isEmpty(classUrls[position])) {
					AnalyticsTracker.onEventNoop(getActivity(), "", classNames[position]);// 友盟：点击“药品分类”
					ActivityLauncher.openUri(getActivity(), classUrls[position]);
				} else {
					// Each case records an analytics event and then starts one activity.
					switch (position) {
					case 0:
						// 友盟：点击常见症状
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), CommonSymptomActivity.class));
						break;
					case 1:
						// 友盟：点击国家重点防治的大病专栏
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), SeriousDiseasesActivity.class));
						break;
					case 2:
						// 友盟：点击自我诊断
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), SelfDiagnosisDiseaseActivity.class));
						break;
					case 3:
						// 友盟：点击药品分类
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), DrugClassifyActivity.class));
						break;
					case 4:
						// 友盟：点击用药管理
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), DrugManagementActivity.class));
						break;
					case 5:
						// 友盟：点击疾病百科
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), DesaseAndSymptomEncyclopediaActivity.class));
						break;
					case 6:
						// 友盟：点击体检指标解读
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), TestIndicatorActivity.class));
						break;
					case 7:
						// 友盟：点击口袋体检表
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), PocketExaminationActivity.class));
						break;
					case 8:
						// 友盟：点击附近医院
						AnalyticsTracker.onEventNoop(getActivity(), "", "");
						startActivity(new Intent(getActivity(), NearbyHospitalActivityNew.class));
						break;
					default:
						break;
					}
				}
			}
		});
		// Runs only after both grids and their adapters exist, because the response callback calls
		// notifyDataSetChanged on both adapters.
		loadData();
	}

	private void loadData() {
		// The endpoint constant goes through buildSignedUrl before the GET is issued; the callback
		// below handles the body.
		String url = ApiUrls.buildSignedUrl(ApiUrls.DRUG_HOME_LIST);
		LogUtils.e("====url:" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				// If the response fails this check, nothing changes: the lists, the id map and the
				// section visibility all keep their previous state.
				if (JsonResponseParser.isValid(jsonString)) {
					MedicationListData medicationListData = JsonResponseParser.parse(jsonString, MedicationListData.class);
					// A missing or empty list leaves the previous categories in place instead of
					// clearing the grid.
					if (medicationListData.medicationList != null && medicationListData.medicationList.size() > 0) {
						medicationClasses.clear();
						medicationClasses.addAll(medicationListData.medicationList);
						// 存储ID
						for (int i = 0; i < 9 && i < medicationClasses.size(); i++) {
							// Only the first nine entries get ids, matching getCount; for example,
							// a 12-entry list stores keys 0–8, and entries 9–11 are never shown.
							classIdMap.put(i, medicationClasses.get(i).classId);
						}

						classAdapter.notifyDataSetChanged();
					}
					if (medicationListData.pharmacyList != null && medicationListData.pharmacyList.size() > 0) {
						topItems.clear();
						topItems.addAll(medicationListData.pharmacyList);
						// 存储ID
						for (int i = 9; i < 15 && i - 9 < topItems.size(); i++) {
							// Keys are offset by 9, so topItems index 0 goes to key 9 and index 5
							// to key 14; no more than six are stored.
							classIdMap.put(i, topItems.get(i - 9).classId);
						}

						topAdapter.notifyDataSetChanged();
					}

					// The shortcut section's visibility is decided again on every valid response;
					// any value other than "1", including a missing one, hides it.
					LinearLayout layoutTopParent = (LinearLayout) rootView.findViewById(R.id.layout_top_parent);
					if (!StringUtils.isEmpty(medicationListData.pharmacy_show)
					        && "1".equals(medicationListData.pharmacy_show)) {
						layoutTopParent.setVisibility(View.VISIBLE);
					} else {
						layoutTopParent.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(Exception e) {
				// A failure is only logged, and both grids keep what they already showed.
				e.printStackTrace();
			}
		});
	}

	/**
	 * Hides the whole root view whenever the host hides this fragment's menu. getView() is null
	 * before onCreateView returns, hence the check.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again on every resume, so server changes and read-state changes made on other
		// screens show up.
		refresh();// 刷新List
	}

	/**
	 * Public entry point that must run only after onActivityCreated, where the adapters are
	 * created. The fetch is asynchronous, so the two notify calls redraw with the current data and
	 * read state, and the new data arrives later through the callback's own notifications.
	 */
	public void refresh() {
		loadData();
		classAdapter.notifyDataSetChanged();
		topAdapter.notifyDataSetChanged();
	}

	/**
	 * 药品分类适配器
	 */
	class MedicationClassAdapter extends BaseAdapter {

		/**
		 * The same list instance as medicationClasses, so loadData's in-place refill is seen here.
		 */
		private List<MedicationList> items;

		public MedicationClassAdapter(List<MedicationList> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Always nine cells whatever the list size; cells without an entry fall back to the
			// cached arrays and classIcons, so all per-category arrays need at least nine slots.
			return 9;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the list entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView. Every field below is set on each bind, including hiding the
			// badge, so a reused row never keeps another position's state.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.drug_durguser_home_item, null);
			}
			ImageView iconIv = (ImageView) convertView.findViewById(R.id.img_icon);
			TextView titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			TextView summaryTv = (TextView) convertView.findViewById(R.id.tv_summary);
			// 新内容标记
			ImageView isNewTag = (ImageView) convertView.findViewById(R.id.newTag);
			// Uses the server entry only when it exists and has a non-empty className; otherwise
			// it shows the cached values, which are "" and null before any successful bind.
			if (items != null && items.size() > position && !StringUtils.isEmpty(items.get(position).className)) {
				titleTv.setText(items.get(position).className);
				summaryTv.setText(items.get(position).description);
				// 存储数据
				classNames[position] = items.get(position).className;
				classPics[position] = items.get(position).classPic;
				classUrls[position] = items.get(position).classUrl;
				classDescriptions[position] = items.get(position).description;
			} else {
				titleTv.setText(classNames[position]);
				summaryTv.setText(classDescriptions[position]);
			}

			// 图片加载
			if (!StringUtils.isEmpty(classPics[position])) {
				ImageLoaderUtil.displayImageNoScale((Context) getActivity(), (View) iconIv, classPics[position]);
			} else {
				iconIv.setImageResource(classIcons[position]);
			}
			// 是否可见
			if (ReadStateManager.getInstance().isNew(classIdMap.get(position))) {
				isNewTag.setVisibility(View.VISIBLE);
			} else {
				isNewTag.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * 顶部快捷入口适配器
	 */
	class TopShortcutAdapter extends BaseAdapter {

		private List<MedicationList> items;

		public TopShortcutAdapter(List<MedicationList> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Always six cells; shortcuts beyond the sixth entry of topItems are not shown.
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.drug_durghome_top_item, null);
			}
			ImageView iconIv = (ImageView) convertView.findViewById(R.id.img_icon);
			TextView titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			// 新内容标记
			ImageView isNewTag = (ImageView) convertView.findViewById(R.id.newTag);
			// Same rule as the category adapter: the server entry is used only when it has a
			// non-empty className, and otherwise the cached name is shown.
			if (items != null && items.size() > position && !StringUtils.isEmpty(items.get(position).className)) {
				titleTv.setText(items.get(position).className);
				// 存储数据
				topNames[position] = items.get(position).className;
				// The classId cached here is the one the shortcut tap handler sends to
				// openClassDetail.
				topClassIds[position] = items.get(position).classId;
				topPics[position] = items.get(position).classPic;
			} else {
				titleTv.setText(topNames[position]);
			}

			// 图片加载
			if (!StringUtils.isEmpty(topPics[position])) {
				// The remote picture is used when one has been cached for this position; otherwise
				// the branch below uses the matching topIcons drawable.
				ImageLoaderUtil.displayImageNoScale((Context) getActivity(), (View) iconIv, topPics[position]);
			} else {
				iconIv.setImageResource(topIcons[position]);
			}

			// 是否可见
			if (ReadStateManager.getInstance().isNew(classIdMap.get(position + 9))) {
				// The badge uses classIdMap key position + 9, the same offset used by loadData and
				// the tap handler.
				isNewTag.setVisibility(View.VISIBLE);
			} else {
				isNewTag.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
