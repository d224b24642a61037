/*
 * Lets the user create or edit a delivery address and send it to the server. onCreate reads the
 * intent extras to choose edit or new mode and to prefill values, then initView wires the save
 * button, phone history suggestions, region picker, delete button and paste-to-fill button. The
 * region can come from the edit intent, from the server-loaded three-level picker (loadRegions
 * then showRegionPicker) or from the recognition reply, and the picker and the reply both write
 * the shared provinceId, cityId and areaId fields that saveAddress sends. saveAddress stores the
 * phone in history, posts the form, and on success finishes with the new address id. An
 * out-of-range reply offers a retry or SearchAddressActivity, whose result comes back through
 * onActivityResult.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Address;
import com.zalnelix.phone.android.yaodian.me.entity.AddressData;
import com.zalnelix.phone.android.yaodian.me.util.HistoryStore;
import com.zalnelix.phone.android.yaodian.prescription.entity.AutoAddress;
import com.zalnelix.phone.android.yaodian.prescription.entity.AutoAddressResponse;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form state is spread over fields because it crosses callbacks: the typed values are copied into
 * userName, cellPhone and house only when save is pressed, while the region ids are set by the
 * intent, the picker or auto fill and read later by saveAddress.
 */
public class AddAddressActivity extends BaseActivity {
    private EditText nameInput;
    private AutoCompleteTextView phoneInput;
    private EditText detailInput;
    private TextView locationText;
    private ToggleButton defaultToggle;

    /**
     * Stays at its initial value when creating; edit mode replaces it with the intent's addressId,
     * and both saveAddress and deleteAddress send it.
     */
    private String addressId = "";
    /**
     * Only replaced in new mode, and only when the intent carries a non-empty storeId extra.
     */
    private String storeId = "";
    /**
     * When true, both back paths return RESULT_OK with no data, and the default toggle is forced
     * on and locked.
     */
    private boolean fromPlaceOrder = false;
    private boolean firstAddress = false;
    private boolean isEditMode;
    private boolean useCurrentLocation;
    private String receiverName;
    private String receiverPhone;
    private String detail;
    private String street;
    private String addressDetail;
    /**
     * Last region tree parsed by loadRegions; the picker listener indexes into it with the same
     * positions it uses for the name lists, so the two must be built from the same reply.
     */
    private Address address;
    private LinearLayout locationLayout;
    private View deleteView;

    private String provinceId;
    private String cityId;
    private String areaId;

    private String userName;
    private String cellPhone;
    private String house;

    private String isDefault;
    private String city;
    private OptionsPickerView regionPicker;
    /**
     * These three lists are parallel: provinceNames[i] is a province, cityNames[i][j] is one of
     * its cities and areaNames[i][j][k] is an area of that city.
     */
    private ArrayList<String> provinceNames = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<ArrayList<ArrayList<String>>>();
    private ArrayAdapter<String> historyAdapter;
    /**
     * Kept so that showDeleteDialog can dismiss an earlier delete prompt before it opens a new
     * one.
     */
    private ConfirmDialog confirmDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // All four flags default to false when the extra is absent, which gives a plain
        // new-address screen.
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        useCurrentLocation = getIntent().getBooleanExtra("current_location", false);
        fromPlaceOrder = getIntent().getBooleanExtra("fromPlaceOrder", false);
        firstAddress = getIntent().getBooleanExtra("firstAddress", false);
        // Edit mode copies the stored address into fields that initView later puts into the
        // inputs; the region ids come from the intent, so a save made without reopening the picker
        // resends the old ids.
        if (isEditMode) {
            showTitle("编辑收货地址");
            receiverName = getIntent().getStringExtra("strName");
            receiverPhone = getIntent().getStringExtra("strPhone");
            String strLocation = getIntent().getStringExtra("strLocation");
            String strAddress = getIntent().getStringExtra("strAddress");
            detail = getIntent().getStringExtra("strDetail");
            street = getIntent().getStringExtra("street");
            addressId = getIntent().getStringExtra("addressId");
            String latitude = getIntent().getStringExtra("lat");
            String longitude = getIntent().getStringExtra("lng");
            String choosedCity = getIntent().getStringExtra("choosedCity");
            provinceId = getIntent().getStringExtra("provinceId");
            cityId = getIntent().getStringExtra("cityId");
            areaId = getIntent().getStringExtra("areaId");
            isDefault = getIntent().getStringExtra("isDefault");
            LogUtils.e("isDefault=" + isDefault);
        } else {
            showTitle("新建收货地址");
            // Only street is kept from the location helper; initView shows it in the location
            // field, while the region ids stay unset until the picker or auto fill sets them.
            if (useCurrentLocation) {
                String addressStr = LocationHelper.getProvince() + LocationHelper.getOriginalCity() + LocationHelper.getDistrict();
                String strAddress = addressStr;
                street = LocationHelper.getStreet();
                String latitude = String.valueOf(LocationHelper.getLatitude());
                String longitude = String.valueOf(LocationHelper.getLongitude());
                String choosedCity = String.valueOf(LocationHelper.getCity());

                LocationHelper.getStreet();

            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
                storeId = getIntent().getStringExtra("storeId");
            }
        }
        // Matches onBackPressed so the title-bar back and the system back give the same result to
        // the caller.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (fromPlaceOrder) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        // Must run after the extras are read, since initView depends on isEditMode, the flags and
        // the prefill fields.
        initView();
    }

    private void initView() {
        nameInput = (EditText) findViewById(R.id.et_name);
        // Only a new address gets focus and the keyboard at once; in edit mode the fields are
        // already filled.
        if (!isEditMode) {
            focusEditText(nameInput);
        }
        locationText = (TextView) findViewById(R.id.tv_location);
        phoneInput = (AutoCompleteTextView) findViewById(R.id.et_phone);

        detailInput = (EditText) findViewById(R.id.et_detail);
        defaultToggle = (ToggleButton) findViewById(R.id.tb_default_address);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        deleteView = findViewById(R.id.rl_delete_address);
        // Save runs its checks in order: name format and length, then non-empty name without
        // emoji, a valid mobile number, some region text, and a non-empty detail. Each failure
        // shows a toast and stops, and only when all pass is saveAddress called. The region check
        // looks only at the displayed text; saveAddress checks areaId on its own.
        showRightTextButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateName shows its own toast on failure, so this branch just returns.
                if (!validateName(nameInput.getText().toString().trim())) {
                    return;
                }
                userName = nameInput.getText().toString().trim();
                cellPhone = phoneInput.getText().toString().trim();
                house = detailInput.getText().toString().trim();
                if (!StringUtils.isEmpty(userName) && !StringUtils.containsEmoji(userName)) {
                    if (!StringUtils.isMobileNumber(cellPhone)) {
                        ToastUtils.show("请填写正确的手机号");
                    } else if (StringUtils.isEmpty(locationText.getText().toString())) {
                        ToastUtils.show("请选择所在地区");
                    } else if (StringUtils.isEmpty(house)) {
                        ToastUtils.show("请填写详细地址");
                    } else {
                        saveAddress(false);
                    }
                } else {
                    ToastUtils.show("请填写收货人姓名");
                }
            }
        });

        // History is one comma-separated string; only its first 10 entries are offered. For
        // example, 12 stored numbers give smArr entries 0 to 9, and entries 10 and 11 are not
        // shown.
        String[] myArr = HistoryStore.getHistory(activity).split(",");
        historyAdapter = new ArrayAdapter<String>(this, R.layout.address_history, R.id.textview1, myArr);
        // When the list is longer than 10, the adapter built just above is replaced by one over
        // the truncated copy.
        if (myArr.length > 10) {
            String[] smArr = new String[10];
            System.arraycopy(myArr, 0, smArr, 0, 10);
            historyAdapter = new ArrayAdapter<String>(this, R.layout.address_history, R.id.textview1, smArr);
        }
        phoneInput.setAdapter(historyAdapter);
        // Every tap loads the region tree from the server again before the picker opens, and the
        // keyboard is hidden so it does not cover the picker.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRegions();
                KeyboardUtils.hideKeyboard(activity);
            }
        });
        // Prefill from the edit extras; only an isDefault of "1" turns the toggle on, so a missing
        // value leaves it off.
        if (isEditMode) {
            nameInput.setText(receiverName);
            phoneInput.setText(receiverPhone);
            detailInput.setText(detail);
            locationText.setText(street);
            if ("1".equals(isDefault)) {
                defaultToggle.setChecked(true);
            } else {
                defaultToggle.setChecked(false);
            }
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showDeleteDialog();
                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
            defaultToggle.setChecked(false);
        }
        // Runs after the edit branch on purpose: when coming from order placement or for a first
        // address it overrides the stored flag, forcing default on and disabling the toggle.
        if (fromPlaceOrder || firstAddress) {
            defaultToggle.setChecked(true);
            defaultToggle.setEnabled(false);
        }

        // Shows the located street text; the region ids are still unset at this point.
        if (useCurrentLocation) {
            locationText.setText(street);
        }

        // Declared final so the click listener below can read it.
        final EditText copyInput = (EditText) findViewById(R.id.et_copy);

        Button autoFill = (Button) findViewById(R.id.btn_generate);
        autoFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the paste box, empty or not; autoFillAddress fills the
                // form from the reply.
                autoFillAddress(copyInput.getText().toString());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1001:
                addressDetail = data.getStringExtra("addressDetail");
                String latStr = data.getStringExtra("lat");
                String lngStr = data.getStringExtra("lng");
                String choosedCity = data.getStringExtra("choosedCity");
                LogUtils.w("addressDetail=====" + addressDetail);
                street = addressDetail;
                locationText.setText(street);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fromPlaceOrder) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Deletes the address identified by addressId. Reply code "0" returns RESULT_OK to the caller
     * and closes the screen, codes "1" and "6" show a toast and keep the screen open, any other
     * code does nothing, and a network error shows a toast.
     */
    private void deleteAddress() {
        String urlStr = ApiUrls.buildSignedUrl(ApiUrls.deleteAddressUrl, addressId);
        LogUtils.e("=========" + urlStr);
        HttpClient2.get2(urlStr, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                String result = JsonResponseParser.getCode(responseInfo);
                switch (result) {
                case "0":
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    ToastUtils.show("");
                    break;
                case "1":
                    ToastUtils.show("");
                    break;
                case "6":
                    ToastUtils.show("");
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onError(Exception exception) {
                ToastUtils.show("");
            }
        });
    }

    /**
     * Fetches the region tree and shows a loading dialog, which is dismissed on success, on any
     * other code and on error. Only reply code "0" fills the lists and opens the picker.
     */
    private void loadRegions() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.getAreaUrl, "0");

        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                case "0":
                    address = JsonResponseParser.parse(responseInfo, Address.class);
                    LogUtils.e("address=" + address.provinceList.get(0).cityList.get(0).areaList.get(0).areaName);
                    // start from empty lists so that repeated loads do not duplicate entries
                    provinceNames.clear();
                    cityNames.clear();
                    areaNames.clear();
                    // Builds the nested name lists in server order. For example, a province with 2
                    // cities whose first city has 3 areas adds a 2-entry list to cityNames and a
                    // list whose first entry holds 3 names to areaNames.
                    for (int provinceSize = 0; provinceSize < address.provinceList.size(); provinceSize++) {
                        LogUtils.e("provinceSize=" + address.provinceList.get(provinceSize).provinceName);
                        provinceNames.add(address.provinceList.get(provinceSize).provinceName);

                        ArrayList<String> cityList = new ArrayList<String>();
                        ArrayList<ArrayList<String>> areaList = new ArrayList<ArrayList<String>>();
                        for (int citySize = 0; citySize < address.provinceList.get(provinceSize).cityList.size(); citySize++) {
                            LogUtils.e("citySize=" + address.provinceList.get(provinceSize).cityList.size());
                            cityList.add(address.provinceList.get(provinceSize).cityList.get(citySize).cityName);
                            ArrayList<String> cityArea = new ArrayList<String>();
                            for (int areaSize = 0; areaSize < address.provinceList.get(provinceSize).cityList.get(citySize).areaList
                                    .size(); areaSize++) {
                                cityArea.add(address.provinceList.get(provinceSize).cityList.get(citySize).areaList
                                        .get(areaSize).areaName);
                            }
                            areaList.add(cityArea);
                        }
                        cityNames.add(cityList);
                        areaNames.add(areaList);

                    }

                    showRegionPicker();
                    break;
                default:
                    break;
                }
                // Reached for every reply code, so the loading dialog closes even when the picker
                // is not shown.
                ProgressDialogUtils.dismissLoading();
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Dismisses any earlier prompt first so repeated taps do not stack dialogs; confirming deletes
     * and closes this one.
     */
    private void showDeleteDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage((CharSequence) "是否确认删除该地址？");
        confirmDialog.show();
    }

    /**
     * Each call replaces the earlier picker so only one is open. It cannot be cancelled from
     * outside and starts at the first province and city.
     */
    private void showRegionPicker() {
        if (regionPicker != null) {
            regionPicker.dismiss();
        }
        regionPicker = new OptionsPickerView(activity);
        regionPicker.setPicker(provinceNames, cityNames, areaNames, true);
        regionPicker.setTitle("");
        regionPicker.setCyclic(true);
        regionPicker.setCancelable(false);
        regionPicker.setSelectOptions(0, 0);
        regionPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The display text is the names joined with no separator, e.g. province A, city B,
                // area C gives "ABC". The area lookup is in a try, so a city with no areas keeps
                // just the province and city text.
                street = provinceNames.get(options1) + cityNames.get(options1).get(options2);
                try {
                    street += areaNames.get(options1).get(options2).get(options3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                locationText.setText(street);
                // The ids are read from address with the same indexes, so they match the names
                // just shown.
                provinceId = address.provinceList.get(options1).provinceId;
                cityId = address.provinceList.get(options1).cityList.get(options2).cityId;
                try {
                    // With no area at that position areaId is cleared, and saveAddress then
                    // refuses to submit until another region is chosen.
                    areaId = address.provinceList.get(options1).cityList.get(options2).areaList.get(options3).areaId;
                } catch (Exception e) {
                    areaId = "";
                    e.printStackTrace();
                }
            }
        });
        regionPicker.show();
    }

    /**
     * Sends the pasted text with userId to the recognition service. On code "0" with a parsed
     * reply holding an address, it fills the name, phone, region text, region ids, and detail
     * (street plus house). The street field is not changed here, only the shown text. A null
     * parse, any other code, or an error shows a toast, and the loading dialog is closed on every
     * path.
     */
    private void autoFillAddress(String address) {
        String autoStr = ApiUrls.buildSignedUrl(ApiUrls.autoRecognizeAddressUrl, userId, address);
        ProgressDialogUtils.showLoading(this);
        LogUtils.e("" + autoStr);
        HttpClient2.get2(autoStr, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                case "0":
                    AutoAddressResponse list = JsonResponseParser.parse(responseInfo, AutoAddressResponse.class);
                    if (list == null) {
                        ToastUtils.show("");
                        ProgressDialogUtils.dismissLoading();
                        // Returns before the shared dismiss below, so the dialog is closed here
                        // first.
                        return;
                    }
                    AutoAddress addressList = list.getAddressList();
                    if (addressList != null) {

                        nameInput.setText(addressList.getUserName());
                        phoneInput.setText(addressList.getCellPhone());
                        locationText.setText(addressList.getProvinceName() + addressList.getCityName() + addressList.getAreaName());
                        provinceId = addressList.getProvinceId();
                        cityId = addressList.getCityId();
                        areaId = addressList.getAreaId();
                        detailInput.setText(addressList.getStreet() + addressList.getHouse());
                    }
                    break;

                // Code "59" falls through to default and gets the same handling as any unknown
                // code.
                case "59":
                default:
                    ToastUtils.show("");
                    break;
                }
                ProgressDialogUtils.dismissLoading();
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    /**
     * Uses matches(), so the whole string must fit the pattern, not just part of it.
     */
    private boolean isNameFormatValid(String str) {
        // 验证是不是姓名
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Checks format first, then length from 2 to 10 chars inclusive: 1 char is rejected, 10
     * passes, 11 is rejected. Length counts UTF-16 units, so a char outside the basic plane counts
     * as 2.
     */
    private boolean validateName(String name) {
        if (!isNameFormatValid(name)) {
            ToastUtils.show("姓名不能含有特殊符号和数字");
            return false;
        }

        int nameLength = name.length();
        LogUtils.w("length:======" + nameLength);

        if (nameLength < 2 || nameLength > 10) {
            ToastUtils.show("");
            return false;
        }
        return true;
    }

    /**
     * Stops with a toast when there is no network or no areaId, before anything is stored or sent.
     * The default flag is "1" when the toggle is on and "0" otherwise.
     */
    private void saveAddress(final boolean isDeta) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        LogUtils.e("uid=" + userId);
        LogUtils.e("userName=" + userName);
        LogUtils.e("cellPhone=" + cellPhone);
        LogUtils.e("house=" + house);
        LogUtils.e("storeId=" + storeId);
        LogUtils.e("provinceId=" + provinceId);
        LogUtils.e("cityId=" + cityId);
        LogUtils.e("areaId=" + areaId);
        LogUtils.e("addressId=" + addressId);
        String ifDefaultAddressFlag = defaultToggle.isChecked() ? "1" : "0";
        if (TextUtils.isEmpty(areaId)) {
            ToastUtils.show("");
            return;
        }

        String urlStr = ApiUrls.buildSignedUrl(ApiUrls.newEditAddressUrl, userId, userName, cellPhone, house,
                storeId, provinceId, cityId, areaId, addressId, ifDefaultAddressFlag);
        LogUtils.e("===url==" + urlStr);
        // The phone is stored in history before the request, so it is kept even if the save later
        // fails.
        HistoryStore.saveHistory(activity, cellPhone);

        ProgressDialogUtils.showLoading(activity);
        HttpClient2.get2(urlStr, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("result=" + responseInfo);
                // On success the new id, or an empty id when the reply carries none, goes back to
                // the caller under the "addressId" extra before the screen closes.
                if (JsonResponseParser.getCode(responseInfo).equals("0")) {
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("");
                    AddressData addressData = JsonResponseParser.parse(responseInfo, AddressData.class);
                    Gson gson = new Gson();
                    LogUtils.e("result=" + gson.toJson(addressData));
                    String addId = (addressData != null && !TextUtils.isEmpty(addressData.addId)) ? addressData.addId : "";
                    Intent intent = new Intent();
                    intent.putExtra("addressId", addId);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if ("49".equals(JsonResponseParser.getCode(responseInfo))) {
                    ProgressDialogUtils.dismissLoading();
                    ConfirmDialog confirmDialog = new ConfirmDialog(AddAddressActivity.this.activity);
                    confirmDialog.setMessage((CharSequence) "您的地址超出商家的配送范围了哦");
                    confirmDialog.setNegativeText("");
                    confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveAddress(true);
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.setPositiveText("");
                    confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(activity, SearchAddressActivity.class);
                            // The city sent falls back to the located city, and a blank value or
                            // the literal text "null" is sent as empty.
                            if (TextUtils.isEmpty(city)) {
                                city = LocationHelper.getCity();
                            }
                            if (TextUtils.isEmpty(city) || "null".equals(city)) {
                                city = "";
                            }
                            intent.putExtra("city", city);
                            startActivityForResult(intent, 1001);
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.show();

                } else {
                    // Any other reply code closes the loading dialog and shows a toast without
                    // leaving the screen.
                    ProgressDialogUtils.dismissLoading();
                    LogUtils.e(JsonResponseParser.getCode(responseInfo));
                    ToastUtils.show("");
                }

            }

            @Override
            public void onError(Exception exception) {
                // Network failure closes the loading dialog and shows the network error message,
                // so the user can retry the save.
                ProgressDialogUtils.dismissLoading();
                LogUtils.e(exception.toString());
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(activity, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "");
    }

    /**
     * Null is ignored. The cursor goes to the end of any text, and the keyboard is opened with a
     * delay instead of at once.
     */
    public void focusEditText(EditText et) {
        if (et != null) {
            et.requestFocus();
            et.setSelection(et.getText().toString().length());
            KeyboardUtils.showKeyboardDelayed(et);
        }
    }
}
