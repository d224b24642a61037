/*
 * Adapter that shows the month's answer ranks in a list or grid. Each row is a title and an avatar
 * loaded through ImageLoader2, which puts a placeholder up until the picture arrives. The list is
 * held by reference, so the caller's edits appear after notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerDaily;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * The month's answer ranks (most answers, most correct, most questions): the member's avatar under
 * the rank's title.
 */
public class AnswerRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list, not a copy; a null list fails at the first getCount.
     */
    private List<AnswerDaily.AnswerRank> list;

    public AnswerRankAdapter(Context context, List<AnswerDaily.AnswerRank> list) {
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
        // Position doubles as id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored. Inflating with a null
        // parent drops the root's layout_ parameters.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_answer_rank, null);
        // The holder only saves the two lookups for this call; it is not stored on the view.
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvRankTitle.setText(list.get(position).title);
        // Avatar URL is passed as-is; the placeholder drawable stays if loading fails.
        ImageLoader2.loadWithPlaceholder(holder.ivRankAvatar, list.get(position).avatar, R.drawable.icon_userphoto_loading);
        return convertView;
    }

    /**
     * Finds the avatar and title views once per inflated row.
     */
    static class ViewHolder {
        ImageView ivRankAvatar;
        TextView tvRankTitle;

        public ViewHolder(View itemView) {
            ivRankAvatar = (ImageView) itemView.findViewById(R.id.iv_rank_avatar);
            tvRankTitle = (TextView) itemView.findViewById(R.id.tv_rank_title);
        }
    }
}
