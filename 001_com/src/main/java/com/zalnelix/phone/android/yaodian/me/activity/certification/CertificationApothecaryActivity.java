/*
 * Runs the pharmacist certification form: it loads the category list, fills the form from a
 * CertificationInfo passed in the intent or fetched from the server, and collects the institution,
 * intro, skills, category choices and a license photo. onCreate calls initView and then
 * loadCategories; only a non-empty category list leads on to initCertificationData, so saved
 * categories can be matched against the loaded list. Text fields come back from editor screens
 * through onActivityResult, and the photo is compressed and uploaded so that its returned URL
 * becomes licenseUrl. The submit button checks each field and then sends everything as one signed
 * request.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.EditIntroActivity;
import com.zalnelix.phone.android.yaodian.me.activity.EditNameActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.CategoryGridAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.me.entity.CategoryListData;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证-执业药师
 */
public class CertificationApothecaryActivity extends BaseActivity {
    private TextView experienceText;
    private TextView skillText;
    private TextView institutionText;
    private ToggleButton consultancyToggle;
    private ImageView pharmacistImage;
    /**
     * Last text returned by the intro editor (request 1001); the form itself reads experienceText,
     * not this field.
     */
    private String experience;
    private String skill;
    /**
     * Shows the categories list through categoryAdapter; a cell's check state is set directly on
     * its CheckedTextView.
     */
    private GridView categoryGrid;
    /**
     * Full parsed category response; populateViews reads it later to find the grid position of
     * each saved category.
     */
    private CategoryListData categoryListData;
    private CertificationInfo certificationInfo;
    /**
     * Category type passed to the category list URL; set to "1" in onCreate before loadCategories
     * runs.
     */
    private String categoryType;
    /**
     * Online-consultation flag sent with the submission; populateViews loads it from
     * userCertInfo.online, where "1" turns the toggle on.
     */
    private String onlineStatus = "";
    /**
     * URL of the uploaded license photo, taken from an upload response or from saved certification
     * data; submit refuses to send while it is empty.
     */
    private String licenseUrl;
    /**
     * Comma-joined ids of selectedCategories, rebuilt after every grid click and in populateViews;
     * for example ids "5" and "9" become "5,9", and an empty selection gives "".
     */
    private String categoryIds = "";
    private PhotoPicker pharmacistPicker = new PhotoPicker(this);
    /**
     * Backing list shared with categoryAdapter; loadCategories clears and refills it, so the
     * adapter sees the same list object.
     */
    private List<Category> categories= new ArrayList<>();
    /**
     * Categories the user has chosen, limited to three by the click handler; removal matches on
     * categoryName, not on object identity.
     */
    private List<Category> selectedCategories= new ArrayList<>();
    private CategoryGridAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_apothecary);
        showBackButton();
        showTitle("");
        categoryType = "1";
        initView();
        loadCategories();
    }

    private void initView() {
        experienceText = (TextView) findViewById(R.id.tv_experience);
        skillText = (TextView) findViewById(R.id.tv_skill);
        institutionText = (TextView) findViewById(R.id.tv_institution);
        pharmacistImage = (ImageView) findViewById(R.id.iv_pharmacist);
        categoryGrid = (GridView) findViewById(R.id.grid_category);
        consultancyToggle = (ToggleButton) findViewById(R.id.tb_consultancy);
        // The adapter keeps the categories list passed here, so later changes to that list only
        // need notifyDataSetChanged.
        categoryAdapter = new CategoryGridAdapter(context, categories);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {
                // The check state lives on the cell's view, so it, rather than selectedCategories,
                // decides whether a click selects or deselects.
                final CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.tv);
                if (ctv.isChecked()) {
                    ctv.setChecked(!ctv.isChecked());
                    //根据勾选，修改字体的颜色
                    ctv.setTextColor(getResources().getColor(!ctv.isChecked() ? R.color.warmGreyTwo : R.color.white));
                    // The break right after remove is required, because going on with the for-each
                    // loop after changing the list would throw ConcurrentModificationException.
                    for (Category category : selectedCategories) {
                        if (category.categoryName.equals(categories.get(position).categoryName)) {
                            selectedCategories.remove(category);
                            break;
                        }
                    }
                } else {
                    //最多可选三项
                    if (selectedCategories.size() >= 3) {
                        ToastUtils.show("最多选择三项");
                    } else {
                        selectedCategories.add(categories.get(position));
                        ctv.setChecked(!ctv.isChecked());
                        ctv.setTextColor(getResources().getColor(!ctv.isChecked() ? R.color.warmGreyTwo : R.color.white));
                    }
                }
                // Rebuilds categoryIds from scratch in selection order; with one item it is just
                // that id, with none it becomes "".
                if (selectedCategories.size() > 0) {
                    for (int i = 0; i < selectedCategories.size(); i++) {
                        if (i == 0) {
                            categoryIds = selectedCategories.get(i).categoryId;
                        } else {
                            categoryIds += "," + selectedCategories.get(i).categoryId;
                        }
                    }
                } else {
                    categoryIds = "";
                }
            }
        });
        findViewById(R.id.rl_institution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 1003, 1001 and 1002 tell onActivityResult which text view the
                // returned "name" extra fills.
                Intent intent = new Intent(activity, EditNameActivity.class);
                intent.putExtra("type", "institution");
                startActivityForResult(intent, 1003);
            }
        });
        ((RelativeLayout) findViewById(R.id.layout_experience)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditIntroActivity.class);
                intent.putExtra("type", "experience");
                // The current text goes to the editor as "content" so it opens with the existing
                // intro, including one loaded by populateViews.
                intent.putExtra("content", experienceText.getText().toString());
                startActivityForResult(intent, 1001);
            }
        });
        ((RelativeLayout) findViewById(R.id.layout_skill)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditIntroActivity.class);
                intent.putExtra("type", "skill");
                intent.putExtra("content", skillText.getText().toString());
                startActivityForResult(intent, 1002);
            }
        });
        consultancyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onlineStatus = "";
                } else {
                    onlineStatus = "";
                }
            }
        });
        //提交
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickAppleForKOLStep3");
                if (StringUtils.isEmpty(institutionText.getText().toString())) {
                    ToastUtils.show("所属机构不能为空");
                    return;
                }
                if (StringUtils.isEmpty(experienceText.getText().toString())) {
                    ToastUtils.show("个人简介不能为空");
                    return;
                }
                if (StringUtils.isEmpty(skillText.getText().toString())) {
                    ToastUtils.show("擅长领域不能为空");
                    return;
                }
                if (StringUtils.isEmpty(categoryIds)) {
                    ToastUtils.show("");
                    return;
                }
                if (StringUtils.isEmpty(licenseUrl)) {
                    ToastUtils.show("");
                    return;
                }
                submitCertification();
            }
        });

        TextView chemist_agreement = (TextView) findViewById(R.id.tv_chemist_agreement);
        FormatUtils.underlineText(chemist_agreement);
        chemist_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(activity, "", "");
            }
        });

        findViewById(R.id.iv_pharmacist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoPicker starts its own activity, and its result reaches handleResult in
                // onActivityResult.
                pharmacistPicker.pickPhoto();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result returns here, so neither the text editors nor the photo picker see
        // it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            experience = data.getStringExtra("name");
            experienceText.setText(experience);
        }
        if (requestCode == 1002) {
            skill = data.getStringExtra("name");
            skillText.setText(skill);
        }
        if (requestCode == 1003) {
            institutionText.setText(data.getStringExtra("name"));
        }
        // Every OK result is passed to the picker as well, including the 1001–1003 editor results,
        // and the callback runs only for results the picker recognises as a photo.
        pharmacistPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File photoFile) {
                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("===" + photoFile.getPath());
                // The chosen photo is compressed into tempImg.jpg in the temp cache directory
                // before upload, and each new pick overwrites that same file.
                final File tempFile = ImageCompressor.compress(photoFile.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                LogUtils.e("tempFile=" + tempFile);
                RequestParams requestParams = new RequestParams();
                requestParams.put("type", "uploadImg");
                // The request carries the compressed file and type "uploadImg"; the dialog shown
                // above closes on both success and error.
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, requestParams,new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo){
                        LogUtils.e("responseInfo=" + responseInfo);
                        ProgressDialogUtils.dismissLoading();
                        String status = JsonResponseParser.getCode(responseInfo);
                        // Only code "0" updates licenseUrl and the preview, so any other code
                        // leaves the previous photo and URL in place.
                        if(status.equals("0")){
                            BusinessPic businessPic = JsonResponseParser.parse(responseInfo,BusinessPic.class);
                            licenseUrl = businessPic.imgUrl;
                            ImageLoaderUtil.displayImageWithFallback(activity, pharmacistImage,  licenseUrl);
                        }
                    }
                    @Override
                    public void onError(Exception exception){
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                        exception.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking is ended here and started again in onResume, so each visible period of the
        // screen is timed under the same page name.
        AnalyticsTracker.endPageTracking(activity, "认证擅长领域");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "认证擅长领域");
    }

    //加载分类
    private void loadCategories() {
        // The URL is built from categoryType and "1"; the callback is the only place that triggers
        // loading certification data.
        String catLlistUrl = ApiUrls.buildSignedUrl(ApiUrls.categoryListUrl, categoryType, "1");
        LogUtils.e("=========" + catLlistUrl);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(catLlistUrl,new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                // A response that is not OK closes the dialog and shows nothing, and the form is
                // then never filled from certification data.
                if (JsonResponseParser.isOk(responseInfo)) {
                    categoryListData = JsonResponseParser.parse(responseInfo, CategoryListData.class);
                    if (categoryListData != null && categoryListData.categoryList != null && categoryListData.categoryList.size() > 0) {
                        // Clearing and refilling the same list keeps the adapter's reference valid
                        // before notifyDataSetChanged.
                        categories.clear();
                        categories.addAll(categoryListData.categoryList);
                        categoryAdapter.notifyDataSetChanged();
                        //加载认证数据
                        initCertificationData();
                    } else {
                        ToastUtils.show("");
                    }
                }
            }
            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    /**
     * 初始化认证数据
     */
    private void initCertificationData() {
        // Data passed in by the caller under "CertificationInfo" wins; the server is asked only
        // when that extra is missing.
        certificationInfo = (CertificationInfo) getIntent().getSerializableExtra("CertificationInfo");
        LogUtils.e("certificationInfo="+certificationInfo);
        if (certificationInfo != null) {
            populateViews();
        } else {
            //根据后台状态码判断
            fetchCertificationInfo();
        }
    }

    /**
     * 根据业务状态码获取信息
     */
    private void fetchCertificationInfo() {
        // Requests the current user's certification review status with the BaseActivity userId;
        // only code "0" with a parsed body fills the form, and errors are only printed.
        String uri = ApiUrls.buildSignedUrl(ApiUrls.userCertReviewStatusUrl,userId,"1");
        HttpClient2.get2(uri,new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo){
                LogUtils.e("responseInfo=" + responseInfo);
                String status = JsonResponseParser.getCode(responseInfo);
                if(status.equals("0")){
                    certificationInfo = JsonResponseParser.parse(responseInfo,CertificationInfo.class);
                    if (certificationInfo != null) {
                        populateViews();
                    }
                }
            }
            @Override
            public void onError(Exception exception){
                exception.printStackTrace();
            }
        });
    }

    private void populateViews() {
        // Every read goes through userCertInfo, so populateViews expects that object and its
        // categoryList to be present.
        institutionText.setText(certificationInfo.userCertInfo.departmentName);
        experienceText.setText(certificationInfo.userCertInfo.briefIntro);
        skillText.setText(certificationInfo.userCertInfo.skilledAt);
        ImageLoaderUtil.displayImageWithIds(context, pharmacistImage, certificationInfo.userCertInfo.licenseUrl,
                R.drawable.icon_default, R.drawable.icon_default);
        // Copying the saved license URL lets a user resubmit without uploading the photo again.
        licenseUrl = certificationInfo.userCertInfo.licenseUrl;
        onlineStatus = certificationInfo.userCertInfo.online;
        if ("1".equals(onlineStatus)) {
            consultancyToggle.setChecked(true);
        } else {
            consultancyToggle.setChecked(false);
        }
        // The 300 ms delay gives the grid time to create its child views after
        // notifyDataSetChanged; getChildAt returns only views that exist, so the null check skips
        // categories without one.
        categoryGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < certificationInfo.userCertInfo.categoryList.size(); i++) {
                        // Matches saved and loaded categories by categoryId and uses the index k
                        // in the loaded list as the grid child position.
                        for (int k = 0; k < categoryListData.categoryList.size(); k++) {
                            if (categoryListData.categoryList.get(k).categoryId.equals(
                                    certificationInfo.userCertInfo.categoryList.get(i).categoryId)) {
                                LogUtils.e("categoryId=" + categoryListData.categoryList.get(k).categoryId);
                                if (categoryGrid.getChildAt(k) != null) {
                                    CheckedTextView tv = (CheckedTextView) categoryGrid.getChildAt(k).findViewById(R.id.tv);
                                    tv.setChecked(true);
                                    tv.setTextColor(getResources().getColor(tv.isChecked() ? R.color.white : R.color.warmGreyTwo));
                                }
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },300);
        // Saved categories go straight into selectedCategories, so they count toward the
        // three-item limit and can be deselected by name.
        selectedCategories.addAll(certificationInfo.userCertInfo.categoryList);
        if (certificationInfo.userCertInfo.categoryList.size() > 0) {
            // Builds categoryIds exactly as the grid click handler does, so the form can be
            // submitted without touching the grid.
            for (int i = 0; i < certificationInfo.userCertInfo.categoryList.size(); i++) {
                if (i == 0) {
                    categoryIds = certificationInfo.userCertInfo.categoryList.get(i).categoryId;
                } else {
                    categoryIds += "," + certificationInfo.userCertInfo.categoryList.get(i).categoryId;
                }
            }
        } else {
            categoryIds = "";
        }
    }

    /**
     * 提交审核
     */
    private void submitCertification() {
        String departmentName = institutionText.getText().toString();
        String briefIntro = experienceText.getText().toString();
        String skilledAt = skillText.getText().toString();
        // All form values go as arguments to the signed URL builder and are sent with a GET;
        // onlineStatus is sent as it stands.
        String uri = ApiUrls.buildSignedUrl(ApiUrls.userCertPharmacistUrl,userId,departmentName,briefIntro,skilledAt,onlineStatus,categoryIds,licenseUrl);
        HttpClient2.get2(uri,new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo){
                LogUtils.e("responseInfo=" + responseInfo);
                String status = JsonResponseParser.getCode(responseInfo);
                // Code "0" opens AuditSuccessActivity; any other code shows the server's message,
                // and network errors are only printed.
                if(status.equals("0")){
                    startActivity(new Intent(context, AuditSuccessActivity.class));
                }else {
                    ToastUtils.show(JsonResponseParser.getMsg(responseInfo));
                }
            }
            @Override
            public void onError(Exception exception){
                exception.printStackTrace();
            }
        });
    }
}
