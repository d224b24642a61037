package com.zalnelix.phone.android.yaodian.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

/**
 * 通过手机重置密码页面
 */
public class ResetByPhoneFragment extends BaseFragment implements TextWatcher{

    private View rootView;
    String codeText;
    ClearEditText phoneEdit;
    ClearEditText codeEdit;
    ClearEditText passwordEdit;
    ClearEditText confirmEdit;
    Button submitButton;
    TimeButton sendCodeButton;
    String phoneText;
    String passwordText;
    String confirmText;
    /**
     * Phone edits go to this watcher, not to afterTextChanged below. The same instance is also
     * handed to sendCodeButton.
     */
    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_content_reset_by_phone, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has set rootView.
        init();
    }

    private void init(){
        initViews();
    }

    private void initViews(){
        phoneEdit = (ClearEditText) rootView.findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(phoneWatcher);

        codeEdit = (ClearEditText) rootView.findViewById(R.id.et_verify_code);
        codeEdit.addTextChangedListener(this);

        passwordEdit = (ClearEditText) rootView.findViewById(R.id.et_pwd);
        passwordEdit.addTextChangedListener(this);

        confirmEdit = (ClearEditText) rootView.findViewById(R.id.et_pwd_confirm);
        confirmEdit.addTextChangedListener(this);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        sendCodeButton = (TimeButton) rootView.findViewById(R.id.btn_send_code);
        sendCodeButton.bindInput(phoneEdit, phoneWatcher);
        sendCodeButton.setOnClickListener(new PhoneSendCodeClickListener(this));
        submitButton.setOnClickListener(new PhoneResetClickListener(this));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Needs all four fields non-empty; password and confirmation are not compared here.
        // Because the phone field uses phoneWatcher, this check reruns only when the code or
        // password fields change.
        if (StringUtils.isEmpty(phoneEdit.getText().toString()) || StringUtils.isEmpty(codeEdit.getText().toString())
                || StringUtils.isEmpty(passwordEdit.getText().toString()) || StringUtils.isEmpty(confirmEdit.getText().toString())) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.img_button_grey_large);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.img_button_big);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 returning OK passes the "cellphone" extra back to the host activity and closes
        // it. data must not be null on this path.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("cellphone", data.getStringExtra("cellphone"));
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        }
    }
}
