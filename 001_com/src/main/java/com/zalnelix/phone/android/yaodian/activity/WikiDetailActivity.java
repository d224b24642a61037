/*
 * Shows a wiki entry's name and description, with three text sizes to choose from. onCreate reads
 * the id, and setup builds the screen and loading dialog and hands DetailLoader three WikiTextSize
 * handlers. Only then does onCreate run WikiDetailLoadTask, whose onPreExecute shows the dialog
 * setup created. When the record returns, loaded closes the dialog, stores the record in wikiData,
 * sets the title and fills the two rows through fillWiki.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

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

	/**
	 * Taken from the "id" extra and sent as the "id" pair of the query.
	 */
	String wikiId;
	/**
	 * Created in setup; onPreExecute shows it without a null check, so setup must run before the
	 * task executes.
	 */
	AlertDialog loadingDialog;
	YaodianManager yaodianManager;
	HashMap wikiData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903361);
		wikiId = getIntent().getStringExtra("id");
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
		// Each of the three handlers resizes the same four views, at 14, 16 and 19 respectively.
		new DetailLoader(this).load(new WikiLoadCallbackOne(this, ids), new WikiLoadCallbackTwo(this, ids),
				new WikiLoadCallbackThree(this, ids));
	}

	/**
	 * Renders the name row and the description row; the description is trimmed, so "wiki_desc_ik"
	 * must be present in the record.
	 */
	void fillWiki(HashMap data) {
		DetailHtmlRenderer.renderRow(2131232565, 2131232566, 2131232564, "", (String) data.get("wiki_name_ik"),
				this);
		DetailHtmlRenderer.renderRow(2131232568, 2131232569, 2131232567, "",
				((String) data.get("wiki_desc_ik")).trim(), this);
	}

	/** Loads the wiki entry (wiki_detail) by id and shows it. */
	static class WikiDetailLoadTask extends LoadTask.Record {
		private final WikiDetailActivity activity;

		WikiDetailLoadTask(WikiDetailActivity activity) {
			super(activity, "wiki_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingDialog.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "id", activity.wikiId };
		}

		@Override
		protected void loaded(HashMap result) {
			// The dialog is dismissed before the result is checked, so it also closes on failure.
			if (activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// A null result and an empty map both count as failure: a toast is shown and nothing
			// is stored.
			if (result == null || result.isEmpty()) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.wikiData = result;
			// String.valueOf gives the text "null" when the record has no name.
			activity.setTitle2(String.valueOf(result.get("wiki_name_ik")));
			activity.fillWiki(result);
		}
	}

	/** The entry's text in one of the three sizes. */
	static class WikiTextSize implements View.OnClickListener {
		private final WikiDetailActivity activity;
		/**
		 * The four ids are the first two ids of each of the two rows that fillWiki renders.
		 */
		private final int[] ids;
		private final float size;

		WikiTextSize(WikiDetailActivity activity, int[] ids, float size) {
			this.activity = activity;
			this.ids = ids;
			this.size = size;
		}

		@Override
		public void onClick(View v) {
			// Passes the shared ids and this handler's size to DetailLoader.resizePairs.
			DetailLoader.resizePairs(activity, ids, size);
		}
	}

	static class WikiLoadCallbackOne extends WikiTextSize {
		WikiLoadCallbackOne(WikiDetailActivity activity, int[] ids) {
			// The smallest of the three sizes, 14.
			super(activity, ids, 14);
		}
	}

	static class WikiLoadCallbackTwo extends WikiTextSize {
		WikiLoadCallbackTwo(WikiDetailActivity activity, int[] ids) {
			// The middle size, 16.
			super(activity, ids, 16);
		}
	}

	static class WikiLoadCallbackThree extends WikiTextSize {
		WikiLoadCallbackThree(WikiDetailActivity activity, int[] ids) {
			// The largest size, 19.
			super(activity, ids, 19);
		}
	}
}
