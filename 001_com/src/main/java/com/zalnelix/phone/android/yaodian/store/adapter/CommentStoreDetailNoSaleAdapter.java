/*
 * Lists store comments, one row per YdComment, with avatar, user name, time, content, a star score
 * and a divider line. getView caches the row's views in a ViewHolder on the view tag and rebinds
 * each field for the given position. A flag chosen at construction says whether ranks are on a
 * ten-point scale, to be halved for the five-star view, or are already out of five.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.util.ArrayList;
import java.util.List;

public class CommentStoreDetailNoSaleAdapter extends BaseAdapter {
    private Context context;
    private List<YdComment> mData = new ArrayList<>();
    /**
     * False unless the three-argument constructor sets it. When true, each rank is halved before
     * it is shown.
     */
    private boolean isTen = false;

    public CommentStoreDetailNoSaleAdapter(Context context,
                                           List<YdComment> mData) {
        this.mData = mData;
        this.context = context;
    }

    public CommentStoreDetailNoSaleAdapter(Context context,  List<YdComment> mData, boolean isTen) {
        this.mData = mData;
        this.context = context;
        this.isTen = isTen;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pubblico_layout_detail_comments_item, null);
            holder.scoreView = convertView.findViewById(R.id.star_rank);
            holder.userNameText = convertView.findViewById(R.id.tv_name);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.contentText = convertView.findViewById(R.id.tv_content);
            holder.bottomLine = convertView.findViewById(R.id.line_bottom);
            holder.avatarImage = convertView.findViewById(R.id.img_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A non-empty avatar URL is trimmed of surrounding whitespace before loading. An empty or
        // null one sets the default picture directly, so a recycled row does not show the previous
        // user's avatar.
        if (!TextUtils.isEmpty(mData.get(position).avatar)) {
            ImageLoaderUtil.displayImageWithIds(context, holder.avatarImage, mData.get(position).avatar.trim(),
                    R.drawable.icon_userphoto_default_60, R.drawable.icon_userphoto_default_60);
        } else {
            holder.avatarImage.setImageResource(R.drawable.icon_userphoto_default_60);
        }
        // Empty or null text fields are set to an empty string rather than skipped, which clears
        // what a recycled row showed before.
        if(!TextUtils.isEmpty(mData.get(position).getContent())){
            holder.contentText.setText(mData.get(position).getContent());
        } else {
            holder.contentText.setText("");
        }
        if(!TextUtils.isEmpty(mData.get(position).getUserName())){
            holder.userNameText.setText(mData.get(position).getUserName());
        } else {
            holder.userNameText.setText("");
        }
        if(!TextUtils.isEmpty(mData.get(position).getAddTime())){
            holder.timeText.setText(mData.get(position).getAddTime());
        } else {
            holder.timeText.setText("");
        }

        // A present rank must be a numeric string, since Float.parseFloat throws
        // NumberFormatException otherwise. With isTen, a rank of "7" becomes 3.5 stars; without
        // it, "7" is passed as 7.0.
        if(!TextUtils.isEmpty(mData.get(position).getRank())){
            if(isTen){
                holder.scoreView.setRank(Float.parseFloat(mData.get(position).getRank()) / 2.0f);//将分数转换成五颗星
            }else{
                holder.scoreView.setRank(Float.parseFloat(mData.get(position).getRank()));
            }

        }
        // The divider is hidden only under the last row. With 3 comments, positions 0 and 1 show
        // it and position 2 does not.
        if(position == mData.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView avatarImage;
        TextView userNameText;
        TextView timeText;
        ScoreView scoreView;
        TextView contentText;
        View bottomLine;

    }
}
