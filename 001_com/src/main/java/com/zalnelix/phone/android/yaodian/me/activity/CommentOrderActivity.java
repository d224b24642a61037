/*
 * Shows an order's review screen. onCreate reads orderId and orderType from the Intent,
 * loadComments fetches the order's review data, and showOrderComments fills the goods list and
 * decides whether the store review form is visible. Tapping a goods row opens CommentDrugActivity
 * with request code 1214, and a successful reply marks that row as reviewed through the adapter
 * using selectedPosition. The store review is checked and sent by submitComment, which returns
 * RESULT_OK to the caller and closes the screen on success. Both network calls run through
 * HttpClient2 callbacks.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CommentOrderAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.GoodsList;
import com.zalnelix.phone.android.yaodian.me.entity.OrderCommentData;
import com.zalnelix.phone.android.yaodian.me.entity.StoreComment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单页
 */
public class CommentOrderActivity extends BaseActivity {
    //客户端上下文
    private Context mContext;
    //订单的id
    private String orderId = "";
    //订单类型
    private String orderType = "";
    //商品列表
    private ListView listDrug;
    //已经提交了评论
    private TextView hasCommentedView;
    //评论view
    private View commentView;
    //药品列表view
    private View drugView;
    //提交按钮
    private Button submitButton;
    //评星星的view
    private RatingBar ratingBar;
    //评论内容编辑框
    private EditText commentEdit;
    //适配器
    private CommentOrderAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_comment);
        mContext = CommentOrderActivity.this;
        //获取到订单id和订单类型
        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().getStringExtra("orderType") != null) {
            orderType = getIntent().getStringExtra("orderType");
        }
        // initView must run before loadComments, because the response callback writes into the
        // views that initView looks up.
        initView();
        loadComments();
    }
    /**
     * 初始化界面
     */
    private void initView() {
        showBackButton();
        showTitle("评价订单");
        listDrug = (ListView) findViewById(R.id.list_drug);
        hasCommentedView = (TextView) findViewById(R.id.tv_hasCommented);
        commentView = findViewById(R.id.view_comment);
        drugView = findViewById(R.id.view_drug);
        submitButton = (Button) findViewById(R.id.submit_comment);
        ratingBar = (RatingBar) findViewById(R.id.comment_rating);
        commentEdit = (EditText) findViewById(R.id.comment_txt);
    }
    /**
     * 加载评论的列表
     */
    private void loadComments() {
        // orderId and orderType are passed to the signed URL builder in this order, both taken
        // from the Intent in onCreate.
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderCommentInfoUrl, orderId, orderType);
        LogUtils.w("评论列表 url======" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            public void onSuccess(String result) {
                hideLoading();
                // A failed status and an unparsable body both end in the no-data screen; only a
                // parsed object reaches showOrderComments.
                if (JsonResponseParser.isSuccess(result)) {
                    OrderCommentData commentData = JsonResponseParser.parse(result, OrderCommentData.class);
                    if (commentData == null) {
                        CommentOrderActivity.this.showNoData();
                        return;
                    } else {
                        CommentOrderActivity.this.showOrderComments(commentData);
                    }
                } else {
                    CommentOrderActivity.this.showNoData();
                }
            }

            public void onError(Exception e) {
                // The retry listener just calls loadComments again, which shows the loading state
                // and repeats the same request.
                CommentOrderActivity.this.showNetworkError(new View.OnClickListener() {
                    public void onClick(View v) {
                        CommentOrderActivity.this.loadComments();
                    }
                });
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1214 is the request code used when CommentDrugActivity is opened below. Only a RESULT_OK
        // reply from that screen marks the row at selectedPosition as reviewed, so a cancelled
        // drug review leaves the row unchanged.
        if (requestCode == 1214 && resultCode == RESULT_OK) {
            //刷新列表
            adapter.setCommented(selectedPosition);
        }
    }
    //订单商品数据
    private List<GoodsList> goodsList = new ArrayList<>();
    //选择的位置
    private int selectedPosition = 0;
    /**
     * 显示订单的评论
     */
    private void showOrderComments(final OrderCommentData commentData) {
        //判断是否有商品列表
        if (commentData.goodsList != null && commentData.goodsList.size() > 0) {
            drugView.setVisibility(View.VISIBLE);
            this.goodsList.addAll(commentData.goodsList);
            adapter = new CommentOrderAdapter(mContext, commentData.goodsList);
            //点击商品的评价时打开药品评价页
            adapter.setOnCommentListener(new CommentOrderAdapter.OnCommentListener() {
                public void onComment(int position) {
                    Intent intent = new Intent(mContext, CommentDrugActivity.class);
                    GoodsList goodsData = commentData.goodsList.get(position);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("goodsId", goodsData.goodsId);
                    intent.putExtra("drugId", goodsData.drugId);
                    intent.putExtra("drugPic", goodsData.drugPic);
                    // The drug screen gets a single title string made of the drug name, form and
                    // company name, joined with single spaces.
                    intent.putExtra("drugTitle", goodsData.drugName + " " + goodsData.form + " " + goodsData.companyName);
                    selectedPosition = position;
                    //提交评论的
                    startActivityForResult(intent, 1214);
                }
            });
            listDrug.setAdapter(adapter);
        } else {
            drugView.setVisibility(View.GONE);
        }
        StoreComment storeComment = commentData.storeComment;
        if (storeComment != null) {
            //判断是否显示
            if ("1".equals(storeComment.isShow)) {
                hasCommentedView.setVisibility(View.GONE);
                commentView.setVisibility(View.VISIBLE);
            } else {
                hasCommentedView.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.GONE);
            }
        } else {
            hasCommentedView.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.GONE);
        }
        // The listener reads storeId when the button is clicked, from the same response object
        // captured here.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //提交评论
                submitComment(commentData.storeComment.storeId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }
    /**
     * 提交评论
     */
    private void submitComment(String storeId) {
        // getRating returns a float, so the string looks like "4.0" or "3.5"; an untouched bar
        // gives "0.0", which is rejected below.
        String rank = ratingBar.getRating() + "";
        LogUtils.w("rank : " + rank);
        String content = commentEdit.getText().toString();
        if ("0.0".equals(rank)) {
            ToastUtils.show("请填写星级");
            return;
        }
        // Empty review text is allowed. Non-empty text must have at least 10 characters (9
        // characters is rejected), and no text may exceed 140 characters.
        if (!("".equals(content))) {
            if (content.length() < 10) {
                ToastUtils.show("评论内容不得少于10个字");
                return;
            }
        }
        if (content.length() > 140) {
            ToastUtils.show("评论内容不得大于140个字");
            return;
        }
        // The store review is sent as parameters of a signed URL: user id, store id, star rank
        // string, raw text and order id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.releaseCommentUrl, userId, storeId, rank, content, orderId);
        LogUtils.e("提交评论URL : " + url);
        ProgressDialogUtils.showLoading(mContext);
        HttpClient2.get2(url, new HttpCallback() {
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    // RESULT_OK tells the opening screen that the order review was posted before
                    // this screen closes.
                    CommentOrderActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show("评论失败");
                }
            }

            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("评论失败");
            }
        });
    }

}
