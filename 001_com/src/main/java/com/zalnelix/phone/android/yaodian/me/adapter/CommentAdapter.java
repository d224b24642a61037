/*
 * Lists pharmacist entries with avatar, name, sections and date, plus a rating button. The
 * button's state depends only on the type given at construction, so every row in one adapter
 * shares it. Type "2" gives a disabled already-rated button; any other value gives an active one.
 * Tapping an active button starts the rating screen for a result, so the hosting Activity's
 * onActivityResult is what receives request code 1000.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.CommentPharmacistActivity;
import com.zalnelix.phone.android.yaodian.me.entity.Comment;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
    private List<Comment> data;
    private LayoutInflater inflater;
    private Context context;
    private String type;

    public CommentAdapter(Context context, List<Comment> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so no state can carry over from
        // a recycled row.
        CommentViewHolder vh = new CommentViewHolder();
        convertView = inflater.inflate(R.layout.item_comment_list, null);
        vh.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar);
        vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        vh.skillView = (TextView) convertView.findViewById(R.id.tv_skill);
        vh.timeView  = (TextView) convertView.findViewById(R.id.tv_time);
        vh.commentButton = (Button) convertView.findViewById(R.id.btn_comment);
        convertView.setTag(vh);
        final Comment comment = data.get(position);
        vh.nameView.setText(comment.realname);
        vh.skillView.setText(comment.sectionList);
        vh.timeView.setText(comment.date);
        ImageLoaderUtil.displayImageWithIds(context, vh.avatarImage, comment.avatar, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        // The constant is on the left of equals, so a null type falls into the active branch
        // instead of throwing.
        if("2".equals(type)){
            vh.commentButton.setEnabled(false);
            vh.commentButton.setText("已评价");
            vh.commentButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
        }else{
            vh.commentButton.setEnabled(true);
            vh.commentButton.setText("去评价");
            vh.commentButton.setBackgroundResource(R.drawable.btn_mango_corner);
        }
        vh.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了获取返回的数据需要使用startActivityForResult
                Intent intent = new Intent(context,CommentPharmacistActivity.class);
            	// The comment and the clicked position travel as extras under these keys. The cast
            	// just below requires the adapter to be built with an Activity context; any other
            	// context throws ClassCastException on the tap.
            	intent.putExtra("commentEntity", comment);
            	intent.putExtra("clickPosition", position);
            	((Activity)context).startActivityForResult(intent, 1000);
            }
        });
        return convertView;
    }
    private class CommentViewHolder{
        ImageView avatarImage;
        TextView nameView;
        TextView skillView;
        TextView timeView;
        Button commentButton;
    }

}
