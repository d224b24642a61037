/*
 * Shows the employees of one store in a list and opens a sales-order screen for the employee
 * tapped. The store id arrives in the fragment arguments in onCreateView. onActivityCreated then
 * wires the list click handler and requests the employee list, and the success callback fills
 * employeeList and binds a new adapter to it. A tap reads the same employeeList by position, so
 * the list and the adapter must stay in step. A failed request shows a network-error view whose
 * retry runs initData again.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.me.activity.SalesOrderListActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderListBySalesFragment extends BaseFragment {
    /**
     * Set only in initData, after initView has attached the click handler; the handler reads it
     * only on a tap, which comes after the request has started.
     */
    private Context context;
    private View rootView;
    private ListView listView;
    /**
     * Backing list for both the adapter and the click handler; it is cleared and refilled in place
     * on each successful load.
     */
    private List<StoreEmployeeList> employeeList = new ArrayList<>();
    private MoreEmployeeAdapter adapter;
    private String storeId; // store id

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_fragment_store_order_list_by_sales, null);

        // 接收传递过来的门店 id
        if(getArguments() != null) {
            // Stays null when there are no arguments, and is then passed as is to buildSignedUrl.
            storeId = getArguments().getString("store_id");
            LogUtils.w("store_id: "+storeId);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because the request callback started by initData sets an adapter
        // on listView, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView)rootView.findViewById(R.id.lv_by_sales);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到订单列表，传参
                Intent intent = new Intent();
                intent.setClass(context, SalesOrderListActivity.class);
                // position indexes employeeList directly, which matches the rows because the
                // adapter was built on this same list; the uid and user name travel as the uid and
                // from_sale extras, and the uid is also saved to preferences.
                intent.putExtra("uid", employeeList.get(position).getUid());
                intent.putExtra("from_sale", employeeList.get(position).getUserName());
                PrefsUtils.putString2("item_sales_uid", employeeList.get(position).getUid());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取门店下员工信息
     */
    private void initData() {
        context = getActivity();
        requestEmployeeList();
    }

    private void requestEmployeeList() {
        // Signs the employee-list URL with the store id and the fixed arguments "0" and "100".
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeEmployeeListUrl, storeId, "0", "100");
        LogUtils.e(""+url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                // Only codes "0", "7" and "1" are handled; any other code just hides the loading
                // view and leaves the list as it was.
                switch (JsonResponseParser.getCode(json)){
                    case "0":
                        StoreEmployeeListData dataInfo = JsonResponseParser.parse(json, StoreEmployeeListData.class);
                        // Clearing first keeps a retry from appending a second copy of the
                        // employees.
                        employeeList.clear();
                        employeeList.addAll(dataInfo.getStoreEmployeeList());

                        // A new adapter is built on each successful load rather than notifying the
                        // old one.
                        adapter = new MoreEmployeeAdapter(context, employeeList, false, true, false);
                        listView.setAdapter(adapter);
                        break;

                    case "7":
                        ToastUtils.show("");
                        // Codes "7" and "1" take the same path: a toast, then the empty-state
                        // view.
                        showNoData();
                        break;

                    case "1":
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
                    public void onClick(View v) {
                        // The retry goes through initData, which re-reads the activity into
                        // context before requesting again.
                        initData();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
