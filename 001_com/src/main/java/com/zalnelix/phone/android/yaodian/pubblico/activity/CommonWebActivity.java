/*
 * Hosts a pull-to-refresh WebView that shows a page chosen by the launch intent, a deep link or a
 * push click, and links that page to native features. onCreate builds the WebView and registers a
 * payment broadcast receiver. initWebView reads the intent into fields such as url, title,
 * dataType and dataId, wires the circle comment panels when dataType is 10, and ends with
 * loadPage, which adds query parameters to own-host URLs before loading. The WebViewClient and
 * CommonWebChromeClient set the title bar and right-hand buttons from page events, while EventBus
 * events and clicks send like, favourite, comment, report and share requests through HttpClient2.
 * The shared collected flag mirrors the server's favourite state and decides whether each toggle
 * cancels or adds.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleRefreshPostEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlCommentEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlDigEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlFavorEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlShareEvent;
import com.zalnelix.phone.android.yaodian.drug.activity.DNASequencingDetaiActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.MultiSearchActivity;
import com.zalnelix.phone.android.yaodian.integral.entity.CashTaskEntity;
import com.zalnelix.phone.android.yaodian.me.activity.MyBusinessCardActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.SelectRoleActivity;
import com.zalnelix.phone.android.yaodian.pubblico.FileChooserHelper;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.FavoriteApi;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.onekeyshare.ShareParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ActionMenu;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.JZTPaySuccessActivity;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用webview
 */
@DeepLink({"zhangyao://links.example/quickfind/{url}",
        "",
        "zhangyao://links.example/article/{url}",
        "zhangyao://links.example/expressInfo/{orderSn}"})
public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

    // Set in onCreate to the most recently created instance. Nothing in this class clears it.
    public static CommonWebActivity activityInstance;
    private PullToRefreshWebView pullToRefreshView;
    // The refreshable view inside pullToRefreshView. All loading, JavaScript calls and history
    // checks go through this reference.
    private WebView webView;
    // Comes from the "title" extra or a push payload. It feeds the title bar, the analytics page
    // name in onPause and onResume, and the share text.
    private String title;
    private String shareText;
    private String isShare;
    private String shareIconUrl;
    private TextView closeView;
    // Local copy of the server's favourite state. loadCollectStatus sets it, and so does each
    // successful toggle response. It decides whether the next toggle cancels or adds, and which
    // icon the more-menu shows.
    private boolean collected = false;
    // Parsed from the "dataType" extra and 0 when that extra is missing. The values 1, 2 and 10
    // select the branches behind isArticleType, isProductType and isCircleType.
    private int dataType;
    // Starts empty. loadPage appends query parameters to this field in place, so the stored value
    // is the fully decorated URL that share and business-card code read later.
    private String url = "";
    // Parsed from the "dataId" extra and -1 when that extra is missing. It is sent as the item id
    // in the article and symptom favourite requests.
    private long dataId;
    private ImageView moreImageView;
    private ActionMenu actionPopup;
    private ProgressBar progressBar;
    private String iconUrl;
    private String feedId;
    private String username;
    private String feedUid;
    private String feedTitle;
    private View saySameView;
    private View releaseCommentView;
    private View releaseCommentBlackView;
    private TextView cancelCommentText;
    private TextView releaseCommentText;
    private TextView commentCountText;
    private EditText commentEdit;
    // Set by the reply, report and say-same listeners and read by the release listener. The value
    // picks which request a submitted comment becomes.
    private String replyMode;
    private View actionView;
    private View actionBlackView;
    private TextView replyText;
    private TextView copyText;
    private TextView reportText;
    private TextView cancelText;
    // commentId through userName are copied from the last HtmlCommentEvent. The reply, copy and
    // report actions use them to target that comment.
    private String commentId;
    private String commentUid;
    private String firstCommentId;
    private String commentContent;
    private String userName;

    // Passed to JsBridge at construction. Its handleResult in onActivityResult uploads the images
    // it picked, using its uploadType.
    private PhotoPicker shareHelper;
    private Context context;
    private FragmentActivity fragmentActivity;
    // Registered with the WebView as a JavaScript interface. Its bodyStr field supplies the share
    // text and isFav is only logged here.
    public JsBridge jsBridge;
    // Consumed and cleared in onActivityResult for request code 1. It is the single-Uri
    // counterpart of the Uri[] callback held by fileChooserHelper.
    private ValueCallback<Uri> filePathCallback;
    // Holds the Uri[] callback from onShowFileChooser until onActivityResult passes it the chosen
    // files.
    private FileChooserHelper fileChooserHelper = new FileChooserHelper(this);

    private ReceiveBroadCast payReceiver;


    // The steps are ordered for initWebView. setContentView must come first so findViewById works.
    // shareHelper must exist because JsBridge receives it. context must be set because initWebView
    // calls context.getApplicationContext().
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pubblico_activity_webview);

        shareHelper = new PhotoPicker(this);

        context = this;
        fragmentActivity = this;
        activityInstance = this;

        initWebView();

        //注册广播接收器
        registerPayReceiver();
    }

    /**
     * 注册广播接收器
     */
    private void registerPayReceiver() {
        // The receiver listens only for the "pay.action.broadcast" action. It stays registered
        // until onDestroy, so payment results reach the activity even while it is paused.
        payReceiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay.action.broadcast");
        registerReceiver(payReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate must be released here, or the activity leaks.
        // EventBus registration happens in onResume, so the isRegistered check avoids
        // unregistering a subscriber that never registered.
        unregisterReceiver(payReceiver);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // EventBus delivers every HtmlEvent subclass here. Visibility changes and dialogs are posted
    // with runOnUiThread because the delivery thread is not guaranteed to be the main thread. The
    // comment branch needs actionView, which only the circle branch of initWebView looks up.
    public void onEvent(HtmlEvent event) {
        if (event instanceof HtmlCommentEvent) {
            HtmlCommentEvent commentEvent = (HtmlCommentEvent) event;
            commentId = commentEvent.getCommentId();
            commentUid = commentEvent.getCommentUid();
            firstCommentId = commentEvent.getFirstCommentId();
            commentContent = commentEvent.getCommentContent();
            userName = commentEvent.getUserName();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionView.setVisibility(View.VISIBLE);
                }
            });
        } else if (event instanceof HtmlShareEvent) {
            // 分享
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog();
                }
            });
        } else if (event instanceof HtmlFavorEvent) {
            // 收藏或取消收藏
            toggleFavorFeed();
        } else if (event instanceof HtmlDigEvent) {
            HtmlDigEvent digEvent = (HtmlDigEvent) event;
            // A pocType of "1" likes the feed itself. Any other value likes the comment named in
            // the event. Both pass the event's digType on as the like or unlike flag.
            if ("1".equals(digEvent.getPocType())) {
                // 帖子点赞
                likeFeed(digEvent.getDigType());
            } else {
                // 评论点赞
                digComment(digEvent.getCommentId(), digEvent.getDigType());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking that onResume started under the same title.
        AnalyticsTracker.endPageTracking(this.activity, title);
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        AnalyticsTracker.startPageTracking(this.activity, title);

        // onResume runs on every return to the foreground, so registration is guarded to avoid a
        // duplicate-subscriber error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // When the activity was opened by tapping a push notification, the result carries custom
        // JSON. Its "title" and "url" keys replace the current page. getString throws if a key is
        // missing, and that is caught. If only "url" is missing, title has already changed but
        // nothing reloads.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            String customeContent = click.getCustomContent();
            if (customeContent != null && customeContent.length() != 0) {
                try {
                    LogUtils.e("===values:" + customeContent);
                    JSONObject obj = new JSONObject(customeContent);
                    // 获取推送的后的标题
                    title = obj.getString("title");
                    // 获取推送后的url
                    url = obj.getString("url");
                    showTitle(title);
                    LogUtils.w("=========1010" + title);
                    // 加载显示页面
                    loadPage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @JavascriptInterface
    public void toActivity(String targ_type,String data_id) {
        // Only the target type "DNASequencing" does anything. It opens the detail screen with
        // data_id as the goodsId extra, and every other type is ignored.
        if (TextUtils.equals(targ_type,"DNASequencing")){
            Intent intent = new Intent(this, DNASequencingDetaiActivity.class);
            intent.putExtra("goodsId", data_id);
            startActivity(intent);
        }
    }

    private WebViewClient createWebViewClient() {

        return new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, String curUrl) {
                super.onPageFinished(view, curUrl);
                Log.e("11111", "===onPageFinished===" + curUrl);
                // Chooses the title bar text. When the stored title is non-empty and dataType is
                // not 1, the stored title wins. When the stored title is empty and dataType is not
                // 1, the page's own title is used. For dataType 1 the title bar is left unchanged.
                if (!StringUtils.isNotEmpty(title) || 1 == dataType) {
                    LogUtils.w("dataType===" + dataType);
                    LogUtils.w("view.getTitle()===" + view.getTitle());
                    if (1 != dataType) {
                        showTitle(view.getTitle());
                    }
                } else {
                    showTitle(title);
                }
                // Each delayed call asks the page to pass document.body.innerText to the
                // JavaScript object named yaodian. The same call repeats at 1, 5 and 10 seconds,
                // so text that renders after the first call is passed as well. Share code later
                // reads jsBridge.bodyStr.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.yaodian.show(document.body.innerText);");
                    }
                }, 1000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.yaodian.show(document.body.innerText);");
                    }
                }, 5000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.yaodian.show(document.body.innerText);");
                    }
                }, 10000);
                LogUtils.w("" + jsBridge.isFav);
                LogUtils.w("body===" + jsBridge.bodyStr);
                // Article pages get the more button, which routes to this activity's onClick.
                // Their favourite state is fetched only for a logged-in user, because the request
                // needs a user id.
                if (isArticleType()) {
                    // 显示右上角更多按钮
                    moreImageView = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
                    moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_text_more));
                    moreImageView.setVisibility(View.VISIBLE);
                    moreImageView.setOnClickListener(CommonWebActivity.this);

                    // 加载收藏状态
                    if (isLoggedIn()) {
                        refreshCollectStatus();
                    }
                }
                // Closes any pull-refresh indicator. The refresh listener set in initWebView calls
                // reload, and the indicator must end when the reloaded page finishes.
                pullToRefreshView.onRefreshComplete();

                // Configures the right-hand text button from the finished URL, and the first
                // matching branch wins. "sxp/clerk" calls the page's addClerk(). "sxp/record" asks
                // the page for a phone number and dials it. A "carte/index" URL that also contains
                // "/1?pageType" toggles the cash-task collection. Any other URL hides the button.
                if (curUrl.contains("sxp/clerk")) {
                    showRightTextButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:addClerk()");
                        }
                    });
                } else if (curUrl.contains("")) {
                    showRightTextButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:activeRule()");
                        }
                    });
                } else if (curUrl.contains("sxp/record")) {
                    showRightTextButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.evaluateJavascript("javascript:getServiceTel()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    LogUtils.e("===onReceiveValue===" + value);
                                    ActivityLauncher.dialPhone(activity, value);
                                }
                            });
                        }
                    });
                } else if (curUrl.contains("carte/index") && curUrl.contains("/1?pageType")) {
                    // The task comes from the serializable "CashTask" extra. Its isCollect value
                    // picks the button label, and the final reference is captured for collectTask.
                    CashTaskEntity.CashTask cashTask = (CashTaskEntity.CashTask) getIntent().getSerializableExtra("CashTask");
                    String text = cashTask.isCollect.equals("0") ? "" : "";
                    showRightTextButton(text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            collectTask(cashTask);
                        }
                    });
                } else {
                    TextView tvTitleBarRight = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
                    tvTitleBarRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String curUrl, Bitmap favicon) {
                super.onPageStarted(view, curUrl, favicon);
                LogUtils.e("===onPageStarted===" + curUrl);
                // Refreshes the title as soon as navigation begins, before onReceivedTitle or
                // onPageFinished set the final text.
                showTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String curUrl) {
                LogUtils.e("===shouldOverrideUrlLoading===" + curUrl);
                if (curUrl.startsWith("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(curUrl));
                    startActivity(intent);
                    return true;
                }
                if ("http://defaulturl/?type=1".equals(curUrl)) {
                    shareToWechat();
                    return true;
                }
                if ("http://defaulturl/?type=2".equals(curUrl)) {
                    shareToMoments();
                    return true;
                }
                if ("http://defaulturl/?type=3".equals(curUrl)) {
                    showShareDialog();
                    return true;
                }

                if (curUrl.toLowerCase().endsWith(".png") || curUrl.toLowerCase().endsWith(".jpg") || curUrl.toLowerCase().endsWith(".jpeg")) {
                    return true;
                }
                if (curUrl.toLowerCase().startsWith("")) {
                    LogUtils.e("" + curUrl);
                    final String message = curUrl.replace("", "");
                    if (TextUtils.isEmpty(message)) {
                        return true;
                    }
                    showAlertDialog(message);
                    return true;
                }

                // This one page opens in a separate web screen without the share option, rather
                // than in this WebView.
                if (curUrl.equals("http://phone.app.example/ydzx/business/apppage/index_app/med_page_image.html")) {
                    ActivityLauncher.openWebNoShare(context, "", curUrl);
                    return true;
                }
                if (!TextUtils.isEmpty(userId) && isOwnPageUrl(curUrl)) {
                    if (!curUrl.contains("?")) {
                        curUrl += "?&uuid=" + userId;
                    } else if (!curUrl.contains("&uid=")) {
                        curUrl += "&uuid=" + userId;
                    }
                    webView.loadUrl(curUrl);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, curUrl);
            }

        };

    }

    private void initWebView() {
        // The back arrow goes through onBackPressed, so it steps back through WebView history. The
        // close text finishes the activity at once.
        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeView = (TextView)findViewById(R.id.tv_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefreshView = (PullToRefreshWebView) findViewById(R.id.web_view);
        webView = pullToRefreshView.getRefreshableView();
        // Pull gestures are disabled, although the refresh listener is still attached further
        // down.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        WebSettings ws = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets an https page load some http
            // sub-resources, such as images, instead of blocking them all.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ws.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network. DOM storage, the database and the
        // application cache are still enabled for the page's own scripts.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        ws.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache kept in the app's cache
        // directory.
        ws.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath();
        ws.setAppCachePath(appCacheDir);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setLoadsImagesAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setHorizontalScrollbarOverlay(true);

        // The clients and the JavaScript interface must be installed before loadPage runs at the
        // end of this method, or the first page would load without them.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new CommonWebChromeClient());
        jsBridge = new JsBridge(this, shareHelper);
        webView.addJavascriptInterface(jsBridge, "");
        // Downloads are not saved by the app. The URL goes to an ACTION_VIEW intent so that
        // another installed app handles it.
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress);

        Intent intent = getIntent();

        // DeepLinkDispatch marks launches from the @DeepLink patterns with the "is_deep_link_flag"
        // extra. It also puts each path placeholder, such as orderSn or url, and the full
        // "deep_link_uri" into the extras.
        boolean isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLinkFlag) {
            Bundle extras = intent.getExtras();
            try {
                // An orderSn link builds the signed express-trace URL. Otherwise the url
                // placeholder is URL-decoded as UTF-8 and kept only when isOwnPageUrl accepts it.
                // Any other host is replaced by a fixed literal.
                String orderSn = extras.getString("orderSn");
                if (!TextUtils.isEmpty(orderSn)) {
                    title = "";
                    url = ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl, orderSn);
                } else {
                    String deepLinkUrl = URLDecoder.decode(extras.getString("url"), "UTF-8");
                    url = isOwnPageUrl(deepLinkUrl) ? deepLinkUrl : "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String deepLinkUri = intent.getStringExtra("deep_link_uri");
            // Quick-find links add a search icon to the title bar that opens MultiSearchActivity.
            if (deepLinkUri.startsWith("zhangyao://links.example/quickfind/")){
                showRightMoreImage(R.drawable.icon_store_search, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MultiSearchActivity.class);
                        startActivity(intent);
                    }
                });
            }
        } else if (intent != null) {
            intent.getStringExtra("channel");
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            shareIconUrl = intent.getStringExtra("iconUrl");
            LogUtils.w("shareIcon========1" + shareIconUrl);
            isShare = intent.getStringExtra("isShare");
            shareText = intent.getStringExtra("text");
            String str_type = intent.getStringExtra("type");
            String str_dataId = intent.getStringExtra("dataId");
            String str_dataType = intent.getStringExtra("dataType");
            if (!TextUtils.isEmpty(str_type)) {
                Integer.parseInt(str_type.trim());
            }
            // The ids are trimmed before parsing, so " 10 " gives 10, the circle type. A
            // non-numeric value throws NumberFormatException and ends onCreate with an exception.
            dataId = TextUtils.isEmpty(str_dataId) ? -1L : Long.parseLong(str_dataId.trim());
            dataType = TextUtils.isEmpty(str_dataType) ? 0 : Integer.parseInt(str_dataType.trim());
            iconUrl = intent.getStringExtra("iconUrl");
            intent.getStringExtra("text");
            feedId = intent.getStringExtra("feed_id");
            username = intent.getStringExtra("username");
            feedUid = intent.getStringExtra("feed_uid");
            feedTitle = intent.getStringExtra("feed_title");
            // Every type except 1 shows the intent title at once. Type 1 instead loads the
            // favourite state, but only for a logged-in user.
            if (1 != dataType) {
                showTitle(title);
            } else {
                if (isLoggedIn()) {
                    refreshCollectStatus();
                }
            }
            LogUtils.d(url + "");
        }

        // When offline, the method returns early, so circle setup, the share button and the
        // refresh listener are skipped. The retry button checks the network again and calls only
        // loadPage.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        return;
                    }
                    hideLoading();
                    loadPage();
                }
            });
            return;
        }

        // Circle pages (dataType 10) look up the compose panel (releaseCommentView) and the
        // comment action sheet (actionView). Both panels start hidden and are shown by say-same
        // taps and comment events.
        if (isCircleType()) {
            AnalyticsTracker.onEventNoop(context, "", feedTitle);
            //展示分享按钮
            moreImageView = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
            saySameView = findViewById(R.id.say_same_view);
            releaseCommentView = findViewById(R.id.cpd_release_comment_view);
            releaseCommentBlackView = findViewById(R.id.cpd_release_comment_black_view);
            cancelCommentText = (TextView) findViewById(R.id.cpd_cancel_comment_txt);
            releaseCommentText = (TextView) findViewById(R.id.cpd_release_comment_txt);
            commentCountText = (TextView) findViewById(R.id.cpd_release_comment_num_txt);
            commentEdit = (EditText) findViewById(R.id.cpd_release_comment_content);

            actionView = findViewById(R.id.cpd_action_view);
            actionBlackView = findViewById(R.id.cpd_action_black_view);
            replyText = (TextView) findViewById(R.id.cpd_action_replay_txt);
            copyText = (TextView) findViewById(R.id.cpd_action_copy_txt);
            reportText = (TextView) findViewById(R.id.cpd_action_report_txt);
            cancelText = (TextView) findViewById(R.id.cpd_action_cancel_txt);

            // Keeps the "n/200" counter below the compose box in step with the typed text.
            commentEdit.addTextChangedListener(commentTextWatcher);

            saySameView.setVisibility(View.VISIBLE);
            actionBlackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionView.setVisibility(View.GONE);
                }
            });

            cancelText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionView.setVisibility(View.GONE);
                }
            });
            // Reply closes the action sheet and opens the compose box. The hint is built from the
            // author name of the last tapped comment, and replyMode is set so that release sends a
            // reply.
            replyText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionView.setVisibility(View.GONE);
                    releaseCommentView.setVisibility(View.VISIBLE);
                    commentEdit.setHint("" + userName);
                    //修改回复模式
                    replyMode = "";
                }
            });
            // Report reuses the compose box for the report reason. The replyMode set here makes
            // release send a report instead of a comment.
            reportText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionView.setVisibility(View.GONE);
                    releaseCommentView.setVisibility(View.VISIBLE);
                    commentEdit.setHint("");
                    //修改回复模式
                    replyMode = "";
                }
            });
            // Copies the last tapped comment's text to the clipboard under the label "Label".
            copyText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionView.setVisibility(View.GONE);
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", commentContent);
                    clipboard.setPrimaryClip(clip);
                }
            });
            // Commenting on the feed needs a login. When logged out, the login flow starts with
            // empty callbacks, so the user must tap again after logging in.
            saySameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoggedIn()) {
                        LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                            @Override
                            public void onLoginSuccess() {

                            }

                            @Override
                            public void onLoginCancel() {

                            }
                        });
                    } else {
                        releaseCommentView.setVisibility(View.VISIBLE);
                        commentEdit.setHint("" + username);
                        //修改回复模式
                        replyMode = "";
                    }
                }
            });
            releaseCommentBlackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseCommentView.setVisibility(View.GONE);
                }
            });
            cancelCommentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseCommentView.setVisibility(View.GONE);
                }
            });
            // The release listener picks one request by comparing replyMode with each branch's
            // mode literal in order; the first match wins. Branches send, in order, a new feed
            // comment, a reply to a comment, a comment report (type "2") and a feed report (type
            // "1"). Empty text shows a toast and returns with the panel still open. Otherwise the
            // panel closes and the keyboard is toggled.
            releaseCommentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(replyMode)) {
                        if (StringUtils.isNotEmpty(commentEdit.getText().toString())) {
                            postFeedComment();
                        } else {
                            ToastUtils.show("");
                            return;
                        }
                        releaseCommentView.setVisibility(View.GONE);
                    } else if ("".equals(replyMode)) {
                        if (StringUtils.isNotEmpty(commentEdit.getText().toString())) {
                            replyComment();
                        } else {
                            ToastUtils.show("");
                            return;
                        }
                        releaseCommentView.setVisibility(View.GONE);
                    } else if ("".equals(replyMode)) {
                        if (StringUtils.isNotEmpty(commentEdit.getText().toString())) {
                            submitComment("2", commentId, commentUid);
                        } else {
                            ToastUtils.show("");
                            return;
                        }
                        releaseCommentView.setVisibility(View.GONE);
                    } else if ("".equals(replyMode)) {
                        if (StringUtils.isNotEmpty(commentEdit.getText().toString())) {
                            submitComment("1", feedId, feedUid);
                        } else {
                            ToastUtils.show("");
                            return;
                        }
                        releaseCommentView.setVisibility(View.GONE);
                    } else {
                        releaseCommentView.setVisibility(View.GONE);
                    }
                    toggleKeyboard();
                }
            });

            // For circle pages, onClick takes neither the article branch nor the product branch. A
            // tap therefore shares, as a business card when the url contains "carte/index", and
            // otherwise through shareArticle.
            moreImageView.setVisibility(View.VISIBLE);
            moreImageView.setOnClickListener(this);
            // 加载收藏状态
            if (isLoggedIn()) {
                refreshCollectStatus();
            }
        }

        // Shows a share icon on other pages whose "isShare" extra is "1". On circle pages this
        // replaces the icon set just above with the share icon.
        if (!isProductType() && !isArticleType() && "1".equals(isShare)) {
            //展示分享按钮
            moreImageView = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
            moreImageView.setVisibility(View.VISIBLE);
            moreImageView.setOnClickListener(this);
            moreImageView.setImageResource(R.drawable.icon_nav_share);
        }

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                webView.reload();
            }
        });

        // Runs last so the settings, clients and the url taken from the intent are all in place
        // before the first load.
        loadPage();
    }

    private static boolean isOwnPageUrl(String pageUrl) {
        return pageUrl != null
                && (pageUrl.startsWith("http://phone.app.example/") || pageUrl.startsWith("https://phone.app.example/"));
    }

    private boolean isCircleType() {
        // dataType comes from the "dataType" extra, so these three checks depend only on that
        // launch value.
        return dataType == 10;
    }

    private boolean isArticleType() {
        return dataType == 1;
    }

    private boolean isProductType() {
        return dataType == 2;
    }

    public class CommonWebChromeClient extends WebChromeClient {

        /**
         * Handles window.open by passing this same WebView back through the transport, so the new
         * window's content loads in place rather than in a new view.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String arg0, GeolocationPermissions.Callback arg1) {
            // Grants location only when the origin's host is exactly "phone.app.example". The last
            // argument, retain false, means the decision is not remembered, so the next request
            // asks again.
            arg1.invoke(arg0, "phone.app.example".equals(Uri.parse(arg0).getHost()), false);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Replaces the system alert with a one-button ConfirmDialog. The page's script stays
            // blocked until result.confirm() runs on the positive tap. Returning true tells the
            // WebView the alert was handled.
            ConfirmDialog confirmDialog = new ConfirmDialog(CommonWebActivity.this);
            confirmDialog.setMessage((CharSequence) message);
            confirmDialog.hideNegativeButton();
            confirmDialog.setPositiveText("");
            confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    result.confirm();
                    dialogInterface.dismiss();
                }
            });
            if (!((CommonWebActivity) context).isFinishing()) {
                confirmDialog.show();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // While loading, the WebView is hidden and the bar shows the percentage. At 100 the
            // bar hides and the WebView reappears 200 ms later.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                    }
                }, 200);
            } else {
                webView.setVisibility(View.GONE);
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);

                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // When there is back history, the page's own title is shown. On the first page a
            // non-empty stored title takes precedence. In every case dataType 1 leaves the title
            // alone.
            if (view.canGoBack()) {
                if (1 != dataType) {
                    showTitle(view.getTitle());
                    LogUtils.w("=========99" + view.getTitle());
                }
            } else if (StringUtils.isNotEmpty(CommonWebActivity.this.title) && 1 != dataType) {
                showTitle(CommonWebActivity.this.title);
            } else {
                if (1 != dataType) {
                    showTitle(view.getTitle());
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The Uri[] callback is stored before asking for permissions. If the permissions are
            // granted, the chooser's result returns through onActivityResult to fileChooserHelper.
            // Returning true commits the app to answering that callback.
            fileChooserHelper.setUploadMessageAboveL(filePathCallback);
            requestCameraPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    fileChooserHelper.launchImageChooser();
                }
            });
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to fileChooserHelper and, at the end, to shareHelper. The numbered
        // request codes are handled in between: 32 after a successful result reloads the page with
        // a fresh user id, 1 answers the single-Uri callback, and 1001 retries the favourite
        // toggle after a login.
        super.onActivityResult(requestCode, resultCode, data);

        fileChooserHelper.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            LogUtils.w("");
            getUserId2();
            webView.reload();
        }
        if (requestCode == 1) {
            if (null == filePathCallback) return;

            // A cancelled pick or a missing intent gives null, which still answers the pending
            // callback, so the page is not left waiting.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            getUserId2();
            // Repeats the favourite action the user tried before logging in, choosing the toggle
            // by dataType.
            if (isArticleType()) {
                toggleCollectOnServer();
            } else if (isProductType()) {
                toggleSymptomCollect();
            } else if (isCircleType()) {
                toggleFavorFeed();
            }
        }

        shareHelper.handleResult(requestCode, resultCode, data, new PhotoPicker.CropCallback() {
            @Override
            public void onResult(final ArrayList<String> paths) {

                final List<String> results = new ArrayList<>();
                ProgressDialogUtils.showLoading(activity, "", false);
                for (int i = 0; i < paths.size(); i++) {
                    LogUtils.e("haha==" + paths.get(i).replace("file://", ""));
                    // The temp file name combines a timestamp with a random int, so files
                    // compressed in the same loop pass get different names.
                    File compressedFile = ImageCompressor.compress(paths.get(i).replace("file://", ""), StorageUtils.getTempCacheDir() + DateUtils2.nowFileStamp() + new Random().nextInt() + ".jpg", 1080);
                    RequestParams rp = new RequestParams();
                    rp.put("type", shareHelper.uploadType);
                    HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), compressedFile, rp, new HttpCallback() {

                        @Override
                        public void onSuccess(String response) {
                            if (JsonResponseParser.isOk(response)) {
                                BusinessPic pic = JsonResponseParser.parse(response, BusinessPic.class);
                                if (pic != null) {
                                    results.add(pic.imgUrl);
                                    if (results.size() == paths.size()) {
                                        ProgressDialogUtils.dismissLoading();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception error) {
                            ProgressDialogUtils.dismissLoading();
                            ToastUtils.show("");
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // A sticky post is kept by EventBus, so a screen that registers after this one closes
        // still receives the refresh flag.
        EventBus.getDefault().postSticky(new CircleRefreshPostEvent(false));
        LogUtils.e("getUrl = " + webView.getUrl());
        LogUtils.e("getOriginalUrl = " + webView.getOriginalUrl());
        LogUtils.e("mWebView.canGoBack() = " + webView.canGoBack());
        // With history, a page whose URL contains "sxp/select" closes the whole activity instead
        // of stepping back. Otherwise the WebView goes back, and the close button hides once no
        // history remains.
        if (webView != null && webView.canGoBack()) {
            if (webView.getUrl().contains("sxp/select")){
                finish();
            }else {
                webView.goBack();
                if (!webView.canGoBack()) {
                    closeView.setVisibility(View.GONE);
                }
            }
        } else {
            finish();
        }
    }


    private void showShareDialog() {
        reportShareEvent();
        ShareManager shareManager = new ShareManager(this, activity);
        shareManager.setShareInfoWithFlag(title, jsBridge.bodyStr, title + "" + url + "&pageType=1|" + "\u4e0b\u8f7d\u638c\u4e0a\u836f\u5e97APP\u67e5\u770b\u66f4\u591a\u5065\u5eb7\u4fe1\u606f"+ApiUrls.appPreviewUrl, iconUrl, url + "&pageType=1", 5);
    }

    private void shareArticle() {
        // Uses only values from the launch intent (title, text, iconUrl and the stored url) with
        // flag 0. The page body text is not used here.
        ShareManager shareManager = new ShareManager(this, activity);
        shareManager.setShareInfoWithFlag(title, shareText, shareText, shareIconUrl, url, 0);
    }

    private void showAlertDialog(final String message) {
        // Only one alert lives in the shared dialog field, so an open one is dismissed before it
        // is replaced. The positive button dials the message as a phone number.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(CommonWebActivity.this);
        dialog.setMessage((CharSequence) message);
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!StringUtils.isEmpty(message)) {
                    ActivityLauncher.dialPhone(context, message);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private ConfirmDialog dialog;

    /**
     * 获取收藏状态
     */
    private void loadCollectStatus() {
        // The local url shadows the page url field. Article favourite state is queried with dataId
        // and then the user id. collected is set only when the response parses, and a failure
        // leaves it unchanged.
        String url = ApiUrls.buildSignedUrl(ApiUrls.articleIsFavUrl, String.valueOf(dataId), getUserId2());
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isOk(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONObject jsonObject = JsonResponseParser.getData(obj);
                        JSONObject jdata = jsonObject.optJSONObject("");
                        String data = jdata.optString("");
                        collected = "".equals(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 文章类型时刷新收藏状态
     */
    private void refreshCollectStatus() {
        // Only article pages query the favourite state, so other types keep collected as false
        // until a toggle succeeds.
        if (isArticleType()) {
            loadCollectStatus();
        }
    }

    private void toggleSymptomCollect() {
        // 是否登陆?执行收藏/取消操作:拉起登陆,登陆成功后执行收藏/取消操作
        if (!isLoggedIn()) {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {

                    getUserId2();
                    if (isArticleType()) {
                        toggleCollectOnServer();
                    } else if (isProductType()) {
                        toggleSymptomCollect();
                    } else if (isCircleType()) {
                        toggleFavorFeed();
                    }
                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }

        // collected picks the cancel request or the add request for the "symptom" category. Only a
        // successful response flips the flag and swaps the more icon. The loading dialog is
        // dismissed on every outcome.
        ProgressDialogUtils.showLoading(this);
        // 取消收藏则删除,收藏再保存
        if (collected) {

            FavoriteApi.cancelCollectNews(String.valueOf(dataId), "symptom", getUserId2(), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isOk(response)) {
                        collected = false;
                        moreImageView.setImageResource(R.drawable.icon_nav_collecte);
                        ToastUtils.show("");
                    } else {
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                    }
                    ProgressDialogUtils.dismissLoading();
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.show("");
                    ProgressDialogUtils.dismissLoading();
                }
            });
        } else {
            FavoriteApi.collectNews(String.valueOf(dataId), "symptom", getUserId2(), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isOk(response)) {
                        collected = true;
                        moreImageView.setImageResource(R.drawable.icon_collecte_active);
                        ToastUtils.show("");
                    } else {
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                    }
                    ProgressDialogUtils.dismissLoading();
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.show("");
                    ProgressDialogUtils.dismissLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more icon is handled. Article pages open the favourite/share menu and product
        // pages toggle the favourite. A url containing "carte/index" shares a business card with
        // every "android" removed, so "...&os=android" becomes "...&os=". Anything else goes to
        // shareArticle.
        if (v.getId() == R.id.pubblico_layout_right_img_more) {
            // 点更多:分享或收藏
            if (isArticleType()) {
                showMoreMenu();

            } else if (isProductType()) {
                toggleSymptomCollect();
            } else if (url.contains("carte/index")) {
                String cardUrl = url.replace("android", "");
                // 分享名片
                ShareManager manager = new ShareManager(this, activity);
                manager.showBusinessCardDialog(title, shareText, shareIconUrl, cardUrl);
            } else {
                shareArticle();
            }
        }
    }

    private void showMoreMenu() {
        // The menu is rebuilt on each tap, so its first icon reflects the current collected value.
        // Position 0 toggles the favourite and position 1 shares.
        int[] moreIcons;
        String[] labels;
        if (collected) {
            moreIcons = new int[]{R.drawable.icon_collecte_active, R.drawable.icon_nav_share};
            labels = new String[]{"", ""};
        } else {
            moreIcons = new int[]{R.drawable.icon_nav_collecte, R.drawable.icon_nav_share};
            labels = new String[]{"", ""};
        }
        actionPopup = new ActionMenu(this, moreImageView, moreIcons, labels);
        actionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 1) {
                    showShareDialog();
                } else if (position == 0) {
                    toggleCollectOnServer();
                }
                actionPopup.dismiss();
            }
        });
        actionPopup.show();
    }

    /**
     * 上报收藏/取消
     */
    private void toggleCollectOnServer() {
        // 是否登陆?执行收藏/取消操作:拉起登陆,登陆成功后执行收藏/取消操作
        if (!isLoggedIn()) {
            // Needs a login first. After logging in, the listener repeats the action chosen by
            // dataType, which for article pages is this method.
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {

                    getUserId2();
                    if (isArticleType()) {
                        toggleCollectOnServer();
                    } else if (isProductType()) {
                        toggleSymptomCollect();
                    } else if (isCircleType()) {
                        toggleFavorFeed();
                    }
                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }

        // The article endpoints take the user id before dataId, which is the reverse of the order
        // used by loadCollectStatus. Only a successful response flips collected. Only a
        // cancellation is also sent to analytics.
        ProgressDialogUtils.showLoading(this);
        // 取消收藏则删除,收藏再保存
        if (collected) {
            String url = ApiUrls.buildSignedUrl(ApiUrls.cancelFavorArticleUrl, getUserId2(), String.valueOf(dataId));
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isOk(response)) {
                        collected = false;
                        ToastUtils.show("");
                        AnalyticsTracker.onEventNoop(activity, "", title);
                    } else {
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                    }
                    ProgressDialogUtils.dismissLoading();
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.showRes(R.string.network_error);
                    ProgressDialogUtils.dismissLoading();
                }
            });
        } else {
            String url = ApiUrls.buildSignedUrl(ApiUrls.favorArticleUrl, getUserId2(), String.valueOf(dataId));
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isOk(response)) {
                        collected = true;
                        ToastUtils.show("");
                    } else {
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                    }
                    ProgressDialogUtils.dismissLoading();
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.showRes(R.string.network_error);
                    ProgressDialogUtils.dismissLoading();
                }
            });
        }

    }

    /**
     * 订单支付结果上报
     */
    public void sendPayResult(String orderSn, String paytype) {
        // A response code of "22" opens the payment success screen and closes this one. Any other
        // code only shows a toast. A network error also opens the success screen.
        ProgressDialogUtils.showLoading(context, "");
        final String url = ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, orderSn, paytype);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                if ("22".equals(code)) {
                    activity.startActivity(new Intent(activity, JZTPaySuccessActivity.class));
                    activity.finish();
                } else {
                    ToastUtils.showLong("");
                }
            }

            @Override
            public void onError(Exception arg0) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.w("");
                activity.startActivity(new Intent(activity, JZTPaySuccessActivity.class));
                activity.finish();
            }
        });
    }

    // Sends a like or unlike for the current feed. pocType is both the request flag and the toast
    // selector ("1" gives the like toast). Code "0" reruns the page's quanzi.feedDetail() so the
    // like counts refresh, and code "8" has its own toast.
    public void likeFeed(final String pocType) {
        ProgressDialogUtils.showLoading(context);
        String feedUrl = ApiUrls.buildSignedUrl(ApiUrls.diggFeedUrl, userId, feedUid, feedId, pocType);
        LogUtils.e("url==" + feedUrl);
        HttpClient2.get2(feedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                if (code.equals("0")) {
                    //刷新点赞样式
                    webView.loadUrl("javascript:quanzi.feedDetail();");
                    if ("1".equals(pocType)) {
                        ToastUtils.show("");
                    } else {
                        ToastUtils.show("\u53d6\u6d88\u70b9\u8d5e\u6210\u529f");
                    }
                } else if (code.equals("8")) {
                    ToastUtils.show("\u8be5\u5e16\u5b50\u5df2\u88ab\u5220\u9664");
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception error) {

                ToastUtils.show("");
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    // Does the same as likeFeed, but for one comment, adding commentId to the request.
    public void digComment(String commentId, final String pocType) {
        ProgressDialogUtils.showLoading(context);
        String feedUrl = ApiUrls.buildSignedUrl(ApiUrls.diggFeedCommentUrl, userId, feedUid, feedId, commentId, pocType);
        LogUtils.e("url==" + feedUrl);
        HttpClient2.get2(feedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                if (code.equals("0")) {
                    //刷新点赞样式
                    webView.loadUrl("javascript:quanzi.feedDetail();");
                    if ("1".equals(pocType)) {
                        ToastUtils.show("");
                    } else {
                        ToastUtils.show("\u53d6\u6d88\u70b9\u8d5e\u6210\u529f");
                    }
                } else if (code.equals("8")) {
                    ToastUtils.show("\u8be5\u5e16\u5b50\u5df2\u88ab\u5220\u9664");
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception error) {

                ToastUtils.show("");
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    public void toggleKeyboard() {
        // toggleSoftInput flips the keyboard's current state. After a release tap the keyboard is
        // normally open, so this hides it, and HIDE_NOT_ALWAYS allows the hide.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Uses the cached userId field, while the article and symptom toggles call getUserId2. The
    // favourite state is "1" to add and "2" to cancel. A success flips collected and reruns
    // quanzi.feedDetail() so the page redraws its favourite style.
    public void toggleFavorFeed() {
        if (!isLoggedIn()) {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {

                    getUserId2();
                    if (isArticleType()) {
                        toggleCollectOnServer();
                    } else if (isProductType()) {
                        toggleSymptomCollect();
                    } else if (isCircleType()) {
                        toggleFavorFeed();
                    }
                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }

        ProgressDialogUtils.showLoading(this);
        String feedUrl;
        // 取消收藏则删除,收藏再保存
        if (collected) {
            //取消收藏
            feedUrl = ApiUrls.buildSignedUrl(ApiUrls.favoriteFeedUrl, userId, feedId, "2");
            LogUtils.e("url===" + feedUrl);
            HttpClient2.get2(feedUrl, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isOk(response)) {
                        collected = false;
                        ToastUtils.show("");
                        //刷新收藏样式
                        webView.loadUrl("javascript:quanzi.feedDetail();");
                    } else {
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                    }
                    ProgressDialogUtils.dismissLoading();
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.show("");
                    ProgressDialogUtils.dismissLoading();
                }
            });
        } else {
            //收藏
            feedUrl = ApiUrls.buildSignedUrl(ApiUrls.favoriteFeedUrl, userId, feedId, "1");
            LogUtils.e("url===" + feedUrl);
            HttpClient2.get2(feedUrl, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isOk(response)) {
                        collected = true;
                        ToastUtils.show("");
                        //刷新收藏样式
                        webView.loadUrl("javascript:quanzi.feedDetail();");

                    } else {
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                    }
                    ProgressDialogUtils.dismissLoading();
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.show("");
                    ProgressDialogUtils.dismissLoading();
                }
            });
        }

    }

    public void replyComment() {
        // The text check repeats the release listener's check, so direct callers are guarded too.
        // The request names the feed, the target comment and its author, the replying user and the
        // root comment.
        String comment = commentEdit.getText().toString();
        if (!StringUtils.isNotEmpty(comment)) {
            ToastUtils.show("");
            return;
        }
        ProgressDialogUtils.showLoading(context);
        String feedUrl = ApiUrls.buildSignedUrl(ApiUrls.replyCommentUrl, feedUid, commentId, commentUid, userId, comment, firstCommentId, feedId);
        LogUtils.e("url===" + feedUrl);
        HttpClient2.get2(feedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                // On success the page reloads its details and the compose text is cleared. Codes
                // "8" and "11" have their own toasts, and any other code gets a generic toast.
                if (code.equals("0")) {
                    //刷新评论内容
                    webView.loadUrl("javascript:quanzi.feedDetail();");
                    ToastUtils.show("");
                    commentEdit.setText("");
                } else if (code.equals("8")) {
                    ToastUtils.show("\u8be5\u5e16\u5b50\u5df2\u7ecf\u88ab\u5220\u9664");
                } else if (code.equals("11")) {
                    ToastUtils.show("\u60a8\u5df2\u88ab\u9650\u5236\u8ddf\u5e16");
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    public void postFeedComment() {
        // Posts a new top-level comment on the feed.
        String content = commentEdit.getText().toString();
        if (!StringUtils.isNotEmpty(content)) {

            ToastUtils.show("");
            return;
        }
        ProgressDialogUtils.showLoading(context);
        String feedUrl = ApiUrls.buildSignedUrl(ApiUrls.groupCommentFeedUrl, userId, feedUid, feedId, content);
        LogUtils.e("url===" + feedUrl);
        HttpClient2.get2(feedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                // Besides reloading the page and clearing the text, success posts a non-sticky
                // CircleRefreshPostEvent for screens that list posts. Codes "8" and "9" have their
                // own toasts.
                if (code.equals("0")) {
                    //刷新评论内容
                    webView.loadUrl("javascript:quanzi.feedDetail();");
                    ToastUtils.show("");
                    commentEdit.setText("");
                    EventBus.getDefault().post(new CircleRefreshPostEvent(false));
                } else if (code.equals("8")) {
                    ToastUtils.show("\u8be5\u5e16\u5b50\u5df2\u7ecf\u88ab\u5220\u9664");
                } else if (code.equals("9")) {
                    ToastUtils.show("\u60a8\u5df2\u88ab\u9650\u5236\u8ddf\u5e16");
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    public void shareToWechat() {
        // Reports the share, then needs the WeChat package "com.tencent.mm" installed and a
        // network connection. The message text is the page body from jsBridge.bodyStr. With no
        // icon URL, a default picture in the cache root is attached instead.
        reportShareEvent();
        if (!isAppInstalled(context, "com.tencent.mm")) {
            ToastUtils.show("");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show("");
            return;
        }
        ShareSDK.initSDK(context);
        ShareParams shareParams = new ShareParams();
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title);
        }
        if (!TextUtils.isEmpty(jsBridge.bodyStr)) {
            shareParams.setText(jsBridge.bodyStr);
        }
        LogUtils.w("setImageUrl====" + shareIconUrl);
        if (!TextUtils.isEmpty(shareIconUrl)) {
            shareParams.setImageUrl(shareIconUrl);
        } else {
            shareParams.setImagePath(StorageUtils.getCacheRoot() + "shareDefaultPic.png");
        }
        if (!TextUtils.isEmpty(url)) {
            shareParams.setUrl(url);
        }
        shareParams.setPlatform(Wechat.NAME);

        shareParams.show(context);
    }

    public void shareToMoments() {
        // Same checks as shareToWechat, but the text is the title rather than the page body, and
        // the platform is Moments.
        reportShareEvent();
        if (!isAppInstalled(context, "com.tencent.mm")) {
            ToastUtils.show("");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show("");
            return;
        }
        ShareSDK.initSDK(context);
        ShareParams shareParams = new ShareParams();
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title);
        }
        if (!TextUtils.isEmpty(title)) {
            shareParams.setText(title);
        }
        if (!TextUtils.isEmpty(shareIconUrl)) {
            shareParams.setImageUrl(shareIconUrl);
        } else {
            shareParams.setImagePath(StorageUtils.getCacheRoot() + "shareDefaultPic.png");
        }
        if (!TextUtils.isEmpty(url)) {
            shareParams.setUrl(url);
        }
        shareParams.setPlatform(WechatMoments.NAME);
        shareParams.show(context);
    }

    private void reportShareEvent() {
        // 上报文章分享
        String url = ApiUrls.buildSignedUrl(ApiUrls.shareArticleJifenUpUrl, getUserId2());
        HttpClient2.get2(url, null);
    }


    // Shows the trimmed length over 200, so "  hi " displays "2/200". The watcher only displays
    // the count and does not limit input.
    private TextWatcher commentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = commentEdit.getText().toString().trim().length();
            commentCountText.setText(length + "/200");
        }
    };

    private void showBecomeCertifiedDialog() {
        // The positive button closes the dialog and opens role selection, where the user can
        // become certified.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) "\u8bf7\u5148\u6210\u4e3a\u8ba4\u8bc1\u7528\u6237\u540e\u518d\u6536\u5f55\u6587\u7ae0");
        dialog.setPositiveText("");
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(context, SelectRoleActivity.class));
            }
        });
        dialog.show();
    }

    private void collectTask(final CashTaskEntity.CashTask data) {

        // A stored user type of "0" gets the certification dialog and no request. The new status
        // is "2" when isCollect is "1" and "1" otherwise.
        String userType = PrefsUtils.getString2("pref_usertype");
        if ("0".equals(userType)) {
            showBecomeCertifiedDialog();
            return;
        }

        String thisStatus = "1".equals(data.isCollect) ? "2" : "1";
        final String url = ApiUrls.buildSignedUrl(ApiUrls.collectTaskUrl, getUserId2(),
                data.taskId, thisStatus);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    // The branch follows the status before the request. A task that was collected
                    // shows a toast, and a newly collected one offers the business-card screen.
                    case "0": // 设置收藏成功
                        if ("1".equals(data.isCollect)) {

                            ToastUtils.show("");
                        } else {
                            showCollectSuccessDialog();
                        }
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                error.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    private void showCollectSuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The positive button opens MyBusinessCardActivity. The negative button only has a label
        // set.
        dialog.setMessage((CharSequence) "\u6587\u7ae0\u6536\u5f55\u6210\u529f\u5566!\u8981\u53bb\u6211\u7684\u540d\u7247\u4e2d\u5fc3\u5206\u4eab\u60a8\u7684\u5185\u5bb9\u5417?");

        dialog.setPositiveText("");
        dialog.setNegativeText("");
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                navigateTo(MyBusinessCardActivity.class);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // The parameters shadow the feedId and feedUid fields. The release listener passes "1" with
    // the feed's ids to report a feed, or "2" with the tapped comment's ids to report a comment.
    // The text box supplies the reason.
    public void submitComment(final String pocType, final String feedId, final String feedUid) {
        String describe = commentEdit.getText().toString();
        if (!StringUtils.isNotEmpty(describe)) {
            ToastUtils.show("");
            return;
        }
        ProgressDialogUtils.showLoading(context);
        String feedUrl = ApiUrls.buildSignedUrl(ApiUrls.denounceFeedUrl, userId, pocType, feedId, feedUid, describe);
        LogUtils.e("url===" + feedUrl);
        HttpClient2.get2(feedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    ToastUtils.show("");
                    commentEdit.setText("");
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    private void checkNetwork() {
        // 检查网络状态
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }
    }

    private void loadPage() {
        // An empty url shows the no-data view and loads nothing.
        if (TextUtils.isEmpty(url)) {
            showNoData();
            return;
        }
        if (url.startsWith("http://phone.app.example/") || url.startsWith("https://phone.app.example/")) {
            if (!url.contains("?")) {
                url += "?&pageType=0";
            } else {
                url += "&pageType=0";
            }
            if (!TextUtils.isEmpty(userId)) {
                if (!url.contains("?")) {
                    url += "?&uuid=" + userId;
                } else if (!url.contains("&uid=")) {
                    url += "&uuid=" + userId;
                }
            }
            if (!url.contains("?")) {
                url += "?&os=android";
            } else {
                url += "&os=android";
            }
        }
        webView.loadUrl(url);
        LogUtils.w("weburl====" + url);
        checkNetwork();
    }

    public boolean isAppInstalled(Context context, String uri) {
        // The lookup throws NameNotFoundException for a package that is not installed, which gives
        // false. Any package that resolves gives true.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /********************fileUpload*******************************************************/

    public interface PermissionCallback {
        /**
         * Called only after all the requested permissions are granted.
         */
        void onGranted();
    }

    @SuppressLint("CheckResult")
    public void requestCameraPermission(final PermissionCallback permissionCallback) {
        // RxPermissions emits one Boolean for the combined request, which is true only when
        // camera, write-storage and read-storage are all granted. Exceptions thrown by the
        // callback are caught and printed, so they do not reach the Rx error path.
        new RxPermissions(fragmentActivity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Throwable {
                        if (granted) {
                            try {
                                if (permissionCallback != null) {
                                    permissionCallback.onGranted();
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } else {
                            //拒绝权限请求
                            ToastUtils.show("");
                        }
                    }
                });
    }

    /********************广播接收*******************************************************/

    //广播接收者，通知支付是否成功
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An errCode of "0" counts as success, and anything else shows a toast. With a stored
            // order type of "5", nothing further happens here. A stored order number is reported
            // through sendPayResult with paytype "1". Otherwise the payment success screen opens
            // directly.
            if ("0".equals(intent.getStringExtra("errCode"))) {    //支付成功
                //发送支付结果上报
                if (PrefsUtils.getString2("pref_order_type").equals("5")) {
                } else if (!TextUtils.isEmpty(PrefsUtils.getString2("pref_order_sn"))) {
                    sendPayResult(PrefsUtils.getString2("pref_order_sn"), "1");
                } else {
                    activity.startActivity(new Intent(activity, JZTPaySuccessActivity.class));
                    activity.finish();
                }

            } else {
                ToastUtils.showLong("");
            }
        }
    }

}
