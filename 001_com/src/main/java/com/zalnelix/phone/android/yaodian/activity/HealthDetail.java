/*
 * Shows one health-food record on three swipeable pages, then wires up its favourite, share and
 * logging actions. The record arrives in one of two ways. If "from" is "favor", it comes
 * ready-made in the intent's "data" extra. Otherwise LoadDetailTask2 fetches it by id and stores
 * it in detailData when it loads. Both paths then run fillTabs followed by setupActions, and both
 * of those read detailData, so it must be set before either runs. The share view is created in
 * onCreate and appended to the first page by fillSection.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.graphics.Bitmap;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.DrugDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDetail extends BaseActivity implements ActivityCallback
{

	/**
	 * Title resources for the three pages, matched by index with tabLayouts. TabSlide is sized
	 * from tabLayouts.length, so the two arrays must stay the same length.
	 */
	private int[] tabTitles = new int[] {2131362379, 2131362380, 2131362381};
	private int[] tabLayouts = new int[] {
		2130903405,
		2130903406, 
		2130903407,
	};
	/**
	 * The food record, keyed by fields such as "id", "name", "nutrition" and "imgurl". It is set
	 * in onCreate on the favourite path or by LoadDetailTask2, and read by fillTabs, setupActions
	 * and ShareClickListener.
	 */
	HashMap detailData;
	private ImageView favorIcon;
	private DrugDao favorBusiness;
	private TabSlide tabSlide;
	/**
	 * Set only on the fetch path, where LoadDetailTask2.query sends it as the value of the "id"
	 * argument.
	 */
	String id;
	private AppBusiness appBusiness;
	private View shareView;
	/**
	 * Built only on the fetch path. LoadDetailTask2 shows it before loading and dismisses it when
	 * the result comes in.
	 */
	AlertDialog loadingDialog;
	private String name;
	YaodianManager favorStore;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903332);
		// The offline toast appears only when no "from" extra is given, for example not when
		// opened from favourites, where the record travels inside the intent.
		if (getIntent().getStringExtra("from") == null) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast
						.makeText(
								this,
								2131362131,
								Toast.LENGTH_SHORT).show();

			}
		}
		final Intent intent = getIntent();
		name = intent.getStringExtra("name");
		// A null name, an empty name or the literal text "null" all fall back to the fixed title.
		if (name != null && name.length() > 0 && !name.equals("null"))
		{
			setTitle2(name);
		} else {
			setTitle2("健康食品");
		}
		// Records the viewed name with the logged-in user id, or an empty string when no id is
		// stored.
		EventHook.getInstance(this).sendEventMsg("健康食品-详细页名称记录",PrefUtils.getString(this,"pref_user_login_userid",""),name);
		favorBusiness = new DrugDao(this);
		favorIcon = (ImageView) findViewById(R.id.id_favor_friends_icon);

		onStateChanged(true, false, true, true);
		// The pager must exist before fillTabs, which reads its pages at positions 0, 1 and 2.
		tabSlide = new TabSlide(this, tabLayouts.length);
		tabSlide.initCursor();
		tabSlide.setTabTexts(tabTitles);
		tabSlide.initPager(tabLayouts);
		initBackButton();
		ActivityStack.getInstance().pushActivity(this);

		appBusiness = AppBusiness.getInstance(this);
		appBusiness.setEnabled(true);
		// Favourite path: the record is taken from the intent, so the pages are filled at once
		// without a network request.
		if ("favor".equals(intent.getStringExtra("from"))) {
			detailData = (HashMap) intent.getSerializableExtra("data");

			shareView = appBusiness.createShareView(
					getString(2131362477),
					"shiping", (String) detailData.get("id"));
			// When the id is already a favourite, setStatus switches the favourite icon and stores
			// the label as its tag.
			if (favorBusiness.isFavorite((String) detailData.get("id"))) {
				setStatus(getString(2131362347));

			}
			// The main panel becomes visible only once data is at hand; on the fetch path
			// LoadDetailTask2.loaded does this instead.
			findViewById(R.id.detail_main).setVisibility(View.VISIBLE);

			fillTabs();
			setupActions();

		} else {
			id = intent.getStringExtra("id");

			shareView = appBusiness.createShareView(
					getString(2131362477),
					"shiping", id);
			favorStore = YaodianManager.getInstance(this);
			// 是否已经收藏

			if (favorBusiness.isFavorite(id)) {
				setStatus(getString(2131362347));
			}

			// 后台加载详细信息
			loadingDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("加载详细信息...").setCancelable(true).create();
			// Fetch path: detailData stays null until the background load finishes and its loaded
			// callback runs fillTabs and setupActions.
			new LoadDetailTask2(this).execute();
		}

		appBusiness.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes a loading dialog that is still showing so it does not outlive the activity's
		// window.
		if ((loadingDialog != null) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	/**
	 * Pages are filled by position: page 0 gets the summary rows, nutrition table and picture,
	 * page 1 the "distinguish" text and page 2 the "attention" text.
	 */
	final void fillTabs()
	{
		List tabViews = tabSlide.getPages();
		fillSection((View) tabViews.get(0), detailData);

		fillDistinguish((View) tabViews.get(1), detailData);
		fillAttention((View) tabViews.get(2), detailData);

	}

	/**
	 * Each bindRow call fills one label and value row on the page from a record field. The HTML in
	 * "worth" is reduced to plain text first. After the rows, this builds the nutrition table and
	 * starts the picture load.
	 */
	private View fillSection(View page, HashMap detail)
	{
		DetailHtmlRenderer.bindRow(
				R.id.tr1,
				R.id.desc1,
				R.id.type1,
				"食品名称",
				(String) detail.get("name"), page, this);
		DetailHtmlRenderer
				.bindRow(R.id.tr4, R.id.desc4, R.id.type4, "分类",
						(String) detail.get("type1"), page, this);
		DetailHtmlRenderer
				.bindRow(R.id.tr5, R.id.desc5, R.id.type5, "性质",
						(String) detail.get("property"), page, this);
		DetailHtmlRenderer
				.bindRow(R.id.tr6, R.id.desc6, R.id.type6, "五位",
						(String) detail.get("flavour"), page, this);
		DetailHtmlRenderer
				.bindRow(R.id.tr7, R.id.desc7, R.id.type7, "热量",
						(String) detail.get("heat"), page, this);
		DetailHtmlRenderer
				.bindRow(R.id.tr8, R.id.desc8, R.id.type8, "功效",
						(String) detail.get("efficacy"), page, this);
		DetailHtmlRenderer
				.bindRow(R.id.tr2, R.id.desc2, R.id.type2, "简述",
						(String) detail.get("iswhat"), page, this);
		DetailHtmlRenderer.bindRow(
				R.id.tr9,
				R.id.desc9,
				R.id.type9,
				"食疗价值",
				Html.fromHtml((String) detail.get("worth")).toString(),
				page, this);
		LinearLayout contentLayout = (LinearLayout) page
				.findViewById(R.id.drug_toopansection);

		LinearLayout layout = new LinearLayout(this);
		layout.setHorizontalGravity(0);
		TextView textView = new TextView(this);
		textView.setText("营养成分：");
		textView.setTextSize(16.0F);
		textView.setTextColor(getResources().getColor(2131165370));
		// "nutrition" must be present. It holds alternating name and amount tokens separated by
		// single spaces, so two spaces in a row produce an empty token that takes a slot in the
		// pairing.
		String nutrition = ((String) detail.get("nutrition")).toString();
		String[] nutritionArr = nutrition.split(" ");
		TableLayout nutritionTable = new TableLayout(this);
		nutritionTable.setPadding(10, 0, 6, 6);
		layout.addView(textView);
		layout.addView(nutritionTable);
		nutritionTable.setStretchAllColumns(true);
		nutritionTable.setShrinkAllColumns(true);

		// Header row of the nutrition table. One more row follows for each name and amount pair.
		TableRow row = new TableRow(this);
		TextView name = new TextView(this);
		name.setPadding(0, 2, 2, 2);
		name.setTextSize(16.0F);
		name.setTextColor(-11184811);
		name.setText("营养素");
		name.setVisibility(ViewGroup.VISIBLE);
		TextView value = new TextView(this);
		value.setPadding(0, 2, 2, 2);
		value.setTextSize(16.0F);
		value.setTextColor(-11184811);
		value.setText("含量(每100g)");
		// Amounts are right aligned.
		value.setGravity(Gravity.RIGHT);
		value.setVisibility(ViewGroup.VISIBLE);
		row.addView(name, 0);
		row.addView(value, 1);
		nutritionTable.addView(row);
		// 名称与含量成对出现
		for (int i = 0; i < nutritionArr.length; i++) {
			// The loop advances two tokens per row, and a trailing name without an amount is
			// dropped. Example: "protein 3g fat 1g calcium" splits into 5 tokens. i=0 gives the
			// row (protein, 3g), i=2 gives (fat, 1g), and at i=4 the test 5<5 fails, so "calcium"
			// is skipped.
			if (((i + 1) < nutritionArr.length)) {
				row = new TableRow(this);
				name = new TextView(this);
				name.setPadding(0, 2, 2, 2);
				name.setTextSize(16.0F);
				name.setTextColor(-11184811);
				name.setText(nutritionArr[i]);
				name.setVisibility(ViewGroup.VISIBLE);
				value = new TextView(this);
				value.setPadding(0, 2, 2, 2);
				value.setTextSize(16.0F);
				value.setTextColor(-11184811);
				value.setGravity(Gravity.RIGHT);
				// ++i moves onto the amount token, and the loop's own i++ then steps past it to
				// the next name.
				value.setText(nutritionArr[(++i)]);
				value.setVisibility(ViewGroup.VISIBLE);
				row.addView(name, 0);
				row.addView(value, 1);
				nutritionTable.addView(row);
			}
		}

		// The caption and table are placed side by side in a new row that is appended to the
		// section's content layout.
		contentLayout.addView(layout);
		layout.setVisibility(ViewGroup.VISIBLE);

		nutritionTable.setVisibility(ViewGroup.VISIBLE);
		// 配图
		LinearLayout layout1 = (LinearLayout) page
				.findViewById(R.id.tr10);
		ImageView imgIcon = (ImageView) page
				.findViewById(R.id.pic1);
		String url = (String) detail.get("imgurl");
		ImageLoader imageLoader = new ImageLoader();
		// The picture row is shown or hidden later, by ImageLoadCallback, depending on whether a
		// bitmap arrived.
		imageLoader.loadImage(url, new ImageLoadCallback(this, imgIcon, layout1));

		contentLayout.setVisibility(ViewGroup.VISIBLE);

		// A View can have only one parent, so this may run only once for each shareView created in
		// onCreate.
		contentLayout.addView(shareView);

		return page;
	}

	private void fillDistinguish(View page, HashMap detail)
	{
		// A missing "distinguish" value becomes empty text, and the row label is empty.
		DetailHtmlRenderer.bindRow(R.id.tr11, R.id.desc11, R.id.type11,
				"",
				Html.fromHtml(
						detail.get("distinguish") == null ? "" : (String) detail
								.get("distinguish")).toString(),
				page, this);
	}

	private void fillAttention(View page, HashMap detail)
	{
		// 注意
		DetailHtmlRenderer.bindRow(R.id.tr12, R.id.desc12, R.id.type12,
				"",
				Html.fromHtml(
						detail.get("attention") == null ? "" : (String) detail
								.get("attention")).toString(), page, this);

	}

	/**
	 * Must run after detailData is set, since it reads "id" and "name". Builds the DetailLoader
	 * for the favourite state, the text-size listeners, the share button and the two log maps.
	 */
	final void setupActions()
	{

		Map logData = new HashMap();
		logData.put("indexid", "shiping");
		logData.put("itemid", detailData.get("id"));
		logData.put("data", "");

		DetailLoader detailLoader;
		detailLoader = new DetailLoader(this, favorBusiness, detailData);
		detailLoader.init("", (String) detailData.get("id"));

		// logData becomes the "share" record with the user parameters merged in. lookData below
		// copies it and changes the action to "look" for AppBusiness.
		logData.put("action", "share");
		logData.putAll(buildUserParams());

		// DetailHtmlRenderer keeps the pager in a static field, so the value is shared by
		// everything that uses that class.
		DetailHtmlRenderer.tabSlide = tabSlide;
		// Row and description id pairs from all three pages, given in the same order to each
		// resize listener.
		int[] tabIds = new int[] { R.id.tr1, R.id.desc1, R.id.tr4, R.id.desc4,
				R.id.tr5, R.id.desc5, R.id.tr6, R.id.desc6, R.id.tr7,
				R.id.desc7, R.id.tr8, R.id.desc8, R.id.tr2, R.id.desc2,
				R.id.tr9, R.id.desc9, R.id.tr11, R.id.desc11, R.id.tr12,
				R.id.desc12 };
		// The three listeners differ only in the size they pass to DetailLoader.resizePairs: 14,
		// 17 and 20.
		detailLoader.setListeners(new ShareSuccessListener2(this, tabIds),
				new ShareFailListener(this, tabIds),
				new ShareDoneListener(this, tabIds));

		findViewById(R.id.id_detail_share).setOnClickListener(new ShareClickListener(this));

		HashMap lookData = new HashMap();
		lookData.putAll(logData);
		lookData.put("action", "look");

		appBusiness.setItemName((String) detailData.get("name"));
		appBusiness.setLogData(lookData);

	}

	/**
	 * The image resource never changes here; only the tag takes the passed label.
	 */
	private void setStatus(String s)
	{
		favorIcon.setImageResource(2130838394);
		favorIcon.setTag(s);
	}

	/** Loads the food by id, then shows it and its actions. */
	static class LoadDetailTask2 extends LoadTask.Record {
		private final HealthDetail activity;

		LoadDetailTask2(HealthDetail activity) {
			super(activity, "health_food_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// onCreate always builds loadingDialog before starting this task.
			activity.loadingDialog.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			// The query is a flat key and value list holding the single pair "id" and the
			// activity's id.
			return new Object[] { "id", activity.id };
		}

		@Override
		protected void loaded(HashMap result) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// A null result counts as a failed load: the dialog is already gone, the panel stays
			// hidden and only a toast appears.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.detailData = result;
			activity.findViewById(R.id.detail_main).setVisibility(View.VISIBLE);
			activity.fillTabs();
			activity.setupActions();
		}
	}

	/** The food's picture: its row shows once it has come. */
	static class ImageLoadCallback implements ImageLoader.ImageCallback {
		private final ImageView image;
		private final View row;

		ImageLoadCallback(HealthDetail activity, ImageView image, View row) {
			this.image = image;
			this.row = row;
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String url) {
			// A null bitmap hides the whole picture row instead of leaving an empty frame.
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
				row.setVisibility(View.VISIBLE);
			} else {
				row.setVisibility(View.GONE);
			}
		}
	}

	static class ShareSuccessListener2 implements View.OnClickListener {
		private final HealthDetail activity;
		private final int[] ids;

		ShareSuccessListener2(HealthDetail activity, int[] ids) {
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void onClick(View v) {
			// Applies size 14 to every id pair when clicked.
			DetailLoader.resizePairs(activity, ids, 14);
		}
	}

	static class ShareFailListener implements View.OnClickListener {
		private final HealthDetail activity;
		private final int[] ids;

		ShareFailListener(HealthDetail activity, int[] ids) {
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resizePairs(activity, ids, 17);
		}
	}

	static class ShareDoneListener implements View.OnClickListener {
		private final HealthDetail activity;
		private final int[] ids;

		ShareDoneListener(HealthDetail activity, int[] ids) {
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resizePairs(activity, ids, 20);
		}
	}

	/** The share button shares the food. */
	static class ShareClickListener implements View.OnClickListener {
		private final HealthDetail activity;

		ShareClickListener(HealthDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The food name fills both text fields of the share card; the other fields are empty
			// or null.
			String title = (String) activity.detailData.get("name");
			ShareHelper.getInstance(activity).share(v, null, null, new ShareCardMessage(title, title, "", "", null), null);
		}
	}
}
