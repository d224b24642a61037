/*
 * Collects a physician's certification details (institution, personal introduction, skilled areas
 * and a license photo) and submits them to the server. Starting values come from a
 * CertificationInfo passed in the intent or, when there is none, from a server lookup. Both routes
 * go through fillViews, which also sets licenseUrl. The introduction and skill texts are edited in
 * EditIntroActivity and come back through onActivityResult. The license photo is picked,
 * compressed and uploaded, and the URL the server returns is kept in licenseUrl. Submission goes
 * ahead only when all four values are non-empty.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.EditIntroActivity;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;

/**
 * 医师认证 
 */
public class CertificationPhysicianActivity extends BaseActivity {
    /**
     * Shows the license image; tapping it starts photo picking.
     */
    private ImageView certificateView;
    private TextView experienceView;
    private TextView skillView;

    private EditText institutionView;

    private CertificationInfo certificationInfo;
    /**
     * One picker instance both starts picking and handles the result that onActivityResult passes
     * to it.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);
    /**
     * Server URL of the license image, and the only license value sent on submit. It is set by
     * fillViews or by a successful upload, and it must be non-empty before submitting.
     */
    private String licenseUrl;

    private void initView() {
        experienceView = (TextView) findViewById(R.id.tv_experience);
        skillView = (TextView) findViewById(R.id.tv_skill);
        institutionView = (EditText) findViewById(R.id.et_institution);
        certificateView = (ImageView) findViewById(R.id.iv_certificate);

        // A caller may pass already-loaded info under the key "CertificationInfo". Without it, the
        // views are filled from the server.
        certificationInfo = (CertificationInfo) getIntent().getSerializableExtra("CertificationInfo");
        LogUtils.e("certificationInfo=" + certificationInfo);
        if (certificationInfo != null) {
            fillViews();
        } else {
            loadCertificationInfo();
        }

        // 编辑个人简介
        findViewById(R.id.rl_experience).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text goes in as content so the editor opens with it. Request code
                // 1001 sends the returned text back to experienceView.
                Intent i = new Intent(activity, EditIntroActivity.class);
                i.putExtra("type", "experience");
                i.putExtra("content", experienceView.getText().toString());
                startActivityForResult(i, 1001);
            }
        });

        // 编辑擅长领域
        findViewById(R.id.rl_skill).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1002 sends the returned text back to skillView.
                Intent i = new Intent(activity, EditIntroActivity.class);
                i.putExtra("type", "skill");
                i.putExtra("content", skillView.getText().toString());
                startActivityForResult(i, 1002);
            }
        });

        certificateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.pickPhoto();
            }
        });

        findViewById(R.id.bt_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { // 提交
                // Checks run in screen order and stop at the first empty value, so each tap shows
                // at most one toast. For example, with the institution filled in but no
                // introduction, the introduction toast shows and nothing is sent.
                if (StringUtils.isEmpty(institutionView.getText().toString())) {
                    ToastUtils.show("请先填写所属机构");
                    return;
                }
                if (StringUtils.isEmpty(experienceView.getText().toString())) {
                    ToastUtils.show("请先填写个人简介");
                    return;
                }
                if (StringUtils.isEmpty(skillView.getText().toString())) {
                    ToastUtils.show("请先填写擅长领域");
                    return;
                }
                // licenseUrl stays empty until fillViews copies it from loaded info or an upload
                // returns code "0". A picked photo whose upload is still running or has failed
                // therefore still blocks submission.
                if (StringUtils.isEmpty(licenseUrl)) {
                    ToastUtils.show("请先上传医师资格证");
                    return;
                }

                submitCertification();
            }
        });
    }

    /**
     * 加载已认证信息
     */
    private void loadCertificationInfo() {
        // Signed review-status lookup for this userId, with the literal "2" as the extra argument.
        // The loading dialog is dismissed in both callbacks.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCertReviewStatusUrl, userId, "2");

        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);

                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" fills the views. Any other code leaves the form empty and shows no
                // message.
                switch (code) {
                    case "0":
                        certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);
                        if (certificationInfo != null) {
                            fillViews();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                exception.printStackTrace();
            }
        });
    }

    /**
     * 加载认证信息视图
     */
    private void fillViews() {
        // Requires certificationInfo to be set. Every value, including the license URL, is read
        // from its userCertInfo.
        institutionView.setText(certificationInfo.userCertInfo.departmentName);
        experienceView.setText(certificationInfo.userCertInfo.briefIntro);
        skillView.setText(certificationInfo.userCertInfo.skilledAt);
        ImageLoaderUtil.displayImageWithIds(context, certificateView, certificationInfo.userCertInfo.licenseUrl
                , R.drawable.icon_default, R.drawable.icon_default);

        // Copying the URL here lets a resubmission pass the license check without picking a new
        // photo.
        licenseUrl = certificationInfo.userCertInfo.licenseUrl;
    }

    /**
     * 提交认证
     */
    private void submitCertification() {
        String institution = institutionView.getText().toString();
        String experience = experienceView.getText().toString();
        String skill = skillView.getText().toString();

        // All form values are sent as arguments of a signed GET URL built with userId. No loading
        // dialog is shown for this request.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCertPhysicianUrl
                , userId, institution, experience, skill, licenseUrl);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);

                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        // Code "0" opens AuditSuccessActivity without finishing this screen. Any
                        // other code shows the server's message as a toast.
                        Intent intent = new Intent(context, AuditSuccessActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(responseInfo));
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the keyboard check, so a drag or release outside the field
        // leaves the keyboard up.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击输入框以外区域时隐藏输入法
            View v = getCurrentFocus();
            // When isOutsideEditTouch reports the touch against the focused view, the keyboard is
            // hidden using that view's window token and focus is cleared. The event is still
            // dispatched normally, so the touched view receives it.
            if (isOutsideEditTouch(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                v.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // If no view in the window consumes the event, the activity's own onTouchEvent gets it.
        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing: neither the photo nor the two texts.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 处理图片选择结果
        handlePickResult(requestCode, resultCode, data);

        // Each successful result has already been offered to the photo picker above. Results with
        // codes 1001 and 1002 then read the edited text from the "name" extra.
        switch (requestCode) {
            case 1001: // 个人简介
                experienceView.setText(data.getStringExtra("name"));
                break;
            case 1002: // 擅长领域
                skillView.setText(data.getStringExtra("name"));
                break;
        }

        LogUtils.e("requestCode=" + requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView looks up views in this layout, so it must run after setContentView.
        setContentView(R.layout.activity_certification_physician);

        showBackButton();
        showTitle("医师认证");

        initView();
    }

    /**
     * 处理选择后的图片
     */
    private void handlePickResult(int requestCode, int resultCode, Intent data) {
        // When the picker delivers a file, it is compressed into the temp cache dir and uploaded
        // with type "uploadImg". On code "0", the returned imgUrl becomes licenseUrl and is shown
        // in certificateView.
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                ProgressDialogUtils.showLoading(activity);

                LogUtils.e("===" + file.getPath());
                // The same tempImg.jpg path is reused, so each pick overwrites the previous
                // compressed copy.
                String tempPath = StorageUtils.getTempCacheDir() + "tempImg.jpg";
                File tempFile = ImageCompressor.compress(file.getPath(), tempPath, 1000);
                LogUtils.e("tempFile=" + tempFile);

                RequestParams params = new RequestParams();
                params.put("type", "uploadImg");
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtils.e("responseInfo=" + responseInfo);
                        ProgressDialogUtils.dismissLoading();

                        String code = JsonResponseParser.getCode(responseInfo);
                        switch (code) {
                            // Any code other than "0" closes the dialog but keeps the previous
                            // licenseUrl and image.
                            case "0":
                                BusinessPic businessPic = JsonResponseParser.parse(responseInfo, BusinessPic.class);
                                licenseUrl = businessPic.imgUrl;
                                ImageLoaderUtil.displayImageNoScale(activity, certificateView, licenseUrl);
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("上传失败");
                        exception.printStackTrace();
                    }
                });
            }
        });
    }
}
