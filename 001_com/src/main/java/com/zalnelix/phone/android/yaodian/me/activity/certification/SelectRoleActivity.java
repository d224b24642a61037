/*
 * Shows a two-level list of roles fetched from the server, lets the user pick exactly one group or
 * one child role, and passes the chosen role to RoleAuthenticationActivity. onCreate binds the
 * views, initView wires the listeners, and loadRoles then fills the shared roles list that the
 * adapter displays. Both click listeners keep a single selection by rewriting isSelect across all
 * groups and children, and they record selectedGroup and selectedChild for the next button. Until
 * a tap sets hasSelection, the next button does nothing.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.SelectRoleAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CertifiedRole;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * Can be opened through this deep link as well as by intent, and onCreate reads no extras, so both
 * routes behave the same.
 */
@DeepLink(value = "zhangyao://teltanex.cn/applyRole")
public class SelectRoleActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ExpandableListView mListView;
    @BindView(R.id.bt_next)
    Button mNextBt;
    @BindView(R.id.rl_top_hint)
    View mTopHintV;

    private SelectRoleAdapter roleAdapter;
    private CertifiedRole certifiedRole;
    /**
     * A selectedChild of -1 means a childless group itself was chosen. selectedGroup starts at 0,
     * but it is read only after hasSelection has been set.
     */
    private int selectedGroup,selectedChild = -1;
    private boolean hasSelection = false;
    /**
     * This list is handed to the adapter in initView. loadRoles clears and refills this same
     * instance and then notifies the adapter.
     */
    private List<CertifiedRole.CertifiedRoleList>roles = new ArrayList<>();//展示数据源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("您的身份");
        initView();
        // This runs after initView so the adapter already exists when the response calls
        // notifyDataSetChanged.
        loadRoles();
    }

    private void initView() {
        roleAdapter = new SelectRoleAdapter(this,roles);
        mListView.setAdapter(roleAdapter);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group that has children only toggles its expansion, so such a group can never
                // be selected itself.
                if(roles.get(groupPosition).roleList!= null && roles.get(groupPosition).roleList.size()> 0){
                    if(mListView.isGroupExpanded(groupPosition)) //展开--->折叠
                        mListView.collapseGroup(groupPosition);
                    else      //折叠--->展开
                        mListView.expandGroup(groupPosition);
                }else{//没有子角色时直接选中该组
                    // For example, tapping group 2 of four childless groups sets isSelect on index
                    // 2 only and clears every child flag, so one selection remains.
                    for(int i = 0;i<roles.size();i++){
                        if(groupPosition==i){
                            roles.get(i).isSelect = true;
                        }else{
                            roles.get(i).isSelect = false;
                        }
                        if(roles.get(i).roleList!= null && roles.get(i).roleList.size()> 0){
                            for(int j = 0;j<roles.get(i).roleList.size();j++){
                                roles.get(i).roleList.get(j).isSelect = false;
                            }
                        }
                    }
                    mNextBt.setBackgroundResource(R.color.greenishTeal);
                    roleAdapter.notifyDataSetChanged();
                    hasSelection = true;
                    selectedGroup = groupPosition;
                    // The -1 tells the next button to send the group entry rather than a child.
                    selectedChild = -1;
                }
                // Returning true consumes the click, so the list does not run its own expand or
                // collapse on top of the handling above.
                return true;
            }
        });


        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.e("SelectRole", "onChildClick groupPosition=" + groupPosition + ";childPosition=" + childPosition);
                // The tapped child is marked, its siblings are cleared, and every other group
                // loses its selected flag, with its children's.
                for(int i= 0;i<roles.size();i++) {
                    if(groupPosition==i){

                        for(int j =0;j<roles.get(i).roleList.size();j++){
                            roles.get(i).roleList.get(j).isSelect = false;
                            if(childPosition==j)
                            {
                                roles.get(i).roleList.get(j).isSelect = true;
                            }else{
                                roles.get(i).roleList.get(j).isSelect = false;
                            }
                        }
                    }else{
                        roles.get(i).isSelect = false;
                        if(roles.get(i).roleList!= null){
                            for(int j = 0;j<roles.get(i).roleList.size();j++){
                                roles.get(i).roleList.get(j).isSelect = false;
                            }
                        }
                    }
                }
                mNextBt.setBackgroundResource(R.color.greenishTeal);
                roleAdapter.notifyDataSetChanged();

                hasSelection = true;
                selectedChild = childPosition;
                selectedGroup = groupPosition;
                return true;
            }
        });



        /**
         *顶部提示，点击后隐藏
         */
        mTopHintV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopHintV.setVisibility(View.GONE);
            }
        });

        mNextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any selection is ignored.
                if(hasSelection){
                    Intent intent = new Intent(context,RoleAuthenticationActivity.class);
                    // For example, selectedGroup 1 with selectedChild 2 sends
                    // roles[1].roleList[2], while selectedChild -1 sends roles[1] itself.
                    if (selectedChild==-1){
                        intent.putExtra("RoleInfo",roles.get(selectedGroup));
                    }else{
                        intent.putExtra("RoleInfo",roles.get(selectedGroup).roleList.get(selectedChild));
                    }
                    startActivity(intent);
                }
            }
        });


    }

    private void loadRoles() {
        // The request is built from the role-list endpoint and the userId held by BaseActivity.
        String url = ApiUrls.buildSignedUrl(ApiUrls.roleListUrl, userId);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url,new HttpCallback(){
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                String code = JsonResponseParser.getCode(result);
                // Only code "0" replaces the list. Any other code leaves the current list
                // unchanged and shows nothing.
                switch (code) {
                    case "0":
                        certifiedRole = JsonResponseParser.parse(result, CertifiedRole.class);
                        roles.clear();
                        roles.addAll(certifiedRole.roleList);
                        // Group flags are reset so that a freshly loaded list starts with no group
                        // marked. Child flags are left as parsed.
                        for(int i = 0;i<roles.size();i++){
                            roles.get(i).isSelect = false;
                        }

                        roleAdapter.notifyDataSetChanged();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                // A retry view is shown only when the network is down, and its click calls
                // loadRoles again. Other errors are only printed.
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

}
