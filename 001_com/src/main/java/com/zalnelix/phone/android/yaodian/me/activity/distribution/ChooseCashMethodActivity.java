/*
 * Lists the user's withdrawal accounts in a pull-to-refresh list and returns the one the user taps
 * to the calling activity. onCreate builds the list and adapter over the shared accountInfos list,
 * then loadAccounts fetches the accounts with a signed GET request; pulling the list runs the same
 * request again. On a code "0" response the list is refilled and the entry whose bankId matches
 * the "bankId" intent extra is marked checked. onItemClick then puts the chosen account in the
 * result intent under "BankInfo" and finishes.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.WithdrawAccountAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashAccount;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class ChooseCashMethodActivity extends BaseActivity implements WithdrawAccountAdapter.WithdrawItemClickListener {

    private PullToRefreshRecyclerView refreshableList;
    private WithdrawAccountAdapter accountAdapter;
    /**
     * Given to the adapter in initView; loadAccounts clears and refills this same list and then
     * calls notifyDataSetChanged, instead of assigning a new list.
     */
    private List<WithdrawCashAccount.AccountInfo> accountInfos = new ArrayList<>();
    /**
     * Last parsed response, null until a load succeeds; onItemClick indexes its accountInfo list,
     * whose order matches accountInfos because addAll copies it in order.
     */
    private WithdrawCashAccount withdrawCashAccount;

    private void initView() {
        refreshableList = (PullToRefreshRecyclerView) findViewById(R.id.rv_choose_cash_method);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        refreshableList.getRefreshableView().setLayoutManager(linearLayoutManager);
        accountAdapter = new WithdrawAccountAdapter(this,accountInfos);
        accountAdapter.setListener(this);
        refreshableList.getRefreshableView().setAdapter(accountAdapter);
        refreshableList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                loadAccounts();
            }
        });
    }

    private void loadAccounts() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGetAccountUrl,userId);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                hideLoading();

                refreshableList.setVisibility(View.VISIBLE);

                // Called on success and on error alike, so a pull-to-refresh spinner stops
                // whichever way the request ends.
                refreshableList.onRefreshComplete();

                ProgressDialogUtils.dismissLoading();
                // Only code "0" changes the list; any other code leaves the old entries shown and
                // only hides the loading dialog.
                switch (JsonResponseParser.getCode(responseInfo)) {
                    case "0":
                        withdrawCashAccount = JsonResponseParser.parse(responseInfo, WithdrawCashAccount.class);
                        accountInfos.clear();
                        accountInfos.addAll(withdrawCashAccount.accountInfo);
                        String bankId = getIntent().getStringExtra("bankId");
                        LogUtils.e("bankId="+bankId);
                        // Mark the account matching the passed-in bank as selected
                        for(int i = 0;i < accountInfos.size();i++){
                            // Example: extra "bankId" "5" with accounts "3" and "5" checks only
                            // the second; with no extra, bankId is null, equals returns false and
                            // every entry is unchecked.
                            if(accountInfos.get(i).bankId.equals(bankId)){
                                accountInfos.get(i).checked = true;
                            }else {
                                accountInfos.get(i).checked = false;
                            }
                        }
                        accountAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();

                refreshableList.onRefreshComplete();

                // The list is hidden on any error, but the retry view appears only when no network
                // is available; its click reruns loadAccounts.
                refreshableList.setVisibility(View.GONE);
                if (!NetworkUtils.isNetworkAvailable(context)){
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAccounts();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cash_method);
        showBackButton();
        showTitle("选择提现方式");
        // initView must run before loadAccounts, since the request callbacks use refreshableList
        // and accountAdapter.
        initView();
        loadAccounts();
    }


    /**
     * Returns the tapped account to the caller under "BankInfo" with RESULT_OK; the position comes
     * from the adapter and is read against withdrawCashAccount.accountInfo.
     */
    @Override
    public void onItemClick(int position) {
        LogUtils.e("position="+position);
        Intent intent = new Intent();
        intent.putExtra("BankInfo",withdrawCashAccount.accountInfo.get(position));
        setResult(RESULT_OK,intent);
        finish();
    }
}
