/*
 * Shows YdActivityList entries as dialog rows holding the activity name and its icon, inflated
 * from item_store_promotion_dialog. The child views are found once per inflated row and kept in a
 * PromotionViewHolder set as the row's tag, so recycled rows reuse them. Each bind sets the name
 * and loads the icon through ImageLoaderUtil.displayImageNoScale.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.util.List;

public class StorePromotionDialogAdapter extends BaseAdapter {
    /**
     * 活动数据信息
     */
    private List<YdActivityList> ydActivityList;

    /**
     * 上下文
     */
    private Context context;


    // Constructors
    public StorePromotionDialogAdapter(Context context, List<YdActivityList> ydActivityList) {
        this.context = context;
        this.ydActivityList = ydActivityList;
    }

    @Override
    public int getCount() {
        return ydActivityList.size();
    }

    @Override
    public YdActivityList getItem(int position) {
        return ydActivityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionViewHolder promotionViewHolder;
        // Inflation and lookups happen only when no recycled row is offered.
        if (convertView == null) {
            promotionViewHolder = new PromotionViewHolder();

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_store_promotion_dialog, null);
            promotionViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            promotionViewHolder.image = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(promotionViewHolder);
        } else {
            promotionViewHolder = (PromotionViewHolder) convertView.getTag();
        }
        // Both fields are reset on every bind, so a recycled row shows nothing left over from the
        // previous activity.
        YdActivityList ydActivityListEntity = ydActivityList.get(position);
        promotionViewHolder.titleText.setText(ydActivityListEntity.activityName);
        ImageLoaderUtil.displayImageNoScale(context, (View) promotionViewHolder.image, ydActivityListEntity.icon);
        return convertView;
    }

    class PromotionViewHolder {
        TextView titleText;
        ImageView image;
    }
}
