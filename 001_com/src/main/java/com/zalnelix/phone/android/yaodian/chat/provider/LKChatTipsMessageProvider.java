/*
 * Renders tip messages as centered text rows with no avatar and no send progress, as the
 * ProviderTag flags request. newView inflates the tip layout and caches its text view in a holder
 * set as the view tag. bindView reads that holder back and sets the message content. Clicks do
 * nothing, and the list summary is fixed text.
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
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatTipsMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = LKChatTipsMessage.class, showProgress = false, showPortrait = false, centerInHorizontal = true)
public class LKChatTipsMessageProvider extends IContainerItemProvider.MessageProvider<LKChatTipsMessage> {

    class LKChatTipViewHolder {
        TextView tipText;
    }

    @Override
    public void bindView(View v, int position, LKChatTipsMessage content, UIMessage data) {
        // The cast relies on the view having been created by newView; a view with a different tag
        // would throw ClassCastException.
        LKChatTipViewHolder holder = (LKChatTipViewHolder) v.getTag();
        holder.tipText.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(LKChatTipsMessage data) {
        // Returns fixed text; the message content is not used.
        return new SpannableString("这是一条自定义消息LKChatTipsMessage");
    }

    @Override
    public void onItemClick(View view, int position, LKChatTipsMessage content, UIMessage data) {
    }

    @Override
    public void onItemLongClick(View view, int position, LKChatTipsMessage content, UIMessage data) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The system notification provider uses the same layout and text view id.
        View view = LayoutInflater.from(context).inflate(R.layout.lk_chat_tip_message_layout, null);
        LKChatTipViewHolder holder = new LKChatTipViewHolder();
        holder.tipText = (TextView) view.findViewById(R.id.rc_tip_message_txt);
        view.setTag(holder);
        return view;
    }
}
