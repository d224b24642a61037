/*
 * Shows a pharmacy's own store page for editing. It loads the store's details on every resume and
 * fills in the banner, store photo, fans and rating, service tags, address, phone, a short clerk
 * list and comments. A successful response fills storeInfo, commentList and employees, then
 * bindStoreInfo, bindEmployees and bindComments render them in that order. The later two rely on
 * storeId, employeeNum and storeInfo set by the first. Changing the banner runs from the banner
 * tap through the photo picker and onActivityResult to an image upload, and updateBackground then
 * records the uploaded URL against the store.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.EmployeeListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.DetailCommentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDetailInfo;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreModelActivity extends BaseActivity {

	private Context context;
	/**
	 * The same picker instance starts the pick in the banner tap and decodes the result in
	 * onActivityResult, so both steps must go through this field.
	 */
	private PhotoPicker photoPicker = new PhotoPicker(this, 2, 1, 180, 90);
	private String detailUrl = null;
	/**
	 * Read from the launching intent, this id only keys the detail request.
	 */
	private String intentStoreId = null;
	/**
	 * Null until the first successful load; afterwards it is the server's id, passed to the photo
	 * and clerk screens and to the banner request.
	 */
	private String storeId = null;
	private String storePicUrl = null;
	/**
	 * Set only from an upload response and read by updateBackground, which both sends and displays
	 * it.
	 */
	private String bannerUrl = null;
	private String commentNum;
	private String rank;
	private String address;
	private String favNum;
	/**
	 * Stays true until a response is parsed and bound, and decides whether a spinner and a
	 * retryable error page are shown.
	 */
	private boolean firstLoad = true;
	private StoreDetailInfo storeInfo;
	private List<YdComment> commentList = new ArrayList<>();
	/**
	 * Rebuilt by bindStoreInfo and read directly by TagsGridAdapter; each map holds an Integer
	 * drawable id under "tagsItemImage" and text under "tagsItemText".
	 */
	private ArrayList<HashMap<String, Object>> tagItems = new ArrayList<>();
	private TagsGridAdapter tagsAdapter;
	/**
	 * Reused across loads: each successful response clears and refills it, and bindEmployees may
	 * then cut it to two entries.
	 */
	private List<StoreEmployeeList> employees = new ArrayList<>();
	/**
	 * The server's clerk count as text, "0" until the first load; it is only used to decide
	 * whether the list is cut.
	 */
	private String employeeNum = "0";
	private EmployeeListAdapter employeeAdapter;
	private String intentStoreName = null;

	private View scrollView;
	private View tagsLayout;
	private GridView tagsGrid;
	private View cooperativeLayout;
	private ImageView bannerImage;
	private LinearLayout bannerAddLayout;
	private TextView bannerTitle;
	private ImageView storeImage;
	private LinearLayout storeImageAddLayout;
	private TextView fansCountText;
	private ScoreView starScore;
	private TextView starAmountText;
	private View noticeLayout;
	private ImageView noticeImage;
	private TextView noticeText;
	private View unauthLayout;
	private TextView unauthTitle;
	private TextView unauthFansCountText;
	private ScoreView unauthStarScore;
	private TextView unauthStarAmountText;
	private View unauthNoticeLayout;
	private ImageView unauthNoticeImage;
	private TextView unauthNoticeText;
	private TextView employeeTitle;
	private ListView employeeListView;

	private ImageView addImage1;
	private ImageView addImage2;
	private TextView addText1;
	private TextView addText2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_model);
		context = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled or failed results stop here, so nothing is uploaded.
		if (RESULT_OK != resultCode) {
			return;
		}

		// With only a default branch, every OK result goes to photoPicker.handleResult, including
		// the one from the add-clerk screen started with request code 65.
		switch (requestCode) {

		default:
			photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
				@Override
				public void onPhotoPicked(File photoFile) {
					LogUtils.e("==" + photoFile);
					RequestParams requestParams = new RequestParams();
					// The upload is tagged with the banner directory type so the server files it
					// as a store banner.
					requestParams.put("type", DownloadManager2.drugstoreBannerDir);
					HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), photoFile, requestParams, new HttpCallback() {
						@Override
						public void onSuccess(String response) {
							// Only a response judged ok that parses to a BusinessPic moves on;
							// other replies show nothing, and the failure toast appears only
							// through onError.
							if (JsonResponseParser.isOk(response)) {
								BusinessPic item = JsonResponseParser.parse(response, BusinessPic.class);
								if (item != null) {
									// bannerUrl must be assigned before updateBackground, because
									// that method both sends it and displays it.
									bannerUrl = item.imgUrl;
									updateBackground();

								}
							}
						}

						@Override
						public void onError(Exception e) {
							MessageToast.show("上传失败");
						}
					});
				}
			});
			break;
		}

	}

	/**
	 * Reads the intent extras and looks up each view once; content that depends on data is filled
	 * in later by bindStoreInfo.
	 */
	private void initView() {
		showBackButton();

		Intent intent = getIntent();
		intentStoreId = intent.getStringExtra("store_id");
		intentStoreName = intent.getStringExtra("store_name");
		scrollView = findViewById(R.id.store_detail_scroll);
		tagsLayout = findViewById(R.id.store_detail_yaodian_tags_layout);
		tagsGrid = (GridView) findViewById(R.id.store_detail_yaodian_tags_grid);

		cooperativeLayout = findViewById(R.id.store_detail_yaodian_cooperative_layout);
		bannerImage = (ImageView) findViewById(R.id.store_detail_yaodian_cooperative_banner);
		bannerAddLayout = (LinearLayout) findViewById(R.id.store_detail_yaodian_cooperative_banner_add);
		bannerAddLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Asks for one photo; the picked file comes back through onActivityResult.
				photoPicker.pickPhotos(1, null);
			}
		});
		bannerAddLayout.setVisibility(View.VISIBLE);
		bannerTitle = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_title);
		storeImage = (ImageView) findViewById(R.id.store_detail_yaodian_cooperative_img);
		storeImageAddLayout = (LinearLayout) findViewById(R.id.store_detail_yaodian_cooperative_img_add);
		storeImageAddLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs the tap under the intent's store name, then opens the album with storeId,
				// which is still null if tapped before the first load succeeds.
				AnalyticsTracker.onEventNoop(context, "药店相册点击量", intentStoreName);
				Intent intent = new Intent();
				intent.setClass(context, MyStorePhotoActivity.class);
				intent.putExtra("store_id", storeId);
				intent.putExtra("store_name", intentStoreName);
				startActivity(intent);
			}
		});

		fansCountText = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_funs_amount);
		starScore = (ScoreView) findViewById(R.id.store_detail_yaodian_cooperative_star);
		starAmountText = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_star_amount);
		noticeLayout = findViewById(R.id.store_detail_yaodian_cooperative_notice_layout);
		noticeImage = (ImageView) findViewById(R.id.store_detail_yaodian_cooperative_notice_img);
		noticeText = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_notice_tv);
		unauthLayout = findViewById(R.id.store_detail_yaodian_unauthenticated_layout);
		unauthTitle = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_title);
		unauthFansCountText = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_funs_amount);
		unauthStarScore = (ScoreView) findViewById(R.id.store_detail_yaodian_unauthenticated_star);
		unauthStarAmountText = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_star_amount);
		unauthNoticeLayout = findViewById(R.id.store_detail_yaodian_unauthenticated_notice_layout);
		unauthNoticeImage = (ImageView) findViewById(R.id.store_detail_yaodian_unauthenticated_notice_img);
		unauthNoticeText = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_notice_tv);
		employeeTitle = (TextView) findViewById(R.id.tv_employee_title);
		employeeListView = (ListView) findViewById(R.id.list_employee);

		addImage1 = (ImageView) findViewById(R.id.add_img1);
		addImage2 = (ImageView) findViewById(R.id.add_img2);
		addText1 = (TextView) findViewById(R.id.add_txt1);
		addText2 = (TextView) findViewById(R.id.add_txt2);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the page after returning from the photo, album or
		// clerk screens.
		loadStoreDetail();

		AnalyticsTracker.resumeTracking(this);
	}

	private void loadStoreDetail() {
		// userId is the inherited field as it stands, unlike updateBackground, which refreshes it
		// first.
		detailUrl = ApiUrls.buildSignedUrl(ApiUrls.storeDetailUrl, intentStoreId, userId);
		LogUtils.e("药店单页URL:" + detailUrl);

		// The spinner only covers the first load, so later refreshes on resume update the page
		// without blocking it.
		if (firstLoad) {
			showLoading();
		}

		HttpClient2.get2(detailUrl, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// Runs for any server reply; a reply that isSuccess rejects leaves the old content
				// and firstLoad unchanged.
				hideLoading();
				LogUtils.e(response);
				if (JsonResponseParser.isSuccess(response)) {
					StoreDetailData storeDetailData = JsonResponseParser.parse(response, StoreDetailData.class);
					storeInfo = storeDetailData.getStoreInfo();
					commentList = storeDetailData.getCommentList();
					List<StoreEmployeeList> storeEmployeeList = storeDetailData.storeEmployeeList;
					// An empty or missing employee list clears the entries from the last load.
					employees.clear();
					if (storeEmployeeList != null && storeEmployeeList.size() > 0) {
						employees.addAll(storeDetailData.storeEmployeeList);
					}

					// Order matters: bindStoreInfo sets employeeNum and storeId before
					// bindEmployees reads them.
					bindStoreInfo();
					bindEmployees();
					bindComments();
					// Cleared only after binding, so a failed first attempt keeps showing the
					// error page on retry.
					firstLoad = false;
				}
			}

			@Override
			public void onError(Exception e) {
				// Once a load has succeeded, later network errors are ignored and the existing
				// content stays; before that, the error view's retry calls this method again.
				if (firstLoad) {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadStoreDetail();
						}
					});
				}
			}
		});

	}

	/**
	 * Keys off storeInfo's comment count. An empty count leaves the section's visibility as it
	 * was, and "0" hides it. Any other value shows goodRank, the formatted count with "人点评", and a
	 * new adapter over commentList.
	 */
	private void bindComments() {
		final View commentsLayout = findViewById(R.id.pubblico_detail_comments_layout);
		TextView commentNumText = (TextView) findViewById(R.id.tv_num_comment);
		TextView rankText = (TextView) findViewById(R.id.tv_rank_comment);
		ListView commentListView = (ListView) findViewById(R.id.list_comment);

		if (!TextUtils.isEmpty(storeInfo.getCommentNum())) {
			if (storeInfo.getCommentNum().equals("0")) {
				commentsLayout.setVisibility(View.GONE);
			} else {
				commentsLayout.setVisibility(View.VISIBLE);
				rankText.setText(storeInfo.goodRank);
				commentNumText.setText(FormatUtils.formatCount(storeInfo.getCommentNum()) + "人点评");
				commentListView.setAdapter(new DetailCommentAdapter(context, commentList));
			}
		}
	}

	/**
	 * Edit and add buttons appear only when the stored user type is "1"; otherwise their
	 * visibility stays as the layout defines it.
	 */
	private void bindEmployees() {
		TextView editDianyuanBtn = (TextView) findViewById(R.id.store_model_edit_dianyuan);
		LinearLayout addDianyuanBtn = (LinearLayout) findViewById(R.id.store_model_add_dianyuan);
		if ("1".equals(PrefsUtils.getString2("pref_usertype"))) {
			editDianyuanBtn.setVisibility(View.VISIBLE);
			addDianyuanBtn.setVisibility(View.VISIBLE);

			editDianyuanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AnalyticsTracker.onEventNoop(context, "编辑点击量", intentStoreName);
					Intent intent = new Intent();
					intent.setClass(context, ManageSalesClerkActivity.class);
					intent.putExtra("store_id", storeId);
					startActivity(intent);
				}
			});

			addDianyuanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsTracker.onEventNoop(context, "新增店员点击量", intentStoreName);
					Intent intent = new Intent();
					intent.putExtra("add_type", "0");
					intent.putExtra("store_id", storeId);
					intent.setClass(context, AddSalesClerkActivity.class);
					// Started for result with code 65; its OK result reaches onActivityResult's
					// default branch.
					startActivityForResult(intent, 65);
				}
			});

		}

		// Clearing the adapter stops a store that now has no clerks from showing rows from the
		// previous load.
		if (employees.size() == 0) {
			employeeTitle.setText("店员服务");
			employeeListView.setAdapter(null);
		} else {
			employeeTitle.setText("店员服务");

			// show at most two employees
			try {
				// For example, employeeNum "5" with five clerks keeps the first two, while "2"
				// keeps all. A null or non-numeric value throws NumberFormatException and falls
				// back to the list size, so "abc" with three clerks also keeps two.
				int mEmployeeNum = Integer.parseInt(employeeNum);
				if (mEmployeeNum > 2) {
					List<StoreEmployeeList> clerkFans2 = new ArrayList<StoreEmployeeList>();
					for (int i = 0; i < 2; i++) {
						clerkFans2.add(employees.get(i));
					}
					employees.clear();
					employees.addAll(clerkFans2);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();

				if (employees.size() > 2) {
					List<StoreEmployeeList> clerkFans2 = new ArrayList<StoreEmployeeList>();
					for (int i = 0; i < 2; i++) {
						clerkFans2.add(employees.get(i));
					}
					employees.clear();
					employees.addAll(clerkFans2);
				}
			}

			// A new adapter is built on each bind over the shared employees list, which the next
			// load clears anyway.
			employeeAdapter = new EmployeeListAdapter(context, null, employees, false, false, "");
			employeeListView.setAdapter(employeeAdapter);
		}

	}

	/**
	 * Caches a grid cell's icon and label so recycled cells skip the findViewById lookups.
	 */
	static class TagViewHolder {
		public ImageView icon;
		public TextView label;
	}

	/**
	 * Reads the outer tagItems on every call, so refilling that list and setting a new adapter is
	 * enough to refresh the grid; getItem returns the position, not the map.
	 */
	class TagsGridAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public TagsGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tagItems.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			TagViewHolder holder;
			// A null view means a fresh cell, which is inflated and tagged with its holder;
			// otherwise the recycled cell's holder is reused.
			if (view == null) {
				holder = new TagViewHolder();
				view = inflater.inflate(R.layout.store_detail_yaodian_tags_grid_item, null);
				holder.icon = (ImageView) view.findViewById(R.id.store_detail_yaodian_tags_item_img);
				holder.label = (TextView) view.findViewById(R.id.store_detail_yaodian_tags_item_tv);
				view.setTag(holder);
			} else {
				holder = (TagViewHolder) view.getTag();
			}
			// The casts rely on the keys bindStoreInfo puts in each map; a missing "tagsItemImage"
			// would unbox null and throw.
			holder.icon.setImageResource((Integer) tagItems.get(i).get("tagsItemImage"));
			holder.label.setText((CharSequence) tagItems.get(i).get("tagsItemText"));
			LogUtils.e("tagsItemText : " + tagItems.get(i).get("tagsItemText"));
			return view;
		}
	}

	/**
	 * Copies the response into fields and views. The cooperative layout is always shown and the
	 * unauthenticated one hidden, so the unauth views are never filled here.
	 */
	private final void bindStoreInfo() {
		employeeNum = storeInfo.employeeNum;
		storeId = storeInfo.getStoreId();
		String storeName = storeInfo.getStoreName();
		storePicUrl = storeInfo.getStorePic();
		String tag1 = storeInfo.getTag1();
		String tag2 = storeInfo.getTag2();
		String tag3 = storeInfo.getTag3();
		String tag4 = storeInfo.getTag4();
		String tag5 = storeInfo.getTag5();
		String tag6 = storeInfo.getTag6();
		address = storeInfo.getAddress();
		String openHours = storeInfo.getOpenHours();
		// The coordinates are read as given and are not parsed here.
		String lat = storeInfo.getLat();
		String lng = storeInfo.getLng();
		String storeType = storeInfo.getStoreType();
		String tel = storeInfo.getStoreTel();
		String storeBanner = storeInfo.getStoreBanner();
		commentNum = storeInfo.getCommentNum();
		rank = storeInfo.getRank();
		favNum = storeInfo.getFavNum();
		String isFav = storeInfo.getIsFav();

		LogUtils.e("storePic : " + storePicUrl);

		unauthLayout.setVisibility(View.GONE);
		cooperativeLayout.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(storeName)) {
			// The title switches between "商家详情" and the store name once the page scrolls past
			// 240dp, converted to pixels for the device.
			setScrollListener(scrollView, "商家详情", storeName, DensityUtil.dpToPx(context, 240.0F));
		}

		// With a banner, the add button gets a half-transparent dark overlay (alpha 0x7f) and
		// white "更换背景图片" text. Without one, it gets a light grey background and green "添加背景图片"
		// text. updateBackground repeats the first style after an upload.
		if (!TextUtils.isEmpty(storeBanner)) {
			bannerAddLayout.setBackgroundColor(Color.parseColor("#7f000000"));
			ImageLoaderUtil.displayImageNoScale(context, (View) bannerImage, storeBanner);

			addImage1.setBackgroundResource(R.drawable.icon_drugstore_addimg_white);
			addText1.setTextColor(Color.parseColor("#ffffff"));
			addText1.setText("更换背景图片");
		} else {
			bannerAddLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
			addImage1.setBackgroundResource(R.drawable.icon_drugstore_addimg);
			addText1.setTextColor(Color.parseColor("#a7d445"));
			addText1.setText("添加背景图片");
		}

		// When a store photo exists, storeImageAddLayout's background is left untouched; only the
		// icon and text colour change.
		if (!TextUtils.isEmpty(storePicUrl)) {
			ImageLoaderUtil.displayImageNoScale(context, (View) storeImage, storePicUrl);
			addImage2.setBackgroundResource(R.drawable.icon_drugstore_addimg_small_white);
			addText2.setTextColor(Color.parseColor("#ffffff"));
		} else {
			storeImageAddLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			addImage2.setBackgroundResource(R.drawable.icon_drugstore_addimg_small);
			addText2.setTextColor(Color.parseColor("#a7d445"));
		}

		if (!TextUtils.isEmpty(storeName)) {
			bannerTitle.setText(storeName);
		}

		if (!TextUtils.isEmpty(favNum)) {
			fansCountText.setVisibility(View.VISIBLE);
			fansCountText.setText("粉丝 " + FormatUtils.formatCount(favNum));
		} else {
			fansCountText.setVisibility(View.GONE);
		}

		// rank must be numeric text, because Float.parseFloat throws on anything else; an empty
		// rank leaves the previous score shown.
		if (!TextUtils.isEmpty(rank)) {
			starScore.setRank(Float.parseFloat(rank));
		}
		if (!TextUtils.isEmpty(commentNum) && !commentNum.equals("0")) {
			starAmountText.setVisibility(View.VISIBLE);
			starAmountText.setText(FormatUtils.formatCount(commentNum) + "评");
		} else {
			starAmountText.setVisibility(View.GONE);
		}

		// "0" offers to follow and "1" offers to unfollow; any other value leaves the previous
		// icon and text.
		if (!TextUtils.isEmpty(isFav)) {
			if (isFav.equals("0")) {
				noticeImage.setImageResource(R.drawable.btn_notice);
				noticeText.setText("加关注");
			} else if (isFav.equals("1")) {
				noticeImage.setImageResource(R.drawable.btn_noticed);
				noticeText.setText("取消关注");
			}
		}

		// The display order is delivery (tag4), hours (tag3 or openHours), insurance (tag1),
		// doctor (tag2), herbs (tag6), then decoction (tag5). Each tag must be non-null because
		// equals is called on it. For example, tag4 "1", tag3 "0", openHours "8:00-22:00" and the
		// rest "0" give two cells, delivery then "8:00-22:00", and tagsNum 2.
		int tagsNum = 0;
		tagItems.clear();
		if (tag4.equals("1")) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("tagsItemImage", R.drawable.tag_service_song);
			item.put("tagsItemText", "送货上门");
			tagItems.add(item);
			tagsNum++;
		}
		// tag3 "1" shows the fixed all-day text and ignores openHours; otherwise openHours appears
		// only when it is not empty.
		if (tag3.equals("1")) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("tagsItemImage", R.drawable.tag_service_ying);
			item.put("tagsItemText", "00:00-24:00");
			tagItems.add(item);
			tagsNum++;
		} else {
			if (!TextUtils.isEmpty(openHours)) {
				HashMap<String, Object> item = new HashMap<>();
				item.put("tagsItemImage", R.drawable.tag_service_ying);
				item.put("tagsItemText", openHours);
				tagItems.add(item);
				tagsNum++;
			}
		}
		if (tag1.equals("1")) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("tagsItemImage", R.drawable.tag_service_yi);
			item.put("tagsItemText", "医保店");
			tagItems.add(item);
			tagsNum++;
		}
		if (tag2.equals("1")) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("tagsItemImage", R.drawable.tag_service_tang);
			item.put("tagsItemText", "坐堂医生");
			tagItems.add(item);
			tagsNum++;
		}
		if (tag6.equals("1")) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("tagsItemImage", R.drawable.tag_service_zhong);
			item.put("tagsItemText", "中草药有售");
			tagItems.add(item);
			tagsNum++;
		}
		if (tag5.equals("1")) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("tagsItemImage", R.drawable.tag_service_ao);
			item.put("tagsItemText", "中药代煎");
			tagItems.add(item);
			tagsNum++;
		}
		LogUtils.e("tagsNum : " + tagsNum);

		// tagsNum always equals tagItems.size(); with zero the section is hidden and no adapter is
		// built.
		if (tagsNum == 0) {
			tagsLayout.setVisibility(View.GONE);
		} else {
			tagsLayout.setVisibility(View.VISIBLE);
			bindTags();
		}

		View addressLayout = findViewById(R.id.item_address_layout);
		addressLayout.setVisibility(View.VISIBLE);
		View addressImage = findViewById(R.id.address_rect);
		TextView addressLabel = (TextView) findViewById(R.id.tv_address);
		View phoneImage = findViewById(R.id.phone_rect);
		TextView phoneLabel = (TextView) findViewById(R.id.tv_phone);
		// The phone row is disabled and not clickable, so it only displays the number.
		phoneImage.setEnabled(false);
		phoneImage.setClickable(false);
		phoneImage.setPressed(false);
		// An empty address leaves whatever the label already showed.
		if (!TextUtils.isEmpty(address)) {
			addressLabel.setText(address);
		}
		if (!TextUtils.isEmpty(tel)) {
			final String phone = tel;
			phoneLabel.setText(phone);
			phoneImage.setVisibility(View.VISIBLE);
		} else {
			phoneImage.setVisibility(View.GONE);
		}
	}

	/**
	 * A new adapter over tagItems is set on each call; the transparent selector removes the tap
	 * highlight from grid cells.
	 */
	private void bindTags() {
		tagsAdapter = new TagsGridAdapter(context);
		tagsGrid.setAdapter(tagsAdapter);
		tagsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Refreshes userId before building the request from storeId and bannerUrl; storeId is still
	 * null if no detail load has succeeded yet.
	 */
	private void updateBackground() {
		userId = getUserId2();
		final String requestUrl = ApiUrls.buildSignedUrl(ApiUrls.addStoreBannerUrl, storeId, bannerUrl);

		LogUtils.e("=========" + requestUrl);
		HttpClient2.get2(requestUrl, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// Codes "6" and "1" show the retry toast. "0" applies the changed-banner style and
				// loads the new image. Any other code gives no feedback.
				switch (JsonResponseParser.getCode(response)) {
				case "6":
					MessageToast.show("请求失败请重试");
					break;
				case "1":
					MessageToast.show("请求失败请重试");
					break;
				case "0":
					bannerAddLayout.setBackgroundColor(Color.parseColor("#7f000000"));
					addImage1.setBackgroundResource(R.drawable.icon_drugstore_addimg_white);
					addText1.setTextColor(Color.parseColor("#ffffff"));
					addText1.setText("更换背景图片");
					ImageLoaderUtil.displayImageNoScale(context, (View) bannerImage, bannerUrl);
					MessageToast.show("更换成功");
					break;

				}
			}

			@Override
			public void onError(Exception e) {
				MessageToast.show("请求失败请重试");
			}
		});

	}

}
