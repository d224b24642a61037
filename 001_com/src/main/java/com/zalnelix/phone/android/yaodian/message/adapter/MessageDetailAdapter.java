/*
 * Fills one row per message from the list passed in. Content and picture collapse when empty, and
 * the unread marker hides only when isRead is "1".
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

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.Message;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * The messages of one category (typeId, kept for the list it belongs to): time, title, an optional
 * picture and the text, with an unread marker.
 */
public class MessageDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Message.MessageInfo> list;
    private String typeId;

    public MessageDetailAdapter(Context context, List<Message.MessageInfo> list, String typeId) {
        this.context = context;
        this.list = list;
        this.typeId = typeId;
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
        // A new row is inflated on every call, so nothing carries over from another position and
        // no view needs resetting.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_message_detail, null);
        Message.MessageInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_message_detail_time)).setText(info.time);
        ((TextView) convertView.findViewById(R.id.tv_message_detail_title)).setText(info.title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_message_detail_content);
        content.setText(info.content);
        // Null or empty content collapses the text view, so it takes no space in the row.
        content.setVisibility(TextUtils.isEmpty(info.content) ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_message_detail_img);
        // With no picture address nothing is loaded and the view collapses; otherwise ImageLoader2
        // loads it with icon_default as the placeholder.
        if (TextUtils.isEmpty(info.img)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader2.loadWithPlaceholder(image, info.img, R.drawable.icon_default);
        }
        // The constant is compared against the field, so a null isRead counts as unread and shows
        // the marker; only the exact string "1" hides it.
        convertView.findViewById(R.id.v_message_detail_unread).setVisibility("1".equals(info.isRead) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
