/*
 * Renders the individual comments under one drug. Each MyCommentsDetail row shows its text, time,
 * review status with optional points, an optional rejection reason and a row of tag chips. getView
 * ignores convertView and inflates and binds a new row on every call, so no state from an earlier
 * row carries over. Status text and colour come from the status string, expected to be "0", "1" or
 * "2".
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.MyComments;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论详情适配器
 */
public class MyCommentsDetailAdapter extends BaseAdapter {

    private Context context;
    private List<MyComments.MyCommentsDetail> list;

    public MyCommentsDetailAdapter(Context context, List<MyComments.MyCommentsDetail> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row each call costs one inflate and bind per call, but the chips added below can
        // never pile up on a reused row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_my_comments_detail, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvMyComments.setText(list.get(position).content);
        holder.tvCreateTime.setText(list.get(position).addTime);
        // The reason block appears only when reason is non-empty, whatever the status value.
        if (!TextUtils.isEmpty(list.get(position).reason)) {
            holder.llNotPassReason.setVisibility(View.VISIBLE);
            holder.tvNotPassReason.setText(list.get(position).reason);
        } else {
            holder.llNotPassReason.setVisibility(View.GONE);
        }

        // A switch on a String throws NullPointerException if status is null. Values other than
        // "0", "1" and "2" match no case and leave the layout's default status text and colour.
        switch (list.get(position).status) {
            case "0":
                holder.tvStatus.setText("审核中");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.greenishTeal));
                break;
            case "1":
                holder.tvStatus.setText("审核通过");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.greenishTeal));
                break;
            case "2":
                holder.tvStatus.setText("审核不通过");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.redTwo));
                break;
        }

        // Points are appended after the status text; e.g. status "1" with jifen "5" gives "审核通过
        // 奖励5积分".
        if (!TextUtils.isEmpty(list.get(position).jifen)) {
            holder.tvStatus.append(" 奖励" + list.get(position).jifen + "积分");
        }


        // The entry's tags are copied into a new list; addAll throws if tagList is null.
        List<String> tagList = new ArrayList<>();
        tagList.addAll(list.get(position).tagList);
        if (tagList.size() > 0) { //有标签
            holder.flGoodsTag.setVisibility(View.VISIBLE);
            holder.flGoodsTag.removeAllViews();
            for (String tagName : tagList) {
                // Inflating with the FlowLayout as parent but attachToRoot false gives the chip
                // that layout's params; addView then attaches it once.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_goods_tag, holder.flGoodsTag, false);
                tv.setText(tagName);
                holder.flGoodsTag.addView(tv);
            }
        } else { //没有标签
            holder.flGoodsTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * ButterKnife fills these fields in the constructor, and getView builds a new holder on every
     * call.
     */
    static class ViewHolder {
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_my_comments)
        TextView tvMyComments;
        @BindView(R.id.tv_not_pass_reason)
        TextView tvNotPassReason;
        @BindView(R.id.fl_goods_tag)
        FlowLayout flGoodsTag;
        @BindView(R.id.ll_not_pass_reason)
        LinearLayout llNotPassReason;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
