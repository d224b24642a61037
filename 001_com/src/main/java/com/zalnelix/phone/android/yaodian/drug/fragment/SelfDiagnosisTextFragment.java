/*
 * Drives a two-pane symptom picker: a list of body parts and a list of symptoms requested over
 * HTTP for the chosen part, plus a confirm button that opens SelfDiagnosisResultActivityNew.
 * onResume resets state when the host activity's birthday or gender has changed or no symptom is
 * chosen, then setupViews rebuilds both adapters and calls loadSymptoms for the current part.
 * Per-part check flags live in symptomSelections, which setupViews points at the
 * SelfDiagnosisManager singleton's checkedStates map when that map exists. Symptom clicks add or
 * remove entries in the manager, and the confirm button is clickable only while the manager is not
 * empty.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisResultActivityNew;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.drug.manager.SelfDiagnosisManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfDiagnosisTextFragment extends BaseFragment {
    /**
     * 身体部位列表
     */
    private ListView bodyPartList;
    /**
     * Maps each body-part position to whether it is highlighted; resetChecked fills keys 0..n-1
     * and setChecked then leaves only the selected key true.
     */
    private HashMap<Integer, Boolean> checkedBodyParts ;

    /**
     * Index shared by bodyParts, symptomTypes and symptomSelections; onResume sets it back to 0
     * whenever it resets the selection.
     */
    private int selectedBodyPart;//选中的身体部位

    /**
     * Outer key is a body-part index; the inner SparseBooleanArray maps symptom position to
     * checked. After setupViews this may be the same object as diagnosisManager.checkedStates, so
     * changes here also change the manager's map.
     */
    private HashMap<Integer, SparseBooleanArray> symptomSelections;
    /**
     * 症状列表
     */
    private ListView symptomList;
    /**
     * Symptoms of the currently loaded part, cleared and refilled in place by loadSymptoms; list
     * click positions index into it, and SymptomAdapter wraps this same list.
     */
    private List<SymptomInfo> symptoms;

    /**
     * 选中的症状
     */
    private SelfDiagnosisManager diagnosisManager;

    private BodyPartAdapter bodyPartAdapter;
    private SymptomAdapter symptomAdapter;

    private Button okButton;

    /**
     * gender and age keep the values used by the last setupViews; onResume compares them with the
     * host activity's values to detect a change.
     */
    private String gender = "";
    private String age = "";

    /**
     * Rebuilt from bodyParts on each setupViews and shown by BodyPartAdapter, so list position
     * equals body-part index.
     */
    private List<String> bodyPartNames;

    private View rootView8;

    /**
     * Host activity, cast in onCreateView; its birthday, gender and userInfoView are read on
     * resume and on confirm, so the fragment must be hosted by SelfDiagnosisDiseaseActivity or the
     * cast throws ClassCastException.
     */
    SelfDiagnosisDiseaseActivity activity;

    /**
     * Body-part display names; position i here matches symptomTypes[i]. Both arrays hold 18
     * entries, so any index valid for one is valid for the other.
     */
    String[] bodyParts = {"", "", "",
        "", "", "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        ""};

    /**
     * Symptom type sent in the request for the body part at the same index.
     */
    String[] symptomTypes = {"", "", "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "",};

    /**
     * Only builds empty containers and takes the manager singleton; views are bound later in
     * setupViews.
     */
    public SelfDiagnosisTextFragment() {
        checkedBodyParts = new HashMap<>();
        selectedBodyPart = 0;
        symptomSelections = new HashMap<>();
        symptoms = new ArrayList<>();
        bodyPartNames = new ArrayList<>();
        diagnosisManager = SelfDiagnosisManager.getInstance();
    }


    /**
     * 根据部位加载症状
     */
    private void loadSymptoms(int bodyPartIndex) {
        // The signed URL carries the part's symptom type plus the gender and age fields, which
        // setupViews copies from the host activity before it calls this.
        String url_symptomList = ApiUrls.buildSignedUrl(ApiUrls.symptomListUrl, symptomTypes[bodyPartIndex], gender, age);
        LogUtils.e("=========" + url_symptomList);
        // The success handler keys the selection array by selectedBodyPart as read when the
        // response arrives, not by bodyPartIndex.
        HttpClient2.get2(url_symptomList, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    SymptomListData data = JsonResponseParser.parse(result, SymptomListData.class);
                    List<SymptomInfo> symptomInfos = data.symptomList;
                    // A null or empty list leaves the previous symptoms, adapter and button state
                    // untouched.
                    if (symptomInfos != null && symptomInfos.size() > 0) {
                        symptoms.clear();
                        symptoms.addAll(data.symptomList);
                        // Creates the part's flag array on its first load.
                        if (symptomSelections.get(selectedBodyPart) == null) {
                            SparseBooleanArray initCheck = new SparseBooleanArray();
                            symptomSelections.put(selectedBodyPart, initCheck);
                        }
                        // Fills false flags only when the array is empty, so flags kept from an
                        // earlier visit survive. Example: the first load of a part with 5 symptoms
                        // puts positions 0-4 false; a later load sees size 5 and keeps the
                        // existing flags.
                        if (symptomSelections.get(selectedBodyPart) != null && symptomSelections.get(selectedBodyPart).size() == 0) {
                            for (int i = 0; i < symptoms.size(); i++) {
                                symptomSelections.get(selectedBodyPart).put(i, false);
                            }
                        }

                        // A new adapter is set on each load, so the symptom pane always shows the
                        // list for the part just fetched.
                        symptomAdapter = new SymptomAdapter(symptoms);
                        symptomList.setAdapter(symptomAdapter);
                        // Redraws the body-part list so highlight and count badges match the new
                        // state.
                        bodyPartAdapter.notifyDataSetChanged();
                        if (diagnosisManager.isEmpty()) {
                            okButton.setClickable(false);
                            okButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
                        } else {
                            okButton.setClickable(true);
                            okButton.setBackgroundResource(R.drawable.btn_green_corner);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are only logged; both lists keep their previous content.
                LogUtils.e("=========onFailure");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the views inside are bound in setupViews on each resume, not
        // here.
        rootView8 = inflater.inflate(R.layout.fragment_selfdiagnosis_text_page, null);
        getArguments();
        activity = (SelfDiagnosisDiseaseActivity) getActivity();

        return rootView8;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets when the birthday or gender differs from the values used last time, or when no
        // symptom is chosen. Example: the user changes gender in the host and comes back, so the
        // manager is cleared, part 0 is selected and all flags are dropped.
        if (!age.equals(activity.birthday) || !gender.equals(activity.gender) || diagnosisManager.isEmpty()) {
            diagnosisManager.clear();
            selectedBodyPart = 0;
            symptomSelections.clear();
        }
        // Runs on every resume, so adapters and listeners are rebuilt and the current part's
        // symptoms are fetched again.
        setupViews(rootView8);
    }

    private void setupViews(View rootView) {
        age = activity.birthday;
        gender = activity.gender;
        bodyPartNames.clear();
        for (int i = 0; i < bodyParts.length; i++) {
            bodyPartNames.add(bodyParts[i]);
        }
        // Adopting the manager's map keeps check flags in step with what the manager holds across
        // resumes.
        if (diagnosisManager.checkedStates != null) {
            symptomSelections = diagnosisManager.checkedStates;
        }
        // Clears all highlights, then marks only the selected part.
        resetChecked(checkedBodyParts, bodyPartNames.size());
        setChecked(checkedBodyParts, selectedBodyPart, true);

        // The request's success handler uses bodyPartAdapter, symptomList and okButton, which are
        // assigned further down in this method.
        loadSymptoms(selectedBodyPart);
        bodyPartList = (ListView) rootView.findViewById(R.id.bodypart_list);
        bodyPartAdapter = new BodyPartAdapter(bodyPartNames);
        bodyPartList.setAdapter(bodyPartAdapter);


        symptomList = (ListView) rootView.findViewById(R.id.symptom_list);
        symptomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles only when the current part's flag array exists and is filled; the flag
                // and the manager entry change together, and addSymptom also gets the part's name.
                if (symptomSelections.get(selectedBodyPart) != null && symptomSelections.get(selectedBodyPart).size() > 0) {
                    // SparseBooleanArray.get returns false for a missing key, so an unknown
                    // position counts as unchecked.
                    if (symptomSelections.get(selectedBodyPart).get(i)) {
                        symptomSelections.get(selectedBodyPart).put(i, false);
                        diagnosisManager.removeSymptom(symptoms.get(i));
                    } else {
                        symptomSelections.get(selectedBodyPart).put(i, true);
                        diagnosisManager.addSymptom(bodyParts[selectedBodyPart], symptoms.get(i));
                    }
                }
                // Both lists are redrawn: the check mark in the symptom pane and the count badge
                // in the body-part pane.
                symptomAdapter.notifyDataSetChanged();
                bodyPartAdapter.notifyDataSetChanged();
                if (diagnosisManager.isEmpty()) {
                    okButton.setClickable(false);
                    okButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
                } else {
                    okButton.setClickable(true);
                    okButton.setBackgroundResource(R.drawable.btn_green_corner);
                }
            }
        });

        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        // Sends the manager's symptom ids, the host's user-info text, its gender and its birthday
        // under the key "age".
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getActivity(), SelfDiagnosisResultActivityNew.class);
                i.putExtra("symptomId", diagnosisManager.getSymptomIds());
                i.putExtra("userInfo", activity.userInfoView.getText().toString());
                i.putExtra("gender", activity.gender);
                i.putExtra("age", activity.birthday);
                startActivity(i);
            }
        });

        // Sets the initial button state from the manager, since flags may have been kept from an
        // earlier visit.
        if (diagnosisManager.isEmpty()) {
            okButton.setClickable(false);
            okButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
        } else {
            okButton.setClickable(true);
            okButton.setBackgroundResource(R.drawable.btn_green_corner);
        }
    }


    /**
     * Adapter for the body-part list; it reads checkedBodyParts, symptomSelections and
     * selectedBodyPart from the fragment on every getView.
     */
    private class BodyPartAdapter extends BaseAdapter {
        List<String> names;

        public BodyPartAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int i) {
            return names.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            BodyPartHolder holder;
            View root;
            // View-holder pattern: a new row is inflated only when no recycled view is given;
            // otherwise the holder stored in the tag is reused.
            if (view == null) {
                holder = new BodyPartHolder();

                root = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom, null);
                holder.container = root.findViewById(R.id.kemu_layout);
                holder.nameView = (TextView) root.findViewById(R.id.name);
                holder.iconView = (ImageView) root.findViewById(R.id.pic);
                holder.countView = (TextView) root.findViewById(R.id.num);

                root.setTag(holder);
            } else {
                holder = (BodyPartHolder) view.getTag();
                root = view;
            }
            // Names longer than 5 characters use 12 sp text, others 16 sp.
            if (names.get(position).length() > 5) {
                holder.nameView.setTextSize(12);
            } else {
                holder.nameView.setTextSize(16);
            }

            // Filled for positions 0..n-1 by resetChecked; the Boolean is unboxed in the check
            // below.
            Boolean isChecked = checkedBodyParts.get(position);
            holder.nameView.setText(names.get(position));
            // The listener is rebound on each getView with this row's position; tapping the part
            // already selected does nothing.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedBodyPart == position) {
                        return;
                    }

                    selectedBodyPart = position;
                    // Paints the tapped row white at once, before notifyDataSetChanged redraws all
                    // rows.
                    v.setBackgroundColor(Color.WHITE);
                    setChecked(checkedBodyParts, position, true);
                    notifyDataSetChanged();
                    // With no network only a toast is shown, but the selection and highlight have
                    // already moved, so the symptom pane still lists the previous part's symptoms.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadSymptoms(selectedBodyPart);
                    } else {
                        ToastUtils.showRes(R.string.network_error);
                    }
                }
            });

            // Counts true flags for this part, reading keys 0..size-1 as positions, which
            // loadSymptoms fills without gaps. Example: flags {0:false, 1:true, 2:true} give n = 2
            // and the badge shows "2".
            int n = 0;
            if (symptomSelections.get(position) != null && symptomSelections.get(position).size() > 0) {
                for (int i = 0; i < symptomSelections.get(position).size(); i++) {
                    if (symptomSelections.get(position).get(i)) {
                        n++;
                    }
                }
            }

            if (n > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(n + "");
            } else {
                holder.countView.setVisibility(View.GONE);
            }

            // The selected part uses white background, teal text and the active icon chosen by
            // name; a name matching no case gets the default active icon.
            if (isChecked) {
                holder.container.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
                switch (names.get(position)) {
                    case "全身症状":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_body_active);
                        break;
                    case "面部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_head_active);
                        break;
                    case "耳朵":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_ear_active);
                        break;
                    case "眼部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_eye_active);
                        break;
                    case "皮肤症状":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_skin_active);
                        break;
                    case "鼻子":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_nose_active);
                        break;
                    case "口腔":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_mouth_active);
                        break;
                    case "前颈":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_frontneck_active);
                        break;
                    case "后颈":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_backneck_active);
                        break;
                    case "胸部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_chest_active);
                        break;
                    case "腹部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_abdomen_active);
                        break;
                    case "背部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_back_active);
                        break;
                    case "头皮":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_scurf_active);
                        break;
                    case "骨盆":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_basin_active);
                        break;
                    case "生殖器":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_genital_active);
                        break;
                    case "臀部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_bottom_active);
                        break;
                    case "上肢":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_upperlimb_active);
                        break;
                    case "下肢":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_lowerlimb_active);
                        break;
                    default:
                        holder.iconView.setImageResource(R.drawable.icon_courses_default_active);
                }
            } else {
                // Unselected parts use the plain icon set, chosen by the same name cases.
                holder.container.setBackgroundColor(Color.parseColor(""));
                holder.nameView.setTextColor(Color.parseColor(""));
                switch (names.get(position)) {
                    case "全身症状":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_body);
                        break;
                    case "面部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_head);
                        break;
                    case "耳朵":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_ear);
                        break;
                    case "眼部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_eye);
                        break;
                    case "皮肤症状":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_skin);
                        break;
                    case "鼻子":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_nose);
                        break;
                    case "口腔":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_mouth);
                        break;
                    case "前颈":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_frontneck);
                        break;
                    case "后颈":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_backneck);
                        break;
                    case "胸部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_chest);
                        break;
                    case "腹部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_abdomen);
                        break;
                    case "背部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_back);
                        break;
                    case "头皮":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_scurf);
                        break;
                    case "骨盆":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_basin);
                        break;
                    case "生殖器":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_genital);
                        break;
                    case "臀部":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_bottom);
                        break;
                    case "上肢":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_upperlimp);
                        break;
                    case "下肢":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_lowerlimb);
                        break;
                    default:
                        holder.iconView.setImageResource(R.drawable.icon_courses_default);
                }
            }

            return root;
        }

        class BodyPartHolder {
            private View container;
            TextView nameView;
            ImageView iconView;
            TextView countView;
        }

    }


    /**
     * Adapter for the symptom list; it wraps the fragment's symptoms list and reads check marks
     * from the current part's flag array.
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
        public Object getItem(int i) {
            return symptoms.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            SymptomHolder holder;
            View root;
            if (view == null) {
                holder = new SymptomHolder();
                root = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom2, null);
                holder.nameView = (TextView) root.findViewById(R.id.name);
                holder.checkView = (ImageView) root.findViewById(R.id.img_check);

                root.setTag(holder);
            } else {
                holder = (SymptomHolder) view.getTag();
                root = view;
            }

            holder.nameView.setText(symptoms.get(position).symptomName);
            // Shows the check mark only when the current part's array exists and marks this
            // position true; a missing key reads as false.
            if (symptomSelections.get(selectedBodyPart) != null && symptomSelections.get(selectedBodyPart).get(position)) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            return root;
        }


        class SymptomHolder {
            TextView nameView;
            ImageView checkView;
        }

    }

    /**
     * Clears the map and sets false for each position 0..n-1, so a later setChecked can walk keys
     * by index.
     */
    private void resetChecked(HashMap<Integer, Boolean> data, int n) {
        data.clear();
        for (int i = 0; i < n; i++) {
            data.put(i, false);
        }
    }

    /**
     * Sets key i, then forces every other key from 0 to size-1 to false. Example: with 18 keys and
     * i = 4, only key 4 stays true.
     */
    private void setChecked(HashMap<Integer, Boolean> data, int i, boolean isChecked) {
        data.put(i, isChecked);
        for (int j = 0; j < data.size(); j++) {
            if (j != i) {
                data.put(j, false);
            }
        }
    }
}
