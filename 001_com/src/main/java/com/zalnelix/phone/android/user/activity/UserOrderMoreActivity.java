/*
 * Shows the user's product orders on five swipeable pages: all, awaiting payment, awaiting
 * receipt, completed and cancelled. Each page has its own list view, order list, adapter, refresh
 * bar and empty note. onCreate builds these in a fixed order because each step reads fields the
 * step before it set. Every onResume empties all five order lists and starts one OrderLoadTask per
 * kind, named by the strings "all", "no_pay", "pay", "complete" and "cancel". Tab clicks move the
 * pager, and a page change restyles the tabs and may start a load; reaching a list's end loads
 * more, and pulling a list or its empty note reloads that kind from the first page.
 */
package com.zalnelix.phone.android.user.activity;

import android.view.MotionEvent;
import android.widget.AbsListView;
import com.zalnelix.phone.android.user.business.UserTrade;
import com.zalnelix.phone.android.user.R;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.user.adapter.OrderListAdapter;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单：按订单状态分页显示
 */
public class UserOrderMoreActivity extends BaseActivity {
	/**
	 * Empty notes of the five pages, found inside each inflated page. Only emptyAll is made
	 * visible while the pages are built; each of the others is shown by onPageSelected when the
	 * flag tested for its page is false.
	 */
	LinearLayout emptyAll, emptyNoPay, emptyPay, emptyComplete, emptyCancel;
	/**
	 * Touch groups inside each page's empty layout (touchAll and the ones declared below it). Each
	 * carries a TabReload for its page's kind, so pulling an empty page reloads it.
	 */
	LinearLayout  touchAll;
	/**
	 * The list view found in pageCancel by initLists; it is bound to cancelAdapter.
	 */
	ListView listAll ;
	YaodianManager yaodianManager;

	// tab
	TextView tabAll;
	LinearLayout touchNoPay;
	LinearLayout touchPay, touchComplete, touchCancel;
	/**
	 * Tab titles tab_1 to tab_5. selectTab gives the chosen one the selected background and the
	 * other four the unselected one.
	 */
	TextView tabNoPay, tabPay, tabComplete, tabCancel;

	// pager
	ViewPager pager;
	// 需要用到的页面，也只有5页
	private View pageAll, pageComplete, pageNoPay, pagePay, pageCancel;

	/**
	 * Pages in pager order. The position here equals the tab index used by TabClick and selectTab,
	 * so the add order in initPages decides which tab shows which page.
	 */
	private ArrayList pageViews = new ArrayList();

	// list
	ArrayList allOrders, noPayOrders, payOrders, completeOrders, cancelOrders;
	/**
	 * One OrderListAdapter per kind, each wrapping the list object of the same kind made in
	 * initLists. Loads must clear and refill those same objects, because an adapter does not see a
	 * list that was swapped out.
	 */
	OrderListAdapter allAdapter, noPayAdapter, payAdapter, completeAdapter,
			cancelAdapter;
	/**
	 * List views of the all, awaiting-payment, awaiting-receipt and completed pages; the cancelled
	 * page's list view is listAll.
	 */
	ListView allList, noPayList, payList, completeList;

	// 刷新时
	UpdateBar allUpdateBar = null, noPayUpdateBar = null,
			payUpdateBar = null, completeUpdateBar = null,
			cancelUpdateBar = null;

	/**
	 * Flags tested by MyOnPageChangeListener before it starts a load. allLoaded is set true in
	 * onCreate, so selecting page 0 never starts an extra load from there.
	 */
	Boolean allLoaded = false;
	Boolean payListLoaded = false, noPayLoaded = false, completeLoaded = false, cancelLoaded = false;
	Boolean isFirst = false;
	int currentPage = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initTabs looks up the tabs and the pager by id. initPages
		// needs that pager, initLists needs the inflated pages, and initLogTag needs the lists and
		// list views.
		setContentView(R.layout.user_transaction);
		yaodianManager = YaodianManager.getInstance(this);
		// 初始化Tab的选项卡
		initTabs();

		// 初始化列表中的元素和相关事件
		initPages();
		// 初始化全部的List
		initLists();

		// 设置列表适配器
		initLogTag();

		// 全部订单默认视为已加载
		allLoaded = true;
		// The pager was put on page 0 before its change listener was attached, so no callback has
		// styled tab 0 yet. This call does it and sends the first page's event.
		selectTab(0);
	}

	
	@Override
	protected void onResume() {
		// The lists are emptied before reloading so that each task fills from the start and does
		// not append to what an earlier visit loaded. This runs on the first start too, right
		// after onCreate.
		allOrders.clear();
		noPayOrders.clear();
		payOrders.clear();
		completeOrders.clear();
		cancelOrders.clear();
		new OrderLoadTask(this).execute("all");
		new OrderLoadTask(this).execute("no_pay");
		new OrderLoadTask(this).execute("pay");
		new OrderLoadTask(this).execute("complete");
		new OrderLoadTask(this).execute("cancel");
	
		super.onResume();
	}


	/**
	 * Must run after initLists, since it reads both the order lists and the list views. Each
	 * adapter also gets the pager and userId.
	 */
	private void initLogTag() {
		allAdapter = new OrderListAdapter(this, allOrders, pager,
				userId);
		noPayAdapter = new OrderListAdapter(this, noPayOrders, pager,
				userId);
		payAdapter = new OrderListAdapter(this, payOrders, pager,
				userId);
		completeAdapter = new OrderListAdapter(this, completeOrders, pager,
				userId);
		cancelAdapter = new OrderListAdapter(this, cancelOrders, pager,
				userId);

		allList.setAdapter(allAdapter);
		noPayList.setAdapter(noPayAdapter);
		payList.setAdapter(payAdapter);
		completeList.setAdapter(completeAdapter);
		// The cancelled page's list view is named listAll, so the cancelled orders go to it.
		listAll.setAdapter(cancelAdapter);
	}

	/**
	 * 初始化全部的List
	 */
	private void initLists() {

		// 初始化全部list
		allOrders = new ArrayList();
		// 初始化待付款list
		noPayOrders = new ArrayList();
		// 初始化待收货list
		payOrders = new ArrayList();
		// 初始化已完成list
		completeOrders = new ArrayList();
		// 初始化已取消list
		cancelOrders = new ArrayList();
		// 各列表的刷新控件
		allUpdateBar = (UpdateBar) pageAll.findViewById(R.id.update_bar);
		// All five pages inflate the same layout, so ids such as list and update_bar are looked up
		// inside each page view, not through the activity.
		allList = (ListView) pageAll.findViewById(R.id.list);
		// A cache colour hint of 0 is transparent, so the page background shows through while the
		// list scrolls.
		allList.setCacheColorHint(0);
		// Scrolling to the end loads the next part of this kind. A touch pull on the list reloads
		// the kind from the first page.
		allList.setOnScrollListener(new AllOrdersScrollListener(this));
		allList.setOnTouchListener(new AllOrdersTouchListener(this));

		noPayUpdateBar = (UpdateBar) pageNoPay.findViewById(R.id.update_bar);
		noPayList = (ListView) pageNoPay.findViewById(R.id.list);
		noPayList.setCacheColorHint(0);
		noPayList.setOnScrollListener(new NoPayScrollListener(this));
		noPayList.setOnTouchListener(new NoPayTouchListener(this));

		payUpdateBar = (UpdateBar) pagePay.findViewById(R.id.update_bar);
		payList = (ListView) pagePay.findViewById(R.id.list);
		payList.setCacheColorHint(0);
		payList.setOnScrollListener(new PayScrollListener(this));
		payList.setOnTouchListener(new PayTouchListener(this));

		completeUpdateBar = (UpdateBar) pageComplete
				.findViewById(R.id.update_bar);
		completeList = (ListView) pageComplete.findViewById(R.id.list);
		completeList.setCacheColorHint(0);
		completeList.setOnScrollListener(new CompleteScrollListener(this));
		completeList.setOnTouchListener(new CompleteTouchListener(this));

		cancelUpdateBar = (UpdateBar) pageCancel
				.findViewById(R.id.update_bar);
		listAll = (ListView) pageCancel.findViewById(R.id.list);
		listAll.setCacheColorHint(0);
		listAll.setOnScrollListener(new CancelScrollListener(this));
		listAll.setOnTouchListener(new CancelTouchListener(this));
	}

	/**
	 * 初始化页面和页面下的内容
	 */
	private void initPages() {
        
		// Views are inflated with no parent; the pager adds them later, in
		// MyPagerAdapter.instantiateItem.
		LayoutInflater inflater = getLayoutInflater();
		//挂载ALL页面
		pageAll = inflater.inflate(R.layout.include_tab_empyt, null);
		emptyAll = (LinearLayout) pageAll.findViewById(R.id.empty);
		// Only the all-orders page shows its empty note from the start.
		emptyAll.setVisibility(View.VISIBLE);
		touchAll = (LinearLayout) pageAll.findViewById(R.id.button_touch_group);
		touchAll.setOnTouchListener(new AllOrdersPageTouchListener(this));
		pageViews.add(pageAll);
		
		//挂载待付款页面
		pageNoPay = inflater.inflate(R.layout.include_tab_empyt, null);
		emptyNoPay = (LinearLayout) pageNoPay.findViewById(R.id.empty);
		touchNoPay = (LinearLayout) pageNoPay.findViewById(R.id.button_touch_group);
		touchNoPay.setOnTouchListener(new NoPayPageTouchListener(this));
		pageViews.add(pageNoPay);
		
		//挂载待收货页面
		pagePay = inflater.inflate(R.layout.include_tab_empyt, null);
		emptyPay = (LinearLayout) pagePay.findViewById(R.id.empty);
		touchPay = (LinearLayout) pagePay.findViewById(R.id.button_touch_group);
		touchPay.setOnTouchListener(new PayPageTouchListener(this));
		pageViews.add(pagePay);	
		
		//挂载已完成页面
		pageComplete = inflater.inflate(R.layout.include_tab_empyt, null);
		emptyComplete = (LinearLayout) pageComplete.findViewById(R.id.empty);
		touchComplete = (LinearLayout) pageComplete.findViewById(R.id.button_touch_group);
		touchComplete.setOnTouchListener(new CompletePageTouchListener(this));
		pageViews.add(pageComplete);
		
		//挂载已取消页面
		pageCancel = inflater.inflate(R.layout.include_tab_empyt, null);
		emptyCancel = (LinearLayout) pageCancel.findViewById(R.id.empty);
		touchCancel = (LinearLayout) pageCancel.findViewById(R.id.button_touch_group);
		touchCancel.setOnTouchListener(new CancelPageTouchListener(this));
		pageViews.add(pageCancel);

		// 填充ViewPager的数据适配器
		PagerAdapter mPagerAdapter = new MyPagerAdapter(pageViews);
		
		// pager was found in initTabs, which is why onCreate calls initTabs before initPages.
		pager.setAdapter(mPagerAdapter);

		
        // Set before the change listener is attached, so it triggers no onPageSelected.
        pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 初始化Tab选项
	 */
	private void initTabs() {
		// 初始化头部
		setTitle2("商品订单");
		initBackButton();
		
		// 初始化全部list标签
		tabAll = (TextView) findViewById(R.id.tab_1);
		tabAll.setOnClickListener(new AllTabClickListener(this));
		// 初始化待付款list标签
		tabNoPay = (TextView) findViewById(R.id.tab_2);
		tabNoPay.setOnClickListener(new NoPayTabClickListener(this));
		// 初始化待收货list标签
		tabPay = (TextView) findViewById(R.id.tab_3);
		tabPay.setOnClickListener(new PayTabClickListener(this));
		// 初始化已完成标签
		tabComplete = (TextView) findViewById(R.id.tab_4);
		tabComplete.setOnClickListener(new CompleteTabClickListener(this));
		// 初始化已取消标签
		tabCancel = (TextView) findViewById(R.id.tab_5);
		tabCancel.setOnClickListener(new CancelTabClickListener(this));
		// 初始化Pager
		pager = (ViewPager) findViewById(R.id.pages);
	}

	/**
	 * 切换Tab样式并发送统计事件
	 */
	private void selectTab(int position) {
		// Highlights the tab at position and sends a named event with the stored login id, or an
		// empty string when none is stored. Positions outside 0 to 4 change nothing.
		switch (position) {
		case 0:
			tabAll.setBackgroundResource(R.drawable.tab_top_selected);
			tabNoPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabComplete.setBackgroundResource(R.drawable.tab_top_unselected);
			tabCancel.setBackgroundResource(R.drawable.tab_top_unselected);
			EventHook.getInstance(this).sendEventMsg(
			"个人中心-我的交易-更多订单-全部订单", PrefUtils.getString(this, "pref_user_login_userid", ""),"");

			break;
		case 1:
			tabAll.setBackgroundResource(R.drawable.tab_top_unselected);
			tabNoPay.setBackgroundResource(R.drawable.tab_top_selected);
			tabPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabComplete.setBackgroundResource(R.drawable.tab_top_unselected);
			tabCancel.setBackgroundResource(R.drawable.tab_top_unselected); EventHook.getInstance(this).sendEventMsg(
			"个人中心-我的交易-更多订单-待付款", PrefUtils.getString(this, "pref_user_login_userid", ""),"");

			break;
		case 2:
			tabAll.setBackgroundResource(R.drawable.tab_top_unselected);
			tabNoPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabPay.setBackgroundResource(R.drawable.tab_top_selected);
			tabComplete.setBackgroundResource(R.drawable.tab_top_unselected);
			tabCancel.setBackgroundResource(R.drawable.tab_top_unselected); EventHook.getInstance(this).sendEventMsg(
			"个人中心-我的交易-更多订单-待收货", PrefUtils.getString(this, "pref_user_login_userid", ""),"");

			break;
		case 3:
			tabAll.setBackgroundResource(R.drawable.tab_top_unselected);
			tabNoPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabComplete.setBackgroundResource(R.drawable.tab_top_selected);
			tabCancel.setBackgroundResource(R.drawable.tab_top_unselected); EventHook.getInstance(this).sendEventMsg(
			"个人中心-我的交易-更多订单-已完成", PrefUtils.getString(this, "pref_user_login_userid", ""),"");

			break;
		case 4:
			tabAll.setBackgroundResource(R.drawable.tab_top_unselected);
			tabNoPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabPay.setBackgroundResource(R.drawable.tab_top_unselected);
			tabComplete.setBackgroundResource(R.drawable.tab_top_unselected);
			tabCancel.setBackgroundResource(R.drawable.tab_top_selected); EventHook.getInstance(this).sendEventMsg(
			"个人中心-我的交易-更多订单-已取消", PrefUtils.getString(this, "pref_user_login_userid", ""),"");

			break;
		default:
			break;
		}
	}


	/** A tab's title shows its page. */
	static class TabClick implements View.OnClickListener {
		private final UserOrderMoreActivity activity;
		private final int page;

		TabClick(UserOrderMoreActivity activity, int page) {
			this.activity = activity;
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			// Changing the pager's page fires onPageSelected, which restyles the tabs and may
			// start a load, so a click does not call selectTab itself. A click on the page already
			// shown changes nothing.
			activity.pager.setCurrentItem(page);
		}
	}

	/** A tab's list loads a further page at its end. */
	static class ListEndLoader implements AbsListView.OnScrollListener {
		private final UserOrderMoreActivity activity;
		private final String kind;
		/**
		 * Item count when the last load was started. It starts at -1 so the first time the end is
		 * reached always counts; after that, another load waits until the item count changes.
		 */
		private int lastTotal = -1;

		ListEndLoader(UserOrderMoreActivity activity, String kind) {
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			// Example: with 10 rows, a first visible row of 3 and 7 visible rows gives 3 + 7 >=
			// 10, so a load starts and lastTotal becomes 10. Later scroll events at 10 rows start
			// nothing until the count changes. An empty list (total 0) never loads from here.
			if (total > 0 && first + visible >= total && total != lastTotal) {
				lastTotal = total;
				new OrderLoadTask(activity).execute(kind);
			}
		}
	}

	/** A tab pulled down (or its empty note pulled) loads again from its first page. */
	static class TabReload extends UserTrade.PullRefresh {
		private final UserOrderMoreActivity activity;
		private final String kind;

		TabReload(UserOrderMoreActivity activity, String kind) {
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		protected void refresh() {
			// The list the task reports for this kind is cleared before the task runs, so the
			// reload starts from the first page and does not add to the rows already shown.
			OrderLoadTask task = new OrderLoadTask(activity);
			task.listOf(kind).clear();
			task.execute(kind);
		}
	}

	/**
	 * The classes below tie each tab's page index or kind string to the shared listener types. The
	 * strings must match those onResume and onPageSelected pass to OrderLoadTask.
	 */
	static class AllTabClickListener extends TabClick {
		AllTabClickListener(UserOrderMoreActivity activity) {
			super(activity, 0);
		}
	}

	static class AllOrdersScrollListener extends ListEndLoader {
		AllOrdersScrollListener(UserOrderMoreActivity activity) {
			super(activity, "all");
		}
	}

	/**
	 * Set on the page's list view, while AllOrdersPageTouchListener is set on the empty note's
	 * touch group. Both reload the same kind; the same pairing repeats for the other four kinds.
	 */
	static class AllOrdersTouchListener extends TabReload {
		AllOrdersTouchListener(UserOrderMoreActivity activity) {
			super(activity, "all");
		}
	}

	static class AllOrdersPageTouchListener extends TabReload {
		AllOrdersPageTouchListener(UserOrderMoreActivity activity) {
			super(activity, "all");
		}
	}

	static class NoPayTabClickListener extends TabClick {
		NoPayTabClickListener(UserOrderMoreActivity activity) {
			super(activity, 1);
		}
	}

	static class NoPayScrollListener extends ListEndLoader {
		NoPayScrollListener(UserOrderMoreActivity activity) {
			super(activity, "no_pay");
		}
	}

	static class NoPayTouchListener extends TabReload {
		NoPayTouchListener(UserOrderMoreActivity activity) {
			super(activity, "no_pay");
		}
	}

	static class NoPayPageTouchListener extends TabReload {
		NoPayPageTouchListener(UserOrderMoreActivity activity) {
			super(activity, "no_pay");
		}
	}

	static class PayTabClickListener extends TabClick {
		PayTabClickListener(UserOrderMoreActivity activity) {
			super(activity, 2);
		}
	}

	static class PayScrollListener extends ListEndLoader {
		PayScrollListener(UserOrderMoreActivity activity) {
			super(activity, "pay");
		}
	}

	static class PayTouchListener extends TabReload {
		PayTouchListener(UserOrderMoreActivity activity) {
			super(activity, "pay");
		}
	}

	static class PayPageTouchListener extends TabReload {
		PayPageTouchListener(UserOrderMoreActivity activity) {
			super(activity, "pay");
		}
	}

	static class CompleteTabClickListener extends TabClick {
		CompleteTabClickListener(UserOrderMoreActivity activity) {
			super(activity, 3);
		}
	}

	static class CompleteScrollListener extends ListEndLoader {
		CompleteScrollListener(UserOrderMoreActivity activity) {
			super(activity, "complete");
		}
	}

	static class CompleteTouchListener extends TabReload {
		CompleteTouchListener(UserOrderMoreActivity activity) {
			super(activity, "complete");
		}
	}

	static class CompletePageTouchListener extends TabReload {
		CompletePageTouchListener(UserOrderMoreActivity activity) {
			super(activity, "complete");
		}
	}

	static class CancelTabClickListener extends TabClick {
		CancelTabClickListener(UserOrderMoreActivity activity) {
			super(activity, 4);
		}
	}

	static class CancelScrollListener extends ListEndLoader {
		CancelScrollListener(UserOrderMoreActivity activity) {
			super(activity, "cancel");
		}
	}

	static class CancelTouchListener extends TabReload {
		CancelTouchListener(UserOrderMoreActivity activity) {
			super(activity, "cancel");
		}
	}

	static class CancelPageTouchListener extends TabReload {
		CancelPageTouchListener(UserOrderMoreActivity activity) {
			super(activity, "cancel");
		}
	}

	// 填充ViewPager页面的适配器
	public static class MyPagerAdapter extends PagerAdapter
	{

		/**
		 * Pages live in pageViews for the activity's lifetime, so a page removed here is added
		 * again by instantiateItem and is not inflated anew.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager)arg0).removeView((View)views.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0)
		{

		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		/**
		 * Adds the page at child index 0 and returns that same view as the page key, which is why
		 * isViewFromObject can compare by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			((ViewPager)arg0).addView((View)views.get(arg1), 0);
			return views.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{

		}

		/**
		 * Nothing is saved, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{

		}

		private int count = 0;
		public List views;

		public MyPagerAdapter(List list)
		{
			super();
			views = list;
		}
	}

	// 页面翻转
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int position)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int select)
		{
			selectTab(select); //控制头上的Tab
			// Each case starts a load of its page's kind only when the flag tested in that case is
			// false, and first shows that page's empty note. Page 0 tests allLoaded, which
			// onCreate set true.
			switch (select)
			{
			case 0:
				if (!allLoaded)
				{
					(new OrderLoadTask(UserOrderMoreActivity.this)).execute(new String[] {
						"all"
					});
				}
				break;

			case 1:
				if (!noPayLoaded)
				{
					emptyNoPay.setVisibility(View.VISIBLE);
					(new OrderLoadTask(UserOrderMoreActivity.this)).execute(new String[] {
						"no_pay"
					});
				}
				break;

			case 2:
				if (!completeLoaded)
				{
					emptyPay.setVisibility(View.VISIBLE);
					(new OrderLoadTask(UserOrderMoreActivity.this)).execute(new String[] {
						"pay"
					});
				}
				break;

			case 3:
				if (!cancelLoaded)
				{
					emptyComplete.setVisibility(View.VISIBLE);
					(new OrderLoadTask(UserOrderMoreActivity.this)).execute(new String[] {
						"complete"
					});
				}
				break;

			case 4:
				if (!payListLoaded)
				{
					emptyCancel.setVisibility(View.VISIBLE);
					(new OrderLoadTask(UserOrderMoreActivity.this)).execute(new String[] {
						"cancel"
					});
				}
				break;

			default:
				break;
			}
		}
	}
}
