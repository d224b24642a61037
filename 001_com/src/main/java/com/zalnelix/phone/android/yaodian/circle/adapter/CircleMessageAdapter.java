/*
 * Renders notification rows from a list of InformMessage, recycling each row's views through a
 * MessageViewHolder kept in the view tag. Each bind fills the type, time, title and intro text,
 * then picks which of the title and intro views are shown. When the adapter's commentType is "2",
 * every row shows both and a tap opens CommentDetailActivity with the message as a Serializable
 * extra under "comment". Otherwise the message's own type code, "1" to "5", sets visibility. The
 * user name view is hidden on every bind.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.activity.CommentDetailActivity;
import com.zalnelix.phone.android.yaodian.circle.entity.InformMessage;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class CircleMessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InformMessage> messageData;
    /**
     * Fixed for the adapter's life. It is compared with "2" and overrides each message's own type
     * when choosing the row layout and click behaviour.
     */
    private String commentType;

    public CircleMessageAdapter(Context context, List<InformMessage> data, String commentType) {
        this.context = context;
        this.messageData = data;
        this.inflater = LayoutInflater.from(context);
        this.commentType = commentType;
    }


    @Override
    public int getCount() {
        return messageData.size();
    }

    @Override
    public Object getItem(int position) {
        return messageData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InformMessage message = messageData.get(position);
        String type = message.type;
        final MessageViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.circle_message_item, null);
            viewHolder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.introView = (TextView) convertView.findViewById(R.id.tv_intro);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.itemView = convertView.findViewById(R.id.circle_message_item);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        viewHolder.userNameView.setVisibility(View.GONE);
        // Empty type and time fields are skipped, not cleared, so a reused row keeps the text it
        // already shows for them.
        if (!StringUtils.isEmpty(message.inform)) {
            viewHolder.typeView.setText(message.inform);
        }

        if (!StringUtils.isEmpty(message.time)) {
            // Long.parseLong throws NumberFormatException if time holds non-digit text, and that
            // exception leaves getView.
            String time = DateUtils2.formatDateTime(Long.parseLong(message.time));
            // Keeps everything after the first five characters of the formatted text. A result of
            // five characters or fewer is shown whole, so substring never reads past the end.
            if (time.length() > 5) {
                viewHolder.timeView.setText(time.substring(5, time.length()));
            } else {
                viewHolder.timeView.setText(time);
            }
        }

        // Unlike type and time, title and intro are cleared to empty, so a recycled row cannot
        // show the previous message's text here.
        if (!StringUtils.isEmpty(message.title)) {
            viewHolder.titleView.setText(message.title);
        } else {
            viewHolder.titleView.setText("");
        }

        if (!StringUtils.isEmpty(message.intro)) {
            viewHolder.introView.setText(message.intro);
        } else {
            viewHolder.introView.setText("");
        }

        // String.valueOf(2) is "2". Calling equals on that constant gives false for a null
        // commentType, so null falls through to the per-message switch.
        if (String.valueOf(2).equals(commentType)) {
            // The listener is set only in this branch. Because commentType never changes, the rows
            // of one adapter either always get a listener or never do.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comment", message);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // Resets a recycled row: intro is capped at three lines and both views are made
            // visible.
            viewHolder.introView.setMaxLines(3);
            viewHolder.introView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            // A switch on a String throws NullPointerException when message.type is null. A type
            // outside "1" to "5" matches no case and leaves the recycled row's visibilities as
            // they were.
            switch (message.type) {
                case "1":
                    viewHolder.introView.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    break;

                case "2":
                    viewHolder.introView.setMaxLines(3);
                    viewHolder.introView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    break;

                case "3":
                    viewHolder.introView.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.GONE);
                    break;

                // Cases "4" and "5" do not set max lines, so a row last bound to a type "2"
                // message keeps its three-line cap.
                case "4":
                    viewHolder.introView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    break;

                case "5":
                    viewHolder.introView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views so recycled rows skip findViewById. It is stored as the
     * row's tag.
     */
    private class MessageViewHolder {

        TextView userNameView;
        TextView typeView;
        TextView introView;
        TextView timeView;
        TextView titleView;

        View itemView;
    }
}
