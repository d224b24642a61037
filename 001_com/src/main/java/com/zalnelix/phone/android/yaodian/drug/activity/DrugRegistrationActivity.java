/*
 * Collects a missing-drug registration: goods text capped at 200 characters, a contact phone
 * prefilled from preferences, an optional name, an optional arrival date and up to three photos,
 * then sends them all in one signed GET request. Each photo slot goes through the picker,
 * onActivityResult, compression and upload. The returned image URL is kept in that slot's string
 * field and shown with a delete button. pickedImageIndex is the shared state that ties a pick to
 * the slot its upload result fills. The submit and hotline buttons log an analytics event before
 * acting.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 缺药登记 page
 */
public class DrugRegistrationActivity extends BaseActivity {

    @BindView(R.id.tv_word_count)
    TextView mWordCountTv;
    @BindView(R.id.tv_arrival_time)
    TextView mArrivalTimeTv;
    @BindView(R.id.et_goods_info)
    EditText mGoodsInfoEt;
    @BindView(R.id.et_phone)
    EditText mPhineEt;
    @BindView(R.id.et_name)
    EditText mNameEt;
    @BindView(R.id.bt_call)
    Button mCallBt;

    //缺药图片
    @BindView(R.id.iv_goods_image_one)
    ImageView mImageOneIv;
    @BindView(R.id.iv_goods_image_two)
    ImageView mImageTwoIv;
    @BindView(R.id.iv_goods_image_three)
    ImageView mImageThreeIv;
    @BindView(R.id.iv_delete_one)
    ImageView mDeleteOneIv;
    @BindView(R.id.iv_delete_two)
    ImageView mDeleteTwoIv;
    @BindView(R.id.iv_delete_three)
    ImageView mDeleteThreeIv;

    /**
     * Slot (0, 1 or 2) whose picker was opened last, read when an upload succeeds to choose the
     * URL field and image view to fill. The starting -1 matches no case, so an upload result with
     * no slot chosen is dropped.
     */
    private int pickedImageIndex = -1;
    /**
     * Text as it stood before the latest edit, restored when an edit pushes the content past 200
     * characters.
     */
    private String lastGoodsText;
    private ConfirmDialog callDialog;
    /**
     * Last confirmed picker values; month is zero-based as DatePicker returns it, so it is shifted
     * by one before display and sending.
     */
    private int year, month, dayOfMonth;

    /**
     * Sent as the arrival-time parameter and stays empty until a date is confirmed. It has no zero
     * padding: month index 2 and day 5 end the string with "-3-5".
     */
    private String arrivalDate = "";
    /**
     * Uploaded URL per photo slot. An empty string means the slot has no image, and
     * submitRegistration skips empty slots when joining.
     */
    private String imageUrlOne = "";
    private String imageUrlTwo = "";
    private String imageUrlThree = "";

    /**
     * Built at field initialisation with this activity; its results arrive through
     * onActivityResult and handlePickerResult.
     */
    private PhotoPicker imagePicker = new PhotoPicker(this);

    private void initView() {
        mWordCountTv.setText("0/200");
        mPhineEt.setText(PrefsUtils.getString2("pref_user_phone"));
        mGoodsInfoEt.requestFocus();

        mGoodsInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before each change, used below to undo an edit that
                // overflows the limit.
                lastGoodsText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit that would exceed 200 characters is rejected whole, not truncated:
                // pasting 50 characters into 180 restores the 180. The restoring setText runs this
                // watcher again, and that pass updates the counter. The cursor is moved to the end
                // because setText resets it.
                if (s.length() > 200) {
                    mGoodsInfoEt.setText(lastGoodsText);
                    mGoodsInfoEt.setSelection(mGoodsInfoEt.length());
                } else {
                    mWordCountTv.setText(s.length() + "/200");
                }
            }
        });

        // Each slot records its index so the later upload result lands in the matching image view
        // and URL field.
        findViewById(R.id.rl_goods_image_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickPhoto();
                pickedImageIndex = 0;
            }
        });

        findViewById(R.id.rl_goods_image_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickPhoto();
                pickedImageIndex = 1;
            }
        });

        findViewById(R.id.rl_goods_image_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickPhoto();
                pickedImageIndex = 2;
            }
        });

        // Deleting restores the add icon, hides the delete button and clears the URL, so this
        // photo is no longer sent on submit.
        findViewById(R.id.iv_delete_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageOneIv.setImageResource(R.drawable.icon_add_img);
                mDeleteOneIv.setVisibility(View.GONE);
                imageUrlOne="";
            }
        });

        findViewById(R.id.iv_delete_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageTwoIv.setImageResource(R.drawable.icon_add_img);
                mDeleteTwoIv.setVisibility(View.GONE);
                imageUrlTwo="";
            }
        });

        findViewById(R.id.iv_delete_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageThreeIv.setImageResource(R.drawable.icon_add_img);
                mDeleteThreeIv.setVisibility(View.GONE);
                imageUrlThree="";
            }
        });


        findViewById(R.id.ll_arrival_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // The button label and the dial dialog both take their number from getServicePhone2, so
        // they show the same value.
        mCallBt.setText("拨打客服热线：" + getServicePhone2());
        findViewById(R.id.bt_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickDrugregistrationdial");
                showCallDialog(getServicePhone2());
            }
        });

        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickDrugregistrationsubmit");
                submitRegistration();
            }
        });
    }

    /**
     * On ACTION_DOWN, when isOutsideEditTouch holds for the focused view, hides the soft keyboard
     * and clears focus, then dispatches as usual. Other actions go to the window first and fall
     * back to onTouchEvent when nothing in the view tree consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditTouch(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
        // Cancelled or failed picks return here, so the picker only ever handles RESULT_OK
        // results.
        if (resultCode != RESULT_OK) {
            return;
        }
        this.handlePickerResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_registration);
        // Binding must follow setContentView, because the views are looked up in that layout, and
        // precede initView, which uses them.
        ButterKnife.bind(this);
        showTitle("缺药登记");
        showBackButton();
        initView();
    }

    /**
     * 时间选择器
     */
    private void showDatePicker() {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View linearLayout = inflater.inflate(R.layout.date_dialog, null);
        final DatePicker datePicker = (DatePicker) linearLayout.findViewById(R.id.date_picker);
        // Keeps the picker's child views from taking focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);

        // When a date was already chosen, the picker opens on it by parsing the label of the form
        // Y年M月D日. The number before 年 is the year, the one between 年 and 月 minus one is the
        // zero-based month (label 3 gives index 2), and the one between 月 and 日 is the day.
        String arrivalText = mArrivalTimeTv.getText().toString();
        if (!TextUtils.isEmpty(arrivalText)) {
            datePicker.init(Integer.parseInt(arrivalText.substring(0, arrivalText.indexOf("年"))),
                    Integer.parseInt(arrivalText.substring(arrivalText.indexOf("年") + 1, arrivalText.indexOf("月"))) - 1,
                    Integer.parseInt(arrivalText.substring(arrivalText.indexOf("月") + 1, arrivalText.indexOf("日"))), null);
        }
        // The earliest selectable day is the current time parsed back to millis, so past days
        // cannot be picked.
        datePicker.setMinDate(DateUtils2.parseDateMillis(DateUtils2.currentDateMinute()));
        datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));//时间的最大值
        builder.setView(linearLayout);
        builder.setTitle("选择日期");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                year = datePicker.getYear();
                month = datePicker.getMonth();
                dayOfMonth = datePicker.getDayOfMonth();
                FormatUtils.setDialogShowing(dialog, true);
                // Label and arrivalDate are both built from the same picker values, so the shown
                // date and the sent date agree.
                mArrivalTimeTv.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                arrivalDate = year + "-" + (month + 1) + "-" + dayOfMonth;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FormatUtils.setDialogShowing(dialog, true);
            }
        });
        builder.create().show();
    }


    /**
     * 提交数据
     */
    private void submitRegistration() {
        String goodsInfo = mGoodsInfoEt.getText().toString();
        String phone = mPhineEt.getText().toString();
        String name = mNameEt.getText().toString();
        String arrivalTime = arrivalDate;

        // Joins non-empty slot URLs with commas in slot order, without leading or doubled commas.
        // With only slots two and three filled, URLs B and C give "B,C"; with none filled the
        // result is empty.
        String imageUrl = imageUrlOne;
        if (!TextUtils.isEmpty(imageUrlTwo)) {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = imageUrlTwo;
            } else {
                imageUrl += "," + imageUrlTwo;
            }
        }
        if (!TextUtils.isEmpty(imageUrlThree)) {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = imageUrlThree;
            } else {
                imageUrl += "," + imageUrlThree;
            }
        }

        // Goods info and phone are the only required fields; name, arrival date and images may be
        // empty strings.
        if (TextUtils.isEmpty(goodsInfo)) {
            ToastUtils.show("请输入商品信息！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入联系电话！");
            return;
        }
        // All values go into the signed URL of a GET request, which is logged before sending.
        String url = ApiUrls.buildSignedUrl(ApiUrls.lackDrugAddUrl, goodsInfo, phone, imageUrl, name, arrivalTime);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                // Code "0" opens the success page. Any other code shows the server's message and
                // leaves the form as it was.
                switch (code) {
                    case "0":
                        navigateTo(SubmitSuccessActivity.class);
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 显示拨号对话框
     */
    private void showCallDialog(final String phone) {
        // An earlier dialog is dismissed first, so repeated taps leave only one on screen.
        if (callDialog != null) {
            callDialog.dismiss();
        }
        callDialog = new ConfirmDialog(context);
        callDialog.setMessage((CharSequence) ("拨打客服热线：" + phone));
        callDialog.setPositiveText("拨打");
        callDialog.setOnPositiveClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialling is skipped for an empty number, but the dialog still closes.
                if (!StringUtils.isEmpty(phone))
                    ActivityLauncher.dialPhone(context, phone);
                callDialog.dismiss();
            }
        });
        callDialog.show();
    }

    private void showView(View lv) {
        lv.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the result to imagePicker. For a picked file it shows a loading dialog, compresses the
     * image and uploads it with type uploadImg, then fills the slot chosen by pickedImageIndex.
     */
    private void handlePickerResult(int requestCode, int resultCode, Intent data) {
        imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("===" + file.getPath());

                // The compressed copy is written to one fixed temp file in the cache directory, so
                // each pick overwrites the previous copy.
                File tempFile = ImageCompressor.compress(file.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                LogUtils.e("tempFile=" + tempFile);

                RequestParams params = new RequestParams();
                params.put("type", "uploadImg");
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e("responseInfo=" + response);
                        ProgressDialogUtils.dismissLoading();
                        String code = JsonResponseParser.getCode(response);
                        // Only code "0" changes state: its imgUrl goes into the slot that
                        // pickedImageIndex names when the response arrives. Other codes just close
                        // the loading dialog and show no message.
                        switch (code) {
                            case "0":
                                BusinessPic businessPic = JsonResponseParser.parse(response, BusinessPic.class);
                                switch (pickedImageIndex) {
                                    case 0:
                                        imageUrlOne = businessPic.imgUrl;
                                        loadImage(mImageOneIv, imageUrlOne, mDeleteOneIv);
                                        break;
                                    case 1:
                                        imageUrlTwo = businessPic.imgUrl;
                                        loadImage(mImageTwoIv, imageUrlTwo, mDeleteTwoIv);
                                        break;
                                    case 2:
                                        imageUrlThree = businessPic.imgUrl;
                                        loadImage(mImageThreeIv, imageUrlThree, mDeleteThreeIv);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed upload leaves the slot's URL and image as they were.
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("上传失败");
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Shows the uploaded image, with the add icon as both placeholder and error image. The delete
     * button appears only once the image is ready. Returning false from both callbacks leaves
     * Glide's default handling in place.
     */
    private void loadImage(ImageView imageIv, String imgUrl, final View deleteView) {

        ImageLoader2.loadWithPlaceholderErrorListener(imageIv, imgUrl,
                R.drawable.icon_add_img,
                R.drawable.icon_add_img, new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {

                        showView(deleteView);
                        return false;
                    }
                });

    }
}
