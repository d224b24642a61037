/*
 * Binds a list of StoreInfoList records to rows inflated from store_around_item. Each row's child
 * views are found once and cached in a StoreItemViewHolder set as the row's tag, so a recycled row
 * skips the lookups. getView fills the image, name, label, six flag icons, rating, comment count
 * and distance, plus a bottom strip driven by the isGrade, isEmployee and isCoupon codes. It then
 * caps the title width so the title and label fit the screen width beside the image. Most views
 * shown for one store are set back to GONE for a store that lacks the value, because a recycled
 * row keeps the last store's state.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoList;

import java.util.List;

public class StoreAdapter extends BaseAdapter {
    /**
     * 店铺信息列表
     */
    private List<StoreInfoList> storeData;

    // Fields
    private Context context;

    // Constructors
    public StoreAdapter(Context context, List<StoreInfoList> storeData) {
        this.context = context;
        this.storeData = storeData;
    }

    @Override
    public int getCount() {
        return storeData.size();
    }

    @Override
    public StoreInfoList getItem(int position) {
        return storeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart and callers must work by position.
        return 0;
    }

    /**
     * Overwritten in each getView call before it is read, so no value carries from one row to the
     * next.
     */
    private int titleLayoutWidth = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        StoreItemViewHolder storeItemViewHolder;

        // A new row is inflated only when the ListView offers no recycled view, so each holder is
        // built once per inflated row.
        if (convertView == null) {
            storeItemViewHolder = new StoreItemViewHolder();

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.store_around_item, null);

            storeItemViewHolder.storeImage = (ImageView) convertView.findViewById(R.id.store_img);
            storeItemViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            storeItemViewHolder.storeTagText = (TextView) convertView.findViewById(R.id.tv_store_tag);
            storeItemViewHolder.tagsLayout = convertView.findViewById(R.id.tags_layout);
            storeItemViewHolder.yibaoTag = (ImageView) convertView.findViewById(R.id.store_around_yaodian_item_tag_yibao);
            storeItemViewHolder.zuotangTag = (ImageView) convertView.findViewById(R.id.store_around_yaodian_item_tag_zuotang);
            storeItemViewHolder.tag24h = (ImageView) convertView.findViewById(R.id.store_around_yaodian_item_tag_24h);
            storeItemViewHolder.songhuoTag = (ImageView) convertView.findViewById(R.id.store_around_yaodian_item_tag_songhuo);
            storeItemViewHolder.aoTag = (ImageView) convertView.findViewById(R.id.store_around_yaodian_item_tag_ao);
            storeItemViewHolder.zhongcaoyaoTag = (ImageView) convertView.findViewById(R.id.store_around_yaodian_item_tag_zhongcaoyao);
            storeItemViewHolder.quanTag = (ImageView) convertView.findViewById(R.id.store_around_yaodian_item_tag_quan);
            storeItemViewHolder.ratingView = (ScoreView) convertView.findViewById(R.id.store_around_yaodian_item_comment_star);
            storeItemViewHolder.commentAmountText = (TextView) convertView.findViewById(R.id.tv_comment_amount);
            storeItemViewHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
            storeItemViewHolder.bottomView = convertView.findViewById(R.id.view_bottom);
            storeItemViewHolder.gradeView = convertView.findViewById(R.id.view_grade);
            storeItemViewHolder.gradeImage = (ImageView) convertView.findViewById(R.id.img_grade);
            storeItemViewHolder.gradeText = (TextView) convertView.findViewById(R.id.tv_grade);
            storeItemViewHolder.employeeView = convertView.findViewById(R.id.view_employee);
            storeItemViewHolder.employeeImage = (ImageView) convertView.findViewById(R.id.img_employee);
            storeItemViewHolder.employeeText = (TextView) convertView.findViewById(R.id.tv_employee);
            storeItemViewHolder.couponView = convertView.findViewById(R.id.view_coupon);
            storeItemViewHolder.couponImage = (ImageView) convertView.findViewById(R.id.img_coupon);
            storeItemViewHolder.couponText = (TextView) convertView.findViewById(R.id.tv_coupon);

            // The else branch casts the tag back to StoreItemViewHolder, which holds only because
            // every row this adapter hands out passed through here first.
            convertView.setTag(storeItemViewHolder);
        } else {
            storeItemViewHolder = (StoreItemViewHolder) convertView.getTag();
        }

        StoreInfoList storeItem = storeData.get(position);

        String storePic = storeItem.storePic;
        // The image view's visibility is not changed here, so the width step below normally counts
        // it.
        ImageLoaderUtil.displayImageWithFallback(context, storeItemViewHolder.storeImage, storePic);
        storeItemViewHolder.titleText.setText(storeItem.storeName);
        // TextUtils.isEmpty treats null and "" alike, so the label shows only for a non-empty
        // string.
        if (!TextUtils.isEmpty(storeItem.storeLabel)) {
            storeItemViewHolder.storeTagText.setVisibility(View.VISIBLE);
            storeItemViewHolder.storeTagText.setText(storeItem.storeLabel);
        } else {
            storeItemViewHolder.storeTagText.setVisibility(View.GONE);
        }

        // Each flag counts only when it is exactly the string "1"; null or any other value hides
        // its icon. For example, tag1 = "1" and tag4 = "1" give a count of 2, which keeps the tag
        // row visible.
        int tagVisibleCount = 0;
        if ("1".equals(storeItem.tag1)) {
            tagVisibleCount++;
            storeItemViewHolder.yibaoTag.setVisibility(View.VISIBLE);
        } else {
            storeItemViewHolder.yibaoTag.setVisibility(View.GONE);
        }
        if ("1".equals(storeItem.tag2)) {
            tagVisibleCount++;
            storeItemViewHolder.zuotangTag.setVisibility(View.VISIBLE);
        } else {
            storeItemViewHolder.zuotangTag.setVisibility(View.GONE);
        }
        if ("1".equals(storeItem.tag3)) {
            tagVisibleCount++;
            storeItemViewHolder.tag24h.setVisibility(View.VISIBLE);
        } else {
            storeItemViewHolder.tag24h.setVisibility(View.GONE);
        }
        if ("1".equals(storeItem.tag4)) {
            tagVisibleCount++;
            storeItemViewHolder.songhuoTag.setVisibility(View.VISIBLE);
        } else {
            storeItemViewHolder.songhuoTag.setVisibility(View.GONE);
        }
        if ("1".equals(storeItem.tag5)) {
            tagVisibleCount++;
            storeItemViewHolder.aoTag.setVisibility(View.VISIBLE);
        } else {
            storeItemViewHolder.aoTag.setVisibility(View.GONE);
        }
        if ("1".equals(storeItem.tag6)) {
            tagVisibleCount++;
            storeItemViewHolder.zhongcaoyaoTag.setVisibility(View.VISIBLE);
        } else {
            storeItemViewHolder.zhongcaoyaoTag.setVisibility(View.GONE);
        }
        // With no flags set, the whole tag row is hidden so it leaves no empty gap.
        if (tagVisibleCount == 0) {
            storeItemViewHolder.tagsLayout.setVisibility(View.GONE);
        } else {
            storeItemViewHolder.tagsLayout.setVisibility(View.VISIBLE);
        }

        String rank = storeItem.rank;
        // A non-empty rank must parse as a float, or Float.parseFloat throws
        // NumberFormatException; an empty rank draws 2.5.
        if (!TextUtils.isEmpty(rank)) {
            storeItemViewHolder.ratingView.setVisibility(View.VISIBLE);
            storeItemViewHolder.ratingView.setRank(Float.parseFloat(rank));
        } else {
            storeItemViewHolder.ratingView.setRank(Float.parseFloat("2.5"));
        }

        String commentNum = storeItem.commentNum;
        // The count is hidden when it is empty or exactly "0". Otherwise it is run through
        // FormatUtils.formatCount and a one-character suffix is appended.
        if (!TextUtils.isEmpty(commentNum) && !commentNum.equals("0")) {
            storeItemViewHolder.commentAmountText.setVisibility(View.VISIBLE);
            storeItemViewHolder.commentAmountText.setText(FormatUtils.formatCount(commentNum) + "评");
        } else {
            storeItemViewHolder.commentAmountText.setVisibility(View.GONE);
        }

        String distance = storeItem.distance;
        if (!TextUtils.isEmpty(distance)) {
            storeItemViewHolder.distanceText.setVisibility(View.VISIBLE);
            storeItemViewHolder.distanceText.setText(distance);
        } else {
            storeItemViewHolder.distanceText.setVisibility(View.GONE);
        }

        // The strip is hidden here only for the exact combination "2", "0", "0". Any other mix,
        // including null values, shows it and sets each part below. For example, isGrade "2" with
        // isEmployee "1" shows the strip with the grade part hidden and the employee part visible.
        if ("2".equals(storeItem.isGrade) && "0".equals(storeItem.isEmployee) && "0".equals(storeItem.isCoupon)) {
            storeItemViewHolder.bottomView.setVisibility(View.GONE);
        } else {
            storeItemViewHolder.bottomView.setVisibility(View.VISIBLE);
            // The codes "1" and "0" both show newHint as the text but pick different icons; any
            // other code hides the grade part.
            if ("1".equals(storeItem.isGrade)) {
                storeItemViewHolder.gradeView.setVisibility(View.VISIBLE);
                storeItemViewHolder.gradeImage.setImageResource(R.drawable.icon_chemistlist_handling);
                storeItemViewHolder.gradeText.setText(storeItem.newHint);
            } else if ("0".equals(storeItem.isGrade)) {
                storeItemViewHolder.gradeView.setVisibility(View.VISIBLE);
                storeItemViewHolder.gradeImage.setImageResource(R.drawable.icon_chemistlist_stophandle);
                storeItemViewHolder.gradeText.setText(storeItem.newHint);
            } else {
                storeItemViewHolder.gradeView.setVisibility(View.GONE);
            }
            if ("1".equals(storeItem.isEmployee)) {
                storeItemViewHolder.employeeView.setVisibility(View.VISIBLE);
                storeItemViewHolder.employeeText.setText(storeItem.isEmployeeNum + "名药师在线");
            } else {
                storeItemViewHolder.employeeView.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a recycled row keeps no old pharmacist
                // count.
                storeItemViewHolder.employeeText.setText("");
            }
            if ("1".equals(storeItem.isCoupon)) {
                storeItemViewHolder.couponView.setVisibility(View.VISIBLE);
                storeItemViewHolder.couponText.setText(storeItem.couponName);
            } else {
                storeItemViewHolder.couponView.setVisibility(View.GONE);
                storeItemViewHolder.couponText.setText("");
                storeItemViewHolder.quanTag.setVisibility(View.GONE);
            }
        }

        // This runs after the block above and overrides it. When all three codes are null or
        // empty, the first test fails (null is not "2"), so the strip was just made visible. This
        // check then hides it again.
        if (TextUtils.isEmpty(storeItem.isGrade) && TextUtils.isEmpty(storeItem.isEmployee) && TextUtils.isEmpty(storeItem.isCoupon)) {
            storeItemViewHolder.bottomView.setVisibility(View.GONE);
        }

        // Looked up on every call rather than cached in the holder.
        LinearLayout ll_title = (LinearLayout) convertView.findViewById(R.id.layout_title);
        int iconWidth = 0;
        LinearLayout.LayoutParams layoutParams = null;
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so this yields the image's natural
        // width.
        storeItemViewHolder.storeImage.measure(0, 0);
        if (storeItemViewHolder.storeImage.getVisibility() == View.GONE) {
            iconWidth = 0;
        } else {
            iconWidth = storeItemViewHolder.storeImage.getMeasuredWidth();
        }

        // The page margin, converted to pixels.
        int space = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);

        // The context is cast to Activity to read the window's display metrics, so this adapter
        // must be built with an Activity or the cast throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The space is the screen width minus the image and three margins. For example, 1080 - 180
        // - 3 * 30 = 810. With no image only two margins are taken: 1080 - 2 * 30 = 1020.
        titleLayoutWidth = displayMetrics.widthPixels - iconWidth - space * 3;
        if (iconWidth == 0) {
            titleLayoutWidth = displayMetrics.widthPixels - space * 2;
        }
        // When the width is zero or less, sizing is skipped and the title keeps whatever layout
        // params it already had.
        if (titleLayoutWidth > 0) {
            ll_title.measure(0, 0);
            storeItemViewHolder.titleText.measure(0, 0);
            int tagTextWidth = 0;
            // The label's width is added only while it is visible, plus a 5 dp gap converted to
            // pixels.
            if (storeItemViewHolder.storeTagText.getVisibility() == View.VISIBLE) {
                tagTextWidth = storeItemViewHolder.storeTagText.getMeasuredWidth();
                tagTextWidth += DensityUtil.dpToPx(context, 5.0F);
            }
            // When title plus label overflow, the title is capped so the label keeps its room. For
            // example, a 700 px title plus a 150 px label is 850 > 810, so the title gets 660 px.
            // Shorter titles get their width set back to wrap content.
            if (storeItemViewHolder.titleText.getMeasuredWidth() + tagTextWidth > titleLayoutWidth) {
                layoutParams = new LinearLayout.LayoutParams(titleLayoutWidth - tagTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                storeItemViewHolder.titleText.setLayoutParams(layoutParams);
            } else {
                // A recycled row may still carry a fixed width from an earlier long title, so the
                // width is reset here. setLayoutParams is called only when the width actually
                // differs.
                ViewGroup.LayoutParams titleParams = storeItemViewHolder.titleText.getLayoutParams();
                if (titleParams != null && titleParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    storeItemViewHolder.titleText.setLayoutParams(titleParams);
                }
            }
        }
        return convertView;
    }

    /**
     * One field per child view looked up at inflation; the fields are filled once and then reused
     * on every bind of that row.
     */
    class StoreItemViewHolder {
        ImageView storeImage, yibaoTag, zuotangTag, tag24h, songhuoTag, aoTag, zhongcaoyaoTag, quanTag, gradeImage, employeeImage, couponImage;
        TextView titleText, distanceText, commentAmountText, storeTagText, gradeText, employeeText, couponText;
        ScoreView ratingView;
        View gradeView, employeeView, couponView, tagsLayout, bottomView;
    }
}
