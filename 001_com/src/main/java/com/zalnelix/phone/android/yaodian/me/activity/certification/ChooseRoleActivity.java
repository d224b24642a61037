/*
 * Lists the roles a user can certify and opens the right screen for a tapped role according to its
 * current status. loadRoles runs on every onResume and on pull-to-refresh; it stores the parsed
 * CertifiedRole and copies its entries into roleList, which the adapter shares. onItemClick reads
 * statuses through findStatus, which scans certifiedRole rather than roleList. It blocks every
 * role except the personal one (tagId "4") until the personal status is "0". For each role, status
 * "-1", "0", "1" and "2" map to the entry, certified, approved and rejected screens.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CertifiedRoleAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CertifiedRole;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseRoleActivity extends BaseActivity implements CertifiedRoleAdapter.RoleItemClickListener {

    private PullToRefreshRecyclerView roleListView;
    /**
     * The adapter holds this same instance, so the list is cleared and refilled in place;
     * assigning a new list would leave the adapter showing old rows.
     */
    private List<CertifiedRole.CertifiedRoleList> roleList = new ArrayList<>();
    /**
     * Set by each code "0" response. findStatus reads it, and rows only exist to tap after such a
     * response has filled roleList.
     */
    private CertifiedRole certifiedRole;
    private CertifiedRoleAdapter roleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_role);
        showBackButton();
        showTitle("选择角色");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRoles();
    }

    private void initView() {
        roleListView = (PullToRefreshRecyclerView) findViewById(R.id.rv_role);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        roleListView.getRefreshableView().setLayoutManager(linearLayoutManager);
        roleAdapter = new CertifiedRoleAdapter(this, roleList);
        roleAdapter.setListener(this);
        roleListView.getRefreshableView().setAdapter(roleAdapter);

        roleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView)
            {
                loadRoles(); // 获取角色认证信息
            }

        });
    }

    private void loadRoles() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.tagInfoUrl, userId);
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LoadingDialog.dismissLoading();
                hideLoading();
                roleListView.onRefreshComplete();
                LogUtils.e("responseInfo=" + responseInfo);

                switch (JsonResponseParser.getCode(responseInfo)) {
                    case "0":
                        certifiedRole = JsonResponseParser.parse(responseInfo, CertifiedRole.class);
                        // Clearing and then calling addAll keeps the adapter's list reference, and
                        // notifyDataSetChanged redraws every row.
                        roleList.clear();
                        roleList.addAll(certifiedRole.certifiedRoleList);
                        roleAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                LoadingDialog.dismissLoading();
                error.printStackTrace();
                roleListView.onRefreshComplete();
                // The retry view is shown only when no network is available; other failures just
                // stop the refresh indicator and leave the current rows.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRoles();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the status of the first entry whose tagId equals the argument. With no match it
     * returns "4", which no inner switch in onItemClick handles, so a tap on such a role opens
     * nothing.
     */
    private String findStatus(String tagId) {
        for (CertifiedRole.CertifiedRoleList certifiedRoleList : certifiedRole.certifiedRoleList) {
            if (tagId.equals(certifiedRoleList.tagId)) {
                return certifiedRoleList.status;
            }
        }
        return "4";
    }

    @Override
    public void onItemClick(int position) {
        // Unless the personal status is exactly "0", only the personal row gets past this gate.
        // Example: with personal status "-1", a tap on tagId "1" shows the toast and returns,
        // while a tap on tagId "4" goes on to the switch.
        if(!"0".equals(findStatus("4"))){
            if (!"4".equals(roleList.get(position).tagId)){
                MessageToast.show("请先完成个人认证！");
                return;
            }
        }
        // Outer switch on the tapped row's tagId; a tagId other than "1" to "4" matches no case,
        // and nothing opens.
        switch (roleList.get(position).tagId) {
            case "1": //药师
                switch (findStatus("1")) {
                    case "-1": //未认证
                        startActivity(new Intent(context, CertificationApothecaryActivity.class));
                        break;
                    case "0": //已认证
                        startActivity(new Intent(context, CertifiedApothecaryActivity.class));
                        break;
                    case "1": //通过
                        startActivity(new Intent(context, AuditSuccessActivity.class));
                        break;
                    case "2": //驳回
                        // The rejected screen receives the role's tagId as the "tagId" extra; the
                        // other roles pass "2" and "3" the same way.
                        startActivity(new Intent(context, AuditFailureActivity.class).putExtra("tagId", "1"));
                        break;
                    default:
                        break;
                }
                break;
            case "2": //医师
                switch (findStatus("2")) {
                    case "-1": //未认证
                        startActivity(new Intent(context, CertificationPhysicianActivity.class));
                        break;
                    case "0": //已认证
                        startActivity(new Intent(context, CertifiedPhysicianActivity.class));
                        break;
                    case "1": //通过
                        startActivity(new Intent(context, AuditSuccessActivity.class));
                        break;
                    case "2": //驳回
                        startActivity(new Intent(context, AuditFailureActivity.class).putExtra("tagId", "2"));
                        break;
                    default:
                        break;
                }
                break;
            case "3": //助理
                switch (findStatus("3")) {
                    case "-1": //未认证
                        startActivity(new Intent(context, CertificationAssistantActivity.class));
                        break;
                    case "0": //已认证
                        startActivity(new Intent(context, CertifiedAssistantActivity.class));
                        break;
                    case "1": //通过
                        startActivity(new Intent(context, AuditSuccessActivity.class));
                        break;
                    case "2": //驳回
                        startActivity(new Intent(context, AuditFailureActivity.class).putExtra("tagId", "3"));
                        break;
                    default:
                        break;
                }
                break;
            case "4": //个人
                switch (findStatus("4")) {
                    case "-1": //未认证
                        // The personal role uses navigateTo and navigateWithParams instead of
                        // building Intents. Its unverified case opens DisclaimerActivity rather
                        // than a certification form.
                        navigateTo(DisclaimerActivity.class);
                        break;
                    case "0": //已认证
                        navigateTo(CertifiedPersonalActivity.class);
                        break;
                    case "1": //通过
                        navigateTo(AuditSuccessActivity.class);
                        break;
                    case "2": //驳回
                        // The rejected case passes the key "tagId" with the value "4" in a map,
                        // given to navigateWithParams.
                        Map<String, String> map = new HashMap<>();
                        map.put("tagId", "4");
                        navigateWithParams(AuditFailureActivity.class, map);
                        break;
                    default:
                        break;
                }
                break;
        }

    }

}
