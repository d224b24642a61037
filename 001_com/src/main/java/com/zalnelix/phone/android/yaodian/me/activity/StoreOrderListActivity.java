/*
 * Shows a store's orders in two tabs, by time and by clerk, each a fragment in fl_content. Each
 * fragment receives the store id, type and name from the launching intent as its arguments.
 * onCreate runs initView before setupFragments, so buildStoreArgs is only reached after those
 * fields are set. The time fragment is added first, and the radio group listener then creates,
 * adds or toggles fragments for each tab. currentFragment tracks the tab last made visible for the
 * analytics calls.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.fragment.SalesEmployeeFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderTabFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 * 药店订单列表
 */
public class StoreOrderListActivity extends BaseActivity {
	/**
	 * Held in a field so that tab switches reuse this instance and its state rather than
	 * recreating it.
	 */
	private StoreOrderTabFragment orderByTimeFragment;// 按时间
	/**
	 * Null until the clerk tab is first chosen; it is then created with the same store arguments
	 * and reused on later switches.
	 */
	private SalesEmployeeFragment orderByClerkFragment;// 按店员

	private RadioGroup radioGroup;

	private String storeId;
	private String storeName;
	private String storeType;

	/**
	 * The fragment last made visible; set when the default is added and on each tab switch, and
	 * passed to the analytics tracker.
	 */
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_store_order_list);
		initPage();
	}

	/**
	 * 初始化页面
	 */
	private void initPage() {
		// initView must run first, because it fills storeId, storeName and storeType, which
		// buildStoreArgs copies into each fragment's arguments.
		initView();
		setupFragments();
	}

	/**
	 * 设置fragment
	 */
	public void setupFragments() {
		showDefaultFragment();
		setupTabs();
	}

	/**
	 * 显示默认的fragment
	 */
	private void showDefaultFragment() {
		// A single transaction both removes the restored tab fragments and adds the new default,
		// so both changes are committed together.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Tab fragments restored by the system are removed so that only the new ones remain.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored instanceof StoreOrderTabFragment || restored instanceof SalesEmployeeFragment) {
				fragmentTransaction.remove(restored);
			}
		}
		// Created with buildStoreArgs, like the fragments made by the tab listener. This one is
		// never null afterwards, so the time tab's null check keeps it.
		orderByTimeFragment = new StoreOrderTabFragment();
		orderByTimeFragment.setArguments(buildStoreArgs());
		fragmentTransaction.add(R.id.fl_content, orderByTimeFragment);
		fragmentTransaction.show(orderByTimeFragment);
		currentFragment = orderByTimeFragment;
		fragmentTransaction.commit();
	}

	/**
	 * 标签切换监听器
	 */
	private void setupTabs() {
		radioGroup = (RadioGroup) this.findViewById(R.id.pubblico_group_title);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				// Each branch sets the slide animations before hide, add and show, so that they
				// apply to those operations. A fragment is added only the first time; later
				// switches hide the other tab and show this one, keeping each fragment's view and
				// state.
				switch (checkedId) {
				// 按时间
				case R.id.pubblico_group_title_radio1:
					if (orderByTimeFragment == null) {
						orderByTimeFragment = new StoreOrderTabFragment();
						orderByTimeFragment.setArguments(buildStoreArgs());
					}
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
							R.anim.slide_out_right);
					if (!orderByTimeFragment.isAdded()) {
						fragmentTransaction.hide(orderByClerkFragment);
						fragmentTransaction.add(R.id.fl_content,
								orderByTimeFragment);
						fragmentTransaction.show(orderByTimeFragment);
						fragmentTransaction.commit();
					} else {
						fragmentTransaction.hide(orderByClerkFragment);
						fragmentTransaction.show(orderByTimeFragment);
						fragmentTransaction.commit();
					}
					
					// The outgoing fragment is passed before currentFragment is reassigned, and
					// the incoming one after it.
					AnalyticsTracker.onFragmentResumeNoop(StoreOrderListActivity.this, currentFragment);
					currentFragment = orderByTimeFragment;
					AnalyticsTracker.onFragmentEndNoop(StoreOrderListActivity.this, currentFragment);
					break;
				// 按店员
				case R.id.pubblico_group_title_radio2:
					if (orderByClerkFragment == null) {
						orderByClerkFragment = new SalesEmployeeFragment();
						orderByClerkFragment.setArguments(buildStoreArgs());
					}
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
							R.anim.slide_out_left);
					if (!orderByClerkFragment.isAdded()) {
						fragmentTransaction.hide(orderByTimeFragment);
						fragmentTransaction.add(R.id.fl_content,
								orderByClerkFragment);
						fragmentTransaction.show(orderByClerkFragment);
						fragmentTransaction.commit();
					} else {
						fragmentTransaction.hide(orderByTimeFragment);
						fragmentTransaction.show(orderByClerkFragment);
						fragmentTransaction.commit();
					}

					AnalyticsTracker.onFragmentResumeNoop(StoreOrderListActivity.this, currentFragment);
					currentFragment = orderByClerkFragment;
					AnalyticsTracker.onFragmentEndNoop(StoreOrderListActivity.this, currentFragment);
					break;
				}

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the visible tab's fragment when the activity leaves the foreground.
		AnalyticsTracker.onFragmentEndNoop(this, currentFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onFragmentPauseNoop(this, currentFragment);
	}

	/**
	 * 初始化把店铺信息带去页面
	 * 
	 */
	private void initView() {
		showBackButton();
		showTitleGroup("按时间", "按店员");

		// Missing extras leave these fields null, and the nulls are copied into every fragment's
		// arguments.
		storeId = getIntent().getStringExtra("store_id");
		storeName = getIntent().getStringExtra("store_name");
		storeType = getIntent().getStringExtra("store_type");

		LogUtils.w("list_store_infor : " + storeId + "/" + storeName + "/"
				+ storeType);
	}
	/**
	 * 构建传给fragment的店铺参数
	 * */
	private Bundle buildStoreArgs() {
		// A new Bundle is built on each call, so each fragment gets its own arguments object. For
		// store id "42" and type "1", both tab fragments receive store_id "42" and store_type "1".
		Bundle args = new Bundle();
		args.putString("store_id", storeId);
		args.putString("store_type", storeType);
		args.putString("store_name", storeName);
		return args;
	}
}
