/*
 * Lists the comments a user received, one row per ReceivedComment. A row is inflated once and its
 * five children are cached in a ViewHolder kept in the view's tag. Each bind loads the avatar with
 * a placeholder, sets the texts and turns the rank string into a star rating. If the rank can't be
 * parsed, the rating falls back to zero.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.ReceivedComment;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * Comments a user received: the commenter's avatar and nickname, the star rank, date and text.
 */
public class ReceivedCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; new comments show after notifyDataSetChanged.
     */
    private List<ReceivedComment> list;

    public ReceivedCommentAdapter(Context context, List<ReceivedComment> list) {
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only when a row is inflated; recycled rows read it back from the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_received_comment, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.rankBar = (RatingBar) view.findViewById(R.id.rb_rank);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.contentView = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ReceivedComment comment = list.get(position);
        ImageLoader2.loadWithPlaceholder(holder.avatarView, comment.avatar, R.drawable.default_portrait);
        holder.nameView.setText(comment.nickname);
        // The rank starts at 0 on every bind, so a recycled row never keeps the previous comment's
        // stars when parsing fails.
        float rank = 0;
        try {
            // A rank of "4" gives 4 stars and "3.5" gives 3.5 stars. A null rank makes parseFloat
            // throw NullPointerException and text such as "good" makes it throw
            // NumberFormatException; both are caught and leave 0.
            rank = Float.parseFloat(comment.rank);
        } catch (NumberFormatException | NullPointerException e) {
            // a missing or unreadable rank shows no stars
        }
        holder.rankBar.setRating(rank);
        holder.dateView.setText(comment.date);
        holder.contentView.setText(comment.content);
        return view;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        RatingBar rankBar;
        TextView dateView;
        TextView contentView;
    }
}
