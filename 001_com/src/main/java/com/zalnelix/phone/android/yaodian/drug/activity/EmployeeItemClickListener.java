/*
 * Opens the detail screen for the tapped employee row. It reads that row's uid from the same
 * parsed response that fed the list adapter, and always passes the fixed flag "0".
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;

class EmployeeItemClickListener implements AdapterView.OnItemClickListener {

	final EmployeeListCallback callback;
	final StoreEmployeeListData data;

	EmployeeItemClickListener(EmployeeListCallback callback, StoreEmployeeListData data) {
		this.callback = callback;
		this.data = data;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used as a direct index into storeEmployeeList, which is the same list
		// given to the adapter, so rows and entries line up one to one.
		ActivityLauncher.openEmployeeDetail(callback.activity.context,
				data.storeEmployeeList.get(position).uid, "0");
	}
}
