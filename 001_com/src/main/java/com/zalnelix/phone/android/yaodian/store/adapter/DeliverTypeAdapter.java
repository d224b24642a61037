/*
 * Shows the delivery options as rows and highlights the one flagged as default. getView inflates a
 * row only when no view is recycled and caches its three child views in a DeliverTypeViewHolder
 * stored as the view's tag. On every bind it sets the text, icon, colour and divider from the
 * DeliverList at that position.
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
import com.zalnelix.phone.android.yaodian.store.entity.DeliverList;

import java.util.List;

public class DeliverTypeAdapter extends BaseAdapter {
    private Context context;
    private List<DeliverList> deliverList;

    public DeliverTypeAdapter(Context context, List<DeliverList> list) {
        super();
        this.context = context;
        this.deliverList = list;
    }

    @Override
    public int getCount() {
        return deliverList.size();
    }

    @Override
    public DeliverList getItem(int position) {
        return deliverList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeliverTypeViewHolder holder;
        if (view == null) {
            holder = new DeliverTypeViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.order_deliver_item, null);

            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) view.findViewById(R.id.img);
            holder.lineView = view.findViewById(R.id.v_line);

            view.setTag(holder);
        } else {
            holder = (DeliverTypeViewHolder) view.getTag();
        }
        final DeliverList info = getItem(i);
        holder.titleView.setText(info.deliverName);
        String defaulted=info.deliverDefaulted;
        // Only the exact string "1" counts as default; null or any other value takes the else
        // branch. Both branches set visibility and colour because a recycled view may still carry
        // the other state.
        if("1".equals(defaulted)){
            holder.iconView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.greenishTeal));
        }else{
            holder.iconView.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.greyishBrown));
        }
        // The divider is hidden only under the last row. With three options, position 2 hides it
        // while positions 0 and 1 show it.
        if (i==deliverList.size()-1)
        {
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class DeliverTypeViewHolder {
        TextView titleView;
        ImageView iconView;
        View lineView;
    }
}
