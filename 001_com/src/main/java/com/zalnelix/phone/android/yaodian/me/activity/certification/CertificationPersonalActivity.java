/*
 * Collects a user's basic certification details (avatar, name, phone, sex, birthday, location, ID
 * number, ID photo and referee) and forwards them to the receivable-account screen. The form is
 * filled first, either from a CertificationInfo extra or from a server lookup;
 * fillCertificationInfo copies that data into the views and fields. Edits come back through
 * onActivityResult, either as text from EditNameActivity or as photos that are compressed and
 * uploaded. submit reads the views back into fields and validates them in a fixed order, may
 * verify the referee code on the server, and then packs everything into a PersonalInfo for
 * AccountReceivableActivity.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.EditNameActivity;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.me.entity.PersonalInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker.PhotoPickCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 基本信息认证页面
 */
public class CertificationPersonalActivity extends BaseActivity {

    /**
     * View references bound once in initView; the listeners, callbacks and fill/submit methods
     * read and write them.
     */
    private ImageView avatarView;
    private TextView nameView, phoneView, sexView, birthdayView, locationView;
    private TextView idcardView, refereeView, idCardChangeView, idCardExampleView;
    private ImageView idCardImageView;

    /**
     * Field values that submit copies from the views just before openAccountReceivable packs them.
     * avatarUrl is the exception: it is set by fillCertificationInfo or by a successful upload,
     * never read from a view.
     */
    private String avatarUrl;
    private String realname;
    private String phoneNumber;
    private String sex;
    private String birthday;
    private String location;
    private String idcard;
    private String referee;


    /**
     * Server URL of the uploaded or previously stored ID photo, not a local path. submit requires
     * it to be non-empty, and the example view opens it in the image viewer.
     */
    private String idCardUrl;

    /**
     * Records which photo the next pick is for: 1 for the avatar, 2 for the ID photo. It is set by
     * the click handlers and read later in the upload callback. At its initial -1 the upload goes
     * out with an empty type and neither URL is updated.
     */
    private int pickType = -1;

    private String selectedProvince = "", selectedCity = "";    // 所在地所选的省份、城市
    /**
     * The bank, Alipay and WeChat values are set only by fillCertificationInfo and are passed
     * through unchanged to the next screen. For a first-time applicant they stay "".
     */
    private String bankName = "";                               // 银行名称
    private String bankAccount = "";                            // 银行账号
    private String aliAccount = "";                             // 支付宝账号
    private String wxAccount = "";                              // 微信账号

    /**
     * Created as a field initializer with this activity, so the picker exists before onCreate.
     * onActivityResult hands every result to it.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);

    /**
     * Non-null once existing data has arrived from the intent or the server. While it is non-null,
     * a filled referee cannot be edited and submit skips referee verification.
     */
    private CertificationInfo certificationInfo;    // 认证信息

    /**
     * Parallel lists built by loadCityData: cityNames.get(i) holds the cities of
     * provinceNames.get(i). showAreaPicker relies on that index alignment.
     */
    private ArrayList<String> provinceNames = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<ArrayList<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_personal);
        showBackButton();
        showTitle("基本信息");
        initView();

    }


    /**
     * Binds views and wires every row to its editor, a dialog or the photo picker, then populates
     * the form. Existing data is used when it is present in the intent; otherwise it is requested
     * from the server.
     */
    private void initView() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);
        sexView = (TextView) findViewById(R.id.tv_sex);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        locationView = (TextView) findViewById(R.id.tv_location);
        idcardView = (TextView) findViewById(R.id.tv_idcard);
        refereeView = (TextView) findViewById(R.id.tv_referee);
        idCardExampleView = (TextView) findViewById(R.id.tv_big_1);
        idCardChangeView = (TextView) findViewById(R.id.tv_change_1);
        idCardImageView = (ImageView) findViewById(R.id.img_idcard);

        RelativeLayout avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);    // 点击头像
        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        RelativeLayout numberLayout = (RelativeLayout) findViewById(R.id.rl_number);
        RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        RelativeLayout birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        RelativeLayout locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
        RelativeLayout idcardLayout   = (RelativeLayout) findViewById(R.id.rl_idcard);
        final RelativeLayout topHintLayout = (RelativeLayout) findViewById(R.id.rl_top_hint);

        // Runs before any listener can fire, so the area picker already has its province and city
        // lists.
        loadCityData();
        // 点击头像
        avatarLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // pickType is assigned right after pickPhoto returns, and the chosen photo only
                // arrives later in onActivityResult, so the upload callback sees the right target.
                photoPicker.pickPhoto();
                pickType = 1;    // 选择头像
            }
        });

        // 点击姓名
        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, EditNameActivity.class);
                intent.putExtra("type", "name");
                // realname is assigned only in submit, so the current name is passed as content
                // only after a submit attempt.
                if(StringUtils.isNotEmpty(realname))
                    intent.putExtra("content", realname);
                startActivityForResult(intent, 1001);
            }
        });

        // 点击号码
        numberLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No current value is passed for the phone number, unlike the name and ID number
                // rows.
                Intent intent = new Intent(activity, EditNameActivity.class);
                intent.putExtra("type", "phoneNumber");
                startActivityForResult(intent, 1005);
            }
        });

        // 点击性别
        sexLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showSexDialog();
            }
        });

        // 点击生日
        birthdayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showBirthdayPicker();
            }
        });

        // 点击所在地选择器
        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPicker();
            }
        });

        // 点击身份证
        idcardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditNameActivity.class);
                intent.putExtra("type", "idcard");
                if(StringUtils.isNotEmpty(idcard))
                    intent.putExtra("content", idcard);
                startActivityForResult(intent, 1003);
            }
        });

        // 点击推荐人
        findViewById(R.id.rl_reference).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Example: when certification data was loaded and its referrer is "X", taps do
                // nothing. When no data was loaded, or the referrer text is empty, the editor
                // opens with request code 1004.
                if(certificationInfo == null || TextUtils.isEmpty(refereeView.getText().toString())) { // 没有已有认证信息或推荐人为空时,才能编辑推荐人信息
                    Intent intent = new Intent(context, EditNameActivity.class);
                    intent.putExtra("type", "reference");
                    startActivityForResult(intent, 1004);
                }
            }
        });

        // 点击上传身份证照片
        idCardImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.pickPhoto();
                pickType = 2;    // 选择身份证照片
            }
        });
        // Same action as tapping the ID image, so either control can replace the ID photo.
        idCardChangeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.pickPhoto();
                pickType = 2;    // 选择身份证照片
            }
        });
        idCardExampleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the image viewer with whatever idCardUrl currently holds; before any
                // upload or fill that is null.
                ActivityLauncher.showImage(activity, 0, idCardUrl);
            }
        });

        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the analytics event before validation, so it counts taps that fail
                // validation too.
                MobclickAgent.onEvent(activity, "clickAppleForKOLStep2");
                submit();
            }
        });
        // The hint banner stays hidden once the user has closed it, because the close handler
        // below stores true under this preference key.
        if (PrefsUtils.getBoolean2("TOP_HINT_BASIC_INFO", false)){
            topHintLayout.setVisibility(View.GONE);
        }else {
            topHintLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topHintLayout.setVisibility(View.GONE);
                PrefsUtils.putBoolean2("TOP_HINT_BASIC_INFO",true);
            }
        });

        // 加载已有的身份认证信息
        certificationInfo = (CertificationInfo) getIntent().getSerializableExtra("CertificationInfo");
        // An intent extra takes precedence, and no network request is made in that case.
        if(certificationInfo != null) {
            fillCertificationInfo();
        } else {
            loadCertificationInfo();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode != RESULT_OK) return;

        // 选择图片的回调
        photoPicker.handleResult(requestCode, resultCode, intent, new PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                LoadingDialog.showLoading(activity);
                LogUtils.e("===" + file.getPath());
                // Compresses into one fixed temp file, tempImg.jpg, in the cache directory, so
                // each pick overwrites the previous one. The loading dialog shown above is
                // dismissed in both upload callbacks.
                File tempFile = ImageCompressor.compress(file.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                String type = "";
                // Chooses the server folder from pickType. For any other value, type stays "".
                switch (pickType) {
                    case 1:
                        type = DownloadManager2.avatarFolder;    // 头像
                        break;
                    case 2:
                        type = DownloadManager2.uploadImgDir;    // 身份证封面照
                        break;
                }
                LogUtils.e("tempFile=" + tempFile);
                RequestParams params = new RequestParams();
                params.put("type", type);
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {

                        LogUtils.e("result=" + result);
                        String code = JsonResponseParser.getCode(result);
                        // Only code "0" updates a URL and image; any other code just closes the
                        // loading dialog, with no message.
                        switch (code) {
                            case "0":

                                BusinessPic businessPic = JsonResponseParser.parse(result, BusinessPic.class);
                                if(businessPic != null) {
                                    // pickType is read when the response arrives, not when the
                                    // upload started. A new pick made during the upload can
                                    // therefore redirect the result.
                                    if(pickType == 1) {
                                        avatarUrl = businessPic.imgUrl;
                                        LogUtils.e("avatarUrl=" + avatarUrl);
                                        ImageLoader2.load(avatarView, avatarUrl);
                                    } else if(pickType == 2) {
                                        idCardUrl = businessPic.imgUrl;
                                        LogUtils.e("idCardUrl=" + idCardUrl);
                                        ImageLoader2.load(idCardImageView, idCardUrl);

                                    }
                                }
                                break;
                        }

                        LoadingDialog.dismissLoading();
                    }

                    @Override
                    public void onError(Exception ex) {
                        LoadingDialog.dismissLoading();
                        // The same message is shown for avatar and ID photo uploads alike.
                        MessageToast.show("上传头像失败");
                    }
                });
            }
        });

        // Each editor returns its text in the "name" extra regardless of which field was edited.
        if(requestCode == 1001) {
            String result = intent.getStringExtra("name");
            nameView.setText(result);
        }

        if(requestCode == 1002) {    // 所在地
            String result = intent.getStringExtra("name");
            locationView.setText(result);
        }

        if(requestCode == 1003) {    // 身份证
            String result = intent.getStringExtra("name");
            idcardView.setText(result);
        }

        if(requestCode == 1004) {    // 推荐人
            String result = intent.getStringExtra("name");
            refereeView.setText(result);
        }

        if(requestCode == 1005) {    // 手机号码
            String result = intent.getStringExtra("name");
            phoneView.setText(result);
        }
    }


    /**
     * Left-pads values below 10 with one zero, giving the MM and DD parts of a birthday. Example:
     * 3 gives "03" and 12 gives "12".
     */
    private String formatTwoDigits(int i) {
        if(i < 10) {
            return "0" + String.valueOf(i);
        } else {
            return String.valueOf(i);
        }
    }

    /**
     * 加载城市数据
     */
    private void loadCityData() {
        // The city list is JSON stored in a string resource and is parsed with the same response
        // parser as server replies. If the success check or the parse fails, both lists stay
        // empty.
        String city = getResources().getString(R.string.city_list);
        LogUtils.e("city:" + city);
        if (JsonResponseParser.isSuccess(city)){
            LogUtils.e("city:" + city);
            BankAddressEntity bankAddressEntity = JsonResponseParser.parse(city,BankAddressEntity.class);
            if (bankAddressEntity!= null && bankAddressEntity.getProvinceList().size()>0){
                LogUtils.e("city:" + city);
                // Province i and its city list are appended in the same iteration, which keeps
                // provinceNames and cityNames aligned by index.
                for (int i = 0; i < bankAddressEntity.getProvinceList().size(); i++) {
                    provinceNames.add(bankAddressEntity.getProvinceList().get(i).getProvinceName());
                    ArrayList<String> tempCityNames = new ArrayList<String>();
                    for (int j = 0; j < bankAddressEntity.getProvinceList().get(i).getCityList().size(); j++) {
                        tempCityNames.add(bankAddressEntity.getProvinceList().get(i).getCityList().get(j).getCityName());
                    }
                    cityNames.add(tempCityNames);
                }
            }
        }
    }


    /**
     * 加载已有的身份认证信息
     */
    private void loadCertificationInfo() {
        // Requests the existing certification data with a signed URL built from userId and the
        // fixed argument "4".
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCertReviewStatusUrl, userId, "4");
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {

                LoadingDialog.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" fills the form. Any other code leaves certificationInfo null, so
                // the page behaves as a first-time application.
                switch (code) {
                    case "0":    // 之前已经填写了身份信息,做为修改认证的请求
                        certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);
                        if(certificationInfo != null) {
                            fillCertificationInfo();
                        }
                        break;
                }

            }
            @Override
            public void onError(Exception ex) {
                LoadingDialog.dismissLoading();
                ex.printStackTrace();
            }
        });
    }


    /**
     * 校验填写的信息,通过后跳转至收款账户页面;
     * 校验失败,则不跳转
     */
    private void submit() {
        // Checks run in screen order and stop at the first failure, each with its own toast.
        // Nothing is submitted to the server here.
        if(StringUtils.isEmpty(avatarUrl)) {
            MessageToast.show("请选择头像");
            return;
        }
        realname    = nameView.getText().toString();
        if(StringUtils.isEmpty(realname)) {
            MessageToast.show("请输入姓名");
            return;
        }
        phoneNumber = phoneView.getText().toString();
        if(StringUtils.isEmpty(phoneNumber)) {
            MessageToast.show("请输入手机号");
            return;
        }
        // Maps the displayed sex to the stored code: "男" gives "1", "女" gives "0", and everything
        // else gives "3". That includes "保密" and an empty text; the emptiness check below then
        // rejects the empty case.
        switch (sexView.getText().toString()) {
            case "男":
                sex = "1";
                break;
            case "女":
                sex = "0";
                break;
            default:
                sex = "3";
                break;
        }

        if(StringUtils.isEmpty(sexView.getText().toString())) {
            MessageToast.show("请选择性别");
            return;
        }
        birthday    = birthdayView.getText().toString();
        if(StringUtils.isEmpty(birthday)) {
            MessageToast.show("请选择生日");
            return;
        }
        location    = locationView.getText().toString();
        if(StringUtils.isEmpty(location)) {
            MessageToast.show("请选择所在地");
            return;
        }
        idcard      = idcardView.getText().toString();
        if(StringUtils.isEmpty(idcard)) {
            MessageToast.show("请输入身份证号码");
            return;
        }
        if(StringUtils.isEmpty(idCardUrl)) {
            MessageToast.show("请上传身份证照片");
            return;
        }
        // Trimmed, so a referee made only of spaces counts as empty and skips verification.
        referee = refereeView.getText().toString().trim();
        LogUtils.e("code=" + referee);
        LogUtils.e("length" + referee.length());
        // Example: a new applicant with referee "A1" goes through verifyReferee first. An
        // applicant with loaded data, or with no referee, goes straight to the next screen.
        if(certificationInfo == null && !StringUtils.isEmpty(referee)) {
            verifyReferee(referee);
        } else {
            openAccountReceivable();
        }
    }


    /**
     *  填充已有的身份信息数据
     */
    private void fillCertificationInfo() {
        // Copies the stored values into both the views and the URL and account fields. Afterwards
        // submit passes its avatar and ID photo checks without a new upload.
        ImageLoaderUtil.displayImageWithIds(context, avatarView, certificationInfo.userCertInfo.avatar, R.drawable.icon_userphoto_default_30, R.drawable.icon_userphoto_default_30);
        avatarUrl = certificationInfo.userCertInfo.avatar;
        nameView.setText(certificationInfo.userCertInfo.realname);
        idcardView.setText(certificationInfo.userCertInfo.idCode);
        refereeView.setText(certificationInfo.userCertInfo.referrer);
        birthdayView.setText(certificationInfo.userCertInfo.birthday);
        locationView.setText(certificationInfo.userCertInfo.workplace);
        phoneView.setText(certificationInfo.userCertInfo.cellphone);
        // "1" is shown as "男", "3" as "保密", and any other stored value as "女".
        sexView.setText("1".equals(certificationInfo.userCertInfo.sex) ? "男" : "3".equals(certificationInfo.userCertInfo.sex) ? "保密" : "女");

        ImageLoaderUtil.displayImageWithIds(context, idCardImageView, certificationInfo.userCertInfo.idCodePhoto, R.drawable.icon_default, R.drawable.icon_default);

        idCardUrl = certificationInfo.userCertInfo.idCodePhoto;
        // These account values are not shown on this screen; they are kept only to forward to
        // AccountReceivableActivity.
        bankName = certificationInfo.userCertInfo.bankName;
        bankAccount = certificationInfo.userCertInfo.account;
        aliAccount = certificationInfo.userCertInfo.aliAccount;
        wxAccount = certificationInfo.userCertInfo.wxAccount;
    }


    /**
     * 显示出生日期的选择器
     */
    private void showBirthdayPicker() {
        // Starts the picker at the date already shown, or at the default from DateUtils2 when the
        // row is empty.
        final Calendar calendar;
        String birthdayText = birthdayView.getText().toString();
        if(TextUtils.isEmpty(birthdayText)) {
            calendar = DateUtils2.calendarFrom1990();
        } else {
            calendar = DateUtils2.parseCalendar(birthdayText);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rootView = getLayoutInflater().inflate(R.layout.date_dialog, null);
        final DatePicker datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
        // 取消键盘状态下、点击弹出更改日期
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS) ;
        datePicker.setCalendarViewShown(false);
        // A null listener: the chosen date is read only when the positive button is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        builder.setView(rootView);
        builder.setTitle("选择日期");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Rejects dates after today by comparing year, then month, then day. Example: if
                // today is in month index 5, a pick in the same year with month index 6 is
                // rejected. A pick of today itself is accepted.
                int yearNow = datePicker.getYear();
                int monthNow = datePicker.getMonth();
                int dayNow = datePicker.getDayOfMonth();
                Calendar calendar1 = Calendar.getInstance();
                int  yearPrefer = calendar1.get(Calendar.YEAR);
                int monthPrefer = calendar1.get(Calendar.MONTH);
                int dayPrefer = calendar1.get(Calendar.DATE);

                if (yearNow>calendar1.get(Calendar.YEAR)){
                    MessageToast.show("出生日期不能大于当前时间");
                    // Rejected picks pass false to FormatUtils.setDialogShowing and leave the
                    // birthday unchanged; accepted picks pass true.
                    FormatUtils.setDialogShowing(dialog,false);
                } else if (yearNow == yearPrefer){
                    if (monthNow>monthPrefer){
                        MessageToast.show("出生日期不能大于当前时间");
                        FormatUtils.setDialogShowing(dialog,false);
                    } else if (monthNow == monthPrefer){
                        if (dayNow>dayPrefer){
                            MessageToast.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog,false);
                        } else {
                            FormatUtils.setDialogShowing(dialog,true);
                            // DatePicker months are 0-based, hence the +1. Example: year 2000,
                            // month index 2, day 5 gives "2000-03-05".
                            birthday = datePicker.getYear() + "-" + formatTwoDigits(datePicker.getMonth() + 1) + "-" + formatTwoDigits(datePicker.getDayOfMonth());
                            birthdayView.setText(birthday);
                        }
                    } else {
                        FormatUtils.setDialogShowing(dialog,true);
                        birthday = datePicker.getYear() + "-" + formatTwoDigits(datePicker.getMonth() + 1) + "-" + formatTwoDigits(datePicker.getDayOfMonth());
                        birthdayView.setText(birthday);
                    }
                } else {
                    FormatUtils.setDialogShowing(dialog,true);
                    birthday = datePicker.getYear() + "-" + formatTwoDigits(datePicker.getMonth() + 1) + "-" + formatTwoDigits(datePicker.getDayOfMonth());
                    birthdayView.setText(birthday);
                }


            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also passes true, the same value used for accepted dates.
                FormatUtils.setDialogShowing(dialog,true);
            }
        });
        AlertDialog bird = builder.create();
        bird.show();
    }

    /**
     * 显示地区选择器
     */
    private void showAreaPicker() {
        // A new picker is built on every tap. It uses linked wheels, so the city wheel follows the
        // chosen province.
        final OptionsPickerView pvOptions = new OptionsPickerView(activity);

        pvOptions.setPicker(provinceNames, cityNames, true);
        pvOptions.setTitle("选择地区");
        pvOptions.setCyclic(true);
        pvOptions.setCancelable(false);
        // Both wheels start at index 1, the second entry.
        pvOptions.setSelectOptions(1, 1);
        pvOptions.setOnOptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Indexes the parallel lists with the selected wheel positions, producing
                // "Province-City" text, which submit later reads back as location.
                selectedProvince = provinceNames.get(options1);
                selectedCity = cityNames.get(options1).get(option2);
                locationView.setText(selectedProvince + "-" + selectedCity);
            }
        });

        pvOptions.show();
    }

    /**
     * 显示选择性别的对话框
     */
    private void showSexDialog() {
        // A full-width dialog pinned to the bottom of the screen. Each choice writes display text
        // into sexView, and submit later maps that text to a code.
        final Dialog dialog = new Dialog(activity, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.pubblico_select_sex);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(lp);

        /** 女 */
        window.getDecorView().findViewById(R.id.take_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sexView.setText("女");
                dialog.dismiss();
            }
        });

        /** 男 */
        window.getDecorView().findViewById(R.id.toAlbum).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sexView.setText("男");
                dialog.dismiss();
            }
        });

        /** 性别保密 */
        window.getDecorView().findViewById(R.id.tv_secret).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sexView.setText("保密");
                dialog.dismiss();
            }
        });

        /** 取消 */
        window.getDecorView().findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 打开收款账户页面
     */
    private void openAccountReceivable() {
        // Relies on submit having just copied the current view values into the fields. The fields
        // keep whatever an earlier fill or submit left there.
        PersonalInfo personalInfo = new PersonalInfo();
        personalInfo.avatarUrl = avatarUrl;
        personalInfo.realname = realname;
        personalInfo.phoneNumber = phoneNumber;
        personalInfo.sex = sex;
        personalInfo.birthday = birthday;
        personalInfo.location = location;
        personalInfo.idcard = idcard;
        personalInfo.referee = referee;

        personalInfo.idCardUrl = idCardUrl;
        personalInfo.bankName = bankName;
        personalInfo.bankNumber = bankAccount;
        personalInfo.alipay = aliAccount;
        personalInfo.wechat = wxAccount;

        // Started without a request code, so this screen stays on the back stack and no result
        // comes back.
        Intent intent = new Intent(activity, AccountReceivableActivity.class);
        intent.putExtra("PersonalInfo", personalInfo);
        startActivity(intent);
    }


    /**
     * 验证推荐人
     */
    private void verifyReferee(String refereeCode) {

        LogUtils.e("code=" + refereeCode);
        LogUtils.e("length" + refereeCode.length());

        // Sends the trimmed referee code inside a signed URL built with userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.certAreaCodeVerifyUrl, userId, refereeCode);
        LogUtils.e("url=" + url);
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" lets the user proceed. Any other code shows an error toast and
                // stays on this screen.
                switch (code) {
                    case "0":
                        openAccountReceivable();
                        break;
                    default:
                        MessageToast.show("推荐码有误！");
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                // A network failure only closes the loading dialog; the user is not told and does
                // not move on.
                ex.printStackTrace();
                LoadingDialog.dismissLoading();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking that onResume starts under the same page name, so the two calls
        // stay paired.
        AnalyticsTracker.endPageTracking(activity, "认证基本信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "认证基本信息");
    }
}
