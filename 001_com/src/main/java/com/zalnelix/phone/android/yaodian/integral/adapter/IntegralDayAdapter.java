/*
 * Supplies an AdapterView with one row per daily sign-in entry. Each getView call inflates a new
 * row, binds its views through ViewHolder, and fills them from the entry at that position: reward
 * text, day label, a green or grey background chosen by status, and a badge that shows only when
 * the entry has extra text. The list is kept by reference, not copied, so the owner edits it and
 * asks the view to redraw.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralSignIn;

import java.util.List;

public class IntegralDayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; getCount, getItem and getView all read it live, so it must not be null.
     */
    private List<IntegralSignIn.IntegralDaily> list;

    public IntegralDayAdapter(Context context, List<IntegralSignIn.IntegralDaily> list) {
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
        // The id is just the row position, so ids follow the list order rather than the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_day, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvIntegralDaily.setText(list.get(position).jifen);
        holder.tvDay.setText(list.get(position).day);

        // Only the exact string "1" selects green; null, empty or any other status gives grey, and
        // calling equals on the literal keeps a null status from throwing.
        if ("1".equals(list.get(position).status)) {
            holder.rlIntegral.setBackgroundResource(R.drawable.shape_circlecorner_green_radius20);
        } else {
            holder.rlIntegral.setBackgroundResource(R.drawable.shape_circlecorner_grey_radius20);
        }
        // TextUtils.isEmpty treats null and "" alike. Either one hides the badge with GONE, which
        // also removes its space from the layout.
        if (!TextUtils.isEmpty(list.get(position).extra)) {
            holder.tvBadge.setVisibility(View.VISIBLE);
            holder.tvBadge.setText(list.get(position).extra);
        } else {
            holder.tvBadge.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_integral_daily)
        TextView tvIntegralDaily;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_badge)
        TextView tvBadge;//徽章
        @BindView(R.id.rl_integral)
        RelativeLayout rlIntegral;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
