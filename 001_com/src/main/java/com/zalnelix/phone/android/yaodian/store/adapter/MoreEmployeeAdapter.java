/*
 * Fills the rows of a store employee list from StoreEmployeeList entries: avatar, name, store, a
 * distance or fan count, service and comment counts, an order count, a star rating and status
 * icons. Three constructor flags fix, for the whole adapter, which of these show. hasDistance
 * swaps the fan count for the distance, isOrderNumber enables the order count, and hasSeparate
 * picks between a full and a short divider line. Each row's views are looked up once on inflation
 * into an EmployeeViewHolder kept as the view's tag. getView sets visibility on both sides of most
 * checks, so recycled rows do not keep the previous entry's state.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.List;

public class MoreEmployeeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is public and held as given, and getCount and getView read it directly on each
     * call.
     */
    public List<StoreEmployeeList> list;
    private boolean hasDistance;
    private boolean isOrderNumber;
    private boolean hasSeparate;

    /**
     * Leaves isOrderNumber false and sets hasSeparate to true.
     */
    public MoreEmployeeAdapter(Context context, List<StoreEmployeeList> list, Boolean distance) {
        this.list = list;
        hasDistance = distance;
        this.context = context;
        hasSeparate = true;
    }

    /**
     * The Boolean arguments are unboxed into primitive fields, so each one must be non-null.
     */
    public MoreEmployeeAdapter(Context context, List<StoreEmployeeList> list, Boolean distance, Boolean orderNumber, Boolean separate) {
        this.list = list;
        hasDistance = distance;
        this.context = context;
        isOrderNumber = orderNumber;
        hasSeparate = separate;
    }

    /**
     * Leaves isOrderNumber false.
     */
    public MoreEmployeeAdapter(Context context, List<StoreEmployeeList> list, Boolean distance, Boolean separate) {
        this.list = list;
        hasDistance = distance;
        this.context = context;
        hasSeparate = separate;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are found only for a newly inflated row, since a recycled one already carries its
        // holder as a tag.
        if (convertView == null) {
            EmployeeViewHolder holder = new EmployeeViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.more_employee_list_item, null);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.tv_state);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.store = (TextView) convertView.findViewById(R.id.tv_store);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.img_tag);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.score = (ScoreView) convertView.findViewById(R.id.employee_list_comment_star);
            holder.serviceIcon = (ImageView) convertView.findViewById(R.id.img_servicenum);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.line = convertView.findViewById(R.id.v_line);
            holder.shortLine = convertView.findViewById(R.id.short_line);
            holder.storeLayout = convertView.findViewById(R.id.layout_store);
            convertView.setTag(holder);
        }
        EmployeeViewHolder holder = (EmployeeViewHolder) convertView.getTag();
        StoreEmployeeList item = list.get(position);
        // Both branches use the same text view. With hasDistance it shows the distance string;
        // otherwise it shows a formatted fan count with a fans suffix, or 0 when fansNum is empty.
        if (hasDistance) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(item.distance);
        } else {
            holder.distance.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.fansNum)) {
                holder.distance.setText(FormatUtils.formatCount(item.fansNum) + "粉丝");
            } else {
                holder.distance.setText("0粉丝");
            }
        }

        // Exactly one divider shows: the short line when hasSeparate is false, and the full line
        // below when it is true.
        holder.shortLine.setVisibility(hasSeparate ? View.GONE : View.VISIBLE);

        // An empty orderNum shows a count of 0.
        if (isOrderNumber) {
            if (!TextUtils.isEmpty(item.orderNum)) {
                holder.orderNumber.setText(FormatUtils.formatCount(item.orderNum) + "订单");
            } else {
                holder.orderNumber.setText("0订单");
            }
        } else {
            holder.orderNumber.setVisibility(View.GONE);
        }

        if (hasSeparate) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        ImageLoaderUtil.displayImageWithFallback(context, holder.avatar, item.avatar);

        holder.title.setText(item.userName);
        // The store row is hidden when storeName is empty.
        if (!StringUtils.isEmpty(item.storeName)) {
            holder.storeLayout.setVisibility(View.VISIBLE);
            holder.store.setText(item.storeName);
        } else {
            holder.storeLayout.setVisibility(View.GONE);
        }
        // Only the exact string "0" hides the service icon and count. Any other serviceNum is
        // formatted with a people suffix.
        if ("0".equals(item.serviceNum)) {
            holder.serviceIcon.setVisibility(View.GONE);
            holder.num.setVisibility(View.GONE);
        } else {
            holder.num.setVisibility(View.VISIBLE);
            holder.serviceIcon.setVisibility(View.VISIBLE);
            holder.num.setText(FormatUtils.formatCount(item.serviceNum) + "人");
        }

        // Only a userType of "2" shows the tag icon, and every other value hides it.
        if ("2".equals(item.userType)) {
            holder.tagIcon.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.userType)) {
            holder.tagIcon.setVisibility(View.GONE);
        } else if ("0".equals(item.userType)) {
            holder.tagIcon.setVisibility(View.GONE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }
        // When onLine is "1", the icon gets the online image but stays hidden. Any other value
        // shows the offline label.
        if ("1".equals(item.onLine)) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateIcon.setImageResource(R.drawable.label_chemist_online);
        } else {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.label_chemist_offline);
        }
        String commentNum = item.commentNum;
        // A null or empty commentNum, or a count below 1, hides the comment label. Otherwise the
        // raw count is shown with a comment suffix, so 5 gives 5评.
        if (commentNum == null || commentNum.equals("") || Integer.parseInt(item.commentNum) < 1) {
            holder.rank.setVisibility(View.GONE);
        } else {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setText(item.commentNum + "评");
        }

        // A valid userRank is halved for the star view, so 9 gives 4.5 stars. Anything else shows
        // 3 stars.
        if (StringUtils.isValidString(item.userRank, true)) {
            holder.score.setRank(Float.parseFloat(item.userRank) / 2);
        } else {
            holder.score.setRank(3f);
        }

        return convertView;
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    class EmployeeViewHolder {
        TextView rank;
        ImageView stateIcon;
        TextView num;
        TextView title;
        TextView store;
        ImageView avatar;
        ImageView tagIcon;
        TextView distance;
        ImageView serviceIcon;
        TextView orderNumber;
        ScoreView score;
        View line;
        View shortLine;
        View storeLayout;
    }

}
