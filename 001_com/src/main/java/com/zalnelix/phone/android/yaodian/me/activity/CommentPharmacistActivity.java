/*
 * Lets the user rate and review a pharmacist whose Comment entity arrives in the Intent as
 * "commentEntity". initView shows the avatar and name, and the title bar's submit button sends the
 * star rating and the text. On success the screen returns RESULT_OK along with the clickPosition
 * it was started with, so the caller can update that entry; on failure it stays open with a toast.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Comment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 评论药师窗口
 */
public class CommentPharmacistActivity extends BaseActivity {
    //通过Intent传入的评论数据
    private Comment comment;
    //评论的分数
    private RatingBar ratingBar;
    //评论的内容编辑框
    private EditText contentEdit;
    //点击的位置
    private int clickPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_pharmacist);
        //获取到评论的数据
        comment = (Comment) getIntent().getSerializableExtra("commentEntity");
        // -1 is the default when the caller passed no position, and it is returned unchanged on
        // success.
        clickPosition = getIntent().getIntExtra("clickPosition",-1);
        showTitle("评价");
        showBackButton();
        showRightTextButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
        //初始化界面
        initView();
    }
    /**
     * 初始化界面
     */
    private void initView(){
        ImageView imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        ImageLoaderUtil.displayImageWithIds(activity, imgAvatar, comment.avatar,
                R.drawable.icon_userphoto_default_60, R.drawable.icon_userphoto_default_60);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(comment.realname);
        ratingBar = (RatingBar) findViewById(R.id.common_comment_star);
        contentEdit = (EditText) findViewById(R.id.comment_content_edit);
    }
    /**
     * 提交评论
     */
    private void submitComment() {
        ProgressDialogUtils.showLoading(activity);
        // The star count is doubled before sending, so 3.5 stars becomes 7.0 and is sent as the
        // string "7.0"; the rounded value only appears in the log.
        float rate = ratingBar.getRating() * 2;
        // The text is trimmed and sent as it is; unlike the order review screen, there is no
        // length or empty check here.
        String commentContent = contentEdit.getText().toString().trim();
        LogUtils.e("rate==" + rate + "==commentContent==" + commentContent + "==Math.round(rate)=" + Math.round(rate));
        String url = ApiUrls.buildSignedUrl(ApiUrls.commentDaren2Url, getUserId2(), comment.chemistUuid, rate + "", commentContent, comment.deductionId);
        LogUtils.e("===" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Only a response that JsonResponseParser.isOk accepts closes the screen. Any
                // other response leaves the form filled so the user can try again.
                if (JsonResponseParser.isOk(result)) {
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("点评成功");

                    //把点击的位置返回给上一页
                    Intent intent = new Intent().putExtra("clickPosition", clickPosition);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("网络错误，请重试");
            }
        });
    }
}
