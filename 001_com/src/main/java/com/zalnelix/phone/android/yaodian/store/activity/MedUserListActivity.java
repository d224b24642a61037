/*
 * Lists the current user's medication users and lets the caller pick, add, edit or delete one. The
 * list is reloaded from the server in every onResume, so returning from the edit or add screen
 * refreshes it. Picking a row and completing an add both finish this screen with RESULT_OK and a
 * result intent. Deleting goes through a confirm dialog and a delete request, and the list reloads
 * on success.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.MedUserListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.MedUser;
import com.zalnelix.phone.android.yaodian.store.entity.MedUserListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用药人列表
 *
 */

public class MedUserListActivity extends BaseActivity {

    @BindView(R.id.list_med_user)
    ListView lvMedUser;

    @BindView(R.id.btn_add_med_user)
    Button btnAddMedUser;

    /**
     * The adapter is built over medUsers, and every click handler indexes that same list by
     * position, so the list is only refilled in place.
     */
    private MedUserListAdapter userAdapter;
    private List<MedUser> medUsers = new ArrayList<>();

    private void initView() {
        ButterKnife.bind(this);

        showBackButton();
        showTitle("用药人列表");

        userAdapter = new MedUserListAdapter(this, medUsers);
        userAdapter.setAction(new MedUserListAdapter.ItemActionListener() {
            @Override
            public void onDeleteClick(final int position) {
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteMedUser(medUsers.get(position).getMedId());
                        dialogInterface.dismiss();
                    }
                });
                confirmDialog.setMessage((CharSequence) "确定要删除此用药人信息吗？");
                confirmDialog.show();
            }

            @Override
            public void onEditClick(int position) {
                Intent intent = new Intent(context, EditMedUserActivity.class);
                intent.putExtra("medId", medUsers.get(position).getMedId());
                startActivity(intent);
            }
        });
        lvMedUser.setAdapter(userAdapter);
        lvMedUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the tapped user back to the caller under "medUser"; the cast requires the
                // MedUser object to be Serializable at runtime.
                Intent intent = new Intent();
                intent.putExtra("medUser", (Serializable) medUsers.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        btnAddMedUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 添加用药人，需要等用药人信息保存成功后退出添加页面
                Intent intent = new Intent(context, EditMedUserActivity.class);
                // Request code 1003 is the one matched in onActivityResult.
                startActivityForResult(intent, 1003);
            }
        });
    }

    private void loadMedUsers() {
        // userId is inherited from BaseActivity and is the only value signed into this URL.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userMedicationUrl, userId);
        LogUtils.e("用药人列表url=" + url);

        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                String code = JsonResponseParser.getCode(data);
                if ("0".equals(code)) {
                    MedUserListResponse response = JsonResponseParser.parse(data, MedUserListResponse.class);
                    // A success code with no users is handled like a failure and shows the no-data
                    // view.
                    if (response != null && response.getMedicationList() != null && response.getMedicationList().size() > 0) {
                        medUsers.clear();
                        medUsers.addAll(response.getMedicationList());
                        userAdapter.notifyDataSetChanged();
                    } else
                        showNoData();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                showNoData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add is passed straight through: the add screen's result intent becomes this
        // screen's result and the list closes. The caller thus gets whatever the add screen put in
        // that intent.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * No load is started here; onResume, which always follows onCreate, performs the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_med_user_list);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadMedUsers();
    }

    /**
     * medID is sent together with userId in the signed delete URL.
     */
    private void deleteMedUser(String medID) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.deleteMedicationUrl, userId, medID);
        LogUtils.e("删除用药人url = " + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                String code = JsonResponseParser.getCode(data);
                // Code "0" reloads the list and shows a success toast; "1" and "6" show a failure
                // toast; any other code gives no feedback.
                switch (code) {
                    case "0":// 请求成功
                        ProgressDialogUtils.showLoading(activity);
                        loadMedUsers();
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("删除成功");
                        break;
                    case "1":
                        ToastUtils.show("删除失败");
                        break;
                    case "6":
                        ToastUtils.show("删除失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("删除失败");
            }
        });
    }
}
