/*
 * Feeds a list of strings to a ListView as a vertical timeline, styling the first row as the
 * current step and all later rows as past steps. getView inflates a row only when the list has
 * none to recycle, binds its views through ViewHolder, and stores the holder in the row's tag so a
 * reused row skips the lookups. Each bind sets colours, the dot image and the upper connector line
 * from the position alone.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;

import java.util.List;

/**
 * 物流跟踪适配器
 */
public class LogisticsTrackingAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount and getItem read this list directly, so it must not be null, and later changes show
     * only after notifyDataSetChanged.
     */
    private List<String> list;

    public LogisticsTrackingAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row; the holder is built once here and
        // kept in the tag for later calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics_tracking, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets every styled property, because a recycled row may still carry the other
        // branch's style. For example, a row first drawn at position 0 has its line hidden and
        // 17dp high, and must be made visible and 21dp high again when reused at position 3.
        if (position == 0) {
            holder.infoTv.setTextColor(context.getResources().getColor(R.color.greenishTeal));
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.greenishTeal));
            holder.timePointIv.setImageResource(R.drawable.ic_time_axis_green);
            // INVISIBLE rather than GONE, so the hidden line still takes its 17dp of height in the
            // row.
            holder.lineUpV.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params = holder.lineUpV.getLayoutParams();
            params.height = DensityUtil.dpToPx(context, 17.0F);
            holder.lineUpV.setLayoutParams(params);
        } else {
            holder.infoTv.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
            holder.timePointIv.setImageResource(R.drawable.ic_time_axis_gray);
            holder.lineUpV.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.lineUpV.getLayoutParams();
            params.height = DensityUtil.dpToPx(context, 21.0F);
            holder.lineUpV.setLayoutParams(params);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_info)
        TextView infoTv;
        @BindView(R.id.tv_time)
        TextView timeTv;
        @BindView(R.id.iv_time_point)
        ImageView timePointIv;
        @BindView(R.id.v_line_up)
        View lineUpV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
