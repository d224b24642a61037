/*
 * Renders system notification messages the same way tips are shown: centered, without avatar or
 * progress, using the same tip layout. newView builds a holder with the text view and sets it as
 * the tag. bindView copies the content string into it for each message, so recycled rows always
 * show their current text. Taps and long presses are ignored.
 */
package com.zalnelix.phone.android.yaodian.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = LKSystemNotificationMessage.class, showProgress = false, showPortrait = false, centerInHorizontal = true)
public class LKSystemNotificationMessageProvider extends IContainerItemProvider.MessageProvider<LKSystemNotificationMessage> {

    class LKSystemTipViewHolder {
        TextView tipText;
    }

    @Override
    public void bindView(View v, int position, LKSystemNotificationMessage content, UIMessage data) {
        // Relies on newView having set this holder type as the tag. This holder class is separate
        // from the tips provider's even though the layout is shared, so views from one provider
        // cannot be bound by the other.
        LKSystemTipViewHolder holder = (LKSystemTipViewHolder) v.getTag();
        holder.tipText.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(LKSystemNotificationMessage data) {
        // Returns fixed text; the message content is not used.
        return new SpannableString("这是一条自定义消息LKSystemNotificationMessage");
    }

    @Override
    public void onItemClick(View view, int position, LKSystemNotificationMessage content, UIMessage data) {
    }

    @Override
    public void onItemLongClick(View view, int position, LKSystemNotificationMessage content, UIMessage data) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.lk_chat_tip_message_layout, null);
        LKSystemTipViewHolder holder = new LKSystemTipViewHolder();
        holder.tipText = (TextView) view.findViewById(R.id.rc_tip_message_txt);
        view.setTag(holder);
        return view;
    }
}
