/*
 * Shows one community post with its comments and lets the user comment, reply, like, share, copy,
 * delete, report or block. onCreate calls init, which wires the views in initView and then runs
 * setupList. setupList's loadDetail fetches the post named by the feedId intent extra and fills a
 * header view and the shared comments list. Pull-down reloads from offset 0, and pull-up appends
 * the next page through loadMoreComments. Reply targets arrive as ReplyCommentEvent over EventBus
 * while the activity is resumed, and submitComment then chooses between sendReply and sendComment.
 * Successful writes reload the detail and post a PostListRefreshEvent so other subscribers can
 * refresh.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.message.adapter.PostDetailCommentAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.PostComment;
import com.zalnelix.phone.android.yaodian.message.entity.PostDetailEntity;
import com.zalnelix.phone.android.yaodian.message.entity.PostListRefreshEvent;
import com.zalnelix.phone.android.yaodian.message.entity.ReplyCommentEvent;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the more icon, reply button, share icon and the like
 * and comment rows, and onClick dispatches on the view id.
 */
public class PostDetailActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView listView;
	private ImageGridAdapter gridAdapter;
	private PostDetailCommentAdapter commentAdapter;
	private ImageView bigImage;
	private EditText commentInput;
	private Button replyButton;
	private ImageView moreImage;
	/**
	 * Replaced by each successful loadDetail or loadMoreComments. The grid adapter, menus, share,
	 * like and send paths all read it, so they depend on a load having succeeded first.
	 */
	private PostDetailEntity postDetail;
	/**
	 * Read from the intent in initView and used only to request the detail pages.
	 */
	private String feedId = "";
	private View headerView, releaseCommentView;
	private CircleImageView avatar;
	private TextView userName;
	private TextView timeView;
	private TextView tagName;
	private TextView contentView;
	private TextView heartCount;
	private TextView commentCount;
	private ImageView heartImage;
	private ImageView shareImage;
	private View heartLine;
	private View msgLine;
	private GridViewForScrollView imageGrid;
	/**
	 * Read from the "from" intent extra; when true, the comment input takes focus as soon as the
	 * screen is built.
	 */
	private boolean fromPost;
	/**
	 * Author id of the comment last tapped. It is sent with a reply, and showCommentMenu compares
	 * it with userId to decide whether delete is offered.
	 */
	private String beRepliedUserId = "";
	/**
	 * Set when a detail request returns code 7. onClick then refuses the reply button.
	 */
	private boolean deleted = false;
	private TextView commentNumView;

	/**
	 * The same list instance is handed to PostDetailCommentAdapter, so changes here become visible
	 * after notifyDataSetChanged. After loadDetail, index 0 holds a placeholder of view type "0",
	 * and the real comments follow with type "1".
	 */
	private List<PostComment> comments = new ArrayList<>();
	/**
	 * Text put in the input when replying. The key and click listeners compare the whole input
	 * against it.
	 */
	private String replyPrefix = "";
	/**
	 * Set false while a comment-delete request is in flight, and restored on success, error or
	 * cancel.
	 */
	private boolean replyEnabled = true;
	/**
	 * Last ReplyCommentEvent received. Once set, submitComment treats input containing the name
	 * prefix as a reply to that comment.
	 */
	private ReplyCommentEvent replyEvent;
	private Context context;
	/**
	 * Start index sent with the detail request: 0 on a full reload, and the count of real comments
	 * when paging.
	 */
	private int commentOffset = 0;

	/**
	 * Must run after setContentView and after context is assigned, because it finds views and
	 * inflates the header through context.
	 */
	public void initView() {
		showTitle("");
		showBackButton();

		feedId = getIntent().getStringExtra("feedId");
		fromPost = getIntent().getBooleanExtra("from", false);
		AnalyticsTracker.onEventNoop(context, "药师微社区帖子", feedId);
		moreImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
		listView = (PullToRefreshListView) findViewById(R.id.post_detail_comment_list);
		commentInput = (EditText) findViewById(R.id.write_post_detail_comment);
		replyButton = (Button) findViewById(R.id.post_detail_reply_btn);
		bigImage = (ImageView) findViewById(R.id.post_detail_big_image);
		// The header is inflated without a parent and is not attached here. Each successful load
		// removes it and adds it back to the list.
		headerView = LayoutInflater.from(context).inflate(R.layout.post_detail_list_header_layout, null);
		avatar = (CircleImageView) headerView.findViewById(R.id.post_detail_avatar);
		userName = (TextView) headerView.findViewById(R.id.post_detail_user_name);
		timeView = (TextView) headerView.findViewById(R.id.post_detail_time);
		tagName = (TextView) headerView.findViewById(R.id.post_detail_tag_name);
		contentView = (TextView) headerView.findViewById(R.id.post_detail_content);
		heartCount = (TextView) headerView.findViewById(R.id.post_detail_heart_text);
		commentCount = (TextView) headerView.findViewById(R.id.post_detail_msg_text);
		heartImage = (ImageView) headerView.findViewById(R.id.post_detail_heart_image);
		shareImage = (ImageView) headerView.findViewById(R.id.post_detail_share_image);
		heartLine = headerView.findViewById(R.id.post_detail_heart_line);
		msgLine = headerView.findViewById(R.id.post_detail_msg_line);
		commentNumView = (TextView) headerView.findViewById(R.id.post_detail_comment_num);
		imageGrid = (GridViewForScrollView) headerView.findViewById(R.id.post_detail_image_grid);
		releaseCommentView = findViewById(R.id.release_comment_view);

		// Kept hidden until loadDetail succeeds, because showPostMenu reads postDetail.
		moreImage.setVisibility(View.GONE);
		moreImage.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		heartLine.setOnClickListener(this);
		msgLine.setOnClickListener(this);
		// Opening from the post path lands the user directly in the input.
		if (fromPost) {
			commentInput.setFocusable(true);
			commentInput.setFocusableInTouchMode(true);
			commentInput.requestFocus();
		}

		// A long press on the post text opens a confirm dialog whose positive button copies the
		// content. Every close path restores the background.
		contentView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				contentView.setBackgroundColor(Color.parseColor(""));

				final ConfirmDialog confirmDialog = new ConfirmDialog(context,
						R.layout.pubblico_common_longclick_dialog);
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						ClipboardManager cmb = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the content from postDetail rather than from the TextView, so the
						// badge image span added for recommended or essence posts is not part of
						// the clip.
						cmb.setPrimaryClip(ClipData.newPlainText("Label", postDetail.getFeedDetail().getContent()));
						arg0.dismiss();
						contentView.setBackgroundColor(Color.parseColor(""));
					}
				});
				confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						contentView.setBackgroundColor(Color.parseColor(""));
					}
				});
				confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
						// Acting only at repeat count 0 makes a held back key close the dialog
						// once. Returning true stops the key from also reaching the activity.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
							arg0.dismiss();
							contentView.setBackgroundColor(Color.parseColor(""));
							return true;
						}

						return false;
					}
				});
				confirmDialog.setText("");
				confirmDialog.show();
				// Returning true consumes the long press so it is not also treated as a click.
				return true;
			}
		});
		commentInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean hasDelete = keyCode == KeyEvent.KEYCODE_DEL;
				boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
				// Deleting while the input holds exactly the reply prefix clears the whole prefix
				// at once, instead of removing one character at a time.
				if ((hasDelete & isDown) && commentInput.getText().toString().equals(replyPrefix)) {
					commentInput.setText("");
				}
				// Returning false lets the EditText still process the key. After the clear, the
				// delete acts on an empty field.
				return false;
			}
		});
		commentInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping into a bare reply prefix moves the cursor to its end, so typing goes
				// after the name.
				if (commentInput.getText().toString().equals(replyPrefix)) {
					Selection.setSelection(commentInput.getText(), commentInput.getText().length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pubblico_layout_right_img_more:
				showPostMenu();
				break;
			case R.id.post_detail_reply_btn:
				// Set by a detail response of code 7. It stops any send once the post is known to
				// be gone.
				if (deleted) {
					ToastUtils.show("帖子已被删除");
					return;
				}
				// The keyboard is hidden before submitComment, which may show a toast or a loading
				// dialog.
				hideKeyboard();
				submitComment();
				break;
			case R.id.post_detail_share_image:
				// Builds a share from the post content and a signed page URL built from the author
				// uid and feed id. The image URL is fixed.
				ShareManager shareManager = new ShareManager(activity, activity);
				shareManager.setShareTitle("掌上药店-微社区精彩帖子");
				shareManager.setShareDescription("" + postDetail.getFeedDetail().getContent());
				shareManager.setShareUrl(ApiUrls.buildSignedUrl(ApiUrls.shareCommunityPageUrl,
						postDetail.getFeedDetail().getUid(), postDetail.getFeedDetail().getFeedId()));
				shareManager.setImageUrl("http://phone.pharmacy.example/ydzx/ad/image/LOGO.png");
				shareManager.showShareDialog(0);
				break;
			case R.id.post_detail_heart_line:
				toggleDigg();
				break;
			case R.id.post_detail_msg_line:
				commentInput.setFocusable(true);
				commentInput.setFocusableInTouchMode(true);
				commentInput.requestFocus();
				// Focusing the input alone may not open the soft keyboard, so it is toggled
				// explicitly.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		// context must be assigned before init, since initView and setupList both use it.
		context = this;
		init();
	}
	 /**
	  * Called by EventBus only while this activity is registered, which is between onResume and
	  * onPause. It records the target and then opens the comment menu.
	  */
	 public void onEvent(ReplyCommentEvent event){
		 beRepliedUserId = event.getBeRepliedUserId();
		 this.replyEvent = event;
		 showCommentMenu(event);
	 }
	 @Override
	protected void onPause() {
		super.onPause();
		 // Registration is paired with onResume. The isRegistered checks keep register and
		 // unregister balanced across repeated pause and resume.
		 if(EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().unregister(this);
			}
	}
	    @Override
	    protected void onResume() {
	        super.onResume();
	        if(!EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().register(this);
			}
	    }

	/**
	 * Called before every addHeaderView in the load callbacks, so the header is attached only once
	 * however many times the page reloads.
	 */
	private void removeHeader() {
		ListView list = listView.getRefreshableView();
		list.removeHeaderView(headerView);
	}

	private void initRefresh() {
		// Pull-up pages more comments through loadMoreComments. Pull-down reloads everything
		// through loadDetail(false), without the progress dialog, since the list shows its own
		// refresh indicator.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreComments();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDetail(false);
			}
		});
	}

	/**
	 * Posts a new top-level comment. The signed URL carries the post author's uid, the current
	 * user id, the text and the feed id. On code 0 it clears the input and reloads the detail.
	 */
	public void sendComment(final String str) {
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.commentFeedUrl, postDetail.getFeedDetail().getUid(), getUserId2(),
				str, postDetail.getFeedDetail().getFeedId()), new HttpCallback() {
			
			@Override
			public void onSuccess(String response) {
				// Codes 19, 8 and 6 each get their own toast, and any other code gets a generic
				// one. Because of the final dismissLoading below, every path leaves the loading
				// dialog closed.
				String code = JsonResponseParser.getCode(response);
				if (code.equals("0")) {
					ToastUtils.show("");
					// Notifies other subscribers, such as a post list, that counts have changed.
					EventBus.getDefault().post(new PostListRefreshEvent(-1, ""));
					commentInput.setText("");
					loadDetail(true);
				} else if (code.equals("19")) { // 禁言
					ToastUtils.show("您处于禁言期间，该功能不能使用");
					ProgressDialogUtils.dismissLoading();
				} else if (code.equals("8")) { // 考核
					ToastUtils.show("你还未通过考试和审核，还不能评论哦~");
					ProgressDialogUtils.dismissLoading();
				} else if (code.equals("6")) { // 删除
					ToastUtils.show("该帖子已被删除");
					ProgressDialogUtils.dismissLoading();
				} else {
					ToastUtils.show("");
				}
				ProgressDialogUtils.dismissLoading();
			}
			
			@Override
			public void onError(Exception e) {
				ToastUtils.show("");
				ProgressDialogUtils.dismissLoading();
			}
		});
	}

	/**
	 * Same flow as sendComment, plus the replied-to user id and the comment id from replyEvent.
	 * submitComment only calls it when replyEvent is non-null.
	 */
	public void sendReply(final String str) {
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.replayCommentFeedUrl, postDetail.getFeedDetail().getUid(),
				getUserId2(), str, postDetail.getFeedDetail().getFeedId(), beRepliedUserId, replyEvent.getCommentId()),
				new HttpCallback() {
					
					@Override
					public void onSuccess(String response) {
						String code = JsonResponseParser.getCode(response);
						if (code.equals("0")) {
							ToastUtils.show("");
							EventBus.getDefault().post(new PostListRefreshEvent(-1, ""));
							commentInput.setText("");
							ProgressDialogUtils.dismissLoading();
							loadDetail(true);
						} else if (code.equals("19")) { // 禁言
							ToastUtils.show("您处于禁言期间，该功能不能使用");
							ProgressDialogUtils.dismissLoading();
						}  else if (code.equals("8")) { // 考核
							ToastUtils.show("你还未通过考试和审核，还不能回复哦~");
							ProgressDialogUtils.dismissLoading();
						} else if (code.equals("6")) { // 删除
							ToastUtils.show("该帖子已被删除");
							ProgressDialogUtils.dismissLoading();
						} else {
							ToastUtils.show("");
						}
						ProgressDialogUtils.dismissLoading();
					}
					
					@Override
					public void onError(Exception e) {
						ToastUtils.show("");
						ProgressDialogUtils.dismissLoading();
					}
				});
	}

	/**
	 * Requests the next page of 15 comments and appends it to comments. It also redraws the header
	 * from the same response.
	 */
	public void loadMoreComments() {
		// Subtracting one skips the placeholder that loadDetail puts at index 0. With the
		// placeholder plus 15 comments, size is 16, so the request starts at 15.
		commentOffset = comments.size() - 1;
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.feedDetailUrl, getUserId2(), feedId, commentOffset + "", "15"),
				new HttpCallback() {
					
					@Override
					public void onSuccess(String response) {
						ProgressDialogUtils.dismissLoading();
						String code = JsonResponseParser.getCode(response);
						if (code.equals("0")) {
							// The header is detached before postDetail is replaced and is re-added
							// below, so it never appears twice.
							removeHeader();
							postDetail = JsonResponseParser.parse(response, PostDetailEntity.class);
							ImageLoaderUtil.displayImageWithIds(context, avatar, postDetail.getFeedDetail()
									.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
							userName.setText(postDetail.getFeedDetail().getNickname());
							timeView.setText(postDetail.getFeedDetail().getTime());
							tagName.setText(postDetail.getFeedDetail().getTagName());
							if (postDetail.getFeedDetail().getContent().equals("")) {
								contentView.setVisibility(View.GONE);
							} else {
								if (postDetail.getFeedDetail().getIsRecommend().equals("1")) {
									String postTtitle = postDetail.getFeedDetail().getContent();
									Drawable drawable = context.getResources().getDrawable(
											R.drawable.icon_wecircle_up);
									drawable
											.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									SpannableString spannableString = new SpannableString("" + postTtitle);
									ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
									spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
									contentView.setText(spannableString);
								} else if (postDetail.getFeedDetail().getIsEssence().equals("1")) {
									String postTtitle = postDetail.getFeedDetail().getContent();
									Drawable drawable = context.getResources().getDrawable(
											R.drawable.icon_wecircle_perfect);
									drawable
											.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									SpannableString spannableString = new SpannableString("" + postTtitle);
									ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
									spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
									contentView.setText(spannableString);
								} else {
									String postTtitle = postDetail.getFeedDetail().getContent();
									contentView.setText(postTtitle);
								}
								contentView.setVisibility(View.VISIBLE);
							}
							heartCount.setText(postDetail.getFeedDetail().getDiggCount());
							commentCount.setText(postDetail.getFeedDetail().getCommentNum());
							
							// Unlike loadDetail, this sets the count text without the
							// greater-than-zero check and without changing the view's visibility.
							commentNumView.setText("" + postDetail.getFeedDetail().getCommentNum() + "");
							gridAdapter = new ImageGridAdapter();
							imageGrid.setAdapter(gridAdapter);
							if (postDetail.getFeedDetail().getIsDigg().equals("0")) {
								heartImage.setImageDrawable(context.getResources().getDrawable(
										R.drawable.icon_wecircle_heart_gray));
							} else {
								heartImage.setImageDrawable(context.getResources().getDrawable(
										R.drawable.icon_wecircle_heart_red));
							}
							ListView list = listView.getRefreshableView();
							list.addHeaderView(headerView);
							// New comments are appended after those already loaded, each tagged
							// with view type "1".
							for (PostComment comment : postDetail.getFeedDetail().getCommentList()) {
								comment.setViewType("1");
								comments.add(comment);
							}
							commentAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							// A full page of 15 suggests more may exist, so pull-up stays enabled.
							// A shorter page disables it.
							if (postDetail.getFeedDetail().getCommentList().size() == 15) {
								listView.enablePullUpToLoadMore();
								listView.onRefreshComplete();
							} else {
								listView.disablePullUpToLoadMore();
								listView.onRefreshComplete();
							}
							
						} else if (code.equals("7")) {
							// Code 7 hides the comment bar and sets deleted, so the reply button
							// refuses further sends.
							ToastUtils.show("帖子已被删除");
							releaseCommentView.setVisibility(View.GONE);
							deleted = true;
						} else {
							listView.disablePullUpToLoadMore();
							listView.onRefreshComplete();
							ToastUtils.show("");
						}
					}
					
					@Override
					public void onError(Exception e) {
						listView.disablePullUpToLoadMore();
						listView.onRefreshComplete();
						ProgressDialogUtils.dismissLoading();
					}
				});
	}

	/**
	 * Grid adapter for the post's images. A new instance is set after each load, and it reads
	 * postDetail live on every call.
	 */
	public class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from the current postDetail, so the adapter must not be used before
			// a load has set it.
			return postDetail.getFeedDetail().getUrlList().size();
		}

		@Override
		public Object getItem(int position) {
			return postDetail.getFeedDetail().getUrlList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View holder pattern: a recycled convertView reuses its cached ImageView instead of
			// searching the layout again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.post_detail_image_grid_layout, null);
				holder.image = (ImageView) convertView.findViewById(R.id.post_detail_grid_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoaderUtil.displayImageNoScale(context, holder.image, postDetail.getFeedDetail().getUrlList()
					.get(position).getUrl());
			// The listener is reset on every bind because a recycled view may now show a different
			// position.
			holder.image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Collects every image URL in the post, so the viewer can page through all of
					// them starting at the tapped position.
					ArrayList<String> list = new ArrayList<String>();
					for (PostDetailEntity.Post.Url url : postDetail.getFeedDetail().getUrlList()) {
						list.add(url.getUrl());
					}
					ActivityLauncher.showImagesFrom(context, position, list, "");
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView image;
		}
	}

	/**
	 * Hides the keyboard using the decor view's window token, so it works whichever view currently
	 * holds focus.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Empty input only shows a toast. Otherwise, once replyEvent exists, input containing the
	 * target name followed by a colon is sent as a reply with the prefix stripped, and any other
	 * input is sent as a plain comment.
	 */
	public void submitComment() {
		String input = commentInput.getText().toString();
		if (input.equals("")) {
			ToastUtils.show("评论内容不可以为空哦");
		} else {
			String replyText = "";
			if (replyEvent != null) {
				replyText = replyText + replyEvent.getBeRepliedUserName() + ":";
			}
			// Without replyEvent the input always goes to sendComment. If the user has typed over
			// the prefix, the input is also sent as a plain comment.
			if (input.contains(replyText) && replyEvent != null) {
				// Drops the name's length plus 3 characters from the front of the input. For a
				// 3-character name, the first 6 characters are removed, and an empty remainder is
				// rejected with a toast.
				String realText = input.substring(replyEvent.getBeRepliedUserName().length() + 3, input.length());
				if (realText.equals(""))
					ToastUtils.show("评论内容不可以为空哦");
				else
					sendReply(realText);
			} else {
				sendComment(input);
			}
		}
	}

	/**
	 * Chooses an action string from the current isDigg flag and sends it with the user id and feed
	 * id.
	 */
	public void toggleDigg() {
		String action;
		if (postDetail.getFeedDetail().getIsDigg().equals("0")) {
			action = "";
		} else {
			action = "";
		}
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(
				ApiUrls.buildSignedUrl(ApiUrls.collectFeedUrl, userId, postDetail.getFeedDetail().getFeedId(), action),
				new HttpCallback() {
					
					@Override
					public void onSuccess(String response) {
						String code = JsonResponseParser.getCode(response);
						if (code.equals("0")) {
							// On success the action decides the direction. The method then updates
							// isDigg, the heart icon and the displayed count locally instead of
							// reloading the page.
							if (action.equals("1")) {
								ToastUtils.show("");
								postDetail.getFeedDetail().setIsDigg("1");
								heartImage.setImageDrawable(context.getResources().getDrawable(
										R.drawable.icon_wecircle_heart_red));
								// The count is changed by parsing the text currently shown. For
								// example, "12" becomes "13" when liking, or "11" when the like is
								// removed.
								heartCount.setText("" + (Integer.parseInt(heartCount.getText().toString()) + 1));
							} else {
								ToastUtils.show("取消收藏成功");
								postDetail.getFeedDetail().setIsDigg("0");
								heartImage.setImageDrawable(context.getResources().getDrawable(
										R.drawable.icon_wecircle_heart_gray));
								heartCount.setText("" + (Integer.parseInt(heartCount.getText().toString()) - 1));
							}
							// Other subscribers are told to refresh whichever way the toggle went.
							EventBus.getDefault().post(new PostListRefreshEvent(-1, ""));
						} else if (code.equals("6")) {
							ToastUtils.show("该帖子已被删除");
						}
						ProgressDialogUtils.dismissLoading();
					}
					
					@Override
					public void onError(Exception e) {
						ToastUtils.show("");
						ProgressDialogUtils.dismissLoading();
					}
				});

	}

	/**
	 * initView must come first, because setupList uses listView and the header views it finds.
	 */
	public void init() {
		initView();
		setupList();
	}

	/**
	 * The adapter is set before loadDetail, because the load callbacks call notifyDataSetChanged
	 * and clearData on commentAdapter.
	 */
	public void setupList() {
		commentAdapter = new PostDetailCommentAdapter(context, comments);
		listView.setAdapter(commentAdapter);
		listView.setScrollingWhileRefreshingEnabled(true);
		// Starts with pull-down only. The load callbacks enable or disable pull-up according to
		// the size of the page returned.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		initRefresh();
		loadDetail(true);
	}
	

	/**
	 * Post action dialog. The post's author is offered delete, and other users are offered report
	 * and block.
	 */
	public void showPostMenu() {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.miro_community_pop_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog is sized to 84% of the screen width. On a 1080 px wide screen this gives
		// 907.2, truncated to 907.
		double x = dm.widthPixels * 0.84;
		params.width = (int) x;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		TextView delete = (TextView) dialog.findViewById(R.id.delete_post);
		TextView report = (TextView) dialog.findViewById(R.id.report_post);
		TextView shield = (TextView) dialog.findViewById(R.id.shield_post);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel_post);
		View line1 = dialog.findViewById(R.id.delete_post_line);
		View line2 = dialog.findViewById(R.id.shield_post_line);
		View line3 = dialog.findViewById(R.id.report_post_line);

		// All rows are hidden by the layout except those made visible here, chosen by comparing
		// the post author's uid with userId.
		if (postDetail.getFeedDetail().getUid().equals(userId)) {
			delete.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		} else {
			report.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			shield.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
		}
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletion is confirmed first. On success, a PostListRefreshEvent is posted and
				// the activity finishes, and both dialogs are closed on every outcome.
				final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
				confirmDialog.setMessage((CharSequence) "");
				confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						HttpClient2.get2(
								ApiUrls.buildSignedUrl(ApiUrls.deleteFeedUrl, postDetail.getFeedDetail().getFeedId()),
								new HttpCallback() {
									
									@Override
									public void onSuccess(String response) {
										if (JsonResponseParser.isSuccess(response)) {
											ToastUtils.show("");
											EventBus.getDefault().post(new PostListRefreshEvent(-3, ""));
											finish();
										} else {
											ToastUtils.show("");
										}
										confirmDialog.dismiss();
										dialog.dismiss();
									}
									
									@Override
									public void onError(Exception e) {
										ToastUtils.show("");
										confirmDialog.dismiss();
										dialog.dismiss();
									}
								});
					}
				});
				confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
			}
		});
		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The report is sent with the reporter id, the feed id, the author uid and the
				// post content.
				HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.reportFeedUrl, userId, postDetail.getFeedDetail()
						.getFeedId(), postDetail.getFeedDetail().getUid(), "", postDetail.getFeedDetail().getContent()),
						new HttpCallback() {
							
							@Override
							public void onSuccess(String response) {
								if (JsonResponseParser.getCode(response).equals("0")) {
									ToastUtils.show("");
								} else if (JsonResponseParser.getCode(response).equals("6")) {
									ToastUtils.show("该帖子已被删除");
								} else {
									ToastUtils.show("");
								}
								dialog.dismiss();
							}
							
							@Override
							public void onError(Exception e) {
								ToastUtils.show("");
								dialog.dismiss();

							}
						});
			}
		});
		shield.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Adds the post's author to the current user's block list, then closes the menu
				// whatever the result.
				HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.setWeiboBlackUrl, userId, postDetail.getFeedDetail()
						.getUid()), new HttpCallback() {
					
					@Override
					public void onSuccess(String response) {
						if (JsonResponseParser.isSuccess(response)) {
							ToastUtils.show("");
						} else {
							ToastUtils.show("");
						}
						dialog.dismiss();
					}
					
					@Override
					public void onError(Exception e) {
						ToastUtils.show("");
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Comment action dialog opened by onEvent. Reply is always offered, and delete is offered only
	 * when the tapped comment belongs to the current user.
	 */
	public void showCommentMenu(final ReplyCommentEvent event) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.miro_community_pop_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = dm.widthPixels * 0.84;
		params.width = (int) x;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		TextView delete = (TextView) dialog.findViewById(R.id.delete_post);
		TextView reply = (TextView) dialog.findViewById(R.id.reply_post);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel_post);
		View line1 = dialog.findViewById(R.id.delete_post_line);
		View line2 = dialog.findViewById(R.id.reply_post_line);

		reply.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);
		// beRepliedUserId was set from this same event just before, so this compares the comment's
		// author with userId.
		if (userId.equals(beRepliedUserId)) {
			delete.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		reply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets the prefix that submitComment and the input listeners recognise, and puts
				// the cursor after it.
				replyPrefix = "" + event.getBeRepliedUserName() + ":";
				commentInput.setText(replyPrefix);
				Selection.setSelection(commentInput.getText(), commentInput.getText().length());
				dialog.dismiss();
			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
				confirmDialog.setMessage((CharSequence) "");
				confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// ignore repeated taps while a delete request is running
						if (!replyEnabled) {
							return;
						} else {
							// The flag is cleared before the request, so taps arriving before the
							// response return early.
							replyEnabled = false;
						}
						HttpClient2.get2(
								ApiUrls.buildSignedUrl(ApiUrls.deleteWeiboCommentUrl, event.getCommentId(),
										postDetail.getFeedDetail().getFeedId()), new HttpCallback() {
									
									@Override
									public void onSuccess(String response) {
										// The flag is restored first, so later deletes work
										// whether or not the server reports success.
										replyEnabled = true;
										confirmDialog.dismiss();
										dialog.dismiss();
										if (JsonResponseParser.isSuccess(response)) {
											// The count is decremented from the displayed text
											// rather than refetched. For example, "5" becomes "4"
											// in both count views.
											int num = Integer.parseInt(commentCount.getText().toString()) - 1;
											commentCount.setText(num + "");
											commentNumView.setVisibility(View.VISIBLE);
											commentNumView.setText(num + "");
											// Removes only the first comment with a matching id.
											// The placeholder has no id and is skipped by the
											// isNotEmpty check.
											for (int i = 0; i < comments.size(); i++) {
												if (StringUtils.isNotEmpty(comments.get(i).getCommentId())
														&& comments.get(i).getCommentId().equals(event.getCommentId())) {
													comments.remove(comments.get(i));
													break;
												}
											}
											commentAdapter.notifyDataSetChanged();
											listView.onRefreshComplete();
											ToastUtils.show("");
										} else {
											ToastUtils.show("");
										}
									}
									
									@Override
									public void onError(Exception e) {
										ToastUtils.show("");
										replyEnabled = true;
										confirmDialog.dismiss();
										dialog.dismiss();
									}
								});
					}
				});
				confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling also restores the flag, so a later delete is not blocked.
						replyEnabled = true;
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
			}
		});
	}
	
	/**
	 * Full reload. It resets the offset, fetches the first 15 comments, rebuilds the header and
	 * replaces the whole comment list. The flag chooses whether the blocking loading dialog is
	 * shown.
	 */
	public void loadDetail(boolean showProgressbar) {
		commentOffset = 0;
		if (showProgressbar) {
			ProgressDialogUtils.showLoading(context, true);
		}
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.feedDetailUrl, getUserId2(), feedId, commentOffset + "", "15"),
				new HttpCallback() {
					
					@Override
					public void onSuccess(String response) {
						String code = JsonResponseParser.getCode(response);
						if (code.equals("0")) {
							removeHeader();
							// The more icon is shown only once postDetail exists, because
							// showPostMenu reads it.
							moreImage.setVisibility(View.VISIBLE);
							postDetail = JsonResponseParser.parse(response, PostDetailEntity.class);
							ImageLoaderUtil.displayImageWithIds(context, avatar, postDetail.getFeedDetail()
									.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
							userName.setText(postDetail.getFeedDetail().getNickname());
							timeView.setText(postDetail.getFeedDetail().getTime());
							tagName.setText(postDetail.getFeedDetail().getTagName());
							if (postDetail.getFeedDetail().getContent().equals("")) {
								contentView.setVisibility(View.GONE);
							} else {
								if (postDetail.getFeedDetail().getIsRecommend().equals("1")) {
									String postTtitle = postDetail.getFeedDetail().getContent();
									Drawable drawable = context.getResources().getDrawable(
											R.drawable.icon_wecircle_up);
									drawable
											.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									SpannableString spannableString = new SpannableString("" + postTtitle);
									ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
									// The image span covers characters 0 to 3 of the built string,
									// so the badge is drawn in place of those three characters.
									spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
									contentView.setText(spannableString);
								} else if (postDetail.getFeedDetail().getIsEssence().equals("1")) {
									String postTtitle = postDetail.getFeedDetail().getContent();
									Drawable drawable = context.getResources().getDrawable(
											R.drawable.icon_wecircle_perfect);
									drawable
											.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									SpannableString spannableString = new SpannableString("" + postTtitle);
									ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
									spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
									contentView.setText(spannableString);
								} else {
									String postTtitle = postDetail.getFeedDetail().getContent();
									contentView.setText(postTtitle);
								}
								contentView.setVisibility(View.VISIBLE);
							}
							heartCount.setText(postDetail.getFeedDetail().getDiggCount());
							commentCount.setText(postDetail.getFeedDetail().getCommentNum());
							// The count view is made visible only when the count is above zero. A
							// zero count leaves its visibility unchanged.
							if (Integer.parseInt(postDetail.getFeedDetail().getCommentNum()) > 0) {
								commentNumView.setVisibility(View.VISIBLE);
								commentNumView.setText("" + postDetail.getFeedDetail().getCommentNum() + "");
							}
							// The image grid is hidden when the post has no images.
							if (postDetail.getFeedDetail().getUrlList().size() > 0) {
								imageGrid.setVisibility(View.VISIBLE);
							} else {
								imageGrid.setVisibility(View.GONE);
							}
							gridAdapter = new ImageGridAdapter();
							imageGrid.setAdapter(gridAdapter);
							if (postDetail.getFeedDetail().getIsDigg().equals("0")) {
								heartImage.setImageDrawable(context.getResources().getDrawable(
										R.drawable.icon_wecircle_heart_gray));
							} else {
								heartImage.setImageDrawable(context.getResources().getDrawable(
										R.drawable.icon_wecircle_heart_red));
							}
							ListView list = listView.getRefreshableView();
							list.addHeaderView(headerView);
							// Page size is 15. Only a full page leaves pull-up enabled for
							// loadMoreComments.
							if (postDetail.getFeedDetail().getCommentList().size() == 15) {
								listView.enablePullUpToLoadMore();
								listView.onRefreshComplete();
							} else {
								listView.disablePullUpToLoadMore();
								listView.onRefreshComplete();
							}
							// The adapter's data and the shared list are both emptied before the
							// placeholder is inserted at index 0. loadMoreComments relies on that
							// placeholder when computing its offset.
							commentAdapter.clearData();
							comments.clear();
							PostComment postComment = new PostComment();
							postComment.setViewType("0");
							comments.add(0, postComment);
							for (PostComment comment:postDetail.getFeedDetail().getCommentList()) {
								comment.setViewType("1");
								comments.add(comment);
							}
							commentAdapter.notifyDataSetChanged();
							 // The scroll is deferred by 200 ms so it runs after the list has laid
							 // out its new data. It then jumps to the top, just past the header.
							 listView.getRefreshableView().postDelayed(new Runnable() {
							 @Override
							 public void run() {
							 ListView refreshableView =
							 listView.getRefreshableView();
							 refreshableView.setSelection(0);
							 refreshableView.setSelectionAfterHeaderView();
							 }
							 }, 200);
						} else if (code.equals("7")) {
							// Code 7 hides the comment bar and sets deleted, so the reply button
							// stops sending.
							ToastUtils.show("帖子已被删除");
							releaseCommentView.setVisibility(View.GONE);
							deleted = true;
						} else {
							listView.disablePullUpToLoadMore();
							listView.onRefreshComplete();
							ToastUtils.show("");
						}
						// Both the page-level loading view and the progress dialog are closed
						// whatever the code was.
						hideLoading();
						ProgressDialogUtils.dismissLoading();
					}
					
					@Override
					public void onError(Exception e) {
						listView.disablePullUpToLoadMore();
						listView.onRefreshComplete();
						ProgressDialogUtils.dismissLoading();
						// A network failure shows an error view whose retry button reloads the
						// detail with the progress dialog.
						showNetworkError(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								loadDetail(true);
							}
						});
					}
				});
	}
}
