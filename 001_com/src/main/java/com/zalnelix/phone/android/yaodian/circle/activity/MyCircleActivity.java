/*
 * Shows a user's circle page: a header with avatar, name, signature and four counts, above two
 * tabbed feeds that page in steps of 20. onCreate reads the "cid" extra into circleId, initView
 * wires the views and listeners, and reloadCurrentTab fetches the first page of whichever tab is
 * checked. Each tab has its own list, adapter and offset. Pulling down calls a refresh method that
 * replaces the list, and pulling up calls a load method that appends to it. Every request goes to
 * the same URL builder with "1" or "2" for the tab, circleId and the offset, and any userInfo in a
 * response is kept in userIndex and drawn by bindUserInfo. EventBus registration lives between
 * onResume and onDestroy, so a RefreshMyGroups event reloads only the header.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleMainListAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.RefreshMyGroups;
import com.zalnelix.phone.android.yaodian.circle.entity.UserIndex;
import com.zalnelix.phone.android.yaodian.circle.entity.UserIndexData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is its own click listener for the group tile, the collect tile and the signature
 * text. The four header tiles all get this listener, but only the ids handled in onClick lead
 * anywhere.
 */
public class MyCircleActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView avatarImage;
	private TextView usernameText;
	private TextView signText;
	private TextView groupNumText;
	private TextView collectNumText;
	private TextView focusNumText;
	private TextView fansNumText;
	private TextView leftTabText;
	private TextView rightTabText;
	private RadioButton leftTabRadio;
	private RadioButton rightTabRadio;
	private RadioGroup tabGroup;

	/**
	 * Left tab ("1") state: feedItems is handed to feedAdapter and then changed in place with
	 * addAll or clear, followed by notifyDataSetChanged so the list redraws.
	 */
	private PullToRefreshListView feedListView;
	private CircleMainListAdapter feedAdapter;
	private List<CircleMainEntity> feedItems = new ArrayList<CircleMainEntity>();

	/**
	 * Right tab ("2") state, kept apart from the left tab so switching tabs never mixes the two
	 * feeds.
	 */
	private PullToRefreshListView rightFeedListView;
	private CircleMainListAdapter rightFeedAdapter;
	private List<CircleMainEntity> rightFeedItems = new ArrayList<CircleMainEntity>();

	/**
	 * Taken from the "cid" extra in onCreate. It is sent with every request, passed on as "cid" to
	 * the group and favorite screens, and compared with userId to decide whether the signature may
	 * be edited.
	 */
	private String circleId;
	/**
	 * Holds the last non-null userInfo from any response. Every call to bindUserInfo comes right
	 * after it is assigned, because bindUserInfo reads its fields without a null check.
	 */
	private UserIndex userIndex;

	/**
	 * Item offsets into each feed. They start at 0, pull-down resets them to 0 and pull-up adds
	 * 20. A failed append subtracts 20 again; for example, 40 becomes 60 on pull-up and goes back
	 * to 40 if that request errors, so the next pull-up asks for 40 again.
	 */
	private int feedOffset;
	private int rightFeedOffset;
	private String feedType;

	/**
	 * Must run before reloadCurrentTab, which reads tabGroup. The left list starts visible and the
	 * right list hidden.
	 */
	private void initView() {
		avatarImage = (ImageView) findViewById(R.id.img_avatar);
		usernameText = (TextView) findViewById(R.id.tv_username);
		signText = (TextView) findViewById(R.id.tv_sign);
		signText.setOnClickListener(this);
		groupNumText = (TextView) findViewById(R.id.tv_group_num);
		collectNumText = (TextView) findViewById(R.id.tv_collect_num);
		focusNumText = (TextView) findViewById(R.id.tv_focus_num);
		fansNumText = (TextView) findViewById(R.id.tv_fans_num);

		LinearLayout myGroup = (LinearLayout) findViewById(R.id.my_group);
		LinearLayout myCollect = (LinearLayout) findViewById(R.id.my_collect);
		LinearLayout myFocus = (LinearLayout) findViewById(R.id.my_focus);
		LinearLayout myFans = (LinearLayout) findViewById(R.id.my_fans);
		myGroup.setOnClickListener(this);
		myCollect.setOnClickListener(this);
		myFocus.setOnClickListener(this);
		myFans.setOnClickListener(this);

		leftTabText = (TextView) findViewById(R.id.tv_left);
		rightTabText = (TextView) findViewById(R.id.tv_right);
		leftTabRadio = (RadioButton) findViewById(R.id.rb_left);
		rightTabRadio = (RadioButton) findViewById(R.id.rb_right);
		tabGroup = (RadioGroup) findViewById(R.id.rg_title);

		feedListView = (PullToRefreshListView) findViewById(R.id.list1);
		rightFeedListView = (PullToRefreshListView) findViewById(R.id.list2);
		feedAdapter = new CircleMainListAdapter(activity, feedItems);
		rightFeedAdapter = new CircleMainListAdapter(activity, rightFeedItems);
		feedListView.setAdapter(feedAdapter);
		rightFeedListView.setAdapter(rightFeedAdapter);
		feedListView.setVisibility(View.VISIBLE);
		rightFeedListView.setVisibility(View.GONE);

		// onPullUpToRefresh moves to the next page (offset + 20) and appends the results.
		// onPullDownToRefresh resets the offset to 0 and replaces the list.
		feedListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						feedOffset += 20;
						loadFeedPage();
					}

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						feedOffset = 0;
						refreshFeedPage();
					}
				});

		// Mirrors the left list's listener but drives rightFeedOffset and the right-tab methods.
		rightFeedListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						rightFeedOffset += 20;
						loadRightFeedPage();
					}

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						rightFeedOffset = 0;
						refreshRightFeedPage();
					}
				});

		// The labels beside the radio buttons only check their radio; the actual switching happens
		// in the RadioGroup listener below, which that check triggers.
		leftTabText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftTabRadio.setChecked(true);
			}
		});
		rightTabText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightTabRadio.setChecked(true);
			}
		});

		// Switching tabs recolors the two labels and swaps which list is visible. Switching back
		// to the left tab does not refetch it.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_left:
					leftTabText.setTextColor(Color.parseColor("#2cadf0"));
					rightTabText.setTextColor(Color.parseColor("#333333"));
					feedType = "1";
					feedListView.setVisibility(View.VISIBLE);
					rightFeedListView.setVisibility(View.GONE);
					break;
				case R.id.rb_right:
					rightTabText.setTextColor(Color.parseColor("#2cadf0"));
					leftTabText.setTextColor(Color.parseColor("#333333"));
					feedType = "2";
					feedListView.setVisibility(View.GONE);
					rightFeedListView.setVisibility(View.VISIBLE);
					// The right feed is fetched lazily. On the first switch rightFeedItems is
					// empty, so reloadCurrentTab sees rb_right checked and refreshes from offset
					// 0. Later switches find items and only change visibility.
					if (rightFeedItems.size() <= 0) {
						reloadCurrentTab();
					}
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Only RESULT_OK results are handled. Request code 1001 is the one onClick uses to start
	 * SignatureEditActivity. An empty or missing "newContent" puts the default placeholder text
	 * back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 1001) {
			String newContent = data.getStringExtra("newContent");
			if (!StringUtils.isEmpty(newContent)) {
				signText.setText(newContent);
			} else {
				signText.setText("个性签名~");
			}
		}
	}

	/**
	 * The group and collect tiles open their screens for circleId.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_group:
			Intent intent2 = new Intent(activity, MyGroupsActivity.class);
			intent2.putExtra("cid", circleId);
			startActivity(intent2);
			break;

		case R.id.my_collect:
			Intent intent3 = new Intent(activity,
					MyFavoritePostsActivity.class);
			intent3.putExtra("cid", circleId);
			startActivity(intent3);
			break;

		// The editor receives the signature text currently shown, under "content".
		case R.id.tv_sign: // 签名
			if (!StringUtils.isEmpty(userId)
					&& userId.equals(circleId)) { // 是本人的页面时，才能进行编辑
				Intent intent = new Intent(activity, SignatureEditActivity.class);
				intent.putExtra("content", signText.getText().toString());
				startActivityForResult(intent, 1001);
			}
			break;
		}
	}

	/**
	 * circleId has to be read before initView and reloadCurrentTab, because the first request URL
	 * is built from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group);
		showBackButton();
		showTitle("我的圈子");
		circleId = getIntent().getStringExtra("cid");
		initView();
		reloadCurrentTab();
	}

	/**
	 * Pairs with the registration in onResume. Since unregistering happens only here, events
	 * posted while the activity is paused are still received.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Invoked by EventBus for RefreshMyGroups posts. It refetches only the header data and leaves
	 * both feed lists untouched.
	 */
	public void onEvent(RefreshMyGroups event) {
		refreshUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	/**
	 * The isRegistered guard stops a second register call each time the activity resumes after a
	 * pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Fetches the left-tab page at feedOffset and appends it. The header is redrawn only when
	 * feedOffset is 0, so appending later pages never touches it. An empty page, or a response
	 * that fails isOk, turns off pull-up; the no-data panel appears only on the first page, so an
	 * empty later page just ends paging.
	 */
	private void loadFeedPage() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.groupMyIndexUrl,
				getUserId2(), "1", circleId, "" + feedOffset, "");
		LogUtils.e("====" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String rawData) {
				hideLoading();
				boolean requestIsOk = JsonResponseParser.isOk(rawData);
				if (requestIsOk) {
					UserIndexData userIndexData = JsonResponseParser.parse(
							rawData, UserIndexData.class);
					if (userIndexData != null) {
						if (userIndexData.userInfo != null) {
							LogUtils.e("======");
							userIndex = userIndexData.userInfo;
							if (feedOffset == 0) {
								bindUserInfo();
							}
						}

						List<CircleMainEntity> tempList = userIndexData.feedList;
						if (tempList != null && tempList.size() > 0) {
							feedItems.addAll(userIndexData.feedList);
							feedAdapter.notifyDataSetChanged();
							feedListView.onRefreshComplete();
							// A page of exactly 20 items may be followed by more and takes the
							// enablePullUpToLoadMore() branch. A shorter page, for example 7, takes
							// disablePullUpToLoadMore().
							if (userIndexData.feedList.size() == 20) {
								feedListView.enablePullUpToLoadMore();
							} else {
								feedListView.disablePullUpToLoadMore();
							}
						} else {
							feedListView.onRefreshComplete();
							feedListView.disablePullUpToLoadMore();
							if (feedOffset == 0) {
								showNoDataWithListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										reloadCurrentTab();
									}
								});
							}
						}
					}
				} else {
					feedListView.onRefreshComplete();
					feedListView.disablePullUpToLoadMore();
					if (feedOffset == 0) {
						showNoDataWithListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reloadCurrentTab();
							}
						});
					}
				}
			}

			// At offset 0 there is nothing to show, so the full network-error panel appears.
			// Otherwise a toast shows and the offset rolls back by 20; for example 20 returns to
			// 0, so the failed page is asked for again on the next pull-up.
			@Override
			public void onError(Exception error) {
				if (feedOffset == 0) {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reloadCurrentTab();
						}
					});
				} else {
					ToastUtils.show("获取数据错误");
					feedOffset -= 20;
					feedListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Right-tab counterpart of loadFeedPage. It stores userInfo but never redraws the header, and
	 * an empty page only ends paging without showing the no-data panel.
	 */
	private void loadRightFeedPage() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.groupMyIndexUrl,
				getUserId2(), "2", circleId, "" + rightFeedOffset, "");
		LogUtils.e("====" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String rawData) {
				hideLoading();
				boolean requestIsOk = JsonResponseParser.isOk(rawData);
				if (requestIsOk) {
					UserIndexData userIndexData = JsonResponseParser.parse(
							rawData, UserIndexData.class);
					if (userIndexData != null) {
						UserIndex tempUserIndex = userIndexData.userInfo;
						if (tempUserIndex != null) {
							userIndex = tempUserIndex;
						}

						List<CircleMainEntity> tempList = userIndexData.feedList;
						if (tempList != null && tempList.size() > 0) {
							rightFeedItems.addAll(userIndexData.feedList);
							rightFeedAdapter.notifyDataSetChanged();
							rightFeedListView.onRefreshComplete();
							if (userIndexData.feedList.size() == 20) {
								rightFeedListView.enablePullUpToLoadMore();
							} else {
								rightFeedListView.disablePullUpToLoadMore();
							}
						} else {
							rightFeedListView.onRefreshComplete();
							rightFeedListView.disablePullUpToLoadMore();
						}
					}
				} else {
					rightFeedListView.onRefreshComplete();
					rightFeedListView.disablePullUpToLoadMore();
					if (rightFeedOffset == 0) {
						showNoDataWithListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reloadCurrentTab();
							}
						});
					}
				}
			}

			@Override
			public void onError(Exception error) {
				if (rightFeedOffset == 0) {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reloadCurrentTab();
						}
					});
				} else {
					ToastUtils.show("获取数据错误");
					rightFeedOffset -= 20;
					rightFeedListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Refetches the left tab at feedOffset, which is 0 on every path that calls this, and replaces
	 * the list. The list is cleared only once a non-empty page has arrived, so an empty response
	 * keeps the old items and shows the no-data panel over them. A page of 20 items turns on
	 * pull-up for offset 20.
	 */
	private void refreshFeedPage() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.groupMyIndexUrl,
				getUserId2(), "1", circleId, "" + feedOffset, "");
		LogUtils.e("====" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String rawData) {
				hideLoading();
				boolean requestIsOk = JsonResponseParser.isOk(rawData);
				if (requestIsOk) {
					UserIndexData userIndexData = JsonResponseParser.parse(
							rawData, UserIndexData.class);
					if (userIndexData != null) {
						if (userIndexData.userInfo != null) {
							LogUtils.e("======");
							userIndex = userIndexData.userInfo;
							if (feedOffset == 0) {
								bindUserInfo();
							}
						}
						List<CircleMainEntity> tempList = userIndexData.feedList;

						if (tempList != null && tempList.size() > 0) {
							feedItems.clear();
							feedItems.addAll(userIndexData.feedList);
							feedAdapter.notifyDataSetChanged();
							feedListView.onRefreshComplete();
							if (userIndexData.feedList.size() == 20) {
								feedListView.enablePullUpToLoadMore();
							} else {
								feedListView.disablePullUpToLoadMore();
							}
						} else {
							showNoDataWithListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									reloadCurrentTab();
								}
							});
						}
					}
				} else {
					// When isOk fails with code "7", the body is still parsed for userInfo. If
					// userInfo is present the header is drawn, otherwise the no-data panel shows.
					if (JsonResponseParser.getCode(rawData).equals("7")) {
						UserIndexData userIndexData = JsonResponseParser
								.parse(rawData, UserIndexData.class);
						UserIndex tempUserIndex = userIndexData.userInfo;
						if (tempUserIndex != null) {
							userIndex = tempUserIndex;
							if (feedOffset == 0) {
								bindUserInfo();
							}
						} else {
							showNoDataWithListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									reloadCurrentTab();
								}
							});
						}
					}
				}

				// This check runs after the branches above and does not depend on isOk. A code "4"
				// response shows the no-data panel even if an earlier branch has already handled
				// that response.
				if (JsonResponseParser.getCode(rawData).equals("4")) {
					showNoDataWithListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reloadCurrentTab();
						}
					});
				}
			}

			// A refresh starts from offset 0, so unlike the load methods there is no offset to
			// roll back here.
			@Override
			public void onError(Exception error) {
				if (feedOffset == 0) {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reloadCurrentTab();
						}
					});
				} else {
					ToastUtils.show("获取数据错误");
				}
			}
		});
	}

	/**
	 * Replaces the right-tab list the same way refreshFeedPage does. Here the no-data panel is
	 * tied to a null parse result, and an ok response with an empty list changes nothing. userInfo
	 * from an ok response is stored without redrawing the header.
	 */
	private void refreshRightFeedPage() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.groupMyIndexUrl,
				getUserId2(), "2", circleId, "" + rightFeedOffset, "");
		LogUtils.e("====" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String rawData) {
				hideLoading();
				boolean requestIsOk = JsonResponseParser.isOk(rawData);
				if (requestIsOk) {
					UserIndexData userIndexData = JsonResponseParser.parse(
							rawData, UserIndexData.class);
					if (userIndexData != null) {
						UserIndex tempUserIndex = userIndexData.userInfo;
						if (tempUserIndex != null) {
							userIndex = tempUserIndex;
						}
						List<CircleMainEntity> tempList = userIndexData.feedList;
						if (tempList != null && tempList.size() > 0) {
							rightFeedItems.clear();
							rightFeedItems.addAll(userIndexData.feedList);
							rightFeedAdapter.notifyDataSetChanged();
							rightFeedListView.onRefreshComplete();
							if (userIndexData.feedList.size() == 20) {
								rightFeedListView.enablePullUpToLoadMore();
							} else {
								rightFeedListView.disablePullUpToLoadMore();
							}
						}
					} else {
						showNoDataWithListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reloadCurrentTab();
							}
						});
					}
				} else {
					// The header redraw in this branch is gated on feedOffset, the left tab's
					// offset, not on rightFeedOffset.
					if (JsonResponseParser.getCode(rawData).equals("7")) {
						UserIndexData userIndexData = JsonResponseParser
								.parse(rawData, UserIndexData.class);
						UserIndex tempUserIndex = userIndexData.userInfo;
						if (tempUserIndex != null) {
							userIndex = tempUserIndex;
							if (feedOffset == 0) {
								bindUserInfo();
							}
						} else {
							showNoDataWithListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									reloadCurrentTab();
								}
							});
						}
					}
				}

				if (JsonResponseParser.getCode(rawData).equals("4")) {
					showNoDataWithListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reloadCurrentTab();
						}
					});
				}
			}

			@Override
			public void onError(Exception error) {
				if (rightFeedOffset == 0) {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reloadCurrentTab();
						}
					});
				} else {
					ToastUtils.show("获取数据错误");
				}
			}
		});
	}

	/**
	 * Sends the same request as the left feed at the current feedOffset but uses only userInfo,
	 * redrawing the header whatever the offset is. The feed list in the response is ignored, and
	 * errors are only printed, so a failure leaves the header unchanged.
	 */
	private void refreshUserInfo() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.groupMyIndexUrl,
				getUserId2(), "1", circleId, "" + feedOffset, "");
		LogUtils.e("====" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String rawData) {
				hideLoading();
				boolean requestIsOk = JsonResponseParser.isOk(rawData);
				if (requestIsOk) {
					UserIndexData userIndexData = JsonResponseParser.parse(
							rawData, UserIndexData.class);
					if (userIndexData != null) {
						if (userIndexData.userInfo != null) {
							LogUtils.e("======");
							userIndex = userIndexData.userInfo;
							bindUserInfo();
						}
					}
				}
			}

			@Override
			public void onError(Exception error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * Requires userIndex to be non-null. The avatar is always reloaded, with the loading icon used
	 * for both loading and failure. Each text view is overwritten only when its value is
	 * non-empty, so a blank value keeps the earlier or layout text; for example, an empty intro
	 * leaves the current signature in place.
	 */
	private void bindUserInfo() {
		ImageLoaderUtil.displayImageWithIds(activity, avatarImage,
				userIndex.avatar, R.drawable.icon_userphoto_loading,
				R.drawable.icon_userphoto_loading);
		if (!StringUtils.isEmpty(userIndex.username)) {
			usernameText.setText(userIndex.username);
		}
		if (!StringUtils.isEmpty(userIndex.intro)) {
			signText.setText(userIndex.intro);
		}
		if (!StringUtils.isEmpty(userIndex.groupNum)) {
			groupNumText.setText(userIndex.groupNum);
		}
		if (!StringUtils.isEmpty(userIndex.favoriteNum)) {
			collectNumText.setText(userIndex.favoriteNum);
		}
		if (!StringUtils.isEmpty(userIndex.focusUserNum)) {
			focusNumText.setText(userIndex.focusUserNum);
		}
		if (!StringUtils.isEmpty(userIndex.onFocusUserNum)) {
			fansNumText.setText(userIndex.onFocusUserNum);
		}
	}

	/**
	 * Reloads the list of the currently selected tab from the first page.
	 */
	private void reloadCurrentTab() {
		// Resets the checked tab's offset to 0 and refreshes it. Only the left tab shows the
		// loading overlay, which the success callback hides. If neither radio is checked, nothing
		// is fetched.
		int checkedId = tabGroup.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.rb_left:
			feedOffset = 0;
			showLoading();
			refreshFeedPage();
			break;
		case R.id.rb_right:
			rightFeedOffset = 0;
			refreshRightFeedPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Reveals the shared loading and error panel and turns it into a no-data view by swapping in
	 * the no-data icon and tip text. Each child view is null-checked before use.
	 */
	@Override
	public void showNoDataWithListener(View.OnClickListener listener) {
		View rl_whole_view_loading_and_fail = this
				.findViewById(R.id.pubblico_error_and_loading_layout);
		View llayout_nerwork_error = this
				.findViewById(R.id.pubblico_layout_request_error);
		ImageView img_network_error = (ImageView) this
				.findViewById(R.id.pubblico_img_network_error);
		TextView txt_tip = (TextView) this.findViewById(R.id.pubblico_txt_tip);

		if (rl_whole_view_loading_and_fail != null) {
			rl_whole_view_loading_and_fail.setVisibility(View.VISIBLE);
		}
		if (llayout_nerwork_error != null) {
			llayout_nerwork_error.setVisibility(View.VISIBLE);
		}
		if (img_network_error != null) {
			img_network_error.setImageResource(R.drawable.icon_no_data_gray);
			img_network_error.setVisibility(View.VISIBLE);
		}

		if (txt_tip != null) {
			txt_tip.setText(R.string.pubblico_nodata_exception);
		}

		// The whole panel becomes the tap target, and every caller in this activity passes a
		// listener that runs reloadCurrentTab, so tapping it retries the checked tab from offset
		// 0.
		rl_whole_view_loading_and_fail.setOnClickListener(listener);
	}
}
