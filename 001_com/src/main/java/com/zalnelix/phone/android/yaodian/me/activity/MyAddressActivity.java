/*
 * Shows the user's delivery addresses in a list and lets the user add, edit, delete or, when
 * opened for an order, pick one. onCreate reads the "select" and "storeId" extras, builds the
 * views and adapter in initView, then loads the list. loadAddressList refills the shared addresses
 * list in place and notifies the adapter, so the adapter and this activity work on the same
 * entries. Adding and editing open AddAddressActivity with request code 1001, and a successful
 * result triggers a reload. The adapter sends edit and delete requests back through the
 * AddressActionListener callbacks onEdit and onDelete.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyAddressAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.me.entity.AddressListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址
 */
public class MyAddressActivity extends BaseActivity implements MyAddressAdapter.AddressActionListener {

    private Button addAddressButton;
    private ListView addressListView;
    private MyAddressAdapter addressAdapter;
    /**
     * Sent in the address URL and to AddAddressActivity; stays empty unless the activity is opened
     * with a "select" extra, in which case it takes that intent's storeId extra.
     */
    private String storeId = "";
    /**
     * True only when the "select" extra equals "1"; it turns on item picking and chooses which
     * analytics event and page names are used.
     */
    private boolean fromOrder = false;
    /**
     * Backing list owned here and handed to the adapter; it is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the current entries.
     */
    private List<AddressList> addresses = new ArrayList<AddressList>();

    private void initView() {
        addAddressButton = (Button) findViewById(R.id.bt_add_address);
        addressListView = (ListView) findViewById(R.id.list_my_address);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (fromOrder) {
                    MobclickAgent.onEvent(context, "clickOrderAddNewAddress");
                } else {
                    MobclickAgent.onEvent(context, "clickMineAddressAdd");
                }
                Intent i = new Intent(context, AddAddressActivity.class);
                i.putExtra("storeId", storeId);
                // Tells the add screen whether this will be the user's first address, i.e. the
                // list is currently empty.
                i.putExtra("firstAddress", addresses.size() == 0);
                // Request code 1001 is the one onActivityResult reloads the list for.
                startActivityForResult(i, 1001);
            }
        });
        addressAdapter = new MyAddressAdapter(context, addresses, fromOrder);
        addressAdapter.setAction(this);
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside order-selection mode, item taps do nothing.
                if (fromOrder) {
                    // An address flagged with invalid "1" is refused with a toast instead of being
                    // returned to the caller.
                    if ("1".equals(addresses.get(position).invalid)) {
                        ToastUtils.show("商户无法配送到此地址，请重新选择配送地址");
                    } else {
                        MobclickAgent.onEvent(context, "clickOrderSwitchAdress");
                        Intent intent = new Intent();
                        intent.putExtra("addId", addresses.get(position).addressId);
                        // The cast needs AddressList to be Serializable; otherwise it throws
                        // ClassCastException at runtime.
                        intent.putExtra("addressInfo", (Serializable) addresses.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

    }

    private void loadAddressList() {
        showLoading();
        // The signed request carries the user id and storeId; storeId is the empty string outside
        // selection mode.
        String url = ApiUrls.buildSignedUrl(ApiUrls.newUserAddressUrl, getUserId2(), storeId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override public void onSuccess(String t) {
                hideLoading();
                if (JsonResponseParser.isOk(t)) {
                    LogUtils.e("========有数据");
                    AddressListData data = JsonResponseParser.parse(t, AddressListData.class);
                    if(data!=null){
                        List<AddressList> list = data.addressList;
                        // An empty or missing list clears the current entries and shows the
                        // empty-state image.
                        if (list != null && list.size() > 0) {
                            addresses.clear();
                            addresses.addAll(data.addressList);
                            addressAdapter.notifyDataSetChanged();
                            // Every loaded address starts with isManagement cleared.
                            for (int i = 0; i < addresses.size(); i++) {
                                addresses.get(i).isManagement = false;
                            }
                            hideLoading();
                        } else {
                            addresses.clear();
                            addressAdapter.notifyDataSetChanged();
                            showErrorImage(R.drawable.ic_no_address, "您还没有地址哦，赶快添加吧~");
                        }
                    } else {
                        // A response that passes isOk but parses to null shows the empty-state
                        // image without clearing the entries already shown.
                        showErrorImage(R.drawable.ic_no_address, "您还没有地址哦，赶快添加吧~");
                    }
                    
                    
                } else {
                    // A response that fails isOk is treated like an empty list: entries are
                    // cleared and the empty-state image is shown.
                    addresses.clear();
                    addressAdapter.notifyDataSetChanged();
                    showErrorImage(R.drawable.ic_no_address, "您还没有地址哦，赶快添加吧~");
                }
            }

            @Override public void onError(Exception exception) {
                // The network-error view retries the whole load when tapped.
                showNetworkError(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        loadAddressList();
                    }
                });
            }

        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add button and onEdit use request code 1001, so a saved add or edit reloads the
        // list; a result other than RESULT_OK leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    loadAddressList();
                    break;
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        showBackButton();
        // Any non-null "select" value switches the title to the delivery-address one and reads
        // storeId, but only "1" enables selection mode.
        if (getIntent().getStringExtra("select") != null) {
            showTitle("收货地址");
            if ("1".equals(getIntent().getStringExtra("select"))) {
                fromOrder = true;
            }
            storeId = getIntent().getStringExtra("storeId");
        } else {
            showTitle("我的地址");
        }
        // initView must run before loadAddressList because the load callback notifies
        // addressAdapter, which initView creates.
        initView();
        loadAddressList();
    }

    @Override protected void onPause() {
        super.onPause();
        // The page name depends on fromOrder, not on the title, so a "select" value other than "1"
        // is tracked as 我的地址 while titled 收货地址.
        if (fromOrder) {
            AnalyticsTracker.endPageTracking(activity, "收货地址");
        } else {
            AnalyticsTracker.endPageTracking(activity, "我的地址");
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (fromOrder) {
            AnalyticsTracker.startPageTracking(activity, "收货地址");
        } else {
            AnalyticsTracker.startPageTracking(activity, "我的地址");
        }
    }

    // 删除地址
    private void deleteAddress(String addressId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.deleteAddressUrl, addressId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override public void onSuccess(String t) {
                // Code "0" means deleted and reloads the list; "1" and "6" show a failure toast;
                // any other code gives no feedback.
                switch (JsonResponseParser.getCode(t)) {
                    case "0":
                        ProgressDialogUtils.showLoading(activity);
                        loadAddressList();
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("删除成功");
                        break;
                    case "1":
                    case "6":
                        ToastUtils.show("删除失败");
                        break;
                }
            }

            @Override public void onError(Exception exception) {
                ToastUtils.show("删除失败");
            }
        });
    }

    @Override public void onDelete(final int position) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The address id is looked up by position when the user confirms, not when the
                // dialog opens.
                deleteAddress(addresses.get(position).addressId);
                dialog.dismiss();
            }
        });
        dialog.setMessage((CharSequence) "是否确认删除该地址？");
        dialog.show();
    }

    @Override public void onEdit(final int position) {
        Intent i = new Intent(context, AddAddressActivity.class);
        i.putExtra("strName", addresses.get(position).userName);
        i.putExtra("strPhone", addresses.get(position).cellPhone);
        // Province, city and area are joined with no separator; e.g. "A", "B" and "C" give "ABC".
        i.putExtra("strLocation", addresses.get(position).province + addresses.get(position).city + addresses.get(position).area);
        i.putExtra("strAddress", addresses.get(position).street);
        i.putExtra("strDetail", addresses.get(position).house);
        i.putExtra("addressId", addresses.get(position).addressId);
        i.putExtra("provinceId", addresses.get(position).provinceId);
        i.putExtra("cityId", addresses.get(position).cityId);
        i.putExtra("areaId", addresses.get(position).areaId);
        i.putExtra("street", addresses.get(position).street);
        i.putExtra("lat", addresses.get(position).lat);
        i.putExtra("lng", addresses.get(position).lng);
        i.putExtra("current_location", true);
        i.putExtra("isEdit", true);
        i.putExtra("isDefault", addresses.get(position).isDefault);
        // firstAddress is true when the edited address is the only one in the list.
        i.putExtra("firstAddress", addresses.size() == 1);
        startActivityForResult(i, 1001);
    }

}
