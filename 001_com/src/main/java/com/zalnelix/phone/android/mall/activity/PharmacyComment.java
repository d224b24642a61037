/*
 * Lets a user rate a pharmacy and write a comment about it. onCreate reads the shop id and name
 * from the "data" extra and closes at once if the id is invalid. Otherwise it opens the login
 * screen when no user id is stored, then wires the views in initLogTag. Submit clicks go to
 * CommentSubmitListener, and buildCommentParams gathers the three text fields, the three ratings
 * and the stored user into commentParams. After a successful login, onActivityResult replays a
 * submit click when needSubmitAfterLogin is set.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.user.activity.UserLogin;

import java.util.HashMap;

/*
 * 发表药店评论
 */
public class PharmacyComment extends BaseActivity {

    /**
     * Matched in onActivityResult, so only the login screen's result can replay a submit.
     */
    private static final int REQUEST_LOGIN = 1; // 登录窗口请求码

    private String shopId = null; // 商家id

    private String shopName = null; // 商家名称

    EditText impressionInput; // 商家印象输入框

    EditText priceInput; // 商家价格输入框

    EditText contentInput; // 商家内容输入框

    private Button submitButton; // 提交评论按钮

    private RatingBar envRating; // 环境打分

    private RatingBar serviceRating; // 服务打分

    private RatingBar totalRating; // 总评打分

    ProgressDialog progressDialog12;

    /**
     * Read in onActivityResult: when true, a successful login clicks submit again on the user's
     * behalf.
     */
    boolean needSubmitAfterLogin = false;// 登录后是否接着之前的操作提交评论

    /**
     * Created lazily by buildCommentParams and refilled with the same eleven keys on every call,
     * so a later call overwrites earlier values and adds no entries.
     */
    HashMap commentParams = null;// 最终提交的参数

    /**
     * 提交评论按钮事件监听
     */
    private View.OnClickListener submitListener = new CommentSubmitListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pharmacy_comment);

        // 接收外部参数
        HashMap data = (HashMap) getIntent().getSerializableExtra("data");
        // The "data" extra must be a HashMap whose "id" and "name" values are strings.
        shopId = (String) data.get("id");
        shopName = (String) data.get("name");

        // With an invalid id the activity finishes before initLogTag, so no view is looked up or
        // wired and no login is asked for.
        if (!StringUtils.isValid(shopId)) {
            // 参数无效则提示并退出
            Toast.makeText(this, R.string.tip_error_param, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 判断是否已经登录，如果没有登录弹出登录界面
            String userId = PrefUtils.getString(this, "pref_user_login_userid", "");
            // Not being logged in does not stop setup: the login screen is opened for a result
            // while initLogTag still runs, so the form is ready when the user returns.
            if (!StringUtils.hasText(userId, true)) {
                // 没有登录，弹出登录界面
                Toast.makeText(this, R.string.tip_login_first, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, UserLogin.class);
                startActivityForResult(intent, REQUEST_LOGIN);
            }

            initLogTag();
        }
    }

    private void initLogTag() {
        ((TextView) findViewById(R.id.mainTitle)).setText("发表评论");
        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener2(this));

        impressionInput = (EditText) findViewById(R.id.impression_value);
        priceInput = (EditText) findViewById(R.id.price_value);
        contentInput = (EditText) findViewById(R.id.content_value);

        submitButton = (Button) findViewById(R.id.submit);

        envRating = (RatingBar) findViewById(R.id.env_value_bar);
        serviceRating = (RatingBar) findViewById(R.id.service_value_bar);
        totalRating = (RatingBar) findViewById(R.id.total_value_bar);

        progressDialog12 = new ProgressDialog(PharmacyComment.this);
        progressDialog12.setTitle(R.string.sending_comment_tip);
        // submitListener is built in a field initializer, which runs before onCreate, so it
        // already exists when it is attached here.
        submitButton.setOnClickListener(submitListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled login, or a result for some other request code, must
        // not trigger a submit.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
            if (needSubmitAfterLogin) {
                // performClick runs submitListener again, the same path as a tap by the user, so
                // the form's current values are used.
                submitButton.performClick();
            }
        }
    }

    /**
     * 采集用户输入的评论信息
     */
    protected void buildCommentParams() {
        if (commentParams == null) {
            commentParams = new HashMap();
        }
        String impression = impressionInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        // RatingBar values are floats, so three and a half stars is sent as "3.5" by the string
        // concatenations below.
        float environmentScore = envRating.getRating();
        float serviceScore = serviceRating.getRating();
        float totalScore = totalRating.getRating();
        // When no login is stored, the name falls back to the default given here and the user id
        // below falls back to "0".
        String nickName = PrefUtils.getString(PharmacyComment.this, "pref_user_login_username",
                "store.example");
        String userId = PrefUtils.getString(PharmacyComment.this, "pref_user_login_userid", "0");

        commentParams.put("id", shopId);
        commentParams.put("shopname", shopName);
        commentParams.put("username", nickName);
        commentParams.put("uid", userId);
        commentParams.put("impression", impression);
        commentParams.put("price", price);
        commentParams.put("content", content);
        commentParams.put("env", environmentScore + "");
        commentParams.put("service", serviceScore + "");
        commentParams.put("total", totalScore + "");
        commentParams.put("platform_key", "1");
    }
}
