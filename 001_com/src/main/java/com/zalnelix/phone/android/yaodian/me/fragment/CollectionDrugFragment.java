/*
 * Lists the logged-in user's favourite drugs in a pull-to-refresh list and opens
 * NormalDrugDetailActivity with the tapped drug's id. loadDrugs fetches a signed URL built from
 * the user id and rebuilds the drugs list that the adapter shares, reversing the server's order.
 * Loads run from onActivityCreated, every onResume, pull-down and the retry button; the loading
 * indicator is shown only until the first successful response.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.NormalDrugDetailActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.DrugCollectionAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCollection;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCollectionData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionDrugFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView listView;
    /** The user whose favourites the page lists (the one logged in). */
    private String pageId;
    private DrugCollectionAdapter adapter;
    /**
     * Shared with the adapter, so it is filled in place and never reassigned.
     */
    private List<DrugCollection> drugs = new ArrayList<>();
    /**
     * Set to false only on a successful response, so retries after an error show the loading
     * indicator again.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collection_drug, null);

        pageId = getUserId();
        initListView();

        return rootView;
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.drug_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NormalDrugDetailActivity.class);
                // position - 1 assumes exactly one header row above the data; a tap on position 1
                // opens drugs index 0.
                intent.putExtra("drugId", drugs.get(position-1).drugId);
                startActivity(intent);
            }
        });

        listView.setScrollingWhileRefreshingEnabled(true);
        // Pull-down only, so the empty onPullUpToRefresh is never called.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDrugs();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run, so listView is set when the adapter is attached.
        adapter = new DrugCollectionAdapter(getActivity(), drugs);
        listView.setAdapter(adapter);
        loadDrugs();
    }

    private void loadDrugs() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.favorDrugListUrl, pageId);
        LogUtils.e("url=" + url);

        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                // Hidden before checking the response so both success and error replies clear it.
                hideLoading();
                firstLoad = false;
                if (JsonResponseParser.isSuccess(json)) {
                    LogUtils.e(json);

                    DrugCollectionData drugData = JsonResponseParser.parse(json, DrugCollectionData.class);

                    // A missing list leaves the drugs already shown in place; an empty list clears
                    // them.
                    if(drugData.favDrugList != null){
                        drugs.clear();
                        for (DrugCollection d: drugData.favDrugList) {
                            // Inserting each item at index 0 reverses the server order: a reply of
                            // A, B, C is shown as C, B, A.
                            drugs.add(0, d);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the pull animation whether or not the reply carried a list.
                    listView.onRefreshComplete();

                } else {
                    showError();
                }
            }

            @Override
            public void onError(Exception ex) {
                LogUtils.e("----Failure----");
                // The retry action repeats the request for the same user id.
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDrugs();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so favourites changed on other screens are shown.
        loadDrugs();
        // Balanced by onPageEnd in onPause.
        MobclickAgent.onPageStart("我的收藏-药品收藏");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-药品收藏");
    }
}
