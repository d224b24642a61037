/*
 * Screen for adding or editing a medication user. It reads an optional id from the launching
 * intent and, when that id is present, loads the existing record from the server; saving sends the
 * form through a signed GET request and returns the saved record to the caller. Radio-group
 * listeners keep the form's choices as string codes in fields. Three history lists and three
 * yes/no flags are edited in a bottom history dialog whose chip views stay index-aligned with the
 * lists, and a second bottom dialog searches diseases by category to supply new entries. A summary
 * under the form is rebuilt from the lists and flags after loading and after the history dialog is
 * confirmed.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.adapter.MedUserDiseaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.AddMedUserResponse;
import com.zalnelix.phone.android.yaodian.store.entity.MedUser;
import com.zalnelix.phone.android.yaodian.store.entity.MedUserDiseaseResponse;
import com.zalnelix.phone.android.yaodian.store.entity.MedUserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑用药人
 */
public class EditMedUserActivity extends BaseActivity {
    /**
     * These views are bound by ButterKnife.bind in initView and are null before that call, so
     * every listener setup must come after it.
     */
    @BindView(R.id.ll_history)
    View llHistory;
    @BindView(R.id.tv_history_hint)
    TextView tvHistoryHint;
    @BindView(R.id.tv_history_disease)
    TextView tvHistoryDisease;
    @BindView(R.id.tv_history_drug)
    TextView tvHistoryDrug;
    @BindView(R.id.tv_history_family)
    TextView tvHistoryFamily;
    @BindView(R.id.tv_liver)
    TextView tvLiver;
    @BindView(R.id.tv_kidney)
    TextView tvKidney;
    @BindView(R.id.tv_pregnant)
    TextView tvPregnant;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rb_self)
    RadioButton rbSelf;
    @BindView(R.id.rb_family)
    RadioButton rbFamily;
    @BindView(R.id.rb_friend)
    RadioButton rbFriend;
    @BindView(R.id.rb_patient)
    RadioButton rbPatient;
    @BindView(R.id.rb_other)
    RadioButton rbOther;
    @BindView(R.id.rg_relation)
    RadioGroup rgRelation;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_weight)
    EditText etWeight;

    /**
     * Both dialogs are built once in initView and reused; showHistoryDialog and showSearchDialog
     * refill their content each time they open.
     */
    private HistoryDialog historyDialog;
    private SearchDialog searchDialog;

    /**
     * onCreate replaces this with the intent extra, which can be null. Null or empty means a new
     * record, and the value is also sent as-is with the save request.
     */
    private String medId = "";
    /**
     * Set only by loadMedUser after a successful response; populateForm reads it and expects it to
     * be non-null.
     */
    private MedUser medUser;

    private String relationType = "1";//1：本人，2：亲属，3：朋友，4：患者，5：其他
    private String genderType = "1";//1:男，0：女
    /**
     * Only the value "1" counts as yes. The history dialog's radio listeners write these flags
     * immediately, and refreshHistoryViews shows the matching label only for "1".
     */
    private String liverStatus = "0";
    private String kidneyStatus = "0";
    private String pregnantStatus = "0";

    /**
     * Entries chosen in the history dialog. The chips in the matching flow layout sit at the same
     * indexes. A list changes as soon as a chip is added or removed, not only on confirm, and the
     * lists are serialized into the save request.
     */
    private List<String> medicalHistory = new ArrayList<>();
    private List<String> drugAllergy = new ArrayList<>();
    private List<String> familyHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_med_user);
        // This must be read before initView, which picks the screen title from it.
        medId = getIntent().getStringExtra("medId");
        initView();

        // In add mode the form keeps its default codes; in edit mode the fields fill only after
        // the asynchronous load returns.
        if (!TextUtils.isEmpty(medId)) {
            loadMedUser();
        }
    }

    private void initView() {
        // Binding comes first so the listener setup below finds non-null views.
        ButterKnife.bind(this);
        showBackButton();
        showTitle(TextUtils.isEmpty(medId) ? "新增用药人" : "编辑用药人");

        rgRelation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_self:
                        relationType = "1";
                        break;
                    case R.id.rb_family:
                        relationType = "2";
                        break;
                    case R.id.rb_friend:
                        relationType = "3";
                        break;
                    case R.id.rb_patient:
                        relationType = "4";
                        break;
                    case R.id.rb_other:
                        relationType = "5";
                        break;
                    // Covers any id without a case, such as -1 after the group is cleared, by
                    // falling back to the self code.
                    default:
                        relationType = "1";
                        break;
                }
                // Recolours on every change so only the checked relation button has white text.
                updateRelationColors();
            }
        });
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        genderType = "1";
                        break;
                    case R.id.rb_female:
                        genderType = "0";
                        break;
                    default:
                        genderType = "1";
                        break;
                }
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryDialog();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMedUser();
            }
        });
        // initSearchDialog also creates diseaseAdapter, which showSearchDialog and searchDiseases
        // use, so it must run before either dialog can open.
        initHistoryDialog();
        initSearchDialog();
    }

    private void populateForm() {
        etName.setText(medUser.getRealname());
        etId.setText(medUser.getIdCode());
        etPhone.setText(medUser.getCellphone());
        etWeight.setText(medUser.getWeight());

        String sex = medUser.getSex();
        // Any sex value other than "0" selects male. check() fires the gender listener, which then
        // sets genderType to match.
        switch (sex) {
            case "0":
                rgGender.check(R.id.rb_female);
                break;
            default:
                rgGender.check(R.id.rb_male);
                break;
        }
        // The relation is matched by its display name, not a code, and unmatched names fall back
        // to self. check() fires the relation listener, which sets relationType and recolours the
        // buttons.
        String relationName = medUser.getRelationName();
        switch (relationName) {
            case "亲属":
                rgRelation.check(R.id.rb_family);
                break;
            case "朋友":
                rgRelation.check(R.id.rb_friend);
                break;
            case "患者":
                rgRelation.check(R.id.rb_patient);
                break;
            case "其他":
                rgRelation.check(R.id.rb_other);
                break;
            default:
                rgRelation.check(R.id.rb_self);
                break;
        }
        // The server's lists are copied into the activity's own lists, which the history dialog
        // edits and the save request sends.
        medicalHistory.clear();
        medicalHistory.addAll(medUser.getDisease().getMedicalHistory());
        drugAllergy.clear();
        drugAllergy.addAll(medUser.getDisease().getDrugAllergy());
        familyHistory.clear();
        familyHistory.addAll(medUser.getDisease().getFamilyHistory());

        // The flags are stored as the server sent them; everywhere else only "1" counts as yes.
        liverStatus = medUser.getDisease().getLiver();
        kidneyStatus = medUser.getDisease().getKidney();
        pregnantStatus = medUser.getDisease().getPregnant();

        refreshHistoryViews();
    }

    /**
     * Each non-empty list hides the hint, shows the history row and renders its label followed by
     * the entries joined with full-width commas. Example: entries A and B build "过往病史：A，B，", and
     * dropping the last character leaves "过往病史：A，B". An empty list hides only its own line, so the
     * hint and the row keep whatever visibility they had.
     */
    private void refreshHistoryViews() {
        if (medicalHistory != null && medicalHistory.size() > 0) {
            tvHistoryHint.setVisibility(View.GONE);
            llHistory.setVisibility(View.VISIBLE);
            tvHistoryDisease.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("过往病史：");
            for (String disease : medicalHistory) {
                builder.append(disease).append("，");
            }
            final String str = builder.toString();
            // Because the list is non-empty, the loop always leaves exactly one trailing comma,
            // and this cut removes it.
            String result = str.substring(0, str.length() - 1);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(result);
            // The span runs from 0 to 4, covering the four label characters before the colon, so
            // only the label is recoloured.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blackFive)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHistoryDisease.setText(spannableStringBuilder);
        } else {
            tvHistoryDisease.setVisibility(View.GONE);
        }
        if (drugAllergy != null && drugAllergy.size() > 0) {
            tvHistoryHint.setVisibility(View.GONE);
            llHistory.setVisibility(View.VISIBLE);
            tvHistoryDrug.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("过敏史：");
            for (String disease : drugAllergy) {
                builder.append(disease).append("，");
            }
            final String str = builder.toString();
            String result = str.substring(0, str.length() - 1);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(result);
            // This label has three characters, so its span ends at 3.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blackFive)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHistoryDrug.setText(spannableStringBuilder);
        } else {
            tvHistoryDrug.setVisibility(View.GONE);
        }
        if (familyHistory != null && familyHistory.size() > 0) {
            tvHistoryHint.setVisibility(View.GONE);
            llHistory.setVisibility(View.VISIBLE);
            tvHistoryFamily.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("家族病史：");
            for (String disease : familyHistory) {
                builder.append(disease).append("，");
            }
            final String str = builder.toString();
            String result = str.substring(0, str.length() - 1);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(result);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blackFive)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHistoryFamily.setText(spannableStringBuilder);
        } else {
            tvHistoryFamily.setVisibility(View.GONE);
        }
        // Each line shows only when its flag is exactly "1"; a null flag hides it.
        tvLiver.setVisibility("1".equals(liverStatus) ? View.VISIBLE : View.GONE);
        tvKidney.setVisibility("1".equals(kidneyStatus) ? View.VISIBLE : View.GONE);
        tvPregnant.setVisibility("1".equals(pregnantStatus) ? View.VISIBLE : View.GONE);
    }

    /**
     * A checked button gets white text and every other button gets blackFive. The relation
     * listener calls this after each change, so it reads the new checked state.
     */
    private void updateRelationColors() {
        rbSelf.setTextColor(getResources().getColor(rbSelf.isChecked() ? R.color.white : R.color.blackFive));
        rbFamily.setTextColor(getResources().getColor(rbFamily.isChecked() ? R.color.white : R.color.blackFive));
        rbFriend.setTextColor(getResources().getColor(rbFriend.isChecked() ? R.color.white : R.color.blackFive));
        rbPatient.setTextColor(getResources().getColor(rbPatient.isChecked() ? R.color.white : R.color.blackFive));
        rbOther.setTextColor(getResources().getColor(rbOther.isChecked() ? R.color.white : R.color.blackFive));
    }

    /**
     * Sets up the history dialog as a full-width sheet anchored to the bottom at 65% of the screen
     * height; for example, a 1920 px screen gives (int)(1920 * 0.65) = 1248 px. It then wires the
     * dialog's radio groups and confirm button.
     */
    private void initHistoryDialog() {
        historyDialog = new HistoryDialog(context, R.style.ShareDialogStyle);
        Window window = historyDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (dm.heightPixels * 0.65);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(layoutParams);

        // A yes/no group only shows or hides its flow layout; choosing no leaves the list itself
        // unchanged.
        historyDialog.rgDisease.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_disease_no:
                        historyDialog.flowDisease.setVisibility(View.GONE);
                        break;
                    case R.id.rb_disease_yes:
                        historyDialog.flowDisease.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        historyDialog.rgDrug.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_drug_no:
                        historyDialog.flowDrug.setVisibility(View.GONE);
                        break;
                    case R.id.rb_drug_yes:
                        historyDialog.flowDrug.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        historyDialog.rgFamily.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_family_no:
                        historyDialog.flowFamily.setVisibility(View.GONE);
                        break;
                    case R.id.rb_family_yes:
                        historyDialog.flowFamily.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // The status groups write the activity's flags directly, so a choice takes effect even if
        // the dialog is closed without confirming.
        historyDialog.rgLiver.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_liver_no:
                        liverStatus = "0";
                        break;
                    case R.id.rb_liver_yes:
                        liverStatus = "1";
                        break;
                }
            }
        });
        historyDialog.rgKidney.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_kidney_no:
                        kidneyStatus = "0";
                        break;
                    case R.id.rb_kidney_yes:
                        kidneyStatus = "1";
                        break;
                }
            }
        });
        historyDialog.rgPregnant.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pregnant_no:
                        pregnantStatus = "0";
                        break;
                    case R.id.rb_pregnant_yes:
                        pregnantStatus = "1";
                        break;
                }
            }
        });
        historyDialog.btnConfirmHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each section set to yes must hold at least one entry. A failed check keeps the
                // dialog open and stops at the first problem, in the order disease, allergy,
                // family.
                if (historyDialog.flowDisease.getVisibility() == View.VISIBLE && medicalHistory.size() == 0) {
                    ToastUtils.show("请添加过往病史");
                    return;
                }
                if (historyDialog.flowDrug.getVisibility() == View.VISIBLE && drugAllergy.size() == 0) {
                    ToastUtils.show("请添加过敏源");
                    return;
                }
                if (historyDialog.flowFamily.getVisibility() == View.VISIBLE && familyHistory.size() == 0) {
                    ToastUtils.show("请添加家族病史");
                    return;
                }
                // The summary is refreshed before dismissing, so the form shows the edited lists
                // and flags.
                refreshHistoryViews();
                historyDialog.dismiss();
            }
        });
    }

    /**
     * Uses the same bottom-sheet geometry as the history dialog.
     */
    private void initSearchDialog() {
        searchDialog = new SearchDialog(context, R.style.ShareDialogStyle);
        Window window = searchDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (dm.heightPixels * 0.65);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(layoutParams);

        // Every change to the search text, including clears made in code, sends a new search
        // request.
        searchDialog.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchDiseases(s.toString());
            }
        });
        searchDialog.tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDiseases(searchDialog.etSearch.getText().toString());
            }
        });
        // The adapter wraps diseaseList itself, so searchDiseases and showSearchDialog change the
        // shown rows by editing that list and calling notifyDataSetChanged.
        diseaseAdapter = new MedUserDiseaseListAdapter(context, diseaseList);
        searchDialog.listResult.setAdapter(diseaseAdapter);
        searchDialog.listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked name goes to the list chosen by category, by the same path as a typed
                // entry from the confirm button.
                addHistoryItem(diseaseList.get(position).diseaseName);
                searchDialog.dismiss();
            }
        });
    }

    /**
     * Checks the ID number, name and phone in that order and stops with a toast at the first empty
     * one; weight is optional. The history lists and flags are wrapped in a MedUser.DiseaseHistory
     * and sent as a single JSON string parameter.
     */
    private void saveMedUser() {
        String realname;
        String idCode = etId.getText().toString().trim();
        if (TextUtils.isEmpty(etId.getText().toString().trim())) {
            ToastUtils.show("请输入用药人身份证号码");
            return;
        }
        realname = etName.getText().toString().trim();
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.show("请输入用药人真实姓名");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        String weight = etWeight.getText().toString().trim();

        MedUser.DiseaseHistory diseaseHistory = new MedUser.DiseaseHistory();
        diseaseHistory.setMedicalHistory(medicalHistory);
        diseaseHistory.setDrugAllergy(drugAllergy);
        diseaseHistory.setFamilyHistory(familyHistory);
        diseaseHistory.setLiver(liverStatus);
        diseaseHistory.setKidney(kidneyStatus);
        diseaseHistory.setPregnant(pregnantStatus);
        String diseaseJson = new Gson().toJson(diseaseHistory);
        // The argument order here is what the save request carries. medId is passed as read from
        // the intent, so it is null or empty when adding.
        String url = ApiUrls.buildSignedUrl(
                ApiUrls.keepMedicationUrl,
                userId, relationType, realname, idCode, phone, genderType, weight, diseaseJson, medId
        );
        LogUtils.e("保存用药人url=" + url);
        ProgressDialogUtils.showLoading(EditMedUserActivity.this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                // Code "0" returns the saved record to the caller as the "medUser" extra with
                // RESULT_OK and closes the screen. Codes 13, 42 and 6 show a message, and any
                // other code only closes the loading dialog.
                switch (code) {
                    case "0":
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("保存成功");

                        AddMedUserResponse addMedUserResponse = JsonResponseParser.parse(response, AddMedUserResponse.class);
                        // This local shadows the medUser field, so saving does not update the
                        // field.
                        MedUser medUser = addMedUserResponse.getMedicationList();
                        Intent intent = new Intent();
                        intent.putExtra("medUser", medUser);
                        setResult(RESULT_OK, intent);

                        finish();
                        break;
                    case "13":
                        ToastUtils.show("请输入正确的手机号");
                        break;
                    case "42":
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                        break;
                    case "6":
                        ToastUtils.show("保存失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("保存失败");
            }
        });
    }

    /**
     * Fetches the record for medId. On code "0" with non-null info it stores the record and fills
     * the form; any other outcome only closes the loading dialog and leaves the form as it was.
     */
    private void loadMedUser() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicationInfoUrl, userId, medId, "");
        LogUtils.e("用药人信息url=" + url);
        ProgressDialogUtils.showLoading(EditMedUserActivity.this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                if ("0".equals(code)) {
                    MedUserResponse medUserResponse = JsonResponseParser.parse(response, MedUserResponse.class);
                    if (medUserResponse != null && medUserResponse.getMedicationInfo() != null) {
                        medUser = medUserResponse.getMedicationInfo();
                        populateForm();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Rebuilds every chip from the current lists each time the dialog opens. The flow layouts are
     * emptied, an add button is placed in each, and the entries are then inserted before it. Each
     * add button opens the search dialog with its category code: "1" for disease, "2" for allergy,
     * "3" for family history.
     */
    private void showHistoryDialog() {
        historyDialog.flowDisease.removeAllViews();
        historyDialog.flowDrug.removeAllViews();
        historyDialog.flowFamily.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);
        final TextView tvDisease = (TextView) inflater.inflate(R.layout.tv_flow_add, historyDialog.flowDisease, false);
        final TextView tvDrug = (TextView) inflater.inflate(R.layout.tv_flow_add, historyDialog.flowDrug, false);
        final TextView tvFamily = (TextView) inflater.inflate(R.layout.tv_flow_add, historyDialog.flowFamily, false);
        tvDisease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog("1");
            }
        });
        tvDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog("2");
            }
        });
        tvFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog("3");
            }
        });
        historyDialog.flowDisease.addView(tvDisease);
        historyDialog.flowDrug.addView(tvDrug);
        historyDialog.flowFamily.addView(tvFamily);

        // Items are placed before the trailing add button, in list order, so view index matches list index
        if (medicalHistory.size() > 0) {
            // Checking yes also shows the flow layout, through the listener set in
            // initHistoryDialog.
            historyDialog.rgDisease.check(R.id.rb_disease_yes);
            for (final String item : medicalHistory) {
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_result_add, historyDialog.flowDisease, false);
                textView.setText(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, with entries [A, B] a tap on B finds index 1 and removes
                        // the view at 1, which leaves the add button last.
                        int position = medicalHistory.indexOf(item);
                        medicalHistory.remove(item);
                        historyDialog.flowDisease.removeViewAt(position);
                    }
                });
                historyDialog.flowDisease.addView(textView, historyDialog.flowDisease.getChildCount() - 1);
            }
        }
        if (drugAllergy.size() > 0) {
            historyDialog.rgDrug.check(R.id.rb_drug_yes);
            for (final String item : drugAllergy) {
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_result_add, historyDialog.flowDrug, false);
                textView.setText(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = drugAllergy.indexOf(item);
                        drugAllergy.remove(item);
                        historyDialog.flowDrug.removeViewAt(position);
                    }
                });
                historyDialog.flowDrug.addView(textView, historyDialog.flowDrug.getChildCount() - 1);
            }
        }
        if (familyHistory.size() > 0) {
            historyDialog.rgFamily.check(R.id.rb_family_yes);
            for (final String item : familyHistory) {
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_result_add, historyDialog.flowFamily, false);
                textView.setText(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = familyHistory.indexOf(item);
                        familyHistory.remove(item);
                        historyDialog.flowFamily.removeViewAt(position);
                    }
                });
                historyDialog.flowFamily.addView(textView, historyDialog.flowFamily.getChildCount() - 1);
            }
        }

        // The status groups mirror the flags; check() fires their listeners, which write the same
        // value back.
        historyDialog.rgLiver.check("1".equals(liverStatus) ? R.id.rb_liver_yes : R.id.rb_liver_no);
        historyDialog.rgKidney.check("1".equals(kidneyStatus) ? R.id.rb_kidney_yes : R.id.rb_kidney_no);
        historyDialog.rgPregnant.check("1".equals(pregnantStatus) ? R.id.rb_pregnant_yes : R.id.rb_pregnant_no);

        // show() is skipped when the dialog is already visible, so reopening only refreshes its
        // content.
        if (!historyDialog.isShowing()) {
            historyDialog.show();
        }
    }

    /**
     * Adds an entry to the list chosen by category, which showSearchDialog must already have set,
     * and ignores duplicates. The entry goes to the front of the list and its chip to view index
     * 0. This keeps chips aligned with list indexes while the add button stays last. Example: [A,
     * B] plus C gives [C, A, B] with views C, A, B, add.
     */
    private void addHistoryItem(final String item) {
        switch (category) {
            case "1":
                if (medicalHistory.contains(item)) {
                    return;
                }

                medicalHistory.add(0, item);
                final TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_result_add, historyDialog.flowDisease, false);
                textView.setText(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = medicalHistory.indexOf(item);
                        medicalHistory.remove(item);
                        historyDialog.flowDisease.removeViewAt(position);
                    }
                });
                historyDialog.flowDisease.addView(textView, 0);
                break;
            case "2":
                if (drugAllergy.contains(item)) {
                    return;
                }

                drugAllergy.add(0, item);
                final TextView textView2 = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_result_add, historyDialog.flowDrug, false);
                textView2.setText(item);
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = drugAllergy.indexOf(item);
                        // This branch removes the view before the entry, unlike the disease
                        // branch; both use the index read first, so the result is the same.
                        historyDialog.flowDrug.removeViewAt(position);
                        drugAllergy.remove(item);
                    }
                });
                historyDialog.flowDrug.addView(textView2, 0);
                break;
            case "3":
                if (familyHistory.contains(item)) {
                    return;
                }

                familyHistory.add(0, item);
                final TextView textView3 = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_result_add, historyDialog.flowFamily, false);
                textView3.setText(item);
                textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = familyHistory.indexOf(item);
                        historyDialog.flowFamily.removeViewAt(position);
                        familyHistory.remove(item);
                    }
                });
                historyDialog.flowFamily.addView(textView3, 0);
                break;
        }
    }

    /**
     * The last category code chosen by showSearchDialog; searchDiseases and addHistoryItem read
     * it.
     */
    private String category;
    private MedUserDiseaseListAdapter diseaseAdapter;
    /**
     * Backing list of the search-result adapter, replaced in full by each non-empty search
     * response.
     */
    private List<DiseaseEntity> diseaseList = new ArrayList<>();

    /**
     * Requests diseases for the current category that match key, passing the fixed arguments "0"
     * and "50". Only a successful response with at least one result replaces the shown rows; an
     * empty result or an error leaves the earlier rows in place. Each call shows the loading
     * dialog, and each callback dismisses it.
     */
    private void searchDiseases(String key) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.diseaseListUrl, category, key, "0", "50");
        LogUtils.e("疾病列表url=" + url);
        ProgressDialogUtils.showLoading(EditMedUserActivity.this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                if ("0".equals(code)) {
                    MedUserDiseaseResponse diseaseResponse = JsonResponseParser.parse(response, MedUserDiseaseResponse.class);
                    if (diseaseResponse != null) {
                        if (diseaseResponse.diseaseList != null && diseaseResponse.diseaseList.size() > 0) {
                            diseaseList.clear();
                            diseaseList.addAll(diseaseResponse.diseaseList);
                            diseaseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Stores the category and registers the confirm listener again; the listener reads the
     * category field when clicked. Input and results are reset only when the dialog is not already
     * showing. Clearing the text fires the watcher, so a search with an empty key is sent before
     * the dialog appears.
     */
    private void showSearchDialog(String category) {
        this.category = category;
        searchDialog.btnConfirmAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query shows a prompt for the category and keeps the dialog open.
                // Otherwise the typed text itself becomes the entry, whether or not it matches a
                // search result.
                if (TextUtils.isEmpty(searchDialog.etSearch.getText().toString())) {
                    switch (EditMedUserActivity.this.category) {
                        case "1":
                            ToastUtils.show("请输入过往病史");
                            break;
                        case "2":
                            ToastUtils.show("请输入过敏源");
                            break;
                        case "3":
                            ToastUtils.show("请输入家族病史");
                            break;
                    }
                    return;
                }

                addHistoryItem(searchDialog.etSearch.getText().toString());
                // Clearing the field also fires the text watcher and starts another search.
                searchDialog.etSearch.setText("");
                searchDialog.dismiss();
            }
        });
        if (!searchDialog.isShowing()) {
            searchDialog.etSearch.setText("");
            diseaseList.clear();
            diseaseAdapter.notifyDataSetChanged();
            searchDialog.show();
        }
    }

    /**
     * Bottom dialog holding the three history sections and the three status groups. Its fields are
     * bound in the constructor, so they can be used as soon as the dialog is created.
     */
    static class HistoryDialog extends Dialog {
        @BindView(R.id.rg_disease)
        RadioGroup rgDisease;
        @BindView(R.id.rg_drug)
        RadioGroup rgDrug;
        @BindView(R.id.rg_family)
        RadioGroup rgFamily;
        @BindView(R.id.rg_liver)
        RadioGroup rgLiver;
        @BindView(R.id.rg_kidney)
        RadioGroup rgKidney;
        @BindView(R.id.rg_pregnant)
        RadioGroup rgPregnant;
        @BindView(R.id.flow_disease_history)
        FlowLayout flowDisease;
        @BindView(R.id.flow_drug_history)
        FlowLayout flowDrug;
        @BindView(R.id.flow_family_history)
        FlowLayout flowFamily;
        @BindView(R.id.btn_confirm_history)
        Button btnConfirmHistory;

        /**
         * The content view must be set before binding, because ButterKnife looks the views up in
         * the dialog's window.
         */
        private HistoryDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);

            setContentView(R.layout.layout_dialog_med_user_history);
            ButterKnife.bind(this);
        }
    }

    /**
     * Bottom dialog for typing or searching an entry; the activity wires all of its behaviour in
     * initSearchDialog and showSearchDialog.
     */
    static class SearchDialog extends Dialog {
        @BindView(R.id.et_search)
        EditText etSearch;
        @BindView(R.id.tv_search)
        TextView tvSearch;
        @BindView(R.id.list_result)
        ListView listResult;
        @BindView(R.id.btn_confirm_add)
        Button btnConfirmAdd;

        /**
         * As in HistoryDialog, the layout is set first and the views are bound after it.
         */
        private SearchDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);

            setContentView(R.layout.layout_dialog_search_disease);
            ButterKnife.bind(this);
        }

    }

}
