/*
 * Edits the payout bank account: holder name, ID number, branch name, province/city and card
 * number. onCreate binds the views and wires the listeners in initView. It then fetches the
 * currently bound account through loadBankCard and fills the province/city lists from a bundled
 * JSON string. The holder fields double as a snapshot of the last loaded or submitted values,
 * which handleBackExit compares against the form to decide whether to warn about unsaved changes.
 * Every text change and picker choice reruns updateSaveButtonState, and canSave gates
 * submitAccount, while the card number watcher regroups digits in fours and puts back the previous
 * text on non-digit input.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.me.entity.BankCard;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.EditTextUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NumberValidator;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class ShroffAccountActivity extends BaseActivity {
    @BindView(R.id.rl_top_hint)
    View mTopHintV;
    @BindView(R.id.iv_delete)
    ImageView mDeleteIv;
    @BindView(R.id.tv_bank_address)
    TextView mBankAddressTv;
    @BindView(R.id.et_name)
    EditText mNameEt;
    @BindView(R.id.et_id)
    EditText mIdEt;
    @BindView(R.id.et_bank_name)
    EditText mBankNameEt;
    @BindView(R.id.et_card_number)
    EditText mCardNumberEt;
    @BindView(R.id.bt_save)
    Button mSaveBt;


    /**
     * Formatted text of the last accepted card number; afterTextChanged puts it back when new
     * input fails the numeric check.
     */
    private String lastCardNumber; // 上一次的卡号
    /**
     * Cursor position worked out in onTextChanged from the edit, applied after afterTextChanged
     * rewrites the text.
     */
    private int inputCursor;
    /**
     * Cursor saved from the last accepted edit, used when a rejected edit restores lastCardNumber,
     * clamped to the restored length.
     */
    private int restoreCursor;
    /**
     * Set only by the city picker; the submitted address is read from mBankAddressTv instead.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    /**
     * holderName through cardNumber hold the values last loaded from the server or last submitted;
     * handleBackExit compares the trimmed form against them.
     */
    private String holderName = "";
    private String holderIdCode = "";
    private String bankName = "";
    private String bankAddress = "";
    private String cardNumber = "";
    /**
     * True only when all five inputs are non-empty; the save button stays clickable and checks
     * this flag instead.
     */
    private boolean canSave = false;
    /**
     * Kept so a repeated back press dismisses the earlier dialog before a new one is shown.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Parallel lists: cityLists.get(i) holds the cities of provinceList.get(i), filled by
     * loadCityData and indexed that way by the picker.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityLists = new ArrayList<>();

    private void initView() {
        mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopHintV.setVisibility(View.GONE);
            }
        });
        mBankAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker();
            }
        });

        // The name, ID and bank name watchers only recompute the save state after each change.
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButtonState();
            }
        });
        mIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButtonState();
            }
        });
        mBankNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButtonState();
            }
        });
        mCardNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Insertions starting at position 0, including typing at the very start and the
                // whole-text replacement done by setText, leave inputCursor unchanged.
                if (start == 0 && count > 0) {
                    return;
                }
                String number = EditTextUtils.getTrimmedText(mCardNumberEt);
                if (TextUtils.isEmpty(number)){
                    return;
                }
                // A deletion puts the cursor where the removed text began.
                if (before > 0) {
                    inputCursor = start;
                     //删除了字符
                    if (TextUtils.isEmpty(lastCardNumber)) {
                        return;
                    }
                    if (!number.equals(lastCardNumber.replaceAll(" ",""))){

                    }
                } else {
                    // 添加字符时触发
                    if (start % 5 == 4) {
                        // In formatted text indexes 4, 9, 14 and so on hold spaces, so a digit
                        // typed there gets a space before it and the cursor moves one further:
                        // typing 5 after "1234" gives start 4, count 1, formatted "1234 5" and
                        // cursor 6.
                        inputCursor = start + count + 1;
                    } else {
                        inputCursor = start + count;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets lastCardNumber to empty, so a later rejected edit restores an
                // empty field.
                String number = EditTextUtils.getText(mCardNumberEt);
                if (TextUtils.isEmpty(number)) {
                    lastCardNumber = number;
                    return;
                }
                // Spaces are stripped before the check because the field holds formatted text; on
                // failure the last accepted text is put back and the cursor placed at
                // restoreCursor, clamped to the restored length.
                if (!NumberValidator.isNumeric(number.replaceAll(" ", ""))) {
                    mCardNumberEt.setText(lastCardNumber);
                    String numberTemp = EditTextUtils.getText(mCardNumberEt);
                    if (TextUtils.isEmpty(numberTemp)) {
                        return;
                    }
                    mCardNumberEt.setSelection(restoreCursor > numberTemp.length() ? numberTemp.length() : restoreCursor);
                    return;
                }
                // Accept the edit: remember the formatted text and its cursor for any later
                // rollback.
                String safeNumber = formatCardNumber(number);
                lastCardNumber = safeNumber;
                restoreCursor = inputCursor;
                // Rewrite only when formatting changed something; setText re-enters this watcher,
                // but the second pass finds the text already formatted and does not call setText
                // again, and the cursor is clamped to the formatted length.
                if (!number.equals(safeNumber)) {
                    // 用格式化后的卡号替换输入内容
                    mCardNumberEt.setText(safeNumber);
                    mCardNumberEt.setSelection(inputCursor > safeNumber.length() ? safeNumber.length() : inputCursor);
                }
                updateSaveButtonState();
            }
        });
        mSaveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is never disabled; this flag keeps an incomplete form from being
                // submitted.
                if (canSave) {
                    submitAccount();
                }
            }
        });
    }

    /**
     * Reached from both the system back key and the title back button. Any difference between the
     * trimmed inputs and the snapshot fields opens the unsaved-changes dialog; otherwise the
     * screen closes at once.
     */
    private void handleBackExit() {
        String nameStr = mNameEt.getText().toString().trim();
        String idStr = mIdEt.getText().toString().trim();
        String bankNameStr = mBankNameEt.getText().toString().trim();
        String bankAddressStr = mBankAddressTv.getText().toString().trim();
        String cardNumberStr = mCardNumberEt.getText().toString().trim();
        if (!(holderName.equals(nameStr) && holderIdCode.equals(idStr) && bankName.equals(bankNameStr) && bankAddress.equals(bankAddressStr) && cardNumber.equals(cardNumberStr))) {
            showUnsavedDialog();
        } else {
            finish();
        }
    }

    /**
     * Copies the trimmed inputs into the snapshot fields before sending, so a later back press
     * compares against what was submitted. The card number goes into the signed URL as shown,
     * inner spaces included. Code 0 either returns RESULT_OK to a caller that passed
     * FromWithdrawCash or shows a success toast; code 48 reports that name and ID do not match;
     * other codes show nothing.
     */
    private void submitAccount() {
        holderName = mNameEt.getText().toString().trim();
        holderIdCode = mIdEt.getText().toString().trim();
        bankName = mBankNameEt.getText().toString().trim();
        bankAddress = mBankAddressTv.getText().toString().trim();
        cardNumber = mCardNumberEt.getText().toString().trim();
        String url = ApiUrls.buildSignedUrl(ApiUrls.bindBankAccountNewUrl, userId, holderName, bankName, bankAddress, cardNumber, holderIdCode, "1", "");
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                // The loading dialog is dismissed in both callbacks before the result is handled.
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(responseString);
                switch (code) {
                    case "0":
                        if(getIntent().getBooleanExtra("FromWithdrawCash", false)){
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            ToastUtils.show("保存成功！");
                        }
                        break;
                    case "48":
                        ToastUtils.show("持卡人姓名与持卡人身份证号不符");
                        break;
                    default:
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

    private void showCityPicker() {
        // Relies on loadCityData having filled the lists; the listener looks up cityLists by the
        // chosen province index, matching their parallel order.
        OptionsPickerView pvOptions = new OptionsPickerView(activity);
        //省市两级联动
        pvOptions.setPicker(provinceList, cityLists, true);
        pvOptions.setTitle("选择地区");
        pvOptions.setCancelable(true);
        //设置是否循环滚动
        pvOptions.setCyclic(false);
        //设置默认选中项
        pvOptions.setSelectOptions(1, 1);
        //监听确定选择按钮
        pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 将省份和城市拼接显示
                selectedProvince = provinceList.get(options1);
                selectedCity = cityLists.get(options1).get(option2);
                // Shown as province, a space, then city; this text is what gets submitted as the
                // bank address and checked by updateSaveButtonState.
                mBankAddressTv.setText(selectedProvince + " " + selectedCity);
                updateSaveButtonState();
            }
        });
        pvOptions.show();
    }

    private void showUnsavedDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage("收款信息未保存，是否继续关闭此页面？");
        confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
                finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * 隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, if the inherited isOutsideEditTouch reports the touch lies outside
        // the focused input, the keyboard is hidden and focus cleared before normal dispatch
        // continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            /*
             * 获得当前得到焦点的View
             */
            View v = getCurrentFocus();
            /*
             * 判断是否需要隐藏键盘，隐藏后让当前View失去焦点
             */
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
        // Events the window did not consume fall through to the activity's own onTouchEvent, as
        // the default dispatch does.
        return onTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shroff_account);
        ButterKnife.bind(this);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackExit();
            }
        });
        showTitle("收款账户");

        // initView runs before loadBankCard so the watchers are attached when the fetched values
        // are set, which formats the card number and refreshes the save state.
        initView();
        loadBankCard();
        loadCityData();
    }

    private void loadCityData() {
        // The province/city data is a JSON string resource parsed like a server response; if
        // JsonResponseParser.isSuccess rejects it, the entity is null or it has no provinces, both
        // lists stay empty.
        String json = getResources().getString(R.string.city_list);
        if (!JsonResponseParser.isSuccess(json)) {
            return;
        }
        BankAddressEntity entity = JsonResponseParser.parse(json, BankAddressEntity.class);
        if (entity == null) {
            return;
        }
        if (entity.getProvinceList().size() <= 0) {
            return;
        }
        for (int i = 0; i < entity.getProvinceList().size(); i++) {// 遍历省份
            provinceList.add(entity.getProvinceList().get(i).getProvinceName());
            ArrayList<String> cityList = new ArrayList<>();
            for (int c = 0; c < entity.getProvinceList().get(i).getCityList().size(); c++) {// 遍历该省份的所有城市
                cityList.add(entity.getProvinceList().get(i).getCityList().get(c).getCityName());
            }
            cityLists.add(cityList);
        }
    }

    /**
     * Loads the bound account and on code 0 writes it to both the snapshot fields and the inputs;
     * other codes leave the form empty, and errors show the network error toast.
     */
    private void loadBankCard() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.bindBankInfoUrl, userId);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(responseString);
                switch (code) {
                    case "0":
                        BankCard bankCard = JsonResponseParser.parse(responseString, BankCard.class);
                        holderName = bankCard.bankInfo.name;
                        holderIdCode = bankCard.bankInfo.idCode;
                        bankName = bankCard.bankInfo.subbranch;
                        bankAddress = bankCard.bankInfo.bankPlace;
                        cardNumber = bankCard.bankInfo.account;

                        mNameEt.setText(holderName);
                        mIdEt.setText(holderIdCode);
                        mBankNameEt.setText(bankName);
                        mBankAddressTv.setText(bankAddress);
                        mCardNumberEt.setText(cardNumber);

                        updateSaveButtonState();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    private void updateSaveButtonState() {
        // Starts from the disabled look and returns at the first empty input; untrimmed text is
        // checked, so spaces alone count as filled.
        canSave = false;
        mSaveBt.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);
        if (TextUtils.isEmpty(mNameEt.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(mIdEt.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(mBankNameEt.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(mBankAddressTv.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(mCardNumberEt.getText().toString())) {
            return;
        }
        canSave = true;
        mSaveBt.setBackgroundResource(R.drawable.shape_green_circlecorner_two);
    }

    /**
     * Strips spaces, keeps at most 50 characters and puts a space after each fourth one unless it
     * is the last: "1234567890" gives "1234 5678 90", while "12345678" gives "1234 5678" with no
     * trailing space. Null or all-space input gives an empty string.
     */
    public String formatCardNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        number = number.replaceAll(" ", "");
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if (number.length() > 50) {
            number = number.substring(0, 50);
        }
        int f = 1; // 当前字符位置（从1开始）
        StringBuilder sb = new StringBuilder();
        while ((f <= number.length())) {
            if (f % 4 == 0 && f != number.length()) {
                // 添加一个空格
                sb.append(number.charAt(f - 1) + " ");
            } else {
                sb.append(number.charAt(f - 1));
            }
            f++;
        }
        return sb.toString();
    }
}
