/*
 * Edits the user's nickname, with the field prefilled from the stored preference. The "完成" button
 * closes the screen when the trimmed text is blank and otherwise sends the text to the server. On
 * a successful response the same text is written back to the preference before the screen closes.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class SetNameActivity extends BaseActivity {

    @BindView(R.id.editText_name)
    EditText etName;
    @BindView(R.id.ic_clear)
    ImageView ivClear;

    /**
     * Sends the untrimmed field text, with the user id, as the "nickname" value; the field is read
     * again when the response arrives, and that text is what gets stored.
     */
    private void saveNickname() {
        String url = ApiUrls.completeInfoUrl;
        String url_signed = ApiUrls.buildSignedUrl(url, getUserId2(), "nickname", etName.getText().toString());
        LogUtils.e("url===" + url_signed);

        LoadingDialog.showLoading(activity);
        HttpClient2.get2(url_signed, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // Only a response passing isSuccess saves and closes. Anything else keeps the
                // screen open with a failure toast, and the loading dialog is dismissed in both
                // cases.
                if (JsonResponseParser.isSuccess(body)) {
                    PrefsUtils.putString2("pref_user_nickname", etName.getText().toString());
                    finish();
                    MessageToast.show("修改成功");
                } else {
                    MessageToast.show("修改失败");
                }
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onError(Exception error) {
                LoadingDialog.dismissLoading();
                MessageToast.show("网络错误，请检查网络连接");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        // ButterKnife.bind fills etName and ivClear, so it must run before the listeners and
        // setText below use them.
        ButterKnife.bind(this);
        showBackButton();
        showTitle("设置名字");
        showRightTextButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name is never sent; the screen just closes and the
                // stored nickname is unchanged.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    finish();
                } else {
                    saveNickname();
                }
            }
        });

        etName.setText(PrefsUtils.getString2("pref_user_nickname"));

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });
    }

    /**
     * Launches this screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetNameActivity.class);
        context.startActivity(intent);
    }

}
