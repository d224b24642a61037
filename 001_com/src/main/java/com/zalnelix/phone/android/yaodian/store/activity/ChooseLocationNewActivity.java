/*
 * Lets the user switch addresses. It offers a search entry, a current-location entry and a list of
 * the user's saved addresses fetched from the server. Every path opens a child activity with
 * request code 23322, and when any of them returns RESULT_OK this screen passes RESULT_OK back and
 * closes. The address list is loaded once, in onCreate. The activity and its adapter share one
 * list object, so refilling that list in place and notifying the adapter refreshes the rows.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.AddAddressActivity;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.me.entity.AddressListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.ChooseLocationActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationNewActivity extends BaseActivity {
	AddressAdapter adapter;
	LocationHelper settingsHelper = LocationHelper.getInstance(this);
	private View searchView, locationView;
	private ListView listView;
	ProgressBar progressBar;
	View titleView;
	ImageView locationIcon;
	TextView locationText;

	private long minClickInterval = 500;// 快速点击事件间隔至少500ms
	/**
	 * Starts at zero, so the first tap always passes allowRequest, because the current time is far
	 * more than 500 ms past zero.
	 */
	private long lastClickTime = 0;

	/**
	 * The adapter holds this same list object. Change it in place with clear and addAll rather
	 * than assigning a new list, or the adapter keeps showing the old one.
	 */
	List<AddressList> addresses = new ArrayList<AddressList>();
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_location);
		this.context = this;
		// initViews must run first, because loadAddresses uses listView, which is only looked up
		// there.
		initViews();
		loadAddresses();
	}

	private void initViews() {
		showBackButton();
		showTitle("切换地址");
		searchView = findViewById(R.id.view_search_location);
		searchView.setOnClickListener(new OnClickListener() {// 跳到搜索页面
					@Override
					public void onClick(View v) {
						// Unlike the location entry, this entry is not throttled by allowRequest.
						startActivityForResult(new Intent(context,
								SearchLocationActivity.class), 23322);
					}
				});
		listView = (ListView) findViewById(R.id.lv_userAddress);
		titleView = this.findViewById(R.id.view_userLocation_title);
		locationView = findViewById(R.id.view_location);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		locationIcon = (ImageView) findViewById(R.id.img_locaion);
		locationText = (TextView) findViewById(R.id.tv_location);
		locationView.setOnClickListener(new OnClickListener() {//跳到当前地址选择页面
					@Override
					public void onClick(View v) {

						// Drops repeated taps. For example, a second tap 300 ms after an accepted
						// one returns false, so no second picker opens.
						if (allowRequest()) {
							startActivityForResult(new Intent(context,
									ChooseLocationActivity.class), 23322);
						}

					}
				});

	}

	final void loadAddresses() {
		adapter = new AddressAdapter(addresses);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {// 跳到地址编辑页面
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// With an empty list, the add screen opens with no extras. Otherwise the
						// tapped position indexes the shared list directly, since the adapter
						// shows the rows in that same order.
						if (addresses.size() == 0) {
							startActivityForResult(new Intent(context,
									AddAddressActivity.class), 23322);// 编辑地址点添加地址
						} else {
							Intent intent = new Intent(context,
									AddAddressActivity.class);
							intent.putExtra("addressId",
									addresses.get(position).addressId);
							intent.putExtra("receiver", true);
							intent.putExtra("isDefault", false);
							intent.putExtra("floating", true);
							startActivityForResult(intent, 23322);// 编辑地址点列表具体地址

						}

					}
				});
		showLoading();
		// The URL is built from the user id and an empty extra argument.
		String addressUrl = ApiUrls.buildSignedUrl(ApiUrls.newUserAddressUrl, getUserId2(), "");
		LogUtils.e("=========" + addressUrl);
		sendRequest(addressUrl,
				new RequestCallBack<String>() {// Get请求获取地址
					@Override
					public void onFailure(HttpException error, String msg) {
						hideLoading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is parsed only if the parser reports success. Otherwise data
						// stays null, the list is left as it was, and only the loading indicator
						// is hidden.
						AddressListData data = JsonResponseParser.isSuccess(responseInfo.result)
								? JsonResponseParser.parse(responseInfo.result, AddressListData.class) : null;
						List<AddressList> addressesTemp = data == null ? null : data.addressList;
						// An empty or missing list also skips the refresh, so earlier rows stay on
						// screen.
						if (null != addressesTemp && !addressesTemp.isEmpty()) {
							AddressList address0 = addressesTemp.get(0);
							StringBuilder currentAddress = new StringBuilder();
							currentAddress
									.append(address0.province)
									.append("-")
									.append(address0.city)
									.append("-")
									.append(address0.area
											+ address0.street
											+ address0.house);
							// Keeps the first address at the top, then adds every later address
							// whose province-city-area-street-house text differs from it. The loop
							// also visits the first entry, which matches itself and is skipped.
							// For example, [A, B, A2], where A2 formats the same as A, becomes [A,
							// B]. Duplicates among the other entries are kept.
							if (addressesTemp.size() > 1) {
								ArrayList<AddressList> addressesSort = new ArrayList<AddressList>();
								addressesSort.add(address0);
								for (AddressList address : addressesTemp) {
									AddressList address1 = address;
									StringBuilder addressTemp = new StringBuilder();
									addressTemp.append(address1.province)
											.append("-")
											.append(address1.city)
											.append("-")
											.append(address1.area
													+ address1.street
													+ address1.house);
									if (!addressTemp
											.toString()
											.equals(currentAddress.toString())) {
										addressesSort.add(address1);
									}
								}
								addresses.clear();
								addresses.addAll(addressesSort);
							} else {
								addresses.clear();
								addresses.addAll(addressesTemp);
							}
							adapter.notifyDataSetChanged();
						}
						hideLoading();
					}
				});
	}

	/**
	 * Returns true and records the time only when more than minClickInterval has passed since the
	 * last accepted tap; rejected taps do not move lastClickTime. For example, with an accepted
	 * tap at 1000, a tap at 1400 is rejected and one at 1600 is accepted, since 600 > 500.
	 */
	public boolean allowRequest() {
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastClickTime > minClickInterval)) {
			lastClickTime = currentTime;
			return true;
		}
		return false;
	}

	/**
	 * Reads straight from the list it is given, so it reflects whatever the activity puts into the
	 * shared list.
	 */
	class AddressAdapter extends BaseAdapter {
		private List<AddressList> addresses;

		public AddressAdapter(List<AddressList> adresses) {
			this.addresses = adresses;
		}

		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Always 0; the item click handler works from position, not id.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			AddressViewHolder holder;
			// A new row is inflated and its child views cached in a holder only when there is no
			// recycled view; recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new AddressViewHolder();
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = layoutInflater.inflate(
						R.layout.list_address_choose_location_item, null);
				holder.deleteButton = (ImageView) convertView
						.findViewById(R.id.img_delete);
				holder.editButton = (ImageView) convertView
						.findViewById(R.id.img_edit);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.phoneView = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.divider = convertView.findViewById(R.id.view_divider);
				convertView.setTag(holder);
			} else {
				holder = (AddressViewHolder) convertView.getTag();
			}
			if (null != addresses && !addresses.isEmpty()
					&& addresses.size() > 0) {
				// Each row shows only street and house. Province, city and area are used only for
				// the duplicate check.
				String addressTemp = addresses.get(position).street
						+ addresses.get(position).house;
				holder.nameView.setText(addresses.get(position).userName);
				holder.phoneView.setText(addresses.get(position).cellPhone);
				holder.addressView.setText(addressTemp);
				// Hides the divider under the last row; for example, with 3 rows only position 2
				// hides it. Both branches are needed because a recycled view keeps its previous
				// visibility.
				if (position + 1 == addresses.size()) {
					holder.divider.setVisibility(View.GONE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

		class AddressViewHolder {
			ImageView deleteButton;
			ImageView editButton;
			TextView nameView;
			TextView phoneView;
			TextView addressView;
			View divider;
		}
	}

	protected void onActivityResult(int carryLocationEffect, int resultCode,
			Intent carryLocation) {
		super.onActivityResult(carryLocationEffect, resultCode, carryLocation);
		// Any child started here with code 23322 that returns RESULT_OK closes this screen with
		// RESULT_OK; other result codes leave it open.
		if (23322 == carryLocationEffect && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	protected void onPause() {
		super.onPause();
		// Uses the same page name as onResume, so the analytics page start and end events pair up.
		MobclickAgent.onPageEnd("切换地址");
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("切换地址");
	}
}
