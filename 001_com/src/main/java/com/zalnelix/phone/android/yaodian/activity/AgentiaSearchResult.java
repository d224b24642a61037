/*
 * Lists formulas matching a query passed as the "data" extra, loading them one page at a time.
 * DiseaseDetailClickListener fetches a page with "start" set to the number of rows already shown
 * and appends what comes back. DeseaseMoreRelativeDrugsLoadTask starts the next fetch when the
 * list reaches its end. The loading and noMore flags, shared by both, stop a second fetch while
 * one runs and stop all fetches after an empty page. A tapped row opens AgentiaDetail by its id
 * and name.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;

import android.widget.AdapterView;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AgentiaSearchResult extends BaseActivity {
	FooterView footerLoader;
	/**
	 * The query map from the intent; its "type" picks the title prefix, and it is sent with "name"
	 * in every page request.
	 */
	HashMap searchParams;
	SimpleAdapter resultAdapter = null;
	ListView resultList = null;
	ArrayList resultItems = new ArrayList();
	LinearLayout loadingLayout = null;
	boolean firstLoad = true;
	/**
	 * Starts true because onCreate launches the first page, so scrolling cannot start a second
	 * fetch before that one ends.
	 */
	boolean loading = true;
	/**
	 * Set once a page comes back empty; after that no further page is requested.
	 */
	boolean noMore = false;
	YaodianManager yaodianHelper = null;
	LinearLayout headerLayout = null;
	UpdateBar updateBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_list);
		Intent intent = getIntent();
		searchParams = (HashMap) intent.getSerializableExtra("data");
		String type = (String) searchParams.get("type");
		// Any type other than the four named ones, for example "search", gets the generic search
		// prefix.
		if (type.equals("type"))
			setTitle2("类别 ："+(String) searchParams.get("name"));
		else if (type.equals("cure"))
			setTitle2("功效 ："+(String) searchParams.get("name"));
		else if (type.equals("location"))
			setTitle2("出处 ："+(String) searchParams.get("name"));
		else if (type.equals("spellchinese"))
			setTitle2("拼音 ："+(String) searchParams.get("name"));
		else 
			setTitle2("搜索 ："+(String) searchParams.get("name"));

		footerLoader = FooterView.getInstance();
		initLogTag();
		new DiseaseDetailClickListener(this).execute();
	}

	private void initLogTag() {
		onAttachContext(this);
		initBackButton();
		showMainLayout();
		updateBar = (UpdateBar) findViewById(R.id.update_bar);
		headerLayout = (LinearLayout) findViewById(R.id.title_layout);
		headerLayout.setOnTouchListener(new ResultHeaderTouchListener(this));
		resultList = (ListView) findViewById(R.id.superlist);
		loadingLayout = (LinearLayout) findViewById(R.id.load_layout);
		resultList.setCacheColorHint(0);
		yaodianHelper = YaodianManager.getInstance(this);
		// The footer shows the loading, more or end state; it comes after the rows, so its
		// position equals resultItems.size().
		resultList.addFooterView(footerLoader.createView(AgentiaSearchResult.this), null,
				true);
		resultList.setOnItemClickListener(new DeseaseMoreRelativeDrugsItemClickListener(this));
		resultList.setOnScrollListener(new DeseaseMoreRelativeDrugsLoadTask(this));
		resultList.setOnTouchListener(new ResultListTouchListener(this));
		// Each row shows the record's name, properties and efficacy values.
		String[] from = new String[] { "name", "yc_properties", "yc_efficacy" };
		int[] to = { R.id.drug_name, R.id.suit_crowd, R.id.treatment };
		resultAdapter = new SimpleAdapter(this, resultItems, R.layout.drug_item,
				from, to);
		resultList.setAdapter(resultAdapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		if ((resultItems != null) && (resultItems.size() != 0)) {
			resultItems.clear();
			resultItems = null;
		}
	}

	/**
	 * Loads the next page (from the rows already shown) of formulas for the query ("type": a way of
	 * browsing or "search"; "name": its entry or the word).
	 */
	static class DiseaseDetailClickListener extends LoadTask.Rows {
		private final AgentiaSearchResult activity;

		DiseaseDetailClickListener(AgentiaSearchResult activity) {
			super(activity, "agentia_search");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// "start" is the offset: with 20 rows shown, the next page starts at 20.
			return new Object[] { "type", activity.searchParams.get("type"), "name", activity.searchParams.get("name"),
					"start", activity.resultItems.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.firstLoad = false;
			activity.loading = false;
			// A failed page leaves both loading and noMore false, so the footer offers more and
			// the next scroll to the end retries the same offset.
			if (result == null) {
				activity.footerLoader.showMore();
				return;
			}
			activity.resultItems.addAll(result);
			activity.resultAdapter.notifyDataSetChanged();
			// Only an empty page ends paging; a page with rows leaves the footer as it is.
			if (result.isEmpty()) {
				activity.noMore = true;
				activity.footerLoader.showEnd();
			}
		}
	}

	/** The end of the list loads the next page. */
	static class DeseaseMoreRelativeDrugsLoadTask extends PageEndListener {
		private final AgentiaSearchResult activity;

		DeseaseMoreRelativeDrugsLoadTask(AgentiaSearchResult activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			if (activity.loading || activity.noMore) {
				return;
			}
			// Set before the task starts, so repeated end-of-list events do not start a second
			// fetch.
			activity.loading = true;
			activity.footerLoader.showLoading();
			new DiseaseDetailClickListener(activity).execute();
		}
	}

	/** A formula opens its detail. */
	static class DeseaseMoreRelativeDrugsItemClickListener implements AdapterView.OnItemClickListener {
		private final AgentiaSearchResult activity;

		DeseaseMoreRelativeDrugsItemClickListener(AgentiaSearchResult activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past the row count belong to the footer row, which opens nothing.
			if (position >= activity.resultItems.size()) {
				return;
			}
			HashMap item = (HashMap) activity.resultItems.get(position);
			Intent intent = new Intent(activity, AgentiaDetail.class);
			intent.putExtra("id", (String) item.get("id"));
			intent.putExtra("name", (String) item.get("name"));
			intent.putExtra("from", "list");
			activity.startActivity(intent);
		}
	}

	static class ResultHeaderTouchListener extends KeyboardHider {
		ResultHeaderTouchListener(AgentiaSearchResult activity) {
			super(activity);
		}
	}

	static class ResultListTouchListener extends KeyboardHider {
		ResultListTouchListener(AgentiaSearchResult activity) {
			super(activity);
		}
	}
}
