/*
 * Shows the details of one medication user together with the prescription attached to an order.
 * onCreate reads the "medId" and "orderId" extras. initView binds the views and wires three image
 * grids to their backing lists, and loadUserDetail then fetches both records in one signed GET
 * request. On response code "0" the medication-user part fills the personal fields and the history
 * text, and the order part shows or hides and fills the symptom, disease tags and three image
 * sections. Any other code, or a network error, falls back to showNoData.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.order.adapter.PrescriptionImageAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.entity.MedUser;
import com.zalnelix.phone.android.yaodian.store.entity.MedUserPrescription;
import com.zalnelix.phone.android.yaodian.store.entity.MedUserResponse;

import java.util.ArrayList;

/**
 * 用药人明细
 *
 */

public class MedUserDetailActivity extends BaseActivity {

    /**
     * The ll* section containers are shown or hidden as a whole in showPrescription, depending on
     * whether their data is present; the views inside them are filled separately.
     */
    @BindView(R.id.ll_related_disease)
    View llRelatedDisease;
    @BindView(R.id.ll_symptom)
    View llSymptom;
    @BindView(R.id.ll_proof)
    View llProof;
    @BindView(R.id.ll_recipe)
    View llRecipe;
    @BindView(R.id.ll_hospital)
    View llHospital;
    @BindView(R.id.flow_disease_list)
    FlowLayout flowDisease;
    @BindView(R.id.tv_symptom)
    TextView tvSymptom;
    @BindView(R.id.gv_proof)
    GridViewForScrollView gvProof;
    @BindView(R.id.gv_recipe)
    GridViewForScrollView gvRecipe;
    @BindView(R.id.gv_hospital)
    GridViewForScrollView gvHospital;
    @BindView(R.id.tv_user_relation)
    TextView tvUserRelation;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_card_id)
    TextView tvUserCardId;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;
    @BindView(R.id.tv_user_weight)
    TextView tvUserWeight;
    @BindView(R.id.tv_user_history)
    TextView tvUserHistory;

    /**
     * Each adapter is built over its matching image list, and the grid click handler previews from
     * that same list field. The lists are therefore only ever refilled in place with clear and
     * addAll, and never reassigned.
     */
    private PrescriptionImageAdapter proofAdapter;
    private ArrayList<String> proofImages = new ArrayList<>();
    private PrescriptionImageAdapter recipeAdapter;
    private ArrayList<String> recipeImages = new ArrayList<>();
    private PrescriptionImageAdapter hospitalAdapter;
    private ArrayList<String> hospitalImages = new ArrayList<>();

    /**
     * Both IDs come from the intent extras and go into the signed request URL; either is null if
     * the caller did not put that extra.
     */
    private String medId;
    private String orderId;

    /**
     * Must run after setContentView, because ButterKnife.bind looks the bound views up in the
     * layout that is already set; showBackButton, showTitle and context come from BaseActivity.
     */
    private void initView() {
        ButterKnife.bind(this);

        showBackButton();
        showTitle("处方信息");

        proofAdapter = new PrescriptionImageAdapter(this, proofImages);
        gvProof.setAdapter(proofAdapter);
        // Clicking a thumbnail opens the image viewer at that position over the whole proof list.
        // Any exception from the launcher is caught and printed, so a failed preview does not end
        // the screen.
        gvProof.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 点击图片后预览大图
                try {
                    ActivityLauncher.showImages(context, position, proofImages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same preview wiring as the proof grid, but over the recipe images.
        recipeAdapter = new PrescriptionImageAdapter(this, recipeImages);
        gvRecipe.setAdapter(recipeAdapter);
        gvRecipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 点击图片后预览大图
                try {
                    ActivityLauncher.showImages(context, position, recipeImages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same preview wiring again, over the hospital record images.
        hospitalAdapter = new PrescriptionImageAdapter(this, hospitalImages);
        gvHospital.setAdapter(hospitalAdapter);
        gvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 点击图片后预览大图
                try {
                    ActivityLauncher.showImages(context, position, hospitalImages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadUserDetail() {
        // userId is inherited from BaseActivity; the URL is built from userId, medId and orderId
        // in that order.
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicationInfoUrl, userId, medId, orderId);
        LogUtils.e("用药人信息url=" + url);

        // Both callbacks dismiss the loading dialog first, so it closes on success, on a non-zero
        // code and on a network error alike.
        ProgressDialogUtils.showLoading(MedUserDetailActivity.this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(data);
                // Only the code "0" counts as success; because the literal is compared against the
                // code, a null code also falls to the no-data branch.
                if ("0".equals(code)) { // 请求成功
                    MedUserResponse response = JsonResponseParser.parse(data, MedUserResponse.class);
                    // A parsed response may carry either part alone. Each part is rendered only
                    // when present, and a missing part leaves its views as the layout defines
                    // them.
                    if (response != null) {
                        if (response.getMedicationInfo() != null) {
                            showUserInfo(response.getMedicationInfo());
                        }
                        if (response.getOrderInfo() != null) {
                            showPrescription(response.getOrderInfo());
                        }
                    }
                } else { // 显示没有数据
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                showNoData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_med_user_detail);

        medId = getIntent().getStringExtra("medId"); // 用药人ID
        orderId = getIntent().getStringExtra("orderId"); // 订单ID

        // initView must come before loadUserDetail, because the request callbacks write into the
        // views and adapters it sets up.
        initView();
        loadUserDetail();
    }

    private void showUserInfo(MedUser medUser) {
        tvUserName.setText(medUser.getRealname());
        tvUserCardId.setText(medUser.getIdCode());
        // Only "1" shows 男; every other value, including null, shows 女.
        tvUserGender.setText("1".equals(medUser.getSex()) ? "男" : "女");
        tvUserPhone.setText(medUser.getCellphone());
        tvUserRelation.setText(medUser.getRelationName());
        tvUserWeight.setText(medUser.getWeight());

        // Builds one multi-line text. Each non-empty list becomes a labelled line with its items
        // joined by the full-width comma; for example, a medical history of ["高血压","糖尿病"] gives
        // "过往病史：高血压，糖尿病\n". The liver, kidney and pregnancy flags each add a fixed line when set.
        StringBuilder desc = new StringBuilder();
        if (medUser.getDisease().getMedicalHistory() != null && medUser.getDisease().getMedicalHistory().size() > 0) {
            desc.append("过往病史：");
            for (String his : medUser.getDisease().getMedicalHistory()) {
                desc.append(his);
                desc.append("，");
            }
            // Drops the trailing "，" added after the last item. The size check guarantees at least
            // one item, so the last character is always that comma.
            desc.deleteCharAt(desc.length() - 1);
            desc.append("\n");
        }
        if (medUser.getDisease().getDrugAllergy() != null && medUser.getDisease().getDrugAllergy().size() > 0) {
            desc.append("过敏史：");
            for (String his : medUser.getDisease().getDrugAllergy()) {
                desc.append(his);
                desc.append("，");
            }
            desc.deleteCharAt(desc.length() - 1);
            desc.append("\n");
        }
        if (medUser.getDisease().getFamilyHistory() != null && medUser.getDisease().getFamilyHistory().size() > 0) {
            desc.append("家族病史：");
            for (String his : medUser.getDisease().getFamilyHistory()) {
                desc.append(his);
                desc.append("，");
            }
            desc.deleteCharAt(desc.length() - 1);
            desc.append("\n");
        }
        // These three flags match only the string "1"; any other value, null included, adds
        // nothing.
        if ("1".equals(medUser.getDisease().getLiver())) {
            desc.append("肝功能异常");
            desc.append("\n");
        }
        if ("1".equals(medUser.getDisease().getKidney())) {
            desc.append("肾功能异常");
            desc.append("\n");
        }
        if ("1".equals(medUser.getDisease().getPregnant())) {
            desc.append("有妊娠哺乳");
            desc.append("\n");
        }
        // If no list or flag matched, the text is set to an empty string.
        tvUserHistory.setText(desc.toString());
    }

    private void showPrescription(MedUserPrescription userPrescription) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the symptom row.
        if (TextUtils.isEmpty(userPrescription.getSymptom())) {
            llSymptom.setVisibility(View.GONE); // 隐藏相关症状
        } else {
            llSymptom.setVisibility(View.VISIBLE);
            tvSymptom.setText(userPrescription.getSymptom()); // 显示相关症状
        }

        if (userPrescription.getDisease() != null && userPrescription.getDisease().size() > 0) {
            llRelatedDisease.setVisibility(View.VISIBLE);
            // Cleared first so that a repeated load does not append a second set of tags after the
            // old ones.
            flowDisease.removeAllViews();
            for (String disease : userPrescription.getDisease()) {
                // Inflated with the flow layout as parent but not attached to it, so the tag gets
                // that parent's layout params and is added exactly once by addView below.
                CheckBox cb = (CheckBox) getLayoutInflater().inflate(R.layout.cb_disease, flowDisease, false);
                cb.setText(disease);
                // Every tag is shown checked, with white text.
                cb.setChecked(true);
                cb.setTextColor(context.getResources().getColor(R.color.white));
                flowDisease.addView(cb); // 显示相关病种
            }
        } else {
            llRelatedDisease.setVisibility(View.GONE); // 隐藏相关病种
        }

        // All three image sections follow the same rule: a non-empty list replaces the old
        // contents and notifies the adapter, while a null or empty list hides the whole section.
        if (userPrescription.getProofImg() != null && userPrescription.getProofImg().size() > 0) {
            llProof.setVisibility(View.VISIBLE);
            proofImages.clear();
            proofImages.addAll(userPrescription.getProofImg());
            proofAdapter.notifyDataSetChanged(); // 显示证明材料
        } else {
            llProof.setVisibility(View.GONE); // 隐藏证明材料
        }

        if (userPrescription.getRecipeImg() != null && userPrescription.getRecipeImg().size() > 0) {
            llRecipe.setVisibility(View.VISIBLE);
            recipeImages.clear();
            recipeImages.addAll(userPrescription.getRecipeImg());
            recipeAdapter.notifyDataSetChanged(); // 显示处方图片
        } else {
            llRecipe.setVisibility(View.GONE); // 隐藏处方图片
        }

        if (userPrescription.getHospitalImg() != null && userPrescription.getHospitalImg().size() > 0) {
            llHospital.setVisibility(View.VISIBLE);
            hospitalImages.clear();
            hospitalImages.addAll(userPrescription.getHospitalImg());
            hospitalAdapter.notifyDataSetChanged(); // 显示医院病历
        } else {
            llHospital.setVisibility(View.GONE); // 隐藏医院病历
        }
    }
}
