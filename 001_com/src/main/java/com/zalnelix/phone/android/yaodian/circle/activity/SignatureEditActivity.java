/*
 * Edits the user's personal signature, capped at 30 characters, and returns the saved text to the
 * caller. The starting text comes from the "content" intent extra. The Save button checks the
 * length and closes without a request when nothing changed. Otherwise it calls saveSignature,
 * which on an OK reply sets RESULT_OK with the text under "newContent".
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

public class SignatureEditActivity extends BaseActivity
{

    private EditText signatureInput;

    private TextView signatureTip;

    /**
     * Text passed in as the "content" extra, compared with the input so unchanged saves are
     * skipped. It is null when the extra is missing, and then any input counts as changed.
     */
    private String originalSignature;

    private void setupViews()
    {
        signatureInput = (EditText) findViewById(R.id.write_signature_or_skill);
        signatureTip = (TextView) findViewById(R.id.signature_or_skill_tip);
        signatureInput.setText(originalSignature);
        signatureTip.setText("最多可输入30个字");
        signatureInput.setFocusable(true);
        signatureInput.setFocusableInTouchMode(true);
        signatureInput.requestFocus();
        showRightTextButton("保存", new View.OnClickListener() {

            @Override
            public void onClick( View v)
            {
                // String.length() counts UTF-16 units, so 31 characters are rejected while exactly
                // 30 pass.
                if (signatureInput.getText().toString().length() > 30)
                {
                    ToastUtils.show("字数不能大于30");
                    return;
                }

                String newSignature = signatureInput.getText().toString();
                // Unchanged text finishes without calling setResult, so the caller receives
                // RESULT_CANCELED and no extras.
                if (newSignature.equals(originalSignature))
                {
                    finish();
                    return;
                }

                saveSignature();
            }
        });
    }

    private void saveSignature()
    {
        // The URL is built from getUserId2() and the current input text.
        String url = ApiUrls.buildSignedUrl(ApiUrls.updateSignatureUrl, getUserId2(), signatureInput.getText().toString());
        LogUtils.e("===" + url);
        ProgressDialogUtils.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess( String content)
            {
                if (JsonResponseParser.isOk(content))
                {
                    ProgressDialogUtils.dismissLoading();
                    Intent intent = new Intent();
                    // The text is read from the field again when the reply arrives and is sent
                    // back under "newContent" for the caller to show.
                    intent.putExtra("newContent", signatureInput.getText().toString());
                    setResult(SignatureEditActivity.RESULT_OK, intent);
                    finish();
                }
                else
                {
                    // On a non-OK reply or a network error the screen stays open with the input
                    // kept, so Save can be pressed again.
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onError( Exception error)
            {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("操作失败");

            }
        });
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature_and_skill);
        showBackButton();
        showTitle("个人签名");
        // Must be read before setupViews, which puts it into the field and compares the input
        // against it.
        originalSignature = getIntent().getStringExtra("content");
        setupViews();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }
}
