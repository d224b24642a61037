/*
 * Shows a store's fan count, a countdown to the next fan maintenance, and a list of the store's
 * clerks, each with a button that asks the server to push maintenance messages to the store's
 * fans. onCreate inflates the layout, then setupAndLoad wires the views through initView and
 * fetches data through loadClerks. A successful load fills fansNum and days. The days value then
 * decides, for every row FansClerkAdapter draws, whether the maintain button is active. The
 * check-detail link hands fansNum and storeId to DefendFansListActivity, and a successful maintain
 * request reruns setupAndLoad so the countdown and buttons come from fresh server data.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.DefendStoreFansData;
import com.zalnelix.phone.android.yaodian.me.entity.SalesClerk;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝维护
 */
public class DefendFansActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before setupAndLoad runs, so the adapter, click listeners
     * and HTTP callbacks can all use it.
     */
    private Context context;
    private ListView fansListView;
    private FansClerkAdapter clerkAdapter;
    /**
     * Shared by reference with FansClerkAdapter; loadClerks refills this same list in place, so
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private List<SalesClerk> clerkList = new ArrayList<SalesClerk>();
    /**
     * Read from the "store_id" intent extra in initView; it goes into the load request, the
     * maintain request, analytics events and the detail screen's intent.
     */
    private String storeId;
    private TextView fansNumTv;
    private TextView defendTimeTv;
    private TextView checkDetailTv;
    /**
     * Fan count from the last successful load; it stays null until one arrives, so tapping the
     * detail link earlier passes a null "fans_num" extra.
     */
    private String fansNum;
    /**
     * Days until maintenance is allowed again, kept as the server's string; loadClerks sets it and
     * getView parses it to choose the button state of every row.
     */
    private String days;

    /**
     * Reads the store id, binds the header views and attaches a fresh adapter over clerkList; it
     * runs again on each setupAndLoad call, so it must not assume it runs only once.
     */
    private void initView() {
        showBackButton();
        showTitle("粉丝维护");
        Intent intent = getIntent();
        storeId = intent.getStringExtra("store_id");

        defendTimeTv = findViewById(R.id.defend_time);
        checkDetailTv = findViewById(R.id.check_detail_tv);
        // Underlines the link text through its Paint flags; anti-aliasing keeps the drawn text
        // smooth.
        checkDetailTv.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        checkDetailTv.getPaint().setAntiAlias(true);
        checkDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**网络不可用 不去查看**/
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    MessageToast.showRes(R.string.network_error);
                    return;
                }
                AnalyticsTracker.onEventNoop(context, "查看详情点击量", storeId);
                Intent intent = new Intent();
                intent.putExtra("fans_num", fansNum);
                intent.putExtra("store_id", storeId);
                intent.setClass(context, DefendFansListActivity.class);
                startActivity(intent);
            }
        });
        fansNumTv = findViewById(R.id.fans_num_tv);
        fansNumTv.setText("");

        fansListView = findViewById(R.id.defend_fans_lv);
        clerkAdapter = new FansClerkAdapter(clerkList);
        fansListView.setAdapter(clerkAdapter);
    }

    // 设置并加载
    private void setupAndLoad() {
        // initView must run first because loadClerks's callback writes to fansNumTv, defendTimeTv
        // and clerkAdapter.
        initView();
        loadClerks();
    }

    private void loadClerks() {
        // The URL is signed from the fan-index endpoint and the store id; both callbacks hide the
        // loading indicator.
        showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.defendFansIndexUrl, storeId);
        LogUtils.e("粉丝维护的店员列表：" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                String code = JsonResponseParser.getCode(response);
                // Only code "0" carries data; "1" and "7" show a toast and the empty state, and
                // any other code is ignored, leaving the old content in place.
                switch (code) {
                    case "1":
                        MessageToast.show("参数错误");
                        showNoData();
                        break;
                    case "7":
                        MessageToast.show("暂无数据");
                        showNoData();
                        break;
                    case "0":
                        DefendStoreFansData data = JsonResponseParser.parse(response, DefendStoreFansData.class);

                        fansNum = data.getFansInfo().getFansNum();
                        fansNumTv.setText(fansNum + "粉丝");
                        days = data.getFansInfo().getDays();
                        // Example: days "0" hides the countdown, and getView makes every maintain
                        // button active; days "5" shows "距离下次粉丝维护还有5天" and grays out every button.
                        if (days.equals("0")) {
                            defendTimeTv.setVisibility(View.GONE);
                        } else {
                            defendTimeTv.setVisibility(View.VISIBLE);
                            defendTimeTv.setText("距离下次粉丝维护还有" + days + "天");
                        }

                        // Clearing before adding keeps a reload from duplicating rows in the
                        // shared list.
                        clerkList.clear();
                        clerkList.addAll(data.getStoreEmployeeList());
                        clerkAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the previous list and counters stay on screen; only a toast is shown.
                hideLoading();
                MessageToast.show("请求失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_defend_fans);
        context = this;
        setupAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused and resumed together with the activity's visibility.
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }

    /**
     * Caches a row's subviews and is stored as the inflated row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    static class FansClerkViewHolder {
        CircleImageView avatarView;
        TextView nicknameView;
        TextView servedAmountView;
        ImageView tagView;
        TextView contentView;
        TextView stateView;
        TextView rankView;
        ImageView defendButton; // 提醒维护按钮
    }

    /**
     * Draws one row per clerk from the list it is given, which is the activity's clerkList itself;
     * it also reads storeId, userId, days and defendTimeTv from the enclosing activity.
     */
    class FansClerkAdapter extends BaseAdapter {

        private List<SalesClerk> clerks;

        FansClerkAdapter(List<SalesClerk> clerks) {
            this.clerks = clerks;
        }

        @Override
        public int getCount() {
            return clerks.size();
        }

        @Override
        public Object getItem(int position) {
            return clerks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated with the parent for its layout params but is not attached;
            // after this, both new and recycled rows take their holder from the tag.
            if (convertView == null) {
                FansClerkViewHolder view = new FansClerkViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.me_activity_defend_fans_list_item, parent, false);
                view.avatarView = (CircleImageView) convertView.findViewById(R.id.sales_clerk_item_icon);
                view.nicknameView = (TextView) convertView.findViewById(R.id.sales_clerk_item_nickname);
                view.servedAmountView = (TextView) convertView.findViewById(R.id.sales_clerk_item_served_amount);
                view.tagView = (ImageView) convertView.findViewById(R.id.sales_clerk_item_tag);
                view.contentView = (TextView) convertView.findViewById(R.id.sales_clerk_item_content);
                view.stateView = (TextView) convertView.findViewById(R.id.tv_state);
                view.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
                view.defendButton = (ImageView) convertView.findViewById(R.id.defend_img); // 维护按钮
                convertView.setTag(view);
            }
            final FansClerkViewHolder viewHolder = (FansClerkViewHolder) convertView.getTag();
            LogUtils.e("size : " + clerks.size());
            if (clerks != null && clerks.size() > 0) {
                final SalesClerk clerk = clerks.get(position);
                String avatar = clerk.getAvatar();
                String content = clerk.getSignature();
                String type = clerk.getUserType();
                String nickname = clerk.getUserName();
                String times = clerk.getServiceNum();
                String count = clerk.getFansNum();
                // The same loading placeholder drawable serves as both of the image's fallback
                // resources.
                ImageLoaderUtil.displayImageWithIds(context, viewHolder.avatarView, avatar, R.drawable.icon_userphoto_loading,
                        R.drawable.icon_userphoto_loading);
                if (!TextUtils.isEmpty(nickname)) {
                    viewHolder.nicknameView.setText(nickname);
                } else {
                    viewHolder.nicknameView.setText("");
                }
                if (!TextUtils.isEmpty(content)) {
                    viewHolder.contentView.setText(content);
                } else {
                    viewHolder.contentView.setText("");
                }
                // Type "1" and "2" each pick one of two label drawables; an empty type hides the
                // label.
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("1")) {
                        viewHolder.tagView.setImageResource(R.drawable.label_drugstore_member);
                    } else if (type.equals("2")) {
                        viewHolder.tagView.setImageResource(R.drawable.label_drugstore_chemist);
                    }
                } else {
                    viewHolder.tagView.setVisibility(View.GONE);
                }
                // The serve count is formatted and given the "人" suffix; a missing count shows
                // "0人".
                if (!TextUtils.isEmpty(times)) {
                    viewHolder.servedAmountView.setText(FormatUtils.formatCount(times) + "人");
                } else {
                    viewHolder.servedAmountView.setText("0人");
                }

                // Only the exact string "1" counts as online; null or any other value shows the
                // gray offline label.
                if ("1".equals(clerk.onLine)) { // 1在线 0离线
                    viewHolder.stateView.setText("[在线]");
                    viewHolder.stateView.setTextColor(Color.parseColor("#2cadf0"));
                } else {
                    viewHolder.stateView.setText("[离线]");
                    viewHolder.stateView.setTextColor(Color.parseColor("#999999"));

                }
                // The rank line appears only when the rank passes the StringUtils check; otherwise
                // it is hidden, so a recycled row does not keep an old rank.
                if (StringUtils.isValidString(clerk.getUserRank(), true)) {
                    viewHolder.rankView.setVisibility(View.VISIBLE);
                    viewHolder.rankView.setText("好评度:" + clerk.getUserRank());
                } else {
                    viewHolder.rankView.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind so that it captures this row's clerk
                // and holder.
                viewHolder.defendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.onEventNoop(context, "TA来维护点击量", storeId);
                        LoadingDialog.showLoading(context);
                        // The request is signed over the logged-in user's id, the store id and the
                        // tapped clerk's uid.
                        String url = ApiUrls.buildSignedUrl(ApiUrls.defendFansUrl, userId, storeId, clerk.getUid().toString());
                        LogUtils.e("粉丝维护URL：" + url);
                        HttpClient2.get2(url, new HttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                LoadingDialog.dismissLoading();
                                String code = JsonResponseParser.getCode(response);
                                // Codes "1" and "6" only show a toast; "0" confirms the push with
                                // a dialog; any other code just closes the loading dialog.
                                switch (code) {
                                    case "1":
                                        MessageToast.show("参数错误");
                                        break;
                                    case "6":
                                        MessageToast.show("请求失败，请稍后重试");
                                        break;
                                    case "0":
                                        ConfirmDialog confirmDialog = new ConfirmDialog(context);
                                        confirmDialog.init();
                                        confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // The row and the countdown update right away with a
                                                // fixed 30-day text, before setupAndLoad reloads and
                                                // replaces them with server values.
                                                viewHolder.defendButton.setImageResource(R.drawable.icon_fans_maintain);
                                                viewHolder.defendButton.setClickable(false);
                                                defendTimeTv.setVisibility(View.VISIBLE);
                                                defendTimeTv.setText("距离下次粉丝维护还有30天");
                                                setupAndLoad(); // 重新加载数据
                                            }
                                        });
                                        confirmDialog.setMessage((CharSequence) "已成功向所有待维护的粉丝推送维护消息，请耐心等待");
                                        confirmDialog.show();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                LoadingDialog.dismissLoading();
                                MessageToast.showRes(R.string.network_error);
                            }
                        });
                    }
                });
            }
            // Runs after binding for every row, so the button state follows the store-wide days
            // value, not the clerk. When days is empty, a recycled row keeps its previous button
            // state. Example: days "0" gives the active icon and a clickable button.
            if (!TextUtils.isEmpty(days)) {
                if (Integer.parseInt(days) > 0) { // 不可维护
                    viewHolder.defendButton.setImageResource(R.drawable.icon_fans_maintain);
                    viewHolder.defendButton.setClickable(false);
                } else { // 可维护
                    viewHolder.defendButton.setImageResource(R.drawable.icon_fans_maintain_active);
                    viewHolder.defendButton.setClickable(true);
                }
            }
            return convertView;
        }
    }
}
