/*
 * Binds nearby-store records to home-page rows. Each row shows the store picture, name, info,
 * distance, a rating as text and as a ScoreView, an optional list of store activities and an
 * online-sale tag. Row views are recycled through a ViewHolder kept in the view tag, so each bind
 * rewrites the state it sets. Activities go through a nested StoreDiscountAdapter built fresh on
 * each bind from the record's activity list and its isExpand flag, and the expand control writes
 * that flag back to the record so the choice survives recycling. Tapping the row or any activity
 * logs analytics events and opens one of two store detail screens, chosen by the record's onSale
 * value.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.StoreDiscountAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetialNoSaleActivity;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页身边药店
 */
public class HomeStoreAdapter extends BaseAdapter {

    private Context context;
    private List<NearbyStores> storeDetail;
    /**
     * Holds the rest status of the row most recently bound in getView. It is overwritten on every
     * bind and handed to that row's StoreDiscountAdapter.
     */
    private boolean rest = false;
    private int type = 0;

    /**
     * The list is kept by reference, so changes made to it by the caller show after
     * notifyDataSetChanged.
     */
    public HomeStoreAdapter(Context context, List<NearbyStores> storeDetail) {
        this.context = context;
        this.storeDetail = storeDetail;
    }

    public HomeStoreAdapter(Context context, List<NearbyStores> storeDetail, int type) {
        this.context = context;
        this.storeDetail = storeDetail;
        this.type = type;
    }

    @Override
    public int getCount() {
        return storeDetail.size();
    }

    @Override
    public NearbyStores getItem(int position) {
        return storeDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when one is given and reads its holder from the tag. Otherwise it
     * inflates item_home_store and looks up each child view once.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_home_store, null);
            holder.storeImage = (ImageView) convertView.findViewById(R.id.img_store);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.scoreView = (ScoreView) convertView.findViewById(R.id.scoreView);
            holder.info = (TextView) convertView.findViewById(R.id.tv_info);

            holder.activityView = convertView.findViewById(R.id.view_activity);
            holder.activityNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.activityList = (ListView) convertView.findViewById(R.id.lv_activity);

            holder.expandView = convertView.findViewById(R.id.view_expand);
            holder.tagView = convertView.findViewById(R.id.tv_tag);
            holder.coverView = convertView.findViewById(R.id.view_cover);
            holder.score = (TextView) convertView.findViewById(R.id.tv_score);

            holder.drugNum = (TextView) convertView.findViewById(R.id.tv_drugNum);
            holder.activityArrow = (ImageView) convertView.findViewById(R.id.img_activity_arrow);
            holder.topLine = convertView.findViewById(R.id.line_top);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the listeners created below can capture it. Each listener keeps the
        // record that was bound when it was created.
        final NearbyStores store = getItem(position);
        ImageLoaderUtil.displayImageNoScale(context, (View) holder.storeImage, store.img);
        holder.title.setText(store.storeName);
        holder.info.setText(store.info);
        holder.distance.setText(store.distance);

        // The status is matched against the exact literal "休息中", and any other value, null
        // included, takes the open branch. Both branches set the title colour and the image alpha,
        // so a recycled row does not keep a previous store's dimmed look.
        if ("休息中".equals(store.peratingStatus)) {
            rest = true;
            holder.title.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
            holder.storeImage.setAlpha(0.4f);
        } else {
            rest = false;
            holder.title.setTextColor(context.getResources().getColor(R.color.greyishBrown));
            holder.storeImage.setAlpha(1.0f);
        }

        // A whole-number rank gets ".0" appended, so "4" shows as "4.0" while "4.5" is shown as
        // is.
        if (store.rank.contains(".")) {
            holder.score.setText(store.rank);
        } else {
            holder.score.setText(store.rank + ".0");
        }

        // A rank that is not a number is printed and skipped, so setRank is not called. The
        // ScoreView then keeps whatever it last showed, which on a recycled row is the previous
        // store's rating.
        try {
            holder.scoreView.setRank(Float.parseFloat(store.rank));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        List<YdActivityList> ydActivityList = store.ydActivityList;
        // The activity block is shown only for a non-null, non-empty activity list.
        if (ydActivityList != null && ydActivityList.size() > 0) {
            holder.activityView.setVisibility(View.VISIBLE);
            holder.activityList.setVisibility(View.VISIBLE);

            // A new nested adapter is built on every bind, seeded with the record's isExpand and
            // the current rest value. This way the nested list follows the state stored in the
            // record rather than the recycled view's.
            final StoreDiscountAdapter discountAdapter = new StoreDiscountAdapter(context, store.ydActivityList,store.isExpand,rest);
            holder.activityList.setAdapter(discountAdapter);
            // The count is followed by a fixed suffix: three activities show "3个活动".
            holder.activityNum.setText(store.ydActivityList.size() + "个活动");

            // The expand control appears only for more than two activities. With 2 it is hidden.
            // With 3 it is shown, with the up arrow when the record is expanded and the down arrow
            // otherwise.
            if (store.ydActivityList.size() > 2) {
                holder.expandView.setVisibility(View.VISIBLE);
                if (store.isExpand) {
                    holder.activityArrow.setImageResource(R.drawable.icon_up_normal);
                } else {
                    holder.activityArrow.setImageResource(R.drawable.icon_down_normal);
                }
                // holder is not final, so the listener captures this copy to reach the arrow view.
                final ViewHolder finalHolder = holder;
                holder.expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the nested adapter, copies its new state into the record, then
                        // picks the arrow from the record's flag. The record copy is what the next
                        // bind reads when building the nested adapter.
                        discountAdapter.setExpanded(!discountAdapter.getExpanded());
                        store.setExpand(discountAdapter.getExpanded());
                        if (store.isExpand) {
                            finalHolder.activityArrow.setImageResource(R.drawable.icon_up_normal);
                        } else {
                            finalHolder.activityArrow.setImageResource(R.drawable.icon_down_normal);
                        }
                    }
                });
            } else {
                holder.expandView.setVisibility(View.GONE);
            }

            // Tapping any activity opens the store itself, and the tapped activity's position is
            // not used. It logs "clickShop" with province, city and type "首页" before navigating.
            holder.activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map<String, String> map = new HashMap<>();
                    map.put("province", LocationHelper.getProvince());
                    map.put("city", LocationHelper.getCity());
                    map.put("type", "首页");
                    MobclickAgent.onEvent(context, "clickShop", map);
                    // 点击药店进入药店详情
                    if ("1".equals(store.onSale)) {
                        Intent intent = new Intent(context, StoreDetailActivity.class);
                        intent.putExtra("storeId", store.storeId);
                        context.startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(context, StoreDetialNoSaleActivity.class);
                        intent2.putExtra("storeId", store.storeId);
                        context.startActivity(intent2);
                    }
                }
            });
        } else {
            holder.activityView.setVisibility(View.GONE);
        }

        // The online-sale tag is shown only when saleOnline is exactly "1".
        if ("1".equals(store.saleOnline)) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // Replaced on every bind so a recycled row opens the store it now shows. It logs the same
        // "clickShop" event as the activity list plus "clickhomepageyaodian". An onSale of exactly
        // "1" opens StoreDetailActivity, and anything else, null included, opens
        // StoreDetialNoSaleActivity. Both receive the store's storeId.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Map<String, String> map = new HashMap<>();
                map.put("province", LocationHelper.getProvince());
                map.put("city", LocationHelper.getCity());
                map.put("type", "首页");
                MobclickAgent.onEvent(context, "clickShop", map);
                MobclickAgent.onEvent(context, "clickhomepageyaodian");
                // 点击药店进入药店详情
                if ("1".equals(store.onSale)) {
                    Intent intent = new Intent(context, StoreDetailActivity.class);
                    intent.putExtra("storeId", store.storeId);
                    context.startActivity(intent);
                } else {
                    Intent intent2 = new Intent(context, StoreDetialNoSaleActivity.class);
                    intent2.putExtra("storeId", store.storeId);
                    context.startActivity(intent2);
                }
            }
        });

        return convertView;
    }

    /**
     * Child views found once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        ImageView storeImage, activityArrow;
        TextView title, distance, info, activityNum, score, drugNum;
        ScoreView scoreView;
        View activityView, expandView, tagView, coverView, topLine;
        ListView activityList;

    }

}
