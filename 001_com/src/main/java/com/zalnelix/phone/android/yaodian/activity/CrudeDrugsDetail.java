/*
 * Shows the full record of one crude drug on a single page, with a favorite mark and share setup.
 * onCreate reads "id", "name" and "from" from the Intent. Unless "from" is "favor", it starts a
 * DetailLoadTask that fetches the record by id; otherwise it takes the record from the "data"
 * extra directly. Either way drugData must be set before initLogTag fills the page and setupShare
 * builds the share and log parameters, in that order. The page comes from a one-tab TabSlide, and
 * a view made by AppBusiness is appended below the fields.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.CrudeDrugsBusiness;

import java.util.HashMap;

public class CrudeDrugsDetail extends BaseActivity  {

	/**
	 * The drug record. Every field shown and shared is read from it by key, so it must be non-null
	 * before initLogTag or setupShare runs.
	 */
	HashMap drugData = null;
	String drugId = null;
	private String drugName = null;
	AlertDialog loadingDialog;
	YaodianManager appState;
	private CrudeDrugsBusiness drugManager;
	Animation inAnimation = null;
	Animation outAnimation = null;
    private View contentView; 
    private ImageView imageView;
    /**
     * One tab title and one page layout; the page built from pageLayouts[0] is the one initLogTag
     * fills.
     */
    private int[] infoIds = {R.string.favor_detailcontent};
    private int[] pageLayouts = { R.layout.dcrudedrugs };
    private AppBusiness favoriteManager;
    private TabSlide tabSlide = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Intent intent = getIntent();
		drugId = intent.getStringExtra("id");
		drugName = intent.getStringExtra("name");
		// Records an event with the stored user id (or "") and the drug name.
		EventHook.getInstance(this).sendEventMsg("中药药材-详细页名称记录", PrefUtils.getString(this, "pref_user_login_userid", ""), drugName);
		
		loadingDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("加载详细信息...").setCancelable(true).create();
		appState = YaodianManager.getInstance(this);
		drugManager = CrudeDrugsBusiness.getInstance(this);
		
		imageView = (ImageView) findViewById(R.id.favorIcon);
		// The favorite check goes by name. String.valueOf turns a missing name into "null" instead
		// of passing null on.
		if(drugManager.isFavorite(String.valueOf(intent.getStringExtra("name"))))
			setIcon(getString(R.string.id3302));
		this.onStateChanged(true, false, true, true);
		setTitle(drugName);
        onAttachContext(this);
        initBackButton();
        
        tabSlide= new TabSlide(this, 1);
        tabSlide.initCursor();
        tabSlide.setTabTexts(infoIds);
        tabSlide.initPager(pageLayouts);
        
		favoriteManager = AppBusiness.getInstance(this);
		favoriteManager.setEnabled(Boolean.valueOf(true));
		// The Intent must carry "from", or this call throws. CrudeDrugsSearchResult sends "list",
		// which takes the loading branch.
		if(!intent.getStringExtra("from").equals("favor"))
		{
			// Here the extra view is made from the Intent id. The else branch uses the record's
			// "id" instead, since there the record already exists.
			contentView = favoriteManager.createView(this.getString(R.string.id3233), "yaocai", drugId);
			new DetailLoadTask(this).execute();
		}
		else
		{
			drugData = (HashMap) intent.getSerializableExtra("data");
			contentView = favoriteManager.createView(this.getString(R.string.id3233), "yaocai", (String) drugData.get("id"));
			// With the record already in hand, the page is filled and sharing is set up at once,
			// with no load.
			initLogTag();
			setupShare();
		}
		favoriteManager.update();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog only when it is showing, then closes the drug manager obtained in
		// onCreate.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		drugManager.close();
	}
	
	final void initLogTag() {
		// The first and only page of the TabSlide, built from pageLayouts[0].
		View view = tabSlide.getPages().get(0);
		fillInfoView(view, drugData);
		LinearLayout layout=(LinearLayout)findViewById(R.id.floatView);
		// floatView stays hidden until a record has been shown.
		layout.setVisibility(View.VISIBLE);
	}

	private void fillInfoView(View infoView, HashMap data) {
		LinearLayout descListView = (LinearLayout) infoView.findViewById(R.id.desclist);
		// Sixteen title/content pairs, each with a fixed title and a value read from drugData by
		// key; for example, "efficacy" goes into name07.
		DetailHtmlRenderer.showItem(R.id.descTitle01, R.id.name01, R.id.descLayout01, "药材名称", (String)drugData.get("name"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle02, R.id.name02, R.id.descLayout02, "药材别名", (String)drugData.get("othername"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle03, R.id.name03, R.id.descLayout03, "名称考证", (String)drugData.get("research"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle04, R.id.name04, R.id.descLayout04, "科目来源", (String)drugData.get("source"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle05, R.id.name05, R.id.descLayout05, "用药部位", (String)drugData.get("part"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle06, R.id.name06, R.id.descLayout06, "性味归经", (String)drugData.get("taste"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle07, R.id.name07, R.id.descLayout07, "功效主治", (String)drugData.get("efficacy"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle08, R.id.name08, R.id.descLayout08, "用法用量", (String)drugData.get("usage"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle09, R.id.name09, R.id.descLayout09, "资源分布", (String)drugData.get("distribution"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle10, R.id.name10, R.id.descLayout10, "相关选法", (String)drugData.get("prescription"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle11, R.id.name11, R.id.descLayout11, "原生形态", (String)drugData.get("statement"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle12, R.id.name12, R.id.descLayout12, "产考出处", (String)drugData.get("reference"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle13, R.id.name13, R.id.descLayout13, "相关药材", (String)drugData.get("materials"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle14, R.id.name14, R.id.descLayout14, "化学成分", (String)drugData.get("chemistry"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle15, R.id.name15, R.id.descLayout15, "功效分类", (String)drugData.get("classificaton"), infoView, this);		
		DetailHtmlRenderer.showItem(R.id.descTitle16, R.id.name16, R.id.descLayout16, "药材鉴定", (String)drugData.get("identify"), infoView, this);		
		descListView.setVisibility(View.VISIBLE);
		// contentView is appended last, below the sixteen pairs. A view can have only one parent,
		// so this must run once per contentView.
		descListView.addView(contentView);
	}

	final void setupShare()
	{
		 // Base share parameters: the index "yaocai", this drug's id, an empty data value and
		 // action "share", later merged with buildUserParams().
		 HashMap hashMap = new HashMap();
		 hashMap.put("indexid", "yaocai");
		 hashMap.put("itemid", drugData.get("id"));
		 hashMap.put("data", "");
		 hashMap.put("action", "share");
		 DetailLoader detailLoader = new DetailLoader(this, drugManager, drugData);
		 detailLoader.setShareContent("", (String)drugData.get("name"));
		 hashMap.putAll(buildUserParams());
		 // Title and content ids of the sixteen pairs in page order, given to each of the three
		 // listeners below.
		 int[] descIds = {R.id.descTitle01,R.id.name01,R.id.descTitle02,R.id.name02,R.id.descTitle03,R.id.name03,R.id.descTitle04,R.id.name04,R.id.descTitle05,R.id.name05,R.id.descTitle06,R.id.name06,R.id.descTitle07,R.id.name07,R.id.descTitle08,R.id.name08,R.id.descTitle09,R.id.name09,R.id.descTitle10,R.id.name10,R.id.descTitle11,R.id.name11,R.id.descTitle12,R.id.name12,R.id.descTitle13,R.id.name13,R.id.descTitle14,R.id.name14,R.id.descTitle15,R.id.name15,R.id.descTitle16,R.id.name16};
		 // The three listeners call DetailLoader.resizePairs on these pairs with 14, 17 and 20
		 // respectively.
		 detailLoader.setListeners(new ShareListener2(this, descIds), new ShareErrorListener(this, descIds), new ShareSuccessListener(this, descIds));
		 findViewById(R.id.right_share_btn).setOnClickListener(new BackClickListener(this));
		 // The favorite manager logs a copy with action "look"; copying leaves the "share" map
		 // unchanged.
		 HashMap hashMap1 = new HashMap();
		 hashMap1.putAll(hashMap);
		 hashMap1.put("action", "look");
		 favoriteManager.setLogParams(hashMap1);
		 favoriteManager.setName((String)drugData.get("name"));
	}
	
    private void setIcon(String string)
    {
		// Marks the drug as a favorite and stores the given string as the icon's tag.
		imageView.setImageResource(R.drawable.favor_on);
		imageView.setTag(string);
	}

	/** Loads the crude drug by id, then shows it and its share; without it, a note. */
	static class DetailLoadTask extends LoadTask.Record {
		private final CrudeDrugsDetail activity;

		DetailLoadTask(CrudeDrugsDetail activity) {
			super(activity, "crude_drugs_detail");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Fetches by the id taken from the Intent in onCreate.
			return new Object[] { "id", activity.drugId };
		}

		@Override
		protected void loaded(HashMap result) {
			// On a null result a network error is shown and the page stays empty.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// The record is stored before filling, since initLogTag and setupShare both read
			// drugData.
			activity.drugData = result;
			activity.initLogTag();
			activity.setupShare();
		}
	}

	static class ShareListener2 implements View.OnClickListener {
		private final CrudeDrugsDetail activity;
		private final int[] ids;

		ShareListener2(CrudeDrugsDetail activity, int[] ids) {
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resizePairs(activity, ids, 14);
		}
	}

	static class ShareErrorListener implements View.OnClickListener {
		private final CrudeDrugsDetail activity;
		private final int[] ids;

		ShareErrorListener(CrudeDrugsDetail activity, int[] ids) {
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resizePairs(activity, ids, 17);
		}
	}

	static class ShareSuccessListener implements View.OnClickListener {
		private final CrudeDrugsDetail activity;
		private final int[] ids;

		ShareSuccessListener(CrudeDrugsDetail activity, int[] ids) {
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resizePairs(activity, ids, 20);
		}
	}
}
