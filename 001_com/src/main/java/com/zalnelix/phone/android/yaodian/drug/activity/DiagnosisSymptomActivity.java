/*
 * Shows a two-column self-diagnosis picker: a list of body parts on one side and, for the chosen
 * part, a list of symptoms fetched from the server that the user ticks on or off. Ticks are kept
 * per body part in checkedStates and mirrored into the shared SelfDiagnosisManager, which also
 * collects the chosen symptoms themselves. The manager keeps checkedStates when the user leaves
 * with back, and onCreate restores it on the next visit. onResume rebuilds the whole view each
 * time through initView, and the OK button is enabled only while the manager holds at least one
 * symptom. Pressing OK passes the collected symptom ids and the user details to the result screen.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.drug.manager.SelfDiagnosisManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Body parts are identified everywhere by their row position in bodyParts, which is also the key
 * into bodyPartSelected and checkedStates.
 */
public class DiagnosisSymptomActivity extends BaseActivity {
	private BodyPartAdapter bodyPartAdapter;
	private ListView bodyPartList;
	/**
	 * Highlight flag per body-part row; setSingleFlag keeps exactly one row true after initView or
	 * a part click.
	 */
	private HashMap<Integer, Boolean> bodyPartSelected = new HashMap<Integer, Boolean>();
	/**
	 * Maps a body-part position to a SparseBooleanArray whose keys are symptom row positions,
	 * valued true when that symptom is ticked.
	 */
	private HashMap<Integer, SparseBooleanArray> checkedStates = new HashMap<Integer, SparseBooleanArray>();
	private Context context12;
	/**
	 * Display names of the body parts, indexed by row position; getView matches these names to
	 * pick each row's icon.
	 */
	String[] bodyParts = { "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "" };
	/**
	 * Parallel to bodyParts: the entry at a part's position is the code sent in the symptom
	 * request for that part.
	 */
	String[] bodyPartCodes = { "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "" };

	private List<SymptomInfo> symptoms = new ArrayList<SymptomInfo>();
	private SymptomAdapter symptomAdapter;
	private ListView symptomList;
	private Button okButton;
	/**
	 * Position of the body part whose symptoms are showing; loadSymptoms uses it to drop replies
	 * for parts no longer selected.
	 */
	private int selectedPosition = 0;

	/**
	 * Shared manager that outlives this screen, holding the chosen symptoms and, after back, the
	 * saved checkedStates.
	 */
	private SelfDiagnosisManager selector = SelfDiagnosisManager.getInstance();
	private String gender;
	private String age;
	private String partName;
	private String userInfo;
	private List<String> bodyPartNames = new ArrayList<String>();

	/**
	 * Runs on every onResume, so the adapters, listeners and button state are rebuilt from the
	 * current fields each time.
	 */
	private void initView() {
		bodyPartNames.clear();
		for (int i = 0; i < bodyParts.length; i++) {
			bodyPartNames.add(bodyParts[i]);
		}

		// A part name passed in the intent preselects that part by its position in the list;
		// onResume clears partName when nothing is chosen yet, so the first part is used instead.
		if (!StringUtils.isEmpty(partName)) {
			selectedPosition = bodyPartNames.indexOf(partName);
		}

		// Flags are reset to one false per part before the selected one is raised.
		resetFlags(bodyPartSelected, bodyPartNames.size());
		setSingleFlag(bodyPartSelected, selectedPosition, true);
		// The request starts before the symptom list view is looked up; the reply arrives later on
		// the callback, by which time symptomList is set.
		loadSymptoms(selectedPosition);
		bodyPartList = (ListView) findViewById(R.id.bodypart_list);
		bodyPartAdapter = new BodyPartAdapter(bodyPartNames);
		bodyPartList.setAdapter(bodyPartAdapter);

		symptomList = (ListView) findViewById(R.id.symptom_list);
		symptomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggling works only once loadSymptoms has created and filled the state array for
				// the current part.
				if (checkedStates.get(selectedPosition) != null && checkedStates.get(selectedPosition).size() > 0) {
					if (checkedStates.get(selectedPosition).get(position)) {
						checkedStates.get(selectedPosition).put(position,
								false);
						// Unticking removes the symptom from the manager; ticking adds it together
						// with the body-part name it belongs to.
						selector.removeSymptom(symptoms.get(position));
					} else {
						checkedStates.get(selectedPosition).put(position, true);
						selector.addSymptom(bodyParts[selectedPosition], symptoms.get(position));
					}
				}
				// The body-part list is refreshed too, so its tick-count badge for the current
				// part updates.
				symptomAdapter.notifyDataSetChanged();
				bodyPartAdapter.notifyDataSetChanged();

				// The OK button follows the manager: greyed and not clickable while no symptom is
				// chosen.
				if (selector.isEmpty()) {
					okButton.setClickable(false);
					okButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
				} else {
					okButton.setClickable(true);
					okButton.setBackgroundResource(R.drawable.btn_green_corner);
				}
			}
		});

		// Scrolls the body-part list so a part preselected from the intent is visible.
		bodyPartList.setSelection(selectedPosition);

		okButton = (Button) findViewById(R.id.btn_ok);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, SelfDiagnosisResultActivityNew.class);
				// The ids come from the manager, so ticks made under every body part are sent, not
				// just the current one.
				intent.putExtra("symptomId", selector.getSymptomIds());
				intent.putExtra("userInfo", userInfo);
				intent.putExtra("gender", gender);
				intent.putExtra("age", age);
				startActivity(intent);
			}
		});

		if (selector.isEmpty()) {
			okButton.setClickable(false);
			okButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
		} else {
			okButton.setClickable(true);
			okButton.setBackgroundResource(R.drawable.btn_green_corner);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.context12 = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnosis_symptom);
		showTitle("");

		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the tick states to the manager before leaving so onCreate can restore them
				// on the next visit.
				selector.checkedStates = checkedStates;
				DiagnosisSymptomActivity.this.finish();
			}
		});

		// restore the checked states kept from an earlier visit
		HashMap<Integer, SparseBooleanArray> cs = selector.checkedStates;
		// Reuses the saved map, so the badges and ticks from the earlier visit show again.
		if (cs != null) {
			checkedStates = cs;
		}

		// Extras are read here and consumed later, in initView and loadSymptoms, which run from
		// onResume after onCreate.
		gender = getIntent().getStringExtra("gender");
		age = getIntent().getStringExtra("age");
		partName = getIntent().getStringExtra("part");
		userInfo = getIntent().getStringExtra("userInfo");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Same save-then-finish as the title back button, so both ways out keep the tick
			// states.
			selector.checkedStates = checkedStates;
			DiagnosisSymptomActivity.this.finish();

			break;
		default:
			break;
		}

		// The key event is still passed to the base class after finishing.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(context12);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(context12);
		// With no symptom chosen in the manager, the screen starts fresh: first part, no intent
		// preselection and no stale ticks.
		if(selector.isEmpty()){
			selectedPosition = 0;
			partName = null;
            checkedStates.clear();
		}
		
		this.initView();
	}

	/**
	 * Requests the symptom list for the body part at partId, using that part's code, a gender flag
	 * of "1" or "0" derived from gender, and age.
	 */
	private void loadSymptoms(final int partId) {
		String grdId;
		if ("".equals(gender)) {
			grdId = "1";
		} else {
			grdId = "0";
		}

		final String url = ApiUrls.buildSignedUrl(
				ApiUrls.symptomListUrl,
				bodyPartCodes[partId],
				grdId, age);

		LogUtils.e("=========" + url);

		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String jsonStr) {
				// A reply is used only if the server reports success and the user has not moved to
				// another part meanwhile; for example, with part 2 requested and part 5 now
				// selected, the part-2 reply is ignored.
				if (JsonResponseParser.isOk(jsonStr) && partId == selectedPosition) {
					SymptomListData resultData = JsonResponseParser.parse(
							jsonStr, SymptomListData.class);
					if (resultData != null) {
						if (resultData.symptomList != null
								&& resultData.symptomList.size() > 0) {
							// Replaces the shared list in place; a reply with an empty or missing
							// list leaves the previous symptoms showing.
							symptoms.clear();
							symptoms.addAll(resultData.symptomList);
							
							// Creates the state array for this part on its first load.
							if(checkedStates.get(selectedPosition) == null){
								SparseBooleanArray csa = new SparseBooleanArray();
								checkedStates.put(selectedPosition, csa);
							}
							
				            // Only an empty array is filled with false per row; an array restored
				            // from an earlier visit keeps its ticks.
				            if(checkedStates.get(selectedPosition)!= null && checkedStates.get(selectedPosition).size() == 0){
				                for (int i = 0; i < symptoms.size(); i++) {
									checkedStates.get(selectedPosition).put(i, false);
								}
				            }
							
							// A new adapter per load makes the symptom list show the freshly
							// loaded rows.
							symptomAdapter = new SymptomAdapter(symptoms);
							symptomList.setAdapter(symptomAdapter);
						}
					}
				}
			}
			@Override
			public void onError(Exception exception) {
				// Failed requests are only printed; the screen keeps whatever list it had.
				exception.printStackTrace();
			}
		});
	}

	/**
	 * Renders each body-part row with its name, an icon that changes when selected, and a badge
	 * counting ticked symptoms.
	 */
	private class BodyPartAdapter extends BaseAdapter {
		List<String> bodyParts;

		public BodyPartAdapter(List<String> bodyParts) {
			this.bodyParts = bodyParts;
		}

		@Override
		public int getCount() {
			return bodyParts.size();
		}

		@Override
		public Object getItem(int position) {
			return bodyParts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			BodyPartViewHolder holder = null;
			if (convertView == null) {
				holder = new BodyPartViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_drug_common_symptom, null);
				holder.layoutView = convertView.findViewById(R.id.kemu_layout);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.picImage = (ImageView) convertView.findViewById(R.id.pic);
				holder.countText = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (BodyPartViewHolder) convertView.getTag();
			}
			// Names longer than five characters use the smaller 12 text size so they fit; others
			// use 16.
			if (bodyParts.get(position).length() > 5) {
				holder.nameText.setTextSize(12);
			} else {
				holder.nameText.setTextSize(16);
			}

			Boolean isSelected = bodyPartSelected.get(position);
			holder.nameText.setText(bodyParts.get(position));
			holder.layoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the already selected part does nothing, so its symptoms are not
					// reloaded.
					if (selectedPosition == position) {
						return;
					}
					selectedPosition = position;
					v.setBackgroundColor(0xffffffff);
					// Moves the highlight to the clicked row, redraws the list and then loads that
					// part's symptoms.
					setSingleFlag(bodyPartSelected, position, true);

					BodyPartAdapter.this.notifyDataSetChanged();
					loadSymptoms(selectedPosition);
				}
			});

			// Counts ticks for this row's part by walking keys 0 to size minus one, the keys
			// loadSymptoms fills; with three of five symptoms ticked the badge shows 3.
			int checkedCount = 0;
			if (checkedStates.get(position) != null
					&& checkedStates.get(position).size() > 0) {
				for (int i = 0; i < checkedStates.get(position).size(); i++) {
					if (checkedStates.get(position).get(i)) {
						checkedCount++;
					}
				}
			}

			// The badge is hidden when no symptom of this part is ticked.
			if (checkedCount > 0) {
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("" + checkedCount);
			} else {
				holder.countText.setVisibility(View.GONE);
			}

			// The selected row gets a white background, teal text and the active icon.
			if (isSelected) {
				holder.layoutView.setBackgroundColor(0xffffffff);
				holder.nameText.setTextColor(activity.getResources().getColor(
						R.color.greenishTeal));
				// Each known part name maps to its own active icon; any other name gets the
				// default active icon.
				switch (bodyParts.get(position)) {
				case "全身症状":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_body_active);
					break;
				case "头皮":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_scurf_active);
					break;
				case "眼部":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_eye_active);
					break;
				case "耳朵":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_ear_active);
					break;
				case "鼻子":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_nose_active);
					break;
				case "口腔":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_mouth_active);
					break;
				case "前颈":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_frontneck_active);
					break;
				case "后颈":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_backneck_active);
					break;
				case "胸部":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_chest_active);
					break;
				case "腹部":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_abdomen_active);
					break;
				case "背部":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_back_active);
					break;
				case "骨盆":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_basin_active);
					break;
				case "生殖器":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_genital_active);
					break;
				case "臀部":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_bottom_active);
					break;
				case "上肢":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_upperlimb_active);
					break;
				case "下肢":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_lowerlimb_active);
					break;
				case "面部":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_head_active);
					break;
				case "皮肤症状":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_skin_active);
					break;
				default:
					holder.picImage
							.setImageResource(R.drawable.icon_courses_default_active);
					break;
				}

			} else {
				holder.layoutView.setBackgroundColor(Color.parseColor(""));
				holder.nameText.setTextColor(Color.parseColor(""));
				// Unselected rows use the plain version of the same icon per part name, or the
				// plain default.
				switch (bodyParts.get(position)) {
				case "全身症状":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_body);
					break;
				case "头皮":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_scurf);
					break;
				case "眼部":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_eye);
					break;
				case "耳朵":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_ear);
					break;
				case "鼻子":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_nose);
					break;
				case "口腔":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_mouth);
					break;
				case "前颈":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_frontneck);
					break;
				case "后颈":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_backneck);
					break;
				case "胸部":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_chest);
					break;
				case "腹部":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_abdomen);
					break;
				case "背部":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_back);
					break;
				case "骨盆":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_basin);
					break;
				case "生殖器":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_genital);
					break;
				case "臀部":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_bottom);
					break;
				case "上肢":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_upperlimp);
					break;
				case "下肢":
					holder.picImage
							.setImageResource(R.drawable.icon_selfcheck_lowerlimb);
					break;
				case "面部":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_head);
					break;
				case "皮肤症状":
					holder.picImage.setImageResource(R.drawable.icon_selfcheck_skin);
					break;
				default:
					holder.picImage
							.setImageResource(R.drawable.icon_courses_default);
					break;
				}
			}
			return convertView;
		}

		class BodyPartViewHolder {
			TextView nameText;
			ImageView picImage;
			TextView countText;
			private View layoutView;
		}

	}

	/**
	 * Renders each symptom name with a check mark that shows only when the symptom is ticked under
	 * the current body part.
	 */
	private class SymptomAdapter extends BaseAdapter {
		List<SymptomInfo> symptoms;

		public SymptomAdapter(List<SymptomInfo> symptoms) {
			this.symptoms = symptoms;
		}

		@Override
		public int getCount() {
			return symptoms.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			SymptomViewHolder holder = null;
			if (convertView == null) {
				holder = new SymptomViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_drug_common_symptom2, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.checkImage = (ImageView)convertView.findViewById(R.id.img_check);
				convertView.setTag(holder);
			} else {
				holder = (SymptomViewHolder) convertView.getTag();
			}
			holder.nameText.setText(symptoms.get(position).symptomName);

			// Looks up ticks under selectedPosition, so the marks always belong to the part whose
			// symptoms are listed.
			if(checkedStates.get(selectedPosition) != null && checkedStates.get(selectedPosition).get(position)){
				holder.checkImage.setVisibility(View.VISIBLE);
			} else {
				holder.checkImage.setVisibility(View.GONE);
			}
			return convertView;
		}

		class SymptomViewHolder {
			TextView nameText;
			ImageView checkImage;
		}

	}

	/**
	 * Clears the map and puts one false entry for each position from 0 to size minus one.
	 */
	private void resetFlags(HashMap<Integer, Boolean> flags,
			int size) {
		flags.clear();
		for (int i = 0; i < size; i++) {
			flags.put(i, false);
		}
	}

	/**
	 * Sets one position and clears every other key from 0 to the map size minus one; with 18 parts
	 * and position 3, only key 3 stays true.
	 */
	private void setSingleFlag(
			HashMap<Integer, Boolean> flags, int position, boolean flag) {
		flags.put(position, flag);
		for (int i = 0; i < flags.size(); i++) {
			if (i != position) {
				flags.put(i, false);
			}
		}
	}
}
