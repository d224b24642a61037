/*
 * Shows clerk reviews (YdComment), each with an avatar, a user name, a formatted time, a star
 * score and the review text. The adapter starts with its own empty list. setData appends to that
 * list, so each call adds entries to what is already there instead of replacing it. Each getView
 * inflates a new row and does not reuse the view passed in.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 购药通-店员评价
 */
public class PharmacistAdapter extends BaseAdapter {

    private LayoutInflater	mInflater;
    private Context			context;
    private List<YdComment>	userComments;

    public PharmacistAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        userComments = new ArrayList<YdComment>();
    }

    @Override
    public int getCount() {
        return userComments.size();
    }

    @Override
    public Object getItem(int position) {
        return userComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row and holder are created on every call; the holder is stored as the tag but is
        // not read back in this class.
        CommentViewHolder holder = new CommentViewHolder();
        view = mInflater.inflate(R.layout.list_user_comment_item, null);
        holder.iconIv = (ImageView) view.findViewById(R.id.user_comment_icon);
        holder.nameTv = (TextView) view.findViewById(R.id.user_comment_name);
        holder.timeTv = (TextView) view.findViewById(R.id.user_comment_time);
        holder.rankView = (ScoreView) view.findViewById(R.id.user_comment_cooperative_star);
        holder.contentTv = (TextView) view.findViewById(R.id.user_comment_content);
        view.setTag(holder);

        YdComment data = userComments.get(position);

        // A null entry leaves the row showing the layout's defaults.
        if(data != null){
            ImageLoaderUtil.displayImageWithIds(context, holder.iconIv, data.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
            holder.nameTv.setText(data.getUserName());

            String ts = data.getAddTime();
            // addTime holds epoch milliseconds as text; a null or empty value leaves the time view
            // empty.
            if(ts != null && !"".equals(ts)){
                String dateTime = DateUtils2.formatDateTime(Long.parseLong(ts));
                holder.timeTv.setText(dateTime);
            }

            // The stored rank is halved before display. For example, a rank of "8" shows as 4.0 on
            // the ScoreView.
            holder.rankView.setRank(Float.parseFloat(data.getRank())/2);
            holder.contentTv.setText(data.getContent());
        }

        return view;
    }

    public final class CommentViewHolder {
        public ImageView iconIv;
        public TextView nameTv;
        public TextView timeTv;
        public ScoreView rankView;
        public TextView contentTv;
    }


    /**
     * 添加数据
     */
    public void setData(List<YdComment> data){
        // Appends to the current entries and redraws; no existing entry is removed.
        userComments.addAll(data);
        notifyDataSetChanged();
    }



}
