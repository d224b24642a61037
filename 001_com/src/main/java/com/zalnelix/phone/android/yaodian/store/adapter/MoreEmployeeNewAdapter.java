/*
 * Shows store employees as list rows and runs the consult flow behind each row's consult button.
 * Each row shows an avatar, a name, a service count, a rank percentage, sections and a skill; the
 * name is highlighted when a keyword was given. A consult click takes one of three paths based on
 * saved preferences: with no saved user id it starts login, with an unbound phone it opens
 * BindPhoneActivity, and otherwise it checks the blacklist. The login path and the blacklist path
 * both save an IUser into MessageDb, built from the same employee fields. The login and bind paths
 * store the clicked row's position under "pref_data_position" so later steps can find the row
 * again.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.employee.fragment.EmployeeIndexFragment;
import com.zalnelix.phone.android.yaodian.me.activity.BindPhoneActivity;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class MoreEmployeeNewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared row data, read by index from getCount, getItem, getView and the login callback, so it
	 * must still hold the clicked row when login finishes.
	 */
	public List<StoreEmployeeList> list;
	private boolean black = false;
	private EmployeeIndexFragment fragment;
	private String keyword;
	private boolean isOrderNumber;
	private boolean hasDistance;
	public MoreEmployeeNewAdapter(Context context, List<StoreEmployeeList> list) {
		super();
		this.list = list;
		this.context = context;
		black = true;
	}
	public MoreEmployeeNewAdapter(Context context, List<StoreEmployeeList> list,EmployeeIndexFragment fragment) {
		super();
		this.list = list;
		this.fragment=fragment;
		this.context = context;
		black = true;
	}
	/**
	 * A non-empty keyword makes getView highlight matching text in each name; the other
	 * constructors leave it null, which shows names plainly.
	 */
	public MoreEmployeeNewAdapter(Context context, List<StoreEmployeeList> list,String keyword) {
		super();
		this.list = list;
		this.context = context;
		black = true;
		this.keyword=keyword;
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
		EmployeeViewHolder viewHolder;
		// A new row is inflated and its holder is stored as the tag; recycled rows reuse the tag
		// and skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new EmployeeViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.more_employee_list_item_new, null);
			viewHolder.titleTv=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.praiseNumIv =(ImageView) convertView.findViewById(R.id.img_praisenum);			
			viewHolder.avatarIv =(ImageView) convertView.findViewById(R.id.img_icon);			
			viewHolder.serviceNumIv =(ImageView) convertView.findViewById(R.id.img_servicenum);	
			viewHolder.rankTv=(TextView) convertView.findViewById(R.id.tv_pnum);
			viewHolder.serviceNumTv=(TextView) convertView.findViewById(R.id.tv_snum);
			viewHolder.sectionsTv=(TextView) convertView.findViewById(R.id.tv_sectionsList);
			viewHolder.skillTv=(TextView) convertView.findViewById(R.id.tv_skill);
			viewHolder.consultTv=(TextView) convertView.findViewById(R.id.tv_zixun);

			viewHolder.lineV= convertView.findViewById(R.id.v_line);
			viewHolder.shortLineV= convertView.findViewById(R.id.short_line);
			viewHolder.storeLayoutV= convertView.findViewById(R.id.layout_store);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EmployeeViewHolder) convertView.getTag();
		}
		final StoreEmployeeList employee = list.get(position);
		ImageLoaderUtil.displayImageNoScale(context, viewHolder.avatarIv, employee.avatar);
		// An empty or null keyword shows the plain name; otherwise StringUtils.highlightText marks
		// the keyword inside the name.
		if(StringUtils.isEmpty(keyword))
		{
			viewHolder.titleTv.setText(employee.userName);
		}else
		{
			viewHolder.titleTv.setText(StringUtils.highlightText(employee.userName, keyword));
		}


		// The text "0" is shown as is; any other value is formatted by
		// FormatUtils.formatCountPlus, and the count text and icon are made visible.
		if("0".equals(employee.serviceNum)){
			viewHolder.serviceNumTv.setText("0");
		}else{
			viewHolder.serviceNumTv.setVisibility(View.VISIBLE);
			viewHolder.serviceNumIv.setVisibility(View.VISIBLE);
			viewHolder.serviceNumTv.setText(FormatUtils.formatCountPlus(employee.serviceNum));
		}

		// An empty rank shows "0"; a non-empty rank goes through the parse below.
		if(StringUtils.isEmpty(employee.userRank)){
			viewHolder.rankTv.setVisibility(View.VISIBLE);
			viewHolder.praiseNumIv.setVisibility(View.VISIBLE);
			viewHolder.rankTv.setText("0");
		}else{
			viewHolder.rankTv.setVisibility(View.VISIBLE);
			viewHolder.praiseNumIv.setVisibility(View.VISIBLE);
			// The rank is multiplied by 10 and truncated, so "9.8" becomes 98 and shows "98%",
			// while "0.05" becomes 0 and shows "0". Non-numeric text throws NumberFormatException
			// here.
			int a=(int)(Float.parseFloat(employee.userRank)*10);
			if(a==0)
			{
				viewHolder.rankTv.setText(String.valueOf(a));
			}else
			{
				viewHolder.rankTv.setText(a+"%");
			}

		}

		// An empty sections value shows "无" (none).
		if(StringUtils.isEmpty(employee.sectionsList)){
			viewHolder.sectionsTv.setText("无");
		}else{
			viewHolder.sectionsTv.setText(employee.sectionsList);
		}


		//擅长
		if(StringUtils.isEmpty(employee.skill)){
			// The skill text is set on every bind, even when empty, so a recycled row never keeps
			// the previous employee's skill.
			viewHolder.skillTv.setText("");
		}else{
			viewHolder.skillTv.setText(employee.skill);
		}
		/**
		 * 事件监听
		 */
		viewHolder.consultTv.setOnClickListener(new View.OnClickListener() {
			// A new listener is attached on every bind, so it captures this row's position and
			// employee and not those of the row the view last showed.
			@Override
			public void onClick(View v) {
				// Records an analytics event tagged with the employee's name before any login
				// check.
				AnalyticsTracker.onEventNoop(context, "健康咨询推荐药师点击量+咨询", employee.getUserName());
				// With no saved user id, the user is not logged in, so the login path runs.
				if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))) {
					// The position goes through preferences because onLoginSuccess reads it back
					// and parses it with Integer.parseInt instead of using the captured value.
					PrefsUtils.putString2("pref_data_position", position + "");
					LoginMgr.getInstance().initAuth((Activity) context, new LoginMgr.LoginListener() {

						@Override
						public void onLoginSuccess() {
							int booksPosition = Integer.parseInt(PrefsUtils
									.getString2("pref_data_position"));
							String userid = PrefsUtils
									.getString2("pref_user_userid");
							PrefsUtils.getString2("pref_usertype");

							// The toast "can't chat with yourself" appears when the logged-in id
							// equals the employee uid.
							if (userid.equals(list.get(booksPosition).uid)) {
								MessageToast.show("自己不能和自己聊天");
							} else {
								// When checkConsultEnabled returns false, the handler stops
								// without saving a chat user.
								if (!ActivityStack.checkConsultEnabled(context)) {
									return;
								}
								// The chat user takes cid from the employee uid and uid from the
								// current user, with isweixin set to 0 and lasttime set to the
								// current epoch millis.
								IUser iUserHao = new IUser();
								iUserHao.setAvatar(list.get(booksPosition)
										.avatar);
								iUserHao.setUsername(list.get(booksPosition)
										.userName);
								iUserHao.setPhone(list.get(booksPosition)
										.cellPhone);
								iUserHao.setCid(list.get(booksPosition).uid);
								iUserHao.setUid(PrefsUtils
										.getString2("pref_user_userid"));
								iUserHao.setUsertype(list.get(booksPosition)
										.subscriberType);
								iUserHao.setFans(list.get(booksPosition)
										.fansNum);
								iUserHao.setRank(list.get(booksPosition)
										.userRank);
								iUserHao.setService(list.get(booksPosition)
										.serviceNum);
								iUserHao.setSignature(list.get(booksPosition)
										.signature);
								iUserHao.setIsweixin(0);
								iUserHao.setLasttime(String.valueOf(System
										.currentTimeMillis()));
								iUserHao.setLat(list.get(booksPosition).lat);
								iUserHao.setLng(list.get(booksPosition).lng);
								iUserHao.setStoreid(list.get(booksPosition).storeId);
								iUserHao.setStorename(list.get(booksPosition).storeName);
								MessageDb.getInstance().saveUser(iUserHao);
								
							}
						}

						@Override
						public void onLoginCancel() {

						}
					});
					// This toast shows right after login is started; it does not wait for the
					// login result.
					MessageToast.show("使用消息功能，请先登录");
				} else {
					
					// Only the exact saved value "0" sends the user to bind a phone; an empty or
					// any other value goes on to the consult checks.
					if (!StringUtils.isEmpty(PrefsUtils.getString2("pref_user_isbd")) && PrefsUtils.getString2("pref_user_isbd").equals("0")) {// 未绑定手机号
						// The position is saved here as in the login path; the result comes back
						// to the host Activity's onActivityResult with request code 70.
						PrefsUtils.putString2("pref_data_position", position + "");
						Intent i = new Intent(context, BindPhoneActivity.class);
						i.putExtra("type", "2");
						i.putExtra("tempUid", PrefsUtils.getString2("pref_user_userid"));
						((Activity) context).startActivityForResult(i, 70);	
					}else {
						if (!ActivityStack.checkConsultEnabled(context)) {
							return;
						}
						String userid = PrefsUtils.getString2("pref_user_userid");
						PrefsUtils.getString2("pref_usertype");

						if (userid.equals(employee.uid)) {
							MessageToast.show("自己不能和自己聊天");
						} else {
							/*展示药师先去请求黑名单*/
						BlacklistChecker.getInstance().checkBlacklist(context, employee.uid, PrefsUtils.getString2("pref_user_userid"), new BlacklistChecker.Callback() {
							// The chat user is saved only when the checker calls onSuccess;
							// nothing in this handler runs on any other outcome.
							@Override
							public void onSuccess() {

								IUser iUserHao = new IUser();
								iUserHao.setAvatar(employee.avatar);
								iUserHao.setUsername(employee.userName);
								iUserHao.setPhone(employee.cellPhone);
								iUserHao.setCid(employee.uid);
								iUserHao.setUid(PrefsUtils
										.getString2("pref_user_userid"));
								iUserHao.setUsertype(employee.subscriberType);
								iUserHao.setFans(employee.fansNum);
								iUserHao.setRank(employee.userRank);
								iUserHao.setService(employee.serviceNum);
								iUserHao.setSignature(employee.signature);
								iUserHao.setIsweixin(0);
								iUserHao.setLasttime(String.valueOf(System
										.currentTimeMillis()));
								iUserHao.setLat(employee.lat);
								iUserHao.setLng(employee.lng);
								iUserHao.setStoreid(employee.storeId);
								iUserHao.setStorename(employee.storeName);
								MessageDb.getInstance().saveUser(iUserHao);
							}
						});

						}
					}


				}
			}
			});
		
		return convertView;
	}
	
	/**
	 * Holds the row's views so they are looked up once, when the row is inflated.
	 */
	class EmployeeViewHolder {

		TextView titleTv, skillTv, sectionsTv, rankTv,serviceNumTv;

		ImageView avatarIv,serviceNumIv,praiseNumIv;
		TextView consultTv;
		View lineV, shortLineV, storeLayoutV;
	}
}
