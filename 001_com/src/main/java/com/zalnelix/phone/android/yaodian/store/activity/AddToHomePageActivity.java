/*
 * Shows a list of health tools fetched from the server and lets the user switch each one on or
 * off. onCreate builds the list adapter over the shared healthToolList and then requests the
 * tools. The adapter's check callback sends a subscription update for the tapped row, and a
 * successful update changes that row's model, redraws the list and sets RESULT_OK for the calling
 * screen. Load failures show a retry view whose tap repeats the whole load.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.AddToHomeAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.HealthToolModelList;
import com.zalnelix.phone.android.yaodian.store.entity.HealthToolModelListData;

import java.util.ArrayList;
import java.util.List;

public class AddToHomePageActivity extends BaseActivity {

    private ListView listView;
    private Context mContext;
    private AddToHomeAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is always changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<HealthToolModelList> healthToolList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addto_homepage);
        mContext = this;
        showBackButton();
        showTitle("");
        showBackButton();
        // Views must exist before loading, because the response handler calls
        // adapter.notifyDataSetChanged.
        initViews();
        loadHealthTools();


    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);
        adapter = new AddToHomeAdapter(mContext,healthToolList);
        adapter.setAction(new AddToHomeAdapter.OnCheckChangedListener() {
            @Override
            public void onItemChecked(boolean isChecked,int position) {
                // position is the adapter row and is used directly as an index into
                // healthToolList.
                updateSubscription(isChecked,position);
            }
        });
        listView.setAdapter(adapter);
    }

    private void loadHealthTools() {
        // The request is signed with the current user id from getUserId2.
        String url = ApiUrls.buildSignedUrl(ApiUrls.healthToolModelListUrl,getUserId2());
        LogUtils.e("========="+url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback(){
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    HealthToolModelListData healthToolModelListData = JsonResponseParser.parse(response, HealthToolModelListData.class);
                    List<HealthToolModelList> list = healthToolModelListData.healthToolModelList;
                    // A null or empty list keeps whatever rows are already shown and shows no
                    // empty-state view.
                    if(list != null && list.size()>0){
                        healthToolList.clear();
                        healthToolList.addAll(healthToolModelListData.healthToolModelList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHealthTools();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHealthTools();
                    }
                });
            }
        });
    }

    private void updateSubscription(final boolean isAdd,int position){
        final HealthToolModelList model = healthToolList.get(position);
        final String subValue = isAdd ? "" : "";
        // Sends the user id, the tapped model's classId and the new subscription value, in that
        // order.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userSubHealthToolUrl,getUserId2(),model.classId, subValue);
        LogUtils.e(""+url);
        // A blocking progress dialog stays up until either callback dismisses it.
        ProgressDialogUtils.showLoading(mContext);
        HttpClient2.get2(url, new HttpCallback(){
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    // The local model changes only after the server accepts the update; on a
                    // failed response it keeps its previous value and only a toast is shown.
                    model.setIsSub(subValue);
                    setResult(RESULT_OK);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");

            }
        });

    }

}
