/*
 * Binds StoreListItem records to rows of store_around_yaodian_lv_item through BaseListAdapter's
 * bindView. Rows keep no holder: each bind looks up every child through ViewFinder. It sets the
 * icon, name, label, six flag icons plus a coupon icon, the rating, comment count and distance,
 * then caps the title width. appendData and updateData change the backing list and call
 * notifyDataSetChanged. mContext is cast to Activity to read the screen metrics, so it must be an
 * Activity.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListItem;

import java.util.List;

public class StoreListAdapter extends BaseListAdapter<StoreListItem>{
    public StoreListAdapter(Context context, List<StoreListItem> baseList) {
        super(context, baseList);
    }

    /** Adds a further page of stores. */
    public void appendData(List<StoreListItem> stores) {
        // After updateData, list is the caller's own list object, so the stores are added into
        // that object.
        list.addAll(stores);
        notifyDataSetChanged();
    }

    /** Shows these stores instead. */
    public void updateData(List<StoreListItem> stores) {
        // The caller's list is kept by reference, not copied.
        list = stores;
        notifyDataSetChanged();
    }

    /**
     * Recomputed in each bindView call before it is read.
     */
    private int titleLayoutWidth = 0;

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Only an empty slot gets a new row; recycled rows are rebound in place.
            convertView = mInflater.inflate(R.layout.store_around_yaodian_lv_item, null);
        }

        StoreListItem storeItem = getList().get(position);

        // 药店图标
        ImageView iconImage = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_img);

        // 药店名称
        TextView titleText = (TextView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_title);

        // 药店标签
        View tagsLayout = ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tags_layout);
        // Array slots 0 to 5 match tag1 to tag6 in the checks below.
        ImageView tagImageArr[] = new ImageView[6];
        tagImageArr[0] = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tag_yibao);
        tagImageArr[1] = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tag_zuotang);
        tagImageArr[2] = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tag_24h);
        tagImageArr[3] = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tag_songhuo);
        tagImageArr[4] = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tag_ao);
        tagImageArr[5] = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tag_zhongcaoyao);
        // 优惠券标签
        ImageView imageViewQuan = (ImageView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_tag_quan);

        // 药店评分
        ScoreView ratingView = (ScoreView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_comment_star);
        TextView commentAmountText = (TextView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_comment_amount);
        TextView distanceText = (TextView) ViewFinder.findView(convertView, R.id.store_around_yaodian_item_distance);
        // 药店标签
        TextView storeTag = (TextView) ViewFinder.findView(convertView, R.id.tv_store_tag);
        // The title is set back to wrap content on each bind, so a width capped for an earlier,
        // longer title on this recycled row does not carry over.
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        String storeTgas=storeItem.storeLabel;
        if (storeTgas==null||"".equals(storeTgas)){
            storeTag.setVisibility(View.GONE);
        }else {
            storeTag.setVisibility(View.VISIBLE);
            storeTag.setText(storeItem.storeLabel);
        }


        // 图标URL
        String icon = storeItem.getStorePic();
        // When there is no URL the icon is hidden, which makes iconWidth 0 in the width step
        // below.
        if (!TextUtils.isEmpty(icon)) {
            iconImage.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageWithFallback(mContext,iconImage, icon);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        // 药店名称
        String title = storeItem.getStoreName();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // 药店标签
        int tagsSize = 0;
        // equals is called on each of these values, so every flag and isCoupon must be non-null.
        String tag1 = storeItem.getTag1();
        String tag2 = storeItem.getTag2();
        String tag3 = storeItem.getTag3();
        String tag4 = storeItem.getTag4();
        String tag5 = storeItem.getTag5();
        String tag6 = storeItem.getTag6();
        String getIsCoupon = storeItem.getIsCoupon();


        if (tag1.equals("1")) {
            tagsSize++;
            tagImageArr[0].setVisibility(View.VISIBLE);
        } else {
            tagImageArr[0].setVisibility(View.GONE);
        }
        if (tag2.equals("1")) {
            tagsSize++;
            tagImageArr[1].setVisibility(View.VISIBLE);
        } else {
            tagImageArr[1].setVisibility(View.GONE);
        }
        if (tag3.equals("1")) {
            tagsSize++;
            tagImageArr[2].setVisibility(View.VISIBLE);
        } else {
            tagImageArr[2].setVisibility(View.GONE);
        }
        if (tag4.equals("1")) {
            tagsSize++;
            tagImageArr[3].setVisibility(View.VISIBLE);
        } else {
            tagImageArr[3].setVisibility(View.GONE);
        }
        if (tag5.equals("1")) {
            tagsSize++;
            tagImageArr[4].setVisibility(View.VISIBLE);
        } else {
            tagImageArr[4].setVisibility(View.GONE);
        }
        if (tag6.equals("1")) {
            tagsSize++;
            tagImageArr[5].setVisibility(View.VISIBLE);
        } else {
            tagImageArr[5].setVisibility(View.GONE);
        }
        // The coupon icon counts toward tagsSize. With all six flags "0" and isCoupon "1", the
        // count is 1 and the tag row stays visible.
        if (getIsCoupon.equals("1")) {
            tagsSize++;
            imageViewQuan.setVisibility(View.VISIBLE);
        } else {
            imageViewQuan.setVisibility(View.GONE);
        }
        if (tagsSize == 0) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
        }

        // 药店评分
        String rank = storeItem.getRank();
        // A non-empty rank must parse as a float; an empty rank draws 2.5.
        if (!TextUtils.isEmpty(rank)) {
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setRank(Float.parseFloat(rank));

        } else {
            ratingView.setRank(Float.parseFloat("2.5"));
        }
        String commentNum = storeItem.getCommentNum();
        // Hidden for empty or exactly "0". Otherwise the count is formatted and a suffix is
        // appended.
        if (!TextUtils.isEmpty(commentNum) && !commentNum.equals("0")) {
            commentAmountText.setVisibility(View.VISIBLE);
            commentAmountText.setText(FormatUtils.formatCount(commentNum) + "评");
        } else {
            commentAmountText.setVisibility(View.GONE);
        }

        // 药店距离
        String distance = storeItem.getDistance();
        if (!TextUtils.isEmpty(distance)) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(distance);
        } else {
            distanceText.setVisibility(View.GONE);
        }

        LinearLayout ll_title = (LinearLayout) convertView.findViewById(R.id.layout_title);
        int iconWidth = 0;
        LinearLayout.LayoutParams layoutParams = null;
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the icon's natural width.
        iconImage.measure(0, 0); // 强制重新测量
        if (iconImage.getVisibility() == View.GONE) {
            iconWidth = 0;
        } else {
            iconWidth = iconImage.getMeasuredWidth();
        }

        LogUtils.w("iconWidth=====" + iconWidth);
        int space = mContext.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // For example, 1080 - 180 - 3 * 30 = 810. With the icon hidden it becomes 1080 - 2 * 30 =
        // 1020.
        titleLayoutWidth = metric.widthPixels - iconWidth - space * 3;
        if (iconWidth == 0) {
            titleLayoutWidth = metric.widthPixels - space * 2;
        }
        // There is no else branch because the title was already reset to wrap content above. For
        // example, a 600 px title with a 250 px label and gap gives 850 > 810, so the title is
        // capped at 560 px.
        if (titleLayoutWidth > 0) {
            LogUtils.w("titleLayoutWidth===" + titleLayoutWidth);
            ll_title.measure(0, 0);
            titleText.measure(0, 0);
            int sum = 0;
            if (storeTag.getVisibility() == View.VISIBLE) {
                // The label counts only while visible, plus a 5 dp gap converted to pixels.
                sum = storeTag.getMeasuredWidth() + DensityUtil.dpToPx(mContext, 5.0F);
            }
            if (titleText.getMeasuredWidth() + sum > titleLayoutWidth) {
                layoutParams = new LinearLayout.LayoutParams((titleLayoutWidth - sum), LinearLayout.LayoutParams.WRAP_CONTENT);
                titleText.setLayoutParams(layoutParams);
            }
        }
        return convertView;
    }
}
