/*
 * Detail screen for one crude drug, whose fields arrive as a serialized HashMap in the intent
 * extra "data". onCreate registers the activity and checks the favorite store. It then sets up the
 * tab cursor, the title tabs and a one-page ViewPager before showFirstPage fills that page.
 * fillDrugInfo hides each row whose field is an empty string and binds the back and favorite
 * handlers. setActionState switches the action bar between its favorite and share looks, and
 * MyPagerAdapter serves the page views prepared in advance.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.core.StatsAgent;
import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrudeDrugsDetail extends BaseActivity{
	private LinearLayout shareLayout;
	private ImageView shareIcon;
	private LinearLayout favoriteLayout;
	private TextView favoriteLabel;
	private ImageView actionIcon;
	private TextView titleText;
	private ImageView cursorImage;
	private TextView tabTitleOne;
	private TextView tabTitleTwo;
	private TextView tabTitleThree;
	private TextView tabTitleFour;
	private ViewPager pager;
	/**
	 * Page views for the pager, built in initPager. It holds one page, so pageViews.get(0) is the
	 * whole detail view.
	 */
	private List pageViews;
	FavoriteStore favoriteStore;
	
	/**
	 * Only one title is defined, matching the single tab that initTitleTabs leaves visible.
	 */
	private int[] titleResIds = new int[] { R.string.old_drug_detail};
	
	//Tab栏光标配置
	private int cursorOffset = 0;
	private int cursorWidth;
	private int pageIndex = 0;
	/**
	 * Drug fields keyed by name. Each key that fillDrugInfo reads must be present with a String
	 * value, because a missing key makes its .toString() call throw.
	 */
	HashMap drugDetail = null;
	Animation slideInAnimation = null;
	Animation slideOutAnimation = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crude_drugs_detail);
		StatsAgent.register(this);
        
		//加入activity注册器
		ActivityStack.getInstance().pushActivity(this);
		
		drugDetail = (HashMap)getIntent().getSerializableExtra("data");
		
		favoriteStore = FavoriteStore.getInstance(this);
		
		LinearLayout categoryLinearLayout = (LinearLayout) findViewById(R.id.category_top);
		categoryLinearLayout.setVisibility(View.GONE);
		
		shareLayout = (LinearLayout) findViewById(R.id.ccd_share);
		shareIcon = (ImageView) findViewById(R.id.share_icon);
		favoriteLayout = (LinearLayout) findViewById(R.id.ccd_favorites);
		titleText = (TextView) findViewById(R.id.action_title);
		favoriteLabel = (TextView) findViewById(R.id.toptitle_search_name);
		actionIcon = (ImageView) findViewById(R.id.collect_icon);
		if (favoriteStore.contains(drugDetail)) {
			if (favoriteStore.contains(drugDetail)) {
				showTitle(getString(R.string.action_favorted));
			}
		}
		
		// Order matters here: initPager must run before showFirstPage, which reads
		// pageViews.get(0). setupActionButtons uses shareIcon and shareLayout, which were found
		// above.
		initCursor();
		initTitleTabs();
		initPager();
		showFirstPage();
		setupActionButtons();
	}
	
	//显示第一页
	private void showFirstPage() {
		fillDrugInfo((View) pageViews.get(0), drugDetail);
		LinearLayout topBlinearLayout = (LinearLayout) findViewById(R.id.drug_detail);
		topBlinearLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 填充下部分药品信息
	 */
	private void fillDrugInfo(View view, HashMap drugDetail) {
		// The field views are looked up inside the page's drugdetail_text container, while the
		// header title and button come from the activity layout.
		LinearLayout drugDetailLinearLayout = (LinearLayout) view.findViewById(R.id.drugdetail_text);
		
		TextView viewHeadText = (TextView) findViewById(R.id.toptitle_text);
		viewHeadText.setText("中药药材信息");
		ImageButton viewHeadBtn = (ImageButton) findViewById(R.id.toptitle_searchButton);
		viewHeadBtn.setVisibility(View.VISIBLE);
		viewHeadBtn.setOnClickListener(new BackButtonListener(this));
		
		TextView nameTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_name);
		TextView otherNameTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_other_name);
		TextView researchTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_research);
		TextView hospitalcareTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_hospital_care);
		TextView partTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_part);
		TextView tasteTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_taste);
		
		TextView efficacyTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_efficacy);
		TextView usageTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_usage);
		TextView distributionTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.drug_distribution);
		TextView prescriptionDocumentTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.prescriptiondocument);
		TextView statementPharmacopoeiaTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.statementpharmacopoeia);
		TextView referenceTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.reference);
		TextView materialsDocumentaryTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.materials_documentary);
		TextView chemistryComponentTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.chemistry_component);
		TextView classicationTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.classication);
		TextView identifyTextView = (TextView) drugDetailLinearLayout.findViewById(R.id.identify);
		
		nameTextView.setText((CharSequence)drugDetail.get("name"));
		// This pattern repeats for every field below: an empty string hides the whole have_* row,
		// otherwise the text is shown. For example, an empty othername hides have_othername, while
		// name is set in every case.
		if (((String)drugDetail.get("othername")).toString().equals("")) {
			LinearLayout otherNameLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_othername);
			otherNameLinearLayout.setVisibility(View.GONE);
		} else {
			otherNameTextView.setText((CharSequence)drugDetail.get("othername"));
		}
		
		if (((String)drugDetail.get("research")).toString().equals("")) {
			LinearLayout researchLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_research);
			researchLinearLayout.setVisibility(View.GONE);
		} else {
			researchTextView.setText((CharSequence) drugDetail.get("research"));
		}
		
		if (((String)drugDetail.get("source")).toString().equals("")) {
			LinearLayout hospitalcareLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_hospital_care);
			hospitalcareLinearLayout.setVisibility(View.GONE);
		} else {
			hospitalcareTextView.setText((CharSequence) drugDetail.get("hospital_care"));
		}
		
		if (((String)drugDetail.get("part")).toString().equals("")) {
			LinearLayout partLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_part);
			partLinearLayout.setVisibility(View.GONE);
		} else {
			partTextView.setText((CharSequence) drugDetail.get("part"));
		}
		if (((String)drugDetail.get("taste")).toString().equals("")) {
			LinearLayout tasteLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_taste);
			tasteLinearLayout.setVisibility(View.GONE);
		} else {
			tasteTextView.setText((CharSequence) drugDetail.get("taste"));
		}
		
		
		if (((String)drugDetail.get("efficacy")).toString().equals("")) {
			LinearLayout efficacyLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_efficacy);
			efficacyLinearLayout.setVisibility(View.GONE);
		} else {
			efficacyTextView.setText((CharSequence) drugDetail.get("efficacy"));
		}
		
		if (((String)drugDetail.get("usage")).toString().equals("")) {
			LinearLayout usageLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_usage);
			usageLinearLayout.setVisibility(View.GONE);
		} else {
			usageTextView.setText((CharSequence) drugDetail.get("usage"));
		}
		
		if (((String)drugDetail.get("distribution")).toString().equals("")) {
			LinearLayout distributionLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_distribution);
			distributionLinearLayout.setVisibility(View.GONE);
		} else {
			distributionTextView.setText((CharSequence) drugDetail.get("distribution"));
		}
		
		if (((String)drugDetail.get("prescription")).toString().equals("")) {
			LinearLayout prescriptionDocumentLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_prescriptiondocument);
			prescriptionDocumentLinearLayout.setVisibility(View.GONE);
		} else {
			prescriptionDocumentTextView.setText((CharSequence) drugDetail.get("prescription"));
		}
		
		if (((String)drugDetail.get("statement")).toString().equals("")) {
			LinearLayout statementPharmacopoeiaLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_statementpharmacopoeia);
			statementPharmacopoeiaLinearLayout.setVisibility(View.GONE);
		} else {
			statementPharmacopoeiaTextView.setText((CharSequence) drugDetail.get("statement"));
		}
		
		if (((String)drugDetail.get("reference")).toString().equals("")) {
			LinearLayout referenceLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_reference);
			referenceLinearLayout.setVisibility(View.GONE);
		} else {
			referenceTextView.setText((CharSequence) drugDetail.get("reference"));
		}
		
		if (((String)drugDetail.get("materials")).toString().equals("")) {
			LinearLayout materialsDocumentaryLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_materialsdocumentary);
			materialsDocumentaryLinearLayout.setVisibility(View.GONE);
		} else {
			materialsDocumentaryTextView.setText((CharSequence) drugDetail.get("materials"));
		}
		
		if (((String)drugDetail.get("chemistry")).toString().equals("")) {
			LinearLayout chemistryComponentLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_chemistrycomponent);
			chemistryComponentLinearLayout.setVisibility(View.GONE);
		} else {
			chemistryComponentTextView.setText((CharSequence) drugDetail.get("chemistry"));
		}
		
		if (((String)drugDetail.get("classificaton")).toString().equals("")) {
			LinearLayout classicationLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_classication);
			classicationLinearLayout.setVisibility(View.GONE);
		} else {
			classicationTextView.setText((CharSequence) drugDetail.get("classificaton"));
		}
		
		if (((String)drugDetail.get("identify")).toString().equals("")) {
			LinearLayout identifyLinearLayout = (LinearLayout) drugDetailLinearLayout.findViewById(R.id.have_drug_identify);
			identifyLinearLayout.setVisibility(View.GONE);
		} else {
			identifyTextView.setText((CharSequence) drugDetail.get("identify"));
		}
		
	    // Click handlers are attached here, each time a page is filled.
	    actionIcon.setOnClickListener(new ActionIconListener(this));
	    favoriteLayout.setOnClickListener(new FavoriteLayoutListener(this));
	}
	
	private void setupActionButtons() {
		LinearLayout actionBar = (LinearLayout) findViewById(R.id.cc_actionbar);
		// Bar background chosen for two actions, share and favorite, since the more item is hidden
		// below.
		actionBar.setBackgroundResource(ChannelSwitch.getTabBackground(2));
        
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ccd_more);
		moreLayout.setVisibility(View.GONE);
		// Both the share icon and the layout around it respond to clicks.
		shareIcon.setOnClickListener(new ShareIconListener(this));
		shareLayout.setOnClickListener(new ShareLayoutListener(this));
		
		// One listener instance is shared by all five select buttons.
		TabTitleListener listener = new TabTitleListener(this);
		ImageView actionButton = (ImageView)findViewById(R.id.selectOne);
		actionButton.setOnClickListener(listener);
		actionButton =  (ImageView)findViewById(R.id.selectTwo);
		actionButton.setOnClickListener(listener);
		actionButton =  (ImageView)findViewById(R.id.selectThree);
		actionButton.setOnClickListener(listener);
		actionButton =  (ImageView)findViewById(R.id.selectFour);
		actionButton.setOnClickListener(listener);
		actionButton =  (ImageView)findViewById(R.id.selectFive);
		actionButton.setOnClickListener(listener);
	}

	/**
	 * Called from onCreate only when the store already holds drugDetail. It sets the favorite icon
	 * and text, and also stores the title as the icon's tag.
	 */
	private void showTitle(String title) {
		actionIcon.setImageResource(R.drawable.detail_collect_icon);
		actionIcon.setTag(title);
		titleText.setText(title);
	}
	
	/**
	 * Asks the favorite store about the current drug map. Other classes in this package can call
	 * it.
	 */
	final boolean isFavorited() {
		return favoriteStore.isFavorite(drugDetail);
	}
	
	private void initTitleTabs() {
		tabTitleOne = (TextView) findViewById(R.id.tv_tab_one);
		tabTitleTwo = (TextView) findViewById(R.id.tv_tab_two);
		tabTitleThree = (TextView) findViewById(R.id.tv_tab_three);
		tabTitleFour = (TextView) findViewById(R.id.tv_tab_four);
		
		tabTitleOne.setText(titleResIds[0]);
		// INVISIBLE rather than GONE keeps the space of the hidden titles, so the row keeps its
		// four slots.
		tabTitleTwo.setVisibility(View.INVISIBLE);
		tabTitleThree.setVisibility(View.INVISIBLE);
		tabTitleFour.setVisibility(View.INVISIBLE);
	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		 pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent; the adapter attaches it when the pager requests the page.
		pageViews.add(inflater.inflate(R.layout.drug_detail_content, null));
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(this, pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
	}

	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		// Width in pixels of the decoded cursor bitmap.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.nomal).getWidth();
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int widthPixels = outMetrics.widthPixels;
		//光标在四分之一屏宽内居中
		cursorOffset = (widthPixels / 4 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	/**
	 * Switches the bar by name: "shoucang" highlights the favorite part and dims share, and
	 * "fenxiang" does the reverse. Any other name changes nothing.
	 */
	public void setActionState(String actionName) {
		if ("shoucang".equals(actionName)) {
			favoriteLayout.setBackgroundResource(R.drawable.cc_actionbar_background);
			shareLayout.setBackgroundResource(0);
			titleText.setTextColor(Color.WHITE);
			favoriteLabel.setTextColor(R.color.black);
			actionIcon.setImageResource(R.drawable.cc_favorites_on_state);
			shareIcon.setImageResource(R.drawable.detail_share_off_icon);
		} else if ("fenxiang".equals(actionName)) {
			shareLayout.setBackgroundResource(R.drawable.cc_actionbar_background);
			favoriteLayout.setBackgroundResource(0);
			favoriteLabel.setTextColor(Color.WHITE);
			titleText.setTextColor(R.color.crude_drugs_title_text);
			actionIcon.setImageResource(R.drawable.collect_off_icon);
			shareIcon.setImageResource(R.drawable.detail_share_on_icon);
		}
	}
	/**
	 * Serves the prepared page views without creating new ones, and each page object is its view.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		final CrudeDrugsDetail owner;
		public List pages;

		public MyPagerAdapter(CrudeDrugsDetail owner, List pages) {
			super();
			this.owner = owner;
			this.pages = pages;
		}

		/**
		 * Removes the view at position from the pager; it looks the view up by position rather
		 * than using the object passed in.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) pages.get(position));
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Adds the page view to the pager at child index 0 and returns the view itself as the page
		 * key. isViewFromObject then matches that key by identity.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView((View) pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}

		/**
		 * Returning null means no pager state is saved, and restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}
}
