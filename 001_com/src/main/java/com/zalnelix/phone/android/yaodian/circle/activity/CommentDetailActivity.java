/*
 * Shows one comment notification passed in as an InformMessage under the "comment" extra, with
 * avatar, name, trimmed time and text. The header button opens the commented post. Tapping the
 * comment opens an action sheet offering reply, copy, report or cancel. Reply and report open a
 * shared input panel and set actionType, which decides whether the panel's send button calls
 * submitComment or submitReport. Both send signed GET requests and report the outcome with toasts.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.entity.InformMessage;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 评论详情
 */
public class CommentDetailActivity extends BaseActivity {

	private Context context5;
	private TextView viewPostButton;
	private ImageView avatarImage;
	private TextView userNameText;
	private TextView timeText;
	private TextView contentText;
	private TextView replayText;
	private TextView copyText;
	private TextView reportText;
	private TextView cancelActionText;
	private View lookDetailView;
	private TextView releaseText;
	private TextView cancelText;
	private View releaseCommentView;
	private View releaseBlackView;
	private View actionView;
	private View actionBlackView;
	private TextView numText;
	private EditText releaseContentEdit;
	private InformMessage message;
	/**
	 * Holds "回复" (reply) or "举报" (report), set by the action sheet buttons and read by the send
	 * button; it stays null until one of them is tapped.
	 */
	private String actionType;
	/**
	 * Updates the counter after each edit using the trimmed length, so "  ab " is shown as 2 of
	 * 200.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int number = releaseContentEdit.getText().toString().trim().length();
			numText.setText("已输入" + number + "/200");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		initViews();
	}

	/**
	 * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so it
	 * depends on the keyboard's current state.
	 */
	public void toggleKeyboard(){
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void initViews() {
		context5 = this;
		showBackButton();
		showTitle("新评论");
		message = (InformMessage) getIntent().getSerializableExtra("comment");
		viewPostButton = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
		viewPostButton.setText("查看帖子");
		viewPostButton.setVisibility(View.VISIBLE);
		userNameText = (TextView) findViewById(R.id.circle_comment_detail_user_name);
		timeText = (TextView) findViewById(R.id.circle_comment_detail_time);
		contentText = (TextView) findViewById(R.id.circle_comment_detail_content);
		avatarImage = (ImageView) findViewById(R.id.circle_comment_detail_avatar);
		lookDetailView = findViewById(R.id.view_comment_detail_look_detail);
		releaseCommentView = findViewById(R.id.comment_detail_release_comment_view);
		releaseBlackView = findViewById(R.id.comment_detail_release_black_view);
		cancelText = (TextView) findViewById(R.id.comment_detail_cancel_txt);
		releaseText = (TextView) findViewById(R.id.comment_detail_release_txt);
		numText = (TextView) findViewById(R.id.comment_detail_num_txt);
		releaseContentEdit = (EditText) findViewById(R.id.comment_detail_release_content);
		actionView = findViewById(R.id.comment_detail_action_view);
		actionBlackView = findViewById(R.id.comment_detail_action_black_view);
		replayText = (TextView) findViewById(R.id.comment_detail_action_replay_txt);
		copyText = (TextView) findViewById(R.id.comment_detail_action_copy_txt);
		reportText = (TextView) findViewById(R.id.comment_detail_action_report_txt);
		cancelActionText = (TextView) findViewById(R.id.comment_detail_action_cancel_txt);

		releaseContentEdit.addTextChangedListener(textWatcher);
		ImageLoaderUtil.displayImageWithFallback(context5, avatarImage, message.commentAvatar);
		userNameText.setText(message.username);
		contentText.setText(message.intro);
		// message.time must parse as a long, or parseLong throws while the screen is being built.
		// The first five characters of the formatted text are dropped, and text of five or fewer
		// characters is shown whole.
		String createTime = DateUtils2.formatDateTime(Long.parseLong(message.time));
		if (createTime.length() > 5) {
			timeText.setText(createTime.substring(5, createTime.length()));
		} else {
			timeText.setText(createTime);
		}
		viewPostButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the post detail using the feed id, user name, post owner id and title
				// carried by the message.
				ActivityLauncher.openPostDetail(context5, message.feedId, message.username, message.feedUid, message.title);
			}
		});
		// Tapping the comment area shows the action sheet; the dimmed backdrop and cancel below
		// hide it again.
		lookDetailView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionView.setVisibility(View.VISIBLE);
			}
		});
		
		releaseBlackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseCommentView.setVisibility(View.GONE);
			}
		});
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseCommentView.setVisibility(View.GONE);
			}
		});
		// An empty input shows a toast and returns before the panel is hidden, so the user can
		// keep typing. With no actionType set, nothing is sent, but the panel still closes and the
		// keyboard is toggled.
		releaseText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("回复".equals(actionType)) {
					if (!StringUtils.isNotEmpty(releaseContentEdit.getText().toString())) {
						ToastUtils.show("请输入评论内容");
						return;
					}
					submitComment();
				} else if ("举报".equals(actionType)) {
					if (!StringUtils.isNotEmpty(releaseContentEdit.getText().toString())) {
						ToastUtils.show("请输入举报原因");
						return;
					}
					submitReport();
				}
				releaseCommentView.setVisibility(View.GONE);
				toggleKeyboard();
			}
		});
		actionBlackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionView.setVisibility(View.GONE);
			}
		});
		cancelActionText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionView.setVisibility(View.GONE);
			}
		});
		// Reply swaps the action sheet for the input panel, with a hint naming the commenter.
		replayText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionView.setVisibility(View.GONE);
				releaseCommentView.setVisibility(View.VISIBLE);
				releaseContentEdit.setHint("回复" + message.username);
				actionType = "回复";
			}
		});
		// Copies the comment text to the clipboard as plain text labelled "Label".
		copyText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionView.setVisibility(View.GONE);
				ClipboardManager clipboard = (ClipboardManager) context5.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Label", message.intro);
				clipboard.setPrimaryClip(clip);
			}
		});
		// Report reuses the same input panel, changing only the hint and actionType.
		reportText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionView.setVisibility(View.GONE);
				releaseCommentView.setVisibility(View.VISIBLE);
				releaseContentEdit.setHint("请输入举报原因");
				actionType = "举报";
			}
		});
	}

	/**
	 * Checks the input again, since it can also be called directly. On code "0" the input is
	 * cleared; "8" and "11" get their own messages, and any other code is a failure.
	 */
	public void submitComment() {
		String content = releaseContentEdit.getText().toString();
		if (!StringUtils.isNotEmpty(content)) {
			ToastUtils.show("请输入评论内容");
			return;
		}
		ProgressDialogUtils.showLoading(context5);
		// The argument order must match the signed reply URL: post owner, comment id, commenter,
		// current user, text, first comment id, post id.
		String url = ApiUrls.buildSignedUrl(ApiUrls.replyCommentUrl, message.feedUid, message.commentId, message.commentUid, userId, content, message.firstCommentId, message.feedId);
		LogUtils.e("url===" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String data) {
				ProgressDialogUtils.dismissLoading();
				String code = JsonResponseParser.getCode(data);
				switch (code) {
				case "0":
					ToastUtils.show("点评成功");
					releaseContentEdit.setText("");
					break;
				case "8":
					ToastUtils.show("该帖子已经被删除");
					break;
				case "11":
					ToastUtils.show("您已被限制跟帖");
					break;
				default: 
					ToastUtils.show("点评失败");
					break;
				}
			}
			
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("网络错误，点评失败");
			}
		});
	}
	
	public void submitReport() {
		String content = releaseContentEdit.getText().toString();
		if (!StringUtils.isNotEmpty(content)) {
			ToastUtils.show("请输入举报原因");
			return;
		}
		ProgressDialogUtils.showLoading(context5);
		// Sends the current user, type "2", the comment id twice and the reason text; success is
		// judged by JsonResponseParser.isSuccess, not by individual codes.
		String url = ApiUrls.buildSignedUrl(ApiUrls.denounceFeedUrl,userId, "2",message.commentId,message.commentId,content);
		LogUtils.e("url===" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String data) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(data)) {
					ToastUtils.show("举报成功");
					releaseContentEdit.setText("");
				}else{
					ToastUtils.show("举报失败");
				}
			}
			
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("网络错误，举报失败");
			}
		});
	}
	
}
