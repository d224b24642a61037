/*
 * Lists drugstores near the user's cached location and lets the user call one, see the way to it
 * or open its page. When the view is created, the store list is cleared and, if a location is
 * cached, the first page of stores is requested with start set to the current list size.
 * NearbyStoresCallBack receives the rows. On the first page only, it fills the two header cards
 * and stores the first usable phone number. It then appends every row to storeList, the adapter's
 * backing list. Static nested listeners keep a fragment reference and send taps to store pages,
 * calls or map navigation. The locate callbacks save a new position and start the load again.
 */
package com.zalnelix.phone.android.guide.fragment;

import java.util.Map;
import java.util.List;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.helper.RowsReply;
import com.zalnelix.phone.android.yaodian.activity.AroundHospital;
import com.zalnelix.phone.android.mall.activity.MallDetailInfo;
import com.baidu.location.BDLocation;
import android.view.MotionEvent;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class AroundStoreFragment extends BaseFragment{
	/**
	 * The one shared fragment returned by getInstance. It is created on the first call, and
	 * nothing in this class resets it.
	 */
	private static AroundStoreFragment instance = null;
	ListView listView;	
	LinearLayout footerLayout;
	ViewGroup container;
	/**
	 * Holds the rows already shown, each a HashMap from the server. Its size is the start offset
	 * of the next request, and the adapter reads it directly, so it is only cleared or added to in
	 * place and never replaced.
	 */
	ArrayList storeList = new ArrayList();
	private ImageView locateButton;
	private DataManager dataManager = null;    
	private View rootView;
	private BaseFragmentActivity activity;
	
	boolean isLocating = false;
	BaseListAdapter adapter;

	/**
	 * Every call after the first returns the same object, so all callers share its views and its
	 * store list.
	 */
	public static AroundStoreFragment getInstance() {
		LogUtil.info("AroundStoreFragment newInstance------------");
		if (instance == null) {
			instance = new AroundStoreFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_nearby_store, null);
		// The order matters. initViews finds the list, the container and the footer that
		// refreshData and onDataInit use. initAdapter then binds the adapter to the storeList that
		// refreshData has just cleared.
		initViews();
		refreshData();
		initAdapter();
		return rootView;
	}

	final void refreshData() {
		// A cache colour hint of 0 is fully transparent, so the list background still shows while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setSelected(false);
		// The list is cleared before the request, so the query starts at offset 0 and the callback
		// treats the reply as a first page, filling the header cards and the saved phone number.
		storeList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		LocationHelper.getInstance(getActivity());
		requestNearbyStores();
		// Runs after the request is sent and sets the loading state: the failure note is hidden
		// and the footer is shown.
		onDataInit();
	}

	@Override
	public void onStart() {
		LogUtil.debug("onStart方法执行了");
		super.onStart();
	}

	@Override
	public void onResume() {
		LogUtil.debug("onResume方法执行了");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_layout);
		container = (ViewGroup) rootView.findViewById(R.id.container);
		container.setOnClickListener(new ContainerClickListener(this));
		locateButton = (ImageView) rootView.findViewById(R.id.imageview_relocate_button);
		locateButton.setOnClickListener(new LocateClickListener(this));
		View topStoreView = LayoutInflater.from(getActivity()).inflate(R.layout.top_2_store, null);
		View topStoreLayout = topStoreView.findViewById(R.id.top_store_layout);
		topStoreLayout.setOnTouchListener(topStoreTouchListener);
		topStoreLayout.setOnClickListener(new TopStoreHeaderClickListener(this));
		
		listView.addHeaderView(topStoreView);
	}

	private void initAdapter() {
		adapter = new NearbyStoreAdapter(this, false, getActivity(), storeList, 0, listView);
		adapter.setListener(new StoreItemCallback(this));
		listView.setAdapter(adapter);
	}

	final void requestNearbyStores() {
		// With no cached location, nothing is requested and the list stays empty. The relocate
		// button's callback calls refreshData again once a position is saved.
		if (LocationHelper.getCachedLocation() != null) {
			updateLocationText();
			// Numbers are passed as plain strings so MessageFormat applies no locale number format,
			// and the city is URL-encoded.
			String strUrl = MessageFormat.format("http://api.example/yaodian.php?mod=nearby_yaodian_with_drug&lat={0}&lng={1}&city={2}&start={3}",
					String.valueOf(LocationHelper.getCachedLocation().getLatitude()),
					String.valueOf(LocationHelper.getCachedLocation().getLongitude()), Uri.encode(LocationHelper.getCachedLocation().getCity()),
					String.valueOf(storeList.size()));
			LogUtil.debug(strUrl);
			// The reply goes to NearbyStoresCallBack. Because start is storeList.size(), a list
			// that already holds 20 rows asks for rows from offset 20, and an empty list asks for
			// the first page.
			get2(strUrl, new NearbyStoresCallBack(this));
		}
	}

	/**
	 * 保存第一个有效店铺的电话号码.
	 */
	protected void saveFirstStoreTel(ArrayList stores) {
		if (stores == null || stores.size() == 0)
			return;

		// Stores are checked in list order. The first one whose tel_s is valid and splits into at
		// least one part wins, and only its first number is stored.
		for (int i = 0; i < stores.size(); i++) {
			String tel = (String) ((HashMap) stores.get(i)).get("tel_s");
			if (StringUtils.isValid(tel, true)) {
				String[] tels = splitTelNumbers(tel);
				if (tels != null && tels.length != 0) {
					// activity is the host set in onAttach. It is what this preference write uses
					// as its context.
					PrefUtils.putValue(activity, "pref_guide_around_first_store_tel", tels[0]);
					break;
				}
			}
		}
	}
	
	private void updateLocationText() {
		// The locate icon is hidden in both branches. Only the address text changes with the
		// location state.
		setViewVisibility(rootView.findViewById(R.id.icon_locate), View.GONE);
		if (LocationHelper.getCachedLocation() == null) {
			setViewVisibility(rootView.findViewById(R.id.text_address), View.GONE);
		}else{
			String addr = StringUtils.trimAddress(LocationHelper.getCachedLocation().getAddrStr());
			TextView addrView = (TextView) rootView.findViewById(R.id.text_address);
			// When the city is the literal 未知 or the trimmed address is empty, the raw coordinates
			// are shown instead, for example 31.2,121.4.
			if("未知".equals(LocationHelper.getCachedLocation().getCity()) || TextUtils.isEmpty(addr)){
				addrView.setText(LocationHelper.getCachedLocation().getLatitude() + "," + LocationHelper.getCachedLocation().getLongitude());
			}else{
				addrView.setText(addr);
			}
			setViewVisibility(addrView, View.VISIBLE);
		}
	}
	
	public void setViewVisibility(View view, int vis) {
		if (null != view) {
			view.setVisibility(vis);
		}
	}

	/**
	 * Treats the distance as kilometres. Below 1 it gives whole metres, otherwise kilometres to
	 * one decimal. For example, 0.4567 rounds to 0.46 and gives 460米, 3.26 gives 3.3公里, and 0.999
	 * rounds to 1.00, is not below 1, and so gives 1.0公里. An empty input gives an empty label, and
	 * bindView then leaves the distance off.
	 */
	private String formatDistance(String distance) {
		String strDistance = "";
		if (StringUtils.isEmpty(distance)) {
			return strDistance;
		}
		float f = Float.valueOf(distance);
		// BigDecimal(float) keeps the float's exact binary value, so both roundings below start
		// from that value and not from the original text.
		BigDecimal b = new BigDecimal(f);
		float distanceNum = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		if (distanceNum < 1) {
			// The int cast drops any fraction of a metre.
			strDistance = (int) (distanceNum * 1000) + "米";
		} else {
			strDistance = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "公里";
		}
		return strDistance;
	}

		
	final void showList() {
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the DataManager for this activity on the first call and keeps it. It returns what
	 * getNames gives for the key 0.
	 */
	public String[] getOptionList() {
		if (dataManager == null) {
			dataManager = dataManager.getInstance(getActivity());
		}
		return dataManager.getNames("0");
	}

	/**
	 * Each listener object is created once per fragment and shared by every row that the adapter
	 * binds. Each one finds its store in the tapped view's tag.
	 */
	View.OnClickListener topStoreClickListener = new TopStoreClickListener(this);

	/**
	 * Every touch listener here is a PassTouchListener that returns false, so the view's own click
	 * handling still runs.
	 */
	View.OnTouchListener rootTouchListener = new RootTouchListener(this);

	private View.OnTouchListener topStoreTouchListener = new TopStoreTouchListener(this);

	View.OnClickListener callClickListener = new CallClickListener(this);

	View.OnTouchListener storeTouchListener = new StoreTouchListener(this);

	View.OnTouchListener listTouchListener = new ListTouchListener(this);

	View.OnClickListener listClickListener = new ListClickListener(this);

	View.OnTouchListener storeItemTouchListener = new StoreItemTouchListener(this);

	View.OnClickListener itemClickListener = new StoreItemClickListener(this);

	View.OnTouchListener itemTouchListener = new ItemTouchListener(this);

	View.OnClickListener itemClickListener2 = new ItemClickListener(this);

	View.OnTouchListener touchListener2 = new ItemTouchListener2(this);

	private View.OnClickListener topStoreItemClickListener = new TopStoreItemClickListener(this);
	
	private void startLocating() {
		// The toast appears before the callback is registered. If registration throws, the
		// exception is only logged and no other feedback follows.
		showShortToast("定位中…");
		try {
			LocationHelper.getInstance(getActivity()).setCallback(new LocateCallback(this));
		} catch (Exception e) {
			LogUtil.debug("周边查询定位异常");
		}
	}

	final void relocate() {
		// The button stays hidden until RelocateCallback shows it again on success or failure, or
		// until the catch below shows it if registration throws.
		locateButton.setVisibility(View.GONE);
		showShortToast("重新定位中…");
		try {
			LocationHelper.getInstance(getActivity()).setCallback(new RelocateCallback(this));
		} catch (Exception e) {
			showLocateButton();
			LogUtil.debug("周边查询定位异常");
		}
	}

	final void showLocateButton() {
		locateButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 拨打电话, 多个号码时先展示号码列表.
	 * 
	 * @param tel
	 * @param storeName
	 * @param logmsg
	 */
	private void dialStoreTel(String tel, String storeName, String logmsg) {
		LogUtil.debug("tel:" + tel);
		// An invalid tel does nothing. A single number is called at once, and several numbers open
		// the chooser; for example, 123;456 gives two numbers and so the chooser.
		if (StringUtils.isValid(tel, true)) {
			String[] tels = splitTelNumbers(tel);
			if (tels != null) {
				if (tels.length == 1) {
					callNumber(tels[0], storeName, logmsg);
				} else {
					showTelChooser(tels, storeName, logmsg);
				}
			}
		}
	}
	
	/**
	 * 展示电话号码列表
	 * @param tels
	 */
	private void showTelChooser(String[] tels, String storeName, String clickMsg) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tel_chooser, null);
		// The popup fills the window and is anchored at the bottom. A tap on its background,
		// outside the number slots, dismisses it.
		final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setAnimationStyle(R.style.bottom_up_fade_in_anim);
		pw.setFocusable(true);
		// Giving a focusable PopupWindow a background drawable is what lets it close on Back and
		// on touches outside its content.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		view.setOnClickListener(new TelChooserClickListener(this, pw));
		
		LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_tels);
		int index=0;
		// The loop shows each child of layout_tels as it reaches it. TextView children receive the
		// numbers in order, and the loop stops once all numbers are placed. With two numbers and
		// four slots, the last two slots are never reached and keep their layout visibility.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			if (child instanceof TextView) {
				String tel = tels[index];
				// Each slot gets its own listener, carrying its number, the store name and the
				// event name used when that number is called.
				child.setOnClickListener(new TelItemClickListener(this, pw, tel, storeName, clickMsg));
				((TextView) child).setText(tel);
				
				index++;
				if(index>=tels.length){
					break;
				}
			}
		}
	}

	/**
	 * 拨打电话.
	 * 
	 * @param tel
	 * @param storeName
	 * @param msg
	 */
	final void callNumber(String tel, String storeName, String msg) {
		// For a valid number, it sends the click event with the store name and then starts
		// ACTION_CALL, which needs the CALL_PHONE permission. An invalid number does nothing.
		if (StringUtils.isValid(tel, true)) {
			if (StringUtils.isValid(tel, true)) {
				EventHook.getInstance(getActivity()).sendEventMsg(msg, getPageName(), storeName);
			}
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
		}
	}

	/**
	 * 获取分割后的电话号码串.
	 */
	private String[] splitTelNumbers(String tel) {
		String[] t = null;
		if (!StringUtils.isValid(tel, true))
			return null;
		String split = ";";
		// Only one separator is used. A comma wins if present, then 、, then the semicolon. For
		// example, 111,222;333 splits on the comma into 111 and 222;333.
		if (tel.contains(",")) {
			split = ",";
		} else if (tel.contains("、")) {
			split = "、";
		}
		// String.split drops trailing empty parts, so 111; gives just 111.
		t = tel.split(split);
		if (t == null)
			return null;
		return t;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only takes effect once onAttach has set activity. While the pager shows this page, the
		// host's right button becomes a map icon that leads to the first store; when the page is
		// hidden, the button is cleared.
		super.setUserVisibleHint(isVisibleToUser);
		if(activity!=null){
			if (isVisibleToUser) {
				activity.setRightButton(R.drawable.ic_map, new RightButtonClickListener(this));
			}else{
				activity.setRightButton(0, null);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The cast assumes the host is a BaseFragmentActivity. Any other host throws a
		// ClassCastException here.
		this.activity = (BaseFragmentActivity)activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Fills the first header card from data[0], and the second card only when data has exactly two
	 * entries. The id and the name go into each card's tags under store_name1 and store_desc1,
	 * which TopStoreItemClickListener reads. The left divider shows only for a single store. Null
	 * or empty data leaves the header untouched, and the head stays as the layout had it.
	 */
	private void bindTopStores(View layout,ArrayList data) {
		if(data==null || data.size()==0){
			return;
		}
		View layout1 = layout.findViewById(R.id.layout1);
		ImageView store1_pic = (ImageView) layout.findViewById(R.id.store_pic1);
		loadImage(store1_pic, (String) ((HashMap) data.get(0)).get("picPath"));
		((TextView)layout.findViewById(R.id.store_name1)).setText((CharSequence)((HashMap) data.get(0)).get("cnName"));
		((TextView)layout.findViewById(R.id.store_desc1)).setText((CharSequence)((HashMap) data.get(0)).get("show_text"));
		
		layout1.setVisibility(View.VISIBLE);
		layout1.setTag(R.id.store_name1, ((HashMap) data.get(0)).get("id"));
		layout1.setTag(R.id.store_desc1, ((HashMap) data.get(0)).get("cnName"));
		layout1.setOnClickListener(topStoreItemClickListener);
		
		View divide_left = layout.findViewById(R.id.divide_left);
		if(data.size()==1){
			divide_left.setVisibility(View.VISIBLE);
		}else{
			divide_left.setVisibility(View.GONE);
		}
		
		if(data.size()==2){    
			View layout2 = layout.findViewById(R.id.layout2);
			ImageView store2_pic = (ImageView) layout.findViewById(R.id.store_pic2);
			loadImage(store2_pic, (String) ((HashMap) data.get(1)).get("picPath"));
			((TextView)layout.findViewById(R.id.store_name2)).setText((CharSequence)((HashMap) data.get(1)).get("cnName"));
			((TextView)layout.findViewById(R.id.store_desc2)).setText((CharSequence)((HashMap) data.get(1)).get("show_text"));
			layout2.setVisibility(View.VISIBLE);
			layout2.setTag(R.id.store_name1, ((HashMap) data.get(1)).get("id"));
			layout2.setTag(R.id.store_desc1, ((HashMap) data.get(1)).get("cnName"));
			layout2.setOnClickListener(topStoreItemClickListener);
		}
		layout.findViewById(R.id.head).setVisibility(View.VISIBLE);
	}
    

	/** Shows that the stores are being looked for. */
	final void onDataInit() {
		container.setVisibility(View.GONE);
		// The loading footer shows only when a location is cached, because only then does
		// requestNearbyStores send a request that will hide it again.
		footerLayout.setVisibility(LocationHelper.getCachedLocation() != null ? View.VISIBLE : View.GONE);
	}

	/** A store opens its page. */
	static void openStore(AroundStoreFragment fragment, Object id, Object name) {
		// A null id opens nothing. A null name is sent as an empty string. The id is sent as a
		// string even when the server gave a number.
		if (id == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), MallDetailInfo.class);
		intent.putExtra("store_id_i", String.valueOf(id));
		intent.putExtra("store_name_s", name == null ? "" : String.valueOf(name));
		fragment.startActivity(intent);
	}

	/** The stores near the user (yaodian_item): name, what the store offers, its map and its phone. */
	static class NearbyStoreAdapter extends BaseListAdapter {
		private final AroundStoreFragment fragment;

		NearbyStoreAdapter(AroundStoreFragment fragment, boolean paged, Context context, List items, int layout, ListView listView) {
			// A layout of 0 selects yaodian_item.
			super(fragment.getActivity(), paged, context, items, layout == 0 ? R.layout.yaodian_item : layout, listView);
			this.fragment = fragment;
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			HashMap store = (HashMap) item;
			((TextView) row.findViewById(R.id.row_title)).setText(String.valueOf(store.get("cnName")));
			String distance = fragment.formatDistance((String) store.get("distance"));
			((TextView) row.findViewById(R.id.row_desc)).setText(store.get("show_text") + ("".equals(distance) ? "" : "  " + distance));
			// The whole store map goes into the tags so the shared listeners can read id, cnName,
			// tel_s, lat and lng from it.
			row.setTag(store);
			row.setOnClickListener(fragment.itemClickListener);
			row.setOnTouchListener(fragment.itemTouchListener);
			View call = row.findViewById(R.id.row_call);
			call.setTag(store);
			call.setOnClickListener(fragment.callClickListener);
			call.setOnTouchListener(fragment.storeTouchListener);
			View map = row.findViewById(R.id.row_map);
			map.setTag(store);
			map.setOnClickListener(fragment.listClickListener);
			map.setOnTouchListener(fragment.listTouchListener);
		}
	}

	/** A store of the list opens its page. */
	static class StoreItemCallback implements BaseListAdapter.Listener {
		private final AroundStoreFragment fragment;

		StoreItemCallback(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(int position, Object item) {
			// The item is the store map as held in storeList.
			openStore(fragment, ((Map) item).get("id"), ((Map) item).get("cnName"));
		}
	}

	/** The stores near the user: the first two as cards, all of them in the list; the first usable number is kept. */
	static class NearbyStoresCallBack extends RowsReply {
		private final AroundStoreFragment fragment;

		NearbyStoresCallBack(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected void rows(ArrayList rows) {
			// The loading footer is hidden whatever the reply is.
			fragment.footerLayout.setVisibility(View.GONE);
			if (rows == null) {
				// A null reply shows the failure note only while nothing is listed, so a failed
				// later page keeps what is already shown.
				fragment.container.setVisibility(fragment.storeList.isEmpty() ? View.VISIBLE : View.GONE);
				return;
			}
			// Only the first page fills the header cards and saves the phone number. For example,
			// a first page of 5 rows makes cards from rows 0 and 1. The sublist is copied into a
			// new list before it is passed on.
			if (fragment.storeList.isEmpty()) {
				fragment.bindTopStores(fragment.rootView, new ArrayList(rows.subList(0, Math.min(2, rows.size()))));
				fragment.saveFirstStoreTel(rows);
			}
			// All rows are added to the list, including the two already shown on the cards.
			fragment.storeList.addAll(rows);
			fragment.adapter.notifyDataSetChanged();
			fragment.showList();
		}
	}

	/** The note of a failed load: a tap looks again. */
	static class ContainerClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		ContainerClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.refreshData();
		}
	}

	/** The relocate button finds the user's place again. */
	static class LocateClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		LocateClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.relocate();
		}
	}

	/** The header opens the places around the user (stores, hospitals, doctors). */
	static class TopStoreHeaderClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		TopStoreHeaderClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startActivity(new Intent(fragment.getActivity(), AroundHospital.class).putExtra("selected", 0));
		}
	}

	/** A card of the first stores opens the store (its id and name in its tags). */
	static class TopStoreItemClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		TopStoreItemClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// bindTopStores set these tags. A card it never bound has no id tag, and openStore
			// ignores it.
			openStore(fragment, v.getTag(R.id.store_name1), v.getTag(R.id.store_desc1));
		}
	}

	/**
	 * Acts exactly like TopStoreItemClickListener.
	 */
	static class TopStoreClickListener extends TopStoreItemClickListener {
		TopStoreClickListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	/** A store of the list (its row's tag) opens its page. */
	static class StoreItemClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		StoreItemClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The tag is the store map that bindView set on the row.
			Map store = (Map) v.getTag();
			openStore(fragment, store.get("id"), store.get("cnName"));
		}
	}

	/**
	 * Acts exactly like StoreItemClickListener.
	 */
	static class ItemClickListener extends StoreItemClickListener {
		ItemClickListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	/** A store's phone button calls it (a choice first when it has several numbers). */
	static class CallClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		CallClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			Map store = (Map) v.getTag();
			// The event name is the same for every store, and the store's name is sent with it.
			fragment.dialStoreTel((String) store.get("tel_s"), (String) store.get("cnName"), "guide_around_store_call_click_count");
		}
	}

	/** A store's map button shows the way to it. */
	static class ListClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		ListClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			Map store = (Map) v.getTag();
			Intent intent = new Intent(fragment.getActivity(), MapNavigation.class);
			// The coordinates are sent as strings, so a missing one becomes the text null. The key
			// longtitude has to match the one MapNavigation reads.
			intent.putExtra("latitude", String.valueOf(store.get("lat")));
			intent.putExtra("longtitude", String.valueOf(store.get("lng")));
			fragment.startActivity(intent);
		}
	}

	/** The title bar's map button shows the way to the nearest store. */
	static class RightButtonClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;

		RightButtonClickListener(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// With no stores loaded, a toast is shown instead of navigating.
			if (fragment.storeList.isEmpty()) {
				fragment.showShortToast("附近暂无药店");
				return;
			}
			// A throwaway view carries the first store as its tag, so the map button's listener
			// can be reused unchanged.
			View first = new View(fragment.getActivity());
			first.setTag(fragment.storeList.get(0));
			new ListClickListener(fragment).onClick(first);
		}
	}

	/** The touches on the list, its rows and buttons go on to them (no keyboard is shown on this page). */
	static class PassTouchListener implements View.OnTouchListener {
		PassTouchListener(AroundStoreFragment fragment) {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the event unconsumed, so click listeners on the same view
			// still fire.
			return false;
		}
	}

	static class RootTouchListener extends PassTouchListener {
		RootTouchListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	static class TopStoreTouchListener extends PassTouchListener {
		TopStoreTouchListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	static class StoreTouchListener extends PassTouchListener {
		StoreTouchListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	static class ListTouchListener extends PassTouchListener {
		ListTouchListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	static class StoreItemTouchListener extends PassTouchListener {
		StoreItemTouchListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	static class ItemTouchListener extends PassTouchListener {
		ItemTouchListener(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	static class ItemTouchListener2 extends PassTouchListener {
		ItemTouchListener2(AroundStoreFragment fragment) {
			super(fragment);
		}
	}

	/** Located: the place is kept and the stores near it are looked for. */
	static class LocateCallback implements LocationHelper.LocationCallback {
		final AroundStoreFragment fragment;

		LocateCallback(AroundStoreFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(BDLocation location) {
			// The fix is saved before refreshData runs, so requestNearbyStores finds it cached. If
			// the fragment has no activity any more, the fix is only saved.
			LocationHelper.saveLocation(location);
			if (fragment.getActivity() != null) {
				fragment.refreshData();
			}
		}

		@Override
		public void onFailure() {
			if (fragment.getActivity() != null) {
				fragment.showShortToast("定位失败");
			}
		}
	}

	/** Relocated: as located, and the relocate button shows again. */
	static class RelocateCallback extends LocateCallback {
		RelocateCallback(AroundStoreFragment fragment) {
			super(fragment);
		}

		@Override
		public void onSuccess(BDLocation location) {
			// The button comes back before the shared handling runs, even when the fragment has
			// already left its activity.
			fragment.showLocateButton();
			super.onSuccess(location);
		}

		@Override
		public void onFailure() {
			fragment.showLocateButton();
			super.onFailure();
		}
	}

	/** A tap beside the numbers closes the choice. */
	static class TelChooserClickListener implements View.OnClickListener {
		private final PopupWindow popup;

		TelChooserClickListener(AroundStoreFragment fragment, PopupWindow popup) {
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			// Closes the chooser without calling anyone.
			popup.dismiss();
		}
	}

	/** A number of the choice is called. */
	static class TelItemClickListener implements View.OnClickListener {
		private final AroundStoreFragment fragment;
		private final PopupWindow popup;
		private final String tel;
		private final String storeName;
		private final String clickMsg;

		TelItemClickListener(AroundStoreFragment fragment, PopupWindow popup, String tel, String storeName, String clickMsg) {
			this.fragment = fragment;
			this.popup = popup;
			this.tel = tel;
			this.storeName = storeName;
			this.clickMsg = clickMsg;
		}

		@Override
		public void onClick(View v) {
			// The popup is closed first, and then the chosen number is called.
			popup.dismiss();
			fragment.callNumber(tel, storeName, clickMsg);
		}
	}
}
