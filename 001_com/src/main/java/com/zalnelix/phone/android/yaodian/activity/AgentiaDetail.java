/*
 * Shows one formula's record as titled sections, with a share view, a history entry and a "look"
 * report. The record either comes in the intent (when "from" is "favor") or is loaded by
 * DeseaseMoreRelativeDrugsAdapter, which uses the "id" extra and then calls fillDetail. fillDetail
 * is the one place where detailData reaches the screen, so detailData must be set before it runs.
 * The destroyed flag, set in onDestroy, keeps a load that finishes late from touching the closed
 * screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.AgentiaBusiness;

import java.text.MessageFormat;
import java.util.HashMap;

public class AgentiaDetail extends BaseActivity
{
	/**
	 * Cancelable progress dialog shown while the record loads; onDestroy dismisses it and sets it
	 * to null if it is still showing.
	 */
	AlertDialog loadingDialog;
	private ImageView image;
	/**
	 * The record being shown, keyed by section name ("name", "composition" through "depot") plus
	 * "id"; null until the intent or the load supplies it.
	 */
	HashMap detailData = null;
	String drugId;
	private String drugName;
	private AgentiaBusiness yaodianBusiness;
	private AppBusiness sharedBusiness;
	YaodianManager yaodianHelper;
	
	private View shareView;
	/**
	 * Set in onDestroy and read by the load's callback, so a result that arrives after the screen
	 * closes is dropped.
	 */
	private boolean destroyed;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agentia_detail);

		Intent intent = getIntent();
		drugId = intent.getStringExtra("id");
		drugName = intent.getStringExtra("name");
		
		yaodianHelper = YaodianManager.getInstance(this);
		yaodianBusiness =  AgentiaBusiness.getInstance(this);
		// Logs the opened name together with the stored login user id, which falls back to an
		// empty string when none is stored.
		EventHook.getInstance(AgentiaDetail.this).sendEventMsg("中药方剂-详细页名称记录", PrefUtils.getString(AgentiaDetail.this, "pref_user_login_userid", ""), drugName);
		loadingDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("加载详细信息...").setCancelable(true).create();
		this.image = ((ImageView)findViewById(2131232482));
		sharedBusiness = AppBusiness.getInstance(AgentiaDetail.this);
		sharedBusiness.setEnabled(true);
		
		// A formula already among the favourites gets the icon, with the hint text kept as the
		// image's tag.
		if(yaodianBusiness.isFavorite(drugName))
			showLoadingIcon(getString(R.string.agentia_detail_started_hint));
		initLogTag();
		// "favor" means the whole record came with the intent under "data", so nothing is loaded;
		// any other value loads the record by the "id" extra.
		if(getIntent().getStringExtra("from").equals("favor"))
		{
			detailData = (HashMap) getIntent().getSerializableExtra("data");
			// For a carried record the share view takes its id from the record itself, not from
			// the "id" extra.
			shareView = sharedBusiness.createShareView(getString(R.string.itemtype_desease), "yaoji", (String)detailData.get("id"));
			fillDetail();
		}
		else
		{
			shareView = sharedBusiness.createShareView(getString(R.string.itemtype_desease), "yaoji", drugId);
			new DeseaseMoreRelativeDrugsAdapter(this).execute();
		}
		// Started in both branches, after the share view exists.
		sharedBusiness.start();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		// Set before the dialog is cleared, so a load finishing from now on returns at once
		// instead of reaching the nulled dialog.
		destroyed = true;
		if ((loadingDialog != null) && (loadingDialog.isShowing()))
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		yaodianBusiness.close();
	}
	
	private void initLogTag()
	{
		setTitle2("中药方剂信息");
		onAttachContext(this);
		initBackButton();
		onStateChanged(true, false, true, true);
	}

	/**
	 * Fills the twelve sections from detailData, wires the text-size and related-drugs actions,
	 * reports a "look" action, adds the name to history and puts the share view in the footer. It
	 * must run once per screen: adding shareView a second time would throw, since the view already
	 * has a parent.
	 */
	final void fillDetail()
	{
		// Each call pairs a section's header, content and divider views with its title and the
		// record's value under one key.
		DetailHtmlRenderer.render(R.id.agentia_title, R.id.agentia_title_content,
				R.id.agentia_title_divider, "方剂名称", (String)detailData.get("name"), this);
		DetailHtmlRenderer.render(R.id.agentia_composition, R.id.agentia_composition_content,
				R.id.agentia_composition_divider, "方剂组成", (String)detailData.get("composition"), this);
		DetailHtmlRenderer.render(R.id.agentia_preparation, R.id.agentia_preparation_content,
				R.id.agentia_preparation_divider, "方剂制法", (String)detailData.get("preparation"), this);
		DetailHtmlRenderer.render(R.id.agentia_efficacy, R.id.agentia_efficacy_content,
				R.id.agentia_efficacy_divider, "功能主治", (String)detailData.get("efficacy"), this);
		DetailHtmlRenderer.render(R.id.agentia_usage, R.id.agentia_usage_content,
				R.id.agentia_usage_divider, "用法用量", (String)detailData.get("usage"), this);
		DetailHtmlRenderer.render(R.id.agentia_note, R.id.agentia_note_content,
				R.id.agentia_note_divider, "注意事项", (String)detailData.get("note"), this);
		DetailHtmlRenderer.render(R.id.agentia_ban, R.id.agentia_ban_content,
				R.id.agentia_ban_divider, "禁忌", (String)detailData.get("ban"), this);
		DetailHtmlRenderer.render(R.id.agentia_identify, R.id.agentia_identify_content,
				R.id.agentia_identify_divider, "鉴别", (String)detailData.get("identify"), this);
		DetailHtmlRenderer.render(R.id.agentia_source, R.id.agentia_source_content,
				R.id.agentia_source_divider, "方剂出处", (String)detailData.get("source"), this);
		DetailHtmlRenderer.render(R.id.agentia_properties, R.id.agentia_properties_content,
				R.id.agentia_properties_divider, "性状", (String)detailData.get("properties"), this);
		DetailHtmlRenderer.render(R.id.agentia_specification, R.id.agentia_specification_content,
				R.id.agentia_specification_divider, "规格", (String)detailData.get("specification"), this);
		DetailHtmlRenderer.render(R.id.agentia_depot, R.id.agentia_depot_content,
				R.id.agentia_depot_divider, "贮藏", (String)detailData.get("depot"), this);
		
		
		AppBusiness business= AppBusiness.getInstance(AgentiaDetail.this);
		// Share parameters: the index name, the record's id, an empty data field and the "share"
		// action, plus the user parameters added below.
		HashMap param = new HashMap();
		param.put("indexid", "yaoji");
		param.put("itemid",detailData.get("id"));
		param.put("data", "");
		param.put("action", "share");
		DetailLoader loader = new DetailLoader(AgentiaDetail.this,yaodianBusiness,detailData);
		loader.setShareText("", (String)detailData.get("name"));
		param.putAll(buildUserParams());
		MessageFormat.format(getString(R.string.drug_url),detailData.get("id"),false,param);
		// The three callbacks set every section text in TEXT_IDS to size 14, 17 or 20.
		loader.setListeners(new DetailLoadSuccessCallback(this), new DetailLoadErrorCallback(this), new DetailLoadFinishCallback(this));
		View relativeDrugLayout = findViewById(R.id.relative_drugs_layout);
		relativeDrugLayout.setOnClickListener(new DeseaseMoreRelativeDrugsClickListener(this));
		// 上报浏览行为
		HashMap param1 = new HashMap(); 
		// A copy of the share parameters with the action changed to "look", so param itself still
		// says "share".
		param1.putAll(param);
		param1.put("action", "look");
		business.reportAction(param1);
		business.addHistory((String)detailData.get("name"));
		
		LinearLayout footerLayout = (LinearLayout)findViewById(R.id.agen_footer_layout);
		footerLayout.addView(shareView);
	}
	/**
	 * Puts the icon into the image view and keeps the given text as its tag.
	 */
	private void showLoadingIcon(String title)
	{
		image.setImageResource(2130838394);
		image.setTag(title);
	}

	/** The texts of the formula's sections, resized together. */
	static final int[] TEXT_IDS = { R.id.agentia_title_content, R.id.agentia_composition_content,
			R.id.agentia_preparation_content, R.id.agentia_efficacy_content, R.id.agentia_usage_content,
			R.id.agentia_note_content, R.id.agentia_ban_content, R.id.agentia_identify_content,
			R.id.agentia_source_content, R.id.agentia_properties_content, R.id.agentia_specification_content,
			R.id.agentia_depot_content };

	/** Loads the formula by id, then shows it; without it, a note. */
	static class DeseaseMoreRelativeDrugsAdapter extends LoadTask.Record {
		private final AgentiaDetail activity;

		DeseaseMoreRelativeDrugsAdapter(AgentiaDetail activity) {
			super(activity, "agentia_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Shown before the load starts; loaded dismisses it.
			activity.loadingDialog.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			// Alternating name and value: the only criterion is the id from the intent.
			return new Object[] { "id", activity.drugId };
		}

		@Override
		protected void loaded(HashMap result) {
			// After onDestroy the dialog may already be null, so the result is dropped before any
			// view is touched.
			if (activity.destroyed) {
				return;
			}
			activity.loadingDialog.dismiss();
			// A failed load closes the dialog and only shows a toast; the sections stay empty and
			// nothing retries.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.detailData = result;
			activity.fillDetail();
		}
	}

	static class DetailLoadSuccessCallback implements View.OnClickListener {
		private final AgentiaDetail activity;

		DetailLoadSuccessCallback(AgentiaDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resize(activity, TEXT_IDS, 14);
		}
	}

	static class DetailLoadErrorCallback implements View.OnClickListener {
		private final AgentiaDetail activity;

		DetailLoadErrorCallback(AgentiaDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resize(activity, TEXT_IDS, 17);
		}
	}

	static class DetailLoadFinishCallback implements View.OnClickListener {
		private final AgentiaDetail activity;

		DetailLoadFinishCallback(AgentiaDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resize(activity, TEXT_IDS, 20);
		}
	}

	/** The drugs made after the formula: the drug list for its name. */
	static class DeseaseMoreRelativeDrugsClickListener implements View.OnClickListener {
		private final AgentiaDetail activity;

		DeseaseMoreRelativeDrugsClickListener(AgentiaDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, MedicalList.class);
			// This listener is attached inside fillDetail, so detailData is always present here;
			// the drug list is searched by the formula's name.
			intent.putExtra("keyword", (String) activity.detailData.get("name"));
			activity.startActivity(intent);
		}
	}
}
