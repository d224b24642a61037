/*
 * Lets the user create or edit a delivery address (receiver name, phone, a picked location with
 * coordinates, a region and a free-text detail) and sends it to the server. Starting values come
 * from intent extras in edit mode, or from LocationHelper when a new address should start at the
 * current position. Two child screens, opened with request codes 1110 and 1111, report the region
 * and the location back through onActivityResult. The save button checks the fields and calls
 * saveAddress. Its SubmitCallback either finishes with RESULT_OK or, on code "49", asks for
 * confirmation and resends with the update flag set to "1". The nested listener, callback and
 * timer task classes are static and reach the screen only through the reference passed to them.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.util.HistoryStore;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields set in onCreate and onActivityResult are read later by the save path, so street, lat, lng
 * and city must already hold the chosen place when saving; street is the only one of them the save
 * button checks.
 */
public class AddAdressActivity extends BaseActivity {

    /**
     * 姓名输入框
     */
    EditText nameEdit;

    /**
     * 电话号码输入框
     */
    AutoCompleteTextView phoneEdit;

    /**
     * 收货人姓名
     */
    private String name;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 地址
     */
    private String address;
    /**
     * 选中位置
     */
    private String location;
    /**
     * 详细地址
     */
    private String detail;
    /**
     * 详细地址输入框
     */
    EditText detailEdit;
    /**
     * 位置（街道）
     */
    String street;

    /**
     * 选中位置
     */
    private LinearLayout locationLayout;

    /**
     * 详细位置
     */
    private LinearLayout addressLayout;

    /**
     * 位置文本
     */
    TextView locationText;

    /**
     * 详细位置文本
     */
    private TextView addressText;

    /**
     * 纬度
     */
    private String lat;

    /**
     * 经度
     */
    private String lng;

    /**
     * 是否为编辑收货地址
     */
    private boolean isEdit;

    /**
     * 是否使用当前位置创建
     */
    private boolean useCurrentLocation;

    /**
     * 地址id
     */
    private String addressId;

    /**
     * 联系人
     */
    String contactName;

    /**
     * 全地址
     */
    String fullAddress;

    /**
     * 附加信息
     */
    String remark;

    /**
     * Detail text trimmed from detailEdit when save is pressed, sent as its own argument of the
     * save request.
     */
    String extraInfo;

    /**
     * 药店id
     */
    private String storeId = "";

    /**
     * Phone suggestions for phoneEdit, built once in initViews from the stored history and capped
     * at ten entries.
     */
    private ArrayAdapter<String> historyAdapter;

    /**
     * 城市名称
     */
    private String city = "";

    /**
     * Last location text returned by the address search; it is copied into street, which is the
     * value that gets sent.
     */
    private String addressDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // Both flags default to false when the caller passes no extra, so a bare intent opens an
        // empty new-address screen.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        useCurrentLocation = getIntent().getBooleanExtra("current_location", false);;
        //编辑收货地址
        if (isEdit) {
            showTitle("编辑地址");
            //收货人姓名
            name = getIntent().getStringExtra("strName");
            //手机号
            phone = getIntent().getStringExtra("strPhone");
            //选中位置
            location = getIntent().getStringExtra("strLocation");
            //地址
            address = getIntent().getStringExtra("strAddress");
            //详细地址
            detail = getIntent().getStringExtra("strDetail");
            // These come only from extras; a missing extra leaves the field null, and the location
            // search later treats a null city like an empty one.
            street = getIntent().getStringExtra("street");
            addressId = getIntent().getStringExtra("addressId");
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");
            city = getIntent().getStringExtra("choosedCity");
        } else {
            showTitle("新建地址");
            if (useCurrentLocation) {
                // Province, city and district are joined with no separator; address and street
                // both take the street, so the region row and location row show the same text
                // until the user changes one.
                location = LocationHelper.getProvince() + LocationHelper.getCity() + LocationHelper.getDistrict();
                street = LocationHelper.getStreet();
                lat = String.valueOf(LocationHelper.getLatitude());
                lng = String.valueOf(LocationHelper.getLongitude());
                city = String.valueOf(LocationHelper.getCity());
                address = LocationHelper.getStreet();
            }
            // storeId keeps its "" default unless a non-empty id is passed; in edit mode it is
            // never read from the intent and stays "".
            if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
                storeId = getIntent().getStringExtra("storeId");
            }
        }

        showBackButton();

        // initViews fills the views from isEdit, useCurrentLocation and the fields above, so those
        // must be set before this call.
        initViews();


    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        // Only a new address requests focus and the keyboard; edit mode opens without moving focus
        // to the name.
        if(!isEdit) focusEditText(nameEdit);
        phoneEdit = (AutoCompleteTextView) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        locationText = (TextView) findViewById(R.id.tv_location);
        addressText = (TextView) findViewById(R.id.tv_address);
        showRightTextButton("保存", new SaveClickListener(this));
        // The stored history is split on commas and each piece becomes one suggestion.
        String[] phoneNumbers = HistoryStore.getHistory(context).split(",");
        historyAdapter =
                new ArrayAdapter<String>(this, R.layout.address_history, R.id.textview1, phoneNumbers);
        // Example: with 12 stored entries the first 10 are copied into a new array and the adapter
        // is rebuilt from them; 10 or fewer are used as they are.
        if (phoneNumbers.length > 10) { // 最多显示10个
            String[] newPhoneNumbers = new String[10];
            System.arraycopy(phoneNumbers, 0, newPhoneNumbers, 0, newPhoneNumbers.length);
            historyAdapter = new ArrayAdapter<String>(this, R.layout.address_history, R.id.textview1, newPhoneNumbers);
        }

        phoneEdit.setAdapter(historyAdapter);
        //地理位置
        locationLayout.setOnClickListener(new LocationClickListener2(this));
        addressLayout.setOnClickListener(new AddressClickListener(this));
        //填充数据
        if (isEdit) {
            nameEdit.setText(name);
            phoneEdit.setText(phone);
            detailEdit.setText(detail);
            locationText.setText(street);
            addressText.setText(address);
        }
        if (useCurrentLocation) {
            locationText.setText(street);
            addressText.setText(address);
        }
    }

    /**
     * 保存收货地址
     */
    private void saveAddress(boolean isUpdateComplete) {
        boolean connected = NetworkUtils.isNetworkAvailable(AddAdressActivity.this);
        // With no network only a toast is shown, nothing is sent and the loading dialog is never
        // opened.
        if (!connected) {
            ToastUtils.showShort("网络不好，请重试");
        } else {
            // fullAddress here carries the trimmed phone and extraInfo the detail;
            // isUpdateComplete becomes "1" only on the resend after the out-of-range prompt and
            // "0" on the first try.
            String url = ApiUrls.buildSignedUrl(ApiUrls.SAVE_ADDRESS, userId, contactName, fullAddress, street, extraInfo,
                    addressId, lat, lng, storeId, isUpdateComplete ? "1" : "0", city);
            LogUtils.e("===url==" + url);
            // History is saved before the request goes out, so the phone is offered again even if
            // the save fails.
            HistoryStore.saveHistory(context, fullAddress);
            // This loading dialog is dismissed by SubmitCallback in both onSuccess and onError.
            LoadingDialog.showLoading(context);
            HttpClient2.get2(url, new SubmitCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1110 comes from ChooseCityActivity; only the region text and detail field are
        // cleared, while data, city, street and the coordinates are left as they were.
        if (resultCode == RESULT_OK && requestCode == 1110) {
            //选择城市后清空地址和详细地址
            LogUtils.w("选择城市ok========");
            addressText.setText("");
            detailEdit.setText("");
        }
        // Request 1111 comes from SearchAddressActivity; it sets street, which SaveClickListener
        // requires to be non-empty, and replaces the coordinates and city used by the next save
        // and search.
        if (resultCode == RESULT_OK && requestCode == 1111) {
            addressDetail = data.getStringExtra("addressDetail");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            city = data.getStringExtra("choosedCity");
            LogUtils.w("addressDetail=====" + addressDetail);
            street = addressDetail;
            locationText.setText(addressDetail);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Start and end calls share the same page name, so each visible period is tracked as one
        // page view.
        AnalyticsTracker.endPageTracking(context, "添加地址");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(context, "添加地址");
    }

    /**
     * Returns true only when the characters pass and the GBK length is 3 to 15 bytes; each failure
     * shows its own toast and returns false.
     */
    private boolean checkName(String name) {
        boolean check = false;
        if (!hasValidNameChars(name)) {
            ToastUtils.showShort("姓名不能含有特殊符号和数字");
        } else {
            try {
                // In GBK each Chinese character takes 2 bytes and each Latin letter 1: two
                // characters give 4 and pass, one gives 2 and fails, eight give 16 and fail, "Li"
                // gives 2 and fails. An empty name passes the pattern but fails here with 0.
                int length = name.getBytes("GBK").length;
                LogUtils.w("length:======" + length);
                if (length < 3 || length > 15) {
                    ToastUtils.showShort("请输入正确姓名");
                    return check;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            check = true;
        }
        return check;
    }

    private boolean hasValidNameChars(String name) {
        // The pattern allows any mix of Chinese characters, whitespace and Latin letters,
        // including empty input; a single digit or punctuation mark makes matches() false.
        Pattern pattern = Pattern.compile("([\\u4e00-\\u9fa5]*\\s*[a-zA-Z]*)*");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public void focusEditText(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            // Puts the cursor after any existing text.
            editText.setSelection(editText.getText().toString().length());
            // The keyboard is opened 500 ms later through the timer branch of showKeyboard.
            showKeyboard(editText, true, 500);
        }
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard(final EditText focusView,  boolean isPostDelay, int delayTime) {
        // The timer task runs on a background thread, so ShowKeyboardTask hands the input-method
        // call back to the UI thread.
        if (isPostDelay) {
            Timer timer = new Timer();
            timer.schedule(new ShowKeyboardTask(this, focusView), delayTime);
        } else {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusView, 0);
        }
    }

    /** "保存": the receiver's name and phone are checked, then the address is sent. */
    static class SaveClickListener implements View.OnClickListener {
        private final AddAdressActivity screen;

        SaveClickListener(AddAdressActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // The fields are written before validation, so they hold the latest input even when a
            // check fails and returns early; saveAddress reads them from here.
            screen.contactName = screen.nameEdit.getText().toString().trim();
            // The phone is what the history offers again next time.
            screen.fullAddress = screen.phoneEdit.getText().toString().trim();
            screen.extraInfo = screen.detailEdit.getText().toString().trim();
            // Checks run in order (name, phone, location), and the first failure shows a toast and
            // stops the save.
            if (!screen.checkName(screen.contactName)) {
                return;
            }
            if (!com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils.isMobileNumber(screen.fullAddress)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(screen.street)) {
                ToastUtils.showShort("请选择所在位置");
                return;
            }
            screen.saveAddress(false);
        }
    }

    /** The location: the address search of the city (request 1111 brings the street and its coordinates). */
    static class LocationClickListener2 implements View.OnClickListener {
        private final AddAdressActivity screen;

        LocationClickListener2(AddAdressActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // The search gets the chosen city or, when it is null or empty, LocationHelper's
            // current city.
            screen.startActivityForResult(new Intent(screen, SearchAddressActivity.class)
                    .putExtra("city", TextUtils.isEmpty(screen.city) ? LocationHelper.getCity() : screen.city), 1111);
        }
    }

    /** The region: province, city and area (request 1110 clears what belonged to the old one). */
    static class AddressClickListener implements View.OnClickListener {
        private final AddAdressActivity screen;

        AddressClickListener(AddAdressActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // No extra is passed; the 1110 result only clears the region text and detail field.
            screen.startActivityForResult(new Intent(screen, ChooseCityActivity.class), 1110);
        }
    }

    /** Saved: back to the caller; out of the store's delivery range: asked whether to keep it anyway. */
    static class SubmitCallback extends HttpCallback {
        private final AddAdressActivity screen;

        SubmitCallback(AddAdressActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(String result) {
            // Dismissed first, so every outcome below, including the confirm dialog, appears
            // without the loading overlay.
            LoadingDialog.dismissLoading();
            String code = JsonResponseParser.getCode(result);
            // "0" means saved: the caller receives RESULT_OK and this screen closes.
            if ("0".equals(code)) {
                screen.setResult(RESULT_OK);
                screen.finish();
            } else if ("49".equals(code)) {
                ConfirmDialog confirm = new ConfirmDialog(screen);
                confirm.setMessage((CharSequence) "您的地址超出商家的配送范围了哦");
                confirm.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        screen.saveAddress(true);
                    }
                });
                confirm.show();
            } else {
                ToastUtils.showShort(JsonResponseParser.getMsg(result));
            }
        }

        @Override
        public void onError(Exception e) {
            LoadingDialog.dismissLoading();
            // Same toast as the offline check in saveAddress.
            ToastUtils.showShort("网络不好，请重试");
        }
    }

    /** Opens the keyboard for the field, on the screen's thread. */
    static class ShowKeyboardTask extends TimerTask {
        private final AddAdressActivity screen;
        private final EditText field;

        ShowKeyboardTask(AddAdressActivity screen, EditText field) {
            this.screen = screen;
            this.field = field;
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's thread, so showSoftInput is posted to the UI
            // thread instead of called here.
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) screen.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(field, 0);
                }
            });
        }
    }
}
