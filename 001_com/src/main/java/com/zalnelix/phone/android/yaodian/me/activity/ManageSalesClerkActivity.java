/*
 * Shows a store's sales clerks in a drag-sortable list, fetched from the server for the store id
 * passed in the launching intent. onCreate reads the intent and builds the list before the first
 * fetch. Each successful fetch refills the shared clerk list and installs a new adapter. The
 * title-bar button opens the add screen (request 65) and tapping a row opens the edit screen
 * (request 66); a successful return from either reloads the list, and a return from editing also
 * offers to move that clerk's fans to other clerks. A long press starts a drag, and a finished
 * drag collects the clerks' uids in their new order.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.SalesClerk;
import com.zalnelix.phone.android.yaodian.me.entity.SalesClerkData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;

import java.util.ArrayList;
import java.util.List;

public class ManageSalesClerkActivity extends BaseActivity{
    private DynamicListView listView;
    private SalesClerkAdapter adapter;
    /**
     * The activity's copy of the fetched clerks, shared by the load callback, the drag handler and
     * the adapter; the load callback clears and refills it rather than replacing it, so code
     * holding this reference sees the new data.
     */
    private List<SalesClerk> salesClerks = new ArrayList<SalesClerk>();
    /**
     * Clerk uids in on-screen order, appended by SortListener after each drag and passed to
     * updateSortOrder.
     */
    private ArrayList<String> uids = new ArrayList<String>();
    /**
     * Value written to the "count" preference when nothing is stored under that key yet.
     */
    private String initialCount = "";
    private String storeId;
    private String storeName;
    /**
     * Set to this activity in onCreate and used as the Context for intents, dialogs, inflation,
     * image loading and analytics, so it must be set before initViews runs.
     */
    private Context context72;

    /**
     * Requests the store's clerk list, showing the loading state until the response or error
     * arrives, and routes the result by the response code; a code other than "0", "1" or "7" only
     * hides the loading state.
     */
    private void loadSalesClerks() {
        // The signed URL is built from the store id read in initViews plus two fixed arguments, so
        // this must run after initViews.
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeEmployeeListUrl, storeId, "0", "100");
        LogUtils.e(url+"");
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        SalesClerkData data = JsonResponseParser.parse(response, SalesClerkData.class);
                        // Clearing first keeps a reload from appending to the previous result.
                        salesClerks.clear();
                        salesClerks.addAll(data.getStoreEmployeeList());
                        // A fresh adapter is built from the refilled list and attached;
                        // SortListener reads the activity's adapter field, so it works on this new
                        // adapter after a reload.
                        adapter = new SalesClerkAdapter(salesClerks);
                        listView.setAdapter(adapter);
                        // Counts loads in preferences: a stored value is parsed as an integer and
                        // incremented (for example "3" becomes "4"), so it must hold integer text,
                        // otherwise Integer.parseInt throws.
                        if (!TextUtils.isEmpty(PrefsUtils.getString2("count"))) {

                            PrefsUtils.putString2("count", Integer.parseInt(PrefsUtils.getString2("count")) + 1 + "");
                        } else {
                            PrefsUtils.putString2("count", initialCount);
                        }
                        // The long-press-to-drag hint ("长按可以拖动选项进排序") shows only when the stored
                        // count reads exactly "0".
                        if (PrefsUtils.getString2("count").equals("0")) {
                            MessageToast.showLong("长按可以拖动选项进排序");
                        }
                        break;
                    // Codes "1" and "7" are handled the same way: a toast and the empty-data view.
                    case "1":
                        MessageToast.show("");
                        showNoData();
                        break;
                    case "7":
                        MessageToast.show("");
                        showNoData();
                        break;
                }
            }


            @Override
            public void onError(Exception e) {
                hideLoading();
                // The error view's retry click calls this method again, which repeats the whole
                // request, including the loading state.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSalesClerks();
                    }
                });
            }
        });

    }


    /**
     * 初始化views
     */
    private void initViews() {
        // Store id and name come from the launching intent; the id is used in the fetch URL and
        // passed on to the add, edit and fans screens.
        storeId = getIntent().getStringExtra("store_id");
        storeName = getIntent().getStringExtra("store_name");
        showBackButton();
        showTitle("");
        // Opens the add-clerk screen with request code 65; onActivityResult reloads the list when
        // it returns RESULT_OK.
        showRightTextButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context72, "", storeName);

                Intent intent = new Intent();
                intent.putExtra("add_type", "0");
                intent.putExtra("store_id", storeId);
                intent.setClass(context72, AddSalesClerkActivity.class);
                startActivityForResult(intent, 65);
            }
        });
        listView = (DynamicListView) findViewById(R.id.activity_dynamiclistview_listview);
        // An adapter is attached at once so the list exists before the first fetch finishes;
        // loadSalesClerks later replaces it.
        adapter = new SalesClerkAdapter(salesClerks);
        listView.setAdapter(adapter);
        // Drag mode is enabled here, but dragging starts only from the long-click listener below,
        // which calls startDragging.
        listView.enableDragAndDrop();
        listView.setOnItemMovedListener(new SortListener(adapter));
        listView.setOnItemLongClickListener(new DragStartListener(listView));
        listView.setOnItemClickListener(new SalesClerkClickListener(listView));
    }


    /**
     * Asks whether the fans this clerk maintains should go to other clerks
     * ("是否将该店员维护的粉丝交给其他店员维护？"); confirming dismisses the dialog and opens DefendFansActivity for
     * the same store.
     */
    private void showTransferFansDialog() {

        ConfirmDialog dialog = new ConfirmDialog(context72);
        dialog.setMessage((CharSequence) "是否将该店员维护的粉丝交给其他店员维护？");
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker.onEventNoop(context72, "", storeName +"+"+userId);
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("store_id", storeId);
                intent.setClass(context72, DefendFansActivity.class);
                startActivity(intent);
            }
        });
        dialog.setConfirmText("");
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode==65){
            loadSalesClerks();
        }
        if (requestCode == 66) {
            LogUtils.e("");
            loadSalesClerks();
            showTransferFansDialog();
        }
    }

    /**
     * Runs after a drag drops an item; the constructor argument is not stored, and the handler
     * reads the activity's current adapter field.
     */
    private class SortListener implements OnItemMovedListener {
        public SortListener(ArrayAdapter<SalesClerk> adapter) {
        }

        @Override
        public void onItemMoved(int oldPosition, int newPosition) {
            LogUtils.e("mlist Size : " + salesClerks.size());
            // Loops as many times as salesClerks has entries but reads each uid from the adapter,
            // whose order reflects the drag. For example, with clerks A, B, C, moving C to the top
            // appends C, A, B to uids.
            for (int m = 0; m < salesClerks.size(); m++) {
                LogUtils.e(" uid :" + adapter.getItem(m).getUid());
                uids.add(adapter.getItem(m).getUid());
            }

            updateSortOrder(uids);
        }

    }

    private void updateSortOrder(ArrayList<String> uids) {

    }

    /**
     * Static, so it holds no reference to the activity, only the list it was given.
     */
    private static class DragStartListener implements AdapterView.OnItemLongClickListener {
        private final DynamicListView listView;

        DragStartListener(DynamicListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (listView != null) {
                // Long-click positions include header rows while startDragging takes an adapter
                // position, so the header count is subtracted; with one header, a long press at
                // position 3 drags adapter item 2.
                listView.startDragging(position - listView.getHeaderViewsCount());
            }
            // Returning true consumes the long press, so it does not also produce an item click.
            return true;
        }
    }

    /**
     * Binds each clerk to a recycled row through ViewHolder; the stored list is the one passed in
     * and is used only for the size check in getView.
     */
    class SalesClerkAdapter extends ArrayAdapter<SalesClerk> {
        private List<SalesClerk> salesClerks;

        public SalesClerkAdapter(List<SalesClerk> salesClerks) {
            this.salesClerks = salesClerks;
            // Rows are served from the items added here, which getItem and getCount read.
            addAll(salesClerks);
        }

        @Override
        public int getCount() {
            return super.getCount();

        }

        @Override
        public long getItemId(int position) {
            // Ids come from each clerk object's hashCode, so an id stays with the clerk when a
            // drag changes its position.
            return getItem(position).hashCode();
        }

        //显示图像，详细信息
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            ViewHolder viewHolder;
            // A new row is inflated and its views are looked up only when no recycled row is
            // given; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context72).inflate(R.layout.me_activity_sales_clerk_list_item, parent, false);
                viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.sales_clerk_item_icon);
                viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.sales_clerk_item_nickname);
                viewHolder.servedAmountView = (TextView) convertView.findViewById(R.id.sales_clerk_item_served_amount);
                viewHolder.fansAmountView = (TextView) convertView.findViewById(R.id.sales_clerk_item_funs_amount);
                viewHolder.tagView = (ImageView) convertView.findViewById(R.id.sales_clerk_item_tag);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.sales_clerk_item_content);
                viewHolder.stateView = (ImageView) convertView.findViewById(R.id.tv_state);
                viewHolder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
                viewHolder.rankIconView = (ImageView) convertView.findViewById(R.id.img_rank);
                viewHolder.verifyView = (TextView) convertView.findViewById(R.id.tv_toux);
                viewHolder.servedIconView = (ImageView) convertView.findViewById(R.id.sales_clerk_item_served);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LogUtils.e("size : " + salesClerks.size());

            // With an empty list the row is returned without binding.
            if (salesClerks != null && salesClerks.size() > 0) {
                SalesClerk salesClerk = getItem(position);
                String photoId = salesClerk.getAvatar();
                String nickname = salesClerk.getSignature();
                String tag = salesClerk.getUserType();
                String content = salesClerk.getUserName();
                String servedAmount = salesClerk.getServiceNum();
                String fansAmount = salesClerk.getFansNum();
                ImageLoaderUtil.displayImageWithIds(context72, viewHolder.avatarView, photoId, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                // The clerk's user name goes into the nickname view and the signature into the
                // content view; an empty value sets "" so a recycled row drops the earlier clerk's
                // text.
                if (!TextUtils.isEmpty(content)) {
                    viewHolder.nicknameView.setText(content);
                } else {
                    viewHolder.nicknameView.setText("");
                }
                if (!TextUtils.isEmpty(nickname)) {
                    viewHolder.contentView.setText(nickname);
                } else {
                    viewHolder.contentView.setText("");
                }
                // User type "1" shows the member label and "2" the pro-chemist label; an empty
                // type hides the tag view.
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equals("1")) {
                        viewHolder.tagView.setImageResource(R.drawable.label_drugstore_member);
                    } else if (tag.equals("2")) {
                        viewHolder.tagView.setImageResource(R.drawable.label_drugstore_chemist_pro);

                    }
                } else {
                    viewHolder.tagView.setVisibility(View.GONE);
                }
                // Served count and its icon are hidden when the count is empty or exactly "0";
                // otherwise both are shown and the count is formatted by FormatUtils.formatCount.
                if (TextUtils.isEmpty(servedAmount) || "0".equals(servedAmount)) {
                    viewHolder.servedAmountView.setVisibility(View.GONE);
                    viewHolder.servedIconView.setVisibility(View.GONE);
                    viewHolder.servedAmountView.setText("");
                } else {
                    viewHolder.servedAmountView.setVisibility(View.VISIBLE);
                    viewHolder.servedIconView.setVisibility(View.VISIBLE);
                    viewHolder.servedAmountView.setText(FormatUtils.formatCount(servedAmount) + "");
                }
                if (!TextUtils.isEmpty(fansAmount)) {
                    viewHolder.fansAmountView.setText(FormatUtils.formatCount(fansAmount) + "");
                } else {
                    viewHolder.fansAmountView.setText("");
                }

                // onLine "1" hides the state view; any other value shows it with the offline
                // label.
                if ("1".equals(salesClerk.onLine)) {
                    viewHolder.stateView.setVisibility(View.GONE);
                    viewHolder.stateView.setImageResource(R.drawable.label_chemist_online);
                } else {
                    viewHolder.stateView.setVisibility(View.VISIBLE);
                    viewHolder.stateView.setImageResource(R.drawable.label_chemist_offline);
                }
                // Rank text and rank icon are shown together only when StringUtils.isValidString
                // accepts the rank, and hidden together otherwise.
                if (StringUtils.isValidString(salesClerk.getUserRank(), true)) {
                    viewHolder.rankView.setVisibility(View.VISIBLE);
                    viewHolder.rankIconView.setVisibility(View.VISIBLE);
                    viewHolder.rankView.setText(salesClerk.getUserRank());
                } else {
                    viewHolder.rankView.setVisibility(View.GONE);
                    viewHolder.rankIconView.setVisibility(View.GONE);

                }
                // Status "1" and "3" show the verify text, with "3" reading "头像审核失败" (avatar
                // review failed); any other value hides it.
                if ("1".equals(salesClerk.getIsVerify())) {
                    viewHolder.verifyView.setVisibility(View.VISIBLE);
                    viewHolder.verifyView.setText("");
                } else if ("3".equals(salesClerk.getIsVerify())) {
                    viewHolder.verifyView.setVisibility(View.VISIBLE);
                    viewHolder.verifyView.setText("头像审核失败");

                } else {
                    viewHolder.verifyView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Reports ids as stable, matching getItemId, so the list can follow items by id while they
         * move.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Caches a row's child views so getView calls findViewById only when it inflates a row.
     */
    static class ViewHolder {
        CircleImageView avatarView;
        TextView nicknameView;
        TextView servedAmountView;
        TextView fansAmountView;
        ImageView tagView;
        TextView contentView;
        ImageView stateView;
        TextView rankView;
        ImageView rankIconView;
        TextView verifyView;
        ImageView servedIconView;
    }

    private class SalesClerkClickListener implements AdapterView.OnItemClickListener {
        private final DynamicListView listView;

        SalesClerkClickListener(DynamicListView listView) {
            this.listView = listView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SalesClerk salesClerk = new SalesClerk();
            salesClerk = (SalesClerk) listView.getItemAtPosition(position);
            // Clerks with verify status "1" open nothing; others open the edit screen with request
            // code 66, passing the clerk object and the store id and name.
            if ("1".equals(salesClerk.getIsVerify())) {
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("sales_clerk", salesClerk);
                intent.putExtra("store_id", storeId);
                intent.putExtra("store_name", storeName);
                intent.setClass(context72, EditSalesClerkActivity.class);
                startActivityForResult(intent, 66);
            }
        }
    }

    /**
     * 页面生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: context72 must be set before initViews uses it, and initViews must read
        // the store id and create listView before loadSalesClerks builds its URL and attaches an
        // adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_manage_sales_clerk);
        context72 = this;
        initViews();
        loadSalesClerks();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused here and resumed in onResume, so the two calls pair up over
        // each visible period.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }


}
