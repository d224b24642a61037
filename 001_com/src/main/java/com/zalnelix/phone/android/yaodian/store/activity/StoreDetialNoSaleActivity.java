/*
 * Shows the profile of a store that does not sell online, together with its comments when it has
 * any. onCreate sets the layout, initView reads storeId and wires the phone and address rows, and
 * loadStoreData fetches the store record. bindStoreData fills the views and stores the coordinates
 * in lat/lng for the address tap. Only when the comment count is not "0" does it call
 * loadComments, which refills the shared comments list and attaches a new adapter. The phone row
 * asks for confirmation and then dials whatever number tvPhone shows at that moment.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.CommentStoreDetailNoSaleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 非交易药店的展示页面以及评论部分
 *
 */
public class StoreDetialNoSaleActivity extends BaseActivity {
    /**
     * Read from the "storeId" intent extra in initView and used to build both request URLs. It is
     * null if the extra is absent.
     */
    private String storeId;
    private Context context;

    private ImageView ivAvatar; // 头像
    private ImageView ivBackground; // 背景图
    private TextView tvName; // 药店名称
    private TextView tvTime; // 营业时间
    private TextView tvPhone; // 电话
    private TextView tvAddress; // 地址
    private TextView tvScore; // 评分
    private TextView tvGoodComment; // 好评
    private ListViewForScrollView lvComment; // 评论
    private TextView tvCommentNum; // 评论数量
    private ImageView ivNoComment; // 没有评论的提示
    private RelativeLayout rlPhone; // 电话的布局
    private RelativeLayout rlAddress; // 地址的布局
    private RelativeLayout rlAllComment; // 全部评价
    private View layoutSale; // 销售时段的显示

    /**
     * These stay 0.0 until bindStoreData parses the store's coordinates. If parsing fails, they
     * keep their earlier values, so the map tap can open at 0,0.
     */
    private double lat;
    private double lng;

    /**
     * Backs the comment adapter. It is cleared and refilled in place on each successful load
     * rather than replaced.
     */
    private List<YdComment> comments = new ArrayList<YdComment>();

    private void initView() {
        // initView must run after setContentView in onCreate, because every findViewById below
        // needs the inflated layout.
        storeId = getIntent().getStringExtra("storeId");
        showTitle("药店详情");
        showBackButton();
        context = this;
        ivAvatar = (ImageView) findViewById(R.id.img_avater);
        ivBackground = (ImageView) findViewById(R.id.img_background);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvGoodComment = (TextView) findViewById(R.id.tv_goodcomment);
        lvComment = (ListViewForScrollView) findViewById(R.id.list_comment);
        tvCommentNum = (TextView) findViewById(R.id.comment_num);
        ivNoComment = (ImageView) findViewById(R.id.img_no_comment);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        rlAllComment = (RelativeLayout) findViewById(R.id.rl_all_comment);
        // 销售时段
        layoutSale = findViewById(R.id.layout_sale);
        // 给电话的添加事件监听
        rlPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog and its message read tvPhone when the row is tapped, so they show the
                // number set by bindStoreData. The row is hidden when the store has no phone
                // number.
                final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityLauncher.dialPhone(context, tvPhone.getText().toString().trim());
                        dialog.dismiss();
                    }
                });
                confirmDialog.setMessage((CharSequence) ("是否联系商家\n" + tvPhone.getText().toString().trim()));
                confirmDialog.show();
            }
        });
        // 给地址的添加事件监听
        rlAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Builds a geo URI from the stored coordinates and the displayed name. For
                    // example, lat 31.2, lng 121.5 and name N give "geo:31.2,121.5?q=N". The catch
                    // also absorbs the ActivityNotFoundException thrown when no installed app
                    // handles geo URIs.
                    Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + tvName.getText().toString().trim());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取评论相关信息
    private void loadComments() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeCommentsUrl, storeId);
        LogUtils.w("url============" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String content) {
                hideLoading();
                // A success with a non-empty commentList replaces the list contents and attaches a
                // fresh adapter. An empty or null list hides the list and shows the no-comment
                // image. A non-success response only logs, leaving the views as bindStoreData set
                // them.
                if (JsonResponseParser.isSuccess(content)) {
                    StoreData data = JsonResponseParser.parse(content, StoreData.class);
                    if (data.commentList != null && data.commentList.size() > 0) {
                        comments.clear();
                        comments.addAll(data.commentList);
                        CommentStoreDetailNoSaleAdapter commentAdapter = new CommentStoreDetailNoSaleAdapter(context,
                                comments);
                        lvComment.setAdapter(commentAdapter);
                    } else {
                        lvComment.setVisibility(View.GONE);
                        ivNoComment.setVisibility(View.VISIBLE);
                    }

                } else {
                    LogUtils.w("========nodata");
                }
            }

            @Override
            public void onError(Exception ex) {
                // A failure here only shows a toast. Unlike the store request, it offers no retry.
                hideLoading();
                MessageToast.show("获取评论失败");
            }
        });
    }

    // 获取药店基本信息
    private void loadStoreData() {
        // Signs the store-entrance URL from the store id, the current user id and an empty fourth
        // argument.
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeEntranceUrl, storeId, getUserId2(), "");
        LogUtils.w("url============" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String content) {
                hideLoading();
                if (JsonResponseParser.isSuccess(content)) {
                    StoreData data = JsonResponseParser.parse(content, StoreData.class);
                    // A null parse result and a non-success response both lead to the same no-data
                    // screen.
                    if (data == null) {
                        showNoData();
                    } else {
                        bindStoreData(data);
                    }
                } else {
                    LogUtils.w("========nodata");
                    showNoData();
                }
            }

            @Override
            public void onError(Exception ex) {
                // The retry handler reruns the whole load. A later success binds the data again
                // and, if there are comments, requests them again.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStoreData();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_detail_nosale);

        initView();

        loadStoreData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so the analytics tool can
        // time each visit to this page.
        MobclickAgent.onPageEnd("非交易药店主页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("非交易药店主页");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Expects data.storeInfo to be present. Each of its fields sets either the text or the
     * visibility of one section, so a missing value hides that section instead of leaving stale
     * content.
     */
    private void bindStoreData(StoreData data) {

        // 头像
        ImageLoaderUtil.displayImageWithIds(context, ivAvatar, data.storeInfo.storePic, R.drawable.icon_imgloaded_failed, R.drawable.icon_imgloaded_failed);

        // 背景
        if (!TextUtils.isEmpty(data.storeInfo.storeBanner)) {
            ivBackground.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageWithIds(context, ivBackground, data.storeInfo.storeBanner, R.drawable.bg_user_homepage, R.drawable.bg_user_homepage);
        } else {
            ivBackground.setVisibility(View.GONE);
        }

        // 药店名称
        tvName.setText(data.storeInfo.storeName);

        // 地址
        tvAddress.setText(data.storeInfo.address);

        // The divider under the phone row is hidden and shown together with the row.
        View phone_line = findViewById(R.id.phone_line);
        // 电话
        if (TextUtils.isEmpty(data.storeInfo.storeTel)) {
            rlPhone.setVisibility(View.GONE);
            phone_line.setVisibility(View.GONE);
        } else {
            rlPhone.setVisibility(View.VISIBLE);
            phone_line.setVisibility(View.VISIBLE);
            tvPhone.setText(data.storeInfo.storeTel);
        }

        // 评分
        tvScore.setText(data.storeInfo.rank);

        // 好评
        if (data.storeInfo.goodRank.endsWith("%")) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(
                    R.color.warmGreyFour));
            SpannableStringBuilder builder = new SpannableStringBuilder(data.storeInfo.goodRank);
            builder.setSpan(foregroundColorSpan, data.storeInfo.goodRank.length() - 1, data.storeInfo.goodRank.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGoodComment.setText(builder);
        } else {
            tvGoodComment.setText(data.storeInfo.goodRank);
        }

        // A NumberFormatException covers text that is not a number, and a NullPointerException
        // covers a null value passed to parseDouble. If lat parses but lng fails, only lat is
        // updated.
        try {
            lat = Double.parseDouble(data.storeInfo.lat);
            lng = Double.parseDouble(data.storeInfo.lng);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // 销售时段
        if (StringUtils.isEmpty(data.storeInfo.openHours)) {
            layoutSale.setVisibility(View.GONE);
        } else {
            layoutSale.setVisibility(View.VISIBLE);
            tvTime.setText(data.storeInfo.openHours);
        }

        // The count is compared as a string, so only exactly "0" counts as having no comments. Any
        // other value, for example "12", gives the heading "全部评价（12）" and starts loadComments.
        if (data.storeInfo.commentNum.equals("0")) {
            tvCommentNum.setText("全部评价");
            ivNoComment.setVisibility(View.VISIBLE);
            lvComment.setVisibility(View.GONE);
            rlAllComment.setVisibility(View.GONE);
        } else {
            tvCommentNum.setText("全部评价（" + data.storeInfo.commentNum + "）");
            lvComment.setVisibility(View.VISIBLE);
            ivNoComment.setVisibility(View.GONE);
            rlAllComment.setVisibility(View.VISIBLE);
            loadComments();
        }
    }

}
