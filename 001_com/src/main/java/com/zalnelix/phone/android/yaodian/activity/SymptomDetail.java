/*
 * Shows one symptom in four tab pages (summary, related diseases, examination, category) with a
 * bottom bar for collecting, liking and sharing. The record reaches detailData in one of two ways,
 * chosen by the "from" extra. A "favor" launch carries the whole record in the "data" extra and
 * fills the pages at once. Any other launch carries only an id, and SymptomDetailLoadTask fetches
 * the record and fills the pages when it returns. Both ways end in fillPages and then setupShare,
 * and onActivityResult depends on setupShare having created detailAction.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.graphics.Bitmap;
import android.widget.AdapterView;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailAction;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.DaifuDao;
import com.zalnelix.phone.android.yaodian.views.TitledView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SymptomDetail extends BaseActivity implements ActivityCallback {
	/**
	 * Holds the tab pages; fillPages reads pages 0 to 3 from it by index, and setupShare also
	 * publishes it to DetailHtmlRenderer.
	 */
	private TabSlide tabSlide;

	/**
	 * Passed to TabSlide in onCreate: the first array labels the tabs, and the length of the
	 * second sets how many pages TabSlide is built with.
	 */
	private int[] tabTextIds = new int[] {};
	private int[] tabPagerIds = new int[] {};

	/** 症状id */
	String symptomId;

	private String symptomName;

	YaodianManager yaodianManager;

	/**
	 * The pieces of the comma-separated "jibing" value; DiseaseItemClick indexes this array by
	 * list position, so it must stay in step with the rows given to the adapter.
	 */
	String[] diseaseNames;

	/** 症状详情信息 **/
	HashMap detailData;

	private ImageView iconView;

	/**
	 * Shared by fillSummary, which assigns it, and by ImageButtonClick and ImageLoadCallback2,
	 * which toggle and fill it, so those listeners rely on fillSummary having run first.
	 */
	ImageView imageView;

	/**
	 * Created only on the id path, so the load task and onDestroy each check it for null before
	 * using it.
	 */
	AlertDialog dialog;

	ArrayList relatedItems = new ArrayList();

	/**
	 * Built in onCreate before either path fills the pages, because fillSummary adds it to the
	 * summary page.
	 */
	private View sectionView;

	private AppBusiness appBusiness;

	/**
	 * Created in setupShare; onActivityResult forwards login results to it.
	 */
	private DetailAction detailAction;
	/**
	 * Made visible only when the record arrives through the "favor" path.
	 */
	LinearLayout favorContainer;

	/**
	 * Opened in onCreate and closed in onDestroy; its hasData check decides whether the icon gets
	 * its tag.
	 */
	private DaifuDao daifuDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903332);
		// Being offline only shows a toast; the screen still goes on to build and load.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, 2131362131, Toast.LENGTH_SHORT).show();
		}
		final Intent intent = getIntent();
		symptomName = intent.getStringExtra("name");
		// A missing, empty or literal "null" name gives an empty title; for example, a "name"
		// extra of "null" ends in setTitle2("").
		if (symptomName != null && symptomName.length() > 0 && !symptomName.equals("null")) {
			setTitle2(symptomName);
		} else {
			setTitle2("");
		}

		// The user id comes from preferences, with an empty string when no user id is stored.
		EventHook.getInstance(this).sendEventMsg("", PrefUtils.getPref(this, "pref_user_login_userid", ""),
				symptomName);

		daifuDao = new DaifuDao(this);

		iconView = (ImageView) findViewById(R.id.openorclose_image);
		favorContainer = (LinearLayout) findViewById(R.id.favorContainer);
		// The tab slide is built before either branch below, because fillPages reads its pages.
		tabSlide = new TabSlide(this, tabPagerIds.length);
		tabSlide.initCursor();
		tabSlide.setTabTexts(tabTextIds);
		tabSlide.initPager(tabPagerIds);

		onAttachContext(this);
		initBackButton();

		appBusiness = AppBusiness.getInstance(this);
		appBusiness.setCacheEnabled(true);
		String from = intent.getStringExtra("from");
		// Favor path: the whole record is already in the intent, so the pages and the share bar
		// are filled at once without a request, and no dialog is created.
		if (from.equals("favor")) {
			favorContainer.setVisibility(View.VISIBLE);
			detailData = (HashMap) intent.getSerializableExtra("data");
			sectionView = appBusiness.createSectionView(getString(2131362477), "zhengzhuang",
					(String) detailData.get("id"));
			if (daifuDao.hasData((String) detailData.get("id"))) {
				setImageTag(getString(2131362347));
			}
			fillPages();
			setupShare();
		} else {
			// Other path: only the id is known here; the pages stay empty until
			// SymptomDetailLoadTask.loaded fills them.
			symptomId = intent.getStringExtra("id");
			sectionView = appBusiness.createSectionView(getString(2131362477), "zhengzhuang", symptomId);
			if (daifuDao.hasData(symptomId)) {
				setImageTag(getString(2131362347));
			}

			// The dialog is created before loadDetail so that the task's onPreExecute can show it.
			dialog = new AlertDialog.Builder(this).setTitle("").setMessage("").setCancelable(true).create();
			loadDetail();
		}
		// Reached on both paths; on the id path this runs right after the task is started, before
		// its result arrives.
		appBusiness.finishLoad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed and dropped when the activity is destroyed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		daifuDao.close();
	}

	/**
	 * Starts the asynchronous fetch; the result comes back in SymptomDetailLoadTask.loaded.
	 */
	private void loadDetail() {
		yaodianManager = YaodianManager.getInstance(this);
		(new SymptomDetailLoadTask(this)).execute();
	}

	/**
	 * Fills the four pages by fixed index from detailData, so detailData must be set and the tab
	 * slide must have pages 0 to 3.
	 */
	final void fillPages() {
		fillSummary(tabSlide.getPages().get(0), detailData);
		fillDiseases(tabSlide.getPages().get(1), detailData);
		fillExamination(tabSlide.getPages().get(2), detailData);
		fillCategory(tabSlide.getPages().get(3), detailData);
	}

	/**
	 * 填充症状概述
	 */
	private View fillSummary(View target, HashMap data) {
		final LinearLayout imageContainer = (LinearLayout) target.findViewById(2131232624);
		final LinearLayout name = (LinearLayout) target.findViewById(R.id.title_layout);
		name.setVisibility(View.VISIBLE);

		// The three section titles forward their clicks to tab headers Tab01, Tab02 and Tab03
		// through TabTitleClick subclasses.
		final TitledView basicView = (TitledView) target.findViewById(R.id.basic_info);
		basicView.setTitle("");
		basicView.setOnClickListener(new BasicTitleClick(this));

		final TitledView diseaseView = (TitledView) target.findViewById(R.id.disease_info);
		diseaseView.setTitle("");
		diseaseView.setOnClickListener(new DiseaseTitleClick(this));
		final TitledView examView = (TitledView) target.findViewById(R.id.exam_info);
		examView.setTitle("");
		examView.setOnClickListener(new CheckTitleClick(this));

		// Each renderRow call takes three view ids of one row, a label, the value, the page root
		// and the activity.
		DetailHtmlRenderer.renderRow(2131232565, 2131232566, 2131232564, "", (String) data.get("zz_name"), target,
				this);

		DetailHtmlRenderer.renderRow(2131232568, 2131232569, 2131232567, "", (String) data.get(""), target, this);

		DetailHtmlRenderer.renderRow(R.id.tezheng, R.id.tezheng_text, R.id.tezheng_layout, "",
				(String) data.get(""), target, this);

		// Html.fromHtml(...).toString() strips the markup from zz_bingyin, and a missing value
		// becomes "" so fromHtml never receives null.
		DetailHtmlRenderer.renderRow(R.id.jianbie, R.id.jianbie_text, R.id.jianbie_layout, "", Html.fromHtml(
				(String) (data.get("zz_bingyin") == null ? "" : data.get("zz_bingyin"))).toString(), target, this);

		DetailHtmlRenderer.renderRow(R.id.plot, R.id.plot_text, R.id.plot_layout, "", (String) data.get("zz_gaishu"),
				target, this);

		DetailHtmlRenderer.renderRow(R.id.daifu, R.id.daifu_text, R.id.daifu_layout, "", Html
				.fromHtml((String) (data.get("zz_yufang") == null ? "" : data.get("zz_yufang"))).toString(), target,
				this);

		final LinearLayout topLayout = (LinearLayout) target.findViewById(2131232561);
		final Button corrigeButton = (Button) target.findViewById(R.id.correct_picture);
		imageView = (ImageView) target.findViewById(R.id.disease_picture);
		// The picture stays hidden until ImageLoadCallback2 receives a bitmap.
		imageView.setVisibility(View.GONE);

		// The image address is a string resource prefix, then a record value, then ".jpg".
		String imageUrl = getString(2131362583) + (String) data.get("") + ".jpg";
		corrigeButton.setOnClickListener(new ImageButtonClick(this, corrigeButton));
		ImageLoader imageLoader = new ImageLoader();
		// Loading is asynchronous; the callback hides the whole top layout when no bitmap comes
		// back.
		imageLoader.display(imageUrl, new ImageLoadCallback2(this, topLayout, corrigeButton));
		// An Android view can have only one parent, so sectionView can be added here only once.
		imageContainer.addView(sectionView);
		return target;
	}

	/**
	 * 填充相关疾病
	 */
	private View fillDiseases(final View target, HashMap data) {
		// A missing or empty "jibing" leaves the related-disease page untouched.
		if (data.get("jibing") == null || ((String) data.get("jibing")).toString().equals("")) {
			return target;
		}
		final ListView list = (ListView) target.findViewById(R.id.disease_list);
		String jibing = ((String) data.get("jibing")).toString();
		LogUtil.debug(";" + jibing);

		// For example, "A,B, C" gives three rows: "A", "B" and " C". Only the click handler trims,
		// so the list shows " C" as it is.
		diseaseNames = jibing.split(",");
		ArrayList diseases = new ArrayList();
		// Each name becomes a one-key map whose "name" entry SimpleAdapter binds to disease_name.
		for (int i = 0; i < diseaseNames.length; i++) {
			final HashMap temp = new HashMap();
			temp.put("name", diseaseNames[i]);
			diseases.add(temp);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, diseases, 2130903394, new String[] { "name" },
				new int[] { R.id.disease_name });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new DiseaseItemClick(this));
		return target;
	}

	/**
	 * 填充相关检查
	 */
	private void fillExamination(View target, HashMap data) {
		// zz_jiancha is stripped of markup, and a missing value becomes an empty string.
		DetailHtmlRenderer.renderRow(R.id.jiancha, R.id.jiancha_text, R.id.jiancha_layout, "", Html.fromHtml(
				(String) (data.get("zz_jiancha") != null ? data.get("zz_jiancha") : "")).toString(), target, this);

	}

	/**
	 * 填充疾病分类
	 */
	private void fillCategory(View target, HashMap data) {
		// zz_jianbie is stripped of markup the same way, and a missing value becomes an empty
		// string.
		DetailHtmlRenderer.renderRow(R.id.jianbie_fenlei, R.id.jianbie_fenlei_text, R.id.jianbie_fenlei_layout,
				"", Html.fromHtml(
						(String) (data.get("zz_jianbie") != null ? data.get("zz_jianbie") : "")).toString(), target,
				this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded, with their request code, to the bar built in
		// setupShare.
		if (resultCode == RESULT_OK) {
			detailAction.handleLoginResult(requestCode);
		}
	}

	/**
	 * Builds the bottom bar and records a view. collect_count and like_count go through
	 * Integer.parseInt, so they must be numeric strings, and "is_collect" and "is_like" count as
	 * set only when they equal "1".
	 */
	final void setupShare() {
		// These parameters serve only as the base of the "look" record below, where "action" is
		// overwritten.
		final HashMap commonParams = new HashMap();
		commonParams.put("indexid", "zhengzhuang");
		commonParams.put("itemid", detailData.get("id"));
		commonParams.put("data", "");
		commonParams.put("action", "share");
		commonParams.putAll(buildUserParams());

		// This assigns a static field, so it points at the tab slide of whichever screen ran
		// setupShare last.
		DetailHtmlRenderer.tabSlide = tabSlide;
		final int[] paramIds = new int[] {};
		final Intent intent = getIntent();
		final String name1 = intent.getStringExtra("name");
		final String name = TextUtils.isEmpty(name1) ? "" : name1;

		detailAction = new DetailAction(this);
		detailAction.showBottomBar();
		// "1".equals(...) treats a missing flag as not set.
		detailAction.setCollected("1".equals(detailData.get("is_collect")));
		detailAction.setLiked("1".equals(detailData.get("is_like")));

		final DetailActionlEntity entity = new DetailActionlEntity();
		entity.setId((String) detailData.get("id"));
		entity.setDataType(DetailActionlEntity.DataType.SYMPTOM);
		entity.setCollectCount(Integer.parseInt((String) detailData.get("collect_count")));
		entity.setLikeCount(Integer.parseInt((String) detailData.get("like_count")));
		entity.setTitle("无论生什么病，用这款APP就能查清楚");
		entity.setSummary("刚在#掌上药店#查了下，发现我可能得了" + name + "!近来时运不济，谁来请我吃个饭转转运啊！");
		// The record id fills placeholder {0} of the content template.
		entity.setContent(MessageFormat.format(getString(2131362608), detailData.get("id")));
		entity.setImageName(getString(2131362583) + (String) detailData.get("id") + ".jpg");

		detailAction.setEntity(entity);

		// A copy of commonParams with "action" set to "look" is stored as a record, and the view
		// is logged under zz_name.
		HashMap view = new HashMap();
		view.putAll(commonParams);
		view.put("action", "look");
		appBusiness.addRecord(view);
		appBusiness.logView((String) detailData.get("zz_name"));
	}

	/**
	 * Sets the icon image and stores the given text as the icon's tag.
	 */
	private void setImageTag(String tag) {
		iconView.setImageResource(2130838394);
		iconView.setTag(tag);
	}

	/** Loads the symptom (symptom_detail) by id, then fills its pages and its share. */
	static class SymptomDetailLoadTask extends LoadTask.Record {
		private final SymptomDetail activity;

		SymptomDetailLoadTask(SymptomDetail activity) {
			super(activity, "symptom_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is null on the favor path, so this check guards that case.
			if (activity.dialog != null) {
				activity.dialog.show();
			}
		}

		@Override
		protected Object[] query(Object[] args) {
			// The query is a key/value pair: "id" followed by symptomId.
			return new Object[] { "id", activity.symptomId };
		}

		@Override
		protected void loaded(HashMap result) {
			// The dialog is dismissed before the result is checked, so it also closes when the
			// load fails.
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			// A null result shows a network error and leaves the pages empty and the share bar
			// unbuilt.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.detailData = result;
			activity.fillPages();
			activity.setupShare();
		}
	}

	/** A section title of the summary opens its tab (the tab headers' own click). */
	static class TabTitleClick implements View.OnClickListener {
		private final SymptomDetail activity;
		private final int tabId;

		TabTitleClick(SymptomDetail activity, int tabId) {
			this.activity = activity;
			this.tabId = tabId;
		}

		@Override
		public void onClick(View v) {
			// The tab header is looked up at click time; when the view tree has no such header,
			// the click does nothing.
			View tab = activity.findViewById(tabId);
			if (tab != null) {
				tab.performClick();
			}
		}
	}

	/**
	 * The basic, disease and check titles are bound to the first, second and third tab headers
	 * respectively.
	 */
	static class BasicTitleClick extends TabTitleClick {
		BasicTitleClick(SymptomDetail activity) {
			super(activity, R.id.Tab01);
		}
	}

	static class DiseaseTitleClick extends TabTitleClick {
		DiseaseTitleClick(SymptomDetail activity) {
			super(activity, R.id.Tab02);
		}
	}

	static class CheckTitleClick extends TabTitleClick {
		CheckTitleClick(SymptomDetail activity) {
			super(activity, R.id.Tab03);
		}
	}

	/** Shows or hides the symptom's picture. */
	static class ImageButtonClick implements View.OnClickListener {
		private final SymptomDetail activity;
		private final Button button;

		ImageButtonClick(SymptomDetail activity, Button button) {
			this.activity = activity;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			// The toggle is decided by the current visibility, and the label then names the next
			// action.
			boolean shown = activity.imageView.getVisibility() == View.VISIBLE;
			activity.imageView.setVisibility(shown ? View.GONE : View.VISIBLE);
			button.setText(shown ? "显示图片" : "隐藏图片");
		}
	}

	/** The symptom's picture, when there is one, is shown with its button. */
	static class ImageLoadCallback2 implements ImageLoader.ImageCallback {
		private final SymptomDetail activity;
		private final View topLayout;
		private final Button button;

		ImageLoadCallback2(SymptomDetail activity, View topLayout, Button button) {
			this.activity = activity;
			this.topLayout = topLayout;
			this.button = button;
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String url) {
			// With no bitmap, the whole top layout is hidden, including the toggle button.
			if (bitmap == null) {
				topLayout.setVisibility(View.GONE);
				return;
			}
			topLayout.setVisibility(View.VISIBLE);
			activity.imageView.setImageBitmap(bitmap);
			activity.imageView.setVisibility(View.VISIBLE);
			// The label is set to match the now-visible picture, in step with ImageButtonClick.
			button.setText("隐藏图片");
		}
	}

	/** A related disease is looked up by its name (JBListResult). */
	static class DiseaseItemClick implements AdapterView.OnItemClickListener {
		private final SymptomDetail activity;

		DiseaseItemClick(SymptomDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, JBListResult.class);
			// The row position indexes diseaseNames, and the trimmed name is passed as the
			// "keyword" extra.
			intent.putExtra("keyword", activity.diseaseNames[position].trim());
			activity.startActivity(intent);
		}
	}
}
