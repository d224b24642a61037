/*
 * Shows one drug record, passed in the launching intent as a HashMap under "data", across two
 * ViewPager pages: a details page filled field by field and a page listing factories parsed from a
 * JSON string. onCreate runs its steps in a fixed order. It looks up the bottom bar views, then
 * initCursor, initTabs and initPager compute the cursor offset, set the tab labels and inflate
 * both pages, and only then do fillPages write into those pages and bindClickListeners attach the
 * handlers. Static nested listeners hold the activity and reach into its package-private fields
 * (detailData, favoriteManager, pager, animations) to toggle the favourite, show the share
 * platforms, share text or switch pages. The inner MyOnPageChangeListener reads cursorOffset and
 * cursorWidth once, when it is built, and slides the cursor between tab positions.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.yaodian.business.DrugTypeBusiness;
import com.zalnelix.phone.android.pubblico.util.FavoriteManager;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.bean.FactoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalCareDetail extends BaseActivity {
	/**
	 * The record from the intent, read by the fill methods, the favourite check and the share
	 * text; fillDrugDetails calls toString on many of its keys, so each of those keys must hold a
	 * non-null value or a NullPointerException follows.
	 */
	HashMap detailData = null;
	/**
	 * Loaded once in onCreate; ShareLayoutClickListener plays them when the platform row appears
	 * or hides.
	 */
	Animation fadeInAnimation = null;
	Animation fadeOutAnimation = null;

	private LinearLayout collectLayout;
	private LinearLayout shareLayout;
	private ImageView shareIcon;
	private TextView shareText;
	private ImageView collectIcon;
	private TextView collectText;
	private LinearLayout spareLayout1;
	private LinearLayout spareLayout2;
	private LinearLayout spareLayout3;
	private LinearLayout spareLayout4;

	/**
	 * tabThree and tabFour are looked up but hidden, since only two pages exist.
	 */
	private TextView tabOne, tabTwo, tabThree, tabFour;
	ViewPager pager;
	/**
	 * Pixel width of the middle_bg bitmap; together with cursorOffset it fixes where the cursor
	 * sits for each tab.
	 */
	int cursorWidth;
	ImageView cursor;
	FavoriteManager favoriteManager = null;
	/**
	 * Root views of the two pages, index 0 for details and 1 for factories; the adapter and
	 * fillPages both use these indices, so the add order in initPager decides which fill method
	 * writes which page.
	 */
	private List pageViews;
	private int[] tabTitleIds = new int[] { R.string.medicalcare_detail_tab_one, R.string.medicalcare_detail_tab_two };
	/**
	 * Left margin that centres the cursor inside a quarter of the screen width, computed in
	 * initCursor.
	 */
	int cursorOffset = 0;
	/**
	 * Index of the last selected page; onPageSelected reads it to choose where the cursor
	 * animation starts.
	 */
	int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.medicalcare_detail_main);
		ActivityStack.getInstance().pushActivity(this);
		detailData = (HashMap) getIntent().getSerializableExtra("data");
		favoriteManager = FavoriteManager.getInstance(this);
		ActivityStack.getInstance().pushActivity(this);
		fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		((TextView) findViewById(R.id.headerTextView)).setText("医保药品信息");
		((LinearLayout) findViewById(R.id.spare_layout1)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.entry)).setVisibility(View.GONE);

		// 初始化底部视图控件
		collectIcon = (ImageView) findViewById(R.id.collect_icon);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareIcon = (ImageView) findViewById(R.id.share_icon);
		collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
		collectText = (TextView) findViewById(R.id.collect_text);
		shareText = (TextView) findViewById(R.id.share_text);

		// initCursor must come before initPager, because the page change listener built there
		// copies cursorOffset and cursorWidth in its constructor; initPager must come before
		// fillPages, which reads pageViews by index.
		initCursor();
		initTabs();
		initPager();
		// A record that is already a favourite starts with the selected icon and label.
		if (favoriteManager.isCollected(detailData)) {
			this.setFavoriteLabel(getString(R.string.already_collected));
		}
		fillPages();
		bindClickListeners();
	}

	/**
	 * Shows the selected drawable and the label, and stores the label as the icon's tag;
	 * CollectIconClickListener sets the tag back to null on removal, so a non-null tag goes with
	 * the collected state.
	 */
	private void setFavoriteLabel(String label) {
		collectIcon.setImageResource(R.drawable.collect_selected);
		collectIcon.setTag(label);
		collectText.setText(label);
	}

	/**
	 * One PlatformShareClickListener instance serves all five platform icons, so every icon shares
	 * the same text and only the clicked view differs.
	 */
	private void bindClickListeners() {
		((LinearLayout) findViewById(R.id.headerLayoutLeft)).setVisibility(View.VISIBLE);
		ImageButton headerBackBtn = (ImageButton) findViewById(R.id.headerButtonLeft);
		headerBackBtn.setOnClickListener(new BackClickListener2(this));

		((LinearLayout) findViewById(R.id.defaultHeaderLayout)).setBackgroundResource(R.drawable.defaut_header_bg);

		this.collectIcon.setOnClickListener(new CollectIconClickListener(this));
		this.collectLayout.setOnClickListener(new CollectLayoutClickListener(this));
		this.shareLayout.setOnClickListener(new ShareLayoutClickListener(this));
		this.shareIcon.setOnClickListener(new ShareIconClickListener(this));

		View.OnClickListener platformShareClickListener = new PlatformShareClickListener(this);
		((ImageView) findViewById(R.id.sinaicon)).setOnClickListener(platformShareClickListener);
		((ImageView) findViewById(R.id.qqicon)).setOnClickListener(platformShareClickListener);
		((ImageView) findViewById(R.id.renrenicon)).setOnClickListener(platformShareClickListener);
		((ImageView) findViewById(R.id.phoneicon)).setOnClickListener(platformShareClickListener);
		((ImageView) findViewById(R.id.weixinicon)).setOnClickListener(platformShareClickListener);
	}

	/**
	 * Page 0 gets the drug fields and page 1 the factory list, matching the inflate order in
	 * initPager.
	 */
	private void fillPages() {
		fillDrugDetails((View) pageViews.get(0), detailData);
		fillFactoryList((View) pageViews.get(1), detailData);
	}

	/**
	 * Reads every value from detailData rather than from drugDetail; fillPages passes that same
	 * map, so the two agree there.
	 */
	private void fillDrugDetails(View parent, HashMap drugDetail) {
		LinearLayout containerLayout = (LinearLayout) parent.findViewById(R.id.container);
		TextView name = (TextView) containerLayout.findViewById(R.id.f_name0);
		TextView englishname = (TextView) containerLayout.findViewById(R.id.f_englishname);
		TextView subform = (TextView) containerLayout.findViewById(R.id.f_subform);
		TextView pharmjiayi = (TextView) containerLayout.findViewById(R.id.f_pharmjiayi);
		TextView usagetype = (TextView) containerLayout.findViewById(R.id.f_usagetype);
		TextView elements = (TextView) containerLayout.findViewById(R.id.f_elements);
		TextView usagedesc = (TextView) containerLayout.findViewById(R.id.f_usagedesc);
		TextView usage = (TextView) containerLayout.findViewById(R.id.f_usage);
		TextView description = (TextView) containerLayout.findViewById(R.id.f_description);
		TextView types = (TextView) containerLayout.findViewById(R.id.f_types);
		TextView merchname = (TextView) containerLayout.findViewById(R.id.f_merchname);

		// The name row is always shown, with no empty check.
		name.setText(detailData.get("name").toString());

		// Each optional field follows one rule: an empty string hides its wrapper row, otherwise
		// the text is set.
		if (detailData.get("merchname").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llymerchname)).setVisibility(View.GONE);
		} else {
			merchname.setText(detailData.get("merchname").toString());
		}
		if (detailData.get("englishname").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llyenglishname)).setVisibility(View.GONE);
		} else {
			englishname.setText(detailData.get("englishname").toString());
		}
		if (detailData.get("price").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llyprice)).setVisibility(View.GONE);
		} else {
			// Builds a grey header row with the column titles, then one black row per price entry.
			TableLayout priceTable = (TableLayout) containerLayout.findViewById(R.id.f_price);
			TableRow row;

			row = new TableRow(this);
			TextView guigetv = new TextView(this);
			guigetv.setPadding(0, 2, 2, 2);
			guigetv.setTextSize(16);
			// ARGB colour: 0xff555555 is opaque grey for the header, and the data rows below use
			// opaque black 0xff000000.
			guigetv.setTextColor(0xff555555);
			guigetv.setText("规格");
			guigetv.setVisibility(View.VISIBLE);
			TextView pricetv = new TextView(this);
			pricetv.setPadding(0, 2, 2, 2);
			pricetv.setTextSize(16);
			pricetv.setTextColor(0xff555555);
			pricetv.setText("价格(元)");
			pricetv.setVisibility(View.VISIBLE);
			TextView pricesourcetv = new TextView(this);
			pricesourcetv.setPadding(0, 2, 2, 2);
			pricesourcetv.setTextSize(16);
			pricesourcetv.setTextColor(0xff555555);
			pricesourcetv.setText("价格来源");
			pricesourcetv.setVisibility(View.VISIBLE);
			row.addView(guigetv, 0);
			row.addView(pricetv, 1);
			row.addView(pricesourcetv, 2);
			priceTable.addView(row);

			String priceinfo = detailData.get("price").toString();
			// Entries are separated by "<br>", and within an entry spec, price and source are
			// separated by single spaces; for example "10mg 15.5 store<br>20mg 28 store" gives two
			// rows. An entry with fewer than three space-separated tokens throws
			// ArrayIndexOutOfBoundsException, and tokens after the third are not shown.
			String[] priceinfos = priceinfo.split("<br>");
			if (priceinfos != null) {
				for (String price : priceinfos) {
					price = price.trim();
					// Trimmed pieces that are empty, such as those left by leading or repeated
					// "<br>", add no row.
					if (!price.equals("")) {
						String[] pricedetail = price.split(" ");
						row = new TableRow(this);
						guigetv = new TextView(this);
						guigetv.setPadding(0, 2, 2, 2);
						guigetv.setTextSize(16);
						guigetv.setTextColor(0xff000000);
						guigetv.setText(pricedetail[0]);
						guigetv.setVisibility(View.VISIBLE);
						pricetv = new TextView(this);
						pricetv.setPadding(0, 2, 2, 2);
						pricetv.setTextSize(16);
						pricetv.setTextColor(0xff000000);
						pricetv.setText(pricedetail[1]);
						// The price column is centred, unlike the other two.
						pricetv.setGravity(Gravity.CENTER);
						pricetv.setVisibility(View.VISIBLE);
						pricesourcetv = new TextView(this);
						pricesourcetv.setPadding(0, 2, 2, 2);
						pricesourcetv.setTextSize(16);
						pricesourcetv.setTextColor(0xff000000);
						// The source column may wrap, up to three lines.
						pricesourcetv.setSingleLine(false);
						pricesourcetv.setMaxLines(3);
						pricesourcetv.setText(pricedetail[2]);
						pricesourcetv.setVisibility(View.VISIBLE);
						row.addView(guigetv, 0);
						row.addView(pricetv, 1);
						row.addView(pricesourcetv, 2);
						priceTable.addView(row);
					}
				}
			}
			priceTable.setVisibility(View.VISIBLE);
		}

		// The price limit uses the same three-column layout, written into the f_pricelimit table.
		if (detailData.get("pricelimit").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llypricelimit)).setVisibility(View.GONE);
		} else {
			TableLayout priceTable = (TableLayout) containerLayout.findViewById(R.id.f_pricelimit);
			TableRow row;

			row = new TableRow(this);
			TextView guigetv = new TextView(this);
			guigetv.setPadding(0, 2, 2, 2);
			guigetv.setTextSize(16);
			guigetv.setTextColor(0xff555555);
			guigetv.setText("规格");
			guigetv.setVisibility(View.VISIBLE);
			TextView pricetv = new TextView(this);
			pricetv.setPadding(0, 2, 2, 2);
			pricetv.setTextSize(16);
			pricetv.setTextColor(0xff555555);
			pricetv.setText("价格(元)");
			pricetv.setVisibility(View.VISIBLE);
			TextView pricesourcetv = new TextView(this);
			pricesourcetv.setPadding(0, 2, 2, 2);
			pricesourcetv.setTextSize(16);
			pricesourcetv.setTextColor(0xff555555);
			pricesourcetv.setText("价格来源");
			pricesourcetv.setVisibility(View.VISIBLE);
			row.addView(guigetv, 0);
			row.addView(pricetv, 1);
			row.addView(pricesourcetv, 2);
			priceTable.addView(row);

			String priceinfo = detailData.get("pricelimit").toString();
			String[] priceinfos = priceinfo.split("<br>");
			if (priceinfos != null) {
				for (String price : priceinfos) {
					price = price.trim();
					if (!price.equals("")) {
						String[] pricedetail = price.split(" ");
						row = new TableRow(this);
						guigetv = new TextView(this);
						guigetv.setPadding(0, 2, 2, 2);
						guigetv.setTextSize(16);
						guigetv.setTextColor(0xff000000);
						guigetv.setText(pricedetail[0]);
						guigetv.setVisibility(View.VISIBLE);
						pricetv = new TextView(this);
						pricetv.setPadding(0, 2, 2, 2);
						pricetv.setTextSize(16);
						pricetv.setTextColor(0xff000000);
						pricetv.setText(pricedetail[1]);
						pricetv.setGravity(Gravity.CENTER);
						pricetv.setVisibility(View.VISIBLE);
						pricesourcetv = new TextView(this);
						pricesourcetv.setPadding(0, 2, 2, 2);
						pricesourcetv.setTextSize(16);
						pricesourcetv.setTextColor(0xff000000);
						pricesourcetv.setSingleLine(false);
						pricesourcetv.setMaxLines(3);
						pricesourcetv.setText(pricedetail[2]);
						pricesourcetv.setVisibility(View.VISIBLE);
						row.addView(guigetv, 0);
						row.addView(pricetv, 1);
						row.addView(pricesourcetv, 2);
						priceTable.addView(row);
					}
				}
			}
			priceTable.setVisibility(View.VISIBLE);
		}

		if (detailData.get("subform").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llysubform)).setVisibility(View.GONE);
		} else {
			subform.setText(detailData.get("subform").toString());
		}
		if (detailData.get("pharmjiayi").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llypharmjiayi)).setVisibility(View.GONE);
		} else {
			pharmjiayi.setText(detailData.get("pharmjiayi").toString());
		}
		if (detailData.get("elements").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llyelements)).setVisibility(View.GONE);
		} else {
			elements.setText(detailData.get("elements").toString());
		}
		if (detailData.get("usage").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llyusage)).setVisibility(View.GONE);
		} else {
			usage.setText(detailData.get("usage").toString());
		}
		if (detailData.get("usagedesc").toString().equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llyusagedesc)).setVisibility(View.GONE);
		} else {
			usagedesc.setText(detailData.get("usagedesc").toString());
		}
		// The label prefix is stripped before the empty check and before display, so a value
		// holding only the prefix hides the row.
		if (detailData.get("types").toString().replace("药品分类：", "").equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llytypes)).setVisibility(View.GONE);
		} else {
			types.setText(detailData.get("types").toString().replace("药品分类：", ""));
		}
		// The same prefix is stripped for the empty check only; the shown text is the full value
		// rendered as HTML by Html.fromHtml.
		if (detailData.get("description").toString().replace("药品分类：", "").equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llydescription)).setVisibility(View.GONE);
		} else {
			description.setText(Html.fromHtml(detailData.get("description").toString()));
		}
		// Joins usagetype1 and usagetype2 with "/" when the second is non-empty: "A" and "B" give
		// "A/B", while "A" and "" give "A". String concatenation turns a null usagetype1 into
		// "null", so the row hides only when both values are empty.
		String usagetypeText = detailData.get("usagetype1") + (detailData.get("usagetype2").toString().equals("") ? "" : "/" + detailData.get("usagetype2").toString());
		if (usagetypeText.equals("")) {
			((LinearLayout) containerLayout.findViewById(R.id.f_llyusagetype)).setVisibility(View.GONE);
		} else {
			usagetypeText = detailData.get("usagetype1") + (detailData.get("usagetype2").toString().equals("") ? "" : "/" + detailData.get("usagetype2").toString());
			usagetype.setText(usagetypeText.toString());
		}

	}

	/**
	 * A null "factoryinfo" value leaves the array empty and no items are added; malformed JSON is
	 * printed and also leaves it empty.
	 */
	private void fillFactoryList(View parent, HashMap data) {
		String factorjson = (String) detailData.get("factoryinfo");
		JSONArray jsonarray = new JSONArray();
		try {
			if (factorjson != null) {
				jsonarray = new JSONArray(factorjson);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ArrayList listViewData = new ArrayList();
		JSONObject jsonObj = null;
		FactoryInfo fi = null;
		for (int i = 0; i < jsonarray.length(); i++) {
			try {
				jsonObj = jsonarray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// A missing key becomes "", so every FactoryInfo has four non-null strings.
				fi = new FactoryInfo(jsonObj.has("name") ? jsonObj.getString("name") : "", jsonObj.has("contact") ? jsonObj.getString("contact") : "", jsonObj.has("fax") ? jsonObj.getString("fax") : "", jsonObj.has("address") ? jsonObj.getString("address") : "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listViewData.add(fi);
		}

		// One template view is inflated per factory and appended to f_llylist in array order.
		LinearLayout containerLayout = (LinearLayout) parent.findViewById(R.id.f_llylist);
		for (Object item : listViewData) {
			View drugItemView = getLayoutInflater().inflate(R.layout.medicalcare_factory_template, null);
			TextView name = (TextView) drugItemView.findViewById(R.id.f_factoryname);
			TextView contact = (TextView) drugItemView.findViewById(R.id.f_factorytel);
			TextView fax = (TextView) drugItemView.findViewById(R.id.f_factoryway);
			TextView address = (TextView) drugItemView.findViewById(R.id.f_factoryaddress);

			name.setText(((FactoryInfo) item).name);

			contact.setText(((FactoryInfo) item).contact);

			fax.setText(((FactoryInfo) item).fax);

			address.setText(((FactoryInfo) item).address);

			containerLayout.addView(drugItemView);
		}
	}

	/**
	 * 初始化滑动选项卡
	 */
	private void initTabs() {
		tabOne = (TextView) findViewById(R.id.tab_one);
		tabTwo = (TextView) findViewById(R.id.tab_two);
		tabThree = (TextView) findViewById(R.id.tab_three);
		tabFour = (TextView) findViewById(R.id.tab_four);

		// INVISIBLE rather than GONE keeps the space of the two hidden tabs in the layout, so the
		// visible tabs keep their positions.
		tabThree.setVisibility(View.INVISIBLE);
		tabFour.setVisibility(View.INVISIBLE);

		tabOne.setText(tabTitleIds[0]);
		tabTwo.setText(tabTitleIds[1]);

		// The index given here is the page the tab selects, matching the order of pageViews.
		tabOne.setOnClickListener(new TabClickListener(this, 0));
		tabTwo.setOnClickListener(new TabClickListener(this, 1));
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.view_pager);
		pageViews = new ArrayList();

		LayoutInflater inflater = getLayoutInflater();
		// Both pages are inflated up front and never recreated; the adapter only attaches and
		// detaches these same views.
		pageViews.add(inflater.inflate(R.layout.medicalcare_detail, null));
		pageViews.add(inflater.inflate(R.layout.medicalcare_factory_page, null));

		pager.setAdapter(new MyPagerAdapter(pageViews));
		pager.setCurrentItem(0);
		// Created after initCursor, so its constructor sees the final cursorOffset and
		// cursorWidth.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// Decodes the drawable only to learn its width; the bitmap is not kept.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.middle_bg).getWidth();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;

		// Centres the cursor in a quarter of the screen using integer division: with a screen 480
		// px wide and a cursor 60 px wide, 480/4 = 120 and (120 - 60)/2 = 30.
		cursorOffset = (screenWidth / 4 - cursorWidth) / 2;

		Matrix matrix = new Matrix();
		// Moves the cursor image right by cursorOffset pixels, placing it under the first tab.
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * "shoucang" highlights the collect half of the bar and "fenxiang" the share half, each
	 * resetting the other half; any other value changes nothing.
	 */
	public void updateActionState(String action) {
		if ("shoucang".equals(action)) {
			this.collectLayout.setBackgroundResource(R.drawable.diaplay_selected_bg);
			// Resource id 0 removes the background.
			this.shareLayout.setBackgroundResource(0);
			this.collectText.setTextColor(0xffffffff);
			this.shareText.setTextColor(getResources().getColor(R.color.orange));
			this.collectIcon.setImageResource(R.drawable.collect_icon_selected);
			this.shareIcon.setImageResource(R.drawable.share_icon);
		} else if ("fenxiang".equals(action)) {
			this.shareLayout.setBackgroundResource(R.drawable.diaplay_selected_bg);
			this.collectLayout.setBackgroundResource(0);
			this.shareText.setTextColor(0xffffffff);
			this.collectText.setTextColor(getResources().getColor(R.color.gold));
			this.collectIcon.setImageResource(R.drawable.collect_icon);
			this.shareIcon.setImageResource(R.drawable.share_icon_selected);
		}
	}

	static class BackClickListener2 implements View.OnClickListener {
		private final MedicalCareDetail activity;

		BackClickListener2(MedicalCareDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closes the activity, returning to the previous screen.
			activity.finish();
		}
	}

	/** The drug is kept among the favourites (the drug classes' list), or no longer. */
	static class CollectIconClickListener implements View.OnClickListener {
		final MedicalCareDetail activity;

		CollectIconClickListener(MedicalCareDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Removal uses String.valueOf of the "id" value as the key, so a missing id is sent as
			// "null". Adding changes the label and shows a toast only when add returns true.
			if (activity.favoriteManager.isCollected(activity.detailData)) {
				activity.favoriteManager.remove(DrugTypeBusiness.CATEGORY, String.valueOf(activity.detailData.get("id")));
				activity.collectIcon.setImageResource(R.drawable.collect_icon);
				// Clears the tag that setFavoriteLabel set.
				activity.collectIcon.setTag(null);
				activity.collectText.setText("收藏");
				Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else if (activity.favoriteManager.add(DrugTypeBusiness.CATEGORY, activity.detailData)) {
				activity.setFavoriteLabel(activity.getString(R.string.already_collected));
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Gives the whole collect layout the same toggle as its icon.
	 */
	static class CollectLayoutClickListener extends CollectIconClickListener {
		CollectLayoutClickListener(MedicalCareDetail activity) {
			super(activity);
		}
	}

	/** The share bar's platforms show, or hide. */
	static class ShareLayoutClickListener implements View.OnClickListener {
		private final MedicalCareDetail activity;

		ShareLayoutClickListener(MedicalCareDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The platform row is hidden in onCreate, so the first click shows it and each later
			// click flips it.
			View platforms = activity.findViewById(R.id.spare_layout1);
			boolean show = platforms.getVisibility() != View.VISIBLE;
			// The animation starts before the visibility changes.
			platforms.startAnimation(show ? activity.fadeInAnimation : activity.fadeOutAnimation);
			platforms.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Gives the share icon the same toggle as the share layout.
	 */
	static class ShareIconClickListener extends ShareLayoutClickListener {
		ShareIconClickListener(MedicalCareDetail activity) {
			super(activity);
		}
	}

	/** The drug is shared (its name and use). */
	static class PlatformShareClickListener implements View.OnClickListener {
		private final MedicalCareDetail activity;

		PlatformShareClickListener(MedicalCareDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Joins name and usage from the record; a missing key shows as "null" in the text.
			String text = "医保药品：" + activity.detailData.get("name") + "，" + activity.detailData.get("usage");
			// The same text goes out as four content objects, together with the clicked platform
			// view.
			ShareHelper.getInstance(activity).share(v, new ShareTextContent(text, "", "", ""), new ShareImageContent("医保药品信息", text, "", "", ""),
					new ShareCardMessage("医保药品信息", text, "", "", ""), new ShareMusicContent(text, "", ""));
		}
	}

	/** A tab shows its page. */
	static class TabClickListener implements View.OnClickListener {
		private final MedicalCareDetail activity;
		private final int page;

		TabClickListener(MedicalCareDetail activity, int page) {
			this.activity = activity;
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			// Changing the item makes the pager call onPageSelected, which moves the cursor.
			activity.pager.setCurrentItem(page);
		}
	}

	/**
	 * Serves the fixed views from the list through the older View-based PagerAdapter callbacks.
	 * instantiateItem returns the page view itself as the key, which is why isViewFromObject
	 * compares identity.
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		public List views;

		public MyPagerAdapter(List views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View view, int position, Object obj) {
			((ViewPager) view).removeView((View) views.get(position));
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView((View) views.get(position), 0);
			// The view is also the key object for this position.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

	/**
	 * Non-static, so it reads and writes the activity's cursor, cursorOffset and currentPage.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int secondPageOffset;
		int pageOffset;

		public MyOnPageChangeListener() {
			// Distance between two tab positions: with cursorOffset 30 and cursorWidth 60,
			// pageOffset = 120, one quarter of a 480 px screen, and secondPageOffset = 240.
			pageOffset = cursorOffset * 2 + cursorWidth;
			secondPageOffset = 2 * pageOffset;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageNo) {
			Animation anim = null;
			// Moving from page 0 to 1 animates from cursorOffset to pageOffset (30 to 120 in the
			// example); moving from 1 to 0 animates from pageOffset to 0.
			switch (pageNo) {
			case 0:
				if (currentPage == 1) {
					anim = new TranslateAnimation(pageOffset, 0, 0, 0);
				}
				break;
			case 1:
				if (currentPage == 0) {
					anim = new TranslateAnimation(cursorOffset, pageOffset, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updated before the animation starts, so the next selection starts from this page.
			currentPage = pageNo;
			// fillAfter keeps the cursor at the end position after the 300 ms animation.
			anim.setFillAfter(true);
			anim.setDuration(300);
			cursor.startAnimation(anim);
		}
	}
}
