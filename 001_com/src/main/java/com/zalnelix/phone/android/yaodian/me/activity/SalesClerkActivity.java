/*
 * Runs a sales clerk's page, which has a grid of six status entries, a title-bar switch and a
 * footer that swaps between a toggle icon and a status text. onCreate reads the store and name
 * extras, fills the grid and requests the employee info. Only when that request succeeds does
 * initStatus attach the listeners and loadSalesInfo fetch the sales figures. The online state
 * lives in the field status, seeded from the Intent's "status" extra. toggleOnline and
 * requestStatus both end in showStatus, which writes the new value into that extra and reruns
 * initStatus so that the icon and title text follow it. Each request that shows the LoadingDialog
 * dismisses it in both its success and failure callbacks; the sales request shows none.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.RequestCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import org.json.JSONObject;

public class SalesClerkActivity extends BaseActivity {

    private String realName;
    Context context;
    private GridView gridView;
    ClerkGridAdapter adapter;

    /**
     * Six drawables, matched by index with statusLabelIds. The adapter's count comes from this
     * array's length, so the label array must be at least as long and in the same order, or
     * getView indexes past its end.
     */
    int[] statusIconIds = new int[]{
            R.drawable.me_salesclerk_online, R.drawable.me_salesclerk_offline,
            R.drawable.me_salesclerk_oauthing, R.drawable.me_salesclerk_down,
            R.drawable.img_edu_jixu, R.drawable.img_edu_guanbi
    };
    int[] statusLabelIds = new int[]{
            R.string.online, R.string.offline,
            R.string.oauthing, R.string.down,
            R.string.online_icon_title, R.string.offline_icon_title
    };

    String storeId;
    /**
     * "1" means online. initStatus, toggleOnline and the item listener treat any other value as
     * not online; toggleOnline and the item listener treat null the same way.
     */
    String status;
    ImageView statusIcon;
    String clerkInfo;
    /**
     * Footer mode: "1" shows the toggle icon and anything else shows the status text. It starts at
     * "0", only ClerkButtonClickListener flips it, and it is kept apart from status.
     */
    String onlineFlag = "0";

    String source;
    String storeName;
    String unusedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saleclerk_activity_salesclerk);
        context = this;
        // Each extra is null when the caller did not put it. storeName and realName would then
        // read as "null" in getClerkInfo's concatenation.
        storeId = getIntent().getStringExtra("store_id");
        storeName = getIntent().getStringExtra("store_name");
        realName = getIntent().getStringExtra("real_name");
        source = getIntent().getStringExtra("source");
        showBackButton();
        showTitle(realName);
        gridView = (GridView) findViewById(R.id.gv_my_clerk);
        // The adapter needs only the two id arrays, which exist from construction, so the grid can
        // draw before any request returns.
        adapter = new ClerkGridAdapter(this);
        gridView.setAdapter(adapter);
        // The listeners and the status display are set up only in this request's success callback.
        // On failure the grid still shows, but taps on it do nothing.
        loadClerkInfo();
    }


    /**
     * 获取店员信息
     */
    private void loadClerkInfo() {
        LoadingDialog.showLoading(context);
        // The value of getUserId2() fills both parameters of the signed URL.
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeInfoUrl, getUserId2(), getUserId2());
        LogUtils.w("url：" + url);
        HttpClient2.get2(url, new ClerkUrlCallback(this));
    }

    /**
     * 初始化在线状态
     */
    final void initStatus() {
        // The status is read back from the Intent rather than kept from the field. showStatus
        // writes new values there first, so this is how a server answer or a successful toggle
        // reaches the field.
        status = getIntent().getStringExtra("status");
        LogUtils.e("在线状态：" + status);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        // A null or empty status skips both branches and leaves the icon's visibility and the
        // title-bar text as they were.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                statusIcon.setVisibility(View.VISIBLE);
                showRightText("暂停咨询");
            } else {
                statusIcon.setVisibility(View.GONE);
                showRightText("接受咨询");
            }
        }

        // This runs on every initStatus call, so each status change replaces this listener, and
        // the grid's and footer's listeners, with new instances.
        findViewById(R.id.pubblico_layout_right_text_more).setOnClickListener(new ClerkInfoCallback(this));

        clerkInfo = getClerkInfo();

        gridView.setOnItemClickListener(new ClerkItemClickListener(this));
        // setupButtons reads onlineFlag again, so the footer's icon-or-text choice survives each
        // status refresh.
        setupButtons();
    }

    /**
     * 从服务端获取店员当前状态
     */
    final void requestStatus() {
        LoadingDialog.showLoading(context);
        // Unlike loadClerkInfo, only one parameter follows the URL here.
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, getUserId2());
        LogUtils.w("获取店员当前状态：" + url);
        HttpClient2.get2(url, new ClerkStatusCallback(this));
    }

    /**
     * Shows the footer and underlines the status text, then picks the icon or the text from
     * onlineFlag. Tapping the text asks the server for the status, tapping the icon flips it, and
     * tapping the surrounding layout swaps which one is shown.
     */
    private void setupButtons() {
        FrameLayout layout_footer = (FrameLayout) findViewById(R.id.layout_footer);
        layout_footer.setVisibility(View.VISIBLE);
        View layout_toggle = findViewById(R.id.layout_toggle);
        View iv_toggle = findViewById(R.id.iv_toggle);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        FormatUtils.underlineText(tv_status);

        if (onlineFlag.equals("1")) {
            iv_toggle.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        } else {
            iv_toggle.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
        }
        tv_status.setOnClickListener(new ClerkStatusClickListener(this));
        iv_toggle.setOnClickListener(new ClerkToggleClickListener(this));
        layout_toggle.setOnClickListener(new ClerkButtonClickListener(this, iv_toggle, tv_status));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Rebinds the grid on each resume, redrawing the six entries from the arrays.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs without a loading dialog. ClerkSalesCallback stores the reply, and a failure is silent.
     */
    final void loadSalesInfo() {
        String statUrl = ApiUrls.buildSignedUrl(ApiUrls.myMoneyUrl, getUserId2());
        HttpClient2.get2(statUrl, new ClerkSalesCallback(this));
    }

    /**
     * 在线/离线切换
     */
    final void toggleOnline() {
        LoadingDialog.showLoading(context);
        // Flips the state: "1" sends "2", and anything else sends "1". A missing status counts
        // as offline.
        String state = "1".equals(status) ? "2" : "1";
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOnlineUrl, getUserId2(), state);
        LogUtils.e("设置上下线：" + url);
        // The chosen state travels with the callback, so the page shows it only after the server
        // accepts the change.
        HttpClient2.get2(url, new ClerkOnlineCallback(this, state));
    }

    /** The clerk's store and name, as the page heads them. */
    String getClerkInfo() {
        return storeName + " " + realName;
    }

    /** The page's entries: each status with its icon and label. */
    static class ClerkGridAdapter extends BaseAdapter {
        private final SalesClerkActivity screen;

        ClerkGridAdapter(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public int getCount() {
            return screen.statusIconIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are just their positions, because getView reads the arrays directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused. Its icon and title are both set again below, so
            // none of the old row's content stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(screen).inflate(R.layout.drug_durguser_home_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(screen.statusIconIds[position]);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(screen.statusLabelIds[position]);
            return convertView;
        }
    }

    /** The clerk's details came: the status and its switches are set up, the sales read. */
    static class ClerkUrlCallback extends RequestCallback {
        private final SalesClerkActivity screen;

        ClerkUrlCallback(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            LoadingDialog.dismissLoading();
            screen.initStatus();
            screen.loadSalesInfo();
        }

        @Override
        public void onFailure(String message) {
            LoadingDialog.dismissLoading();
            ToastUtils.show(message);
        }
    }

    /** The title-bar button ("暂停咨询" / "接受咨询") switches the consultation. */
    static class ClerkInfoCallback implements View.OnClickListener {
        private final SalesClerkActivity screen;

        ClerkInfoCallback(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.toggleOnline();
        }
    }

    /** The online and offline entries switch the consultation; the others only show. */
    static class ClerkItemClickListener implements AdapterView.OnItemClickListener {
        private final SalesClerkActivity screen;

        ClerkItemClickListener(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // && binds tighter than ||. With status "1" only position 1 toggles; otherwise only
            // position 0 does. For example, with status "2" tapping entry 0 sends "1" and tapping
            // entry 1 does nothing. Positions 2 to 5 never toggle.
            if (position == 0 && !"1".equals(screen.status) || position == 1 && "1".equals(screen.status)) {
                screen.toggleOnline();
            }
        }
    }

    /** Takes the status that the server keeps ("1" online) as the page's. */
    static void showStatus(SalesClerkActivity screen, String status) {
        // The extra is where initStatus reads the status, so it must be written before initStatus
        // runs.
        screen.getIntent().putExtra("status", status);
        screen.initStatus();
    }

    static class ClerkStatusCallback extends RequestCallback {
        private final SalesClerkActivity screen;

        ClerkStatusCallback(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            LoadingDialog.dismissLoading();
            // The callback must deliver a JSONObject here, or the cast throws ClassCastException.
            // A missing "data", "userInfo" or "isOnline" all fall back to "2", which the page
            // shows as not online.
            JSONObject data = ((JSONObject) result).optJSONObject("data");
            JSONObject user = data == null ? null : data.optJSONObject("userInfo");
            showStatus(screen, user == null ? "2" : user.optString("isOnline", "2"));
        }

        @Override
        public void onFailure(String message) {
            LoadingDialog.dismissLoading();
            ToastUtils.show(message);
        }
    }

    /** The status text asks the server for the status. */
    static class ClerkStatusClickListener implements View.OnClickListener {
        private final SalesClerkActivity screen;

        ClerkStatusClickListener(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.requestStatus();
        }
    }

    /**
     * The footer's toggle icon flips the consultation the same way the title-bar button does.
     */
    static class ClerkToggleClickListener implements View.OnClickListener {
        private final SalesClerkActivity screen;

        ClerkToggleClickListener(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.toggleOnline();
        }
    }

    /** The footer switches between the toggle icon and the status text. */
    static class ClerkButtonClickListener implements View.OnClickListener {
        private final SalesClerkActivity screen;
        private final View toggle;
        private final TextView statusText;

        ClerkButtonClickListener(SalesClerkActivity screen, View toggle, TextView statusText) {
            this.screen = screen;
            this.toggle = toggle;
            this.statusText = statusText;
        }

        @Override
        public void onClick(View v) {
            // Any value other than "1" becomes "1", and "1" becomes "0". The two lines after it
            // then show exactly one of the icon and the text.
            screen.onlineFlag = "1".equals(screen.onlineFlag) ? "0" : "1";
            toggle.setVisibility("1".equals(screen.onlineFlag) ? View.VISIBLE : View.GONE);
            statusText.setVisibility("1".equals(screen.onlineFlag) ? View.GONE : View.VISIBLE);
        }
    }

    /** The clerk's sales figures, kept as they came. */
    static class ClerkSalesCallback extends RequestCallback {
        private final SalesClerkActivity screen;

        ClerkSalesCallback(SalesClerkActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            JSONObject data = ((JSONObject) result).optJSONObject("data");
            // The "data" object is kept as JSON text, or as an empty string when the reply has
            // none.
            screen.unusedText = data == null ? "" : data.toString();
        }

        @Override
        public void onFailure(String message) {
        }
    }

    /** The consultation switched: the page shows the new status. */
    static class ClerkOnlineCallback extends RequestCallback {
        private final SalesClerkActivity screen;
        private final String state;

        ClerkOnlineCallback(SalesClerkActivity screen, String state) {
            this.screen = screen;
            this.state = state;
        }

        @Override
        public void onSuccess(Object result) {
            LoadingDialog.dismissLoading();
            // Shows the state this request sent, not anything parsed from the reply.
            showStatus(screen, state);
        }

        @Override
        public void onFailure(String message) {
            LoadingDialog.dismissLoading();
            ToastUtils.show(message);
        }
    }
}
