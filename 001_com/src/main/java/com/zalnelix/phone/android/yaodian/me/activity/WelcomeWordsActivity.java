/*
 * Lets the user view and edit a greeting that the server stores with a fixed thank-you prefix in
 * front of it. onCreate calls initData, which runs initView: this attaches the blank-field
 * watcher, requests the current greeting and adds a done button. loadWelcome shows the stored
 * greeting without its prefix, or a default text when none is stored. The done button adds the
 * prefix back and checks the length, then submitWelcome sends the greeting and closes the screen
 * on code 0.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppLog;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎语
 */

public class WelcomeWordsActivity extends BaseActivity {

    private Context context103;
    private EditText welcomeEdit;//欢迎语输入框
    /**
     * Holds the full prefixed text built on the done tap; submitWelcome reads it, so it must be
     * set before that call.
     */
    private String welcomeWords;//欢迎语

    /**
     * 初始化view
     */

    private void initView() {

        showBackButton();
        showTitle("欢迎语");

        welcomeEdit = (EditText) findViewById(R.id.welcome_edit);
        //添加输入监听
        welcomeEdit.addTextChangedListener(welcomeWatcher);
        // Runs after the watcher is attached, so when the fetched text is put into the field, that
        // change also passes through the watcher.
        loadWelcome();//获取欢迎语

        showRightTextButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix is seven characters, so the length rule asks for at least three typed
                // characters: two typed characters give 9 and show the toast, while three give 10
                // and submit.
                welcomeWords ="感谢您的关注，"+welcomeEdit.getText().toString();
                //判断输入是否为空
                if (welcomeWords.isEmpty()) {
                    ToastUtils.show("请输入欢迎语");
                    return;
                } else {
                    //判断加上前缀“感谢您的关注，”后的总长度
                    if(welcomeWords.length() < 10){
                        ToastUtils.show("欢迎语不能少于10个字");
                    }else{
                        submitWelcome(); //提交欢迎语
                    }
                }
            }
        });
    }

    /**
     * 获取欢迎语
     */
    private void loadWelcome() {
        String welcomeUrl = ApiUrls.buildSignedUrl(ApiUrls.getWelcomeUrl, userId);
        LogUtils.e("获取当前欢迎语：" + welcomeUrl);
        HttpClient2.get2(welcomeUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // No loading dialog is shown for this request, and codes other than 0, 1 and 6
                // leave the field empty without any message.
                switch (JsonResponseParser.getCode(result)) {
                    case "0": //成功
                        JSONObject jsonObject = null;
                        try {
                            // The greeting is read from employeeInfo.welcome inside the object
                            // that JsonResponseParser.getData returns; a missing key throws
                            // JSONException, which is only printed and leaves the field as it was.
                            jsonObject = new JSONObject(result);
                            jsonObject = JsonResponseParser.getData(jsonObject);
                            jsonObject = jsonObject.getJSONObject("employeeInfo");
                            String welcomeStr = jsonObject.getString("welcome"); //获取欢迎语
                            if (!TextUtils.isEmpty(welcomeStr)) {
                                if (welcomeStr.startsWith("感谢您的关注，")) {
                                    LogUtils.w("welcomeStr=======开始" + welcomeStr);
                                    // String.replace removes every occurrence of the prefix, not
                                    // just the leading one, before the text goes into the field.
                                    welcomeStr = welcomeStr.replace("感谢您的关注，", "");
                                    welcomeEdit.setText(welcomeStr);
                                } else {
                                    welcomeEdit.setText(welcomeStr);
                                }
                            } else {
                                // An empty stored greeting falls back to a default text, which the
                                // user can edit and then submit.
                                welcomeEdit.setText("亲，很高兴收到您的关注，我会竭力为您服务，祝您健康！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "1":
                        ToastUtils.show("参数错误");
                        break;
                    case "6":
                        ToastUtils.show("获取当前欢迎语失败");
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ToastUtils.show("获取当前欢迎语失败");
            }
        });
    }

    /**
     * 初始化操作
     */
    private void initData() {
        initView();
    }

    /**
     * 输入监听
     */

    private TextWatcher welcomeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as blank here; the hint itself is only drawn while the
            // field is empty.
            if ("".equals(welcomeEdit.getText().toString().trim())) {
                LogUtils.w("afterTextChanged=====0");
                welcomeEdit.setHint("请输入欢迎语，最多80字！");
            }
        }
    };


    /**
     * 提交欢迎语
     */
    private void submitWelcome() {
        // The dialog is shown before the request and both callbacks dismiss it; only code 0 closes
        // the screen.
        LoadingDialog.showLoading(context103);
        String url = ApiUrls.buildSignedUrl(ApiUrls.setWelcomeUrl, userId, welcomeWords);
        AppLog.logInfo("提交欢迎语url : " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0":
                        ToastUtils.show("设置成功");
                        finish();
                        break;
                    case "1": //参数错误
                        ToastUtils.show("参数错误");
                        break;
                    case "6":
                        ToastUtils.show("请求失败");
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                LoadingDialog.dismissLoading();
                ToastUtils.show("更新失败,请稍后重试");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_welcome_words);
        context103 = this;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses context103, which onCreate sets before the first onResume, so the tracker is never
        // passed null here.
        AnalyticsTracker.pauseTracking(context103);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context103);
    }
}
