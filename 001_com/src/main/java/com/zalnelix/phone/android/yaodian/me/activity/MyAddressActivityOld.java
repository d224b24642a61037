/*
 * Shows the user's saved addresses from the server and lets them add, edit, delete or mark one as
 * default; each change is followed by a fresh loadAddresses. With select=1 the screen works as a
 * picker: tapping a row returns that AddressList to the caller, rows lose their edit area, and an
 * empty list opens the add screen at once. With hideadd=1 the add button text is cleared, the flag
 * is sent with the list request and a long press deletes a row. Add, edit and the forced add use
 * request codes 1114, 1118 and 1119, and each RESULT_OK return reloads the list.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.RequestCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址页面activity
 * 
 */
public class MyAddressActivityOld extends BaseActivity {

	/**
	 * Set to this activity in onCreate; the adapter uses it to inflate rows and to start the edit
	 * screen.
	 */
	Context context;
	private ListView addressListView;
	// 地址列表
	List<AddressList> addressList = new ArrayList<AddressList>();
	// 地址适配器
	AddressAdapter addressAdapter;
	private int selectedPosition = -1;
	String pendingAddressId;
	String pendingAddress;
	String selectedValue;
	// 是否隐藏添加地址功能
	private String hideAddFlag = "";
	// 是否是选择模式
	boolean selectMode = false;

	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		context = this;
		showTitle("收货地址");
		setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightTextButton("新增地址", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, AddAddressActivity.class),
						1114);
			}
		});

		initViews();
		// Read once here; later changes to the intent's select extra do not change selectMode.
		if (getIntent().getStringExtra("select") != null
				&& "1".equals(getIntent().getStringExtra("select"))) {
			selectMode = true;
		}
		// 隐藏添加地址
		if (getIntent().getStringExtra("hideadd") != null
				&& "1".equals(getIntent().getStringExtra("hideadd"))) {
			// Clearing the right text hides the add button, and the flag is sent with every list
			// request.
			showRightText("");
			hideAddFlag = "1";
			// Long press is wired only in this mode; it deletes at once with no confirmation and
			// reloads on success.
			addressListView.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							AddressList ad = (AddressList) parent.getAdapter()
									.getItem(position);
							String aId = ad.addressId;
							deleteAddress(aId);
							return true;
						}
					});
		}
		
		addressListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Outside select mode a tap does nothing; editing and deleting go through the row
				// buttons.
				if (selectMode) {
					AddressList ad = (AddressList) parent.getAdapter()
							.getItem(position);
					Bundle selectData = new Bundle();
					// The whole AddressList is passed back serialized under templist.
					selectData.putSerializable("templist", ad);
					Intent intent = new Intent();
					intent.putExtras(selectData);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		loadAddresses();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always ends with RESULT_OK and no data extras, whether or not anything changed.
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void initViews() {
		addressListView = (ListView) findViewById(R.id.list_my_address);
		addressAdapter = new AddressAdapter(addressList);
		addressListView.setAdapter(addressAdapter);
	}

	// 获取地址列表
	final void loadAddresses() {
		showLoading();
		// hideAddFlag is empty unless hideadd=1 was passed.
		String url = ApiUrls.buildSignedUrl(ApiUrls.addressList,
				userId, hideAddFlag);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url,
				new RequestCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object result) {
						JSONObject json = null;
						try {
							json = (JSONObject) result;
							JSONArray jsonArray = json.getJSONArray("data");
							// Cleared only after the data array is found, so a response without
							// data keeps the old rows and shows the no-network view instead.
							addressList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject temp = jsonArray.getJSONObject(i);
								AddressList item = new AddressList();
								// The server's autoId becomes addressId, which the delete and
								// set-default calls use; default stays a string, and only "1"
								// counts as default.
								item.addressId = temp.optString("autoId");
								item.isDefault = temp.optString("default");
								item.cellPhone = temp.optString("cellPhone");
								item.province = temp.optString("province");
								item.city = temp.optString("city");
								item.area = temp.optString("area");
								item.street = temp.optString("street");
								item.house = temp.optString("house");
								item.userName = temp.optString("userName");
								addressList.add(item);
							}
							hideLoading();
							addressAdapter.notifyDataSetChanged();

							// In select mode an empty list sends the user straight to the add
							// screen with a noback extra; its 1119 result triggers another load.
							if (getIntent().getStringExtra("select") != null
									&& "1".equals(getIntent().getStringExtra("select"))
									&& addressList != null
									&& addressList.size() == 0) {
								Intent intent = new Intent(context,
										AddAddressActivity.class);
								intent.putExtra("noback", "noback");
								startActivityForResult(intent, 1119);
							}
						} catch (JSONException e) {
							showNoNetwork();
						}
					}

					@Override
					public void onFailure(String message) {
						showNoNetwork();
					}
				});

	}

	// 删除地址
	private void deleteAddress(String aID) {
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.deleteAddressUrl, aID);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				// Success is shown only by reloading the whole list; failures are ignored and the
				// list stays as it was.
				loadAddresses();
			}
			@Override
			public void onFailure(String message) {
			}
		});
	}

	// 设置默认地址
	private void setDefaultAddress(final String aId) {
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.addressSetDefault, userId, aId);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						// Writes select=1 into this activity's own intent, so this load and later
						// ones open the add screen when the list is empty; selectMode itself keeps
						// its onCreate value.
						getIntent().putExtra("select", "1");
						loadAddresses();
					}

					@Override
					public void onFailure(String message) {
					}
				});
	}

	/**
	 * 地址adapter
	 */
	class AddressAdapter extends BaseAdapter {
		/**
		 * Holds the activity's addressList object itself, so clearing and refilling that list plus
		 * notifyDataSetChanged updates the rows.
		 */
		List<AddressList> addresses;

		public AddressAdapter(List<AddressList> addresses) {
			this.addresses = addresses;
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
			// Every row reports id 0; items are looked up by position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AddressViewHolder holder;
			// Row views are recycled, and the holder kept in the tag saves repeated findViewById
			// calls.
			if (convertView == null) {
				holder = new AddressViewHolder();
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.list_my_address_item, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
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
				holder.parentLayout = convertView
						.findViewById(R.id.address_parent);
				holder.operationArea = convertView
						.findViewById(R.id.operation_area);
				convertView.setTag(holder);
			} else {
				holder = (AddressViewHolder) convertView.getTag();
			}
			if (addresses == null || addresses.size() <= 0) {
				return convertView;
			} else {
				String address;
				// Only the string "1" checks the box; any other value, including empty, unchecks
				// it, and setting both states keeps recycled rows from showing a stale tick.
				if ("1".equals(addresses.get(position).isDefault)) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
				// Parts are joined with no separator; for example province A, city B, area C,
				// street D and house 12 give "ABCD12".
				address = addresses.get(position).province
						+ addresses.get(position).city
						+ addresses.get(position).area
						+ addresses.get(position).street
						+ addresses.get(position).house;
				holder.nameView.setText(addresses.get(position).userName);
				holder.phoneView.setText(addresses.get(position).cellPhone);
				holder.addressView.setText(address);

				// Listeners are reset on every bind and capture this row's position, so a recycled
				// view acts on the address it now shows.
				holder.editButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final AddressList addressList = (AddressList) getItem(position);
						Intent intent = new Intent(context,
								AddAddressActivity.class);
						intent.putExtra("address", addressList);
						startActivityForResult(intent, 1118);
					}
				});
				holder.deleteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final AddressList addressList = (AddressList) getItem(position);
						final String addressId = addressList.addressId;
						deleteAddress(addressId);
					}
				});
				// 选中设为默认地址
				holder.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final AddressList addressList = (AddressList) getItem(position);
						final String addressId = addressList.addressId;
						// Tapping the box only sends the set-default request; the checked state
						// that stays is the one in the reloaded list.
						setDefaultAddress(addressId);
					}
				});
				// No else branch resets this styling; selectMode does not change after onCreate,
				// so every row gets the same treatment.
				if (MyAddressActivityOld.this.selectMode) {
					holder.parentLayout.setBackgroundResource(R.drawable.listview_selector);
					holder.operationArea.setVisibility(View.GONE);
				}
				return convertView;
			}
		}

		class AddressViewHolder {
			ImageView deleteButton;
			ImageView editButton;
			CheckBox checkBox;
			TextView nameView;
			TextView phoneView;
			TextView addressView;
			View parentLayout;
			View operationArea;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three request codes just reload; a cancelled add or edit leaves the list as it is.
		if (resultCode == RESULT_OK && requestCode == 1114) {
			loadAddresses();
		}

		if (resultCode == RESULT_OK && requestCode == 1119) {
			loadAddresses();
		}
		if (resultCode == RESULT_OK && requestCode == 1118) {
			loadAddresses();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(context);// 页面统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(context);// 页面统计
	}
}
