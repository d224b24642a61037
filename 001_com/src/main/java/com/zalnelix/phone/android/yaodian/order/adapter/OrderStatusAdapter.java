/*
 * Supplies the rows of a list of order status entries, each showing the entry's time, state and
 * detail text above a connecting line image. getView reuses rows through a ViewHolder stored as
 * the row's tag. Because rows are reused, every per-row setting (texts, click listener, line
 * visibility) is assigned in both branches of each choice, which overwrites whatever a reused row
 * last showed.
 */
package com.zalnelix.phone.android.yaodian.order.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.entity.OrderStatusList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller, so later changes to that list appear on the next redraw.
     */
    private List<OrderStatusList> statusList;

    Context context;

    public OrderStatusAdapter(Context context, List<OrderStatusList> statusList) {
        this.context = context;
        this.statusList = statusList;
    }


    @Override
    public int getCount() {
        return statusList.size();
    }

    @Override
    public Object getItem(int position) {
        return statusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable if entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // convertView is null only when no row can be reused; otherwise the holder saved with
        // setTag below is read back instead of searching the views again.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_status_page, null);

            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.tvStatusInfo = (TextView) convertView.findViewById(R.id.tv_order_status_info);
            holder.statusLine = (ImageView) convertView.findViewById(R.id.status_line);
            holder.viewPop = convertView.findViewById(R.id.view_pop);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (statusList != null && statusList.size() > 0) {
            // Commas in refundTime become line breaks, so "a,b" displays as two lines.
            String re3 = statusList.get(position).refundTime.replaceAll(",", "\n");
            LogUtils.w("re3====" + re3);
            holder.tvTime.setText(re3);
            LogUtils.w("re4====" + holder.tvTime.getText().toString() );
            holder.tvStatus.setText(statusList.get(position).refundState);
            holder.tvStatusInfo.setText(statusList.get(position).refundDetail);

            // Only this exact refundState gets the highlight and the dial action. Comparing from
            // the constant side means a null state simply takes the else branch.
            if("配送员已取货".equals(statusList.get(position).refundState)){
                final ForegroundColorSpan greenColor = new ForegroundColorSpan(context.getResources().getColor(R.color.greenishTeal));

                SpannableStringBuilder builder = new SpannableStringBuilder(statusList.get(position).refundDetail);

                // The green span runs from the first '1' to the end of the text. For the detail
                // "call 123", start is 5 and end is 8, so "123" turns green; with no '1' the plain
                // text is shown.
                int start = statusList.get(position).refundDetail.indexOf("1");

                if(start != -1){
                    int end = statusList.get(position).refundDetail.length();
                    builder.setSpan(greenColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvStatusInfo.setText(builder);
                }else {
                    holder.tvStatusInfo.setText(statusList.get(position).refundDetail);
                }

                holder.viewPop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole refundDetail string, not only the highlighted digits, is
                        // passed to dialPhone.
                        ActivityLauncher.dialPhone(context, statusList.get(position).refundDetail);
                    }
                });

            }else{
                // Cleared so that a reused row which once held the special state does not keep the
                // old dial listener.
                holder.viewPop.setOnClickListener(null);
            }

            // The top row hides its line image. INVISIBLE rather than GONE keeps the image's
            // space, so every row lines up the same way.
            if(position == 0){
                holder.statusLine.setVisibility(View.INVISIBLE);
            }else{
                holder.statusLine.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvTime, tvStatus, tvStatusInfo;
        ImageView statusLine;
        View viewPop;
    }
}
