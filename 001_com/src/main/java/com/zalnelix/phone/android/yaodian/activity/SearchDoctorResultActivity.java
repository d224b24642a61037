/*
 * onCreate sets up the list with a footer and starts the first SearchTask. PageEndListener calls
 * loadNextPage when the list reaches its end, which starts another task. Each task asks for rows
 * from an offset equal to the number of doctors already shown. loaded appends them to the list the
 * adapter binds, so the shared doctors list serves as both the offset and the data.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The doctors found for the "keyword" extra (the global search's "more" of its doctors), page by
 * page; a doctor opens their detail.
 */
public class SearchDoctorResultActivity extends BaseActivity {
	String keyword;
	final ArrayList doctors = new ArrayList();
	SimpleAdapter adapter;
	FooterView footer;
	LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		keyword = getIntent().getStringExtra("keyword");
		setTitle2("搜索：" + keyword);
		initBackButton();
		showMainLayout();
		loadingLayout = (LinearLayout) findViewById(R.id.data_loading);
		footer = FooterView.getInstance();
		ListView list = (ListView) findViewById(R.id.listView);
		// The footer is the row after the last doctor and is selectable, so clicks on it reach the
		// listener below.
		list.addFooterView(footer.createView(this), null, true);
		adapter = new SimpleAdapter(this, doctors, android.R.layout.simple_list_item_2, new String[] { "name", "hospital" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past doctors.size() belong to the footer, which opens nothing.
				if (position < doctors.size()) {
					HashMap doctor = (HashMap) doctors.get(position);
					Intent intent = new Intent(SearchDoctorResultActivity.this, DaifuDetail.class);
					intent.putExtra("id", (String) doctor.get("id"));
					intent.putExtra("name", (String) doctor.get("name"));
					intent.putExtra("from", "list");
					startActivity(intent);
				}
			}
		});
		list.setOnScrollListener(new PageEndListener() {
			@Override
			protected void loadNextPage() {
				footer.showLoading();
				new SearchTask().execute();
			}
		});
		new SearchTask().execute();
	}

	/** The next page of doctors for the keyword. */
	class SearchTask extends LoadTask.Rows {
		SearchTask() {
			super(SearchDoctorResultActivity.this, "doctor_search");
		}

		@Override
		protected Object[] query(Object[] args) {
			// With 20 doctors shown, the next page asks for start 20; the first page asks for
			// start 0.
			return new Object[] { "type", "search", "key", keyword, "start", doctors.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			loadingLayout.setVisibility(View.GONE);
			// null means the request failed: nothing is added, and the footer goes back to its
			// "more" state so the page can be asked for again.
			if (result == null) {
				footer.showMore();
				return;
			}
			doctors.addAll(result);
			adapter.notifyDataSetChanged();
			// An empty page means there are no more doctors, so the footer shows its end.
			if (result.isEmpty()) {
				footer.showEnd();
			}
		}
	}
}
