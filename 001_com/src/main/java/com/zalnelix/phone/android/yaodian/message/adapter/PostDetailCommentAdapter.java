/*
 * Adapts a post's comments into list rows of two kinds: a one-pixel filler row (view type "0") and
 * a full comment row (view type "1"). getItemViewType and createViewByType both choose by the
 * comment's view type string, so a recycled row always comes back for its own kind and its tagged
 * holder fits its layout. Binding a full row sets the avatar, name and time. If the comment is a
 * reply, it colors both names, and it wires three interactions: long press to copy, and a tap on
 * the row or the text to post a ReplyCommentEvent on the default EventBus.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.PostComment;
import com.zalnelix.phone.android.yaodian.message.entity.ReplyCommentEvent;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PostDetailCommentAdapter extends BaseAdapter {
	private List<PostComment> commentList = new ArrayList<PostComment>();
	private LayoutInflater layoutInflater;
	private Context context;
	public static final int TYPE_ONE_PIX = 0; // Item返回给Adapter的类型
	public static final int TYPE_NORMAL = 1;

	// 每个convert view都会调用此方法，获得当前所需要的view样式
	@Override
	public int getItemViewType(int position) {
		// Any view type other than "0" or "1" gets IGNORE_ITEM_VIEW_TYPE, so the list never offers
		// such rows for reuse.
		switch (commentList.get(position).getViewType()) {
		case "0":
			return TYPE_ONE_PIX;
		case "1":
			return TYPE_NORMAL;
		default:
			return IGNORE_ITEM_VIEW_TYPE;
		}
	}

	// Item viewType 数量
	@Override
	public int getViewTypeCount() {
		// This must equal the number of type values returned above, 0 and 1, or the list's
		// recycler would index out of its pools.
		return 2;
	}

	// 根据viewType创建Item所需要的view
	private View createViewByType(PostComment comment) {
		switch (comment.getViewType()) {
		case "0":
			// viewType为0，1px辅助
			return layoutInflater.inflate(R.layout.index_1px, null);
		case "1":
			// viewType 为1 条目的显示
			return layoutInflater.inflate(R.layout.post_detail_comment_list_layout, null);
		default:
			// Unknown types get the comment layout, but getView leaves their holder fields empty
			// and binds nothing into them.
			return layoutInflater.inflate(R.layout.post_detail_comment_list_layout, null);
		}
	}

	public PostDetailCommentAdapter(Context context, List<PostComment> commentList) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// The field then points at the caller's list, so addData and clearData change that list
		// too.
		this.commentList = commentList;

	}

	public void addData(Collection<PostComment> commentList) {
		this.commentList.addAll(commentList);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		// The list is cleared without calling notifyDataSetChanged, so the caller has to refresh
		// the adapter afterwards.
		commentList.clear();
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
		final CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = createViewByType(comment);

			switch (comment.getViewType()) {
			case "0":
				// 没有Item，1像素显示

				break;
			case "1":
				// 将Item根据不同的类型取到相应的自定义控件
				holder.avatar = (CircleImageView) convertView.findViewById(R.id.post_detail_comment_avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.post_comment_list_name);
				holder.timeText = (TextView) convertView.findViewById(R.id.post_comment_list_time);
				holder.contentText = (TextView) convertView.findViewById(R.id.post_comment_list_content);
				holder.itemLayout = convertView.findViewById(R.id.post_detail_list_item);
				break;
			}

			if (convertView != null) {

				convertView.setTag(holder);
			} else {
				// A bare View is returned if no row could be created, so the list still gets a
				// non-null view.
				return new View(context);
			}
		} else { // holder为调用的convertView
			holder = (CommentViewHolder) convertView.getTag();
		}

		switch (comment.getViewType()) {
		case "0":

			break;
		case "1":
			// 将图片，用户名，时间，内容等添加到控件
			ImageLoaderUtil.displayImageWithIds(context, holder.avatar, comment.getAvatar(),
					R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
			holder.nameText.setText(comment.getNickname());
			holder.timeText.setText(comment.getTime());
			// A non-empty target uid marks a reply, shown as "name1回复name2:content".
			if (!comment.getToUid().equals("")) {

				String name1 = comment.getNickname();
				String name2 = comment.getUserName();
				String s = name1 + "回复" + name2 + ":" + comment.getContent();
				SpannableStringBuilder spb = new SpannableStringBuilder(s);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2cadf0"));
				ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#2cadf0"));
				spb.setSpan(foregroundColorSpan1, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The second name starts after name1 and the two characters of "回复". For example,
				// if name1 is "Ann" and name2 is "Bo", the spans cover 0 to 3 and 5 to 7.
				spb.setSpan(foregroundColorSpan, name1.length()+2, name1.length()+name2.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.contentText.setText(spb);

			} else {// 写入 内容
				holder.contentText.setText(comment.getContent());
			}
			// 评论 长按后点击复制
			holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					holder.contentText.setBackgroundColor(Color.parseColor("#33000000"));// 背景点击灰色效果
					final ConfirmDialog dialog = new ConfirmDialog(context,
							R.layout.pubblico_common_longclick_dialog);
					// Taps outside the dialog cannot close it, because each exit path below has to
					// reset the gray background to white.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setPositiveListener(new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setPrimaryClip(ClipData.newPlainText("Label", comment.getContent()));// 复制评论内容
							dialog.dismiss();

							holder.contentText.setBackgroundColor(Color.parseColor("#ffffff"));// 背景点击白色效果
						}
					});
					dialog.setNegativeListener(new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							holder.contentText.setBackgroundColor(Color.parseColor("#ffffff"));// 背景点击白色效果
						}
					});
					// 返回键取消显示背景色
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

							// Only the first back key event dismisses the dialog; repeats from a
							// held key are passed on.
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {

								dialog.dismiss();
								holder.contentText.setBackgroundColor(Color.parseColor("#ffffff"));
								return true;
							}
							return false;
						}
					});
					dialog.setPositiveText("复制");
					dialog.show();
					// Returning true consumes the long press, so the content's click listener does
					// not also post a reply event.
					return true;
				}

			});

			holder.itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The event carries the commenter's uid, nickname and comment id so the screen
					// can target its reply input at this comment.
					EventBus.getDefault().post(new ReplyCommentEvent(comment.getAppUid(), comment.getNickname(), comment.getCommentId()));
				}
			});
			holder.contentText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new ReplyCommentEvent(comment.getAppUid(), comment.getNickname(), comment.getCommentId()));
				}
			});

			break;
		}

		return convertView;
	}

	class CommentViewHolder {

		CircleImageView avatar;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		View itemLayout;
	}
}
