/*
 * Shows the email reset form: an email field, a verification-code field and a submit button. The
 * fragment itself watches both fields and enables the button, with its active background, only
 * while both are non-empty. A click copies the two fields into emailText and codeText. The views
 * are looked up in onActivityCreated, after onCreateView has inflated rootView.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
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

public class ResetByEmailFragment extends BaseFragment implements TextWatcher{

    private View rootView;
    String emailText;
    String codeText;
    ClearEditText emailEdit;
    ClearEditText verifyEdit;
    private Button nextButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_content_reset_by_email, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs rootView, which onCreateView set earlier in the fragment lifecycle.
        init();
    }

    private void init(){
        initViews();
    }

    private void initViews(){
        emailEdit = (ClearEditText) rootView.findViewById(R.id.et_email);
        // The same watcher, this fragment, is on both fields, so afterTextChanged checks both
        // whichever one changed.
        emailEdit.addTextChangedListener(this);
        verifyEdit = (ClearEditText) rootView.findViewById(R.id.et_email_verify_code);
        verifyEdit.addTextChangedListener(this);
        nextButton = (Button) rootView.findViewById(R.id.btn_submit);
        nextButton.setOnClickListener(new EmailResetClickListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness counts, and the email's format is not checked. Before the first edit the
        // button keeps the state and background the layout gives it, since this runs only on a
        // change.
        if (StringUtils.isEmpty(emailEdit.getText().toString()) || StringUtils.isEmpty(verifyEdit.getText().toString())) {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.img_button_grey_large);
        } else {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.img_button_big);
        }
    }

    /** Takes the email and its code; the code names no server step for them, so it goes no further. */
    static class EmailResetClickListener implements View.OnClickListener {
        private final ResetByEmailFragment page;

        EmailResetClickListener(ResetByEmailFragment page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            page.emailText = page.emailEdit.getText().toString();
            page.codeText = page.verifyEdit.getText().toString();
        }
    }
}
