/*
 * Lists drugs that match a keyword near a place, loading them a page at a time from a
 * "drug_search" query. onCreate reads the keyword, a distance index and the place from the intent.
 * It builds the adapter over the shared items list, adds the footer and the click, scroll and
 * touch listeners, then starts the first LoadMedicalListTask. Each query asks from offset
 * items.size(). Once a page comes back empty, hasMore turns false and MedicalScrollListener stops
 * starting new loads. A row opens MedicalDetail.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;

import dalvik.system.VMRuntime;

import java.util.ArrayList;

/**
 * 药品列表
 */
public class MedicalList extends BaseActivity implements ActivityCallback {

	BaseListAdapter2 adapter = null;
	ArrayList items = null;
	boolean hasMore = true;
	String keyword = null;
	ListView listView = null;
	LinearLayout container;
	FooterView footerView = null;
	/**
	 * The "dis" extra is an index into this array, not a distance. query clamps it, so 7 uses
	 * index 4 (value 0) and -1 uses index 0 (value 2).
	 */
	final double[] distances = { 2, 10, 20, 30, 0 };
	String lat;
	String lng;
	String city;
	int distance = 0;
	UpdateBar updateBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_list);
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		if (intent.getStringExtra("dis") != null) {
			// A non-numeric "dis" makes Integer.valueOf throw NumberFormatException; an absent one
			// leaves index 0.
			distance = Integer.valueOf(intent.getStringExtra("dis"));
		}
		container = (LinearLayout) findViewById(R.id.ll_container);
		lat = intent.getStringExtra("lat");
		lng = intent.getStringExtra("lng");
		city = intent.getStringExtra("city");
		items = new ArrayList();
		initBackButton();
		this.onAttachContext(this);

		setTitle2(keyword);// 设置标题
		showMainLayout();
		footerView = FooterView.getInstance();
		adapter = new MedicalListAdapter(this, this, items);
		listView = (ListView) this.findViewById(R.id.medical_listview);
		listView.setCacheColorHint(0);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView.createView(this), null, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MedicalItemClickListener(this));
		listView.setOnScrollListener(new MedicalScrollListener(this));
		// 引发异步任务获取药品列表信息
		new LoadMedicalListTask(this, false).execute();
		initUpdateBar();
	}

	public void initUpdateBar() {
		updateBar = (UpdateBar) this.findViewById(R.id.isHave);
		listView.setOnTouchListener(new MedicalTouchListener(this));
	}

	/**
	 * Clears the shared rows and notifies the adapter only when there are rows, then drops the
	 * list. The scroll listener checks items for null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (items != null && !(items.size() == 0)) {
			items.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			items = null;
		}
	}

	/**
	 * After the default back handling, asks the Dalvik runtime to clear soft references and run
	 * pending finalizers synchronously.
	 */
	@Override	
	public void onBackPressed() {
		super.onBackPressed();		
		VMRuntime.getRuntime().gcSoftReferences();
		VMRuntime.getRuntime().runFinalizationSync();
	}

	/** The drugs found: name, and maker, pack and price. */
	static class MedicalListAdapter extends BaseListAdapter2 {
		MedicalListAdapter(MedicalList activity, Context context, java.util.List items) {
			super(activity, context, items);
		}

		@Override
		protected View makeView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given. Otherwise it inflates the platform's two-line
			// row.
			View row = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			HashMap drug = (HashMap) items.get(position);
			((TextView) row.findViewById(android.R.id.text1)).setText(text(drug, "name"));
			// Joins factory, spec and price with two spaces, skipping empty parts and prefixing
			// the price with ￥. For example, factory "", spec "10g" and price "5" give "10g  ￥5".
			StringBuilder line = new StringBuilder(text(drug, "factory"));
			if (text(drug, "spec").length() > 0) {
				line.append(line.length() > 0 ? "  " : "").append(text(drug, "spec"));
			}
			if (text(drug, "price").length() > 0) {
				line.append(line.length() > 0 ? "  " : "").append("￥").append(text(drug, "price"));
			}
			((TextView) row.findViewById(android.R.id.text2)).setText(line.toString());
			return row;
		}
	}

	/** A drug opens its detail. */
	static class MedicalItemClickListener extends RowOpener {
		MedicalItemClickListener(MedicalList activity) {
			super(activity, MedicalDetail.class, "id", "id", "ypid", "ypid", "name", "name", "from", "=list");
		}
	}

	/** The drugs of the words near the place (drug_search), a page at a time. */
	static class LoadMedicalListTask extends PagedRowsTask {
		private final MedicalList activity;

		LoadMedicalListTask(MedicalList activity, boolean more) {
			super(activity, "drug_search", activity.items, activity.adapter, activity.footerView);
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Sends the keyword, the place (a null value becomes "") and the clamped distance,
			// with "start" set to the rows already held. For example, 20 rows give start=20.
			return new Object[] { "key", activity.keyword, "lat", activity.lat == null ? "" : activity.lat, "lng",
					activity.lng == null ? "" : activity.lng, "city", activity.city == null ? "" : activity.city, "dis",
					activity.distances[Math.max(0, Math.min(activity.distance, activity.distances.length - 1))], "start",
					items.size() };
		}

		@Override
		protected void done(ArrayList page) {
			activity.hasMore = !page.isEmpty();
		}
	}

	static class MedicalScrollListener extends PageEndListener {
		private final MedicalList activity;

		MedicalScrollListener(MedicalList activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Loads more only while pages remain, the activity still has its rows, and the first
			// page has produced at least one row.
			if (activity.hasMore && activity.items != null && !activity.items.isEmpty()) {
				new LoadMedicalListTask(activity, true).execute();
			}
		}
	}

	static class MedicalTouchListener extends KeyboardHider {
		MedicalTouchListener(MedicalList activity) {
			super(activity);
		}
	}

	/**
	 * Returns "" for a missing or null value, and otherwise String.valueOf, so numbers display as
	 * they are.
	 */
	private static String text(HashMap row, String key) {
		Object value = row.get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
