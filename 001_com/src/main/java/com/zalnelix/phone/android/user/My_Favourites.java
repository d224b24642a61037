/*
 * Shows the favourites of nine categories read from FavoriteManager, merged and grouped into one
 * section row per day, newest day first, under a pinned day header. onCreate starts the load only
 * when a user id is stored. The load itself runs in FavLoadTask.onPostExecute on the main thread,
 * after onCreate has built the views and the section adapter. loadFavorites cuts each millisecond
 * dateline down to a "yyyyMMdd" day and sorts by it. It then folds all items of a day into one
 * HashMap in sectionItems, which the adapter shows. The bottom bar opens the mall favourites in
 * CollectMore.
 */
package com.zalnelix.phone.android.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.adapter.SectionAdapter;
import com.zalnelix.phone.android.pubblico.util.FavoriteManager;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.user.view.SectionListView;
import com.zalnelix.phone.android.yaodian.business.AgentiaBusiness;
import com.zalnelix.phone.android.yaodian.business.CrudeDrugsBusiness;
import com.zalnelix.phone.android.yaodian.business.DaifuDao;
import com.zalnelix.phone.android.yaodian.business.DaifuFavorBusiness;
import com.zalnelix.phone.android.yaodian.business.DetailBusiness;
import com.zalnelix.phone.android.yaodian.business.DietDao;
import com.zalnelix.phone.android.yaodian.business.DrugDao;
import com.zalnelix.phone.android.yaodian.business.DrugUsageBusiness;
import com.zalnelix.phone.android.yaodian.business.FavorManager;
import com.zalnelix.phone.android.yaodian.business.FirstAidBusiness;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class My_Favourites extends Activity {

	private FirstAidBusiness firstAidBusiness;
	private AgentiaBusiness agentiaBusiness;
	private DaifuFavorBusiness daifuFavorBusiness;
	private DrugDao drugDao;
	private DetailBusiness detailBusiness;
	private DaifuDao daifuDao;
	private CrudeDrugsBusiness crudeDrugsBusiness;
	private FavorManager favorManager;

	private DrugUsageBusiness drugUsageBusiness;
	private DietDao dietDao;
	LinearLayout emptyView;
	public SimpleAdapter adapter;

	private SectionAdapter listAdapter;
	/**
	 * One map per day, built by loadFavorites. The list is shared with SectionFavAdapter, so it is
	 * filled in place and the adapter notified rather than the list replaced.
	 */
	private ArrayList sectionItems = new ArrayList();

	/**
	 * After loadFavorites this points at the same list as favoriteItems, not a copy.
	 */
	ArrayList allItems = new ArrayList();

	ArrayList itemsE = new ArrayList();
	ArrayList itemsF = new ArrayList();

	private ArrayList itemsG = new ArrayList();
	private int position = 0;

	private LinearLayout loadingView;

	LayoutInflater inflater;

	public SectionListView listView;

	private RelativeLayout actionLayout;

	ArrayList itemsW = new ArrayList();

	ArrayList itemsX = new ArrayList();

	ArrayList itemsY = new ArrayList();

	ArrayList itemsZ = new ArrayList();
	ArrayList itemsA = new ArrayList();

	ArrayList itemsB = new ArrayList();
	ArrayList itemsC = new ArrayList();
	ArrayList itemsD = new ArrayList();

	ArrayList itemsEE = new ArrayList();

	ArrayList itemsFF = new ArrayList();

	ArrayList itemsGG = new ArrayList();

	ArrayList itemsH = new ArrayList();
	ArrayList itemsI = new ArrayList();

	ArrayList itemsJ = new ArrayList();

	ArrayList itemsK = new ArrayList();

	ArrayList itemsL = new ArrayList();
	ArrayList itemsM = new ArrayList();

	ArrayList itemsN = new ArrayList();

	ArrayList itemsO = new ArrayList();

	ArrayList itemsP = new ArrayList();
	ArrayList itemsQ = new ArrayList();

	ArrayList itemsR = new ArrayList();

	String userId;

	String defaultText;

	FavoriteManager favManager;
	/**
	 * All gathered favourites of every category, flattened; FavLoadTask clears it and
	 * loadFavorites refills it.
	 */
	ArrayList favoriteItems;
	int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favourites);
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		favManager = FavoriteManager.getInstance(this);
		defaultText = getString(R.string.default_text);
		favoriteItems = new ArrayList();
		// Without a stored user id nothing is loaded, and the loading panel shown by initViews
		// stays up.
		if (!userId.equals("") && userId != null) {
			Log.e("~~~~~~~~!!!!@@@@", userId + "**");
			drugUsageBusiness = DrugUsageBusiness.getInstance(this);
			// These items are cleared again in FavLoadTask.onPostExecute before loadFavorites
			// refills the list.
			favoriteItems.addAll(favManager.getFavorites());
			totalCount = favoriteItems.size();
			// Started before initViews, but its onPostExecute is posted to the main thread and
			// cannot run until onCreate returns. By then listView, the adapter and the empty view
			// all exist.
			new FavLoadTask(this).execute();
		}
		initViews();
		// Needs the listView found by initViews.
		initAdapter();
	}

	public void initAdapter() {

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Gets listView and the shared sectionItems, which loadFavorites fills later.
		listAdapter = new SectionFavAdapter(this, this, sectionItems, listView);
		listView.setAdapter(listAdapter);

	}

	public void initViews() {
		loadingView = (LinearLayout) findViewById(R.id.loading_panel);
		loadingView.setVisibility(View.VISIBLE);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		listView = (SectionListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		LayoutInflater inflater = LayoutInflater.from(this);
		View pinnedHeaderView = inflater.inflate(R.layout.layout_detailsgroup,
				listView, false);
		// Inflated with the list as parent but not attached, then handed to the list as the
		// floating day header.
		listView.setPinnedHeaderView(pinnedHeaderView);
		listView.setDivider(null);

		// Set through SectionListView's own setScrollListener; FavScrollHandler keeps the pinned
		// header in step.
		listView.setScrollListener(new FavScrollHandler(this));
		actionLayout = (RelativeLayout) findViewById(R.id.bottombar);
		// Tapping the bottom bar opens the mall favourites.
		actionLayout.setOnClickListener(new FavClickListener(this));

	}

	/**
	 * Appends to favoriteItems instead of replacing it, so it relies on the caller clearing the
	 * list first, as FavLoadTask does.
	 */
	public void loadFavorites() {
		firstAidBusiness = FirstAidBusiness.getInstance(this);
		agentiaBusiness = AgentiaBusiness.getInstance(this);
		daifuFavorBusiness = new DaifuFavorBusiness(this);
		drugDao = new DrugDao(this);
		detailBusiness = new DetailBusiness(this);
		daifuDao = new DaifuDao(this);
		crudeDrugsBusiness = CrudeDrugsBusiness.getInstance(this);
		dietDao = DietDao.getInstance(this);
		favorManager = FavorManager.getInstance(this);
		favManager = FavoriteManager.getInstance(this);
		// Nine categories are gathered here; drug and store favourites are not among them.
		favoriteItems.addAll(favManager.getHospitalFavorites());

		favoriteItems.addAll(favManager.getDoctorFavorites());

		favoriteItems.addAll(favManager.getHealthFavorites());
		favoriteItems.addAll(favManager.getFoodFavorites());
		favoriteItems.addAll(favManager.getEncyclopediaFavorites());
		favoriteItems.addAll(favManager.getFirstAidFavorites());
		favoriteItems.addAll(favManager.getHerbFavorites());
		favoriteItems.addAll(favManager.getMedicineFavorites());
		favoriteItems.addAll(favManager.getSymptomFavorites());

		Log.e("~~~~内容~~~", favoriteItems + "@@");

		for (int i = 0; i < favoriteItems.size(); i++) {
			// The millisecond text becomes the eight-digit day "yyyyMMdd", dropping the time of
			// day, so all items from one day compare equal.
			if (((HashMap) favoriteItems.get(i)).get("dateline") != null) {
				((HashMap) favoriteItems.get(i)).put("dateline", formatDay(((String) ((HashMap) favoriteItems
						.get(i)).get("dateline")).toString()));
			}
		}
		allItems = favoriteItems;
		Log.e("^^^^^^^^^^^^^^^^^^^^^^^", favoriteItems + "&&");
		// With nothing gathered only the loading panel is hidden; FavLoadTask decides on the empty
		// view.
		if (favoriteItems.size() == 0) {

			loadingView.setVisibility(View.GONE);
		} else {
			// newest day first
			for (int k = 0; k < favoriteItems.size() - 1; k++) {
				// Exchange sort on the day read as an int. yyyyMMdd fits in an int and its numeric
				// order is calendar order, so a larger value is a newer day. Every item needs a
				// dateline here.
				for (int j = k + 1; j < favoriteItems.size(); j++) {

					if (Integer.parseInt(((String) ((HashMap) favoriteItems
							.get(k)).get("dateline")).toString()) < Integer
							.parseInt(((String) ((HashMap) favoriteItems.get(j))
									.get("dateline")).toString())) {

						HashMap mm = new HashMap();
						mm = (HashMap) favoriteItems.get(k);

						favoriteItems.set(k, favoriteItems.get(j));
						favoriteItems.set(j, mm);

					}
				}
			}

			// one dateline per day group
			ArrayList list = new ArrayList();

			// In the sorted list a day ends where the next item's day is smaller, so this records
			// each day except the oldest; days 3, 3, 2, 1 give 3 and 2.
			for (int i = 0; i < favoriteItems.size() - 1; i++) {
				if (Integer.parseInt(((String) ((HashMap) favoriteItems.get(i))
						.get("dateline")).toString()) > Integer
						.parseInt(((String) ((HashMap) favoriteItems
								.get(i + 1)).get("dateline")).toString())) {

					list.add(((String) ((HashMap) favoriteItems.get(i)).get("dateline")).toString());

				}

			}
			Log.e("~~~~~~list~~~~~", list + "@!");

			// When the first and last items share a day, all items do and the loop recorded
			// nothing, so that single day is added here; this also covers a single item.
			if (((HashMap) favoriteItems.get(0)).get("dateline") != null) {

				if (((String) ((HashMap) favoriteItems.get(favoriteItems.size() - 1))
						.get("dateline"))
						.equals(((HashMap) favoriteItems.get(0))
								.get("dateline"))) {
					list.add(((String) ((HashMap) favoriteItems.get(0))
							.get("dateline")).toString());
				}

			}

			// Adds the oldest day, which the loop never records, so days 3, 3, 2, 1 end as 3, 2,
			// 1. When all items share a day it is already the last entry and is not added twice.
			if (!((String) ((HashMap) favoriteItems.get(favoriteItems.size() - 1))
					.get("dateline")).equals(list.get(list.size() - 1))) {

				list.add(((HashMap) favoriteItems.get(favoriteItems.size() - 1))
						.get("dateline"));
			}

			// Builds one map per day. Its "dateline" becomes the 年月日 label, and it collects the
			// indexed name keys of every item from that day.
			for (int i = 0; i < list.size(); i++) {
				HashMap hm = new HashMap();
				for (int k = 0; k < favoriteItems.size(); k++) {

					if (((String) ((HashMap) favoriteItems.get(k))
							.get("dateline")).equals(list.get(i))) {
						// Set again for each matching item, always to the same label.
						hm.put("dateline", formatCompactDayLabel(((String) ((HashMap) favoriteItems
								.get(k)).get("dateline"))));
						// Each name key is tried only for suffixes 0 to favoriteItems.size() − 1,
						// so a key with a higher suffix is not copied. Items of one day with the
						// same key and suffix overwrite each other, and the later one in sorted
						// order wins.
						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("goods_name"
									+ jj) != null) {

								hm.put("goods_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("goods_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("store_name"
									+ jj) != null) {

								hm.put("store_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("store_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("yaopin_name"
									+ jj) != null) {

								hm.put("yaopin_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("yaopin_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("shipu_name"
									+ jj) != null) {

								hm.put("shipu_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("shipu_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("shipin_name"
									+ jj) != null) {

								hm.put("shipin_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("shipin_name" + jj));
							}

						}
						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("baike_name"
									+ jj) != null) {

								hm.put("baike_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("baike_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("daifu_name"
									+ jj) != null) {

								hm.put("daifu_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("daifu_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("yiyuan_name"
									+ jj) != null) {

								hm.put("yiyuan_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("yiyuan_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("jijiu_name"
									+ jj) != null) {

								hm.put("jijiu_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("jijiu_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("yaocai_name"
									+ jj) != null) {

								hm.put("yaocai_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("yaocai_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("yaoji_name"
									+ jj) != null) {

								hm.put("yaoji_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("yaoji_name" + jj));
							}

						}

						for (int jj = 0; jj < favoriteItems.size(); jj++) {

							if (((HashMap) favoriteItems.get(k)).get("zizhen_name"
									+ jj) != null) {

								hm.put("zizhen_name" + jj, ((HashMap) favoriteItems
										.get(k)).get("zizhen_name" + jj));
							}

						}

					}

				}

				// Days are added in list order, so sectionItems runs newest day first.
				sectionItems.add(hm);
				Log.e("@@@@~map~@@@", "~~~" + hm);

			}

			Log.e("@@@@@@@", "~~~" + sectionItems);
			// The adapter reads sectionItems in place, so notifying it is enough to show the days.
			listAdapter.notifyDataSetChanged();
			loadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * Renders epoch milliseconds in the default time zone as "yyyyMMdd", zero-padding month and
	 * day, so month 3 and day 7 give "0307" after the year. This fixed width lets loadFavorites
	 * compare days as integers and lets formatCompactDayLabel cut at fixed offsets.
	 */
	public String formatDay(String str) {

		Long time = Long.parseLong(str);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String years = String.valueOf(calendar.get(Calendar.YEAR));
		String months = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		if (months.length() == 1) {

			months = "0" + months;
		}
		String days = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if (days.length() == 1) {

			days = "0" + days;
		}

		str = years + months + days;
		return str;
	}

	/**
	 * Like formatDay, but yields "yyyy-MM-dd H:m". Only month and day are padded, so hour 9 and
	 * minute 5 appear as "9:5".
	 */
	public String formatDateTime(String str) {

		Long time = Long.parseLong(str);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String years = String.valueOf(calendar.get(Calendar.YEAR));
		String months = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		if (months.length() == 1) {

			months = "0" + months;
		}
		String days = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String minutes = String.valueOf(calendar.get(Calendar.MINUTE));
		Log.e("转换时间~~~~~~~", hours + ":" + minutes + ":");
		if (days.length() == 1) {

			days = "0" + days;
		}

		str = years + "-" + months + "-" + days + " " + hours + ":" + minutes;
		return str;
	}

	/**
	 * Cuts the eight-digit day at offsets 4, 6 and 8 and adds 年, 月 and 日, so month "03" and day
	 * "07" end in "03月07日". Text under eight characters throws StringIndexOutOfBoundsException.
	 */
	public String formatCompactDayLabel(String bDate) {

		String year = bDate.substring(0, 4) + "年";
		String month = bDate.substring(4, 6) + "月";
		String day = bDate.substring(6, 8) + "日";
		return year + month + day;

	}

	/** The favourites' days, read from the phone's store, off the main thread; then shown by day. */
	static class FavLoadTask extends android.os.AsyncTask<Void, Void, Void> {
		private final My_Favourites activity;

		FavLoadTask(My_Favourites activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Does no work; returning null at once moves the whole load into onPostExecute on the
			// main thread.
			return null;
		}

		@Override
		protected void onPostExecute(Void nothing) {
			// loadFavorites gathers every category itself
			activity.favoriteItems.clear();
			activity.loadFavorites();
			// loadFavorites never touches the empty view, so it is set here from whether any
			// category held anything.
			activity.emptyView.setVisibility(activity.favoriteItems.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** The favourites under their days. */
	static class SectionFavAdapter extends SectionAdapter {
		SectionFavAdapter(Activity activity, Context context, java.util.List sections, View list) {
			// Passes everything straight to SectionAdapter; the sections list it receives is the
			// activity's sectionItems.
			super(activity, context, sections, list);
		}
	}

	/** The pinned day follows the first visible day. */
	static class FavScrollHandler implements android.widget.AbsListView.OnScrollListener {
		private final My_Favourites activity;

		FavScrollHandler(My_Favourites activity) {
			this.activity = activity;
		}

		/**
		 * Nothing to do on state changes, since loadFavorites builds every section at once and
		 * there is no paging.
		 */
		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
			// the list reports a scroll as soon as it is listened to, before its adapter is set
			if (view.getAdapter() != null)
				activity.listView.configureHeaderView(first);
		}
	}

	/** The bar: the stores and goods kept on the server (the user centre's favourites). */
	static class FavClickListener implements View.OnClickListener {
		private final My_Favourites activity;

		FavClickListener(My_Favourites activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// "mall" is the same type value Fav_More's store loader sends to the server for store
			// favourites.
			activity.startActivity(new android.content.Intent(activity, com.zalnelix.phone.android.user.activity.CollectMore.class).putExtra("type",
					"mall"));
		}
	}
}
