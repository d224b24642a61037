/*
 * Lists the diseases that match the "keyword" extra, page by page, with a footer row that
 * FooterView switches between states. JBListLoadTask asks for rows starting at the count already
 * held and appends them. JBScrollListener requests the next page only while no request is running
 * and no empty page has come back. The loading and ended flags on the activity are the state the
 * two share, and a tap on a disease opens its detail with the whole row.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class JBListResult extends BaseActivity
{
  SimpleAdapter listAdapter = null;
  ListView listView = null;
  String keyword;
  LinearLayout titleLayout;
  LinearLayout emptyLayout;
  ArrayList items = new ArrayList();
  FooterView footerView;
  YaodianManager yaodianManager;
  /**
   * loading is set when a task is built and cleared when its result arrives; ended turns true at
   * the first empty page and is never reset.
   */
  boolean loading;
  boolean ended;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yd_list);
    this.keyword = getIntent().getStringExtra("keyword");
    setTitle2("搜索 ：" + keyword);
    footerView = FooterView.getInstance();
    initViews();
    new JBListLoadTask(this).execute(new Void[0]);
  }

  private void initViews() {
    listView = (ListView)findViewById(R.id.yd_list_result);
    titleLayout = ((LinearLayout)findViewById(R.id.title));
    emptyLayout = ((LinearLayout)findViewById(R.id.search_container));
    listView.setCacheColorHint(0);
    showMainLayout();
    setTitle(getTitle());
    onAttachContext(this);
    initBackButton();
    this.yaodianManager = YaodianManager.getInstance(this);
    // The footer is added before the adapter and sits after the last disease, so click positions
    // at items.size() or beyond are the footer.
    listView.addFooterView(footerView.createView(this), null, true);
    listView.setOnItemClickListener(new JBItemClickListener(this));
    listView.setOnScrollListener(new JBScrollListener(this));
    // Each key fills the view at the same index: name into R.id.disease, hdf_jb_sublei into
    // R.id.subclass, and so on.
    String[] keys = { "name", "hdf_jb_sublei", "hdf_jb_lei1", "hdf_jb_lei2" };
    int[] ids = { R.id.disease, R.id.subclass, R.id.class1, R.id.class2 };
    listAdapter = new SimpleAdapter(this, items, R.layout.yd_list_item_jb, keys, ids);
    listView.setAdapter(listAdapter);
  }

	/** The next page of diseases for the keyword. */
	static class JBListLoadTask extends LoadTask.Rows {
		private final JBListResult activity;

		JBListLoadTask(JBListResult activity) {
			super(activity, "disease_search");
			this.activity = activity;
			// Setting loading in the constructor marks the request busy before execute, on the
			// calling thread.
			activity.loading = true;
		}

		@Override
		protected Object[] query(Object[] args) {
			// E.g. with 20 diseases held, the next request asks from 20.
			return new Object[] { "key", activity.keyword, "start", activity.items.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.loading = false;
			// A failure clears loading but not ended, so the next scroll to the end tries the same
			// offset again.
			if (result == null) {
				activity.footerView.showMore();
				return;
			}
			activity.items.addAll(result);
			activity.listAdapter.notifyDataSetChanged();
			// The empty view shows only when no disease has loaded at all.
			activity.emptyLayout.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
			if (result.isEmpty()) {
				activity.ended = true;
				activity.footerView.showEnd();
			}
		}
	}

	/** A disease opens its detail. */
	static class JBItemClickListener implements AdapterView.OnItemClickListener {
		private final JBListResult activity;

		JBItemClickListener(JBListResult activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position < activity.items.size()) {
				HashMap disease = (HashMap) activity.items.get(position);
				Intent intent = new Intent(activity, DiseaseDetail.class);
				// The whole row map goes as "data", with its name again as "name".
				intent.putExtra("data", disease);
				intent.putExtra("name", (String) disease.get("name"));
				activity.startActivity(intent);
			}
		}
	}

	static class JBScrollListener extends PageEndListener {
		private final JBListResult activity;

		JBScrollListener(JBListResult activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Skips while a request is running or once the end was reached.
			if (activity.loading || activity.ended) {
				return;
			}
			activity.footerView.showLoading();
			new JBListLoadTask(activity).execute();
		}
	}
}
