/*
 * Lists the push notices stored on the phone and marks a notice read when it is tapped. onCreate
 * sets up the list, with a footer view and a SimpleAdapter bound to the notices list, then opens a
 * PullServerDb and runs NoticeLoadTask. onResume clears the list and runs the task again, so the
 * rows are rebuilt from the database whenever the screen returns. The task reads every stored
 * message in the background, builds display rows and swaps them into notices on the UI thread. A
 * tap clears the row's unread flag in the database, cancels its system notification and relabels
 * the row; onDestroy closes the database.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;

import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pull.util.PullServerDb;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;

/**
 * 
 * 类名 NoticeList
 * 
 * 说明 系统通知列表
 */
public class NoticeList extends BaseActivity {

	/** 列表适配器对象 */
	SimpleAdapter adapter = null;

	/** 列表对象 */
	ListView listView = null;

	/** 通知列表数据 */
	ArrayList notices = new ArrayList();

	/** 列表底部视图 */
	FooterView footerView;

	/** 装载列表的容器 */
	LinearLayout contentLayout = null;

	/**
	 * Holds the update bar; touches on it go to NoticeBarTouchListener.
	 */
	LinearLayout bottomLayout;

	/**
	 * msg_id of the last tapped notice, set by NoticeItemClickListener.
	 */
	String selectedKey = null;

	/** 底部更新栏 */
	UpdateBar updateBar = null;

	/**
	 * Opened in onCreate and closed in onDestroy. NoticeLoadTask and the click listener share it;
	 * the task opens a database of its own only when this field is null.
	 */
	PullServerDb serverDb = null;

	NotificationManager notificationManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.net_work_not_connected, Toast.LENGTH_SHORT).show();
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		((LinearLayout) findViewById(R.id.notice_list_parent)).setBackgroundColor(Color.WHITE);
		// initList must run before initLogTag, because initLogTag attaches touch listeners to
		// listView and bottomLayout, which initList looks up.
		initList();
		initLogTag();
		setTitle2("系统通知");
		serverDb = new PullServerDb(this);
		new NoticeLoadTask(this, false).execute();
	}

	/**
	 * 
	 * 方法 <code>initList</code> 返回类型 void
	 * 
	 *      说明 初始化列表对象，添加适配器
	 */
	private void initList() {
		this.footerView = FooterView.getInstance();
		showMainLayout();
		listView = (ListView) findViewById(R.id.notice_list);
		contentLayout = (LinearLayout) findViewById(R.id.root_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.update_bar_layout);

		// A hint of 0 (transparent) stops the list from painting its scroll-cache colour over the
		// white background while it scrolls.
		listView.setCacheColorHint(0);
		setTitle(getTitle());

		onAttachContext(this);
		initBackButton();
		// 给查询的结果列表对象添加填充视图
		listView.addFooterView(footerView.createView(this), null, true);
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		// The type key of each row fills tv_notice_res_type and msg_title fills tv_name;
		// NoticeLoadTask sets both keys on every row.
		String[] from = new String[] { "type", "msg_title" };
		int[] to = new int[] { R.id.tv_notice_res_type, R.id.tv_name };
		adapter = new NoticeAdapter(this, this, notices, R.layout.item_notice_list, from, to);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying the list and notifying before the reload keeps stale rows off the screen until
		// the task delivers new ones.
		notices.clear();
		adapter.notifyDataSetChanged();
		new NoticeLoadTask(this, true).execute();
	}

	/**
	 * 
	 * 方法 <code>initLogTag</code> 返回类型 void
	 * 
	 *      说明 获取更新栏并设置触摸监听
	 */
	public void initLogTag() {
		updateBar = (UpdateBar) findViewById(R.id.update_bar);
		// Both touch listeners take their behaviour from KeyboardHider and are built on this
		// activity.
		listView.setOnTouchListener(new NoticeListTouchListener(this));
		bottomLayout.setOnTouchListener(new NoticeBarTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serverDb != null) {
			serverDb.closeDB();
		}
	}

	/** The push messages kept on the phone, newest first (PullServerDb). */
	static class NoticeLoadTask extends AsyncTask<Void, Void, ArrayList> {
		private final NoticeList activity;

		NoticeLoadTask(NoticeList activity, boolean refresh) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// Reuses the activity's open database; a new PullServerDb is made only when serverDb
			// is null.
			PullServerDb db = activity.serverDb != null ? activity.serverDb : new PullServerDb(activity);
			ArrayList rows = new ArrayList();
			for (HashMap<String, String> message : db.getPushMessageList("all", "desc")) {
				// Each message map is copied, so the display keys added below do not change the
				// map the database returned.
				HashMap row = new HashMap(message);
				// An unreaded value of 1 labels the row unread; any other value, including a
				// missing one, gives the system-notice label.
				row.put("type", "1".equals(message.get("unreaded")) ? "未读" : "系统通知");
				// The title is built from msg_id; for example, id 42 gives 消息 42.
				row.put("msg_title", "消息 " + message.get("msg_id"));
				rows.add(row);
			}
			return rows;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			// Runs on the UI thread, so notices changes only where the adapter reads it. Clear
			// followed by addAll replaces the rows instead of appending to them.
			activity.notices.clear();
			activity.notices.addAll(result);
			activity.adapter.notifyDataSetChanged();
			// All rows arrive in one batch, so the footer goes straight to its end state.
			activity.footerView.showEnd();
		}
	}

	/** A notice is read: its mark and its notification go. */
	static class NoticeItemClickListener implements AdapterView.OnItemClickListener {
		private final NoticeList activity;

		NoticeItemClickListener(NoticeList activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer is also a list item; tapping it gives a position equal to notices.size(),
			// which is ignored.
			if (position >= activity.notices.size()) {
				return;
			}
			HashMap notice = (HashMap) activity.notices.get(position);
			String msgId = (String) notice.get("msg_id");
			activity.selectedKey = msgId;
			if (activity.serverDb != null) {
				// Clearing the flag in the database keeps the row read after the next reload in
				// onResume.
				activity.serverDb.cleanMsgUnreadedFlag(msgId);
			}
			try {
				// Notifications are cancelled by the numeric value of msg_id; an id that is not a
				// number throws, and the cancel is skipped.
				activity.notificationManager.cancel(Integer.parseInt(msgId));
			} catch (NumberFormatException e) {
				// not a notification of its own number
			}
			// Only the in-memory label changes; the row stays in place until the next reload.
			notice.put("type", "系统通知");
			activity.adapter.notifyDataSetChanged();
		}
	}

	static class NoticeAdapter extends SimpleAdapter {
		NoticeAdapter(NoticeList activity, Context context, java.util.List<? extends java.util.Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	static class NoticeListTouchListener extends KeyboardHider {
		NoticeListTouchListener(NoticeList activity) {
			super(activity);
		}
	}

	static class NoticeBarTouchListener extends KeyboardHider {
		NoticeBarTouchListener(NoticeList activity) {
			super(activity);
		}
	}
}
