/*
 * Handles the reply to the employee-list request that showNoResult sends. On an ok reply with at
 * least one employee, it stores the employees on the activity, fills list_employee with a
 * MoreEmployeeNewAdapter and wires row taps to the employee detail screen. An ok reply with an
 * empty or null list leaves the screen unchanged. A network error shows the activity's retry view,
 * whose listener calls searchNearby with the keyword and category kept here.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeNewAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;

class EmployeeListCallback extends HttpCallback {

	final GlobalSearchActivity activity;
	final String keyword;
	final String category;

	EmployeeListCallback(GlobalSearchActivity activity, String keyword,
			String category) {
		this.activity = activity;
		this.keyword = keyword;
		this.category = category;
	}

	@Override
	public void onSuccess(String response) {
		// The loading indicator is hidden before the reply is checked, so it disappears on every
		// successful HTTP reply, including non-ok ones.
		activity.hideLoading();
		if (JsonResponseParser.isOk(response)) {
			StoreEmployeeListData data = JsonResponseParser.parse(response,
					StoreEmployeeListData.class);
			if (data.storeEmployeeList != null
					&& data.storeEmployeeList.size() > 0) {
				// onActivityResult request 70 later reads storeEmployees by the tapped position,
				// so it must hold the same list the adapter shows.
				activity.storeEmployees = data.storeEmployeeList;
				ListView employees = (ListView) activity
						.findViewById(R.id.list_employee);
				employees
						.setOnItemClickListener(new EmployeeItemClickListener(this, data));
				BaseAdapter baseAdapter = new MoreEmployeeNewAdapter(activity.activity, data.storeEmployeeList);
				employees.setAdapter(baseAdapter);
				baseAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(Exception ex) {
		activity.showNetworkError(new EmployeeRetryListener(this));
	}
}
