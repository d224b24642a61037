/*
 * Lets the user pick symptoms by body part, with a left list of eighteen body parts and a right
 * list of symptoms fetched from the server for whichever part is highlighted. Highlighting a part
 * sends that part's keyword, along with the host activity's gender and birthday, to the
 * symptom-list endpoint and rebuilds the right list from the reply. Tapping a symptom toggles its
 * check in a per-part SparseBooleanArray and adds it to or removes it from the shared
 * SelfDiagnosisManager. Whether that manager is empty decides if the OK button is clickable, and
 * OK opens the result screen with the manager's symptom ids and the user's details. Each onResume
 * rebuilds the views, first discarding earlier picks if gender or birthday changed or the manager
 * holds nothing.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisResultActivityNew;
import com.zalnelix.phone.android.yaodian.drug.manager.SelfDiagnosisManager;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be hosted by SelfDiagnosisDiseaseActivity: onCreateView casts the activity to it, and
 * onResume, initViews and the OK handler read its birthday, gender and userInfoView.
 */
public class SelfDiagnosisTextFragmentPage extends BaseFragment {

    private View rootView;
    /**
     * Set in onCreateView; its birthday and gender fields are both the query inputs and the test
     * in onResume for whether earlier picks still apply.
     */
    SelfDiagnosisDiseaseActivity diseaseActivity;
    private ListView bodyPartListView;
    private ListView symptomListView;

    private SymptomAdapter symptomAdapter;
    private BodyPartAdapter bodyPartAdapter;
    /**
     * gender and age hold the host activity's gender and birthday as copied by the last initViews;
     * onResume compares the activity's current values against them to detect a change, and
     * loadSymptoms sends them with each query.
     */
    private String gender = "";
    private String age = "";
    /**
     * Highlight flag per body-part position; initViews fills every position of bodyPartList so
     * BodyPartAdapter.getView can unbox the value, and setSingleSelection keeps one entry true.
     */
    private HashMap<Integer, Boolean> selectedBodyParts = new HashMap<Integer, Boolean>();
    /**
     * Position of the highlighted body part, used as the index into bodyPartLabels, bodyPartCodes
     * and symptomSelections alike; kept across onResume unless the reset there sets it back to 0.
     */
    private int selectedBodyPartIndex = 0;
    // checked symptom positions, keyed by body part index
    private HashMap<Integer, SparseBooleanArray> symptomSelections = new HashMap<Integer, SparseBooleanArray>();
    /**
     * Symptoms of the highlighted part as last received; SymptomAdapter wraps this same list, and
     * positions in it are the keys of the matching SparseBooleanArray.
     */
    private List<SymptomInfo> symptoms = new ArrayList<SymptomInfo>();
    /**
     * Copy of bodyPartLabels, refilled by each initViews; BodyPartAdapter reads it by position.
     */
    private List<String> bodyPartList = new ArrayList<String>();
    private Button okButton;
    /**
     * Display labels for the left list. The position in this array is the body-part index used
     * throughout, and the label is what addSymptom receives and what the icon switches in
     * BodyPartAdapter match on, so reordering or renaming a label means changing bodyPartCodes and
     * those switches too.
     */
    String[] bodyPartLabels = new String[]{"全身症状", "头皮", "眼部", "耳朵", "面部", "鼻子", "口腔", "前颈", "后颈", "胸部", "腹部", "背部", "骨盆", "生殖器", "臀部", "上肢", "下肢", "皮肤症状"};

    // body part keywords sent with the symptom query, same order as bodyPartLabels
    String[] bodyPartCodes = new String[]{"全身", "头皮", "眼", "耳", "面部", "鼻", "口", "前颈", "后颈", "胸", "腹部", "背部", "骨盆", "生殖器", "臀部", "上肢", "下肢", "皮肤"};

    /**
     * Obtained through getInstance, so chosen symptoms live outside this fragment's views; its
     * isEmpty result drives the OK button, and its checkedStates map can take the place of
     * symptomSelections.
     */
    private SelfDiagnosisManager diagnosisManager = SelfDiagnosisManager.getInstance();
    /**
     * Stores channel_title from the given map into the arguments; the map itself must not be null,
     * while a missing key just stores null.
     */
    public static SelfDiagnosisTextFragmentPage newInstance(HashMap<String, String> channel) {
        SelfDiagnosisTextFragmentPage fragment = new SelfDiagnosisTextFragmentPage();
        Bundle args = new Bundle();
        args.putString("channel_title", channel.get("channel_title"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied; the view
        // is kept in rootView for initViews on every resume.
        rootView = inflater.inflate(R.layout.fragment_selfdiagnosis_text_page, null);
        if (getArguments() != null) {
        }
        // The cast throws ClassCastException if the host activity is any other type.
        diseaseActivity = (SelfDiagnosisDiseaseActivity) getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Reset rule: a change of birthday or gender since the last initViews, or an empty
        // manager, drops all earlier choices and returns to the first body part. Example: coming
        // back from the result screen with the same gender and birthday and at least one symptom
        // held keeps the checks and the highlighted part.
        if (!age.equals(diseaseActivity.birthday) || !gender.equals(diseaseActivity.gender) || diagnosisManager.isEmpty()) {
            // After an earlier initViews, symptomSelections may be the same map object as
            // diagnosisManager.checkedStates, in which case the clear below empties that map too.
            diagnosisManager.clear();
            selectedBodyPartIndex = 0;
//重做 清空上次选择
            symptomSelections.clear();
        }

        // Runs on every resume, not only once, so list adapters, listeners and a fresh symptom
        // request are set up again each time.
        initViews(rootView);
    }

    /**
     * Copies gender and birthday, rebuilds the body-part list and its highlight flags, requests
     * symptoms for the highlighted part, then wires both lists and the OK button. The request
     * starts before bodyPartAdapter and okButton are assigned below, and its success handler uses
     * both, so it relies on the reply being delivered after this method returns.
     */
    private void initViews(View rootView) {
        age = diseaseActivity.birthday;
        gender = diseaseActivity.gender;
        bodyPartList.clear();

        for (int i = 0; i < bodyPartLabels.length; i++) {
            bodyPartList.add(bodyPartLabels[i]);
        }

        // When the manager holds a checkedStates map, this fragment works on that same map object,
        // so per-part check state is shared with the manager.
        if (diagnosisManager.checkedStates != null)
            symptomSelections = diagnosisManager.checkedStates;
        // Every position gets false before one is set true, so getView never unboxes a missing
        // entry.
        initSelections(selectedBodyParts, bodyPartList.size());

        setSingleSelection(selectedBodyParts, selectedBodyPartIndex, true);

        loadSymptoms(selectedBodyPartIndex);

        bodyPartListView = (ListView) rootView.findViewById(R.id.bodypart_list);
        bodyPartAdapter = new BodyPartAdapter(bodyPartList);
        bodyPartListView.setAdapter(bodyPartAdapter);

        symptomListView = (ListView) rootView.findViewById(R.id.symptom_list);

        // Toggles the tapped symptom for the highlighted part. The tap changes nothing while that
        // part has no SparseBooleanArray or an empty one, which holds until loadSymptoms stores a
        // non-empty reply. Example: tapping position 2 while its flag is false sets it true and
        // adds symptoms.get(2) under the highlighted part's label; a second tap sets it false and
        // removes it.
        symptomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (symptomSelections.get(selectedBodyPartIndex) != null && symptomSelections.get(selectedBodyPartIndex).size() > 0) {
                    if (symptomSelections.get(selectedBodyPartIndex).get(i)) {
                        symptomSelections.get(selectedBodyPartIndex).put(i, false);
                        diagnosisManager.removeSymptom(symptoms.get(i));
                    } else {
                        symptomSelections.get(selectedBodyPartIndex).put(i, true);
                        diagnosisManager.addSymptom(bodyPartLabels[selectedBodyPartIndex], symptoms.get(i));
                    }

                }
                // Both lists are redrawn: the symptom row shows or hides its check mark, and the
                // body-part row recounts its badge.
                symptomAdapter.notifyDataSetChanged();
                bodyPartAdapter.notifyDataSetChanged();

                // OK is clickable only while the manager holds at least one symptom; the same
                // check follows the initViews wiring and each symptom reply.
                if (diagnosisManager.isEmpty()) {
                    okButton.setClickable(false);
                    okButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
                } else {
                    okButton.setClickable(true);
                    okButton.setBackgroundResource(R.drawable.btn_green_corner);
                }
            }
        });


        // The symptom click handler above reads okButton only when a tap happens, by which time
        // this assignment has run.
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the manager's symptom ids, the text shown in the activity's userInfoView,
                // and the activity's gender and birthday (under the key age) to the result screen.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelfDiagnosisResultActivityNew.class);
                intent.putExtra("symptomId", diagnosisManager.getSymptomIds());
                intent.putExtra("userInfo", diseaseActivity.userInfoView.getText().toString());
                intent.putExtra("gender", diseaseActivity.gender);
                intent.putExtra("age", diseaseActivity.birthday);

                startActivity(intent);
            }
        });

        // Sets the OK state from whatever the manager kept, before any symptom reply arrives.
        if (diagnosisManager.isEmpty()) {
            okButton.setClickable(false);
            okButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
        } else {
            okButton.setClickable(true);
            okButton.setBackgroundResource(R.drawable.btn_green_corner);
        }

    }

    /**
     * Requests the symptom list for the part at index, using its keyword from bodyPartCodes plus
     * the current gender and age in a URL from ApiUrls.buildSignedUrl. The reply is stored under
     * selectedBodyPartIndex as read when it arrives, not under index, so both callers set that
     * field to index first.
     */
    private void loadSymptoms(int index) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.symptomListUrl, bodyPartCodes[index], gender, age);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                // Replies failing JsonResponseParser.isValid, and valid replies with a null or
                // empty symptomList, leave symptoms, adapters and the OK button unchanged.
                if (JsonResponseParser.isValid(jsonStr)) {
                    SymptomListData symptomListData = JsonResponseParser.parse(jsonStr, SymptomListData.class);

                    if (symptomListData.symptomList != null && symptomListData.symptomList.size() > 0) {
                        symptoms.clear();

                        symptoms.addAll(symptomListData.symptomList);
                        // Creates the part's check array on its first reply. An empty array gets
                        // an explicit false at every position, so a part with 6 symptoms gets keys
                        // 0 to 5; an array that already has entries keeps them, which is how
                        // checks survive moving to another part and back.
                        if (symptomSelections.get(selectedBodyPartIndex) == null) {
                            SparseBooleanArray checkValue = new SparseBooleanArray();
                            symptomSelections.put(selectedBodyPartIndex, checkValue);
                        }

                        if (symptomSelections.get(selectedBodyPartIndex) != null && symptomSelections.get(selectedBodyPartIndex).size() == 0) {
                            for (int i = 0; i < symptoms.size(); i++) {
                                symptomSelections.get(selectedBodyPartIndex).put(i, false);
                            }
                        }


                        // A new adapter is attached for each reply; it wraps the shared symptoms
                        // list.
                        symptomAdapter = new SymptomAdapter(symptoms);
                        symptomListView.setAdapter(symptomAdapter);

                        // Redraws the left list so its badges take in the array just created for
                        // this part.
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

            // Failures are only logged; the previous symptoms stay listed.
            @Override
            public void onError(Exception error) {
                LogUtils.e("=========onFailure");
            }
        });
    }

    /**
     * Resets selections to count entries with keys 0 to count-1, all false; count 18 gives keys 0
     * through 17.
     */
    private void initSelections(HashMap<Integer, Boolean> selections, int count) {
        selections.clear();
        for (int i = 0; i < count; i++) {
            selections.put(i, false);
        }
    }

    /**
     * Makes index the only true entry among keys 0 to size-1, or clears all when status is false.
     * Example: 18 keys and index 4 leave only key 4 true. The loop runs to the map's size, so it
     * assumes the contiguous keys initSelections creates.
     */
    private void setSingleSelection(HashMap<Integer, Boolean> selections, int index, boolean status) {
        selections.put(index, status);
        for (int i = 0; i < selections.size(); i++) {
            if (i != index) {
                selections.put(i, false);
            }
        }
    }

    /**
     * Right-hand list adapter; it shows the shared symptoms list and reads check state from the
     * highlighted part's SparseBooleanArray, so notifyDataSetChanged is enough after a toggle.
     */
    private class SymptomAdapter extends BaseAdapter {
        List<SymptomInfo> symptoms;

        public SymptomAdapter(List<SymptomInfo> symptoms) {
            this.symptoms = symptoms;
        }

        @Override
        //获取数据的条数
        public int getCount() {
            return symptoms.size();
        }

        @Override
        //获取数据Item
        public Object getItem(int i) {
            return symptoms.get(i);
        }

        @Override
        //获取Item的下标
        public long getItemId(int i) {
            return i;
        }

        @Override
        //获取每一个Item的显示内容
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            SymptomViewHolder viewHolder;

            // Rows are recycled: a row is inflated and its child views cached in a
            // SymptomViewHolder tag only when convertView is null.
            if (convertView == null) {
                viewHolder = new SymptomViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom2, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                viewHolder.checkView = (ImageView) convertView.findViewById(R.id.img_check);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (SymptomViewHolder) convertView.getTag();
            }

            viewHolder.nameView.setText(symptoms.get(i).symptomName);
            // SparseBooleanArray.get returns false for a missing key, so positions without a
            // stored flag show no check mark, as do all rows while the part has no array.
            if (symptomSelections.get(selectedBodyPartIndex) != null && symptomSelections.get(selectedBodyPartIndex).get(i)) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Child views of a symptom row, cached in the row's tag.
         */
        class SymptomViewHolder {
            private TextView nameView;
            private ImageView checkView;
        }

    }

    /**
     * Left-hand list adapter; each row shows a label, an icon that switches to its active variant
     * when highlighted, and a badge with the number of checked symptoms for that part.
     */
    private class BodyPartAdapter extends BaseAdapter {
        List<String> bodyPartList;

        public BodyPartAdapter(List<String> bodyPartList) {
            this.bodyPartList = bodyPartList;
        }

        @Override
        //获取数据的条数
        public int getCount() {
            return bodyPartList.size();
        }

        @Override
        //获取数据Item
        public Object getItem(int i) {
            return bodyPartList.get(i);
        }

        @Override
        //获取Item的下标
        public long getItemId(int i) {
            return i;
        }

        @Override
        //获取每一个Item的显示内容
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            BodyPartViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new BodyPartViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom, null);
                viewHolder.containerView = convertView.findViewById(R.id.kemu_layout);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.pic);
                viewHolder.countView = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BodyPartViewHolder) convertView.getTag();
            }

            // Labels longer than five characters get 12 sp text, others 16 sp; every label in
            // bodyPartLabels has at most four characters, so all take 16 sp.
            if (bodyPartList.get(position).length() > 5) {
                viewHolder.nameView.setTextSize(12);
            } else {
                viewHolder.nameView.setTextSize(16);
            }
            // Unboxed at the highlight test below, so this position needs an entry in
            // selectedBodyParts; initSelections provides one for every position of bodyPartList.
            Boolean currentSelected = selectedBodyParts.get(position);
            viewHolder.nameView.setText(bodyPartList.get(position));

            // A listener is set on each bind so it captures this row's position. Tapping the
            // highlighted part again does nothing; tapping another moves the highlight, redraws
            // the list and requests that part's symptoms only when the network is available,
            // otherwise showing a toast and leaving the old symptoms listed.
            viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (selectedBodyPartIndex != position) {
                        selectedBodyPartIndex = position;

                        // Whitens the tapped row at once; the redraw that follows applies the same
                        // colour through the highlight branch.
                        view.setBackgroundColor(Color.WHITE);
                        setSingleSelection(selectedBodyParts, position, true);
                        notifyDataSetChanged();
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            loadSymptoms(selectedBodyPartIndex);
                        } else {
                            ToastUtils.show(R.string.network_error);
                        }
                    }


                }
            });

            // Counts true flags at keys 0 to size-1 of this part's array. Example: an array for 5
            // symptoms with positions 1 and 3 checked gives 2, shown in the badge; a count of 0
            // hides the badge.
            int selectCount = 0;
            if (symptomSelections.get(position) != null && symptomSelections.get(position).size() > 0) {
                for (int i = 0; i < symptomSelections.get(position).size(); i++) {
                    if (symptomSelections.get(position).get(i)) {
                        selectCount += 1;
                    }
                }
            }

            if (selectCount > 0) {
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText(selectCount + "");
            } else {
                viewHolder.countView.setVisibility(View.GONE);
            }


            // Highlighted rows get a white background, greenishTeal text and the active icon;
            // others get a #f4f4f4 background, #333333 text and the plain icon.
            if (currentSelected) {
                viewHolder.containerView.setBackgroundColor(Color.WHITE);
                viewHolder.nameView.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
                // Maps the label to its position in bodyPartLabels; a label not listed leaves -1
                // and falls to the default icon.
                int bodyType = -1;
                switch (bodyPartList.get(position)) {

                    case "全身症状":
                        bodyType = 0;
                        break;
                    case "头皮":
                        bodyType = 1;
                        break;
                    case "眼部":
                        bodyType = 2;
                        break;
                    case "耳朵":
                        bodyType = 3;
                        break;
                    case "面部":
                        bodyType = 4;
                        break;
                    case "鼻子":
                        bodyType = 5;
                        break;
                    case "口腔":
                        bodyType = 6;
                        break;
                    case "前颈":
                        bodyType = 7;
                        break;
                    case "后颈":
                        bodyType = 8;
                        break;
                    case "胸部":
                        bodyType = 9;
                        break;
                    case "腹部":
                        bodyType = 10;
                        break;
                    case "背部":
                        bodyType = 11;
                        break;
                    case "骨盆":
                        bodyType = 12;
                        break;
                    case "生殖器":
                        bodyType = 13;
                        break;
                    case "臀部":
                        bodyType = 14;
                        break;
                    case "上肢":
                        bodyType = 15;
                        break;
                    case "下肢":
                        bodyType = 16;
                        break;
                    case "皮肤症状":
                        bodyType = 17;
                        break;
                }
                switch (bodyType) {
                    case 0:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_body_active);
                        break;
                    case 1:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_scurf_active);
                        break;
                    case 2:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_eye_active);
                        break;
                    case 3:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_ear_active);
                        break;
                    case 4:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_head_active);
                        break;
                    case 5:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_nose_active);
                        break;
                    case 6:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_mouth_active);
                        break;
                    case 7:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_frontneck_active);
                        break;
                    case 8:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_backneck_active);
                        break;
                    case 9:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_chest_active);
                        break;
                    case 10:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_abdomen_active);
                        break;
                    case 11:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_back_active);
                        break;
                    case 12:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_basin_active);
                        break;
                    case 13:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_genital_active);
                        break;
                    case 14:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_bottom_active);
                        break;
                    case 15:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_upperlimb_active);
                        break;
                    case 16:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_lowerlimb_active);
                        break;
                    case 17:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_skin_active);
                        break;
                    default:
                        viewHolder.iconView.setImageResource(R.drawable.icon_courses_default_active);
                        break;
                }
            } else {
                // Same label mapping as the highlighted branch, choosing from the plain icon set
                // instead of the active one.
                viewHolder.containerView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
                int bodyType = -1;
                switch (bodyPartList.get(position)) {

                    case "全身症状":
                        bodyType = 0;
                        break;
                    case "头皮":
                        bodyType = 1;
                        break;
                    case "眼部":
                        bodyType = 2;
                        break;
                    case "耳朵":
                        bodyType = 3;
                        break;
                    case "面部":
                        bodyType = 4;
                        break;
                    case "鼻子":
                        bodyType = 5;
                        break;
                    case "口腔":
                        bodyType = 6;
                        break;
                    case "前颈":
                        bodyType = 7;
                        break;
                    case "后颈":
                        bodyType = 8;
                        break;
                    case "胸部":
                        bodyType = 9;
                        break;
                    case "腹部":
                        bodyType = 10;
                        break;
                    case "背部":
                        bodyType = 11;
                        break;
                    case "骨盆":
                        bodyType = 12;
                        break;
                    case "生殖器":
                        bodyType = 13;
                        break;
                    case "臀部":
                        bodyType = 14;
                        break;
                    case "上肢":
                        bodyType = 15;
                        break;
                    case "下肢":
                        bodyType = 16;
                        break;
                    case "皮肤症状":
                        bodyType = 17;
                        break;
                }
                switch (bodyType) {
                    case 0:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_body);
                        break;
                    case 1:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_scurf);
                        break;
                    case 2:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_eye);
                        break;
                    case 3:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_ear);
                        break;
                    case 4:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_head);
                        break;
                    case 5:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_nose);
                        break;
                    case 6:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_mouth);
                        break;
                    case 7:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_frontneck);
                        break;
                    case 8:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_backneck);
                        break;
                    case 9:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_chest);
                        break;
                    case 10:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_abdomen);
                        break;
                    case 11:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_back);
                        break;
                    case 12:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_basin);
                        break;
                    case 13:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_genital);
                        break;
                    case 14:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_bottom);
                        break;
                    case 15:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_upperlimp);
                        break;
                    case 16:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_lowerlimb);
                        break;
                    case 17:
                        viewHolder.iconView.setImageResource(R.drawable.icon_selfcheck_skin);
                        break;
                    default:
                        viewHolder.iconView.setImageResource(R.drawable.icon_courses_default);
                        break;
                }
            }

            return convertView;
        }

        /**
         * Child views of a body-part row, cached in the row's tag so recycled rows skip
         * findViewById.
         */
        class BodyPartViewHolder {
            private View containerView;
            private TextView nameView;
            private ImageView iconView;
            private TextView countView;
        }

    }
}
