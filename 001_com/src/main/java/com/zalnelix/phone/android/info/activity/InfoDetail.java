/*
 * Shows one news article in a WebView, with like, favorite, comment, share and source actions, and
 * can read the article aloud through the iFlytek SynthesizerPlayer. Setup runs once, on the first
 * window focus: the views are wired, then loadData chooses a path from the network state and the
 * on-disk cache, and ends in showInfoAndCache, showInfo or the retry note. Like and favorite taps
 * change the counts and icons at once, and then an ActionTask reports the change to the server.
 * Tags "1" and "0" on the like count view, the favor view and the play button hold the toggled
 * states. Reading aloud runs as a chain: startReading splits the stripped text, and each part's
 * end calls readNext while the play button's tag is set.
 */
package com.zalnelix.phone.android.info.activity;

import java.util.TimerTask;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.speech.SpeechError;
import android.os.Message;
import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.SynthesizerPlayer;
import com.zalnelix.phone.android.info.entity.InfoEntity;
import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.InfoUtils;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.pubblico.business.CommonWebInteract;
import com.zalnelix.phone.android.pubblico.common.CommonConfig;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.FileCacheUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every gesture callback returns false, so onTouch normally returns false and the ScrollView and
 * WebView still handle their own touches.
 */
public class InfoDetail extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Delay in milliseconds between showing an article and running ReadTimerTask.
	 */
	private static final int READ_TIME = 2000;
	String infoId;
	String infoType;
	private TextView likeCountView;
	private TextView commentCountView;
	private TextView favorCountView;
	/**
	 * Parsed from the entity's count string and then moved by one on each tap. For example, 12
	 * becomes 13 after a like, and that value is what the label shows.
	 */
	private int likeCount;
	private int favorCount;
	RelativeLayout loadingLayout;
	private WebView webView;
	LinearLayout sourceLayout;
	PopupWindow popupWindow;
	private UnfavorInfoTask unfavorTask;
	private FavorInfoTask favorTask;
	private LikeInfoTask likeTask;
	private UnlikeInfoTask unlikeTask;
	private LoadInfoTask loadInfoTask;
	private String shareImagePath;
	SynthesizerPlayer synthesizerPlayer;
	private InfoEntity infoEntity;
	/**
	 * Index into the four font sizes in formatContent, so it must stay within 0 to 3.
	 */
	private int fontSizeIndex;
	private GestureDetector gestureDetector;
	ScrollView scrollView;
	ProgressDialog loadingDialog;
	Button playButton;
	/**
	 * Set when the intent carries "is_center" with any value. While set, like and favorite toggles
	 * also record cancel_praise and cancel_collect in preferences.
	 */
	private boolean fromCenter = false;
	/**
	 * Preference key that stays true until the first article is shown. It gates the one-time guide
	 * popup.
	 */
	private String firstDetailKey = "first_info_detail";
	private LoadCachedInfoTask loadCachedInfoTask;
	/**
	 * Empty until an entity is shown. The source layout opens whatever value it holds.
	 */
	String sourceUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
	}

	private boolean initialized = false;

	/**
	 * Window focus returns many times, for example after a dialog or another activity, so the
	 * initialized flag limits setup and loading to the first time.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!initialized) {
			initLogTag();
			initialized = true;
		}
	}

	/**
	 * Speech stops whenever the screen is left. The synthesizer itself is kept for reuse until
	 * onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (synthesizerPlayer != null)
			synthesizerPlayer.cancel();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (synthesizerPlayer != null)
			synthesizerPlayer.cancel();
	}

	private void initLogTag() {
		initViews();
		loadData();
	}

	private void initViews() {
		setTitle2("健康时讯");
		View backView = findViewById(R.id.title_left_back_imageview);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new TitleBackClickListener(this));
		View rightActionLayout = (LinearLayout) findViewById(R.id.info_detail_right_action_layout);
		rightActionLayout.setVisibility(View.GONE);

		playButton = (Button) findViewById(R.id.info_detail_play_button);
		playButton.setText("开启播报");
		playButton.setOnClickListener(new PlayButtonClickListener(this));

		// Uses the application context.
		AnimationPool.init(getApplicationContext());

		scrollView = (ScrollView) findViewById(R.id.info_detail_scrollview);
		scrollView.setOnTouchListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.info_detail_loading_layout);
		// The activity itself is the listener; onTouch feeds touches from the ScrollView and
		// WebView into this detector.
		gestureDetector = new GestureDetector(this);

		// Bottom.
		ImageView commentClickView = (ImageView) findViewById(R.id.info_detail_comment_view);
		commentClickView.setOnClickListener(this);
		ImageView likeClickView = (ImageView) findViewById(R.id.info_detail_like_view);
		likeCountView = (TextView) findViewById(R.id.info_detail_like_count_view);
		likeCountView.setVisibility(View.GONE);
		likeClickView.setOnClickListener(this);
		ImageView shareClickView = (ImageView) findViewById(R.id.info_detail_share_view);
		commentCountView = (TextView) findViewById(R.id.info_detail_comment_count_view);
		commentCountView.setVisibility(View.GONE);
		shareClickView.setOnClickListener(this);
		ImageView favorView = (ImageView) findViewById(R.id.info_detail_favor_view);
		favorView.setOnClickListener(this);
		favorCountView = (TextView) findViewById(R.id.info_detail_favor_count_view);
		favorCountView.setVisibility(View.GONE);
		sourceLayout = (LinearLayout) findViewById(R.id.info_detail_source_layout);
		sourceLayout.setOnClickListener(this);

		// Content.
		webView = (WebView) findViewById(R.id.info_detail_webview);
		webView.setOnTouchListener(this);
		webView.setFocusable(false);
		// Exposes CommonWebInteract to the page's JavaScript under the name "yaodian". The
		// setJavaScriptEnabled call below must stay for the page to reach it.
		webView.addJavascriptInterface(new CommonWebInteract(this), "yaodian");
		WebSettings settings = webView.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
	}

	/**
	 * Four cases. Offline with no cache shows the retry note. Offline with a cached copy shows it
	 * with its stored counts. Online with a cached copy shows it at once without counts, and
	 * LoadCachedInfoTask then fetches fresh counts for showInfo. Online with no cache runs
	 * LoadInfoTask, which shows a dialog and then calls showInfoAndCache with counts.
	 */
	private void loadData() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("加载数据中...");
		Intent intent = getIntent();
		infoId = intent.getStringExtra("id");
		infoType = intent.getStringExtra("type");
		String cancelCol = intent.getStringExtra("is_center");
		// Only the presence of the extra matters; an empty string still sets fromCenter.
		if (cancelCol != null) {
			fromCenter = true;
		} else {
			fromCenter = false;
		}
		// Read font size preference.
		fontSizeIndex = PrefUtils.getInt(this, "pref_read_font_size",
				CommonConfig.DEFAULT_READ_FONT_SIZE);
		// The cached object is stored under the article id, so a null infoId cannot find a cached
		// copy.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			InfoEntity infoInCache = (InfoEntity) FileCacheUtil
					.readObject(activity, infoId);
			if (infoInCache == null) {
				loadingLayout.setVisibility(View.VISIBLE);
			} else {
				showInfoAndCache(infoInCache, true);
			}
		} else {
			InfoEntity infoInCache = (InfoEntity) FileCacheUtil
					.readObject(activity, infoId);
			if (infoInCache == null) {
				loadInfoFromNetwork();
			} else {
				loadInfoFromCache();
				showInfoAndCache(infoInCache, false);
			}
			// The online paths hide the retry note before any result arrives.
			loadingLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		// The listener is attached on every path, but the note is visible only in the offline case
		// with no cache.
		loadingLayout.setOnClickListener(new LoadingLayoutClickListener(this));
	}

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
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * The network check comes first, so nothing is toggled or counted while offline. Like and
	 * favorite need a user id; without one, UserLogin opens with this class name under
	 * "activity_name".
	 */
	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			super.showShortToast("网络异常");
			return;
		}
		if (v.getId() == R.id.info_detail_like_view) {
			if (!StringUtils.isNotBlank(getUserId2(), true)) {
				Intent intent = new Intent();
				intent.setClassName(activity,
						"com.zalnelix.phone.android.user.activity.UserLogin");
				intent.putExtra("activity_name", this.getClass().getName());
				startActivity(intent);
			} else {
				// A tag of null or "0" means not yet liked; showInfo and showInfoAndCache set "1"
				// for articles the server marks as liked.
				if (likeCountView.getTag() == null
						|| likeCountView.getTag() == "0") {
					if (fromCenter) {
						PrefUtils.save(activity,
								"cancel_praise", false);
					}
					// The UI changes before the server answers. A failed request only shows a
					// toast, and the count and icon stay changed.
					startLike();
					likeCountView.setTag("1");
					likeCount++;
					ImageView likeClickView = (ImageView) findViewById(R.id.info_detail_like_view);
					likeClickView.setImageResource(R.drawable.zan2);
				} else {
					if (fromCenter) {
						PrefUtils.save(activity,
								"cancel_praise", true);
					}
					startUnlike();
					likeCountView.setTag("0");
					likeCount--;
					ImageView likeClickView = (ImageView) findViewById(R.id.info_detail_like_view);
					likeClickView.setImageResource(R.drawable.zan_grey);
				}
				likeCountView.setText(InfoUtils.formatCount(String
						.valueOf(likeCount)));
				likeCountView.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.info_detail_favor_view) {
			if (!StringUtils.isNotBlank(getUserId2(), true)) {
				Intent intent = new Intent();
				intent.setClassName(activity,
						"com.zalnelix.phone.android.user.activity.UserLogin");
				intent.putExtra("activity_name", this.getClass().getName());
				startActivity(intent);
			} else {
				ImageView favorView = (ImageView) findViewById(R.id.info_detail_favor_view);
				// The favorite state lives on the favor view's own tag, whereas the like state
				// lives on the like count view's tag.
				if (favorView.getTag() == null || favorView.getTag() == "0") {
					if (fromCenter) {
						PrefUtils.save(activity,
								"cancel_collect", false);
					}
					favorCount++;
					favorView.setImageResource(R.drawable.shoucang2);
					favorView.setTag("1");
					startFavor();
				} else {
					if (fromCenter) {
						PrefUtils.save(activity,
								"cancel_collect", true);
					}
					favorView.setImageResource(R.drawable.shoucang_grey);
					favorView.setTag("0");
					favorCount--;
					startUnfavor();
				}
				favorCountView.setText(InfoUtils.formatCount(String
						.valueOf(favorCount)));
				favorCountView.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.info_detail_comment_view) {
			Intent intent = new Intent(activity, InfoComment.class);
			intent.putExtra("info_id", infoId);
			intent.putExtra("info_type", infoType);
			startActivity(intent);
		} else if (v.getId() == R.id.info_detail_share_view) {
			shareArticle(v);
		} else if (v.getId() == R.id.info_detail_source_layout) {
			Intent intent = new Intent(activity, CommonWebActivity.class);
			intent.putExtra("url", this.sourceUrl);
			startActivity(intent);
		}
	}

	/**
	 * Parts of the article queued for reading aloud. pendingCount is the index of the next part to
	 * speak, and startReading resets both.
	 */
	ArrayList<String> textChunks = new ArrayList<String>();
	int pendingCount = 0;

	/**
	 * Full-screen guide overlay; tapping it dismisses it. Its height is the screen height minus
	 * the top of the visible frame, for example 1920 - 75 = 1845. The BitmapDrawable background is
	 * what lets PopupWindow react to outside touches.
	 */
	private void showPopupWindow() {
		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View popupLayoutView = inflater
				.inflate(R.layout.info_detail_popup, null);
		popupLayoutView.setOnClickListener(new PopupDismissClickListener(this));
		popupWindow = new PopupWindow(popupLayoutView,
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		Rect rectgle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int y = rectgle.top;
		int contentViewTop = YdApp.screenHeight - y;
		popupWindow.setHeight(contentViewTop);
		popupWindow.setWidth(YdApp.screenWidth);
		popupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, y);
	}

	/**
	 * Appends len / maxSize parts, and the last part absorbs the remainder. For example, 750
	 * characters with a maxSize of 300 give a count of 2, so the parts are [0,300) and [300,750).
	 * Text shorter than maxSize adds nothing, which startReading handles. maxSize must be above
	 * zero.
	 */
	private void splitText(String text, int maxSize) {
		int count = text.length() / maxSize;
		for (int i = 0; i < count; i++) {
			if (i == count - 1) {
				textChunks.add(text.substring(i * maxSize, text.length()));
			} else {
				textChunks.add(text.substring(i * maxSize, (i + 1) * maxSize));
			}
		}
	}

	/**
	 * Does nothing until an article has been shown. All four share forms are built from the intro,
	 * title, share URL and the image path taken from the content, and ShareHelper receives them
	 * together with the tapped view.
	 */
	private void shareArticle(View view) {
		if (infoEntity == null) {
			return;
		}
		String content = infoEntity.getIntro().trim();
		String title = infoEntity.getTitle();
		String url = infoEntity.getShareURL();
		ShareTextContent st = new ShareTextContent(content, "", shareImagePath,
				url);
		ShareImageContent shareImage = new ShareImageContent(title, content,
				shareImagePath, "", url);
		ShareCardMessage cardMessage = new ShareCardMessage(title, content,
				shareImagePath, "", url);
		ShareMusicContent musicContent = new ShareMusicContent(content, "", url);
		ShareHelper.getInstance(activity)
				.share(view, st, shareImage, cardMessage, musicContent);

	}

	/**
	 * A still-running earlier load is cancelled first. A cancelled AsyncTask skips onPostExecute,
	 * so only the newest load updates the screen.
	 */
	final void loadInfoFromNetwork() {
		if (loadInfoTask != null
				&& loadInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadInfoTask.cancel(true);
		}
		loadInfoTask = new LoadInfoTask(this);
		loadInfoTask.execute();
	}

	private void loadInfoFromCache() {
		if (loadCachedInfoTask != null
				&& loadCachedInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadCachedInfoTask.cancel(true);
		}
		loadCachedInfoTask = new LoadCachedInfoTask(this);
		loadCachedInfoTask.execute();
	}

	/**
	 * Cancelling the loads keeps their onPostExecute from touching a destroyed activity. The
	 * synthesizer is released here, after the earlier cancels in onPause and onStop.
	 */
	@Override
	protected void onDestroy() {
		if (loadInfoTask != null
				&& loadInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadInfoTask.cancel(true);
		}
		if (loadCachedInfoTask != null
				&& loadCachedInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadCachedInfoTask.cancel(true);
		}
		if (synthesizerPlayer != null) {
			synthesizerPlayer.destory();
		}
		super.onDestroy();
	}

	/**
	 * Built on the main thread with the activity, so messages sent from the Timer's thread are
	 * handled on the UI thread.
	 */
	Handler handler = new InfoDetailHandler(this);

	/**
	 * Refreshes the title, counts and like/favorite marks only. It neither reloads the WebView nor
	 * writes the cache, and it is used when cached content is already on screen. Integer.parseInt
	 * throws if a count string is not numeric. Marks are only ever set to "1" here, never cleared.
	 */
	public void showInfo(InfoEntity infoEntity) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (infoEntity == null) {
			Toast.makeText(this, "未请求到数据", Toast.LENGTH_SHORT).show();
		} else {
			this.infoEntity = infoEntity;
			TextView titleView = (TextView) findViewById(R.id.info_detail_title_view);
			titleView.setText(infoEntity.getTitle());

			likeCount = Integer.parseInt(infoEntity.getLikeCount());
			likeCountView.setText(InfoUtils.formatCount(infoEntity
					.getLikeCount()));
			likeCountView.setVisibility(View.VISIBLE);
			commentCountView.setText(InfoUtils.formatCount(infoEntity
					.getCommentCount()));
			commentCountView.setVisibility(View.VISIBLE);
			favorCount = Integer.parseInt(infoEntity.getFavorCount());
			favorCountView.setText(InfoUtils.formatCount(infoEntity
					.getFavorCount()));
			favorCountView.setVisibility(View.VISIBLE);

			if (infoEntity.isFavor()) {
				ImageView favorButton = (ImageView) findViewById(R.id.info_detail_favor_view);
				favorButton.setImageResource(R.drawable.shoucang2);
				favorButton.setTag("1");
			}
			if (infoEntity.isLike()) {
				ImageView likeView = (ImageView) findViewById(R.id.info_detail_like_view);
				likeView.setImageResource(R.drawable.zan2);
				likeCountView.setTag("1");
			}
			sourceUrl = infoEntity.getSource();
		}
	}

	public void showInfoAndCache(InfoEntity infoEntity, boolean showCounts) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (infoEntity == null) {
			Toast.makeText(this, "未请求到数据", Toast.LENGTH_SHORT).show();
		} else {
			this.infoEntity = infoEntity;
			// A file that already exists for the id is never overwritten, so the cache keeps the
			// first copy saved.
			if (!FileCacheUtil.exists(activity,
					infoEntity.getId())) {
				FileCacheUtil.saveObject(activity,
						infoEntity.getId(), infoEntity);
			}
			TextView titleView = (TextView) findViewById(R.id.info_detail_title_view);
			titleView.setText(infoEntity.getTitle());

			String content = formatContent(infoEntity.getContent());
			// The margin of zero removes the body's default margin in the WebView.
			content = "<html><head></head><body style='margin:0;'>" + content
					+ "</body></html>";
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
					null);
			webView.setVisibility(View.VISIBLE);
			// ReadTimerTask reads firstDetailKey in its constructor, before the lines below clear
			// it. On the first article it therefore still sees true and shows the guide once.
			// Moving the clear above this line would stop the guide from ever showing.
			new Timer().schedule(new ReadTimerTask(this), READ_TIME);

			if (PrefUtils.getBoolean(activity,
					firstDetailKey, true)) {
				PrefUtils.save(activity, firstDetailKey, false);
			}
			// Taken from the wrapped, font-adjusted HTML.
			this.shareImagePath = StringUtils.findImageUrl(content);
			// showCounts is false when LoadCachedInfoTask will bring fresher counts through
			// showInfo.
			if (showCounts) {
				likeCount = Integer.parseInt(infoEntity.getLikeCount());
				likeCountView.setText(InfoUtils.formatCount(infoEntity
						.getLikeCount()));
				likeCountView.setVisibility(View.VISIBLE);
				commentCountView.setText(InfoUtils.formatCount(infoEntity
						.getCommentCount()));
				commentCountView.setVisibility(View.VISIBLE);
				favorCount = Integer.parseInt(infoEntity.getFavorCount());
				favorCountView.setText(InfoUtils.formatCount(infoEntity
						.getFavorCount()));
				favorCountView.setVisibility(View.VISIBLE);
				if (infoEntity.isFavor()) {
					ImageView favorButton = (ImageView) findViewById(R.id.info_detail_favor_view);
					favorButton.setImageResource(R.drawable.shoucang2);
					favorButton.setTag("1");
				}
				if (infoEntity.isLike()) {
					ImageView likeView = (ImageView) findViewById(R.id.info_detail_like_view);
					likeView.setImageResource(R.drawable.zan2);
					likeCountView.setTag("1");
				}
				this.sourceUrl = infoEntity.getSource();
			}
		}
	}

	/**
	 * Every font-size declaration becomes the chosen size. For example, "font-size:12pt;" with
	 * index 2 becomes "font-size:16px;". The lazy .*? stops at the first semicolon. White
	 * backgrounds are replaced as well, and blank content yields "".
	 */
	private String formatContent(String content) {
		if (StringUtils.isNotBlank(content, true)) {
			Pattern p = Pattern.compile("font-size:.*?;");
			Matcher m = p.matcher(content);
			String[] sizes = { "21px", "19px", "16px", "13px" };
			content = m.replaceAll("font-size:" + sizes[fontSizeIndex] + ";");
			content = content.replaceAll("background:white",
					"background:#fff8f8f8");
			return content;
		}
		return "";
	}

	/**
	 * Like and unlike use separate tasks, so one of each can run at the same time. Only a running
	 * task of the same kind is cancelled.
	 */
	private void startLike() {
		if (likeTask != null
				&& likeTask.getStatus() == AsyncTask.Status.RUNNING) {
			likeTask.cancel(true);
		}
		likeTask = new LikeInfoTask(this);
		likeTask.execute();
	}

	private void startFavor() {
		if (favorTask != null
				&& favorTask.getStatus() == AsyncTask.Status.RUNNING) {
			favorTask.cancel(true);
		}
		favorTask = new FavorInfoTask(this);
		favorTask.execute();
	}

	private void startUnfavor() {
		if (unfavorTask != null
				&& unfavorTask.getStatus() == AsyncTask.Status.RUNNING) {
			unfavorTask.cancel(true);
		}
		unfavorTask = new UnfavorInfoTask(this);
		unfavorTask.execute();
	}

	private void startUnlike() {
		if (unlikeTask != null
				&& unlikeTask.getStatus() == AsyncTask.Status.RUNNING) {
			unlikeTask.cancel(true);
		}
		unlikeTask = new UnlikeInfoTask(this);
		unlikeTask.execute();
	}

	/**
	 * The synthesizer is created once and reused, while voice, speed and volume are set again for
	 * each part. A new SpeechListener receives onEnd for each part, and blank text is skipped.
	 */
	private void speakText(String text) {
		if (StringUtils.isNotBlank(text, true)) {
			if (synthesizerPlayer == null) {
				synthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(
						this, "appid=YOUR_APP_ID");
			}
			synthesizerPlayer.setVoiceName("xiaoyan");
			synthesizerPlayer.setSpeed(50);
			synthesizerPlayer.setVolume(50);
			synthesizerPlayer.playText(text, null, new SpeechListener(this));
		}
	}

	/**
	 * Script and style blocks go first, contents included, then all remaining tags, then all
	 * whitespace. For example, "<p>Hello world</p>" becomes "Helloworld". The result is plain text
	 * for the synthesizer.
	 */
	final String stripHtml(String content) {
		if (null == content || "".equals(content.trim())) {
			return "";
		}
		content = content.replaceAll("(?i)<script[^>]*?>[\\s\\S]*?<\\/script>",
				"");
		content = content.replaceAll("(?i)<style[^>]*?>[\\s\\S]*?<\\/style>",
				"");
		String regEx = "(?i)<[^>]+>";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(content);
		content = m.replaceAll("");
		p = Pattern.compile("\\s*|\t|\r|\n");
		m = p.matcher(content);
		content = m.replaceAll("");
		return content.trim();
	}

	/**
	 * The back key closes the guide popup if it is showing; otherwise it finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Message sent by ReadTimerTask and handled by InfoDetailHandler.
	 */
	static final int MSG_SHOW_GUIDE = 1;

	/** The article the content holds to be read aloud, in parts the reader takes. */
	final void startReading() {
		// Clearing first makes each press of play start over from the first part.
		textChunks.clear();
		String text = stripHtml(infoEntity == null ? "" : infoEntity.getContent());
		splitText(text, 300);
		// Text under 300 characters gets no parts from splitText, so it is added whole. Empty text
		// leaves the list empty, and readNext then resets the button at once.
		if (textChunks.isEmpty() && text.length() > 0) {
			textChunks.add(text);
		}
		pendingCount = 0;
		readNext();
	}

	/** Reads the next part, or ends the reading. */
	final void readNext() {
		if (pendingCount < textChunks.size()) {
			// Post-increment: the current part is read and the index moves to the next.
			speakText(textChunks.get(pendingCount++));
		} else {
			playButton.setText("开启播报");
			playButton.setTag(null);
		}
	}

	static class TitleBackClickListener implements View.OnClickListener {
		private final InfoDetail activity;

		TitleBackClickListener(InfoDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** The article is read aloud, or the reading stops. */
	static class PlayButtonClickListener implements View.OnClickListener {
		private final InfoDetail activity;

		PlayButtonClickListener(InfoDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A non-null tag means reading is in progress. Clearing it here also stops
			// SpeechListener from chaining to the next part when cancel ends the current one.
			if (activity.playButton.getTag() != null) {
				activity.synthesizerPlayer.cancel();
				activity.playButton.setTag(null);
				activity.playButton.setText("开启播报");
				return;
			}
			// The tag is set before startReading so that each part's onEnd keeps the chain going.
			activity.playButton.setTag("1");
			activity.playButton.setText("关闭播报");
			activity.startReading();
		}
	}

	/** Each part read goes on to the next. */
	static class SpeechListener implements SynthesizerPlayerListener {
		private final InfoDetail activity;

		SpeechListener(InfoDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onPlayBegin() {
		}

		@Override
		public void onEnd(SpeechError error) {
			// The error is not examined, so a part that ends with an error still moves on to the
			// next.
			if (activity.playButton.getTag() != null) {
				activity.readNext();
			}
		}
	}

	/** The note that the article couldn't be had: a tap tries again. */
	static class LoadingLayoutClickListener implements View.OnClickListener {
		private final InfoDetail activity;

		LoadingLayoutClickListener(InfoDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Offline, the note stays up and a toast explains why.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				activity.showShortToast("网络异常");
				return;
			}
			activity.loadingLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.loadInfoFromNetwork();
		}
	}

	/** The first article a user reads shows how the page is used, a moment after it shows. */
	static class InfoDetailHandler extends Handler {
		private final InfoDetail activity;

		InfoDetailHandler(InfoDetail activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// No popup is shown once the activity is finishing.
			if (msg.what == MSG_SHOW_GUIDE && !activity.isFinishing()) {
				activity.showPopupWindow();
			}
		}
	}

	/** After the article has been shown a while: the guide, the first time an article is read. */
	static class ReadTimerTask extends TimerTask {
		private final InfoDetail activity;
		private final boolean first;

		ReadTimerTask(InfoDetail activity) {
			this.activity = activity;
			// Read at construction, before showInfoAndCache clears the key; see the order there.
			this.first = PrefUtils.getBoolean(activity, activity.firstDetailKey, true);
		}

		@Override
		public void run() {
			if (first) {
				// Runs on the Timer's own thread, so it only posts to the handler and leaves the
				// views alone.
				activity.handler.sendEmptyMessage(MSG_SHOW_GUIDE);
			}
		}
	}

	static class PopupDismissClickListener implements View.OnClickListener {
		private final InfoDetail activity;

		PopupDismissClickListener(InfoDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The popup field is set by showPopupWindow, which also creates this listener.
			activity.popupWindow.dismiss();
		}
	}

	/** The article (info_detail): shown, kept on the phone, with its counts. */
	static class LoadInfoTask extends AsyncTask<Void, Void, InfoEntity> {
		final InfoDetail activity;

		LoadInfoTask(InfoDetail activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingDialog.show();
		}

		@Override
		protected InfoEntity doInBackground(Void... params) {
			// Asks for info_detail with the article id and the user id. A null record becomes a
			// null entity, which showInfoAndCache reports with a toast.
			HashMap record = YaodianManager.getInstance(activity).getMap("info_detail", "id", activity.infoId, "uid", activity.getUserId2());
			return record == null ? null : InfoEntity.from(record);
		}

		@Override
		protected void onPostExecute(InfoEntity info) {
			activity.showInfoAndCache(info, true);
		}
	}

	/** The article shown from the phone: its counts as they are now. */
	static class LoadCachedInfoTask extends LoadInfoTask {
		LoadCachedInfoTask(InfoDetail activity) {
			super(activity);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(InfoEntity info) {
			if (info != null) {
				activity.showInfo(info);
			}
		}
	}

	/** Tells the server the user likes (keeps) the article, or no longer does (info_action). */
	static class ActionTask extends AsyncTask<Void, Void, Boolean> {
		private final InfoDetail activity;
		private final String action;

		ActionTask(InfoDetail activity, String action) {
			this.activity = activity;
			this.action = action;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Posts the action with the article and user ids. Success requires a reply whose
			// "code" is "0"; a null reply or any other code counts as failure.
			org.json.JSONObject reply = YaodianManager.getInstance(activity).request("info_action", "action", action, "id", activity.infoId,
					"uid", activity.getUserId2());
			return reply != null && "0".equals(reply.optString("code"));
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// Never null, because doInBackground returns a boolean expression.
			if (!done) {
				activity.showShortToast("操作失败，请稍后再试");
			}
		}
	}

	static class LikeInfoTask extends ActionTask {
		LikeInfoTask(InfoDetail activity) {
			super(activity, "like");
		}
	}

	static class UnlikeInfoTask extends ActionTask {
		UnlikeInfoTask(InfoDetail activity) {
			super(activity, "unlike");
		}
	}

	static class FavorInfoTask extends ActionTask {
		FavorInfoTask(InfoDetail activity) {
			super(activity, "favor");
		}
	}

	static class UnfavorInfoTask extends ActionTask {
		UnfavorInfoTask(InfoDetail activity) {
			super(activity, "unfavor");
		}
	}
}
