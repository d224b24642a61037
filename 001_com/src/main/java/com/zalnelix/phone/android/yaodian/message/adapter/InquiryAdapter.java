/*
 * Lists inquiries with title, the pharmacist's reply, the pharmacist's name, time and a star
 * score, and opens the inquiry's web page when a row is tapped. Rows are recycled through a view
 * holder, and the click handler is bound again with the current position each time.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.InqueryListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.ArrayList;
import java.util.List;

public class InquiryAdapter extends BaseAdapter {

    private Context context;
    private List<InqueryListEntity> mData = new ArrayList<InqueryListEntity>();


    public InquiryAdapter(Context context, List<InqueryListEntity> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InquiryViewHolder viewHolder;
        // The first use inflates the layout and caches its views in the tag; a recycled row reuses
        // the cached holder.
        if (convertView == null) {

            viewHolder = new InquiryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.inquiry_list_layout, null);
            viewHolder.star = (ScoreView) convertView.findViewById(R.id.tv_inquiry_list_star);

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_inquiry_list_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_inquiry_list_content);
            viewHolder.employeeName = (TextView) convertView.findViewById(R.id.tv_inquiry_list_employee_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_inquiry_list_time);
            viewHolder.bottomLine = convertView.findViewById(R.id.line_bottom);
            viewHolder.itemLayout = convertView.findViewById(R.id.inquiry_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InquiryViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(mData.get(position).getTitle());
        // The reply is always shown with a fixed label in front, even when the answer is empty.
        viewHolder.content.setText("药师回复：" + mData.get(position).getAnswer());
        viewHolder.employeeName.setText(mData.get(position).getChemist_name());
        viewHolder.time.setText(mData.get(position).getAddTime());
        // The rank text is parsed as a float and halved before display, so "8" gives 4.0 and "7"
        // gives 3.5; text that is not a number throws here.
        viewHolder.star.setRank(Float.parseFloat(mData.get(position).getRank()) / 2);

        // Setting the listener on every bind replaces the old one, so a recycled row opens the
        // entry at its current position.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inquiry's title and URL are read from the list when the tap happens, not
                // when the row was bound.
                ActivityLauncher.openEncodedWeb(context, mData.get(position).getTitle(), mData.get(position).getUrl());
            }
        });

        return convertView;
    }

    class InquiryViewHolder {
        ScoreView star;
        TextView title;
        TextView content;
        TextView employeeName;
        TextView time;
        View bottomLine;
        View itemLayout;
    }
}
