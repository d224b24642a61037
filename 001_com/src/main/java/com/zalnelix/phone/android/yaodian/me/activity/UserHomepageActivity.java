/*
 * Shows a user's profile page, either another user's or the viewer's own, with a header of profile
 * details above a pull-to-refresh list of comments the user has received. One signed GET to the
 * other-index endpoint returns both the profile and a page of comments. bindUserInfo fills the
 * header and wires the action buttons, and later pages of 20 comments are appended as the list
 * scrolls near its end. The flow runs onCreate, then initView (views and list), then loadUserInfo,
 * which reads the target id and picks the own-page or other-page request. Follow, block, unblock,
 * report, share and chat each go through their own HTTP callback. Several of them read shared
 * state: userUuid, the comments list, the paging flags, and the text of the follow and block
 * labels, which decides whether the next tap does an action or its undo.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.employee.activity.ReportEmployeeActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.ReceivedCommentAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.BooleanFlag;
import com.zalnelix.phone.android.yaodian.me.entity.ReceivedComment;
import com.zalnelix.phone.android.yaodian.me.entity.UserHomepageData;
import com.zalnelix.phone.android.yaodian.me.entity.UserHomepageInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserTag;
import com.zalnelix.phone.android.yaodian.me.util.ObservableScrollView;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationCommonActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationPeerActivity;
import com.zalnelix.phone.android.yaodian.message.entity.CategoryEntity;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The deep-link route carries the target id in its userId placeholder; loadUserInfo reads that key
 * from the intent extras whenever the is_deep_link_flag extra is true.
 */
@DeepLink({"zhangyao://app.example/user/{userId}"})
public class UserHomepageActivity extends BaseActivity {
    // Start index sent to the server for a comment page: 0 for the first page, comments.size() for
    // later ones, so after two full pages it is 40.
    private int commentOffset = 0;
    private PullToRefreshListView commentListView;
    private ReceivedCommentAdapter commentAdapter;
    // The single backing list handed to every ReceivedCommentAdapter built here; a first-page load
    // clears and refills it, paging appends to it, and each change is followed by
    // notifyDataSetChanged.
    private List<ReceivedComment> comments = new ArrayList<>();
    // Id of the profile owner, with any a_, b_ or c_ prefix removed when it came from a plain
    // intent; it is sent in every request and compared with userId to detect the viewer's own
    // page.
    private String userUuid;
    // Controls the full-screen spinner, which is shown only while this is true. It is cleared only
    // by a successful response, so after a network error the next reload shows the spinner again.
    private boolean firstLoad = true;
    // Inflated header holding all profile views; it is attached to the list only after a
    // successful load, and removed and re-added on each later one.
    private View headerView;
    private TextView nameText;
    private TextView jobText;
    private TextView locationText;
    private TextView introText;
    private TextView goodAtText;
    private TextView skillText;
    private ObservableScrollView scrollView;
    private ImageView avatarView;
    private ScoreView scoreView;
    private TextView focusText;
    private ImageView focusIcon;
    private View consultLayout;
    private View followLayout;
    private View shareLayout;
    private ImageView backButton;
    // Set on every scroll callback: true when the last visible row reaches the final or
    // second-to-last position, e.g. rows 15 to 21 visible out of 22 gives 15 + 7 = 22 >= 21.
    private boolean hasMoreComments;
    // True while a further page request is in flight.
    private boolean loadingMore;
    // True once a page shorter than 20 comments has been received.
    private boolean lastPageLoaded;
    private View fansLayout;
    private View concernLayout;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView goodCommentText;
    private TextView serviceNumText;
    private ImageView moreButton;
    private TextView tagText;
    private TextView titleNameText;
    private FlowLayout tagLayout;
    private TextView starRankText;
    // Block/unblock row inside the share sheet, assigned in showShareDialog. Its text "拉黑" means
    // the target is not blocked by the viewer; updateBlacklistStatus with action 1 rewrites it.
    private TextView blacklistText;
    private View bottomBar;
    private View titleBar;
    private View headImageView;
    // From the isFromIM extra. When true, the consult tap also finishes this screen and the
    // follow-count and fan-count taps do nothing.
    private boolean fromIm = false;
    // Pixel height of the header image, 0 until the first layout pass reports it; together with
    // titleHeight it sets the scroll range over which the title bar fades.
    private int headHeight;
    // Natural height of the title bar, measured once in initView.
    private int titleHeight;
    private ImageView genderView;
    private View locationLayout;
    private View infoLayout;
    private View goodAtLayout;
    private View experienceLayout;
    private View serviceLayout;
    private View serviceView;
    private View rankView;
    private View commentScoreView;
    private TextView messageButton;
    // From the categoryId extra, or empty for deep links; forwarded to ConversationCommonActivity
    // when a chat opens.
    private String categoryId;
    // Real name of the last bound profile, used as the conversation title when a chat opens.
    private String realName;

    // Binds the activity's own views, then inflates the header and binds the views inside it; the
    // header is not attached to the list here. It must run before loadUserInfo, because it calls
    // initCommentList, which creates commentListView, and the load callbacks use that view.
    private void initView() {
        this.focusText = (TextView)this.findViewById(R.id.text_focus);
        this.titleNameText = (TextView)this.findViewById(R.id.id_title_name);
        this.messageButton = (TextView)this.findViewById(R.id.text_message);
        this.backButton = (ImageView)this.findViewById(R.id.btn_back);
        this.moreButton = (ImageView)this.findViewById(R.id.pubblico_layout_right_img_more);
        this.focusIcon = (ImageView)this.findViewById(R.id.img_focus);
        this.consultLayout = this.findViewById(R.id.layout_consult);
        this.followLayout = this.findViewById(R.id.layout_follow);
        this.shareLayout = this.findViewById(R.id.layout_share);
        this.bottomBar = this.findViewById(R.id.bottom);
        this.titleBar = this.findViewById(R.id.layout_title);
        // Inflated with no parent, so the header gets its layout params only when
        // ListView.addHeaderView attaches it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.headview_user_homepage, null);
        this.headerView = view;
        this.followCountView = (TextView)view.findViewById(R.id.tv_num_1);
        this.fansCountView = (TextView)view.findViewById(R.id.tv_num_2);
        this.nameText = (TextView)view.findViewById(R.id.tv_name);
        this.jobText = (TextView)view.findViewById(R.id.tv_verify);
        this.tagText = (TextView)view.findViewById(R.id.text_tag);
        this.goodCommentText = (TextView)view.findViewById(R.id.tv_good_comment);
        this.serviceNumText = (TextView)view.findViewById(R.id.tv_service_num);
        this.locationText = (TextView)view.findViewById(R.id.tv_location);
        this.introText = (TextView)view.findViewById(R.id.tv_intro);
        this.goodAtText = (TextView)view.findViewById(R.id.tv_skill);
        this.skillText = (TextView)view.findViewById(R.id.tv_experience);
        this.starRankText = (TextView)view.findViewById(R.id.star_rank);
        this.avatarView = (ImageView)view.findViewById(R.id.img_avatar);
        this.genderView = (ImageView)view.findViewById(R.id.icon_gender);
        this.scoreView = (ScoreView)view.findViewById(R.id.comment_star);
        this.scrollView = (ObservableScrollView)view.findViewById(R.id.scroll_view);
        this.tagLayout = (FlowLayout)view.findViewById(R.id.layout_tags);
        this.serviceLayout = view.findViewById(R.id.liner_service);
        this.serviceView = view.findViewById(R.id.view_service);
        this.infoLayout = view.findViewById(R.id.liner_info);
        this.goodAtLayout = view.findViewById(R.id.liner_goodat);
        this.experienceLayout = view.findViewById(R.id.liner_experience);
        this.rankView = view.findViewById(R.id.view_rank);
        this.commentScoreView = view.findViewById(R.id.view_commentsatr);
        this.locationLayout = view.findViewById(R.id.view_location);
        this.headImageView = view.findViewById(R.id.img_head);
        this.concernLayout = view.findViewById(R.id.layout_guanzhu);
        this.fansLayout = view.findViewById(R.id.layout_fensi);
        // Back button closes the screen with no result set.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomepageActivity.this.finish();
            }
        });
        // The title bar reports its wanted height before any layout has happened.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.titleBar.measure(w, h);
        // Measuring with two UNSPECIFIED specs gives the height the bar asks for, independent of
        // its parent.
        this.titleHeight = this.titleBar.getMeasuredHeight();
        LogUtils.e("我的高度是:" + this.titleHeight);
        // The header image has no height until it is laid out, so the value is read in a one-shot
        // layout listener. Until it fires headHeight is 0, the fade range headHeight - titleHeight
        // is not positive, and onScroll takes its opaque branch.
        this.headImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes headHeight be read only on the first layout
                // pass, not on every later relayout.
                UserHomepageActivity.this.headImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                UserHomepageActivity.this.headHeight = UserHomepageActivity.this.headImageView.getHeight();
            }
        });
        // Creates and wires the comment list; it comes last so all header views already exist.
        this.initCommentList();
    }

    // Resumes actions that needed a login. requestCode selects the action: 100 toggles follow, 101
    // checks block state and opens a chat, 102 opens the report screen, 103 asks to block or
    // unblock. Nothing runs unless the viewer is logged in now. resultCode and data are not read,
    // and the call always ends by passing on to super.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("为啥不跳" + this.isLoggedIn() + "======" + requestCode);
        if (this.isLoggedIn()) {
            if (requestCode == 100) {
                // The follow label decides the direction: "关注" means not yet followed, so action 1
                // follows; any other text sends action 2, which unfollows.
                if (this.focusText.getText().toString().trim().equals("关注")) {
                    this.followOrUnfollow(this.userUuid, 1);
                } else {
                    this.followOrUnfollow(this.userUuid, 2);
                }
            }

            if (requestCode == 101) {
                // Action 2 makes the status check open a conversation when neither side has
                // blocked the other.
                this.updateBlacklistStatus(this.userUuid, 2);
            }

            if (requestCode == 102) {
                // The report screen receives the profile owner's stripped id as vuid.
                this.startActivity((new Intent(this, ReportEmployeeActivity.class)).putExtra("vuid", this.userUuid));
            }

            if (requestCode == 103) {
                // This status request is asynchronous; the confirm dialog below is chosen from
                // blacklistText's text as it stands when these lines run.
                this.updateBlacklistStatus(this.userUuid, 1);
                ConfirmDialog dialog = new ConfirmDialog(this.context);
                // "拉黑" on the label means the viewer has not blocked the target, so confirming
                // calls blockUser; any other text offers unblocking with action 1, which only
                // shows a toast and does not reopen a chat.
                if (this.blacklistText.getText().toString().toString().equals("拉黑")) {
                    dialog.setMessage("是否确认将该用户拉入黑名单?");
                    dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            dialog.dismiss();
                            UserHomepageActivity.this.blockUser(UserHomepageActivity.this.userUuid);
                        }
                    });
                    dialog.show();
                } else {
                    dialog.setMessage("该用户已被您拉黑,是否解除黑名单?");
                    dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            dialog.dismiss();
                            UserHomepageActivity.this.unblockUser(UserHomepageActivity.this.userUuid, 1);
                        }
                    });
                    dialog.show();
                }
            }
        }

        // Always passed on to super, whether or not a login was present.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view first, then views, then the load, whose callbacks use commentListView and
        // the header views.
        this.setContentView(R.layout.activity_user_homepage);
        this.initView();
        this.loadUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking is paired with onResume under the same page name, so each visible period
        // of this screen is reported as one page view.
        AnalyticsTracker.pauseTracking(this.activity);
        AnalyticsTracker.endPageTracking(this.context, "认证用户个人主页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this.activity);
        AnalyticsTracker.startPageTracking(this.context, "认证用户个人主页");
    }

    // Sends one signed GET built from getUserId2 and the target id. Server code "0" means blocked;
    // any other code, including none, shows a data-error toast. The share sheet label is not
    // changed here; it is refreshed when the sheet is next opened, through updateBlacklistStatus.
    private void blockUser(String uuid) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.setBlackUrl, this.getUserId2(), uuid);
        LogUtils.e("===url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                if ("0".equals(JsonResponseParser.getCode(body))) {
                    MessageToast.show("拉黑成功");
                } else {
                    MessageToast.show("数据错误，拉黑失败！");
                }

            }

            @Override
            public void onError(Exception ex) {
                MessageToast.show("网络错误，拉黑失败！");
            }
        });

    }

    // Requests the next page from the same endpoint as the first page, with the offset set to the
    // number of comments already held, and appends the result. Example: after a first page of 20
    // the offset is 20; a reply with 7 comments leaves 27 items, sets lastPageLoaded and disables
    // pull-up. The scroll listener calls this only while loadingMore and lastPageLoaded are both
    // false.
    private void loadMoreComments() {
        this.loadingMore = true;
        // Using the list size rather than a page counter means the offset follows whatever the
        // list holds, including after a reload cleared it.
        this.commentOffset = this.comments.size();
        // Same argument order as loadUserHomepage: owner id, viewer id, offset, and an empty last
        // argument.
        String url = ApiUrls.buildSignedUrl(ApiUrls.otherIndexUrl, this.userUuid, this.userId, this.commentOffset + "", "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                UserHomepageActivity.this.loadingMore = false;
                // A reply that isOk rejects changes nothing except clearing loadingMore, so the
                // same position can trigger another request.
                if (JsonResponseParser.isOk(body)) {
                    UserHomepageData data = JsonResponseParser.parse(body, UserHomepageData.class);
                    if (data != null && data.otherIndex != null) {
                        UserHomepageActivity.this.comments.addAll(data.otherIndex.commentList);
                        // Exactly 20 items is taken as a full page that may be followed by more;
                        // any other count, 0 included, ends paging until the next full reload.
                        UserHomepageActivity.this.lastPageLoaded = data.otherIndex.commentList.size() != 20;
                        if (data.otherIndex.commentList.size() == 20) {
                            UserHomepageActivity.this.commentListView.enablePullUpToLoadMore();
                            UserHomepageActivity.this.commentListView.onRefreshComplete();
                        } else {
                            UserHomepageActivity.this.commentListView.disablePullUpToLoadMore();
                            UserHomepageActivity.this.commentListView.onRefreshComplete();
                        }

                        // The adapter shares the comments list, so this refresh is all it needs to
                        // show the appended rows.
                        UserHomepageActivity.this.commentAdapter.notifyDataSetChanged();
                    } else {
                        UserHomepageActivity.this.commentListView.disablePullUpToLoadMore();
                        UserHomepageActivity.this.commentListView.onRefreshComplete();
                    }
                }

            }

            @Override
            public void onError(Exception ex) {
                // On failure loadingMore is cleared so a later idle scroll can retry;
                // lastPageLoaded is left as it was.
                UserHomepageActivity.this.loadingMore = false;
                UserHomepageActivity.this.commentListView.disablePullUpToLoadMore();
                UserHomepageActivity.this.commentListView.onRefreshComplete();
            }
        });
    }

    // Loads the profile and first comment page for another user, sending the owner's id and the
    // viewer's userId. The offset reset to 0 makes a pull-down refresh restart from the top. On
    // success the header is rebound and the comment list replaced, not appended to.
    private void loadUserHomepage() {
        // Only the first load shows the full-screen spinner; a pull-down refresh relies on the
        // list's own indicator.
        if (this.firstLoad) {
            this.showLoading();
        }

        this.commentOffset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.otherIndexUrl, this.userUuid, this.userId, this.commentOffset + "", "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                UserHomepageActivity.this.hideLoading();
                UserHomepageActivity.this.firstLoad = false;
                if (JsonResponseParser.isOk(body)) {
                    UserHomepageData data = JsonResponseParser.parse(body, UserHomepageData.class);
                    if (data != null && data.otherIndex != null) {
                        // The header is removed before binding and added back after the list data,
                        // so repeated refreshes leave it attached once. ListView.removeHeaderView
                        // just returns false when the header is not attached, as on the first
                        // load.
                        UserHomepageActivity.this.commentListView.getRefreshableView().removeHeaderView(UserHomepageActivity.this.headerView);
                        UserHomepageActivity.this.bindUserInfo(data.otherIndex);
                        // Clearing first turns a refresh into a replacement of the list rather
                        // than an append.
                        UserHomepageActivity.this.comments.clear();
                        UserHomepageActivity.this.comments.addAll(data.otherIndex.commentList);
                        // Same 20-item rule as in loadMoreComments: a short first page marks the
                        // list complete.
                        UserHomepageActivity.this.lastPageLoaded = data.otherIndex.commentList.size() != 20;
                        if (data.otherIndex.commentList.size() == 20) {
                            UserHomepageActivity.this.commentListView.enablePullUpToLoadMore();
                            UserHomepageActivity.this.commentListView.onRefreshComplete();
                        } else {
                            UserHomepageActivity.this.commentListView.disablePullUpToLoadMore();
                            UserHomepageActivity.this.commentListView.onRefreshComplete();
                        }

                        UserHomepageActivity.this.commentAdapter.notifyDataSetChanged();
                        UserHomepageActivity.this.commentListView.getRefreshableView().addHeaderView(UserHomepageActivity.this.headerView);
                    } else {
                        UserHomepageActivity.this.commentListView.disablePullUpToLoadMore();
                        UserHomepageActivity.this.commentListView.onRefreshComplete();
                    }
                } else {
                    // A reply that isOk rejects only stops the refresh indicator; the header and
                    // comments already shown stay.
                    UserHomepageActivity.this.commentListView.onRefreshComplete();
                }

            }

            @Override
            public void onError(Exception ex) {
                // Network failure swaps in BaseActivity's no-network view after stopping both
                // loading indicators.
                UserHomepageActivity.this.hideLoading();
                UserHomepageActivity.this.commentListView.onRefreshComplete();
                UserHomepageActivity.this.showNoNetwork();
            }
        });
    }

    // Same flow as loadUserHomepage, for the viewer's own page: the owner id is userId and the
    // viewer argument is empty. The success and failure handling is identical, including the
    // header remove/re-add and the 20-item paging rule.
    private void loadOwnHomepage() {
        if (this.firstLoad) {
            this.showLoading();
        }

        this.commentOffset = 0;
        // The viewer is the owner here, so the second argument is sent empty instead of repeating
        // userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.otherIndexUrl, this.userId, "", this.commentOffset + "", "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                UserHomepageActivity.this.hideLoading();
                UserHomepageActivity.this.firstLoad = false;
                if (JsonResponseParser.isOk(body)) {
                    UserHomepageData data = JsonResponseParser.parse(body, UserHomepageData.class);
                    if (data != null && data.otherIndex != null) {
                        UserHomepageActivity.this.commentListView.getRefreshableView().removeHeaderView(UserHomepageActivity.this.headerView);
                        UserHomepageActivity.this.bindUserInfo(data.otherIndex);
                        UserHomepageActivity.this.comments.clear();
                        UserHomepageActivity.this.comments.addAll(data.otherIndex.commentList);
                        UserHomepageActivity.this.lastPageLoaded = data.otherIndex.commentList.size() != 20;
                        if (data.otherIndex.commentList.size() == 20) {
                            UserHomepageActivity.this.commentListView.enablePullUpToLoadMore();
                            UserHomepageActivity.this.commentListView.onRefreshComplete();
                        } else {
                            UserHomepageActivity.this.commentListView.disablePullUpToLoadMore();
                            UserHomepageActivity.this.commentListView.onRefreshComplete();
                        }

                        UserHomepageActivity.this.commentAdapter.notifyDataSetChanged();
                        UserHomepageActivity.this.commentListView.getRefreshableView().addHeaderView(UserHomepageActivity.this.headerView);
                    } else {
                        UserHomepageActivity.this.commentListView.disablePullUpToLoadMore();
                        UserHomepageActivity.this.commentListView.onRefreshComplete();
                    }
                } else {
                    UserHomepageActivity.this.commentListView.onRefreshComplete();
                }

            }

            @Override
            public void onError(Exception ex) {
                UserHomepageActivity.this.hideLoading();
                UserHomepageActivity.this.commentListView.onRefreshComplete();
                UserHomepageActivity.this.showNoNetwork();
            }
        });
    }

    // Resolves whose profile to show, starts the matching first-page request, then installs a
    // fresh adapter over the shared comments list. It is called from onCreate, from pull-down
    // refresh and from the retry in followOrUnfollow's error handler, so each call re-reads the
    // intent and re-fetches page one.
    private void loadUserInfo() {
        Intent intent2 = this.getIntent();
        // Deep links put their path placeholders into the extras bundle, so the id is read from
        // there under the key userId, not uuid.
        boolean isDeepLink = intent2.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            Bundle bundle2 = intent2.getExtras();
            this.userUuid = bundle2.getString("userId");
            // Deep links carry no category, so the conversation receives an empty categoryId.
            this.categoryId = "";
        } else {
            Intent intent = this.getIntent();
            this.userUuid = intent.getStringExtra("uuid");
            LogUtils.e("uuid=" + this.userUuid);
            // Strip the IM account prefix to get the plain user id
            if (this.userUuid.startsWith("a_")) {
                this.userUuid = this.userUuid.substring(2, this.userUuid.length());
            }

            // The prefix checks run one after another, so stacked prefixes are each removed:
            // "a_b_x" becomes "b_x" after the first check and "x" after this one.
            if (this.userUuid.startsWith("b_")) {
                this.userUuid = this.userUuid.substring(2, this.userUuid.length());
            }

            if (this.userUuid.startsWith("c_")) {
                this.userUuid = this.userUuid.substring(2, this.userUuid.length());
            }

            this.categoryId = intent.getStringExtra("categoryId");
            // Only the plain-intent path sets fromIm; for deep links it keeps its previous value,
            // false on first creation.
            this.fromIm = this.getIntent().getBooleanExtra("isFromIM", false);
        }

        LogUtils.e("=====uuid==" + this.userUuid);
        LogUtils.e("uid=" + this.userId);
        // The stripped id is compared with the logged-in userId; equal ids choose the own-page
        // request and, in bindUserInfo, hide the bottom bar and more button for certified users.
        if (this.userUuid.equals(this.userId)) {
            this.loadOwnHomepage();
        } else {
            this.loadUserHomepage();
        }

        // A new adapter is built over the same comments list on every call, so later
        // notifyDataSetChanged calls go to this instance.
        this.commentAdapter = new ReceivedCommentAdapter(this.context, this.comments);
        this.commentListView.setAdapter(this.commentAdapter);
    }

    // Configures the comment list for pull-down refresh only. Further pages do not come from
    // pull-up: the scroll listener starts them when scrolling stops near the end. The same
    // listener fades the title bar according to how far the header has scrolled.
    private void initCommentList() {
        this.commentListView = (PullToRefreshListView)this.findViewById(R.id.list_comment);
        this.commentAdapter = new ReceivedCommentAdapter(this.context, this.comments);
        this.commentListView.setAdapter(this.commentAdapter);
        // Lets the user keep scrolling the list while the refresh indicator is showing.
        this.commentListView.setScrollingWhileRefreshingEnabled(true);
        this.commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down re-runs the full load, including re-reading the target id from the
                // intent.
                UserHomepageActivity.this.loadUserInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        this.commentListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when scrolling stops near the end of the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && UserHomepageActivity.this.hasMoreComments && !UserHomepageActivity.this.loadingMore && !UserHomepageActivity.this.lastPageLoaded) {
                    // loadMoreComments sets loadingMore at once, so further idle events during the
                    // request start nothing.
                    UserHomepageActivity.this.loadMoreComments();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes header rows, so the check is against list positions, not
                // comment indexes.
                UserHomepageActivity.this.hasMoreComments = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                int scollY;
                int alpha;
                // Fade the title bar in while the header image scrolls out of view
                if (firstVisibleItem == 1) {
                    // Position 1 is treated as the profile header; this branch runs while it is
                    // the top visible row.
                    View firstVisibleItemView = view.getChildAt(0);
                    if (firstVisibleItemView != null) {
                        // The header's top edge is above the list top by this many pixels, so this
                        // is how far the header has scrolled.
                        scollY = -firstVisibleItemView.getTop();
                        if (scollY <= UserHomepageActivity.this.headHeight - UserHomepageActivity.this.titleHeight && scollY >= 0) {
                            // Alpha rises linearly over the fade range. Example: headHeight 600
                            // and titleHeight 150 give a range of 450; scrolled 225 gives 225 /
                            // 450 * 255 = 127, about half opaque.
                            alpha = (int)((float)scollY / (float)(UserHomepageActivity.this.headHeight - UserHomepageActivity.this.titleHeight) * 255.0F);
                            // While fading, the bar is light grey at the computed alpha and keeps
                            // the white back icon and menu icon drawn for the transparent state.
                            UserHomepageActivity.this.titleBar.setBackgroundColor(Color.argb(alpha, 244, 244, 244));
                            UserHomepageActivity.this.backButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.pubblico_title_back_btn_white));
                            UserHomepageActivity.this.moreButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.btn_nav_menu));
                            // The name text appears in the title bar
                            // only once the bar is opaque.
                            UserHomepageActivity.this.titleNameText.setVisibility(View.GONE);
                        } else {
                            // Past the fade range, or at a negative offset, the bar switches to
                            // the solid background colour with dark icons and shows the name.
                            UserHomepageActivity.this.titleBar.setBackgroundColor(UserHomepageActivity.this.getResources().getColor(R.color.pubblico_bg_color));
                            UserHomepageActivity.this.backButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.pubblico_title_back_btn));
                            UserHomepageActivity.this.moreButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.icon_text_more));
                            UserHomepageActivity.this.titleNameText.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (firstVisibleItem > 1) {
                    UserHomepageActivity.this.titleBar.setBackgroundColor(UserHomepageActivity.this.getResources().getColor(R.color.pubblico_bg_color));
                    UserHomepageActivity.this.backButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.pubblico_title_back_btn));
                    UserHomepageActivity.this.moreButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.icon_text_more));
                    UserHomepageActivity.this.titleNameText.setVisibility(View.VISIBLE);
                } else {
                    // At position 0, the very top, the bar is fully transparent; with alpha 0 its
                    // RGB values do not show.
                    UserHomepageActivity.this.titleBar.setBackgroundColor(Color.argb(0, 227, 29, 26));
                    UserHomepageActivity.this.backButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.pubblico_title_back_btn_white));
                    UserHomepageActivity.this.moreButton.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.btn_nav_menu));
                    UserHomepageActivity.this.titleNameText.setVisibility(View.GONE);
                }

            }
        });
    }

    // Follows (action 1) or unfollows (action 2) the given user as the viewer userId. Server code
    // "0" flips the icon and label to the new state; codes "1" and "6" show a failure toast; any
    // other code does nothing. The label written here is what onActivityResult and the follow tap
    // read to choose the next action.
    private void followOrUnfollow(String uuid, final int action) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.focusVUrl, this.userId, uuid, action + "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // The code string is matched first by hashCode, then by equals. For a
                // one-character string the hash is that character's code, so "0", "1" and "6" give
                // 48, 49 and 54. branch stays -1 for anything else.
                String code = JsonResponseParser.getCode(body);
                byte branch = -1;
                switch(code.hashCode()) {
                    case 48:
                        if (code.equals("0")) {
                            branch = 2;
                        }
                        break;
                    case 49:
                        if (code.equals("1")) {
                            branch = 1;
                        }
                        break;
                    case 54:
                        if (code.equals("6")) {
                            branch = 0;
                        }
                }

                // Codes "1" and "6" lead to the same toast, chosen only by which action was
                // attempted.
                switch(branch) {
                    case 0:
                        if (action == 1) {
                            MessageToast.show("关注失败");
                        } else if (action == 2) {
                            MessageToast.show("取消失败");
                        }
                        break;
                    case 1:
                        if (action == 1) {
                            MessageToast.show("关注失败");
                        } else if (action == 2) {
                            MessageToast.show("取消失败");
                        }
                        break;
                    case 2:
                        // After a successful follow the icon and label show the followed state, so
                        // the next tap sends action 2.
                        if (action == 1) {
                            UserHomepageActivity.this.focusIcon.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.icon_right_correct_list));
                            UserHomepageActivity.this.focusText.setText("已关注");
                            MessageToast.show("关注成功");
                        } else if (action == 2) {
                            UserHomepageActivity.this.focusIcon.setImageDrawable(UserHomepageActivity.this.getResources().getDrawable(R.drawable.icon_me_follow));
                            UserHomepageActivity.this.focusText.setText("关注");
                            MessageToast.show("取消成功");
                        }
                }

            }

            @Override
            public void onError(Exception ex) {
                // The retry passed to the error view reloads the whole profile; it does not resend
                // the follow request.
                UserHomepageActivity.this.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomepageActivity.this.loadUserInfo();
                    }
                });
            }
        });

    }

    // Opens a bottom sheet with three rows: report, block/unblock, and cancel. Opening it starts a
    // status check with action 1 so the block row can show the current state. Report and block
    // both dismiss the sheet first and, when the viewer is logged out, continue only after
    // LoginMgr reports a successful login.
    private void showShareDialog(final UserHomepageInfo userInfo) {
        final Dialog dialog = new Dialog(this.activity, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.dialog_share_uesr_homepage);
        Window window = dialog.getWindow();
        // With the decor padding removed and MATCH_PARENT width, the sheet spans the full screen
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The sheet spans the full width at the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(lp);
        // This row opens the report screen for the profile owner, after a login if needed.
        window.getDecorView().findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!UserHomepageActivity.this.isLoggedIn()) {
                    LoginMgr.getInstance().initAuth(UserHomepageActivity.this.activity, new LoginMgr.LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            UserHomepageActivity.this.startActivity((new Intent(UserHomepageActivity.this, ReportEmployeeActivity.class)).putExtra("vuid", UserHomepageActivity.this.userUuid));
                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    });
                } else {
                    UserHomepageActivity.this.startActivity((new Intent(UserHomepageActivity.this, ReportEmployeeActivity.class)).putExtra("vuid", UserHomepageActivity.this.userUuid));
                }

            }
        });
        // The response, with action 1, writes "拉黑" or "取消拉黑" into the label assigned on the next
        // line.
        this.updateBlacklistStatus(this.userUuid, 1);
        this.blacklistText = (TextView)window.findViewById(R.id.toAlbum);
        // One confirm dialog per sheet; its message and listener are set when the block row is
        // tapped.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this.context);
        window.getDecorView().findViewById(R.id.toAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After login the block state is re-checked, and a confirm dialog is chosen from
                // the label text at that moment.
                if (!UserHomepageActivity.this.isLoggedIn()) {
                    LoginMgr.getInstance().initAuth(UserHomepageActivity.this.activity, new LoginMgr.LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            UserHomepageActivity.this.updateBlacklistStatus(UserHomepageActivity.this.userUuid, 1);
                            final ConfirmDialog dialog2 = new ConfirmDialog(UserHomepageActivity.this.context);
                            if (UserHomepageActivity.this.blacklistText.getText().toString().toString().equals("拉黑")) {
                                dialog2.setMessage("是否确认将该用户拉入黑名单?");
                                dialog2.setOnConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog2.dismiss();
                                        UserHomepageActivity.this.blockUser(UserHomepageActivity.this.userUuid);
                                    }
                                });
                                dialog2.show();
                            } else {
                                dialog2.setMessage("该用户已被您拉黑,是否解除黑名单?");
                                dialog2.setOnConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog2.dismiss();
                                        UserHomepageActivity.this.unblockUser(UserHomepageActivity.this.userUuid, 1);
                                    }
                                });
                                dialog2.show();
                            }

                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    });
                } else {
                    // The label is trimmed before comparing here; "拉黑" leads to the block confirm,
                    // any other text to the unblock confirm with action 1.
                    if (UserHomepageActivity.this.blacklistText.getText().toString().toString().trim().equals("拉黑")) {
                        confirmDialog.setMessage("是否确认将该用户拉入黑名单?");
                        confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                confirmDialog.dismiss();
                                UserHomepageActivity.this.blockUser(UserHomepageActivity.this.userUuid);
                            }
                        });
                        confirmDialog.show();
                    } else {
                        confirmDialog.setMessage("该用户已被您拉黑,是否解除黑名单?");
                        confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                confirmDialog.dismiss();
                                UserHomepageActivity.this.unblockUser(UserHomepageActivity.this.userUuid, 1);
                            }
                        });
                        confirmDialog.show();
                    }

                }
            }
        });
        // Cancel only dismisses the sheet.
        window.getDecorView().findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sheet shows right away while the status request is still pending.
        dialog.show();
    }

    // Fills the header from one profile and chooses visibility by user type and by which fields
    // are empty. It installs click handlers that capture this profile. setOnClickListener replaces
    // earlier handlers, so after a reload every button acts on the newest profile. Called only
    // from the two first-page success handlers.
    private void bindUserInfo(final UserHomepageInfo userInfo) {
        this.realName = userInfo.realname;
        LogUtils.e("======name==" + userInfo.realname);
        // Consult tap: stores the target's chat identity, then starts a chat after login,
        // analytics and a self-check. The chat itself opens only through updateBlacklistStatus
        // with action 2.
        this.consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from a chat, the screen finishes and the code below still runs.
                if (UserHomepageActivity.this.fromIm) {
                    UserHomepageActivity.this.finish();
                }

                RYIUser user = new RYIUser();
                // The chat identity uses the c_ prefix that loadUserInfo strips, so the
                // conversation can show the peer's name and avatar from MessageDb.
                user.setUuid("c_" + UserHomepageActivity.this.userUuid);
                user.setName(userInfo.realname);
                user.setAvatarPath(userInfo.avatar);
                MessageDb.getInstance().saveRongUser(user);
                if (!UserHomepageActivity.this.isLoggedIn()) {
                    LoginMgr.getInstance().initAuth(UserHomepageActivity.this.activity, new LoginMgr.LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // After a login from this tap, the status check runs directly, without
                            // the analytics events or the self-check.
                            UserHomepageActivity.this.updateBlacklistStatus(UserHomepageActivity.this.userUuid, 2);
                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    });
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "咨询 ");
                    MobclickAgent.onEvent(UserHomepageActivity.this.context, "clickKOLHomeTab", map);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("objectId", UserHomepageActivity.this.userUuid);
                    MobclickAgent.onEvent(UserHomepageActivity.this.context, "clickKOLConsultTab", map1);
                    // Consulting oneself is refused with a toast and no request.
                    if (UserHomepageActivity.this.userUuid.equals(UserHomepageActivity.this.userId)) {
                        MessageToast.show("您无法咨询自己哦");
                    } else {
                        // Action 2 opens the right conversation when neither side has blocked the
                        // other, or offers to unblock first.
                        UserHomepageActivity.this.updateBlacklistStatus(UserHomepageActivity.this.userUuid, 2);
                    }

                }
            }
        });

        // The same placeholder drawable is used for both the loading state and the failure state.
        ImageLoaderUtil.displayImageWithIds(this.activity, this.avatarView, userInfo.avatar, R.drawable.icon_userphoto_homepage, R.drawable.icon_userphoto_homepage);
        this.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens it full screen, starting at index 0.
                ActivityLauncher.showImage(UserHomepageActivity.this.context, 0, userInfo.avatar);
            }
        });

        // The counts arrive as strings; a layout becomes INVISIBLE, keeping its space, when its
        // count is empty or "0".
        this.followCountView.setText(userInfo.num1);
        this.fansCountView.setText(userInfo.num2);
        if (!StringUtils.isEmpty(userInfo.num2) && !userInfo.num2.equals("0")) {
            this.fansLayout.setVisibility(View.VISIBLE);
        } else {
            this.fansLayout.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty(userInfo.num1) && !userInfo.num1.equals("0")) {
            this.concernLayout.setVisibility(View.VISIBLE);
        } else {
            this.concernLayout.setVisibility(View.INVISIBLE);
        }

        // The header name falls back to the nickname, but the title bar uses realname only.
        if (StringUtils.isEmpty(userInfo.realname)) {
            this.nameText.setText(userInfo.nickname);
        } else {
            this.nameText.setText(userInfo.realname);
        }

        this.titleNameText.setText(userInfo.realname);
        // identity "0" selects the ordinary-user layout: no job, rank, score, bottom bar or more
        // button, and personal tags from userTagList. Any other identity selects the certified
        // layout, with category chips from categoryList.
        if (userInfo.identity.equals("0")) {
            this.jobText.setVisibility(View.GONE);
            this.rankView.setVisibility(View.GONE);
            this.commentScoreView.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.GONE);
            this.tagText.setText("个性标签");
            if (userInfo.userTagList.size() > 0) {
                this.serviceLayout.setVisibility(View.VISIBLE);
                this.serviceView.setVisibility(View.VISIBLE);
                this.tagLayout.setVisibility(View.VISIBLE);
                // Old chips are cleared so a refresh does not duplicate them.
                this.tagLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this.context);

                for (UserTag userTag : userInfo.userTagList) {
                    // Inflating with the FlowLayout as parent but attachToRoot false gives the
                    // chip that layout's params before addView.
                    TextView tv = (TextView)inflater.inflate(R.layout.tv_user_tag, this.tagLayout, false);
                    int greenishTeal = this.context.getResources().getColor(R.color.greenishTeal);
                    // The cast requires tv_user_tag's background to be a shape drawable; the
                    // stroke is 1 px in the greenish-teal colour, on white.
                    GradientDrawable gradientDrawable = (GradientDrawable)tv.getBackground();
                    gradientDrawable.setStroke(1, greenishTeal);
                    gradientDrawable.setColor(this.context.getResources().getColor(R.color.white));
                    tv.setTextColor(greenishTeal);
                    // The chip text is 12sp.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    tv.setText(userTag.tagName);
                    this.tagLayout.addView(tv);
                }
            } else {
                this.tagLayout.setVisibility(View.GONE);
                this.serviceLayout.setVisibility(View.GONE);
                this.serviceView.setVisibility(View.GONE);
            }
        } else {
            // Certified users show their job type and the rating views.
            this.jobText.setText(userInfo.jobType);
            this.jobText.setVisibility(View.VISIBLE);
            this.rankView.setVisibility(View.VISIBLE);
            this.commentScoreView.setVisibility(View.VISIBLE);
            // On one's own certified page the consult/follow/share bar and the more button stay
            // hidden.
            if (this.userUuid.equals(this.userId)) {
                this.bottomBar.setVisibility(View.GONE);
                this.moreButton.setVisibility(View.GONE);
            } else {
                this.bottomBar.setVisibility(View.VISIBLE);
                this.moreButton.setVisibility(View.VISIBLE);
            }

            // Certified users' chips come from their categories, styled the same way as personal
            // tags.
            if (userInfo.categoryList.size() > 0) {
                this.serviceLayout.setVisibility(View.VISIBLE);
                this.serviceView.setVisibility(View.VISIBLE);
                this.tagLayout.setVisibility(View.VISIBLE);
                this.tagLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this.context);

                for (CategoryEntity categoryEntity : userInfo.categoryList) {
                    TextView tv = (TextView)inflater.inflate(R.layout.tv_user_tag, this.tagLayout, false);
                    int greenishTeal = this.context.getResources().getColor(R.color.greenishTeal);
                    GradientDrawable gradientDrawable = (GradientDrawable)tv.getBackground();
                    gradientDrawable.setStroke(1, greenishTeal);
                    gradientDrawable.setColor(this.context.getResources().getColor(R.color.white));
                    tv.setTextColor(greenishTeal);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    tv.setText(categoryEntity.getCategoryName());
                    this.tagLayout.addView(tv);
                }
            } else {
                this.tagLayout.setVisibility(View.GONE);
                this.serviceLayout.setVisibility(View.GONE);
                this.serviceView.setVisibility(View.GONE);
            }
        }

        // The action label follows the pref_open_chat setting: "1" or "2" gives the send-message
        // text, and "0" or any other value gives the consult text. Only the text changes; the tap
        // handler is the same.
        if (PrefsUtils.getString2("pref_open_chat").equals("0")) {
            this.messageButton.setText("咨询");
        } else if (PrefsUtils.getString2("pref_open_chat").equals("1")) {
            this.messageButton.setText("发消息");
        } else if (PrefsUtils.getString2("pref_open_chat").equals("2")) {
            this.messageButton.setText("发消息");
        } else {
            this.messageButton.setText("咨询");
        }

        // avgRank is scaled by 10 and truncated: "8.56" gives 85%. Float.parseFloat throws for
        // null or non-numeric text, and then "0" is shown without a percent sign.
        try {
            this.goodCommentText.setText((int)(Float.parseFloat(userInfo.avgRank) * 10.0F) + "%");
        } catch (Exception e) {
            this.goodCommentText.setText("0");
        }

        this.serviceNumText.setText(userInfo.serviceNum);
        // The location row is shown when either part is present, as province and city joined by a
        // space.
        if (!StringUtils.isEmpty(userInfo.province) || !StringUtils.isEmpty(userInfo.city)) {
            this.locationLayout.setVisibility(View.VISIBLE);
            this.locationText.setText(userInfo.province + " " + userInfo.city);
        } else {
            this.locationLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(userInfo.summary)) {
            this.infoLayout.setVisibility(View.GONE);
        } else {
            this.infoLayout.setVisibility(View.VISIBLE);
            this.introText.setText(userInfo.summary);
            // A mutable holder lets the click listener flip state it captures. true means
            // collapsed; each tap switches between full multi-line text and a single line ending
            // in an ellipsis.
            final BooleanFlag f = new BooleanFlag(true);
            this.introText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (f.isFlag()) {
                        f.setFlag(false);
                        UserHomepageActivity.this.introText.setEllipsize(null);
                        UserHomepageActivity.this.introText.setSingleLine(f.isFlag());
                    } else {
                        f.setFlag(true);
                        UserHomepageActivity.this.introText.setEllipsize(TextUtils.TruncateAt.END);
                        UserHomepageActivity.this.introText.setSingleLine(f.isFlag());
                    }

                }
            });
        }

        // The good-at text uses the same tap-to-expand toggle as the summary, with its own flag.
        if (StringUtils.isEmpty(userInfo.goodAt)) {
            this.goodAtLayout.setVisibility(View.GONE);
        } else {
            this.goodAtLayout.setVisibility(View.VISIBLE);
            this.goodAtText.setText(userInfo.goodAt);
            final BooleanFlag f = new BooleanFlag(true);
            this.goodAtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (f.isFlag()) {
                        f.setFlag(false);
                        UserHomepageActivity.this.goodAtText.setEllipsize(null);
                        UserHomepageActivity.this.goodAtText.setSingleLine(f.isFlag());
                    } else {
                        f.setFlag(true);
                        UserHomepageActivity.this.goodAtText.setEllipsize(TextUtils.TruncateAt.END);
                        UserHomepageActivity.this.goodAtText.setSingleLine(f.isFlag());
                    }

                }
            });
        }

        // Same toggle for the experience text, each field with its own flag.
        if (StringUtils.isEmpty(userInfo.skill)) {
            this.experienceLayout.setVisibility(View.GONE);
        } else {
            this.skillText.setText(userInfo.skill);
            this.experienceLayout.setVisibility(View.VISIBLE);
            final BooleanFlag f = new BooleanFlag(true);
            this.skillText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (f.isFlag()) {
                        f.setFlag(false);
                        UserHomepageActivity.this.skillText.setEllipsize(null);
                        UserHomepageActivity.this.skillText.setSingleLine(f.isFlag());
                    } else {
                        f.setFlag(true);
                        UserHomepageActivity.this.skillText.setEllipsize(TextUtils.TruncateAt.END);
                        UserHomepageActivity.this.skillText.setSingleLine(f.isFlag());
                    }

                }
            });
        }

        // Only the exact values "男" and "女" get an icon; anything else hides the gender view.
        if (userInfo.gender.equals("男")) {
            this.genderView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_login_male));
        } else if (userInfo.gender.equals("女")) {
            this.genderView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_login_female));
        } else {
            this.genderView.setVisibility(View.GONE);
        }

        this.starRankText.setText(userInfo.avgRank);
        this.starRankText.setText(userInfo.avgRank);
        // Stars are half the score: avgRank "9" gives 4.5. When StringUtils.isValidString rejects
        // the value, 3 stars are shown.
        if (StringUtils.isValidString(userInfo.avgRank, true)) {
            this.scoreView.setRank(Float.parseFloat(userInfo.avgRank) / 2.0F);
        } else {
            this.scoreView.setRank(3.0F);
        }

        // Runs 200 ms later, after the views just filled have been laid out, and returns the
        // header's inner scroll view to the top.
        this.scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserHomepageActivity.this.scrollView.smoothScrollTo(0, 0);
            }
        }, 200L);
        // Hides the spinner from here as well as in the response handlers.
        this.hideLoading();
        // isFocus "1" sets the followed icon and "已关注" label; the label is what later follow taps
        // compare against "关注".
        if (userInfo.isFocus.equals("1")) {
            this.focusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_right_correct_list));
            this.focusText.setText("已关注");
        } else {
            this.focusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_me_follow));
            this.focusText.setText("关注");
        }

        // Follow tap: after a login, or at once when logged in, it sends action 1 or 2 depending
        // on the label. Analytics events are sent only on the logged-in path.
        this.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserHomepageActivity.this.isLoggedIn()) {
                    LoginMgr.getInstance().initAuth(UserHomepageActivity.this.activity, new LoginMgr.LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (UserHomepageActivity.this.focusText.getText().toString().trim().equals("关注")) {
                                UserHomepageActivity.this.followOrUnfollow(UserHomepageActivity.this.userUuid, 1);
                            } else {
                                UserHomepageActivity.this.followOrUnfollow(UserHomepageActivity.this.userUuid, 2);
                            }

                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    });
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "关注");
                    MobclickAgent.onEvent(UserHomepageActivity.this.context, "clickKOLHomeTab", map);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("type", "关注 ");
                    map1.put("objectId", UserHomepageActivity.this.userUuid);
                    MobclickAgent.onEvent(UserHomepageActivity.this.context, "clickKOLFollowTab", map1);
                    if (UserHomepageActivity.this.focusText.getText().toString().trim().equals("关注")) {
                        UserHomepageActivity.this.followOrUnfollow(UserHomepageActivity.this.userUuid, 1);
                    } else {
                        UserHomepageActivity.this.followOrUnfollow(UserHomepageActivity.this.userUuid, 2);
                    }

                }
            }
        });
        // The following list, like the fans list below, opens only when this screen was not opened
        // from a chat.
        this.concernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserHomepageActivity.this.fromIm) {
                    Intent intent = new Intent(UserHomepageActivity.this.context, MyConcernActivity.class);
                    intent.putExtra("uuid", UserHomepageActivity.this.userUuid);
                    UserHomepageActivity.this.startActivity(intent);
                }
            }
        });
        this.fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserHomepageActivity.this.fromIm) {
                    Intent intent = new Intent(UserHomepageActivity.this.context, MyFansActivity.class);
                    intent.putExtra("uuid", UserHomepageActivity.this.userUuid);
                    UserHomepageActivity.this.startActivity(intent);
                }
            }
        });
        // Share tap: logs two analytics events, then builds the share texts from this profile's
        // real name, job type, good-at text and share URL, and passes them with the avatar to
        // ShareManager.
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "分享 ");
                MobclickAgent.onEvent(UserHomepageActivity.this.context, "clickKOLHomeTab", map);
                Map<String, String> map1 = new HashMap<>();
                map1.put("objectId", UserHomepageActivity.this.userUuid);
                MobclickAgent.onEvent(UserHomepageActivity.this.context, "clickKOLShareTab", map1);
                ShareManager shareManager = new ShareManager(UserHomepageActivity.this.context, UserHomepageActivity.this.activity);
                String title = "[掌上药店]姓名:" + userInfo.realname + "," + userInfo.jobType;
                String content = userInfo.goodAt;
                String summary = "我要分享一个牛人：" + userInfo.realname + "，" + userInfo.jobType + "，点击查看" + userInfo.shareUrl + "|下载掌上药店APP查看更多牛人" + ApiUrls.appPreviewUrl;
                shareManager.setShareInfoWithFlag(title, content, summary, userInfo.avatar, userInfo.shareUrl, 7);
            }
        });
        // The more button opens the report/block sheet.
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomepageActivity.this.showShareDialog(userInfo);
            }
        });
    }

    // Asks the server about the block relation between the viewer (getUserId2) and uuid. action 1
    // only sets the share sheet label; action 2 tries to open a chat. Code "0" (no block): label
    // "拉黑", or open the conversation. "2" (viewer blocked target): label "取消拉黑", or offer to
    // unblock. "3" (target blocked viewer): label "拉黑", or a can't-chat toast. Other codes do
    // nothing.
    private void updateBlacklistStatus(String uuid, final int action) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkBlackDarenUrl, this.getUserId2(), uuid);
        LogUtils.e("==url==" + url);
        // A global loading dialog covers the request; it is dismissed on both success and error.
        LoadingDialog.showLoading(this.context);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(body);
                byte branch = -1;
                // Same hash-then-equals matching as in followOrUnfollow; "0", "2" and "3" hash to
                // 48, 50 and 51.
                switch(code.hashCode()) {
                    case 48:
                        if (code.equals("0")) {
                            branch = 0;
                        }
                        break;
                    case 50:
                        if (code.equals("2")) {
                            branch = 1;
                        }
                        break;
                    case 51:
                        if (code.equals("3")) {
                            branch = 2;
                        }
                }

                switch(branch) {
                    case 0:
                        if (action == 1) {
                            UserHomepageActivity.this.blacklistText.setText("拉黑");
                        } else if (action == 2 && RongIM.getInstance() != null) {
                            LogUtils.e("userid=" + PrefsUtils.getString2("pref_user_rong_userid"));
                            // The viewer's own IM id decides the screen. An a_ id opens
                            // ConversationCommonActivity after inserting a top tip; any other id
                            // first stores the viewer's own identity in MessageDb and opens
                            // ConversationPeerActivity. Both target c_ plus userUuid.
                            if (PrefsUtils.getString2("pref_user_rong_userid").startsWith("a_")) {
                                RongMessageManager.insertTopTips("c_" + UserHomepageActivity.this.userUuid);
                                Intent intent = new Intent(UserHomepageActivity.this.context, ConversationCommonActivity.class);
                                intent.putExtra("targetId", "c_" + UserHomepageActivity.this.userUuid);
                                intent.putExtra("title", UserHomepageActivity.this.realName);
                                intent.putExtra("categoryId", UserHomepageActivity.this.categoryId);
                                // Passes the uuid extra exactly as this screen received it, prefix
                                // included, not the stripped userUuid.
                                intent.putExtra("uuid", UserHomepageActivity.this.getIntent().getStringExtra("uuid"));
                                UserHomepageActivity.this.startActivity(intent);
                            } else {
                                RYIUser user = new RYIUser();
                                user.setUuid(PrefsUtils.getString2("pref_user_rong_userid"));
                                user.setName(PrefsUtils.getString2("pref_user_real_name"));
                                user.setAvatarPath(PrefsUtils.getString2("pref_user_avatar_url"));
                                MessageDb.getInstance().saveRongUser(user);
                                Intent intent = new Intent(UserHomepageActivity.this.context, ConversationPeerActivity.class);
                                intent.putExtra("targetId", "c_" + UserHomepageActivity.this.userUuid);
                                intent.putExtra("title", UserHomepageActivity.this.realName);
                                UserHomepageActivity.this.startActivity(intent);
                            }
                        }
                        break;
                    case 1:
                        if (action == 1) {
                            UserHomepageActivity.this.blacklistText.setText("取消拉黑");
                        } else if (action == 2) {
                            // Confirming unblocks with action 2, which makes unblockUser re-run
                            // this check, so the chat opens once the server reports "0".
                            final ConfirmDialog dialog = new ConfirmDialog(UserHomepageActivity.this.context);
                            dialog.setMessage("该用户已被您拉黑,是否解除黑名单?");
                            dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int id) {
                                    dialog.dismiss();
                                    UserHomepageActivity.this.unblockUser(UserHomepageActivity.this.userUuid, 2);
                                }
                            });
                            dialog.show();
                        }
                        break;
                    case 2:
                        if (action == 1) {
                            UserHomepageActivity.this.blacklistText.setText("拉黑");
                        } else if (action == 2) {
                            // The viewer still sees "拉黑" on the label in this case, because
                            // blocking the other side stays possible.
                            MessageToast.show("您已被对方拉黑，暂时无法聊天");
                        }
                }

            }

            @Override
            public void onError(Exception ex) {
                // Network errors also clear the global loading dialog before the toast.
                LoadingDialog.dismissLoading();
                MessageToast.show("网络错误！");
            }
        });

    }

    // Removes uuid from the viewer's block list. Code "0" shows success and, for action 2, re-runs
    // the status check so the chat opens. "1" and "6" show error toasts, and other codes are
    // ignored. With action 1 the share sheet label is not updated; it is re-read the next time the
    // sheet opens.
    private void unblockUser(String uuid, final int action) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.cancelBlackDarenUrl, this.getUserId2(), uuid);
        LogUtils.e("==url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // Same hash-then-equals matching: "0", "1" and "6" hash to 48, 49 and 54.
                String code = JsonResponseParser.getCode(body);
                byte branch = -1;
                switch(code.hashCode()) {
                    case 48:
                        if (code.equals("0")) {
                            branch = 0;
                        }
                        break;
                    case 49:
                        if (code.equals("1")) {
                            branch = 1;
                        }
                        break;
                    case 54:
                        if (code.equals("6")) {
                            branch = 2;
                        }
                }

                switch(branch) {
                    case 0:
                        MessageToast.show("取消成功");
                        // Only action 2, the consult flow, continues to a chat after unblocking.
                        if (action == 2) {
                            UserHomepageActivity.this.updateBlacklistStatus(UserHomepageActivity.this.userUuid, 2);
                        }

                        return;
                    case 1:
                        MessageToast.show("参数错误");
                        return;
                    case 2:
                        MessageToast.show("数据出错，请重试");
                        return;
                    default:
                }
            }

            @Override
            public void onError(Exception ex) {
                MessageToast.show("网络错误，取消失败！");
            }
        });

    }
}
