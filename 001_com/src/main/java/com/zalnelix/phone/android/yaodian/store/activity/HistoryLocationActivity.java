/*
 * Lists addresses saved earlier by LocationDbHelper and returns the chosen one's coordinates to
 * the caller. onCreate stores the activity as the context, then initView attaches HistoryAdapter
 * to historyList, and loadHistory fills that same list from a database cursor. Tapping a row
 * finishes with RESULT_OK and lat/lng doubles. Tapping a row's delete icon removes the entry from
 * both the list and the database. The adapter keeps the same list reference, so changes to
 * historyList show after notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.LocationDbHelper;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.store.entity.HistoryLocationEntity;

import java.util.ArrayList;
import java.util.List;

public class HistoryLocationActivity extends BaseActivity {

    /**
     * Assigned in onCreate before initView and loadHistory, because both pass it on.
     */
    private Context activityContext;

    private ListView historyListView;
    private HistoryAdapter historyAdapter;

    /**
     * Shared with the adapter, whose entities field points to this same list, and with the delete
     * handler.
     */
    private List<HistoryLocationEntity> historyList = new ArrayList<>();

    /**
     * Created in loadHistory and also used by the adapter's delete handler to remove rows by
     * address.
     */
    private LocationDbHelper dbHelper;

    private void initView(){
        historyListView = (ListView) findViewById(R.id.lv_history);
        historyAdapter = new HistoryAdapter(activityContext, historyList);
        historyListView.setAdapter(historyAdapter);

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Coordinates are stored as strings and parsed to doubles here, so the stored
                // values must be numeric.
                intent.putExtra("lat", Double.parseDouble(historyAdapter.getItem(position).lat));
                intent.putExtra("lng", Double.parseDouble(historyAdapter.getItem(position).lng));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
    }

    private void loadHistory(){
        showLoading();
        dbHelper = new LocationDbHelper(activityContext);
        // A null cursor, or one with no columns, counts as no data and shows the empty view.
        Cursor cursor = dbHelper.queryLocations();
        if(cursor == null || cursor.getColumnCount() == 0){
            //没有数据
            showNoData();
        }else{
            //有数据
            while (cursor.moveToNext()) {
                // Each row is read by column name into a new entity that is added to historyList
                // in cursor order.
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lng = cursor.getString(cursor.getColumnIndex("lng"));
                HistoryLocationEntity entity = new HistoryLocationEntity();
                entity.setAddress(address);
                entity.setLat(lat);
                entity.setLng(lng);
                historyList.add(entity);
            }
            // The cursor is closed after the loop, and the loading view is hidden only on this
            // branch.
            cursor.close();
            hideLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        setContentView(R.layout.store_activity_histoty_location);

        showTitle("\u8fc7\u5f80\u5730\u5740");
        showBackButton();

        initView();
        loadHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activityContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activityContext);
    }

    /**
     * Shows each entity's address and a delete icon, reusing row views through the ViewHolder kept
     * as their tag.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entities.size();
        }
        @Override
        public HistoryLocationEntity getItem(int position) {
            return entities.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every id is 0; the item click handler uses the position, not the id.
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given; the holder is stored as the
            // tag so reused views skip findViewById.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drug_global_history_item, null);

                // 初始化地址标题
                viewHolder.titleTv =  convertView.findViewById(R.id.tv_title);
                // 初始化删除按钮
                viewHolder.deleteIv = convertView.findViewById(R.id.img_delete);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            final HistoryLocationEntity entity = entities.get(position);
            holder.titleTv.setText(entity.address);

            // A new listener is set on every bind, so it captures this row's current position and
            // entity.
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry from historyList by position and shows the empty view once
                    // the list is empty; the database row is then deleted by address.
                    historyList.remove(position);
                    if(historyList.size() == 0){
                        showNoData();
                    }
                    dbHelper.deleteLocation(entity.address);
                    // Redraws the list so each row is bound again with its new position.
                    historyAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private List<HistoryLocationEntity> entities;
        private Context context;

        public HistoryAdapter(Context context,  List<HistoryLocationEntity> list) {
            entities = list;
            this.context = context;
        }

        class ViewHolder {
            TextView titleTv;
            ImageView deleteIv;
        }
    }
}
