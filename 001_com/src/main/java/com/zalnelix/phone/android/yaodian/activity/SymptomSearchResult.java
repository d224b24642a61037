/*
 * Lists the symptoms of a search or a category one page at a time. onCreate reads the "data" map
 * extra, builds the list in setupViews, sets the title and runs the first SearchResultLoadTask.
 * Later pages load when ResultScrollListener2 reaches the list's end, but only after the first
 * page is done and while the footer is not in its end state. Every request asks from the number of
 * rows already held, so each page is appended to the shared items list. Tapping a row opens
 * SymptomDetail.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SymptomSearchResult extends BaseActivity {

	/**
	 * Shared with every load task; its STATE_END stops further page loads.
	 */
	FooterView footerView;

	/**
	 * The same adapter, items list and footer are handed to each SearchResultLoadTask.
	 */
	SimpleAdapter adapter = null;

	ListView listView = null;
	/** 搜索的数据 */
	ArrayList items = new ArrayList();

	/**
	 * The launch map: "type" chooses the title form and is sent to the server, and "key" (or
	 * "name" when "key" is absent) is the search key.
	 */
	HashMap data;
	LinearLayout emptyLayout = null;
	private Intent intent;
	/**
	 * Stays true until the first page is done, so scrolling cannot request the first page a second
	 * time.
	 */
	boolean first_load = true;

	YaodianManager yaodianManager = null;
	/** 添加触摸事件 */
	LinearLayout touchLayout = null;

	UpdateBar updateBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903329);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, 2131362131, Toast.LENGTH_SHORT).show();
		}
		intent = getIntent();
		data = (HashMap) intent.getSerializableExtra("data");

		setupViews();
		// For a "search" type the title is title_type followed by name; for any other type it is
		// the name alone.
		if (((String) data.get("type")).equals("search"))
			setTitle2((String) data.get("title_type") + (String) data.get("name"));
		else
			setTitle2("" + (String) data.get("name"));
		(new SearchResultLoadTask(this)).execute();
	}

	/**
	 * Wires the list's footer, listeners and adapter; it must run before the first load task,
	 * because that task's constructor takes the adapter and footer from the activity.
	 */
	@SuppressWarnings("unchecked")
	private void setupViews() {
		footerView = FooterView.getInstance();
		showMainLayout();
		updateBar = (UpdateBar) findViewById(R.id.update_bar);
		touchLayout = (LinearLayout) findViewById(R.id.touch_layout);
		touchLayout.setOnTouchListener(new ResultTouchListener2(this));
		listView = (ListView) findViewById(R.id.list);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		
		listView.setCacheColorHint(0);
		setTitle(getTitle());
		yaodianManager = YaodianManager.getInstance(this);
		onAttachContext(this);
		initBackButton();
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView.createView(this), null, true);
		listView.setOnItemClickListener(new ResultItemClick(this));
		listView.setOnScrollListener(new ResultScrollListener2(this));
		listView.setOnTouchListener(new ResultListTouchListener2(this));
		// The three keys of each row map, by position, onto the three views of the row layout.
		final String from[] = { "zz_name", "type", "gaishu" };
		final int to[] = { R.id.zhengzhuang_title, R.id.type, R.id.gaishu_brief };
		adapter = new SimpleAdapter(this, items, 2130903398, from, to);
		listView.setAdapter(adapter);
	}

	/** The symptoms of the search or the category (symptom_search), a page at a time. */
	static class SearchResultLoadTask extends PagedRowsTask {
		private final SymptomSearchResult activity;

		SearchResultLoadTask(SymptomSearchResult activity) {
			// The task is given the activity's items, adapter and footer, plus the empty layout.
			super(activity, "symptom_search", activity.items, activity.adapter, activity.footerView);
			empty(activity.emptyLayout);
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// The start offset is the number of rows already loaded; for example, with 20 rows
			// held the next request sends start 20.
			return new Object[] { "type", activity.data.get("type"), "key", activity.data.get("key") != null ? activity.data.get("key")
					: activity.data.get("name"), "start", items.size() };
		}

		@Override
		protected void done(ArrayList page) {
			// Clearing the flag lets scroll-triggered loads begin.
			activity.first_load = false;
		}
	}

	/** A symptom opens its detail. */
	static class ResultItemClick extends RowOpener {
		ResultItemClick(SymptomSearchResult activity) {
			// SymptomDetail reads the "id", "name" and "from" extras; any "from" other than
			// "favor" makes it fetch the record by id.
			super(activity, SymptomDetail.class, "id", "id", "name", "zz_name", "from", "=list");
		}
	}

	static class ResultScrollListener2 extends PageEndListener {
		private final SymptomSearchResult activity;

		ResultScrollListener2(SymptomSearchResult activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// A new task starts only after the first page is done and while the footer is not in
			// its end state.
			if (!activity.first_load && activity.footerView.getState() != FooterView.STATE_END) {
				new SearchResultLoadTask(activity).execute();
			}
		}
	}

	/**
	 * One touch listener is set on the touch layout and the other on the list; both take their
	 * behaviour from KeyboardHider.
	 */
	static class ResultTouchListener2 extends KeyboardHider {
		ResultTouchListener2(SymptomSearchResult activity) {
			super(activity);
		}
	}

	static class ResultListTouchListener2 extends KeyboardHider {
		ResultListTouchListener2(SymptomSearchResult activity) {
			super(activity);
		}
	}
}
