/*
 * Binds review entries to rows with a score, user name, time and text, reusing rows through a
 * holder kept in the view tag. Each field is rewritten on every bind, including the empty cases,
 * so a recycled row never keeps values from its earlier record.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.YesterdayCommentEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 昨日好评列表
 *
 */
public class YesterdayCommentAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list reference, so the list is shared rather
     * than copied.
     */
    private List<YesterdayCommentEntity> commentList= new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;

    public YesterdayCommentAdapter(Context context,List<YesterdayCommentEntity> commentList){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YesterdayCommentHolder holder = null;
        if (convertView == null) {
            holder = new YesterdayCommentHolder();
            convertView = layoutInflater.inflate(R.layout.yesterday_comment_layout, null);
            holder.rankView = (ScoreView) convertView.findViewById(R.id.yc_rank);
            holder.userNameView = (TextView) convertView.findViewById(R.id.yc_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.yc_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.yc_content);

            if (convertView != null) {
                convertView.setTag(holder);
            } else {
                return new View(context);
            }
        } else {
            holder = (YesterdayCommentHolder) convertView.getTag();
        }


        YesterdayCommentEntity entity = commentList.get(position);
        // The rank string is parsed and halved for ScoreView, so "9" gives 4.5. A rank that
        // StringUtils treats as empty gives 0, and a non-numeric one throws NumberFormatException.
        if(StringUtils.isNotEmpty(entity.getRank())){
            holder.rankView.setRank(Float.parseFloat(entity.getRank()) / 2);
        }else{
            holder.rankView.setRank(0);
        }
        String userName = entity.getUserName();
        if(StringUtils.isNotEmpty(userName)){
            // Names longer than six characters are cut to their first six plus "...", so an
            // eight-character name shows six characters and the ellipsis. Names of six or fewer
            // characters show in full.
            if(userName.length() > 6){
                holder.userNameView.setText(userName.substring(0,6) + "...");
            }else{
                holder.userNameView.setText(userName);
            }

        }else{
            // Clearing the text matters because the row may be recycled from a record that had a
            // name.
            holder.userNameView.setText("");
        }
        holder.timeView.setText(entity.getAddTime());
        holder.contentView.setText(entity.getContent());

        return convertView;
    }

    /**
     * Holds the child views that are found once, when the row is inflated.
     */
    class YesterdayCommentHolder {
        ScoreView rankView;
        TextView userNameView;
        TextView timeView;
        TextView contentView;
    }

}
