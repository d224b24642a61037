/*
 * Shows one drug across four swipe pages (summary, full information and two comment lists), all
 * filled from one HashMap whose fields are mostly keyed "m_...". onCreate builds the pager and the
 * comment view, then takes one of two paths. If "from" is "favor", it fills the pages at once from
 * the map passed in the intent. Otherwise it starts LoadDrugTask, whose loaded callback normalises
 * the makers and comments, stores the map in drugData, fills the pages and wires the share and
 * favourite controls. drugData and commentList are shared by the fill methods, the adapters, the
 * tasks and the click listeners. After a review screen returns, RefreshDetailTask reloads only the
 * comments into the same list.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.widget.Toast;
import java.util.List;
import java.util.Map;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugReviewActivity;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.DrugUsageBusiness;
import com.zalnelix.phone.android.yaodian.entity.FactoryEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MedicalDetail extends BaseActivity implements ActivityCallback {
	/**
	 * Request code handed to DetailLoader with the review intent; onActivityResult matches on it
	 * to start a refresh.
	 */
	public static final int REQUEST_COMMENT = 1000;
	private ImageLoader commonHelper;
	private AppBusiness shareHelper;
	private View commentView;
	private String drugName;
	/**
	 * Starts as the "id" extra; on the favourite path it is replaced by the passed map's "id".
	 * Both the queries and the favourite store use it.
	 */
	String drugId ;
	private TabSlide tabSlide;
	/**
	 * The "ypid" extra, which may be null; LoadDrugTask.query sends "" in that case.
	 */
	String ypId ;
	private ScrollView scrollView = null;
	private RelativeLayout detailLayout = null;
	// 动画
	private Animation fadeInAnimation = null;
	private Animation fadeOutAnimation = null;
	/**
	 * Raw drug record of "m_..." fields plus "id", "factoryinfo" and "comments". It must be set
	 * before setupShareAndComment or the favourite toggle reads it.
	 */
	HashMap drugData = null;
	ImageView statusIcon;
	private Bitmap cachedBitmap = null;
	String picUrl = null;
	DrugUsageBusiness favoriteManager = null;
	
	/**
	 * Parallel with tabContentIds: index i gives the title and layout of page i. Its four entries
	 * match the TabSlide count and the four getPages() indexes in fillAllSections.
	 */
	private int[] tabTitleIds = { R.string.tab_summary, R.string.tab_detail, R.string.tab_review,
			R.string.tab_dianping };
	/**
	 * Pages 2 and 3 inflate the same comment_list layout, so each fill method finds its own
	 * R.id.listview within its own page view.
	 */
	private int[] tabContentIds = { R.layout.medical_summary, R.layout.medical_full_info,
			R.layout.comment_list, R.layout.comment_list };
	/**
	 * 本类有两个入口：
	 * 1、从收藏进入，此时会由intent传入药品数据
	 * 2、其他入口，按id加载药品数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		drugId = intent.getStringExtra("id");

		fadeInAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		favoriteManager = DrugUsageBusiness.getInstance(this);
		setContentView(R.layout.medical_detail);
		
		commonHelper=new ImageLoader();
		
		onStateChanged(true, true, true, true);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		ypId = intent.getStringExtra("ypid");
		// The pages are created here by initPager, before any fill method calls
		// tabSlide.getPages().
		tabSlide = new TabSlide(this, 4);
		tabSlide.initCursor();
		tabSlide.setTabTexts(tabTitleIds);
		tabSlide.initPager(tabContentIds);
		// The dialog must exist before LoadDrugTask starts, because its onPreExecute shows it only
		// if it is non-null.
		loadingDialog = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("加载详细信息和评论信息...")
		.setCancelable(true)
		.create();
		shareHelper=AppBusiness.getInstance(this);
		shareHelper.setEnabled(true);
		// Favourite path: the cast assumes the "data" extra is a HashMap, and its "id" overrides
		// the "id" extra.
		if ("favor".equals(intent.getStringExtra("from"))){
			drugData = (HashMap) intent.getSerializableExtra("data");
			drugId = (String) drugData.get("id");
			// commentView is built before fillAllSections, because fillDetailInfo adds it to page
			// 0's comment container.
			commentView=shareHelper.createCommentView(getString(R.string.commnet_title_drugs),
					"yaoping", (String) drugData.get("id"));
			if (favoriteManager.isCollected((String) drugData.get("id"))) {
				setStatusImage(getString(R.string.status_already_collect));
			}
			fillAllSections(drugData);
			setupShareAndComment();
		}
		else{
			// Load path: the comment view is created before initLogTag, so the later fill in
			// LoadDrugTask.loaded finds it ready.
			commentView=shareHelper.createCommentView(getString(R.string.commnet_title_drugs),
					"yaoping",drugId);
			if (favoriteManager.isCollected(drugId)) {
				setStatusImage(getString(R.string.status_already_collect));
			}
			initLogTag();
		}

		// A null or empty name leaves the title as it is.
		drugName = intent.getStringExtra("name");
		if (drugName != null && !"".equals(drugName)) {
			setTitle2(drugName);
		}
		shareHelper.refresh();
		this.onAttachContext(this);
		initBackButton();
		// The order of these six values matches args[0..5] in LoadDetailTask3.query. A null name
		// is sent as ""; the one-argument URLEncoder.encode uses the platform default charset.
		String[] params = { userId, ypId, "drug",
				URLEncoder.encode(drugName == null ? "" : drugName), drugId, "normal" };
		LoadDetailTask3 task=new LoadDetailTask3(MedicalDetail.this);
		task.execute(params);
	}

	//初始化drugManager，并初始化DrugData
	public  YaodianManager drugManager ;
	/**
	 * Takes the YaodianManager instance and starts LoadDrugTask, which fills the pages later, off
	 * this call.
	 */
	private void initLogTag() {
		drugManager = YaodianManager.getInstance(this);
		new LoadDrugTask(this).execute();
	}

	/**
	 * Page 0 gets the summary, 1 the full information, 2 the review list and 3 the dianping list.
	 * All four pages must already exist in tabSlide.
	 */
	void fillAllSections(HashMap hm) {// 填充信息

		View view = tabSlide.getPages().get(0);
		fillDetailInfo(view, hm);

		view = tabSlide.getPages().get(1);
		fillFullInfo(view, hm);

		view = tabSlide.getPages().get(2);
		fillReviewSection(view, hm);

		view = tabSlide.getPages().get(3);
		fillDianpingSection(view, hm);

	}

	/**
	 * 填充点评界面
	 * 
	 * @param view
	 * @param hm
	 * @return
	 */
	
	SimpleAdapter dianpingAdapter;
	/**
	 * Binds page 3's list only when "m_dianping" is non-empty; otherwise the page stays as
	 * inflated. The adapter keeps a reference to commentList, so refilling that list and calling
	 * notifyDataSetChanged updates the rows. Each row map supplies wangyou, jibing, yaodian, diqu
	 * and neirong, in the same order as the target view ids.
	 */
	private View fillDianpingSection(View view, HashMap hm) {
		if (!StringUtils.isEmpty((String) hm.get("m_dianping"))) {// 获取点评信息
			ListView dianpingList = (ListView) (view
					.findViewById(R.id.listview));
			dianpingList.setCacheColorHint(0);
			dianpingAdapter = new DianpingAdapter(this, this, commentList,
					R.layout.item_dianpinglist, new String[] { "wangyou",
							"jibing", "yaodian", "diqu",
							"neirong" },
					new int[] { R.id.user_name, R.id.disease,
							R.id.commented_name, R.id.date,
							R.id.userpinglun });
			dianpingList.setAdapter(dianpingAdapter);
	   }
		return view;
	}
	
	SimpleAdapter reviewAdapter;
/**
 * 填充评论界面
 * @param view
 * @param hm
 * @return
 */
	private View fillReviewSection(View view, HashMap hm) {
		// Uses the same "m_dianping" test as fillDianpingSection. If it is empty, the list is
		// hidden and the ll_pinglun_null placeholder is shown; otherwise the list is bound to
		// commentList with four keys.
		if (StringUtils.isEmpty((String) hm.get("m_dianping"))) {
			ListView dianpingList = (ListView) (view
					.findViewById(R.id.listview));
			dianpingList.setVisibility(View.GONE);
			LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.ll_pinglun_null);
			ll.setVisibility(View.VISIBLE);
		} else {
			ListView dianpingList = (ListView) (view
					.findViewById(R.id.listview));
			reviewAdapter = new ReviewAdapter(this, this, commentList,
					R.layout.item_reviewlist, new String[] {"wangyou",
							"yaodian", "diqu", "jibing" },
					new int[] { R.id.user_name, R.id.commented_name,
							R.id.date, R.id.disease });
			dianpingList.setAdapter(reviewAdapter);
		}
		return view;
	}

	/**
	 * Each render call gets a row's layout, divider and value ids, its label, the value from hm
	 * and the page root v.
	 */
	private View fillDetailInfo(View v, HashMap hm) {
		DetailHtmlRenderer.render(
				R.id.product_name_layout,
				R.id.product_name_divide,
				R.id.product_name, "产品名称",
						(String) hm.get("m_name"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_other_name_layout,
				R.id.product_other_name_divide,
				R.id.product_other_name, "通用名称",
						(String) hm.get("m_tongyongming"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_factory_layout,
				R.id.product_factory_divide,
				R.id.product_factory, "生产厂商",
						(String) hm.get("m_show_factory"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_fair_layout,
				R.id.product_fair_divide,
				R.id.product_fair, "产考价格",
						(String) hm.get("m_jiage"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_dosageform_layout,
				R.id.product_dosageform_divide,
				R.id.product_dosageform, "药品剂型",
						(String) hm.get("m_form"), v, this);
		DetailHtmlRenderer.render(
				R.id.md_spec_layout, R.id.md_spec_divide,
				R.id.md_spec, "产品规格",
				(String) hm.get("m_guige"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_usage_layout,
				R.id.product_usage_divide,
				R.id.product_usage, "功能主治",
						(String) hm.get("m_usage"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_useramount_layout,
				R.id.product_useramount_divide,
				R.id.product_useramount, "用法用量",
						(String) hm.get("m_usagedesc"), v, this);
		DetailHtmlRenderer.render(
				R.id.md_adr_layout,
				R.id.md_adr_divide,
				R.id.md_adr, "不良反应",
						(String) hm.get("m_buliang"), v, this);

		/* 药品照片 */
		if (!StringUtils.isEmpty((String) hm.get("m_picname"))) {
			LinearLayout mdPicLayout = (LinearLayout) v
					.findViewById(R.id.product_image_layout);
			ImageView mdPic = (ImageView) v.findViewById(R.id.product_image);
			picUrl = getString(R.string.load_drug_image);
			try {
				picUrl = MessageFormat.format(picUrl, URLEncoder.encode(
						(String) hm.get("m_picname"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				LogUtil.error(e.toString());
			}
			loadImage(mdPic, picUrl);
			mdPicLayout.setVisibility(View.VISIBLE);
		}
		// A View can have only one parent, so this add must happen once per commentView. Both
		// paths in the shown code call fillAllSections once per activity.
		ViewGroup commentLayout = (ViewGroup) v.findViewById(R.id.comment_container);
		commentLayout.addView(commentView);
		commentLayout.invalidate();
		return v;
	}

	/**
	 * Fills page 1 the same way as page 0, with more fields and no photo or comment view.
	 */
	private View fillFullInfo(View v, HashMap hm) {
		DetailHtmlRenderer.render(R.id.full_product_name_layout,
				R.id.full_product_name_divide,
				R.id.full_product_name,"产品名称",
						(String) hm.get("m_name"), v, this);
		DetailHtmlRenderer.render(R.id.product_batchno_layout,
				R.id.product_batchno_divide,
				R.id.product_batchno, "批准文号",
						(String) hm.get("m_pizhun"), v, this);
		DetailHtmlRenderer.render(R.id.full_product_other_name_layout,
				R.id.full_product_other_name_divide,
				R.id.full_product_other_name, "通用名称",
						(String) hm.get("m_tongyongming"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_spell_name_layout,
				R.id.product_spell_name_divide,
				R.id.product_spell_name, "英文名称",
						(String) hm.get("m_englishname"), v, this);
		DetailHtmlRenderer.render(
				R.id.full_product_dosageform_layout,
				R.id.full_product_dosageform_divide,
				R.id.full_product_dosageform, "药品剂型",
						(String) hm.get("m_form"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_wuxian_layout,
				R.id.product_wuxian_divide, R.id.product_wuxian,
				"是否医保",
						(String) hm.get("m_yibao"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_isotc_layout,
				R.id.product_isotc_divide, R.id.product_isotc,
				"是否OTC",
						(String) hm.get("m_otc"), v, this);
		DetailHtmlRenderer.render(R.id.full_md_spec_layout,
				R.id.full_md_spec_divide,
				R.id.full_md_spec, "产品规格",
						(String) hm.get("m_guige"), v, this);

		DetailHtmlRenderer.render(R.id.full_product_usage_layout,
				R.id.full_product_usage_divide,
				R.id.full_product_usage, "功能主治",
						(String) hm.get("m_usage"), v, this);
		DetailHtmlRenderer.render(
				R.id.full_product_useramount_layout,
				R.id.full_product_useramount_divide,
				R.id.full_product_useramount,"用法用量",
						(String) hm.get("m_usagedesc"), v, this);
		DetailHtmlRenderer.render(
				R.id.product_collectgrade_layout,
				R.id.product_collectgrade_divide,
				R.id.product_collectgrade,"贮藏",
						(String) hm.get("m_zhucang"), v, this);
		DetailHtmlRenderer.render(
				R.id.full_md_adr_layout, R.id.full_md_adr_divide,
				R.id.full_md_adr, "不良反应",
						(String) hm.get("m_buliang"), v, this);
		DetailHtmlRenderer.render(R.id.product_ban_layout,
				R.id.product_ban_divide, R.id.product_ban,
				"禁忌症", (String) hm.get("m_jinji"), v, this);
		DetailHtmlRenderer.render(
				R.id.md_attention_layout,
				R.id.md_attention_divide,
				R.id.md_attention, "注意事项",
						(String) hm.get("m_zhuyi"), v, this);
		DetailHtmlRenderer.render(R.id.product_ingredient_layout,
				R.id.product_ingredient_divide,
				R.id.product_ingredient, "成分",
						(String) hm.get("m_elements"), v, this);
		DetailHtmlRenderer.render(R.id.product_elventeam_layout,
				R.id.product_elventeam_divide,
				R.id.product_elventeam, "药理作用",
						(String) hm.get("m_yaoli"), v, this);
		DetailHtmlRenderer
				.render(R.id.product_remuneration_layout,
						R.id.product_remuneration_divide,
						R.id.product_remuneration, "药物相互作用",
										(String) hm.get("m_xianghuzuoyong"), v,
										this);
		// LoadDrugTask turns factoryinfo into a list of FactoryEntity. Only the first maker's name
		// is shown, and only when the list is non-null and non-empty and that name is non-empty.
		@SuppressWarnings("unchecked")
		ArrayList<FactoryEntity> factoryInfoList = (ArrayList<FactoryEntity>) hm.get("factoryinfo");
		if (factoryInfoList != null && !(factoryInfoList.size() == 0)) {
			if (!StringUtils.isEmpty(factoryInfoList.get(0).getName())) {
				DetailHtmlRenderer.render(
						R.id.product_firm_accr_layout,
						R.id.product_firm_accr_divide,
						R.id.product_firm_accr, "生产厂商",
										factoryInfoList.get(0).getName(), v,
										this);
			}
		}

		return v;
	}

	
	/**
	 * Reads drugData throughout, so it runs only after drugData is set (on the favourite path in
	 * onCreate, otherwise in LoadDrugTask.loaded). The params map starts as a share record for the
	 * "yaoping" index.
	 */
	final void setupShareAndComment() {
		HashMap params=new HashMap();
		params.put("indexid", "yaoping");		
		params.put("itemid", drugData.get("id"));
		params.put("data","");
		params.put("action", "share");
		DetailLoader detailLoader=new DetailLoader(this,favoriteManager,drugData);
		detailLoader.setItem((String)drugData.get("m_usagetype_1"), (String)drugData.get("id"));
		//添加用户信息
		params.putAll(this.buildUserParams());
		// Payload for DrugReviewActivity. Its "ypid" takes the value of m_picname, and "id" and
		// "itemid" both take the drug id.
		HashMap hm=new HashMap();
		hm.put("ypid", drugData.get("m_picname"));
		hm.put("indexid", "yaoping");
		hm.put("id", drugData.get("id"));
		hm.put("itemid", drugData.get("id"));
		hm.put("from", "comment");
		Intent intent = new Intent(this, DrugReviewActivity.class);
		intent.putExtra("data", hm);
		intent.putExtra("DrugId", (String) drugData.get("id"));
	    // DetailLoader receives the intent together with REQUEST_COMMENT, so the result comes back
	    // to onActivityResult under that code.
	    detailLoader.setCommentIntent(intent, REQUEST_COMMENT);
		// This is a static field, so it holds the pager of whichever detail screen ran this step
		// last.
		DetailHtmlRenderer.tabSlide = tabSlide;
		//设置CallBack
		int[] ids = { R.id.product_name_layout, R.id.product_name_divide,
				R.id.product_other_name_layout,
				R.id.product_other_name_divide,
				R.id.product_factory_layout, R.id.product_factory_divide,
				R.id.product_fair_layout,
				R.id.product_fair_divide,
				R.id.product_dosageform_layout, R.id.product_dosageform_divide,
				R.id.md_spec_layout,
				R.id.md_spec_divide, R.id.product_usage_layout,
				R.id.product_usage_divide,
				R.id.product_useramount_layout,
				R.id.product_useramount_divide,
				R.id.md_adr_layout, R.id.md_adr_divide,

				// 商品详情
				R.id.full_product_name_layout, R.id.full_product_name_divide,
				R.id.product_batchno_layout,
				R.id.product_batchno_divide,
				R.id.full_product_other_name_layout, R.id.full_product_other_name_divide,
				R.id.product_spell_name_layout,
				R.id.product_spell_name_divide,
				R.id.full_product_dosageform_layout, R.id.full_product_dosageform_divide,
				R.id.product_wuxian_layout,
				R.id.product_wuxian_divide,
				R.id.product_isotc_layout, R.id.product_isotc_divide,
				R.id.full_md_spec_layout, R.id.full_md_spec_divide,
				R.id.full_product_usage_layout,
				R.id.full_product_usage_divide,
				R.id.full_product_useramount_layout,
				R.id.full_product_useramount_divide,
				R.id.product_collectgrade_layout,
				R.id.product_collectgrade_divide,
				R.id.full_md_adr_layout, R.id.full_md_adr_divide,
				R.id.product_ban_layout, R.id.product_ban_divide,
				R.id.md_attention_layout,
				R.id.md_attention_divide,
				R.id.product_ingredient_layout, R.id.product_ingredient_divide,
				R.id.product_elventeam_layout,
				R.id.product_elventeam_divide,
				R.id.product_remuneration_layout,
				R.id.product_remuneration_divide

		};
		// The three listeners only resize the rows in ids, to 14, 16 and 19 respectively.
		detailLoader.setCallbacks(new ShareSuccessCallback(this,ids),
				new ShareFailureCallback(this,ids), new ShareCompleteCallback(this,ids));

		// The action icon toggles the favourite state; see ImageClickListener.
		ImageView imgv = (ImageView) this.findViewById(R.id.action_icon);
		imgv.setOnClickListener(new ImageClickListener(this));
		//设置商享统计点击
		HashMap params2 = new HashMap();
		params2.putAll(params);
		params2.put("action","look");// 添加查看统计
		shareHelper.setStatParams(params2);
		shareHelper.setShareTitle((String)drugData.get("m_name"));

	}
	

	
	/**
	 * 点评列表
	 */
	ArrayList commentList = new ArrayList();


	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * commentList is cleared and nulled only when cachedBitmap is non-null. A showing dialog is
	 * dismissed so the window is not left attached after the activity ends. favoriteManager is
	 * closed, so nothing should call it after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			commentList.clear();
			commentList = null;
		}
		if (loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog =null;	
		}
		favoriteManager.close();
	}

	/**
	 * Back swaps the detail layout for the scroll view, fading one out and the other in, only when
	 * both views are set and the detail layout is visible. Any other key, or back in any other
	 * state, goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && scrollView != null
				&& detailLayout != null
				&& detailLayout.getVisibility() == View.VISIBLE) {
			detailLayout.startAnimation(fadeOutAnimation);
			detailLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			scrollView.startAnimation(fadeInAnimation);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled review screen causes no reload; any other result code for REQUEST_COMMENT
		// starts RefreshDetailTask.
		if(resultCode==Activity.RESULT_CANCELED)return;
		switch (requestCode) {
		case REQUEST_COMMENT:
			new RefreshDetailTask(MedicalDetail.this).execute();
		}

	}
	/**
	 * Created in onCreate, shown by LoadDrugTask.onPreExecute, and dismissed in loaded and in
	 * onDestroy.
	 */
	AlertDialog loadingDialog;
	
	/**
	 * Always shows the status_collected drawable, whatever status holds; the text is only kept as
	 * the view's tag.
	 */
	void setStatusImage(String status) {
		statusIcon.setImageResource(R.drawable.status_collected);
		statusIcon.setTag(status);
	}

	/** The user's look at the drug is kept among the views (drug_view). */
	static class LoadDetailTask3 extends LoadTask.Record {
		LoadDetailTask3(MedicalDetail activity) {
			super(activity, "drug_view");
		}

		@Override
		protected Object[] query(Object[] args) {
			// Returns alternating keys and values. For example, args {userId, ypId, "drug", name,
			// drugId, "normal"} become uid=userId, ypid=ypId, type=drug, name=name, id=drugId,
			// mode=normal.
			return new Object[] { "uid", args[0], "ypid", args[1], "type", args[2], "name", args[3], "id", args[4], "mode", args[5] };
		}

		@Override
		protected void loaded(HashMap result) {
		}
	}

	/** The drug's record (drug_detail) with its reviews, then its pages. */
	static class LoadDrugTask extends LoadTask.Record {
		final MedicalDetail activity;

		LoadDrugTask(MedicalDetail activity) {
			super(activity, "drug_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.show();
			}
		}

		@Override
		protected Object[] query(Object[] args) {
			// Queries by the activity's current drugId, with a null ypId sent as "".
			return new Object[] { "id", activity.drugId, "ypid", activity.ypId == null ? "" : activity.ypId };
		}

		@Override
		protected void loaded(HashMap result) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// On a null or empty result only a toast is shown. The pages stay unfilled, drugData
			// stays as it was, and the share and favourite controls are not wired.
			if (result == null || result.isEmpty()) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Makers may come back as FactoryEntity objects or as maps, and each map is wrapped
			// with new FactoryEntity(Map); an element that is neither would fail the Map cast. If
			// factoryinfo is not an ArrayList, an empty list is stored, which keeps fillFullInfo's
			// cast valid.
			Object makers = result.get("factoryinfo");
			ArrayList<FactoryEntity> factories = new ArrayList<FactoryEntity>();
			if (makers instanceof ArrayList) {
				for (Object maker : (ArrayList) makers) {
					factories.add(maker instanceof FactoryEntity ? (FactoryEntity) maker : new FactoryEntity((java.util.Map) maker));
				}
			}
			result.put("factoryinfo", factories);
			// The list is cleared and refilled rather than replaced, so it stays the same object
			// the adapters will hold. Comments that are not an ArrayList leave it empty.
			activity.commentList.clear();
			if (result.get("comments") instanceof ArrayList) {
				activity.commentList.addAll((ArrayList) result.get("comments"));
			}
			// drugData must be set before fillAllSections and setupShareAndComment, which both
			// read it.
			activity.drugData = result;
			activity.fillAllSections(result);
			if (activity.favoriteManager.isCollected(activity.drugId)) {
				activity.setStatusImage(activity.getString(R.string.status_already_collect));
			}
			activity.setupShareAndComment();
		}
	}

	/** After a review the drug and its reviews are read again. */
	static class RefreshDetailTask extends LoadDrugTask {
		RefreshDetailTask(MedicalDetail activity) {
			super(activity);
		}

		/**
		 * Reuses LoadDrugTask's dialog and query, but leaves drugData and the pages alone and
		 * replaces only the comment rows. A null result, or comments that are not a list, keeps
		 * the old rows. Each adapter exists only if its section was bound in fillAllSections.
		 */
		@Override
		protected void loaded(HashMap result) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			if (result != null && result.get("comments") instanceof ArrayList) {
				activity.commentList.clear();
				activity.commentList.addAll((ArrayList) result.get("comments"));
				if (activity.reviewAdapter != null) {
					activity.reviewAdapter.notifyDataSetChanged();
				}
				if (activity.dianpingAdapter != null) {
					activity.dianpingAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Binds each map in commentList to item_dianpinglist through SimpleAdapter's from/to key
	 * mapping.
	 */
	static class DianpingAdapter extends SimpleAdapter {
		DianpingAdapter(MedicalDetail activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	/**
	 * Binds each map in commentList to item_reviewlist the same way, with four keys.
	 */
	static class ReviewAdapter extends SimpleAdapter {
		ReviewAdapter(MedicalDetail activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	/** The page's rows in one of the three sizes. */
	static class TextSizeCallback implements View.OnClickListener {
		private final MedicalDetail activity;
		private final int[] ids;
		private final float size;

		TextSizeCallback(MedicalDetail activity, int[] ids, float size) {
			this.activity = activity;
			this.ids = ids;
			this.size = size;
		}

		@Override
		public void onClick(View v) {
			// DetailLoader.resizePairs receives the activity, every row id pair and this
			// listener's fixed size.
			DetailLoader.resizePairs(activity, ids, size);
		}
	}

	static class ShareSuccessCallback extends TextSizeCallback {
		ShareSuccessCallback(MedicalDetail activity, int[] ids) {
			super(activity, ids, 14);
		}
	}

	static class ShareFailureCallback extends TextSizeCallback {
		ShareFailureCallback(MedicalDetail activity, int[] ids) {
			super(activity, ids, 16);
		}
	}

	static class ShareCompleteCallback extends TextSizeCallback {
		ShareCompleteCallback(MedicalDetail activity, int[] ids) {
			super(activity, ids, 19);
		}
	}

	/** Keeps the drug among the favourites on the phone, or forgets it. */
	static class ImageClickListener implements View.OnClickListener {
		private final MedicalDetail activity;

		ImageClickListener(MedicalDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The current state is read from favoriteManager on each click, not from the icon.
			// Removal is by drugId, while saving stores the whole drugData map. The listener is
			// only attached in setupShareAndComment, after drugData is set.
			if (activity.favoriteManager.isCollected(activity.drugId)) {
				activity.favoriteManager.delete(activity.drugId);
				activity.statusIcon.setImageResource(R.drawable.status_icon);
				Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				activity.favoriteManager.insert(activity.drugData);
				activity.setStatusImage(activity.getString(R.string.status_already_collect));
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
