/*
 * Renders rating-comment messages in the chat list. The IMKit calls newView to inflate a row and
 * cache its child views in a holder, then calls bindView for each message to fill that holder. The
 * bubble background depends on message direction, the star value is halved for the rating bar, and
 * the text rows hide when there is no comment text. Clicks and long clicks do nothing.
 */
package com.zalnelix.phone.android.yaodian.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatCommentMessage;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = LKChatCommentMessage.class)
public class LKChatCommentMessageProvider extends IContainerItemProvider.MessageProvider<LKChatCommentMessage> {

    /**
     * Caches the child views found once in newView; it is stored as the row's tag so bindView
     * skips findViewById on recycled rows.
     */
    class CommentViewHolder {
        View commentItem;
        RatingBar ratingBar;
        TextView rankText;
        TextView contentText;
        TextView detailText;
    }

    @Override
    public void bindView(View v, int position, LKChatCommentMessage content, UIMessage data) {
        CommentViewHolder holder = (CommentViewHolder) v.getTag();
        // Sent messages get the outgoing comment bubble and all others the left bubble; both
        // branches set the background because rows are reused across directions.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.commentItem.setBackgroundResource(R.drawable.chat_to_bg_normal_comment);
        } else {
            holder.commentItem.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        // The star value is parsed as a decimal string and halved, so "9" becomes 4.5 and "10"
        // becomes 5. A null or non-numeric star makes parseFloat throw.
        holder.ratingBar.setRating(Float.parseFloat(content.getStar()) / 2.0f);
        holder.rankText.setText(content.getRank());
        // Both branches set the visibility of both text views, so a recycled row never keeps the
        // previous message's state. Empty comment text hides the content and the detail label
        // together.
        if (StringUtils.isEmpty(content.getContent())) {
            holder.detailText.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setText(content.getContent());
            holder.detailText.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Spannable getContentSummary(LKChatCommentMessage data) {
        // Returns fixed text; the message data is ignored.
        return new SpannableString("这是一条自定义消息LKChatCommentMessage");
    }

    @Override
    public void onItemClick(View view, int position, LKChatCommentMessage content, UIMessage data) {
    }

    @Override
    public void onItemLongClick(View view, int position, LKChatCommentMessage content, UIMessage data) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the root element's layout params apply only once the list
        // attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_comment_layout, null);
        CommentViewHolder holder = new CommentViewHolder();
        holder.commentItem = view.findViewById(R.id.comment_item);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.chat_comment_star);
        holder.rankText = (TextView) view.findViewById(R.id.chat_comment_rank);
        holder.contentText = (TextView) view.findViewById(R.id.chat_comment_content);
        holder.detailText = (TextView) view.findViewById(R.id.text_comment_detail);
        view.setTag(holder);
        return view;
    }
}
