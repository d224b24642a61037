/*
 * Shows a list of PayWayEntity rows, each with an icon, a name, a description and a check tag, and
 * keeps one of them selected. Tapping a row's parent view calls refreshPayData with that row's
 * position. That method marks only that entity as checked, copies its type into payWay and redraws
 * the list. getView then reads each entity's isCheck flag to decide whether the tag shows and
 * which color the name gets. The entities in the caller's list are changed in place, so the
 * caller's list also reflects the selection.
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
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;

import java.util.List;

/**
 * 支付方式选择列表
 */
public class PaywayAdapter extends BaseAdapter {

    private Context context;
    private List<PayWayEntity> payDataList;
    /**
     * Type of the selected entry: null with the two-argument constructor until a row is tapped or
     * setPayWay is called.
     */
    private String payWay;

    public PaywayAdapter(Context context, List<PayWayEntity> list) {
        this.context = context;
        this.payDataList = list;
    }

    public PaywayAdapter(Context context, List<PayWayEntity> list, String payWay) {
        this.context = context;
        this.payDataList = list;
        this.payWay = payWay;
    }

    /**
     * 刷新数据
     */
    private void refreshPayData(int index) {
        // Sets every entry, so exactly one entry stays checked when index is in range. Example:
        // with 4 entries and index 2, entries 0, 1 and 3 become unchecked, entry 2 becomes
        // checked, and payWay takes entry 2's type.
        for (int i = 0; i < payDataList.size(); i++) {
            PayWayEntity tempEntity = payDataList.get(i);

            if (index == i) {
                tempEntity.setCheck(true);
                payWay = tempEntity.type;
            } else {
                tempEntity.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payDataList.size();
    }

    @Override
    public PayWayEntity getItem(int i) {
        return payDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        PayWayViewHolder holder;

        // A holder is built only for a newly inflated row; a recycled row brings its holder back
        // through the view tag.
        if (view == null) {

            holder = new PayWayViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 列表样式
            view = inflater.inflate(R.layout.pay_way_item, null);
            holder.iconIv = (ImageView) view.findViewById(R.id.pay_icon);
            holder.nameTv = (TextView) view.findViewById(R.id.pay_name);
            holder.instructionTv = (TextView) view.findViewById(R.id.pay_instruction);
            holder.tagIv = (ImageView) view.findViewById(R.id.img_tag);
            holder.parentView = view.findViewById(R.id.view_parent);
            holder.lineView = view.findViewById(R.id.line);

            view.setTag(holder);
        } else {
            holder = (PayWayViewHolder) view.getTag();
        }

        PayWayEntity data = payDataList.get(position);
        //图标
        holder.iconIv.setImageResource(data.resId);
        //名称
        holder.nameTv.setText(data.name);
        //说明
        holder.instructionTv.setText(data.detail);

        //最后一个项，不显示横线
        if (position == payDataList.size() - 1) {
            // Only the last row hides its divider. With 3 entries, position 2 hides it and
            // positions 0 and 1 show it.
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // Both branches set the tag visibility and the text color, because a recycled row may
        // still show the previous row's selected state.
        if (data.isCheck) {
            holder.tagIv.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.greenishTeal));
        } else {
            holder.tagIv.setVisibility(View.GONE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.greyishBrown));
        }

        // The listener is replaced on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPayData(position);
            }
        });

        return view;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        // Changes only the returned value; no entity's check flag changes and the list is not
        // redrawn.
        this.payWay = payWay;
    }

    class PayWayViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView instructionTv;
        ImageView tagIv;
        View parentView;
        View lineView;
    }
}
