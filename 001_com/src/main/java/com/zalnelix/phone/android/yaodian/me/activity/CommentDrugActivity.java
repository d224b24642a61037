/*
 * Lets the user give a star rating and an optional comment on one drug from an order. onCreate
 * copies the order, goods and drug ids, the image URL and the title from the intent; any missing
 * extra keeps its empty-string default. initViews shows the image and title and wires the submit
 * button to submitComment. submitComment checks the rating and comment length, then sends a signed
 * GET; on success it returns RESULT_OK and finishes, otherwise it shows a failure toast.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

public class CommentDrugActivity extends BaseActivity {

    /**
     * The ids default to empty strings, so a missing extra is sent as an empty value instead of
     * the text "null".
     */
    private String orderId = "";// 订单ID
    private String goodsId = "";// 商品ID
    private String drugId = "";// 药品ID
    private Context context;// 上下文
    private String drugPic = "";// 药品图片
    private String drugTitle = "";// 药品名称
    private TextView drugTitleView;// 药品名称控件
    private ImageView drugImage;// 药品图片控件
    private RatingBar ratingBar;// 星级评分条
    private Button submitButton;// 提交按钮
    private EditText commentEdit;// 评论编辑框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_comment);

        context = this;

        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        if (getIntent().getStringExtra("goodsId") != null) {
            goodsId = getIntent().getStringExtra("goodsId");
        }

        if (getIntent().getStringExtra("drugId") != null) {
            drugId = getIntent().getStringExtra("drugId");
        }

        if (getIntent().getStringExtra("drugPic") != null) {
            drugPic = getIntent().getStringExtra("drugPic");
        }

        if (getIntent().getStringExtra("drugTitle") != null) {
            drugTitle = getIntent().getStringExtra("drugTitle");
        }

        initViews();

    }

    private void initViews() {
        showBackButton();
        showTitle("评价药品");

        drugImage = (ImageView) findViewById(R.id.img_drug);
        drugTitleView = (TextView) findViewById(R.id.tv_drug_title);
        ImageLoaderUtil.displayImageNoScale(context, drugImage, drugPic);
        drugTitleView.setText(drugTitle);

        submitButton = (Button) findViewById(R.id.submit_comment);
        ratingBar = (RatingBar) findViewById(R.id.comment_rating);
        commentEdit = (EditText) findViewById(R.id.comment_txt);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 发送请求执行提交动作
                submitComment();
            }
        });
    }

    // 发送请求执行提交动作
    private void submitComment() {
        // The float rating becomes its string form, for example 3.5f gives "3.5" and no stars
        // gives "0.0", which the next check tests for.
        String rank = ratingBar.getRating() + "";
        LogUtils.w("rank : " + rank);
        String commentText = commentEdit.getText().toString();
        if ("0.0".equals(rank)) {
            MessageToast.show("请填写星级");
            return;
        } else if (!"".equals(commentText) && commentText.length() < 10) {
            MessageToast.show("评论内容不得少于10个字");
            return;
        } else if (commentText.length() > 140) {
            MessageToast.show("评论内容不得大于140个字");
            return;
        } else {
            // Parameters go in this order: user id, order id, goods id, drug id, rating string,
            // then comment text.
            String url = ApiUrls.buildSignedUrl(ApiUrls.commentDrugUrl, getUserId2(), orderId, goodsId, drugId, rank,
                    commentText);
            LogUtils.e("提交评论药品URL : " + url);
            // Both callbacks dismiss this loading dialog before handling the result.
            LoadingDialog.showLoading(context);
            HttpClient2.get2(url, new HttpCallback() {

                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismissLoading();

                    boolean success = JsonResponseParser.isSuccess(result);
                    if (success) {
                        // RESULT_OK tells the caller the comment was accepted; on failure the
                        // screen stays open so the user can try again.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MessageToast.show("评论失败");
                    }
                }

                @Override
                public void onError(Exception error) {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("评论失败");
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

}
