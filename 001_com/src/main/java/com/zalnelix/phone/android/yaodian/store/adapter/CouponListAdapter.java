/*
 * Lists store coupons and lets the user claim one. bindView fills each row from a YdCoupon and
 * attaches a click handler to the claim image. The handler reads the stored user id at click time
 * and either calls getCoupon or, when there is no id, hands off through ActivityLauncher.
 * getCoupon builds a signed URL, shows a loading dialog and issues a GET through HttpClient2. Both
 * callbacks dismiss the dialog before showing a toast.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.entity.YdCoupon;

import java.util.List;

public class CouponListAdapter extends BaseListAdapter<YdCoupon> {

    private Context context;
    /**
     * Overwritten on every bindView call, so it holds the id of the row bound most recently, not
     * the id of the row that was clicked.
     */
    public String couponIdStr;

    /**
     * Set by the three-argument constructor, but each click on the claim image replaces it with
     * the value read from preferences.
     */
    String uid;

    public CouponListAdapter(Context context, List<YdCoupon> list) {
        super(context, list);
        this.context = context;
    }

    public CouponListAdapter(Context context, List<YdCoupon> list, String uid) {
        super(context, list);
        this.uid = uid;
        this.context = context;
    }

    @Override
    public View bindView(final int position , View view, ViewGroup parent) {
        // A recycled row is reused as it is and only a null view is inflated; the child lookups
        // below run on every bind.
        if (view == null) {
            view = mInflater.inflate(R.layout.store_detail_yaodian_coupons_list_item, null);
        }
        YdCoupon mYdCoupon = getList().get(position);
        ImageView im = (ImageView) ViewFinder.findView(view, R.id.store_detail_yaodian_coupons_item_img);
        ImageView getBonusImg = (ImageView) ViewFinder.findView(view, R.id.store_detail_yaodian_coupons_item_getbonuns_img);
        TextView couponItemTitle = (TextView) ViewFinder.findView(view, R.id.store_detail_yaodian_coupons_item_title);
        TextView couponItemInfo = (TextView) ViewFinder.findView(view, R.id.store_detail_yaodian_coupons_item_info);
        String couponName = mYdCoupon.getCouponName();
        final String couponId = mYdCoupon.getCouponId();
        couponIdStr = couponId;
        String couponpic = mYdCoupon.getCouponPic();
        String useExplain = mYdCoupon.getUseExplain();
        // Title, image and explanation are each set only when their value is non-empty; an empty
        // value leaves whatever the view already shows.
        if (!TextUtils.isEmpty(couponName)) {
            couponItemTitle.setText(couponName);
        }
        if(!TextUtils.isEmpty(couponpic)){
            ImageLoaderUtil.getBitmapUtils(mContext).display(im, couponpic);
        }
        if(!TextUtils.isEmpty(useExplain)){
            couponItemInfo.setText(useExplain);
        }
        // A fresh listener is set on each bind and replaces the previous one, so a recycled row
        // claims the coupon id captured for its current position.
        getBonusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the id at click time rather than at bind time picks up a login that
                // happened after the row was drawn.
                uid = PrefsUtils.getString2("pref_user_userid");
                if (!TextUtils.isEmpty(uid)) {
                    getCoupon(couponId, uid);
                } else {
                    // Requires mContext to be a StoreDetailActivity; any other context makes this
                    // cast throw ClassCastException.
                    ActivityLauncher.noOp((StoreDetailActivity)mContext,  67);
                }
            }
        });
        return view;
    }
    /**
     * The loading dialog uses the context field, which both constructors assign.
     */
    public void getCoupon(String id, String uid) {
        String url = ApiUrls.receiveCouponUrl;
        // Both the user id and the coupon id go into the signed URL, and that full URL is logged
        // before the request is sent.
        String paramsUrl = ApiUrls.buildSignedUrl(url, uid, id);
        LogUtils.e("领取优惠券：" + paramsUrl);
        ProgressDialogUtils.showLoading(context, "领取中");
        HttpClient2.get2(paramsUrl, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                // Both callbacks dismiss the dialog first, so it closes however the request ends.
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(content);
                // Only codes 0, 1 and 6 produce a message; any other code just closes the dialog
                // and shows nothing.
                switch (code) {
                    case "0":
                        ToastUtils.show("领取成功，您可以到我的钱包中查看");
                        break;
                    case "1":
                        ToastUtils.show("参数错误");
                        break;
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                // A failed request shows the shared network error string rather than any message
                // from the server.
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
}
