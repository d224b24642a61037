/*
 * Runs the clerk certification screen, where the user fills in an institution, a personal intro, a
 * skilled-at field and a work-certificate photo, then submits them. On start the form is filled
 * either from a CertificationInfo passed in the intent or from the user's existing application
 * fetched from the server. Intro and skill are edited in EditIntroActivity and come back through
 * onActivityResult under request codes 1001 and 1002. The photo goes through PhotoPicker, is
 * compressed and uploaded, and the returned URL is kept in licenseUrl for the submit request.
 * Tapping outside a focused field hides the soft keyboard.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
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
 * 店员身份认证页面
 */
public class CertificationAssistantActivity extends BaseActivity {

    private TextView experienceText;
    private TextView skillText;
    private EditText institutionEdit;

    /**
     * Built during field initialization with this activity; its results arrive through
     * onActivityResult and are routed by onPickerResult.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);

    private ImageView certificateImage;
    private CertificationInfo certificationInfo;
    /**
     * Server URL of the certificate image. It is set from existing certification info or after a
     * successful upload, and submit stops while it is empty, so a picked photo whose upload failed
     * does not count.
     */
    private String licenseUrl;

    private void initView() {
        experienceText = (TextView) findViewById(R.id.tv_experience);
        skillText = (TextView) findViewById(R.id.tv_skill);
        institutionEdit = (EditText) findViewById(R.id.et_institution);
        certificateImage = (ImageView) findViewById(R.id.iv_certificate);

        // The intent extra wins: when a caller passes CertificationInfo, no status request is
        // made.
        certificationInfo = (CertificationInfo) getIntent().getSerializableExtra("CertificationInfo");

        LogUtils.e("certificationInfo=" + certificationInfo);
        if (certificationInfo != null) {
            showCertificationInfo();
        } else {
            loadCertificationInfo();
        }


        findViewById(R.id.rl_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current text so the editor opens with it; the edited text returns
                // under request code 1001 in the "name" extra.
                Intent intent = new Intent(activity, EditIntroActivity.class);
                intent.putExtra("type", "experience");
                intent.putExtra("content", experienceText.getText().toString());
                startActivityForResult(intent, 1001);
            }
        });

        findViewById(R.id.rl_skill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, EditIntroActivity.class);
                intent.putExtra("type", "skill");
                intent.putExtra("content", skillText.getText().toString());
                startActivityForResult(intent, 1002);
            }
        });

        certificateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPicker.pickPhoto();
            }
        });

        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order institution, intro, skill, certificate; the first
                // failing one shows its toast and returns, so each tap gives at most one message.
                if (StringUtils.isEmpty(institutionEdit.getText().toString())) {
                    ToastUtils.show("请先填写所属机构");
                    return;
                }

                if (StringUtils.isNullOrEmpty(experienceText.getText())) {
                    ToastUtils.show("请先填写个人简介");
                    return;
                }

                if (StringUtils.isNullOrEmpty(skillText.getText())) {
                    ToastUtils.show("请先填写擅长领域");
                    return;
                }

                if (StringUtils.isEmpty(licenseUrl)) {
                    ToastUtils.show("请先上传店员工作证");
                    return;
                }
                submitCertification();
            }
        });
    }

    private void loadCertificationInfo() {
        String userCertStatusUrl = ApiUrls.buildSignedUrl(ApiUrls.userCertReviewStatusUrl, userId, "3");
        ProgressDialogUtils.showLoading(context);

        // The loading dialog shown above is dismissed in both callbacks. Only code "0" with a
        // parsed body fills the form; any other code or an error leaves the fields empty and shows
        // nothing.
        HttpClient2.get2(userCertStatusUrl, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);

                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0": {
                        // 显示申请信息
                        certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);

                        if (certificationInfo != null) {
                            showCertificationInfo();
                        }
                    }
                    break;

                    default:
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
     * 展示已经提交过的认证信息
     */
    private void showCertificationInfo() {
        // Everything is read from certificationInfo.userCertInfo, so that nested object must be
        // present.
        institutionEdit.setText(certificationInfo.userCertInfo.departmentName);
        experienceText.setText(certificationInfo.userCertInfo.briefIntro);
        skillText.setText(certificationInfo.userCertInfo.skilledAt);
        ImageLoader2.loadWithPlaceholderAndError(certificateImage, certificationInfo.userCertInfo.licenseUrl, R.drawable.icon_default, R.drawable.icon_default);
        // Copying the stored URL lets unchanged data be resubmitted without uploading the photo
        // again.
        licenseUrl = certificationInfo.userCertInfo.licenseUrl;
    }

    private void submitCertification() {
        String departmentName = institutionEdit.getText().toString();
        String briefIntro = experienceText.getText().toString();
        String skilledAt = skillText.getText().toString();
        // All four values, plus licenseUrl, go into the signed GET URL in this order. No loading
        // dialog is shown here, and a network error only prints a stack trace, so the user gets no
        // feedback on failure.
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.userCertClerkUrl, userId, departmentName, briefIntro, skilledAt, licenseUrl), new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0": //成功
                        // This screen is not finished, so it stays on the back stack behind
                        // AuditSuccessActivity.
                        startActivity(new Intent(context, AuditSuccessActivity.class));
                        break;
                    default:
                        // Any non-zero code shows the server's message as a toast.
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
        // On ACTION_DOWN, if isOutsideEditTouch reports the touch as outside the focused view, the
        // keyboard is hidden and focus cleared before normal dispatch. The touched view therefore
        // still receives the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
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

        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from the editors or the picker are ignored entirely.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Every OK result, including those from the two editors, is handed to the photo picker
        // before the switch below.
        onPickerResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: {
                // Both editor types return their text under the same "name" extra; only the
                // request code tells them apart.
                experienceText.setText(data.getStringExtra("name"));
                break;
            }

            case 1002: {
                skillText.setText(data.getStringExtra("name"));
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView because it looks up views by id in this layout.
        setContentView(R.layout.activity_certification_assistant);
        showBackButton();
        showTitle("店员认证");
        initView();
    }

    private void onPickerResult(int requestCode, int resultCode, Intent data) {
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                // 1.对图片压缩 2. 上传 3. 更新UI 4. 将url传给提交接口用

                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("===" + file.getPath());
                // The compressed copy always goes to the same file name in the temp cache
                // directory, so each pick overwrites the previous temporary image. Compression
                // runs inside the callback before the upload starts.
                File tempFile = ImageCompressor.compress(file.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);

                LogUtils.e("tempFile=" + tempFile);

                RequestParams params = new RequestParams();
                // The form field "type" with value "uploadImg" is sent alongside the file.
                params.put("type", "uploadImg");

                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtils.e("responseInfo=" + responseInfo);
                        ProgressDialogUtils.dismissLoading();

                        // On a non-zero code the dialog closes, but licenseUrl keeps its previous
                        // value and no message appears.
                        String code = JsonResponseParser.getCode(responseInfo);
                        switch (code) {
                            case "0": {
                                BusinessPic pic = JsonResponseParser.parse(responseInfo, BusinessPic.class);
                                // Storing the URL here is what satisfies the certificate check in
                                // the submit handler and what submitCertification sends.
                                licenseUrl = pic.imgUrl;
                                ImageLoaderUtil.displayImageNoScale((Context) activity, (View) certificateImage, licenseUrl);
                                break;
                            }

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        ProgressDialogUtils.dismissLoading();
                        // A failed upload leaves licenseUrl and the displayed image unchanged.
                        ToastUtils.show("上传失败");
                        exception.printStackTrace();
                    }
                });


            }
        });
    }
}
