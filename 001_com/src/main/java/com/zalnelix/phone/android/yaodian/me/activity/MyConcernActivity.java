/*
 * Shows a paged list of the users followed by the user whose uuid arrives in the launching intent,
 * or by the signed-in user when no uuid is given. It also lets a row's action unfollow that entry
 * after a confirmation. loadFocusList is the single loader: a restart clears focusList and resets
 * pageIndex, a next-page call advances pageIndex, and each response appends a page of up to twenty
 * into the list the adapter shares. onFocus opens a ConfirmDialog whose confirm button calls
 * cancelFocus, and a successful unfollow reloads from page zero. initView must run before the
 * first load, because loadFocusList notifies the adapter that initView creates.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyConcernAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.FocusList;
import com.zalnelix.phone.android.yaodian.me.entity.FocusListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目：药店 描述：用户关注列表页面
 */
public class MyConcernActivity extends BaseActivity implements MyConcernAdapter.FocusActionListener {
	private PullToRefreshListView listView;
	private List<FocusList> focusList = new ArrayList<FocusList>();
	private MyConcernAdapter adapter;
	private FocusListData focusData;
	private String uuid;//该uuid可能是我的，也可能是别人的
	/**
	 * True when uuid came from the intent. It is handed to the adapter in initView, so changing it
	 * later has no effect on the rows.
	 */
	private boolean isOtherUser;
	private ConfirmDialog confirmDialog;
	/**
	 * Zero-based page number. The request offset is pageIndex * 20, so page 2 asks for items
	 * starting at 40.
	 */
	private int pageIndex = 0;

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list1);
		listView.setScrollingWhileRefreshingEnabled(true);
		// Only pull-down starts enabled. loadFocusList switches pull-up on when a full page comes
		// back.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, UserHomepageActivity.class);
				// position counts the pull-to-refresh header row, so the first entry of focusList
				// arrives as position 1.
				intent.putExtra("uuid", focusList.get(position - 1).uuid);
				startActivity(intent);
			}
		});

		// 下拉刷新／上拉加载
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				loadFocusList(false);
			}

			@Override
			public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				loadFocusList(true);
			}
		});
		// 显示适配
		adapter = new MyConcernAdapter(context, focusList, isOtherUser);
		adapter.setAction(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_concern_all);
		Intent intent = getIntent();
		if (intent != null) {
			uuid = intent.getStringExtra("uuid");
			isOtherUser = true;
			showTitle("关注");
			// A missing or empty extra means the viewer's own list, so the signed-in id is used
			// and isOtherUser is set back to false.
			if (StringUtils.isEmpty(uuid)) {
				uuid = getUserId2();
				isOtherUser = false;
				showTitle("关注");
			}
		}
		showBackButton();
		initView();
		loadFocusList(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(this, "我的关注");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(this, "我的关注");
	}

	// 取消关注
	private void cancelFocus(String concernUuid) {
		String url = ApiUrls.buildSignedUrl(ApiUrls.focusVUrl, userId, concernUuid, "2");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				switch (JsonResponseParser.getCode(result)) {
					case "0":
						ToastUtils.show("取消关注成功");
						// 从起始位置加载即可
						loadFocusList(true);
						break;
					default:
						ToastUtils.show("取消关注失败");
				}
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				// The retry button on the network error reloads the list; it does not repeat the
				// unfollow.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFocusList(true);
					}
				});
			}
		});
	}

	@Override
	public void onFocus(final int position) {
		// Dismissing any earlier dialog keeps a single confirmation on screen. The field then
		// refers to the new dialog, so its listener dismisses the right instance.
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		confirmDialog = new ConfirmDialog(context);
		confirmDialog.setConfirmListener(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// position is read when the user confirms, not when the dialog opens, so it
				// indexes whatever focusList holds at that moment.
				String cancelId = focusList.get(position).uuid;
				cancelFocus(cancelId);
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setMessage((CharSequence) "是否取消关注？");
		confirmDialog.show();
	}

	/**
	 * 加载用户关注列表
	 *
	 * @param loadStart 是否从起始位置加载，true从0开始加载，false加载下一页
	 */
	private void loadFocusList(boolean loadStart) {
		if (loadStart) {
			pageIndex = 0;
			// Clearing before the request leaves the list empty until the response arrives, so a
			// restart never mixes old rows with new ones.
			focusList.clear();
			adapter.notifyDataSetChanged();
		} else {
			pageIndex++;
		}
		String url = ApiUrls.buildSignedUrl(ApiUrls.focusListUrl, uuid, pageIndex * 20 + "", "20");
		LogUtils.e("url=" + url);
		// The full-screen loading indicator only accompanies the first page; later pages show only
		// the pull-up footer.
		if (pageIndex == 0) {
			showLoading();
		}
		// 请求结束后一定要关闭加载动画
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				listView.onRefreshComplete();
				switch (JsonResponseParser.getCode(result)) {
					case "0":
						focusData = JsonResponseParser.parse(result, FocusListData.class);
						focusList.addAll(focusData.focusList);
						adapter.notifyDataSetChanged();
						//判断是否还可以加载
						if (focusData.focusList.size() >= 20) {
							listView.enablePullUpToLoadMore();
						} else {
							listView.disablePullUpToLoadMore();
						}
						break;
					// Code 7 is handled as an empty result: with nothing loaded it shows the
					// empty-state image, otherwise it ends paging. Other codes only hide the
					// loading and refresh state.
					case "7":
						if (focusList.size() == 0) {
							showErrorImage(R.drawable.ic_no_concern, "您还没有关注任何人哦");
						} else {
							// 没有更多
							listView.disablePullUpToLoadMore();
						}
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				listView.onRefreshComplete();
				hideLoading();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 始终从起始位置加载
						loadFocusList(true);
					}
				});
			}
		});
	}

}
