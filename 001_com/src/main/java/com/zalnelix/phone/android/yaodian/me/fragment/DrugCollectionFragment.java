/*
 * Shows the user's saved drugs in a pull-to-refresh list and opens NormalDrugDetailActivity with
 * the tapped drug's id. onCreateView inflates the layout, reads the user id and wires the list;
 * after that, onActivityCreated attaches a DrugCollectionAdapter over the shared drugs list and
 * loads. initData fetches the signed favourites URL, rebuilds drugs from the reply and notifies
 * the adapter, or offers a retry view on network failure. It also reloads on each onResume and
 * each pull down.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.NormalDrugDetailActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.DrugCollectionAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCollection;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCollectionData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品收藏
 */
public class DrugCollectionFragment extends BaseFragment {
    private View rootView11;
    private PullToRefreshListView drugListView;
    private DrugCollectionAdapter drugAdapter;
    /**
     * Shared with the adapter; it is cleared and refilled in place, never reassigned.
     */
    private List<DrugCollection> drugs = new ArrayList<DrugCollection>();
    /**
     * Selects the full-page loading view only until a reply has been handled successfully.
     */
    private boolean firstLoad = true;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // drugListView was set in onCreateView, which runs before this callback, so it is not null
        // here.
        drugAdapter = new DrugCollectionAdapter(getActivity(), drugs);
        drugListView.setAdapter(drugAdapter);
        initData();
    }

    private void setupListView() {
        drugListView = (PullToRefreshListView) rootView11.findViewById(R.id.drug_list);
        drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NormalDrugDetailActivity.class);
                // Subtracts a fixed 1 for the header row, so tapping position 1 opens
                // drugs.get(0).
                intent.putExtra("drugId", drugs.get(position - 1).drugId);
                startActivity(intent);
            }
        });
        drugListView.setScrollingWhileRefreshingEnabled(true);
        drugListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only onPullDownToRefresh reloads; onPullUpToRefresh is left empty.
        drugListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                initData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assigned first because setupListView finds the list inside this view.
        rootView11 = inflater.inflate(R.layout.fragment_collection_drug, null);

        userId = getUserId();
        setupListView();

        return rootView11;
    }



    private void initData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.favorDrugListUrl, userId);
        LogUtils.e("url=" + url);
        // Pull-down reloads skip the loading view once firstLoad is false.
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                firstLoad = false;
                // Any reply clears the old items and ends the refresh; an empty or absent list,
                // or a reply without one, shows the no-data view.
                drugs.clear();
                if (JsonResponseParser.isSuccess(result)) {

                    LogUtils.e(result);
                    DrugCollectionData drugData = JsonResponseParser.parse(result, DrugCollectionData.class);

                    if (drugData.favDrugList != null && drugData.favDrugList.size() > 0) {

                        // Inserting each drug at index 0 reverses the reply order: a reply of A,
                        // B, C is shown as C, B, A.
                        for (DrugCollection drug : drugData.favDrugList) {
                            drugs.add(0, drug);
                        }
                    }
                }
                if (drugs.isEmpty()) {
                    showNoData();
                }
                drugListView.onRefreshComplete();
                // Notifying after the clear means an empty reply also empties the rows on screen.
                drugAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {

                LogUtils.e("----Failure----");//网络连接问题
                // The retry click reruns initData; firstLoad is still true if no reply has
                // succeeded, so the loading view shows again.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the page; on first display this is a second request after the
        // one from onActivityCreated.
        initData();
        MobclickAgent.onPageStart("我的收藏-药品收藏");
    }
    @Override
    public void onPause() {
        // Ends the analytics page opened in onResume under the same name.
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-药品收藏");
    }

}
