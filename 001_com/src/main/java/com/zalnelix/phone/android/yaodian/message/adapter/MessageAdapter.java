/*
 * Shows message categories, each with name, optional content and time, an icon and an unread dot.
 * A new row is inflated for every position and its views are found through ButterKnife, by the
 * binding class that goes with ViewHolder. Empty content or time hides that text instead of
 * leaving a blank line.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.Message;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<Message.MessageInfo> list;

    public MessageAdapter(Context context, List<Message.MessageInfo> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on each call, so no state from another
        // position can remain in the views.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.tvMessageName.setText(list.get(position).typeName);
        // TextUtils.isEmpty counts both null and "" as empty, so either one hides the content
        // line.
        if (!TextUtils.isEmpty(list.get(position).content)) {
            viewHolder.tvMessageContent.setVisibility(View.VISIBLE);
            viewHolder.tvMessageContent.setText(list.get(position).content);
        } else {
            viewHolder.tvMessageContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(list.get(position).time)) {
            viewHolder.tvMessageTime.setVisibility(View.VISIBLE);
            viewHolder.tvMessageTime.setText(list.get(position).time);
        } else {
            viewHolder.tvMessageTime.setVisibility(View.GONE);
        }

        // The unread dot is hidden only when isRead is exactly "1"; null or any other value shows
        // it.
        if ("1".equals(list.get(position).isRead)) {
            viewHolder.vMessageUnread.setVisibility(View.GONE);
        } else {
            viewHolder.vMessageUnread.setVisibility(View.VISIBLE);
        }
        // icon_default is shown as the placeholder for this row's iconImg.
        ImageLoader2.loadWithPlaceholder(viewHolder.ivMessageIcon, list.get(position).iconImg, R.drawable.icon_default);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_message_name)
        TextView tvMessageName;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_content)
        TextView tvMessageContent;
        @BindView(R.id.iv_message_icon)
        ImageView ivMessageIcon;
        @BindView(R.id.v_message_unread)
        View vMessageUnread;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
