/*
 * Shows one sales clerk's profile, passed in through the launching Intent, and lets the user
 * remove that clerk from a store. onCreate looks up the two bottom layouts and sets the header,
 * then bindViews fills in the avatar, nickname, fan count and account text and uses the clerk's
 * verify status to choose which delete control is visible. Both delete controls open the same
 * confirmation dialog, and its confirm button logs an analytics event and calls deleteSalesClerk.
 * deleteSalesClerk sends a GET request built from the stored clerk uid and store id. A "0" reply
 * sets RESULT_OK and finishes, so the caller learns the clerk was removed.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.SalesClerk;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * description:编辑店员页面
 */

public class EditSalesClerkActivity extends BaseActivity {
    /**
     * Set to this in onCreate before bindViews runs, because the image loader, the dialogs and the
     * tracker calls below all take it.
     */
    private Context context;
    /**
     * Comes from the "store_id" extra and is sent in the delete request.
     */
    private String storeId;
    /**
     * Comes from the "store_name" extra and is used only in analytics labels.
     */
    private String storeName;
    /**
     * Uid of the clerk shown, copied from the SalesClerk extra in bindViews. deleteSalesClerk
     * reads it later, and the self check that hides the delete text compares against it.
     */
    private String salesClerkUid;
    /**
     * Footer shown when the verify status is not "3", and hidden when it is.
     */
    public  LinearLayout bottomLayout;
    /**
     * Standalone delete button, shown only when the verify status is "3"; it then takes the place
     * of the underlined delete text and the footer.
     */
    public LinearLayout deleteLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_edit_sales_clerk);
        // Both lookups must come before bindViews, which sets the visibility of both layouts.
        bottomLayout=(LinearLayout)findViewById(R.id.ll_bottom);
        deleteLayout=(LinearLayout)findViewById(R.id.btn_del_layout);
        context = this;
        setupHeader();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with resumeTracking in onResume, so tracking covers only the time the page is in
        // front.
        AnalyticsTracker.pauseTracking(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }


    /**
     * 赋值
     */
    private void bindViews() {
        storeId = getIntent().getStringExtra("store_id");
        storeName = getIntent().getStringExtra("store_name");
        // Precondition: the caller must put a SalesClerk under "sales_clerk". Without it
        // salesClerk is null and the getter calls below throw.
        SalesClerk salesClerk = (SalesClerk) getIntent().getSerializableExtra("sales_clerk");
        String avatar = salesClerk.getAvatar();
        String fansNum = salesClerk.getFansNum();
        salesClerk.getSignature();
        String userName = salesClerk.getUserName();
        String account = salesClerk.getUserAccount();
        salesClerkUid = salesClerk.getUid();
        CircleImageView iconImg = (CircleImageView) findViewById(R.id.edit_sales_clerk_item_icon);
        ImageLoaderUtil.displayImageWithIds(context, iconImg, avatar, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        TextView nicknameTV = (TextView) findViewById(R.id.edit_sales_clerk_item_nickname);
        // A null or empty name clears the text, since TextUtils.isEmpty treats both alike.
        if (!TextUtils.isEmpty(userName)) {
            nicknameTV.setText(userName);
        } else {
            nicknameTV.setText("");
        }
        TextView fansNumTV = (TextView) findViewById(R.id.edit_sales_clerk_funs_num);
        // A missing count shows "粉丝 0" instead of passing an empty value to
        // FormatUtils.formatCount.
        if (!TextUtils.isEmpty(fansNum)) {
            fansNumTV.setText("粉丝 " + FormatUtils.formatCount(fansNum));
        } else {
            fansNumTV.setText("粉丝 0");
        }
        TextView content = (TextView) findViewById(R.id.edit_sales_clerk_item_content);
        if (!TextUtils.isEmpty(account)) {
            content.setText("掌药账号: " + account);
        } else {
            content.setText("掌药账号: ");
        }

        TextView deleteTV = (TextView) findViewById(R.id.edit_sales_clerk_delete);




        // Writing "3".equals(...) keeps a null verify status from throwing; null and every value
        // other than "3" take the else branch with the underlined delete text.
        if ("3".equals(salesClerk.getIsVerify())){
            deleteTV.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, so no dialog state carries over between
                    // taps.
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.setMessage("您确定要从您的店铺中删除该名店员么？");
                    confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击确定按钮事件
                            AnalyticsTracker.onEventNoop(context, "删除店员点击量", storeName + "+" + userId);
                            // Deletion runs only from the confirm button; dismissing the dialog
                            // sends no request. The analytics label just above joins the store
                            // name and the inherited userId with "+".
                            deleteSalesClerk();
                        }
                    });

                    confirmDialog.show();

                }
            });

        }else {
            // When the clerk uid equals getUserId2(), the underlined delete text is hidden, so
            // that uid cannot be removed from this page. getUserId2() must not return null here,
            // or equals throws.
            if (getUserId2().equals(salesClerkUid)) {
                deleteTV.setVisibility(View.GONE);
            } else {
                deleteTV.setVisibility(View.VISIBLE);
            }
            // The footer with the service phone shows only in this branch.
            bottomLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }


        // setFlags replaces the whole paint flag set, so anti-aliasing is switched back on by the
        // next line after the underline is applied.
        deleteTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        deleteTV.getPaint().setAntiAlias(true);
        // Same confirm-then-delete flow as the button above, attached to the underlined text.
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setMessage("您确定要从您的店铺中删除该名店员么？");
                confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确定按钮事件
                        AnalyticsTracker.onEventNoop(context, "删除店员点击量", storeName + "+" + userId);
                        deleteSalesClerk();
                    }
                });
                confirmDialog.show();
            }
        });
        View serviceLayout = findViewById(R.id.btn_dial_layout);
        TextView serviceTV = (TextView) findViewById(R.id.tv_service_phone);
        // getServicePhone2() is read once for display and again at tap time, so the number dialled
        // is whatever it returns when tapped.
        serviceTV.setText(getServicePhone2());
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context, "掌药客服电话点击量", storeName);
                Uri uri = Uri.parse("tel:" + getServicePhone2());
                // ACTION_CALL places the call directly, without going through the dialer. Android
                // allows this only when the app holds the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * 删除店员
     */
    private final void deleteSalesClerk() {
        // Arguments are passed in this order: clerk uid, then store id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.delEmployeeUrl, salesClerkUid, storeId);
        LogUtils.e("删除店员:" + url);
        // The loading dialog stays up until one of the callbacks dismisses it, and each callback
        // does that first.
        LoadingDialog.showLoading(context, false);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {

                LoadingDialog.dismissLoading();
                // The reply code is compared as a string. "0" means success, "1" and "6" show
                // error toasts, and any other code only closes the loading dialog.
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        MessageToast.show("已成功删除该店员");
                        // RESULT_OK before finish tells an activity that started this page for a
                        // result that the clerk was deleted.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case "1":
                        MessageToast.show("参数错误");
                        break;
                    case "6":
                        MessageToast.show("操作失败，请重试");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                // A failure reported through onError shows the same retry message as code "6", and
                // the page stays open so the user can try again.
                MessageToast.show("操作失败，请重试");
            }
        });
    }

    /**
     * 设置头部
     */
    private void setupHeader() {
        // Back button and a fixed title only; the header does not depend on the clerk data.
        showBackButton();
        showTitle("编辑店员");
    }


}
