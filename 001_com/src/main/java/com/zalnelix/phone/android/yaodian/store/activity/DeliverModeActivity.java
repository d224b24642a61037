/*
 * Shows a server-supplied list of stores, each with drug thumbnails and up to three delivery
 * modes. The user picks one mode per store, and the confirm button returns those picks to the
 * caller. loadDeliverData fills storeList, which the adapter holds by reference, and builds one
 * DeliverType in deliverTypes for each store that has modes. The adapter's click handlers then
 * replace a store's entry in deliverTypes and rewrite its isDefaulted flags through markPicked, so
 * a rebound row shows the user's choice rather than the server default.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverData;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverStoreList;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverType;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliverModeActivity extends BaseActivity {
	
	private DeliverAdapter adapter;
	private ListView listView;
	/**
	 * The adapter is given this same list object in initView, so loadDeliverData refills it in
	 * place and notifyDataSetChanged is enough; assigning a new list here would leave the adapter
	 * showing the old one.
	 */
	private List<DeliverStoreList> storeList = new ArrayList<DeliverStoreList>();
	/**
	 * Click handlers replace entries by pickIndex(position), so entry i belongs to the i-th store
	 * that has delivery modes.
	 */
	private List<DeliverType> deliverTypes = new ArrayList<DeliverType>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_mode);
		showTitle("配送方式");
		showBackButton();
		// Returns the whole deliverTypes list as the activity result under the key "deliverType"
		// with RESULT_OK. An ArrayList is Serializable, so the cast holds.
		showRightTextButton("确定", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("deliverType", (Serializable)deliverTypes);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		// initView must run before loadDeliverData because the success callback calls
		// adapter.notifyDataSetChanged, and the adapter is only created in initView.
		initView();
		loadDeliverData();
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}



	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		adapter = new DeliverAdapter(storeList);
		listView.setAdapter(adapter);
		
		
	}



	/**
	 * Binds one row per store. The three checkboxes act as a single choice: each click handler
	 * unchecks the other two and updates the price and description lines to the picked mode.
	 */
	private class DeliverAdapter extends BaseAdapter {
		private List<DeliverStoreList> stores;
		
		
		public DeliverAdapter(List<DeliverStoreList> stores) {
			super();
			this.stores = stores;
		}


		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			return stores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder caches the view lookups, so findViewById runs only once for each inflated
			// row and recycled rows reuse them.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.deliver_list_item, null);
				holder.storeNameText = (TextView) convertView
						.findViewById(R.id.tv_store_name);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.tv_deliver_price);
				holder.drugNumText = (TextView) convertView.findViewById(R.id.tv_drug_num);
				holder.describeText = (TextView) convertView
						.findViewById(R.id.tv_deliver_describe);
				holder.checkBox0 = (CheckBox) convertView
						.findViewById(R.id.cb0);
				holder.checkBox1 = (CheckBox) convertView
						.findViewById(R.id.cb1);
				holder.checkBox2 = (CheckBox) convertView
						.findViewById(R.id.cb2);
				holder.mode0Text = (TextView) convertView
						.findViewById(R.id.tv_mode0);
				holder.mode1Text = (TextView) convertView
						.findViewById(R.id.tv_mode1);
				holder.mode2Text = (TextView) convertView
						.findViewById(R.id.tv_mode2);
				holder.mode0Layout = (LinearLayout) convertView
						.findViewById(R.id.mode0);
				holder.mode1Layout = (LinearLayout) convertView
						.findViewById(R.id.mode1);
				holder.mode2Layout = (LinearLayout) convertView
						.findViewById(R.id.mode2);
				holder.headScrollView = (HorizontalScrollView) convertView.findViewById(R.id.head_list_scrollview);
				holder.headList = (LinearLayout) convertView.findViewById(R.id.head_list);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.storeNameText.setText(stores.get(position).storeName);
			// A recycled row still holds the thumbnails of the store it showed before; clearing
			// first stops images from piling up across stores.
			holder.headList.removeAllViews();
			if(stores.get(position).drugPicList!=null&&stores.get(position).drugPicList.size()>0){
				for(DrugPicList data:stores.get(position).drugPicList){
					ImageView headIcon = new ImageView(activity);
					headIcon.setBackgroundResource(R.drawable.sharp_imageframe);
					// Each thumbnail is 70dp square with a 10dp right gap, converted to pixels.
					// The 0.5dp padding lets the frame background show around the image.
					int padding=DensityUtil.dpToPx(activity, 0.5f);
					headIcon.setPadding(padding, padding, padding, padding);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 70), DensityUtil.dpToPx(activity, 70));
					layoutParams.setMargins(0, 0, DensityUtil.dpToPx(activity, 10), 0);
					layoutParams.gravity = Gravity.CENTER_VERTICAL;
					headIcon.setLayoutParams(layoutParams);
					ImageLoaderUtil.displayImageNoScale(activity, headIcon, data.pic);
					holder.headList.addView(headIcon);
				}
				// For example, goodsNum 3 gives "共3件". The count is only written when the store
				// has pictures.
				holder.drugNumText.setText("共"+stores.get(position).goodsNum+"件");
			}
			
			
			if(stores.get(position).deliverList!=null&&stores.get(position).deliverList.size()>0){
				
				LogUtils.e("====1111size"+stores.get(position).deliverList.size());
				
				// The number of modes chooses the layout, and the checked mode follows the
				// isDefaulted flags. With two modes, mode 0 is checked if its flag is "1";
				// otherwise mode 1 is checked whatever its own flag says. With three modes, the
				// first of modes 0 and 1 flagged "1" is checked; otherwise mode 2 is. Prices get a
				// "¥" prefix, so deliverPrice 5 shows as "¥5".
				switch (stores.get(position).deliverList.size()) {
				// A single mode is checked without reading its flag; the other two mode rows are
				// hidden below.
				case 1:
					holder.mode0Layout.setVisibility(View.VISIBLE);
					holder.mode0Text.setText(stores.get(position).deliverList.get(0).deliverName);
					holder.checkBox0.setChecked(true);
					holder.priceText.setText("¥"+stores.get(position).deliverList.get(0).deliverPrice);
					holder.describeText.setText(stores.get(position).deliverList.get(0).deliverInfo);
					// INVISIBLE rather than GONE, so the hidden mode rows still take up their
					// space in the layout.
					holder.mode1Layout.setVisibility(View.INVISIBLE);
					holder.mode2Layout.setVisibility(View.INVISIBLE);
					break;
				case 2:
					holder.mode0Layout.setVisibility(View.VISIBLE);
					holder.mode1Layout.setVisibility(View.VISIBLE);
					holder.mode2Layout.setVisibility(View.INVISIBLE);
					holder.mode0Text.setText(stores.get(position).deliverList.get(0).deliverName);
					holder.mode1Text.setText(stores.get(position).deliverList.get(1).deliverName);
					if (stores.get(position).deliverList.get(0).isDefaulted.equals("1")) {
						holder.checkBox0.setChecked(true);
						holder.checkBox1.setChecked(false);
						holder.priceText.setText("¥"+stores.get(position).deliverList.get(0).deliverPrice);
						holder.describeText.setText(stores.get(position).deliverList.get(0).deliverInfo);
					} else {
						holder.checkBox0.setChecked(false);
						holder.checkBox1.setChecked(true);
						holder.priceText.setText("¥"+stores.get(position).deliverList.get(1).deliverPrice);
						holder.describeText.setText(stores.get(position).deliverList.get(1).deliverInfo);
					}
					break;
				case 3:
					holder.mode0Layout.setVisibility(View.VISIBLE);
					holder.mode1Layout.setVisibility(View.VISIBLE);
					holder.mode2Layout.setVisibility(View.VISIBLE);
					holder.mode0Text.setText(stores.get(position).deliverList.get(0).deliverName);
					holder.mode1Text.setText(stores.get(position).deliverList.get(1).deliverName);
					holder.mode2Text.setText(stores.get(position).deliverList.get(2).deliverName);
					if (stores.get(position).deliverList.get(0).isDefaulted.equals("1")) {
						holder.checkBox0.setChecked(true);
						holder.checkBox1.setChecked(false);
						holder.checkBox2.setChecked(false);
						holder.priceText.setText("¥"+stores.get(position).deliverList.get(0).deliverPrice);
						holder.describeText.setText(stores.get(position).deliverList.get(0).deliverInfo);
					} else if(stores.get(position).deliverList.get(1).isDefaulted.equals("1")){
						holder.checkBox1.setChecked(true);
						holder.checkBox0.setChecked(false);
						holder.checkBox2.setChecked(false);
						holder.priceText.setText("¥"+stores.get(position).deliverList.get(1).deliverPrice);
						holder.describeText.setText(stores.get(position).deliverList.get(1).deliverInfo);
					}else{
						holder.checkBox2.setChecked(true);
						holder.checkBox1.setChecked(false);
						holder.checkBox0.setChecked(false);
						holder.priceText.setText("¥"+stores.get(position).deliverList.get(2).deliverPrice);
						holder.describeText.setText(stores.get(position).deliverList.get(2).deliverInfo);
					}
					break;
				// Counts above three change nothing here, so the row keeps whatever mode
				// visibility it last had.
				default:
					break;
				}

			} else {
				// A store without modes hides all three mode rows; the price and description text
				// are not touched.
				holder.mode0Layout.setVisibility(View.INVISIBLE);
				holder.mode1Layout.setVisibility(View.INVISIBLE);
				holder.mode2Layout.setVisibility(View.INVISIBLE);
			}
			
			// A final copy is needed so the anonymous listeners can capture the holder, just as
			// position is final. The listeners are set again on every bind, so a recycled row's
			// handlers always refer to its current position.
			final ViewHolder holder2 = holder;
			
			holder.mode0Layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking the mode that is already checked does nothing. Otherwise this
					// handler updates the row, builds a DeliverType from mode 0 and stores it as
					// this store's pick.
					if (!holder2.checkBox0.isChecked()) {
						holder2.checkBox0.setChecked(true);
						holder2.checkBox1.setChecked(false);
						holder2.checkBox2.setChecked(false);
						holder2.priceText.setText("¥"+stores.get(position).deliverList.get(0).deliverPrice);
						holder2.describeText.setText(stores.get(position).deliverList.get(0).deliverInfo);
						DeliverType deliverType = new DeliverType();
						deliverType.setDeliverId(stores.get(position).deliverList.get(0).deliverId);
						deliverType.setDeliverPrice(stores.get(position).deliverList.get(0).deliverPrice);
						deliverType.setDeliverName(stores.get(position).deliverList.get(0).deliverName);
						deliverType.setStoreType(stores.get(position).storeType);
						deliverType.setStoreId(stores.get(position).storeId);
						// Writes the choice into the data so that getView checks the same mode
						// when this row is rebound after scrolling; without it the row would fall
						// back to the server default.
						markPicked(stores.get(position), 0);
						// pickIndex maps the list position to this store's slot in deliverTypes.
						// For example, with stores [A with modes, B without, C with], C at
						// position 2 writes slot 1.
						deliverTypes.set(pickIndex(position), deliverType);
					}
				}
			});
			
			// Same steps as the mode 0 handler, using mode 1.
			holder.mode1Layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!holder2.checkBox1.isChecked()) {
						holder2.checkBox0.setChecked(false);
						holder2.checkBox1.setChecked(true);
						holder2.checkBox2.setChecked(false);
						holder2.priceText.setText("¥"+stores.get(position).deliverList.get(1).deliverPrice);
						holder2.describeText.setText(stores.get(position).deliverList.get(1).deliverInfo);
						DeliverType deliverType = new DeliverType();
						deliverType.setDeliverId(stores.get(position).deliverList.get(1).deliverId);
						deliverType.setDeliverPrice(stores.get(position).deliverList.get(1).deliverPrice);
						deliverType.setDeliverName(stores.get(position).deliverList.get(1).deliverName);
						deliverType.setStoreType(stores.get(position).storeType);
						deliverType.setStoreId(stores.get(position).storeId);
						markPicked(stores.get(position), 1);
						deliverTypes.set(pickIndex(position), deliverType);
					}
				}
			});
			// Same steps as the mode 0 handler, using mode 2.
			holder.mode2Layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!holder2.checkBox2.isChecked()) {
						holder2.checkBox0.setChecked(false);
						holder2.checkBox1.setChecked(false);
						holder2.checkBox2.setChecked(true);
						holder2.priceText.setText("¥"+stores.get(position).deliverList.get(2).deliverPrice);
						holder2.describeText.setText(stores.get(position).deliverList.get(2).deliverInfo);
						DeliverType deliverType = new DeliverType();
						deliverType.setDeliverId(stores.get(position).deliverList.get(2).deliverId);
						deliverType.setDeliverPrice(stores.get(position).deliverList.get(2).deliverPrice);
						deliverType.setDeliverName(stores.get(position).deliverList.get(2).deliverName);
						deliverType.setStoreType(stores.get(position).storeType);
						deliverType.setStoreId(stores.get(position).storeId);
						markPicked(stores.get(position), 2);
						deliverTypes.set(pickIndex(position), deliverType);
					}
					
				}
			});
			
			return convertView;
		}

		/**
		 * Holds the views of one inflated row; it is stored as the row's tag.
		 */
		class ViewHolder {
			TextView storeNameText;
			TextView priceText;
			TextView drugNumText;
			TextView describeText;
			TextView mode0Text;
			TextView mode1Text;
			TextView mode2Text;
			HorizontalScrollView headScrollView;
			LinearLayout headList;
			CheckBox checkBox0;
			CheckBox checkBox1;
			CheckBox checkBox2;
			LinearLayout mode0Layout;
			LinearLayout mode1Layout;
			LinearLayout mode2Layout;
		}

	}
	
	
	/**
	 * Requests the delivery data from a URL signed with userId and shows a loading indicator
	 * meanwhile. The indicator is hidden as soon as any reply arrives, before the reply is
	 * checked.
	 */
	private void loadDeliverData() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.getDeliverUrl, userId);
		LogUtils.e("========="+url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				hideLoading();
				if (JsonResponseParser.isOk(result)) {
					DeliverData info = JsonResponseParser.parse(result, DeliverData.class);
					// A missing or empty store list leaves both storeList and deliverTypes as they
					// were.
					List<DeliverStoreList> storeList2 = info.storeList;
					if (storeList2 != null && storeList2.size() > 0) {
						storeList.clear();
						storeList.addAll(info.storeList);
						adapter.notifyDataSetChanged();
						
						// Builds the initial picks in store order. Stores with no modes add
						// nothing, and only the first mode flagged "1" adds an entry.
						for (int i=0;i<storeList.size();i++) {
							if ((storeList.get(i).deliverList!=null)&&storeList.get(i).deliverList.size()>0) {
								for(int j=0;j<storeList.get(i).deliverList.size();j++){
									// Only the first mode flagged "1" is used; the break stops a
									// later flagged mode from adding a second entry for the same
									// store.
									if (storeList.get(i).deliverList.get(j).isDefaulted.equals("1")) {
								DeliverType deliverType = new DeliverType();
								deliverType.setDeliverId(storeList.get(i).deliverList.get(j).deliverId);
								deliverType.setStoreType(storeList.get(i).storeType);
								deliverType.setStoreId(storeList.get(i).storeId);
								deliverType.setDeliverPrice(storeList.get(i).deliverList.get(j).deliverPrice);
								deliverType.setDeliverName(storeList.get(i).deliverList.get(j).deliverName);
								deliverTypes.add(deliverType);
								break;
									}
								}
								// 无默认配送方式时取第一个
								if (hasNoDefaultDeliver(i)) {
									// No mode is flagged, so mode 0 becomes the pick.
									DeliverType deliverType = new DeliverType();
									deliverType.setDeliverId(storeList.get(i).deliverList.get(0).deliverId);
									deliverType.setStoreType(storeList.get(i).storeType);
									deliverType.setStoreId(storeList.get(i).storeId);
									deliverType.setDeliverPrice(storeList.get(i).deliverList.get(0).deliverPrice);
									deliverType.setDeliverName(storeList.get(i).deliverList.get(0).deliverName);
									deliverTypes.add(deliverType);
									// Flagging mode 0 keeps the row in step with deliverTypes.
									// With three modes all flagged "0", getView would otherwise
									// check mode 2 while the stored pick is mode 0.
									storeList.get(i).deliverList.get(0).isDefaulted = "1";
								}
							}
						}
					}

				}
			}
			
			@Override
			public void onError(Exception e) {
				// The retry handler runs the whole load again.
				showNetworkError(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadDeliverData();
					}
				});
			}
		});
	}
	
	/**
	 * 判断该药店是否没有默认配送方式
	 * @param i 药店在列表中的位置
	 * @return true为无默认，false为有默认
	 */
	private boolean hasNoDefaultDeliver(int i) {
		// The caller has already checked that deliverList is non-null and non-empty; a null list
		// would throw here.
		for (int j = 0; j < storeList.get(i).deliverList.size(); j++) {
			if (storeList.get(i).deliverList.get(j).isDefaulted.equals("1")) {
				return false;
			}
		}
		return true;

	}

	private void markPicked(DeliverStoreList store, int picked) {
		// Afterwards exactly one mode is flagged. For example, picking 1 of three modes leaves the
		// flags "0", "1", "0".
		for (int j = 0; j < store.deliverList.size(); j++) {
			store.deliverList.get(j).isDefaulted = j == picked ? "1" : "0";
		}
	}

	private int pickIndex(int position) {
		// Counts the stores before position that have modes. It uses the same test as the load
		// loop that fills deliverTypes, so the slots line up; if the two tests differed, a click
		// would overwrite another store's pick.
		int index = 0;
		for (int i = 0; i < position; i++) {
			if (storeList.get(i).deliverList != null && storeList.get(i).deliverList.size() > 0) {
				index++;
			}
		}
		return index;
	}
	
	
	
	
}
