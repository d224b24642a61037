package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**
 * Clerk's own page: a grid of entries plus an online/offline switch. The title, store and status
 * all come from the launching intent.
 */
public class SalesClerkActivity extends BaseActivity {

    private String realName;
    Context context;
    private GridView gridView;
    ClerkGridAdapter adapter;

    /**
     * Six icons in the same order as statusLabelIds, so entry i of one goes with entry i of the
     * other.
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
    String status;
    ImageView statusIcon;
    String clerkInfo;
    /**
     * Stays "0" unless set elsewhere, so by default setupButtons shows the text status rather than
     * the toggle icon.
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
        storeId = getIntent().getStringExtra("store_id");
        storeName = getIntent().getStringExtra("store_name");
        realName = getIntent().getStringExtra("real_name");
        source = getIntent().getStringExtra("source");
        initTitleBar();
        setTitleText(realName);
        gridView = (GridView) findViewById(R.id.gv_my_clerk);
        adapter = new ClerkGridAdapter(this);
        gridView.setAdapter(adapter);
        // Requested last, once the grid and its adapter exist.
        loadClerkInfo();
    }


    /**
     * 获取店员信息
     */
    private void loadClerkInfo() {
        LoadingDialog.showLoading(context);
        String url = ApiUrls.buildSignedUrl(ApiUrls.CLERK_INFO, uid);
        LogUtils.w("url：" + url);
        requestData(url, new ClerkUrlCallback(this));
    }

    /**
     * 初始化在线状态
     */
    final void initStatus() {
        // Read from the intent, not from the server. When empty, neither branch runs and the icon
        // and right-hand text keep their layout state.
        status = getIntent().getStringExtra("status");
        LogUtils.e("在线状态：" + status);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        if (!TextUtils.isEmpty(status)) {
            // "1" shows the icon and offers to pause. Any other non-empty value hides it and
            // offers to accept.
            if (status.equals("1")) {
                statusIcon.setVisibility(View.VISIBLE);
                setRightText("暂停咨询");
            } else {
                statusIcon.setVisibility(View.GONE);
                setRightText("接受咨询");
            }
        }

        setRightAction(new ClerkInfoCallback(this));

        clerkInfo = getClerkInfo();

        gridView.setOnItemClickListener(new ClerkItemClickListener(this));
        setupButtons();
    }

    /**
     * 从服务端获取店员当前状态
     */
    final void requestStatus() {
        LoadingDialog.showLoading(context);
        String url = ApiUrls.buildSignedUrl(ApiUrls.CLERK_STATUS, uid);
        LogUtils.w("获取店员当前状态：" + url);
        requestData(url, new ClerkStatusCallback(this));
    }

    private void setupButtons() {
        FrameLayout layout_footer = (FrameLayout) findViewById(R.id.layout_footer);
        layout_footer.setVisibility(View.VISIBLE);
        View layout_toggle = findViewById(R.id.layout_toggle);
        View iv_toggle = findViewById(R.id.iv_toggle);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        FormatUtils.formatCount(tv_status);

        // Only "1" shows the toggle icon. Every other value, including the default "0", shows
        // tv_status instead.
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
        // Redraws the grid each time the screen comes back to the front.
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the other requests, this one shows no loading dialog.
     */
    final void loadSalesInfo() {
        String statUrl = ApiUrls.buildSignedUrl(ApiUrls.SALES_INFO, uid);
        requestData(statUrl, new ClerkSalesCallback(this));
    }

    /**
     * 在线/离线切换
     */
    final void toggleOnline() {
        LoadingDialog.showLoading(context);
        // Flips the state: "1" sends "2", and anything else sends "1". status must not be null
        // here.
        String state = status.equals("1") ? "2" : "1";
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOnlineUrl, uid, state);
        LogUtils.e("设置上下线：" + url);
        requestData(url, new ClerkOnlineCallback(this));
    }

}
