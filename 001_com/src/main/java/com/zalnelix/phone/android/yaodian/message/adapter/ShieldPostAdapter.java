/*
 * Lists the users whose posts are blocked, each with a button that lifts the block through a
 * network call. The adapter holds the screen as a PostShieldActivity, so a successful call can
 * call its removeBlackPost with the user's uid. Rows are recycled through a tagged ViewHolder, and
 * the button listener is set again on each bind so it acts on that row's comment.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.PostShieldActivity;
import com.zalnelix.phone.android.yaodian.message.entity.PostComment;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShieldPostAdapter extends BaseAdapter {
	private List<PostComment> commentList = new ArrayList<PostComment>();
	private LayoutInflater layoutInflater;
	/**
	 * It is typed as the screen and not as a plain Context because the success callback calls
	 * removeBlackPost on it.
	 */
	private PostShieldActivity context;

	public ShieldPostAdapter(PostShieldActivity context, List<PostComment> commentList) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PostComment comment = commentList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.sheild_post_list_layout, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.sheild_comment_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.sheild_comment_list_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.sheild_comment_list_content);
			holder.cancelButton = (Button) convertView.findViewById(R.id.sheild_cancel_btn);
			if (convertView != null) {

				convertView.setTag(holder);
			} else {
				return new View(context);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderUtil.displayImageWithIds(context, holder.avatar,comment.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
		holder.nameText.setText(comment.getNickname());
		// The text shows "最后发帖" followed by the entry's date.
		holder.contentText.setText("最后发帖  "+comment.getDate());

		holder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A loading dialog is shown before the request, and both callbacks below dismiss
				// it.
				ProgressDialogUtils.showLoading(context);
				String userId = PrefsUtils.getString2("pref_user_userid");

				// The signed address is built from the cancel address, the signed-in user's id
				// read from preferences, and the blocked user's uid.
				HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.cancelWeiboBlackUrl, userId, comment.getUid()),
						new HttpCallback() {

							@Override
							public void onSuccess(String content) {
								// A reply can arrive but still report failure, so success is
								// judged from the parsed body and not just from the callback that
								// runs.
								if (JsonResponseParser.isSuccess(content)) {
									ToastUtils.show("取消成功");
									// Removing the entry is left to the screen, which owns the
									// data shown in this list.
									context.removeBlackPost(comment.getUid());
								} else {
									ToastUtils.show("取消失败");
								}
								ProgressDialogUtils.dismissLoading();
							}

							@Override
							public void onError(Exception error) {
								ToastUtils.show("网络出错，取消失败");
								ProgressDialogUtils.dismissLoading();
							}

						});
			}
		});
		return convertView;
	}

	class ViewHolder {
		CircleImageView avatar;
		TextView nameText;
		TextView contentText;
		Button cancelButton;
	}
}
