/*
 * Shows a paged list of hospitals for the field and entry passed as the "type" and "name" intent
 * extras. onResume starts HospitalListTask whenever nothing has loaded yet, and each request
 * starts at the number of rows already held. BaseListAdapter's load-more callback asks for the
 * next page through reloadData. updateList appends each page and switches between the list and an
 * empty view; bindHospital fills one row and is also used by HospitalIndex.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.List;

public class HospitalList extends BaseActivity
{
  BaseListAdapter adapter = null;

  private ListView listView = null;

  private View emptyView;
  private HospitalListTask loadTask;
  List dataList = new ArrayList();
  View titleView;
  String type = "";
  String name = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yd_hospital_list);
    initViews();
  }

  private void initViews() {
    readIntentExtras();
    setupViews();
  }

  private void readIntentExtras() {
    this.type = getIntent().getStringExtra("type");
    this.name = getIntent().getStringExtra("name");
  }

  private void setupViews() {
    setTitle2(this.name);
    initBackButton();
    showMainLayout();
    listView = (ListView)findViewById(R.id.listView);
    listView.setAdapter(adapter);
    titleView = findViewById(R.id.title);

    emptyView = findViewById(R.id.search_container);
    // The adapter is given dataList itself, so appending to dataList and notifying shows the new
    // rows.
    adapter = new HospitalListAdapter(this, true, this, (ArrayList)dataList, R.layout.yd_list_item_with_fee, listView);
    adapter.setListener(new HospitalItemListener(this));
    listView.setAdapter(adapter);
  }

  final void reloadData()
  {
    // A request that is still running is cancelled before the next one starts.
    if ((loadTask != null) && (loadTask.getStatus() == AsyncTask.Status.RUNNING))
    {
      loadTask.cancel(true);
    }
    loadTask = new HospitalListTask(this);
    loadTask.execute(new Void[0]);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on each resume while the list is empty, including the first resume after onCreate.
    if ((dataList == null) || (dataList.size() == 0))
      reloadData();
  }

  private void updateList(List result)
  {
    // onLoadComplete is called for every result, failed and empty ones included.
    adapter.onLoadComplete();
    setViewVisibility(titleView, View.GONE);
    // The empty view shows only when this page brought nothing and nothing was held before; e.g.
    // with 20 rows held, an empty page keeps the list and hides the empty view.
    if (((result == null) || (result.size() == 0)) && (dataList.size() == 0))
      setViewVisibility(emptyView, View.VISIBLE);
    else {
      setViewVisibility(emptyView, View.GONE);
    }
    if ((result != null) && (result.size() != 0)) {
      setViewVisibility(listView, View.VISIBLE);
      dataList.addAll(result);
      adapter.notifyDataSetChanged();
    }
  }

	/** The hospitals of the field ("type") and entry ("name"), page by page. */
	static class HospitalListTask extends LoadTask.Rows {
		private final HospitalList activity;

		HospitalListTask(HospitalList activity) {
			super(activity, "hospital_list");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// start is the number of rows held, so after a first page of 20 the next request asks
			// from 20.
			return new Object[] { "type", activity.type, "name", activity.name, "start", activity.dataList.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.updateList(result);
		}
	}

	/** The hospital rows: name, then address and grade. */
	static class HospitalListAdapter extends BaseListAdapter {
		HospitalListAdapter(HospitalList activity, boolean paged, Context context, ArrayList items, int layout, ListView list) {
			super(activity, paged, context, items, layout, list);
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			bindHospital(row, (HashMap) item);
		}
	}

	/** Fills a hospital row (yd_list_item_with_fee). */
	static void bindHospital(View row, HashMap hospital) {
		((TextView) row.findViewById(R.id.row_title)).setText((String) hospital.get("name"));
		((TextView) row.findViewById(R.id.row_desc)).setText(hospital.get("address") + "  " + hospital.get("level"));
		// Map and call buttons are hidden on hospital rows; the description above joins address
		// and level with two spaces, and a missing value prints as "null".
		row.findViewById(R.id.row_map).setVisibility(View.GONE);
		row.findViewById(R.id.row_call).setVisibility(View.GONE);
	}

	/** A hospital opens its detail; the end of the list loads the next page. */
	static class HospitalItemListener implements BaseListAdapter.Listener {
		private final HospitalList activity;

		HospitalItemListener(HospitalList activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			// Loading more goes through reloadData, which cancels a request still running.
			activity.reloadData();
		}

		@Override
		public void onItemClick(int position, Object item) {
			// The detail screen gets the hospital's id and name, with "from" set to "list", as
			// from HospitalIndex.
			Intent intent = new Intent(activity, HdfHospitalDetail.class);
			intent.putExtra("id", (String) ((HashMap) item).get("id"));
			intent.putExtra("name", (String) ((HashMap) item).get("name"));
			intent.putExtra("from", "list");
			activity.startActivity(intent);
		}
	}
}
