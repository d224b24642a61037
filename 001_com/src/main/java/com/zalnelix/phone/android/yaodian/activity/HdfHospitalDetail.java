/*
 * Shows one hospital in four swipeable pages: basic fields, a description, departments in an
 * expandable list, and a paged list of doctors. onCreate takes the hospital record from the intent
 * when it comes "from" "favor". Otherwise it has only an id, so it starts LoadHospitalDetailTask
 * for the record and LoadHospitalInfoTask for the first doctor page. Once hData is set,
 * fillAllTabs fills the pages and shareHospital sets up the bottom action bar, and both read
 * hData. The doctor rows in hItem and the department lists in el_groupArray and el_childArray are
 * shared: the tasks fill them and the adapters display them.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailAction;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity.DataType;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.DietDao;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class HdfHospitalDetail extends BaseActivity implements ActivityCallback {
	LinearLayout contentLayout; // content view
	SimpleAdapter hAdapter;

	private String hesName;

	// expandable list views
	ExpandableListView el_expandList;
	SimpleExpandableListAdapter el_adapter;
	/**
	 * Group rows for el_adapter. el_childArray holds one child list per group at the same index,
	 * and LoadExpandListTask keeps the two in step by adding to both in one loop.
	 */
	ArrayList el_groupArray = new ArrayList();
	ArrayList el_childArray = new ArrayList();

	private DietDao service;

	/**
	 * Null until onCreate reads it from the "data" map or the "id" extra; every task's query sends
	 * it as "id".
	 */
	String hosId = null;
	/**
	 * The hospital record: set from the intent or by LoadHospitalDetailTask.loaded, then read by
	 * fillAllTabs and shareHospital.
	 */
	HashMap hData;
	/**
	 * Doctor rows behind hAdapter. LoadHospitalInfoTask receives this list, and the size of its
	 * items decides the "start" of the next page.
	 */
	ArrayList hItem = new ArrayList();

	YaodianManager lm;
	FooterView listViewHelper;

	private ImageLoader imageLoader;
	/**
	 * Wait dialog: created in initLogTag, shown by LoadHospitalDetailTask.onPreExecute, and
	 * dismissed when the record arrives or in onDestroy.
	 */
	AlertDialog la;

	/**
	 * Four entries, one per page, and handleIds.length sets the TabSlide page count. These arrays,
	 * iconIds and the get(0..3) calls in fillAllTabs must stay the same length.
	 */
	private int[] handleIds = { 2131362354, 2131362355, 2131362356, 2131362357 };
	private int[] iconIds = { 2130903405, 2130903406, 2130903073, 2130903074 };

	private TabSlide tabSlide = null;

	private View shareView;

	private DetailAction detailAction;

	private AppBusiness businessHelper;

	String loading_text = "加载数据中...";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903332);
		imageLoader = new ImageLoader();
		service = DietDao.getInstance(this);

		// create tab slider view
		// 初始化标签
		tabSlide = new TabSlide(this, handleIds.length);
		tabSlide.initCursor();
		tabSlide.setTabTexts(handleIds);
		tabSlide.initPager(iconIds);

		contentLayout = (LinearLayout) findViewById(R.id.main_cotent);
		// Content stays hidden until data is ready; only the "favor" branch shows
		// it here.
		contentLayout.setVisibility(View.GONE);

		final Intent intent = getIntent();

		// initLogTag must run before any task starts, because it creates la, which the detail task
		// shows, and hAdapter, which the doctor task's constructor captures.
		listViewHelper = FooterView.getInstance();

		initLogTag();
		onAttachContext(this);
		initBackButton();
		businessHelper = AppBusiness.getInstance(this);
		businessHelper.setEnabled(true);

		// 获取数据
		if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equals("favor")) {
			// The whole record arrives in the intent, so the pages are filled at once with no
			// detail fetch. No LoadHospitalInfoTask is started in this branch.
			hData = (HashMap<String, String>) intent.getSerializableExtra("data");
			hosId = (String) hData.get("id");
			// The share view is built before fillBasicInfo runs, because fillBasicInfo attaches it
			// to the share layout.
			shareView = businessHelper.createShareView(getString(2131362477), "yiyuan", hosId);
			contentLayout.setVisibility(View.VISIBLE);
			fillAllTabs();
			shareHospital();
		} else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equals("map")) {
			// Only the id is taken from the passed map; the record itself is fetched again, as in
			// the branch that reads an "id" extra.
			hData = (HashMap<String, String>) intent.getSerializableExtra("data");
			hosId = (String) hData.get("id");
			shareView = businessHelper.createShareView(getString(2131362477), "yiyuan", hosId);
			new LoadHospitalDetailTask(this).execute();
			new LoadHospitalInfoTask(this).execute();
		} else {
			hosId = intent.getStringExtra("id");
			shareView = businessHelper.createShareView(getString(2131362477), "yiyuan", hosId);
			new LoadHospitalDetailTask(this).execute();
			new LoadHospitalInfoTask(this).execute();
		}

		hesName = intent.getStringExtra("name");
		// The extra may be the literal text "null", which is treated like a missing name, so the
		// title falls back.
		if (hesName != null && hesName.length() > 0 && !hesName.equals("null")) {
			setTitle2(hesName);
		} else {
			setTitle2("医院信息");
		}

		// Runs once per creation, before and apart from whether the detail fetch succeeds.
		businessHelper.recordView(userId, hosId, "hospital", hesName);
		EventHook.getInstance(this).sendEventMsg("\u533b\u9662\u641c\u7d22-\u6309\u533b\u9662-\u533b\u9662\u8be6\u7ec6\u9875\u540d\u79f0\u8bb0\u5f55", PrefUtils.getString(this, "pref_user_login_userid", ""), hesName);

		businessHelper.complete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 检查Dialog是否可见，如果是关闭它
		if (la != null && la.isShowing()) {
			la.dismiss();
			la = null;
		}
	}

	private void initLogTag() {
		la = new AlertDialog.Builder(this).setTitle("请稍等").setMessage("获取详细信息...").setCancelable(true).create();
		lm = YaodianManager.getInstance(this);
		// Each hItem row binds its name, zhicheng, keshi and shanchang values to four text views.
		// SimpleAdapter shows an empty text for a missing key.
		hAdapter = new SimpleAdapter(this, hItem, 2130903402, new String[] { "name", "zhicheng", "keshi", "shanchang" }, new int[] {
				R.id.el_content_1, R.id.el_content_2, R.id.el_content_3, R.id.el_content_4 });
	}

	/**
	 * Runs once per record, either from the favor branch or from LoadHospitalDetailTask.loaded.
	 * The page index order must match the order in which initPager built the pages.
	 */
	final void fillAllTabs() {
		// Basic tab
		fillBasicInfo(tabSlide.getPages().get(0), hData);
		// Description tab
		fillDescription(tabSlide.getPages().get(1), hData);
		// Expandable list tab
		setupExpandList(tabSlide.getPages().get(2));
		// Doctor list tab
		setupListView(tabSlide.getPages().get(3), hData);

	}

	/**
	 * Each fillField call gets header, content and layout ids, a label and the value. The website
	 * row is filled by hand because it needs a link and a click handler.
	 */
	private View fillBasicInfo(View v, HashMap data) {
		// 名称
		DetailHtmlRenderer.fillField(R.id.el_h_name_h, R.id.el_h_name_c, R.id.el_h_name_l, "医院名称", (String) data.get("name"), v, this);
		// 等级
		DetailHtmlRenderer.fillField(R.id.el_h_zhicheng_h, R.id.el_h_zhicheng_c, R.id.el_h_zhicheng_l, "医院等级", (String) data.get("tese"), v, this);
		// 地址
		DetailHtmlRenderer.fillField(R.id.el_h_address_h, R.id.el_h_address_c, R.id.el_h_address_l, "医院地址", (String) data.get("dizhi"), v, this);
		// 省
		DetailHtmlRenderer.fillField(R.id.el_h_province_h, R.id.el_h_province_c, R.id.el_h_province_l, "所在省份", (String) data.get("diqu"), v, this);
		// 市
		DetailHtmlRenderer.fillField(R.id.el_h_city_h, R.id.el_h_city_c, R.id.el_h_city_l, "所在城市", (String) data.get("fendiqu"), v, this);
		// 网址
		final String url = (String) data.get("hostsite_hospital_s");
		// The website row is shown only when the value is non-blank after trimming; a value of "
		// " leaves it hidden.
		if (url != null && !url.toString().trim().equals("")) {
			final LinearLayout webLayout = (LinearLayout) v.findViewById(R.id.el_h_website_l);
			webLayout.setVisibility(View.VISIBLE);
			final TextView webTitle = (TextView) v.findViewById(R.id.el_h_website_h);
			final TextView webText = (TextView) v.findViewById(R.id.el_h_website_c);
			webTitle.setText("医院网址");
			// Html.fromHtml turns the url into link text, while the click on the whole row is
			// handled by HospitalWebsiteClickListener.
			webText.setText(Html.fromHtml("<a href=" + url + ">" + url + "</a>"));
			webLayout.setOnClickListener(new HospitalWebsiteClickListener(this, url));

			// Uses the "detail_page_font_size" preference, or 16 when it was never set.
			final float textSize = PreferenceManager.getDefaultSharedPreferences(this).getFloat("detail_page_font_size", 16f);
			webTitle.setTextSize(textSize);
			webText.setTextSize(textSize);
		}

		// 电话
		DetailHtmlRenderer.fillField(R.id.el_h_phone_h, R.id.el_h_phone_c, R.id.el_h_phone_l, "医院电话", (String) data.get("dianhua"), v, this);
		// 交通路线
		DetailHtmlRenderer.fillField(R.id.el_h_traffic_h, R.id.el_h_traffic_c, R.id.el_h_traffic_l, "行车路线", (String) data.get("zenmezou"), v, this);
		// 医院环境图片
		if (NetworkUtils.isNetworkAvailable(this)) {
			// When offline, everything in this block is skipped, including the image request and
			// attaching the share view.
			LogUtil.log("------------" + data.toString());
			// The image is requested only for a non-empty image_url. Its layout stays hidden until
			// HospitalImageLoadCallback receives a bitmap.
			if ((data.get("image_url") != null && ((String) data.get("image_url")).toString() != null) && !((String) data.get("image_url")).toString().equals("")) {
				final LinearLayout imageLayout = (LinearLayout) v.findViewById(R.id.el_h_imae_intro_l);
				final ImageView imageView = (ImageView) v.findViewById(R.id.el_h_image_intro_c);
				final String imgUrl = ((String) data.get("image_url")).toString();
				imageLoader = new ImageLoader();
				imageLoader.load(imgUrl, new HospitalImageLoadCallback(this, imageView, imageLayout));

			}
			// 实现分享
			final View sw = v.findViewById(R.id.share_layout);
			((ViewGroup) sw).addView(shareView);
			sw.invalidate();
		}
		return v;
	}

	private void fillDescription(View v, HashMap data) {
		// The label is empty, so the page shows only the desc_hospital_s value.
		DetailHtmlRenderer.fillField(R.id.hdf_hospital_description_h, R.id.hdf_hospital_description_c, R.id.hdf_hospital_description_l, "", (String) data
				.get("desc_hospital_s"), v, this);
	}

	private void setupExpandList(View v) {
		el_expandList = (ExpandableListView) v.findViewById(R.id.hospital_list_expand);
		el_expandList.setCacheColorHint(0);
		el_expandList.setOnGroupClickListener(new HospitalGroupClickListener2(this));
		el_expandList.setOnChildClickListener(new HospitalChildClickListener2(this));

		// setup expandable list view
		el_adapter = new SimpleExpandableListAdapter(this, el_groupArray, 2130903393, new String[] { "name" },
				new int[] { R.id.el_group_text }, el_childArray, 2130903394, new String[] { "name" },
				new int[] { R.id.el_group_text });

		el_expandList.setAdapter(el_adapter);

		// request data
		if (el_groupArray == null || el_groupArray.size() == 0) {
			new LoadExpandListTask(this).execute(new String[] { "first" });
		}
	}

	private View setupListView(View v, HashMap data) {
		ListView listView = (ListView) v.findViewById(R.id.hospital_list_listview);
		listView.setCacheColorHint(0);
		// The footer is added before setAdapter because older platform versions reject a footer
		// added after the adapter. reset starts the paging state fresh.
		listView.addFooterView(listViewHelper.createView(this), null, true);
		listViewHelper.reset();

		listView.setAdapter(hAdapter);

		listView.setOnItemClickListener(new HospitalItemClickListener(this));
		// Reaching the end of the list asks HospitalScrollListener for the next doctor page.
		listView.setOnScrollListener(new HospitalScrollListener(this));
		listView.setVisibility(View.VISIBLE);
		return v;
	}

	final void shareHospital() {
		// 分享
		AppBusiness shareAndFav = null;
		shareAndFav = AppBusiness.getInstance(this);
		final HashMap inMap = new HashMap();
		inMap.put("indexid", "yiyuan");
		inMap.put("itemid", hData.get("id"));
		inMap.put("data", "");
		inMap.put("action", "share");
		inMap.putAll(buildUserParams());
		// Stored in a static field, so it is shared by every user of DetailHtmlRenderer.
		DetailHtmlRenderer.tabSlide = tabSlide;

		// The share text uses the name from the intent, not from hData, and falls back to a fixed
		// phrase when the name is empty.
		String hosName = getIntent().getStringExtra("name");
		if(TextUtils.isEmpty(hosName)){
			hosName = "一家医院";
		}
		detailAction = new DetailAction(this);
		detailAction.showBottomBar();
		// Collected and liked are true only when the field is exactly "1".
		detailAction.setCollected("1".equals(hData.get("is_collect")) ? true : false);
		detailAction.setLiked("1".equals(hData.get("is_like")) ? true : false);
		DetailActionlEntity e = new DetailActionlEntity();
		e.setId((String) hData.get("id"));
		e.setDataType(DataType.HOSPITAL);
		e.setCollectCount(Integer.parseInt((String) hData.get("collect_count")));
		e.setLikeCount(Integer.parseInt((String) hData.get("like_count")));
		e.setShareTitle("\u7528\u8fd9\u6b3eapp\u627e\u533b\u9662\u592a\u65b9\u4fbf\u4e86\uff01");
		e.setShareContent("\u8eab\u4f53\u6709\u70b9\u4e0d\u9002\uff0c\u5c31\u7528#\u638c\u4e0a\u836f\u5e97#\u5728\u9644\u8fd1\u627e\u5230\u4e86"
				+ hosName + "\uff0c\u5c0f\u4f19\u4f34\u4eec\u522b\u592a\u62c5\u5fc3\u6211\u54e6\uff01");
		// MessageFormat puts the id into the {0} place of the string resource.
		e.setShareUrl(MessageFormat.format(getString(2131362431), hData.get("id")));
		e.setImageUrl((String) hData.get("image_url"));
		detailAction.setEntity(e);

		// The action bar stays hidden until the record is set up here.
		findViewById(R.id.details_action).setVisibility(View.VISIBLE);

		HashMap inMapTmp = new HashMap();
		inMapTmp.putAll(inMap);
		inMapTmp.put("action", "look");
		shareAndFav.sendAction(inMapTmp);
		shareAndFav.setItemName((String) hData.get("name"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK result is passed on, with its request code, to
		// detailAction.handleLoginResult.
		if (resultCode == Activity.RESULT_OK) {
			detailAction.handleLoginResult(requestCode);
		}
	}

	/** The hospital's record (hospital_detail), then its pages and its bar. */
	static class LoadHospitalDetailTask extends LoadTask.Record {
		private final HdfHospitalDetail activity;

		LoadHospitalDetailTask(HdfHospitalDetail activity) {
			super(activity, "hospital_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is shown before the request, so the user waits on it until loaded runs.
			activity.la.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			// The query is made of key/value pairs in order: "id" and then the hospital id.
			return new Object[] { "id", activity.hosId };
		}

		@Override
		protected void loaded(HashMap result) {
			// The dialog is closed on every outcome. A null or empty result shows a toast and
			// leaves the content hidden.
			if (activity.la != null && activity.la.isShowing()) {
				activity.la.dismiss();
			}
			if (result == null || result.isEmpty()) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			// hData must be set before fillAllTabs and shareHospital, because both read it.
			activity.hData = result;
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.fillAllTabs();
			activity.shareHospital();
		}
	}

	/** The hospital's doctors (hospital_doctors), a page at a time. */
	static class LoadHospitalInfoTask extends PagedRowsTask {
		private final HdfHospitalDetail activity;

		LoadHospitalInfoTask(HdfHospitalDetail activity) {
			super(activity, "hospital_doctors", activity.hItem, activity.hAdapter, activity.listViewHelper);
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// "start" is the number of rows already held; with 20 held, the next page is requested
			// from 20.
			return new Object[] { "id", activity.hosId, "start", items.size() };
		}
	}

	/** The hospital's departments (hospital_departments), by group. */
	static class LoadExpandListTask extends LoadTask.Rows {
		private final HdfHospitalDetail activity;

		LoadExpandListTask(HdfHospitalDetail activity) {
			super(activity, "hospital_departments");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "id", activity.hosId };
		}

		@Override
		protected void loaded(ArrayList result) {
			// A null result leaves the current groups as they are.
			if (result == null) {
				return;
			}
			// Both lists are cleared before refilling, so a repeated load does not duplicate
			// groups.
			activity.el_groupArray.clear();
			activity.el_childArray.clear();
			for (Object group : result) {
				activity.el_groupArray.add(group);
				Object children = ((HashMap) group).get("children");
				// A group whose "children" is not an ArrayList gets an empty list, so child
				// indexes still match group indexes.
				activity.el_childArray.add(children instanceof ArrayList ? children : new ArrayList());
			}
			activity.el_adapter.notifyDataSetChanged();
		}
	}

	/** The hospital's site opens in the browser. */
	static class HospitalWebsiteClickListener implements View.OnClickListener {
		private final HdfHospitalDetail activity;
		private final String url;

		HospitalWebsiteClickListener(HdfHospitalDetail activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			String address = url.startsWith("http") ? url : "http://" + url;
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
			} catch (android.content.ActivityNotFoundException e) {
				Toast.makeText(activity, "没有可用的浏览器", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** The hospital's picture, when there is one. */
	static class HospitalImageLoadCallback implements ImageLoader.ImageCallback {
		private final ImageView image;
		private final View layout;

		HospitalImageLoadCallback(HdfHospitalDetail activity, ImageView image, View layout) {
			this.image = image;
			this.layout = layout;
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String url) {
			// A null bitmap leaves the image layout hidden.
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
				layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns false, so the list carries out its default expand or collapse on a group click.
	 */
	static class HospitalGroupClickListener2 implements ExpandableListView.OnGroupClickListener {
		HospitalGroupClickListener2(HdfHospitalDetail activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			return false;
		}
	}

	/** A department opens its page. */
	static class HospitalChildClickListener2 implements ExpandableListView.OnChildClickListener {
		private final HdfHospitalDetail activity;

		HospitalChildClickListener2(HdfHospitalDetail activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The clicked department row comes from the adapter and is opened in KsDetail.
			// Returning true marks the click as handled.
			HashMap child = (HashMap) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
			new RowOpener(activity, KsDetail.class, "data", "*", "name", "name").open(child);
			return true;
		}
	}

	/**
	 * Opens DaifuDetail for a doctor row; everything it does is set through RowOpener's
	 * constructor arguments.
	 */
	static class HospitalItemClickListener extends RowOpener {
		HospitalItemClickListener(HdfHospitalDetail activity) {
			super(activity, DaifuDetail.class, "id", "id", "name", "name", "from", "=list");
		}
	}

	static class HospitalScrollListener extends PageEndListener {
		private final HdfHospitalDetail activity;

		HospitalScrollListener(HdfHospitalDetail activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// No further page is requested once the footer reports STATE_END.
			if (activity.listViewHelper.getState() != FooterView.STATE_END) {
				new LoadHospitalInfoTask(activity).execute();
			}
		}
	}
}
