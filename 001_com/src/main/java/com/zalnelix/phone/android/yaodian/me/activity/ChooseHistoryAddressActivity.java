/*
 * Fetches the user's previously used addresses and lists them. Tapping one opens
 * AddAddressActivity prefilled with that address's parts and coordinates, with isFromHistory set.
 * When that screen returns, this one finishes as well, passing RESULT_OK on only if the child
 * returned it. An unsuccessful response or a null parse shows the no-data state, and a network
 * error offers a retry that repeats the request.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.me.entity.AddressListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class ChooseHistoryAddressActivity extends BaseActivity {

    private ListView historyList;
    /**
     * Set to this activity in onCreate before the first load; used for the adapter's inflater and
     * for the Intent.
     */
    private Context context;
    private HistoryAdapter historyAdapter;

    List<String> id = new ArrayList<String>();

    private void initView() {
        historyList = (ListView) findViewById(R.id.lv_history);
    }

    private void loadHistory() {
        // The user id from getUserId2 is the request parameter, so the list is per user.
        String url = ApiUrls.buildSignedUrl(ApiUrls.historicalUserAddressUrl, getUserId2());
        LogUtils.w("获取过往地址url====" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // Any response the parser does not report as successful falls through to the
                // no-data view.
                if (JsonResponseParser.isSuccess(response)) {
                    addressListData = JsonResponseParser.parse(response, AddressListData.class);
                    // A null parse result is treated the same as no data.
                    if (addressListData == null) {
                        showNoData();
                        return;
                    }
                    showAddresses(addressListData);
                } else {
                    showNoData();
                }

            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadHistory();
                    }
                });
            }
        });
    }

    private void showAddresses(final AddressListData data) {

        // With a null or empty list no adapter or click listener is set, and no no-data view is
        // shown either.
        if (data.addressList != null && data.addressList.size() > 0) {
            historyAdapter = new HistoryAdapter(context, data.addressList);
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // arg2 is the clicked position; it indexes the same list the adapter shows, so
                    // row and data line up.
                    AddressList addressList = data.addressList.get(arg2);
                    Intent intent = new Intent(context, AddAddressActivity.class);
                    intent.putExtra("province", addressList.province);
                    // The city goes under the key "strCity" while the other parts use their plain
                    // names.
                    intent.putExtra("strCity", addressList.city);
                    intent.putExtra("area", addressList.area);
                    intent.putExtra("street", addressList.street);
                    intent.putExtra("areaId", addressList.areaId);
                    intent.putExtra("lat", addressList.lat);
                    intent.putExtra("lng", addressList.lng);
                    intent.putExtra("isFromHistory", true);
                    // 1212 is matched in onActivityResult to decide how this screen closes.
                    startActivityForResult(intent, 1212);
                }
            });
        }

    }

    class HistoryAdapter extends BaseAdapter {

        private List<AddressList> addresses;
        private Context context;

        public HistoryAdapter(Context context, List<AddressList> addresses) {
            this.addresses = addresses;
            this.context = context;
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public AddressList getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this screen uses item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only a fresh row is inflated and given a holder; a recycled row keeps the holder
            // stored in its tag.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drug_global_history_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final AddressList addressList = addresses.get(position);
            // The four parts are joined with no separators into one line of text.
            holder.titleView.setText(addressList.province + addressList.city + addressList.area + addressList.street);

            // The shared history layout has a delete icon; it is hidden here, so rows can only be
            // selected.
            holder.deleteButton.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            ImageView deleteButton;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1212 is handled; any other request code leaves this screen open.
        switch (requestCode) {
        case 1212:
            if (resultCode == RESULT_OK) {
                // RESULT_OK is passed on without a data Intent; the chosen address is not
                // forwarded from here.
                setResult(RESULT_OK);
                finish();
            } else {
                // A cancelled child also closes this screen, with no result set here.
                finish();
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.store_activity_histoty_location);
        showTitle("过往地址");
        showBackButton();
        initView();
        loadHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    /**
     * Assigned in the success callback of loadHistory.
     */
    private AddressListData addressListData;
}
