/*
 * Shows one article's comments and lets the user post, reply to, copy and delete them. initData
 * reads the article id and an optional reply target from the intent, wires the pull-to-refresh
 * list and a CommentAdapter over the shared comments list, and starts a newest-page load when
 * online. LoadCommentsTask fetches a page: type 0 replaces the list with the newest comments, and
 * type 1 appends the page after the server comments already shown. Sending puts a local entry with
 * a "client_status" marker at the top, and PostCommentTask then posts it and rewrites that marker
 * as sent or failed. Starting a load or a post cancels one still running. A touch outside the
 * input drops the reply target, and a right swipe closes the screen.
 */
package com.zalnelix.phone.android.info.activity;

import java.util.Map;
import java.util.List;
import com.zalnelix.phone.android.yaodian.views.PullToRefreshListView.PullToRefreshListener;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import android.content.Context;
import android.content.ClipboardManager;
import android.content.ClipData;
import android.widget.ListView;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.info.widget.KeyboardLayout;
import com.zalnelix.phone.android.info.widget.PullToRefreshListView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class InfoComment extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	String infoId;
	/**
	 * Taken from the "comment_id" extra and sent unchanged with each post.
	 */
	String commentId = "";
	String infoType;
	String draftText = "";
	String commentText;
	String defaultHint = "我来评论一下";

	PopupWindow commentPopup;

	BaseListAdapter commentAdapter;

	PullToRefreshListView listView;
	LinearLayout inputLayout;
	ScrollView scrollView;
	ImageView refreshIcon;
	RelativeLayout errorLayout;
	EditText commentInput;
	private View contentView;
	private GestureDetector gestureDetector;

	/**
	 * Starts true. Only LoadCommentsTask's onPostExecute clears it, and each new task's
	 * constructor sets it again, so sending is refused until a load has finished.
	 */
	boolean isLoading = true;
	/**
	 * Keeps the refresh icon from acting on repeat taps. It starts true and is cleared offline in
	 * initData and after each load.
	 */
	boolean isRefreshing = true;
	/**
	 * Set when a load returns an empty page. While it is set, reaching the end of the list loads
	 * nothing more.
	 */
	boolean noMoreData = false;
	private TextView emptyText = null;
	String replyToName = "";
	String replyToUid = "";
	String replyToContent = "";
	boolean hasMore = false;

	/**
	 * The list the adapter shows, newest first. It holds server comments plus local entries marked
	 * by "client_status".
	 */
	ArrayList comments = new ArrayList();
	/**
	 * Holds the comment tapped last, under "selected", for the popup menu.
	 */
	HashMap extraParams = new HashMap();

	private LoadCommentsTask loadTask;
	private PostCommentTask postTask;
	private KeyboardLayout keyboardLayout;
	private PopupWindow morePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_comment);
		initLogTag();
	}

	private void initLogTag() {
		initTopViews();
		initData();
	}

	private void initTopViews() {
		setTitle2("评论");
		initBackButton();
		contentView = findViewById(R.id.content_layout);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.semanticView);
		listView = (PullToRefreshListView) findViewById(R.id.comment_pulltorefresh_list);
		contentView.setOnTouchListener(this);
		listView.setOnTouchListener(this);
		this.gestureDetector = new GestureDetector(this);
		errorLayout = (RelativeLayout) findViewById(R.id.comment_error_network);
		errorLayout.setOnClickListener(new CommentsClickListener(this));
		inputLayout = (LinearLayout) findViewById(R.id.info_comment_bottom);
		commentInput = (EditText) findViewById(R.id.info_comment_input);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setOnTouchListener(this);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyText.setOnTouchListener(this);
		refreshIcon = (ImageView) findViewById(R.id.comment_error_refresh);
		refreshIcon.setOnClickListener(this);
		Button sendButton = (Button) findViewById(R.id.info_btn_send);
		sendButton.setOnClickListener(this);
	}

	private void initData() {
		progressDialog4 = new ProgressDialog(activity);
		progressDialog4.setMessage("正在发送数据...");
		Intent intent = getIntent();
		infoId = intent.getStringExtra("info_id");
		infoType = intent.getStringExtra("info_type");
		replyToName = intent.getStringExtra("other_name");
		replyToContent = intent.getStringExtra("other_content");
		replyToUid = intent.getStringExtra("other_uid");
		commentId = intent.getStringExtra("comment_id");
		// A reply target in the intent focuses the input and sets a reply hint. Without
		// "other_name", the plain comment hint stays.
		if (replyToName != null) {
			commentInput.requestFocus();
			commentInput.setHint("回复:" + replyToName);
		}

		listView.setShowLastUpdatedText(true);
		listView.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
		listView.setTextPullToRefresh("下拉刷新");
		listView.setTextReleaseToRefresh("松开立即刷新");
		listView.setTextRefreshing("加载中...");
		listView.setOnRefreshListener(new CommentsRefreshListener(this));
		keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
		commentAdapter = new CommentAdapter(this, true, this, comments,
				R.layout.info_comment_item, listView);
		commentAdapter.setListener(new CommentItemListener(this));
		commentAdapter.init();
		listView.setAdapter(commentAdapter);

		boolean isNetWorkAvailable = NetworkUtils
				.isNetworkAvailable(activity);
		// Offline, isRefreshing is cleared so that a tap on the error panel or the refresh icon
		// can retry, and no load starts.
		if (!isNetWorkAvailable) {
			isRefreshing = false;
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
		} else {
			errorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			// The list enters its refreshing state before the first load, and the task's
			// onRefreshComplete ends it.
			if (!listView.isRefreshing()) {
				listView.setRefreshing();
			}
			loadComments(0);
		}
	}

	private void loadComments(int type) {
		// A running task is cancelled with interrupt allowed. A cancelled AsyncTask gets
		// onCancelled instead of onPostExecute, so only the newest load changes the list.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new LoadCommentsTask(this, type);
		loadTask.execute();
	}

	final void postComment() {
		// As with loads, a running post is cancelled here. Its onPostExecute then never runs, so
		// its entry keeps the "发送中..." status.
		if (postTask != null && postTask.getStatus() == AsyncTask.Status.RUNNING) {
			postTask.cancel(true);
		}
		postTask = new PostCommentTask(this);
		postTask.execute();
	}

	
	/**
	 * Called from LoadCommentsTask.onPostExecute on the UI thread, with the page and the load
	 * type.
	 */
	public void onCommentsLoaded(ArrayList newComments, int what) {
		// There are three outcomes. Null means the request failed and the list stays as it is. An
		// empty page sets noMoreData and shows the empty note if nothing is listed. Otherwise a
		// type-0 page goes in front and a type-1 page goes at the end.
		if (newComments == null) {
			showShortToast("获取信息失败");
		} else if (newComments.size() == 0) {
			noMoreData = true;
			if (comments.size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
			} else {
				commentAdapter.onLoadComplete(false);
			}
		} else {
			noMoreData = false;
			if (what == 0) {
				// Drops local entries already marked as sent ("1分钟前") before the new page goes in
				// front. Failed entries and entries still sending stay.
				removeSendingComments();
				comments.addAll(0, newComments);
			} else {
				comments.addAll(newComments);
			}
			commentAdapter.notifyDataSetChanged();
		}
	}

	private void removeSendingComments() {
		for (int i = 0; i < comments.size(); i++) {
			HashMap comment = (HashMap) comments.get(i);
			if ("1分钟前".equals(comment.get("client_status"))) {
				// i-- makes the next pass check this index again, where the following element now
				// sits. Example: sent entries at 0 and 1 are both removed.
				comments.remove(i);
				i--;
			}
		}
	}

	ProgressDialog progressDialog4;

	final void noOp() {
	}

	/**
	 * 这部分是处理点击其他区域软键盘消失的
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// onFling can receive a null start event, so both events are checked.
		if (e1 != null && e2 != null) {
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			// A rightward swipe of more than 50 px with less than 50 px of vertical travel closes
			// the screen. Example: from (100,200) to (180,220) gives x=80 and y=20, so the screen
			// finishes. False is returned either way.
			if (Math.abs(x) > 50 && Math.abs(y) < 50 && x > 0) {
				finish();
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Any touch on the content, the list, the scroll view or the empty note drops the reply
		// target and hides the keyboard. Non-blank input is first kept in draftText.
		replyToName = "";
		replyToContent = "";
		replyToUid = "";
		if (StringUtils.isNotEmpty(commentInput.getText().toString(), true)) {
			draftText = commentInput.getText().toString();
		}
		KeyboardHider.hide(activity);
		commentInput.setHint("我来评论一下");
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_error_refresh) {// 错误页面
			// Ignored while a load is under way. CommentsClickListener clears this flag before it
			// calls in.
			if (isRefreshing) {
				return;
			}
			boolean isNetWorkAvailable = NetworkUtils
					.isNetworkAvailable(activity);
			if (!isNetWorkAvailable) {
				// Offline with nothing listed, the error panel comes back; with comments already
				// shown, only a toast appears.
				if (comments.size() == 0) {
					errorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					inputLayout.setVisibility(View.INVISIBLE);
					scrollView.setVisibility(View.VISIBLE);
				} else {
					showShortToast("网络异常");
				}

			} else {
				errorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.VISIBLE);
				listView.setSelection(0);
				Animation rotate = AnimationUtils.loadAnimation(activity,
						R.anim.loading_rotate);
				LinearInterpolator li = new LinearInterpolator();
				rotate.setInterpolator(li);
				refreshIcon.startAnimation(rotate);
				listView.setRefreshing();
				// Set before loadComments, so repeated taps are ignored until the task's
				// onPostExecute clears the flag.
				isRefreshing = true;
				emptyText.setVisibility(View.GONE);
				loadComments(0);
			}
		} else if (v.getId() == R.id.info_btn_send) {
			commentText = commentInput.getText().toString();
			// With no user id, the login screen is opened by class name and given this class's
			// name in "activity_name", and nothing is sent.
			if (!StringUtils.isNotEmpty(getUserId2(), true)) {
				Intent intent = new Intent();
				intent.setClassName(activity,
						"com.zalnelix.phone.android.user.activity.UserLogin");
				intent.putExtra("activity_name", getClass().getName());
				startActivity(intent);
			} else {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					showShortToast("网络异常");
				} else {

					if (!"".equals(commentText)) {
						// Refused while isLoading is set; see that field.
						if (!isLoading) {
							listView.setVisibility(View.VISIBLE);
							emptyText.setVisibility(View.GONE);
							commentInput.setText("");
							KeyboardHider.hide(activity);
							// 将新评论加入列表显示
							HashMap comment = new HashMap();
							// The entry has no "user_name", so CommentAdapter shows it as the
							// user's own. Its "client_status" of "发送中..." is the marker
							// PostCommentTask looks for.
							comment.put("status_msg", commentText);
							comment.put("client_status", "发送中...");
							comment.put("avatar", avatarUrl);
							if (!"".equals(replyToName)) {
								comment.put("to_user_name", replyToName);
								comment.put("to_user_content", replyToContent);
							}
							// The entry is inserted at index 0, and then PostCommentTask starts.
							// Its constructor copies the text and the reply fields at that moment,
							// so later touches that clear them do not change what is sent.
							comments.add(0, comment);
							commentAdapter.notifyDataSetChanged();
							// 提交服务器
							postComment();
							commentInput.clearFocus();
							draftText = "";
						} else {
							showShortToast("正在加载评论,加载完成后在评论!");
						}
					} else {
						showShortToast("评论内容不能为空");
					}
				}
			}
		}

	}

	// 点击评论内容后弹出的菜单
	private void showPopup(View v) {
		// The popup is shown 20 dp right of and 60 dp above the anchor's bottom edge, as wide as
		// YdApp.screenWidth less one margin on each side. Example: a 60 px margin on a 1080 px
		// screen gives a width of 960 px.
		int horizontalMargin = DensityUtil.dpToPx(activity, 20);
		// The popup and its three button listeners are made only once; later calls just show it
		// again.
		if (commentPopup != null) {
			commentPopup.showAsDropDown(v, horizontalMargin,
					DensityUtil.dpToPx(activity, -60));
		} else {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.info_comment_popup_more, null);
			commentPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside dismisses the popup.
			commentPopup.setBackgroundDrawable(new BitmapDrawable());
			commentPopup.setOutsideTouchable(true);
			commentPopup.setAnimationStyle(R.style.popwin_anim_style);

			int width = YdApp.screenWidth - horizontalMargin * 2;
			commentPopup.setWidth(width);
			commentPopup.showAsDropDown(v, horizontalMargin,
					DensityUtil.dpToPx(activity, -60));

			view.findViewById(R.id.comment_popup_reply).setOnClickListener(
					new PopupReplyClickListener(this));
			view.findViewById(R.id.comment_popup_copy).setOnClickListener(
					new PopupCopyClickListener(this));
			view.findViewById(R.id.comment_popup_delete).setOnClickListener(
					new PopupDeleteClickListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back closes the comment menu first, then the other popup, and only then the screen;
			// the key is always consumed here.
			if (commentPopup != null && commentPopup.isShowing()) {
				commentPopup.dismiss();
			} else if (morePopup != null && morePopup.isShowing()) {
				morePopup.dismiss();
			} else {
				finish();
			}
			break;
		}
		default:
			// All other keys keep the base class's handling.
			result = super.onKeyDown(keyCode, event);

		}
		return result;
	}

	/** The comment a user picked (for the reply, copy and delete menu). */
	HashMap selectedComment() {
		return (HashMap) extraParams.get("selected");
	}

	/** The note of a missing network: a tap tries again, as the refresh icon does. */
	static class CommentsClickListener implements View.OnClickListener {
		private final InfoComment activity;

		CommentsClickListener(InfoComment activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Cleared first, so the refresh branch of onClick does not return early.
			activity.isRefreshing = false;
			activity.onClick(activity.refreshIcon);
		}
	}

	/** Pulling the list brings the newest comments. */
	static class CommentsRefreshListener implements PullToRefreshListener {
		private final InfoComment activity;

		CommentsRefreshListener(InfoComment activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			activity.isRefreshing = true;
			activity.loadComments(0);
		}
	}

	/** The keyboard closed without a reply being written: the input asks for a comment again. */
	static class KeyboardStateListener implements KeyboardLayout.OnKybdsChangeListener {
		private final InfoComment activity;

		KeyboardStateListener(InfoComment activity) {
			this.activity = activity;
		}

		@Override
		public void onKeyBoardStateChange(int state) {
			// Only an empty input gets the plain hint back, so typed text is left alone. The reply
			// fields are not changed here.
			if (state == KeyboardLayout.KEYBOARD_STATE_HIDE && activity.commentInput.getText().length() == 0) {
				activity.commentInput.setHint(activity.defaultHint);
			}
		}
	}

	/** The comments (info_comment_item): who wrote it, to whom it answers, what and when (or that it is being sent). */
	static class CommentAdapter extends BaseListAdapter {
		CommentAdapter(InfoComment activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			// A missing "user_name" (the local entry) shows as "我", and a reply gets a "回复 name："
			// prefix. The time column shows the local send status while there is one, and
			// otherwise the server's "time".
			Map comment = (Map) item;
			Object name = comment.get("user_name");
			((TextView) row.findViewById(R.id.comment_item_user)).setText(name == null ? "我" : String.valueOf(name));
			Object to = comment.get("to_user_name");
			((TextView) row.findViewById(R.id.comment_item_text)).setText((to == null ? "" : "回复 " + to + "：") + comment.get("status_msg"));
			Object status = comment.get("client_status");
			((TextView) row.findViewById(R.id.comment_item_time)).setText(String.valueOf(status != null ? status : comment.get("time")));
		}
	}

	/** A comment offers the menu (reply, copy, delete); the end of the list loads more. */
	static class CommentItemListener implements BaseListAdapter.Listener {
		private final InfoComment activity;

		CommentItemListener(InfoComment activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			// The tapped comment is stored for the menu. The popup is anchored to the list itself,
			// not to the row.
			activity.extraParams.put("selected", item);
			activity.showPopup(activity.listView);
		}

		@Override
		public void onLoadMore() {
			// After an empty page, noMoreData blocks further end-of-list loads until a later page
			// comes back non-empty.
			if (!activity.noMoreData) {
				activity.loadComments(1);
			}
		}
	}

	/** The article's comments (info_comments): the newest (0), or the page after those shown (1). */
	static class LoadCommentsTask extends AsyncTask<Void, Void, ArrayList> {
		private final InfoComment activity;
		private final int type;

		LoadCommentsTask(InfoComment activity, int type) {
			this.activity = activity;
			this.type = type;
			// Set in the constructor, on the UI thread, so sending is blocked from the moment the
			// task is made.
			activity.isLoading = true;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			int shown = 0;
			for (Object comment : activity.comments) {
				// Only server comments count toward the offset, since entries with a
				// "client_status" were added locally. Example: 20 server comments and 1 sent entry
				// give start 20 for a type-1 load. A type-0 load always starts at 0.
				shown += ((Map) comment).get("client_status") == null ? 1 : 0;
			}
			return YaodianManager.getInstance(activity).getList("info_comments", "info_id", activity.infoId, "start", type == 0 ? 0 : shown);
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			activity.isLoading = false;
			activity.isRefreshing = false;
			activity.refreshIcon.clearAnimation();
			activity.listView.onRefreshComplete();
			// A successful newest-page load empties the list first, local entries included. A
			// failed load keeps the list.
			if (rows != null && type == 0) {
				// the newest page in place of what was shown
				activity.comments.clear();
			}
			activity.onCommentsLoaded(rows, type);
			// Tells the adapter whether this load brought any rows.
			activity.commentAdapter.onLoadComplete(rows != null && !rows.isEmpty());
		}
	}

	/** Sends the comment written (info_comment_add, a reply with whom it answers); once sent it shows as new. */
	static class PostCommentTask extends AsyncTask<Void, Void, Boolean> {
		private final InfoComment activity;
		private final String text;
		private final String toUid;
		private final String toName;
		private final String toContent;

		PostCommentTask(InfoComment activity) {
			this.activity = activity;
			this.text = activity.commentText;
			// The text and reply fields are copied now, on the UI thread. Null reply fields become
			// "" for the request.
			this.toUid = activity.replyToUid == null ? "" : activity.replyToUid;
			this.toName = activity.replyToName == null ? "" : activity.replyToName;
			this.toContent = activity.replyToContent == null ? "" : activity.replyToContent;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			org.json.JSONObject reply = YaodianManager.getInstance(activity).request("info_comment_add", "info_id", activity.infoId, "type",
					activity.infoType, "uid", activity.getUserId2(), "uname", activity.getUserName(), "content", text, "to_uid", toUid,
					"to_name", toName, "to_content", toContent, "comment_id", activity.commentId);
			// The post counts as sent only when a reply came back and its "code" is "0"; a null
			// reply counts as a failure.
			return reply != null && "0".equals(reply.optString("code"));
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			for (Object item : activity.comments) {
				HashMap comment = (HashMap) item;
				// Updates the first entry from the top, the newest one, that is still sending with
				// this same text.
				if ("发送中...".equals(comment.get("client_status")) && text.equals(comment.get("status_msg"))) {
					// A sent entry shows "1分钟前", and removeSendingComments drops it on a later
					// newest-page load. A failed entry shows "发送失败" and stays.
					comment.put("client_status", sent ? "1分钟前" : "发送失败");
					break;
				}
			}
			activity.commentAdapter.notifyDataSetChanged();
			if (!sent) {
				activity.showShortToast("评论发送失败");
			}
		}
	}

	/** The comment picked is answered. */
	static class PopupReplyClickListener implements View.OnClickListener {
		private final InfoComment activity;

		PopupReplyClickListener(InfoComment activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.commentPopup.dismiss();
			HashMap comment = activity.selectedComment();
			// String.valueOf turns a missing field into the text "null" instead of failing.
			activity.replyToName = String.valueOf(comment.get("user_name"));
			activity.replyToUid = String.valueOf(comment.get("uid"));
			activity.replyToContent = String.valueOf(comment.get("status_msg"));
			activity.commentInput.requestFocus();
			activity.commentInput.setHint("回复:" + activity.replyToName);
		}
	}

	/** The comment picked is copied. */
	static class PopupCopyClickListener implements View.OnClickListener {
		private final InfoComment activity;

		PopupCopyClickListener(InfoComment activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.commentPopup.dismiss();
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("comment", String.valueOf(activity.selectedComment().get("status_msg"))));
			activity.showShortToast("已复制");
		}
	}

	/** The user's own comment picked is deleted (info_comment_delete). */
	static class PopupDeleteClickListener implements View.OnClickListener {
		private final InfoComment activity;

		PopupDeleteClickListener(InfoComment activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.commentPopup.dismiss();
			final HashMap comment = activity.selectedComment();
			// Only the user's own comment can be deleted: its "uid" must equal getUserId2().
			if (!activity.getUserId2().equals(comment.get("uid"))) {
				activity.showShortToast("只能删除自己的评论");
				return;
			}
			new AsyncTask<Void, Void, org.json.JSONObject>() {
				@Override
				protected org.json.JSONObject doInBackground(Void... params) {
					return YaodianManager.getInstance(activity).request("info_comment_delete", "id", comment.get("id"), "uid", activity.getUserId2());
				}

				@Override
				protected void onPostExecute(org.json.JSONObject reply) {
					if (reply != null && "0".equals(reply.optString("code"))) {
						// On code "0", the same map object is removed from the list. Any other
						// answer, or no answer, shows a toast and keeps the comment.
						activity.comments.remove(comment);
						activity.commentAdapter.notifyDataSetChanged();
					} else {
						activity.showShortToast("删除失败");
					}
				}
			}.execute();
		}
	}
}
