/*
 * Binds a list of community posts to rows showing author, time, tag, text, like and comment
 * counts, and up to three image thumbnails, and wires every clickable part of a row. Row views are
 * recycled through a PostViewHolder, so each bind resets text, icons, visibility and listeners for
 * the current post. Clicks post EventBus events, start PostDetailActivity, pass image URLs to
 * ActivityLauncher.showImagesFrom, show a ShareManager dialog, or hand the post to the registered
 * MoreClickListener. The like area goes to FavoriteClickListener, which reaches back into this
 * adapter's context and the row holder.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.PostDetailActivity;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity.Post;
import com.zalnelix.phone.android.yaodian.message.entity.PostListRefreshEvent;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommunityListAdapter extends BaseAdapter {
	/**
	 * Package-visible so FavoriteClickListener and FavoriteCallback can load drawables and show
	 * the loading dialog with it.
	 */
	Context context;
	/**
	 * Holds the caller's list itself rather than a copy, so changes the caller makes to that list
	 * appear once the adapter is notified.
	 */
	private List<CommunityListEntity.Post> postList = new ArrayList<CommunityListEntity.Post>();
	private LayoutInflater layoutInflater;
	private MoreClickListener communityListLister;// 更多键监听

	public CommunityListAdapter(Context context, List<CommunityListEntity.Post> communityList) {
		layoutInflater = LayoutInflater.from(context);
		postList = communityList;
		this.context = context;
	}

	public void setCommunityListLister(MoreClickListener communityListLister) {
		this.communityListLister = communityListLister;
	}

	/**
	 * Forwards to the listener given to setCommunityListLister, which has to be set before any
	 * more button is clicked.
	 */
	public void doMoreBtn(String uid, String feedId, String content) {
		communityListLister.onMoreClick(uid, feedId, content);
	}

	@Override
	public int getCount() {
		return postList.size();
	}

	@Override
	public Object getItem(int position) {
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PostViewHolder holder;
		// Looks up all child views once per new row and stores them in the tag; recycled rows skip
		// straight to binding.
		if (convertView == null) {
			holder = new PostViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_community_layout, null);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.post_list_avatar);
			holder.userNameView = (TextView) convertView.findViewById(R.id.post_user_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.post_time);
			holder.tagNameView = (TextView) convertView.findViewById(R.id.post_tag_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.post_content);
			holder.heartTextView = (TextView) convertView.findViewById(R.id.post_heart_text);
			holder.msgTextView = (TextView) convertView.findViewById(R.id.post_msg_text);
			holder.imageNumView = (TextView) convertView.findViewById(R.id.post_image_num);
			holder.imageFirstView = (ImageView) convertView.findViewById(R.id.post_image_first);
			holder.imageSecondView = (ImageView) convertView.findViewById(R.id.post_image_second);
			holder.imageThirdView = (ImageView) convertView.findViewById(R.id.post_image_third);
			holder.heartImageView = (ImageView) convertView.findViewById(R.id.post_heart_image);
			holder.shareImageView = (ImageView) convertView.findViewById(R.id.post_share_image);
			holder.moreImageView = convertView.findViewById(R.id.post_more_image);
			holder.heartLineView = convertView.findViewById(R.id.post_heart_line);
			holder.msgLineView = convertView.findViewById(R.id.post_msg_line);
			holder.imageContainerView = convertView.findViewById(R.id.post_image_container);
			holder.thirdImageContainerView = convertView.findViewById(R.id.post_third_image_container);
			holder.lookDetailView = convertView.findViewById(R.id.view_for_look_detail);
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}

		// Final so the click listeners below capture the post bound at this moment.
		final Post post = postList.get(position);

		ImageLoaderUtil.displayImageWithIds(context, holder.avatarView, post.getAvatar(),
				R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
		holder.userNameView.setText(post.getNickname());
		holder.timeView.setText(post.getTime());
		holder.tagNameView.setText(post.getTagName());

		// 标签监听事件
		holder.tagNameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts -2 together with this post's tag id to any PostListRefreshEvent
				// subscriber.
				EventBus.getDefault().post(new PostListRefreshEvent(-2, post.getTagId()));
			}
		});

		// 内容
		if (post.getContent().equals("")) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			Drawable drawable = null;
			// A recommended post gets the up icon and an essence post the perfect icon. A post
			// flagged as both shows only the up icon, because that check runs first.
			if (post.getIsRecommend().equals("1")) {
				String content = post.getContent();

				drawable = context.getResources().getDrawable(R.drawable.icon_wecircle_up);

				// ImageSpan needs the drawable's bounds to draw it, so they are set to its
				// intrinsic size first.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString("" + content);
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				// The span covers characters 0 to 3, so the icon is drawn in place of the first
				// three characters of the content rather than in front of them.
				spannable.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				holder.contentView.setText(spannable);
			} else if (post.getIsEssence().equals("1")) {
				String content = post.getContent();

				drawable = context.getResources().getDrawable(R.drawable.icon_wecircle_perfect);

				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString("" + content);
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				spannable.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				holder.contentView.setText(spannable);
			} else {
				String content = post.getContent();
				holder.contentView.setText(content);
			}

			// Made visible in every non-empty case, because a recycled row may have been hidden by
			// an earlier post with empty content.
			holder.contentView.setVisibility(View.VISIBLE);
		}

		// 喜爱数
		holder.heartTextView.setText(post.getDiggCount());
		// 评论数
		holder.msgTextView.setText(post.getCommentNum());

		// 收藏状态
		if (post.getIsDigg().equals("0")) {
			// Only "0" picks the gray heart; every other isDigg value falls through to the red one
			// below.
			holder.heartImageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_wecircle_heart_gray));
		} else {
			holder.heartImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wecircle_heart_red));
		}

		// 三张照片显示
		if (post.getUrlList().size() > 2) {
			// Each branch sets the visibility of every image view it uses, so a recycled row does
			// not keep thumbnails from a post with more images; with three or more URLs only the
			// first three are shown.
			ImageLoaderUtil
					.displayImageNoScale(context, holder.imageFirstView, post.getUrlList().get(0).getUrl());
			ImageLoaderUtil
					.displayImageNoScale(context, holder.imageSecondView, post.getUrlList().get(1).getUrl());
			ImageLoaderUtil.displayImageNoScale(context, holder.imageThirdView, post.getUrlList().get(2)
					.getUrl());
			holder.imageContainerView.setVisibility(View.VISIBLE);
			holder.imageFirstView.setVisibility(View.VISIBLE);
			holder.imageSecondView.setVisibility(View.VISIBLE);
			holder.thirdImageContainerView.setVisibility(View.VISIBLE);
		} else if (post.getUrlList().size() > 1) {
			ImageLoaderUtil
					.displayImageNoScale(context, holder.imageFirstView, post.getUrlList().get(0).getUrl());
			ImageLoaderUtil
					.displayImageNoScale(context, holder.imageSecondView, post.getUrlList().get(1).getUrl());
			holder.imageContainerView.setVisibility(View.VISIBLE);
			holder.imageFirstView.setVisibility(View.VISIBLE);
			holder.imageSecondView.setVisibility(View.VISIBLE);
			// With exactly two images the third slot's container is hidden.
			holder.thirdImageContainerView.setVisibility(View.GONE);
		} else if (post.getUrlList().size() > 0) {
			ImageLoaderUtil
					.displayImageNoScale(context, holder.imageFirstView, post.getUrlList().get(0).getUrl());

			holder.imageContainerView.setVisibility(View.VISIBLE);
			holder.imageFirstView.setVisibility(View.VISIBLE);
			holder.imageSecondView.setVisibility(View.GONE);
			holder.thirdImageContainerView.setVisibility(View.GONE);
		} else {
			// With no images the whole container is hidden, which also hides the child views whose
			// visibility this branch leaves unchanged.
			holder.imageContainerView.setVisibility(View.GONE);
		}

		// 照片数量
		if (post.getUrlList().size() > 3) {
			holder.imageNumView.setVisibility(View.VISIBLE);
			holder.imageNumView.setText("" + post.getUrlList().size() + "");
		} else {
			holder.imageNumView.setVisibility(View.GONE);
		}

		// Each thumbnail builds the full URL list when clicked and passes it with its own index,
		// 0, 1 or 2, to ActivityLauncher.showImagesFrom.
		holder.imageFirstView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> urlList = new ArrayList<String>();
				for (Post.Url url : post.getUrlList()) {
					urlList.add(url.getUrl());
				}
				ActivityLauncher.showImagesFrom(context, 0, urlList, "");
			}
		});

		holder.imageSecondView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> urlList = new ArrayList<String>();
				for (Post.Url url : post.getUrlList()) {
					urlList.add(url.getUrl());
				}
				ActivityLauncher.showImagesFrom(context, 1, urlList, "");
			}
		});

		holder.imageThirdView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> urlList = new ArrayList<String>();
				for (Post.Url url : post.getUrlList()) {
					urlList.add(url.getUrl());
				}
				ActivityLauncher.showImagesFrom(context, 2, urlList, "");
			}
		});

		// 进入详情页
		holder.lookDetailView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both detail entries send the feed id; the whole-row area passes from=false and
				// the comment area below passes from=true.
				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("feedId", post.getFeedId());
				intent.putExtra("from", false);
				context.startActivity(intent);
			}
		});

		// 进入详情页
		holder.msgLineView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("feedId", post.getFeedId());
				intent.putExtra("from", true);
				context.startActivity(intent);
			}
		});

		// 更多操作
		holder.moreImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doMoreBtn(post.getUid(), post.getFeedId(), post.getContent());
			}
		});

		// 分享
		holder.shareImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a new ShareManager on each click, using the post content as the
				// description and a URL signed from the post's uid and feed id.
				ShareManager share = new ShareManager(context);
				// 设置分享标题
				share.setShareTitle("掌上药店-微社区精彩帖子");
				// 设置分享文本
				share.setShareDescription("" + post.getContent());
				share.setShareUrl(ApiUrls.buildSignedUrl(ApiUrls.shareCommunityPageUrl, post.getUid(),
						post.getFeedId()));
				// 设置分享图片
				share.setImageUrl("http://phone.app-host.example/ydzx/ad/image/LOGO.png");
				// 显示分享对话框
				share.showShareDialog(0);
			}
		});

		// 收藏
		holder.heartLineView.setOnClickListener(new FavoriteClickListener(this, post, holder, position));

		return convertView;
	}

	/**
	 * Converts scaled pixels to pixels using scaledDensity, rounding to nearest by adding 0.5
	 * before truncating; 13 at a scaledDensity of 1.5 gives 19.5 + 0.5 = 20.
	 */
	public int sp2px(float value) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (value * scale + 0.5f);
	}

	/**
	 * Implemented by the host to handle the more button; it receives the post's uid, feed id and
	 * content.
	 */
	public interface MoreClickListener {
		void onMoreClick(String uid, String feedId, String content);
	}

	/**
	 * Package-visible, with package-visible fields, so FavoriteClickListener and FavoriteCallback
	 * can change the heart icon of the row they were created for.
	 */
	class PostViewHolder {
		CircleImageView avatarView;// 头像
		TextView userNameView;// 用户名
		TextView timeView;// 时间
		TextView tagNameView;// 标签名
		TextView contentView;// 内容
		TextView heartTextView;// 喜爱文本
		TextView msgTextView;// 回复文本
		TextView imageNumView;// 图片数
		ImageView imageFirstView;// 图片1
		ImageView imageSecondView;// 图片2
		ImageView imageThirdView;// 图片3
		ImageView heartImageView;// 喜爱
		ImageView shareImageView;// 分享
		View moreImageView;// 更多
		View heartLineView;// 喜爱局部
		View msgLineView;// 评论局部
		View imageContainerView;// 图片容器
		View thirdImageContainerView;// 第3张图片的容器
		View lookDetailView;// 查看详情
	}

}
