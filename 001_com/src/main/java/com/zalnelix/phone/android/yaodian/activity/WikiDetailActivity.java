package com.zalnelix.phone.android.yaodian.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.HashMap;

/**
 * 维基详情
 */
public class WikiDetailActivity extends BaseActivity {

	String wikiId;
	AlertDialog loadingDialog;
	YaodianManager yaodianManager;
	HashMap wikiData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903361);
		wikiId = getIntent().getStringExtra("");
		yaodianManager = YaodianManager.getInstance(this);
		setup();
		(new WikiDetailLoadTask(this)).execute();
	}

	private void setup() {
		onAttachContext(this);
		initBackButton();
		onStateChanged(false, false, false, true);
		setTitle2("");
		loadingDialog = new AlertDialog.Builder(this).setTitle("").setMessage("").setCancelable(true).create();

		// the three callbacks share one id array
		final int[] ids = new int[] { 2131232565, 2131232566, 2131232568, 2131232569 };
		new DetailLoader(this).load(new WikiLoadCallbackOne(this, ids), new WikiLoadCallbackTwo(this, ids),
				new WikiLoadCallbackThree(this, ids));
	}

	private void fillWiki(HashMap data) {
		DetailHtmlRenderer.renderRow(2131232565, 2131232566, 2131232564, "", (String) data.get("wiki_name_ik"),
				this);
		DetailHtmlRenderer.renderRow(2131232568, 2131232569, 2131232567, "",
				((String) data.get("wiki_desc_ik")).trim(), this);
	}
}
