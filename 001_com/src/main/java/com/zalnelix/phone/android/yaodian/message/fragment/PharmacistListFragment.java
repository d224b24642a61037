/*
 * Shows a paged, pull-to-refresh list of pharmacists from a signed URL and opens a consultation
 * chat with the tapped one. newInstance stores the list category in the "flag" argument, and
 * onCreate reads it back. onActivityCreated then builds the views and asks for the first page.
 * loadPharmacists keeps pageIndex and the shared pharmacists list, which the adapter displays, in
 * step with pull-down (reset) and pull-up (next page) gestures. Tapping a row goes through
 * openConsultation, which first sends a user who is not logged in through login and then retries
 * with the remembered index.
 */
package com.zalnelix.phone.android.yaodian.message.fragment;

import android.app.Activity;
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
import com.zalnelix.phone.android.yaodian.message.adapter.PharmacistAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.Pharmacist;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ConsultChatLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 *
 */

public class PharmacistListFragment extends BaseFragment {
    private PullToRefreshListView listView;

    private Pharmacist pharmacistData;
    /**
     * Held by reference by the adapter, so every change here must be followed by
     * notifyDataSetChanged. A reset clears it and each successful page is appended to it.
     */
    private List<Pharmacist.PharmacistInfo> pharmacists = new ArrayList<>();


    private PharmacistAdapter adapter;
    /**
     * Zero-based page number. The request offset is pageIndex times the page size of 20.
     */
    private int pageIndex;
    /**
     * List category sent as the first URL parameter. It stays 0 when no arguments were set.
     */
    private int flag=0;

    /**
     * Despite the parameter name, the int is stored under "flag" and becomes the category sent
     * with every list request.
     */
    public static PharmacistListFragment newInstance(int title) {
        Bundle args = new Bundle();
        args.putInt("flag", title);
        PharmacistListFragment fragment = new PharmacistListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            flag = args.getInt("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_medication_counseling, container, false);
        return rootView;
    }

    /**
     * Needs rootView from onCreateView, and must run before loadPharmacists, which calls the
     * adapter and listView created here.
     */
    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_pharmacist);

        adapter = new PharmacistAdapter(getActivity(), pharmacists);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The click position is one ahead of the data index, so position 1 maps to
                    // pharmacists index 0. Any exception raised while opening the chat is only
                    // printed.
                    openConsultation(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pull-down reloads from page 0 and drops the current rows. Pull-up appends the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPharmacists(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPharmacists(true);
            }
        });
    }

    private ConsultChatLauncher consultLauncher;
    /**
     * Index remembered across the login round trip, so the login success callback and
     * onActivityResult can reopen the same pharmacist.
     */
    private int selectedPosition;

    /**
     * When the user is not logged in, it stores the index, starts login and returns; a successful
     * login calls back into this method with the stored index. When logged in and the list is not
     * empty, it reads uuid, realname and avatar at that index and starts a consultation chat. An
     * empty list does nothing.
     */
    private void openConsultation(int index) {
        if (!isLoggedIn()) {
            selectedPosition = index;
            LoginMgr.getInstance().initAuth((Activity) context, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    openConsultation(selectedPosition);
                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }
        if (pharmacists.size() > 0) {
            String contactId = pharmacists.get(index).uuid;
            String name = pharmacists.get(index).realname;
            String headUrl = pharmacists.get(index).avatar;
            consultLauncher = new ConsultChatLauncher(context, contactId, name, headUrl);
            consultLauncher.startConsult();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built before the first load because loadPharmacists touches the adapter right
        // away.
        initViews();
        loadPharmacists(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of RESULT_OK for request code 1001 retries the consultation with the
        // stored index. Any other result is ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            openConsultation(selectedPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Controls the full loading overlay. It is true until the first successful response and is set
     * back to true after any error.
     */
    private boolean firstLoad = true;

    /**
     * With reset true, it clears the rows at once, so the list empties before the response
     * arrives. Otherwise it advances pageIndex by one.
     */
    private void loadPharmacists(boolean reset) {
        if (reset) {
            pageIndex = 0;
            pharmacists.clear();
            adapter.notifyDataSetChanged();
        } else {
            pageIndex++;
        }

        if (firstLoad)
            showLoading();
        // Parameters are flag, offset and page size as strings. For example, flag 2 on pageIndex 3
        // gives "2", "60", "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeVListUrl, flag + "", pageIndex * 20 + "", "20");
        LogUtils.e("url="+url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                firstLoad = false;

                hideLoading();
                LogUtils.e("responseInfo="+responseInfo);
                // Ends the pull indicator for both gestures, whatever code the server returns.
                listView.onRefreshComplete();

                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        pharmacistData = JsonResponseParser.parse(responseInfo, Pharmacist.class);
                        // A page of 20 or more rows may have a successor, so pull-up stays
                        // enabled. A shorter page ends paging.
                        if (pharmacistData.VList.size() >= 20) {
                            listView.enablePullUpToLoadMore();
                        } else {
                            listView.disablePullUpToLoadMore();
                        }

                        pharmacists.addAll(pharmacistData.VList);
                        adapter.notifyDataSetChanged();
                        break;

                    case "7":
                        // With no rows loaded, an empty view is shown whose tap reloads from page
                        // 0. With rows already present, only further pull-up loading is turned
                        // off.
                        if (pharmacists.size() == 0) {
                            showEmptyWithListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPharmacists(true);
                                }
                            });
                        } else {
                            listView.disablePullUpToLoadMore();
                        }
                        break;

                    default:
                        break;
                }
            }


            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Re-arms the loading overlay for the next attempt.
                firstLoad = true;

                // The retry view is shown only when there is no network. Other errors leave the
                // screen as it is.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPharmacists(true);
                        }
                    });
                }
            }
        });
    }
}
