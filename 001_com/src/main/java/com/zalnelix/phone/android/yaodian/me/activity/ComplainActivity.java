/*
 * Collects a complaint with up to five uploaded photos and sends it to the platform. A text
 * watcher caps the reason at 150 characters, updates the counter and toggles canSubmit. The photo
 * grid is backed by images, in which an unselected placeholder entry acts as the add button until
 * five photos are chosen. Picking or deleting through the adapter's Action callbacks records
 * imagePosition and imageAction; a picked file is compressed and uploaded, and setImageUrl then
 * changes images according to that action. submitComplaint joins the uploaded URLs with commas and
 * sends them along with the text.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.entity.UploadImage;
import com.zalnelix.phone.android.yaodian.pubblico.entity.UploadImageAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉维权界面
 */
public class ComplainActivity extends BaseActivity implements UploadImageAdapter.Action {
    //填写投诉原因的编辑框
    @BindView(R.id.et_complain_reason)
    EditText mComplainReasonEt;
    //提交的按钮
    @BindView(R.id.bt_submit)
    Button mSubmitBt;
    //上传多张图片的网格视图
    @BindView(R.id.gv_upload_image)
    GridViewForScrollView mUploadImageGv;
    //字数的总计数
    @BindView(R.id.tv_word_count)
    TextView mWordCountTv;
    /**
     * Comma-separated uploaded image URLs, built by submitComplaint; it stays empty when no photo
     * was added.
     */
    private String imageUrls = "";
    //是否可以提交
    private boolean canSubmit = false;
    //编辑框的上次的字
    private String lastText;
    /**
     * Grid index of the photo being picked or removed. It is read later in setImageUrl, after the
     * picker and the upload have finished.
     */
    private int imagePosition;
    //选好的图片选择器工具
    private PhotoPicker imagePicker = new PhotoPicker(this);
    //要上传的图片
    private List<UploadImage> images = new ArrayList<>();
    //标记来自于哪里-加号按钮，选择的图片，移除的图片
    private int imageAction;
    /**
     * Kept so that a dialog already showing can be dismissed before a new one is created.
     */
    private ConfirmDialog callDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("投诉维权");
        showRightTextButton("投诉热线", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
            }
        });
        //显示界面
        initView();
    }
    /**
     * 初始化界面
     */
    private void initView() {
        mWordCountTv.setText("0/150");
        mComplainReasonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    canSubmit = true;
                    mSubmitBt.setBackgroundResource(R.drawable.shape_green_circlecorner_two);
                } else {
                    canSubmit = false;
                    mSubmitBt.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);
                }
                // An edit that goes past 150 characters is rolled back to lastText, with the
                // cursor moved to the end. That setText runs the watcher again, which refreshes
                // the counter: pasting into 148 characters restores the 148-character text and
                // shows "148/150".
                if (s.length() > 150) {
                    mComplainReasonEt.setText(lastText);
                    mComplainReasonEt.setSelection(mComplainReasonEt.length());
                } else {
                    mWordCountTv.setText(s.length() + "/150");
                }
            }
        });
        //加号按钮的图片，不可以选择
        images.clear();
        UploadImage image = new UploadImage();
        image.isSelect = false;
        images.add(image);
        //适配器
        imageAdapter = new UploadImageAdapter(context, images);
        //对图片的管理
        imageAdapter.setAction(this);
        mUploadImageGv.setAdapter(imageAdapter);
        //投诉按钮的点击事件
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    submitComplaint();
                }
            }
        });
    }
    /**
     * 拨打维权热线
     */
    private void callService() {
        final Time now = new Time();
        now.setToNow();
        final int hour = now.hour;
        // Calls are offered only from 10:00 until 18:59 device local time; at 19:00, for example,
        // the user is told to submit online instead.
        if (hour >= 10 && hour < 19) {
            showCallDialog();
        } else {
            ToastUtils.show("抱歉，客服已下线，麻烦在线提交投诉！");
        }
    }
    private UploadImageAdapter imageAdapter;
    @Override
    public void uploadImage(int position) {
        imagePosition = position;
        //是否选择了图片
        if (images.get(position).isSelect) {
            imageAction = 1;
        } else {
            imageAction = 0;
        }
        //打开图片选择器
        imagePicker.pickPhoto();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so imageAction and imagePosition keep
        // their values.
        if (RESULT_OK != resultCode) {
            return;
        }
        handlePickerResult(requestCode, resultCode, data);
    }
    /**
     * 处理上传图片
     */
    private void handlePickerResult(int requestCode, int resultCode, Intent data) {
        imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(final File imageFile) {
                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("===" + imageFile.getPath());
                // The picked image is compressed into a file with a fixed name, tempImg.jpg, in
                // the temp cache directory, and that file is what gets uploaded.
                File tempFile = ImageCompressor.compress(imageFile.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                //上传图片
                String uploadImgDir = DownloadManager2.uploadImgDir;
                LogUtils.e("tempFile=" + tempFile);
                RequestParams params = new RequestParams();
                params.put("type", uploadImgDir);
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile,
                        params, new HttpCallback() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e("result=" + json);
                                String code = JsonResponseParser.getCode(json);
                                // Only code "0" updates the grid; any other code just closes the
                                // loading dialog without a message.
                                switch (code) {
                                    case "0":
                                        BusinessPic uploadImg = JsonResponseParser.parse(json, BusinessPic.class);
                                        //刷新数据
                                        setImageUrl(uploadImg.imgUrl);
                                        break;

                                    default:
                                        break;
                                }
                                ProgressDialogUtils.dismissLoading();
                            }

                            @Override
                            public void onError(Exception e) {
                                ProgressDialogUtils.dismissLoading();
                                ToastUtils.show("上传头像失败");
                            }
                        });
            }
        });
    }
    /**
     * 设置图片的链接
     */
    private void setImageUrl(String imgUrl) {
        // Case 0 appends a new placeholder while fewer than five entries exist, then turns the
        // tapped placeholder into a photo: [a, +] picked at 1 becomes [a, b, +]. At five entries
        // no placeholder is added, so the fifth photo fills the last slot. Case 2 first re-adds a
        // placeholder when the fifth slot holds a photo, so removing one leaves four photos plus
        // the add button.
        switch (imageAction) {
            case 0: //加号按钮
                if (images.size() < 5) {
                    addEmptyImage();
                }
                images.get(imagePosition).imageUrl = imgUrl;
                images.get(imagePosition).isSelect = true;
                break;
            case 1: //选择图片
                images.get(imagePosition).imageUrl = imgUrl;
                break;
            case 2: //移除图片
                if (images.size() == 5 && images.get(4).isSelect == true) {
                    addEmptyImage();
                }
                images.remove(imagePosition);
                break;
            default:
                break;
        }
        LogUtils.e("status=" + imageAction);
        LogUtils.e("position=" + imagePosition);
        // The adapter reads images directly, so it has to be notified after every change.
        imageAdapter.notifyDataSetChanged();
    }
    /**
     * 添加空图片
     */
    private void addEmptyImage() {
        UploadImage image = new UploadImage();
        image.isSelect = false;
        image.imageUrl = "";
        images.add(image);
    }
    /**
     * 显示拨打电话dialog
     */
    private void showCallDialog() {
        if (callDialog != null) {
            callDialog.dismiss();
        }
        callDialog = new ConfirmDialog(context);
        callDialog.setMessage("投诉电话：" + getServicePhone2());
        callDialog.setPositiveText("拨打");
        callDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //拨打电话
                ActivityLauncher.dialPhone(context, getServicePhone2());
                callDialog.dismiss();
            }
        });
        callDialog.show();
    }
    /**
     * 提交投诉
     */
    private void submitComplaint() {
        String content = mComplainReasonEt.getText().toString().trim();
        // With only one entry there is nothing to join, and imageUrls keeps its previous value.
        // Otherwise entry 0 starts the list, and later entries are added only if they hold a
        // photo, so [a, b, +] gives "a,b".
        if (images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                if (i == 0) {
                    imageUrls = images.get(0).imageUrl;
                } else {
                    if (images.get(i).isSelect == true) {
                        imageUrls = imageUrls + "," + images.get(i).imageUrl;
                    }
                }
            }
        }
        ProgressDialogUtils.showLoading(context);
        // The user id, the trimmed reason text and the comma-joined image URLs go out as
        // parameters of a signed GET URL.
        String url = ApiUrls.buildSignedUrl(ApiUrls.platformComplaintUrl, userId, content, imageUrls);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(json);
                // Only code "0" shows the success message and closes the screen; other codes leave
                // the screen open with no message.
                switch (code) {
                    case "0":
                        ToastUtils.show("投诉提交成功！");
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
    @Override
    public void deleteImage(int position) {
        imagePosition = position;
        // 移除图片
        imageAction = 2;
        setImageUrl("");
    }
    /**
     * 点击编辑框外部时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down outside the focused edit box, the keyboard is hidden and focus is
        // cleared, and then normal dispatch continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditTouch(v, event)) {
                KeyboardUtils.hideKeyboard(v);
                v.clearFocus();
            }
            return super.dispatchTouchEvent(event);
        }
        // Other events skip the touch-down check: the window gets them first, and onTouchEvent
        // only sees what the window leaves unhandled.
        if (getWindow().superDispatchTouchEvent(event))
            return true;
        return onTouchEvent(event);
    }
}
