/*
 * Lets a signed-in user send a prescription photo in one request, along with a delivery address,
 * cooking and pregnancy choices and a remark. On creation it ensures a login, then loads the
 * user's addresses and shows the default one. Picking a photo compresses and uploads it and keeps
 * the returned image URL. Address screens started for a result hand a chosen address back through
 * onActivityResult to showAddress, which stores addressId. Submitting requires both the image URL
 * and addressId, reads the switches and remark, and on code "0" opens the success screen and
 * closes this one.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.AddAddressActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.me.entity.AddressListData;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;

@DeepLink("")
public class MakeUpByPrescriptionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.layout_add_prescription)
    View layoutAddPrescription;
    @BindView(R.id.layout_add_view)
    View layoutAddView;
    @BindView(R.id.iv_prescription_image)
    ImageView ivPrescriptionImage;

    @BindView(R.id.layout_add_address)
    View layoutAddAddress;
    @BindView(R.id.rl_delivery_address)
    View rlDeliveryAddress;
    @BindView(R.id.tv_delivery_address)
    TextView tvAddress;
    @BindView(R.id.tv_delivery_name)
    TextView tvName;
    @BindView(R.id.tv_delivery_phone)
    TextView tvPhone;

    @BindView(R.id.switch_need_cook)
    ToggleButton btnNeedCook;
    @BindView(R.id.switch_is_pregnant)
    ToggleButton btnIsPregnant;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Built when the fields are initialised, with this activity; handlePhotoResult later passes
     * activity results back to it.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);
    private String needCook;
    private String isPregnant;
    private String remark;
    /**
     * Set only after an upload answered with code "0"; submitPrescription refuses to send while it
     * is empty.
     */
    private String prescriptionImageUrl;
    /**
     * Set only by showAddress; submission is blocked while it is empty.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_up_by_prescription);

        initView();
        // needCook starts at "0", matching an unchecked switch; both flags and the remark are read
        // again at submit time.
        needCook = "0";
        isPregnant = "";
        remark = "";

        // Loading addresses needs the user id, so it waits for a login; cancelling the login
        // closes the screen.
        if (isLoggedIn()) {
            loadDefaultAddress();
        } else {
            LoginMgr.getInstance().initAuth(this, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadDefaultAddress();
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * Binds views and wires clicks and switches, then starts in the no-address state: the
     * add-address prompt is visible and the delivery row hidden until showAddress swaps them.
     */
    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("");
        layoutAddPrescription.setOnClickListener(this);
        layoutAddAddress.setOnClickListener(this);
        rlDeliveryAddress.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        btnNeedCook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Keeps needCook in step with the switch while the screen is open;
                // submitPrescription reads the switch again anyway.
                if (isChecked) {
                    needCook = "1";
                } else {
                    needCook = "0";
                }
            }
        });
        btnIsPregnant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    isPregnant = "";
                } else {
                    isPregnant = "";
                }
            }
        });

        layoutAddAddress.setVisibility(View.VISIBLE);
        rlDeliveryAddress.setVisibility(View.GONE);
    }

    /**
     * Fetches the user's address list and shows the entry whose isDefault is "1". It also assigns
     * userId, which submitPrescription later signs with. With no default entry, an empty list or a
     * failed parse, the screen stays in the add-address state.
     */
    private void loadDefaultAddress() {
        userId = getUserId2();
        showLoading();
        String url1 = ApiUrls.buildSignedUrl(ApiUrls.newUserAddressUrl, userId, "");
        LogUtils.e("=========" + url1);
        HttpClient2.get2(url1, new HttpCallback() {
            @Override
            public void onSuccess(final String result) {
                hideLoading();
                if (JsonResponseParser.isOk(result)) {
                    LogUtils.e("");
                    AddressListData addressListData = JsonResponseParser.parse(result, AddressListData.class);
                    if (addressListData != null) {
                        if (addressListData.addressList != null && addressListData.addressList.size() > 0) {
                            // Every entry flagged as default is shown in turn, so if several are
                            // flagged the last one wins; e.g. defaults at index 0 and 2 leave
                            // index 2's addressId.
                            for (int i = 0; i < addressListData.addressList.size(); i++) {
                                if ("1".equals(addressListData.addressList.get(i).isDefault)) {
                                    showAddress(addressListData.addressList.get(i));
                                }
                            }
                        }
                    }
                    hideLoading();
                }
            }

            @Override
            public void onError(final Exception e) {
                hideLoading();
                LogUtils.e("" + e.getMessage());
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Builds a signed URL from userId, image URL, needCook, isPregnant, remark and addressId, in
     * that order, and issues a GET with it.
     */
    private void submitPrescription() {
        // Both checks run before any network call, so a missing photo is reported first even when
        // the address is missing too.
        if (TextUtils.isEmpty(prescriptionImageUrl)) {
            ToastUtils.show("请上传处方图片");
            return;
        }
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.show("请添加收货地址");
            return;
        }
        // Reads the switch states directly here; e.g. a checked cook switch and an unchecked
        // pregnancy switch give needCook "1" and isPregnant "0".
        needCook = btnNeedCook.isChecked() ? "1" : "0";
        isPregnant = btnIsPregnant.isChecked() ? "1" : "0";
        remark = etRemark.getText().toString();
        ProgressDialogUtils.showLoading(this);
        String url = ApiUrls.buildSignedUrl(ApiUrls.catchMedicineUrl, userId, prescriptionImageUrl, needCook, isPregnant, remark, addressId);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(final String result) {
                ProgressDialogUtils.dismissLoading();
                // Only code "0" counts as success; finishing here means no second submit can come
                // from this screen.
                if ("0".equals(JsonResponseParser.getCode(result))) {
                    startActivity(new Intent(context, PrescriptionSubmitSuccessActivity.class));
                    finish();
                } else {
                    LogUtils.e("" + JsonResponseParser.getMsg(result) + ""+JsonResponseParser.getCode(result));
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(final Exception e) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("" + e.getMessage());
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Every successful result is first offered to the photo picker, whatever its request code; the
     * address checks below then run independently, so one result can reach both.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            handlePhotoResult(requestCode, resultCode, data);
        }
        // 1001 comes from the address list and 1002 from the add-address screen. An "addressInfo"
        // extra is shown directly; without one, the default address is reloaded. A null intent
        // changes nothing.
        if ((requestCode == 1001 || requestCode == 1002) && resultCode == RESULT_OK) {
            if (data != null) {
                AddressList addressInfo = (AddressList) data.getSerializableExtra("addressInfo");
                if (addressInfo == null) {
                    loadDefaultAddress();
                } else {
                    showAddress(addressInfo);
                }
            }
        }
        // For 1003, success reloads the addresses and cancellation closes the screen.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            loadDefaultAddress();
        }
        if (requestCode == 1003 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Routes the four clickable areas: picking a photo, choosing an existing address with "select"
     * set to "1", adding a new address, and submitting.
     */
    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_add_prescription:
                photoPicker.pickPhoto();
                break;
            case R.id.rl_delivery_address:
                intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("select", "1");
                startActivityForResult(intent, 1001);
                break;
            case R.id.layout_add_address:
                intent = new Intent(context, AddAddressActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.btn_submit:
                submitPrescription();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the delivery row, stores addressId, then swaps the add-address prompt for the row. The
     * address parts are joined with no separator, and any null part shows as the text "null".
     */
    private void showAddress(AddressList addressList) {
        tvName.setText(addressList.userName);
        tvPhone.setText(addressList.cellPhone);
        tvAddress.setText(addressList.province + addressList.city + addressList.area + addressList.street + addressList.house);
        addressId = addressList.addressId;
        layoutAddAddress.setVisibility(View.GONE);
        rlDeliveryAddress.setVisibility(View.VISIBLE);
    }

    /**
     * When the picker reports a photo, compresses it, uploads it with the upload directory as its
     * "type", and on code "0" keeps the returned URL and shows the image in place of the add
     * prompt. Any other code, or an error, shows an upload-failure toast and leaves
     * prescriptionImageUrl as it was.
     */
    private void handlePhotoResult(int requestCode, int resultCode, Intent data) {
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(final File photoFile) {
                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("===" + photoFile.getPath());

                // Every pick writes to the same tempImg.jpg in the temp cache directory, replacing
                // the previous one.
                File tempFile = ImageCompressor.compress(photoFile.getPath(),
                        StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                String type = DownloadManager2.uploadImgDir;
                LogUtils.e("tempFile=" + tempFile);
                RequestParams params = new RequestParams();
                params.put("type", type);
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.e("result=" + result);
                        String code = JsonResponseParser.getCode(result);
                        switch (code) {
                            case "0":
                                BusinessPic businessPic = JsonResponseParser.parse(result, BusinessPic.class);
                                prescriptionImageUrl = businessPic.imgUrl;
                                ImageLoader2.load(ivPrescriptionImage, prescriptionImageUrl);
                                ivPrescriptionImage.setVisibility(View.VISIBLE);
                                layoutAddView.setVisibility(View.GONE);
                                break;
                            default:
                                ToastUtils.show("图片上传失败");
                                break;
                        }
                        // Runs after both switch branches, so the dialog closes whatever code came
                        // back.
                        ProgressDialogUtils.dismissLoading();
                    }

                    @Override
                    public void onError(final Exception error) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("图片上传失败");
                    }
                });
            }
        });
    }

}
