package com.zalnelix.phone.android.yaodian.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.message.entity.IDraft;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

/**
 * Binds each IUser to a chat_user_list_item row: status label, avatar, unread badge, last-message
 * preview or draft, and a width cap on the name. The list is held by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
public class ChatListAdapter extends BaseAdapter {

	private Context context;
	private List<IUser> list;

	public ChatListAdapter(Context context, List<IUser> list) {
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtils.w("ChatListAdapter getView========");
		ChatListHolder holder = null;
		if (convertView == null) {
			holder = new ChatListHolder();
			// 加载布局
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.chat_user_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.weixinIcon = (ImageView) convertView
					.findViewById(R.id.img_weixin);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.img_state);
			holder.redCircle = (TextView) convertView
					.findViewById(R.id.red_circle);
			holder.chatState = (TextView) convertView
					.findViewById(R.id.chat_state);
			holder.line = convertView.findViewById(R.id.chat_line);
			convertView.setTag(holder);
		} else {
			holder = (ChatListHolder) convertView.getTag();
		}
		final IUser user = list.get(position);

		// 先处理状态显示
		if (!"2".equals(PrefsUtils.getString2("pref_usertype"))
				&& "2".equals(user.getUsertype())) {
			// The status label shows only when the stored pref_usertype is not "2" and this row's
			// user type is "2".
			holder.chatState.setVisibility(View.VISIBLE);
		} else {
			holder.chatState.setVisibility(View.GONE);
		}
		// The open/closed state is kept per conversation, in a preferences file named after the
		// cid. With no stored value the chat counts as closed.
		SharedPreferences pref = context.getSharedPreferences(user.getCid(),
				Context.MODE_PRIVATE);
		String close_query_state = pref.getString("pref_close_query_state",
				"close");
		SharedPreferences.Editor editor = pref.edit();
		if (close_query_state.equals("close")) {
			holder.chatState.setText("已结束");
			holder.chatState.setTextColor(Color.parseColor("#fe8687"));
		} else {
			holder.chatState.setText("进行中");
			holder.chatState.setTextColor(Color.parseColor("#b3d63e"));
		}

		// 再处理名称及小图标
		int weixinWidth = 0;
		// measure(0, 0) uses unspecified specs, which gives the icon's natural width for the name
		// cap below. The width stays 0 when the icon is hidden.
		if (1 == user.getIsweixin()) {
			holder.weixinIcon.setVisibility(View.VISIBLE);
			holder.weixinIcon.measure(0, 0);
			weixinWidth = holder.weixinIcon.getMeasuredWidth();
		} else {
			holder.weixinIcon.setVisibility(View.GONE);
		}
		holder.name.setText(user.getUsername());

		// 处理头像和红点
		if (user.getCid().equals("1026756")) {
			LogUtils.w("头像============");
			holder.avatar.setImageResource(R.drawable.icon_zy_team);
		} else {
			ImageLoaderUtil.displayImageWithIds(context, holder.avatar,
					user.getAvatar(), R.drawable.icon_userphoto_loading,
					R.drawable.icon_userphoto_loading);
		}
		int num = user.getRedNum();
		// 1–9 shows the count on a red circle. 10 or more shows the icon_more_red background with
		// no number. Zero or negative hides the badge.
		if ((num > 0) && (num < 10)) {
			holder.redCircle.setVisibility(View.VISIBLE);
			holder.redCircle.setText(String.valueOf(num));
			holder.redCircle.setBackgroundResource(R.drawable.bg_red_circle);
		} else if (num >= 10) {
			holder.redCircle.setVisibility(View.VISIBLE);
			holder.redCircle.setText("");
			holder.redCircle.setBackgroundResource(R.drawable.icon_more_red);
		} else {
			holder.redCircle.setVisibility(View.GONE);
		}

		// 处理最新消息类型和时间
		IMessage lastMessage = user.getLastmessage();
		// When there are unread messages and the last one is type 1 or 2, the chat is marked open
		// and saved. If the stored history has no type-9 message this happens at once. Otherwise
		// it happens only when the timestamp is more than 10 minutes old.
		if ((num > 0)
				&& ((lastMessage.getType() == 1) || (lastMessage.getType() == 2))) {
			List<IMessage> messageList = MessageDb
					.getInstance()
					.findMessages(user.getCid(), user.getUid());
			String finishTime = "";
			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i).getType() == 9) {
					finishTime = lastMessage.getDatetime();
					break;
				}
			}
			if (StringUtils.isNotEmpty(finishTime)) {
				long lastMessageTime = Long.parseLong(finishTime);
				// The datetime is in epoch milliseconds. Example: a 900000 ms gap is 900 s, or
				// 15.0 minutes, which is over 10.
				double intervalTime = (System.currentTimeMillis() - lastMessageTime) / 1000.0 / 60.0;
				if (intervalTime > 10) {
					holder.chatState.setText("进行中");
					holder.chatState.setTextColor(Color.parseColor("#b3d63e"));
					// commit() writes synchronously, so the next bind of this cid reads "open".
					editor.putString("pref_close_query_state", "open");
					editor.commit();
				}
			} else {
				holder.chatState.setText("进行中");
				holder.chatState.setTextColor(Color.parseColor("#b3d63e"));
				editor.putString("pref_close_query_state", "open");
				editor.commit();
			}
		}
		if (lastMessage != null) {
			// Types 1, 16 and 17 show the text itself. Types 12 and 13 share one label, and 15 and
			// 19 share another. Any other type, including 10 and 18, asks the user to update.
			switch (lastMessage.getType()) {
				case 1:
				case 16:
				case 17:
					holder.content.setText(lastMessage.getMessage());
					break;
				case 2:
					holder.content.setText("【图片】");
					break;
				case 3:
					holder.content.setText("【位置】");
					break;
				case 4:
					holder.content.setText("【药品】");
					break;
				case 5:
					holder.content.setText("【疾病】");
					break;
				case 6:
					holder.content.setText("【专题】");
					break;
				case 7:
					holder.content.setText("【求分享】");
					break;
				case 8:
					holder.content.setText("【求关注】");
					break;
				case 9:
					holder.content.setText("【求点评】");
					break;
				case 11:
					holder.content.setText("【图文消息】");
					break;
				case 12:
					holder.content.setText("【药师推荐】");
					break;
				case 13:
					holder.content.setText("【药师推荐】");
					break;
				case 14:
					holder.content.setText("【用药单】");
					break;
				case 15:
				case 19:
					holder.content.setText("【订单状态通知】");
					break;
				default:
					holder.content.setText("【未知消息】请更新最新版本");
			}
			holder.time.setText(DateUtils2.formatRelativeTime(
					Long.parseLong(lastMessage.getDatetime()), true));
		} else {
			// Clearing both fields keeps a recycled row from showing another user's preview.
			holder.time.setText("");
			holder.content.setText("");
		}

		// 如果有草稿,覆盖消息类型和时间
		IDraft draft = user.getDraft();
		if (draft != null) {
			try {
				// A draft replaces the time and preview only if there is no last message or the
				// draft is newer, and only if its content is not empty. A non-numeric timestamp is
				// caught and leaves the last-message preview.
				if ((lastMessage == null)
						|| (Long.parseLong(draft.getLasttime()) > Long
								.parseLong(lastMessage.getDatetime()))) {
					//这里判断内容是否为空，如果不是就显示草稿
					if (!"".equals(draft.getContent())) {
						holder.time.setText(DateUtils2.formatRelativeTime(
								Long.parseLong(draft.getLasttime()), true));
						String cop = "【草稿】" + draft.getContent();
						SpannableString ss3 = new SpannableString(cop);
						// Indices 0–4 cover exactly the four characters of 【草稿】, so only the
						// marker turns red.
						ss3.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置草稿标记的文字颜色
						holder.content.setText(ss3);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();

			}
		}
		// 设置名称宽度
		LinearLayout title = (LinearLayout) convertView
				.findViewById(R.id.layout_title);
		// The cast requires an Activity context. Any other Context throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int selectTextWidth = DensityUtil.dpToPx(context, 90.0F);
		holder.time.measure(0, 0);
		int timeWidth = holder.time.getMeasuredWidth();
		// The name may use the screen width minus 90dp minus the measured time. Example: 1080 px
		// screen, 270 px for 90dp at density 3, and 150 px time gives 660. With the icon at 60 px,
		// a 620 px name is cut to 600. The width is fixed only when Isweixin is 1.
		int maxNameWidth = screenWidth - selectTextWidth - timeWidth;
		holder.name.measure(0, 0);
		int nameWidth = holder.name.getMeasuredWidth();
		if (1 == user.getIsweixin() && (nameWidth + weixinWidth) > maxNameWidth) {
			holder.name.setLayoutParams(new LinearLayout.LayoutParams(maxNameWidth
					- weixinWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return convertView;
	}

	class ChatListHolder {
		ImageView avatar;
		ImageView weixinIcon;
		TextView name;
		TextView time;
		TextView content;
		ImageView stateIcon;
		TextView redCircle;
		TextView chatState;
		View line;
	}

}
