/*
 * Shows the symptoms held in the shared SelfDiagnosisManager singleton as a list of body parts,
 * each row holding a grid of that part's symptoms. A long press on any symptom turns on editMode.
 * In edit mode a tap removes that symptom from the manager and the outer adapter is refreshed,
 * which rebuilds every grid so the delete icons match the mode. The confirm button either leaves
 * edit mode or, outside it, passes the symptom ids and user info to the result screen, clears the
 * manager and closes this screen. Removing the last symptom also clears the manager and closes the
 * screen.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BodyPartsList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.drug.manager.SelfDiagnosisManager;

import java.util.HashMap;
import java.util.List;

/**
 * Edit screen for the symptoms held by the shared SelfDiagnosisManager, grouped by body part. A long
 * press on any symptom enters edit mode, where a tap deletes that symptom. The confirm button
 * either leaves edit mode or opens the result screen.
 */
public class DiagnosisSymptomEditActivity extends BaseActivity {
	
	/**
	 * Outer list adapter. Its notifyDataSetChanged() rebinds every body-part row, and each rebind
	 * builds a fresh SymptomAdapter, so this one call is how mode changes and removals reach the
	 * grids.
	 */
	private BodyPartAdapter partAdapter;
	/**
	 * Filled in onCreate from partNames and partIcons; getView looks up each row's icon by the
	 * part's name.
	 */
	private HashMap<String, Integer> partIconMap = new HashMap<String, Integer>();
	
	private TextView userInfoView;
	private TextView rightTextView;
	private ListView partListView;
	private Button confirmButton;
	private Context context;
	
	/**
	 * Entry i is paired with partIcons[i] in onCreate, so both arrays must keep the same order and
	 * partIcons must be at least as long (both hold 18 entries now).
	 */
	private String[] partNames = new String[] {"全身症状","头皮","眼部","耳朵","面部","鼻子","口腔","前颈","后颈","胸部","腹部",
												"背部","骨盆","生殖器","臀部","上肢","下肢","皮肤症状"};
	
	private int[] partIcons = new int[]{R.drawable.icon_partsym_body_active,R.drawable.icon_partsym_scalp_active,R.drawable.icon_partsym_eye_active,
										R.drawable.icon_partsym_ear_active,R.drawable.icon_partsym_head_active,R.drawable.icon_partsym_nose_active,
										R.drawable.icon_partsym_mouth_active,R.drawable.icon_partsym_foreneck_active,R.drawable.icon_partsym_nape_active,
										R.drawable.icon_partsym_chest_active,R.drawable.icon_partsym_gaster_active,R.drawable.icon_partsym_backside_active,
										R.drawable.icon_partsym_pelvis_active,R.drawable.icon_partsym_genitalia_active,R.drawable.icon_partsym_buttocks_active,
										R.drawable.icon_partsym_limp_active,R.drawable.icon_partsym_lowerlimbs_active,R.drawable.icon_partsym_skin_active};
	
	/**
	 * A singleton from getInstance(), so the removeSymptom() and clear() calls here change the
	 * same selection that any other caller of getInstance() sees.
	 */
	private SelfDiagnosisManager symptomSelection = SelfDiagnosisManager.getInstance();

	/**
	 * Off: taps on symptoms do nothing and confirm opens the results. On: delete icons show, a tap
	 * removes a symptom, confirm leaves the mode and the right text is hidden.
	 */
	private boolean editMode = false;
	
	private void initView() {
		userInfoView = (TextView) findViewById(R.id.tv_user_info);
		userInfoView.setText(getIntent().getStringExtra("userInfo"));
		rightTextView = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
		rightTextView.setText("新增症状");
		rightTextView.setVisibility(View.VISIBLE);
		partListView = (ListView) findViewById(R.id.list);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		partAdapter = new BodyPartAdapter(symptomSelection.getBodyParts());
		partListView.setAdapter(partAdapter);
		// Runs 500 ms later on the list's queue, after the adapter has been set, and scrolls the
		// list toward its end.
		partListView.postDelayed(new Runnable() {
			public void run() {
				partListView.smoothScrollToPosition(partListView.getBottom());
			}
		}, 500);
		// Closes the screen but leaves the selection in SelfDiagnosisManager as it is, unlike the
		// result path, which clears it.
		rightTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Leaving edit mode restores the button text and the right text, and rebinds the
				// rows so SymptomAdapter hides the delete icons.
				if (editMode) {
					editMode = false;
					partAdapter.notifyDataSetChanged();
					confirmButton.setText("查看结果");
					rightTextView.setVisibility(View.VISIBLE);
				} else {
					// The ids and user info are put into the intent before clear() empties the
					// shared selection; the screen finishes and then the result screen is started.
					Intent intent = new Intent();
					intent.setClass(activity, SelfDiagnosisResultActivityNew.class);
					intent.putExtra("symptomId", symptomSelection.getSymptomIds());
					intent.putExtra("userInfo", userInfoView.getText().toString());
					symptomSelection.clear();
					finish();
					startActivity(intent);
				}
			} 
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Kept as a Context for AnalyticsTracker in onPause and onResume.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnosis_symptom_edit);
		showTitle("部位症状");
		showBackButton();
		// For example, partNames[0] "全身症状" maps to partIcons[0], icon_partsym_body_active.
		for (int i=0; i<partNames.length; i++) {
			partIconMap.put(partNames[i], partIcons[i]);
		}
		LogUtils.e("===数据:"+symptomSelection.toString());
		initView();
	}

	/**
	 * One row per BodyPartsList entry: the part's name, its icon and a grid of its symptoms.
	 */
	private class BodyPartAdapter extends BaseAdapter {
		
		private List<BodyPartsList> bodyParts;
		
		public BodyPartAdapter(List<BodyPartsList> bodyParts) {
			this.bodyParts = bodyParts;
		}
		
		@Override
		public int getCount() {
			return bodyParts.size();
		}
	
		@Override
		public Object getItem(int arg0) {
			return bodyParts.get(arg0);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			BodyPartViewHolder holder;
			if (view == null) {
				holder = new BodyPartViewHolder();
				view = activity.getLayoutInflater().inflate(
						R.layout.item_selfdiagnosis_symptom_edit, null);
				holder.symptomGrid = (GridView) view.findViewById(R.id.grid);
				holder.partNameView = (TextView) view.findViewById(R.id.tv_part);
				holder.partIcon = (ImageView) view.findViewById(R.id.img_part);
				view.setTag(holder);
			} else {
				holder = (BodyPartViewHolder) view.getTag();
			}
			holder.partNameView.setText(bodyParts.get(position).partName);
			// The icon comes from partIconMap, keyed by the part name the manager supplied, so
			// that name has to match an entry in partNames.
			holder.partIcon.setBackgroundResource(partIconMap.get(bodyParts.get(position).partName));
			// A new SymptomAdapter and new listeners are attached on every bind, so a recycled row
			// always shows the part at its current position.
			SymptomAdapter symptomAdapter = new SymptomAdapter(bodyParts.get(position).symptomList);
			holder.symptomGrid.setAdapter(symptomAdapter);
			// Only the first long press counts. It turns on edit mode, rebinds all rows and
			// returns true to consume the press. Once in edit mode it returns false.
			holder.symptomGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!editMode) {
						editMode = true;
						partAdapter.notifyDataSetChanged();
						confirmButton.setText("完成");
						rightTextView.setVisibility(View.GONE);
						return true;
					}
					return false;
				}
			});
			// position is the body-part row and symptomPosition is the cell in its grid. Together
			// they pick the SymptomInfo to remove.
			holder.symptomGrid.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int symptomPosition, long id) {
					if (editMode) {
						symptomSelection.removeSymptom(bodyParts.get(position).symptomList.get(symptomPosition));
						// If no body parts are left after the removal, the selection is cleared
						// and the screen closes. Otherwise the rows are rebound to show what
						// remains.
						if (symptomSelection.getBodyParts() == null || symptomSelection.getBodyParts().size() <=0) {
							symptomSelection.clear();
							finish();
						} else {
							partAdapter.notifyDataSetChanged();
						}
					}
				}
			});
			return view;
		}
	
		class BodyPartViewHolder {
			GridView symptomGrid;
			TextView partNameView;
			ImageView partIcon;
		}

	}
	
    @Override  
    protected void onPause(){
    	super.onPause();
    	AnalyticsTracker.pauseTracking(context);
    }
     
    @Override  
    protected void onResume(){
    	super.onResume(); 
    	AnalyticsTracker.resumeTracking(context);
    } 
	/**
	 * Binds one body part's symptoms into its grid. The delete icon follows the activity's
	 * editMode at bind time.
	 */
	private class SymptomAdapter extends BaseAdapter {

		private List<SymptomInfo> symptoms;

		public SymptomAdapter(List<SymptomInfo> symptoms) {
			this.symptoms = symptoms;
		}

		@Override
		public int getCount() {
			return symptoms.size();
		}

		@Override
		public Object getItem(int arg0) {
			return symptoms.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			SymptomViewHolder holder;
			if (view == null) {
				holder = new SymptomViewHolder();
				view = activity.getLayoutInflater().inflate(
						R.layout.item_selfdiagnosis_edit_grid, null);
				holder.nameView = (TextView) view.findViewById(R.id.tv_symptom);
				holder.icon = (ImageView) view.findViewById(R.id.img_delete);
				view.setTag(holder);
			} else {
				holder = (SymptomViewHolder) view.getTag();
			}
			holder.nameView.setText(symptoms.get(position).symptomName);
			// Visibility is set on every bind because the view may be recycled from the other
			// mode.
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			
			return view;
		}

		class SymptomViewHolder {
			TextView nameView;
			ImageView icon;
		}
		
	}
}
