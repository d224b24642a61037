/*
 * Lists relation tools. Each row shows a picture from quizPic, the quizTitle, the quizIntro, and
 * the quizNum count formatted by FormatUtils.formatCount with 已测 appended. Rows are recycled
 * through a ToolListHolder stored in the view tag. The hasSeparate flag is fixed at construction
 * and decides for all rows whether the per-row line is drawn.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class ToolListAdapter extends BaseAdapter {

    private Context con;
    private List<RelationToolList> list;
    /**
     * When true, the row line is hidden on every row; when false, it is shown on every row.
     */
    private boolean hasSeparate;

    public ToolListAdapter(Context con, List<RelationToolList> list, boolean hasSeparate) {
        this.list = list;
        this.con = con;
        this.hasSeparate = hasSeparate;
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
    public View getView(final int position, View convertview, ViewGroup parent) {
        ToolListHolder holder = null;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse them
        // from the tag.
        if (convertview == null) {
            holder = new ToolListHolder();
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.drug_toollist_item, null);
            holder.titleView = (TextView) convertview.findViewById(R.id.tv_title);
            holder.summaryView = (TextView) convertview.findViewById(R.id.tv_summary);
            holder.numView = (TextView) convertview.findViewById(R.id.tv_num);
            holder.iconView = (ImageView) convertview.findViewById(R.id.img_icon);
            holder.lineView = convertview.findViewById(R.id.line);

            convertview.setTag(holder);
        } else {
            holder = (ToolListHolder) convertview.getTag();
        }

        if (hasSeparate) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        RelationToolList list1 = list.get(position);
        // No placeholder ids are passed here, so what shows while loading or after a failure is
        // left to displayImageWithFallback.
        ImageLoaderUtil.displayImageWithFallback(con, holder.iconView, list1.quizPic);
        holder.titleView.setText(list1.quizTitle);
        holder.summaryView.setText(list1.quizIntro);
        // The count is formatted before the suffix is added, so whatever formatCount returns is
        // followed directly by 已测.
        holder.numView.setText(FormatUtils.formatCount(list1.quizNum) + "已测");
        return convertview;
    }

    class ToolListHolder {
        TextView titleView, numView, summaryView;
        ImageView iconView;
        View lineView;
    }

}
