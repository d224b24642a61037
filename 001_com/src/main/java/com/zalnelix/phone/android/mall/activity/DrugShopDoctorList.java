/*
 * Pages through a store's doctor list. onCreate builds the list with a footer and starts
 * LoadDoctorListTask. Each task asks for the batch that starts at doctors.size(), appends it, and
 * sets hasMore when the batch holds at least 10 entries. DoctorScrollListener starts another task
 * when the last row is visible and hasMore is set. Both the listener and the task's constructor
 * clear hasMore before a request, so only one load is in flight. A tap opens DrugShopDoctor with
 * this screen's "sid" extra and the row's "id".
 */
package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

public class DrugShopDoctorList extends BaseActivity {
	BaseListAdapter2 adapter = null;
	/**
	 * The same list object is handed to the adapter, so addAll followed by notifyDataSetChanged is
	 * enough to show new rows.
	 */
	ArrayList doctors = null;
	/**
	 * Gate for paging: true only after a full batch, and cleared before each request.
	 */
	boolean hasMore = true;
	LinearLayout headerLayout;
	LinearLayout loadingLayout;
	ListView listView = null;
	FooterView footer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		headerLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_area);
		doctors = new ArrayList();
		
		initBackButton();
		onAttachContext(this);
		setTitle2("坐堂医生");
		showMainLayout();
		
		footer = FooterView.getInstance();
		adapter = new DoctorListAdapter(this , this , doctors);
		listView = (ListView)findViewById(R.id.list_view);
		listView.setCacheColorHint(0);
		// The footer is added as selectable, so a tap on it reaches onItemClick with position
		// equal to doctors.size(); the guard there ignores it.
		listView.addFooterView(footer.createView(this),null,true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DoctorItemClickListener(this));
		listView.setOnScrollListener(new DoctorScrollListener(this));
		new LoadDoctorListTask(this).execute();
	}
	

	/** A pharmacist's row: name, title and what they are good at. */
	static class DoctorListAdapter extends BaseListAdapter2 {
		DoctorListAdapter(DrugShopDoctorList activity, android.content.Context context, java.util.List items) {
			super(activity, context, items);
		}

		@Override
		protected android.view.View makeView(int position, android.view.View convertView, android.view.ViewGroup parent) {
			// Reuses the recycled row when one is given. The first line is the name and title
			// joined by two spaces; the second line is "info".
			android.view.View row = convertView != null ? convertView
					: android.view.LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			java.util.Map doctor = (java.util.Map) items.get(position);
			((android.widget.TextView) row.findViewById(android.R.id.text1)).setText(text(doctor, "name") + "  " + text(doctor, "zhicheng"));
			((android.widget.TextView) row.findViewById(android.R.id.text2)).setText(text(doctor, "info"));
			return row;
		}
	}

	/** A pharmacist opens their page. */
	static class DoctorItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final DrugShopDoctorList activity;

		DoctorItemClickListener(DrugShopDoctorList activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
			// The footer row sits at index doctors.size() and has no map behind it.
			if (position >= activity.doctors.size()) {
				return;
			}
			java.util.Map doctor = (java.util.Map) activity.doctors.get(position);
			// String.valueOf turns a missing "id" into the text "null".
			activity.startActivity(new android.content.Intent(activity, DrugShopDoctor.class)
					.putExtra("sid", activity.getIntent().getStringExtra("sid")).putExtra("did", String.valueOf(doctor.get("id"))));
		}
	}

	/** The list's end asks for more while there are. */
	static class DoctorScrollListener implements android.widget.AbsListView.OnScrollListener {
		private final DrugShopDoctorList activity;

		DoctorScrollListener(DrugShopDoctorList activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
			// Example: first 5, visible 6, total 11 gives 11 >= 11, so a load starts if hasMore is
			// set. The footer view counts in total.
			if (activity.hasMore && total > 0 && first + visible >= total) {
				// Cleared before the task is built, so further onScroll calls in the same scroll
				// cannot start a second load.
				activity.hasMore = false;
				new LoadDoctorListTask(activity).execute();
			}
		}
	}

	/** The store's pharmacists (mod=drug_shop&type=doctors), ten from those shown. */
	static class LoadDoctorListTask extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final DrugShopDoctorList activity;

		LoadDoctorListTask(DrugShopDoctorList activity) {
			this.activity = activity;
			// The constructor runs on the UI thread, so the gate closes and the footer shows
			// loading as soon as a task is created, even the first one from onCreate.
			activity.hasMore = false;
			activity.footer.showLoading();
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return com.zalnelix.phone.android.mall.business.MallRequests.drugShopList("doctors", "sid",
					activity.getIntent().getStringExtra("sid"), "start", String.valueOf(activity.doctors.size()));
		}

		@Override
		protected void onPostExecute(ArrayList page) {
			// Hides the full-screen loading area on every result, failure included.
			activity.loadingLayout.setVisibility(android.view.View.GONE);
			// null means the request failed. The footer is hidden and hasMore stays false, so
			// scrolling does not retry.
			if (page == null) {
				activity.footer.hide();
				activity.showShortToast("网络错误，请重试");
				return;
			}
			activity.doctors.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A batch shorter than 10 is taken as the last. Examples: 10 rows means more; 7 rows
			// means the end. If the data ends at exactly 10, one more request returns empty and
			// then showEnd runs.
			activity.hasMore = page.size() >= 10;
			if (activity.hasMore) {
				activity.footer.showMore();
			} else if (activity.doctors.isEmpty()) {
				activity.footer.hide();
				activity.showShortToast("暂无坐堂医生");
			} else {
				activity.footer.showEnd();
			}
		}
	}
}
