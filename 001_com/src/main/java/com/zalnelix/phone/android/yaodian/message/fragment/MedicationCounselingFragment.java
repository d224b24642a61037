/*
 * Shows a pull-to-refresh list of pharmacists fetched page by page from the advice list endpoint,
 * and opens a consult chat when a row is tapped. The flag argument from newInstance is sent with
 * every request. Pages hold 20 rows, and loadData either restarts from page 0 or appends the next
 * page. Tapping a row while logged out stores the row and launches LoginActivity; a successful
 * result reopens the chat for that row.
 */
package com.zalnelix.phone.android.yaodian.message.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.PharmacistAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.Pharmacist;
import com.zalnelix.phone.android.yaodian.pubblico.common.ConsultChatLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicationCounselingFragment extends BaseFragment {
	/**
	 * Filter value read from the arguments in onCreate and sent as the first request parameter; it
	 * stays 0 when there are no arguments.
	 */
	private int flag = 0;
    /**
     * Row index kept across the login round trip, so that onActivityResult can open the same chat.
     */
    private int clickedPosition;
    /**
     * Zero-based page index; the request offset is page * 20.
     */
    private int page;
	private List<Pharmacist.PharmacistInfo> pharmacistInfos = new ArrayList<>();
	private PullToRefreshListView listView;
	private Pharmacist pharmacist;
	private PharmacistAdapter adapter;
	private ConsultChatLauncher chatOpener;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			flag = bundle.getInt("flag");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_medication_counseling, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because loadData uses both adapter and listView.
		initViews();
		loadData(true);
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_pharmacist);
		adapter = new PharmacistAdapter(getActivity(), pharmacistInfos);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position includes the list header
                    openChat(position-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});
	}

	private void loadData(boolean isFresh) {
		// A fresh load clears the rows and notifies the adapter before the request goes out, so
		// the list empties at once; a load-more only advances the page. For example, after two
		// load-mores page is 2 and the offset sent is 40.
		if (isFresh) {
			page = 0;
			pharmacistInfos.clear();
			adapter.notifyDataSetChanged();
		} else {
			page++;
		}
		// The loading indicator appears only for the first page, so a pull-up load keeps the list
		// in view.
		if (page == 0) {
			showLoading();
		}
		String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeVListUrl, flag +"", page * 20 + "", "20");
		LogUtils.e("url="+url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseInfo) {
				hideLoading();
				LogUtils.e("responseInfo="+responseInfo);
				listView.onRefreshComplete();
				// Codes other than 0 and 7 only end the refresh and hide loading, and leave the
				// list unchanged.
				switch (JsonResponseParser.getCode(responseInfo)) {
					case "0":
						pharmacist = JsonResponseParser.parse(responseInfo, Pharmacist.class);
						// A full page of 20 or more rows means more may exist, so pull-up stays
						// on; a shorter page ends paging. For example, 12 rows turns pull-up off.
						if (pharmacist.VList.size() >= 20) {
							listView.enablePullUpToLoadMore();
						} else {
							listView.disablePullUpToLoadMore();
						}
						pharmacistInfos.addAll(pharmacist.VList);
						adapter.notifyDataSetChanged();
						break;
					case "7":
						// Code 7 with no rows shows the empty view with a retry; if rows are
						// already shown, it only stops further paging.
						if (pharmacistInfos.size() == 0) {
							showEmptyWithListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadData(true);
								}
							});
						} else {
							listView.disablePullUpToLoadMore();
						}
						break;
				}
			}

			@Override
			public void onError(Exception error) {
				error.printStackTrace();
				hideLoading();
				listView.onRefreshComplete();
				// Only a lost connection gets the retry view. Other failures keep the loaded
				// rows as they are.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
			}
		});
	}


	public static MedicationCounselingFragment newInstance(int flag) {
		Bundle bundle = new Bundle();
		bundle.putInt("flag",flag);
		MedicationCounselingFragment fragment = new MedicationCounselingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

    /**
     * The index points into pharmacistInfos. When logged out, the method defers to LoginActivity;
     * when the list is empty, nothing opens.
     */
    private void openChat(int position) {
        String rcid = "";
        String nickname = "";
        String avatar = "";
        if (!isLoggedIn()) {
            clickedPosition = position;
            // Request code 1001 is matched in onActivityResult to resume this chat after login.
            startActivityForResult(new Intent(context, LoginActivity.class), 1001);
            return;
        }
        if (pharmacistInfos.size() > 0) {
            rcid = pharmacistInfos.get(position).uuid;
            nickname = pharmacistInfos.get(position).realname;
            avatar = pharmacistInfos.get(position).avatar;
            chatOpener = new ConsultChatLauncher(context, rcid, nickname, avatar);

            chatOpener.startConsult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reopens the chat; a cancelled login leaves clickedPosition
        // unused.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            openChat(clickedPosition);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
	}
}
