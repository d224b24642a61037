/*
 * Lets the user bind or remove a WeChat account, together with a name and an ID number typed into
 * the form. onCreate wires the listeners and starts loadBankInfo, which fills the form, nickname
 * and openId from the saved binding. Tapping the account label sends an OpenSDK authorization
 * request, and onResume picks up any nickname and openId stored under the weixin_* preference
 * keys. updateSaveButton allows saving only when name, ID and openId are all non-empty, and
 * submitBind sends them with nickname in one signed GET. unbindAccount clears the form, the
 * in-memory ids and those preference keys together.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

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
import com.zalnelix.phone.android.yaodian.me.entity.BankCard;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BindWxActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText mNameEt;
    @BindView(R.id.et_id)
    EditText mIdEt;
    @BindView(R.id.tv_wx_account)
    TextView tvWxAccount;
    @BindView(R.id.bt_save)
    Button mSaveBt;
    @BindView(R.id.bt_delete)
    Button mDeleteBt;
    @BindView(R.id.iv_delete)
    ImageView mDeleteIv;
    @BindView(R.id.rl_top_hint)
    View mTopHintV;

    /**
     * Baseline compared by handleBack. userName and idNumber are also refreshed by submitBind, but
     * accountNumber is set only by loadBankInfo.
     */
    private String userName = "";
    private String idNumber = "";
    private String accountNumber = "";
    /**
     * Shown on tvWxAccount in place of the "点击绑定" prompt when non-empty, and sent in the last
     * argument of the bind request.
     */
    private String nickname = "";    // 微信昵称備註
    private String unionId;
    /**
     * Identifier sent as the account on save. It has no text field, so it comes from loadBankInfo
     * or the weixin_openid preference, and updateSaveButton must be called by hand after it
     * changes.
     */
    private String openId = "";
    private ConfirmDialog dialog;

    /**
     * Written only by updateSaveButton and read by the save click, which is ignored while this is
     * false.
     */
    private boolean canSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView
        setContentView(R.layout.activity_bind_wx);
        // butterKnife
        ButterKnife.bind(this);
        // 后退监听
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // title
        showTitle("绑定微信账户");
        // initView
        initView();
        // 数据加载
        loadBankInfo();
    }

    /**
     * initView
     */
    private void initView() {

        mDeleteIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTopHintV.setVisibility(View.GONE);
            }
        });

        // Only the name and ID fields have watchers. openId changes without any text event, so the
        // button also relies on the explicit updateSaveButton calls in loadBankInfo and onResume.
        mNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        mIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // 调起授权
        tvWxAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a SendAuth request with the snsapi_userinfo scope through the SDK; the
                // state value travels with the request and comes back with the response. This
                // class does not handle the result; onResume later reads whatever is stored under
                // the weixin_* keys.
                IWXAPI api = WXAPIFactory.createWXAPI(BindWxActivity.this, "YOUR_WX_APP_ID");
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "com.zalnelix.phone.android.yaodian";
                api.sendReq(req);
            }
        });

        mSaveBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (canSave) {
                    submitBind();
                }
            }
        });

        mDeleteBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unbindAccount();
            }
        });
    }

    /**
     * 拉取银行信息
     */
    private void loadBankInfo() {
        // Same request as the other binding screen, but it reads the wx* fields. Both openId and
        // accountNumber take wxAccount.
        String url = ApiUrls.buildSignedUrl(ApiUrls.bindBankInfoUrl, userId);
        LogUtils.e("url=" + url);

        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseBody);
                // Only code "0" is handled; any other code leaves the form, nickname and openId
                // unchanged and shows no message.
                switch (code) {
                    case "0":// 成功
                        BankCard bankCard = JsonResponseParser.parse(responseBody, BankCard.class);
                        userName = bankCard.bankInfo.wxUser;
                        idNumber = bankCard.bankInfo.wxNumber;
                        accountNumber = bankCard.bankInfo.wxAccount;
                        // These assignments are unconditional. If the response is handled after
                        // onResume, they replace the nickname and openId that onResume took from
                        // the preferences, even with empty values.
                        openId = bankCard.bankInfo.wxAccount;
                        nickname = bankCard.bankInfo.nickname;

                        mNameEt.setText(userName);
                        mIdEt.setText(idNumber);
                        // An empty nickname shows the bind prompt, so the label is never left
                        // blank after a load.
                        if (TextUtils.isEmpty(nickname)) {
                            tvWxAccount.setText("点击绑定");
                        } else {
                            tvWxAccount.setText(nickname);
                        }

                        // 更新保存按钮状态
                        updateSaveButton();
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 更新保存按钮状态
     */
    private void updateSaveButton() {

        // Same early-return pattern as the other screen, with openId in place of a third text
        // field. Example: name and ID filled but openId "" (nothing loaded and nothing stored)
        // returns at the last check, so the button stays gray and canSave stays false. Name and ID
        // are checked untrimmed, so spaces alone count as filled.
        canSave = false;
        mSaveBt.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);

        String userName = mNameEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        String number = mIdEt.getText().toString();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            return;
        }

        canSave = true;
        mSaveBt.setBackgroundResource(R.drawable.shape_green_circlecorner_two);
    }

    /**
     * 处理后退事件
     */
    private void handleBack() {

        // Closes at once when both comparisons hold, otherwise asks through showExitDialog; the ID
        // field is not compared.
        String name = mNameEt.getText().toString().trim();
        String account = tvWxAccount.getText().toString().trim();
        if (userName.equals(name) && accountNumber.equals(account)) {
            finish();
        } else {
            // 弹出框
            showExitDialog();
        }
    }

    /**
     * 提交绑定微信
     */
    private void submitBind() {

        // Only name and ID are copied into the baseline here. openId goes in the account position,
        // and nickname goes in the last position, where the other screen sends an empty string.
        userName = mNameEt.getText().toString().trim();
        idNumber = mIdEt.getText().toString().trim();

        // "3" is the same value this screen's unbindAccount sends.
        String url = ApiUrls.buildSignedUrl(ApiUrls.bindBankAccountNewUrl, userId, userName, "", "",
                openId, idNumber, "3", nickname);
        LogUtils.e("url=" + url);

        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseBody);
                // Code "0" closes the screen, or returns RESULT_OK to a caller that set
                // FromWithdrawCash. "48" only shows a toast and keeps the form open. Other codes
                // are ignored.
                switch (code) {
                    case "0":// 成功
                        if (getIntent().getBooleanExtra("FromWithdrawCash", false)) {

                            setResult(RESULT_OK);
                        } else {

                            ToastUtils.show("保存成功！");
                        }
                        finish();
                        break;
                    case "48":// 姓名与身份证号不符
                        ToastUtils.show("持卡人姓名与持卡人身份证号不符");
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                error.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 显示退出弹出框
     */
    private void showExitDialog() {

        // Dismisses any earlier dialog before replacing the reference, so repeated back presses do
        // not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new ConfirmDialog(this);
        dialog.setMessage("收款信息未保存，是否继续关闭此页面？");
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 解绑
     */
    private void unbindAccount() {

        // Unbinds without a confirmation step. Any code other than "0" shows the server's message
        // and leaves everything in place.
        String url = ApiUrls.buildSignedUrl(ApiUrls.untieBankAccountUrl, userId, "3");
        LogUtils.e("url=" + url);

        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseBody);
                switch (code) {
                    case "0":// 成功
                        ToastUtils.show("解绑成功！");
                        // The setText calls on the edit fields fire the watchers while openId is
                        // still set, but the now-empty name alone turns the button gray.
                        tvWxAccount.setText("点击绑定");

                        mNameEt.setText("");
                        mIdEt.setText("");
                        unionId = "";
                        nickname = "";
                        openId = "";

                        // The stored keys are removed as well. Otherwise onResume, which copies
                        // any non-empty weixin_nickname and weixin_openid back into memory, would
                        // restore the unbound account the next time the screen resumes.
                        PrefsUtils.removeKey("weixin_unionid");
                        PrefsUtils.removeKey("weixin_nickname");
                        PrefsUtils.removeKey("weixin_openid");
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(responseBody));
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                error.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same dispatch as on the other binding screen. A press hides the keyboard and clears
        // focus when isOutsideEditTouch returns true. Other actions go to the window first and
        // then to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (isOutsideEditTouch(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                }
                return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true; // 处理掉事件
        }
        return onTouchEvent(ev);
    }

    /**
     * Sends the system back key through handleBack, so unsaved edits get the same confirmation as
     * the listener registered with setBackListener.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Runs after onCreate and on every return to this screen. Non-empty values stored under the
     * weixin_* keys replace nickname and openId in memory. Empty stored values leave them as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 初始化微信OpenId
        PrefsUtils.getString2("weixin_unionid");
        String storedNickname = PrefsUtils.getString2("weixin_nickname");
        if (!TextUtils.isEmpty(storedNickname)) {
            nickname = storedNickname;
        }
        String storedOpenId = PrefsUtils.getString2("weixin_openid");
        if (!TextUtils.isEmpty(storedOpenId)) {
            openId = storedOpenId;
        }

        // nickname may come from loadBankInfo rather than the preferences, so the label shows
        // whichever value is current. When nickname is empty, the label keeps its existing text,
        // such as the bind prompt.
        if (!TextUtils.isEmpty(nickname)) {
            tvWxAccount.setText(nickname);
        }

        // 更新保存按钮状态
        updateSaveButton();
    }
}
