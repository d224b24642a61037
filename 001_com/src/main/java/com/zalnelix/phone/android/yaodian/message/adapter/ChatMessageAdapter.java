/*
 * Binds each chat message to a recycled row. The message type decides whether the time, name,
 * picture and text show, and which of them is filled. Taps are passed back to the chat activity
 * hosting the list. The adapter keeps the caller's list object itself, so later changes to that
 * list appear once the adapter is notified. Drug-list and resend taps reach the host only by
 * checking its class, so a host of any other class gets no reaction.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityCommon;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityEmployee;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityWeixin;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityZY;
import com.zalnelix.phone.android.yaodian.message.entity.IDrugList;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * The messages of an older (Easemob) chat: text (1), picture (2, a local path or an address), a drug
 * list (14, tap to see it), notices (15 to 17) and the screen's own tips (1000 and up, the time markers
 * 1106 and 1107). A message that failed to send (2) offers to send it again.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read by position on every getView call, so its order must match what the list view shows.
     */
    private final List<IMessage> messages;
    private final IUser other;
    /**
     * Either user may be null; me decides, by uid, which messages count as mine.
     */
    private final IUser me;

    public ChatMessageAdapter(Context context, List<IMessage> messages, IUser other, IUser me) {
        this.context = context;
        this.messages = messages;
        this.other = other;
        this.me = me;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every view below is set again on each call; skipping one would leave
        // the previous message's state on it.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.chat_message_item, parent, false);
        final IMessage message = messages.get(position);
        TextView time = (TextView) row.findViewById(R.id.chat_item_time);
        TextView name = (TextView) row.findViewById(R.id.chat_item_name);
        TextView content = (TextView) row.findViewById(R.id.chat_item_content);
        ImageView picture = (ImageView) row.findViewById(R.id.chat_item_picture);
        View resend = row.findViewById(R.id.chat_item_resend);
        // A message is mine only when me, its uid and the sender match and are non-null; anything
        // else is shown as coming from the other side.
        boolean mine = me != null && me.getUid() != null && me.getUid().equals(message.getFrom());
        // datetime is a numeric string parsed to a long for DateUtils2; a null datetime gives an
        // empty time label.
        String date = message.getDatetime() == null ? "" : DateUtils2.formatDateTimeOf(Long.parseLong(message.getDatetime()), true);
        time.setText(date);
        // The time shows for screen tips (type 1000 and up) and for any message with dateflag 1;
        // type 1 with dateflag 0 hides it.
        time.setVisibility(message.getType() >= 1000 || message.getDateflag() == 1 ? View.VISIBLE : View.GONE);
        name.setText(mine ? me.getUsername() : other == null ? "" : other.getUsername());
        name.setVisibility(message.getType() >= 1000 ? View.GONE : View.VISIBLE);
        picture.setVisibility(message.getType() == 2 ? View.VISIBLE : View.GONE);
        // Pictures and the two time-marker types show no text; every other type does, including 14
        // and the notices.
        content.setVisibility(message.getType() == 2 || message.getType() == 1106 || message.getType() == 1107 ? View.GONE : View.VISIBLE);
        // Only drug-list rows set a row listener, so it is cleared here first or a reused row
        // would keep it.
        row.setOnClickListener(null);
        switch (message.getType()) {
            case 2:
                String path = message.getMessage();
                ImageLoaderUtil.displayImageNoScale(context, picture,
                        path != null && path.startsWith("http") ? path : "file://" + path);
                break;
            case 14:
                StringBuilder drugs = new StringBuilder("用药单");
                if (message.getDrugList() != null) {
                    for (IDrugList drug : message.getDrugList()) {
                        // After the header, each drug adds one line "name xN"; a drug with number
                        // 2 ends in " x2".
                        drugs.append('\n').append(drug.getDrugname()).append(" x").append(drug.getDrugnumber());
                    }
                }
                content.setText(drugs);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only these two chat activities open the list; any other host ignores the
                        // tap.
                        if (context instanceof ChatActivityCommon) {
                            ((ChatActivityCommon) context).openDrugList(message);
                        } else if (context instanceof ChatActivityEmployee) {
                            ((ChatActivityEmployee) context).openDrugList(message);
                        }
                    }
                });
                break;
            default:
                // Screen tips without text show a fixed placeholder; all other types show their
                // text as it is.
                content.setText(message.getType() >= 1000 && message.getMessage() == null ? "系统提示" : message.getMessage());
                break;
        }
        // Resend is visible only for my messages with issuccess 2; the listener is attached every
        // time, but a GONE view receives no taps.
        resend.setVisibility(mine && message.getIssuccess() == 2 ? View.VISIBLE : View.GONE);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ZY activity's method is named resend; a host of any other class ignores the
                // tap.
                if (context instanceof ChatActivityCommon) {
                    ((ChatActivityCommon) context).resendMessage(message);
                } else if (context instanceof ChatActivityEmployee) {
                    ((ChatActivityEmployee) context).resendMessage(message);
                } else if (context instanceof ChatActivityWeixin) {
                    ((ChatActivityWeixin) context).resendMessage(message);
                } else if (context instanceof ChatActivityZY) {
                    ((ChatActivityZY) context).resend(message);
                }
            }
        });
        return row;
    }
}
