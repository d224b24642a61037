/*
 * Shows the store's employees in a list and opens an employee's sales orders when a row is tapped.
 * onCreateView inflates the layout and reads the store id from the arguments. onActivityCreated
 * then wires the click handler and fetches the employees of that store. Fetched employees fill the
 * employees list, which both the adapter and the click handler read, so a row's position maps
 * straight to the employee passed on. A failed fetch shows a retry view that reruns the whole
 * load.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.me.activity.SalesOrderListActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;

import java.util.ArrayList;
import java.util.List;

public class SalesEmployeeFragment extends BaseFragment {
	private View rootView;
	private Context context;
	private String storeId;
	private MoreEmployeeAdapter adapter;
	private ListView listView;
	/**
	 * Shared by the adapter and the click handler. Each successful load replaces its contents
	 * wholesale and never appends to it.
	 */
	private List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();

	private void setupListView() {
		listView = (ListView) rootView.findViewById(R.id.lv_by_sales);
		// Reads the employee at the tapped position from employees, the adapter's backing list,
		// and passes that employee's uid and user name to the sales order screen. The uid is also
		// saved to preferences under item_sales_uid before the screen starts.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
                intent.setClass(context,SalesOrderListActivity.class);
                intent.putExtra("uid", employees.get(position).getUid());
                intent.putExtra("from_sale", employees.get(position).getUserName());
                PrefsUtils.putString2("item_sales_uid",employees.get(position).getUid() );
                startActivity(intent);
            }
		});
	}

	private void initData() {
		context = getActivity();
		loadEmployees();
	}

	private void loadEmployees() {
		// Signed request for the employees of storeId, with the two trailing arguments sent as "0"
		// and "100".
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeEmployeeListUrl, storeId, "0", "100");
		LogUtils.e(""+url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				String code = JsonResponseParser.getCode(result);
				switch (code) {
					case "0":
						StoreEmployeeListData listData = JsonResponseParser.parse(result, StoreEmployeeListData.class);
						// Clearing first keeps a reload from duplicating rows. Each time, a new
						// adapter is built on the refilled list.
						employees.clear();
						employees.addAll(listData.getStoreEmployeeList());
						adapter = new MoreEmployeeAdapter(context,employees,false,true,false);
						listView.setAdapter(adapter);
						break;

					case "1":
						ToastUtils.show("");
						showNoData();
						break;
					case "7":
						ToastUtils.show("");
						showNoData();
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retry goes through initData, so context is assigned again before the
						// reload.
						initData();
					}
				});
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupListView needs rootView, which onCreateView sets earlier in the lifecycle. It runs
		// before initData so the click handler is in place when rows appear.
		setupListView();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.me_fragment_store_order_list_by_sales, null);
		if (getArguments() != null) {
			storeId = getArguments().getString("store_id");
			LogUtils.w("store_id: " + storeId);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
