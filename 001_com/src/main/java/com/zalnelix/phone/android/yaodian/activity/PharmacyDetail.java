/*
 * Shows one pharmacy in two swipeable tabs, details and reviews, with actions to favourite, like,
 * share, correct or report the store closed. onCreate reads the data extra, builds the tabs, the
 * popup and the review list, and shows a loading dialog. It then starts requests keyed by
 * store_id_i: StoreInfoTask fills the detail tab and dismisses the dialog, StoreStatsTask sets the
 * favourite and like buttons, StoreLoadTask records the view, and DrugStoreLoadTask pages in
 * reviews. Correction entries collect in correctionParams; CorrectionSubmitTask sends them as
 * alternating key and value pairs and clears them after success. The menu key opens an action
 * popup whose items close it and then act on the store.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.mall.activity.BaseInfoCorrectError;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.data.LocalDataStore;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.entity.YaodianLocationPointEntity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PharmacyDetail extends BaseActivity implements ActivityCallback {

	/** 进度加载框 */
	Dialog loadingDialog = null;

	/** 列表对象 */
	private ListView commentList;

	/** 列表适配器 */
	SimpleAdapter commentAdapter = null;

	/** 列表中评论的数据 */
	ArrayList comments = new ArrayList();

	/** 列表底部视图 */
	FooterView footerView;

	/** 表头对象 */
	TabSlide tabSlide;

	/**
	 * Parallel with tabLayoutIds: index 0 is the detail tab, index 1 the review tab. showStore
	 * fills page 0, and initTabsAndList finds the review list in page 1.
	 */
	private int[] tabTitleIds = { R.string.detail, R.string.comment };

	private int[] tabLayoutIds = { R.layout.drugstore_detail, R.layout.drugstore_detail_comment };

	/** 药店数据 */
	HashMap storeData;

	/** 药店信息 */
	HashMap storeMap = new HashMap();

	/**
	 * Receives the id as its execute argument; the record it loads becomes storeMap through
	 * showStore.
	 */
	StoreInfoTask storeInfoTask;

	/** 加载进度条 */
	ProgressDialog progressDialog25;

	/** 药店名称 */
	String storeName = "";

	/** 药店ID */
	String storeId = "";

	/** 赞和收藏状态 */
	boolean favorited = false;

	/**
	 * Mirrors the like button; LikeClickListener asks the server for the opposite of this value.
	 */
	boolean liked = false;

	/** 弹出对话框对象 */
	PopupWindow actionPopup;

	String storeIdCopy = "";

	/**
	 * Its reply sets both favorited and liked through the update methods.
	 */
	StoreStatsTask storeStatsTask;

	/** 纠错信息属性 */
	HashMap correctionParams = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_main);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		storeName = name;
		// A missing name, an empty name or the literal text null falls back to the generic title.
		if (name != null && name.length() > 0 && !name.equals("null")) {
			setTitle2(name);
		} else {
			setTitle2("药店信息");
		}

		// 加载数据
		storeData = (HashMap) intent.getSerializableExtra("data");

		// 设置表头Tab页
		tabSlide = new TabSlide(this, tabLayoutIds.length);
		// The cursor and tab texts are set before initPager builds the pages from the layout ids;
		// initTabsAndList then relies on getPages returning those pages.
		tabSlide.initCursor();// 初始化游标
		tabSlide.setTabTexts(tabTitleIds);// 因为tab是文字描述的，所以每个标签需要设置一个text。
		tabSlide.initPager(tabLayoutIds);
		// Must run before any menu key press, because onKeyDown shows actionPopup without building
		// it.
		initPopup();// 弹出对话框对象
		// Reads storeData, so the data extra has to be read before this call, as it is above.
		initTabsAndList(); // 初始化表头和列表
		// 显示加载进度
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请稍等").setMessage("正在为您加载药店信息...");
		loadingDialog = builder.create();
		// Shown before the requests start. StoreInfoTask dismisses it when the store record
		// arrives, and onDestroy dismisses it if the screen closes first.
		loadingDialog.show();

		// storeId must be set before initLogTag, whose review task queries by it.
		storeId = (String) storeData.get("store_id_i");
		storeIdCopy = (String) storeData.get("store_id_i");

		storeInfoTask = new StoreInfoTask(this);
		// The id goes in as the task argument; query falls back to storeId only when no argument
		// is given.
		storeInfoTask.execute((String) storeData.get("store_id_i"));

		storeStatsTask = new StoreStatsTask(this);
		storeStatsTask.execute((String) storeData.get("store_id_i"));

		// The positions are read in this order by StoreLoadTask.query: user id, store id, type,
		// display name and mode. userId is an inherited field.
		String[] params = new String[] { userId, (String) storeData.get("store_id_i"), "pharmacy", name, "normal" };
		new StoreLoadTask(this).execute(params);

		// Runs last, so that the review adapter and footer made in initTabsAndList already exist
		// when DrugStoreLoadTask takes them.
		initLogTag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// Nulled so that the check in StoreInfoTask.loaded skips a dialog that is already
			// gone.
			loadingDialog = null;
		}
	}

	/**
	 * 
	 * 方法 <code>initLogTag</code> 返回类型 void 说明 初始页面
	 */
	private void initLogTag() {
		initCorrectButton();
		loadStoreDetail();
	}

	private void initCorrectButton() {
		findViewById(R.id.about_page_bar).setVisibility(View.VISIBLE);
		Button btnfeedBack = (Button) findViewById(R.id.btn_feedback);
		btnfeedBack.setText("纠错");
		btnfeedBack.setOnClickListener(new CorrectButtonListener(this));
	}

	/**
	 * 
	 * 方法 <code>loadStoreDetail</code> 返回类型 void 说明 加载药店数据
	 */
	private void loadStoreDetail() {
		progressDialog25 = new ProgressDialog(activity);
		new DrugStoreLoadTask(this).execute();
	}

	/**
	 * 
	 * 方法 <code>fillStoreFields</code> 返回类型 void 说明 填充药店信息
	 */
	void fillStoreFields(View layout, HashMap storeEntity) {

		// Each call hands DetailHtmlRenderer.fillField the layout, title and line view ids, a
		// label and the value for one field of the given page.
		DetailHtmlRenderer.fillField(R.id.nameLayout, R.id.nameTitle, R.id.nameLine, "药店名称", (String) storeEntity.get("name"), layout,
				this);
		// 药店所属总店
		DetailHtmlRenderer.fillField(R.id.tnameLayout, R.id.tnameTitle, R.id.tnameLine, "总店名称", (String) storeEntity.get("tname"),
				layout, this);
		// 药店地址
		DetailHtmlRenderer.fillField(R.id.addressLayout, R.id.addressTitle, R.id.addressLine, "地址",
				(String) storeEntity.get("address"), layout, this);
		// 药店联系电话
		DetailHtmlRenderer.fillField(R.id.contactLayout, R.id.contactTitle, R.id.contactLine, "联系电话",
				(String) storeEntity.get("contact"), layout, this);
		// 营业时间
		DetailHtmlRenderer.fillField(R.id.opentimeLayout, R.id.opentimeTitle, R.id.opentimeLine, "营业时间",
				(String) storeEntity.get("opentime"), layout, this);

		// 药店简介
		String work = (String) storeEntity.get("describe") == null ? "" : (String) storeEntity.get("describe");

		// describe may hold HTML; Html.fromHtml(...).toString() strips the markup, and a missing
		// describe becomes an empty string first.
		DetailHtmlRenderer.fillField(R.id.describeLayout, R.id.describeTitle, R.id.describeLine, "药店描述",
				Html.fromHtml(work).toString(), layout, this);
	}

	private void initTabsAndList() {
		onStateChanged(true, false, true, false);
		onAttachContext(this);
		initBackButton();

		/** 设置药店评论列表 */
		View commentLayout = tabSlide.getPages().get(1);
		// The review list lives in page 1 of the tabs, so it is looked up in that page and not in
		// the activity layout.
		commentList = (ListView) commentLayout.findViewById(R.id.comment_list);
		footerView = FooterView.getInstance();
		// 给查询的结果列表对象添加填充视图
		commentList.addFooterView(footerView.createView(this), null, true);
		commentList.setCacheColorHint(0);
		// Each review row binds name, time and point to the user name, time and rating views.
		String[] from = new String[] { "name", "time", "point" };
		int[] to = new int[] { R.id.tv_comment_username, R.id.tv_comment_time, R.id.rb_comment_point };// 将上面的每个字段一一对应到下面的控件
		commentAdapter = new SimpleAdapter(this, comments, R.layout.item_comment, from, to);
		commentList.setAdapter(commentAdapter);
		// 添加点击
		commentList.setOnItemClickListener(new PharmacyItemClickListener(this));

		HashMap params = new HashMap();
		params.put("indexid", "6");
		params.put("itemid", storeData.get("store_id_i"));
		params.put("data", "");
		DetailLoader detailLoader = new DetailLoader(this, null, storeData);

		HashMap storeParams = new HashMap();
		// The review screen gets a data map with id and name, which are the keys PharmacyComment
		// reads from its data extra.
		storeParams.put("id", storeData.get("store_id_i"));
		storeParams.put("name", storeData.get("store_name_s"));

		Intent intent = new Intent(this, PharmacyComment.class);
		intent.putExtra("data", storeParams);

		detailLoader.setCommentIntent(intent, 0);

		int[] viewId = new int[] { R.id.nameLayout, R.id.nameTitle, R.id.tnameLayout, R.id.tnameTitle,
				R.id.addressLayout, R.id.addressTitle, R.id.contactLayout, R.id.contactTitle, R.id.opentimeLayout,
				R.id.opentimeTitle, R.id.describeLayout, R.id.describeTitle };
		// DetailLoader receives the three correction actions: edit the phone number, take the
		// present position, and send the gathered corrections.
		detailLoader.setCorrectionListeners(new CorrectionFieldListener(this, viewId), new CorrectionFieldPickListener(this, viewId),
				new CorrectionFieldSaveListener(this, viewId));// 给纠错字段加点击事件

		// 收藏
		findViewById(R.id.faver).setOnClickListener(new FavoriteClickListener(this));

		// 赞
		findViewById(R.id.topimage).setOnClickListener(new LikeClickListener(this));

		// 分享
		findViewById(R.id.shareimg).setOnClickListener(new ShareClickListener2(this));
	}

	/**
	 * 
	 * 方法 <code>updateFavoriteView</code> 返回类型 void 说明 更新收藏状态
	 */
	void updateFavoriteView(Boolean favOrNot) {// 收藏的按钮
		TextView faverTxt = (TextView) findViewById(R.id.favertv);
		ImageView faverImg = (ImageView) findViewById(R.id.faver);

		if (favOrNot) {
			faverImg.setImageResource(R.drawable.favorite_btn_hover);
			faverTxt.setText("取消收藏");
			// The flag is set together with the icon and text, so the next tap on
			// FavoriteClickListener does the opposite.
			favorited = true;
		} else {
			faverImg.setImageResource(R.drawable.favorite_btn);
			faverTxt.setText("收藏");
			favorited = false;
		}
	}

	/**
	 * 
	 * 方法 <code>updateLikeView</code> 返回类型 void 说明 更新赞的状态
	 */
	void updateLikeView(Boolean likeOrNot) {// 赞的按钮
		TextView likesTxt = (TextView) findViewById(R.id.topimagetv);
		ImageView likeImg = (ImageView) findViewById(R.id.topimage);

		// 切换赞按钮的样式

		if (likeOrNot) {
			likeImg.setImageResource(R.drawable.top_pressed_btn);
			likesTxt.setText("取消赞");
			// This flag is what LikeClickListener inverts on the next tap.
			liked = true;
		} else {
			likeImg.setImageResource(R.drawable.top_normal_btn);
			likesTxt.setText("赞");
			liked = false;
		}
	}

	private void initPopup() {
		// 从这里加载下layout
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_popup, null);
		// The popup fills the window, so a tap on its background closes it; each text item also
		// closes it before acting.
		view.setOnClickListener(new PopupDismissListener(this));

		actionPopup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		actionPopup.setAnimationStyle(R.style.AnimationCommonPopup);// 弹出消失的动画
		actionPopup.setFocusable(true);
		// Focusable with a background drawable set, which PopupWindow needs so that outside
		// touches and the back key dismiss it.
		actionPopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置按钮
		TextView tv_callNumber = (TextView) view.findViewById(R.id.tv_call_phone);
		TextView tv_guide_map = (TextView) view.findViewById(R.id.tv_guide_map);
		TextView tv_share_phone = (TextView) view.findViewById(R.id.tv_share_phone);
		TextView tv_error_correction = (TextView) view.findViewById(R.id.tv_error_correction);
		TextView tv_complaint = (TextView) view.findViewById(R.id.tv_complaint);
		tv_callNumber.setOnClickListener(new PopupCallListener(this));
		tv_guide_map.setOnClickListener(new PopupMapListener(this));
		tv_share_phone.setOnClickListener(new PopupShareListener(this));
		tv_error_correction.setOnClickListener(new PopupCorrectListener(this));
		tv_complaint.setOnClickListener(new PopupReportListener(this));

	}

	/**
	 * 
	 * 方法 <code>showCloseConfirm</code> 返回类型 final void
	 * 说明 弹出关闭药店的确认对话框
	 */
	final void showCloseConfirm() {
		// The first button sends the close report; the second only dismisses the dialog.
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle("提示");
		dialog.setContent("确定关闭药店吗?");
		dialog.setFirstButtonText("确定");
		dialog.setSecondButtonListener(new CloseCancelListener(this));
		dialog.setSecondButtonText("取消");
		dialog.setFirstButtonListener(new CloseConfirmListener(this));
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// f starts true, so the back and menu branches report the key as handled; other keys go to
		// the superclass.
		boolean f = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			if (actionPopup != null && actionPopup.isShowing()) { // 如果弹出框正在显示，消失
				actionPopup.dismiss();
			} else {
				// Back with no popup showing finishes the screen directly.
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) { // 拦截菜单键
			if (actionPopup != null && actionPopup.isShowing()) { // 如果弹出框正在显示，消失
				actionPopup.dismiss();
			} else {
				// With the popup hidden, menu shows it anchored to the bottom of the decor view.
				actionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		} else {
			f = super.onKeyDown(keyCode, event); // 将事件传递下去
		}
		return f;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Request 101 carries a picked position; CorrectionFieldPickListener calls this method
			// directly with that code.
			case 101:
				YaodianLocationPointEntity point = (YaodianLocationPointEntity) data.getSerializableExtra("yaodian");
				if (point == null) {
					Toast.makeText(getApplicationContext(), "获取地理位置信息错误", 1500).show();
					return;
				} else {
					// Every correction key is set here, most of them to empty strings, with
					// correct_type 3 for a position; lat and lng come from the picked point.
					correctionParams.put("uid", getUserId2());
					correctionParams.put("store_id", storeId);
					correctionParams.put("correct_type", "3");
					correctionParams.put("lat", String.valueOf(point.getLatitude()));
					correctionParams.put("lng", String.valueOf(point.getLongtitude()));
					correctionParams.put("other_msg", "");
					correctionParams.put("store_name", storeName);
					correctionParams.put("store_tel", "");
					correctionParams.put("store_address", storeMap.get("address"));
					correctionParams.put("doctor_name", "");
					correctionParams.put("doctor_title", "");
					correctionParams.put("store_msg", "");
					correctionParams.put("doctor_msg", "");
					new CorrectionSubmitTask(this).execute();
				}
				break;
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/** Fills the detail page with the store's record. */
	void showStore(HashMap store) {
		// storeMap becomes the server record, which the call, map, share, favourite and correction
		// actions read from now on; until it arrives they see an empty map.
		storeMap = store;
		// The server name replaces the name from the intent only when the record has one.
		if (store.get("name") != null) {
			storeName = String.valueOf(store.get("name"));
			setTitle2(storeName);
		}
		fillStoreFields(tabSlide.getPages().get(0), store);
	}

	/** The store's record (store_detail). */
	static class StoreInfoTask extends LoadTask.Record {
		private final PharmacyDetail activity;

		StoreInfoTask(PharmacyDetail activity) {
			super(activity, "store_detail");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// args[0] is the id given to execute; storeId is the fallback when execute gets no
			// argument.
			return new Object[] { "id", args.length > 0 ? args[0] : activity.storeId };
		}

		@Override
		protected void loaded(HashMap result) {
			// Dismissed on both success and failure; the null check covers the case where
			// onDestroy has already cleared the dialog.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// An empty record counts as a failure, and the detail fields stay blank.
			if (result == null || result.isEmpty()) {
				Toast.makeText(activity, "药店信息加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.showStore(result);
		}
	}

	/** Whether the user keeps and likes the store: favourites on the phone, likes from the server (store_stats). */
	static class StoreStatsTask extends LoadTask.Record {
		private final PharmacyDetail activity;

		StoreStatsTask(PharmacyDetail activity) {
			super(activity, "store_stats");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "id", args.length > 0 ? args[0] : activity.storeId, "uid", activity.getUserId2() };
		}

		@Override
		protected void loaded(HashMap result) {
			// The favourite state comes from the local yaodian store whatever the server replied;
			// a failed request (null) shows the store as not liked.
			activity.updateFavoriteView(new LocalDataStore(activity, "yaodian").isFavorite(activity.storeId));
			// is_like is compared as text, so both the number 1 and the string "1" count as liked.
			activity.updateLikeView(result != null && "1".equals(String.valueOf(result.get("is_like"))));
		}
	}

	/** The user's view of the store is kept among the views (store_view). */
	static class StoreLoadTask extends LoadTask.Record {
		StoreLoadTask(PharmacyDetail activity) {
			super(activity, "store_view");
		}

		@Override
		protected Object[] query(Object[] args) {
			// The positions match the array built in onCreate: 0 user id, 1 store id, 2 type, 3
			// name, 4 mode.
			return new Object[] { "uid", args[0], "id", args[1], "type", args[2], "name", args[3], "mode", args[4] };
		}

		@Override
		protected void loaded(HashMap result) {
		}
	}

	/** The store's reviews (store_comments), a page at a time. */
	static class DrugStoreLoadTask extends PagedRowsTask {
		private final PharmacyDetail activity;

		DrugStoreLoadTask(PharmacyDetail activity) {
			// Shares the activity's comments list, adapter and footer, so initTabsAndList must
			// have run before this task is made.
			super(activity, "store_comments", activity.comments, activity.commentAdapter, activity.footerView);
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// start is items.size(), the count of rows already held; with 20 reviews loaded, for
			// example, the next page starts at 20.
			return new Object[] { "id", activity.storeId, "start", items.size() };
		}
	}

	/** A review is shown whole. */
	static class PharmacyItemClickListener implements AdapterView.OnItemClickListener {
		private final PharmacyDetail activity;

		PharmacyItemClickListener(PharmacyDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getItemAtPosition is used instead of the comments list, so the footer row, which is
			// not a HashMap, is skipped.
			Object row = parent.getItemAtPosition(position);
			if (row instanceof HashMap) {
				HashMap comment = (HashMap) row;
				// String.valueOf keeps a missing name or content from throwing; such a field shows
				// as the text null.
				new AlertDialog.Builder(activity).setTitle(String.valueOf(comment.get("name")))
						.setMessage(String.valueOf(comment.get("content"))).setPositiveButton("确定", null).show();
			}
		}
	}

	/** The store's information is corrected on its own screen (the older mall's correction form). */
	static class CorrectButtonListener implements View.OnClickListener {
		private final PharmacyDetail activity;

		CorrectButtonListener(PharmacyDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, BaseInfoCorrectError.class);
			// Passes a copy of storeMap with id set to storeId, so the correction screen gets an
			// id even before the record has loaded.
			HashMap store = new HashMap(activity.storeMap);
			store.put("id", activity.storeId);
			intent.putExtra("data", store);
			activity.startActivity(intent);
		}
	}

	/** A field of the page is corrected in a dialog; the correction goes with the others. */
	static class CorrectionFieldListener implements View.OnClickListener {
		private final PharmacyDetail activity;

		CorrectionFieldListener(PharmacyDetail activity, int[] viewIds) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			final EditText input = new EditText(activity);
			// The input starts with the current phone number, or empty when there is none.
			input.setText(String.valueOf(activity.storeMap.get("contact") == null ? "" : activity.storeMap.get("contact")));
			new AlertDialog.Builder(activity).setTitle("纠正联系电话").setView(input)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The value is only stored; nothing is sent until
							// CorrectionFieldSaveListener runs. correct_type 1 marks a phone
							// correction.
							activity.correctionParams.put("store_tel", input.getText().toString().trim());
							activity.correctionParams.put("correct_type", "1");
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	/** The store's place is the user's present position, handed on as a picked point (request 101). */
	static class CorrectionFieldPickListener implements View.OnClickListener {
		private final PharmacyDetail activity;

		CorrectionFieldPickListener(PharmacyDetail activity, int[] viewIds) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Uses the last cached position; with none cached, the user sees a toast and nothing
			// is sent.
			com.baidu.location.BDLocation here = com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper.getCachedLocation();
			if (here == null) {
				Toast.makeText(activity, "获取地理位置信息错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// Calls onActivityResult directly with request 101 and RESULT_OK, reusing that path to
			// fill correctionParams and send it at once.
			activity.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("yaodian",
					new YaodianLocationPointEntity(here.getLatitude(), here.getLongitude(), String.valueOf(activity.storeMap.get("address")), "")));
		}
	}

	/** Sends the corrections made. */
	static class CorrectionFieldSaveListener implements View.OnClickListener {
		private final PharmacyDetail activity;

		CorrectionFieldSaveListener(PharmacyDetail activity, int[] viewIds) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// An empty map means nothing has been entered since the last successful send, because
			// a successful send clears it.
			if (activity.correctionParams.isEmpty()) {
				Toast.makeText(activity, "请先纠正药店信息", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.correctionParams.put("uid", activity.getUserId2());
			activity.correctionParams.put("store_id", activity.storeId);
			activity.correctionParams.put("store_name", activity.storeName);
			new CorrectionSubmitTask(activity).execute();
		}
	}

	/** Sends the correction (store_correct). */
	static class CorrectionSubmitTask extends LoadTask.Record {
		private final PharmacyDetail activity;

		CorrectionSubmitTask(PharmacyDetail activity) {
			super(activity, "store_correct");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			ArrayList params = new ArrayList();
			// Flattened into alternating keys and values, the shape the other tasks' query
			// returns; HashMap order is arbitrary, so the pairs come in no fixed order.
			for (Object key : activity.correctionParams.keySet()) {
				params.add(key);
				params.add(activity.correctionParams.get(key));
			}
			return params.toArray();
		}

		@Override
		protected void loaded(HashMap result) {
			if (result == null) {
				Toast.makeText(activity, "纠错提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Cleared only on success, so a failed send keeps the gathered corrections for a
			// retry.
			activity.correctionParams.clear();
			Toast.makeText(activity, "感谢您的纠错，我们会尽快核实", Toast.LENGTH_SHORT).show();
		}
	}

	/** Keeps the store among the favourites on the phone, or forgets it. */
	static class FavoriteClickListener implements View.OnClickListener {
		private final PharmacyDetail activity;

		FavoriteClickListener(PharmacyDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Favourites are kept only on the phone under the name yaodian; the server is not
			// told.
			LocalDataStore store = new LocalDataStore(activity, "yaodian");
			if (activity.favorited) {
				store.delete(activity.storeId);
			} else {
				HashMap record = new HashMap(activity.storeMap);
				record.put("id", activity.storeId);
				record.put("name", activity.storeName);
				store.insert(record);
			}
			// The button flips after the insert or delete is called, since those calls report
			// nothing here.
			activity.updateFavoriteView(!activity.favorited);
		}
	}

	/** Likes the store (or takes the like back) on the server (like / cancel_like). */
	static class LikeClickListener implements View.OnClickListener {
		private final PharmacyDetail activity;

		LikeClickListener(PharmacyDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// like is the state wanted after the request; the button changes only in onSuccess, so
			// a failed request leaves it unchanged.
			final boolean like = !activity.liked;
			// UrlFormatter fills {0} with the user id and {1} with the store id; mod selects like
			// or cancel_like.
			String url = UrlFormatter.format("http://phone.service.example/yaodian.php?mod=" + (like ? "like" : "cancel_like")
					+ "&uid={0}&like_type=yaodian&data_id={1}", activity.getUserId2(), activity.storeId);
			activity.sendRequest(url, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String reply) {
					activity.updateLikeView(like);
				}
			});
		}
	}

	/** Shares the store's name and address. */
	static class ShareClickListener2 implements View.OnClickListener {
		private final PharmacyDetail activity;

		ShareClickListener2(PharmacyDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Without an address, the text is only the name followed by a space.
			String text = activity.storeName + " " + (activity.storeMap.get("address") == null ? "" : activity.storeMap.get("address"));
			ShareHelper.getInstance(activity).share(v, null, null, new ShareCardMessage("药店：" + activity.storeName, text, "", "", null), null);
		}
	}

	static class PopupDismissListener implements View.OnClickListener {
		private final PharmacyDetail activity;

		PopupDismissListener(PharmacyDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.actionPopup.dismiss();
		}
	}

	/** Calls the store. */
	static class PopupCallListener extends PopupDismissListener {
		private final PharmacyDetail activity;

		PopupCallListener(PharmacyDetail activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closes the popup through the superclass first, then acts.
			super.onClick(v);
			Object tel = activity.storeMap.get("contact");
			// A missing or blank number stops here; otherwise the dialler opens with the number
			// filled in, and no call is placed.
			if (tel == null || String.valueOf(tel).trim().length() == 0) {
				Toast.makeText(activity, "暂无电话", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + String.valueOf(tel).trim())));
		}
	}

	/** Shows the store on a map. */
	static class PopupMapListener extends PopupDismissListener {
		private final PharmacyDetail activity;

		PopupMapListener(PharmacyDetail activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			String place = activity.storeMap.get("lat") + "," + activity.storeMap.get("lng");
			try {
				// The geo address is built from lat and lng, with the store name as the query; if
				// no map app can handle it, startActivity throws and the catch shows a toast.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place + "?q=" + Uri.encode(activity.storeName))));
			} catch (android.content.ActivityNotFoundException e) {
				Toast.makeText(activity, "地图不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class PopupShareListener extends PopupDismissListener {
		private final PharmacyDetail activity;

		PopupShareListener(PharmacyDetail activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			// Delegates to ShareClickListener2, so both share paths send the same text.
			new ShareClickListener2(activity).onClick(v);
		}
	}

	static class PopupCorrectListener extends PopupDismissListener {
		private final PharmacyDetail activity;

		PopupCorrectListener(PharmacyDetail activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			// Opens the same correction screen as the 纠错 button.
			new CorrectButtonListener(activity).onClick(v);
		}
	}

	/** Reports the store as closed (after a confirmation). */
	static class PopupReportListener extends PopupDismissListener {
		private final PharmacyDetail activity;

		PopupReportListener(PharmacyDetail activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			activity.showCloseConfirm();
		}
	}

	/** The store is reported closed. */
	static class CloseConfirmListener implements DialogInterface.OnClickListener {
		private final PharmacyDetail activity;

		CloseConfirmListener(PharmacyDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.correctionParams.put("uid", activity.getUserId2());
			activity.correctionParams.put("store_id", activity.storeId);
			activity.correctionParams.put("store_name", activity.storeName);
			// correct_type 4 marks the close report; any other keys already in correctionParams go
			// along in the same request.
			activity.correctionParams.put("correct_type", "4");
			new CorrectionSubmitTask(activity).execute();
		}
	}

	static class CloseCancelListener implements DialogInterface.OnClickListener {
		CloseCancelListener(PharmacyDetail activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
