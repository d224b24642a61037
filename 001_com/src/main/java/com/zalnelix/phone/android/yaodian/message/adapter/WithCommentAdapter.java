/*
 * Shows a user's comments in one of two modes, chosen once by the constructor used. The
 * two-argument constructor fills commentList1 with PostWithComment items, and the three-argument
 * one fills commentList2 and sets isComment. getCount, getItem and getView each branch on whether
 * isComment is non-empty, so only the list of the chosen mode is read. Each row shows the
 * commenter, either a picture or the text of the commented feed, the time and the content. A tap
 * on itemLine opens PostDetailActivity for that feed.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.PostDetailActivity;
import com.zalnelix.phone.android.yaodian.message.entity.CommentWithCommentListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.PostWithCommentListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WithCommentAdapter extends BaseAdapter {
	private List<PostWithCommentListEntity.PostWithComment> commentList1 = new ArrayList<PostWithCommentListEntity.PostWithComment>();
	private List<CommentWithCommentListEntity.CommentWithComment> commentList2 = new ArrayList<CommentWithCommentListEntity.CommentWithComment>();
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * An empty string selects the commentList1 mode, and any non-empty value selects the
	 * commentList2 mode.
	 */
	private String isComment="";

	public WithCommentAdapter(Context context, List<PostWithCommentListEntity.PostWithComment> commentList1) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.commentList1 = commentList1;
	}

	public WithCommentAdapter(Context context, List<CommentWithCommentListEntity.CommentWithComment> commentList2, String isComment) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.commentList2 = commentList2;
		this.isComment = isComment;
	}

	@Override
	public int getCount() {
		if(StringUtils.isNotEmpty(isComment)){
			return commentList2.size();
		}else{
			return commentList1.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(StringUtils.isNotEmpty(isComment)){
			return commentList2.get(position);
		}else{
			return commentList1.get(position);

		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// It is declared final so the click listener can capture it, and each branch below assigns
		// it once.
		final String feedId;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.with_comment_layout, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.comment_user_name);
			holder.feedContentText = (TextView) convertView.findViewById(R.id.feed_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.comment_user_icon);
			holder.feedPic = (ImageView) convertView.findViewById(R.id.feed_pic);
			holder.itemLine = convertView.findViewById(R.id.item_line);
			if (convertView != null) {

				convertView.setTag(holder);
			} else {
				return new View(context);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(StringUtils.isNotEmpty(isComment)){
			final CommentWithCommentListEntity.CommentWithComment comment = commentList2.get(position);
			holder.nameText.setText(comment.getNickname());
			ImageLoaderUtil.displayImageNoScale(context, (View) holder.avatar,comment.getAvatar());
			// A feed address means the feed picture is shown and its text hidden; otherwise it is
			// the other way round. Both views are set each time because a recycled row may hold
			// the other state.
			if(StringUtils.isNotEmpty(comment.getFeedUrl())){
				ImageLoaderUtil.displayImageNoScale(context, (View) holder.feedPic,comment.getFeedUrl());
				holder.feedPic.setVisibility(View.VISIBLE);
				holder.feedContentText.setVisibility(View.GONE);
			}else{
				holder.feedContentText.setText(comment.getFeedContent());
				holder.feedPic.setVisibility(View.GONE);
				holder.feedContentText.setVisibility(View.VISIBLE);
			}
			holder.timeText.setText(comment.getTime());
			// In this mode the content comes from getContent2 and gets no reply prefix.
			holder.contentText.setText(comment.getContent2());
			feedId = comment.getFeedId();
		}else{
			final PostWithCommentListEntity.PostWithComment comment = commentList1.get(position);
			holder.nameText.setText(comment.getNickname());
			ImageLoaderUtil.displayImageNoScale(context, (View) holder.avatar,comment.getAvatar());
			if(StringUtils.isNotEmpty(comment.getFeedUrl())){
				ImageLoaderUtil.displayImageNoScale(context, (View) holder.feedPic,comment.getFeedUrl());
				holder.feedPic.setVisibility(View.VISIBLE);
				holder.feedContentText.setVisibility(View.GONE);
			}else{
				holder.feedContentText.setText(comment.getFeedContent());
				holder.feedPic.setVisibility(View.GONE);
				holder.feedContentText.setVisibility(View.VISIBLE);
			}
			holder.timeText.setText(comment.getTime());
			// With a user name, the text reads "回复" plus the name, a colon and the content; with
			// none, it is the content alone.
			if(StringUtils.isNotEmpty(comment.getUserName())){
				holder.contentText.setText("回复"+comment.getUserName()+":"+comment.getContent());
			}else{
				holder.contentText.setText(comment.getContent());
			}
			feedId = comment.getFeedId();
		}
		holder.itemLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("feedId", feedId);
				// "from" is always false from this list, next to the feedId that
				// PostDetailActivity loads.
				intent.putExtra("from", false);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class ViewHolder {
		CircleImageView avatar;
		TextView nameText;
		TextView timeText;
		TextView feedContentText;
		TextView contentText;
		ImageView feedPic;
		View itemLine;
	}
}
