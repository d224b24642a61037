/*
 * Shows the result after a role is approved: a count and a grid of user avatars loaded from the
 * server. It also has buttons that open a help page, go home, open a shareable web page, and start
 * profile completion. View fields are bound before initView attaches listeners. loadResults fills
 * the shared avatar list and the results field when the server returns code "0". Leaving by the
 * home button or by back both pass through goHome, which sets the user type preference and opens
 * MainActivity.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.activity.UserInfoPerfectActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.AuditResultsAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.AuditResults;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class AuditResultsActivity extends BaseActivity {
    @BindView(R.id.tv_number)
    TextView mNumberTv;
    @BindView(R.id.bt_do_what)
    Button mDoWhatBt;
    @BindView(R.id.bt_go_home)
    Button mGoHomeBt;
    @BindView(R.id.bt_show_ticket)
    Button mShowTicket;
    @BindView(R.id.bt_perfect_info)
    Button mPerfectInfo;
    @BindView(R.id.gv_user)
    GridViewForScrollView mUserGv;
    /**
     * Owned by this activity and shared with the adapter. loadResults refills it in place rather
     * than replacing it, so the adapter keeps reading the same list.
     */
    private List<AuditResults.AvatarInfo> avatars = new ArrayList<>();
    private AuditResultsAdapter adapter;
    /**
     * Null until the first successful load; the help button checks it before reading jumpUrl.
     */
    private AuditResults results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_results);
        // Binding must come before initView, because the listeners are set on the bound fields,
        // which are null until bind runs.
        ButterKnife.bind(this);
        initView();
        loadResults();
    }

    private void initView() {
        adapter = new AuditResultsAdapter(this, avatars);
        mUserGv.setAdapter(adapter);

        mDoWhatBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (results != null) {
                    ActivityLauncher.openWebNoShare(context, "我能做什么", results.jumpUrl);
                }
            }
        });

        mGoHomeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        mShowTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiUrls.sxpHomeUrl;
                ActivityLauncher.openShareWebNoIcon(activity, "晒小票", url);
            }
        });

        mPerfectInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoPerfectActivity.start(activity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then goHome starts MainActivity, so back opens the home
        // screen instead of just returning to the previous one.
        super.onBackPressed();
        goHome();
    }

    private void goHome() {
        // Stores user type "1" and passes the checkHome extra "1" to MainActivity for whatever
        // code reads them.
        PrefsUtils.putString2("pref_usertype", "1");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkHome", "1");
        startActivity(intent);
    }

    private void loadResults() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.userRoleSuccessUrl, userId);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        results = JsonResponseParser.parse(responseInfo, AuditResults.class);
                        // Clearing and then calling addAll keeps the list object the adapter
                        // holds, and notifyDataSetChanged redraws the grid. On any other code, or
                        // on error, the grid and count keep their previous contents.
                        avatars.clear();
                        avatars.addAll(results.avatarList);
                        adapter.notifyDataSetChanged();
                        mNumberTv.setText(results.num);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
            }
        });
    }
}
