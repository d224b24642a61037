/*
 * Shows a two-pane coupon browser, with a list of coupon classes on the left and a grid of the
 * selected class's coupons on the right. onCreate binds the views and then fetches the classes
 * over HTTP. On success the first class is marked selected and both adapters are built over the
 * activity's shared classList and couponList. Tapping a class row rewrites every class's selected
 * flag and refills couponList in place, so the grid adapter, which holds that same list, only
 * needs notifyDataSetChanged. Tapping a grid cell opens that coupon's detail, and a network error
 * shows a view whose retry reloads everything.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.CouponClassList;
import com.zalnelix.phone.android.yaodian.store.entity.CouponClassListData;

import java.util.ArrayList;
import java.util.List;

public class CouponClassListActivity extends BaseActivity {
	private ListView leftListView;
	private GridView rightGridView;
	private ClassAdapter classAdapter;
	private CouponClassListActivity.CouponAdapter couponAdapter;
	private Context context;
	/**
	 * Both lists are passed to the adapters by reference, so they are cleared and refilled rather
	 * than reassigned; a new list object would not be seen by an existing adapter.
	 */
	public List<CouponClassList> classList = new ArrayList<>();
	public List<CouponList> couponList = new ArrayList<>();
	
	private void initView() {
		showBackButton();
		showTitle("优惠列表");
		
		leftListView = (ListView) findViewById(R.id.classifyItem1);
		rightGridView = (GridView) findViewById(R.id.classifyItem2);
		rightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes couponList, which is the grid adapter's own backing list,
				// so it matches the tapped cell.
				ActivityLauncher.openCouponDetail(context, couponList.get(position).couponId, couponList.get(position).couponName);
			}
		});
	}
	
	private void loadCouponClasses() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.couponClassListUrl);
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				hideLoading();
				// A non-OK response or an empty class list leaves the screen unchanged, and no
				// adapter is set.
				if (JsonResponseParser.isOk(result)) {
					CouponClassListData classListData = JsonResponseParser.parse(result, CouponClassListData.class);
					List<CouponClassList> couponClassList = classListData.couponClassList;
					if (couponClassList != null && couponClassList.size() > 0) {
						classList.clear();
						classList.addAll(classListData.couponClassList);
						// Marking index 0 selected makes the left list highlight the same class
						// whose coupons fill the grid just below.
						classList.get(0).setSelected(true);
						classAdapter = new ClassAdapter(classList);
						leftListView.setAdapter(classAdapter);
						
						couponList.clear();
						couponList.addAll(classListData.couponClassList.get(0).couponList);
						// couponAdapter is created only here, together with classAdapter, so any
						// class-row click handler runs after it exists.
						couponAdapter = new CouponAdapter(couponList);
						rightGridView.setAdapter(couponAdapter);
						
					}
				}
			}
			
			@Override
			public void onError(Exception error) {
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The retry repeats the whole request, and a successful response rebuilds
						// both adapters from scratch.
						loadCouponClasses();
					}
				});
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_classify);
		
		// The grid click listener is an anonymous class, so it reaches the activity through this
		// stored reference.
		context = this;
		initView();
		loadCouponClasses();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
	
	/**
	 * The selection state lives on the CouponClassList items rather than in the adapter, so
	 * recycled rows pick up the current state on every bind.
	 */
	private class ClassAdapter extends BaseAdapter {
		List<CouponClassList> classes;
		public ClassAdapter(List<CouponClassList> classList) {
			classes = classList;
		}

		@Override
		public int getCount() {
			return classes.size();
		}

		@Override
		public Object getItem(int position) {
			return classes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LogUtils.d(position + "---num");
			ClassViewHolder holder;
			View view;
			// A row is inflated only when no recycled view is offered; its child views are cached
			// in a holder kept in the view's tag.
			if (convertView == null) {
				holder = new ClassViewHolder();
				view = activity.getLayoutInflater().inflate(R.layout.item_search_drug_left_classify, null);
				holder.nameView = (TextView) view.findViewById(R.id.name);
				holder.layoutView = view.findViewById(R.id.kemu_layout);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ClassViewHolder) view.getTag();
			}
			holder.nameView.setText(classes.get(position).className);
			
			Boolean isSelected = classes.get(position).isSelected;
			
			// The listener is reattached on every bind because it captures this call's position; a
			// recycled row would otherwise act for the item it showed before.
			holder.layoutView.setOnClickListener(new View.OnClickListener() {
				
				// Select the tapped class and show its coupons on the right
				@Override
				public void onClick(View v) {
					// The tapped row turns white at once, and notifyDataSetChanged then repaints
					// every row from its flag.
					v.setBackgroundColor(Color.WHITE);
					
					// Exactly one class ends up selected; tapping row 2 of 4, for example, leaves
					// the flags false, false, true, false.
					for (int i = 0; i < classes.size(); i++) {
						if (position == i) {
							classes.get(i).setSelected(true);
						} else {
							classes.get(i).setSelected(false);
						}
					}

					ClassAdapter.this.notifyDataSetChanged();
					
					// The shared list is refilled in place, so the grid adapter shows the tapped
					// class's coupons after its refresh.
					couponList.clear();
					couponList.addAll(classes.get(position).couponList);
					couponAdapter.notifyDataSetChanged();
				}
			});
			
			// The colours come from the flag read at bind time, giving the selected row white with
			// a blue label and the others grey with a dark label.
			if (isSelected) {
				holder.layoutView.setBackgroundColor(Color.WHITE);
				holder.nameView.setTextColor(Color.parseColor("#2cadf0"));
			} else {
				holder.layoutView.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.nameView.setTextColor(Color.parseColor("#333333"));
			}
			return view;
		}
		
		class ClassViewHolder {
			TextView nameView;
			private View layoutView;
		}
		
	}
	
	/**
	 * Backs the right grid from the activity's couponList. Each cell shows a coupon's name,
	 * picture, price and sold count.
	 */
	private class CouponAdapter extends BaseAdapter {
		List<CouponList> coupons;
		
		public CouponAdapter(List<CouponList> couponList) {
			coupons = couponList;
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtils.d(position + "---num");
			CouponViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new CouponViewHolder();
				view = activity.getLayoutInflater().inflate(R.layout.item_coupon_classify_right, null);
				holder.nameView = (TextView) view.findViewById(R.id.name);
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.priceView = (TextView) view.findViewById(R.id.price);
				holder.soldNumView = (TextView) view.findViewById(R.id.soldNum);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CouponViewHolder) view.getTag();
			}
			holder.nameView.setText(coupons.get(position).couponName);
			ImageLoaderUtil.displayImageNoScale((Context) activity, (View) holder.imageView, coupons.get(position).couponPic);
			// The price is prefixed with a yuan sign, and the sold count follows a "已售" label.
			holder.priceView.setText("¥" + coupons.get(position).discountPrice);
			holder.soldNumView.setText("已售" + coupons.get(position).soldNum);
			return view;
		}
		

		class CouponViewHolder {
			TextView nameView;
			ImageView imageView;
			TextView priceView;
			TextView soldNumView;
		}
		
	}
	
}
