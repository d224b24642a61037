/*
 * Shows the diseases the server links to a set of symptoms, and lets the user change the symptoms,
 * sex and duration and query again. onCreate reads the intent extras, builds both selection maps
 * from the passed symptom list, sets up the views and calls loadDiagnosis. loadDiagnosis fills the
 * shared diseases list in high, middle and low groups and records where each group starts, and
 * DiseaseAdapter uses those marks to show group headers. The edit dialog copies selectedMap into
 * tempMap and SymptomAdapter toggles tempMap; on confirm the copy is written back, the ids and
 * names are rebuilt and the query reruns.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.CheckSymptomList;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.SelfDialogData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//症状查询结果
public class SelfDiagnosisResultActivity extends BaseActivity {
	{
		new HttpUtils();
	}
	private ListView listView;
	private Button modifyButton;
	private DiseaseAdapter diseaseAdapter;
	/**
	 * Used only to make the edit dialog 84% of the screen width.
	 */
	private int screenWidth;
	private SymptomAdapter symptomAdapter;
	/**
	 * "1" checks the man radio button; confirm writes "1" for man and "0" otherwise.
	 */
	private String sex = "1";
	private TextView descriptionView;
	/**
	 * Gallery position restored when the dialog reopens; 0 means nothing saved, so the gallery
	 * stays on its default of 30.
	 */
	private int selectedNumber;
	/**
	 * Entry 0 is a placeholder and entries 1..99 hold "1".."99", so for any position from 1 to 99
	 * the position equals the number shown.
	 */
	private ArrayList<String> numbers;
	// 上一次确认的症状选择状态
	private HashMap<Integer, Boolean> selectedMap;
	// 症状多选Dialog的临时选择状态
	private HashMap<Integer, Boolean> tempMap;
	/**
	 * Comma-joined symptom ids sent to the server, rebuilt on each confirm.
	 */
	private String symptomIds = "";
	/**
	 * Stays empty until a gallery item is picked; confirm replaces an empty value with "30".
	 */
	private String duration = "";
	private String symptomName = "";// 选择的症状名
	/**
	 * The same list object is passed to DiseaseAdapter, so loadDiagnosis clears and refills it in
	 * place rather than replacing it.
	 */
	private List<DiseaseEntity> diseases = new ArrayList<>();
	private int highEndIndex = 0, middleEndIndex = 0, lowEndIndex = 0;// 高中低可能性患的疾病列表item分割点
	private ArrayList<CheckSymptomList> symptoms = new ArrayList<>();// 上一次选择的症状多选列表
	private String bodyPart;
	/**
	 * Kept for inflating rows and launching detail screens from inside DiseaseAdapter.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_selfdiagnosis_result);
		this.context = this;
		ViewUtils.inject(this);
		// 计算屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		showBackButton();
		showTitle("");
		symptomIds = getIntent().getStringExtra("");
		symptomName = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("");
		bodyPart = getIntent().getStringExtra("bodypart");
		// 上次选择的症状列表
		symptoms = (ArrayList<CheckSymptomList>) getIntent().getSerializableExtra("data");
		initSymptomState(symptoms);
		initViews();
		// The first request goes out with an empty duration, since nothing is picked yet.
		loadDiagnosis();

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
	 * Builds a signed URL from symptomIds, sex and duration and replaces the diseases list with
	 * the high, middle and low groups in that order. The end indices mark where each group starts:
	 * with 2 high, 0 middle and 3 low, highEndIndex is 0 and middleEndIndex and lowEndIndex are
	 * both 2, so rows 0 and 2 carry headers.
	 */
	private void loadDiagnosis() {

		String signUrl = ApiUrls.buildSignedUrl(ApiUrls.checkDiseaseListUrl, symptomIds, sex, duration);
		LogUtils.w("url============" + signUrl);
		showLoading();
		HttpClient2.get2(signUrl, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				// Hidden before the status check, so the spinner also closes when the response is
				// not OK.
				hideLoading();
				// On a non-OK response the list and indices keep their previous values.
				if (JsonResponseParser.isOk(json)) {
					SelfDialogData dialogData = JsonResponseParser.parse(json, SelfDialogData.class);
					diseases.clear();
					// The first group always starts at row 0.
					highEndIndex = 0;
					if (dialogData.highList != null && dialogData.highList.size() > 0) {
						middleEndIndex = highEndIndex + dialogData.highList.size();
						for (int i = 0; i < dialogData.highList.size(); i++) {
							// Each entry is tagged with a type that DiseaseAdapter reads to choose
							// its header label.
							dialogData.highList.get(i).setType("");
						}
						diseases.addAll(dialogData.highList);
					} else {
						// An empty group starts where the next group starts, so two marks share
						// one row and only one header shows.
						middleEndIndex = highEndIndex;
					}
					if (dialogData.middleList != null && dialogData.middleList.size() > 0) {
						lowEndIndex = middleEndIndex + dialogData.middleList.size();
						for (int i = 0; i < dialogData.middleList.size(); i++) {
							dialogData.middleList.get(i).setType("");
						}
						diseases.addAll(dialogData.middleList);
					} else {
						lowEndIndex = middleEndIndex;
					}
					if (dialogData.lowList != null && dialogData.lowList.size() > 0) {
						for (int i = 0; i < dialogData.lowList.size(); i++) {
							dialogData.lowList.get(i).setType("");
						}
						diseases.addAll(dialogData.lowList);
					}
					// Notified once, after all three groups are appended.
					diseaseAdapter.notifyDataSetChanged();
				} 
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retries with the same ids, sex and duration.
						loadDiagnosis();
					}
				});
			}
		});
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_result);
		
		// The adapter is built once around the shared list and is never swapped.
		diseaseAdapter = new DiseaseAdapter(diseases);
		listView.setAdapter(diseaseAdapter);
		modifyButton = (Button) findViewById(R.id.bt_modify);
		// 症状选择
		modifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog();

			}
		});

		// 数字选择列表的数据
		numbers = new ArrayList<>();
		numbers.add("");
		for (int i = 1; i < 100; i++) {
			numbers.add(i + "");
		}
		descriptionView = (TextView) findViewById(R.id.tx_description);
		String gender = sex.equals("1") ? "" : "";
		descriptionView.setText(gender + "" + symptomName);
		// Lets a long list of symptom names scroll inside the text view.
		descriptionView.setMovementMethod(new ScrollingMovementMethod());

	}

	/**
	 * Opens the edit dialog. Changes go only into tempMap, so closing the dialog by touching
	 * outside drops them; only the confirm button commits them.
	 */
	private void showEditDialog() {
		// Resets the working copy to the last committed state each time the dialog opens.
		for (int i = 0; i < selectedMap.size(); i++) {
			tempMap.put(i, selectedMap.get(i));
		}

		final Dialog dialog = new Dialog(this, R.style.MyDialog);

		dialog.setContentView(R.layout.selfdiagnosis_disease_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Attributes are applied after show(); with a 1080 px screen the width becomes 907 px.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (screenWidth * 0.84);
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		GridView symptomListview = (GridView) dialog.findViewById(R.id.gidview_symptom);

		// With no symptoms the grid gets no adapter and stays empty.
		if (symptoms != null && symptoms.size() != 0) {
			symptomAdapter = new SymptomAdapter(activity, symptoms);
			symptomListview.setAdapter(symptomAdapter);
		}

		final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroup);
		// Shows the current sex; the empty change listener means sex is only read when confirming.
		if (sex.equals("1")) {
			radioGroup.check(R.id.man);
		} else
			radioGroup.check(R.id.woman);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});

		Gallery gallery = (Gallery) dialog.findViewById(R.id.mGallery);
		gallery.setAdapter(new GalleryAdapter(activity, numbers));
		gallery.setSelection(30);
		// A saved value overrides the default 30, e.g. a saved 7 selects "7" because positions
		// equal values.
		if (selectedNumber != 0) {
			gallery.setSelection(selectedNumber);
		}
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only visible children are restyled: the selected one is enlarged and the rest
				// shrink and turn gray.
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (view == parent.getChildAt(i)) {
						TextView itemTv = (TextView) view.findViewById(R.id.mGalleryTv);
						itemTv.setTextColor(Color.parseColor(""));
						itemTv.setTextSize(22);
					} else {
						TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.mGalleryTv);
						textView.setTextSize(12);
						textView.setTextColor(Color.GRAY);
					}
				}
				// The placeholder at position 0 clears the duration.
				if (position != 0) {
					duration = numbers.get(position);
				} else {
					duration = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		TextView confrimView = (TextView) dialog.findViewById(R.id.tx_confrim);
		confrimView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radioGroup.getCheckedRadioButtonId() == R.id.man)
					sex = "1";
				else
					sex = "0";

				// Commits the dialog choices before the empty check, so an empty choice is still
				// written into selectedMap.
				for (int i = 0; i < selectedMap.size(); i++) {
					selectedMap.put(i, tempMap.get(i));
				}

				ArrayList<CheckSymptomList> selectedSymptom = filterSelected(symptoms, selectedMap);
				// With nothing selected a toast shows and the dialog stays open with no new
				// request.
				if (selectedSymptom.size() == 0) {
					ToastUtils.show("\u4f60\u8fd8\u6ca1\u6709\u9009\u62e9\u75c7\u72b6");
					return;
				}
				if (selectedSymptom != null && selectedSymptom.size() != 0) {
					symptomIds = joinSymptomIds(selectedSymptom);
					symptomName = joinSymptomNames(selectedSymptom);
				}
				String sexString = "";
				if (sex.equals("1")) {
					sexString = "";
				} else
					sexString = "";
				// With no duration picked, 30 is used and saved so the gallery shows 30 next time;
				// this branch leaves the number out of the description.
				if (duration.equals("")) {
					duration = "30";
					selectedNumber = Integer.parseInt(duration);
					descriptionView.setText(sexString + "," + symptomName);
				} else {
					descriptionView.setText( sexString + "," + duration + ""
							+ symptomName);
					selectedNumber = (Integer.parseInt(duration));
				}
				dialog.dismiss();
				// Reruns the query with the new ids, sex and duration.
				loadDiagnosis();

			}
		});
	}

	// symptom adapter
	class SymptomAdapter extends BaseAdapter {
		private ArrayList<CheckSymptomList> symptoms;
		private LayoutInflater mInflater;

		/**
		 * Holds the activity's list by reference, so filterSelected indices match rows.
		 */
		public SymptomAdapter(Context context, ArrayList<CheckSymptomList> items) {
			symptoms = items;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return symptoms == null ? 0 : symptoms.size();
		}

		@Override
		public Object getItem(int position) {
			return symptoms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SymptomViewHolder holder = null;
			if (convertView == null) {
				holder = new SymptomViewHolder();
				convertView = mInflater.inflate(R.layout.selfdiagnosis_dialog_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tx_title);
				convertView.setTag(holder);
			} else {
				holder = (SymptomViewHolder) convertView.getTag();
			}
			holder.titleView.setText(symptoms.get(position).symptomName);

			// The initial colour comes from the committed map, which equals tempMap just after the
			// dialog opens.
			if (selectedMap.get(position)) {
				holder.titleView.setTextColor(Color.parseColor(""));
			} else {
				holder.titleView.setTextColor(Color.parseColor(""));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts the current working selections so that the last selected symptom
					// cannot be cleared; a toast shows instead.
					ArrayList<CheckSymptomList> afterFilter = filterSelected(SelfDiagnosisResultActivity.this.symptoms, tempMap);
					TextView titleView = (TextView) v.findViewById(R.id.tx_title);
					if (tempMap.get(position)) {
						if (afterFilter.size() == 1) {
							ToastUtils.show("\u4f60\u5fc5\u987b\u9009\u62e9\u4e00\u4e2a\u75c7\u72b6");
						} else {
							tempMap.put(position, false);
							titleView.setTextColor(Color.parseColor(""));
						}
					} else {
						tempMap.put(position, true);
						titleView.setTextColor(Color.parseColor(""));
					}

				}
			});

			return convertView;

		}

		class SymptomViewHolder {
			TextView titleView;
		}

	}

	// gallery 数字选择
	class GalleryAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		private ArrayList<String> items;

		public GalleryAdapter(Context context, ArrayList<String> datas) {
			mInflater = LayoutInflater.from(context);
			items = datas;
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
			GalleryViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.selfdiagnosis_dialog_gallery_item, null);
				holder = new GalleryViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.mGalleryTv);
				convertView.setTag(holder);
			} else {
				holder = (GalleryViewHolder) convertView.getTag();
			}
			holder.textView.setText(items.get(position));
			// Every row is reset to gray at size 21; the gallery's selection listener then
			// restyles the visible rows.
			holder.textView.setTextColor(Color.GRAY);
			holder.textView.setTextSize(21);

			return convertView;
		}

		class GalleryViewHolder {
			TextView textView;
		}

	}


	/**
	 * Builds two maps with the same content, keyed by list index 0..n-1, marking as selected only
	 * symptoms whose name equals symptomName. For names A, B, C and symptomName "B", both become
	 * {0:false, 1:true, 2:false}.
	 */
	private void initSymptomState(ArrayList<CheckSymptomList> symptoms) {
		selectedMap = new HashMap<>();
		for (int i = 0; i < symptoms.size(); i++) {
			if (symptoms.get(i).symptomName.equals(symptomName)) {
				selectedMap.put(i, true);
			} else {
				selectedMap.put(i, false);
			}
		}

		tempMap = new HashMap<>();
		for (int i = 0; i < symptoms.size(); i++) {
			if (symptoms.get(i).symptomName.equals(symptomName)) {
				tempMap.put(i, true);
			} else {
				tempMap.put(i, false);
			}
		}

	}

	/**
	 * Joins names with commas and no trailing comma: A, B, C gives "A,B,C"; an empty list gives
	 * "".
	 */
	private String joinSymptomNames(ArrayList<CheckSymptomList> ss) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ss.size(); i++) {
			sb.append(ss.get(i).symptomName);
			if (i < ss.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Same joining as joinSymptomNames, applied to symptom ids.
	 */
	private String joinSymptomIds(ArrayList<CheckSymptomList> ss) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ss.size(); i++) {
			sb.append(ss.get(i).symptomId);
			if (i < ss.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	class DiseaseAdapter extends BaseAdapter {
		List<DiseaseEntity> diseases;

		public DiseaseAdapter(List<DiseaseEntity> diseases) {
			super();
			this.diseases = diseases;
		}

		@Override
		public int getCount() {
			return diseases.size();
		}

		@Override
		public DiseaseEntity getItem(int i) {
			return diseases.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			DiseaseViewHolder holder = null;
			if (view == null) {
				holder = new DiseaseViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.drug_selfdiagnosis_result_item, null);
				holder.layoutTitle = view.findViewById(R.id.layout_title);
				holder.layoutItem = view.findViewById(R.id.layout_item);
				holder.tvType = (TextView) view.findViewById(R.id.tv_type);
				holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
				holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
				view.setTag(holder);
			}
			// Read from the tag on both paths, so new and recycled rows are handled alike.
			holder = (DiseaseViewHolder) view.getTag();
			if (diseases != null && diseases.size() > 0) {
				DiseaseEntity item = diseases.get(position);
				holder.tvTitle.setText(item.diseaseName);
				holder.tvContent.setText(item.diseaseIntro);
				// 按可能性类型显示分组标题
				String type = item.type;
				// Stays -1 when no case matches, and then tvType keeps whatever text a recycled
				// row held.
				int typeIndex = -1;
				int hashCode = type.hashCode();
				if (hashCode == 104) {
					if (type.equals("")) {
						typeIndex = 0;
					}
				} else if (hashCode == 108) {
					if (type.equals("")) {
						typeIndex = 2;
					}
				} else if (hashCode == 109) {
					if (type.equals("")) {
						typeIndex = 1;
					}
				}
				if (typeIndex == 0) {
					holder.tvType.setText("\u3010\u9ad8\u53ef\u80fd\u6027\u60a3\u6709\u7684\u75be\u75c5\u3011");
				} else if (typeIndex == 1) {
					holder.tvType.setText("\u3010\u4e2d\u53ef\u80fd\u6027\u60a3\u6709\u7684\u75be\u75c5\u3011");
				} else if (typeIndex == 2) {
					holder.tvType.setText("\u3010\u4f4e\u53ef\u80fd\u6027\u60a3\u6709\u7684\u75be\u75c5\u3011");
				}
				// Shows the header only on a group's first row; with the marks 0, 2 and 2, rows 0
				// and 2 get headers.
				if (position == highEndIndex || position == middleEndIndex || position == lowEndIndex) {
					holder.layoutTitle.setVisibility(View.VISIBLE);
				} else {
					holder.layoutTitle.setVisibility(View.GONE);
				}
				holder.layoutItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Logs the body part and disease name before opening the detail screen.
						AnalyticsTracker.onEventNoop(context, "", bodyPart+ "+" + getItem(position).diseaseName);
                        // An isWeiHu of "1" opens the detail screen with the flag set to true.
                        if (getItem(position).isWeiHu.equals("1")) {
                            ActivityLauncher.openSymptomOrDiseaseDetail(context, getItem(position).diseaseId, getItem(position).diseaseName, true);
                        } else {
                            ActivityLauncher.openSymptomOrDiseaseDetail(context, getItem(position).diseaseId, getItem(position).diseaseName, false);
                        }
					}
				});
			}
			return view;
		}

		class DiseaseViewHolder {
			View layoutTitle;
			View layoutItem;
			TextView tvType;
			TextView tvTitle;
			TextView tvContent;
		}
	}

	// 根据 symptoms 和 boolean map 获得选择的 symptom
	// 注意map和CheckSymptomList不是同一对象
	private ArrayList<CheckSymptomList> filterSelected(ArrayList<CheckSymptomList> original, HashMap<Integer, Boolean> maps) {
		ArrayList<CheckSymptomList> selected = new ArrayList<>();
		for (int i = 0; i < maps.size(); i++) {
			if (maps.get(i)) {
				selected.add(original.get(i));
			}
		}
		return selected;
	}

}
